/*
 * Builds the offline footer card. getInstance returns one shared instance created on first use,
 * and createView inflates the footer layout without attaching it. bindView only logs, so the
 * footer shows its layout unchanged and ignores the card.
 */
package com.galridex.genericcomponents.offline;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.Card;

public class FooterBuilder {

    public static FooterBuilder instance;

    public static FooterBuilder getInstance() {
        if (instance == null) {
            instance = new FooterBuilder();
        }
        return instance;
    }

    /**
     * Inflated with attachToRoot false, so the caller must add the view to the container.
     */
    public View createView(ViewGroup container) {
        CommonMethods.printLog("d", "FooterBuilder", "createView");
        @SuppressLint("InflateParams") View inflatedView = LayoutInflater.from(container.getContext()).inflate(R.layout.card_home_offline_footer, container, false);
        return inflatedView;
    }

    public void bindView(ViewGroup v, Card card) {
        CommonMethods.printLog("d", "FooterBuilder", "bindView");
    }
}
