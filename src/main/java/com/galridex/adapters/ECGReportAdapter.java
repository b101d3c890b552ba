/*
 * Lists ECG reports, each row showing a thumbnail, a status coloured by result, a heart rate and a
 * time; tapping a row opens the detail screen. There is a single row type: onCreateViewHolder
 * always creates an ECGViewHolder, which onBindViewHolder casts to. The click handler casts the
 * adapter's context to ECGReportActivity and starts ECGDetailActivity for a result with request
 * code 1001, so the adapter must be built with that activity as context.
 */
package com.galridex.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ecg.ECGDetailActivity;
import com.galridex.ecg.ECGReportActivity;
import com.galridex.ecg.models.ECGReport;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;

import java.util.ArrayList;

public class ECGReportAdapter extends RecyclerView.Adapter<ECGReportAdapter.ViewHolder> {

    /**
     * A null list is allowed; getItemCount then reports 0 rows.
     */
    public final ArrayList list_ecgReport;
    public final Context mContext;

    public ECGReportAdapter(Context mContext, ArrayList alECGReport) {

        list_ecgReport = alECGReport;
        this.mContext = mContext;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ecg_row_item, viewGroup, false);
        return new ECGViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        // The element is read through the holder's adapter position, not pos, and must be an
        // ECGReport.
        final ECGReport ecgReport = (ECGReport) list_ecgReport.get(holder.getAdapterPosition());
        ECGViewHolder viewHolder = (ECGViewHolder) holder;
        // A null thumbnail is passed on as null instead of calling replace on it. Otherwise one
        // host name in the URL is swapped for another by a plain substring replace before loading,
        // with ecg_graph_thumb as the placeholder.
        ImagesUtils.getImageWithPlaceHolder(mContext.getApplicationContext(), ecgReport.getThumbnail() == null ? null : ecgReport.getThumbnail().replace("ecg.vendor.example", "ecg.vendor-staging.example"), viewHolder.ivEcg, R.drawable.ecg_graph_thumb);
        viewHolder.tvEcgRange.setText(ecgReport.getEcgStatus());
        // Only the status "Abnormal ECG" (ignoring case) turns red; every other status uses the
        // parrot colour.
        if (ecgReport.getEcgStatus().equalsIgnoreCase("Abnormal ECG"))
            viewHolder.tvEcgRange.setTextColor(Color.RED);
        else
            viewHolder.tvEcgRange.setTextColor(mContext.getResources().getColor(R.color.parrot));
        // A rate of 0 counts as no reading and hides the field, while 72 shows as "72". Setting
        // VISIBLE again is needed because a recycled row may have been hidden.
        if(ecgReport.getVentricularRate()!=0) {
            viewHolder.tvHrValue.setText(String.valueOf(ecgReport.getVentricularRate()));
            viewHolder.tvHrValue.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tvHrValue.setVisibility(View.GONE);
        }
        viewHolder.tvTime.setText(UnitDateTime.getDisplayDateTimeForFeedCreatedTime(mContext,ecgReport.getLogDateTime()));
        holder.itemView.setOnClickListener(v -> {
            Intent ecgDetailIntent = new Intent(mContext, ECGDetailActivity.class);
            // The report captured for this row is passed as an extra, which requires ECGReport to
            // be Parcelable or Serializable for putExtra to accept it.
            ecgDetailIntent.putExtra("ECGData", ecgReport);
            ((ECGReportActivity)mContext).startActivityForResult(ecgDetailIntent, 1001);
        });

    }

    @Override
    public int getItemCount() {
        return list_ecgReport != null ? list_ecgReport.size() : 0;
    }

    /**
     * Abstract base that holder types extend; this adapter only ever creates ECGViewHolder.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    public class ECGViewHolder extends ViewHolder {

        public final TextView tvTime;
        public final ImageView ivEcg;
        public final TextView tvHrValue;
        public final TextView tvEcgRange;

        public ECGViewHolder(View itemView) {
            super(itemView);
            tvTime=itemView.findViewById(R.id.tv_time);
            ivEcg=itemView.findViewById(R.id.iv_ecg);
            tvHrValue=itemView.findViewById(R.id.tv_hr_value);
            tvEcgRange=itemView.findViewById(R.id.tv_ecg_range);
        }
    }


}
