/*
 * Pairs a plain String label with a SpannableString value, so the value can carry styling spans;
 * both fields are package-private and can also be reached directly within this package.
 */
package com.galridex.models;

import android.text.SpannableString;

public class SleepStatsModel {
    String txtLabel;
    SpannableString txtValue;

    public String getTxtLabel() {
        return txtLabel;
    }

    public void setTxtLabel(String txtLabel) {
        this.txtLabel = txtLabel;
    }

    public SpannableString getTxtValue() {
        return txtValue;
    }

    public void setTxtValue(SpannableString txtValue) {
        this.txtValue = txtValue;
    }
}
