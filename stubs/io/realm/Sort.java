package io.realm;

/** Stands in for Realm's Sort order. */
public enum Sort {
    ASCENDING,
    DESCENDING
}
