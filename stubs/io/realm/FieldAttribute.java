package io.realm;

/** Stands in for Realm's FieldAttribute. */
public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
