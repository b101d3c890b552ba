/*
 * A card model on the food-store card base that holds a title, subtitle, description, message,
 * image URL, button text, an invite pop-up string and the friends who joined. Every field is
 * read-only through getters, and nothing in the class assigns them.
 */
package com.galridex.models.genericcomponents;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.social.models.JoinedFriends;
import java.util.ArrayList;

public class EarnMorePointsComponent extends AbstractFoodStoreCardModel {
    private String title;
    private String subTitle;
    private String description;
    private String message;
    private String imageUrl;
    private String buttonText;
    /**
     * joinedCount is its own string and is not computed from joinedFriends, so the shown count and
     * the list size can differ.
     */
    private String joinedCount;
    private ArrayList<JoinedFriends> joinedFriends;
    private String invitePopUp;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getJoinedCount() {
        return joinedCount;
    }

    public ArrayList<JoinedFriends> getJoinedFriends() {
        return joinedFriends;
    }

    public String getInvitePopUp() {
        return invitePopUp;
    }
}
