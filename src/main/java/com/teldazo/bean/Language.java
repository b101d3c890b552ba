/*
 * Wraps a list of language strings, empty by default, and prints it through List.toString.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Language implements Serializable {

    public List<String> languages = new ArrayList<>();

    @Override
    public String toString() {
        return "Language{" +
                "languages=" + languages +
                '}';
    }
}
