/*
 * Lists EarnCashEvents, showing for each one its activity name, cash points and, when the row
 * layout has that field, the points paid. The oldLayout flag given at construction picks one of
 * two row layouts for every row, and getItemViewType always returns 0, so any recycled holder fits
 * any position. The inflater is created once from the activity passed in.
 */
package com.galridex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.goqiicash.EarnCashEvents;

import java.util.ArrayList;

public class EarnGalriDexCashAdapter extends RecyclerView.Adapter {
    public final ArrayList mViews;
    public final LayoutInflater mInflater;
    /**
     * Fixed for the adapter's lifetime, so all rows use the same layout.
     */
    public final boolean oldLayout;

    public class CashViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvTitle;
        public final TextView tvCash;
        public final ImageView ivIcon;
        public final TextView tvCashPaid;

        public CashViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvCash = itemView.findViewById(R.id.tvCash);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvCashPaid = itemView.findViewById(R.id.tvCashPaid);
        }
    }

    /**
     * Keeps the caller's list object; getItemCount reads its current size.
     */
    public EarnGalriDexCashAdapter(Activity context, ArrayList views, boolean oldLayout) {
        this.mViews = views;
        mInflater = LayoutInflater.from(context);
        this.oldLayout = oldLayout;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = oldLayout ? mInflater.inflate(R.layout.row_how_to_earn_cash_old, parent, false) : mInflater.inflate(R.layout.row_how_to_earn_cash, parent, false);
        return new CashViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Every field is read from the element at the holder's adapter position, which must be an
        // EarnCashEvents.
        int adapterPosition = holder.getAdapterPosition();
        ((CashViewHolder)holder).tvCash.setText(((EarnCashEvents)mViews.get(adapterPosition)).getCashPoints());
        // findViewById returns null when the inflated layout has no tvCashPaid, so this field is
        // checked; the title and cash views are not, so both layouts must contain them.
        if(((CashViewHolder)holder).tvCashPaid!=null) {
            ((CashViewHolder) holder).tvCashPaid.setText(((EarnCashEvents) mViews.get(adapterPosition)).getCashPointsPaid());
        }
        ((CashViewHolder)holder).tvTitle.setText(((EarnCashEvents)mViews.get(adapterPosition)).getActivityName());
    }

    @Override
    public int getItemCount() {
        return mViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type works because oldLayout never changes, so both layouts never appear
        // in the same list.
        return 0;
    }



}
