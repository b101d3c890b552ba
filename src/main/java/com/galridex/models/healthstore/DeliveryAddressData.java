/*
 * Carries a list of Address entries, a message and an optional address limit count, and flattens
 * them to an Android Parcel. The private Parcel constructor and writeToParcel must handle the
 * fields in the same order: the list, the message, then a presence byte followed by the int only
 * when the count is non-null. Because the only constructor takes a Parcel, Parcel-based instances
 * come from CREATOR.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DeliveryAddressData implements Parcelable {
    private ArrayList<Address> addresses;
    private String message;
    private Integer addressLimitCount;

    private DeliveryAddressData(Parcel in) {
        // Address.CREATOR rebuilds each element, so Address must be Parcelable and write its
        // fields in the order its own reader expects.
        addresses = in.createTypedArrayList(Address.CREATOR);
        message = in.readString();
        // A 0 byte marks a null count. Otherwise an int follows; for example, a count of 5 arrives
        // as byte 1 and then int 5.
        if (in.readByte() == 0) {
            addressLimitCount = null;
        } else {
            addressLimitCount = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(addresses);
        dest.writeString(message);
        // A presence byte is written first because Parcel.writeInt cannot carry null. Unboxing a
        // null Integer here would throw.
        if (addressLimitCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(addressLimitCount);
        }
    }

    public static final Creator<DeliveryAddressData> CREATOR = new Creator<DeliveryAddressData>() {
        @Override
        public DeliveryAddressData createFromParcel(Parcel in) {
            return new DeliveryAddressData(in);
        }

        @Override
        public DeliveryAddressData[] newArray(int size) {
            return new DeliveryAddressData[size];
        }
    };

    public ArrayList<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<Address> addresses) {
        this.addresses = addresses;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getAddressLimitCount() {
        return addressLimitCount;
    }

    public void setAddressLimitCount(Integer addressLimitCount) {
        this.addressLimitCount = addressLimitCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
