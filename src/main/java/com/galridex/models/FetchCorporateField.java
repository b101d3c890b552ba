/*
 * Describes one form field as mapped from JSON by Gson. Each property carries @SerializedName for
 * its JSON key and @Expose, so it is still included when Gson is built to require @Expose. Boolean
 * flags default to false when their key is absent, and the String properties default to null.
 * limit and searchTextLimit are kept as Strings, so callers must parse them before any numeric
 * use.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FetchCorporateField {

    @SerializedName("fieldType")
    @Expose
    private String fieldType;
    @SerializedName("mandatory")
    @Expose
    private boolean mandatory;
    @SerializedName("label")
    @Expose
    private String label;
    /**
     * Declared as Object, so Gson fills it with whatever shape the JSON holds: a List for an
     * array, a Map for an object, a Double for a number or a String for text. Callers must check
     * the runtime type before casting.
     */
    @SerializedName("possibleValues")
    @Expose
    private Object possibleValues = null;
    @SerializedName("fieldName")
    @Expose
    private String fieldName;
    @SerializedName("hasDependant")
    @Expose
    private boolean hasDependant;
    @SerializedName("dependantChild")
    @Expose
    private String dependantChild;
    @SerializedName("searchable")
    @Expose
    private boolean searchable;
    @SerializedName("limit")
    @Expose
    private String limit;
    @SerializedName("searchTextLimit")
    @Expose
    private String searchTextLimit;
    /**
     * The JSON key is "url" but the Java name is searchURL; renaming the field is safe only while
     * the annotation keeps "url".
     */
    @SerializedName("url")
    @Expose
    private String searchURL;
    @SerializedName("multiSelectable")
    @Expose
    private boolean multiSelectable;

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

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    /**
     * The boolean getters here use a get prefix rather than is, and each returns false when the
     * JSON omitted the key.
     */
    public boolean getMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public boolean getHasDependant() {
        return hasDependant;
    }

    public void setHasDependant(boolean hasDependant) {
        this.hasDependant = hasDependant;
    }

    public String getDependantChild() {
        return dependantChild;
    }

    public void setDependantChild(String dependantChild) {
        this.dependantChild = dependantChild;
    }

    public Object getPossibleValues() {
        return possibleValues;
    }

    public void setPossibleValues(Object possibleValues) {
        this.possibleValues = possibleValues;
    }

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


}
