/*
 * Holds one smart-reply row showing a text suggestion. A tap on its layout hands the suggestion at
 * the row's adapter position to the listener.
 */
package com.galridex.goqiiplay.adapters.viewholders;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.goqiiplay.adapters.SmartReplyAdapter;

import java.util.ArrayList;

public class SmartReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ArrayList results;
    public final TextView foodName;
    public final SmartReplyAdapter.Listener listener;

    public SmartReplyViewHolder(View view, ArrayList results, SmartReplyAdapter.Listener listener) {
        super(view);

        RelativeLayout foodNameLayout=(RelativeLayout)view.findViewById(R.id.foodNameLayout);
        foodName=(TextView)view.findViewById(R.id.foodName);
        this.results=results;
        this.listener=listener;
        // Only the wrapping layout is clickable. The foodName text view carries no listener of its
        // own.
        foodNameLayout.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        // Each entry in results is cast to String, so the list must hold strings. The position is
        // used as-is to index it.
        String foodNameString=(String)results.get(getAdapterPosition());
        switch (v.getId()){

            case R.id.foodNameLayout:
                listener.onSmartReplyClicked(foodNameString);
                break;
        }
    }
}
