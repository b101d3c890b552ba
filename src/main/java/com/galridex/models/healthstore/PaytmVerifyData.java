/*
 * Carries the payload of a verify reply as Gson reads it: a message, an error code, two flags, a
 * deficit amount, a link status and a phone number. Every field is a plain getter and setter pair.
 * Nothing in this class ties the fields together or validates them.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaytmVerifyData {
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Primitive, like addMoneyAllowed, so an absent key reads as false rather than null. Callers
     * cannot tell a missing value from false.
     */
    @SerializedName("fundsSufficient")
    @Expose
    private boolean fundsSufficient;
    @SerializedName("errorCode")
    @Expose
    private String errorCode;
    @SerializedName("addMoneyAllowed")
    @Expose
    private boolean addMoneyAllowed;
    /**
     * Kept as a string exactly as sent, so any arithmetic needs a parse by the caller.
     */
    @SerializedName("deficitAmount")
    @Expose
    private String deficitAmount;
    /**
     * A plain string here, while PaymentOption maps the same key to a
     * CheckSimplEligibilityResponse object.
     */
    @SerializedName("accountLinkedStatus")
    @Expose
    private String accountLinkedStatus;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isFundsSufficient() {
        return fundsSufficient;
    }

    public void setFundsSufficient(boolean fundsSufficient) {
        this.fundsSufficient = fundsSufficient;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isAddMoneyAllowed() {
        return addMoneyAllowed;
    }

    public void setAddMoneyAllowed(boolean addMoneyAllowed) {
        this.addMoneyAllowed = addMoneyAllowed;
    }

    public String getDeficitAmount() {
        return deficitAmount;
    }

    public void setDeficitAmount(String deficitAmount) {
        this.deficitAmount = deficitAmount;
    }

    public String getAccountLinkedStatus() {
        return accountLinkedStatus;
    }

    public void setAccountLinkedStatus(String accountLinkedStatus) {
        this.accountLinkedStatus = accountLinkedStatus;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
