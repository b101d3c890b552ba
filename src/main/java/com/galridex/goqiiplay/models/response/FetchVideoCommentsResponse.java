/*
 * Carries a numeric code, a page id string and a FetchVideoCommentsResponseData payload, and lets
 * them cross Android component boundaries as a Parcelable. The only declared constructor reads
 * from a Parcel, so the language supplies no no-arg constructor; CREATOR rebuilds instances from
 * the stream that writeToParcel produces.
 */
package com.galridex.goqiiplay.models.response;

import android.os.Parcel;
import android.os.Parcelable;

public class FetchVideoCommentsResponse implements Parcelable {
    int code;
    String pageId;
    FetchVideoCommentsResponseData data;

    /**
     * Reads code, pageId, then data, the exact order writeToParcel writes them; changing one side
     * without the other misreads the stream.
     */
    public FetchVideoCommentsResponse(Parcel in) {
        code = in.readInt();
        pageId = in.readString();
        data = in.readParcelable(FetchVideoCommentsResponseData.class.getClassLoader());
    }

    public static final Creator<FetchVideoCommentsResponse> CREATOR = new Creator<FetchVideoCommentsResponse>() {
        @Override
        public FetchVideoCommentsResponse createFromParcel(Parcel in) {
            return new FetchVideoCommentsResponse(in);
        }

        @Override
        public FetchVideoCommentsResponse[] newArray(int size) {
            return new FetchVideoCommentsResponse[size];
        }
    };

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public FetchVideoCommentsResponseData getData() {
        return data;
    }

    public void setData(FetchVideoCommentsResponseData data) {
        this.data = data;
    }



    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(pageId);
        dest.writeParcelable(data, flags);
    }
}
