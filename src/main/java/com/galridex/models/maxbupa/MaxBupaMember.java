/*
 * Holds one member's details as eight strings: a short and a full name, membership and policy
 * numbers, date of birth, a valid-from date, gender and an image string. Dates stay as raw text,
 * so no format is enforced and any date comparison needs parsing first. Name and FullName are
 * separate fields, and setting one never changes the other.
 */
package com.galridex.models.maxbupa;

public class MaxBupaMember {
    private String Name;
    private String FullName;
    private String MembershipNo;
    /**
     * Unlike its neighbours, setDOB assigns through this because its parameter has the same name
     * as the field.
     */
    private String DOB;
    private String ValidFrom;
    private String Gender;
    private String Image;
    private String PolicyNo;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getMembershipNo() {
        return MembershipNo;
    }

    public void setMembershipNo(String membershipNo) {
        MembershipNo = membershipNo;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getValidFrom() {
        return ValidFrom;
    }

    public void setValidFrom(String validFrom) {
        ValidFrom = validFrom;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getPolicyNo() {
        return PolicyNo;
    }

    public void setPolicyNo(String policyNo) {
        PolicyNo = policyNo;
    }
}
