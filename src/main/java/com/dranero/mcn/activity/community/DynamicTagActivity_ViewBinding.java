/*
 * Binds the tag screen's refresh layout, post list and empty-state group from the activity's decor
 * view through ButterKnife, and each lookup fails with an exception when the id is absent or of
 * another type. unbind nulls the three fields and throws if it is called a second time.
 */
package com.dranero.mcn.activity.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;
import com.dranero.mcn.view.smartfefresh.SmartRefreshLayout;

public class DynamicTagActivity_ViewBinding implements Unbinder {
  public DynamicTagActivity target;

  @UiThread
  public DynamicTagActivity_ViewBinding(DynamicTagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicTagActivity_ViewBinding(DynamicTagActivity activity, View source) {
    this.target = activity;

    activity.srl_act_communityDynamic_refresh = Utils.findRequiredViewAsType(source, R.id.srl_act_communityDynamic_refresh, "field 'srl_act_communityDynamic_refresh'", SmartRefreshLayout.class);
    activity.rv_act_communityDynamic_list = Utils.findRequiredViewAsType(source, R.id.rv_act_communityDynamic_list, "field 'rv_act_communityDynamic_list'", RecyclerView.class);
    // The empty-state view only has to be some ViewGroup, so its concrete layout class can change
    // without touching this binding.
    activity.cl_frag_communityTagDynamic_noData = Utils.findRequiredViewAsType(source, R.id.cl_frag_communityTagDynamic_noData, "field 'cl_frag_communityTagDynamic_noData'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl_act_communityDynamic_refresh = null;
    target.rv_act_communityDynamic_list = null;
    target.cl_frag_communityTagDynamic_noData = null;
  }
}
