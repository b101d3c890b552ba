/*
 * Reads and writes SDK settings in one private SharedPreferences file, picking the typed accessor
 * from the runtime type of the value or the default. A key must be read with a default of the same
 * type it was stored with, because the typed getters of SharedPreferences throw ClassCastException
 * when the stored type differs.
 */
package com.teldazo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldazo.LibContext;

/**
 * SDK 的 SharedPreferences，按默认值的类型读写。
 */
public class SPUtil {
    public static final String FILE_NAME = "blesdk";

    /**
     * Looks the file up on each call through the application context from LibContext.
     */
    public static SharedPreferences sp() {
        return LibContext.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString text, so a Double 1.5 becomes the string
            // "1.5"; a null string makes the editor remove the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A default of any other type, such as a Double, fails the cast to String; a null default
        // returns the stored string or null.
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
