/*
 * Carries only a list of possible value strings; getPossibleValues returns that list itself, null
 * if never set.
 */
package com.galridex.models;

import java.util.ArrayList;

public class Fields {
    private ArrayList<String> possibleValues;

    public ArrayList<String> getPossibleValues() {
        return possibleValues;
    }
}
