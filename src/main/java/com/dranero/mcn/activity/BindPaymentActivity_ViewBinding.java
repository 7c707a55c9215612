/*
 * Connects BindPaymentActivity's view fields to layout views and later releases them. The
 * constructor looks up each required view by id under the given root, which defaults to the
 * window's decor view, and assigns it to the matching field with its type checked. unbind nulls
 * the same eight fields and may be called only once.
 */
package com.dranero.mcn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class BindPaymentActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null means the bindings are already cleared.
     */
    public BindPaymentActivity target;

    @UiThread
    public BindPaymentActivity_ViewBinding(BindPaymentActivity target) {
        // The layout must already be set on the window, since every lookup below is required.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindPaymentActivity_ViewBinding(BindPaymentActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has
        // another type.
        target.bind_wechat_layout = Utils.findRequiredViewAsType(source, R.id.bind_wechat_layout, "field 'bind_wechat_layout'", LinearLayout.class);
        target.bind_wechat = Utils.findRequiredViewAsType(source, R.id.bind_wechat, "field 'bind_wechat'", TextView.class);
        target.bind_id_no = Utils.findRequiredViewAsType(source, R.id.bind_id_no, "field 'bind_id_no'", EditText.class);
        target.bind_real_name = Utils.findRequiredViewAsType(source, R.id.bind_real_name, "field 'bind_real_name'", EditText.class);
        target.bind_now = Utils.findRequiredViewAsType(source, R.id.bind_now, "field 'bind_now'", TextView.class);
        target.tips = Utils.findRequiredViewAsType(source, R.id.bind_wechat_tips, "field 'tips'", TextView.class);
        target.privacy_text = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacy_text'", TextView.class);
        target.checkbox_user_agree = Utils.findRequiredViewAsType(source, R.id.checkbox_user_agree, "field 'checkbox_user_agree'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindPaymentActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every view reference that the constructor set, so the activity no longer points
        // to those views.
        target.bind_wechat_layout = null;
        target.bind_wechat = null;
        target.bind_id_no = null;
        target.bind_real_name = null;
        target.bind_now = null;
        target.tips = null;
        target.privacy_text = null;
        target.checkbox_user_agree = null;
    }
}
