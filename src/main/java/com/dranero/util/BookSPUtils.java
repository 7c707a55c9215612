/*
 * Lazily created singleton that reads and writes long and boolean values in the private
 * preferences file book_sp. The instance holds no state: each call opens the file from the given
 * Context. Writes use apply, so they return before the data reaches disk.
 */
package com.dranero.util;

import android.content.Context;

/**
 * 书城相关的偏好(去广告时间、激励视频观看状态)
 */
public class BookSPUtils {

    private static final String FILE_NAME = "book_sp";
    private static BookSPUtils instance;

    private BookSPUtils() {
    }

    /**
     * synchronized so concurrent first callers can't create two instances.
     */
    public static synchronized BookSPUtils getInstance() {
        if (instance == null) {
            instance = new BookSPUtils();
        }
        return instance;
    }

    public void putLongWithApply(Context context, String key, long value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public void putBooleanWithApply(Context context, String key, boolean value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns defValue when the key is missing.
     */
    public long getLong(Context context, String key, long defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getLong(key, defValue);
    }
}
