/*
 * Carries the header, two text lines and value of a savings card, each starting with a preset
 * display string that a setter or parsed data may replace.
 */
package com.galridex.models.maxbupa;

public class SaveCard {
    /**
     * These defaults stay for any value never set, so a partly filled card still shows the preset
     * strings.
     */
    private String ValueHeader = "SAVE";
    private String Text1 = "As per your current run rate, you save";
    private String Text2 = "on your insurance premium";
    private String Value = "15%";

    public String getValueHeader() {
        return ValueHeader;
    }

    public void setValueHeader(String valueHeader) {
        ValueHeader = valueHeader;
    }

    public String getText1() {
        return Text1;
    }

    public void setText1(String text1) {
        Text1 = text1;
    }

    public String getText2() {
        return Text2;
    }

    public void setText2(String text2) {
        Text2 = text2;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
