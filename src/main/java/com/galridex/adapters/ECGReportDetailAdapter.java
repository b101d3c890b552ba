/*
 * Shows ECGDetailModel entries either as label/value measurement rows or as a disclaimer block,
 * picked per item by getEcgType. getItemViewType returns the model's type, onCreateViewHolder
 * inflates row_ecg_detail for 0 or the disclaimer layout for 1, and onBindViewHolder switches on
 * the same type, so each cast matches the holder that was created. Only types 0 and 1 have a
 * layout; any other type makes onCreateViewHolder return null.
 */
package com.galridex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ecg.models.ECGDetailModel;

import java.util.ArrayList;

public class ECGReportDetailAdapter extends RecyclerView.Adapter<ECGReportDetailAdapter.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports 0.
     */
    public ArrayList list_ecgReport;

    public ECGReportDetailAdapter(ArrayList alECGReport) {
        list_ecgReport = alECGReport;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {


        switch (type) {
            case 0:
                return new ECGViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_ecg_detail, viewGroup, false));
            case 1:
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_ecg_desclaimer, viewGroup, false);
                return new ECGDisclaimerViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        // The element is read through the holder's adapter position and must be an ECGDetailModel.
        final ECGDetailModel ecgReport = (ECGDetailModel) list_ecgReport.get(holder.getAdapterPosition());

            // This switches on the same value getItemViewType returned, which is why the cast in
            // each case matches the holder that was created; any other type binds nothing.
            switch (ecgReport.getEcgType()) {
                case 0:
                    ECGReportDetailAdapter.ECGViewHolder viewHolder = (ECGReportDetailAdapter.ECGViewHolder) holder;
                    // Value and label go through String.valueOf before display in the measurement
                    // row.
                    viewHolder.tvEcgValue.setText(String.valueOf( ecgReport.getEcgValue()));
                    viewHolder.tvLabelEcg.setText(String.valueOf( ecgReport.getEcgLabel()));

                    break;
                case 1:
                    ECGReportDetailAdapter.ECGDisclaimerViewHolder disclaimerViewHolder = (ECGReportDetailAdapter.ECGDisclaimerViewHolder) holder;
                    // The disclaimer row shows the label as its heading and the value as its body
                    // text.
                    disclaimerViewHolder.tvLabelDisclaimer.setText( ecgReport.getEcgLabel());
                    disclaimerViewHolder.tvDisclaimer.setText( ecgReport.getEcgValue());

                    break;
            }



    }

    @Override
    public int getItemCount() {
        return list_ecgReport != null ? list_ecgReport.size() : 0;
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Holds the label and value text views of a measurement row (type 0).
     */
    public class ECGViewHolder extends ECGReportDetailAdapter.ViewHolder {

        public ECGViewHolder(View itemView) {
            super(itemView);
            tvLabelEcg= itemView.findViewById(R.id.tv_label_ecg);
            tvEcgValue=itemView.findViewById(R.id.tv_ecg_value);
        }
        public final TextView tvLabelEcg;
        public final TextView tvEcgValue;
    }
    /**
     * Holds the heading and body text views of a disclaimer row (type 1).
     */
    public class ECGDisclaimerViewHolder extends ECGReportDetailAdapter.ViewHolder {
        public TextView tvLabelDisclaimer;
        public TextView tvDisclaimer;

        public ECGDisclaimerViewHolder(View itemView) {
            super(itemView);
            tvLabelDisclaimer=itemView.findViewById(R.id.tv_label_disclaimer);
            tvDisclaimer=itemView.findViewById(R.id.tv_disclaimer);
        }
    }




    @Override
    public int getItemViewType(int position) {
        // The element's own ecg type decides its layout, so the list can mix measurement and
        // disclaimer rows in any order.
        ECGDetailModel detailModel= (ECGDetailModel) list_ecgReport.get(position);
        return detailModel.getEcgType();
    }

}
