/*
 * Butter Knife view binding for CommunityAttentionFragment. The constructor fills the fragment's
 * refresh layout, grid and no-data container from the inflated view by resource ID, and unbind
 * clears them again.
 */
package com.dranero.mcn.fragment.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;
import com.dranero.mcn.view.smartfefresh.SmartRefreshLayout;

public class CommunityAttentionFragment_ViewBinding implements Unbinder {
  public CommunityAttentionFragment target;

  @UiThread
  public CommunityAttentionFragment_ViewBinding(CommunityAttentionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the ID is missing or has the wrong type.
    // The quoted field name is used in that message.
    target.srl_act_community_attention = Utils.findRequiredViewAsType(source, R.id.srl_frag_community_attention, "field 'srl_act_community_attention'", SmartRefreshLayout.class);
    target.rv_act_community_attention = Utils.findRequiredViewAsType(source, R.id.rv_frag_community_attention, "field 'rv_act_community_attention'", RecyclerView.class);
    target.cl_frag_communityDynamic_noData = Utils.findRequiredViewAsType(source, R.id.cl_frag_communityDynamic_noData, "field 'cl_frag_communityDynamic_noData'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityAttentionFragment target = this.target;
    // Each binding can be cleared only once. A second unbind throws because target has already
    // been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl_act_community_attention = null;
    target.rv_act_community_attention = null;
    target.cl_frag_communityDynamic_noData = null;
  }
}
