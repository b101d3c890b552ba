/*
 * Holds one family member's profile: address, age, date of birth, names, gender, body measures
 * with their unit preferences, and flags. Most fields have a getter and a setter. Unit
 * preferences, phone code, userId and profileEditable have getters only, so this class offers no
 * way to change them. Implementing Serializable lets an instance be written with Java
 * serialization, and every field is a String, int or boolean, which all serialize.
 */
package com.galridex.family.model;

import java.io.Serializable;

public class MemberDetail implements Serializable {
    private String address;
    /**
     * Primitive int, so a member whose age was never set reads as 0, not as missing.
     */
    private int age;
    private String city;
    private String country;
    private String distanceUnitPreference;
    private String dob;
    private String firstName;
    private String gender;
    /**
     * Height is kept as text, and its unit lives apart in heightUnitPreference, so any number
     * parsed from it must be read with that unit.
     */
    private String height;
    private String heightUnitPreference;
    /**
     * A boolean that defaults to false, so a profile without this value counts as an adult. Its
     * getter is named isIsMinor.
     */
    private boolean isMinor;
    private String lastName;
    private String phoneCode;
    private String pincode;
    /**
     * Read-only here, with no setter, and false when never set.
     */
    private boolean profileEditable;
    private String state;
    /**
     * Has no setter, so the id can't be replaced through this class once it holds a value.
     */
    private String userId;
    private String userImage;
    private String userWeightSelectedUnit;
    /**
     * Weight is kept as text, with its unit held in userWeightSelectedUnit.
     */
    private String weight;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDistanceUnitPreference() {
        return distanceUnitPreference;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeightUnitPreference() {
        return heightUnitPreference;
    }

    public boolean isIsMinor() {
        return isMinor;
    }

    public void setIsMinor(boolean isMinor) {
        this.isMinor = isMinor;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public boolean isProfileEditable() {
        return profileEditable;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserWeightSelectedUnit() {
        return userWeightSelectedUnit;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
