/*
 * Connects WalletForwardActivity's view fields to the views in its layout and clears them again
 * later. The constructor finds each view by id under a root view, casts it to the field's type and
 * stores it on the target. unbind nulls those same fields and drops the target, so the activity's
 * views are no longer held after teardown. Bind only after the layout is set, and unbind only
 * once.
 */
package com.dranero.mcn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;
import com.dranero.mcn.view.MyGridView;

public class WalletForwardActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which also marks this binding as cleared.
   */
  public WalletForwardActivity target;

  /**
   * Binds against the window's decor view, so any id in the activity's content can be found.
   */
  @UiThread
  public WalletForwardActivity_ViewBinding(WalletForwardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing from source or the view is not of the requested class,
   * and the quoted field name goes into that error message. Fields are assigned in order, so a
   * failure leaves the binding partly done.
   */
  @UiThread
  public WalletForwardActivity_ViewBinding(WalletForwardActivity target, View source) {
    this.target = target;

    target.get_forward_wechat_btn = Utils.findRequiredViewAsType(source, R.id.get_forward_wechat_btn, "field 'get_forward_wechat_btn'", RadioButton.class);
    target.get_forward_wechat_bind = Utils.findRequiredViewAsType(source, R.id.get_forward_wechat_bind, "field 'get_forward_wechat_bind'", TextView.class);
    target.get_forward_wechat_layout = Utils.findRequiredViewAsType(source, R.id.get_forward_wechat_layout, "field 'get_forward_wechat_layout'", LinearLayout.class);
    target.tv_forward_method = Utils.findRequiredViewAsType(source, R.id.tv_forward_method, "field 'tv_forward_method'", TextView.class);
    target.iv_forward_submit = Utils.findRequiredViewAsType(source, R.id.iv_forward_submit, "field 'iv_forward_submit'", ImageView.class);
    // Declared as ViewGroup, so any container type with this id passes the cast.
    target.ll_forward_submit = Utils.findRequiredViewAsType(source, R.id.ll_forward_submit, "field 'll_forward_submit'", ViewGroup.class);
    target.get_forward_gridview = Utils.findRequiredViewAsType(source, R.id.get_forward_gridview, "field 'get_forward_gridview'", MyGridView.class);
    target.get_forward_money_tips = Utils.findRequiredViewAsType(source, R.id.get_forward_money_tips, "field 'get_forward_money_tips'", TextView.class);
    target.get_forward_rules_ly = Utils.findRequiredViewAsType(source, R.id.get_forward_rules_ly, "field 'get_forward_rules_ly'", LinearLayout.class);
    target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
    target.iv_coupon = Utils.findRequiredViewAsType(source, R.id.iv_coupon, "field 'iv_coupon'", ImageView.class);
    target.get_forward_money = Utils.findRequiredViewAsType(source, R.id.get_forward_money, "field 'get_forward_money'", TextView.class);
    target.get_forward_progress_bar = Utils.findRequiredViewAsType(source, R.id.get_forward_progress_bar, "field 'get_forward_progress_bar'", ProgressBar.class);
    target.get_forward_progress_layout = Utils.findRequiredViewAsType(source, R.id.get_forward_progress_layout, "field 'get_forward_progress_layout'", RelativeLayout.class);
    target.get_forward_task_btn = Utils.findRequiredViewAsType(source, R.id.get_forward_task_btn, "field 'get_forward_task_btn'", TextView.class);
    target.get_forward_submit = Utils.findRequiredViewAsType(source, R.id.get_forward_submit, "field 'get_forward_submit'", TextView.class);
    target.get_forward_task_desc = Utils.findRequiredViewAsType(source, R.id.get_forward_task_desc, "field 'get_forward_task_desc'", TextView.class);
    target.get_forward_task_gold = Utils.findRequiredViewAsType(source, R.id.get_forward_task_gold, "field 'get_forward_task_gold'", TextView.class);
    // A plain View lookup with no cast, so a view of any type with this id is accepted.
    target.view_act_getForward_line = Utils.findRequiredView(source, R.id.view_act_getForward_line, "field 'view_act_getForward_line'");
    target.rl_act_getForward_phoneLayout = Utils.findRequiredViewAsType(source, R.id.rl_act_getForward_phoneLayout, "field 'rl_act_getForward_phoneLayout'", ViewGroup.class);
    target.tv_act_getForward_phoneBind = Utils.findRequiredViewAsType(source, R.id.tv_act_getForward_phoneBind, "field 'tv_act_getForward_phoneBind'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before the field is cleared, so the nulling below can still
    // reach the activity.
    WalletForwardActivity target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor; a field added there must also be nulled here, or
    // its view stays referenced.
    target.get_forward_wechat_btn = null;
    target.get_forward_wechat_bind = null;
    target.get_forward_wechat_layout = null;
    target.tv_forward_method = null;
    target.iv_forward_submit = null;
    target.ll_forward_submit = null;
    target.get_forward_gridview = null;
    target.get_forward_money_tips = null;
    target.get_forward_rules_ly = null;
    target.ll_coupon = null;
    target.iv_coupon = null;
    target.get_forward_money = null;
    target.get_forward_progress_bar = null;
    target.get_forward_progress_layout = null;
    target.get_forward_task_btn = null;
    target.get_forward_submit = null;
    target.get_forward_task_desc = null;
    target.get_forward_task_gold = null;
    target.view_act_getForward_line = null;
    target.rl_act_getForward_phoneLayout = null;
    target.tv_act_getForward_phoneBind = null;
  }
}
