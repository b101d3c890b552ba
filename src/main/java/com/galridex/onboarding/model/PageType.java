/*
 * Holds one page of plan choices: a list of PlansList offers, a description and a PlanBanner. The
 * page moves between Android components as a Parcel, but only the description crosses it. After
 * createFromParcel rebuilds an object, plansList and planBanner stay null until their setters are
 * called.
 */
package com.galridex.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PageType  implements Parcelable {
    private  ArrayList<PlansList> plansList;
    private String description;
    private PlanBanner planBanner;

    /**
     * Reads exactly one string, matching the single writeString in writeToParcel. A new parcelled
     * field needs a read here and a write there, in the same order.
     */
    public PageType(Parcel in) {
        description = in.readString();
    }

    public static final Creator<PageType> CREATOR = new Creator<PageType>() {
        @Override
        public PageType createFromParcel(Parcel in) {
            return new PageType(in);
        }

        @Override
        public PageType[] newArray(int size) {
            return new PageType[size];
        }
    };

    public ArrayList<PlansList> getPlansList() {
        return plansList;
    }

    public void setPlansList(ArrayList<PlansList> plansList) {
        this.plansList = plansList;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public PlanBanner getPlanBanner() {
        return planBanner;
    }

    public void setPlanBanner(PlanBanner planBanner) {
        this.planBanner = planBanner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
    }
}
