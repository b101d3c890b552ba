/*
 * Wraps one string field behind a getter and setter that store and return it with no checks.
 */
package com.galridex.models.endpoints;

/**
 * Single string, which stays null until setFetch_galridex_cash_balance runs.
 */
public class EndPointsGalridexCash {

    private String fetch_galridex_cash_balance;


    public String getFetch_galridex_cash_balance() {
        return fetch_galridex_cash_balance;
    }

    /**
     * Stores null or an empty string exactly as given.
     */
    public void setFetch_galridex_cash_balance(String fetch_galridex_cash_balance) {
        this.fetch_galridex_cash_balance = fetch_galridex_cash_balance;
    }
}
