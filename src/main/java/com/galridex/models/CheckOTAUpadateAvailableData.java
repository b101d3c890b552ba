/*
 * Wrapper holding a single CheckOTAUpadateAvailableInfo, which is null until setInfo is called.
 */
package com.galridex.models;

public class CheckOTAUpadateAvailableData {

    private CheckOTAUpadateAvailableInfo info;

    public CheckOTAUpadateAvailableInfo getInfo() {
        return info;
    }

    public void setInfo(CheckOTAUpadateAvailableInfo info) {
        this.info = info;
    }
}
