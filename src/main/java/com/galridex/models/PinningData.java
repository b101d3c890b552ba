/*
 * Holds three String values with getters and setters; none has a default, so unset ones read as
 * null.
 */
package com.galridex.models;

public class PinningData {

    private String nhs_key;
    private String singa_key;
    private String home_key;

    /**
     * The accessors for nhs_key are named getBhsKey and setBhsKey, while the other two fields keep
     * their underscore names in their accessors.
     */
    public String getBhsKey() {
        return nhs_key;
    }

    public void setBhsKey(String nhs_key) {
        this.nhs_key = nhs_key;
    }

    public String getHome_key() {
        return home_key;
    }

    public void setHome_key(String home_key) {
        this.home_key = home_key;
    }

    public String getSinga_key() {
        return singa_key;
    }

    public void setSinga_key(String singa_key) {
        this.singa_key = singa_key;
    }
}
