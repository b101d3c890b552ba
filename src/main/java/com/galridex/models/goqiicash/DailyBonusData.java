/*
 * Carries the payload of a daily bonus reply, filled from JSON by Gson through the annotated keys
 * and passed between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * must handle the same fields in the same order, and that order differs from the declaration order
 * because text comes second. Nested Card and KeyData objects are read back through Card's CREATOR
 * and KeyData's class loader. DailyBonusResponse wraps one of these, so changing this parcel
 * layout also changes the response's layout.
 */
package com.galridex.models.goqiicash;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.Card;

import java.util.ArrayList;

public class DailyBonusData implements Parcelable {
    @SerializedName("action")
    @Expose
    private String action;
    /**
     * Stays 0 when the JSON has no rewardPoints key, since an int cannot be null.
     */
    @SerializedName("rewardPoints")
    @Expose
    private int rewardPoints;
    @SerializedName("NavigationType")
    @Expose
    private String navigationType;
    @SerializedName("FSN")
    @Expose
    private String fSN;
    @SerializedName("FSSN")
    @Expose
    private String fSSN;
    @SerializedName("FAI")
    @Expose
    private String fAI;
    @SerializedName("FUI")
    @Expose
    private String fUI;
    @SerializedName("FUA")
    @Expose
    private String fUA;
    @SerializedName("text")
    @Expose
    private String text;
    /**
     * Null until JSON or a parcel supplies a list; writeTypedList writes a null list as a marker
     * that createTypedArrayList turns back into null.
     */
    @SerializedName("cards")
    @Expose
    private ArrayList<Card> cards = null;
    /**
     * Both analytics names default to "Chest_Screen"; Gson keeps that default when the key is
     * missing, but a parcel round trip restores whatever was written, null included.
     */
    @SerializedName("analyticsPrefix")
    @Expose
    private String analyticsPrefix = "Chest_Screen";
    @SerializedName("analyticsScreen")
    @Expose
    private String analyticsScreen = "Chest_Screen";
    @SerializedName("keyData")
    @Expose
    private KeyData keyData;

    /**
     * Gives Gson a no-argument constructor so the field initializers above run before JSON values
     * are applied; code outside the class can only build instances from a Parcel.
     */
    private DailyBonusData() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; swapping any two reads, for example
     * text and rewardPoints, would shift every later value and misread the stream.
     */
    public DailyBonusData(Parcel in) {
        action = in.readString();
        text = in.readString();
        rewardPoints = in.readInt();
        navigationType = in.readString();
        fSN = in.readString();
        fSSN = in.readString();
        fAI = in.readString();
        fUI = in.readString();
        fUA = in.readString();
        cards = in.createTypedArrayList(Card.CREATOR);
        analyticsPrefix = in.readString();
        analyticsScreen = in.readString();
        keyData = in.readParcelable(KeyData.class.getClassLoader());
    }

    /**
     * Android looks up this static field to rebuild instances, including when DailyBonusResponse
     * reads its nested data.
     */
    public static final Creator<DailyBonusData> CREATOR = new Creator<DailyBonusData>() {
        @Override
        public DailyBonusData createFromParcel(Parcel in) {
            return new DailyBonusData(in);
        }

        @Override
        public DailyBonusData[] newArray(int size) {
            return new DailyBonusData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be added here and in the Parcel constructor at the same position; flags
     * is passed down so KeyData receives the same write flags.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(action);
        parcel.writeString(text);
        parcel.writeInt(rewardPoints);
        parcel.writeString(navigationType);
        parcel.writeString(fSN);
        parcel.writeString(fSSN);
        parcel.writeString(fAI);
        parcel.writeString(fUI);
        parcel.writeString(fUA);
        parcel.writeTypedList(cards);
        parcel.writeString(analyticsPrefix);
        parcel.writeString(analyticsScreen);
        parcel.writeParcelable(keyData, flags);
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getRewardPoints() {
        return rewardPoints;
    }

    public void setRewardPoints(int rewardPoints) {
        this.rewardPoints = rewardPoints;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public void setNavigationType(String navigationType) {
        this.navigationType = navigationType;
    }

    public String getFSN() {
        return fSN;
    }

    public void setFSN(String fSN) {
        this.fSN = fSN;
    }

    public String getFSSN() {
        return fSSN;
    }

    public void setFSSN(String fSSN) {
        this.fSSN = fSSN;
    }

    public String getFAI() {
        return fAI;
    }

    public void setFAI(String fAI) {
        this.fAI = fAI;
    }

    public String getFUI() {
        return fUI;
    }

    public void setFUI(String fUI) {
        this.fUI = fUI;
    }

    public String getFUA() {
        return fUA;
    }

    public void setFUA(String fUA) {
        this.fUA = fUA;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<Card> getCards() {
        return cards;
    }

    public void setCards(ArrayList<Card> cards) {
        this.cards = cards;
    }

    public String getAnalyticsPrefix() {
        return analyticsPrefix;
    }

    public void setAnalyticsPrefix(String analyticsPrefix) {
        this.analyticsPrefix = analyticsPrefix;
    }

    public String getAnalyticsScreen() {
        return analyticsScreen;
    }

    public void setAnalyticsScreen(String analyticsScreen) {
        this.analyticsScreen = analyticsScreen;
    }

    public KeyData getKeyData() {
        return keyData;
    }

    public void setKeyData(KeyData keyData) {
        this.keyData = keyData;
    }
}
