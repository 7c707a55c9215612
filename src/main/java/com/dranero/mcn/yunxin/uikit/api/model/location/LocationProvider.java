/*
 * Pluggable location source; a fix is reported through Callback, with longitude before latitude.
 */
package com.dranero.mcn.yunxin.uikit.api.model.location;

import android.content.Context;

/**
 * 地理位置提供者
 */
public interface LocationProvider {

    interface Callback {
        void onSuccess(double longitude, double latitude, String address);
    }

    void requestLocation(Context context, Callback callback);
}
