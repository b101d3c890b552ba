/*
 * Tracking states, saved by TrackerUtils as ordinals, so their order must stay fixed.
 */
package com.ralrenor.util;

public enum TrackerState {
    PAUSED, STOPPED, TRACKING;
}
