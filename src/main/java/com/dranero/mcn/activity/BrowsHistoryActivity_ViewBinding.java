/*
 * Binds the history screen's swipe layout and its RecyclerView onto BrowsHistoryActivity's public
 * fields, looked up under the window's decor view or a given root. unbind nulls both fields, and a
 * second unbind throws IllegalStateException.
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

public class BrowsHistoryActivity_ViewBinding implements Unbinder {
  public BrowsHistoryActivity target;

  @UiThread
  public BrowsHistoryActivity_ViewBinding(BrowsHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowsHistoryActivity_ViewBinding(BrowsHistoryActivity target, View source) {
    this.target = target;

    // Both lookups fail immediately if the id is missing or the view has a different class.
    target.swp_act_browsHistory_refresh = Utils.findRequiredViewAsType(source, R.id.swp_act_browsHistory_refresh, "field 'swp_act_browsHistory_refresh'", SwipeToLoadLayout.class);
    target.swipe_target = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipe_target'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowsHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swp_act_browsHistory_refresh = null;
    target.swipe_target = null;
  }
}
