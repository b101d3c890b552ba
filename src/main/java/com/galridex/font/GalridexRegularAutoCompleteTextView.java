/*
 * AutoCompleteTextView whose suggestion list is never narrowed by the typed text. Only the
 * three-argument constructor applies the OpenSans regular font. enoughToFilter lets filtering run
 * at any text length, and setmAdapter wraps the given strings in MyArrayAdapter, whose filter
 * returns every item for any query.
 */
package com.galridex.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.res.ResourcesCompat;

import com.branoza.GalriDex.R;

public class GalridexRegularAutoCompleteTextView extends AppCompatAutoCompleteTextView {

        public GalridexRegularAutoCompleteTextView(Context context) {
            super(context);
        }

        public GalridexRegularAutoCompleteTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

    public GalridexRegularAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface myTypeface = ResourcesCompat.getFont(context, R.font.opensans_regular);
        setTypeface(myTypeface);
    }
    @Override
    public void onFilterComplete(int count) {
        super.onFilterComplete(count);
    }
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    /**
     * With null, any open drop-down is dismissed and a null adapter is set, which removes the
     * suggestions. With {"A", "B"}, both rows show whatever the user types.
     */
    public void setmAdapter(String[] items) {
        if (items ==null)
        {
            dismissDropDown();
        }
        ArrayAdapter<Object> adapter = items != null ?
                new MyArrayAdapter(this.getContext(), android.R.layout.simple_list_item_1, items) : null;
        super.setAdapter(adapter);
    }

    public class MyArrayAdapter extends ArrayAdapter<Object> {

        /**
         * Keeps the array passed in so the filter can return it whole.
         */
        private final Object[] val;

        public MyArrayAdapter(@NonNull Context context, int resource, @NonNull Object[] objects) {

            super(context, resource, objects);
            this.val = objects;
        }

        @NonNull
        @Override
        public Filter getFilter() {
            return new KNoFilter();
        }

        // Filter that never narrows the list: every query yields all items
        public class KNoFilter extends Filter {

            private KNoFilter() {
            }

            /**
             * The query is ignored: with three items the count is 3 for any text, including empty
             * text.
             */
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                filterResults.values = val;
                filterResults.count = val.length;
                return filterResults;
            }

            /**
             * The results are never copied into the adapter, so its items stay as they were and
             * notifying simply redraws the full list.
             */
            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                notifyDataSetChanged();
            }
        }
    }
}
