/*
 * Click listener that closes the ad through its binder, stopping the countdown and hiding the
 * countdown views.
 */
package com.ixtario.ad.util;

import android.view.View;

import com.ixtario.ad.util.AdController.AdBinder;

public class CloseClickListener implements View.OnClickListener {

    private final AdBinder binder;

    public CloseClickListener(AdBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View view) {
        binder.close();
    }
}
