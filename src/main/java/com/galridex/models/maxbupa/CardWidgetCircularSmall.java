/*
 * Describes a smaller card with a list of ScoreDataWidget entries stored in mothlyWidget, plus
 * title, icon and period strings.
 */
package com.galridex.models.maxbupa;

import java.util.ArrayList;

public class CardWidgetCircularSmall
{
    public CardWidgetCircularSmall() {
    }

    private ArrayList<ScoreDataWidget> mothlyWidget;

    private String Title;

    private String Icon;

    private String Period;

    public ArrayList<ScoreDataWidget> getMothlyWidget ()
    {
        return mothlyWidget;
    }

    public void setMothlyWidget (ArrayList<ScoreDataWidget> mothlyWidget)
    {
        this.mothlyWidget = mothlyWidget;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getIcon ()
    {
        return Icon;
    }

    public void setIcon (String Icon)
    {
        this.Icon = Icon;
    }

    public String getPeriod() {
        return Period;
    }

    public void setPeriod(String period) {
        Period = period;
    }

    @Override
    public String toString()
    {
        // Prints the widget list, title and icon but not Period; the list prints through
        // ArrayList.toString, which calls toString on each ScoreDataWidget, and a null field
        // prints as "null".
        return "ClassPojo [mothlyWidget = "+mothlyWidget+", Title = "+Title+", Icon = "+Icon+"]";
    }
}
