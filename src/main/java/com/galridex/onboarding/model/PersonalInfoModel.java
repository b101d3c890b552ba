/*
 * Plain holder of a user's personal details as strings: first and last name, email, date of birth,
 * gender, image, five address parts and two unit preferences.
 */
package com.galridex.onboarding.model;

/**
 * The personal details that ProfileInfoFragment sends in the profile update.
 */
public class PersonalInfoModel {
    private String name;
    private String lastName;
    private String email;
    /**
     * Stored as an untyped string; no date format is checked or enforced here.
     */
    private String dob;
    private String gender;
    /**
     * Holds whatever string setUserImage received; nothing here checks whether it is a path or a
     * URL.
     */
    private String userImage;
    private String address;
    private String city;
    private String state;
    private String country;
    private String postalCode;
    /**
     * Like postalCode, both unit preferences have getters only, so they stay null unless filled by
     * means other than this class's methods.
     */
    private String heightUnitPreference;
    private String distanceUnitPreference;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * country can be written here but has no matching getter, so it cannot be read back through
     * this class.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getHeightUnitPreference() {
        return heightUnitPreference;
    }

    public String getDistanceUnitPreference() {
        return distanceUnitPreference;
    }
}
