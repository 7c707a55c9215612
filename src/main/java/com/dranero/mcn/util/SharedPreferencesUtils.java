/*
 * Gives static access to the "mcn_sp" preferences file, fetched again from the application on
 * every call. Primitive values are stored directly. String lists and whole objects are turned into
 * JSON by one shared Jackson mapper. saveObject and readObject pair up through the class name used
 * as the key, while the list methods pair up through a key the caller chooses.
 */
package com.dranero.mcn.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranero.mcn.McnApplication;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用级的偏好存储(文件 "mcn_sp")。
 * 不带 WithApply 的写方法用 commit 同步写入，带 WithApply 的用 apply 异步写入。
 */
public class SharedPreferencesUtils {

    public static final String FILE_NAME = "mcn_sp";

    /**
     * Shared by all calls. Ignoring unknown properties means JSON with fields the target class
     * lacks still loads.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Called on every operation, so McnApplication.getApplication() must be set before any method
     * here runs.
     */
    private static SharedPreferences getSp() {
        return McnApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getSp().edit().putString(key, value).commit();
    }

    public static void putStringWithApply(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).commit();
    }

    public static void putBooleanWithApply(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).commit();
    }

    public static void putIntWithApply(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    /**
     * 字符串列表以json数组存放在 key 下
     */
    public static void putStrListValue(String key, List<String> list) {
        try {
            // Serialization errors are printed and swallowed, so on failure the key keeps whatever
            // value it had before.
            getSp().edit().putString(key, MAPPER.writeValueAsString(list)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有存过时返回空列表
     */
    public static List<String> getStrListValue(String key) {
        String json = getSp().getString(key, null);
        // Empty stored text counts as nothing stored, the same as a missing key.
        if (json == null || json.length() == 0) {
            return new ArrayList<>();
        }
        try {
            // The anonymous TypeReference keeps the generic element type, so Jackson returns a
            // List of String rather than untyped values.
            return MAPPER.readValue(json, new TypeReference<List<String>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Unparseable JSON, including a non-list value under this key, also yields an empty
            // list, so callers cannot tell it apart from an absent key.
            return new ArrayList<>();
        }
    }

    /**
     * 删除 key 下存的值(列表或单个值)
     */
    public static void removeStrList(String key) {
        getSp().edit().remove(key).commit();
    }

    /**
     * 对象以json存放，key 为类名
     */
    public static void saveObject(Object object) {
        if (object == null) {
            return;
        }
        try {
            // Keyed by the runtime class's full name. A later save of the same class overwrites
            // the earlier one, and subclasses get their own entries. Unlike the commit-based
            // writers here, this one writes with apply.
            getSp().edit().putString(object.getClass().getName(), MAPPER.writeValueAsString(object)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读出 saveObject 存的对象，没有时返回 null
     */
    public static <T> T readObject(Class<T> clazz) {
        // Looks up by clazz's name, so it only finds what saveObject stored for exactly that
        // class.
        String json = getSp().getString(clazz.getName(), null);
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return MAPPER.readValue(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
