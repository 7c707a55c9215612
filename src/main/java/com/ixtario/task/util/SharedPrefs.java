/*
 * Thin wrapper over Android SharedPreferences for one named file, with typed get and put that
 * choose the matching SharedPreferences call from the runtime type of the value. Each method opens
 * the file through the given Context in private mode. Writes go through EditorApplier, which uses
 * apply() when the Editor has it and commit() otherwise.
 */
package com.ixtario.task.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SharedPrefs {
    
    /**
     * Default preferences file name, used by withFileName when it is given null.
     */
    public static final String defaultFileName = "kiipu";
    public String fileName = "kiipu";
    
    /**
     * Factory for an instance bound to a named preferences file; null selects defaultFileName.
     */
    public static SharedPrefs withFileName(String fileName){
        if(fileName == null){
            fileName = defaultFileName;
        }
        SharedPrefs sharedPrefs = new SharedPrefs();
        sharedPrefs.fileName = fileName;
        return sharedPrefs;
    }
    
    @SuppressWarnings("unchecked")
    public <T> T get(Context context,String name, T defaultValue){
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Object res = null;

        if(defaultValue instanceof String){
            res = sp.getString(name, (String) defaultValue);
        }else if(defaultValue instanceof Integer){
            res = sp.getInt(name, (Integer) defaultValue);
        }else if(defaultValue instanceof Boolean){
            res = sp.getBoolean(name, (Boolean) defaultValue);
        }else if(defaultValue instanceof Float){
            res = sp.getFloat(name, (Float) defaultValue);
        }else if(defaultValue instanceof Long){
            res = sp.getLong(name, (Long) defaultValue);
        }
        if(res == null){
            return defaultValue;
        }else{
            // The unchecked cast is safe only because T matches the boxed type read for the
            // default's class.
            return (T)res;
        }

    }

    public void clear(Context context){
        SharedPreferences.Editor sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        sp.clear();
        EditorApplier.applyOrCommit(sp);
    }
    
    /**
     * Same as contains3, which reports whether the key exists in this file.
     */
    public boolean contains(Context context,String key){
        return contains3(context, key);
    }

    public boolean contains3(Context context,String key){
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.contains(key);
    }
    
    /**
     * Returns SharedPreferences.getAll for this file.
     */
    public Map<String, ?> getAll3(Context context){
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    public void remove(Context context,String remove) {
        SharedPreferences.Editor sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        sp.remove(remove);
        EditorApplier.applyOrCommit(sp);
    }

    /**
     * Stores the five supported types natively and any other object as its toString text; a null
     * value throws NullPointerException at toString.
     */
    public void put(Context context,String key, Object value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        
        if (value instanceof String) {
            sp.putString(key, (String) value);
        } else if (value instanceof Integer) {
            sp.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            sp.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            sp.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            sp.putLong(key, (Long) value);
        } else {
            sp.putString(key, value.toString());
        }
        EditorApplier.applyOrCommit(sp);
    }
    
    
    /**
     * Finds once, by reflection, whether SharedPreferences.Editor has apply(), and uses it for
     * writes when present.
     */
    public static class EditorApplier {
        
        /**
         * Resolved once when the class is initialized; null means apply() is absent and every
         * write uses commit().
         */
        public static final Method applyMethod = findApplyMethod();
        
        /**
         * @return a reference to the apply method if it exists, otherwise null
         */
        public static Method findApplyMethod() {
            try {
                @SuppressWarnings("unchecked")
                Class<?>[] clazz = new Class[0];
                // An empty parameter array looks up the no-argument apply().
                return SharedPreferences.Editor.class.getMethod("apply", clazz);
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }
        
        /**
         * Apply the edits in the editor, using apply() if it is available, or commit() otherwise
         */
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException unused) {
                // fall through
            } catch (IllegalAccessException unused) {
                // fall through
            } catch (InvocationTargetException unused) {
                // fall through
            }
            // commit() writes synchronously and returns a success flag, which is ignored here.
            editor.commit();
        }
    }
    
}
