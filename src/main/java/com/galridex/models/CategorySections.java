/*
 * A titled group of CategorySectionList items; both classes are Serializable, so a group and its
 * list serialize together.
 */
package com.galridex.models;

import java.io.Serializable;
import java.util.ArrayList;

public class CategorySections implements Serializable{
    private String Title;
    private ArrayList<CategorySectionList> Items;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Returns the stored list itself, not a copy, and null until setItems is called.
     */
    public ArrayList<CategorySectionList> getItems() {
        return Items;
    }

    public void setItems(ArrayList<CategorySectionList> items) {
        Items = items;
    }
}
