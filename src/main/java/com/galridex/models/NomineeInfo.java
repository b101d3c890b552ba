/*
 * Mutable holder for one nominee; every field except the id starts null and is returned exactly as
 * its setter last stored it.
 */
package com.galridex.models;

/**
 * A nominee entered at onboarding, kept as JSON: the row id and the nominee's names, date of
 * birth, gender and relation.
 */
public class NomineeInfo {

    private int id;
    private String firstName;
    private String lastName;
    /**
     * Kept as a plain string, so no date format is checked here and whatever the caller sets is
     * stored and returned unchanged.
     */
    private String dob;
    private String gender;
    private String relation;

    /**
     * The only constructor takes the id, so names, dob, gender and relation stay null until a
     * caller sets each one it needs.
     */
    public NomineeInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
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

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
