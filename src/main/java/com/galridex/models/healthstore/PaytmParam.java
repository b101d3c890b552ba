/*
 * Carries the parameters of one wallet transaction request as ten strings, among them the amount,
 * callback URL, ids, request type, token and website. It lets them cross Android components as a
 * Parcel. The private constructor reads the ten strings in exactly the order that writeToParcel
 * writes them. A field added to one method must go at the same position in the other, or every
 * later field shifts.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class PaytmParam implements Parcelable {
    private String amount;
    private String callbackUrl;
    private String channelId;
    private String custId;
    private String industryId;
    private String mid;
    private String orderId;
    private String requestType;
    private String ssoToken;
    private String website;

    /**
     * This is the only constructor, and it is private, so outside code gets instances only through
     * CREATOR or reflection. For example, if orderId were read before mid, the order id would land
     * in mid and the mid value in orderId.
     */
    private PaytmParam(Parcel in) {
        amount = in.readString();
        callbackUrl = in.readString();
        channelId = in.readString();
        custId = in.readString();
        industryId = in.readString();
        mid = in.readString();
        orderId = in.readString();
        requestType = in.readString();
        ssoToken = in.readString();
        website = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild objects; renaming
     * it or making it non-static stops unparceling.
     */
    public static final Creator<PaytmParam> CREATOR = new Creator<PaytmParam>() {
        @Override
        public PaytmParam createFromParcel(Parcel in) {
            return new PaytmParam(in);
        }

        @Override
        public PaytmParam[] newArray(int size) {
            // Returns an array of nulls of the requested size, for reading a typed array of this
            // class back.
            return new PaytmParam[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(callbackUrl);
        dest.writeString(channelId);
        dest.writeString(custId);
        dest.writeString(industryId);
        dest.writeString(mid);
        dest.writeString(orderId);
        dest.writeString(requestType);
        dest.writeString(ssoToken);
        dest.writeString(website);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public String getAmount() {
        return amount;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCustId() {
        return custId;
    }

    public String getIndustryId() {
        return industryId;
    }

    public String getMid() {
        return mid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getSsoToken() {
        return ssoToken;
    }

    public String getWebsite() {
        return website;
    }
}
