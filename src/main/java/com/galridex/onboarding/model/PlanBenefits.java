/*
 * Adds a list of Benefits to the card model inherited from AbstractFoodStoreCardModel and sends
 * both through a Parcel.
 */
package com.galridex.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

import java.util.ArrayList;

public class PlanBenefits extends AbstractFoodStoreCardModel {
    ArrayList<Benefits> benefits;

    /**
     * The superclass reads its own fields first, so writeToParcel must call super before writing
     * the list; swapping either order misaligns every later read. A null list is written as a
     * length of -1 and comes back as null rather than empty.
     */
    public PlanBenefits(Parcel in) {
        super(in);
        benefits = in.createTypedArrayList(Benefits.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(benefits);
    }

    public static final Parcelable.Creator<PlanBenefits> CREATOR = new Parcelable.Creator<PlanBenefits>() {
        @Override
        public PlanBenefits createFromParcel(Parcel in) {
            return new PlanBenefits(in);
        }

        @Override
        public PlanBenefits[] newArray(int size) {
            return new PlanBenefits[size];
        }
    };

    public ArrayList<Benefits> getBenefits() {
        return benefits;
    }

    public void setBenefits(ArrayList<Benefits> benefits) {
        this.benefits = benefits;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
