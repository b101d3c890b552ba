package com.galridex.models.support;

/**
 * A sub type of a support issue item, as offered in the ticket form.
 */
public class SubTypes {

    private String subType;

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
