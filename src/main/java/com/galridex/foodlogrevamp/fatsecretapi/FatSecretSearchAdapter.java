/*
 * Renders food search results as rows with a name, a serving description, a select control and a
 * quantity stepper, and keeps each row's selection and quantity on the item objects in
 * lstFoodItem. On bind, a row whose food id matches an entry in the shared
 * FoodUtils.lstSelectedFood list is replaced by that entry, so earlier picks reappear in later
 * result lists. The plus and minus handlers change the adapter-wide quantity field, then
 * setQuantity scales the first serving by it, stores it on the item, reports it through onQuantity
 * and redraws the label. Selection changes go through setOnClickProduct, which toggles the item
 * and reports the new state through onItemSelect.
 */
package com.galridex.foodlogrevamp.fatsecretapi;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.foodlogrevamp.FoodUtils;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2FoodItem;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2ServingItem;
import com.galridex.widgets.GalriDexTextView;

import java.util.ArrayList;
import java.util.List;

public class FatSecretSearchAdapter extends RecyclerView.Adapter<FatSecretSearchAdapter.FatSecretSearchHolder> {

    public Context mContext;
    public ArrayList<SearchV2FoodItem> lstFoodItem = new ArrayList<>();
    /**
     * Working quantity shared by all rows; every bind and tap reloads it from the item at the
     * holder's position before changing it, and setQuantity reads it, so it only holds one row's
     * value between those steps.
     */
    public double quantity;

    /* Interface Object */
    public IFatSecretSearchAdapterClick iFatSecretSearchAdapterClick;

    /**
     * The list reference is stored as given, so setSelected, setQuantity and the set() done on
     * bind also change the caller's list.
     */
    public FatSecretSearchAdapter(Context mContext, ArrayList<SearchV2FoodItem> lstFoodItem, IFatSecretSearchAdapterClick iFatSecretSearchAdapterClick) {
        this.mContext = mContext;
        this.lstFoodItem = lstFoodItem;
        this.iFatSecretSearchAdapterClick = iFatSecretSearchAdapterClick;
    }


    @Override
    public FatSecretSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_fat_secret_search, parent, false);
        return new FatSecretSearchHolder(view);
    }

    /**
     * Looks up the row's views once so that binding and the click handlers reuse them; llFood
     * holds the R.id.llMainSearch view and is only passed to hideKeyboard.
     */
    public class FatSecretSearchHolder extends RecyclerView.ViewHolder {

        public GalriDexTextView txtTitle, txtDescription, txtQuantity,txtEdit;
        public ImageView ivSelection, ivMinus, ivPlus;
        public LinearLayout llQuantity, llFood,llRecentSearchName;
        public RelativeLayout rlSinglePlus;

        public FatSecretSearchHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDescription = itemView.findViewById(R.id.txtDescription);
            ivSelection = itemView.findViewById(R.id.ivSelection);
            ivMinus = itemView.findViewById(R.id.ivMinus);
            ivPlus = itemView.findViewById(R.id.ivPlus);
            txtQuantity = itemView.findViewById(R.id.txtQuantity);
            llQuantity = itemView.findViewById(R.id.llQuantity);
            llFood = itemView.findViewById(R.id.llMainSearch);
            llRecentSearchName = itemView.findViewById(R.id.llRecentSearchName);
            txtEdit = itemView.findViewById(R.id.txtEdit);
            rlSinglePlus = itemView.findViewById(R.id.rlSinglePlus);
        }
    }


    /**
     * Requires at least one serving from FoodUtils.getServings, since only get(0) is read. Units,
     * calories and metric amount are that serving's values times quantity, except when the
     * serving's unit count is 0.5: then quantity 0.5 keeps the raw values and any other quantity
     * doubles the factor, so 0.5 units at quantity 1.5 give 0.5 × 3 = 1.5 units.
     */
    private void setQuantity(GalriDexTextView txtQuantity, int position) {
        List<SearchV2ServingItem> lstServer = new ArrayList<>();
        lstServer = FoodUtils.getServings(lstFoodItem.get(position).getServings());
        String strDescription = FoodUtils.getMeasurementDesctiption(lstServer.get(0).getMeasurementDescription().trim());
        double metricServingAmount = FoodUtils.getCalculatedCount(lstServer.get(0).getMetricServingAmount()) * quantity;
        double calories = FoodUtils.getCalculatedCount(lstServer.get(0).getCalories()) * quantity;
        double numberOfUnits = FoodUtils.getCalculatedCount(lstServer.get(0).getNumberOfUnits()) * quantity;
        if (FoodUtils.getCalculatedCount(lstServer.get(0).getNumberOfUnits()) == 0.5) {
            if (quantity == 0.5) {
                metricServingAmount = FoodUtils.getCalculatedCount(lstServer.get(0).getMetricServingAmount());
                calories = FoodUtils.getCalculatedCount(lstServer.get(0).getCalories());
                numberOfUnits = FoodUtils.getCalculatedCount(lstServer.get(0).getNumberOfUnits());
            } else {
                metricServingAmount = FoodUtils.getCalculatedCount(lstServer.get(0).getMetricServingAmount()) * (quantity + quantity);
                calories = FoodUtils.getCalculatedCount(lstServer.get(0).getCalories()) * (quantity + quantity);
                numberOfUnits = FoodUtils.getCalculatedCount(lstServer.get(0).getNumberOfUnits()) * (quantity + quantity);
            }
        }
        FoodUtils.roundOfDecimal(metricServingAmount);
        FoodUtils.roundOfDecimal(calories);

        // Stored before onQuantity so the listener receives the item with the new quantity.
        lstFoodItem.get(position).setQuantity(quantity);

        iFatSecretSearchAdapterClick.onQuantity(lstFoodItem.get(position), position);
        String strQuantity = FoodUtils.getRoundValueDecimalPoint(numberOfUnits, "#.##");
        String combine = strQuantity + " " + strDescription;
        SpannableStringBuilder builder = new SpannableStringBuilder(combine);
        // strQuantity is the prefix of combine, so indexOf returns 0 and the bold span covers only
        // the number, not the description.
        int startIndex = combine.indexOf(strQuantity);
        int endIndex = startIndex + strQuantity.length();
        builder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtQuantity.setText(builder);
    }

    /**
     * Order matters here: views are reset, the row's item is synced with the shared selection
     * list, setQuantity redraws the quantity, then the item's selected flag sets the final
     * visibility before the listeners are attached.
     */
    @Override
    public void onBindViewHolder(FatSecretSearchHolder holder, int position) {
        String strBrand = "";
        // The brand is shown in parentheses only when it is non-null and non-empty.
        if (lstFoodItem.get(position).getBrandName() != null && !lstFoodItem.get(position).getBrandName().isEmpty())
            strBrand = " (" + lstFoodItem.get(position).getBrandName() + ")";
        holder.txtTitle.setText(lstFoodItem.get(position).getFoodName() + strBrand);
        String strDescription = "";
        List<SearchV2ServingItem> lstServer = new ArrayList<>();
        lstServer = FoodUtils.getServings(lstFoodItem.get(position).getServings());
        strDescription = FoodUtils.getDescription(lstServer);
        holder.txtDescription.setText(strDescription);

        // Holders are recycled, so the stepper and edit link are hidden again before this row's
        // state decides what to show.
        holder.llQuantity.setVisibility(View.GONE);
        holder.txtEdit.setVisibility(View.GONE);
        holder.rlSinglePlus.setVisibility(View.VISIBLE);
        boolean isMatch = false;
        int quantityPos = 0;
        // Linear search by food id through the shared selection list; the first matching entry is
        // used.
        for (int i = 0; i < FoodUtils.lstSelectedFood.size(); i++) {
            if (lstFoodItem.get(position).getFoodId().equals(FoodUtils.lstSelectedFood.get(i).getFoodId())) {
                isMatch = true;
                quantityPos = i;
                break;
            }
        }
        if (isMatch) {
            // Puts the very object from lstSelectedFood into this row, so later quantity and
            // selection changes made here also change the selected entry.
            lstFoodItem.set(holder.getAdapterPosition(),FoodUtils.lstSelectedFood.get(quantityPos));
            lstFoodItem.get(holder.getAdapterPosition()).setSelected(FoodUtils.lstSelectedFood.get(quantityPos).isSelected());
            quantity = lstFoodItem.get(holder.getAdapterPosition()).getQuantity();
            holder.llQuantity.setVisibility(View.VISIBLE);
            holder.txtEdit.setVisibility(View.VISIBLE);
            holder.rlSinglePlus.setVisibility(View.GONE);
        } else {
            // An item missing from the selection list keeps its own quantity but is marked
            // unselected.
            quantity = lstFoodItem.get(holder.getAdapterPosition()).getQuantity();
            lstFoodItem.get(holder.getAdapterPosition()).setSelected(false);
            lstFoodItem.get(holder.getAdapterPosition()).setQuantity(quantity);
            holder.llQuantity.setVisibility(View.GONE);
            holder.txtEdit.setVisibility(View.GONE);
            holder.rlSinglePlus.setVisibility(View.VISIBLE);
        }

        // Runs on every bind, so onQuantity is also fired whenever a row is bound, not just on
        // plus or minus taps.
        setQuantity(holder.txtQuantity, holder.getAdapterPosition());
        // The item's selected flag sets the final visibility; for a matched row that flag was
        // copied from the selection list.
        if (lstFoodItem.get(position).isSelected()) {
            holder.ivSelection.setSelected(true);
            holder.llQuantity.setVisibility(View.VISIBLE);
            holder.txtEdit.setVisibility(View.VISIBLE);
            holder.rlSinglePlus.setVisibility(View.GONE);
        } else {
            holder.ivSelection.setSelected(false);
            holder.llQuantity.setVisibility(View.GONE);
            holder.txtEdit.setVisibility(View.GONE);
            holder.rlSinglePlus.setVisibility(View.VISIBLE);
        }
        holder.ivSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnClickProduct(holder);
            }
        });

        // Tapping the name only selects while the stepper is hidden, so it never deselects;
        // deselection comes from ivSelection or from minus reaching zero.
        holder.llRecentSearchName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.llQuantity.getVisibility() != View.VISIBLE) {
                    setOnClickProduct(holder);
                    FoodUtils.hideKeyboard(mContext,holder.llFood);
                }
            }
        });

        holder.rlSinglePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnClickProduct(holder);
                FoodUtils.hideKeyboard(mContext,holder.llFood);
            }
        });

        // Quantity stays put at 25 or above; below that, half-unit servings step by 0.5, quantity
        // 0.5 jumps to 1.0, and anything else adds 1.0, so 0.5 goes to 1.0 and then 2.0.
        holder.ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read from the first serving, as in setQuantity, so the step rule matches how the
                // label is scaled.
                double numberOfUnits = FoodUtils.getCalculatedCount(FoodUtils.getServings(lstFoodItem.get(holder.getAdapterPosition()).getServings()).get(0).getNumberOfUnits());

                quantity = lstFoodItem.get(holder.getAdapterPosition()).getQuantity();
                if (lstFoodItem.get(holder.getAdapterPosition()).getQuantity() == 25.0) {
                    quantity = 25.0;
                } else if (lstFoodItem.get(holder.getAdapterPosition()).getQuantity() > 25.0) {
                    quantity = lstFoodItem.get(holder.getAdapterPosition()).getQuantity();
                } else {
                    if (numberOfUnits == 0.5) {
                        quantity += 0.5;
                    } else if (quantity == 0.5) {
                        quantity = 1.0;
                    } else {
                        quantity += 1.0;
                    }
                }

                /*CleverTap_Firebase*/
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0,
                        "Food",
                        ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food",
                                "food",
                                AnalyticsConstants.SearchQtyAdd,
                                FoodUtils.foodType,
                                "", "",
                                CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"),
                                "","",
                                "",holder.txtTitle.getText().toString()+"qty:-"+quantity,
                                CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"),
                                (String) CommonMethods.getPreferences(mContext, "user_lifestyle", 2),
                                "QuantifiedFood","default",
                                "FoodSearch"));
                // Runs after the analytics event, which already reported the new quantity with the
                // row's title.
                setQuantity(holder.txtQuantity, holder.getAdapterPosition());
                FoodUtils.hideKeyboard(mContext,holder.llFood);
            }
        });

        // With a one-unit serving, quantity 3 drops to 2, 1 drops to 0.5 and 0.5 drops to 0;
        // half-unit servings step down by 0.5, and zero or below is clamped to 0.
        holder.ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity = lstFoodItem.get(holder.getAdapterPosition()).getQuantity();
                double numberOfUnits = FoodUtils.getCalculatedCount(FoodUtils.getServings(lstFoodItem.get(holder.getAdapterPosition()).getServings()).get(0).getNumberOfUnits());

                // Total units before the change; when it exceeds one serving's units the quantity
                // steps down by 1.0, otherwise it falls through to the 1.0 → 0.5 → 0 steps.
                double defaultValue = quantity * numberOfUnits;

                if (quantity <= 0.0) {
                    quantity = 0.0;
                } else if (numberOfUnits == 0.5) {
                    if (quantity == 0.5) {
                        quantity = 0.0;
                    } else {
                        quantity -= 0.5;
                    }
                } else if (defaultValue > numberOfUnits) {
                    if (quantity == 1.0) {
                        quantity = 0.5;
                    } else {
                        quantity -= 1.0;
                    }
                } else if (quantity == 1.0) {
                    quantity = 0.5;
                } else {
                    quantity = 0.0;
                }

                /*CleverTap_Firebase*/
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0,
                        "Food",
                        ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food",
                                "food",
                                AnalyticsConstants.SearchQtyMinus,
                                FoodUtils.foodType,
                                "", "",
                                CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"),
                                "","",
                                "",holder.txtTitle.getText().toString()+"qty:-"+quantity,
                                CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"),
                                (String) CommonMethods.getPreferences(mContext, "user_lifestyle", 2),
                                "QuantifiedFood","default",
                                "FoodSearch"));
                setQuantity(holder.txtQuantity, holder.getAdapterPosition());
                // Reaching zero calls the toggle, which unselects an item that was selected and
                // hides its stepper.
                if (quantity == 0) {
                    setOnClickProduct(holder);
                }
                FoodUtils.hideKeyboard(mContext,holder.llFood);
            }
        });

        holder.txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing is left to the listener, which gets the item and its current adapter
                // position.
                iFatSecretSearchAdapterClick.onEditClick(lstFoodItem.get(holder.getAdapterPosition()),holder.getAdapterPosition());
            }
        });

    }

    /**
     * Flips the item's selected flag and swaps the stepper and edit link against the single plus
     * button. Nothing changes when no listener is set. The listener is told the position and the
     * flag as it stands after the flip.
     */
    private void setOnClickProduct(FatSecretSearchHolder holder) {
        if (iFatSecretSearchAdapterClick != null) {
            if (lstFoodItem.get(holder.getAdapterPosition()).isSelected()) {
                holder.llQuantity.setVisibility(View.GONE);
                holder.txtEdit.setVisibility(View.GONE);
                holder.rlSinglePlus.setVisibility(View.VISIBLE);
                lstFoodItem.get(holder.getAdapterPosition()).setSelected(false);
            } else {
                holder.llQuantity.setVisibility(View.VISIBLE);
                holder.txtEdit.setVisibility(View.VISIBLE);
                holder.rlSinglePlus.setVisibility(View.GONE);
                lstFoodItem.get(holder.getAdapterPosition()).setSelected(true);
            }
            iFatSecretSearchAdapterClick.onItemSelect(holder.getAdapterPosition(), lstFoodItem.get(holder.getAdapterPosition()).isSelected());
        }
    }

    @Override
    public int getItemCount() {
        return lstFoodItem.size();
    }


    /* Interface */
    public interface IFatSecretSearchAdapterClick {
        /**
         * Called after each toggle with the adapter position and the new selected state.
         */
        void onItemSelect(int position, boolean flagICheck);

        /**
         * Called from setQuantity, on every bind and every plus or minus tap, with the item
         * already holding the new quantity.
         */
        void onQuantity(SearchV2FoodItem searchV2FoodItem, int position);

        void onEditClick(SearchV2FoodItem searchV2FoodItem, int pos);
    }
}
