/*
 * Describes one challenge info item and is rebuilt from a Parcel. It holds strings (FSN, Text,
 * NavigationType, FSSN, Image), a list of NscChallengeTabs menus, an OnTap action, a FAI value and
 * a Gson JsonObject. The Parcel constructor must read values in the order writeToParcel writes
 * them: three strings, the menus list, onTap, FSSN, Image, then FAI. Nested types are rebuilt
 * through their own CREATOR or class loader, so those classes must themselves be Parcelable.
 */
package com.galridex.challenges.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.OnTap;

import java.util.ArrayList;

public class ChallengesInfo implements Parcelable {
    private String FSN;
    private String Text;
    private String NavigationType;
    private ArrayList<NscChallengeTabs> menus;
    private OnTap onTap;
    private JsonObject analyticsItems;

    public String getFSN() {
        return FSN;
    }

    public void setFSN(String FSN) {
        this.FSN = FSN;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getNavigationType() {
        return NavigationType;
    }

    public void setNavigationType(String navigationType) {
        NavigationType = navigationType;
    }

    public ArrayList<NscChallengeTabs> getMenus() {
        return menus;
    }

    public void setMenus(ArrayList<NscChallengeTabs> menus) {
        this.menus = menus;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public JsonObject getAnalyticsItems() {
        return analyticsItems;
    }

    public void setAnalyticsItems(JsonObject analyticsItems) {
        this.analyticsItems = analyticsItems;
    }

    public String getFSSN() {
        return FSSN;
    }

    public void setFSSN(String FSSN) {
        this.FSSN = FSSN;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public FAI getFAI() {
        return FAI;
    }

    public void setFAI(FAI fai) {
        this.FAI = fai;
    }

    private String FSSN;
    /**
     * With Gson, this field is written under the key "image", and either "image" or "Image" is
     * accepted when reading; if both appear, the one processed last wins.
     */
    @SerializedName(value=  "image", alternate = {"Image"})
    private String Image;
    /**
     * The field shares its name with its type. In a type position such as a return type or a class
     * literal, FAI names the type; as a bare expression, it names this field.
     */
    public FAI FAI;

    public ChallengesInfo(Parcel in) {
        FSN = in.readString();
        Text = in.readString();
        NavigationType = in.readString();
        // Pairs with writeTypedList, using the element CREATOR to rebuild each tab; a null list
        // written as a null marker reads back as null rather than empty.
        menus = in.createTypedArrayList(NscChallengeTabs.CREATOR);
        // readParcelable needs a class loader that can see the concrete class named in the parcel,
        // so it takes the loader of OnTap.
        onTap = in.readParcelable(OnTap.class.getClassLoader());
        FSSN = in.readString();
        Image = in.readString();
        FAI = in.readParcelable(FAI.class.getClassLoader());
    }

    public static final Creator<ChallengesInfo> CREATOR = new Creator<ChallengesInfo>() {
        @Override
        public ChallengesInfo createFromParcel(Parcel in) {
            return new ChallengesInfo(in);
        }

        @Override
        public ChallengesInfo[] newArray(int size) {
            return new ChallengesInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the contract the Parcel constructor reads against.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FSN);
        dest.writeString(Text);
        dest.writeString(NavigationType);
        dest.writeTypedList(menus);
        dest.writeParcelable(onTap, flags);
        dest.writeString(FSSN);
        dest.writeString(Image);
        dest.writeParcelable(FAI, flags);
    }
}
