/*
 * A card model for an image item in a store listing, filled from JSON by Gson and passed between
 * Android components as a Parcelable. It holds an image URL, a sharable flag, four colour strings,
 * selection and divider flags, and a JSON array of subcategories. The Parcel constructor reads the
 * fields back in exactly the order writeToParcel writes them, each time after the parent class's
 * own part. The subcategories array crosses the parcel as JSON text and is parsed again on the way
 * back.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenericFoodStoreContentImage extends AbstractFoodStoreCardModel implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor, which is how Android restores the card
     * from a Bundle or Intent.
     */
    public static final Creator<GenericFoodStoreContentImage> CREATOR = new Creator<GenericFoodStoreContentImage>() {
        @Override
        public GenericFoodStoreContentImage createFromParcel(Parcel in) {
            return new GenericFoodStoreContentImage(in);
        }

        @Override
        public GenericFoodStoreContentImage[] newArray(int size) {
            return new GenericFoodStoreContentImage[size];
        }
    };
    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;
    /**
     * The defaults apply to cards made with the no-argument constructor. Gson can use that
     * constructor, so a key missing from the JSON leaves the default in place.
     */
    @Expose
    @SerializedName("isSharable")
    private boolean isSharable = false;

    @Expose
    @SerializedName("highlightTextColor")
    private String highlightTextColor = "";
    @Expose
    @SerializedName("textColor")
    private String textColor = "";
    @Expose
    @SerializedName("backgroundColor")
    private String backgroundColor = "";
    @Expose
    @SerializedName("highlightBackgroundColor")
    private String highlightBackgroundColor = "";

    /**
     * Has no Gson annotations, unlike the neighbouring fields. It holds selection state for this
     * object and is copied through the parcel.
     */
    private boolean isSelected = false;
    @Expose
    @SerializedName("showDivider")
    private boolean showDivider = true;

    @Expose
    @SerializedName("subCategories")
    private JsonArray subCategories;


    /**
     * super(in) must come first, matching super.writeToParcel. Each read after it has to follow
     * the write order exactly, or every later field gets the wrong value.
     */
    public GenericFoodStoreContentImage(Parcel in) {
        super(in);
        imageUrl = in.readString();
        // Booleans are stored as single bytes, and any non-zero byte reads back as true.
        isSharable = in.readByte() != 0;
        highlightTextColor = in.readString();
        textColor = in.readString();
        backgroundColor = in.readString();
        highlightBackgroundColor = in.readString();
        isSelected = in.readByte() != 0;
        showDivider = in.readByte() != 0;
        String subCategoriesJson = in.readString();
        // A null string written for an absent array is restored as null, not as an empty array.
        subCategories = subCategoriesJson == null ? null : new Gson().fromJson(subCategoriesJson, JsonArray.class);
    }

    public GenericFoodStoreContentImage() {

    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getHighlightBackgroundColor() {
        return highlightBackgroundColor;
    }

    public String getHighlightTextColor() {
        return highlightTextColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public OnTap getOnTap() {
        // Returns the onTap field inherited from the parent class. setOntap assigns that same
        // field.
        return onTap;
    }

    public JsonArray getSubCategories() {
        return subCategories;
    }

    public String getTextColor() {
        return textColor;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public boolean isSharable() {
        return isSharable;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setHighlightBackgroundColor(String highlightBackgroundColor) {
        this.highlightBackgroundColor = highlightBackgroundColor;
    }

    public void setHighlightTextColor(String highlightTextColor) {
        this.highlightTextColor = highlightTextColor;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOntap(OnTap onTap) {
        this.onTap = onTap;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSharable(boolean sharable) {
        isSharable = sharable;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setSubCategories(JsonArray subCategories) {
        this.subCategories = subCategories;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(imageUrl);
        dest.writeByte((byte) (isSharable ? 1 : 0));
        dest.writeString(highlightTextColor);
        dest.writeString(textColor);
        dest.writeString(backgroundColor);
        dest.writeString(highlightBackgroundColor);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (showDivider ? 1 : 0));
        // JsonArray.toString produces the array's JSON text, which the Parcel constructor parses
        // back with Gson.
        dest.writeString(subCategories == null ? null : subCategories.toString());
    }

    @Override
    public long getChildId() {
        // Always returns 0, and setChildId ignores its argument, so the child id stays fixed at 0.
        return 0L;
    }

    @Override
    public int getType() {
        // Always reports type 0 for this card.
        return 0;
    }

    @Override
    public void setChildId(long childId) {}
}
