/*
 * An empty NotifierType that five device constructors assign to notifierType.
 */
package com.dormevo.smartVital_firmware.diyWatchFace.devices;

public class Notifier1755 implements NotifierType {
}
