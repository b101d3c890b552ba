/*
 * Holds a CoachModel together with the string expertUrlName, with a getter and setter for each and
 * no other behaviour.
 */
package com.galridex.models.chatsModels;

public class GetUserCoachExpertData {
    private CoachModel coach;
    private String expertUrlName;

    public String getExpertUrlName() {
        return expertUrlName;
    }

    public void setExpertUrlName(String expertUrlName) {
        this.expertUrlName = expertUrlName;
    }

    public CoachModel getCoach() {
        return coach;
    }

    public void setCoach(CoachModel coach) {
        this.coach = coach;
    }
}
