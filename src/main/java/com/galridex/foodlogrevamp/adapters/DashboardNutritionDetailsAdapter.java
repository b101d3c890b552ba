/*
 * Binds each food entry's selected serving to a row showing its name, a unit-and-calorie line and
 * a gram line. The adapter copies the given list once at construction, and onBindViewHolder
 * computes every figure from the serving's raw fields scaled by its quantity. Each string field is
 * converted to a number with FoodUtils.getCalculatedCount before any multiplication.
 */
package com.galridex.foodlogrevamp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.foodlogrevamp.FoodUtils;
import com.galridex.foodlogrevamp.models.DashboardFoodDetailsModel;
import com.galridex.foodlogrevamp.models.DashboardNutritionModel;
import com.galridex.widgets.GalriDexTextView;

import java.util.ArrayList;

public class DashboardNutritionDetailsAdapter extends RecyclerView.Adapter<DashboardNutritionDetailsAdapter.NutritionDetailHolder> {
    public Context mContext;
    public ArrayList<DashboardFoodDetailsModel> lstNutrition = new ArrayList<>();

    /**
     * The entries are copied into this adapter's own list, so later changes to the caller's list
     * do not show here until a new adapter is built.
     */
    public DashboardNutritionDetailsAdapter(Context mContext, ArrayList<DashboardFoodDetailsModel> lstNutrition) {
        this.mContext = mContext;
        this.lstNutrition.addAll(lstNutrition);
    }

    @NonNull
    @Override
    public NutritionDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_nutrition_details_adapter, parent, false);
        return new NutritionDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NutritionDetailHolder holder, int position) {
        // All of this row's figures come from this one serving; the food entry itself supplies
        // only the name.
        DashboardNutritionModel lstServing = lstNutrition.get(position).getSelectedNutrition();

        holder.txtNutritionName.setText(lstNutrition.get(position).getFoodName());
        // The serving quantity is the multiplier for calories, grams and units. For example, a
        // quantity of 2 with 100 calories, 30 metric units and 1 unit per serving yields 200 cal,
        // 60 g and a unit total of 2.
        double servingQuantity = FoodUtils.getCalculatedCount(lstServing.getQunatity());
        double calculateScreenQunatity = FoodUtils.getCalculatedCount(lstServing.getMetricServingAmount());
        double GramCount = calculateScreenQunatity * servingQuantity;
        double CalCount = FoodUtils.getCalculatedCount(lstServing.getCalories()) * servingQuantity;
        double UnitCount = FoodUtils.getCalculatedCount(lstServing.getNumberOfUnits());
        double UnitTotal = FoodUtils.getCalculatedCount(lstServing.getNumberOfUnits()) * servingQuantity;

        holder.txtNutritionCal.setText(FoodUtils.roundNumberAfterZero(UnitTotal + "") + " "+
                FoodUtils.getMeasurementDesctiption(lstNutrition.get(position).getSelectedNutrition().getMeasurementDescription().trim()) +
                " . " + FoodUtils.roundOfDecimal(CalCount) + " cal");

        holder.txtNutritionQty.setText(FoodUtils.roundOfDecimal(calculateScreenQunatity * servingQuantity) + " g");
        // The divider under the row is hidden only on the last row, so the list does not end with
        // a trailing line.
        if (position == lstNutrition.size() - 1) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return lstNutrition.size();
    }

    public class NutritionDetailHolder extends RecyclerView.ViewHolder {
        public GalriDexTextView txtNutritionName, txtNutritionCal, txtNutritionQty;
        public View viewLine;

        public NutritionDetailHolder(@NonNull View itemView) {
            super(itemView);

            txtNutritionCal = itemView.findViewById(R.id.txtNutritionCal);
            txtNutritionName = itemView.findViewById(R.id.txtNutritionName);
            txtNutritionQty = itemView.findViewById(R.id.txtNutritionQty);
            viewLine = itemView.findViewById(R.id.viewLine);
        }
    }
}
