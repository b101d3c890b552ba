/*
 * Shows a list of goals in a RecyclerView, one row per Goals.Goal with its description and its
 * start and end dates. Each date string is parsed as yyyy-MM-dd into milliseconds, wrapped in a
 * Date, and formatted for display after a label from string resources. The Context is taken from
 * the parent in onCreateViewHolder and read again in onBindViewHolder, so a row must be created
 * before it is bound; RecyclerView does this in that order.
 */
package com.galridex.goalsHabits.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.goalsHabits.models.Goals;
import com.galridex.utils.DateTimeUtils;
import com.galridex.utils.UnitDateTime;

import java.util.ArrayList;
import java.util.Date;

public class GoalsAdapter extends RecyclerView.Adapter<GoalsAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, not copied. Each element is cast to Goals.Goal when
     * bound, so an element of any other type throws ClassCastException at bind time.
     */
    public final ArrayList mData;
    /**
     * Assigned on each onCreateViewHolder call and used only to look up the two date labels when
     * binding.
     */
    public Context context;

    public GoalsAdapter(ArrayList arrayList) {
        mData = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_goals, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Goals.Goal object = (Goals.Goal) mData.get(position);

        // Both dates must be stored as year-month-day strings matching the pattern passed here.
        long startMillis = DateTimeUtils.dateFormatToMillis(object.getStartDate(), "yyyy-MM-dd");
        long stopMillis = DateTimeUtils.dateFormatToMillis(object.getEndDate(), "yyyy-MM-dd");

        // The parsed milliseconds are wrapped in a Date because UnitDateTime.getDisplayDate takes
        // a Date.
        Date startDate = new Date();
        startDate.setTime(startMillis);

        Date endDate = new Date();
        endDate.setTime(stopMillis);
        holder.tvStartDate.setText(context.getString(R.string.strt_dat) + ": " + UnitDateTime.getDisplayDate(startDate));
        holder.tvEndDate.setText(context.getString(R.string.end_dte) + ": " + UnitDateTime.getDisplayDate(endDate));
        holder.tvTitle.setText(object.getDescription());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvTitle;
        public final TextView tvStartDate;
        public final TextView tvEndDate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvStartDate = itemView.findViewById(R.id.tv_start_date);
            tvEndDate = itemView.findViewById(R.id.tv_end_date);
        }
    }

}
