/*
 * Typed reads and writes on the private "TrackerPrefs" SharedPreferences file, keyed by
 * TrackerPreference constant names. set chooses the editor method from the runtime type of value,
 * and get chooses the reader from the requested class. Only String, Boolean, Integer and Float are
 * handled; any other type throws UnsupportedOperationException.
 */
package com.ralrenor.util;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class TrackerPreferenceUtils {

    /**
     * A null value matches no branch, so it throws instead of removing the key. apply writes to
     * disk asynchronously, but a following get already sees the new value in memory.
     */
    public static void set(Context context, TrackerPreference trackerPreference, Object value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("TrackerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof String) {
            editor.putString(trackerPreference.name(), (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(trackerPreference.name(), (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(trackerPreference.name(), (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(trackerPreference.name(), (Float) value);
        } else {
            throw new UnsupportedOperationException("Not yet implemented.");
        }
        editor.apply();
    }

    /**
     * defaultValue is cast to the requested type, and for Boolean, Integer and Float it is
     * unboxed, so it must match clazz and be non-null. A key stored under a different type makes
     * SharedPreferences throw ClassCastException. The caller casts the returned Object itself.
     */
    public static Object get(Context context, TrackerPreference trackerPreference, Class clazz, Object defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("TrackerPrefs", Context.MODE_PRIVATE);
        if (clazz.equals(String.class)) {
            return sharedPreferences.getString(trackerPreference.name(), (String) defaultValue);
        } else if (clazz.equals(Boolean.class)) {
            return sharedPreferences.getBoolean(trackerPreference.name(), (Boolean) defaultValue);
        } else if (clazz.equals(Integer.class)) {
            return sharedPreferences.getInt(trackerPreference.name(), (Integer) defaultValue);
        } else if (clazz.equals(Float.class)) {
            return sharedPreferences.getFloat(trackerPreference.name(), (Float) defaultValue);
        } else {
            throw new UnsupportedOperationException("Not yet implemented.");
        }
    }

}
