/*
 * Pairs a type code with a state code, both ints defaulting to 0, with a debug string.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class MsgSetState implements Serializable {

    public int type;
    public int state;

    @Override
    public String toString() {
        return "MsgSetState{" +
                "type=" + type +
                ", state=" + state +
                '}';
    }
}
