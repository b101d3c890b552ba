/*
 * Backs a grid of health goals: each cell shows a goal's image and name, with a highlighted
 * background while the goal is selected. Selection lives on the HealthGoalModel items, which
 * updateList changes before redrawing the grid.
 */
package com.galridex.goals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.branoza.GalriDex.R;
import com.galridex.onboarding.model.HealthGoalModel;
import com.galridex.widgets.GalriDexTextView;

import java.util.ArrayList;

public class HealthGoalsAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * Raw list whose elements are cast to HealthGoalModel in getView and updateList, so any other
     * element type fails there with ClassCastException.
     */
    public ArrayList mGoalList;

    public HealthGoalsAdapter(Context context, ArrayList goals) {
        mContext = context;
        mGoalList = goals;
    }

    @Override
    public int getCount() {
        return mGoalList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates only when there is no recycled cell; a reused cell gets every field rebound
        // below, including the background, so nothing from its previous goal remains.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.grid_view_single_item, null);
        }

        CardView gridItemCv = view.findViewById(R.id.grid_item_cv);
        ImageView gridItemIV = (ImageView) view.findViewById(R.id.grid_item_iv);
        GalriDexTextView gridItemTV = (GalriDexTextView) view.findViewById(R.id.grid_item_tv);

        HealthGoalModel healthGoalModel = (HealthGoalModel) mGoalList.get(i);

        gridItemIV.setImageResource(healthGoalModel.getImages());
        gridItemTV.setText(healthGoalModel.getName());

        if (healthGoalModel.isSelected()) {
            gridItemCv.setBackgroundResource(R.drawable.drawable_grid_item_selected);
        } else {
            gridItemCv.setBackgroundResource(R.drawable.drawable_grid_item);
        }


        return view;
    }

    /**
     * Sets the flag on the model at pos and notifies so visible cells redraw with the new
     * background; a pos outside the list throws IndexOutOfBoundsException.
     */
    public void updateList(int pos, boolean isChecked) {

        ((HealthGoalModel) mGoalList.get(pos)).setSelected(isChecked);

        notifyDataSetChanged();
    }
}
