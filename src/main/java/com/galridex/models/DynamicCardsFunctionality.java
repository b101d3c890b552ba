/*
 * Holds the tap and action settings of one dynamic card. Gson fills it from JSON through the short
 * serialized keys, Realm stores it because it is a RealmObject, and Android passes it between
 * components as a Parcelable. Both constructors seed the same defaults. The Parcel constructor
 * then overwrites every field, reading in the exact order that writeToParcel writes, so a field
 * added, removed or moved must change both methods together. The two booleans travel as single
 * bytes.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class DynamicCardsFunctionality extends RealmObject implements Parcelable {

    @SerializedName("FCT")
    private String onCardTap;
    @SerializedName("F1T")
    private String onClickAction1;
    @SerializedName("F2T")
    private String onClickAction2;
    @SerializedName("FSN")
    private String screenNumber;
    @SerializedName("FSSN")
    private String subScreenNumber;
    @SerializedName("FBU")
    private String blogURL;
    @SerializedName("FUA")
    public String actionUrlAndroid;
    @SerializedName("FAD")
    private String additionId;
    /**
     * Both constructors default this to true, so a card is treated as navigate-dismiss unless the
     * JSON or the parcel says otherwise.
     */
    @SerializedName("FND")
    private boolean navigateDismiss;
    /**
     * Neither constructor sets a default here, so a fresh instance holds null rather than an empty
     * string.
     */
    @SerializedName("FAI")
    private String apiIds;
    /**
     * Also has no constructor default, so it starts as false, the Java default for boolean.
     */
    @SerializedName("FIB")
    private boolean isBlocker;

    /**
     * Seeds onCardTap with "0" and the other strings with empty text, so getters return non-null
     * values for these fields before any data arrives.
     */
    public DynamicCardsFunctionality() {
        setOnCardTap("0");
        setOnClickAction1("");
        setOnClickAction2("");
        setScreenNumber("");
        setSubScreenNumber("");
        setBlogURL("");
        setActionUrlAndroid("");
        setAdditionId("");
        setNavigateDismiss(true);
    }

    public DynamicCardsFunctionality(Parcel in) {
        setOnCardTap("0");
        setOnClickAction1("");
        setOnClickAction2("");
        setScreenNumber("");
        setSubScreenNumber("");
        setBlogURL("");
        setActionUrlAndroid("");
        setAdditionId("");
        setNavigateDismiss(true);
        // Each read replaces the default set just above. If the writer stored null, the field
        // becomes null, not the default. The sequence must match writeToParcel: eight strings, one
        // byte, one string, one byte.
        setOnCardTap(in.readString());
        setOnClickAction1(in.readString());
        setOnClickAction2(in.readString());
        setScreenNumber(in.readString());
        setSubScreenNumber(in.readString());
        setBlogURL(in.readString());
        setActionUrlAndroid(in.readString());
        setAdditionId(in.readString());
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0, so true becomes
        // 1, and 1 != 0 gives back true.
        setNavigateDismiss(in.readByte() != 0);
        setApiIds(in.readString());
        setBlocker(in.readByte() != 0);
    }

    /**
     * Android calls createFromParcel to rebuild an instance through the Parcel constructor;
     * newArray returns an array of the requested size filled with nulls.
     */
    public static final Creator<DynamicCardsFunctionality> CREATOR = new Creator<DynamicCardsFunctionality>() {
        @Override
        public DynamicCardsFunctionality createFromParcel(Parcel in) {
            return new DynamicCardsFunctionality(in);
        }

        @Override
        public DynamicCardsFunctionality[] newArray(int size) {
            return new DynamicCardsFunctionality[size];
        }
    };

    public String getOnCardTap() {
        return onCardTap;
    }

    public void setOnCardTap(String onCardTap) {
        this.onCardTap = onCardTap;
    }

    public String getOnClickAction1() {
        return onClickAction1;
    }

    public void setOnClickAction1(String onClickAction1) {
        this.onClickAction1 = onClickAction1;
    }

    public String getOnClickAction2() {
        return onClickAction2;
    }

    public void setOnClickAction2(String onClickAction2) {
        this.onClickAction2 = onClickAction2;
    }

    public String getScreenNumber() {
        return screenNumber;
    }

    public void setScreenNumber(String screenNumber) {
        this.screenNumber = screenNumber;
    }

    public String getSubScreenNumber() {
        return subScreenNumber;
    }

    public void setSubScreenNumber(String subScreenNumber) {
        this.subScreenNumber = subScreenNumber;
    }

    public String getBlogURL() {
        return blogURL;
    }

    public void setBlogURL(String blogURL) {
        this.blogURL = blogURL;
    }

    public String getActionUrlAndroid() {
        return actionUrlAndroid;
    }

    public void setActionUrlAndroid(String actionUrlAndroid) {
        this.actionUrlAndroid = actionUrlAndroid;
    }

    public String getAdditionId() {
        return additionId;
    }

    public void setAdditionId(String additionId) {
        this.additionId = additionId;
    }

    public boolean isNavigateDismiss() {
        return navigateDismiss;
    }

    public void setNavigateDismiss(boolean navigateDismiss) {
        this.navigateDismiss = navigateDismiss;
    }

    public String getApiIds() {
        return apiIds;
    }

    public void setApiIds(String apiIds) {
        this.apiIds = apiIds;
    }

    public boolean isBlocker() {
        return isBlocker;
    }

    public void setBlocker(boolean blocker) {
        isBlocker = blocker;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor reads back, so the two must stay
        // in step.
        dest.writeString(getOnCardTap());
        dest.writeString(getOnClickAction1());
        dest.writeString(getOnClickAction2());
        dest.writeString(getScreenNumber());
        dest.writeString(getSubScreenNumber());
        dest.writeString(getBlogURL());
        dest.writeString(getActionUrlAndroid());
        dest.writeString(getAdditionId());
        // Encodes the boolean as a byte, 1 for true and 0 for false, since it is written with
        // writeByte.
        dest.writeByte((byte) (isNavigateDismiss() ? 1 : 0));
        dest.writeString(getApiIds());
        dest.writeByte((byte) (isBlocker() ? 1 : 0));
    }
}
