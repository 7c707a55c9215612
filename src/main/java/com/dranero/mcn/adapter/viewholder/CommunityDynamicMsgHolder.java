/*
 * Holds the eight views of one community-dynamic row for a RecyclerView adapter. The constructor
 * passes the row to ButterKnife.bind, which runs CommunityDynamicMsgHolder_ViewBinding to assign
 * every @BindView field, so all fields are set once construction returns.
 */
package com.dranero.mcn.adapter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.uikit.common.ui.imageview.HeadImageView;

public class CommunityDynamicMsgHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_item_communityDynamic_img)
    public ImageView iv_item_communityDynamic_img;
    @BindView(R.id.tv_item_communityDynamic_reward)
    public TextView tv_item_communityDynamic_reward;
    @BindView(R.id.tv_item_communityDynamic_des)
    public TextView tv_item_communityDynamic_des;
    /**
     * Typed as HeadImageView rather than ImageView, so the layout element with this id must be
     * that class or a subclass, or binding fails.
     */
    @BindView(R.id.iv_item_communityDynamic_userImg)
    public HeadImageView iv_item_communityDynamic_userImg;
    @BindView(R.id.tv_item_communityDynamic_userName)
    public TextView tv_item_communityDynamic_userName;
    @BindView(R.id.tv_item_communityDynamic_rewardCount)
    public TextView tv_item_communityDynamic_rewardCount;
    @BindView(R.id.tv_item_communityDynamic_imgCount)
    public TextView tv_item_communityDynamic_imgCount;
    @BindView(R.id.vg_item_communityDynamic_root)
    public ViewGroup vg_item_communityDynamic_root;
    /**
     * itemView must already contain all eight ids; if one is missing, the bind call throws before
     * the holder can be used.
     */
    public CommunityDynamicMsgHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
}
