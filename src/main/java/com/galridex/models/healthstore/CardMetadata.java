/*
 * Holds display settings for one card, filled either by Gson from the JSON keys named in
 * @SerializedName or rebuilt from an Android Parcel. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and that order is not the declaration order:
 * imageZoomFlag sits between separator and lastCardImage. A new field must therefore be added at
 * the same position in both methods. Nullable Boolean flags travel as a three-valued byte,
 * primitive booleans as 0 or 1, and the nested OnTap and Separator objects as Parcelables that may
 * be null.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardMetadata implements Parcelable {
    /**
     * Starts at 2 when the object comes from the no-argument constructor and the JSON has no
     * cardPosition key; the Parcel constructor always overwrites it.
     */
    @Expose
    @SerializedName("cardPosition")
    private int cardPosition = 2;
    /**
     * Boxed so that null, true and false all survive a Parcel round trip; it starts as false
     * rather than null.
     */
    @Expose
    @SerializedName("hasViewAll")
    private Boolean hasViewAll = false;
    @Expose
    @SerializedName("viewAllText")
    private String viewAllText;
    @Expose
    @SerializedName("backgroundImage")
    private String backgroundImage;
    @Expose
    @SerializedName("backgroundColor")
    private String backgroundColor;
    @Expose
    @SerializedName("imageWidth")
    private String imageWidth;
    @Expose
    @SerializedName("imageHeight")
    private String imageHeight;

    @Expose
    @SerializedName("horizontalScroll")
    private String horizontalScroll;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("heightAspectRatio")
    private String heightAspectRatio;
    @Expose
    @SerializedName("titleTextColor")
    private String titleTextColor;
    @Expose
    @SerializedName("seeAllImage")
    private String seeAllImage;

    @Expose
    @SerializedName("onTap")
    private OnTap onTap;

    @Expose
    @SerializedName("separator")
    private Separator separator;

    @Expose
    @SerializedName("lastCardImage")
    private String lastCardImage;

    @Expose
    @SerializedName("activityPoints")
    private String activityPoints;

    @Expose
    @SerializedName("subtitle")
    private String subtitle;

    /**
     * Has no initializer, so it stays null unless the JSON or a setter supplies a value; two
     * getter and setter pairs read and write this same field.
     */
    @Expose
    @SerializedName("isClosable")
    private Boolean isClosable;

    /**
     * Primitive, so an absent JSON key leaves it at 0.
     */
    @Expose
    @SerializedName("autoScrollTime")
    private int autoScrollTime;

    @Expose
    @SerializedName("selectedBackgroundColor")
    private String selectedBackgroundColor;

    @Expose
    @SerializedName("selectedTitleTextColor")
    private String selectedTitleTextColor;

    /**
     * Starts as true, unlike the other flags, so a card zooms its image unless the JSON or a
     * setter turns this off.
     */
    @Expose
    @SerializedName("imageZoomFlag")
    private boolean imageZoomFlag=true;

    /**
     * May be null; writeStringList and createStringArrayList carry a null list through the Parcel
     * as null rather than as an empty list.
     */
    @Expose
    @SerializedName("habitSequence")
    private List<String> habitSequence;

    @Expose
    @SerializedName("logFeedSequence")
    private List<String> logFeedSequence;

    /**
     * Defaults to false when the JSON omits the key.
     */
    @Expose
    @SerializedName("showGenericHabits")
    private boolean showGenericHabits=false;


    /**
     * Keeps every field initializer, so Gson, which uses a no-argument constructor when one
     * exists, leaves the defaults in place for keys missing from the JSON.
     */
    public CardMetadata() {
    }

    /**
     * Each read must match the write at the same position in writeToParcel; reading one field too
     * many or too few shifts every later value into the wrong field.
     */
    public CardMetadata(Parcel in) {
        cardPosition = in.readInt();
        byte boolTemp = in.readByte();
        // Decodes the three-valued byte: 0 gives null, 1 gives true, and any other value gives
        // false, so the 2 written for false becomes false.
        hasViewAll = boolTemp == 0 ? null : boolTemp == 1;
        viewAllText = in.readString();
        backgroundImage = in.readString();
        backgroundColor = in.readString();
        imageWidth = in.readString();
        imageHeight = in.readString();
        horizontalScroll = in.readString();
        title = in.readString();
        heightAspectRatio = in.readString();
        titleTextColor = in.readString();
        seeAllImage = in.readString();
        // The OnTap class loader lets the Parcel find the nested type; a null written by
        // writeParcelable comes back as null.
        onTap = in.readParcelable(OnTap.class.getClassLoader());
        separator = in.readParcelable(Separator.class.getClassLoader());
        // Read here, out of declaration order, because writeToParcel writes it right after
        // separator; any nonzero byte counts as true.
        imageZoomFlag = in.readByte()!=0;
        lastCardImage = in.readString();
        activityPoints = in.readString();
        subtitle = in.readString();
        selectedBackgroundColor = in.readString();
        selectedTitleTextColor = in.readString();
        byte closableByte = in.readByte();
        isClosable = closableByte == 0 ? null : closableByte == 1;
        autoScrollTime = in.readInt();
        // Returns null when writeStringList was given a null list, so callers must still handle a
        // null sequence after unparceling.
        habitSequence = in.createStringArrayList();
        logFeedSequence = in.createStringArrayList();
        // Must stay the last read, because showGenericHabits is the last value written.
        showGenericHabits = in.readByte()!=0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cardPosition);
        // Encodes the Boolean as 0 for null, 1 for true and 2 for false; for example, false writes
        // 2, and the constructor reads it back as false because 2 is not 1.
        dest.writeByte((byte) (hasViewAll == null ? 0 : hasViewAll ? 1 : 2));
        dest.writeString(viewAllText);
        dest.writeString(backgroundImage);
        dest.writeString(backgroundColor);
        dest.writeString(imageWidth);
        dest.writeString(imageHeight);
        dest.writeString(horizontalScroll);
        dest.writeString(title);
        dest.writeString(heightAspectRatio);
        dest.writeString(titleTextColor);
        dest.writeString(seeAllImage);
        // Passes the caller's flags on to the nested Parcelable unchanged.
        dest.writeParcelable(onTap, flags);
        dest.writeParcelable(separator, flags);
        dest.writeByte((byte)(imageZoomFlag?1:0));
        dest.writeString(lastCardImage);
        dest.writeString(activityPoints);
        dest.writeString(subtitle);
        dest.writeString(selectedBackgroundColor);
        dest.writeString(selectedTitleTextColor);
        dest.writeByte((byte) (isClosable == null ? 0 : isClosable ? 1 : 2));
        dest.writeInt(autoScrollTime);
        dest.writeStringList(habitSequence);
        dest.writeStringList(logFeedSequence);
        dest.writeByte((byte) (showGenericHabits ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android's Parcelable contract requires this static field; it creates each instance through
     * the Parcel constructor.
     */
    public static final Creator<CardMetadata> CREATOR = new Creator<CardMetadata>() {
        @Override
        public CardMetadata createFromParcel(Parcel in) {
            return new CardMetadata(in);
        }

        @Override
        public CardMetadata[] newArray(int size) {
            return new CardMetadata[size];
        }
    };

    public String getSelectedBackgroundColor() {
        return selectedBackgroundColor;
    }

    public String getSelectedTitleTextColor() {
        return selectedTitleTextColor;
    }

    public void setSelectedBackgroundColor(String selectedBackgroundColor) {
        this.selectedBackgroundColor = selectedBackgroundColor;
    }

    public void setSelectedTitleTextColor(String selectedTitleTextColor) {
        this.selectedTitleTextColor = selectedTitleTextColor;
    }

    public int getCardPosition() {
        return cardPosition;
    }

    public void setCardPosition(int cardPosition) {
        this.cardPosition = cardPosition;
    }

    /**
     * Can return null, so unboxing the result straight into a boolean needs a null check first.
     */
    public Boolean getHasViewAll() {
        return hasViewAll;
    }

    /**
     * Reads the same field as getClosable below; either name may be used.
     */
    public Boolean getIsClosable() {
        return isClosable;
    }

    public void setHasViewAll(Boolean hasViewAll) {
        this.hasViewAll = hasViewAll;
    }
    public void setIsClosable(Boolean isClosable) {
        this.isClosable = isClosable;
    }

    public String getViewAllText() {
        return viewAllText;
    }

    public void setViewAllText(String viewAllText) {
        this.viewAllText = viewAllText;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeightAspectRatio() {
        return heightAspectRatio;
    }

    public void setHeightAspectRatio(String heightAspectRatio) {
        this.heightAspectRatio = heightAspectRatio;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(String titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getSeeAllImage() {
        return seeAllImage;
    }

    public void setSeeAllImage(String seeAllImage) {
        this.seeAllImage = seeAllImage;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public Separator getSeparator() {
        return separator;
    }

    public void setSeparator(Separator separator) {
        this.separator = separator;
    }

    public String getHorizontalScroll() {
        return horizontalScroll;
    }

    public void setHorizontalScroll(String horizontalScroll) {
        this.horizontalScroll = horizontalScroll;
    }

    /**
     * Returns true unless the JSON or a setter gave false, because of the field's initializer.
     */
    public boolean isImageZoomFlag() {
        return imageZoomFlag;
    }

    public void setImageZoomFlag(boolean imageZoomFlag) {
        this.imageZoomFlag = imageZoomFlag;
    }

    public String getLastCardImage() {
        return lastCardImage;
    }

    public void setLastCardImage(String lastCardImage) {
        this.lastCardImage = lastCardImage;
    }

    public String getActivityPoints() {
        return activityPoints;
    }

    public void setActivityPoints(String activityPoints) {
        this.activityPoints = activityPoints;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Duplicates getIsClosable; both return the same possibly null Boolean.
     */
    public Boolean getClosable() {
        return isClosable;
    }

    public void setClosable(Boolean closable) {
        isClosable = closable;
    }

    public int getAutoScrollTime() {
        return autoScrollTime;
    }

    public void setAutoScrollTime(int autoScrollTime) {
        this.autoScrollTime = autoScrollTime;
    }

    public List<String> getHabitSequence() {
        return habitSequence;
    }

    public void setHabitSequence(List<String> habitSequence) {
        this.habitSequence = habitSequence;
    }

    public List<String> getLogFeedSequence() {
        return logFeedSequence;
    }

    public void setLogFeedSequence(List<String> logFeedSequence) {
        this.logFeedSequence = logFeedSequence;
    }

    public boolean isShowGenericHabits() {
        return showGenericHabits;
    }

    public void setShowGenericHabits(boolean showGenericHabits) {
        this.showGenericHabits = showGenericHabits;
    }
}
