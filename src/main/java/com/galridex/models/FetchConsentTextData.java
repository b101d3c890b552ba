/*
 * A plain holder for two text values, each starting as "" so the getters return "" unless a setter
 * stores something else.
 */
package com.galridex.models;

public class FetchConsentTextData {

    private String text="";
    private String hraTermsPrivacy ="";
    public String getHraTermsPrivacy() {
        return hraTermsPrivacy;
    }

    public void setHraTermsPrivacy(String hraTermsPrivacy) {
        this.hraTermsPrivacy = hraTermsPrivacy;
    }
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
