/*
 * Serializable wrapper that holds one ChallengesCardDetail, reached through getter and setter
 * named buttonProperty; it has no logic beyond storing and returning it.
 */
package com.galridex.social.leaderboard.model;

import com.galridex.challenges.model.ChallengesCardDetail;

import java.io.Serializable;

public class JoinChallengeData implements Serializable {
    private ChallengesCardDetail buttonProperty;

    /**
     * @return The buttonProperty
     */
    public ChallengesCardDetail getButtonProperty() {
        return buttonProperty;
    }

    /**
     * @param buttonProperty The buttonProperty
     */
    public void setButtonProperty(ChallengesCardDetail buttonProperty) {
        this.buttonProperty = buttonProperty;
    }

}
