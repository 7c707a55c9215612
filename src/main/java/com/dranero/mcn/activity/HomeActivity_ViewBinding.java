/*
 * Binds HomeActivity's pager, tab layout, task guide and icon views by id, and routes clicks on
 * ll_jishi to clickTimeFrame. The click goes through a debouncing listener, so rapid repeat taps
 * do not stack calls. The binding keeps its own reference to that clickable view, so unbind can
 * remove the listener after the target's fields are nulled. Binding the same target twice would
 * replace its fields with views from the newer root.
 */
package com.dranero.mcn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranero.mcn.R;
import com.dranero.mcn.view.EnhanceTabLayout;
import com.dranero.mcn.view.TaskGuideView;

public class HomeActivity_ViewBinding implements Unbinder {
  public HomeActivity target;

  /**
   * Held separately because unbind nulls target.ll_jishi before clearing the listener, and this is
   * then the only way back to the view.
   */
  public View llJishiView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.vp_home_content = Utils.findRequiredViewAsType(source, R.id.vp_home_content, "field 'vp_home_content'", ViewPager.class);
    target.tl_home_trip = Utils.findRequiredViewAsType(source, R.id.tl_home_trip, "field 'tl_home_trip'", EnhanceTabLayout.class);
    target.iv_time_frame = Utils.findRequiredViewAsType(source, R.id.iv_time_frame, "field 'iv_time_frame'", ImageView.class);
    target.tv_time_frame = Utils.findRequiredViewAsType(source, R.id.tv_time_frame, "field 'tv_time_frame'", TextView.class);
    target.vg_home_userTask = Utils.findRequiredViewAsType(source, R.id.vg_home_userTask, "field 'vg_home_userTask'", TaskGuideView.class);
    target.fl_home_icon = Utils.findRequiredViewAsType(source, R.id.fl_home_icon, "field 'fl_home_icon'", ViewGroup.class);
    target.iv_view_gif = Utils.findRequiredViewAsType(source, R.id.iv_view_gif, "field 'iv_view_gif'", ImageView.class);
    target.iv_view_action = Utils.findRequiredViewAsType(source, R.id.iv_view_action, "field 'iv_view_action'", ImageView.class);
    target.view_gif_layout = Utils.findRequiredViewAsType(source, R.id.view_gif_layout, "field 'view_gif_layout'", LinearLayout.class);
    target.home_red_bag_guide = Utils.findRequiredViewAsType(source, R.id.home_red_bag_guide, "field 'home_red_bag_guide'", ImageView.class);
    // The description names both the field and the click method, so a missing id reports which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.ll_jishi, "field 'll_jishi' and method 'clickTimeFrame'");
    target.ll_jishi = view;
    llJishiView = view;
    // Debouncing drops a second tap that arrives before the first one is handled, so a quick
    // double tap calls clickTimeFrame once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTimeFrame();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // Calling unbind twice throws rather than failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_home_content = null;
    target.tl_home_trip = null;
    target.iv_time_frame = null;
    target.tv_time_frame = null;
    target.vg_home_userTask = null;
    target.fl_home_icon = null;
    target.iv_view_gif = null;
    target.iv_view_action = null;
    target.view_gif_layout = null;
    target.home_red_bag_guide = null;
    target.ll_jishi = null;

    // Removing the listener drops the anonymous class's hold on the final target, so the view no
    // longer keeps the activity reachable.
    llJishiView.setOnClickListener(null);
    llJishiView = null;
  }
}
