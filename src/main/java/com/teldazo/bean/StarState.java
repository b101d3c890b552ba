/*
 * Stores an int state and an int hour, both 0 until set.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class StarState implements Serializable {
    public int state;
    public int hour;

    @Override
    public String toString() {
        return "StarState{" +
                "state=" + state +
                ", hour=" + hour +
                '}';
    }
}
