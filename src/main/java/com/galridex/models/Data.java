/*
 * Holds per-card scheduling and verification settings. Gson reads them from JSON under short keys
 * such as DOP and DRA, Realm stores them as a RealmObject, and Android passes them between
 * components as a Parcelable. Gson creates instances through the public no-argument constructor,
 * so the field initializers act as defaults for any key missing from the JSON. The Parcel layout
 * follows its own order rather than the order the fields are declared in: writeToParcel and the
 * Parcel constructor must list the fields in the same sequence.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Data extends RealmObject implements Parcelable {
    public static final Creator<Data> CREATOR = new Creator<Data>() {
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    @SerializedName("DOP")
    private boolean isOfflinePossible = true;
    @SerializedName("DSV")
    private boolean isServerValidationRequired;
    @SerializedName("DLV")
    private String LastVerifiedAtDateTime = "";
    @SerializedName("DMV")
    private int minimalVerificationHours;

    /**
     * Defaults to 24 when DRA is absent.
     */
    @SerializedName("DRA")
    private int repeatAfter = 24;

    @SerializedName("DAS")
    private String androidSQL = "";

    @SerializedName("DPR")
    private int priorityOrder = 0;

    @SerializedName("DSP")
    private int subPriorityOrder = 0;

    /**
     * Timestamps here are kept as plain text with a default value; this class never parses them.
     */
    @SerializedName("DNA")
    private String nextAvailable = "2017-02-15 08:00:00";

    /**
     * Defaults to 1 when DVH is absent.
     */
    @SerializedName("DVH")
    private int visibleHours = 1;

    @SerializedName("DET")
    private String cardExpiryDateTime = "2017-08-20 00:00:00";

    /**
     * Realm and Gson both need this public no-argument constructor, and the field defaults come
     * from it.
     */
    public Data() {

    }

    /**
     * The fields are read in the order writeToParcel writes them: two booleans, the last verified
     * text, three ints, the card expiry text, two more ints, then the two remaining strings.
     */
    public Data(Parcel in) {
        // Each boolean travels as a single byte; any nonzero byte reads back as true.
        isOfflinePossible = in.readByte() != 0;
        isServerValidationRequired = in.readByte() != 0;
        LastVerifiedAtDateTime = in.readString();
        minimalVerificationHours = in.readInt();
        priorityOrder = in.readInt();
        subPriorityOrder = in.readInt();
        cardExpiryDateTime = in.readString();
        visibleHours = in.readInt();
        repeatAfter = in.readInt();
        androidSQL = in.readString();
        nextAvailable = in.readString();
    }

    public boolean isOfflinePossible() {
        return isOfflinePossible;
    }

    public void setOfflinePossible(boolean offlinePossible) {
        isOfflinePossible = offlinePossible;
    }

    public boolean isServerValidationRequired() {
        return isServerValidationRequired;
    }

    public void setServerValidationRequired(boolean serverValidationRequired) {
        isServerValidationRequired = serverValidationRequired;
    }

    public String getLastVerifiedAtDateTime() {
        return LastVerifiedAtDateTime;
    }

    public void setLastVerifiedAtDateTime(String lastVerifiedAtDateTime) {
        LastVerifiedAtDateTime = lastVerifiedAtDateTime;
    }

    public int getMinimalVerificationHours() {
        return minimalVerificationHours;
    }

    public void setMinimalVerificationHours(int minimalVerificationHours) {
        this.minimalVerificationHours = minimalVerificationHours;
    }

    public int getRepeatAfter() {
        return repeatAfter;
    }

    public void setRepeatAfter(int repeatAfter) {
        this.repeatAfter = repeatAfter;
    }

    public String getAndroidSQL() {
        return androidSQL;
    }

    public void setAndroidSQL(String androidSQL) {
        this.androidSQL = androidSQL;
    }

    public int getPriorityOrder() {
        return priorityOrder;
    }

    public void setPriorityOrder(int priorityOrder) {
        this.priorityOrder = priorityOrder;
    }

    public int getSubPriorityOrder() {
        return subPriorityOrder;
    }

    public void setSubPriorityOrder(int subPriorityOrder) {
        this.subPriorityOrder = subPriorityOrder;
    }

    public String getNextAvailable() {
        return nextAvailable;
    }

    public void setNextAvailable(String nextAvailable) {
        this.nextAvailable = nextAvailable;
    }

    public int getVisibleHours() {
        return visibleHours;
    }

    public void setVisibleHours(int visibleHours) {
        this.visibleHours = visibleHours;
    }

    public String getCardExpiryDateTime() {
        return cardExpiryDateTime;
    }

    public void setCardExpiryDateTime(String cardExpiryDateTime) {
        this.cardExpiryDateTime = cardExpiryDateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 for true and 0 for false, which the constructor turns back into a boolean with
        // != 0.
        dest.writeByte((byte) (isOfflinePossible ? 1 : 0));
        dest.writeByte((byte) (isServerValidationRequired ? 1 : 0));
        dest.writeString(LastVerifiedAtDateTime);
        dest.writeInt(minimalVerificationHours);
        dest.writeInt(priorityOrder);
        dest.writeInt(subPriorityOrder);
        // The card expiry is written between the priority ints and visibleHours, not in
        // declaration order. A new field must take the same slot here and in the constructor.
        dest.writeString(cardExpiryDateTime);
        dest.writeInt(visibleHours);
        dest.writeInt(repeatAfter);
        dest.writeString(androidSQL);
        dest.writeString(nextAvailable);
    }
}
