/*
 * Describes one form field that Gson builds from JSON. Every member is bound to a JSON key with
 * @SerializedName and marked @Expose, and plain getters and setters read and write each one.
 * Besides the descriptive data, the same object carries the Spinner and View the field is shown
 * with, so one instance links the field's description to its widget. Only setPossibleValues does
 * more than assign: it may copy its input.
 */
package com.galridex.models;

import android.view.View;
import android.widget.Spinner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Field implements Serializable {

    @SerializedName("label")
    @Expose
    private String label;

    @SerializedName("fieldName")
    @Expose
    private String fieldName;

    @SerializedName("fieldType")
    @Expose
    private String fieldType;

    /**
     * mandatory and hasDependant are boxed Booleans, so they stay null when the JSON omits them,
     * unlike isDependent, searchable and multiSelectable, which default to false.
     */
    @SerializedName("mandatory")
    @Expose
    private Boolean mandatory;

    /**
     * A primitive int, so a missing key leaves it at 0.
     */
    @SerializedName("limit")
    @Expose
    private int limit;

    /**
     * Starts as an empty list, so a field whose JSON omits the key reports no values rather than
     * null; elements are typed Object and take whatever type Gson picks for each JSON value.
     */
    @SerializedName("possibleValues")
    @Expose
    private ArrayList<Object> possibleValues = new ArrayList<Object>();

    @SerializedName("hasDependant")
    @Expose
    private Boolean hasDependant;

    @SerializedName("dependantChild")
    @Expose
    private String dependantChild;

    @SerializedName("isDependent")
    @Expose
    private boolean isDependent;

    /**
     * Holds the Spinner widget for this field, mapped to the key "Spinner".
     */
    @SerializedName("Spinner")
    @Expose
    private Spinner spinner;

    /**
     * Holds the View widget for this field, mapped to the key "View".
     */
    @SerializedName("View")
    @Expose
    private View view;

    @SerializedName("searchable")
    @Expose
    private boolean searchable;

    @SerializedName("multiSelectable")
    @Expose
    private boolean multiSelectable;

    /**
     * The JSON key is "url", not the Java field name.
     */
    @SerializedName("url")
    @Expose
    private String searchURL;

    /**
     * Kept as a String even though limit above is an int, so callers must parse it themselves.
     */
    @SerializedName("searchTextLimit")
    @Expose
    private String searchTextLimit;

    /**
     * @return The label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param label The label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return The fieldName
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * @param fieldName The fieldName
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * @return The fieldType
     */
    public String getFieldType() {
        return fieldType;
    }

    /**
     * @param fieldType The fieldType
     */
    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    /**
     * @return The mandatory
     */
    public Boolean getMandatory() {
        return mandatory;
    }

    /**
     * @param mandatory The mandatory
     */
    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    /**
     * @return The limit
     */
    public int getLimit() {
        return limit;
    }

    /**
     * @param limit The limit
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * @return The possibleValues
     */
    public ArrayList<Object> getPossibleValues() {
        return possibleValues;
    }

    /**
     * @param possibleValues The possibleValues
     */
    public void setPossibleValues(java.util.List<Object> possibleValues) {
        // An ArrayList argument, or null, is stored as the same reference, so later changes to a
        // passed ArrayList show through getPossibleValues; any other List, such as a LinkedList of
        // three items, is copied into a new ArrayList of those three items.
        this.possibleValues = possibleValues == null || possibleValues instanceof ArrayList ? (ArrayList<Object>) possibleValues : new ArrayList<Object>(possibleValues);
    }

    /**
     * @return The hasDependant
     */
    public Boolean getHasDependant() {
        return hasDependant;
    }

    /**
     * @param hasDependant The hasDependant
     */
    public void setHasDependant(Boolean hasDependant) {
        this.hasDependant = hasDependant;
    }

    /**
     * @return The dependantChild
     */
    public String getDependantChild() {
        return dependantChild;
    }

    /**
     * @param dependantChild The dependantChild
     */
    public void setDependantChild(String dependantChild) {
        this.dependantChild = dependantChild;
    }

    /**
     * The getter is isDependent() while the setter is setDependent(); both read and write the same
     * field.
     */
    public boolean isDependent() {
        return isDependent;
    }

    public void setDependent(boolean isDependent) {
        this.isDependent = isDependent;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public void setSpinner(Spinner spinner) {
        this.spinner = spinner;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * This boolean getter uses a get prefix rather than is, so bean-style tools would see it under
     * that name.
     */
    public boolean getSearchable() {
        return searchable;
    }

    public void setSearchable(boolean searchable) {
        this.searchable = searchable;
    }

    public boolean getMultiSelectable() {
        return multiSelectable;
    }

    public void setMultiSelectable(boolean multiSelectable) {
        this.multiSelectable = multiSelectable;
    }

    public String getSearchURL() {
        return searchURL;
    }

    public void setSearchURL(String searchURL) {
        this.searchURL = searchURL;
    }

    public String getSearchTextLimit() {
        return searchTextLimit;
    }

    public void setSearchTextLimit(String searchTextLimit) {
        this.searchTextLimit = searchTextLimit;
    }
}
