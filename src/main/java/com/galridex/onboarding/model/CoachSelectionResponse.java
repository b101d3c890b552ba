/*
 * Holds only the numeric code of a coach selection reply.
 */
package com.galridex.onboarding.model;

public class CoachSelectionResponse {
    private int code;

    public int getCode() {
        return code;
    }
}
