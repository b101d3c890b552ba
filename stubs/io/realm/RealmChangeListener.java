package io.realm;

/** Stands in for Realm's RealmChangeListener: told when the watched results change. */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
