/*
 * Holds three strings, a number, a text and a title, each exposed through a getter.
 */
package com.lanvelia.models;

public class ActivationScreenModel {
    private String number;
    private String text;
    private String title;

    public String getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}
