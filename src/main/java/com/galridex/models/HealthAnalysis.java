/*
 * Carries one food analysis result (food type, portion size and category, health meter and
 * category) and can be passed between Android components as a Parcelable. The Parcel constructor
 * reads the five fields in the exact order writeToParcel writes them, so the two must change
 * together.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

public class HealthAnalysis implements Parcelable {
    private String foodType;
    private int portionSize;
    private String portionCategory;
    private int healthMeter;
    private String healthMeterCategory;

    /**
     * Reads String, int, String, int, String. Adding a field here without adding it at the same
     * position in writeToParcel shifts every later read.
     */
    public HealthAnalysis(Parcel in) {
        foodType = in.readString();
        portionSize = in.readInt();
        portionCategory = in.readString();
        healthMeter = in.readInt();
        healthMeterCategory = in.readString();
    }

    public static final Creator<HealthAnalysis> CREATOR = new Creator<HealthAnalysis>() {
        @Override
        public HealthAnalysis createFromParcel(Parcel in) {
            return new HealthAnalysis(in);
        }

        @Override
        public HealthAnalysis[] newArray(int size) {
            return new HealthAnalysis[size];
        }
    };

    public String getFoodType() {
        return foodType;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public int getPortionSize() {
        return portionSize;
    }

    public void setPortionSize(int portionSize) {
        this.portionSize = portionSize;
    }

    public String getPortionCategory() {
        return portionCategory;
    }

    public void setPortionCategory(String portionCategory) {
        this.portionCategory = portionCategory;
    }

    public int getHealthMeter() {
        return healthMeter;
    }

    public void setHealthMeter(int healthMeter) {
        this.healthMeter = healthMeter;
    }

    public String getHealthMeterCategory() {
        return healthMeterCategory;
    }

    public void setHealthMeterCategory(String healthMeterCategory) {
        this.healthMeterCategory = healthMeterCategory;
    }

    /**
     * Leaves the three Strings null and the two ints 0 until the setters are called.
     */
    public HealthAnalysis() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null String is written as a null marker and reads back as null.
        dest.writeString(foodType);
        dest.writeInt(portionSize);
        dest.writeString(portionCategory);
        dest.writeInt(healthMeter);
        dest.writeString(healthMeterCategory);
    }
}
