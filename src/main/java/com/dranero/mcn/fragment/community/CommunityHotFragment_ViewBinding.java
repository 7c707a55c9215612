/*
 * Connects the three view fields of CommunityHotFragment to the views with matching ids in an
 * inflated layout, and sets them back to null on unbind.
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

public class CommunityHotFragment_ViewBinding implements Unbinder {
    public CommunityHotFragment target;

    @UiThread
    public CommunityHotFragment_ViewBinding(CommunityHotFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has a different
        // type, so layout changes must keep these ids and types.
        target.srl_act_community_hot = Utils.findRequiredViewAsType(source, R.id.srl_frag_community_hot, "field 'srl_act_community_hot'", SmartRefreshLayout.class);
        target.rv_act_community_hot = Utils.findRequiredViewAsType(source, R.id.rv_frag_community_hot, "field 'rv_act_community_hot'", RecyclerView.class);
        target.cl_frag_communityHotDynamic_noData = Utils.findRequiredViewAsType(source, R.id.cl_frag_communityHotDynamic_noData, "field 'cl_frag_communityHotDynamic_noData'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunityHotFragment target = this.target;
        // unbind may run only once per binding; a second call throws because target was cleared by
        // the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.srl_act_community_hot = null;
        target.rv_act_community_hot = null;
        target.cl_frag_communityHotDynamic_noData = null;
    }
}
