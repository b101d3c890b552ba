/*
 * Shows a list of activity-level options as selectable cards, styling each row from its model's
 * selected flag and reporting taps back by position. The adapter only reads the list and never
 * changes a selection itself. Whoever receives the callback must update the models' flags and
 * refresh the adapter for the highlight to move.
 */
package com.galridex.foodlogrevamp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.foodlogrevamp.models.CalorieBudgetModule;
import com.galridex.widgets.GalriDexTextView;

import java.util.ArrayList;

public class ActiveSelectionAdapter extends RecyclerView.Adapter<ActiveSelectionAdapter.ActiveHolder> {

    /**
     * Raw list whose items are cast to CalorieBudgetModule on every bind, so an element of any
     * other type fails with ClassCastException when its row is shown.
     */
    public ArrayList lstActive;
    public Context context;
    public IActiveSelection iActiveSelection;

    public ActiveSelectionAdapter(ArrayList lstActive, Context context,IActiveSelection iActiveSelection) {
        this.lstActive = lstActive;
        this.context = context;
        this.iActiveSelection = iActiveSelection;
    }

    @Override
    public ActiveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_active_selection,parent,false);
        return new ActiveHolder(view);
    }

    @Override
    public void onBindViewHolder(ActiveHolder holder, int position) {
        // Both branches set the background and the text color, so a recycled holder never keeps
        // the styling of the row it showed before.
        if (((CalorieBudgetModule) lstActive.get(position)).isSelected()) {
            holder.rlActiveLevel.setBackgroundResource(R.drawable.food_card_green_border);
            holder.txtActiveLevel.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        else
        {
            holder.rlActiveLevel.setBackgroundResource(R.drawable.food_radio_not_selected);
            holder.txtActiveLevel.setTextColor(ContextCompat.getColor(context, R.color.food_text_color));
        }
        holder.txtActiveLevel.setText(((CalorieBudgetModule)lstActive.get(position)).getActiveLevel());
    }

    @Override
    public int getItemCount() {
        return lstActive.size();
    }

   /**
    * Implemented by the owner to react to a tap; it receives the tapped holder's adapter position.
    */
   public interface IActiveSelection{
        void onActiveSelection(int position);
    }

    public class ActiveHolder extends RecyclerView.ViewHolder {

        public GalriDexTextView txtActiveLevel;
        public RelativeLayout rlActiveLevel;

        public ActiveHolder(View itemView) {
            super(itemView);
            txtActiveLevel = itemView.findViewById(R.id.txtActiveLevel);
            rlActiveLevel = itemView.findViewById(R.id.rlActiveLevel);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     // The position is read at tap time rather than bind time, so it follows the
                     // row after moves; RecyclerView returns NO_POSITION (-1) while the row is
                     // being removed.
                     iActiveSelection.onActiveSelection(getAdapterPosition());

                }
            });
        }
    }
}
