package com.ixtario.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Helper class for simplifying using of Android's SharedPreference
 */

public class PrefsHelper {
    /**
     * Used when forName receives null.
     */
    public static final String DEFAULT_NAME = "kiipu";  // Default shared preference name
    public String prefsName = DEFAULT_NAME;  // Default shared preference name

    /**
     * Factory method for returning instance
     * of Preference with the given name
     *
     * @param preferenceName Preference name
     * @return Instance of {@link PrefsHelper}.
     */
    public static PrefsHelper forName(String preferenceName) {
        String prefsName = preferenceName == null ? DEFAULT_NAME : preferenceName;
        PrefsHelper helper = new PrefsHelper();
        helper.prefsName = prefsName;
        return helper;
    }

    /**
     * Returns the preference value for the given key.
     * @param ctx Context
     * @param key Preference key
     * @param valueIfAbsent Value to return if the given key doesn't exists
     * @param <T> Value data type {@link String},...etc.
     * @return the preference value associated with the key.
     */
    public <T> T getValue(Context ctx, String key, T valueIfAbsent) {
        // The default's type picks the getter: "" reads a string, 0 an int, 0L a long. A key
        // stored under another type makes SharedPreferences throw ClassCastException.
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Object value = null;
        if (valueIfAbsent instanceof String) {
            String _default = (String) valueIfAbsent;
            value = prefs.getString(key, _default);
        } else if (valueIfAbsent instanceof Integer) {
            Integer _default = (Integer) valueIfAbsent;
            value = prefs.getInt(key, _default);
        } else if (valueIfAbsent instanceof Boolean) {
            Boolean _default = (Boolean) valueIfAbsent;
            value = prefs.getBoolean(key, _default);
        } else if (valueIfAbsent instanceof Float) {
            Float _default = (Float) valueIfAbsent;
            value = prefs.getFloat(key, _default);
        } else if (valueIfAbsent instanceof Long) {
            Long _default = (Long) valueIfAbsent;
            value = prefs.getLong(key, _default);
        }

        // Covers a null default or an unsupported type, where no getter ran.
        if (value == null) {
            value = valueIfAbsent;
        }

        // Unchecked cast: the result has the default's runtime type, so T must match it.
        return (T) value;
    }

    public void clearAll(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        EditorCompat.applyOrCommit(prefs.edit().clear());
    }

    public Map<String, ?> getAll2 (Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getAll();
    }

    public boolean contains2(Context ctx, String key) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.contains(key);
    }

    public void remove(Context ctx, String key) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        EditorCompat.applyOrCommit(prefs.edit().remove(key));
    }

    /**
     * Stores the value of the given key.
     *
     * @param ctx   Context
     * @param key   Preference key
     * @param value Preference value
     */
    public void putValue(Context ctx, String key, Object value) {
        // Types other than String, Integer, Boolean, Float and Long are stored as toString() and
        // must be read back with a String default. A null value throws NullPointerException at
        // toString.
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        String valueAsString = "";
        if (value instanceof String) {
            valueAsString = (String) value;
            editor.putString(key, valueAsString);
        } else if (value instanceof Integer) {
            Integer valueAsInteger = (Integer) value;
            editor.putInt(key, valueAsInteger);
        } else if (value instanceof Boolean) {
            Boolean valueAsBoolean = (Boolean) value;
            editor.putBoolean(key, valueAsBoolean);
        } else if (value instanceof Float) {
            Float valueAsFloat = (Float) value;
            editor.putFloat(key, valueAsFloat);
        } else if (value instanceof Long) {
            Long valueAsLong = (Long) value;
            editor.putLong(key, valueAsLong);
        } else {
            valueAsString = value.toString();
            editor.putString(key, valueAsString);
        }

        EditorCompat.applyOrCommit(editor);
    }

    /**
     * Prefers asynchronous apply() and falls back to synchronous commit() when apply is not found
     * or invoking it fails.
     */
    public static class EditorCompat {
        /**
         * Looked up once at class load; null if the editor has no apply method.
         */
        public static final Method applyMethod = findApplyMethod();

        public static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fallback
            }
            return null;
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // Returning here skips commit, so each edit is written once.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException unused) {
                // fallback
            } catch (IllegalAccessException unused) {
                // fallback
            } catch (InvocationTargetException unused) {
                // fallback
            }
            editor.commit();
        }
    }
}
