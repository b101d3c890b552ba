/*
 * Models an invite quiz popup and parcels it so it can be passed between Android components. It
 * holds text fields, a threshold and a count kept as strings, an invite code and a list of
 * InviteList entries. The superclass part is written first, then the strings in a fixed order,
 * then the list last, and the Parcel constructor reads them back the same way. CREATOR connects
 * the platform to that constructor. A no-argument constructor allows building an instance by hand.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

import java.util.ArrayList;

public class QuizPopup extends AbstractFoodStoreCardModel {



    /**
     * Returned as the stored string; this class never parses it into a number.
     */
    public String getThresholdValue() {
        return thresholdValue;
    }

    public void setThresholdValue(String thresholdValue) {
        this.thresholdValue = thresholdValue;
    }

    private String thresholdValue;



    /**
     * Reads the same title field as getTitle, and settitle writes the same field as setTitle.
     */
    public String gettitle() {
        return title;
    }

    public void settitle(String title) {
        this.title = title;
    }

    public String getInviteLabel() {
        return inviteLabel;
    }

    public void setInviteLabel(String inviteLabel) {
        this.inviteLabel = inviteLabel;
    }



    private String title;


    private String inviteLabel;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getInviteSharingImage() {
        return inviteSharingImage;
    }

    public void setInviteSharingImage(String inviteSharingImage) {
        this.inviteSharingImage = inviteSharingImage;
    }

    private String inviteCode;

    private String count;

    private String header;

    private String banner;
    private String inviteSharingImage;

    public ArrayList<InviteList> getInvite() {
        return invite;
    }

    public void setInvite(ArrayList<InviteList> invite) {
        this.invite = invite;
    }

    /**
     * Parcelled as a typed list of InviteList, so every element must be an InviteList. A null list
     * is written as length -1 and comes back as null, while an empty list comes back as an empty
     * ArrayList.
     */
    private ArrayList<InviteList> invite;


    /**
     * Implicitly calls the superclass no-argument constructor; every field here stays null until
     * set.
     */
    public QuizPopup() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInviteText() {
        return inviteText;
    }

    public void setInviteText(String inviteText) {
        this.inviteText = inviteText;
    }

    private String inviteText;

    public String getInviteSharingText() {
        return inviteSharingText;
    }

    public void setInviteSharingText(String inviteSharingText) {
        this.inviteSharingText = inviteSharingText;
    }

    private String inviteSharingText;


    public QuizPopup(Parcel in) {
        super(in);
        title = in.readString();
        inviteText = in.readString();
        inviteSharingText = in.readString();
        inviteSharingImage = in.readString();
        banner= in.readString();
        header= in.readString();
        thresholdValue= in.readString();
        count= in.readString();
        inviteCode= in.readString();
        inviteLabel= in.readString();
        // Must stay after inviteLabel because writeToParcel writes the list last.
        // createTypedArrayList uses InviteList.CREATOR to build each element.
        invite = in.createTypedArrayList(InviteList.CREATOR);


    }

    public static final Parcelable.Creator<QuizPopup> CREATOR = new Parcelable.Creator<QuizPopup>() {
        @Override
        public QuizPopup createFromParcel(Parcel in) {
            return new QuizPopup(in);
        }

        @Override
        public QuizPopup[] newArray(int size) {
            return new QuizPopup[size];
        }
    };



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(title);
        parcel.writeString(inviteText);
        parcel.writeString(inviteSharingText);
        parcel.writeString(inviteSharingImage);
        parcel.writeString(banner);
        parcel.writeString(header);
        parcel.writeString(thresholdValue);
        parcel.writeString(count);
        parcel.writeString(inviteCode);
        parcel.writeString(inviteLabel );
        // writeTypedList writes the size and then each element through its own writeToParcel,
        // without class names. That is why the reader must name InviteList.CREATOR.
        parcel.writeTypedList(invite);


    }


}
