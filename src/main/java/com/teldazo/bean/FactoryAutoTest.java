/*
 * Serializable record of one factory self-test report with one int per result and no logic beyond
 * toString. toString prints all 27 fields in declaration order, using their declared names as they
 * stand.
 */
package com.teldazo.bean;

import java.io.Serializable;

/**
 * 工厂自动测试结果，每项一个字节，按帧中的顺序。
 */
public class FactoryAutoTest implements Serializable {
    /**
     * The class comment ties each field to one byte in frame order, so the n-th field here holds
     * the n-th result. Adding or moving a field changes that correspondence.
     */
    public int sreenState;
    public int msgState;
    public int light;
    public int lightState;
    public int ledState;
    public int peeState;
    public int hrValue;
    public int hrState;
    public int dianrongState;
    public int infraredValue;
    public int infraredState;
    public int x;
    public int y;
    public int z;
    public int gyroscopeValue;
    public int gyroscopeState;
    public int GeomagnetismX;
    public int GeomagnetismY;
    public int GeomagnetismZ;
    public int GeomagnetismState;
    public int pressureX;
    public int pressureY;
    public int pressureState;
    public int gyroscopeX1;
    public int gyroscopeY1;
    public int gyroscopeState1;
    public int guiMaiState;

    @Override
    public String toString() {
        return "FactoryAutoTest{" +
                "sreenState=" + sreenState +
                ", msgState=" + msgState +
                ", light=" + light +
                ", lightState=" + lightState +
                ", ledState=" + ledState +
                ", peeState=" + peeState +
                ", hrValue=" + hrValue +
                ", hrState=" + hrState +
                ", dianrongState=" + dianrongState +
                ", infraredValue=" + infraredValue +
                ", infraredState=" + infraredState +
                ", x=" + x +
                ", y=" + y +
                ", z=" + z +
                ", gyroscopeValue=" + gyroscopeValue +
                ", gyroscopeState=" + gyroscopeState +
                ", GeomagnetismX=" + GeomagnetismX +
                ", GeomagnetismY=" + GeomagnetismY +
                ", GeomagnetismZ=" + GeomagnetismZ +
                ", GeomagnetismState=" + GeomagnetismState +
                ", pressureX=" + pressureX +
                ", pressureY=" + pressureY +
                ", pressureState=" + pressureState +
                ", gyroscopeX1=" + gyroscopeX1 +
                ", gyroscopeY1=" + gyroscopeY1 +
                ", gyroscopeState1=" + gyroscopeState1 +
                ", guiMaiState=" + guiMaiState +
                '}';
    }
}
