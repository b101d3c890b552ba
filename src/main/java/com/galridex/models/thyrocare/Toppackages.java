package com.galridex.models.thyrocare;

import java.util.ArrayList;

public class Toppackages {
    private String displayType;
    private String heightAspectRatio;
    private String productType;
    private ArrayList<Product> products;
    private boolean searchable;
    private String title;

    public String getDisplayType() {
        return displayType;
    }

    public String getHeightAspectRatio() {
        return heightAspectRatio;
    }

    public String getProductType() {
        return productType;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public boolean isSearchable() {
        return searchable;
    }

    public String getTitle() {
        return title;
    }
}
