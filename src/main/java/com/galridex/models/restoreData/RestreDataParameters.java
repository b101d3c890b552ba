/*
 * Holds two tokens, two frequencies and one request parameter, split between band data and other
 * data, as plain mutable Strings with no defaults or checks.
 */
package com.galridex.models.restoreData;

public class RestreDataParameters {

    /**
     * These fields have package-private access, so classes in com.galridex.models.restoreData can
     * read or write them without the accessors; each is null until set.
     */
    String bandDataToken;
    String otherDataToken;
    String bandDataFrequency;
    String otherDataFrequency;
    String requestParameter;

    public String getBandDataToken() {
        return bandDataToken;
    }

    public void setBandDataToken(String bandDataToken) {
        this.bandDataToken = bandDataToken;
    }

    public String getOtherDataToken() {
        return otherDataToken;
    }

    public void setOtherDataToken(String otherDataToken) {
        this.otherDataToken = otherDataToken;
    }

    public String getBandDataFrequency() {
        return bandDataFrequency;
    }

    public void setBandDataFrequency(String bandDataFrequency) {
        this.bandDataFrequency = bandDataFrequency;
    }

    public String getOtherDataFrequency() {
        return otherDataFrequency;
    }

    public void setOtherDataFrequency(String otherDataFrequency) {
        this.otherDataFrequency = otherDataFrequency;
    }

    public String getRequestParameter() {
        return requestParameter;
    }

    public void setRequestParameter(String requestParameter) {
        this.requestParameter = requestParameter;
    }
}
