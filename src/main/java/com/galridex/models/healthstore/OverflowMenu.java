/*
 * Carries five string values for an overflow menu, covering cash, orders, address, support and a
 * linking entry, and passes them between Android components as a Parcelable. Each value is a
 * String rather than a boolean, so how a value turns into showing or hiding a menu item is decided
 * by the code that reads it. The Parcel constructor reads the five fields in declaration order,
 * the same order writeToParcel writes them. Changing one side alone would shift every later value.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class OverflowMenu implements Parcelable{
    private String cash;
    private String myorders;
    private String showAddress;
    private String showSupport;
    private String showLinkPaytm;

    /**
     * The only constructor takes a Parcel, so ordinary code creates instances through CREATOR.
     */
    public OverflowMenu(Parcel in) {
        cash = in.readString();
        myorders = in.readString();
        showAddress = in.readString();
        showSupport = in.readString();
        showLinkPaytm = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cash);
        dest.writeString(myorders);
        dest.writeString(showAddress);
        dest.writeString(showSupport);
        dest.writeString(showLinkPaytm);
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getMyorders() {
        return myorders;
    }

    public void setMyorders(String myorders) {
        this.myorders = myorders;
    }

    public String getShowAddress() {
        return showAddress;
    }

    public void setShowAddress(String showAddress) {
        this.showAddress = showAddress;
    }

    public String getShowSupport() {
        return showSupport;
    }

    public void setShowSupport(String showSupport) {
        this.showSupport = showSupport;
    }

    public String getShowLinkPaytm() {
        return showLinkPaytm;
    }

    public void setShowLinkPaytm(String showLinkPaytm) {
        this.showLinkPaytm = showLinkPaytm;
    }

    /**
     * Zero: no file descriptors are placed in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks up this static field by name to rebuild instances, passing the Parcel to
     * the constructor above.
     */
    public static final Parcelable.Creator<OverflowMenu> CREATOR = new Parcelable.Creator<OverflowMenu>() {
        @Override
        public OverflowMenu createFromParcel(Parcel in) {
            return new OverflowMenu(in);
        }

        @Override
        public OverflowMenu[] newArray(int size) {
            return new OverflowMenu[size];
        }
    };
}
