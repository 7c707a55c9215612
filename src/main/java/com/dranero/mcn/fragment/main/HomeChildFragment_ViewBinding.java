/*
 * Binds three views of a HomeChildFragment's layout to its fields when constructed, and clears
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
import com.dranero.mcn.view.smartfefresh.SmartRefreshLayout;

public class HomeChildFragment_ViewBinding implements Unbinder {
   public HomeChildFragment target;

   @UiThread
   public HomeChildFragment_ViewBinding(HomeChildFragment target, View source) {
      this.target = target;

      target.rv_fragment_homeChild_content = Utils.findRequiredViewAsType(source, R.id.rv_fragment_homeChild_content, "field 'rv_fragment_homeChild_content'", RecyclerView.class);
      target.swp_frag_homeChildRefresh = Utils.findRequiredViewAsType(source, R.id.swp_frag_homeChildRefresh, "field 'swp_frag_homeChildRefresh'", SmartRefreshLayout.class);
      target.iv_home_loading_bg = Utils.findRequiredViewAsType(source, R.id.iv_home_loading_bg, "field 'iv_home_loading_bg'", ImageView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      HomeChildFragment target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      // The reference is cleared before the fields, so a repeat call fails at the check above.
      this.target = null;

      target.rv_fragment_homeChild_content = null;
      target.swp_frag_homeChildRefresh = null;
      target.iv_home_loading_bg = null;
   }
}
