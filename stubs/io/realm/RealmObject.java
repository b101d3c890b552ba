package io.realm;

/** Stands in for Realm's RealmObject: a stored model that can delete itself from the in-memory store. */
public abstract class RealmObject implements RealmModel {

    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}
