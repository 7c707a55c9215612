/*
 * Shows a list of reward entries, each row with the giver's avatar, name, creation time and gold
 * amount. The adapter builds one holder per row from the reward item layout. The holder binds its
 * views in its constructor and copies the four values into them in setData, with no click
 * handling.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.CommunityRewardVo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 动态——详情 打赏 adapter
 */
public class CommunityDetailRewardAdapter extends BaseEasyRecyclerAdapter<CommunityRewardVo> {

    public CommunityDetailRewardAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder and layout; viewType is ignored.
        return new CommunityDetailCommentHolder(parent, R.layout.item_community_dynamic_detail_reward);
    }

    /**
     * Holder for one reward row. ButterKnife fills its four view fields in the constructor.
     */
    public class CommunityDetailCommentHolder extends BaseViewHolder<CommunityRewardVo> {

        @BindView(R.id.iv_item_communityDynamicDetailReward_userIcon)
        public CircleImageView iv_item_communityDynamicDetailReward_userIcon;
        @BindView(R.id.tv_item_communityDynamicDetailReward_userName)
        public TextView tv_item_communityDynamicDetailReward_userName;
        @BindView(R.id.tv_item_communityDynamicDetailReward_time)
        public TextView tv_item_communityDynamicDetailReward_time;
        @BindView(R.id.tv_item_communityDynamicDetailReward_num)
        public TextView tv_item_communityDynamicDetailReward_num;

        public CommunityDetailCommentHolder(ViewGroup parent, int res) {
            super(parent, res);
            // Must follow super so itemView exists. It fills the four @BindView fields, or throws
            // if the layout lacks one.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(CommunityRewardVo item) {
            super.setData(item);
            fillUrlToImageView(item.getUserImg(), iv_item_communityDynamicDetailReward_userIcon);
            fillTextToTextView(item.getUserName(), tv_item_communityDynamicDetailReward_userName);
            // The creation time goes to the view as given, with no formatting step like the one
            // the comment rows apply.
            fillTextToTextView(item.getCreateTime(), tv_item_communityDynamicDetailReward_time);
            // The gold value fills the view whose id ends in num.
            fillTextToTextView(item.getGold(), tv_item_communityDynamicDetailReward_num);
        }
    }
}
