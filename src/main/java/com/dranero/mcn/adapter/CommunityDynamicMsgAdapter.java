/*
 * Binds each CommunityMsgVo into a card showing a cover image with a picture-count badge, the
 * content text, the poster's avatar and name, and a reward label. onCreateViewHolder inflates the
 * card, and bindData fills it and sets three click handlers. The reward button sends a reward
 * request through CommunityStaticModel. The avatar opens DynamicUserMainActivity. The card root
 * opens DetailDynamicActivity with the whole item as a Parcelable.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.CommunityMsgVo;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.activity.community.DetailDynamicActivity;
import com.dranero.mcn.activity.community.DynamicUserMainActivity;
import com.dranero.mcn.adapter.viewholder.CommunityDynamicMsgHolder;
import com.dranero.mcn.model.CommunityStaticModel;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.util.ViewUtils;
import com.dranero.mcn.yunxin.uikit.common.util.sys.ScreenUtil;

import java.util.List;

import observer.ResultObserver;

/**
 * 社区动态列表
 */

public class CommunityDynamicMsgAdapter extends BaseRecyclerAdapter<CommunityMsgVo, CommunityDynamicMsgHolder> {

    /**
     * Set only by the one-argument constructor, to half of ScreenUtil.screenWidth (e.g. 1080
     * gives 540). The list constructor leaves it at 0.
     */
    public int itemWidth;

    /**
     * Only this constructor computes itemWidth.
     */
    public CommunityDynamicMsgAdapter(Context context) {
        super(context);
        itemWidth = ScreenUtil.screenWidth / 2;
    }

    public CommunityDynamicMsgAdapter(Context context, List<CommunityMsgVo> dataList) {
        super(context, dataList);
    }

    @Override
    public void bindData(CommunityDynamicMsgHolder holder, CommunityMsgVo data, int position) {

        // The picture field holds comma-separated URLs. For example, "a.jpg,b.jpg,c.jpg" splits
        // into three entries, so the badge shows "3" and a.jpg is loaded as the cover; a single
        // URL hides the badge.
        if (!StringUtils.isEmpty(data.getPicture())) {
            String[] img = data.getPicture().split(",");
            if (img.length > 1) {
                holder.tv_item_communityDynamic_imgCount.setVisibility(View.VISIBLE);
                holder.tv_item_communityDynamic_imgCount.setText(img.length + "");
            } else {
                holder.tv_item_communityDynamic_imgCount.setVisibility(View.GONE);
            }
            holder.iv_item_communityDynamic_img.setVisibility(View.VISIBLE);
            ViewUtils.imageLoad(context, img[0], holder.iv_item_communityDynamic_img);
        } else {
            // Both views are hidden explicitly because RecyclerView reuses holders, so an image
            // shown for an earlier item would otherwise stay visible here.
            holder.tv_item_communityDynamic_imgCount.setVisibility(View.GONE);
            holder.iv_item_communityDynamic_img.setVisibility(View.GONE);
        }

        // Every view in this method is set on both branches, because holders are recycled and keep
        // their last state.
        if (!StringUtils.isEmpty(data.getContent())) {
            holder.tv_item_communityDynamic_des.setVisibility(View.VISIBLE);
            holder.tv_item_communityDynamic_des.setText(data.getContent());
        } else {
            holder.tv_item_communityDynamic_des.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(data.getUserImg())) {
            holder.iv_item_communityDynamic_userImg.setVisibility(View.VISIBLE);
            ViewUtils.imageLoad(context, data.getUserImg(), holder.iv_item_communityDynamic_userImg);
        } else {
            holder.iv_item_communityDynamic_userImg.setVisibility(View.GONE);
        }
        fillTextToTextView(data.getUserName(), holder.tv_item_communityDynamic_userName);
        // An empty gold value shows "暂时无赞赏"; otherwise a value such as "12" is shown as "12赞赏".
        fillTextToTextView(StringUtils.isEmpty(data.getGold()) ? "暂时无赞赏" : data.getGold() + "赞赏", holder.tv_item_communityDynamic_rewardCount);

        // The poster's uId rides on the button's tag and is read back at click time. A new
        // listener is installed on each bind, and it captures the current item for the post id.
        holder.tv_item_communityDynamic_reward.setTag(data.getUId());
        holder.tv_item_communityDynamic_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds because the tag was set to getUId() just above.
                String uId = (String) v.getTag();
                // The poster's uId and this post's id are passed. Failures are only logged; success
                // shows the returned amount in a toast.
                CommunityStaticModel.loadCommunityGiveReward("1", uId, "1", data.getId(), new ResultObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        CommunityDynamicMsgAdapter.this.logger.d("打赏出现异常" + e.toString());
                    }

                    @Override
                    public void onNext(String result) {
                        // For example, a result of "50" shows "打赏50金币".
                        ToastUtils.show(CommunityDynamicMsgAdapter.this.context, "打赏" + result + "金币");
                    }

                    @Override
                    public void onCompleted() {

                    }

                });
            }
        });

        // The avatar opens the user's main page, with the id passed under "communityTargetUser".
        // Glide keeps its request in the avatar's tag, so the id is taken from the bound item.
        holder.iv_item_communityDynamic_userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uId = data.getUId();
                // The toast appears before the activity is started.
                ToastUtils.show(context, "准备跳转" + uId + "的主页");
                Bundle bundle = new Bundle();
                bundle.putString("communityTargetUser", uId);
                BaseBusinessActivity.startTargetActivity(context, DynamicUserMainActivity.class, bundle);


            }
        });

        // The root's tag carries the whole item. The click handler reads it back and passes it
        // under "communityTargetVo", and putParcelable compiles only because CommunityMsgVo is
        // Parcelable.
        holder.vg_item_communityDynamic_root.setTag(data);
        holder.vg_item_communityDynamic_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CommunityMsgVo communityMsgVo =  (CommunityMsgVo)v.getTag();
                Bundle bundle = new Bundle();
                bundle.putParcelable("communityTargetVo",communityMsgVo);
                BaseBusinessActivity.startTargetActivity(context, DetailDynamicActivity.class, bundle);

            }
        });

    }

    @NonNull
    @Override
    public CommunityDynamicMsgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the item's root layout_ attributes take
        // effect, while RecyclerView still attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_community_dynamic_msg, parent, false);
        return new CommunityDynamicMsgHolder(view);
    }
}
