/*
 * Holds one coach's profile as nine text fields and four lists (reviews, certifications,
 * specialities, languages), and can be passed between Android components as a Parcelable.
 * writeToParcel writes the nine strings and then the four typed lists. The Parcel constructor
 * reads them back in exactly that order, so both must change together. The no-argument constructor
 * leaves every field null so the object can be filled through setters. Getters and setters hand
 * out and store the list references themselves, so caller and model share the same list objects.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.onboarding.model.CertificationModel;
import com.galridex.onboarding.model.ReviewsModel;
import com.galridex.onboarding.model.SpecialitiesModel;

import java.util.ArrayList;

public class CoachSelectionModel implements Parcelable {

    private String id;
    private String coachHeadline;
    private String name;
    private String email;
    private String image;
    private String description;
    private String skill;
    private String blogLink;
    /**
     * The rating is kept as text and is not parsed anywhere in this class.
     */
    private String coachRating;
    private ArrayList<ReviewsModel> reviewsModelArrayList;
    private ArrayList<CertificationModel> certificationModels;
    private ArrayList<SpecialitiesModel> specialities;
    private ArrayList<Languages2> languages;


    /**
     * Each read must match the position of the matching write in writeToParcel. Dropping or
     * reordering one read shifts every later field, for example putting the email into name.
     */
    public CoachSelectionModel(Parcel in) {
        id = in.readString();
        coachHeadline = in.readString();
        name = in.readString();
        email = in.readString();
        image = in.readString();
        description = in.readString();
        skill = in.readString();
        blogLink = in.readString();
        coachRating = in.readString();
        // createTypedArrayList builds each element through the element type's CREATOR. A list that
        // was null when written with writeTypedList comes back as null, not as an empty list.
        reviewsModelArrayList = in.createTypedArrayList(ReviewsModel.CREATOR);
        certificationModels = in.createTypedArrayList(CertificationModel.CREATOR);
        specialities = in.createTypedArrayList(SpecialitiesModel.CREATOR);
        languages = in.createTypedArrayList(Languages2.CREATOR);
    }

    /**
     * Leaves all fields null; callers fill it through the setters.
     */
    public CoachSelectionModel() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoachHeadline() {
        return coachHeadline;
    }

    public void setCoachHeadline(String coachHeadline) {
        this.coachHeadline = coachHeadline;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getBlogLink() {
        return blogLink;
    }

    public void setBlogLink(String blogLink) {
        this.blogLink = blogLink;
    }

    public String getCoachRating() {
        return coachRating;
    }

    public void setCoachRating(String coachRating) {
        this.coachRating = coachRating;
    }

    public ArrayList<ReviewsModel> getReviewsModelArrayList() {
        return reviewsModelArrayList;
    }

    public void setReviewsModelArrayList(ArrayList<ReviewsModel> reviewsModelArrayList) {
        this.reviewsModelArrayList = reviewsModelArrayList;
    }

    public ArrayList<CertificationModel> getCertificationModels() {
        return certificationModels;
    }

    public void setCertificationModels(ArrayList<CertificationModel> certificationModels) {
        this.certificationModels = certificationModels;
    }

    public ArrayList<SpecialitiesModel> getSpecialities() {
        return specialities;
    }

    public void setSpecialities(ArrayList<SpecialitiesModel> specialities) {
        this.specialities = specialities;
    }

    public ArrayList<Languages2> getLanguages() {
        return languages;
    }

    public void setLanguages(ArrayList<Languages2> languages) {
        this.languages = languages;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(coachHeadline);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(image);
        dest.writeString(description);
        dest.writeString(skill);
        dest.writeString(blogLink);
        dest.writeString(coachRating);
        // writeTypedList writes the list length and then each element through that element's own
        // writeToParcel. A null list is written as a length of -1, which the constructor turns
        // back into null.
        dest.writeTypedList(reviewsModelArrayList);
        dest.writeTypedList(certificationModels);
        dest.writeTypedList(specialities);
        dest.writeTypedList(languages);
    }

    /**
     * Android finds this field by its exact name CREATOR when it unparcels the class. newArray
     * returns an array of the given size with every slot null.
     */
    public static final Parcelable.Creator<CoachSelectionModel> CREATOR = new Parcelable.Creator<CoachSelectionModel>() {
        public CoachSelectionModel createFromParcel(Parcel in) {
            return new CoachSelectionModel(in);
        }

        public CoachSelectionModel[] newArray(int size) {
            return new CoachSelectionModel[size];
        }
    };
}
