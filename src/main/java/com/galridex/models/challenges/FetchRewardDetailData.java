/*
 * Holds the detail of a reward screen (a pagination value, a list of claims, a list of reward
 * cards and four display strings) and carries it through an Android Parcel. The constructor reads
 * the fields back in exactly the order writeToParcel writes them, so adding, removing or
 * reordering a field means editing both methods together. Each nested list is rebuilt through its
 * element type's CREATOR.
 */
package com.galridex.models.challenges;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.social.models.JoinedFriends;

import java.util.ArrayList;

public class FetchRewardDetailData implements Parcelable {

	private int pagination;

	private ArrayList<JoinedFriends> claims;

	private ArrayList<RewardCard> rewardCard;

	private String claimCardTitle;

	private String claimCount;

	private String noClaimText;

	private String noClaimImage;

	/**
	 * Reads the fields in the same sequence writeToParcel uses; if the order differed, every later
	 * value would land in the wrong field, for instance claimCount turning up as claimCardTitle.
	 */
	public FetchRewardDetailData(Parcel in) {
		this.pagination = in.readInt();
		// createTypedArrayList returns null when the writer passed a null list to writeTypedList,
		// so claims and rewardCard can come back null rather than empty.
		this.claims = in.createTypedArrayList(JoinedFriends.CREATOR);
		this.rewardCard = in.createTypedArrayList(RewardCard.CREATOR);
		this.claimCardTitle = in.readString();
		this.claimCount = in.readString();
		this.noClaimText = in.readString();
		this.noClaimImage = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(pagination);
		dest.writeTypedList(claims);
		dest.writeTypedList(rewardCard);
		dest.writeString(claimCardTitle);
		dest.writeString(claimCount);
		dest.writeString(noClaimText);
		dest.writeString(noClaimImage);
	}

	public static final Creator<FetchRewardDetailData> CREATOR = new Creator<FetchRewardDetailData>() {
		@Override
		public FetchRewardDetailData createFromParcel(Parcel in) {
			return new FetchRewardDetailData(in);
		}

		@Override
		public FetchRewardDetailData[] newArray(int size) {
			return new FetchRewardDetailData[size];
		}
	};

	public int getPagination() {
		return pagination;
	}

	public void setPagination(int pagination) {
		this.pagination = pagination;
	}

	/**
	 * Returns the stored list itself, so a caller who edits it changes this object's claims.
	 */
	public ArrayList<JoinedFriends> getClaims() {
		return claims;
	}

	public void setClaims(ArrayList<JoinedFriends> claims) {
		this.claims = claims;
	}

	public ArrayList<RewardCard> getRewardCard() {
		return rewardCard;
	}

	public void setRewardCard(ArrayList<RewardCard> rewardCard) {
		this.rewardCard = rewardCard;
	}

	public String getClaimCardTitle() {
		return claimCardTitle;
	}

	public void setClaimCardTitle(String claimCardTitle) {
		this.claimCardTitle = claimCardTitle;
	}

	public String getClaimCount() {
		return claimCount;
	}

	public void setClaimCount(String claimCount) {
		this.claimCount = claimCount;
	}

	public String getNoClaimText() {
		return noClaimText;
	}

	public void setNoClaimText(String noClaimText) {
		this.noClaimText = noClaimText;
	}

	public String getNoClaimImage() {
		return noClaimImage;
	}

	public void setNoClaimImage(String noClaimImage) {
		this.noClaimImage = noClaimImage;
	}
}
