/*
 * Supplies a RecyclerView with a fixed list of three rows, each a title with a description. It
 * inflates the row layout and hands each pair to ReportDescriptionsViewHolder.bind.
 */
package com.galridex.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

import java.util.Arrays;
import java.util.List;

public class ReportDescriptionsAdapter extends RecyclerView.Adapter<ReportDescriptionsViewHolder> {

    /**
     * Parallel to descriptions: row i shows title i with description i, so both lists must keep
     * the same length and order.
     */
    public List title = Arrays.asList("Block Alex's profile",
            "Unfollow Alex",
            "Unfriend Alex");

    public List descriptions = Arrays.asList("You won't be able to see or contact each other",
            "Stop seeing posts but stay friends.",
            "You'll no longer be friends on GalriDex");

    @Override
    public ReportDescriptionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.fragment_report_descriptions_row, parent, false);
        return new ReportDescriptionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportDescriptionsViewHolder holder, int position) {
        holder.bind((String) title.get(position), (String) descriptions.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count comes from title alone; if descriptions were shorter, onBindViewHolder
        // would throw for the missing rows.
        return title.size();
    }

}
