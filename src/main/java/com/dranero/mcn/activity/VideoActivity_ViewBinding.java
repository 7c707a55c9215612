/*
 * Binds three required views from a source view, which defaults to the activity's decor view, into
 * VideoActivity's public fields; a missing view or wrong type is reported with the field name.
 * unbind nulls those fields and drops the target, so calling it a second time throws
 * IllegalStateException.
 */
package com.dranero.mcn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;
import com.dranero.mcn.view.EnhanceTabLayout;
import com.dranero.mcn.view.TaskGuideView;

public class VideoActivity_ViewBinding implements Unbinder {
  public VideoActivity target;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    target.vp_video_content = Utils.findRequiredViewAsType(source, R.id.vp_video_content, "field 'vp_video_content'", ViewPager.class);
    target.tl_home_trip = Utils.findRequiredViewAsType(source, R.id.tl_video_trip, "field 'tl_home_trip'", EnhanceTabLayout.class);
    target.vg_video_userTask = Utils.findRequiredViewAsType(source, R.id.vg_video_userTask, "field 'vg_video_userTask'", TaskGuideView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_video_content = null;
    target.tl_home_trip = null;
    target.vg_video_userTask = null;
  }
}
