package com.galridex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.blood_glucose.BloodGlucoseModel;
import com.galridex.utils.UnitDateTime;

import java.util.List;

/**
 * Lists blood glucose (or HbA1c) readings, one row per BloodGlucoseModel: the level, its unit and
 * when it was logged. A long press on a row hands the reading, the row and its position to the
 * listener, which opens the edit/delete menu.
 */
public class BloodGlucoseStatsAdapter extends RecyclerView.Adapter<BloodGlucoseStatsAdapter.ViewHolder> {

    public final Context mContext;
    public final List<BloodGlucoseModel> list;
    public final AdapterListener listener;

    public BloodGlucoseStatsAdapter(Context context, List<BloodGlucoseModel> list, AdapterListener listener) {
        this.mContext = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_blood_glucose_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BloodGlucoseModel model = list.get(holder.getAdapterPosition());
        // A glucose level is truncated to a whole number, as on the vitals card, HbA1c keeps its
        // decimal; the unit shows only for metric 1 (mg/dl).
        holder.tvLevel.setText(model.getVitalType() == 1 ? String.valueOf((int) model.getLevel()) : String.valueOf(model.getLevel()));
        holder.tvUnit.setText(model.getMetric() == 1 ? "mg/dl" : "");
        holder.tvDateTime.setText(UnitDateTime.getDisplayDateTimeAppointment(mContext, model.getCreatedTime()));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout rlRow;
        public final TextView tvLevel;
        public final TextView tvUnit;
        public final TextView tvDateTime;

        public ViewHolder(View itemView) {
            super(itemView);
            rlRow = itemView.findViewById(R.id.rlRow);
            tvLevel = itemView.findViewById(R.id.tvLevel);
            tvUnit = itemView.findViewById(R.id.tvUnit);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);

            rlRow.setOnLongClickListener(view -> {
                int pos = getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION)
                    listener.onLongClicked(list.get(pos), view, pos);
                return true;
            });
        }
    }

    public interface AdapterListener {
        void onLongClicked(BloodGlucoseModel dto, View anchorView, int pos);
    }
}
