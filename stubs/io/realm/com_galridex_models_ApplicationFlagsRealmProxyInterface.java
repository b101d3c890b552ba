package io.realm;

/**
 * Stands in for the interface that Realm's annotation processor generates for ApplicationFlags: the
 * realmGet$/realmSet$ accessors the model implements.
 */
public interface com_galridex_models_ApplicationFlagsRealmProxyInterface {
    String realmGet$key();
    String realmGet$value();
    void realmSet$key(String key);
    void realmSet$value(String value);
}
