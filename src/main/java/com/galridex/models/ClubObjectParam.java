/*
 * Read-only holder for one club: text fields with getters only and no setters, so values arrive by
 * reflection, such as a JSON mapper, or stay null.
 */
package com.galridex.models;

public class ClubObjectParam {
    private String clubDescription;
    private String clubId;
    private String clubName;
    /**
     * Mute state is kept as text, so callers compare strings rather than test a boolean.
     */
    private String isMute;
    private String mainImageUrl;
    private String privacyType;
    private String totalMembers;

    public String getClubDescription() {
        return clubDescription;
    }

    public String getClubId() {
        return clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public String getIsMute() {
        return isMute;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getPrivacyType() {
        return privacyType;
    }

    public String getTotalMembers() {
        return totalMembers;
    }
}
