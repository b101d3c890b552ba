/*
 * Binds each VitalsModel to a row_vitals row. The row's title comes from titleOf, which maps the
 * model's int type to a string resource. The four text fields fall back to empty text when null,
 * and the status line is hidden when it has no text. A tap reports the row's type to the listener.
 * The adapter keeps the list it was given, so the rows reflect changes only after the caller
 * notifies it.
 */
package com.galridex.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.VitalsModel;

import java.util.ArrayList;

/**
 * The vitals cards of VitalsActivity. A card's type names the vital and whether it holds a
 * reading (see VitalsActivity): a filled card shows value, unit, date and status, an empty one the
 * vital's prompt. A tap hands the type to the listener.
 */
public class VitalsAdapter extends RecyclerView.Adapter<VitalsAdapter.VitalViewHolder> {

    public interface OnVitalClickListener {
        void onVitalClick(int type);
    }

    private final Context context;
    private final ArrayList<VitalsModel> vitals;
    private final OnVitalClickListener listener;

    public VitalsAdapter(Context context, ArrayList<VitalsModel> vitals, OnVitalClickListener listener) {
        this.context = context;
        this.vitals = vitals;
        this.listener = listener;
    }

    @Override
    public VitalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VitalViewHolder(LayoutInflater.from(context).inflate(R.layout.row_vitals, parent, false));
    }

    @Override
    public void onBindViewHolder(VitalViewHolder holder, int position) {
        // Reads through the holder's current adapter position rather than the position argument.
        VitalsModel model = vitals.get(holder.getAdapterPosition());
        int type = model.getType();
        holder.tvTitle.setText(titleOf(type));
        // Null values are written as empty text, not skipped, so a recycled row cannot keep the
        // previous row's value, unit, date or status.
        holder.tvValue.setText(model.getValue() != null ? model.getValue() : "");
        holder.tvUnit.setText(model.getUnit() != null ? model.getUnit() : "");
        holder.tvDate.setText(model.getDate() != null ? model.getDate() : "");
        holder.tvStatus.setText(model.getStatus() != null ? model.getStatus() : "");
        // TextUtils.isEmpty is true for both null and "", so either one hides the status. A status
        // of "Normal" shows the line.
        holder.tvStatus.setVisibility(TextUtils.isEmpty(model.getStatus()) ? View.GONE : View.VISIBLE);
        // The lambda captures the type at bind time, and each rebind replaces the click listener,
        // so a recycled row reports its new card's type.
        holder.itemView.setOnClickListener(v -> listener.onVitalClick(type));
    }

    /**
     * The mapping is by type only. Types 6 and 7 share a title, as do 13 and 14. Types without a
     * case, such as 5, 8, 0 or anything above 16, get the "coming soon" title.
     */
    private int titleOf(int type) {
        switch (type) {
            case 1:
                return R.string.label_track_your_heart_rate;
            case 2:
                return R.string.label_heart_rate;
            case 3:
                return R.string.screens_blood_pressure;
            case 4:
                return R.string.label_add_your_blood_pressure;
            case 6:
            case 7:
                return R.string.label_ecg;
            case 9:
                return R.string.blood_glucose_level_start;
            case 10:
                return R.string.blood_glucose_level;
            case 11:
                return R.string.hba1c_level_title_start;
            case 12:
                return R.string.hba1c_level_title;
            case 13:
            case 14:
                return R.string.label_body_temperature;
            case 15:
                return R.string.label_track_your_spo2;
            case 16:
                return R.string.label_spo2;
            default:
                return R.string.label_coming_soon;
        }
    }

    @Override
    public int getItemCount() {
        // Follows the list size directly; an empty list shows no rows.
        return vitals.size();
    }

    /**
     * Looks up the five text views once per inflated row, so binding never searches the view tree.
     */
    static class VitalViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle, tvValue, tvUnit, tvDate, tvStatus;

        VitalViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvValue = itemView.findViewById(R.id.tvValue);
            tvUnit = itemView.findViewById(R.id.tvUnit);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }
    }
}
