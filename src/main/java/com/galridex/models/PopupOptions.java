/*
 * Pairs a type String with an OnTap object; the field and accessors spell it onTab while its type
 * is OnTap.
 */
package com.galridex.models;

import com.galridex.models.healthstore.OnTap;

import java.io.Serializable;

/**
 * Java serialization of an instance fails if a non-null onTab holds an object that is not
 * serializable.
 */
public class PopupOptions implements Serializable {
    private String type;
    private OnTap onTab;

    public OnTap getOnTab() {
        return onTab;
    }


    public void setOnTab(OnTap onTab) {
        this.onTab = onTab;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
