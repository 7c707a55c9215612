/*
 * Assigns the views of a VideoChildNewsHolder row from source and clears them on unbind. Each of
 * the fourteen lookups is required. A layout without one of the ids makes construction throw an
 * IllegalStateException that names the quoted field. unbind nulls the same fields in the same
 * order and can be called only once.
 */
package com.dranero.mcn.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class VideoChildNewsHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a repeated unbind is detected.
   */
  public VideoChildNewsHolder target;

  @UiThread
  public VideoChildNewsHolder_ViewBinding(VideoChildNewsHolder target, View source) {
    this.target = target;

    // The quoted text only labels the field in the exception message. The id and the class
    // argument decide which view is found and how it is cast.
    target.video_item_layout = Utils.findRequiredViewAsType(source, R.id.video_item_layout, "field 'video_item_layout'", ViewGroup.class);
    target.vw_item_videoChildContent_cover = Utils.findRequiredViewAsType(source, R.id.vw_item_videoChildContent_cover, "field 'vw_item_videoChildContent_cover'", ImageView.class);
    target.iv_item_videoChildContent_icon = Utils.findRequiredViewAsType(source, R.id.iv_item_videoChildContent_icon, "field 'iv_item_videoChildContent_icon'", ImageView.class);
    target.tv_item_videoChildContent_name = Utils.findRequiredViewAsType(source, R.id.tv_item_videoChildContent_name, "field 'tv_item_videoChildContent_name'", TextView.class);
    target.tv_item_videoChildContent_commentNum = Utils.findRequiredViewAsType(source, R.id.tv_item_videoChildContent_commentNum, "field 'tv_item_videoChildContent_commentNum'", TextView.class);
    target.iv_item_videoChildContent_more = Utils.findRequiredViewAsType(source, R.id.iv_item_videoChildContent_more, "field 'iv_item_videoChildContent_more'", ImageView.class);
    target.item_video_bottom_rl = Utils.findRequiredViewAsType(source, R.id.item_video_bottom_rl, "field 'item_video_bottom_rl'", ViewGroup.class);
    // Typed as LinearLayout, so the ad row in the layout must be that class or a subclass. The
    // containers above only need to be some ViewGroup.
    target.rl_item_video_ad = Utils.findRequiredViewAsType(source, R.id.rl_item_video_ad, "field 'rl_item_video_ad'", LinearLayout.class);
    target.item_home_refresh_more = Utils.findRequiredViewAsType(source, R.id.item_home_refresh_more, "field 'item_home_refresh_more'", ViewGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // findRequiredView takes no type, so any view with this id is accepted, matching the plain
    // View field.
    target.ll_online_num = Utils.findRequiredView(source, R.id.ll_online_num, "field 'll_online_num'");
    target.tv_online_num = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'tv_online_num'", TextView.class);
    target.tv_item_homeChildContent_top = Utils.findRequiredViewAsType(source, R.id.tv_item_homeChildContent_top, "field 'tv_item_homeChildContent_top'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoChildNewsHolder target = this.target;
    // A repeated call fails here before any field changes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field removes the holder's references to this row's views.
    target.video_item_layout = null;
    target.vw_item_videoChildContent_cover = null;
    target.iv_item_videoChildContent_icon = null;
    target.tv_item_videoChildContent_name = null;
    target.tv_item_videoChildContent_commentNum = null;
    target.iv_item_videoChildContent_more = null;
    target.item_video_bottom_rl = null;
    target.rl_item_video_ad = null;
    target.item_home_refresh_more = null;
    target.title = null;
    target.time = null;
    target.ll_online_num = null;
    target.tv_online_num = null;
    target.tv_item_homeChildContent_top = null;
  }
}
