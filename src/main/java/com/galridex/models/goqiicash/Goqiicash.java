/*
 * Holds a cash balance block: the balance, the amount to claim and the amount expiring as strings,
 * an expiry date string, a collected flag, three integer time values, a discount text and a
 * CashButton. The first eight fields carry Gson annotations whose keys equal their names;
 * discountText and button have none, so whether they are filled from JSON depends on how the Gson
 * instance is configured. DailyChestInfoData holds one of these, and nothing in this class relates
 * the time values to each other.
 */
package com.galridex.models.goqiicash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Goqiicash {
    @SerializedName("cashBalance")
    @Expose
    private String cashBalance;
    @SerializedName("cashToClaim")
    @Expose
    private String cashToClaim;
    @SerializedName("cashExpiring")
    @Expose
    private String cashExpiring;
    @SerializedName("cashExpiringDate")
    @Expose
    private String cashExpiringDate;
    /**
     * Defaults to false when the key is absent.
     */
    @SerializedName("cashCollected")
    @Expose
    private boolean cashCollected;
    /**
     * The three times are plain ints with no unit fixed by this class; a missing key reads as 0,
     * which cannot be told apart from a real zero.
     */
    @SerializedName("timeLeft")
    @Expose
    private int timeLeft;
    @SerializedName("currentTime")
    @Expose
    private int currentTime;
    @SerializedName("dayEndTime")
    @Expose
    private int dayEndTime;
    private String discountText;
    private CashButton button;

    public String getCashBalance() {
        return cashBalance;
    }

    public void setCashBalance(String cashBalance) {
        this.cashBalance = cashBalance;
    }

    public String getCashToClaim() {
        return cashToClaim;
    }

    public void setCashToClaim(String cashToClaim) {
        this.cashToClaim = cashToClaim;
    }

    public String getCashExpiring() {
        return cashExpiring;
    }

    public void setCashExpiring(String cashExpiring) {
        this.cashExpiring = cashExpiring;
    }

    public String getCashExpiringDate() {
        return cashExpiringDate;
    }

    public void setCashExpiringDate(String cashExpiringDate) {
        this.cashExpiringDate = cashExpiringDate;
    }

    public boolean isCashCollected() {
        return cashCollected;
    }

    public void setCashCollected(boolean cashCollected) {
        this.cashCollected = cashCollected;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getDayEndTime() {
        return dayEndTime;
    }

    public void setDayEndTime(int dayEndTime) {
        this.dayEndTime = dayEndTime;
    }

    public String getDiscountText() {
        return discountText;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public CashButton getButton() {
        return button;
    }

    public void setButton(CashButton button) {
        this.button = button;
    }
}
