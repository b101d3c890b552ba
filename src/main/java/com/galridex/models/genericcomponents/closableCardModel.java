/*
 * Card model with header and title text, a header image, two gradient color strings, an image tap
 * action, a button alignment, an optional feedback id, a closable flag and two button lists.
 * Parcelling writes the superclass's part first, then these fields in a fixed sequence that the
 * Parcel constructor reads back. The nullable feedbackId and the boolean are encoded through
 * marker bytes. Gson annotations fix the JSON keys of the two lists.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.OnTap;

import java.util.ArrayList;

public class closableCardModel extends AbstractFoodStoreCardModel {

    private Integer feedbackId;
    private String headerText;
    private String titleText;
    private String headerImage;
    private String startGradientcolor;
    private String endGradientcolor;
    private OnTap onTapImage;
    private String buttonAlignment;
    private boolean isClosable;
    @SerializedName("buttonsArray")
    private ArrayList<ButtonsArray> buttonsArray;
    /**
     * Likewise for closeButtonArray: the JSON key stays fixed whatever the field is called.
     */
    @SerializedName("closeButtonArray")
    private ArrayList<CloseButtonsArray> closeButtonArray;


    /**
     * Reads in writeToParcel's order, which is not the declaration order: feedbackId, declared
     * first, comes after buttonAlignment. super(in) must run first because the superclass's data
     * leads the stream.
     */
    public closableCardModel(Parcel in) {
        super(in);
        headerText = in.readString();
        titleText = in.readString();
        headerImage = in.readString();
        startGradientcolor = in.readString();
        endGradientcolor = in.readString();
        buttonAlignment = in.readString();
        // A zero marker means feedbackId was null and no int follows; otherwise the int comes
        // next. For example, 42 is stored as marker 1 followed by 42, while null is only marker 0.
        if (in.readByte() == 0) {
            feedbackId = null;
        } else {
            feedbackId = in.readInt();
        }
        // Any nonzero byte reads as true, though writeToParcel only writes 1 or 0.
        isClosable = in.readByte() != 0;
        onTapImage = in.readParcelable(OnTap.class.getClassLoader());
        buttonsArray = in.createTypedArrayList(ButtonsArray.CREATOR);
        closeButtonArray = in.createTypedArrayList(CloseButtonsArray.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(headerText);
        dest.writeString(titleText);
        dest.writeString(headerImage);
        dest.writeString(startGradientcolor);
        dest.writeString(endGradientcolor);
        dest.writeString(buttonAlignment);
        // writeInt(feedbackId) unboxes the Integer, which throws NullPointerException on null. The
        // presence byte guards that call and tells the reader whether an int follows.
        if (feedbackId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(feedbackId);
        }
        dest.writeByte((byte) (isClosable ? 1 : 0));
        dest.writeParcelable(onTapImage, flags);
        // The two lists go last in both methods. A null list is written as a null marker and read
        // back as null.
        dest.writeTypedList(buttonsArray);
        dest.writeTypedList(closeButtonArray);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<closableCardModel> CREATOR = new Parcelable.Creator<closableCardModel>() {
        @Override
        public closableCardModel createFromParcel(Parcel in) {
            return new closableCardModel(in);
        }

        @Override
        public closableCardModel[] newArray(int size) {
            return new closableCardModel[size];
        }
    };

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public String getStartGradientcolor() {
        return startGradientcolor;
    }

    public void setStartGradientcolor(String startGradientcolor) {
        this.startGradientcolor = startGradientcolor;
    }

    public String getEndGradientcolor() {
        return endGradientcolor;
    }

    public void setEndGradientcolor(String endGradientcolor) {
        this.endGradientcolor = endGradientcolor;
    }

    public OnTap getOnTapImage() {
        return onTapImage;
    }

    public void setOnTapImage(OnTap onTapImage) {
        this.onTapImage = onTapImage;
    }

    public ArrayList<ButtonsArray> getButtonsArray() {
        return buttonsArray;
    }

    public void setButtonsArray(ArrayList<ButtonsArray> buttonsArray) {
        this.buttonsArray = buttonsArray;
    }

    public ArrayList<CloseButtonsArray> getCloseButtonArray() {
        return closeButtonArray;
    }

    public void setCloseButtonArray(ArrayList<CloseButtonsArray> closeButtonArray) {
        this.closeButtonArray = closeButtonArray;
    }

    public String getButtonAlignment() {
        return buttonAlignment;
    }

    public void setButtonAlignment(String buttonAlignment) {
        this.buttonAlignment = buttonAlignment;
    }

    public Integer getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(Integer feedbackId) {
        this.feedbackId = feedbackId;
    }

    public boolean isClosable() {
        return isClosable;
    }

    /**
     * Assigns the field directly; the value is parcelled as a single marker byte.
     */
    public void setClosable(boolean closable) {
        isClosable = closable;
    }
}
