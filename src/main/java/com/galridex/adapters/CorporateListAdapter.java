/*
 * A selectable list of string values, ending in a footer row, that works in single-select or
 * multi-select mode and has a free-text "others" entry. The selections list runs parallel to
 * values: each index holds "" when that value is unselected, or else the chosen string (the value
 * itself, or the typed text for "others"). getItemViewType picks for each position a normal item,
 * a "none" layout for values hidden by the filter or equal to "select", or the footer at the last
 * position. In single-select mode a row tap clears all selections, stores that one and reports
 * through the listener at once. In multi-select mode the checkboxes update selections and
 * getSelection pushes the result out.
 */
package com.galridex.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.font.GalridexRegularEditText;
import com.galridex.widgets.GalriDexTextView;

import java.util.ArrayList;
import java.util.Collections;

public class CorporateListAdapter extends RecyclerView.Adapter {



    /**
     * Receives the whole parallel selections list, so empty strings mark the positions that were
     * not chosen.
     */
    public interface ValueSelectionListener {
        void onValueSelection(ArrayList selectedValues);
    }

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder inflates a different layout
     * for each one.
     */
    public final int TYPE_NONE = 0;
    public final int TYPE_ITEM = 1;
    public final int TYPE_FOOTER = 2;
    public final ArrayList values;
    public final boolean multiSelectable;
    public final ValueSelectionListener listener;
    public ArrayList selections;
    /**
     * Compared ignoring case; the row with this value gets a text field, and the text typed there
     * becomes its selection.
     */
    public final String others = "others";
    /**
     * When null or empty, every value except "select" is shown.
     */
    public String filter;

    public CorporateListAdapter(ArrayList values, boolean multiSelectable, ValueSelectionListener listener) {
        this.values = values;
        this.multiSelectable = multiSelectable;
        this.listener = listener;


        // Starts with one "" per value, so both lists have the same size and a row position
        // indexes both directly.
        selections = new ArrayList(Collections.<String>nCopies(values.size(), ""));
    }

    /**
     * Rebinding every row makes getItemViewType run again for each position under the new filter.
     */
    public void setFilter(String filter) {
        this.filter = filter;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount is values.size() + 1, so the last position has no value and must be caught
        // first; with 3 values, positions 0 to 2 are values and 3 is the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }

        // Both sides are lower-cased, so filter "ban" keeps "Banco" as TYPE_ITEM and turns "Acme"
        // into TYPE_NONE.
        String value = (String) values.get(position);
        boolean removeNotSearch = // filter is set and the value doesn't contain it, or the value is "select"
                (!TextUtils.isEmpty(filter) && !value.toLowerCase().contains(filter.toLowerCase()))
                        || value.equalsIgnoreCase("select");
        return removeNotSearch ? TYPE_NONE : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == TYPE_ITEM) {
            return new ItemViewHolder (LayoutInflater.from (parent.getContext ()).inflate (R.layout.item_corporate_list, parent, false));
        } else if (type == TYPE_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_corporate_list_footer, parent, false));
        } else { // type none
            // onBindViewHolder binds nothing for non-item rows, so they can use the empty
            // FooterViewHolder.
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_corporate_none, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only item rows get bound; footer and hidden rows keep their layout as inflated.
        if (getItemViewType(position) == TYPE_ITEM) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final String value = (String) values.get(position);
            String selection = (String) selections.get(position);
            // Any non-empty selection string means selected, including typed "others" text.
            final boolean selected = !TextUtils.isEmpty(selection);

            itemViewHolder.tvValue.setText(value);
            itemViewHolder.tvValue.setTextColor(selected ? ContextCompat.getColor(itemViewHolder.tvValue.getContext(), R.color.coal) : ContextCompat.getColor(itemViewHolder.tvValue.getContext(), R.color.warm_grey));
            itemViewHolder.divider.setVisibility(multiSelectable ? View.GONE : View.VISIBLE);
            itemViewHolder.cbSelection.setVisibility(multiSelectable ? View.VISIBLE : View.GONE);

            // The old listener is detached first, so restoring the checked state of a recycled
            // view can't run the previous binding's lambda and write into another position.
            itemViewHolder.cbSelection.setOnCheckedChangeListener(null);
            itemViewHolder.cbSelection.setChecked(selected);

            // drop the watcher left from this view's previous binding so it can't write to a stale position
            if (itemViewHolder.othersWatcher != null) {
                itemViewHolder.etOthers.removeTextChangedListener(itemViewHolder.othersWatcher);
            }

            // The "others" field shows only while that row is selected, and it is refilled with
            // the stored text. The old watcher is already removed and the new one not yet added,
            // so this setText doesn't write back into selections.
            if(value.equalsIgnoreCase(others) && selected) {
                itemViewHolder.etOthers.setVisibility(View.VISIBLE);
                itemViewHolder.etOthers.setText(selection);
            } else {
                itemViewHolder.etOthers.setVisibility(View.GONE);
            }

            // The new watcher captures this binding's position and copies the typed text into
            // selections there.
            itemViewHolder.othersWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Clearing the field stores "", which reads as unselected the next time the
                    // row is bound.
                    selections.set(position, editable.toString());
                }
            };
            // The watcher is attached only after the field has been refilled, so only user edits
            // reach selections.
            itemViewHolder.etOthers.addTextChangedListener(itemViewHolder.othersWatcher);

            // For ordinary values the check state stores the value or "". For "others" the field
            // is cleared first; the watcher is already attached, so this writes "" and the row
            // stays unselected until the user types something.
            itemViewHolder.cbSelection.setOnCheckedChangeListener((compoundButton, b) -> {
                if(!value.equalsIgnoreCase(others)) {
                    selections.set(position, b ? value : "");
                } else {
                    itemViewHolder.etOthers.setText("");
                    if(b) {
                        itemViewHolder.etOthers.setVisibility(View.VISIBLE);
                        itemViewHolder.etOthers.requestFocus();
                        InputMethodManager imm = (InputMethodManager) itemViewHolder.etOthers.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(itemViewHolder.etOthers, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        itemViewHolder.etOthers.setVisibility(View.GONE);
                    }
                }
                // Sets the text colour straight away, without waiting for a rebind, using the same
                // colours as onBindViewHolder.
                itemViewHolder.tvValue.setTextColor(b ? ContextCompat.getColor(itemViewHolder.tvValue.getContext(), R.color.coal) : ContextCompat.getColor(itemViewHolder.tvValue.getContext(), R.color.warm_grey));
            });

            itemViewHolder.itemView.setOnClickListener(v -> { // respond to clicks on the entire item row
                if (multiSelectable) { // for multiple selection, toggle selection
                    // Toggling the checkbox runs its change listener above, so tapping the row
                    // follows the same path as tapping the box.
                    itemViewHolder.cbSelection.setChecked(!itemViewHolder.cbSelection.isChecked());
                } else { // for single selection, reset selections and select current
                    // Single-select: every entry is cleared, then only this value is stored, and
                    // the listener gets the list at once.
                    resetSelections();
                    selections.set(position, value);
                    listener.onValueSelection(selections);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is for the footer row.
        return values.size() + 1;
    }

    /**
     * Replaces the list rather than copying it. It must have the same length as values, because
     * positions index it directly, and it doesn't trigger a rebind.
     */
    public void setSelection(ArrayList selections) {
        this.selections = selections;
    }

    /**
     * Returns nothing; it delivers the current selections through the listener, which is how
     * results come out when rows don't report them, as in multi-select mode.
     */
    public void getSelection() {
        listener.onValueSelection(selections);
    }

    /**
     * Clears each entry in place, so the list keeps its length and stays parallel to values.
     */
    public final void resetSelections() {
        for (int i = 0; i < selections.size(); i++) {
            selections.set(i, "");
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final GalriDexTextView tvValue;
        public final CheckBox cbSelection;
        public final GalridexRegularEditText etOthers;
        public final View divider;
        /**
         * Watcher currently attached to etOthers, kept so the next bind can detach it before
         * adding its own.
         */
        public TextWatcher othersWatcher;
        public ItemViewHolder(View itemView) {
            super(itemView);

            tvValue = itemView.findViewById(R.id.tv_value);
            cbSelection = itemView.findViewById(R.id.cb_selection);
            etOthers = itemView.findViewById(R.id.et_others);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
