/*
 * Finds the swipe layout and the RecyclerView by id and stores them in MyCollectionActivity's
 * fields. findRequiredViewAsType fails if either view is missing or has another type. The
 * one-argument constructor looks them up under the activity window's decor view. unbind nulls both
 * fields and the stored target.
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

public class MyCollectionActivity_ViewBinding implements Unbinder {
  public MyCollectionActivity target;

  @UiThread
  public MyCollectionActivity_ViewBinding(MyCollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollectionActivity_ViewBinding(MyCollectionActivity target, View source) {
    this.target = target;

    target.swp_act_browsHistory_refresh = Utils.findRequiredViewAsType(source, R.id.swp_act_browsHistory_refresh, "field 'swp_act_browsHistory_refresh'", SwipeToLoadLayout.class);
    target.swipe_target = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipe_target'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectionActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the instance cannot unbind again even if a later
    // step fails.
    this.target = null;

    target.swp_act_browsHistory_refresh = null;
    target.swipe_target = null;
  }
}
