/*
 * Serializable set of connection parameters. Both connection times and inteval default to 15,
 * delay to 1, timeOut to 1000 and speed to 1. toString prints neither speed nor inteval.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class ConParam implements Serializable {
    public int minConTime = 15;
    public int maxConTime = 15;
    public int delay = 1;

    public int timeOut = 1000;

    public int speed = 1;
    public int type;
    public int inteval = 15;
    @Override
    public String toString() {
        return "ConParam{" +
                "minConTime=" + minConTime +
                ", maxConTime=" + maxConTime +
                ", delay=" + delay +
                ", timeOut=" + timeOut +
                ", type=" + type +
                '}';
    }
}
