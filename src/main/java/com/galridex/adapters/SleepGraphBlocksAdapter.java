/*
 * Shows sleep vital charts, one per row, each as a title above a HIChartView loaded with the
 * model's chart options. Callers add charts through setList. It skips a chart whose graph type is
 * already present (ignoring case) and adds nothing once three rows exist. Every bind sets the
 * options and then reloads the chart view.
 */
package com.galridex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.SleepVitalGraphModel;
import com.highsoft.highcharts.core.HIChartView;

import java.util.ArrayList;

public class SleepGraphBlocksAdapter extends RecyclerView.Adapter<SleepGraphBlocksAdapter.ViewHolder> {

    public final ArrayList list;

    public SleepGraphBlocksAdapter(ArrayList list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sleep_vital_graph, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
           // A null entry leaves the row showing whatever the recycled holder last displayed.
           SleepVitalGraphModel sleepVitalGraphModel = (SleepVitalGraphModel) list.get(position);
           if(sleepVitalGraphModel != null) {
               holder.tvTitle.setText(sleepVitalGraphModel.getGraphType());
               // Calls reload right after setOptions on every bind, so a recycled chart view is
               // rebuilt for this row's options.
               holder.vitalsGraph.setOptions(sleepVitalGraphModel.getHiOptions());
               holder.vitalsGraph.reload();
               CommonMethods.printLog("e","Graph Loaded","Graph Loaded");
           }
    }

    @Override
    public int getItemCount() {
        return (list != null) ? list.size(): 0;
    }


    public void setList(SleepVitalGraphModel obj) {
         // With three charts already held, the call does nothing, not even a refresh. Below that
         // limit, a duplicate is skipped but the list is still refreshed.
         if(list.size() < 3) {
             if(!checkAlreadyPresent(obj)) {
                 list.add(obj);
             }
             notifyDataSetChanged();
         }
    }

    /**
     * Linear scan comparing graph types with equalsIgnoreCase, so "Heart Rate" and "heart rate"
     * count as the same chart. Every entry must have a non-null graph type.
     */
    public final boolean checkAlreadyPresent(SleepVitalGraphModel obj) {
        boolean bool = false;
        for (int i = 0; i < list.size(); i++) {
            if(((SleepVitalGraphModel)list.get(i)).getGraphType().equalsIgnoreCase(obj.getGraphType()))  {
                bool = true;
                break;
            }
        }
        return bool;

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final HIChartView vitalsGraph;
        public final TextView tvTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            vitalsGraph = itemView.findViewById(R.id.vitalsGraph);
            tvTitle = itemView.findViewById(R.id.tvGraphTitle);
        }


    }
}
