/*
 * Holds a longitude and latitude pair as boxed Double values, both null until set. It implements
 * Realm's RealmModel interface.
 */
package com.galridex.models.goqiigo;

import io.realm.RealmModel;

public class Location implements RealmModel{
    private Double lng;
    private Double lat;

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }
}
