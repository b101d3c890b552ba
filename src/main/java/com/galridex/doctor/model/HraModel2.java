package com.galridex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The type Hra model 2.
 */
public class HraModel2 implements Parcelable {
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
    /**
     * The Question type.
     */
    private String questionType;
    /**
     * My hra type int.
     */
    private int myHRAType;
    /**
     * The Options.
     */
    private ArrayList<OptionsModel> options;
    /**
     * Extra strings beyond those of HraModel. Each is parceled right after its plain counterpart
     * (section, question_abbreviation), so this parcel layout differs from HraModel's and neither
     * class can read the other's parcels.
     */
    private String section_cal;
    private String question_abbreviation_cal;

    /**
     * Instantiates a new Hra model 2.
     *
     * @param in the in
     */
    public HraModel2(Parcel in) {
        // This is the only constructor, so every instance starts from a Parcel. Reads must match
        // writeToParcel field for field: eighteen strings, one int, then the options list. Any
        // drift hands later fields the wrong values or breaks decoding of the typed list.
        question_title = in.readString();
        question_shortcode = in.readString();
        mandatory = in.readString();
        validations_max_length = in.readString();
        type = in.readString();
        section = in.readString();
        // section_cal sits between section and validations_max in the stream; moving it here means
        // moving it in writeToParcel too.
        section_cal=in.readString();
        validations_max = in.readString();
        category_reference = in.readString();
        jump = in.readString();
        validations_min = in.readString();
        validations_min_length = in.readString();
        order = in.readString();
        question_abbreviation = in.readString();
        // question_abbreviation_cal follows question_abbreviation on both sides; keep the pair
        // adjacent and in this order.
        question_abbreviation_cal=in.readString();
        question_description = in.readString();
        gender = in.readString();
        questionType = in.readString();
        // myHRAType is the only int in the stream; reading it as a string, or in another slot,
        // misaligns everything after it.
        myHRAType = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given a null list, so options
        // can be null after a round trip. OptionsModel must read back exactly what it writes for
        // the list to decode.
        options = in.createTypedArrayList(OptionsModel.CREATOR);
    }

    /**
     * The Creator.
     */
    public static final Parcelable.Creator<HraModel2> CREATOR = new Parcelable.Creator<HraModel2>() {
        /**
         * Create from parcel hra model 2.
         *
         * @param in the in
         * @return the hra model 2
         */
        public HraModel2 createFromParcel(Parcel in) {
            return new HraModel2(in);
        }

        /**
         * New array hra model 2 [ ].
         *
         * @param size the size
         * @return the hra model 2 [ ]
         */
        public HraModel2[] newArray(int size) {
            return new HraModel2[size];
        }
    };

    /**
     * Write to parcel.
     *
     * @param dest  the dest
     * @param flags the flags
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Mirror of the Parcel constructor. Any field added to the class has to be added at the
        // same position in both methods, or older and newer layouts stop matching.
        dest.writeString(question_title);
        dest.writeString(question_shortcode);
        dest.writeString(mandatory);
        dest.writeString(validations_max_length);
        dest.writeString(type);
        dest.writeString(section);
        dest.writeString(section_cal);
        dest.writeString(validations_max);
        dest.writeString(category_reference);
        dest.writeString(jump);
        dest.writeString(validations_min);
        dest.writeString(validations_min_length);
        dest.writeString(order);
        dest.writeString(question_abbreviation);
        dest.writeString(question_abbreviation_cal);
        dest.writeString(question_description);
        dest.writeString(gender);
        dest.writeString(questionType);
        // Written after questionType and before the list, matching the read side.
        dest.writeInt(myHRAType);
        // A null options list is written as a marker and comes back as null, not as an empty list.
        dest.writeTypedList(options);
    }

    /**
     * Describe contents int.
     *
     * @return the int
     */
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    public String getSection_cal() {
        return section_cal;
    }

    public void setSection_cal(String section_cal) {
        this.section_cal = section_cal;
    }

    public String getQuestion_abbreviation_cal() {
        return question_abbreviation_cal;
    }

    public void setQuestion_abbreviation_cal(String question_abbreviation_cal) {
        this.question_abbreviation_cal = question_abbreviation_cal;
    }

    /**
     * Gets my hra type.
     *
     * @return the my hra type
     */
    public int getMyHRAType() {
        return myHRAType;
    }

    /**
     * Sets my hra type.
     *
     * @param myHRAType the my hra type
     */
    public void setMyHRAType(int myHRAType) {
        this.myHRAType = myHRAType;
    }

    /**
     * Gets question title.
     *
     * @return the question title
     */
    public String getQuestion_title() {
        return question_title;
    }

    /**
     * Sets question title.
     *
     * @param question_title the question title
     */
    public void setQuestion_title(String question_title) {
        this.question_title = question_title;
    }

    /**
     * Gets question shortcode.
     *
     * @return the question shortcode
     */
    public String getQuestion_shortcode() {
        return question_shortcode;
    }

    /**
     * Sets question shortcode.
     *
     * @param question_shortcode the question shortcode
     */
    public void setQuestion_shortcode(String question_shortcode) {
        this.question_shortcode = question_shortcode;
    }

    /**
     * Gets mandatory.
     *
     * @return the mandatory
     */
    public String getMandatory() {
        return mandatory;
    }

    /**
     * Sets mandatory.
     *
     * @param mandatory the mandatory
     */
    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    /**
     * Gets validations max length.
     *
     * @return the validations max length
     */
    public String getValidations_max_length() {
        return validations_max_length;
    }

    /**
     * Sets validations max length.
     *
     * @param validations_max_length the validations max length
     */
    public void setValidations_max_length(String validations_max_length) {
        this.validations_max_length = validations_max_length;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Gets section.
     *
     * @return the section
     */
    public String getSection() {
        return section;
    }

    /**
     * Sets section.
     *
     * @param section the section
     */
    public void setSection(String section) {
        this.section = section;
    }

    /**
     * Gets validations max.
     *
     * @return the validations max
     */
    public String getValidations_max() {
        return validations_max;
    }

    /**
     * Sets validations max.
     *
     * @param validations_max the validations max
     */
    public void setValidations_max(String validations_max) {
        this.validations_max = validations_max;
    }

    /**
     * Gets category reference.
     *
     * @return the category reference
     */
    public String getCategory_reference() {
        return category_reference;
    }

    /**
     * Sets category reference.
     *
     * @param category_reference the category reference
     */
    public void setCategory_reference(String category_reference) {
        this.category_reference = category_reference;
    }

    /**
     * Gets jump.
     *
     * @return the jump
     */
    public String getJump() {
        return jump;
    }

    /**
     * Sets jump.
     *
     * @param jump the jump
     */
    public void setJump(String jump) {
        this.jump = jump;
    }

    /**
     * Gets validations min.
     *
     * @return the validations min
     */
    public String getValidations_min() {
        return validations_min;
    }

    /**
     * Sets validations min.
     *
     * @param validations_min the validations min
     */
    public void setValidations_min(String validations_min) {
        this.validations_min = validations_min;
    }

    /**
     * Gets validations min length.
     *
     * @return the validations min length
     */
    public String getValidations_min_length() {
        return validations_min_length;
    }

    /**
     * Sets validations min length.
     *
     * @param validations_min_length the validations min length
     */
    public void setValidations_min_length(String validations_min_length) {
        this.validations_min_length = validations_min_length;
    }

    /**
     * Gets order.
     *
     * @return the order
     */
    public String getOrder() {
        return order;
    }

    /**
     * Sets order.
     *
     * @param order the order
     */
    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Gets question abbreviation.
     *
     * @return the question abbreviation
     */
    public String getQuestion_abbreviation() {
        return question_abbreviation;
    }

    /**
     * Sets question abbreviation.
     *
     * @param question_abbreviation the question abbreviation
     */
    public void setQuestion_abbreviation(String question_abbreviation) {
        this.question_abbreviation = question_abbreviation;
    }

    /**
     * Gets question description.
     *
     * @return the question description
     */
    public String getQuestion_description() {
        return question_description;
    }

    /**
     * Sets question description.
     *
     * @param question_description the question description
     */
    public void setQuestion_description(String question_description) {
        this.question_description = question_description;
    }

    /**
     * Gets gender.
     *
     * @return the gender
     */
    public String getGender() {
        return gender;
    }

    /**
     * Sets gender.
     *
     * @param gender the gender
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Gets question type.
     *
     * @return the question type
     */
    public String getQuestionType() {
        return questionType;
    }

    /**
     * Sets question type.
     *
     * @param questionType the question type
     */
    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    /**
     * Gets options.
     *
     * @return the options
     */
    public ArrayList<OptionsModel> getOptions() {
        // Returns the live list, not a copy. Changes made through it show up in this model and in
        // the next parcel written.
        return options;
    }

    /**
     * Sets options.
     *
     * @param options the options
     */
    public void setOptions(ArrayList<OptionsModel> options) {
        // Keeps the caller's list by reference; null is allowed and parcels as null.
        this.options = options;
    }
}
