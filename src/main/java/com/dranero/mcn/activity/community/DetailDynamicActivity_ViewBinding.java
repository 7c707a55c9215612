/*
 * Copies each of seventeen views from the detail layout into the matching public field of a
 * DetailDynamicActivity, and clears them all again on unbind. Every lookup goes through
 * ButterKnife's Utils.findRequiredViewAsType, so a missing id or a view of the wrong class fails
 * at once with an exception that names the field, rather than leaving a null behind. The binding
 * keeps the activity in target until unbind. Unbind marks the binding as spent and drops the view
 * references, so the activity no longer holds them.
 */
package com.dranero.mcn.activity.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;
import com.dranero.mcn.view.JudgeNestedScrollView;
import com.dranero.mcn.yunxin.uikit.common.ui.imageview.HeadImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Implements Unbinder so that the owner can release all these views through one unbind call.
 */
public class DetailDynamicActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, and unbind uses null here to detect a second
   * call.
   */
  public DetailDynamicActivity target;

  @UiThread
  public DetailDynamicActivity_ViewBinding(DetailDynamicActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the activity
    // before this constructor runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailDynamicActivity_ViewBinding(DetailDynamicActivity target, View source) {
    this.target = target;

    // Each call searches source for the id, checks the view against the given class and assigns
    // it; the quoted string only names the field in the failure message.
    target.iv_act_communityDynamicDetail_head = Utils.findRequiredViewAsType(source, R.id.iv_act_communityDynamicDetail_head, "field 'iv_act_communityDynamicDetail_head'", HeadImageView.class);
    target.tv_act_communityDynamicDetail_name = Utils.findRequiredViewAsType(source, R.id.tv_act_communityDynamicDetail_name, "field 'tv_act_communityDynamicDetail_name'", TextView.class);
    target.tv_act_communityDynamicDetail_location = Utils.findRequiredViewAsType(source, R.id.tv_act_communityDynamicDetail_location, "field 'tv_act_communityDynamicDetail_location'", TextView.class);
    target.tv_act_communityDynamicDetail_attention = Utils.findRequiredViewAsType(source, R.id.tv_act_communityDynamicDetail_attention, "field 'tv_act_communityDynamicDetail_attention'", TextView.class);
    target.tv_act_communityDynamicDetail_des = Utils.findRequiredViewAsType(source, R.id.tv_act_communityDynamicDetail_des, "field 'tv_act_communityDynamicDetail_des'", TextView.class);
    // Bound as LinearLayout, so the layout must declare this id as a LinearLayout or a subclass of
    // it.
    target.ll_act_communityDynamicDetail_imgContainer = Utils.findRequiredViewAsType(source, R.id.ll_act_communityDynamicDetail_imgContainer, "field 'll_act_communityDynamicDetail_imgContainer'", LinearLayout.class);
    target.tv_act_communityDynamicDetail_reward = Utils.findRequiredViewAsType(source, R.id.tv_act_communityDynamicDetail_reward, "field 'tv_act_communityDynamicDetail_reward'", TextView.class);
    target.tv_act_communityDynamicDetail_rewardNum = Utils.findRequiredViewAsType(source, R.id.tv_act_communityDynamicDetail_rewardNum, "field 'tv_act_communityDynamicDetail_rewardNum'", TextView.class);
    target.ll_act_communityDynamicDetail_rewardUser = Utils.findRequiredViewAsType(source, R.id.ll_act_communityDynamicDetail_rewardUser, "field 'll_act_communityDynamicDetail_rewardUser'", LinearLayout.class);
    target.tv_act_communityDynamicDetail_allTag = Utils.findRequiredViewAsType(source, R.id.tv_act_communityDynamicDetail_allTag, "field 'tv_act_communityDynamicDetail_allTag'", TextView.class);
    target.vp_act_communityDynamicDetail_commentReward = Utils.findRequiredViewAsType(source, R.id.vp_act_communityDynamicDetail_commentReward, "field 'vp_act_communityDynamicDetail_commentReward'", ViewPager.class);
    // The scroll view must be the project's own JudgeNestedScrollView, because a plain
    // NestedScrollView with this id would fail the type check.
    target.nsv_act_communityDynamicDetail_scroll = Utils.findRequiredViewAsType(source, R.id.nsv_act_communityDynamicDetail_scroll, "field 'nsv_act_communityDynamicDetail_scroll'", JudgeNestedScrollView.class);
    target.magic_act_communityDynamicDetail_tab = Utils.findRequiredViewAsType(source, R.id.magic_act_communityDynamicDetail_tab, "field 'magic_act_communityDynamicDetail_tab'", MagicIndicator.class);
    target.magic_act_communityDynamicDetail_tabTitle = Utils.findRequiredViewAsType(source, R.id.magic_act_communityDynamicDetail_tabTitle, "field 'magic_act_communityDynamicDetail_tabTitle'", MagicIndicator.class);
    target.et_act_communityDynamicDetail_msgSendEdit = Utils.findRequiredViewAsType(source, R.id.et_act_communityDynamicDetail_msgSendEdit, "field 'et_act_communityDynamicDetail_msgSendEdit'", EditText.class);
    target.iv_act_communityDynamicDetail_msgSendBtn = Utils.findRequiredViewAsType(source, R.id.iv_act_communityDynamicDetail_msgSendBtn, "field 'iv_act_communityDynamicDetail_msgSendBtn'", ImageView.class);
    target.tv_act_communityDynamicDetail_msgSendReward = Utils.findRequiredViewAsType(source, R.id.tv_act_communityDynamicDetail_msgSendReward, "field 'tv_act_communityDynamicDetail_msgSendReward'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local before nulling it, so the clearing below still has the activity
    // to work on.
    DetailDynamicActivity target = this.target;
    // A second unbind throws here instead of quietly succeeding, because the first call already
    // set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that the constructor assigned, in the same order, so no view field of the
    // activity keeps a reference after unbind; a field added to the constructor needs a matching
    // line here.
    target.iv_act_communityDynamicDetail_head = null;
    target.tv_act_communityDynamicDetail_name = null;
    target.tv_act_communityDynamicDetail_location = null;
    target.tv_act_communityDynamicDetail_attention = null;
    target.tv_act_communityDynamicDetail_des = null;
    target.ll_act_communityDynamicDetail_imgContainer = null;
    target.tv_act_communityDynamicDetail_reward = null;
    target.tv_act_communityDynamicDetail_rewardNum = null;
    target.ll_act_communityDynamicDetail_rewardUser = null;
    target.tv_act_communityDynamicDetail_allTag = null;
    target.vp_act_communityDynamicDetail_commentReward = null;
    target.nsv_act_communityDynamicDetail_scroll = null;
    target.magic_act_communityDynamicDetail_tab = null;
    target.magic_act_communityDynamicDetail_tabTitle = null;
    target.et_act_communityDynamicDetail_msgSendEdit = null;
    target.iv_act_communityDynamicDetail_msgSendBtn = null;
    target.tv_act_communityDynamicDetail_msgSendReward = null;
  }
}
