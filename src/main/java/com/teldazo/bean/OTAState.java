/*
 * Holds a single int state code, 0 by default, and prints it.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class OTAState implements Serializable {

    public int state;

    @Override
    public String toString() {
        return "OTAState{" +
                "state=" + state +
                '}';
    }
}
