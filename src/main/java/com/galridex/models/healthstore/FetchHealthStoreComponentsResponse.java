/*
 * Wraps the store-components reply: an int code, request metadata and the
 * FetchHealthStoreComponentsData payload, mapped from the JSON keys code, apiMetaData and data. As
 * a Parcelable it writes code, then data, then apiMetaData. It reads them back in that same order
 * through the Parcel constructor that CREATOR calls.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.ApiMetaData;

public class FetchHealthStoreComponentsResponse implements Parcelable {

	@Expose
	@SerializedName("code")
	private int code;

	@Expose
	@SerializedName("apiMetaData")
	private ApiMetaData apiMetaData;

	@Expose
	@SerializedName("data")
	private FetchHealthStoreComponentsData data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public FetchHealthStoreComponentsData getData() {
		return data;
	}

	public void setData(FetchHealthStoreComponentsData data) {
		this.data = data;
	}

	public ApiMetaData getApiMetaData() {
		return apiMetaData;
	}

	public void setApiMetaData(ApiMetaData apiMetaData) {
		this.apiMetaData = apiMetaData;
	}

	public FetchHealthStoreComponentsResponse() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// code goes first as a plain int. data and apiMetaData follow as nested parcelables, and
		// either may be null because writeParcelable writes a null marker.
		dest.writeInt(this.code);
		dest.writeParcelable(this.data, flags);
		dest.writeParcelable(this.apiMetaData, flags);
	}

	public FetchHealthStoreComponentsResponse(Parcel in) {
		// Must mirror writeToParcel: readInt comes before the two readParcelable calls. Swapping
		// data and apiMetaData here would hand each reader the other's bytes.
		this.code = in.readInt();
		this.data = in.readParcelable(FetchHealthStoreComponentsData.class.getClassLoader());
		this.apiMetaData = in.readParcelable(ApiMetaData.class.getClassLoader());
	}

	public static final Parcelable.Creator<FetchHealthStoreComponentsResponse> CREATOR = new Parcelable.Creator<FetchHealthStoreComponentsResponse>() {
		@Override
		public FetchHealthStoreComponentsResponse createFromParcel(Parcel source) {
			return new FetchHealthStoreComponentsResponse(source);
		}

		@Override
		public FetchHealthStoreComponentsResponse[] newArray(int size) {
			return new FetchHealthStoreComponentsResponse[size];
		}
	};

	/**
	 * The card details a short's list item tap hands to OnCardListener.
	 */
	public static class CardsDetails {
	}
}
