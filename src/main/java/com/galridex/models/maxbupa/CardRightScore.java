/*
 * Describes a score card: a score and title, a list of description lines, a fill color, an action
 * label with a WidgetOnTap tap target, and an icon. Every value except the description list and
 * the tap target is a plain string, so callers that need the score as a number must parse it.
 */
package com.galridex.models.maxbupa;

import java.util.ArrayList;

public class CardRightScore
{
    public CardRightScore() {
    }

    /**
     * An ordered list of text lines; it is null until setDescription is called.
     */
    private ArrayList<String> Description;

    private String FillColor;

    private String ActionText;

    private WidgetOnTap OnTap;

    /**
     * Held as text, so a value such as "72" is not a number until a caller parses it, and a
     * non-numeric score would make that parse fail.
     */
    private String Score;

    private String Title;

    public String getScore ()
    {
        return Score;
    }

    public void setScore (String Score)
    {
        this.Score = Score;
    }

    public ArrayList<String> getDescription() {
        return Description;
    }

    public void setDescription(ArrayList<String> description) {
        Description = description;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    private String Icon;

    public String getFillColor ()
    {
        return FillColor;
    }

    public void setFillColor (String FillColor)
    {
        this.FillColor = FillColor;
    }

    public String getActionText ()
    {
        return ActionText;
    }

    public void setActionText (String ActionText)
    {
        this.ActionText = ActionText;
    }

    public WidgetOnTap getOnTap() {
        return OnTap;
    }

    public void setOnTap(WidgetOnTap onTap) {
        OnTap = onTap;
    }

    public String getIcon ()
    {
        return Icon;
    }

    public void setIcon (String Icon)
    {
        this.Icon = Icon;
    }

}
