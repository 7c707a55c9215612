/*
 * Binds ForwardResultActivity's three result TextViews by id and clears them again. The
 * one-argument constructor searches the window's decor view, while the two-argument form takes any
 * root. unbind nulls the fields and can succeed only once per binding.
 */
package com.dranero.mcn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class ForwardResultActivity_ViewBinding implements Unbinder {
  public ForwardResultActivity target;

  @UiThread
  public ForwardResultActivity_ViewBinding(ForwardResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForwardResultActivity_ViewBinding(ForwardResultActivity target, View source) {
    this.target = target;

    // The quoted field description goes into the exception thrown when the id is missing or the
    // view has another type.
    target.forward_success_time = Utils.findRequiredViewAsType(source, R.id.forward_success_time, "field 'forward_success_time'", TextView.class);
    target.forward_result_money = Utils.findRequiredViewAsType(source, R.id.forward_result_money, "field 'forward_result_money'", TextView.class);
    target.forward_result_way = Utils.findRequiredViewAsType(source, R.id.forward_result_way, "field 'forward_result_way'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForwardResultActivity target = this.target;
    // A second unbind throws, since target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forward_success_time = null;
    target.forward_result_money = null;
    target.forward_result_way = null;
  }
}
