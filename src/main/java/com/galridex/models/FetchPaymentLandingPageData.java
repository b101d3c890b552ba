/*
 * Holds the data for a payment landing page: pay options, the current subscription, button
 * definitions, cards, success stories and generic pages. Some fields carry Gson's SerializedName
 * and Expose annotations and have only getters, so they can be filled only through reflection such
 * as Gson. The remaining fields have setters as well.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.OnTap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FetchPaymentLandingPageData implements Serializable {

    /**
     * Starts as an empty list, so getPayOptions never returns null unless setPayOptions is given
     * null.
     */
    ArrayList<UserType> payOptions = new ArrayList<>();
    private CurrentSubscriptionDetail currentSubscriptionDetail;
    private OnTap bottomButtons,extendButton;


    /**
     * If Gson is built to exclude fields without Expose, it reads and writes only the annotated
     * fields here. payOptions, currentSubscriptionDetail, bottomButtons, extendButton and
     * toastMessage are then skipped.
     */
    @SerializedName("cards")
    @Expose
    private List<com.galridex.models.healthstore.Card> cards = null;

    public List<com.galridex.models.healthstore.Card> getCards() {
        return cards;
    }
    public void setCards(List<com.galridex.models.healthstore.Card> cards) {
        this.cards = cards;
    }

    public OnTap getExtendButton() {
        return extendButton;
    }

    public void setExtendButton(OnTap extendButton) {
        this.extendButton = extendButton;
    }

    public ArrayList<UserType> getPayOptions() {
        return payOptions;
    }

    public void setPayOptions(ArrayList<UserType> payOptions) {
        this.payOptions = payOptions;
    }

    private String toastMessage;

    public String getToastMessage() {
        return toastMessage;
    }

    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    public CurrentSubscriptionDetail getCurrentSubscriptionDetail() {
        return currentSubscriptionDetail;
    }

    public void setCurrentSubscriptionDetail(CurrentSubscriptionDetail currentSubscriptionDetail) {
        this.currentSubscriptionDetail = currentSubscriptionDetail;
    }

    public OnTap getBottomButtons() {
        return bottomButtons;
    }

    public void setBottomButtons(OnTap bottomButtons) {
        this.bottomButtons = bottomButtons;
    }

    @SerializedName("successStory")
    @Expose
    private ArrayList<SuccessStory> successStory;

    /**
     * Returns the stored list itself, which is null if the key was absent.
     */
    public ArrayList<SuccessStory> getSuccessStory() {
        return successStory;
    }

    @SerializedName("paymentIntroBottomButtons")
    @Expose
    private PaymentIntroBottomButtons paymentIntroBottomButtons;
    @SerializedName("successStoryCommonTitle")
    @Expose
    private String successStoryCommonTitle;
    @SerializedName("genericPage")
    @Expose
    private ArrayList<GenericPage> genericPage;
    /**
     * Primitive, so it reads false when the key is absent.
     */
    @SerializedName("showTrackerCard")
    @Expose
    private boolean showTrackerCard;

    public PaymentIntroBottomButtons getPaymentIntroBottomButtons() {
        return paymentIntroBottomButtons;
    }

    public String getSuccessStoryCommonTitle() {
        return successStoryCommonTitle;
    }

    public ArrayList<GenericPage> getGenericPage() {
        return genericPage;
    }

    public boolean getShowTrackerCard() {
        return showTrackerCard;
    }
}
