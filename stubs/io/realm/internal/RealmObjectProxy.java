package io.realm.internal;

/**
 * Stands in for Realm's RealmObjectProxy, the interface of the generated proxy classes. The
 * in-memory store makes no proxies, so no class implements it.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
