/*
 * Empty marker type for the notifierType field of JstyleDevice; it declares no methods.
 */
package com.dormevo.smartVital_firmware.diyWatchFace.devices;

public interface NotifierType {
}
