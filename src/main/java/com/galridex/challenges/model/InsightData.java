/*
 * Holds the data for one insight card, layered on AbstractFoodStoreCardModel: Gson fills the
 * annotated fields from JSON, and the Parcelable path carries part of the object between Android
 * components. The Parcel constructor and writeToParcel must keep the same field order, and both
 * start with the superclass, so the superclass section always comes before this class's fields.
 * Only cardDetail, isSharable, cardType, aspectRatio, type, title and url are written after the
 * superclass data. The remaining fields come back from a parcel with their field initializer
 * values. Most other members are plain accessors with no checks.
 */
package com.galridex.challenges.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

import java.util.ArrayList;

public class InsightData extends AbstractFoodStoreCardModel {
    private ChallengesCardDetail cardDetail;
    private String             cardType;
    private String             aspectRatio;
    private int                type;
    private String             title, url;
    private ArrayList<Integer> padding;
    /**
     * Read through both getIsSharable and isSharable, and set through setIsSharable and
     * setSharable; all four act on this one field.
     */
    private boolean            isSharable = false;
    private boolean            hasRoundedCorner = false;
    @SerializedName("imageUrl")
    @Expose
    private String                          imageUrl;
    @SerializedName("subCategories")
    @Expose
    private JsonArray                       subCategories;
    /**
     * The four color strings default to an empty string rather than null, so a card parsed from
     * JSON without these keys still returns an empty string from its getters.
     */
    @SerializedName ("highlightTextColor")
    @Expose
    private String                          highlightTextColor  = "";
    @SerializedName ("textColor")
    @Expose
    private String                          textColor           = "";
    @SerializedName ("backgroundColor")
    @Expose
    private String                          backgroundColor     = "";
    @SerializedName ("highlightBackgroundColor")
    @Expose
    private String                          highlightBackgroundColor  = "";
    /**
     * Has no JSON annotation and is not parceled, so it starts false on every new instance and
     * again after a parcel round trip.
     */
    private boolean isSelected = false;

    @SerializedName("showDivider")
    @Expose
    private boolean showDivider = true;


    public InsightData(){

    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel. The superclass reads its own
     * section first, then each field here is read in exactly the write order; a parcel carries no
     * field names, so any mismatch would shift every later value.
     */
    public InsightData(Parcel in){
        super(in);
        cardDetail = in.readParcelable(ChallengesCardDetail.class.getClassLoader());
        // Booleans travel as one byte, 1 or 0, and any nonzero byte reads back as true.
        isSharable = in.readByte() != 0;
        cardType = in.readString();
        aspectRatio = in.readString();
        type = in.readInt();
        title = in.readString();
        url = in.readString();
        hasRoundedCorner = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay the first write so the layout matches the constructor, which calls super(in)
        // before reading anything.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(cardDetail, flags);
        dest.writeByte((byte) (isSharable ? 1 : 0));
        dest.writeString(cardType);
        dest.writeString(aspectRatio);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeByte((byte) (hasRoundedCorner ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are flattened into the parcel.
        return 0;
    }

    public static final Creator<InsightData> CREATOR = new Creator<InsightData>() {
        @Override
        public InsightData createFromParcel(Parcel in) {
            return new InsightData(in);
        }

        @Override
        public InsightData[] newArray(int size) {
            return new InsightData[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public ChallengesCardDetail getCardDetail() {
        return cardDetail;
    }

    public void setCardDetail(ChallengesCardDetail cardDetail) {
        this.cardDetail = cardDetail;
    }

    public boolean getIsSharable() {
        return isSharable;
    }

    /**
     * Takes a boxed Boolean, so passing null throws a NullPointerException when it is unboxed into
     * the primitive field.
     */
    public void setIsSharable(Boolean sharable) {
        isSharable = sharable;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Overrides the superclass type accessor with this card's own int, which is parceled and can
     * be changed through setType.
     */
    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<Integer> getPadding() {
        return padding;
    }

    public void setPadding(ArrayList<Integer> padding) {
        this.padding = padding;
    }
    public boolean isHasRoundedCorner() {
        return hasRoundedCorner;
    }

    public void setHasRoundedCorner(boolean hasRoundedCorner) {
        this.hasRoundedCorner = hasRoundedCorner;
    }

    public boolean isSharable() {
        return isSharable;
    }

    public void setSharable(boolean sharable) {
        isSharable = sharable;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public JsonArray getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(JsonArray subCategories) {
        this.subCategories = subCategories;
    }

    public String getHighlightTextColor() {
        return highlightTextColor;
    }

    public void setHighlightTextColor(String highlightTextColor) {
        this.highlightTextColor = highlightTextColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getHighlightBackgroundColor() {
        return highlightBackgroundColor;
    }

    public void setHighlightBackgroundColor(String highlightBackgroundColor) {
        this.highlightBackgroundColor = highlightBackgroundColor;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
