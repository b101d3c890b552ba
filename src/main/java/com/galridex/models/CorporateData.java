/*
 * Mutable holder for the corporate details form, with a getter and setter for each field, so code
 * can build or change it after loading.
 */
package com.galridex.models;

import java.util.List;

/**
 * The corporate details form: header, titles, logo and its fields.
 */
public class CorporateData {

    private String headerTitle;
    private String mainTitle;
    private String subTitle;
    private String logoURL;
    /**
     * getFields returns this stored list itself, so changes made through it show up here; it is
     * null until set.
     */
    private List<Field> fields;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }
}
