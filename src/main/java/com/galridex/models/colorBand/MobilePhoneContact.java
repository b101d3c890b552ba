/*
 * Mutable contact holder whose id, name, number and profile image URI are set and returned
 * unchanged.
 */
package com.galridex.models.colorBand;

/**
 * A phone contact offered for the watch's contact list.
 */
public class MobilePhoneContact {

    private String contactId;
    private String contactName;
    /**
     * The number is kept as a string, so formatting such as spaces or a leading plus survives as
     * given.
     */
    private String contactNumber;
    /**
     * The profile URI is a string that starts null until set, so callers should check it before
     * loading an image.
     */
    private String profileUri;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getProfileUri() {
        return profileUri;
    }

    public void setProfileUri(String profileUri) {
        this.profileUri = profileUri;
    }
}
