/*
 * Binds the six header widgets of PublisherVideoDetailActivity.HeaderViewHolder to their views and
 * later releases them, as a ButterKnife Unbinder. The constructor looks up each view id under the
 * given source view and stores it in the matching holder field. unbind clears those fields along
 * with the held target, and it can succeed only once.
 */
package com.dranero.mcn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class PublisherVideoDetailActivity$HeaderViewHolder_ViewBinding implements Unbinder {
    public PublisherVideoDetailActivity.HeaderViewHolder target;

    @UiThread
    public PublisherVideoDetailActivity$HeaderViewHolder_ViewBinding(PublisherVideoDetailActivity.HeaderViewHolder target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if an id is missing under source or the view is not
        // of the given class, and the quoted string names the field in that error. The attention
        // button is bound as a TextView, so its layout view must be a TextView or a subclass of
        // it.
        target.iv_view_publisherVideoDetailHeader_icon = Utils.findRequiredViewAsType(source, R.id.iv_view_publisherVideoDetailHeader_icon, "field 'iv_view_publisherVideoDetailHeader_icon'", ImageView.class);
        target.tv_view_publisherVideoDetailHeader_name = Utils.findRequiredViewAsType(source, R.id.tv_view_publisherVideoDetailHeader_name, "field 'tv_view_publisherVideoDetailHeader_name'", TextView.class);
        target.tv_view_publisherVideoDetailHeader_tip = Utils.findRequiredViewAsType(source, R.id.tv_view_publisherVideoDetailHeader_tip, "field 'tv_view_publisherVideoDetailHeader_tip'", TextView.class);
        target.btn_view_publisherVideoDetailHeader_attention = Utils.findRequiredViewAsType(source, R.id.btn_view_publisherVideoDetailHeader_attention, "field 'btn_view_publisherVideoDetailHeader_attention'", TextView.class);
        target.tv_view_publisherVideoDetailHeader_fans = Utils.findRequiredViewAsType(source, R.id.tv_view_publisherVideoDetailHeader_fans, "field 'tv_view_publisherVideoDetailHeader_fans'", TextView.class);
        target.tv_view_publisherVideoDetailHeader_videoNum = Utils.findRequiredViewAsType(source, R.id.tv_view_publisherVideoDetailHeader_videoNum, "field 'tv_view_publisherVideoDetailHeader_videoNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublisherVideoDetailActivity.HeaderViewHolder target = this.target;
        // Because target is cleared first, a second unbind call fails here rather than nulling the
        // fields again. Once this method returns, every holder field is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_view_publisherVideoDetailHeader_icon = null;
        target.tv_view_publisherVideoDetailHeader_name = null;
        target.tv_view_publisherVideoDetailHeader_tip = null;
        target.btn_view_publisherVideoDetailHeader_attention = null;
        target.tv_view_publisherVideoDetailHeader_fans = null;
        target.tv_view_publisherVideoDetailHeader_videoNum = null;
    }
}
