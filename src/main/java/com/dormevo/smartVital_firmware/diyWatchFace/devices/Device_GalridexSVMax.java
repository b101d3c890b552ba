/*
 * Sets the same field values and DiyWatchFace2113 layout as Device2113, so it reads as that model
 * wherever these fields and the layout are used.
 */
package com.dormevo.smartVital_firmware.diyWatchFace.devices;

import com.dormevo.smartVital_firmware.diyWatchFace.DiyWatchFaceData;

public class Device_GalridexSVMax extends JstyleDevice implements DiyWatchFaceImpl {

    public Device_GalridexSVMax() {
        // A literal with the same text as JstyleDevice.device_2113.
        this.deviceNo = "2113";
        this.filterName = "2113";
        this.dfurName = "dfu2113";
        this.updateNo = "2113";
        hrvLength = 15;
        activityLength = 24;
        notifierType = new Notifier1755();
        FRAGMENT_HEALTH = 10;
    }

    public int customerStyle[] = { 1,4,6,9};

    @Override
    public DiyWatchFaceData getDiyWatchFaceData() {
        return new DiyWatchFace2113();
    }

}
