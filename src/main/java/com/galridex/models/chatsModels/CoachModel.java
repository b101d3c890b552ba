/*
 * Read-only coach profile filled by deserialization: names, image, about text, mantra, rating,
 * skill and activities, plus lists of certifications, languages, reviews and specialities.
 */
package com.galridex.models.chatsModels;

import com.galridex.onboarding.model.CertificationModel;
import com.galridex.onboarding.model.Languages;
import com.galridex.onboarding.model.ReviewsModel;
import com.galridex.onboarding.model.SpecialitiesModel;
import java.util.ArrayList;

public class CoachModel {
    private String aboutMe;
    private String activities;
    /**
     * A single certification string and a certifications list are both kept; they are read
     * independently and nothing here keeps them consistent.
     */
    private String certification;
    private ArrayList<CertificationModel> certifications;
    private String firstName;
    private String imageUrl;
    /**
     * With Gson, list fields stay null when the response omits them, so callers should check
     * before iterating.
     */
    private ArrayList<Languages> languages;
    private String lastName;
    private String mantra;
    /**
     * Rating is a string, so it must be parsed before any numeric use such as drawing stars.
     */
    private String rating;
    private ArrayList<ReviewsModel> review;
    private String skill;
    private ArrayList<SpecialitiesModel> specialities;

    public String getAboutMe() {
        return aboutMe;
    }

    public String getActivities() {
        return activities;
    }

    public String getCertification() {
        return certification;
    }

    public ArrayList<CertificationModel> getCertifications() {
        return certifications;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<Languages> getLanguages() {
        return languages;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMantra() {
        return mantra;
    }

    public String getRating() {
        return rating;
    }

    public ArrayList<ReviewsModel> getReview() {
        return review;
    }

    public String getSkill() {
        return skill;
    }

    public ArrayList<SpecialitiesModel> getSpecialities() {
        return specialities;
    }
}
