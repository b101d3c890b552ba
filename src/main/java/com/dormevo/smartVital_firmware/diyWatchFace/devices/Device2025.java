/*
 * Configures one watch model: the constructor fills the inherited JstyleDevice fields, and
 * getDiyWatchFaceData hands out the matching watch-face layout.
 */
package com.dormevo.smartVital_firmware.diyWatchFace.devices;

import com.dormevo.smartVital_firmware.diyWatchFace.DiyWatchFaceData;

public class Device2025 extends JstyleDevice implements DiyWatchFaceImpl {

    public Device2025() {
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
        // Returns a new DiyWatchFace2025 on each call, so no two callers share one layout object.
        return new DiyWatchFace2025();
    }

}
