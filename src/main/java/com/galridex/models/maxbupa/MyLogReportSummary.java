/*
 * Holds the summary section of a log report: a list of summary cards, a flag for whether sharing
 * is offered, and a card background color string.
 */
package com.galridex.models.maxbupa;

import java.util.ArrayList;

public class MyLogReportSummary {

    private ArrayList<MyLogReportSummaryCards> Cards;
    /**
     * Defaults to false; its accessor pair is isSharingAvailable and setSharingAvailable, so the
     * setter drops the is prefix.
     */
    private boolean isSharingAvailable ;
    private String CardBackgroundColor;

    public String getCardBackgroundColor() {
        return CardBackgroundColor;
    }

    public void setCardBackgroundColor(String cardBackgroundColor) {
        CardBackgroundColor = cardBackgroundColor;
    }

    public boolean isSharingAvailable() {
        return isSharingAvailable;
    }

    public void setSharingAvailable(boolean sharingAvailable) {
        isSharingAvailable = sharingAvailable;
    }

    public ArrayList<MyLogReportSummaryCards> getCards() {
        return Cards;
    }

    public void setCards(ArrayList<MyLogReportSummaryCards> cards) {
        Cards = cards;
    }
}
