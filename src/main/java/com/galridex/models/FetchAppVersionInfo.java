/*
 * A mutable bean of mostly String values, plus two ints and a boolean, that Android components can
 * pass to each other as a Parcelable. writeToParcel flattens the fields into a Parcel in one fixed
 * sequence. The Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence. Parcel entries carry no names, so the two sequences must stay aligned. Every other
 * member is a plain getter or setter over one field with no checks, so nulls pass straight
 * through.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FetchAppVersionInfo implements Parcelable {

    /**
     * Android looks up a public static field named exactly CREATOR to rebuild instances from a
     * Parcel, so renaming or removing it breaks unparceling.
     */
    public static final Creator<FetchAppVersionInfo> CREATOR = new Creator<FetchAppVersionInfo>() {
        @Override
        public FetchAppVersionInfo createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new FetchAppVersionInfo(in);
        }

        @Override
        public FetchAppVersionInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills the
            // slots afterwards.
            return new FetchAppVersionInfo[size];
        }
    };
    private int serverCardNextCallDuration;   //next timings for call
    private String smartCardPlayerBucket;
    private String appCardLastUpdate; //last timestamp from where data is loaded
    private String serverOneTimeCardLastUpdate; //last timestamp from where data is loaded
    private String serverRecurringCardLastUpdate; //last timestamp from where data is loaded
    private String serverAccomplishmentLastUpdate; //last timestamp from where data is loaded
    private String serverMyCardLastUpdate; //last timestamp from where data is loaded
    private String serverRatingLastUpdate; //last timestamp from where data is loaded
    private String serverLeaderboardLastSettingChange;
    private String serverGeneratedFeedLastUpdate;
    private String userAppImagesLastUpdatedDate;
    private String storePopularSearchLastUpdatedDate;
    private String heartCareStatus;
    private String gameLink;
    /**
     * Held as a String rather than a boolean, so callers get the text exactly as stored and must
     * interpret it themselves.
     */
    private String isRewardLimitReach;
    private String rewardPointLastUpdatedDate;
    private String endPointLastUpdatedDate;
    private String hraCurrentVersion;
    private String myHRAType;
    private String paymentHomePageLastUpdatedDate;
    private String supportType;
    private String modularLastUpdateTime;
    /**
     * Held as an int rather than a boolean, and carried through the Parcel with writeInt/readInt
     * as the last entry.
     */
    private int isLeaderboard;
    /**
     * No boolean Parcel call is used here; the value travels as a single byte, 1 for true and 0
     * for false.
     */
    private boolean isOldStepsAvailable;
    private String dailyChestPosition;
    private String dailyChestType;

    /**
     * This is the only constructor declared, so Java adds no no-argument one. Reads must match
     * writeToParcel one for one in both order and type; reading a String where an int was written,
     * or skipping an entry, shifts every later field.
     */
    public FetchAppVersionInfo(Parcel in) {
        // The int is read first because writeToParcel writes serverCardNextCallDuration first.
        serverCardNextCallDuration = in.readInt();
        smartCardPlayerBucket = in.readString();
        appCardLastUpdate = in.readString();
        serverOneTimeCardLastUpdate = in.readString();
        serverRecurringCardLastUpdate = in.readString();
        serverAccomplishmentLastUpdate = in.readString();
        serverMyCardLastUpdate = in.readString();
        serverRatingLastUpdate = in.readString();
        serverLeaderboardLastSettingChange = in.readString();
        serverGeneratedFeedLastUpdate = in.readString();
        // From here the read order departs from the field declaration order and follows
        // writeToParcel instead. For example, heartCareStatus is read before
        // userAppImagesLastUpdatedDate even though it is declared after it.
        heartCareStatus=in.readString();
        gameLink=in.readString();
        isRewardLimitReach =in.readString();
        rewardPointLastUpdatedDate=in.readString();
        // userAppImagesLastUpdatedDate sits after rewardPointLastUpdatedDate in the Parcel,
        // matching the writeString sequence rather than the declarations.
        userAppImagesLastUpdatedDate=in.readString();
        endPointLastUpdatedDate = in.readString();
        hraCurrentVersion = in.readString();
        myHRAType = in.readString();
        // storePopularSearchLastUpdatedDate is read after myHRAType, as written, not at its
        // declared position.
        storePopularSearchLastUpdatedDate = in.readString();
        paymentHomePageLastUpdatedDate = in.readString();
        supportType = in.readString();
        // Any nonzero byte reads as true. So the 1 written for true comes back true, and 0 comes
        // back false.
        isOldStepsAvailable = in.readByte() != 0;
        dailyChestPosition = in.readString();
        modularLastUpdateTime = in.readString();
        // Read last because it is written last; adding a new field means appending a read here and
        // a matching write at the end of writeToParcel.
        isLeaderboard = in.readInt();
    }

    public String getEndPointLastUpdatedDate() {
        return endPointLastUpdatedDate;
    }

    public void setEndPointLastUpdatedDate(String endPointLastUpdatedDate) {
        this.endPointLastUpdatedDate = endPointLastUpdatedDate;
    }

    public String getSupportType() {
        return supportType;
    }

    public void setSupportType(String supportType) {
        this.supportType = supportType;
    }

    /**
     * Reads the same field as getPaymentHomePageLastUpdatedDate, so the two getters always return
     * the same value.
     */
    public String getPaymentHomePageLastUpdatedDat() {
        return paymentHomePageLastUpdatedDate;
    }

    /**
     * Writes the same field as setPaymentHomePageLastUpdatedDate, so a call to either setter is
     * seen by both getters.
     */
    public void setPaymentHomePageLastUpdatedDat(String paymentHomePageLastUpdatedDate) {
        this.paymentHomePageLastUpdatedDate = paymentHomePageLastUpdatedDate;
    }

    public String getModularLastUpdateTime() {
        return modularLastUpdateTime;
    }

    public void setModularLastUpdateTime(String modularLastUpdateTime) {
        this.modularLastUpdateTime = modularLastUpdateTime;
    }

    public String getHraCurrentVersion() {
        return hraCurrentVersion;
    }

    public void setHraCurrentVersion(String hraCurrentVersion) {
        this.hraCurrentVersion = hraCurrentVersion;
    }

    public String getMyHRAType() {
        return myHRAType;
    }

    public void setMyHRAType(String myHRAType) {
        this.myHRAType = myHRAType;
    }

    public String getIsRewardLimitReach() {
        return isRewardLimitReach;
    }

    public void setIsRewardLimitReach(String isRewardLimitReach) {
        this.isRewardLimitReach = isRewardLimitReach;
    }

    public String getRewardPointLastUpdatedDate() {
        return rewardPointLastUpdatedDate;
    }

    public void setRewardPointLastUpdatedDate(String rewardPointLastUpdatedDate) {
        this.rewardPointLastUpdatedDate = rewardPointLastUpdatedDate;
    }

    public String getHeartCareStatus() {
        return heartCareStatus;
    }

    public void setHeartCareStatus(String heartCareStatus) {
        this.heartCareStatus = heartCareStatus;
    }

    public String getGameLink() {
        return gameLink;
    }

    public void setGameLink(String gameLink) {
        this.gameLink = gameLink;
    }

    public int getIsLeaderboard() {
        return isLeaderboard;
    }

    public void setIsLeaderboard(int isLeaderboard) {
        this.isLeaderboard = isLeaderboard;
    }

    public String getSmartCardPlayerBucket() {
        return smartCardPlayerBucket;
    }

    public void setSmartCardPlayerBucket(String smartCardPlayerBucket) {
        this.smartCardPlayerBucket = smartCardPlayerBucket;
    }

    public String getAppCardLastUpdate() {
        return appCardLastUpdate;
    }

    public void setAppCardLastUpdate(String appCardLastUpdate) {
        this.appCardLastUpdate = appCardLastUpdate;
    }

    public String getServerOneTimeCardLastUpdate() {
        return serverOneTimeCardLastUpdate;
    }

    public void setServerOneTimeCardLastUpdate(String serverOneTimeCardLastUpdate) {
        this.serverOneTimeCardLastUpdate = serverOneTimeCardLastUpdate;
    }

    public String getServerRecurringCardLastUpdate() {
        return serverRecurringCardLastUpdate;
    }

    public void setServerRecurringCardLastUpdate(String serverRecurringCardLastUpdate) {
        this.serverRecurringCardLastUpdate = serverRecurringCardLastUpdate;
    }

    public int getServerCardNextCallDuration() {
        return serverCardNextCallDuration;
    }

    public void setServerCardNextCallDuration(int serverCardNextCallDuration) {
        this.serverCardNextCallDuration = serverCardNextCallDuration;
    }

    public String getServerAccomplishmentLastUpdate() {
        return serverAccomplishmentLastUpdate;
    }

    public void setServerAccomplishmentLastUpdate(String serverAccomplishmentLastUpdate) {
        this.serverAccomplishmentLastUpdate = serverAccomplishmentLastUpdate;
    }

    public String getServerMyCardLastUpdate() {
        return serverMyCardLastUpdate;
    }

    public void setServerMyCardLastUpdate(String serverMyCardLastUpdate) {
        this.serverMyCardLastUpdate = serverMyCardLastUpdate;
    }

    public String getServerRatingLastUpdate() {
        return serverRatingLastUpdate;
    }

    public void setServerRatingLastUpdate(String serverRatingLastUpdate) {
        this.serverRatingLastUpdate = serverRatingLastUpdate;
    }

    public String getServerLeaderboardLastSettingChange() {
        return serverLeaderboardLastSettingChange;
    }

    public void setServerLeaderboardLastSettingChange(String serverLeaderboardLastSettingChange) {
        this.serverLeaderboardLastSettingChange = serverLeaderboardLastSettingChange;
    }

    public String getServerGeneratedFeedLastUpdate() {
        return serverGeneratedFeedLastUpdate;
    }

    public void setServerGeneratedFeedLastUpdate(String serverGeneratedFeedLastUpdate) {
        this.serverGeneratedFeedLastUpdate = serverGeneratedFeedLastUpdate;
    }

    public String getUserAppImagesLastUpdatedDate() {
        return userAppImagesLastUpdatedDate;
    }

    public void setUserAppImagesLastUpdatedDate(String userAppImagesLastUpdatedDate) {
        this.userAppImagesLastUpdatedDate = userAppImagesLastUpdatedDate;
    }

    public String getStorePopularSearchLastUpdatedDate() {
        return storePopularSearchLastUpdatedDate;
    }

    public void setStorePopularSearchLastUpdatedDate(String storePopularSearchLastUpdatedDate) {
        this.storePopularSearchLastUpdatedDate = storePopularSearchLastUpdatedDate;
    }

    /**
     * Returns the value that travels through the Parcel as a byte.
     */
    public boolean isOldStepsAvailable() {
        return isOldStepsAvailable;
    }

    /**
     * The setter name drops the leading "is" while the getter keeps it.
     */
    public void setOldStepsAvailable(boolean oldStepsAvailable) {
        isOldStepsAvailable = oldStepsAvailable;
    }

    /**
     * Shares its field with getPaymentHomePageLastUpdatedDat.
     */
    public String getPaymentHomePageLastUpdatedDate() {
        return paymentHomePageLastUpdatedDate;
    }

    public void setPaymentHomePageLastUpdatedDate(String paymentHomePageLastUpdatedDate) {
        this.paymentHomePageLastUpdatedDate = paymentHomePageLastUpdatedDate;
    }

    public String getDailyChestPosition() {
        return dailyChestPosition;
    }

    public void setDailyChestPosition(String dailyChestPosition) {
        this.dailyChestPosition = dailyChestPosition;
    }

    public String getDailyChestType() {
        return dailyChestType;
    }

    public void setDailyChestType(String dailyChestType) {
        this.dailyChestType = dailyChestType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the sequence the Parcel constructor reads them. A null String is
        // written with writeString and read back as null by readString, so null text fields
        // survive the round trip.
        dest.writeInt(serverCardNextCallDuration);
        dest.writeString(smartCardPlayerBucket);
        dest.writeString(appCardLastUpdate);
        dest.writeString(serverOneTimeCardLastUpdate);
        dest.writeString(serverRecurringCardLastUpdate);
        dest.writeString(serverAccomplishmentLastUpdate);
        dest.writeString(serverMyCardLastUpdate);
        dest.writeString(serverRatingLastUpdate);
        dest.writeString(serverLeaderboardLastSettingChange);
        dest.writeString(serverGeneratedFeedLastUpdate);
        dest.writeString(heartCareStatus);
        dest.writeString(gameLink);
        dest.writeString(isRewardLimitReach);
        dest.writeString(rewardPointLastUpdatedDate);
        dest.writeString(userAppImagesLastUpdatedDate);
        dest.writeString(endPointLastUpdatedDate);
        dest.writeString(hraCurrentVersion);
        dest.writeString(myHRAType);
        dest.writeString(storePopularSearchLastUpdatedDate);
        dest.writeString(paymentHomePageLastUpdatedDate);
        dest.writeString(supportType);
        // Encodes the boolean as one byte, 1 or 0, which the constructor decodes with != 0.
        dest.writeByte((byte) (isOldStepsAvailable ? 1 : 0));
        dest.writeString(dailyChestPosition);
        dest.writeString(modularLastUpdateTime);
        // Final entry, so it must remain the last read in the constructor.
        dest.writeInt(isLeaderboard);
    }

    @Override
    public int describeContents() {
        // Zero declares no special contents, such as file descriptors, in the parcel.
        return 0;
    }
}
