/*
 * Binds the profile screen's views to MineActivity's fields: the constructor looks each one up by
 * resource id in a source view and, where a class is given, checks and casts it. unbind nulls
 * every field again. No click listeners are attached here, so this binding keeps no view
 * references of its own, and unbind only has the target's fields to clear. The one-argument
 * constructor searches the window's decor view, so setContentView must already have run.
 */
package com.dranero.mcn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class MineActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  public MineActivity target;

  @UiThread
  public MineActivity_ViewBinding(MineActivity target) {
    // Delegates with the decor view as the search root, because it contains the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineActivity_ViewBinding(MineActivity target, View source) {
    this.target = target;

    // Fields bound with findRequiredView, like this one, receive a plain View with no class check,
    // so the layout may use any view type for these ids; only the typed lookups fail when a view's
    // class changes.
    target.rl_mine_head = Utils.findRequiredView(source, R.id.rl_mine_head, "field 'rl_mine_head'");
    target.iv_act_mine_icon = Utils.findRequiredViewAsType(source, R.id.iv_act_mine_icon, "field 'iv_act_mine_icon'", ImageView.class);
    target.ll_name_root = Utils.findRequiredView(source, R.id.ll_name_root, "field 'll_name_root'");
    target.tv_mine_name = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'tv_mine_name'", TextView.class);
    target.iv_user_level = Utils.findRequiredViewAsType(source, R.id.iv_user_level, "field 'iv_user_level'", ImageView.class);
    target.mine_account_forbidden = Utils.findRequiredViewAsType(source, R.id.mine_account_forbidden, "field 'mine_account_forbidden'", TextView.class);
    target.ll_cur_gold = Utils.findRequiredView(source, R.id.ll_cur_gold, "field 'll_cur_gold'");
    target.mine_gold = Utils.findRequiredViewAsType(source, R.id.mine_gold, "field 'mine_gold'", TextView.class);
    target.ll_cur_balance = Utils.findRequiredView(source, R.id.ll_cur_balance, "field 'll_cur_balance'");
    target.mine_money = Utils.findRequiredViewAsType(source, R.id.mine_money, "field 'mine_money'", TextView.class);
    target.ll_tixian = Utils.findRequiredView(source, R.id.ll_tixian, "field 'll_tixian'");
    target.mine_do_task = Utils.findRequiredViewAsType(source, R.id.mine_do_task, "field 'mine_do_task'", TextView.class);
    target.ll_invitation_and_code = Utils.findRequiredView(source, R.id.ll_invitation_and_code, "field 'll_invitation_and_code'");
    target.rl_invitation_get_money = Utils.findRequiredView(source, R.id.rl_invitation_get_money, "field 'rl_invitation_get_money'");
    target.tv_invitation_get_money = Utils.findRequiredViewAsType(source, R.id.tv_invitation_get_money, "field 'tv_invitation_get_money'", TextView.class);
    target.rl_my_invitation_code = Utils.findRequiredView(source, R.id.rl_my_invitation_code, "field 'rl_my_invitation_code'");
    target.tv_invitation_code = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'tv_invitation_code'", TextView.class);
    // The ad container must be a LinearLayout; a layout that swaps it for another container class
    // fails this cast at bind time.
    target.mine_native_ad_container = Utils.findRequiredViewAsType(source, R.id.mine_native_ad_container, "field 'mine_native_ad_container'", LinearLayout.class);
    target.mine_wallet_layout = Utils.findRequiredViewAsType(source, R.id.mine_wallet_layout, "field 'mine_wallet_layout'", RelativeLayout.class);
    target.mine_invite_layout = Utils.findRequiredViewAsType(source, R.id.mine_invite_layout, "field 'mine_invite_layout'", RelativeLayout.class);
    // This lookup needs only ViewGroup, so any container class satisfies it.
    target.mine_tab_ad_layout = Utils.findRequiredViewAsType(source, R.id.mine_tab_ad_layout, "field 'mine_tab_ad_layout'", ViewGroup.class);
    target.mine_tab_ad_title = Utils.findRequiredViewAsType(source, R.id.mine_tab_ad_title, "field 'mine_tab_ad_title'", TextView.class);
    target.mine_tab_ad_desc = Utils.findRequiredViewAsType(source, R.id.mine_tab_ad_desc, "field 'mine_tab_ad_desc'", TextView.class);
    target.mine_tab_ad_cutline = Utils.findRequiredView(source, R.id.mine_tab_ad_cutline, "field 'mine_tab_ad_cutline'");
    target.mine_history_layout = Utils.findRequiredViewAsType(source, R.id.mine_history_layout, "field 'mine_history_layout'", RelativeLayout.class);
    target.mine_setting_layout = Utils.findRequiredViewAsType(source, R.id.mine_setting_layout, "field 'mine_setting_layout'", RelativeLayout.class);
    target.mine_sys_notify = Utils.findRequiredViewAsType(source, R.id.mine_sys_notify, "field 'mine_sys_notify'", RelativeLayout.class);
    target.v_red_circular_point = Utils.findRequiredView(source, R.id.v_red_circular_point, "field 'v_red_circular_point'");
    target.v_red_circular_point_sys_notify = Utils.findRequiredView(source, R.id.v_red_circular_point_sys_notify, "field 'v_red_circular_point_sys_notify'");
    target.mine_card_layout = Utils.findRequiredViewAsType(source, R.id.mine_card_layout, "field 'mine_card_layout'", RelativeLayout.class);
    target.mine_copy_qq = Utils.findRequiredViewAsType(source, R.id.mine_copy_qq, "field 'mine_copy_qq'", TextView.class);
    // Every lookup here is required: if any id is missing from source, binding throws and the
    // fields after it stay unset.
    target.btn_test = Utils.findRequiredViewAsType(source, R.id.btn_test, "field 'btn_test'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineActivity target = this.target;
    // Detects a second unbind, because the first one sets target to null before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field releases the view hierarchy from the activity; a field added to the
    // constructor needs a matching line here.
    target.rl_mine_head = null;
    target.iv_act_mine_icon = null;
    target.ll_name_root = null;
    target.tv_mine_name = null;
    target.iv_user_level = null;
    target.mine_account_forbidden = null;
    target.ll_cur_gold = null;
    target.mine_gold = null;
    target.ll_cur_balance = null;
    target.mine_money = null;
    target.ll_tixian = null;
    target.mine_do_task = null;
    target.ll_invitation_and_code = null;
    target.rl_invitation_get_money = null;
    target.tv_invitation_get_money = null;
    target.rl_my_invitation_code = null;
    target.tv_invitation_code = null;
    target.mine_native_ad_container = null;
    target.mine_wallet_layout = null;
    target.mine_invite_layout = null;
    target.mine_tab_ad_layout = null;
    target.mine_tab_ad_title = null;
    target.mine_tab_ad_desc = null;
    target.mine_tab_ad_cutline = null;
    target.mine_history_layout = null;
    target.mine_setting_layout = null;
    target.mine_sys_notify = null;
    target.v_red_circular_point = null;
    target.v_red_circular_point_sys_notify = null;
    target.mine_card_layout = null;
    target.mine_copy_qq = null;
    target.btn_test = null;
  }
}
