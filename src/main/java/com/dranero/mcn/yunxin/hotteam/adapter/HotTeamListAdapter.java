/*
 * Binds each TeamEntity to a list row showing its icon, name, member count, red packet count and
 * distance, plus a join button. The button's label and colours depend on whether the user is
 * already in the group and on the type passed to the constructor. bindData stores the row position
 * as the button's tag, so that one shared click listener can look the entity up again and pass it
 * to the registered OnItemChildClickListener. Clicks on the whole row are wired separately through
 * onItemClickListener when each holder is created.
 */
package com.dranero.mcn.yunxin.hotteam.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.mcn.yunxin.hotteam.TeamEntity;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * @Class Name HotTeamListAdapter
 * @Description 热点群tab群列表适配器
 */

public class HotTeamListAdapter extends BaseRecyclerAdapter<TeamEntity, HotTeamListAdapter.HotTeamListViewHolder> {

    /**
     * Set by the caller; 1 labels the button for non-members as replacing the group, and any other
     * value labels it as joining.
     */
    public int type;

    public HotTeamListAdapter(FragmentActivity activity, List<TeamEntity> datas, int type) {
        super(activity, datas);
        this.type = type;
    }

    @Override
    public void bindData(HotTeamListViewHolder holder, TeamEntity itemData, int position) {
        int distance = itemData.getDistance();
        String disStr;
        // Distances over 1000 metres are shown in km with one decimal, so 2350 becomes 2.35f
        // before StringUtils formats it; exactly 1000 stays as "1000m".
        if (distance > 1000) {
            disStr = StringUtils.keepTwoDecimalDigits(distance / 1000f, 1)+"km";
        } else {
            disStr = distance+"m";
        }

        //人数、现金红包总数、距离
        holder.tv_introduce.setText(context.getString(R.string.hot_team_list_hint1, String.valueOf(itemData.getMemberCount()),
                String.valueOf(itemData.getRedbagNum()), disStr));
        holder.tv_team_name.setText(TextUtils.isEmpty(itemData.getTeamName())?"":itemData.getTeamName());

        // The user counts as a member if the server sets isIn to 1 or if the owner id equals the
        // logged-in NIM account; the empty check keeps a null owner away from equals.
        if (itemData.getIsIn() == 1 || (!TextUtils.isEmpty(itemData.getOwner()) && itemData.getOwner().equals(YunXinLoginHelper.getNimAccid()))) {
            holder.tv_join_now.setText("进入群聊");
            holder.tv_join_now.setTextColor(Color.parseColor("#fc2a41"));
            holder.tv_join_now.setBackgroundResource(R.drawable.team_member_btn_in_bg);
        } else {
            holder.tv_join_now.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_join_now.setBackgroundResource(R.drawable.team_member_btn_bg);
            if (type == 1) {
                holder.tv_join_now.setText("立即更换");
            } else {
                holder.tv_join_now.setText("立即加入");
            }
        }

        // The tag is reset on every bind, so a recycled holder carries the position of the row it
        // currently shows rather than an earlier one.
        holder.tv_join_now.setTag(position);
        holder.tv_join_now.setOnClickListener(onClickListener);

        //群icon
        GlideLoadUtils.getInstance().glideLoadImgCorners2(context, itemData.getIcon(), holder.iv_team_icon,
                new RequestOptions().placeholder(R.mipmap.bg_default).error(R.mipmap.bg_default),
                6, RoundedCornersTransformation.CornerType.ALL);

    }

    /**
     * One listener is shared by every row; it unboxes the Integer tag set in bindData, so the
     * button must be bound before it is clicked, and it does nothing for a null item.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            TeamEntity item = getItemData(pos);
            if (item != null) {
                if (onItemChildClickListener != null) onItemChildClickListener.itemChildClick(v, item);
            }
        }
    };

    @Override
    @NonNull
    public HotTeamListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hot_team_list, viewGroup, false);
        // Hooks the base adapter's whole-row click handling onto the inflated view; this is
        // separate from the join-button listener.
        onItemClickListener(view);
        return new HotTeamListViewHolder(view);
    }


    public class HotTeamListViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_team_icon;
        public TextView tv_team_name, tv_introduce, tv_join_now;

        public HotTeamListViewHolder(View itemView) {
            super(itemView);
            iv_team_icon = (ImageView) itemView.findViewById(R.id.iv_team_icon);
            tv_team_name = (TextView) itemView.findViewById(R.id.tv_team_name);
            tv_introduce = (TextView) itemView.findViewById(R.id.tv_introduce);
            tv_join_now = (TextView) itemView.findViewById(R.id.tv_join_now);
        }
    }

    /**
     * Optional; while it is unset, join-button clicks are ignored.
     */
    public OnItemChildClickListener onItemChildClickListener;

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public interface OnItemChildClickListener {
        void itemChildClick(View view, TeamEntity itemData);
    }
}
