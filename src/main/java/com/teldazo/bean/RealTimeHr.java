/*
 * Snapshot of four int readings: a heart rate and values named fzValue, ssValue and obValue. Each
 * is 0 until set, and toString prints all four.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class RealTimeHr implements Serializable {

    public int hr;
    public int fzValue;
    public int ssValue;
    public int obValue;

    @Override
    public String toString() {
        return "RealTimeHr{" +
                "hr=" + hr +
                ", fzValue=" + fzValue +
                ", ssValue=" + ssValue +
                ", obValue=" + obValue +
                '}';
    }
}
