/*
 * Pairs an int km value with an int time; both start at 0.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class SportKm implements Serializable {

    public int km;
    public int time;

    @Override
    public String toString() {
        return "SportKm{" +
                "km=" + km +
                ", time=" + time +
                '}';
    }
}
