/*
 * Connects the four view fields of CommunityLocationFragment to the views with matching ids in an
 * inflated layout, and sets them back to null on unbind. The fragment must not use them after
 * unbinding.
 */
package com.dranero.mcn.fragment.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;
import com.dranero.mcn.view.smartfefresh.SmartRefreshLayout;

public class CommunityLocationFragment_ViewBinding implements Unbinder {
    public CommunityLocationFragment target;

    @UiThread
    public CommunityLocationFragment_ViewBinding(CommunityLocationFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field in the message, if the id is missing from the
        // source view or the view cannot be cast to the given type.
        target.srl_act_community_location = Utils.findRequiredViewAsType(source, R.id.srl_frag_community_location, "field 'srl_act_community_location'", SmartRefreshLayout.class);
        target.rv_act_community_location = Utils.findRequiredViewAsType(source, R.id.rv_frag_community_location, "field 'rv_act_community_location'", RecyclerView.class);
        target.cl_frag_communityLocationDynamic_noData = Utils.findRequiredViewAsType(source, R.id.cl_frag_communityLocationDynamic_noData, "field 'cl_frag_communityLocationDynamic_noData'", ViewGroup.class);
        target.ll_view_communityDynamicTag = Utils.findRequiredViewAsType(source, R.id.ll_view_communityDynamicTag, "field 'll_view_communityDynamicTag'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunityLocationFragment target = this.target;
        // A second unbind throws, because target was cleared by the first. Subclasses that
        // override unbind must call this version, as @CallSuper requires.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.srl_act_community_location = null;
        target.rv_act_community_location = null;
        target.cl_frag_communityLocationDynamic_noData = null;
        target.ll_view_communityDynamicTag = null;
    }
}
