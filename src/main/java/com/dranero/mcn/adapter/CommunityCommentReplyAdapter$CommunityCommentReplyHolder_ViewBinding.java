/*
 * Binds the nine views of one comment-reply row onto a CommunityCommentReplyHolder and clears them
 * again. The constructor runs from ButterKnife.bind in the holder's constructor, resolving each id
 * inside source and checking its class. unbind nulls the same nine fields and may run only once.
 */
package com.dranero.mcn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommunityCommentReplyAdapter$CommunityCommentReplyHolder_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind clears the holder that was bound; null once unbind has run.
   */
  public CommunityCommentReplyAdapter.CommunityCommentReplyHolder target;

  @UiThread
  public CommunityCommentReplyAdapter$CommunityCommentReplyHolder_ViewBinding(CommunityCommentReplyAdapter.CommunityCommentReplyHolder target,
                                                                              View source) {
    this.target = target;

    // The avatar must be a CircleImageView from the hdodenhof library in the item layout, or the
    // lookup throws.
    target.iv_item_communityDynamicDetailReply_userIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_communityDynamicDetailReply_userIcon, "field 'iv_item_communityDynamicDetailReply_userIcon'", CircleImageView.class);
    target.tv_item_communityDynamicDetailReply_useName = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamicDetailReply_useName, "field 'tv_item_communityDynamicDetailReply_useName'", TextView.class);
    target.tv_item_communityDynamicDetailReply_replyTime = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamicDetailReply_replyTime, "field 'tv_item_communityDynamicDetailReply_replyTime'", TextView.class);
    target.tv_item_communityDynamicDetailReply_content = Utils.findRequiredViewAsType(source, R.id.tv_item_communityDynamicDetailReply_content, "field 'tv_item_communityDynamicDetailReply_content'", TextView.class);
    // The root and the approve layout are checked only as ViewGroup, so the layout may use any
    // container type for them.
    target.cl_item_communityDynamicDetailReply_root = Utils.findRequiredViewAsType(source, R.id.cl_item_communityDynamicDetailReply_root, "field 'cl_item_communityDynamicDetailReply_root'", ViewGroup.class);
    target.ll_item_communityDynamicDetailReply_commentApproveLayout = Utils.findRequiredViewAsType(source, R.id.ll_item_communityDynamicDetailReply_commentApproveLayout, "field 'll_item_communityDynamicDetailReply_commentApproveLayout'", ViewGroup.class);
    target.iv_item_communityDynamicDetailReply_commentReport = Utils.findRequiredViewAsType(source, R.id.iv_item_communityDynamicDetailReply_commentReport, "field 'iv_item_communityDynamicDetailReply_commentReport'", ImageView.class);
    // Both praise checkboxes are required; the adapter's click handler looks them up again inside
    // the approve layout by these ids.
    target.cb_item_communityDynamicDetailReply_commentApproveNum = Utils.findRequiredViewAsType(source, R.id.cb_item_communityDynamicDetailReply_commentApproveNum, "field 'cb_item_communityDynamicDetailReply_commentApproveNum'", CheckBox.class);
    target.cb_item_communityDynamicDetailReply_commentApproveImg = Utils.findRequiredViewAsType(source, R.id.cb_item_communityDynamicDetailReply_commentApproveImg, "field 'cb_item_communityDynamicDetailReply_commentApproveImg'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityCommentReplyAdapter.CommunityCommentReplyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any further unbind fails the check above with
    // IllegalStateException.
    this.target = null;

    // Nulling the holder's fields drops its references to the row's views; the holder is not
    // otherwise changed.
    target.iv_item_communityDynamicDetailReply_userIcon = null;
    target.tv_item_communityDynamicDetailReply_useName = null;
    target.tv_item_communityDynamicDetailReply_replyTime = null;
    target.tv_item_communityDynamicDetailReply_content = null;
    target.cl_item_communityDynamicDetailReply_root = null;
    target.ll_item_communityDynamicDetailReply_commentApproveLayout = null;
    target.iv_item_communityDynamicDetailReply_commentReport = null;
    target.cb_item_communityDynamicDetailReply_commentApproveNum = null;
    target.cb_item_communityDynamicDetailReply_commentApproveImg = null;
  }
}
