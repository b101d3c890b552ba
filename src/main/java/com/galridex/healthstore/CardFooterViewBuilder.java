/*
 * Inflates the store list's footer row without attaching it. The constructor ignores its activity
 * and bindView sets nothing, so the footer shows its layout as is.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branoza.GalriDex.R;

public class CardFooterViewBuilder extends BaseCardViewInterface {

    public CardFooterViewBuilder(Activity activity) {

    }


    public static View createView(Activity context, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.row_footer_store, parent, false);
    }


    public void bindView(final ViewGroup parent) {

    }
}
