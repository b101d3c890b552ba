package io.realm;

/** Stands in for Realm's RealmModel: marks a class whose objects the store keeps. */
public interface RealmModel {
}
