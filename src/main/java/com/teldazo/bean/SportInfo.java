/*
 * Details of a sport session: an hour, minute and second, a state, a sport type, a GPS state and a
 * startBy code.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class SportInfo implements Serializable {

    public int hour;
    public int min;
    public int second;
    public int state;
    /**
     * Defaults to 17, while every other field starts at 0.
     */
    public int sportType = 17;
    public int gpsState;
    public int startBy;

    @Override
    public String toString() {
        return "SportInfo{" +
                "hour=" + hour +
                ", min=" + min +
                ", second=" + second +
                ", state=" + state +
                ", sportType=" + sportType +
                ", gpsState=" + gpsState +
                ", startBy=" + startBy +
                '}';
    }
}
