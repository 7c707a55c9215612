/*
 * Binds the settings screen's views into the public fields of a SettingActivity and later clears
 * them, following ButterKnife's Unbinder contract. The one-argument constructor searches under the
 * activity window's decor view, so the layout must already be set. The two-argument constructor
 * accepts any root view. unbind may run only once per instance: it drops the target link first, so
 * a second call throws.
 */
package com.dranero.mcn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set on construction and nulled by unbind; a null value marks this binding as already cleared.
   */
  public SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or the view cannot be cast to the
    // requested class, for example a TextView sitting under setting_switcher when Switch is asked
    // for; the quoted field name only labels that error.
    target.setting_clear_cache_layout = Utils.findRequiredViewAsType(source, R.id.setting_clear_cache_layout, "field 'setting_clear_cache_layout'", RelativeLayout.class);
    target.setting_cache = Utils.findRequiredViewAsType(source, R.id.setting_cache, "field 'setting_cache'", TextView.class);
    target.setting_agreement_layout = Utils.findRequiredViewAsType(source, R.id.setting_agreement_layout, "field 'setting_agreement_layout'", RelativeLayout.class);
    target.setting_policy_layout = Utils.findRequiredViewAsType(source, R.id.setting_policy_layout, "field 'setting_policy_layout'", RelativeLayout.class);
    target.setting_about_layout = Utils.findRequiredViewAsType(source, R.id.setting_about_layout, "field 'setting_about_layout'", RelativeLayout.class);
    target.setting_current_version_layout = Utils.findRequiredViewAsType(source, R.id.setting_current_version_layout, "field 'setting_current_version_layout'", ViewGroup.class);
    target.setting_current_version = Utils.findRequiredViewAsType(source, R.id.setting_current_version, "field 'setting_current_version'", TextView.class);
    target.setting_login_out = Utils.findRequiredViewAsType(source, R.id.setting_login_out, "field 'setting_login_out'", TextView.class);
    // This view is taken as a plain View, so any view type under that id is accepted.
    target.v_red_circular_point = Utils.findRequiredView(source, R.id.v_red_circular_point, "field 'v_red_circular_point'");
    target.setting_switcher = Utils.findRequiredViewAsType(source, R.id.setting_switcher, "field 'setting_switcher'", Switch.class);
    target.setting_policy_switcher = Utils.findRequiredViewAsType(source, R.id.setting_policy_switcher, "field 'setting_policy_switcher'", Switch.class);
    target.btn_act_splash_changeServer = Utils.findRequiredViewAsType(source, R.id.btn_act_splash_changeServer, "field 'btn_act_splash_changeServer'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local before nulling the field lets the activity's fields still be cleared
    // below while this binding already reports itself unbound.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view hierarchy be collected even if the activity
    // object outlives its layout.
    target.setting_clear_cache_layout = null;
    target.setting_cache = null;
    target.setting_agreement_layout = null;
    target.setting_policy_layout = null;
    target.setting_about_layout = null;
    target.setting_current_version_layout = null;
    target.setting_current_version = null;
    target.setting_login_out = null;
    target.v_red_circular_point = null;
    target.setting_switcher = null;
    target.setting_policy_switcher = null;
    target.btn_act_splash_changeServer = null;
  }
}
