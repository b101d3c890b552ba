/*
 * Read-only data for the karma donation screen: point counts kept as text, description, message,
 * action label and an OnTap target, all null until filled.
 */
package com.galridex.models;

import com.galridex.models.healthstore.OnTap;

public class DonateKarmaData {
    private String actionText;
    /**
     * Point counts are strings, so callers parse them before any arithmetic.
     */
    private String availableKarmaPoints;
    private String donatedKarmaPoints;
    private String karmaDescription;
    private String message;
    private OnTap onTap;

    public String getActionText() {
        return actionText;
    }

    public String getAvailableKarmaPoints() {
        return availableKarmaPoints;
    }

    public String getDonatedKarmaPoints() {
        return donatedKarmaPoints;
    }

    public String getKarmaDescription() {
        return karmaDescription;
    }

    public String getMessage() {
        return message;
    }

    public OnTap getOnTap() {
        return onTap;
    }
}
