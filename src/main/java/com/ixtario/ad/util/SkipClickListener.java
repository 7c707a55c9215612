/*
 * Closes the ad through its binder when the skip text is tapped, the same as the close button.
 */
package com.ixtario.ad.util;

import android.view.View;

import com.ixtario.ad.util.AdController.AdBinder;

public class SkipClickListener implements View.OnClickListener {

    private final AdBinder binder;

    public SkipClickListener(AdBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View view) {
        binder.close();
    }
}
