/*
 * Read-only holder of seven strings returned after an activation code check: endpoint, journey
 * value, message, newhome, plan detail, privacy policy and terms of services. Nothing in the class
 * assigns the fields, so each getter yields null unless the fields are filled by reflection.
 */
package com.galridex.models.login.activation;

public class VerifyActivationCodeData {
    private String endpoint;
    private String journeyValue;
    private String message;
    private String newhome;
    private String planDetail;
    private String privacyPolicy;
    private String termsOfServices;

    public String getEndpoint() {
        return endpoint;
    }

    public String getJourneyValue() {
        return journeyValue;
    }

    public String getMessage() {
        return message;
    }

    public String getNewhome() {
        return newhome;
    }

    public String getPlanDetail() {
        return planDetail;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getTermsOfServices() {
        return termsOfServices;
    }
}
