/*
 * Describes an expert's profile as read from JSON: names, image, about text, headline, rating,
 * skill, activities, blog link and mantra, plus lists of languages, certifications, specialities
 * and reviews. Gson's @SerializedName alternates let this one class accept two payload shapes,
 * such as drName/drImage/tagline alongside firstName/imageUrl/professionalHeadLine, while writing
 * back only the primary names. The class adds no logic beyond storing and returning values.
 */
package com.galridex.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExpertProfileInfoDataModel {
    /**
     * Starts as an empty string, so a payload that omits the key yields an empty string rather
     * than null. imageUrl and most other strings have no such default.
     */
    private String lastName = "";
    /**
     * Gson reads either the imageUrl or the drImage key into this field and writes it back as
     * imageUrl. If a payload carries both keys, the one read last wins.
     */
    @SerializedName(value = "imageUrl", alternate = {"drImage"})
    private String imageUrl;
    private String expertId;
    /**
     * Accepts aboutMe or the all-lower-case aboutme on input and writes aboutMe.
     */
    @SerializedName(value = "aboutMe", alternate = {"aboutme"})
    private String aboutMe;
    private ArrayList<ExpertProfileInfoLanguagesModel> languages;
    /**
     * A single certification string kept apart from the certifications list; nothing here keeps
     * the two consistent.
     */
    private String certification;
    private ArrayList<ExpertProfileInfoCertificationsModel> certifications;
    private ArrayList<ExpertProfileInfoSpecialitiesModel> specialities;
    private String skill;
    private String activities;
    private String rating;
    /**
     * Like lastName, this defaults to an empty string; it accepts firstName or drName on input.
     */
    @SerializedName(value = "firstName", alternate = {"drName"})
    private String firstName = "";
    private String blogLink;
    /**
     * Accepts professionalHeadLine or tagline on input and writes professionalHeadLine.
     */
    @SerializedName(value = "professionalHeadLine", alternate = {"tagline"})
    private String professionalHeadLine;
    /**
     * The element type is package-private, so code outside com.galridex.models cannot name it.
     */
    private  ArrayList<ExpertProfileInfoReviewsModel> review;
    private String mantra;

    public String getMantra() {
        return mantra;
    }

    public void setMantra(String mantra) {
        this.mantra = mantra;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    /**
     * List getters return the stored list itself, and setters keep the caller's list, so edits
     * through either reference show up in this object.
     */
    public ArrayList<ExpertProfileInfoLanguagesModel> getLanguages() {
        return languages;
    }

    public void setLanguages(ArrayList<ExpertProfileInfoLanguagesModel> languages) {
        this.languages = languages;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public ArrayList<ExpertProfileInfoCertificationsModel> getCertifications() {
        return certifications;
    }

    public void setCertifications(ArrayList<ExpertProfileInfoCertificationsModel> certifications) {
        this.certifications = certifications;
    }

    public ArrayList<ExpertProfileInfoSpecialitiesModel> getSpecialities() {
        return specialities;
    }

    public void setSpecialities(ArrayList<ExpertProfileInfoSpecialitiesModel> specialities) {
        this.specialities = specialities;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getActivities() {
        return activities;
    }

    public void setActivities(String activities) {
        this.activities = activities;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getBlogLink() {
        return blogLink;
    }

    public void setBlogLink(String blogLink) {
        this.blogLink = blogLink;
    }

    public String getProfessionalHeadLine() {
        return professionalHeadLine;
    }

    public void setProfessionalHeadLine(String professionalHeadLine) {
        this.professionalHeadLine = professionalHeadLine;
    }

    public ArrayList<ExpertProfileInfoReviewsModel> getReview() {
        return review;
    }

    public void setReview(ArrayList<ExpertProfileInfoReviewsModel> review) {
        this.review = review;
    }
}
