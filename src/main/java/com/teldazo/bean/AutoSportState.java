/*
 * Carries two ints, state and m, between components by Java serialization or as a Parcelable.
 * writeToParcel writes state and then m, and the Parcel constructor reads them in that order, so
 * the two must stay in step.
 */
package com.teldazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AutoSportState implements Serializable, Parcelable {
    public int state;
    public int m;


    public AutoSportState(){

    }

    @Override
    public String toString() {
        return "AutoSportState{" +
                "state=" + state +
                ", m=" + m +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
    public AutoSportState(Parcel in){
        this.state = in.readInt();
        this.m = in.readInt();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeInt(m);
    }

    /**
     * Android uses this when unparcelling; it builds each instance through the Parcel constructor.
     */
    public static final Creator<AutoSportState> CREATOR = new Creator<AutoSportState>() {
        public AutoSportState createFromParcel(Parcel in) {
                return new AutoSportState(in);
            };
            public AutoSportState[] newArray(int size) {
                return new AutoSportState[size];
            }
    };
}
