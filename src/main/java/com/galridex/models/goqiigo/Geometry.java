/*
 * Wraps a single Location and implements Realm's RealmModel interface. The location is null until
 * it is set.
 */
package com.galridex.models.goqiigo;

import io.realm.RealmModel;

public class Geometry implements RealmModel{
    private Location location;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
