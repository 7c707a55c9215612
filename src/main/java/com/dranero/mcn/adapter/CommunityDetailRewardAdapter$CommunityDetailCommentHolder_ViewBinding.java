/*
 * Ties the reward row holder's four public view fields to views in a row layout, and clears them
 * again. The constructor looks up each id under source and stores the view in target. unbind nulls
 * the fields and the stored target, and it may run only once.
 */
package com.dranero.mcn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * ButterKnife Unbinder for the holder class that the reward adapter uses for its rows.
 */
public class CommunityDetailRewardAdapter$CommunityDetailCommentHolder_ViewBinding implements Unbinder {
  public CommunityDetailRewardAdapter.CommunityDetailCommentHolder target;

  @UiThread
  public CommunityDetailRewardAdapter$CommunityDetailCommentHolder_ViewBinding(CommunityDetailRewardAdapter.CommunityDetailCommentHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is missing or the
    // view has another class.
    target.iv_item_communityDynamicDetailReward_userIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_communityDynamicDetailReward_userIcon, "field 'iv_item_communityDynamicDetailReward_userIcon'", CircleImageView.class);
    target.tv_item_communityDynamicDetailReward_userName = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamicDetailReward_userName, "field 'tv_item_communityDynamicDetailReward_userName'", TextView.class);
    target.tv_item_communityDynamicDetailReward_time = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamicDetailReward_time, "field 'tv_item_communityDynamicDetailReward_time'", TextView.class);
    target.tv_item_communityDynamicDetailReward_num = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamicDetailReward_num, "field 'tv_item_communityDynamicDetailReward_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityDetailRewardAdapter.CommunityDetailCommentHolder target = this.target;
    // A repeat unbind throws instead of clearing twice. target is nulled before the fields so this
    // check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_item_communityDynamicDetailReward_userIcon = null;
    target.tv_item_communityDynamicDetailReward_userName = null;
    target.tv_item_communityDynamicDetailReward_time = null;
    target.tv_item_communityDynamicDetailReward_num = null;
  }
}
