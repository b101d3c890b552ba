/*
 * Carries five String values: text plus four named FSN, FSSN, FAI and FUI. Each has a plain getter
 * and setter and no initializer, so unset fields read as null.
 */
package com.galridex.models;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID field, so Java serialization computes one
 * from the class shape.
 */
public class PaymentIntroBottomButtons implements Serializable {
    private String FSN;
    private String text;
    private String FSSN;
    private String FAI;
    private String FUI;

    public String getFSN() {
        return FSN;
    }

    public void setFSN(String FSN) {
        this.FSN = FSN;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFSSN() {
        return FSSN;
    }

    public void setFSSN(String FSSN) {
        this.FSSN = FSSN;
    }

    public String getFAI() {
        return FAI;
    }

    public void setFAI(String FAI) {
        this.FAI = FAI;
    }

    public String getFUI() {
        return FUI;
    }

    public void setFUI(String FUI) {
        this.FUI = FUI;
    }
}
