/*
 * Describes a clan post and its author: post id, the author's user id, first and last name, image
 * URL and profile badge, plus created, updated and last activity times. All nine values are
 * strings, times included, so sorting by time or doing date arithmetic needs the caller to parse
 * them first.
 */
package com.galridex.models.social;

public class ClanPostInfo {
    private String createdTime;
    private String firstName;
    private String lastActivityTime;
    private String lastName;
    private String postId;
    private String profileBadge;
    private String updatedTime;
    private String userId;
    private String userImageUrl;

    public String getCreatedTime() {
        return createdTime;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastActivityTime() {
        return lastActivityTime;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPostId() {
        return postId;
    }

    public String getProfileBadge() {
        return profileBadge;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }
}
