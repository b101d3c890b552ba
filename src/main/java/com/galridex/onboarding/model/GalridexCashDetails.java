/*
 * Read-only holder of a cash line: its label, its amount, whether it applies, and the applied
 * value, which is kept as a string rather than a number or a flag.
 */
package com.galridex.onboarding.model;

public class GalridexCashDetails {
    private String text;
    private String amount;
    private boolean galridexCashDetailsApplicable;
    private String galridexCashApplied;

    public String getText() {
        return text;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isGalridexCashDetailsApplicable() {
        return galridexCashDetailsApplicable;
    }

    public String getGalridexCashApplied() {
        return galridexCashApplied;
    }
}
