/*
 * Lists a user's own posts. For each CommunityUserMainStateVo it shows the avatar, name, cover
 * image with picture count, content, formatted creation time, view count, reward label and comment
 * count. Views are inflated in onCreateViewHolder. The inner holder gets its fields from
 * ButterKnife.bind, which runs the generated _ViewBinding class. bindData then fills those fields
 * from the item at the given position.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.CommunityUserMainStateVo;
import com.dranero.mcn.util.DateUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ViewUtils;
import com.dranero.mcn.yunxin.uikit.common.ui.imageview.HeadImageView;

import java.util.List;

/**
 * The holder is an inner, non-static class, so each holder keeps a reference to this adapter.
 */
public class CommunityDynamicUserMainStateAdapter extends BaseRecyclerAdapter<CommunityUserMainStateVo, CommunityDynamicUserMainStateAdapter.CommunityDynamicUserMainStateHolder> {
    public CommunityDynamicUserMainStateAdapter(Context context) {
        super(context);
    }

    public CommunityDynamicUserMainStateAdapter(Context context, List<CommunityUserMainStateVo> dataList) {
        super(context, dataList);
    }

    @NonNull
    @Override
    public CommunityDynamicUserMainStateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the layout's root layout_ attributes are not turned into layout
        // params, unlike the parent-aware inflate in CommunityDynamicMsgAdapter.
        View view = LayoutInflater.from(context).inflate(R.layout.item_community_dynamic_user_main, null);
        return new CommunityDynamicUserMainStateHolder(view);
    }

    @Override
    public void bindData(CommunityDynamicUserMainStateHolder holder, CommunityUserMainStateVo data, int position) {
        // Unlike the avatar in CommunityDynamicMsgAdapter, this one is loaded with no empty check.
        ViewUtils.imageLoad(context, data.getUserImg(), holder.hiv_item_communityDynamicUserMain_icon);
        fillTextToTextView(data.getUserName(), holder.tv_item_communityDynamicUserMain_name);
        // 第一张图做封面，两张及以上显示张数
        if (!StringUtils.isEmpty(data.getPicture())) {
            String[] img = data.getPicture().split(",");
            // This is set back to VISIBLE here because the else branch may have hidden it for an
            // earlier item in this recycled holder.
            holder.iv_item_communityDynamicUserMain_img.setVisibility(View.VISIBLE);
            ViewUtils.imageLoad(context, img[0], holder.iv_item_communityDynamicUserMain_img);
            // For example, "a,b" gives a count text of "2". A single URL passes null, and the
            // result then depends on fillTextToTextView.
            fillTextToTextView(img.length > 1 ? img.length + "" : null, holder.tv_item_communityDynamicUserMain_imgCount);
        } else {
            // Both views are hidden so a recycled holder does not keep the previous item's cover
            // or count.
            holder.iv_item_communityDynamicUserMain_img.setVisibility(View.GONE);
            holder.tv_item_communityDynamicUserMain_imgCount.setVisibility(View.GONE);
        }
        fillTextToTextView(data.getContent(), holder.tv_item_communityDynamicUserMain_content);
        fillTextToTextView(DateUtils.dynamicTime(data.getCreateTime()), holder.tv_item_communityDynamicUserMain_time);
        // For example, a lookNum of "35" shows "35浏览"; an empty value passes null.
        fillTextToTextView(StringUtils.isEmpty(data.getLookNum()) ? null : data.getLookNum() + "浏览", holder.tv_item_communityDynamicUserMain_look);
        fillTextToTextView(StringUtils.isEmpty(data.getGold()) ? "暂时无赞赏" : data.getGold() + "赞赏", holder.tv_item_communityDynamicUserMain_rewardNum);
        // The count goes straight to the SuperTextView, with "0" when empty, so this label never
        // goes through fillTextToTextView.
        holder.stv_item_communityDynamicUserMain_comment.setText(StringUtils.isEmpty(data.getCommentNum()) ? "0" : data.getCommentNum());
    }

    /**
     * Field names must match the ids bound by the generated binding class. The fields are public
     * because that class assigns them directly.
     */
    public class CommunityDynamicUserMainStateHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hiv_item_communityDynamicUserMain_icon)
        public HeadImageView hiv_item_communityDynamicUserMain_icon;
        @BindView(R.id.tv_item_communityDynamicUserMain_name)
        public TextView tv_item_communityDynamicUserMain_name;
        @BindView(R.id.iv_item_communityDynamicUserMain_more)
        public ImageView iv_item_communityDynamicUserMain_more;
        @BindView(R.id.iv_item_communityDynamicUserMain_img)
        public ImageView iv_item_communityDynamicUserMain_img;
        @BindView(R.id.tv_item_communityDynamicUserMain_imgCount)
        public TextView tv_item_communityDynamicUserMain_imgCount;
        @BindView(R.id.tv_item_communityDynamicUserMain_content)
        public TextView tv_item_communityDynamicUserMain_content;
        @BindView(R.id.tv_item_communityDynamicUserMain_time)
        public TextView tv_item_communityDynamicUserMain_time;
        @BindView(R.id.tv_item_communityDynamicUserMain_look)
        public TextView tv_item_communityDynamicUserMain_look;
        @BindView(R.id.tv_item_communityDynamicUserMain_rewardNum)
        public TextView tv_item_communityDynamicUserMain_rewardNum;
        @BindView(R.id.ll_item_communityDynamicUserMain_rewardUser)
        public LinearLayout ll_item_communityDynamicUserMain_rewardUser;
        @BindView(R.id.iv_item_communityDynamicUserMain_reward)
        public ImageView iv_item_communityDynamicUserMain_reward;
        @BindView(R.id.stv_item_communityDynamicUserMain_comment)
        public SuperTextView stv_item_communityDynamicUserMain_comment;
        @BindView(R.id.et_item_communityDynamicUserMain_say)
        public EditText et_item_communityDynamicUserMain_say;

        public CommunityDynamicUserMainStateHolder(@NonNull View itemView) {
            super(itemView);
            // The Unbinder returned here is discarded, so this holder's bindings are never cleared
            // by this code.
            ButterKnife.bind(this, itemView);
        }
    }
}
