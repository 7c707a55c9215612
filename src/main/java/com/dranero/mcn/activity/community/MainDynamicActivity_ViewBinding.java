/*
 * Connects MainDynamicActivity's seven bound view fields to views under a root, and routes clicks
 * on the three tabs and the publish image to its onCommunityClick. Each clickable view is also
 * kept in a field here so unbind can detach its listener. The one-argument constructor uses the
 * window decor view as the root. unbind clears the activity's fields, removes the four click
 * listeners, and may run only once.
 */
package com.dranero.mcn.activity.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class MainDynamicActivity_ViewBinding implements Unbinder {
  public MainDynamicActivity target;

  /**
   * These four fields hold the clickable views only so their listeners can be removed in unbind;
   * each is null once unbind has run.
   */
  public View view2131296571;

  public View view2131296573;

  public View view2131296572;

  public View view2131297143;

  @UiThread
  public MainDynamicActivity_ViewBinding(MainDynamicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainDynamicActivity_ViewBinding(final MainDynamicActivity target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are split so that one view can be both assigned to the field and given a
    // listener. Either step throws, using the quoted description, if the id is missing or the view
    // is not a CheckBox.
    view = Utils.findRequiredView(source, R.id.cb_act_communityMain_attention, "field 'cb_act_communityMain_attention' and method 'onCommunityClick'");
    target.cb_act_communityMain_attention = Utils.castView(view, R.id.cb_act_communityMain_attention, "field 'cb_act_communityMain_attention'", CheckBox.class);
    view2131296571 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap yields one
    // onCommunityClick. All four views share that handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommunityClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_act_communityMain_location, "field 'cb_act_communityMain_location' and method 'onCommunityClick'");
    target.cb_act_communityMain_location = Utils.castView(view, R.id.cb_act_communityMain_location, "field 'cb_act_communityMain_location'", CheckBox.class);
    view2131296573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommunityClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_act_communityMain_hot, "field 'cb_act_communityMain_hot' and method 'onCommunityClick'");
    target.cb_act_communityMain_hot = Utils.castView(view, R.id.cb_act_communityMain_hot, "field 'cb_act_communityMain_hot'", CheckBox.class);
    view2131296572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommunityClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_act_communityMain_publish, "field 'iv_act_communityMain_publish' and method 'onCommunityClick'");
    target.iv_act_communityMain_publish = Utils.castView(view, R.id.iv_act_communityMain_publish, "field 'iv_act_communityMain_publish'", ImageView.class);
    view2131297143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommunityClick(clickedView);
      }
    });
    // The pager, header and indicator have no click handling, so they are only looked up and cast.
    target.vp_act_community_pageContainer = Utils.findRequiredViewAsType(source, R.id.vp_act_community_pageContainer, "field 'vp_act_community_pageContainer'", ViewPager.class);
    target.rl_act_communityMain_header = Utils.findRequiredViewAsType(source, R.id.rl_act_communityMain_header, "field 'rl_act_communityMain_header'", ViewGroup.class);
    target.iv_act_communityMain_indicator = Utils.findRequiredViewAsType(source, R.id.iv_act_communityMain_indicator, "field 'iv_act_communityMain_indicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainDynamicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_act_communityMain_attention = null;
    target.cb_act_communityMain_location = null;
    target.cb_act_communityMain_hot = null;
    target.iv_act_communityMain_publish = null;
    target.vp_act_community_pageContainer = null;
    target.rl_act_communityMain_header = null;
    target.iv_act_communityMain_indicator = null;

    // The views can outlive this binding. Without clearing, each would keep its anonymous
    // listener, which captures the final target, and through it the activity.
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131296573.setOnClickListener(null);
    view2131296573 = null;
    view2131296572.setOnClickListener(null);
    view2131296572 = null;
    view2131297143.setOnClickListener(null);
    view2131297143 = null;
  }
}
