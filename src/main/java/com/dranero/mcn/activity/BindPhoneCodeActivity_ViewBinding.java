/*
 * Binds the four views of the phone-code screen onto its activity's public fields and clears them
 * again. The one-argument constructor looks them up under the activity window's decor view, and
 * the two-argument constructor does the lookups against any given root. unbind nulls the same
 * fields in one pass, and a second unbind throws.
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

public class BindPhoneCodeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  public BindPhoneCodeActivity target;

  @UiThread
  public BindPhoneCodeActivity_ViewBinding(BindPhoneCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneCodeActivity_ViewBinding(BindPhoneCodeActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent under the source view or the view is not of
    // the stated class.
    target.tv_act_bindPhoneAuthCode_phone = Utils.findRequiredViewAsType(source, R.id.tv_act_bindPhoneAuthCode_phone, "field 'tv_act_bindPhoneAuthCode_phone'", TextView.class);
    target.et_act_bindPhoneAuthCode_input = Utils.findRequiredViewAsType(source, R.id.et_act_bindPhoneAuthCode_input, "field 'et_act_bindPhoneAuthCode_input'", EditText.class);
    target.stv_act_bindPhoneAuthCode_timer = Utils.findRequiredViewAsType(source, R.id.stv_act_bindPhoneAuthCode_timer, "field 'stv_act_bindPhoneAuthCode_timer'", SuperTextView.class);
    target.stv_act_bindPhoneAuthCode_next = Utils.findRequiredViewAsType(source, R.id.stv_act_bindPhoneAuthCode_next, "field 'stv_act_bindPhoneAuthCode_next'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_act_bindPhoneAuthCode_phone = null;
    target.et_act_bindPhoneAuthCode_input = null;
    target.stv_act_bindPhoneAuthCode_timer = null;
    target.stv_act_bindPhoneAuthCode_next = null;
  }
}
