/*
 * Serializable pair of ids, mainId and subId, both zero by default.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class Dialplate implements Serializable {
    public int mainId;
    public int subId;

    @Override
    public String toString() {
        return "Dialplate{" +
                "mainId=" + mainId +
                ", subId=" + subId +
                '}';
    }
}
