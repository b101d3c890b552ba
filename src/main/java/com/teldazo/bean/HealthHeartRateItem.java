/*
 * Holds one heart-rate reading with a timestamp in seconds, which toString multiplies by 1000
 * before formatting it as a date.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Cloneable lets Object.clone make a shallow field copy without throwing.
 */
public class HealthHeartRateItem implements Serializable, Cloneable {

    public long time;
    public int hr;

    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public String toString() {
        return "HealthHeartRateItem{" +
                "hr=" + hr +
                ", time=" + format.format(new Date(time * 1000)) +
                '}';
    }
}
