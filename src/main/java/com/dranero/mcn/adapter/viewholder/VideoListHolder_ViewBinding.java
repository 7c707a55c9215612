/*
 * Fills and clears the six view fields of a VideoListHolder. Each required lookup throws an
 * IllegalStateException when its id is absent, and unbind can run only once.
 */
package com.dranero.mcn.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class VideoListHolder_ViewBinding implements Unbinder {
  public VideoListHolder target;

  @UiThread
  public VideoListHolder_ViewBinding(VideoListHolder target, View source) {
    this.target = target;

    // Lookups here run in a different order from the holder's field declarations. That is
    // harmless, since each assignment stands alone.
    target.tv_item_videoList_time = Utils.findRequiredViewAsType(source, R.id.tv_item_videoList_time, "field 'tv_item_videoList_time'", TextView.class);
    target.iv_item_videoList_more = Utils.findRequiredViewAsType(source, R.id.iv_item_videoList_more, "field 'iv_item_videoList_more'", ImageView.class);
    target.tv_item_videoList_commentNum = Utils.findRequiredViewAsType(source, R.id.tv_item_videoList_commentNum, "field 'tv_item_videoList_commentNum'", TextView.class);
    target.vw_item_videoChildContent_cover = Utils.findRequiredViewAsType(source, R.id.vw_item_videoChildContent_cover, "field 'vw_item_videoChildContent_cover'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListHolder target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped first, so a later call finds null and throws.
    this.target = null;

    // Fields are cleared in the same order they were bound.
    target.tv_item_videoList_time = null;
    target.iv_item_videoList_more = null;
    target.tv_item_videoList_commentNum = null;
    target.vw_item_videoChildContent_cover = null;
    target.title = null;
    target.time = null;
  }
}
