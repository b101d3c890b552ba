/*
 * A postal address record of ten strings, Parcelable so it can pass between screens in a Bundle.
 * Every field is read-only. isDefault is a string, not a boolean, so callers must compare its
 * text.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class Address implements Parcelable {
    private String address;
    private String addressId;
    private String city;
    private String email;
    private String isDefault;
    private String landmark;
    private String mobile;
    private String name;
    private String pinCode;
    private String state;

    /**
     * This read order must match writeToParcel exactly: address, addressId, city, email,
     * isDefault, landmark, mobile, name, pinCode, state. The parcel carries no field names, so a
     * new field must go in at the same position on both sides, or every later field shifts.
     */
    private Address(Parcel in) {
        address = in.readString();
        addressId = in.readString();
        city = in.readString();
        email = in.readString();
        isDefault = in.readString();
        landmark = in.readString();
        mobile = in.readString();
        name = in.readString();
        // pinCode and mobile are strings, so leading zeros survive.
        pinCode = in.readString();
        state = in.readString();
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(addressId);
        dest.writeString(city);
        dest.writeString(email);
        dest.writeString(isDefault);
        dest.writeString(landmark);
        dest.writeString(mobile);
        dest.writeString(name);
        dest.writeString(pinCode);
        dest.writeString(state);
    }

    @Override
    public int describeContents() {
        // 0 marks that the parcel holds no file descriptors.
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getCity() {
        return city;
    }

    public String getEmail() {
        return email;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getState() {
        return state;
    }
}
