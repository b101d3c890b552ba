/*
 * Serializable holder of four integer unit choices for length, height, weight and temperature,
 * printed by toString as name=value pairs.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class Unit implements Serializable {
    public int lengthUnit;
    public int heightUnit;
    public int weightUnit;
    public int tempUnit;

    @Override
    public String toString() {
        return "Unit{" +
                "lengthUnit=" + lengthUnit +
                ", heightUnit=" + heightUnit +
                ", weightUnit=" + weightUnit +
                ", tempUnit=" + tempUnit +
                '}';
    }
}
