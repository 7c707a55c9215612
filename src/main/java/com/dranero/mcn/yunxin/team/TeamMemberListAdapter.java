/*
 * Binds each team member row with a name, an optional level badge, a circular avatar, and either a
 * per-row action view or a red-packet count. Which of the last two shows depends on the team type
 * and on whether the logged-in account created the team. A tap on the action view reaches the
 * shared onClickListener, which reads the member stored in the view's tag and passes it to the
 * McnCallBack set through setMcnCallBack.
 */
package com.dranero.mcn.yunxin.team;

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
import com.dranero.mcn.Vo.TeamMemberVo;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.mcn.yunxin.uikit.entity.TeamType;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public class TeamMemberListAdapter extends BaseRecyclerAdapter<TeamMemberVo, TeamMemberListAdapter.TeamMemberListViewHolder> {

    /**
     * Null until setMcnCallBack is called, and taps on the action view are ignored while it is
     * null.
     */
    public McnCallBack mcnCallBack;
    public final RequestOptions requestOptions;
    public Team team;
    /**
     * Fixed at construction and never recomputed, so it does not follow later changes to the
     * team's creator or to the logged-in account.
     */
    public final boolean isCreator;
    public TeamType teamType;

    public TeamMemberListAdapter(FragmentActivity activity, List<TeamMemberVo> vos, Team team, TeamType teamType) {
        super(activity, vos);
        this.team = team;
        // The team and its creator must be non-null here, because equals is called on the creator
        // id.
        isCreator = team.getCreator().equals(YunXinLoginHelper.getNimAccid());
        this.teamType = teamType;
        // One placeholder and error drawable is built once and shared by every avatar load.
        requestOptions = new RequestOptions().placeholder(R.drawable.image_choose_normal).error(R.drawable.image_choose_normal);
    }

    public void setMcnCallBack(McnCallBack mcnCallBack) {
        this.mcnCallBack = mcnCallBack;
    }

    @Override
    public void bindData(TeamMemberListViewHolder holder, TeamMemberVo vo, int position) {
        // A null last-message description is shown as an empty string so the recycled view does
        // not keep the previous row's text.
        holder.tv_introduce.setText(vo.getLastMessageTimeDesc() == null ? "" : vo.getLastMessageTimeDesc());
        // Falls back to the user id when the nickname is null or empty.
        holder.tv_member_name.setText(TextUtils.isEmpty(vo.getNickName()) ? vo.getUserid() : vo.getNickName());
        if (vo.getLevel() > 0) {
            // Clamps the level to 30 before the lookup, so level 45 looks up "level30". The
            // clamped value is also written back into the member object.
            if(vo.getLevel()>30){
                vo.setLevel(30);
            }
            holder.iv_user_level.setVisibility(View.VISIBLE);
            // The badge is found by resource name in mipmap, for example level 7 resolves
            // "level7".
            holder.iv_user_level.setImageResource(context.getResources().getIdentifier("level" + vo.getLevel(), "mipmap", context.getPackageName()));
        } else {
            holder.iv_user_level.setVisibility(View.GONE);
        }
        // The tag is reset on every bind so a recycled view always carries the member of its
        // current row when clicked.
        holder.tv_del_from_team.setTag(vo);
        holder.tv_del_from_team.setOnClickListener(onClickListener);
        // In type-1 teams every member, the creator included, shows the red-packet count, and the
        // action view is always hidden.
        if (teamType.getTeamType() == 1) {
            holder.tv_del_from_team.setVisibility(View.GONE);
            holder.tv_send_rp_num.setVisibility(View.VISIBLE);
            holder.tv_send_rp_num.setText("已发出" + vo.getRedBagCount() + "个红包");

        } else {
            // The creator sees the action view on every other non-system member. It is hidden on
            // the creator's own row and on system accounts.
            if (isCreator) {
                holder.tv_send_rp_num.setVisibility(View.GONE);
                if (vo.getUserid().equals(team.getCreator())) {
                    holder.tv_del_from_team.setVisibility(View.GONE);
                } else {

                    if (vo.isSysAccid()) {
                        holder.tv_del_from_team.setVisibility(View.GONE);
                    } else {
                        holder.tv_del_from_team.setVisibility(View.VISIBLE);
                    }

                }

            } else {
                // Non-creators get the same layout as type-1 teams.
                holder.tv_del_from_team.setVisibility(View.GONE);
                holder.tv_send_rp_num.setVisibility(View.VISIBLE);
                holder.tv_send_rp_num.setText("已发出" + vo.getRedBagCount() + "个红包");

            }
        }


        GlideLoadUtils.getInstance().glideLoadImgCircle(context, vo.getHeadUrl(), holder.iv_member_icon, requestOptions);
    }

    @NonNull
    @Override
    public TeamMemberListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_team_member_list, parent, false);
        onItemClickListener(inflate);
        return new TeamMemberListViewHolder(inflate);
    }

    public class TeamMemberListViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_member_icon;
        public ImageView iv_user_level;
        public TextView tv_member_name;
        public TextView tv_del_from_team;
        public TextView tv_introduce;
        public TextView tv_send_rp_num;

        public TeamMemberListViewHolder(View view) {
            super(view);
            iv_member_icon = view.findViewById(R.id.iv_member_icon);
            iv_user_level = view.findViewById(R.id.iv_user_level);
            tv_member_name = view.findViewById(R.id.tv_member_name);
            tv_introduce = view.findViewById(R.id.tv_introduce);
            tv_del_from_team = view.findViewById(R.id.tv_del_from_team);
            tv_send_rp_num = view.findViewById(R.id.tv_send_rp_num);

        }
    }

    /**
     * A single listener instance serves all rows and tells them apart only through the view tag.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TeamMemberVo member = (TeamMemberVo) view.getTag();
            if (member != null && mcnCallBack != null) {
                mcnCallBack.callBack(member);
            }

        }
    };
}
