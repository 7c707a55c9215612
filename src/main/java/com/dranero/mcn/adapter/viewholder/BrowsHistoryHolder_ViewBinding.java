/*
 * Fills and clears the two view fields of a BrowsHistoryHolder. The constructor resolves each id
 * under the row's root view, and unbind drops the references by nulling them, after which this
 * binding object cannot be used again.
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

public class BrowsHistoryHolder_ViewBinding implements Unbinder {
  public BrowsHistoryHolder target;

  @UiThread
  public BrowsHistoryHolder_ViewBinding(BrowsHistoryHolder target, View source) {
    this.target = target;

    target.iv_item_browsHistory_shot = Utils.findRequiredViewAsType(source, R.id.iv_item_browsHistory_shot, "field 'iv_item_browsHistory_shot'", ImageView.class);
    target.tv_item_browsHistory_title = Utils.findRequiredViewAsType(source, R.id.tv_item_browsHistory_title, "field 'tv_item_browsHistory_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowsHistoryHolder target = this.target;
    // A second unbind throws, because the first call already set target to null; each binding can
    // be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_item_browsHistory_shot = null;
    target.tv_item_browsHistory_title = null;
  }
}
