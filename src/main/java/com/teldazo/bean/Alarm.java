/*
 * Holds one alarm's settings and passes them between components, either by Java serialization or
 * as a Parcelable. writeToParcel writes hour, min, type, mode, duration, content, state and weeks
 * in that order, and the Parcel constructor reads them back in the same order. Any added field
 * must therefore go into both at the same position.
 */
package com.teldazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;

public class Alarm implements Serializable, Parcelable {
    @Override
    public String toString() {
        return "Alarm{" +
                "hour=" + hour +
                ", min=" + min +
                ", type=" + type +
                ", mode=" + mode +
                ", duration=" + duration +
                ", content='" + content + '\'' +
                ", state=" + state +
                ", weeks=" + Arrays.toString(weeks) +
                '}';
    }
    /**
     * The defaults give hour 7, minute 0, duration 10 and state 1.
     */
    public int hour = 7;
    public int min = 0;
    public int type = 1;
    public int mode = 1;
    public int duration = 10;
    public String content = "起床";
    public int state = 1;
    /**
     * Seven entries, all 1 by default. writeIntArray and createIntArray carry the array's length,
     * so an array of a different length survives the parcel round trip.
     */
    public int[] weeks = new int[]{1, 1, 1, 1, 1, 1, 1};

    public Alarm(Parcel in) {
        hour = in.readInt();
        min = in.readInt();
        type = in.readInt();
        mode = in.readInt();
        duration = in.readInt();
        content = in.readString();
        state = in.readInt();
        weeks = in.createIntArray();
    }

    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    /**
     * Leaves the field defaults in place, whereas the Parcel constructor overwrites every field.
     */
    public Alarm() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hour);
        dest.writeInt(min);
        dest.writeInt(type);
        dest.writeInt(mode);
        dest.writeInt(duration);
        dest.writeString(content);
        dest.writeInt(state);
        dest.writeIntArray(weeks);
    }
}
