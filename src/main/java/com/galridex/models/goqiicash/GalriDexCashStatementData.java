/*
 * Holds one page of a cash statement: a pagination number, the total points as text, and the list
 * of Ledger entries, all mapped from matching JSON keys.
 */
package com.galridex.models.goqiicash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GalriDexCashStatementData {
    /**
     * An int, so it reads 0 when the key is absent.
     */
    @SerializedName("pagination")
    @Expose
    private int pagination;
    @SerializedName("totalRewardPoints")
    @Expose
    private String totalRewardPoints;
    /**
     * Null when the JSON lacks a ledger key, while an empty JSON array gives an empty list, so
     * callers see the two cases differently.
     */
    @SerializedName("ledger")
    @Expose
    private ArrayList<Ledger> ledger = null;

    public String getTotalRewardPoints() {
        return totalRewardPoints;
    }

    public void setTotalRewardPoints(String totalRewardPoints) {
        this.totalRewardPoints = totalRewardPoints;
    }

    public ArrayList<Ledger> getLedger() {
        return ledger;
    }

    public void setLedger(ArrayList<Ledger> ledger) {
        this.ledger = ledger;
    }

    public int getPagination() {
        return pagination;
    }

    public void setPagination(int pagination) {
        this.pagination = pagination;
    }
}
