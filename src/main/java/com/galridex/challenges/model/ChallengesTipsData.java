/*
 * Holds a tips section: video link and thumbnail, a title, the tips text and a button detail. It
 * implements Parcelable. The Parcel constructor reads the button first and then the strings
 * videoLink, title, tips and videoThumbnail, which is the order writeToParcel writes them. This
 * order is not the field declaration order, so any new field must be added at the same position in
 * both methods.
 */
package com.galridex.challenges.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChallengesTipsData implements Parcelable {
    private String videoLink;
    private String videoThumbnail;
    private ChallengesCardDetail buttonProperty;
    private String title;
    private String tips;

    /**
     * The empty constructor lets code or a JSON mapper create an instance and fill it through the
     * setters, separately from the Parcel path.
     */
    public ChallengesTipsData() {
    }

    public ChallengesTipsData(Parcel in) {
        // The loader of ChallengesCardDetail lets readParcelable find that class when rebuilding
        // the button; a null button written by writeParcelable reads back as null.
        buttonProperty = in.readParcelable(ChallengesCardDetail.class.getClassLoader());
        videoLink = in.readString();
        title = in.readString();
        tips = in.readString();
        videoThumbnail = in.readString();
    }

    public static final Creator<ChallengesTipsData> CREATOR = new Creator<ChallengesTipsData>() {
        @Override
        public ChallengesTipsData createFromParcel(Parcel in) {
            return new ChallengesTipsData(in);
        }

        @Override
        public ChallengesTipsData[] newArray(int size) {
            return new ChallengesTipsData[size];
        }
    };

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    public ChallengesCardDetail getButtonProperty() {
        return buttonProperty;
    }

    public void setButtonProperty(ChallengesCardDetail buttonProperty) {
        this.buttonProperty = buttonProperty;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first, so it must also be read first in the Parcel constructor.
        dest.writeParcelable(buttonProperty, flags);
        dest.writeString(videoLink);
        dest.writeString(title);
        dest.writeString(tips);
        dest.writeString(videoThumbnail);
    }
}
