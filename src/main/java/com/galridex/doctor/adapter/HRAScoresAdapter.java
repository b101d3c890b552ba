/*
 * Binds a list of Hra objects to RecyclerView rows, one row per entry. Each row copies the entry's
 * id, date, score, report link and observation into five text views, which MyViewHolder looks up
 * once.
 */
package com.galridex.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.doctor.model.Hra;

import java.util.List;

public class HRAScoresAdapter extends RecyclerView.Adapter<HRAScoresAdapter.MyViewHolder> {

    public final List list;

    public HRAScoresAdapter(Context context, List list) {
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // With attachToRoot set to false, RecyclerView adds the row itself while the parent still
        // supplies the layout parameters.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_hra_scores, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {

        // Each entry is cast to Hra, so the list must hold only Hra objects.
        Hra hra = (Hra) list.get(i);

        holder.tv_hraId.setText(hra.getHraId());
        holder.tv_date.setText(hra.getDate());
        holder.tv_score.setText(hra.getScore());
        holder.tv_reportLink.setText(hra.getReportLink());
        holder.tv_observation.setText(hra.getObservation());
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so onBindViewHolder is never asked for a row.
        return list != null ? list.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public final AppCompatTextView tv_hraId, tv_date, tv_score, tv_observation, tv_reportLink;

        public MyViewHolder(View itemView) {
            super(itemView);

            // These views are found once, when the holder is created, and are reused on every
            // bind.
            tv_hraId = itemView.findViewById(R.id.tv_hraId);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_score = itemView.findViewById(R.id.tv_score);
            tv_observation = itemView.findViewById(R.id.tv_observation);
            tv_reportLink = itemView.findViewById(R.id.tv_reportLink);
        }
    }
}
