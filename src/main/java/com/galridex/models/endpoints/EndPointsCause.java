/*
 * Holds a single string, fetch, which is null until setFetch stores a value.
 */
package com.galridex.models.endpoints;

public class EndPointsCause {

    private String fetch;

    public String getFetch() {
        return fetch;
    }

    public void setFetch(String fetch) {
        this.fetch = fetch;
    }
}
