/*
 * Holds the state of a promo code: the code, its label text, the discount amount as a string, an
 * info string and whether it is applied. It is a plain Serializable holder with no logic.
 */
package com.galridex.onboarding.model;

import java.io.Serializable;

public class PromoCodeDetails implements Serializable {
    private String promoCode;
    private String promoCodeText;
    /**
     * The amount is text, so any arithmetic with it needs parsing first.
     */
    private String promoCodeAmount;
    /**
     * Defaults to false, so a new object reports no code applied until setIfPromoCodeApplied(true)
     * is called.
     */
    private boolean ifPromoCodeApplied;
    private String promoCodeInfo;

    public String getPromoCodeInfo() {
        return promoCodeInfo;
    }

    public void setPromoCodeInfo(String promoCodeInfo) {
        this.promoCodeInfo = promoCodeInfo;
    }

    public boolean isIfPromoCodeApplied() {
        return ifPromoCodeApplied;
    }

    public void setIfPromoCodeApplied(boolean ifPromoCodeApplied) {
        this.ifPromoCodeApplied = ifPromoCodeApplied;
    }

    public String getPromoCodeAmount() {
        return promoCodeAmount;
    }

    public void setPromoCodeAmount(String promoCodeAmount) {
        this.promoCodeAmount = promoCodeAmount;
    }

    public String getPromoCodeText() {
        return promoCodeText;
    }

    public void setPromoCodeText(String promoCodeText) {
        this.promoCodeText = promoCodeText;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }
}
