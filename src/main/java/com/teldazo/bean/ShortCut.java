/*
 * Ordered list of integer shortcut codes, empty by default and printed through List.toString.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShortCut implements Serializable {
    public List<Integer> shortCuts = new ArrayList<>();

    @Override
    public String toString() {
        return "ShortCut{" +
                "shortCuts=" + shortCuts +
                '}';
    }
}
