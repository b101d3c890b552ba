/*
 * Gson model for the data block of a health-store reply, reached through
 * HealthStoreResponse.getData. It carries an optional GenericResponse page description, a
 * responseType string, product and tab lists, a cart count and a location pair. Every field is
 * filled from the JSON key in its annotation and has a plain getter and setter.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HealthStoreData {

    @SerializedName("genericResponse")
    @Expose
    private GenericResponse genericResponse;
    @SerializedName("responseType")
    @Expose
    private String responseType;
    /**
     * The list fields start null and remain null when their key is absent.
     */
    @SerializedName("products")
    @Expose
    private List<HealthProduct> products = null;
    @SerializedName("tabs")
    @Expose
    private ArrayList<Tabs> tabs = null;
    /**
     * The cart count arrives as a string; any numeric use needs parsing by the caller.
     */
    @SerializedName("cartItemCount")
    @Expose
    private String cartItemCount;
    @SerializedName("headerLabelDetails")
    @Expose
    private ArrayList<HeaderLabelDetail> headerLabelDetails = null;
    /**
     * Coordinates are kept as strings, not numbers.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    /**
     * JSON key "long" is a Java keyword, so it maps to a field named lng with getLng and setLng.
     */
    @SerializedName("long")
    @Expose
    private String lng;

    public GenericResponse getGenericResponse() {
        return genericResponse;
    }

    public void setGenericResponse(GenericResponse genericResponse) {
        this.genericResponse = genericResponse;
    }

    /**
     * Public accessor whose element type is package-private: code outside this package can hold
     * the list but cannot name HeaderLabelDetail.
     */
    public ArrayList<HeaderLabelDetail> getHeaderLabelDetails() {
        return headerLabelDetails;
    }

    public void setHeaderLabelDetails(ArrayList<HeaderLabelDetail> headerLabelDetails) {
        this.headerLabelDetails = headerLabelDetails;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public List<HealthProduct> getProducts() {
        return products;
    }

    public void setProducts(List<HealthProduct> products) {
        this.products = products;
    }

    public ArrayList<Tabs> getTabs() {
        return tabs;
    }

    public void setTabs(ArrayList<Tabs> tabs) {
        this.tabs = tabs;
    }

    public String getCartItemCount() {
        return cartItemCount;
    }

    public void setCartItemCount(String cartItemCount) {
        this.cartItemCount = cartItemCount;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }
}
