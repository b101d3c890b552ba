/*
 * Describes a large card holding a list of ScoreDataWidget entries along with header image, title
 * and icon strings. It also keeps an isNull flag, false by default, that only setNull changes and
 * isNull reads.
 */
package com.galridex.models.maxbupa;

import java.util.ArrayList;

public class CardWidgetCircularBig
{
    private ArrayList<ScoreDataWidget> widget;

    private String headerImage;

    private String Title;

    private String Icon;

    /**
     * Independent of the fields above: a card whose widget list is null still reports false here
     * unless setNull(true) was called.
     */
    private boolean isNull = false;

    public ArrayList<ScoreDataWidget> getWidget ()
    {
        return widget;
    }

    public void setWidget (ArrayList<ScoreDataWidget> widget)
    {
        this.widget = widget;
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

    public String getHeaderImage ()
    {
        return headerImage;
    }

    public void setHeaderImage (String headerImage)
    {
        this.headerImage = headerImage;
    }

    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }
}
