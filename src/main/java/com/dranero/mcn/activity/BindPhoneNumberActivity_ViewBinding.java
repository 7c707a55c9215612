/*
 * Binds the phone-entry screen's input field, tip text and next button onto
 * BindPhoneNumberActivity's public fields. They are looked up under the activity window's decor
 * view or under a supplied root. unbind nulls those three fields and drops the target, so calling
 * it twice throws IllegalStateException.
 */
package com.dranero.mcn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.dranero.mcn.R;

public class BindPhoneNumberActivity_ViewBinding implements Unbinder {
  public BindPhoneNumberActivity target;

  @UiThread
  public BindPhoneNumberActivity_ViewBinding(BindPhoneNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneNumberActivity_ViewBinding(BindPhoneNumberActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup fail during construction rather
    // than at first use.
    target.et_act_bindPhoneNumber_phone = Utils.findRequiredViewAsType(source, R.id.et_act_bindPhoneNumber_phone, "field 'et_act_bindPhoneNumber_phone'", EditText.class);
    target.tv_act_bindPhoneNumber_phoneTip = Utils.findRequiredViewAsType(source, R.id.tv_act_bindPhoneNumber_phoneTip, "field 'tv_act_bindPhoneNumber_phoneTip'", TextView.class);
    target.stv_act_bindPhoneNumber_next = Utils.findRequiredViewAsType(source, R.id.stv_act_bindPhoneNumber_next, "field 'stv_act_bindPhoneNumber_next'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_act_bindPhoneNumber_phone = null;
    target.tv_act_bindPhoneNumber_phoneTip = null;
    target.stv_act_bindPhoneNumber_next = null;
  }
}
