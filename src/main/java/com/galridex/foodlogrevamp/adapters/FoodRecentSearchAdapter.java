/*
 * A RecyclerView adapter that shows a mixed list of food search rows, choosing each row's layout
 * from the item's view type: recent-search text, selectable food or recipe rows with a quantity
 * stepper, suggestion text, a view-all header and dividers. Food rows are matched by food id
 * against the shared FoodUtils.lstSelectedFood, so foods already chosen show their stored
 * selection and quantity. The adapter-wide quantity field is the working value: handlers load it
 * from the row's item, change it, and setQuantity writes it back into the item and reports it
 * through IRecentSearchHistoryClick. Selection toggles go through setOnClickProduct, and
 * suggestion taps go to IRecentSearchClick.
 */
package com.galridex.foodlogrevamp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.foodlogrevamp.FoodUtils;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2FoodItem;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2ServingItem;
import com.galridex.foodlogrevamp.interfaces.IRecentSearchClick;
import com.galridex.widgets.GalriDexTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one quantity field for all rows, so every bind and click handler loads it from the row's
 * item before it is used or changed.
 */
public class FoodRecentSearchAdapter extends RecyclerView.Adapter {
    public Context mContext;
    /**
     * Kept by reference, and binding may replace entries with objects from
     * FoodUtils.lstSelectedFood, so the caller's list changes too.
     */
    public ArrayList<SearchV2FoodItem> lstFoodItem = new ArrayList<>();
    /**
     * Used only by SuggestionsHolder taps, and only when it is not null.
     */
    public IRecentSearchClick iSuggestionAdapterClick;
    /**
     * Receives selection, quantity, edit and view-all events from food rows and the type-5 header;
     * setQuantity calls it with no null check.
     */
    public IRecentSearchHistoryClick iFatSecretSearchAdapterClick;

    /**
     * Working quantity in servings; the value is one bound or tapped row's, never a per-row store,
     * so it must be reloaded from the item before use.
     */
    public double quantity = 1;
    /**
     * Chooses which of the view-all or view-less texts the type-5 header shows; the adapter only
     * reports taps and never changes it itself.
     */
    public boolean isViewAll;

    public FoodRecentSearchAdapter(Context context, ArrayList<SearchV2FoodItem> lstFoodItem, IRecentSearchClick selectedItemPosition, boolean isViewAll, IRecentSearchHistoryClick iFatSecretSearchAdapterClick) {
        this.mContext = context;
        this.lstFoodItem = lstFoodItem;
        this.iSuggestionAdapterClick = selectedItemPosition;
        this.isViewAll = isViewAll;
        this.iFatSecretSearchAdapterClick = iFatSecretSearchAdapterClick;
    }

    /**
     * Types 1 and 4 both build FatSecretSearchHolder, so the recipe layout must carry the same
     * view ids. Any type other than 0, 1, 2, 4 or 5 gets a divider.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_recent_search, parent, false);
            return new SuggestionsHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_fat_secret_search, parent, false);
            return new FatSecretSearchHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_suggestion_text, parent, false);
            return new DefaultSuggetionHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_recent_search_recipe, parent, false);
            return new FatSecretSearchHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.food_search_view_all_meal, parent, false);
            return new FoodViewAlViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.food_divider_view, parent, false);
            return new DividerViewHolder(view);
        }
    }

    /**
     * Every bind attaches fresh listeners and resets visibility, because recycled holders keep the
     * state of the row they showed before.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 0:
                ((SuggestionsHolder) holder).txtSearchSuggestions.setText(lstFoodItem.get(position).getFoodName());
                break;
            case 1:
            case 4:
                // The suffix exists only for a non-empty brand: brand "B" gives " (B)", and the
                // title becomes the cleaned food name followed by " (B)".
                String multiCategoryName = "";
                if (lstFoodItem.get(position).getBrandName() == null || lstFoodItem.get(position).getBrandName().isEmpty()) {
                    multiCategoryName = "";
                } else {
                    multiCategoryName = " (" + lstFoodItem.get(position).getBrandName() + ")";

                }
                // The food name is trimmed before the call, and a null food name would throw here.
                String foodName = FoodUtils.removeBrandNameFromString(multiCategoryName, lstFoodItem.get(position).getFoodName().trim());


                String fullname = "" + foodName + multiCategoryName;

                final FatSecretSearchHolder viewHolder = (FatSecretSearchHolder) holder;

                viewHolder.txtTitle.setText(fullname);

                // Default state of a food row is stepper and edit hidden with the single plus
                // shown; the branches below override it.
                viewHolder.llQuantity.setVisibility(View.GONE);
                viewHolder.txtEdit.setVisibility(View.GONE);
                viewHolder.viewDivider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));


                viewHolder.rlSinglePlus.setVisibility(View.VISIBLE);

                // Reuse the already selected copy of this food, if there is one
                boolean isCheckItem = false;
                // The first selected food with an equal id wins; foundPos is read only when
                // isCheckItem is true.
                int foundPos = 0;
                for (int i = 0; i < FoodUtils.lstSelectedFood.size(); i++) {
                    if (lstFoodItem.get(position).getFoodId().equals(FoodUtils.lstSelectedFood.get(i).getFoodId())) {
                        isCheckItem = true;
                        foundPos = i;
                        break;
                    }
                }
                if (isCheckItem) {
                    // The row now holds the same object as the selected list, so later quantity or
                    // selection changes in this row also change the shared selected entry.
                    lstFoodItem.set(holder.getAdapterPosition(), FoodUtils.lstSelectedFood.get(foundPos));
                    lstFoodItem.get(position).setSelected(FoodUtils.lstSelectedFood.get(foundPos).isSelected());
                    quantity = lstFoodItem.get(holder.getAdapterPosition()).getQuantity();
                    viewHolder.txtEdit.setVisibility(View.VISIBLE);
                    viewHolder.llQuantity.setVisibility(View.VISIBLE);
                    viewHolder.rlSinglePlus.setVisibility(View.GONE);
                } else {
                    // An unselected food keeps its own stored quantity and is marked unselected.
                    quantity = lstFoodItem.get(holder.getAdapterPosition()).getQuantity();
                    lstFoodItem.get(holder.getAdapterPosition()).setSelected(false);
                    lstFoodItem.get(holder.getAdapterPosition()).setQuantity(quantity);
                    viewHolder.txtEdit.setVisibility(View.GONE);
                    viewHolder.llQuantity.setVisibility(View.GONE);
                    viewHolder.rlSinglePlus.setVisibility(View.VISIBLE);
                }


                // A stored quantity of zero or less shows as 1, and setQuantity then writes that 1
                // back into the item.
                if (quantity <= 0) quantity = 1;
                // Stores the quantity in the item and calls onRecentSearchHistoryQuantity on every
                // bind, not only on taps.
                setQuantity(viewHolder, holder.getAdapterPosition());


                // Selection state decides the final visibility, overriding what the match branch
                // set.
                if (lstFoodItem.get(position).isSelected()) {


                    viewHolder.ivSelection.setSelected(true);


                    viewHolder.llQuantity.setVisibility(View.VISIBLE);
                    viewHolder.txtEdit.setVisibility(View.VISIBLE);
                    viewHolder.rlSinglePlus.setVisibility(View.GONE);
                } else {


                    viewHolder.ivSelection.setSelected(false);
                    viewHolder.llQuantity.setVisibility(View.GONE);
                    viewHolder.txtEdit.setVisibility(View.GONE);
                    viewHolder.rlSinglePlus.setVisibility(View.VISIBLE);
                }
                // Has to run after the visibility is set, since setDescriptionText picks its text
                // by whether llQuantity is visible.
                setDescriptionText(viewHolder, lstFoodItem.get(holder.getAdapterPosition()), holder.getAdapterPosition());


                viewHolder.ivSelection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        setOnClickProduct((FatSecretSearchHolder) holder, lstFoodItem.get(position));
                    }
                });

                // Tapping the name only acts while the stepper is hidden, so it can select a row
                // but never deselect it.
                viewHolder.llRecentSearchName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewHolder.llQuantity.getVisibility() != View.VISIBLE) {


                            quantity = lstFoodItem.get(holder.getAdapterPosition()).getQuantity();
                            setOnClickProduct((FatSecretSearchHolder) holder, lstFoodItem.get(position));


                            FoodUtils.hideKeyboard(mContext, viewHolder.llFood);
                        }

                    }
                });

                // The single plus selects the row through the same toggle, using the item's stored
                // quantity.
                viewHolder.rlSinglePlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        quantity = lstFoodItem.get(holder.getAdapterPosition()).getQuantity();
                        setOnClickProduct((FatSecretSearchHolder) holder, lstFoodItem.get(position));


                        FoodUtils.hideKeyboard(mContext, viewHolder.llFood);


                    }
                });

                viewHolder.ivPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // count is the number of units in the food's first serving, and it decides
                        // whether steps are halves.
                        double count = FoodUtils.getCalculatedCount(FoodUtils.getServings(lstFoodItem.get(holder.getAdapterPosition()).getServings()).get(0).getNumberOfUnits());
                        quantity = lstFoodItem.get(holder.getAdapterPosition()).getQuantity();
                        // Quantity is capped at 25; half-unit servings step by 0.5
                        if (lstFoodItem.get(holder.getAdapterPosition()).getQuantity() == 25) {
                            quantity = 25;
                        } else if (lstFoodItem.get(holder.getAdapterPosition()).getQuantity() > 25) {
                            quantity = lstFoodItem.get(holder.getAdapterPosition()).getQuantity();
                        } else if (count == 0.5) {
                            quantity = quantity + 0.5;
                        } else if (quantity == 0.5) {
                            quantity = 1;
                        } else {
                            quantity = quantity + 1.0;
                        }

                        // Logs the add tap with the row title and the new quantity before the
                        // value is stored.
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext,0,"Food",ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food","food",AnalyticsConstants.SearchQtyAdd, FoodUtils.foodType,"","",CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"),"","","",viewHolder.txtTitle.getText().toString()+"qty:-"+quantity,CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"),(String)CommonMethods.getPreferences(mContext,"user_lifestyle",2),"QuantifiedFood","default","FoodSearch"));

                        setQuantity((FatSecretSearchHolder) holder, holder.getAdapterPosition());


                        FoodUtils.hideKeyboard(mContext, viewHolder.llFood);

                    }
                });

                viewHolder.txtEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Edit hands the current item and its position to the listener; the
                        // adapter itself changes nothing.
                        iFatSecretSearchAdapterClick.onRecentSearchHistoryEditClick(lstFoodItem.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                    }
                });
                viewHolder.ivMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Trace with counts 1: quantity 3 gives intQuantity 3 > 1, so it becomes
                        // 2; quantity 1 falls to the last branch and becomes 0.5; quantity 0.5
                        // becomes 0. With counts 0.5, 0.5 goes to 0 and 2 goes to 1.5.
                        quantity = lstFoodItem.get(holder.getAdapterPosition()).getQuantity();
                        double counts = FoodUtils.getCalculatedCount(FoodUtils.getServings(lstFoodItem.get(holder.getAdapterPosition()).getServings()).get(0).getNumberOfUnits());
                        double intQuantity = quantity * counts;

                        if (quantity <= 0) {
                            quantity = 0;
                        } else if (counts == 0.5) {
                            if (quantity == 0.5) {
                                quantity = 0;
                            } else {
                                quantity = quantity - 0.5;
                            }
                        } else if (intQuantity > counts) {
                            if (quantity == 1.0) {
                                quantity = 0.5;
                            } else {
                                quantity = quantity - 1.0;
                            }
                        } else {
                            if (quantity == 1.0) {
                                quantity = 0.5;
                            } else {
                                quantity = 0;
                            }
                        }

                        // The value is stored even when it is 0, before the zero check below.
                        setQuantity((FatSecretSearchHolder) holder, holder.getAdapterPosition());


                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext,0,"Food",ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food","food",AnalyticsConstants.SearchQtyMinus, FoodUtils.foodType,"","",CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"),"","","",viewHolder.txtTitle.getText().toString()+"qty:-"+quantity,CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"),(String)CommonMethods.getPreferences(mContext,"user_lifestyle",2),"QuantifiedFood","default","FoodSearch"));

                        // Reaching zero deselects the item
                        if (quantity == 0) {
                            quantity = lstFoodItem.get(holder.getAdapterPosition()).getQuantity();
                            setOnClickProduct((FatSecretSearchHolder) holder, lstFoodItem.get(position));
                        }


                        FoodUtils.hideKeyboard(mContext, viewHolder.llFood);
                    }
                });


                break;
            case 2:

                // Plain suggestion rows only show the food name; they have no click handler here.
                DefaultSuggetionHolder viewHolder2 = (DefaultSuggetionHolder) holder;
                viewHolder2.txtSuggestion.setText(lstFoodItem.get(holder.getAdapterPosition()).getFoodName());

                break;

            // The view-all container shows only when FoodUtils.getRecipeList holds more than two
            // entries.
            case 5:
                FoodViewAlViewHolder viewAllHolder = (FoodViewAlViewHolder) holder;
                viewAllHolder.txtMyMealText.setText(lstFoodItem.get(holder.getAdapterPosition()).getFoodName());

                if (FoodUtils.getRecipeList(mContext).size() > 2) {
                    viewAllHolder.rlViewAll.setVisibility(View.VISIBLE);
                } else {
                    viewAllHolder.rlViewAll.setVisibility(View.GONE);
                }

                if (!isViewAll) {
                    viewAllHolder.txtViewAll.setVisibility(View.VISIBLE);
                    viewAllHolder.txtViewLess.setVisibility(View.GONE);
                } else {
                    viewAllHolder.txtViewAll.setVisibility(View.GONE);
                    viewAllHolder.txtViewLess.setVisibility(View.VISIBLE);
                }

                // Both taps report the wanted state; the caller must rebuild the adapter or change
                // isViewAll for the texts to switch.
                viewAllHolder.txtViewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iFatSecretSearchAdapterClick.onViewAllClick(true);
                    }
                });

                viewAllHolder.txtViewLess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iFatSecretSearchAdapterClick.onViewAllClick(false);
                    }
                });
                break;
        }
    }

    /**
     * Builds "<amount> <measurement>" from the first serving, with the amount in bold. A half-unit
     * serving shows quantity itself; otherwise it shows units × quantity, so 2 units at quantity
     * 1.5 shows 3. While the stepper is visible, the text comes from FoodUtils.getDescription
     * instead.
     */
    public final void setDescriptionText(final FatSecretSearchHolder viewHolder, SearchV2FoodItem lstFoodItem, final int adapterPosition) {
        new ArrayList<>();
        List<SearchV2ServingItem> servings = FoodUtils.getServings(lstFoodItem.getServings());
        // An empty servings list would make get(0) throw here.
        String measurementDesctiption = FoodUtils.getMeasurementDesctiption(servings.get(0).getMeasurementDescription().trim());
        double calculatedCount1 = FoodUtils.getCalculatedCount(servings.get(0).getNumberOfUnits()) == 0.5 ? quantity : FoodUtils.getCalculatedCount(servings.get(0).getNumberOfUnits()) * quantity;
        String qtyStr = FoodUtils.getRoundValueAfterZero(calculatedCount1, "%.0f");

        String servingText = qtyStr + " " + measurementDesctiption;

        SpannableStringBuilder servingSpan = new SpannableStringBuilder(servingText);
        // servingText begins with qtyStr, so indexOf gives 0 and only the leading number is made bold.
        int first = servingText.indexOf(qtyStr);
        int last = first + qtyStr.length();
        servingSpan.setSpan(new StyleSpan(Typeface.BOLD), first, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This branch reads the field list at adapterPosition, not the item that was passed in,
        // since the parameter hides the field.
        if (viewHolder.llQuantity.getVisibility() == View.VISIBLE) {
            viewHolder.txtDescription.setText(FoodUtils.getDescription(FoodUtils.getServings(this.lstFoodItem.get(adapterPosition).getServings())));
        } else {
            viewHolder.txtDescription.setText(servingSpan);
        }
    }


    /**
     * Does nothing without the history listener. Callers load quantity from the item first,
     * because this method's setQuantity call stores whatever quantity currently holds.
     */
    public final void setOnClickProduct(FatSecretSearchHolder holder, SearchV2FoodItem item) {
        if (iFatSecretSearchAdapterClick != null) {
            if (item.isSelected()) {
                holder.llQuantity.setVisibility(View.GONE);
                holder.txtEdit.setVisibility(View.GONE);
                item.setSelected(false);

            } else {
                holder.llQuantity.setVisibility(View.VISIBLE);
                holder.txtEdit.setVisibility(View.VISIBLE);
                item.setSelected(true);
            }
            // Refreshes the quantity and description for the new visibility, then reports the new
            // selection state to the listener.
            setQuantity(holder, holder.getAdapterPosition());
            setDescriptionText(holder, item, holder.getAdapterPosition());
            iFatSecretSearchAdapterClick.onRecentSearchHistoryItemSelect(holder.getAdapterPosition(), item.isSelected());
        }

    }

    /**
     * Shows the stepper label from the first serving: a half-unit serving shows quantity itself,
     * otherwise units × quantity. For example, 2 units at quantity 3 gives "6 <measurement>" with
     * the 6 in bold. Stores quantity in the item and notifies the listener before the label is
     * set.
     */
    public final void setQuantity(FatSecretSearchHolder holder, int position) {
        double count = FoodUtils.getCalculatedCount(FoodUtils.getServings(lstFoodItem.get(position).getServings()).get(0).getNumberOfUnits());
        new ArrayList<>();
        List<SearchV2ServingItem> servings = FoodUtils.getServings(lstFoodItem.get(position).getServings());
        String measurementDesctiption = FoodUtils.getMeasurementDesctiption(servings.get(0).getMeasurementDescription().trim());
        // Metric amount and calories of the first serving are scaled by quantity; the half-unit
        // case below rescales them.
        double calculatedCount = FoodUtils.getCalculatedCount(servings.get(0).getMetricServingAmount()) * quantity;
        double calculatedCount1 = FoodUtils.getCalculatedCount(servings.get(0).getCalories()) * quantity;
        double quantityStr = FoodUtils.getCalculatedCount(servings.get(0).getNumberOfUnits()) == 0.5 ? quantity : FoodUtils.getCalculatedCount(servings.get(0).getNumberOfUnits()) * quantity;

        // For half-unit servings the scale is 2 × quantity, so quantity 1.5 gives ×3, while
        // quantity 0.5 keeps the single serving amounts.
        if (FoodUtils.getCalculatedCount(servings.get(0).getNumberOfUnits()) == 0.5) {
            if (quantity == 0.5) {
                calculatedCount = FoodUtils.getCalculatedCount(servings.get(0).getMetricServingAmount());
                calculatedCount1 = FoodUtils.getCalculatedCount(servings.get(0).getCalories());
            } else {
                calculatedCount = FoodUtils.getCalculatedCount(servings.get(0).getMetricServingAmount()) * (quantity + quantity);
                calculatedCount1 = FoodUtils.getCalculatedCount(servings.get(0).getCalories()) * (quantity + quantity);
            }
        }

        FoodUtils.roundOfDecimal(calculatedCount);
        FoodUtils.roundOfDecimal(calculatedCount1);

        // The item always takes the current quantity, so the listener receives the updated model.
        this.lstFoodItem.get(position).setQuantity(quantity);
        iFatSecretSearchAdapterClick.onRecentSearchHistoryQuantity(this.lstFoodItem.get(position), position);
        // Unlike setDescriptionText, the amount here is formatted with the "#.##" pattern.
        String qtyStr = FoodUtils.getRoundValueDecimalPoint(quantityStr, "#.##");

        String servingText = qtyStr + " " + measurementDesctiption;

        SpannableStringBuilder servingSpan = new SpannableStringBuilder(servingText);
        // The label starts with qtyStr, so the bold span covers just the leading number.
        int first = servingText.indexOf(qtyStr);
        int last = first + qtyStr.length();
        servingSpan.setSpan(new StyleSpan(Typeface.BOLD), first, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.txtQuantity.setText(servingSpan);
    }

    @Override
    public int getItemCount() {
        return lstFoodItem.size();
    }


    /**
     * Maps the item's view type 0, 1, 2, 4 or 5 as it is; any other value returns 3, which
     * onCreateViewHolder turns into a divider.
     */
    @Override
    public int getItemViewType(int position) {
        if (lstFoodItem.get(position).getViewType() == 0) {
            return 0;
        } else if (lstFoodItem.get(position).getViewType() == 1) {
            return 1;
        } else if (lstFoodItem.get(position).getViewType() == 2) {
            return 2;
        } else if (lstFoodItem.get(position).getViewType() == 4) {
            return 4;
        } else if (lstFoodItem.get(position).getViewType() == 5) {
            return 5;
        } else {
            return 3;
        }
    }

    /**
     * Holder for both food and recipe rows; llFood is bound to R.id.llMainSearch and serves as the
     * anchor for hiding the keyboard.
     */
    public class FatSecretSearchHolder extends RecyclerView.ViewHolder {


        public GalriDexTextView txtTitle, txtDescription, txtQuantity, txtEdit;
        public ImageView ivMinus, ivPlus, ivSelection;
        public LinearLayout llQuantity, llFood, llRecentSearchName;
        public View viewDivider;
        public RelativeLayout rlSinglePlus;


        public FatSecretSearchHolder(View itemView) {
            super(itemView);
            txtTitle = (GalriDexTextView) itemView.findViewById(R.id.txtTitle);
            txtDescription = (GalriDexTextView) itemView.findViewById(R.id.txtDescription);
            ivSelection = (ImageView) itemView.findViewById(R.id.ivSelection);
            ivMinus = (ImageView) itemView.findViewById(R.id.ivMinus);
            ivPlus = (ImageView) itemView.findViewById(R.id.ivPlus);
            txtQuantity = (GalriDexTextView) itemView.findViewById(R.id.txtQuantity);
            llQuantity = (LinearLayout) itemView.findViewById(R.id.llQuantity);
            llFood = (LinearLayout) itemView.findViewById(R.id.llMainSearch);
            rlSinglePlus = (RelativeLayout) itemView.findViewById(R.id.rlSinglePlus);
            viewDivider = itemView.findViewById(R.id.viewDivider);
            txtEdit = (GalriDexTextView) itemView.findViewById(R.id.txtEdit);
            llRecentSearchName = (LinearLayout) itemView.findViewById(R.id.llRecentSearchName);

        }
    }

    /**
     * Callbacks for food rows and the view-all header; onRecentSearchHistoryQuantity fires on each
     * bind as well as on each stepper change.
     */
    public interface IRecentSearchHistoryClick {
        void onRecentSearchHistoryItemSelect(int position, boolean isSelect);

        void onRecentSearchHistoryQuantity(SearchV2FoodItem model, int adapterPosition);

        void onRecentSearchHistoryEditClick(SearchV2FoodItem model, int adapterPosition);

        void onViewAllClick(boolean isViewAll);
    }


    /**
     * Holder for the type-5 header that switches between showing all recipes and fewer.
     */
    public class FoodViewAlViewHolder extends RecyclerView.ViewHolder {
        public GalriDexTextView txtMyMealText, txtViewAll, txtViewLess;
        public RelativeLayout rlViewAll;

        public FoodViewAlViewHolder(View itemView) {
            super(itemView);
            txtMyMealText = (GalriDexTextView) itemView.findViewById(R.id.txtMyMealText);
            txtViewAll = (GalriDexTextView) itemView.findViewById(R.id.txtViewAll);
            txtViewLess = (GalriDexTextView) itemView.findViewById(R.id.txtViewLess);
            rlViewAll = (RelativeLayout) itemView.findViewById(R.id.rlViewAll);

        }
    }


    /**
     * The click reads the position at tap time through getAdapterPosition, so it follows rows that
     * have moved since binding.
     */
    public class SuggestionsHolder extends RecyclerView.ViewHolder {

        public GalriDexTextView txtSearchSuggestions;
        public ImageView ivSearchIcon;

        public SuggestionsHolder(View itemView) {
            super(itemView);
            txtSearchSuggestions = (GalriDexTextView) itemView.findViewById(R.id.txtSearchSuggestions);
            ivSearchIcon = (ImageView) itemView.findViewById(R.id.ivSearchIcon);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iSuggestionAdapterClick != null)
                        iSuggestionAdapterClick.onRecentSearch(lstFoodItem.get(getAdapterPosition()).getFoodName(), getAdapterPosition());
                }
            });

        }

    }

    /**
     * Divider rows bind nothing and keep no views.
     */
    public class DividerViewHolder extends RecyclerView.ViewHolder {


        public DividerViewHolder(View itemView) {
            super(itemView);
        }


    }


    /**
     * Holder for plain suggestion text rows; it sets no click handler.
     */
    public class DefaultSuggetionHolder extends RecyclerView.ViewHolder {


        public GalriDexTextView txtSuggestion;

        public DefaultSuggetionHolder(View itemView) {
            super(itemView);
            txtSuggestion = (GalriDexTextView) itemView.findViewById(R.id.txtSuggestion);
        }


    }

}
