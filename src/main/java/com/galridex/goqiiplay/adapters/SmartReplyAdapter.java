/*
 * Shows a list of smart-reply strings, one row_video_smart_reply row per entry. The list and the
 * listener are handed to every view holder when it is created, and each bind only writes that
 * entry's text into the row.
 */
package com.galridex.goqiiplay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.goqiiplay.adapters.viewholders.SmartReplyViewHolder;

import java.util.ArrayList;

public class SmartReplyAdapter extends RecyclerView.Adapter<SmartReplyViewHolder> {
    /**
     * Callback implemented by the screen hosting the smart-reply list.
     */
    public interface Listener {
        /**
         * Called when a smart reply was clicked.
         *
         * @param text The clicked smart reply.
         */
        void onSmartReplyClicked(String text);

    }

    /**
     * Entries are cast to CharSequence when bound, so the list must hold strings or other
     * CharSequence values.
     */
    public final ArrayList results;
    public final Listener listener;

    public SmartReplyAdapter(Context context, ArrayList results, Listener listener) {
        super();
        this.results = results;
        this.listener = listener;
    }

    @Override
    public SmartReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_video_smart_reply, parent, false);

        return new SmartReplyViewHolder(view, results, listener);
    }

    @Override
    public void onBindViewHolder(SmartReplyViewHolder holder, int position) {
        // The row's foodName view is what displays the reply text.
        holder.foodName.setText((CharSequence) results.get(position));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }


}
