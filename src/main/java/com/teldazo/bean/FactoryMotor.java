/*
 * Serializable, field-only record of five ints: x, y, z, flag and state.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class FactoryMotor implements Serializable {
    public int x;
    public int y;
    public int z;
    public int flag;
    public int state;
}
