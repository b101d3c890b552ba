/*
 * Plain pair of ints, color and position, with a toString; unlike its neighbours it is not
 * Serializable.
 */
package com.teldazo.bean;

public class DialFontColor {
    public int color;
    public int position;

    @Override
    public String toString() {
        return "DialFontColor{" +
                "color=" + color +
                ", position=" + position +
                '}';
    }
}
