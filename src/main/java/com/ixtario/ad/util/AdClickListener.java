/*
 * Forwards a click on an ad view to the binder's current ad data and then tells the load listener;
 * clicks before any data is set do nothing.
 */
package com.ixtario.ad.util;

import android.view.View;

import com.ixtario.ad.util.AdController.AdBinder;

public class AdClickListener implements View.OnClickListener {

    private final AdBinder binder;

    public AdClickListener(AdBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View view) {
        if (binder.getAdData() != null) {
            binder.getAdData().onAdClick(view, view.getContext(), binder.getSlotId());
            binder.getListener().onAdClicked();
        }
    }
}
