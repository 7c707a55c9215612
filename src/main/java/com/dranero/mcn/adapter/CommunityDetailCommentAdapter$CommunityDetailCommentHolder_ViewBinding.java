/*
 * Ties the comment row holder's public view fields to views in a row layout, and clears them
 * again. The constructor looks up each of the twelve ids under source and stores each view in the
 * matching field of target. unbind nulls those same fields and the stored target. The constructor
 * must run before any field is read, and unbind may run only once after it.
 */
package com.dranero.mcn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ButterKnife's Unbinder, so the holder's bind call returns this object and callers can
 * release the row's views through unbind.
 */
public class CommunityDetailCommentAdapter$CommunityDetailCommentHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  public CommunityDetailCommentAdapter.CommunityDetailCommentHolder target;

  /**
   * Each lookup searches source, the row's root view, by id. findRequiredViewAsType throws
   * IllegalStateException naming the quoted field when the id is absent or the view is of another
   * class. So a layout change that drops or retypes a view fails here, not later with a null
   * field.
   */
  @UiThread
  public CommunityDetailCommentAdapter$CommunityDetailCommentHolder_ViewBinding(CommunityDetailCommentAdapter.CommunityDetailCommentHolder target,
      View source) {
    this.target = target;

    target.iv_item_communityDynamicDetail_commentUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_communityDynamicDetail_commentUserIcon, "field 'iv_item_communityDynamicDetail_commentUserIcon'", CircleImageView.class);
    target.tv_item_communityDynamicDetail_commentUseName = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamicDetail_commentUseName, "field 'tv_item_communityDynamicDetail_commentUseName'", TextView.class);
    target.tv_item_communityDynamicDetail_commentTime = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamicDetail_commentTime, "field 'tv_item_communityDynamicDetail_commentTime'", TextView.class);
    target.iv_item_communityDynamicDetail_commentReport = Utils.findRequiredViewAsType(source, R.id.iv_item_communityDynamicDetail_commentReport, "field 'iv_item_communityDynamicDetail_commentReport'", ImageView.class);
    target.ll_item_communityDynamicDetail_commentReplyContainer = Utils.findRequiredViewAsType(source, R.id.ll_item_communityDynamicDetail_commentReplyContainer, "field 'll_item_communityDynamicDetail_commentReplyContainer'", LinearLayout.class);
    target.tv_item_communityDynamicDetail_commentReply1 = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamicDetail_commentReply1, "field 'tv_item_communityDynamicDetail_commentReply1'", TextView.class);
    target.tv_item_communityDynamicDetail_commentReply2 = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamicDetail_commentReply2, "field 'tv_item_communityDynamicDetail_commentReply2'", TextView.class);
    target.tv_item_communityDynamicDetail_commentReplyNum = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamicDetail_commentReplyNum, "field 'tv_item_communityDynamicDetail_commentReplyNum'", TextView.class);
    target.tv_item_communityDynamicDetail_commentConent = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamicDetail_commentConent, "field 'tv_item_communityDynamicDetail_commentConent'", TextView.class);
    target.cb_item_communityDynamicDetail_commentApproveNum = Utils.findRequiredViewAsType(source, R.id.cb_item_communityDynamicDetail_commentApproveNum, "field 'cb_item_communityDynamicDetail_commentApproveNum'", CheckBox.class);
    target.cb_item_communityDynamicDetail_commentApproveImg = Utils.findRequiredViewAsType(source, R.id.cb_item_communityDynamicDetail_commentApproveImg, "field 'cb_item_communityDynamicDetail_commentApproveImg'", CheckBox.class);
    // This view is only typed as ViewGroup, so any group view with this id passes the lookup.
    target.ll_item_communityDynamicDetail_commentApproveLayout = Utils.findRequiredViewAsType(source, R.id.ll_item_communityDynamicDetail_commentApproveLayout, "field 'll_item_communityDynamicDetail_commentApproveLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityDetailCommentAdapter.CommunityDetailCommentHolder target = this.target;
    // A second call fails loudly instead of silently nulling the fields of a holder that was
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    // From here on, any code that reads these holder fields gets null.
    target.iv_item_communityDynamicDetail_commentUserIcon = null;
    target.tv_item_communityDynamicDetail_commentUseName = null;
    target.tv_item_communityDynamicDetail_commentTime = null;
    target.iv_item_communityDynamicDetail_commentReport = null;
    target.ll_item_communityDynamicDetail_commentReplyContainer = null;
    target.tv_item_communityDynamicDetail_commentReply1 = null;
    target.tv_item_communityDynamicDetail_commentReply2 = null;
    target.tv_item_communityDynamicDetail_commentReplyNum = null;
    target.tv_item_communityDynamicDetail_commentConent = null;
    target.cb_item_communityDynamicDetail_commentApproveNum = null;
    target.cb_item_communityDynamicDetail_commentApproveImg = null;
    target.ll_item_communityDynamicDetail_commentApproveLayout = null;
  }
}
