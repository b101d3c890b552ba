/*
 * The only constructor sets both values at once, and each setter can replace one later, so the
 * object stays mutable after it is built.
 */
package com.galridex.models.healthstore;

/**
 * The buyer details sent with a pay-later checkout.
 */
public class SimplMetaData {

    private String email;
    private String userId;

    /**
     * There is no no-argument constructor, so every instance starts with both values given, though
     * either may be null if null is passed.
     */
    public SimplMetaData(String email, String userId) {
        this.email = email;
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
