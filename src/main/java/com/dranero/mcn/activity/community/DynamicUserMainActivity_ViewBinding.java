/*
 * Binds the seven view fields of DynamicUserMainActivity to views found under a root view, and
 * clears them again on unbind. The one-argument constructor passes the activity's window decor
 * view as that root. The two-argument constructor looks up each view by id and casts it to the
 * field's type. unbind may run at most once, and after it the activity holds no references to
 * these views.
 */
package com.dranero.mcn.activity.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.uikit.common.ui.imageview.HeadImageView;

public class DynamicUserMainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind. A null value means the bindings have
   * already been cleared.
   */
  public DynamicUserMainActivity target;

  @UiThread
  public DynamicUserMainActivity_ViewBinding(DynamicUserMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicUserMainActivity_ViewBinding(DynamicUserMainActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing under source or
    // the view is not of the given class. A layout mismatch therefore fails here, at bind time,
    // rather than as a null later on.
    target.iv_act_communityUserMain_icon = Utils.findRequiredViewAsType(source, R.id.iv_act_communityUserMain_icon, "field 'iv_act_communityUserMain_icon'", HeadImageView.class);
    target.tv_act_communityUserMain_name = Utils.findRequiredViewAsType(source, R.id.tv_act_communityUserMain_name, "field 'tv_act_communityUserMain_name'", TextView.class);
    target.tv_act_communityUserMain_attentionNum = Utils.findRequiredViewAsType(source, R.id.tv_act_communityUserMain_attentionNum, "field 'tv_act_communityUserMain_attentionNum'", TextView.class);
    target.tv_act_communityUserMain_fansNum = Utils.findRequiredViewAsType(source, R.id.tv_act_communityUserMain_fansNum, "field 'tv_act_communityUserMain_fansNum'", TextView.class);
    target.rv_act_communityUserMain_dynamicState = Utils.findRequiredViewAsType(source, R.id.rv_act_communityUserMain_dynamicState, "field 'rv_act_communityUserMain_dynamicState'", RecyclerView.class);
    target.ll_act_communityUserMain_backContainer = Utils.findRequiredViewAsType(source, R.id.ll_act_communityUserMain_backContainer, "field 'll_act_communityUserMain_backContainer'", ViewGroup.class);
    target.stv_act_communityUserMain_attention = Utils.findRequiredViewAsType(source, R.id.stv_act_communityUserMain_attention, "field 'stv_act_communityUserMain_attention'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicUserMainActivity target = this.target;
    // A second call throws here instead of quietly succeeding, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_act_communityUserMain_icon = null;
    target.tv_act_communityUserMain_name = null;
    target.tv_act_communityUserMain_attentionNum = null;
    target.tv_act_communityUserMain_fansNum = null;
    target.rv_act_communityUserMain_dynamicState = null;
    target.ll_act_communityUserMain_backContainer = null;
    target.stv_act_communityUserMain_attention = null;
  }
}
