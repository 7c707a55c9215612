/*
 * Butter Knife view binding for CommunityDynamicUserMainStateHolder. The constructor looks up each
 * of the holder's thirteen views by id in the item view, casts it to the declared type and assigns
 * it to the matching public field. unbind clears the holder's fields and may be called only once;
 * later calls throw.
 */
package com.dranero.mcn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.uikit.common.ui.imageview.HeadImageView;

public class CommunityDynamicUserMainStateAdapter$CommunityDynamicUserMainStateHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses null to detect a second call.
   */
  public CommunityDynamicUserMainStateAdapter.CommunityDynamicUserMainStateHolder target;

  /**
   * findRequiredViewAsType throws IllegalStateException if the id is missing from the item layout
   * or the view has a different type. The quoted field description is used only in that error
   * message.
   */
  @UiThread
  public CommunityDynamicUserMainStateAdapter$CommunityDynamicUserMainStateHolder_ViewBinding(
      CommunityDynamicUserMainStateAdapter.CommunityDynamicUserMainStateHolder target, View source) {
    this.target = target;

    // The avatar is looked up as the custom HeadImageView, so the layout must declare that class
    // or a subclass for this id.
    target.hiv_item_communityDynamicUserMain_icon = Utils.findRequiredViewAsType(source, R.id.hiv_item_communityDynamicUserMain_icon, "field 'hiv_item_communityDynamicUserMain_icon'", HeadImageView.class);
    target.tv_item_communityDynamicUserMain_name = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamicUserMain_name, "field 'tv_item_communityDynamicUserMain_name'", TextView.class);
    target.iv_item_communityDynamicUserMain_more = Utils.findRequiredViewAsType(source, R.id.iv_item_communityDynamicUserMain_more, "field 'iv_item_communityDynamicUserMain_more'", ImageView.class);
    target.iv_item_communityDynamicUserMain_img = Utils.findRequiredViewAsType(source, R.id.iv_item_communityDynamicUserMain_img, "field 'iv_item_communityDynamicUserMain_img'", ImageView.class);
    target.tv_item_communityDynamicUserMain_imgCount = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamicUserMain_imgCount, "field 'tv_item_communityDynamicUserMain_imgCount'", TextView.class);
    target.tv_item_communityDynamicUserMain_content = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamicUserMain_content, "field 'tv_item_communityDynamicUserMain_content'", TextView.class);
    target.tv_item_communityDynamicUserMain_time = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamicUserMain_time, "field 'tv_item_communityDynamicUserMain_time'", TextView.class);
    target.tv_item_communityDynamicUserMain_look = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamicUserMain_look, "field 'tv_item_communityDynamicUserMain_look'", TextView.class);
    target.tv_item_communityDynamicUserMain_rewardNum = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamicUserMain_rewardNum, "field 'tv_item_communityDynamicUserMain_rewardNum'", TextView.class);
    target.ll_item_communityDynamicUserMain_rewardUser = Utils.findRequiredViewAsType(source, R.id.ll_item_communityDynamicUserMain_rewardUser, "field 'll_item_communityDynamicUserMain_rewardUser'", LinearLayout.class);
    target.iv_item_communityDynamicUserMain_reward = Utils.findRequiredViewAsType(source, R.id.iv_item_communityDynamicUserMain_reward, "field 'iv_item_communityDynamicUserMain_reward'", ImageView.class);
    // The comment counter must be a SuperTextView in the layout, or the typed lookup fails.
    target.stv_item_communityDynamicUserMain_comment = Utils.findRequiredViewAsType(source, R.id.stv_item_communityDynamicUserMain_comment, "field 'stv_item_communityDynamicUserMain_comment'", SuperTextView.class);
    target.et_item_communityDynamicUserMain_say = Utils.findRequiredViewAsType(source, R.id.et_item_communityDynamicUserMain_say, "field 'et_item_communityDynamicUserMain_say'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityDynamicUserMainStateAdapter.CommunityDynamicUserMainStateHolder target = this.target;
    // A second call fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, so it holds no holder after unbind.
    this.target = null;

    // Nulling every field removes the holder's references to the item views; any later access
    // through these fields sees null.
    target.hiv_item_communityDynamicUserMain_icon = null;
    target.tv_item_communityDynamicUserMain_name = null;
    target.iv_item_communityDynamicUserMain_more = null;
    target.iv_item_communityDynamicUserMain_img = null;
    target.tv_item_communityDynamicUserMain_imgCount = null;
    target.tv_item_communityDynamicUserMain_content = null;
    target.tv_item_communityDynamicUserMain_time = null;
    target.tv_item_communityDynamicUserMain_look = null;
    target.tv_item_communityDynamicUserMain_rewardNum = null;
    target.ll_item_communityDynamicUserMain_rewardUser = null;
    target.iv_item_communityDynamicUserMain_reward = null;
    target.stv_item_communityDynamicUserMain_comment = null;
    target.et_item_communityDynamicUserMain_say = null;
  }
}
