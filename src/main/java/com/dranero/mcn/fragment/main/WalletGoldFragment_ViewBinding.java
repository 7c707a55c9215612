/*
 * Binds the RecyclerView with id swipe_target to a WalletGoldFragment's field, and clears it on
 * unbind. unbind may run only once, because it drops the target reference and a second call
 * throws.
 */
package com.dranero.mcn.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class WalletGoldFragment_ViewBinding implements Unbinder {
   public WalletGoldFragment target;

   @UiThread
   public WalletGoldFragment_ViewBinding(WalletGoldFragment target, View source) {
      this.target = target;

      // Fails if the layout has no such view or the view is not a RecyclerView.
      target.swipe_target = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipe_target'", RecyclerView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      WalletGoldFragment target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      this.target = null;

      target.swipe_target = null;
   }
}
