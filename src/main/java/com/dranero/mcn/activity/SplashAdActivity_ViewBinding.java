/*
 * Binds and releases the single ad container of SplashAdActivity for ButterKnife. The view is
 * found under the window's decor view or a given root and must be a LinearLayout. unbind clears it
 * and throws if called a second time.
 */
package com.dranero.mcn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class SplashAdActivity_ViewBinding implements Unbinder {
  public SplashAdActivity target;

  @UiThread
  public SplashAdActivity_ViewBinding(SplashAdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashAdActivity_ViewBinding(SplashAdActivity target, View source) {
    this.target = target;

    target.rl_act_splash_container = Utils.findRequiredViewAsType(source, R.id.rl_act_splash_container, "field 'rl_act_splash_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashAdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind call throw.
    this.target = null;

    target.rl_act_splash_container = null;
  }
}
