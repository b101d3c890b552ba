/*
 * Configures a watch model by filling inherited JstyleDevice fields and supplying the
 * DiyWatchFace2051 layout.
 */
package com.dormevo.smartVital_firmware.diyWatchFace.devices;

import com.dormevo.smartVital_firmware.diyWatchFace.DiyWatchFaceData;

public class Device2051 extends JstyleDevice implements DiyWatchFaceImpl {

    public Device2051() {
        // deviceNo and notifierType are not assigned here, so they stay null as declared in
        // JstyleDevice.
        this.filterName = "j2051";
        this.dfurName = "dfu2051";
        this.updateNo = "2051";
        hrvLength = 15;
        activityLength = 24;
        FRAGMENT_HEALTH = 11;
    }

    public int customerStyle[] = { 1,4,6,9};

    @Override
    public DiyWatchFaceData getDiyWatchFaceData() {
        return new DiyWatchFace2051();
    }

}
