/*
 * Gson model wrapping a list of servings; the list stays null until deserialization fills it.
 */
package com.galridex.foodlogrevamp.fatsecretapi.models;

import java.util.List;

public class Servings {

    private List<ServingItem> serving = null;

    public Servings() {
    }

    public List<ServingItem> getServing() {
        return serving;
    }
}
