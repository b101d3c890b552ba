/*
 * Reply envelope with an integer code and a list of SendUserConversationsData under data, filled
 * by Gson and also passed between Android components as a Parcelable. writeToParcel writes the
 * code and then the typed list. The Parcel constructor reads them back in that order, rebuilding
 * each element with SendUserConversationsData.CREATOR.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendUserConversationResponse implements Parcelable {

    public static final Parcelable.Creator<SendUserConversationResponse> CREATOR = new Parcelable.Creator<SendUserConversationResponse>() {
        @Override
        public SendUserConversationResponse createFromParcel(Parcel source) {
            return new SendUserConversationResponse(source);
        }

        @Override
        public SendUserConversationResponse[] newArray(int size) {
            return new SendUserConversationResponse[size];
        }
    };
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<SendUserConversationsData> data;

    /**
     * createTypedArrayList returns an ArrayList, so data comes back as that type whatever List
     * implementation was written. A list written as null reads back as null.
     */
    public SendUserConversationResponse(Parcel in) {
        this.code = in.readInt();
        this.data = in.createTypedArrayList(SendUserConversationsData.CREATOR);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<SendUserConversationsData> getData() {
        return data;
    }

    public void setData(List<SendUserConversationsData> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeTypedList(this.data);
    }
}
