/*
 * Single-method callback that hands an implementer an integer alarm-set position.
 */
package com.galridex.fragments;

public interface AlarmSet {
    void alarmSet(int alarmSetPosition);
}
