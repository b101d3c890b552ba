/*
 * Holds one name and value string pair; both fields have package access, so classes in this
 * package can also read and write them directly.
 */
package com.galridex.models.maxbupa;

public class MaxBupaPolicyDetail {
    String Name;
    String Value;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
