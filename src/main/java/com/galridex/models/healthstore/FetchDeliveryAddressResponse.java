/*
 * Wraps an int code and a DeliveryAddressData payload, and flattens both to an Android Parcel.
 * writeToParcel writes the code first and then the payload, and the private constructor reads them
 * back in that order. Instances built from a Parcel are created only through CREATOR.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class FetchDeliveryAddressResponse implements Parcelable {
    private DeliveryAddressData data;
    private int code;

    /**
     * Reads code, then data, matching writeToParcel.
     */
    private FetchDeliveryAddressResponse(Parcel in) {
        code = in.readInt();
        // Uses DeliveryAddressData's class loader to find the class whose name writeParcelable
        // stored, then rebuilds it through that class's CREATOR. A null payload reads back as
        // null.
        data = in.readParcelable(DeliveryAddressData.class.getClassLoader());
    }

    public static final Creator<FetchDeliveryAddressResponse> CREATOR = new Creator<FetchDeliveryAddressResponse>() {
        @Override
        public FetchDeliveryAddressResponse createFromParcel(Parcel in) {
            return new FetchDeliveryAddressResponse(in);
        }

        @Override
        public FetchDeliveryAddressResponse[] newArray(int size) {
            return new FetchDeliveryAddressResponse[size];
        }
    };

    public DeliveryAddressData getData() {
        return data;
    }

    public void setData(DeliveryAddressData data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        // The flags are passed on unchanged, so the nested DeliveryAddressData sees the same write
        // flags as this object.
        dest.writeParcelable(data, flags);
    }
}
