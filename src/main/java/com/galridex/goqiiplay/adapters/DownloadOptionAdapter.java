/*
 * Lists download quality options, each as a radio button labelled with its name next to a size
 * label, and keeps a single choice across the list. A tap stores the row's position in
 * lastSelectedPosition, rebinds every row so only that row stays checked, then passes the chosen
 * entry's video URL and name to the listener. Items in the raw list are cast to DownloadVideoModel
 * whenever they are read.
 */
package com.galridex.goqiiplay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.genericcomponents.DownloadVideoModel;
import com.galridex.widgets.GalriDexTextView;

import java.util.List;

public class DownloadOptionAdapter extends RecyclerView.Adapter<DownloadOptionAdapter.ViewHolder> {

    public DownloadSelectionListener listener;
    public List downloadsizesList;
    public Context context;
    /**
     * -1 matches no row, so nothing is checked until the first tap.
     */
    public int lastSelectedPosition = -1;

    public DownloadOptionAdapter(List downloadsizesList, Context context, DownloadSelectionListener listener) {
        this.downloadsizesList = downloadsizesList;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_with_radio_button, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.txt_size.setText(((DownloadVideoModel)downloadsizesList.get(position)).getVideoSize());
        holder.rb_sizes.setText(((DownloadVideoModel)downloadsizesList.get(position)).getName());
        // The checked state is set on every bind because rows are recycled; a reused holder would
        // otherwise keep its previous row's state.
        holder.rb_sizes.setChecked(lastSelectedPosition==position);

    }


    @Override
    public int getItemCount() {
        return downloadsizesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public GalriDexTextView txt_size;
        public RadioButton rb_sizes;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_size = itemView.findViewById(R.id.txt_size);
            rb_sizes = itemView.findViewById(R.id.rb_sizes);

            rb_sizes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it follows the row's current place in the adapter.
                    lastSelectedPosition = getAdapterPosition();
                    // A full rebind is what unchecks the previously selected row.
                    notifyDataSetChanged();
                    listener.onItemSelectedCreated(((DownloadVideoModel)downloadsizesList.get(lastSelectedPosition)).getVideoUrl(),
                            ((DownloadVideoModel)downloadsizesList.get(lastSelectedPosition)).getName());
                }
            });
        }
    }

    public interface DownloadSelectionListener {

        void onItemSelectedCreated(String url, String qualityName);
    }
}
