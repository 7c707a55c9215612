/* Stand-in for the AMap location SDK (not served). The device's position is a setting, never a
 * value in code: SharedPreferences "amap_settings" (keys latitude, longitude, province, city,
 * district, street, address, cityCode, adCode), else the System properties "amap.<key>". With no
 * latitude/longitude set, each fix reports error code 12 (no location). Fixes go to the listener
 * on the main thread, first at once, then every interval until stopped (once-only if set). */
package com.amap.api.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.onceLocation) {
                started = false;
            }
            AMapLocation fix = readFix();
            if (listener != null) {
                listener.onLocationChanged(fix);
            }
            if (started) {
                handler.postDelayed(this, Math.max(1000, option.interval));
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener l) {
        if (listener == l) {
            listener = null;
        }
    }

    public void startLocation() {
        handler.removeCallbacks(tick);
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * The AMap SDK measures the device's position, while this stub builds every fix from settings
     * on each tick. A missing latitude or longitude and an unparsable one both give error code 12,
     * and only errorInfo tells them apart.
     */
    private AMapLocation readFix() {
        SharedPreferences sp = context.getSharedPreferences("amap_settings", Context.MODE_PRIVATE);
        AMapLocation l = new AMapLocation();
        String lat = setting(sp, "latitude");
        String lon = setting(sp, "longitude");
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            l.errorCode = 12;
            l.errorInfo = "no location setting";
            return l;
        }
        try {
            l.latitude = Double.parseDouble(lat);
            l.longitude = Double.parseDouble(lon);
        } catch (NumberFormatException e) {
            l.errorCode = 12;
            l.errorInfo = "bad location setting";
            return l;
        }
        l.province = setting(sp, "province");
        l.city = setting(sp, "city");
        l.district = setting(sp, "district");
        l.street = setting(sp, "street");
        l.address = setting(sp, "address");
        l.cityCode = setting(sp, "cityCode");
        l.adCode = setting(sp, "adCode");
        return l;
    }

    private static String setting(SharedPreferences sp, String key) {
        String v = sp.getString(key, null);
        if (v == null) {
            v = System.getProperty("amap." + key, "");
        }
        return v;
    }
}
