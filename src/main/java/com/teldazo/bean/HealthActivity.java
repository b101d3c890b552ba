/*
 * Holds one recorded activity: summary totals and averages, plus seven lists of per-point samples
 * for GPS, per-km pace, heart rate, steps, km marks, miles and calories. The nested sample classes
 * are plain serializable records. The outer class and four of the records print times through one
 * shared static formatter. Times multiplied by 1000 before formatting are seconds since the epoch,
 * because Date takes milliseconds. Nothing here validates, sorts or cross-checks the lists, so
 * whoever fills them decides their content and order.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthActivity implements Serializable {

    /**
     * Seconds since the epoch, as toString shows. For example, a value of 60 formats as
     * Date(60000), one minute past the epoch in the JVM's default time zone; endTime is read the
     * same way.
     */
    public long startTime;
    public long endTime;
    public int hr_data_interval_minute;
    public int type;
    public String singleSportId;
    public int durations;
    public int calories;
    public int distance;
    public float maxSpeed;
    public float avgSpeed;
    public float minSpeed;
    public int halfHourse;
    public int fullHourse;
    public int power;
    public int avgSpace;
    public int avgHr;
    // 速度(配速)
    public int speed;
    public int timeKm;
    public int avgStepP;
    public int avgStepF;
    public int oxgen;
    public String version;
    public long ephemerisTime;

    /**
     * All seven lists start empty rather than null, so callers can add to them or iterate without
     * a null check.
     */
    public List<Gps> gps = new ArrayList<>();
    public List<KmSpeed> kms = new ArrayList<>();
    public List<Hr> hrs = new ArrayList<>();
    public List<Step> steps = new ArrayList<>();
    public List<KmTime> kmTimes = new ArrayList<>();
    public List<Mile> miles = new ArrayList<>();
    public List<Calorie> calorieList = new ArrayList<>();

    /**
     * Static pattern for printing second-based timestamps. It is used by the outer toString and by
     * the Hr, KmTime, Step and Calorie records.
     */
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static class Gps implements Serializable {

        /**
         * Printed raw in toString, unlike Hr.min, so this code does not fix its unit.
         */
        public long min;
        public float lat;
        public float lng;

        @Override
        public String toString() {
            return "Gps{" +
                    "min=" + min +
                    ", lat=" + lat +
                    ", lng=" + lng +
                    '}';
        }
    }

    public static class KmSpeed implements Serializable {

        public int seconde;
        public int space;
        public int stepP;

        @Override
        public String toString() {
            return "KmSpeed{" +
                    "seconde=" + seconde +
                    ", space=" + space +
                    ", stepP=" + stepP +
                    '}';
        }
    }

    public static class Mile implements Serializable {

        /**
         * Printed as a raw number, not formatted as a date.
         */
        public long time;

        @Override
        public String toString() {
            return "Mile{" +
                    "time=" + time +
                    '}';
        }
    }

    public static class Hr implements Serializable {

        public long min;
        public int hr;

        @Override
        public String toString() {
            // min is a long, so min*1000 is computed in long arithmetic and does not overflow int
            // for second counts near the present day.
            return "Hr{" +
                    "min=" + format.format(new Date(min*1000)) +
                    ", hr=" + hr +
                    '}';
        }
    }

    public static class KmTime implements Serializable {

        public long seconde;
        /**
         * Integer coordinates here, while Gps uses float; any conversion between the two is left
         * to the caller.
         */
        public int lat;
        public int lng;

        @Override
        public String toString() {
            return "KmTime{" +
                    "seconde=" + format.format(new Date(seconde*1000)) +
                    ", lat=" + lat +
                    ", lng=" + lng +
                    '}';
        }
    }

    public static class Step implements Serializable {

        public long min;
        public int step;
        public int distance;

        @Override
        public String toString() {
            return "Step{" +
                    "min=" + format.format(new Date(min * 1000)) +
                    ", step=" + step +
                    ", distance=" + distance +
                    '}';
        }
    }

    public static class Calorie implements Serializable {
        public int calorie;
        public long min;

        @Override
        public String toString() {
            return "Calorie{" +
                    "min=" + format.format(new Date(min * 1000)) +
                    ", calorie=" + calorie +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Formats the start and end times as dates and appends each list through List.toString,
        // which calls the toString of each element in turn.
        return "HealthActivity{" +
                "startTime=" + format.format(new Date(startTime * 1000)) +
                ", endTime=" + format.format(new Date(endTime * 1000)) +
                ", hr_data_interval_minute=" + hr_data_interval_minute +
                ", type=" + type +
                ", singleSportId=" + singleSportId +
                ", durations=" + durations +
                ", calories=" + calories +
                ", distance=" + distance +
                ", maxSpeed=" + maxSpeed +
                ", avgSpeed=" + avgSpeed +
                ", minSpeed=" + minSpeed +
                ", halfHourse=" + halfHourse +
                ", fullHourse=" + fullHourse +
                ", power=" + power +
                ", avgSpace=" + avgSpace +
                ", avgHr=" + avgHr +
                ", speed=" + speed +
                ", kmTimes=" + kmTimes +
                ", timeKm=" + timeKm +
                ", avgStepP=" + avgStepP +
                ", avgStepF=" + avgStepF +
                ", oxgen=" + oxgen +
                ", version='" + version + '\'' +
                ", ephemerisTime=" + ephemerisTime +
                ", gps=" + gps +
                ", kms=" + kms +
                ", miles=" + miles +
                ", calorieList=" + calorieList +
                ", hrs=" + hrs +
                ", steps=" + steps +
                '}';
    }
}
