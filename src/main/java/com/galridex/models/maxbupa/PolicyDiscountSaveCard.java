/*
 * Describes one save card with two values, two text lines and a background color. All five are
 * strings, so amounts and colors are neither parsed nor checked here.
 */
package com.galridex.models.maxbupa;

public class PolicyDiscountSaveCard
{
    private String Value;

    private String Text1;

    /**
     * Stored as given; the format of the color string is left to whoever sets it and whoever reads
     * it.
     */
    private String bgColor;

    private String Text2;

    private String Value2;

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getValue ()
    {
        return Value;
    }

    public void setValue (String Value)
    {
        this.Value = Value;
    }

    public String getText1 ()
    {
        return Text1;
    }

    public void setText1 (String Text1)
    {
        this.Text1 = Text1;
    }

    public String getText2 ()
    {
        return Text2;
    }

    public void setText2 (String Text2)
    {
        this.Text2 = Text2;
    }

    public String getValue2 ()
    {
        return Value2;
    }

    public void setValue2 (String Value2)
    {
        this.Value2 = Value2;
    }

}
