/*
 * Feeds a spinner from a list of strings, inflating the given layout for each row and writing the
 * item at that position into its text1 TextView.
 */
package com.galridex.healthstore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

import java.util.List;

public class SpinnerTypesAdapter extends BaseAdapter {

    public final int res;
    public final LayoutInflater inflater;
    public final List quantityList;

    /**
     * res must be a layout containing a TextView with id text1; items must be Strings for getItem
     * and CharSequences for getView.
     */
    public SpinnerTypesAdapter(int res, List quantityList, LayoutInflater inflater) {
        this.res = res;
        this.inflater = inflater;
        this.quantityList = quantityList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view1 = null;

        try {
            // A new row is inflated on every call; any exception is logged and the view as far as
            // it got, null if inflation itself threw, is returned.
            view1 = inflater.inflate(res, parent, false);
            TextView textView = (TextView) view1.findViewById(R.id.text1);
            textView.setText((CharSequence) quantityList.get(position));
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }

        return view1;
    }

    @Override
    public String getItem(int position) {
        return (String) quantityList.get(position);
    }

    @Override
    public int getCount() {
        return quantityList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows its item only while the list order
        // stays the same.
        return position;
    }

}
