package com.valbeTor.models;

/**
 * One row of the women's care settings list: cardType picks the detail page, cardTitle is shown.
 */
public class WomenSettingCard {
    private String cardType;
    private String cardTitle;

    public WomenSettingCard(String cardType, String cardTitle) {
        this.cardType = cardType;
        this.cardTitle = cardTitle;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardTitle() {
        return cardTitle;
    }
}
