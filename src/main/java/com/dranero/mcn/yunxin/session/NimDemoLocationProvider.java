/*
 * Answers a UIKit location request by starting a NimLocationManager, taking the first fix it
 * reports and then stopping it, so each request is one-shot.
 */
package com.dranero.mcn.yunxin.session;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.dranero.mcn.yunxin.location.helper.NimLocationManager;
import com.dranero.mcn.yunxin.uikit.api.model.location.LocationProvider;

/**
 * 给 UIKit 的地理位置提供者: 用高德定位一次
 */
public class NimDemoLocationProvider implements LocationProvider {

    @Override
    public void requestLocation(Context context, final Callback callback) {
        // A one-element array lets the listener reach the manager, which is created only after the
        // listener object exists.
        final NimLocationManager[] holder = new NimLocationManager[1];
        holder[0] = new NimLocationManager(context, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Stopped first so no later fix reaches the callback. The callback fires only for
                // a non-null fix with error code 0; otherwise the request ends silently.
                holder[0].stop();
                if (callback != null && location != null && location.getErrorCode() == 0) {
                    callback.onSuccess(location.getLongitude(), location.getLatitude(), location.getAddress());
                }
            }
        });
        holder[0].request();
    }
}
