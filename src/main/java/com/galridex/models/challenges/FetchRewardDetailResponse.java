/*
 * Wraps an int result code and a FetchRewardDetailData payload for passing through a Parcel. The
 * code is written first and the nested payload second, and the constructor reads them back in that
 * order.
 */
package com.galridex.models.challenges;

import android.os.Parcel;
import android.os.Parcelable;

public class FetchRewardDetailResponse implements Parcelable {

	private int code;

	private FetchRewardDetailData data;

	public FetchRewardDetailResponse(Parcel in) {
		this.code = in.readInt();
		// The payload's class loader is used to locate its CREATOR. A data field that was written
		// as null reads back as null.
		this.data = in.readParcelable(FetchRewardDetailData.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeParcelable(data, flags);
	}

	public static final Creator<FetchRewardDetailResponse> CREATOR = new Creator<FetchRewardDetailResponse>() {
		@Override
		public FetchRewardDetailResponse createFromParcel(Parcel in) {
			return new FetchRewardDetailResponse(in);
		}

		@Override
		public FetchRewardDetailResponse[] newArray(int size) {
			return new FetchRewardDetailResponse[size];
		}
	};

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public FetchRewardDetailData getData() {
		return data;
	}

	public void setData(FetchRewardDetailData data) {
		this.data = data;
	}
}
