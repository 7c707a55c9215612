/*
 * Binds the reply screen's refresh layout and reply list from the activity's decor view with
 * ButterKnife, failing with an exception if either id is missing or has the wrong type. unbind
 * nulls both fields once and throws on a second call.
 */
package com.dranero.mcn.activity.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;
import com.dranero.mcn.view.smartfefresh.SmartRefreshLayout;

public class DetailReplyCommentActivity_ViewBinding implements Unbinder {
  public DetailReplyCommentActivity target;

  @UiThread
  public DetailReplyCommentActivity_ViewBinding(DetailReplyCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailReplyCommentActivity_ViewBinding(DetailReplyCommentActivity target, View source) {
    this.target = target;

    target.srl_act_communityDynamicDetailCommentReply_refresh = Utils.findRequiredViewAsType(source, R.id.srl_act_communityDynamicDetailCommentReply_refresh, "field 'srl_act_communityDynamicDetailCommentReply_refresh'", SmartRefreshLayout.class);
    // This field is filled from the view whose id is
    // rv_act_communityDynamicDetailCommentReply_list; the field name and the id name differ.
    target.rv_act_communityDynamicDetailMoreComment_list = Utils.findRequiredViewAsType(source, R.id.rv_act_communityDynamicDetailCommentReply_list, "field 'rv_act_communityDynamicDetailMoreComment_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailReplyCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.srl_act_communityDynamicDetailCommentReply_refresh = null;
    target.rv_act_communityDynamicDetailMoreComment_list = null;
  }
}
