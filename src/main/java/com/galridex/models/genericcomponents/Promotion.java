/*
 * Plain holder for a description, button text and an OnTap action.
 */
package com.galridex.models.genericcomponents;

import com.galridex.models.healthstore.OnTap;

public class Promotion {
    private String description;
    private String btnText;
    private OnTap onTap;

    public Promotion() {
    }
}
