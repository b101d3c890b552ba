/*
 * Shows a list of activity types as checkboxes and stores each tick on the item object itself, so
 * the selection lives in the model list rather than in the views. The constructor clears every
 * item's flag before copying the items into its own list. getSelectedList later reads those flags
 * back and returns the ticked items in list order.
 */
package com.galridex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.goqiigo.ActivityType;

import java.util.ArrayList;

public class GoActivityAdapter extends RecyclerView.Adapter {
    public ArrayList values = new ArrayList();

    /**
     * Unchecks each passed item before adding it, so the list starts with nothing selected. addAll
     * copies references, so the reset also shows on the same objects in the caller's list.
     */
    public GoActivityAdapter(ArrayList values) {
        for (ActivityType item : (ArrayList<ActivityType>) values) {
            item.setSelected(false);
        }
        this.values.addAll(values);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public CheckBox cbSelection;

        public ItemViewHolder(View v) {
            super(v);
            cbSelection = v.findViewById(R.id.cb_selection);
        }
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_go, parent, false);
        return new ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The position is stored as the checkbox tag. The listener outlives this bind, so it finds
        // its item by the tag it reads at click time.
        final int pos =holder.getAdapterPosition();
        final ActivityType gftModel = (ActivityType) values.get(position);
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.cbSelection.setTag(pos);
        viewHolder.cbSelection.setText(String.format("  %s",gftModel.getActivityText()));
        // The listener is removed before setChecked so that restoring the stored state does not
        // fire a listener that writes back into the model.
        viewHolder.cbSelection.setOnCheckedChangeListener(null);
        viewHolder.cbSelection.setChecked(gftModel.isSelected());
        viewHolder.cbSelection.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int position1 = (int) viewHolder.cbSelection.getTag();

            ActivityType model = (ActivityType) values.get(position1);
            model.setSelected(isChecked);

        });

    }

    /**
     * Walks values in order and collects every item whose flag is set. When nothing is ticked it
     * returns an empty list.
     */
    public ArrayList getSelectedList(){
          ArrayList list = new ArrayList();
          for(int i=0;i<values.size();i++){
              if(((ActivityType)values.get(i)).isSelected()){
                  list.add((ActivityType)values.get(i));
              }
          }
          return list;
    }
}
