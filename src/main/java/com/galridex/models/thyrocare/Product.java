/*
 * Gson-mapped product entry holding a name, description, colour, link, two info lines, a view-all
 * flag and two ProductJson payloads, one short and one long. The constructor sets most of the
 * fields, while the info lines and the flag keep their defaults until a setter or Gson assigns
 * them. clone returns a shallow copy, so copies share the nested payload objects with the
 * original.
 */
package com.galridex.models.thyrocare;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product implements Cloneable {

    /**
     * Public constants for three display-type strings. No field in this class is tied to them.
     */
    public static final String DYSPLAY_TYPE_SCROLL = "scroll";
    public static final String DYSPLAY_TYPE_TAGS = "tags";
    public static final String DYSPLAY_TYPE_LIST = "list";
    @SerializedName("productName")
    @Expose
    private String productName;
    @SerializedName("productDescription")
    @Expose
    private String productDescription;
    /**
     * Kept as a String rather than a boolean, so the value is stored unparsed.
     */
    @SerializedName("ifTextVisible")
    @Expose
    private String ifTextVisible;
    @SerializedName("bgColor")
    @Expose
    private String bgColor;
    @SerializedName("productUrl")
    @Expose
    private String productUrl;
    @SerializedName("infoLine1")
    @Expose
    private String infoLine1;

    @SerializedName("infoLine2")
    @Expose
    private String infoLine2;

    /**
     * Initialized to false, which equals the boolean default, so it reads false whenever neither a
     * setter nor the JSON sets it.
     */
    @SerializedName("isViewAll")
    @Expose
    private boolean isViewAll = false;
    /**
     * Both payloads share the ProductJson type and are set independently, so either one may be
     * null.
     */
    @SerializedName("productJson")
    @Expose
    private ProductJson productJson;
    @SerializedName("productLongJson")
    @Expose
    private ProductJson productLongJson;

    /**
     * Sets seven of the ten instance fields. infoLine1 and infoLine2 stay null and isViewAll stays
     * false until set later.
     */
    public Product(String productName, String productDescription, String ifTextVisible, String bgColor, String productUrl, ProductJson productJson, ProductJson productLongJson) {
        this.productName = productName;
        this.productDescription = productDescription;
        this.ifTextVisible = ifTextVisible;
        this.bgColor = bgColor;
        this.productUrl = productUrl;
        this.productJson = productJson;
        this.productLongJson = productLongJson;
    }

    public String getProductName() {
        return productName;
    }


    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getIfTextVisible() {
        return ifTextVisible;
    }

    public void setIfTextVisible(String ifTextVisible) {
        this.ifTextVisible = ifTextVisible;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public ProductJson getProductJson() {
        return productJson;
    }

    public void setProductJson(ProductJson productJson) {
        this.productJson = productJson;
    }

    public ProductJson getProductLongJson() {
        return productLongJson;
    }

    public void setProductLongJson(ProductJson productLongJson) {
        this.productLongJson = productLongJson;
    }

    public boolean isViewAll() {
        return isViewAll;
    }

    public void setViewAll(boolean viewAll) {
        isViewAll = viewAll;
    }

    /**
     * Object.clone copies each field by reference. Changing a nested ProductJson through the copy
     * therefore also changes the original, while reassigning a field on the copy does not. Because
     * the class implements Cloneable, super.clone does not throw here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getInfoLine1() {
        return infoLine1;
    }

    public void setInfoLine1(String infoLine1) {
        this.infoLine1 = infoLine1;
    }

    public String getInfoLine2() {
        return infoLine2;
    }

    public void setInfoLine2(String infoLine2) {
        this.infoLine2 = infoLine2;
    }
}
