/*
 * Holds a rating control's text, type, up and down icon strings and a freeze flag. Its fields
 * match BottomBar exactly, yet the two are separate types, so a value of one cannot be passed
 * where the other is expected.
 */
package com.galridex.models.healthprogram;

import java.io.Serializable;

public class RateMessageData implements Serializable {
    private String text;

    /**
     * Primitive, so false until set.
     */
    private boolean freeze;

    private String iconDown;

    private String type;

    private String iconUp;

    public String getText () {
        return text;
    }

    public void setText (String text) {
        this.text = text;
    }

    public boolean getFreeze () {
        return freeze;
    }

    public void setFreeze (boolean freeze) {
        this.freeze = freeze;
    }

    public String getIconDown () {
        return iconDown;
    }

    public void setIconDown (String iconDown) {
        this.iconDown = iconDown;
    }

    public String getType () {
        return type;
    }

    public void setType (String type) {
        this.type = type;
    }

    public String getIconUp () {
        return iconUp;
    }

    public void setIconUp (String iconUp) {
        this.iconUp = iconUp;
    }

}
