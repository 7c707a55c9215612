/*
 * Static helpers over the private preferences file kkz_sp: read a string, write a string
 * asynchronously, and clear the whole file. Each call looks up the file from the given Context.
 */
package com.dranero.util;

import android.content.Context;

/**
 * 看看赚任务进度的偏好存储，可整体清空
 */
public class KKZSpUtils {

    private static final String FILE_NAME = "kkz_sp";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putStringWithApply(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void clearAll(Context context) {
        // Removes every key in kkz_sp; reads in this process see the empty file at once, even
        // though apply finishes writing to disk later.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
