/*
 * Lets a device model supply its watch-face layout through one factory method.
 */
package com.dormevo.smartVital_firmware.diyWatchFace.devices;

import com.dormevo.smartVital_firmware.diyWatchFace.DiyWatchFaceData;

public interface DiyWatchFaceImpl {
    public DiyWatchFaceData getDiyWatchFaceData();
}
