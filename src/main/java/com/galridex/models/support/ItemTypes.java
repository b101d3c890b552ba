/*
 * A titled group of support sub types; Serializable so it can travel in an Intent extra or Bundle.
 */
package com.galridex.models.support;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemTypes implements Serializable {
    private ArrayList<SubTypes> subTypes;
    private String title;

    /**
     * Returns a raw ArrayList, so callers must cast each element to SubTypes.
     */
    public ArrayList getSubTypes() {
        return subTypes;
    }

    public String getTitle() {
        return title;
    }
}
