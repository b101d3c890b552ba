/*
 * Shows suggestion strings one per row and passes a tapped row's text and position to the
 * ISuggestionAdapterClick listener.
 */
package com.galridex.foodlogrevamp.fatsecretapi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.foodlogrevamp.fatsecretapi.interfaces.ISuggestionAdapterClick;
import com.galridex.widgets.GalriDexTextView;

import java.util.ArrayList;

public class FatSecretSearchSeggestions extends RecyclerView.Adapter<FatSecretSearchSeggestions.SuggestionsHolder> {

    public Context mContext;
    public ArrayList<String> lstSuggestions;

    public ISuggestionAdapterClick iSuggestionAdapterClick;

    /**
     * The list is stored as given, so the caller can replace its contents and notify the adapter
     * to refresh the rows.
     */
    public FatSecretSearchSeggestions(Context mContext, ArrayList<String> lstSuggestions, ISuggestionAdapterClick iSuggestionAdapterClick) {
        this.mContext = mContext;
        this.lstSuggestions = lstSuggestions;
        this.iSuggestionAdapterClick = iSuggestionAdapterClick;

    }

    @Override
    public SuggestionsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_sggestions, parent, false);
        return new SuggestionsHolder(view);
    }

    public class SuggestionsHolder extends RecyclerView.ViewHolder {

        public GalriDexTextView txtSearchSuggestions;
        public LinearLayout llSearchSuggestion;

        public SuggestionsHolder(View itemView) {
            super(itemView);
            txtSearchSuggestions = itemView.findViewById(R.id.txtSearchSuggestions);
            llSearchSuggestion = itemView.findViewById(R.id.llSearchSuggestion);
        }
    }

    @Override
    public void onBindViewHolder(SuggestionsHolder holder, final int position) {
        holder.txtSearchSuggestions.setText(lstSuggestions.get(position));

        // position is captured at bind time, so a tap reads whatever string sits at that index
        // when it happens.
        holder.llSearchSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (iSuggestionAdapterClick != null) {
                    // Any exception from the list lookup or from the listener is caught and
                    // ignored, so a failing tap leaves the screen as it was.
                    try {
                        iSuggestionAdapterClick.onSuggestionClick(lstSuggestions.get(position), position);
                    } catch (Exception e) {

                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return lstSuggestions.size();
    }
}
