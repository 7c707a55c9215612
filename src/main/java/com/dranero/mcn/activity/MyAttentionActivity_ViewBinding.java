/*
 * Fills MyAttentionActivity's two @BindView fields, the load-more layout and its RecyclerView,
 * from a source view, and unbind nulls them again. A second unbind throws because target is
 * cleared first. The one-argument form searches the window's decor view, so the content view must
 * already be set.
 */
package com.dranero.mcn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;

public class MyAttentionActivity_ViewBinding implements Unbinder {
  public MyAttentionActivity target;

  @UiThread
  public MyAttentionActivity_ViewBinding(MyAttentionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAttentionActivity_ViewBinding(MyAttentionActivity target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view's class differs from the field's type.
    target.swp_myAttention_refresh = Utils.findRequiredViewAsType(source, R.id.swp_myAttention_refresh, "field 'swp_myAttention_refresh'", SwipeToLoadLayout.class);
    target.swipe_target = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipe_target'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAttentionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swp_myAttention_refresh = null;
    target.swipe_target = null;
  }
}
