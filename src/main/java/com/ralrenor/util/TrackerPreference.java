/*
 * Keys whose name() strings TrackerPreferenceUtils stores, so renaming a constant orphans its
 * saved value.
 */
package com.ralrenor.util;

public enum TrackerPreference {
    ACTIVITY_TYPE, COUNTDOWN, PRIMARY_STAT, DISTANCE_UNIT, AUTO_PAUSE, TEMPERATURE, TRACKER_DATA
}
