/*
 * Draws one small circular progress item per ScoreDataWidget. Each item shows the widget's text,
 * uses its fill color, and shows the earned points as a rounded percentage of the total. The bar
 * is always scaled to 100, so progress is measured in percent rather than in raw points.
 */
package com.galridex.healthscore.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.maxbupa.ScoreDataWidget;
import com.galridex.widgets.CircularProgressBarWithPercent;

import java.util.ArrayList;

public class SmallMonthProgressAdapter extends RecyclerView.Adapter {

    /**
     * Each element must be a ScoreDataWidget, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    public final ArrayList mData;
    public final Context mContext;

    public SmallMonthProgressAdapter(ArrayList data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.galridex_health_score_monthly_performance_progress, parent, false);
        viewHolder = new SmallMonthProgressAdapter.PolicyDetailsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final int itemPosition = holder.getAdapterPosition();

        SmallMonthProgressAdapter.PolicyDetailsViewHolder policyViewHolder = ((SmallMonthProgressAdapter.PolicyDetailsViewHolder) holder);
        final ScoreDataWidget widget = (ScoreDataWidget) mData.get(itemPosition);
        policyViewHolder.txtMonth.setText(widget.getText());
        // Color.parseColor accepts forms such as "#RRGGBB" or a known color name, and throws
        // IllegalArgumentException for anything else.
        policyViewHolder.pbSmallProgress.setColor(Color.parseColor(widget.getFillColor()),mContext);
        final float maxVal = Float.parseFloat(widget.getPointsTotal());
        final float currentProgress = Float.parseFloat(widget.getPointsEarn());


        // For example, 45 earned of 60 gives 75.0. With a total of 0, float division gives
        // Infinity, or NaN when 0 points were earned, instead of throwing.
        final float result = currentProgress/maxVal*100;



        // Rounded to the nearest whole number, e.g. 66.67 shows "67". Math.round maps NaN to 0 and
        // Infinity to Integer.MAX_VALUE.
        policyViewHolder.txtSmallPointsEarned.setText(""+Math.round(result));

        // The maximum is fixed at 100 because result is already a percentage.
        policyViewHolder.pbSmallProgress.setMax(100);
        policyViewHolder.pbSmallProgress.setProgress(result);



    }


    @Override
    public int getItemCount() {
        // One progress item per widget in the list.
        return mData.size();
    }


    public static class PolicyDetailsViewHolder extends RecyclerView.ViewHolder {

        public final TextView txtMonth, txtSmallPointsEarned;
        public final CircularProgressBarWithPercent pbSmallProgress;
        public final View rootView;

        /**
         * init the component view caches
         */
        public PolicyDetailsViewHolder(View v) {
            super(v);
            rootView = v.findViewById(R.id.layout_root);
            pbSmallProgress = (CircularProgressBarWithPercent) v.findViewById(R.id.pbSmallProgress);
            txtSmallPointsEarned = (TextView) v.findViewById(R.id.txtSmallPointsEarned);
            txtMonth = (TextView) v.findViewById(R.id.txtMonth);

        }
    }
}
