/*
 * Base for child list items: each subclass supplies its own view type and a long child id, while
 * the Gson-mapped onTap value lives here for every subtype.
 */
package com.galridex.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.OnTap;

public abstract class AbstractChildModel {

    /**
     * These are the only two type codes declared here; getType is not limited to them.
     */
    public static final int TYPE_HABIT = 1;
    public static final int TYPE_FEED = 3;

    @SerializedName("onTap")
    @Expose
    public OnTap onTap;

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public abstract int getType();  // Getter for view type
    public abstract void setChildId(long childId);
    public abstract long getChildId();
}
