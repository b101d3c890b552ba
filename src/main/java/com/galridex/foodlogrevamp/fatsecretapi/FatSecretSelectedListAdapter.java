/*
 * Lists the chosen foods as titles, each with a close control; a close tap hands the item and its
 * current adapter position to ISelectedListAdapter, which decides what to remove. The title is the
 * food name with the brand removed, followed by the brand in parentheses.
 */
package com.galridex.foodlogrevamp.fatsecretapi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.foodlogrevamp.FoodUtils;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2FoodItem;
import com.galridex.widgets.GalriDexTextView;

import java.util.ArrayList;

public class FatSecretSelectedListAdapter extends RecyclerView.Adapter<FatSecretSelectedListAdapter.SelectedViewHolder> {
    /**
     * All fields are public and are read by the holder's click listener at tap time.
     */
    public Context mContext;
    public ArrayList<SearchV2FoodItem> lstFoodItem;
    public ISelectedListAdapter iSelectedListAdapter;

    public FatSecretSelectedListAdapter(Context mContext, ArrayList<SearchV2FoodItem> lstFoodItem, ISelectedListAdapter iSelectedListAdapter) {
        this.mContext = mContext;
        this.lstFoodItem = lstFoodItem;
        this.iSelectedListAdapter = iSelectedListAdapter;
    }

    @Override
    public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_selected_item, parent, false);
        return new SelectedViewHolder(view);
    }

    /**
     * The close listener is set once per holder and reads getAdapterPosition on each tap, so it
     * follows the row after it is rebound or moved.
     */
    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        public GalriDexTextView txtFoodTitle;
        public ImageView imgClose;
        public RelativeLayout rlClose;

        public SelectedViewHolder(View itemView) {
            super(itemView);
            txtFoodTitle = itemView.findViewById(R.id.txtFoodTitle);
            imgClose = itemView.findViewById(R.id.imgClose);
            rlClose = itemView.findViewById(R.id.rlClose);

            rlClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, taps on the close area do nothing.
                    if (iSelectedListAdapter != null) {
                        iSelectedListAdapter.onCloseSelect(lstFoodItem.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(SelectedViewHolder holder, int position) {
        String strBrand = "";
        // getBrandName() must be non-null here, since isEmpty is called on it directly; an empty
        // brand leaves strBrand empty.
        if (lstFoodItem.get(position) != null && !lstFoodItem.get(position).getBrandName().isEmpty())
            strBrand = " (" + lstFoodItem.get(position).getBrandName() + ")";
        /*Remove Brandname From Name*/
        String removeBrand = FoodUtils.removeBrandNameFromString(strBrand,lstFoodItem.get(position).getFoodName().trim());
        // strBrand is appended after the name with the brand removed, so a branded item reads as
        // the name followed by the brand in parentheses.
        holder.txtFoodTitle.setText(removeBrand + strBrand);
    }

    @Override
    public int getItemCount() {
        return lstFoodItem.size();
    }

    /*Interface */
    public interface ISelectedListAdapter {
        /**
         * Receives the tapped item and its adapter position; the adapter removes nothing itself.
         */
        void onCloseSelect(SearchV2FoodItem searchV2FoodItem, int pos);
    }
}
