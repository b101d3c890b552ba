package com.galridex.adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.doctor.AppointmentSlot;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Shows the time slots of one AppointmentSlot entry, the one at index in list.
 */
public class TimeSloatRecyclerViewAdapter extends RecyclerView.Adapter<TimeSloatRecyclerViewAdapter.MyView> {
    // List of AppointmentSlot entries
    public List list;
    /**
     * Both getItemCount and onBindViewHolder read the entry at this index, so list must have an
     * entry here or both throw.
     */
    public int index = 0;
    public Click listener;
    /**
     * Starts at 0, so the first slot is highlighted before any tap.
     */
    public int selectedSlotPosition =0;
    public TimeSloatRecyclerViewAdapter(List list, Click listener) {
        this.list = list;
        this.listener = listener;
    }

    @NotNull
    @Override
    public MyView onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflating the horizontal_item layout into a View object
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_item, parent, false);

        // pass the view to View Holder
        return new MyView(view);
    }

    // Binds each slot of the selected day to a View
    @Override
    public void onBindViewHolder(@NotNull MyView holder, @SuppressLint("RecyclerView") final int position) {
        // set the slot text and the card background colour
            GradientDrawable gd = new GradientDrawable();
            // GradientDrawable takes the radius in pixels, not dp.
            gd.setCornerRadius(8);
            // The selected slot gets a green background with white text, and all others get white
            // with black text. Both branches set both colours so recycled views are reset.
            if (position == selectedSlotPosition) {
                gd.setColor(Color.parseColor("#27b63c")); // Changes this drawbale to use a single color instead of a gradient
                holder.textView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                gd.setColor(Color.parseColor("#ffffff")); // Changes this drawbale to use a single color instead of a gradient
                holder.textView.setTextColor(Color.parseColor("#000000"));
            }
            holder.cardView.setBackground(gd);
            holder.textView.setText(((AppointmentSlot) this.list.get(index)).getSlots().get(position));

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time. The full refresh rebinds
                    // every slot, which clears the previous highlight.
                    selectedSlotPosition = position;
                    listener.onclick(selectedSlotPosition);
                    notifyDataSetChanged();
                }
            });

    }

    // Return the number of slots of the entry at index
    @Override
    public int getItemCount() {
        // The row count is the number of slots in the entry at index, not the size of list.
        return ((AppointmentSlot) this.list.get(this.index)).getSlots().size();
    }

    /**
     * Receives the slot's position within the selected entry's slot list.
     */
    public interface Click {
        void onclick(int position);
    }

    // The class below defines the Views of one slot item
    public class MyView extends RecyclerView.ViewHolder {

        public TextView textView;
        public CardView cardView;

        public MyView(View view) {

            super(view);

            // initialise views with id
            this.textView = (TextView) view.findViewById(R.id.textview1);
            this.cardView = (CardView) view.findViewById(R.id.cardview);
        }
    }
}
