/*
 * Binds three views of a VideoChildFragment's layout to its fields when constructed, and clears
 * them on unbind. The constructor looks up each id in the given source view and fails if a view is
 * missing or has the wrong type. unbind may run only once, because it drops the target reference
 * and a second call throws.
 */
package com.dranero.mcn.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;

public class VideoChildFragment_ViewBinding implements Unbinder {
   public VideoChildFragment target;

   @UiThread
   public VideoChildFragment_ViewBinding(VideoChildFragment target, View source) {
      this.target = target;

      target.swipe_target = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipe_target'", RecyclerView.class);
      target.swp_frag_videoChildRefresh = Utils.findRequiredViewAsType(source, R.id.swp_frag_videoChildRefresh, "field 'swp_frag_videoChildRefresh'", SwipeToLoadLayout.class);
      target.video_list_loading_bg = Utils.findRequiredViewAsType(source, R.id.video_list_loading_bg, "field 'video_list_loading_bg'", ImageView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      VideoChildFragment target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      // The reference is cleared before the fields, so a repeat call fails at the check above.
      this.target = null;

      target.swipe_target = null;
      target.swp_frag_videoChildRefresh = null;
      target.video_list_loading_bg = null;
   }
}
