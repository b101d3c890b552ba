/*
 * Configures a watch model by filling the inherited JstyleDevice fields in its constructor and
 * returning a fresh DiyWatchFace2025 from getDiyWatchFaceData.
 */
package com.dormevo.smartVital_firmware.diyWatchFace.devices;

import com.dormevo.smartVital_firmware.diyWatchFace.DiyWatchFaceData;

public class Device_GalridexSVPlus extends JstyleDevice implements DiyWatchFaceImpl {

    /**
     * Identical to Device_GalridexSV and Device2025: same identifiers, notifier, fragment index and
     * DiyWatchFace2025 layout.
     */
    public Device_GalridexSVPlus() {
        this.deviceNo = JstyleDevice.device_2025;
        this.filterName = "2025";
        this.dfurName = "dfu2025";
        this.updateNo = "2025a";
        hrvLength = 15;
        activityLength = 24;
        notifierType = new Notifier1755();
        // Replaces the base default of 3 declared in JstyleDevice.
        FRAGMENT_HEALTH = 10;
    }

    public int customerStyle[] = { 1,4,6,9};

    @Override
    public DiyWatchFaceData getDiyWatchFaceData() {
        // A new instance per call, so edits one caller makes to its axis arrays never reach
        // another.
        return new DiyWatchFace2025();
    }
}
