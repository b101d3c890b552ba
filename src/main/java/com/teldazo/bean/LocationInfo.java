/*
 * Location record whose defaults are fixed coordinates and a fixed city code and name, until
 * whoever fills it replaces them; toString quotes the name.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    public float lat = 10.111F;
    public float lng = 19.11F;
    public String cityCode = "GZ";
    public String cityName = "广州";

    @Override
    public String toString() {
        return "LocationInfo{" +
                "lat=" + lat +
                ", lng=" + lng +
                ", cityCode=" + cityCode +
                ", cityName='" + cityName + '\'' +
                '}';
    }
}
