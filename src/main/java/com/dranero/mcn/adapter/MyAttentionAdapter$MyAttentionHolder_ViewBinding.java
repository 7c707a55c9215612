/*
 * Binds and releases the three views of one MyAttentionHolder. The constructor looks up each view
 * by id in the row view and assigns it to the holder; ButterKnife throws if a view is missing or
 * has another type. unbind clears those fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.dranero.mcn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class MyAttentionAdapter$MyAttentionHolder_ViewBinding implements Unbinder {
  public MyAttentionAdapter.MyAttentionHolder target;

  @UiThread
  public MyAttentionAdapter$MyAttentionHolder_ViewBinding(MyAttentionAdapter.MyAttentionHolder target,
      View source) {
    this.target = target;

    target.tv_item_myAttention_title = Utils.findRequiredViewAsType(source, R.id.tv_item_myAttention_title, "field 'tv_item_myAttention_title'", TextView.class);
    target.tv_item_myAttention_msg = Utils.findRequiredViewAsType(source, R.id.tv_item_myAttention_msg, "field 'tv_item_myAttention_msg'", TextView.class);
    target.iv_item_myAttention_icon = Utils.findRequiredViewAsType(source, R.id.iv_item_myAttention_icon, "field 'iv_item_myAttention_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAttentionAdapter.MyAttentionHolder target = this.target;
    // The check relies on target being set to null just below, which marks this binding as already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_item_myAttention_title = null;
    target.tv_item_myAttention_msg = null;
    target.iv_item_myAttention_icon = null;
  }
}
