/*
 * Four int values named walk, run, car and bike, 0 by default; this class only stores them.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class SportIdentify implements Serializable {

    public int walk;
    public int run;
    public int car;
    public int bike;

    @Override
    public String toString() {
        return "SportIdentify{" +
                "walk=" + walk +
                ", run=" + run +
                ", car=" + car +
                ", bike=" + bike +
                '}';
    }
}
