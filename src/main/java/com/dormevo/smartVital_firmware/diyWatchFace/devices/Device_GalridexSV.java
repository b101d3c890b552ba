/*
 * Sets the same field values and DiyWatchFace2025 layout as Device2025, so it reads as that model
 * wherever these fields and the layout are used.
 */
package com.dormevo.smartVital_firmware.diyWatchFace.devices;

import com.dormevo.smartVital_firmware.diyWatchFace.DiyWatchFaceData;

public class Device_GalridexSV extends JstyleDevice implements DiyWatchFaceImpl {

    public Device_GalridexSV() {
        this.deviceNo = JstyleDevice.device_2025;
        this.filterName = "2025";
        this.dfurName = "dfu2025";
        this.updateNo = "2025a";
        hrvLength = 15;
        activityLength = 24;
        notifierType = new Notifier1755();
        FRAGMENT_HEALTH = 10;
    }

    public int customerStyle[] = { 1,4,6,9};

    @Override
    public DiyWatchFaceData getDiyWatchFaceData() {
        return new DiyWatchFace2025();
    }
}
