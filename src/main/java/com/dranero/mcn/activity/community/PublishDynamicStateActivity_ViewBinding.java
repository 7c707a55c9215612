/*
 * Looks up the five views of PublishDynamicStateActivity by id and assigns them to its public
 * fields, then clears them on unbind. The one-argument constructor searches the activity window's
 * decor view, so it must run after the content view is set. Each lookup throws if the id is absent
 * or the view has another type, and the description string names the failing field in the message.
 * unbind nulls target first, so a repeat call fails with IllegalStateException, and then it nulls
 * every field.
 */
package com.dranero.mcn.activity.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class PublishDynamicStateActivity_ViewBinding implements Unbinder {
  public PublishDynamicStateActivity target;

  @UiThread
  public PublishDynamicStateActivity_ViewBinding(PublishDynamicStateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishDynamicStateActivity_ViewBinding(PublishDynamicStateActivity target, View source) {
    this.target = target;

    // The lookups run in field order, and the first missing view stops the constructor. Fields
    // assigned before that point stay set.
    target.rv_act_publishDynamicState_tag = Utils.findRequiredViewAsType(source, R.id.rv_act_publishDynamicState_tag, "field 'rv_act_publishDynamicState_tag'", RecyclerView.class);
    target.et_act_publishDynamicState_content = Utils.findRequiredViewAsType(source, R.id.et_act_publishDynamicState_content, "field 'et_act_publishDynamicState_content'", EditText.class);
    target.rv_act_publishDynamicState_imgs = Utils.findRequiredViewAsType(source, R.id.rv_act_publishDynamicState_imgs, "field 'rv_act_publishDynamicState_imgs'", RecyclerView.class);
    target.tv_act_publishDynamicState_share = Utils.findRequiredViewAsType(source, R.id.tv_act_publishDynamicState_share, "field 'tv_act_publishDynamicState_share'", TextView.class);
    target.tv_act_publishDynamicState_location = Utils.findRequiredViewAsType(source, R.id.tv_act_publishDynamicState_location, "field 'tv_act_publishDynamicState_location'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishDynamicStateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, and any later access to them throws
    // NullPointerException.
    target.rv_act_publishDynamicState_tag = null;
    target.et_act_publishDynamicState_content = null;
    target.rv_act_publishDynamicState_imgs = null;
    target.tv_act_publishDynamicState_share = null;
    target.tv_act_publishDynamicState_location = null;
  }
}
