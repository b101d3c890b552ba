/*
 * Read-only holder whose getter returns its String array itself, not a copy.
 */
package com.galridex.models;

public class ArrayData {
    private String[] info;

    public String[] getInfo() {
        return info;
    }
}
