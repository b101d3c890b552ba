/*
 * Plain mutable holder for a bar entry's text, freeze flag, type and two icon strings, passed
 * around as one Serializable object. No setter validates its input, so unset strings stay null and
 * freeze stays false.
 */
package com.galridex.models.healthprogram;

import java.io.Serializable;

public class BottomBar implements Serializable {
    private String text;
    /**
     * Read through getFreeze rather than through an is-prefixed getter.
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
