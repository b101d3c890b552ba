/*
 * Holds four independent strings behind one getter and one setter each, all null until set.
 */
package com.galridex.models.endpoints;

public class EndPointsWater {
    private String add_water;

    /**
     * fetch_by_range matches names in the activity and sleep groups but is held only by this
     * instance.
     */
    private String fetch_by_range;

    /**
     * remove_water and replace_water are separate values. Setting one neither clears nor fills the
     * other.
     */
    private String remove_water;

    private String replace_water;

    public String getAdd_water() {
        return add_water;
    }

    public void setAdd_water(String add_water) {
        this.add_water = add_water;
    }

    public String getRemove_water() {
        return remove_water;
    }

    public void setRemove_water(String remove_water) {
        this.remove_water = remove_water;
    }

    public String getReplace_water() {
        return replace_water;
    }

    public void setReplace_water(String replace_water) {
        this.replace_water = replace_water;
    }

    public String getFetch_by_range() {
        return fetch_by_range;
    }

    public void setFetch_by_range(String fetch_by_range) {
        this.fetch_by_range = fetch_by_range;
    }
}
