/*
 * Builds the food-log dashboard list: one row per meal-type string in lstFoodType, each showing
 * that day's logged entries for the type, a logo, and either a consumed/target calorie line or,
 * for the Fasting row, summed fasting time. onBindViewHolder pulls entries through FoodUtils,
 * sorts them by time and hands them to a nested DashboardNutritionAdapter. It also picks the logo
 * and calorie target by position from the FetchCaloriesData in shared preferences. Rows expand and
 * collapse like an accordion: openPosition and isChanged are shared by all rows, and a tap that
 * opens one row rebinds the whole list so only that row stays open. Taps on empty rows, the add
 * icon and the skipped label go to IFoodTypeClickListner with the row position.
 */
package com.galridex.foodlogrevamp.adapters;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.foodlogrevamp.FoodUtils;
import com.galridex.foodlogrevamp.interfaces.IFoodTypeClickListner;
import com.galridex.foodlogrevamp.models.FetchCaloriesData;
import com.galridex.foodlogrevamp.models.FoodDashboardModel;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexTextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FoodTypeDashboardAdapter extends RecyclerView.Adapter<FoodTypeDashboardAdapter.FoodDashboardHolder> implements View.OnClickListener {

    public Context mContext;
    /**
     * Holds the meal-type names as Strings. Each is cast to String and passed to FoodUtils and to
     * the nested adapter, and the list's size sets the row count.
     */
    public List lstFoodType;
    public IFoodTypeClickListner iFoodTypeClickListner;
    /**
     * targetCalories is shared by every bind. Binding positions 0–3 overwrites it from
     * FetchCaloriesData and position 4 clears it. When the preferences data is null, it keeps
     * whatever the previously bound row left.
     */
    public String date, targetCalories = "";
    /**
     * openPosition is the row chosen to be expanded. isChanged turns true after the first user tap
     * that opens a row; from then on openPosition alone decides which row is open, instead of
     * FoodUtils.foodType.
     */
    public int openPosition = 0;
    public boolean isChanged = false;

    public FoodTypeDashboardAdapter(Context mContext, List lstFoodType, String date, IFoodTypeClickListner iFoodTypeClickListner) {
        this.mContext = mContext;
        this.lstFoodType = lstFoodType;
        this.date = date;
        this.iFoodTypeClickListner = iFoodTypeClickListner;
    }

    @NonNull
    @Override
    public FoodDashboardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_food_type_dashboard, parent, false);
        return new FoodDashboardHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FoodDashboardHolder holder, int position) {

        // A fresh list per bind, filled from FoodUtils for this date and this row's meal type.
        ArrayList lst = new ArrayList();
        FetchCaloriesData fetchCaloriesData = CommonSharedPreferences.getCaloriesData(mContext);
        lst.addAll(FoodUtils.getFoodDashboardDataTime(mContext, date, (String) lstFoodType.get(position)));
        Log.i("FoodLog_Update", lst.toString());
        // Orders entries by their parsed time, earliest first. If parsing throws, that pair
        // compares as equal (0).
        Collections.sort(lst, new Comparator<FoodDashboardModel>() {
            @Override
            public int compare(FoodDashboardModel o, FoodDashboardModel t1) {
                int i = 0;
                try {
                    i = o.getParsedTime().compareTo(t1.getParsedTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return i;
            }
        });
        // A new child adapter is set on every bind, so the nested list always reflects the sorted
        // entries just loaded for this row.
        holder.rvDashboardNutrition.setAdapter(new DashboardNutritionAdapter(mContext, lst, (String) lstFoodType.get(position)));
        // Collapsed first because holders are recycled and may still show a previous row's open
        // list. The blocks below reopen it when this row should be expanded.
        holder.llNutritionList.setVisibility(View.GONE);
        // Rows with entries show the expand arrow. Empty rows show the skipped label instead,
        // whose tap goes to onSkippedClick.
        if (lst.size() > 0) {
            holder.txtCount.setVisibility(View.GONE);
            holder.txtCount.setText(FoodUtils.getImageCount(lst) + "+");
            holder.txtSkipped.setVisibility(View.GONE);
            holder.ivArrow.setVisibility(View.VISIBLE);
        } else {
            holder.txtCount.setVisibility(View.GONE);
            holder.txtSkipped.setVisibility(View.VISIBLE);
            holder.ivArrow.setVisibility(View.GONE);
        }

        if (FoodUtils.getImageCount(lst) > 0) {
            holder.txtCount.setVisibility(View.GONE);
        } else {
            holder.txtCount.setVisibility(View.GONE);
        }

        // On tap, an open row closes in place. A closed row with entries opens, becomes
        // openPosition, sets isChanged and rebinds every row so any other open row collapses. An
        // empty row stays closed and asks the listener to add food for this position. The plain
        // arrow drawable marks an open row and the rotate drawable a closed one.
        holder.llFoodType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lst.size() > 0) {
                    if (holder.llNutritionList.getVisibility() == View.VISIBLE) {
                        holder.ivArrow.setImageResource(R.drawable.food_arrow_dashboard_rotate);
                        holder.llNutritionList.setVisibility(View.GONE);
                    } else {
                        holder.ivArrow.setImageResource(R.drawable.food_arrow_dashboard);
                        holder.llNutritionList.setVisibility(View.VISIBLE);
                        openPosition = holder.getAdapterPosition();
                        isChanged = true;
                        notifyDataSetChanged();
                    }
                } else {
                    holder.llNutritionList.setVisibility(View.GONE);
                    holder.ivArrow.setImageResource(R.drawable.food_arrow_dashboard_rotate);
                    iFoodTypeClickListner.onAddClickListner(holder.getAdapterPosition());
                }
            }
        });

        // Until the user has opened a row by tap, the row whose type equals FoodUtils.foodType
        // (ignoring case) opens if it has entries and records itself as openPosition. Other rows
        // stay as reset above.
        if (!isChanged) {
            if (FoodUtils.foodType != null && !FoodUtils.foodType.isEmpty()) {

                if (FoodUtils.foodType.equalsIgnoreCase((String) lstFoodType.get(position))) {
                    if (lst.size() > 0) {
                        if (holder.llNutritionList.getVisibility() == View.VISIBLE) {
                            holder.ivArrow.setImageResource(R.drawable.food_arrow_dashboard_rotate);
                            holder.llNutritionList.setVisibility(View.GONE);
                        } else {
                            holder.ivArrow.setImageResource(R.drawable.food_arrow_dashboard);
                            holder.llNutritionList.setVisibility(View.VISIBLE);
                            openPosition = holder.getAdapterPosition();
                        }
                    } else {
                        holder.llNutritionList.setVisibility(View.GONE);
                        holder.ivArrow.setImageResource(R.drawable.food_arrow_dashboard_rotate);
                    }
                }
            }
        } else {
            // After a tap, only the row at openPosition is open, and only if it has entries. For
            // example, tapping the third row sets openPosition to 2, and the rebind closes rows 0,
            // 1, 3 and 4.
            if (openPosition == position) {
                if (lst.size() > 0) {
                    holder.ivArrow.setImageResource(R.drawable.food_arrow_dashboard);
                    holder.llNutritionList.setVisibility(View.VISIBLE);
                } else {
                    holder.llNutritionList.setVisibility(View.GONE);
                    holder.ivArrow.setImageResource(R.drawable.food_arrow_dashboard_rotate);
                }

            } else {
                holder.llNutritionList.setVisibility(View.GONE);
                holder.ivArrow.setImageResource(R.drawable.food_arrow_dashboard_rotate);
            }
        }

        // Position, not type name, picks the placeholder logo and which FetchCaloriesData getter
        // supplies the target: 0 breakfast, 1 lunch, 2 dinner, 3 snacks, and 4 fasting with no
        // target. Positions above 4 set neither. When getImageForLoading returns a URL, that image
        // is loaded as a circle over the placeholder; otherwise the placeholder is shown directly.
        switch (position) {
            case 0:
                if (lst.size() > 0 && !getImageForLoading(lst).isEmpty()) {
                    ImagesUtils.getCircularImageWithPlaceHolder(mContext, getImageForLoading(lst), holder.ivLogo, R.drawable.food_r_breakfast);
                    ((FoodDashboardModel) lst.get(0)).getFoodImages();
                } else {
                    holder.ivLogo.setImageResource(R.drawable.food_r_breakfast);
                }

                if (fetchCaloriesData != null) {
                    targetCalories = fetchCaloriesData.getBreakfastCal();
                }

                break;
            case 1:
                if (lst.size() > 0 && !getImageForLoading(lst).isEmpty()) {
                    ImagesUtils.getCircularImageWithPlaceHolder(mContext, getImageForLoading(lst), holder.ivLogo, R.drawable.food_r_lunch);
                    ((FoodDashboardModel) lst.get(0)).getFoodImages();
                } else {
                    holder.ivLogo.setImageResource(R.drawable.food_r_lunch);
                }

                if (fetchCaloriesData != null) {
                    targetCalories = fetchCaloriesData.getLunchCal();
                }

                break;
            case 2:
                if (lst.size() > 0 && !getImageForLoading(lst).isEmpty()) {
                    ImagesUtils.getCircularImageWithPlaceHolder(mContext, getImageForLoading(lst), holder.ivLogo, R.drawable.food_r_dinner);
                    ((FoodDashboardModel) lst.get(0)).getFoodImages();
                } else {
                    holder.ivLogo.setImageResource(R.drawable.food_r_dinner);
                }

                if (fetchCaloriesData != null) {
                    targetCalories = fetchCaloriesData.getDinnerCal();
                }

                break;
            case 3:
                if (lst.size() > 0 && !getImageForLoading(lst).isEmpty()) {
                    ImagesUtils.getCircularImageWithPlaceHolder(mContext, getImageForLoading(lst), holder.ivLogo, R.drawable.food_r_snacks);
                    ((FoodDashboardModel) lst.get(0)).getFoodImages();
                } else {
                    holder.ivLogo.setImageResource(R.drawable.food_r_snacks);
                }

                if (fetchCaloriesData != null) {
                    targetCalories = fetchCaloriesData.getSnacksCal();
                }

                break;
            case 4:
                if (lst.size() > 0 && !getImageForLoading(lst).isEmpty()) {
                    ImagesUtils.getCircularImageWithPlaceHolder(mContext, getImageForLoading(lst), holder.ivLogo, R.drawable.food_fasting);
                    ((FoodDashboardModel) lst.get(0)).getFoodImages();
                } else {
                    holder.ivLogo.setImageResource(R.drawable.food_fasting);
                }

                targetCalories = "";
                break;
        }

        // The Fasting row swaps calories for summed fasting time, uses a fixed title and hides the
        // add icon. Its time line is hidden when the sum is an empty string.
        if (((String) lstFoodType.get(position)).equalsIgnoreCase("Fasting")) {
            holder.txtFoodTitle.setText("Fasting Completed");
            holder.imgAddFood.setVisibility(View.GONE);
            holder.txtCalories.setVisibility(View.VISIBLE);
            if (getTotalFastingHours(lst).isEmpty()) {
                holder.txtCalories.setVisibility(View.GONE);
            } else {
                holder.txtCalories.setVisibility(View.VISIBLE);
                holder.txtCalories.setText(getTotalFastingHours(lst));
            }
        } else {
            // Other rows show consumed over target; for example, 0 consumed with a target of 400
            // gives "0 / 400 cal". A nonzero total goes through roundOfDecimal first. The target
            // part is whatever targetCalories holds after the switch above.
            if (FoodUtils.getDashboardCaloriesCount(lst) == 0.0) {
                holder.txtCalories.setVisibility(View.VISIBLE);
                holder.txtCalories.setText("0 / " + targetCalories + " cal");
            } else {
                holder.txtCalories.setVisibility(View.VISIBLE);
                holder.txtCalories.setText(FoodUtils.roundOfDecimal(FoodUtils.getDashboardCaloriesCount(lst)) + " / " + targetCalories + " cal");
            }

            holder.imgAddFood.setVisibility(View.VISIBLE);
            holder.txtFoodTitle.setText((String) lstFoodType.get(position));
        }

    }

    /**
     * Sums fasting time over all entries. An entry with a fasting time is read as two
     * colon-separated millisecond timestamps and turned into hours and minutes. An entry without
     * one adds a number pulled from its description, counted as whole hours. Hours and minutes are
     * kept as separate sums, and minutes are not carried into hours.
     */
    public final String getTotalFastingHours(ArrayList lst) {
        String totalHoursAndMins = "";
        int totalHours = 0, totalMins = 0;
        if (lst != null) {
            for (int i = 0; i < lst.size(); i++) {
                FoodDashboardModel dashboardModel = (FoodDashboardModel) lst.get(i);
                String strTime = dashboardModel.getFastringTime();
                String[] strValue = strTime.split(":");
                if (!strTime.isEmpty()) {
                    // A value with no colon gives an empty end part, which
                    // getDurationInHoursAndMinutes turns into 0 hours and 0 minutes.
                    Pair<Integer, Integer> fastingHoursAndMinutes = getDurationInHoursAndMinutes(strValue[0], strValue.length > 1 ? strValue[1] : "");

                    totalHours = totalHours + fastingHoursAndMinutes.first;
                    totalMins = totalMins + fastingHoursAndMinutes.second;
                } else {
                    String value = FoodUtils.getNumberFromText(dashboardModel.getFoodDesciption());
                    if (value != null && !value.isEmpty()) {
                        totalHours = totalHours + Integer.parseInt(value);
                    }
                }
            }
        }

        // Formats the totals; for example, 2 and 30 give "2h 30m", 2 and 0 give "2h", and 0 and 30
        // give "30m". Both zero gives an empty string, which the caller takes as a cue to hide the
        // line.
        if (totalHours == 0 && totalMins == 0) {
            return totalHoursAndMins;
        } else if (totalHours == 0 && totalMins != 0) {
            totalHoursAndMins += totalMins + "m";
        } else if (totalHours != 0 && totalMins == 0) {
            totalHoursAndMins += totalHours + "h";
        } else {
            totalHoursAndMins += totalHours + "h " + totalMins + "m";
        }

        return totalHoursAndMins;
    }

    // Start and end are timestamps in milliseconds
    public static Pair<Integer, Integer> getDurationInHoursAndMinutes(String startTime, String endTime) {
        // Starts at (0, 0) and is returned unchanged when either value is null or empty or when a
        // parse throws.
        Pair<Integer, Integer> fastingHourAndMinutes = new Pair<>(0, 0);

        try {
            if (startTime != null && !startTime.isEmpty() && endTime != null && !endTime.isEmpty()) {
                long start = Long.parseLong(startTime);
                long end = Long.parseLong(endTime);
                long diffInMillis = end - start;

                // Integer division truncates. A 9,000,000 ms gap gives 2 hours, and 9,000,000 /
                // 60,000 = 150 minutes, of which 150 % 60 = 30 remain, so the result is (2, 30).
                int durationInHours = (int) (diffInMillis / (1000 * 60 * 60));
                int durationInMinutes = (int) ((diffInMillis / (1000 * 60)) % 60);

                fastingHourAndMinutes = new Pair<>(durationInHours, durationInMinutes);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        return fastingHourAndMinutes;
    }

    /**
     * Returns the first image URL of the first entry that has any images. It returns an empty
     * string when no entry has one or there is no network, and the caller then uses the
     * placeholder.
     */
    public final String getImageForLoading(ArrayList lst) {
        String URL = "";
        if (CommonMethods.isNetworkAvailable(mContext)) {
            for (int i = 0; i < lst.size(); i++) {
                FoodDashboardModel dashboardModel = (FoodDashboardModel) lst.get(i);
                if (dashboardModel.getFoodImages().size() > 0) {
                    URL = dashboardModel.getFoodImages().get(0);
                    break;
                }
            }
        }

        return URL;
    }

    @Override
    public int getItemCount() {
        return lstFoodType.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Looks up the row's views once. The skipped label and the add icon report the holder's
     * current adapter position, which can differ from the position it was bound at after the list
     * changes.
     */
    public class FoodDashboardHolder extends RecyclerView.ViewHolder {
        public GalriDexTextView txtFoodTitle, txtCalories, txtSkipped, txtCount;
        public ImageView ivArrow, imgAddFood, ivLogo;
        public LinearLayout llFoodType, llNutritionList;
        public RecyclerView rvDashboardNutrition;

        public FoodDashboardHolder(@NonNull View itemView) {
            super(itemView);
            txtFoodTitle = itemView.findViewById(R.id.txtFoodTitle);
            txtCalories = itemView.findViewById(R.id.txtCalories);
            txtSkipped = itemView.findViewById(R.id.txtSkipped);
            ivArrow = itemView.findViewById(R.id.ivArrow);
            imgAddFood = itemView.findViewById(R.id.imgAddFood);
            ivLogo = itemView.findViewById(R.id.ivLogo);
            llFoodType = itemView.findViewById(R.id.llFoodType);
            llNutritionList = itemView.findViewById(R.id.llNutritionList);
            txtCount = itemView.findViewById(R.id.txtCount);
            rvDashboardNutrition = itemView.findViewById(R.id.rvDashboardNutrition);
            txtSkipped.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iFoodTypeClickListner.onSkippedClick(getAdapterPosition());
                }
            });
            imgAddFood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iFoodTypeClickListner.onAddClickListner(getAdapterPosition());
                }
            });
        }

    }

}
