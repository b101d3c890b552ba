package com.galridex.social.models;

/**
 * One option under a new post: its icon, its label and the type the screen switches on when it is
 * tapped (1 image, 2 steps, 3 before and after).
 */
public class WriteAPostOptionModel {

    private int drawable;
    private String text;
    private int type;

    public WriteAPostOptionModel(int drawable, String text, int type) {
        this.drawable = drawable;
        this.text = text;
        this.type = type;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }
}
