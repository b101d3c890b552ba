/*
 * Maps a watch's name to the JstyleDevice subclass describing its layout, creating a new instance
 * on each call.
 */
package com.dormevo.smartVital_firmware.diyWatchFace;

import android.text.TextUtils;

import com.dormevo.smartVital_firmware.diyWatchFace.devices.Device2025;
import com.dormevo.smartVital_firmware.diyWatchFace.devices.Device2051;
import com.dormevo.smartVital_firmware.diyWatchFace.devices.Device2113;
import com.dormevo.smartVital_firmware.diyWatchFace.devices.Device_GalridexSV;
import com.dormevo.smartVital_firmware.diyWatchFace.devices.Device_GalridexSVMax;
import com.dormevo.smartVital_firmware.diyWatchFace.devices.Device_GalridexSVPlus;
import com.dormevo.smartVital_firmware.diyWatchFace.devices.JstyleDevice;

public abstract class WallpaperUtils {

    /**
     * Falls back to Device2025 for a null or empty name, or a name that matches nothing. The 2051,
     * 2025 and 2113 checks match substrings in that order; the Galridex names must match exactly once
     * spaces are removed.
     */
    public static JstyleDevice getJstyleDevice(String deviceName){
        JstyleDevice jstyle = new Device2025();
        if (TextUtils.isEmpty(deviceName)){
            return jstyle;
        }
        // Only the lowercased name is compared, so matching ignores the case of the incoming name.
        deviceName = deviceName.toLowerCase();
        // The first matching branch wins, so a name containing more than one model substring gets
        // the earlier class.
        if (deviceName.contains(JstyleDevice.device_2051)){
            jstyle = new Device2051();
        }else if (deviceName.contains(JstyleDevice.device_2025)){
            jstyle = new Device2025();
        }else if (deviceName.contains(JstyleDevice.device_2113)){
            jstyle = new Device2113();
        }else if (deviceName.replace(" ", "").trim().equals(JstyleDevice.device_galridex_max)){
            jstyle = new Device_GalridexSVMax();
        }else if (deviceName.replace(" ", "").trim().equals(JstyleDevice.device_galridex_sv)){
            jstyle = new Device_GalridexSV();
        }else if (deviceName.replace(" ", "").trim().equals(JstyleDevice.device_galridex_plus)){
            jstyle = new Device_GalridexSVPlus();
        }
        return jstyle;
    }

}
