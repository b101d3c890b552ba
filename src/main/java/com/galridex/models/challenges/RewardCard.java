/*
 * Describes one reward card and carries it through a Parcel. Its fields are an image address,
 * stock text, a header and sub-header, background and text colours held as strings, and a
 * numerator and denominator pair. The six strings are written first and the two ints last, and the
 * constructor reads them back in that same order, so the two methods must change together.
 */
package com.galridex.models.challenges;

import android.os.Parcel;
import android.os.Parcelable;

public class RewardCard implements Parcelable {

	private String imageUrl;

	private String productStock;

	private String header;

	private String BGColor;

	private String textColor;

	private String subHeader;

	/**
	 * The numerator and denominator are kept as separate ints and no division happens in this
	 * class, so a denominator of zero is stored and returned without error.
	 */
	private int numerator;

	private int denominator;

	/**
	 * Reads the six strings in write order, then numerator before denominator. Swapping the last
	 * two reads would silently exchange the pair, for example turning 3 of 10 into 10 of 3.
	 */
	public RewardCard(Parcel in) {
		this.imageUrl = in.readString();
		this.productStock = in.readString();
		this.header = in.readString();
		this.BGColor = in.readString();
		this.textColor = in.readString();
		this.subHeader = in.readString();
		this.numerator = in.readInt();
		this.denominator = in.readInt();
	}

	/**
	 * Returns 0 because none of the fields is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imageUrl);
		dest.writeString(productStock);
		dest.writeString(header);
		dest.writeString(BGColor);
		dest.writeString(textColor);
		dest.writeString(subHeader);
		dest.writeInt(numerator);
		dest.writeInt(denominator);
	}

	public static final Creator<RewardCard> CREATOR = new Creator<RewardCard>() {
		@Override
		public RewardCard createFromParcel(Parcel in) {
			return new RewardCard(in);
		}

		@Override
		public RewardCard[] newArray(int size) {
			return new RewardCard[size];
		}
	};

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getProductStock() {
		return productStock;
	}

	public void setProductStock(String productStock) {
		this.productStock = productStock;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getBGColor() {
		return BGColor;
	}

	public void setBGColor(String BGColor) {
		this.BGColor = BGColor;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public String getSubHeader() {
		return subHeader;
	}

	public void setSubHeader(String subHeader) {
		this.subHeader = subHeader;
	}

	public int getNumerator() {
		return numerator;
	}

	public void setNumerator(int numerator) {
		this.numerator = numerator;
	}

	public int getDenominator() {
		return denominator;
	}

	public void setDenominator(int denominator) {
		this.denominator = denominator;
	}
}
