/*
 * Holds one questionnaire question as fifteen string fields plus a Gson JsonObject of options, and
 * moves it between Android components as a Parcelable. Instances are rebuilt from a parcel through
 * CREATOR, which calls the private Parcel constructor. writeToParcel writes the string fields in
 * the same order that the constructor reads them back. The parcel carries only the string fields,
 * so an instance rebuilt from a parcel has null options until setOptions is called. Getters and
 * setters read and replace fields directly with no checks, so every value stays a raw string,
 * including numeric-looking limits such as validations_max.
 */
package com.galridex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The type Hra model.
 */
public class HraModel implements Parcelable {
    /**
     * The Question title.
     */
    private String question_title;
    /**
     * The Question shortcode.
     */
    private String question_shortcode;
    /**
     * The Mandatory.
     */
    private String mandatory;
    /**
     * The Validations max length.
     */
    private String validations_max_length;
    /**
     * The Type.
     */
    private String type;
    /**
     * The Section.
     */
    private String section;
    /**
     * The Validations max.
     */
    private String validations_max;
    /**
     * The Category reference.
     */
    private String category_reference;
    /**
     * The Jump.
     */
    private String jump;
    /**
     * The Validations min.
     */
    private String validations_min;
    /**
     * The Validations min length.
     */
    private String validations_min_length;
    /**
     * The Order.
     */
    private String order;
    /**
     * The Question abbreviation.
     */
    private String question_abbreviation;
    /**
     * The Question description.
     */
    private String question_description;
    /**
     * The Gender.
     */
    private String gender;
    @SerializedName("options")
    @Expose
    private JsonObject options;

    /**
     * The Creator.
     */
    public static final Parcelable.Creator<HraModel> CREATOR = new Parcelable.Creator<HraModel>() {
        // Called by the platform when unparcelling. It delegates to the private constructor, which
        // is the only constructor the class declares.
        public HraModel createFromParcel(Parcel in) {
            return new HraModel(in);
        }

        public HraModel[] newArray(int size) {
            return new HraModel[size];
        }
    };

    /**
     * Reads the strings in exactly the order writeToParcel writes them, because Parcel values
     * carry no names. Swapping two reads, or adding a write without a matching read here, shifts
     * every later field; for example, an extra string written after type would land in section.
     */
    private HraModel(Parcel in) {
        question_title = in.readString();
        question_shortcode = in.readString();
        mandatory = in.readString();
        validations_max_length = in.readString();
        type = in.readString();
        section = in.readString();
        validations_max = in.readString();
        category_reference = in.readString();
        jump = in.readString();
        validations_min = in.readString();
        validations_min_length = in.readString();
        order = in.readString();
        question_abbreviation = in.readString();
        question_description = in.readString();
        gender = in.readString();
    }

    /**
     * Writes fields by position, so this list and the Parcel constructor must stay in step field
     * for field. A null field is written as null, and readString returns null for that slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question_title);
        dest.writeString(question_shortcode);
        dest.writeString(mandatory);
        dest.writeString(validations_max_length);
        dest.writeString(type);
        dest.writeString(section);
        dest.writeString(validations_max);
        dest.writeString(category_reference);
        dest.writeString(jump);
        dest.writeString(validations_min);
        dest.writeString(validations_min_length);
        dest.writeString(order);
        dest.writeString(question_abbreviation);
        dest.writeString(question_description);
        dest.writeString(gender);
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets question title.
     *
     * @return the question title
     */
    public String getQuestion_title() {
        return question_title;
    }

    public void setQuestion_title(String question_title) {
        this.question_title = question_title;
    }

    public String getQuestion_shortcode() {
        return question_shortcode;
    }

    public void setQuestion_shortcode(String question_shortcode) {
        this.question_shortcode = question_shortcode;
    }

    public String getMandatory() {
        return mandatory;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public String getValidations_max_length() {
        return validations_max_length;
    }

    public void setValidations_max_length(String validations_max_length) {
        this.validations_max_length = validations_max_length;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getValidations_max() {
        return validations_max;
    }

    public void setValidations_max(String validations_max) {
        this.validations_max = validations_max;
    }

    public String getCategory_reference() {
        return category_reference;
    }

    public void setCategory_reference(String category_reference) {
        this.category_reference = category_reference;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public String getValidations_min() {
        return validations_min;
    }

    public void setValidations_min(String validations_min) {
        this.validations_min = validations_min;
    }

    public String getValidations_min_length() {
        return validations_min_length;
    }

    public void setValidations_min_length(String validations_min_length) {
        this.validations_min_length = validations_min_length;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getQuestion_abbreviation() {
        return question_abbreviation;
    }

    public void setQuestion_abbreviation(String question_abbreviation) {
        this.question_abbreviation = question_abbreviation;
    }

    public String getQuestion_description() {
        return question_description;
    }

    public void setQuestion_description(String question_description) {
        this.question_description = question_description;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Returns the stored object itself, so changes made through the returned JsonObject show up in
     * this model.
     */
    public JsonObject getOptions() {
        return options;
    }

    public void setOptions(JsonObject options) {
        this.options = options;
    }

    /**
     * Static accessor for the same CREATOR instance the platform uses.
     */
    public static Parcelable.Creator<HraModel> getCREATOR() {
        return CREATOR;
    }
}
