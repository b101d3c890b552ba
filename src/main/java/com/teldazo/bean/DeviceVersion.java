/*
 * Serializable holder for four version strings: devVesion, softVersion, fontVersion and
 * picVersion. All start null, and toString prints them quoted.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class DeviceVersion implements Serializable {
    public String devVesion;
    public String softVersion;
    public String fontVersion;
    public String picVersion;
    @Override
    public String toString() {
        return "DeviceVersion{" +
                "devVesion='" + devVesion + '\'' +
                ", softVersion='" + softVersion + '\'' +
                ", fontVersion='" + fontVersion + '\'' +
                ", picVersion='" + picVersion + '\'' +
                '}';
    }
}
