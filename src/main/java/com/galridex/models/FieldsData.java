/*
 * Describes one form field: its name, type and label, whether it must be filled, whether several
 * values may be chosen, and the list of values to pick from.
 */
package com.galridex.models;

import java.util.ArrayList;

public class FieldsData {
    private String fieldName;
    private String fieldType;
    private String label;
    /**
     * mandatory and multiSelectable are primitive booleans, so they read false when never set.
     */
    private boolean mandatory;
    private boolean multiSelectable;
    private ArrayList<String> possibleValues;

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public String getLabel() {
        return label;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isMultiSelectable() {
        return multiSelectable;
    }

    public ArrayList<String> getPossibleValues() {
        return possibleValues;
    }
}
