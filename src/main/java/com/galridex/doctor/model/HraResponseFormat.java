package com.galridex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galridex.constants.CommonMethods;

import java.util.ArrayList;

/**
 * The type Hra response format.
 */
public class HraResponseFormat implements Parcelable {
    /**
     * The Question abbreviation.
     */
    private String questionAbbreviation;
    /**
     * The Shortcut code.
     */
    private String shortcutCode;
    /**
     * The Order id.
     */
    private String orderId;
    /**
     * The Section.
     */
    private String section;
    /**
     * The Type.
     */
    private String type;
    /**
     * The Options models.
     */
    private ArrayList<OptionsModel> optionsModels;
    private String section_cal;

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

    private String question_abbreviation_cal;

    /**
     * Instantiates a new Hra response format.
     */
    public HraResponseFormat() {
    }

    /**
     * Instantiates a new Hra response format.
     *
     * @param orderId the order id
     */
    public HraResponseFormat(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Instantiates a new Hra response format.
     *
     * @param in the in
     */
    public HraResponseFormat(Parcel in) {
        // Seven strings in the same order as writeToParcel. optionsModels is not parceled, so it
        // is null on an instance read from a Parcel.
        orderId = in.readString();
        section = in.readString();
        section_cal = in.readString();
        shortcutCode = in.readString();
        questionAbbreviation = in.readString();
        question_abbreviation_cal = in.readString();
        type = in.readString();
    }

    /**
     * The Creator.
     */
    public static final Parcelable.Creator<HraResponseFormat> CREATOR = new Parcelable.Creator<HraResponseFormat>() {
        public HraResponseFormat createFromParcel(Parcel in) {
            return new HraResponseFormat(in);
        }

        public HraResponseFormat[] newArray(int size) {
            return new HraResponseFormat[size];
        }
    };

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
     * Gets order id.
     *
     * @return the order id
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * Sets order id.
     *
     * @param orderId the order id
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Gets options models.
     *
     * @return the options models
     */
    public ArrayList<OptionsModel> getOptionsModels() {
        return optionsModels;
    }

    /**
     * Sets options models.
     *
     * @param optionsModels the options models
     */
    public void setOptionsModels(ArrayList<OptionsModel> optionsModels) {
        this.optionsModels = optionsModels;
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
     * Gets shortcut code.
     *
     * @return the shortcut code
     */
    public String getShortcutCode() {
        return shortcutCode;
    }

    /**
     * Sets shortcut code.
     *
     * @param shortcutCode the shortcut code
     */
    public void setShortcutCode(String shortcutCode) {
        this.shortcutCode = shortcutCode;
    }

    /**
     * Gets question abbreviation.
     *
     * @return the question abbreviation
     */
    public String getQuestionAbbreviation() {
        return questionAbbreviation;
    }

    /**
     * Sets question abbreviation.
     *
     * @param questionAbbreviation the question abbreviation
     */
    public void setQuestionAbbreviation(String questionAbbreviation) {
        this.questionAbbreviation = questionAbbreviation;
    }

    /**
     * Describe contents int.
     *
     * @return the int
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Write to parcel.
     *
     * @param dest  the dest
     * @param flags the flags
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor; a mismatch moves each value into
        // the wrong field.
        dest.writeString(orderId);
        dest.writeString(section);
        dest.writeString(section_cal);
        dest.writeString(shortcutCode);
        dest.writeString(questionAbbreviation);
        dest.writeString(question_abbreviation_cal);
        dest.writeString(type);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares orderId ignoring case, so "Q1" equals "q1"; all other fields are ignored. The
        // other model's orderId must be non-null.
        HraResponseFormat model = (HraResponseFormat) obj;
        return model.orderId.equalsIgnoreCase(this.orderId);
    }

    @Override
    public String toString() {
        // Builds a pipe-joined line: section_cal|question_abbreviation_cal, then a label and value
        // taken from the first option only. Null parts print as the text "null".
        StringBuilder retVal= new StringBuilder(section_cal + "|" + question_abbreviation_cal);
        try {
            if (optionsModels != null && optionsModels.size() > 0) {
                OptionsModel model = optionsModels.get(0);
                if (model.getValue() != null && !TextUtils.isEmpty(model.getValue())) {
                    // Labels containing a colon use getLabel2 with the raw value; other labels use
                    // the _cal label and value. With section_cal "S", abbreviation "Q", a colon
                    // label and value "5", the result is "S|Q|" + getLabel2() + "|5".
                    if (model.getLabel().contains(":")) {
                        retVal.append( "|" + model.getLabel2() + "|" + model.getValue());
                    } else {
                        retVal.append("|" + model.getLabel_cal() + "|" + model.getValue_cal());
                    }
                } else {
                    // Without a value, an empty label slot comes first and the label text fills
                    // the value slot, giving "S|Q||" plus text. getLabel2 is used for colon
                    // labels, then a non-empty label_cal, then the plain label.
                    if (model.getLabel().contains(":")) {
                        retVal.append("|" + "" + "|" + model.getLabel2());
                    } else if (!TextUtils.isEmpty(model.getLabel_cal())) {
                        retVal.append("|" + "" + "|" +  model.getLabel_cal());
                    } else {
                        retVal.append("|" + "" + "|" + model.getLabel());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null label, is logged. The string then holds only the
            // two-part prefix, because each append runs only after its whole argument is built.
            CommonMethods.printStackTrace(e);
        }
        return retVal.toString();
    }
}
