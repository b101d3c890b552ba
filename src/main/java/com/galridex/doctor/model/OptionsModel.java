/*
 * Holds one option's label, value, index, unit, unit name and min/max bounds as strings, each
 * paired with a "_cal" twin, plus an id, a second label, a skip string and two boolean flags, and
 * moves all of them through an Android Parcel. writeToParcel and the Parcel constructor form a
 * matched pair: the constructor reads the fields back in exactly the order they were written, and
 * CREATOR is how the platform reaches that constructor. Equality looks only at the label.
 */
package com.galridex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OptionsModel implements Parcelable {

    private String value;
    private String value_cal;
    private String id;
    private String label;
    private String label_cal;
    private String label2;
    private String index;
    private String index_cal;
    private String unit;
    private String unit_cal;
    private String unitname;
    private String unitname_cal;
    private String min;
    private String min_cal;
    private String max;
    private String max_cal;
    private String skip;

    /**
     * Only the label is set here, so every other string starts as null and both flags start false
     * until their setters are called.
     */
    public OptionsModel(String label) {
        this.label = label;
    }

    public String getValue_cal() {
        return value_cal;
    }

    public void setValue_cal(String value_cal) {
        this.value_cal = value_cal;
    }

    public String getLabel_cal() {
        return label_cal;
    }

    public void setLabel_cal(String label_cal) {
        this.label_cal = label_cal;
    }

    public String getLabel2() {
        return label2;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public String getSkip() {
        return skip;
    }

    public void setSkip(String skip) {
        this.skip = skip;
    }

    /**
     * Each flag is stored in the parcel as a single byte after all the strings.
     */
    private boolean none, none_cal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIndex_cal() {
        return index_cal;
    }

    public void setIndex_cal(String index_cal) {
        this.index_cal = index_cal;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit_cal() {
        return unit_cal;
    }

    public void setUnit_cal(String unit_cal) {
        this.unit_cal = unit_cal;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getUnitname_cal() {
        return unitname_cal;
    }

    public void setUnitname_cal(String unitname_cal) {
        this.unitname_cal = unitname_cal;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMin_cal() {
        return min_cal;
    }

    public void setMin_cal(String min_cal) {
        this.min_cal = min_cal;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMax_cal() {
        return max_cal;
    }

    public void setMax_cal(String max_cal) {
        this.max_cal = max_cal;
    }

    public boolean isNone() {
        return none;
    }

    public void setNone(boolean none) {
        this.none = none;
    }

    public boolean isNone_cal() {
        return none_cal;
    }

    public void setNone_cal(boolean none_cal) {
        this.none_cal = none_cal;
    }

    @Override
    public boolean equals(Object obj) {
        // Only labels are compared, so two options with label "Weight" but different values, units
        // or ids count as equal, and list lookups such as contains or indexOf match on label
        // alone.
        return ((OptionsModel) obj).label.equals(label);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout: 17 strings, then two bytes. The Parcel
        // constructor reads the same sequence, so a new field must be added at the same position
        // in both places or every later field is read into the wrong slot.
        dest.writeString(this.value);
        dest.writeString(this.value_cal);
        dest.writeString(this.id);
        dest.writeString(this.label);
        dest.writeString(this.label_cal);
        dest.writeString(this.label2);
        dest.writeString(this.index);
        dest.writeString(this.index_cal);
        dest.writeString(this.unit);
        dest.writeString(this.unit_cal);
        dest.writeString(this.unitname);
        dest.writeString(this.unitname_cal);
        dest.writeString(this.min);
        dest.writeString(this.min_cal);
        dest.writeString(this.max);
        dest.writeString(this.max_cal);
        dest.writeString(this.skip);
        // true is written as 1 and false as 0.
        dest.writeByte(this.none ? (byte) 1 : (byte) 0);
        dest.writeByte(this.none_cal ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads must mirror writeToParcel field for field; reading, say, id before value_cal would put
     * the id text into value_cal and shift every later field by one.
     */
    public OptionsModel(Parcel in) {
        this.value = in.readString();
        this.value_cal = in.readString();
        this.id = in.readString();
        this.label = in.readString();
        this.label_cal = in.readString();
        this.label2 = in.readString();
        this.index = in.readString();
        this.index_cal = in.readString();
        this.unit = in.readString();
        this.unit_cal = in.readString();
        this.unitname = in.readString();
        this.unitname_cal = in.readString();
        this.min = in.readString();
        this.min_cal = in.readString();
        this.max = in.readString();
        this.max_cal = in.readString();
        this.skip = in.readString();
        // Any non-zero byte reads back as true, so the 1 written for true restores true.
        this.none = in.readByte() != 0;
        this.none_cal = in.readByte() != 0;
    }

    /**
     * The Parcelable framework looks up this static CREATOR field to rebuild instances;
     * createFromParcel hands the parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator<OptionsModel> CREATOR = new Parcelable.Creator<OptionsModel>() {
        @Override
        public OptionsModel createFromParcel(Parcel source) {
            return new OptionsModel(source);
        }

        @Override
        public OptionsModel[] newArray(int size) {
            // The new array has the requested length, with every slot null until it is filled.
            return new OptionsModel[size];
        }
    };
}
