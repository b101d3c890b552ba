/*
 * Serializable trio of int readings named hr, press and bp, with a toString that lists them.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class HrState implements Serializable {
    public int hr;
    public int press;
    public int bp;

    @Override
    public String toString() {
        return "HrState{" +
                "hr=" + hr +
                ", press=" + press +
                ", bp=" + bp +
                '}';
    }
}
