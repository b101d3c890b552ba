/*
 * Shows each entry of results as a tappable text row; a tap hands that row's text back to the
 * LikesCommentsListActivity passed in, through updateComment with false as its second argument.
 * The list is held as given and only read, and its items are cast to CharSequence for display and
 * to String on click, so each must be a String. The context argument is not stored.
 */
package com.galridex.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

import java.util.ArrayList;

public class SmartReaplyAdapter extends RecyclerView.Adapter<SmartReaplyAdapter.FoodType> {

    public final ArrayList results;
    public final LikesCommentsListActivity likesCommentsListActivity;

    public SmartReaplyAdapter(Context context, ArrayList results, LikesCommentsListActivity likesCommentsListActivity) {
        this.results = results;
        this.likesCommentsListActivity = likesCommentsListActivity;
    }


    @NonNull
    @Override
    public SmartReaplyAdapter.FoodType onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.smart_reaply_row, viewGroup, false);
        return new SmartReaplyAdapter.FoodType(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SmartReaplyAdapter.FoodType holder, int position) {
        // The click listener captures this bind-time position, so a tap sends the text the row
        // showed when it was last bound.
        int adapterPosition = holder.getAdapterPosition();
        holder.foodName.setText((CharSequence) results.get(adapterPosition));
        holder.foodNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likesCommentsListActivity.updateComment((String) results.get(adapterPosition), false);

            }
        });

    }


    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * ViewHolder caching the row's clickable layout and its text view.
     */
    public class FoodType extends RecyclerView.ViewHolder {
        public final TextView foodName;
        public final RelativeLayout foodNameLayout;

        public FoodType(View itemView) {
            super(itemView);
            foodNameLayout = itemView.findViewById(R.id.foodNameLayout);
            foodName = itemView.findViewById(R.id.foodName);
        }
    }
}
