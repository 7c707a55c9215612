/*
 * Fills the nine view fields of a NewsCommentHolder from a row view, and clears them again later.
 * The constructor looks up each id under source and assigns the result to the matching holder
 * field. unbind nulls the same fields and drops the holder reference, so it can run only once for
 * each binding.
 */
package com.dranero.mcn.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class NewsCommentHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get written. It becomes null once unbind has run, and that null is how a
   * second unbind is detected.
   */
  public NewsCommentHolder target;

  @UiThread
  public NewsCommentHolder_ViewBinding(NewsCommentHolder target, View source) {
    this.target = target;

    // Each lookup is required. If the id is missing under source, findRequiredViewAsType throws an
    // IllegalStateException that names the quoted field. If the view has a different class, the
    // cast fails. So the row layout must contain all nine ids with matching types.
    target.iv_item_homeChildNews_userIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_homeChildNews_userIcon, "field 'iv_item_homeChildNews_userIcon'", ImageView.class);
    target.tv_item_homeChildNews_userName = Utils.findRequiredViewAsType(source, R.id.tv_item_homeChildNews_userName, "field 'tv_item_homeChildNews_userName'", TextView.class);
    target.iv_user_level = Utils.findRequiredViewAsType(source, R.id.iv_user_level, "field 'iv_user_level'", ImageView.class);
    target.tv_item_homeChildNews_time = Utils.findRequiredViewAsType(source, R.id.tv_item_homeChildNews_time, "field 'tv_item_homeChildNews_time'", TextView.class);
    target.iv_item_homeChildNews_like = Utils.findRequiredViewAsType(source, R.id.iv_item_homeChildNews_like, "field 'iv_item_homeChildNews_like'", ImageView.class);
    target.tv_item_homeChildNews_commentApproveNum = Utils.findRequiredViewAsType(source, R.id.tv_item_homeChildNews_commentApproveNum, "field 'tv_item_homeChildNews_commentApproveNum'", TextView.class);
    target.tv_item_homeChildNews_commentContent = Utils.findRequiredViewAsType(source, R.id.tv_item_homeChildNews_commentContent, "field 'tv_item_homeChildNews_commentContent'", TextView.class);
    target.tv_item_homeChildNews_nocomment = Utils.findRequiredViewAsType(source, R.id.tv_item_homeChildNews_nocomment, "field 'tv_item_homeChildNews_nocomment'", TextView.class);
    // The comment container is typed only as ViewGroup, so any layout class satisfies this lookup.
    target.ll_item_homeChildNews_comment = Utils.findRequiredViewAsType(source, R.id.ll_item_homeChildNews_comment, "field 'll_item_homeChildNews_comment'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsCommentHolder target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so even this call leaves the binding
    // unable to reach the holder again.
    this.target = null;

    target.iv_item_homeChildNews_userIcon = null;
    target.tv_item_homeChildNews_userName = null;
    target.iv_user_level = null;
    target.tv_item_homeChildNews_time = null;
    target.iv_item_homeChildNews_like = null;
    target.tv_item_homeChildNews_commentApproveNum = null;
    target.tv_item_homeChildNews_commentContent = null;
    target.tv_item_homeChildNews_nocomment = null;
    target.ll_item_homeChildNews_comment = null;
  }
}
