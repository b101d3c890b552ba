/*
 * One user program card, extending AbstractFoodStoreCardModel and adding a numeric program id,
 * name, message title, subtitle and image, a navigation type, five opaque string fields and a
 * dummy-program flag. It can be built empty and filled by setters, or rebuilt from an Android
 * Parcel. writeToParcel lets the superclass write first, then writes this class's fields, followed
 * by the inherited itemType and onTap. The Parcel constructor reads everything back in that same
 * order, and CREATOR is the hook Android uses to call that constructor.
 */
package com.galridex.models.healthprogram;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.OnTap;

import java.io.Serializable;

public class UserPrograms extends AbstractFoodStoreCardModel implements Serializable {

    private String FSN;
    /**
     * Primitive int, so 0 when never set.
     */
    private int programId;
    private String programName;
    private String messageTitle;
    private String messageImage;
    private String FUA;
    private String messageSubTitle;
    private String FSSN;
    private String navigationType;
    private String FAI;
    private String FUI;
    private boolean isDummyProgram;

    public String getFSN() {
        return FSN;
    }

    public void setFSN(String FSN) {
        this.FSN = FSN;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageImage() {
        return messageImage;
    }

    public void setMessageImage(String messageImage) {
        this.messageImage = messageImage;
    }

    public String getFUA() {
        return FUA;
    }

    public void setFUA(String FUA) {
        this.FUA = FUA;
    }

    public String getMessageSubTitle() {
        return messageSubTitle;
    }

    public void setMessageSubTitle(String messageSubTitle) {
        this.messageSubTitle = messageSubTitle;
    }

    public String getFSSN() {
        return FSSN;
    }

    public void setFSSN(String FSSN) {
        this.FSSN = FSSN;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public void setNavigationType(String navigationType) {
        this.navigationType = navigationType;
    }

    public String getFAI() {
        return FAI;
    }

    public void setFAI(String FAI) {
        this.FAI = FAI;
    }

    public String getFUI() {
        return FUI;
    }

    public void setFUI(String FUI) {
        this.FUI = FUI;
    }

    public boolean isDummyProgram() {
        return isDummyProgram;
    }

    public void setDummyProgram(boolean dummyProgram) {
        isDummyProgram = dummyProgram;
    }

    /**
     * Leaves every field at its default: strings are null, programId is 0 and isDummyProgram is
     * false.
     */
    public UserPrograms() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data must come first because the Parcel constructor calls super(in)
        // before reading anything else. The write side and the read side have to match field for
        // field and type for type, or later reads pick up the wrong bytes.
        super.writeToParcel(dest, flags);
        dest.writeString(this.FSN);
        dest.writeInt(this.programId);
        dest.writeString(this.programName);
        dest.writeString(this.messageTitle);
        dest.writeString(this.messageImage);
        dest.writeString(this.FUA);
        dest.writeString(this.messageSubTitle);
        dest.writeString(this.FSSN);
        dest.writeString(this.navigationType);
        dest.writeString(this.FAI);
        dest.writeString(this.FUI);
        // The flag travels as one byte, true as 1 and false as 0, which matches the != 0 test on
        // the read side.
        dest.writeByte(this.isDummyProgram ? (byte) 1 : (byte) 0);
        dest.writeString(this.itemType);
        // Passing flags lets onTap's own writer see the same write options, and a null onTap is
        // written as null.
        dest.writeParcelable(this.onTap, flags);
    }

    public UserPrograms(Parcel in) {
        super(in);
        this.FSN = in.readString();
        this.programId = in.readInt();
        this.programName = in.readString();
        this.messageTitle = in.readString();
        this.messageImage = in.readString();
        this.FUA = in.readString();
        this.messageSubTitle = in.readString();
        this.FSSN = in.readString();
        this.navigationType = in.readString();
        this.FAI = in.readString();
        this.FUI = in.readString();
        this.isDummyProgram = in.readByte() != 0;
        this.itemType = in.readString();
        // Uses OnTap's class loader so the parcel can find that class when rebuilding the object.
        this.onTap = in.readParcelable(OnTap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returning 0 declares no special contents, such as file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<UserPrograms> CREATOR = new Parcelable.Creator<UserPrograms>() {
        @Override
        public UserPrograms createFromParcel(Parcel source) {
            return new UserPrograms(source);
        }

        @Override
        public UserPrograms[] newArray(int size) {
            return new UserPrograms[size];
        }
    };
}
