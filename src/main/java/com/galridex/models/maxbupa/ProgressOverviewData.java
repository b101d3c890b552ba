/*
 * Holds the content of a progress overview page: three circular score widgets, a score card, a
 * card list, an insurance card, a save card, a header image, a page title, a message and a tap
 * wrapper. Each field is read and written only through its own getter and setter. There are no
 * checks or derived values, so any field absent from the parsed source stays null until it is set.
 * The nested InfoTap wraps one OnTap object, and Gson accepts its key in either of two casings.
 */
package com.galridex.models.maxbupa;

import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.OnTap;

public class ProgressOverviewData {
    private CardRightScore cardRightScore;
    private CardWidgetCircularBig cardWidgetCircularBig;
    private CardWidgetCircularSmall cardWidgetCircularSmall;
    /**
     * Shares the CardWidgetCircularSmall type with the field above, so the two are told apart only
     * by their field name, which is also the key Gson uses under its default naming.
     */
    private CardWidgetCircularSmall cardWidgetCircularSmallPastYear;
    private CardList cardList;
    private InsuranceCard insuranceCard;
    private SaveCard saveCard;
    private String headerImage;
    private String pageTitle;
    private String message;
    private InfoTap infoTap;

    public CardWidgetCircularBig getCardWidgetCircularBig() {
        return cardWidgetCircularBig;
    }

    public void setCardWidgetCircularBig(CardWidgetCircularBig cardWidgetCircularBig) {
        this.cardWidgetCircularBig = cardWidgetCircularBig;
    }

    public CardRightScore getCardRightScore() {
        return cardRightScore;
    }

    public void setCardRightScore(CardRightScore cardRightScore) {
        this.cardRightScore = cardRightScore;
    }

    public CardWidgetCircularSmall getCardWidgetCircularSmall() {
        return cardWidgetCircularSmall;
    }

    public void setCardWidgetCircularSmall(CardWidgetCircularSmall cardWidgetCircularSmall) {
        this.cardWidgetCircularSmall = cardWidgetCircularSmall;
    }

    public CardWidgetCircularSmall getCardWidgetCircularSmallPastYear() {
        return cardWidgetCircularSmallPastYear;
    }

    public void setCardWidgetCircularSmallPastYear(CardWidgetCircularSmall cardWidgetCircularSmallPastYear) {
        this.cardWidgetCircularSmallPastYear = cardWidgetCircularSmallPastYear;
    }

    public CardList getCardList() {
        return cardList;
    }

    public void setCardList(CardList cardList) {
        this.cardList = cardList;
    }

    public InsuranceCard getInsuranceCard() {
        return insuranceCard;
    }

    public void setInsuranceCard(InsuranceCard insuranceCard) {
        this.insuranceCard = insuranceCard;
    }

    public SaveCard getSaveCard() {
        return saveCard;
    }

    public void setSaveCard(SaveCard saveCard) {
        this.saveCard = saveCard;
    }

    public InfoTap getInfoTap() {
        return infoTap;
    }

    public void setInfoTap(InfoTap infoTap) {
        this.infoTap = infoTap;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing instance, as in
     * overview.new InfoTap().
     */
    public class InfoTap{
        /**
         * Gson reads the tap object from either "onTap" or "OnTap", and writes it back under
         * "onTap".
         */
        @SerializedName(value = "onTap",alternate = "OnTap")
        private OnTap onTap;

        public OnTap getOnTap() {
            return onTap;
        }

        public void setOnTap(OnTap onTap) {
            this.onTap = onTap;
        }
    }
}
