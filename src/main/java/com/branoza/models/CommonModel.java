/*
 * SendData payload carrying one integer command value, zero until set.
 */
package com.branoza.models;

public class CommonModel extends SendData {

    private int cmdVal;

    public int getCmdVal() {
        return cmdVal;
    }

    public void setCmdVal(int cmdVal) {
        this.cmdVal = cmdVal;
    }
}
