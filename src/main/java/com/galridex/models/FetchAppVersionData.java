/*
 * Carries app-version data (an info object, food insights, food-log menus and icons) and can be
 * passed between Android components as a Parcelable. Gson reads foodInsights and menus from the
 * foodInsights and foodLogMenus keys. writeToParcel and the Parcel constructor then move all four
 * fields in one fixed order.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.Menus;

import java.util.List;

public class FetchAppVersionData implements Parcelable {

    private FetchAppVersionInfo info;
    @Expose
    @SerializedName("foodInsights")
    private FoodInsights foodInsights;

    /**
     * Read from the foodLogMenus key; it stays null when the key is absent.
     */
    @Expose
    @SerializedName("foodLogMenus")
    private List<Menus> menus = null;
    private Icons icons;

    public List<Menus> getMenus() {
        return menus;
    }

    public void setMenus(List<Menus> menus) {
        this.menus = menus;
    }

    public FetchAppVersionInfo getInfo() {
        return info;
    }

    public void setInfo(FetchAppVersionInfo info) {
        this.info = info;
    }

    public Icons getIcons() {
        return icons;
    }

    public FoodInsights getFoodInsights() {
        return foodInsights;
    }

    public void setFoodInsights(FoodInsights foodInsights) {
        this.foodInsights = foodInsights;
    }

    public void setIcons(Icons icons) {
        this.icons = icons;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: info, foodInsights, menus,
     * icons. Changing one side without the other misreads every later field. A null menus list is
     * written as a -1 length and read back as null.
     */
    public FetchAppVersionData(Parcel in) {
        info = in.readParcelable(FetchAppVersionInfo.class.getClassLoader());
        foodInsights =  in.readParcelable(FetchAppVersionInfo.class.getClassLoader());
        menus = in.createTypedArrayList(Menus.CREATOR);
        icons = in.readParcelable(Icons.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(info, flags);
        dest.writeParcelable(foodInsights, flags);
        dest.writeTypedList(menus);
        dest.writeParcelable(icons, flags);
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances from a Parcel; newArray
     * supplies typed arrays of the requested size.
     */
    public static final Creator<FetchAppVersionData> CREATOR = new Creator<FetchAppVersionData>() {
        @Override
        public FetchAppVersionData createFromParcel(Parcel in) {
            return new FetchAppVersionData(in);
        }

        @Override
        public FetchAppVersionData[] newArray(int size) {
            return new FetchAppVersionData[size];
        }
    };

}
