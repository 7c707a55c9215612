/*
 * Assigns the four text views of a WalletGoldHolder and clears them on unbind, which can run only
 * once.
 */
package com.dranero.mcn.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class WalletGoldHolder_ViewBinding implements Unbinder {
  public WalletGoldHolder target;

  @UiThread
  public WalletGoldHolder_ViewBinding(WalletGoldHolder target, View source) {
    this.target = target;

    // Every lookup is required and cast to TextView. A missing id or a different view class makes
    // construction fail, and the exception names the quoted field.
    target.wallet_gold_item_title = Utils.findRequiredViewAsType(source, R.id.wallet_gold_item_title, "field 'wallet_gold_item_title'", TextView.class);
    target.wallet_gold_item_time = Utils.findRequiredViewAsType(source, R.id.wallet_gold_item_time, "field 'wallet_gold_item_time'", TextView.class);
    target.wallet_gold_item_gold = Utils.findRequiredViewAsType(source, R.id.wallet_gold_item_gold, "field 'wallet_gold_item_gold'", TextView.class);
    target.wallet_gold_item_cause = Utils.findRequiredViewAsType(source, R.id.wallet_gold_item_cause, "field 'wallet_gold_item_cause'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletGoldHolder target = this.target;
    // A repeated unbind throws here, before any field changes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.wallet_gold_item_title = null;
    target.wallet_gold_item_time = null;
    target.wallet_gold_item_gold = null;
    target.wallet_gold_item_cause = null;
  }
}
