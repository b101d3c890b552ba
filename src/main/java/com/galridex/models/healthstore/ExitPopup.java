/*
 * Holds the texts of an exit popup and a flag for whether to show a savings line, and flattens
 * them to an Android Parcel. The constructor and writeToParcel must use the same order: title,
 * savingText, showSaving as one byte, then customMessage.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class ExitPopup implements Parcelable{
    private String title;
    private boolean showSaving = true;
    private String savingText;
    private String customMessage;

    /**
     * Fields are read in write order, not declaration order: savingText comes before showSaving.
     * Swapping any two reads would assign each value to the wrong field.
     */
    public ExitPopup(Parcel in) {
        title = in.readString();
        savingText = in.readString();
        // Any non-zero byte is read as true; writeToParcel only ever writes 1 or 0.
        showSaving = in.readByte() != 0;
        customMessage = in.readString();
    }

    public static final Creator<ExitPopup> CREATOR = new Creator<ExitPopup>() {
        @Override
        public ExitPopup createFromParcel(Parcel in) {
            return new ExitPopup(in);
        }

        @Override
        public ExitPopup[] newArray(int size) {
            return new ExitPopup[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSavingText() {
        return savingText;
    }

    public void setSavingText(String savingText) {
        this.savingText = savingText;
    }

    public boolean isShowSaving() {
        return showSaving;
    }

    public void setShowSaving(boolean showSaving) {
        this.showSaving = showSaving;
    }

    public String getCustomMessage() {
        return customMessage;
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(savingText);
        // Parcel has no boolean write in this form, so the flag goes out as a byte: true as 1,
        // false as 0.
        dest.writeByte((byte) (showSaving ? 1 : 0));
        dest.writeString(customMessage);
    }
}
