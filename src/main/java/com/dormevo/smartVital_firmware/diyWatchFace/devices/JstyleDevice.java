/*
 * Abstract serializable base whose public fields each device subclass fills in its constructor.
 */
package com.dormevo.smartVital_firmware.diyWatchFace.devices;

import java.io.Serializable;

public abstract class JstyleDevice implements Serializable {

    /**
     * Plain static strings; Device2025 and two other subclasses copy device_2025 into deviceNo.
     */
    public static String device_2025 = "2025";
    public static String device_2051 = "j2051";
    public static String device_2113 = "2113";
    public static String device_galridex_sv = "goqiisv2.0";
    public static String device_galridex_plus = "goqiisvplus";
    public static String device_galridex_max = "goqiisv2.0max";

    public String deviceNo;//设备号
    public String filterName;//过滤的关键字
    public String dfurName;//dfu升级时的dfu关键字
    public String updateNo;//dfu升级时检索的关键字
    public int hrvLength;//hrv的长度(天数)
    public int activityLength;
    public NotifierType notifierType;
    /**
     * The only instance field with an initializer; the subclasses here set 10 or 11.
     */
    public int FRAGMENT_HEALTH = 3;//应用中的health fragment顺序

}
