package com.galridex.models.support;

import java.io.Serializable;

/**
 * A sub type of a support issue item, as offered in the ticket form.
 */
public class SubTypes implements Serializable {

    private String subType;

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
