package com.galridex.apiloader.model;

/**
 * A navigation argument as FaiDeserializer reads it: its id ("arg") and its params as raw JSON.
 */
public class Fai {

    private String id;
    private String params;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
