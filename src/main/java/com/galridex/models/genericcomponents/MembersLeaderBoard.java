/*
 * Carries one leaderboard feed entry and moves it through Android Parcels: feed type, title, text,
 * image, user role, an accepted flag and a tap action. The Parcel constructor and writeToParcel
 * walk the same seven values in the same order. The nested OnTap is written with writeParcelable
 * and read back using OnTap's class loader. A Gson JsonObject of analytics items is held next to
 * these with its own accessors.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.galridex.models.healthstore.OnTap;

public class MembersLeaderBoard implements Parcelable {
    private String FeedType;
    private String Title;
    private boolean requestAccepted;
    private String Text;
    private OnTap onTap;
    private String Image;
    private String userRole;
    private JsonObject analyticsItems;

    /**
     * Only constructor, so every instance comes from a Parcel through CREATOR; setters can adjust
     * fields afterwards.
     */
    public MembersLeaderBoard(Parcel in) {
        FeedType = in.readString();
        Title = in.readString();
        // Booleans travel as one byte. writeToParcel stores 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        requestAccepted = in.readByte() != 0;
        Text = in.readString();
        // OnTap's class loader lets the Parcel find the class named by writeParcelable. A null
        // onTap written on the other side reads back as null.
        onTap = in.readParcelable(OnTap.class.getClassLoader());
        Image = in.readString();
        userRole = in.readString();
    }

    public static final Creator<MembersLeaderBoard> CREATOR = new Creator<MembersLeaderBoard>() {
        @Override
        public MembersLeaderBoard createFromParcel(Parcel in) {
            return new MembersLeaderBoard(in);
        }

        @Override
        public MembersLeaderBoard[] newArray(int size) {
            return new MembersLeaderBoard[size];
        }
    };

    public String getFeedType() {
        return FeedType;
    }

    public void setFeedType(String feedType) {
        FeedType = feedType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public boolean getRequestAccepted() {
        return requestAccepted;
    }

    public void setRequestAccepted(boolean requestAccepted) {
        this.requestAccepted = requestAccepted;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FeedType);
        dest.writeString(Title);
        // Must stay third, between Title and Text, to match the readByte in the constructor.
        dest.writeByte((byte) (requestAccepted ? 1 : 0));
        dest.writeString(Text);
        // Passes flags through unchanged so the nested OnTap sees the same write context as this
        // object.
        dest.writeParcelable(onTap, flags);
        dest.writeString(Image);
        dest.writeString(userRole);
    }

    public JsonObject getAnalyticsItems() {
        return analyticsItems;
    }

    public void setAnalyticsItems(JsonObject analyticsItems) {
        this.analyticsItems = analyticsItems;
    }
}
