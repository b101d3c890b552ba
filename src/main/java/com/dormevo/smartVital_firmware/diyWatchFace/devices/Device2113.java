/*
 * Configures a watch model whose four identifier fields all carry the text 2113, and supplies the
 * DiyWatchFace2113 layout.
 */
package com.dormevo.smartVital_firmware.diyWatchFace.devices;

import com.dormevo.smartVital_firmware.diyWatchFace.DiyWatchFaceData;

public class Device2113 extends JstyleDevice implements DiyWatchFaceImpl {

    public Device2113() {
        // A literal with the same text as JstyleDevice.device_2113, not the constant itself.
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
