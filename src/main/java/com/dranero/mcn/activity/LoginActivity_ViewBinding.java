/*
 * Looks up the login screen's views by resource id inside a source view and stores them in the
 * target activity's fields. It also wires click handlers on the timer text and the login button to
 * the activity's onGetCode and onLoginButton. The one-argument constructor searches the window's
 * decor view, so the content view must already be set. unbind reverses all of this, clearing the
 * fields and the two listeners, and may run only once.
 */
package com.dranero.mcn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  /**
   * Keeps the timer view so unbind can still detach its click listener after the activity's field
   * has been cleared.
   */
  public View view2131298732;

  public View view2131296507;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is absent from source or
    // the view has another class, so a layout change that drops or retypes one of these views
    // fails at bind time.
    target.et_act_login_phone = Utils.findRequiredViewAsType(source, R.id.et_act_login_phone, "field 'et_act_login_phone'", EditText.class);
    target.et_act_login_code = Utils.findRequiredViewAsType(source, R.id.et_act_login_code, "field 'et_act_login_code'", EditText.class);
    // The view is fetched uncast first so one reference can both fill the field and receive the
    // listener; the description names the method because the click binding also depends on this
    // id.
    view = Utils.findRequiredView(source, R.id.tv_act_login_timer, "field 'tv_act_login_timer' and method 'onGetCode'");
    target.tv_act_login_timer = Utils.castView(view, R.id.tv_act_login_timer, "field 'tv_act_login_timer'", TextView.class);
    view2131298732 = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one is handled,
    // so a quick double tap reaches onGetCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGetCode(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_act_login_login, "field 'btn_act_login_login' and method 'onLoginButton'");
    target.btn_act_login_login = Utils.castView(view, R.id.btn_act_login_login, "field 'btn_act_login_login'", Button.class);
    view2131296507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoginButton(clicked);
      }
    });
    target.rl_act_login_wx = Utils.findRequiredViewAsType(source, R.id.rl_act_login_wx, "field 'rl_act_login_wx'", RelativeLayout.class);
    target.tv_act_login_or = Utils.findRequiredViewAsType(source, R.id.tv_act_login_or, "field 'tv_act_login_or'", TextView.class);
    target.tv_wechat_login = Utils.findRequiredView(source, R.id.tv_wechat_login, "field 'tv_wechat_login'");
    target.login_user_del = Utils.findRequiredViewAsType(source, R.id.login_user_del, "field 'login_user_del'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call ends here, because the first one sets target to null before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_act_login_phone = null;
    target.et_act_login_code = null;
    target.tv_act_login_timer = null;
    target.btn_act_login_login = null;
    target.rl_act_login_wx = null;
    target.tv_act_login_or = null;
    target.tv_wechat_login = null;
    target.login_user_del = null;

    // Removing the listeners drops the anonymous classes' references to the activity, which these
    // views would otherwise keep holding.
    view2131298732.setOnClickListener(null);
    view2131298732 = null;
    view2131296507.setOnClickListener(null);
    view2131296507 = null;
  }
}
