/*
 * Mutable data holder whose public fields carry no logic beyond a toString that prints every
 * field's value in declaration order.
 */
package com.teldazo.ble;

public class CmdFlag {
    public boolean hasNext;
    public int currentIndex;
    public int flag;
    public int error;

    public CmdFlag() {
    }

    @Override
    public String toString() {
        return "CmdFlag{" +
                "hasNext=" + hasNext +
                ", currentIndex=" + currentIndex +
                ", flag=" + flag +
                ", error=" + error +
                '}';
    }
}
