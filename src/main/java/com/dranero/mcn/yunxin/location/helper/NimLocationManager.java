/*
 * Wraps two AMap location clients with separate lifetimes. The one-shot client is created on the
 * first request and reused afterwards. It reports to this object, which forwards results to the
 * listener given at construction, and stop releases it. The continuous client is rebuilt on every
 * requestLocationAlways call and reports straight to the listener passed there; stopAlways
 * releases it. Callers must call both stop methods when done, since neither runs automatically.
 */
package com.dranero.mcn.yunxin.location.helper;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位: request() 定位一次交给构造时的监听; requestLocationAlways 按间隔持续定位
 */
public class NimLocationManager implements AMapLocationListener {

    /** 持续定位的间隔 */
    private static final long ALWAYS_INTERVAL = 20 * 1000;

    private final Context context;
    private final AMapLocationListener oneShotListener;
    private AMapLocationClient oneShotClient;
    private AMapLocationClient alwaysClient;

    public NimLocationManager(Context context, AMapLocationListener oneShotListener) {
        // The application context is preferred so the long-lived clients do not hold an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.oneShotListener = oneShotListener;
    }

    /**
     * 定位一次
     */
    public void request() {
        if (oneShotClient == null) {
            oneShotClient = new AMapLocationClient(context);
            oneShotClient.setLocationOption(new AMapLocationClientOption()
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                    .setOnceLocation(true));
            oneShotClient.setLocationListener(this);
        }
        // Repeated calls reuse the same once-only client and restart it for another single fix.
        oneShotClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (oneShotListener != null) {
            oneShotListener.onLocationChanged(location);
        }
    }

    /**
     * 每 20 秒定位一次, 结果交给 listener, 直到 stopAlways
     */
    public void requestLocationAlways(AMapLocationListener listener) {
        // Stopping first means a second call replaces the running client instead of leaving two
        // running.
        stopAlways();
        alwaysClient = new AMapLocationClient(context);
        alwaysClient.setLocationOption(new AMapLocationClientOption()
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                .setInterval(ALWAYS_INTERVAL));
        alwaysClient.setLocationListener(listener);
        alwaysClient.startLocation();
    }

    public void stopAlways() {
        if (alwaysClient != null) {
            alwaysClient.stopLocation();
            alwaysClient.onDestroy();
            alwaysClient = null;
        }
    }

    public void stop() {
        if (oneShotClient != null) {
            oneShotClient.stopLocation();
            oneShotClient.onDestroy();
            oneShotClient = null;
        }
    }
}
