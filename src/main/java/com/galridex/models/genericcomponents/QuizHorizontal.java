/*
 * A card model on the food-store card base with a title, an image, a date, action text and a title
 * label, all strings exposed only through getters. The date stays as text and is never parsed
 * here.
 */
package com.galridex.models.genericcomponents;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

public class QuizHorizontal extends AbstractFoodStoreCardModel {
    private String title;
    private String image;
    private String date;
    private String actionText;
    private String titleLabel;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public String getActionText() {
        return actionText;
    }

    public String getTitleLabel() {
        return titleLabel;
    }
}
