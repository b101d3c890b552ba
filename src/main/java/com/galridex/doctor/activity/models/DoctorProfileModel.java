/*
 * Holds a doctor's profile as plain data: name, image, rating, tagline, an about text, and two
 * lists of SpecialitiesModel entries. Gson @SerializedName annotations bind the scalar fields to
 * JSON keys, and every field has a public getter and setter.
 */
package com.galridex.doctor.activity.models;

import com.google.gson.annotations.SerializedName;
import com.galridex.onboarding.model.SpecialitiesModel;

import java.util.ArrayList;

public class DoctorProfileModel {

    /**
     * Bound to the all-lowercase key "aboutme", so a JSON key spelled "aboutMe" would not fill it.
     */
    @SerializedName("aboutme")
    private String aboutMe;
    /**
     * Has no annotation, so Gson matches it by its own field name.
     */
    private ArrayList<SpecialitiesModel> specialitiesModels;

    public ArrayList<SpecialitiesModel> getSpecialitiesModels() {
        return specialitiesModels;
    }

    public void setSpecialitiesModels(ArrayList<SpecialitiesModel> specialitiesModels) {
        this.specialitiesModels = specialitiesModels;
    }

    @SerializedName("drImage")
    private String drImage;

    @SerializedName("drName")
    private String drName;

    @SerializedName("rating")
    private String rating;

    /**
     * The JSON key is all lowercase ("tagline") while the field is camel case.
     */
    @SerializedName("tagline")
    private String tagLine;
    /**
     * Uses the same SpecialitiesModel type as the specialities list and is likewise matched by
     * field name.
     */
    private ArrayList<SpecialitiesModel> certificationsModels;

    public String getDrImage() {
        return drImage;
    }

    public void setDrImage(String drImage) {
        this.drImage = drImage;
    }

    public String getDrName() {
        return drName;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getTagLine() {
        return tagLine;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public void setCertificationsModels(ArrayList<SpecialitiesModel> certificationsModels) {
        this.certificationsModels = certificationsModels;
    }

    public ArrayList<SpecialitiesModel> getCertificationsModels() {
        return certificationsModels;
    }
}
