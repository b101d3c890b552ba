/*
 * Extends the food store card model with progress display data: an int progress, its text and text
 * colour, bar and fill colours, and an image URL. Gson fills the annotated fields from JSON.
 * Parceling first lets AbstractFoodStoreCardModel read or write its own fields, then handles this
 * class's six fields in one fixed order: imageUrl, progress, progressText, progressTextColor,
 * progressBarColor, progressFillColor. That order differs from the field declarations, so any new
 * field must be added at the same position in both the constructor and writeToParcel.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageProgressModel extends AbstractFoodStoreCardModel {

    @Expose
    @SerializedName("progressFillColor")
    private String progressFillColor;
    @Expose
    @SerializedName("progressBarColor")
    private String progressBarColor;
    private String imageUrl;
    /**
     * The progress field is a primitive int, so it reads as 0 when the JSON omits it.
     */
    @Expose
    @SerializedName("progress")
    private int progress;
    @Expose
    @SerializedName("progressText")
    private String progressText;
    @Expose
    @SerializedName("progressTextColor")
    private String progressTextColor;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getProgressText() {
        return progressText;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }


    public String getProgressTextColor() {
        return progressTextColor;
    }

    public void setProgressTextColor(String progressTextColor) {
        this.progressTextColor = progressTextColor;
    }

    public String getProgressBarColor() {
        return progressBarColor;
    }

    public void setProgressBarColor(String progressBarColor) {
        this.progressBarColor = progressBarColor;
    }

    public String getProgressFillColor() {
        return progressFillColor;
    }

    public void setProgressFillColor(String progressFillColor) {
        this.progressFillColor = progressFillColor;
    }

    public ImageProgressModel(Parcel in) {
        // The superclass must read first because writeToParcel calls super.writeToParcel first;
        // reading this class's fields before it would shift every value.
        super(in);
        this.imageUrl = in.readString();
        this.progress = in.readInt();
        this.progressText = in.readString();
        this.progressTextColor = in.readString();
        this.progressBarColor = in.readString();
        this.progressFillColor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.progress);
        dest.writeString(this.progressText);
        dest.writeString(this.progressTextColor);
        dest.writeString(this.progressBarColor);
        dest.writeString(this.progressFillColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ImageProgressModel> CREATOR = new Parcelable.Creator<ImageProgressModel>() {
        @Override
        public ImageProgressModel createFromParcel(Parcel in) {
            return new ImageProgressModel(in);
        }

        @Override
        public ImageProgressModel[] newArray(int size) {
            return new ImageProgressModel[size];
        }
    };

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
