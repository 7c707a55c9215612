/*
 * Looks up the RecyclerView of PublishDynamicScopeActivity by id and assigns it to the activity's
 * field, and clears it again on unbind. The one-argument constructor searches the activity
 * window's decor view, so the content view must already be set. The lookup throws if the id is
 * missing or the view has another type.
 */
package com.dranero.mcn.activity.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class PublishDynamicScopeActivity_ViewBinding implements Unbinder {
  public PublishDynamicScopeActivity target;

  @UiThread
  public PublishDynamicScopeActivity_ViewBinding(PublishDynamicScopeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishDynamicScopeActivity_ViewBinding(PublishDynamicScopeActivity target, View source) {
    this.target = target;

    target.rv_act_communityDynamicPublish_container = Utils.findRequiredViewAsType(source, R.id.rv_act_communityDynamicPublish_container, "field 'rv_act_communityDynamicPublish_container'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishDynamicScopeActivity target = this.target;
    // target is nulled before the field is cleared, so a second unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_act_communityDynamicPublish_container = null;
  }
}
