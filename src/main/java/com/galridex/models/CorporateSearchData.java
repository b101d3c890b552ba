/*
 * Wraps a list of Field entries that Gson maps under the key searchText. The list starts empty
 * rather than null, though the setter can replace it with null.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CorporateSearchData implements Serializable {

    @SerializedName("searchText")
    @Expose
    private List<Field> searchText = new ArrayList<>();

    public List<Field> getSearchText() {
        return searchText;
    }

    public void setSearchText(List<Field> searchText) {
        this.searchText = searchText;
    }

}
