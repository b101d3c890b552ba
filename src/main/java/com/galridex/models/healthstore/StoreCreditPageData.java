/*
 * Plain holder for a store credit page: two column titles, a toolbar menu, earned and used credit
 * sections, a list of credit events, a balance label and value, a currency symbol, a view-all link
 * and an info tap action. Unlike StoreCardData it has no @SerializedName keys and is not
 * Parcelable, so any mapping uses the field names as they stand.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class StoreCreditPageData {

    /**
     * The two column headings are read and set independently; nothing here ties them to the event
     * list.
     */
    private String columnTitle1;
    private String columnTitle2;

    private ToolbarMenu menu;
    private CreditsEarned creditsEarned;
    /**
     * Has no initializer, so it is null unless a setter or deserializer fills it.
     */
    private ArrayList<CreditEvents> creditEvents;
    private CreditUsed creditUsed;
    /**
     * balanceText is the label and creditBalance the amount, both kept as strings, so no
     * arithmetic or formatting happens in this class.
     */
    private String balanceText;
    /**
     * Defaults to a fixed percent-encoded string rather than a plain symbol; a value set later
     * replaces it exactly as given.
     */
    private String currencySymbol = "%E2%82%B9";
    private String creditBalance;
    private StoreCreditViewAll viewAll;
    private OnTap infoTap;

    public String getColumnTitle1() {
        return columnTitle1;
    }

    public void setColumnTitle1(String columnTitle1) {
        this.columnTitle1 = columnTitle1;
    }

    public String getColumnTitle2() {
        return columnTitle2;
    }

    public void setColumnTitle2(String columnTitle2) {
        this.columnTitle2 = columnTitle2;
    }

    public ToolbarMenu getMenu() {
        return menu;
    }

    public void setMenu(ToolbarMenu menu) {
        this.menu = menu;
    }

    public CreditsEarned getCreditsEarned() {
        return creditsEarned;
    }

    public void setCreditsEarned(CreditsEarned creditsEarned) {
        this.creditsEarned = creditsEarned;
    }

    public ArrayList<CreditEvents> getCreditEvents() {
        return creditEvents;
    }

    public void setCreditEvents(ArrayList<CreditEvents> creditEvents) {
        this.creditEvents = creditEvents;
    }

    public CreditUsed getCreditUsed() {
        return creditUsed;
    }

    public void setCreditUsed(CreditUsed creditUsed) {
        this.creditUsed = creditUsed;
    }

    public String getBalanceText() {
        return balanceText;
    }

    public void setBalanceText(String balanceText) {
        this.balanceText = balanceText;
    }

    public String getCreditBalance() {
        return creditBalance;
    }

    public void setCreditBalance(String creditBalance) {
        this.creditBalance = creditBalance;
    }

    public StoreCreditViewAll getViewAll() {
        return viewAll;
    }

    public void setViewAll(StoreCreditViewAll viewAll) {
        this.viewAll = viewAll;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public OnTap getInfoTap() {
        return infoTap;
    }

    public void setInfoTap(OnTap infoTap) {
        this.infoTap = infoTap;
    }
}
