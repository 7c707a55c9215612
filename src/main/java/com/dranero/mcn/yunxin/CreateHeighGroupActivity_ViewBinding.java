/*
 * Fills the annotated view fields of CreateHeighGroupActivity from a view tree and clears them on
 * unbind. The one-argument constructor uses the activity's decor view as the root. Each lookup
 * goes through Utils.findRequiredView or findRequiredViewAsType, and the quoted field name
 * identifies the field when an id cannot be bound. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.dranero.mcn.yunxin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class CreateHeighGroupActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  public CreateHeighGroupActivity target;

  @UiThread
  public CreateHeighGroupActivity_ViewBinding(CreateHeighGroupActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateHeighGroupActivity_ViewBinding(CreateHeighGroupActivity target, View source) {
    this.target = target;

    target.create_group_layout = Utils.findRequiredViewAsType(source, R.id.create_group_layout, "field 'create_group_layout'", ViewGroup.class);
    target.create_group_limit_layout = Utils.findRequiredViewAsType(source, R.id.create_group_limit_layout, "field 'create_group_limit_layout'", ViewGroup.class);
    target.create_group_limit_reason = Utils.findRequiredViewAsType(source, R.id.create_group_limit_reason, "field 'create_group_limit_reason'", TextView.class);
    // The invite and complete views need only click handling, so they are looked up as plain Views
    // without a type check.
    target.create_group_invite = Utils.findRequiredView(source, R.id.create_group_invite, "field 'create_group_invite'");
    target.create_group_name = Utils.findRequiredViewAsType(source, R.id.create_group_name, "field 'create_group_name'", EditText.class);
    target.create_group_complete = Utils.findRequiredView(source, R.id.create_group_complete, "field 'create_group_complete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateHeighGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the binding no longer refers to the activity even
    // though the local copy is still in use.
    this.target = null;

    // Nulling each field releases the activity's references to the views that were bound.
    target.create_group_layout = null;
    target.create_group_limit_layout = null;
    target.create_group_limit_reason = null;
    target.create_group_invite = null;
    target.create_group_name = null;
    target.create_group_complete = null;
  }
}
