/*
 * Holds two independent strings, fetch_bp and add_bp, each null until set and returned exactly as
 * stored.
 */
package com.galridex.models.endpoints;

public class EndPointsBloodpressure {

    private String fetch_bp;

    private String add_bp;

    public String getFetch_bp() {
        return fetch_bp;
    }

    public void setFetch_bp(String fetch_bp) {
        this.fetch_bp = fetch_bp;
    }

    public String getAdd_bp() {
        return add_bp;
    }

    public void setAdd_bp(String add_bp) {
        this.add_bp = add_bp;
    }
}
