/*
 * Lists subscription plans as selectable rows and keeps at most one row highlighted. The adapter
 * stores the selected position in row_index. A tap on a row saves that row's position, redraws
 * every row so only the matching one gets the selected background and check image, then reports
 * the tap to the Listener so the host can recompute the amount. Each bind also shows or hides the
 * recommended badge, savings and duration texts from the PlansList at that position.
 */
package com.galridex.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.onboarding.model.PlansList;

import java.util.ArrayList;

public class PlanListAdapter extends RecyclerView.Adapter<PlanListAdapter.PlanListHolder> {

    /**
     * Receives every row tap and must be non-null, since the click handler calls it without a
     * check.
     */
    public final Listener mlistener;

    public interface Listener {
        /**
         * Called after a tap with the tapped row's position; this adapter always passes false for
         * isCouponLayout.
         */
        void updateAmount(int position, boolean isCouponLayout);
    }

    /**
     * Raw list whose items are cast to PlansList when bound; a null list shows as zero rows.
     */
    public final ArrayList planListModelArrayList;
    /**
     * Position of the highlighted row. As an int field it starts at 0, so the first row shows as
     * selected before any tap.
     */
    public int row_index;


    public PlanListAdapter(Context context, ArrayList planListModelArrayList, Listener listener) {
        this.planListModelArrayList = planListModelArrayList;
        this.mlistener=listener;
    }

    @Override
    public PlanListHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_list_row, parent, false);
        return new PlanListHolder(view);
    }

    @Override
    public void onBindViewHolder(PlanListHolder holder, int position) {
        // Position captured at bind time. The click handler passes this captured value to the
        // listener, while row_index takes the holder's position at click time.
        final int adapterPosition = holder.getAdapterPosition();
        PlansList planList = (PlansList) planListModelArrayList.get(holder.getAdapterPosition());
        if (planList.getRecommended()) {
            holder.recommendedTextView.setVisibility(View.VISIBLE);
        } else {
            holder.recommendedTextView.setVisibility(View.INVISIBLE);
        }


        holder.planListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row_index = holder.getAdapterPosition();
                // Rebinds all rows so the row selected before loses its highlight; refreshing only
                // the tapped row would leave two rows highlighted.
                notifyDataSetChanged();
                mlistener.updateAmount(adapterPosition, false);
            }
        });

        // Runs on every bind, so recycled holders get the right background each time row_index
        // changes.
        if (row_index == adapterPosition) {
            holder.recommendedImageView.setVisibility(View.VISIBLE);
            holder.planListLayout.setBackgroundResource(R.drawable.payment_list_background);
        } else {
            holder.recommendedImageView.setVisibility(View.INVISIBLE);
            holder.planListLayout.setBackgroundResource(R.drawable.payment_list_deselect_background);
        }

        // An empty savings text hides the label with INVISIBLE rather than GONE, so the row keeps
        // its layout space; the two duration texts below work the same way.
        if(!planList.getSavings().equalsIgnoreCase("")){
            holder.planDiscount.setText(planList.getSavings());
            holder.planDiscount.setVisibility(View.VISIBLE);
        }else{
            holder.planDiscount.setVisibility(View.INVISIBLE);
        }
        if(!planList.getDurationTxt().equalsIgnoreCase("")){
            holder.monthValue.setText(planList.getDurationTxt());
            holder.monthValue.setVisibility(View.VISIBLE);
        }else{
            holder.monthValue.setVisibility(View.INVISIBLE);
        }
        if(!planList.getDurationSubTxt().equalsIgnoreCase("")){
            holder.monthText.setText(planList.getDurationSubTxt());
            holder.monthText.setVisibility(View.VISIBLE);
        }else{
            holder.monthText.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return (null != planListModelArrayList ? planListModelArrayList.size() : 0);
    }


    public class PlanListHolder extends RecyclerView.ViewHolder {
        public final TextView planDiscount, recommendedTextView, monthValue, monthText;
        public final ImageView recommendedImageView;
        public final RelativeLayout planListLayout;

        public PlanListHolder(View view) {
            super(view);
            planDiscount = view.findViewById(R.id.planDiscount);
            recommendedImageView = view.findViewById(R.id.recommendedImageView);
            recommendedTextView = view.findViewById(R.id.recommendedTextView);
            monthValue = view.findViewById(R.id.monthValue);
            monthText = view.findViewById(R.id.monthText);
            planListLayout = view.findViewById(R.id.planListLayout);
        }
    }
}
