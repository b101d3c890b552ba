/*
 * Describes one payment choice as Gson reads it from JSON: a type, a vendor, a url, three text
 * fields and a nested CheckSimplEligibilityResponse under accountLinkedStatus. Each field pairs
 * with a getter and setter, and nothing is checked or derived. A key absent from the JSON
 * therefore leaves its field null.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentOption {

    @SerializedName("paymentType")
    @Expose
    private String paymentType;
    @SerializedName("paymentVendor")
    @Expose
    private String paymentVendor;
    @SerializedName("paymentUrl")
    @Expose
    private String paymentUrl;
    /**
     * Unlike the string fields, this expects a JSON object under accountLinkedStatus, which Gson
     * parses into CheckSimplEligibilityResponse. PaytmVerifyData maps the same key to a plain
     * string instead.
     */
    @SerializedName("accountLinkedStatus")
    @Expose
    private CheckSimplEligibilityResponse accountLinkedStatus;
    /**
     * title, subTitle and poweredBy are free text passed through unchanged. This class neither
     * trims nor formats them.
     */
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subTitle")
    @Expose
    private String subTitle;
    @SerializedName("poweredBy")
    @Expose
    private String poweredBy;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentVendor() {
        return paymentVendor;
    }

    public void setPaymentVendor(String paymentVendor) {
        this.paymentVendor = paymentVendor;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public CheckSimplEligibilityResponse getAccountLinkedStatus() {
        return accountLinkedStatus;
    }

    public void setAccountLinkedStatus(CheckSimplEligibilityResponse accountLinkedStatus) {
        this.accountLinkedStatus = accountLinkedStatus;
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

    public String getPoweredBy() {
        return poweredBy;
    }

    public void setPoweredBy(String poweredBy) {
        this.poweredBy = poweredBy;
    }
}
