/*
 * Wraps the private SharedPreferences file FILE_NAME, which each instance opens once through the
 * application context. Reads return fixed defaults (null, false, 0L). Writes use apply, so they
 * return before the value reaches disk.
 */
package com.dranero.mcn.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranero.mcn.McnApplication;

/**
 * 应用设置(文件 "share_utils")：服务器地址("BaseUrlKey"/"tasekUrlBaseKey")、首次打开、开屏间隔等
 */
public class ShareUtils {

    public static final String FILE_NAME = "share_utils";

    /**
     * Bound in the constructor, so McnApplication.getApplication() must already be available when
     * an instance is created.
     */
    private final SharedPreferences sp;

    public ShareUtils() {
        sp = McnApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有时返回 null
     */
    public String getStringValue(String key) {
        return sp.getString(key, null);
    }

    public boolean getBooleanValue(String key) {
        return sp.getBoolean(key, false);
    }

    public void saveBooleanValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public long getLongValue(String key) {
        return sp.getLong(key, 0L);
    }

    public void setLongValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
