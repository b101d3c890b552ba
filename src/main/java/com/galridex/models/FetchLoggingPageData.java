/*
 * Holds the content of one logging page: a header title, a message, a list of Fields and a map
 * from string keys to lists of FieldsData. The getters hand back the stored collections
 * themselves, not copies.
 */
package com.galridex.models;

import java.util.ArrayList;
import java.util.HashMap;

public class FetchLoggingPageData {

    private ArrayList<Fields> fields;
    private String headerTitle;
    private String message;
    /**
     * Null until set. Looking up a key that has no entry returns null, not an empty list.
     */
    private HashMap<String, ArrayList<FieldsData>> fieldsData;

    public HashMap<String, ArrayList<FieldsData>> getFieldsData() {
        return fieldsData;
    }

    public void setFieldsData(HashMap<String, ArrayList<FieldsData>> fieldsData) {
        this.fieldsData = fieldsData;
    }

    public ArrayList<Fields> getFields() {
        return fields;
    }

    public void setFields(ArrayList<Fields> fields) {
        this.fields = fields;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
