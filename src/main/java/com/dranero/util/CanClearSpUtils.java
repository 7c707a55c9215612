/*
 * Wraps one private preferences file named by the caller, with int read and write plus a clear of
 * the whole file. getInstance makes a new wrapper on each call, but wrappers with the same name
 * share one file, so clearAll on one empties it for all.
 */
package com.dranero.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名区分、可整体清空的偏好存储
 */
public class CanClearSpUtils {

    private final SharedPreferences sp;

    private CanClearSpUtils(Context context, String spName) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static CanClearSpUtils getInstance(Context context, String spName) {
        return new CanClearSpUtils(context, spName);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putIntWithApply(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void clearAll() {
        // apply writes to disk in the background, but reads in this process see the cleared state
        // at once.
        sp.edit().clear().apply();
    }
}
