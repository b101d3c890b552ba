/*
 * Serializable wrapper around a list of item types, so it can be carried inside the serializable
 * support order data.
 */
package com.galridex.models.support;

import java.io.Serializable;
import java.util.ArrayList;

public class IssueTypes implements Serializable {
    private ArrayList<ItemTypes> itemTypes;

    public ArrayList<ItemTypes> getItemTypes() {
        return itemTypes;
    }

    public void setItemTypes(ArrayList<ItemTypes> itemTypes) {
        this.itemTypes = itemTypes;
    }
}
