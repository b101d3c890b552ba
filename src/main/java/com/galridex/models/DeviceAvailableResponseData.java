/*
 * Holds the texts and flags of a device-availability reply: image, title, subtitle, contact
 * number, OTP and linking messages, type, mobile and extention. None of the fields is annotated,
 * so Gson fills each one from the JSON key that exactly matches its name. Fields without a
 * matching key stay null. The class has no logic beyond the getters and setters.
 */
package com.galridex.models;

public class DeviceAvailableResponseData {
    private String image;
    private String title;
    private String subTitle;
    private String contactNumber;
    private String otpMsg;
    private String message;
    private String type;
    /**
     * As a primitive boolean it stays false when the JSON has no showOtp key.
     */
    private boolean showOtp;
    private String mobile;
    /**
     * The JSON key must be spelled "extention", exactly as the field is, for Gson to fill it.
     */
    private String extention;
    private String linkingMsg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getOtpMsg() {
        return otpMsg;
    }

    public void setOtpMsg(String otpMsg) {
        this.otpMsg = otpMsg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isShowOtp() {
        return showOtp;
    }

    public void setShowOtp(boolean showOtp) {
        this.showOtp = showOtp;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getExtention() {
        return extention;
    }

    public void setExtention(String extention) {
        this.extention = extention;
    }

    public String getLinkingMsg() {
        return linkingMsg;
    }

    public void setLinkingMsg(String linkingMsg) {
        this.linkingMsg = linkingMsg;
    }
}
