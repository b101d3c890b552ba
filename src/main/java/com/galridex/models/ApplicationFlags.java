/*
 * Stores one string key and one string value as a Realm object. Each public getter and setter goes
 * through the realmGet$/realmSet$ accessors instead of the fields, so a RealmObjectProxy subclass
 * that overrides those accessors takes over the reads and writes.
 */
package com.galridex.models;

import io.realm.RealmObject;
import io.realm.com_galridex_models_ApplicationFlagsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ApplicationFlags extends RealmObject implements com_galridex_models_ApplicationFlagsRealmProxyInterface {

    private String key;
    private String value;

    public ApplicationFlags() {
        // Only proxy instances get their object context injected here; a plain new
        // ApplicationFlags() skips this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }
}
