/*
 * Butter Knife view binding for CommunityDetailRewardFragment. The constructor fills its list and
 * no-data text from the inflated view by resource ID, and unbind sets both fields back to null.
 */
package com.dranero.mcn.fragment.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class CommunityDetailRewardFragment_ViewBinding implements Unbinder {
  public CommunityDetailRewardFragment target;

  @UiThread
  public CommunityDetailRewardFragment_ViewBinding(CommunityDetailRewardFragment target,
      View source) {
    this.target = target;

    // A missing view or a view of the wrong type for either ID causes an exception that names the
    // field.
    target.rv_frag_communityDetail_list = Utils.findRequiredViewAsType(source, R.id.rv_frag_communityDetail_list, "field 'rv_frag_communityDetail_list'", RecyclerView.class);
    target.tv_frag_communityDetail_noData = Utils.findRequiredViewAsType(source, R.id.tv_frag_communityDetail_noData, "field 'tv_frag_communityDetail_noData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityDetailRewardFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_frag_communityDetail_list = null;
    target.tv_frag_communityDetail_noData = null;
  }
}
