/*
 * Holds four int parameters named bytes, count, timeout and type, all 0 by default; this class
 * stores them without checks.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class OtaInfo implements Serializable {

    public int bytes;
    public int count;
    public int timeout;
    public int type;

    @Override
    public String toString() {
        return "OtaInfo{" +
                "bytes=" + bytes +
                ", count=" + count +
                ", timeout=" + timeout +
                ", type=" + type +
                '}';
    }
}
