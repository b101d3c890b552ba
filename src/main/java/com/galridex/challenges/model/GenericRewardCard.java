/*
 * Reward card model that extends a food-store card and adds header text, colours, a progress pair,
 * claim-popup content, a left-tap action and variants. Gson fills the fields from the JSON keys
 * named in @SerializedName. Parcelling runs through the parent first: the Parcel constructor calls
 * super(in) and writeToParcel calls super.writeToParcel before its own fields, so the parent's
 * data sits at the start of the stream. The two methods must then handle this class's fields in
 * exactly the same order and encoding, including the presence bytes for nullable integers.
 */
package com.galridex.challenges.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.models.healthstore.OnTap;

public class GenericRewardCard extends AbstractFoodStoreCardModel {

    @Expose
    @SerializedName("header")
    private String header;
    @Expose
    @SerializedName("subHeader")
    private String subHeader;
    @Expose
    @SerializedName("claimStatusText")
    private String claimStatusText;
    /**
     * Boxed Integer rather than int, so a missing JSON value stays null. The Parcel code keeps
     * that null by writing a presence byte ahead of the value.
     */
    @Expose
    @SerializedName("numerator")
    private Integer numerator;
    @Expose
    @SerializedName("denominator")
    private Integer denominator;
    @Expose
    @SerializedName("BGColor")
    private String bGColor;
    @Expose
    @SerializedName("textColor")
    private String textColor;
    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;
    @Expose
    @SerializedName("onClickMessage")
    private String onClickMessage;
    @Expose
    @SerializedName("productStock")
    private String productStock;
    @Expose
    @SerializedName("overlayType")
    private Integer overlayType;
    /**
     * Primitive boolean, so a missing JSON key leaves it false.
     */
    @Expose
    @SerializedName("showClaimPopup")
    private boolean showClaimPopup;
    @Expose
    @SerializedName("claimPopupImageUrl")
    private String claimPopupImageUrl;
    @Expose
    @SerializedName("claimPopupDescription")
    private String claimPopupDescription;
    @Expose
    @SerializedName("claimPopupButtonText")
    private String claimPopupButtonText;
    @Expose
    @SerializedName("claimPopupNoteText")
    private String claimPopupNoteText;
    /**
     * Primitive float, so it is 0 when the JSON omits it. It is parcelled raw, with no presence
     * byte.
     */
    @Expose
    @SerializedName("claimPopupImageAspectRatio")
    private float claimPopupImageAspectRatio;

    /**
     * Public, unlike most fields here, yet it also has a getter and setter. writeParcelable
     * requires OnTap to be Parcelable.
     */
    @Expose
    @SerializedName("onTapLeft")
    public OnTap onTapLeft;
    @Expose
    @SerializedName("variantsPresent")
    public String variantsPresent;
    @Expose
    @SerializedName("variants")
    private HealthProduct.Variants variants;

    /**
     * Rebuilds a card from a Parcel written by writeToParcel. Reads happen strictly in write
     * order, and a single mismatch shifts every later field.
     */
    public GenericRewardCard(Parcel in) {
        // Consumes the parent's fields first, matching the super.writeToParcel call at the start
        // of writeToParcel.
        super(in);
        header = in.readString();
        subHeader = in.readString();
        claimStatusText = in.readString();
        // Presence byte: 0 means the Integer was null, and anything else means an int follows. For
        // example, a numerator of 3 is stored as byte 1 then int 3, while null is the single byte
        // 0 with no int. The reader must therefore branch before reading the value.
        if (in.readByte() == 0) {
            numerator = null;
        } else {
            numerator = in.readInt();
        }
        if (in.readByte() == 0) {
            denominator = null;
        } else {
            denominator = in.readInt();
        }
        bGColor = in.readString();
        textColor = in.readString();
        imageUrl = in.readString();
        onClickMessage = in.readString();
        productStock = in.readString();
        if (in.readByte() == 0) {
            overlayType = null;
        } else {
            overlayType = in.readInt();
        }
        // A boolean travels as one byte, and any non-zero byte reads back as true.
        showClaimPopup = in.readByte() != 0;
        claimPopupImageUrl = in.readString();
        claimPopupDescription = in.readString();
        claimPopupButtonText = in.readString();
        claimPopupNoteText = in.readString();
        claimPopupImageAspectRatio = in.readFloat();
        // Each parcelable is read with its own class's loader. A null written by writeParcelable
        // is read back as null.
        onTapLeft = in.readParcelable(OnTap.class.getClassLoader());
        variantsPresent = in.readString();
        variants = in.readParcelable(HealthProduct.Variants.class.getClassLoader());
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. New fields must be added
     * at the same place in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first so that the constructor's super(in) finds them at the start
        // of the stream.
        super.writeToParcel(dest, flags);
        dest.writeString(header);
        dest.writeString(subHeader);
        dest.writeString(claimStatusText);
        // A null Integer becomes a lone 0 byte, and a non-null one becomes a 1 byte followed by
        // its int value.
        if (numerator == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(numerator);
        }
        if (denominator == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(denominator);
        }
        dest.writeString(bGColor);
        dest.writeString(textColor);
        dest.writeString(imageUrl);
        dest.writeString(onClickMessage);
        dest.writeString(productStock);
        if (overlayType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(overlayType);
        }
        // Writes true as 1 and false as 0, one byte wide.
        dest.writeByte((byte) (showClaimPopup ? 1 : 0));
        dest.writeString(claimPopupImageUrl);
        dest.writeString(claimPopupDescription);
        dest.writeString(claimPopupButtonText);
        dest.writeString(claimPopupNoteText);
        dest.writeFloat(claimPopupImageAspectRatio);
        dest.writeParcelable(onTapLeft, flags);
        dest.writeString(variantsPresent);
        dest.writeParcelable(variants, flags);
    }

    /**
     * The platform looks up CREATOR by name to rebuild this subclass from a Parcel. newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<GenericRewardCard> CREATOR = new Creator<GenericRewardCard>() {
        @Override
        public GenericRewardCard createFromParcel(Parcel in) {
            return new GenericRewardCard(in);
        }

        @Override
        public GenericRewardCard[] newArray(int size) {
            return new GenericRewardCard[size];
        }
    };

    public String getOnClickMessage() {
        return onClickMessage;
    }

    public void setOnClickMessage(String onClickMessage) {
        this.onClickMessage = onClickMessage;
    }

    public String getProductStock() {
        return productStock;
    }

    public void setProductStock(String productStock) {
        this.productStock = productStock;
    }

    public Integer getOverlayType() {
        return overlayType;
    }

    public void setOverlayType(Integer overlayType) {
        this.overlayType = overlayType;
    }

    public boolean isShowClaimPopup() {
        return showClaimPopup;
    }

    public void setShowClaimPopup(boolean showClaimPopup) {
        this.showClaimPopup = showClaimPopup;
    }

    public String getClaimPopupImageUrl() {
        return claimPopupImageUrl;
    }

    public void setClaimPopupImageUrl(String claimPopupImageUrl) {
        this.claimPopupImageUrl = claimPopupImageUrl;
    }

    public String getClaimPopupDescription() {
        return claimPopupDescription;
    }

    public void setClaimPopupDescription(String claimPopupDescription) {
        this.claimPopupDescription = claimPopupDescription;
    }

    public String getClaimPopupButtonText() {
        return claimPopupButtonText;
    }

    public void setClaimPopupButtonText(String claimPopupButtonText) {
        this.claimPopupButtonText = claimPopupButtonText;
    }

    public String getClaimPopupNoteText() {
        return claimPopupNoteText;
    }

    public void setClaimPopupNoteText(String claimPopupNoteText) {
        this.claimPopupNoteText = claimPopupNoteText;
    }

    public float getClaimPopupImageAspectRatio() {
        return claimPopupImageAspectRatio;
    }

    public void setClaimPopupImageAspectRatio(float claimPopupImageAspectRatio) {
        this.claimPopupImageAspectRatio = claimPopupImageAspectRatio;
    }

    public OnTap getOnTapLeft() {
        return onTapLeft;
    }

    public void setOnTapLeft(OnTap onTapLeft) {
        this.onTapLeft = onTapLeft;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSubHeader() {
        return subHeader;
    }

    public void setSubHeader(String subHeader) {
        this.subHeader = subHeader;
    }

    public String getClaimStatusText() {
        return claimStatusText;
    }

    public void setClaimStatusText(String claimStatusText) {
        this.claimStatusText = claimStatusText;
    }

    public Integer getNumerator() {
        return numerator;
    }

    public void setNumerator(Integer numerator) {
        this.numerator = numerator;
    }

    public Integer getDenominator() {
        return denominator;
    }

    public void setDenominator(Integer denominator) {
        this.denominator = denominator;
    }

    public String getbGColor() {
        return bGColor;
    }

    public void setbGColor(String bGColor) {
        this.bGColor = bGColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public HealthProduct.Variants getVariants() {
        return variants;
    }

    public void setVariants(HealthProduct.Variants variants) {
        this.variants = variants;
    }

    public String getVariantsPresent() {
        return variantsPresent;
    }

    public void setVariantsPresent(String variantsPresent) {
        this.variantsPresent = variantsPresent;
    }

    /**
     * Returns 0 because no file descriptors are flattened into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
