/*
 * Lazily created singleton for string values in the private preferences file location_sp. The
 * instance holds no state: each call opens the file from the given Context, and writes use apply.
 */
package com.dranero.util;

import android.content.Context;

/**
 * 定位结果的偏好存储
 */
public class LocationSPUtils {

    private static final String FILE_NAME = "location_sp";
    private static LocationSPUtils instance;

    private LocationSPUtils() {
    }

    public static synchronized LocationSPUtils getInstance() {
        if (instance == null) {
            instance = new LocationSPUtils();
        }
        return instance;
    }

    /**
     * Returns defValue when the key is missing.
     */
    public String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public void putStringWithApply(Context context, String key, String value) {
        // A null value removes the key, as SharedPreferences.Editor.putString defines.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
