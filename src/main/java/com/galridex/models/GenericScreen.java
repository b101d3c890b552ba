/*
 * Holds one TabBannerData reference, null until set; the getter returns the same object that was
 * stored.
 */
package com.galridex.models;

public class GenericScreen {

    private TabBannerData tabBannerData;

    public TabBannerData getTabBannerData() {
        return tabBannerData;
    }

    public void setTabBannerData(TabBannerData tabBannerData) {
        this.tabBannerData = tabBannerData;
    }
}
