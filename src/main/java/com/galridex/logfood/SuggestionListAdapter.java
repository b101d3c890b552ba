/*
 * Fills a RecyclerView of food-log suggestions. Position 0 is a fixed row with add-picture and
 * take-picture buttons, and each later position shows one RecentLogModel from the data list. The
 * capture buttons report to the Listener passed in, while a tap on a suggestion row goes to the
 * hosting LogNewFoodActivity with its position. Every row inflates the same layout and toggles
 * which of its two sections is visible, so a recycled holder can switch between the capture form
 * and the suggestion form.
 */
package com.galridex.logfood;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.logfood.models.RecentLogModel;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class SuggestionListAdapter extends RecyclerView.Adapter {
    public final Listener mListener;
    /**
     * Raw list whose elements from index 1 on are cast to RecentLogModel. Index 0 is counted by
     * getItemCount but never read, so the list needs a placeholder there for the capture row.
     */
    public final ArrayList mData;
    /**
     * Must be a LogNewFoodActivity, since suggestion clicks cast it to that type.
     */
    public final Context mContext;
    public SuggestionListAdapter(Context context, ArrayList data,Listener listener) {
        this.mContext = context;
        this.mData = data;
        this.mListener=listener;

    }
    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.suggestion_layout, parent, false);
        return new HabitViewHolder(v);
    }
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {
        final int pos = position;
        HabitViewHolder habitViewHolder = (HabitViewHolder) holder;
        if(pos==0){
            habitViewHolder.relativeLayoutSuggestion.setVisibility(View.GONE);
            habitViewHolder.layoutCapture.setVisibility(View.VISIBLE);
            // Clears any suggestion click handler left on a recycled holder, so the capture row
            // itself does nothing when tapped.
            holder.itemView.setOnClickListener(null);
            habitViewHolder.btnAddPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onAddPictureClicked();
                }
            });
            habitViewHolder.takePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onTakePictureClicked();
                }
            });
        }else {
            habitViewHolder.relativeLayoutSuggestion.setVisibility(View.VISIBLE);
            habitViewHolder.layoutCapture.setVisibility(View.GONE);
            RecentLogModel recentLogModel = (RecentLogModel)mData.get(pos);
            // Picks the image in this order: a local file that exists, then a non-empty foodImage
            // value. Otherwise it clears the view, so a recycled holder does not keep an earlier
            // row's picture.
            if(CommonMethods.isFilePresent(recentLogModel.getLocalImage())) {
                ImagesUtils.getImage(mContext.getApplicationContext(), recentLogModel.getLocalImage(), habitViewHolder.suggestionImage);
            }else{
                if(recentLogModel.getFoodImage()!=null&&!recentLogModel.getFoodImage().equalsIgnoreCase("")) {
                    ImagesUtils.getImage(mContext.getApplicationContext(), recentLogModel.getFoodImage(), habitViewHolder.suggestionImage);
                }else{
                    habitViewHolder.suggestionImage.setImageResource(0);
                }
            }
            // Falls back to the meal type when the food text is null or empty.
            if(recentLogModel.getFoodText()==null || recentLogModel.getFoodText().equalsIgnoreCase(""))
                habitViewHolder.suggestionTitle.setText(recentLogModel.getMealType());
            else
                habitViewHolder.suggestionTitle.setText(recentLogModel.getFoodText());
            // The position captured here is the one at bind time, and it is passed unchanged to
            // onSuggestionListClick.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((LogNewFoodActivity)mContext).onSuggestionListClick(pos);
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return mData.size();
    }
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
    public class HabitViewHolder extends RecyclerView.ViewHolder {
        public final TextView suggestionTitle;
        public final ImageView suggestionImage,takePicture,btnAddPicture;
        public final RelativeLayout relativeLayoutSuggestion;
        public final LinearLayout layoutCapture;
        public HabitViewHolder(View view) {
            super(view);
            takePicture = (ImageView) view.findViewById(R.id.takePicture);
            btnAddPicture = (ImageView) view.findViewById(R.id.btnAddPicture);
            suggestionImage = (ImageView) view.findViewById(R.id.suggestionImage);
            suggestionTitle = (TextView) view.findViewById(R.id.suggestionTitle);
            relativeLayoutSuggestion = (RelativeLayout) view.findViewById(R.id.relativeLayoutSuggestion);
            layoutCapture = (LinearLayout) view.findViewById(R.id.layoutCapture);
        }
    }
    /**
     * Callbacks for the two buttons on the capture row at position 0.
     */
    public interface Listener{
        void onAddPictureClicked();
        void onTakePictureClicked();
    }
}
