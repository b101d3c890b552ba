/*
 * Supplies the additionalInfo block. App type and version are fixed at "Android" and "1.5.74", and
 * only the device identifier can be set.
 */
package com.galridex.analytics.models;

import java.io.Serializable;

public class AnalyticsAdditionalInfoModel implements Serializable {
    private String appType="Android";
    private String appVersion= "1.5.74";

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    /**
     * Stays null until setDeviceIdentifier is called.
     */
    private String deviceIdentifier;

    public String getAppType() {
        return appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }
}
