/*
 * Wraps a coach intro call reply whose only content is the CoachIntroCallModel in data.
 */
package com.galridex.onboarding.model;

public class CoachIntroCallResponse {
    private CoachIntroCallModel data;

    public CoachIntroCallModel getData() {
        return data;
    }
}
