/*
 * Assigns and releases the view fields of a CommunityDynamicMsgHolder. The constructor runs on the
 * UI thread with source as the holder's row; it stores the holder in target, looks each id up
 * under source, and checks the found view against the field's declared type. unbind reverses this
 * by nulling target and then every field, so the holder no longer refers to the row's views even
 * while the holder object itself lives on.
 */
package com.dranero.mcn.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.uikit.common.ui.imageview.HeadImageView;

public class CommunityDynamicMsgHolder_ViewBinding implements Unbinder {
  public CommunityDynamicMsgHolder target;

  @UiThread
  public CommunityDynamicMsgHolder_ViewBinding(CommunityDynamicMsgHolder target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent or the view has another type, ButterKnife
    // throws, and the quoted field description appears in the error message.
    target.iv_item_communityDynamic_img = Utils.findRequiredViewAsType(source, R.id.iv_item_communityDynamic_img, "field 'iv_item_communityDynamic_img'", ImageView.class);
    target.tv_item_communityDynamic_reward = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamic_reward, "field 'tv_item_communityDynamic_reward'", TextView.class);
    target.tv_item_communityDynamic_des = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamic_des, "field 'tv_item_communityDynamic_des'", TextView.class);
    target.iv_item_communityDynamic_userImg = Utils.findRequiredViewAsType(source, R.id.iv_item_communityDynamic_userImg, "field 'iv_item_communityDynamic_userImg'", HeadImageView.class);
    target.tv_item_communityDynamic_userName = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamic_userName, "field 'tv_item_communityDynamic_userName'", TextView.class);
    target.tv_item_communityDynamic_rewardCount = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamic_rewardCount, "field 'tv_item_communityDynamic_rewardCount'", TextView.class);
    target.tv_item_communityDynamic_imgCount = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamic_imgCount, "field 'tv_item_communityDynamic_imgCount'", TextView.class);
    target.vg_item_communityDynamic_root = Utils.findRequiredViewAsType(source, R.id.vg_item_communityDynamic_root, "field 'vg_item_communityDynamic_root'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityDynamicMsgHolder target = this.target;
    // target doubles as the bound flag: null means unbind has already run, so a repeated call
    // fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_item_communityDynamic_img = null;
    target.tv_item_communityDynamic_reward = null;
    target.tv_item_communityDynamic_des = null;
    target.iv_item_communityDynamic_userImg = null;
    target.tv_item_communityDynamic_userName = null;
    target.tv_item_communityDynamic_rewardCount = null;
    target.tv_item_communityDynamic_imgCount = null;
    target.vg_item_communityDynamic_root = null;
  }
}
