/*
 * Shows health concerns in a RecyclerView with at most one item marked checked, and reports taps
 * to a HealthConcernItemSelectListener. The constructor stores the preselected index before
 * calling init, which copies the items and checks that index. Each bound row carries its position
 * as a view tag, and a tap runs selectItem to move the check before notifying the listener with
 * the position and the tapped item.
 */
package com.galridex.askaspecialist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.askaspecialist.models.HealthConcern;

import java.util.ArrayList;
import java.util.List;

/**
* HealthConcernListAdapter is a recycler view adapter to show list of Health Concerns
*/
public class HealthConcernListAdapter extends RecyclerView.Adapter<HealthConcernListAdapter.ViewHolder> {

    public final HealthConcernItemSelectListener listener;
    /**
     * Index to check at construction; -1 means nothing is preselected.
     */
    public final int selected;
    public LayoutInflater inflater;
    public List items;

    public HealthConcernListAdapter(Context context,List items,HealthConcernItemSelectListener listener, int selected) {
        this.listener = listener;
        this.selected=selected;
        // Must run after selected is assigned, because init reads it to decide which item to
        // check.
        init(context,items);
    }

    public final void init(Context context,List items){
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Copies the references into a new list, so later changes to the caller's list don't
        // change the rows, while setChecked still changes the shared HealthConcern objects.
        this.items=new ArrayList();
        this.items.addAll(items);
        // An index past the end is ignored; for example, selected 5 with 3 items checks nothing.
        if (selected!=-1 && this.items.size()>selected){
            ((HealthConcern) this.items.get(selected)).setChecked(true);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.ask_expert_health_concern_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        int adapterPosition = holder.getAdapterPosition();
        holder.title.setText(((HealthConcern) items.get(adapterPosition)).getName());
        if (((HealthConcern)items.get(adapterPosition)).isChecked()){
            holder.icChecked.setVisibility(View.VISIBLE);
        }else {
            holder.icChecked.setVisibility(View.INVISIBLE);
        }
        // The tag lets the click handler recover which row was tapped without holding on to the
        // holder.
        holder.parentView.setTag(adapterPosition);
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos=(int)view.getTag();
                // The checks are updated before the listener is called, so the listener already
                // sees the new selection state.
                selectItem(pos);
                listener.onItemSelected(pos,(HealthConcern) items.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Enforces single selection by walking the whole list. For example, with four items and
     * position 2, only item 2 ends checked and items 0, 1 and 3 are cleared. notifyDataSetChanged
     * then rebinds every row so each icon matches.
     */
    public final void selectItem(int mPosition){
        for (int i=0;i<items.size();i++){
            if (i==mPosition){
                ((HealthConcern)items.get(i)).setChecked(true);
            }else {
                ((HealthConcern)items.get(i)).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

         public final TextView title;
         public final ImageView icChecked;
         public final View parentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.parentView=itemView;
            title=itemView.findViewById(R.id.title);
            icChecked=itemView.findViewById(R.id.icChecked);
        }
    }
}
