/*
 * Builds the card shown when a store search finds nothing. createView picks one of two layouts by
 * the exact class of the hosting activity, and bindView makes the txtStartShopping view close the
 * current activity.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.goqiiplay.activities.GalridexPlayHomeActivity;
import com.galridex.models.healthstore.Card;

public class CardNoItemFoundInStoreSearchBuilder extends BaseCardViewInterface {

    public final Activity mActivity;

    public CardNoItemFoundInStoreSearchBuilder(Activity activity) {

        mActivity = activity;
    }

    public static View createView(Activity context, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);

        // This matches the exact class name, so a subclass of GalridexPlayHomeActivity gets the
        // default layout. Both layouts must contain txtStartShopping.
        if (context.getClass().getName().equalsIgnoreCase(GalridexPlayHomeActivity.class.getName())) {
            return inflater.inflate(R.layout.card_store_no_search_result_play_layout, parent, false);
        } else {
            return inflater.inflate(R.layout.card_store_no_search_result_layout, parent, false);
        }

    }

    public void bindView(final ViewGroup parent, final Card itemList, int fragmentPosition) {

        // Logs the host activity's class name at error level on every bind.
        Log.e("Activity name", mActivity.getClass().getName());

        TextView txtStartShopping = parent.findViewById(R.id.txtStartShopping);

        // Finishing the activity returns to the screen below it on the back stack. Nothing else
        // happens on this tap.
        txtStartShopping.setOnClickListener(v -> {

            mActivity.finish();
        });

    }
}
