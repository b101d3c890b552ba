/*
 * A date with its list of slot strings, passed between Android components as a Parcelable. The
 * private Parcel constructor and writeToParcel must keep the same field order, because the parcel
 * stores values without names.
 */
package com.galridex.models.doctor;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

public class AppointmentSlot implements Parcelable {
    private String date;
    private ArrayList<String> slots;

    /**
     * The only constructor reads from a Parcel, so instances are built through CREATOR. A list
     * written as null comes back as null, not as an empty list.
     */
    private AppointmentSlot(Parcel in) {
        date = in.readString();
        slots = in.createStringArrayList();
    }

    public static final Creator<AppointmentSlot> CREATOR = new Creator<AppointmentSlot>() {
        @Override
        public AppointmentSlot createFromParcel(Parcel in) {
            return new AppointmentSlot(in);
        }

        @Override
        public AppointmentSlot[] newArray(int size) {
            return new AppointmentSlot[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeStringList(slots);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<String> getSlots() {
        return slots;
    }
}
