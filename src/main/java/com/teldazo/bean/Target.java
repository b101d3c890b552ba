/*
 * Single goal made of a type code and a value, defaulting to the step type and 100.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class Target implements Serializable {


    /**
     * Instance constants 1 to 4, not static, so other code reads them through a Target object.
     */
    public final int TYPE_STEP = 1;
    public final int TYPE_CAL = 2;
    public final int TYPE_KM = 3;
    public final int TYPE_TIME = 4;

    public int type = TYPE_STEP;
    public int value = 100;

    @Override
    public String toString() {
        return "Target{" +
                "type=" + type +
                ", value=" + value +
                '}';
    }
}
