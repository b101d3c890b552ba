/*
 * Carries one wallet account view: three collections, a toolbar menu, profile and balance strings,
 * and optional KYC options, each behind a plain getter and setter. The lists and the menu start as
 * empty objects, so a new instance returns non-null for them until a setter replaces them;
 * kycOptions and all strings start null. No field has @SerializedName, so a Gson reader matches
 * JSON keys to these field names exactly as written.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class UthAccountWalletData {

    private ArrayList<UhtOptions> options = new ArrayList<>();
    private ToolbarMenu menu = new ToolbarMenu();
    private ArrayList<Card> cards = new ArrayList<>();

    private String publicAddress;
    private String image;
    /**
     * These flags are held as strings rather than booleans; callers compare the text, since no
     * parsing happens here.
     */
    private String kycCompleted;
    private String accountActivated;
    private String name;
    private String currencyAmount;
    private String uhtAmount;

    public KycOptions getKycOptions() {
        return kycOptions;
    }

    public void setKycOptions(KycOptions kycOptions) {
        this.kycOptions = kycOptions;
    }

    /**
     * Declared after its accessors but still an ordinary field; with no initialiser it stays null
     * until set.
     */
    private KycOptions kycOptions;

    public ArrayList<UhtOptions> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<UhtOptions> options) {
        this.options = options;
    }


    public ToolbarMenu getMenu() {
        return menu;
    }

    public void setMenu(ToolbarMenu menu) {
        this.menu = menu;
    }


    public ArrayList<Card> getCards() {
        return cards;
    }

    public void setCards(ArrayList<Card> cards) {
        this.cards = cards;
    }


    public String getPublicAddress() {
        return publicAddress;
    }

    public void setPublicAddress(String publicAddress) {
        this.publicAddress = publicAddress;
    }


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getKycCompleted() {
        return kycCompleted;
    }

    public void setKycCompleted(String kycCompleted) {
        this.kycCompleted = kycCompleted;
    }

    public String getAccountActivated() {
        return accountActivated;
    }

    public void setAccountActivated(String accountActivated) {
        this.accountActivated = accountActivated;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrencyAmount() {
        return currencyAmount;
    }

    public void setCurrencyAmount(String currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    public String getUhtAmount() {
        return uhtAmount;
    }

    public void setUhtAmount(String uhtAmount) {
        this.uhtAmount = uhtAmount;
    }

}
