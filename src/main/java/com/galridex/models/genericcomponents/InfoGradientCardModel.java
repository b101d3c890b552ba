/*
 * Card model for an info card with a gradient background: header text and icon, description and
 * its icon, start and end gradient colours, text colour, text, subtitle, a value with its unit, an
 * image URL, module and experiment tags, plus actionable and status. It extends the base card's
 * parcel layout with sixteen more values in one fixed order. Two pairs of unit accessors share a
 * single field.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

public class InfoGradientCardModel extends AbstractFoodStoreCardModel {

    /**
     * Boxed Integer in memory, but parcelled as a plain int with writeInt and readInt, so a value
     * read back from a parcel is never null.
     */
    private Integer actionable;
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getActionable() {
        return actionable;
    }

    public void setActionable(Integer actionable) {
        this.actionable = actionable;
    }

    /**
     * Declared after actionable and status, yet in the parcel actionable and status come last,
     * after itemExperiment.
     */
    private String headerText;
    private String headerIcon;
    private String descriptionIcon;
    private String description;
    private String startGradientcolor;
    private String endGradientcolor;
    private String textColor;
    private String text;
    private String subTitle;
    private String unit;
    private String value;
    private String imageUrl;
    private String itemModule;
    private String itemExperiment;


    /**
     * Reads the fourteen strings from headerText to itemExperiment, then actionable as an int,
     * then status. This matches writeToParcel step for step.
     */
    public InfoGradientCardModel(Parcel in) {
        super(in);
        headerText = in.readString();
        headerIcon = in.readString();
        descriptionIcon = in.readString();
        description = in.readString();
        startGradientcolor = in.readString();
        endGradientcolor = in.readString();
        textColor = in.readString();
        text = in.readString();
        subTitle = in.readString();
        unit = in.readString();
        value = in.readString();
        imageUrl = in.readString();
        itemModule = in.readString();
        itemExperiment = in.readString();
        // readInt returns a primitive that autoboxes into the Integer field.
        actionable = in.readInt();
        status = in.readString();
    }

    public static final Parcelable.Creator<InfoGradientCardModel> CREATOR = new Parcelable.Creator<InfoGradientCardModel>() {

        @Override
        public InfoGradientCardModel createFromParcel(Parcel source) {
            return new InfoGradientCardModel(source);
        }

        @Override
        public InfoGradientCardModel[] newArray(int size) {
            return new InfoGradientCardModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields are written first so they line up with super(in) in the constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.headerText);
        dest.writeString(this.headerIcon);
        dest.writeString(this.descriptionIcon);
        dest.writeString(this.description);
        dest.writeString(this.startGradientcolor);
        dest.writeString(this.endGradientcolor);
        dest.writeString(this.textColor);
        dest.writeString(this.text);
        dest.writeString(this.subTitle);
        dest.writeString(this.unit);
        dest.writeString(this.value);
        dest.writeString(this.imageUrl);
        dest.writeString(this.itemModule);
        dest.writeString(this.itemExperiment);
        // Written as an int after itemExperiment and before status, mirroring the constructor's
        // readInt.
        dest.writeInt(this.actionable);
        dest.writeString(this.status);

    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * getTvUnit and getUnit both return unit, and setTvUnit and setUnit both replace it, so
     * whichever setter ran last decides the value.
     */
    public String getTvUnit() {
        return unit;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTvUnit(String tvUnit) {
        this.unit = tvUnit;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getHeaderIcon() {
        return headerIcon;
    }

    public void setHeaderIcon(String headerIcon) {
        this.headerIcon = headerIcon;
    }

    public String getDescriptionIcon() {
        return descriptionIcon;
    }

    public void setDescriptionIcon(String descriptionIcon) {
        this.descriptionIcon = descriptionIcon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartGradientcolor() {
        return startGradientcolor;
    }

    public void setStartGradientcolor(String startGradientcolor) {
        this.startGradientcolor = startGradientcolor;
    }

    public String getEndGradientcolor() {
        return endGradientcolor;
    }

    public void setEndGradientcolor(String endGradientcolor) {
        this.endGradientcolor = endGradientcolor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int describeContents() {
        return 0;
    }

    public String getItemModule() {
        return itemModule;
    }

    public void setItemModule(String itemModule) {
        this.itemModule = itemModule;
    }

    public String getItemExperiment() {
        return itemExperiment;
    }

    public void setItemExperiment(String itemExperiment) {
        this.itemExperiment = itemExperiment;
    }

    /**
     * Static accessor that returns the same CREATOR instance the framework uses.
     */
    public static Parcelable.Creator<InfoGradientCardModel> getCREATOR() {
        return CREATOR;
    }
}
