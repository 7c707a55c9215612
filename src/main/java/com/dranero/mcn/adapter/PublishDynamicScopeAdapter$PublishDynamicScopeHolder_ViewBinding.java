/*
 * Wires the three view fields of a PublishDynamicScopeHolder to their views in the row, and clears
 * them again. The constructor looks up each id in the source view and casts it to the expected
 * type, failing if a view is missing or has the wrong type. unbind may run only once; after it,
 * all three of the holder's fields are null.
 */
package com.dranero.mcn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class PublishDynamicScopeAdapter$PublishDynamicScopeHolder_ViewBinding implements Unbinder {
  public PublishDynamicScopeAdapter.PublishDynamicScopeHolder target;

  @UiThread
  public PublishDynamicScopeAdapter$PublishDynamicScopeHolder_ViewBinding(
      PublishDynamicScopeAdapter.PublishDynamicScopeHolder target, View source) {
    this.target = target;

    target.iv_item_communityDynamicPublish_icon = Utils.findRequiredViewAsType(source, R.id.iv_item_communityDynamicPublish_icon, "field 'iv_item_communityDynamicPublish_icon'", ImageView.class);
    target.tv_item_communityDynamicPublish_name = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamicPublish_name, "field 'tv_item_communityDynamicPublish_name'", TextView.class);
    target.cb_item_communityDynamicPublish_check = Utils.findRequiredViewAsType(source, R.id.cb_item_communityDynamicPublish_check, "field 'cb_item_communityDynamicPublish_check'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishDynamicScopeAdapter.PublishDynamicScopeHolder target = this.target;
    // A second call finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // holder alive.
    this.target = null;

    target.iv_item_communityDynamicPublish_icon = null;
    target.tv_item_communityDynamicPublish_name = null;
    target.cb_item_communityDynamicPublish_check = null;
  }
}
