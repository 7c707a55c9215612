/*
 * Stores and reads values in the private preferences file share_data. The typed SharedPreferences
 * call is chosen from the runtime type of the value or default: String, Integer, Boolean, Float or
 * Long.
 */
package com.dranero.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 通用偏好存储：按默认值的类型决定读写方法
 */
public class SpUtils {

    public static final String FILE_NAME = "share_data";

    /**
     * 阅读进度(章节位置)的key
     */
    public static String getChapterKey(Object bookKey) {
        // For example bookKey 42 gives book_chapter_42, and a null bookKey gives
        // book_chapter_null.
        return "book_chapter_" + bookKey;
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, null included, is stored as its text: a Double 1.5 becomes "1.5" and
            // null becomes "null", so get can only read it back as a String.
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * 返回值类型与 defaultObject 相同
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default decides which getter runs; if the key holds a value of another type, the
        // SharedPreferences getter throws ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Reached for a null default or an unsupported type such as Double.
        return null;
    }
}
