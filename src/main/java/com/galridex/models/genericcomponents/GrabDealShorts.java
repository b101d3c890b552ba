/*
 * Plain holder for a deal banner: whether to show it, its title, its button text and the OnTap to
 * run. Unlike the card models beside it, it does not implement Parcelable, so it has no parcel
 * order to keep.
 */
package com.galridex.models.genericcomponents;

import com.galridex.models.healthstore.OnTap;

/**
 * Grab-deal model for shorts.
 */
public class GrabDealShorts {
    private boolean showDeal;
    private String dealTitle;
    private String buttonTitle;
    private OnTap onTap;

    public boolean isShowDeal() {
        return showDeal;
    }

    /**
     * The parameter is named showTag, but it sets showDeal.
     */
    public void setShowDeal(boolean showTag) {
        this.showDeal = showTag;
    }

    public String getDealTitle() {
        return dealTitle;
    }

    public void setDealTitle(String dealTitle) {
        this.dealTitle = dealTitle;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }
}
