/*
 * Extends OrderData with the url, PaytmParam and checksum read from JSON, and carries them between
 * Android components as a Parcelable. writeToParcel writes the superclass fields first, then
 * appends orderData, url, param and checksum. The Parcel constructor must read them back in
 * exactly that order.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentData extends OrderData {

    public static final Parcelable.Creator<PaymentData> CREATOR = new Parcelable.Creator<PaymentData>() {
        @Override
        public PaymentData createFromParcel(Parcel in) {
            return new PaymentData(in);
        }

        @Override
        public PaymentData[] newArray(int size) {
            return new PaymentData[size];
        }
    };
    /**
     * Carries no Gson annotations. In the parcel it sits right after the superclass fields and
     * before url.
     */
    OrderData orderData;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("param")
    @Expose
    private PaytmParam param;
    @SerializedName("checksum")
    @Expose
    private String checksum;


    /**
     * Reads the superclass fields through super(in), then the four own fields in the order
     * writeToParcel wrote them. Moving any one read shifts every field after it.
     */
    public PaymentData(Parcel in) {
        super(in);
        orderData = in.readParcelable(OrderData.class.getClassLoader());
        url = in.readString();
        param = in.readParcelable(PaytmParam.class.getClassLoader());
        checksum = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PaytmParam getParam() {
        return param;
    }

    public void setParam(PaytmParam param) {
        this.param = param;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(orderData, flags);
        dest.writeString(url);
        dest.writeParcelable(param, flags);
        dest.writeString(checksum);
    }
}
