/*
 * Carries one access-code string with a getter only, null until the field is filled.
 */
package com.valbeTor.models;

public class AccessCode {
    private String accessCode;

    public String getAccessCode() {
        return accessCode;
    }
}
