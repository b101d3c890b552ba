/*
 * Shows a list of MaxBupaPolicyDetail entries as name and value pairs. The caller chooses the row
 * layout, and every row is inflated from it.
 */
package com.galridex.healthscore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.maxbupa.MaxBupaPolicyDetail;

import java.util.ArrayList;

public class PolicyDetailsAdapter extends RecyclerView.Adapter {
    public final ArrayList mData;
    public Context mContext;
    /**
     * The layout must contain views with the ids tv_name and tv_value. Otherwise the lookups
     * return null and binding throws NullPointerException.
     */
    public int layoutId;

    public PolicyDetailsAdapter(ArrayList data, Context context, int layoutId) {
        this.mData = data;
        this.mContext = context;
        this.layoutId = layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        viewHolder = new PolicyDetailsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final int itemPosition = holder.getAdapterPosition();

        PolicyDetailsViewHolder policyViewHolder = ((PolicyDetailsViewHolder) holder);
        // Each element of the list must be a MaxBupaPolicyDetail, or this cast throws
        // ClassCastException.
        final MaxBupaPolicyDetail policyItem = (MaxBupaPolicyDetail) mData.get(itemPosition);
        policyViewHolder.tvName.setText(policyItem.getName());
        policyViewHolder.tvValue.setText(policyItem.getValue());
    }


    @Override
    public int getItemCount() {
        // One row per element, with no header or footer.
        return mData.size();
    }


    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    public static class PolicyDetailsViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvName, tvValue;
        public final View rootView;

        /**
         * init the component view caches
         */
        public PolicyDetailsViewHolder(View v) {
            super(v);
            rootView = v.findViewById(R.id.layout_root);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvValue = (TextView) v.findViewById(R.id.tv_value);

        }
    }
}
