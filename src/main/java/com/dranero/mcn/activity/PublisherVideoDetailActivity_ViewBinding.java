/*
 * Connects PublisherVideoDetailActivity's swipe-to-load container and its RecyclerView to their
 * fields for ButterKnife, and clears them in unbind.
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

/**
 * Binds the load-more layout and its list; the header's views are bound by HeaderViewHolder.
 */
public class PublisherVideoDetailActivity_ViewBinding implements Unbinder {
  public PublisherVideoDetailActivity target;

  @UiThread
  public PublisherVideoDetailActivity_ViewBinding(PublisherVideoDetailActivity target) {
    // Searches the window's decor view, so this must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublisherVideoDetailActivity_ViewBinding(PublisherVideoDetailActivity target, View source) {
    this.target = target;

    target.swp_act_publisherVideoDetail_refresh = Utils.findRequiredViewAsType(source, R.id.swp_act_publisherVideoDetail_refresh, "field 'swp_act_publisherVideoDetail_refresh'", SwipeToLoadLayout.class);
    // The list must carry the swipe_target id that the load-more layout's child is looked up by
    // here.
    target.swipe_target = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipe_target'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublisherVideoDetailActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swp_act_publisherVideoDetail_refresh = null;
    target.swipe_target = null;
  }
}
