/*
 * Carries the text, image and invite-code values of a quiz reminder card and lets it cross Android
 * component boundaries as a Parcel. The Parcel constructor and writeToParcel must handle the same
 * fields in the same order after the superclass part, and CREATOR hands incoming parcels to that
 * constructor. Only the String fields travel through the parcel. pendingList and activeList are
 * set and read through their accessors alone, so a copy rebuilt from a parcel has both as null.
 * Setters do no checks.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.social.models.ActiveList;
import com.galridex.social.models.PendingList;

public class QuizLivesRemind extends AbstractFoodStoreCardModel {

    private String inviteLabel;
    private String imageUrl;
    private String whatsAppText;

    public String getInviteLabel() {
        return inviteLabel;
    }

    public void setInviteLabel(String inviteLabel) {
        this.inviteLabel = inviteLabel;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWhatsAppText() {
        return whatsAppText;
    }

    public void setWhatsAppText(String whatsAppText) {
        this.whatsAppText = whatsAppText;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getInviteSharingIcon() {
        return inviteSharingIcon;
    }

    public void setInviteSharingIcon(String inviteSharingIcon) {
        this.inviteSharingIcon = inviteSharingIcon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String infoText;
    private String actionText;
    private String inviteSharingIcon;
    private String description;
    private String banner;
    private String title;


    /**
     * Not part of the parcel, so it holds a value only on the instance where setPendingList was
     * called. Code that sends this card through a Bundle or Intent has to set it again on the
     * receiving copy.
     */
    public PendingList getPendingList() {
        return pendingList;
    }

    public void setPendingList(PendingList pendingList) {
        this.pendingList = pendingList;
    }

    private PendingList pendingList;

    public String getInviteCodeSharingMessage() {
        return inviteCodeSharingMessage;
    }

    public void setInviteCodeSharingMessage(String inviteCodeSharingMessage) {
        this.inviteCodeSharingMessage = inviteCodeSharingMessage;
    }

    private String inviteCodeSharingMessage;

    /**
     * Like pendingList, this is not parcelled and is null on any copy made from a parcel.
     */
    public ActiveList getActiveList() {
        return activeList;
    }

    public void setActiveList(ActiveList activeList) {
        this.activeList = activeList;
    }

    private ActiveList activeList;

    public String getSharingText() {
        return sharingText;
    }

    public void setSharingText(String sharingText) {
        this.sharingText = sharingText;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getSharingImage() {
        return sharingImage;
    }

    public void setSharingImage(String sharingImage) {
        this.sharingImage = sharingImage;
    }

    public String getInviteText() {
        return inviteText;
    }

    public void setInviteText(String inviteText) {
        this.inviteText = inviteText;
    }

    private String sharingText;
    private String inviteCode;
    private String sharingImage;
    private String inviteText;

    /**
     * Declared apart from the other strings but still parcelled, as the last value on both sides.
     */
    private String errorSubText;

    public String getErrorSubText() {
        return errorSubText;
    }

    public void setErrorSubText(String errorSubText) {
        this.errorSubText = errorSubText;
    }



    /**
     * Reads fifteen strings after super(in), from inviteLabel to errorSubText, in the order
     * writeToParcel writes them. Every slot has the same type, so a read out of order gives
     * another field's text instead of failing, and the mistake shows only in the displayed values.
     */
    public QuizLivesRemind(Parcel in) {
        super(in);
        inviteLabel = in.readString();
        imageUrl = in.readString();
        whatsAppText = in.readString();
        infoText = in.readString();
        actionText = in.readString();
        inviteSharingIcon = in.readString();
        description = in.readString();
        banner = in.readString();
        title = in.readString();
        inviteCodeSharingMessage = in.readString();
        sharingText = in.readString();
        inviteCode = in.readString();
        sharingImage = in.readString();
        inviteText = in.readString();
        errorSubText = in.readString();

    }

    /**
     * Looked up by name when unparcelling; createFromParcel defers to the Parcel constructor.
     */
    public static final Parcelable.Creator<QuizLivesRemind> CREATOR = new Parcelable.Creator<QuizLivesRemind>() {
        @Override
        public QuizLivesRemind createFromParcel(Parcel in) {
            return new QuizLivesRemind(in);
        }

        @Override
        public QuizLivesRemind[] newArray(int size) {
            return new QuizLivesRemind[size];
        }
    };



    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the contract the Parcel constructor reads against. A field added to one side
     * only shifts every value read after it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(inviteLabel);
        parcel.writeString(imageUrl);
        parcel.writeString(whatsAppText);
        parcel.writeString(infoText);
        parcel.writeString(actionText);
        parcel.writeString(inviteSharingIcon);
        parcel.writeString(description);
        parcel.writeString(banner);
        parcel.writeString(title);
        parcel.writeString(inviteCodeSharingMessage);
        parcel.writeString(sharingText);
        parcel.writeString(inviteCode);
        parcel.writeString(sharingImage);
        parcel.writeString(inviteText);
        parcel.writeString(errorSubText);

    }


}
