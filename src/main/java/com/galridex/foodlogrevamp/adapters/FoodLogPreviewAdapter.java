/*
 * Shows a preview row for each searched food item, with its name, grams, calories and a bolded
 * serving count, plus plus and minus buttons that work out a new quantity. Every figure uses only
 * the first serving returned by FoodUtils.getServings. The buttons never change the list
 * themselves; they hand the computed quantity to IFoodPreviewBtnClick, and the owner is expected
 * to update the item and rebind. A one-time hint view appears on the first row until a shared
 * preference records that it was dismissed.
 */
package com.galridex.foodlogrevamp.adapters;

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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.foodlogrevamp.FoodUtils;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2FoodItem;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2ServingItem;
import com.galridex.widgets.GalriDexTextView;

import java.util.ArrayList;
import java.util.List;

public class FoodLogPreviewAdapter extends RecyclerView.Adapter<FoodLogPreviewAdapter.FoodPreviewViewHolder> {

    public Fragment mContext;
    public ArrayList<SearchV2FoodItem> lstFoodItem = new ArrayList<>();
    /**
     * Receives quantity changes, row taps and hint dismissals; the adapter holds no quantity state
     * of its own.
     */
    public IFoodPreviewBtnClick iFoodPreviewBtnClick;
    public boolean isFromUpdate = false;
    /**
     * Refers to whichever holder was bound most recently and is overwritten on every bind.
     */
    public FoodPreviewViewHolder previewViewHolder;

    public FoodLogPreviewAdapter(Fragment mContext, ArrayList<SearchV2FoodItem> lstFoodItem, boolean isFromUpdate,IFoodPreviewBtnClick iFoodPreviewBtnClick) {
        this.mContext = mContext;
        this.iFoodPreviewBtnClick = iFoodPreviewBtnClick;
        // The caller's list is kept by reference, so quantity updates the owner makes to these
        // items are read by the next bind and the next click.
        this.lstFoodItem = lstFoodItem;
        this.isFromUpdate = isFromUpdate;
    }

    @NonNull
    @Override
    public FoodPreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getActivity()).inflate(R.layout.adapter_food_details, parent, false);
        return new FoodPreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FoodPreviewViewHolder holder, int position) {
        List<SearchV2ServingItem> lstServing = new ArrayList<>();
        previewViewHolder = holder;
        // Only the first serving (index 0) is used below for grams, calories, units and the
        // measurement label.
        lstServing = FoodUtils.getServings(lstFoodItem.get(position).getServings());

        String brandName = "";
        // A missing or empty brand becomes an empty suffix; otherwise the suffix is " (Brand)"
        // with its leading space, which is also the exact text removed from the food name.
        if (lstFoodItem.get(position).getBrandName() == null || lstFoodItem.get(position).getBrandName().isEmpty()) {
            brandName ="";
        } else {
            brandName =" (" + lstFoodItem.get(position).getBrandName() + ")";
        }

        // The hint shows only on position 0, and only while the preference says it has not yet
        // been shown; once it is set, no row shows it.
        if(!CommonSharedPreferences.getServingPointerViewShown(mContext.getActivity())){
            if(position==0){
                holder.rlPointerView.setVisibility(View.VISIBLE);
            }else{
                holder.rlPointerView.setVisibility(View.GONE);
            }
        }else{
            holder.rlPointerView.setVisibility(View.GONE);
        }



        String foodName=removeBrandNameFromString(brandName,lstFoodItem.get(position).getFoodName().trim());
        // In both modes the displayed name is the food name with any " (Brand)" text removed and
        // then the brand suffix appended once, so a name that already contains the suffix does not
        // repeat it.
        if(isFromUpdate){
            String foodNamernew=removeBrandNameFromString(brandName,lstFoodItem.get(position).getFoodName().trim())+(brandName.isEmpty()?"":brandName);
            holder.txtFoodName.setText(foodNamernew);
        }else{
            if (lstFoodItem.get(position).getBrandName() == null || lstFoodItem.get(position).getBrandName().isEmpty()) {
                brandName ="";
            } else {
                brandName =" (" + lstFoodItem.get(position).getBrandName() + ")";
            }

           String foodNamernew=removeBrandNameFromString(brandName,lstFoodItem.get(position).getFoodName().trim())+brandName;
            holder.txtFoodName.setText(foodNamernew);
        }



        double qunatity = lstFoodItem.get(position).getQuantity();
        double calculatedQunatity = FoodUtils.getCalculatedCount(lstServing.get(0).getMetricServingAmount());
        double calculatedCal = FoodUtils.getCalculatedCount(lstServing.get(0).getCalories());
        double totalgram = calculatedQunatity * qunatity;
        double totalCal = calculatedCal * qunatity;
        double calculatedCount = FoodUtils.getCalculatedCount(lstServing.get(0).getNumberOfUnits());
        // Half-unit servings count the quantity in halves
        if (calculatedCount == 0.5) {
            if (qunatity == 0.5) {
                totalgram = FoodUtils.getCalculatedCount(lstServing.get(0).getMetricServingAmount());
                totalCal = FoodUtils.getCalculatedCount(lstServing.get(0).getCalories());
            } else {
                totalgram = FoodUtils.getCalculatedCount(lstServing.get(0).getMetricServingAmount()) * (qunatity + qunatity);
                totalCal = (qunatity + qunatity) * FoodUtils.getCalculatedCount(lstServing.get(0).getCalories());
            }

        } else {
            // For whole-unit servings, the shown count becomes quantity × units per serving, while
            // grams and calories stay scaled by quantity alone. For example, 3 servings of 2 units
            // read "6", with 3 × metric amount in grams.
            qunatity=qunatity*FoodUtils.getCalculatedCount(lstServing.get(0).getNumberOfUnits());

        }
        holder.txtQuantity.setText(FoodUtils.roundOfDecimal(totalgram) + " g");
        holder.txtCalories.setText(FoodUtils.roundOfDecimal(totalCal) + "cal");
        // The count is formatted to at most two decimals, so 1.50 shows as 1.5.
        String formattedQty=FoodUtils.getRoundValueDecimalPoint(qunatity,"#.##");
        String quantityMeasurment = formattedQty + " " + FoodUtils.getMeasurementDesctiption(lstServing.get(0).getMeasurementDescription().trim());
        SpannableStringBuilder str = new SpannableStringBuilder(quantityMeasurment);

        // The label begins with the formatted count, so this index is 0 and the bold span covers
        // exactly the count, not the unit text.
        int lastIndex = quantityMeasurment.indexOf(formattedQty);

        str.setSpan(new StyleSpan(Typeface.BOLD),
                lastIndex,
                lastIndex + String.valueOf(formattedQty).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.txtServingsUnit.setText(str);
        holder.imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on plus or minus dismisses the hint for this row without saving the
                // preference.
                holder.rlPointerView.setVisibility(View.GONE);
                // The item is looked up by the holder's current adapter position at click time, so
                // a row that has moved since binding still changes the right item.
                double qtyPosition = lstFoodItem.get(holder.getAdapterPosition()).getQuantity();
                double CalculatedCount = FoodUtils.getCalculatedCount(FoodUtils.getServings(lstFoodItem.get(holder.getAdapterPosition()).getServings()).get(0).getNumberOfUnits());
                double modifyPostion = CalculatedCount * qtyPosition;
                // Minus steps go down by 1.0 for whole-unit servings and by 0.5 for half-unit
                // servings, passing through 0.5 before reaching 0. For example, with 1 unit per
                // serving: 3 → 2, 2 → 1, 1 → 0.5, 0.5 → 0.
                if (qtyPosition <= 0) {
                    qtyPosition = 0;
                } else {
                    if (CalculatedCount == 0.5) {
                        if (qtyPosition == 0.5) {
                            qtyPosition = 0;
                        } else {
                            qtyPosition = qtyPosition - 0.5;
                        }
                    } else {
                        // With whole-unit servings, units × quantity exceeds the units only when
                        // the quantity is above 1, so only those quantities drop by a whole step.
                        if (modifyPostion > CalculatedCount) {
                            if (qtyPosition == 1.0) {
                                qtyPosition = 0.5;
                            } else {
                                qtyPosition = qtyPosition - 1.0;
                            }
                        } else {
                            if (qtyPosition == 1.0) {
                                qtyPosition = 0.5;
                            } else {
                                qtyPosition = 0;
                            }
                        }
                    }
                }
                iFoodPreviewBtnClick.onMinusClick(holder.getAdapterPosition(), qtyPosition);
            }
        });

        holder.imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rlPointerView.setVisibility(View.GONE);
                double CalculatedCount = FoodUtils.getCalculatedCount(FoodUtils.getServings(lstFoodItem.get(holder.getAdapterPosition()).getServings()).get(0).getNumberOfUnits());
                double qtyPosition = lstFoodItem.get(holder.getAdapterPosition()).getQuantity();
                // Quantity stops growing at 25
                if (lstFoodItem.get(holder.getAdapterPosition()).getQuantity() == 25.0) {
                    qtyPosition = 25.0;
                } else if (lstFoodItem.get(holder.getAdapterPosition()).getQuantity() > 25.0) {
                    qtyPosition = lstFoodItem.get(holder.getAdapterPosition()).getQuantity();
                } else {
                    if (CalculatedCount == 0.5) {
                        qtyPosition = qtyPosition + 0.5;
                    } else {
                        if (qtyPosition == 0.5) {
                            qtyPosition =  1.0;
                        } else {
                            qtyPosition = 1.0 + qtyPosition;
                        }
                    }
                }
                // The position passed here is the one captured when the row was bound, not the
                // holder's position at click time.
                iFoodPreviewBtnClick.onAddClick(position, qtyPosition);
            }
        });

        holder.rlPointerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rlPointerView.setVisibility(View.GONE);
                // Saving the preference stops the hint from appearing on later binds, and the
                // owner is told which row's hint was tapped.
                CommonSharedPreferences.setServingPointerViewShown(mContext.getContext(),true);
                iFoodPreviewBtnClick.onPointerViewClick(position);

            }
        });

    }

    /**
     * The brand text is removed only when it appears in the name, ignoring case and surrounding
     * spaces. The replace itself is case-sensitive and removes every exact occurrence. An empty
     * brand leaves the name unchanged, because replacing "" with "" changes nothing.
     */
    public final String removeBrandNameFromString(String brandName, String foodName) {
        String result = foodName;
        if (foodName.toLowerCase().trim().contains(brandName.toLowerCase().trim())) {

            result = foodName.replace(brandName, "");

        }
        return result;
    }


    @Override
    public int getItemCount() {
        return lstFoodItem.size();
    }

    /**
     * The tap listener on the details area is attached once, when the holder is created, and reads
     * the adapter position at tap time. This lets a recycled holder report the row it currently
     * shows.
     */
    public class FoodPreviewViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llFoodDetails, llMainView;
        public GalriDexTextView txtFoodName, txtQuantity, txtCalories, txtServings, txtEdit,txtServingsUnit;
        public ImageView imgAdd, imgMinus;
        public RelativeLayout rlMainView,rlPointerView;

        public FoodPreviewViewHolder(View itemView) {
            super(itemView);

            txtFoodName = itemView.findViewById(R.id.txtFoodName);
            txtQuantity = itemView.findViewById(R.id.txtQuantity);
            txtCalories = itemView.findViewById(R.id.txtCalories);
            txtServings = itemView.findViewById(R.id.txtServings);
            txtEdit = itemView.findViewById(R.id.txtEdit);
            rlPointerView = itemView.findViewById(R.id.rlPointerView);
            imgAdd = itemView.findViewById(R.id.imgAdd);
            llMainView = itemView.findViewById(R.id.llMainView);
            rlMainView = itemView.findViewById(R.id.rlMainView);
            llFoodDetails = itemView.findViewById(R.id.llFoodDetails);
            imgMinus = itemView.findViewById(R.id.imgMinus);
            txtServingsUnit = itemView.findViewById(R.id.txtServingsUnit);

            llFoodDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlPointerView.setVisibility(View.GONE);
                    iFoodPreviewBtnClick.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Position and quantity arguments are whatever the adapter computed; the first int parameter
     * of the minus and add callbacks carries the row position.
     */
    public interface IFoodPreviewBtnClick {
        public void onMinusClick(int price, double qunatity);

        public void onAddClick(int price, double qunatiy);

        public void onItemClick(int position);

        public void onPointerViewClick(int position);
    }
}
