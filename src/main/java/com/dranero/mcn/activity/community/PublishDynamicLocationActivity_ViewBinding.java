/*
 * Binds PublishDynamicLocationActivity's input field and list to views under a root, using the
 * window decor view when only the activity is given, and nulls both fields on unbind. Lookups
 * throw, naming the field, if a view is missing or of the wrong type.
 */
package com.dranero.mcn.activity.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class PublishDynamicLocationActivity_ViewBinding implements Unbinder {
  public PublishDynamicLocationActivity target;

  @UiThread
  public PublishDynamicLocationActivity_ViewBinding(PublishDynamicLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishDynamicLocationActivity_ViewBinding(PublishDynamicLocationActivity target,
      View source) {
    this.target = target;

    target.et_communityDynamicPublishLocation_input = Utils.findRequiredViewAsType(source, R.id.et_communityDynamicPublishLocation_input, "field 'et_communityDynamicPublishLocation_input'", EditText.class);
    target.rv_communityDynamicPublishLocation_container = Utils.findRequiredViewAsType(source, R.id.rv_communityDynamicPublishLocation_container, "field 'rv_communityDynamicPublishLocation_container'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishDynamicLocationActivity target = this.target;
    // target doubles as the bound flag: it is nulled before the fields, so a repeated unbind fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_communityDynamicPublishLocation_input = null;
    target.rv_communityDynamicPublishLocation_container = null;
  }
}
