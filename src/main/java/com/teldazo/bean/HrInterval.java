/*
 * Heart-rate settings with four ascending boundary values (108, 125, 144 and 162 by default), a
 * default range of 90 to 180, and a state code.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class HrInterval implements Serializable {

    public int range1 = 108;
    public int range2 = 125;
    public int range3 = 144;
    public int range4 = 162;
    public int minHr = 90;
    public int maxHr = 180;
    public int state;

    @Override
    public String toString() {
        return "HrInterval{" +
                "range1=" + range1 +
                ", range2=" + range2 +
                ", range3=" + range3 +
                ", range4=" + range4 +
                ", minHr=" + minHr +
                ", maxHr=" + maxHr +
                ", state=" + state +
                '}';
    }
}
