/*
 * Lists state names from a String array, one row per entry with a radio button, and reports the
 * tapped name to the listener. A tap on the row and a tap on its radio button give the same
 * callback. Binding errors are caught and logged, so a bad row does not throw out of
 * onBindViewHolder.
 */
package com.galridex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

public class StateAdapter extends RecyclerView.Adapter<StateAdapter.ViewHolder> {

    public final String[] list;
    public final StateSelectedListener listener;


    public interface StateSelectedListener {
        void selectedState(String obj);
    }

    public StateAdapter(String[] list, StateSelectedListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.state_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // Captures the position at bind time. The click listeners below keep this value, and
            // each rebind replaces them with listeners for the new position.
            int adapterPosition = holder.getAdapterPosition();
            String state = list[adapterPosition];
            holder.tvState.setText(state);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the array again at click time, so the callback gets whatever name is
                    // stored at the captured index then.
                    listener.selectedState(list[adapterPosition]);
                }
            });
            holder.radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.selectedState(list[adapterPosition]);
                }
            });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    @Override
    public int getItemCount() {
        // A null array shows an empty list instead of failing.
        return (list != null ) ? list.length:0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvState;
        public final RadioButton radio;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvState = itemView.findViewById(R.id.tvState);
            radio = itemView.findViewById(R.id.radio);

        }
    }
}
