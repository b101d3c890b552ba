/*
 * Shows a list of image URLs in a grid of rows and highlights one selected row with a green
 * background while every other row gets a dark one. Tapping a row records its position as
 * selected, reports the position and URL through GPSImagesListener, then redraws all rows so only
 * one stays highlighted. The delete icon's handler resets the selection to 0 and reports the
 * removal. The adapter and each ViewHolder point at the same item list, and changeSlectedData lets
 * outside code move the highlight.
 */
package com.ralrenor.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class GPSImagesAdapter extends RecyclerView.Adapter<GPSImagesAdapter.ViewHolder> {

    public Activity context;
    /**
     * Starts at 0, so the first row is highlighted until a tap or changeSlectedData picks another.
     */
    public int selectedPosition;
    public ArrayList mItems;
    public GPSImagesListener mListener;

    public interface GPSImagesListener {
        void setSelectedImage(int position, String image);
        void removeSelectedImage(int position, String image);
    }

    public GPSImagesAdapter(Activity context, ArrayList<String> items, GPSImagesListener listener) {
        this.context = context;
        mItems = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int parentPosition) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stories_detail, parent, false);
        return new ViewHolder(view,mItems);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The URL is read at the holder's current adapter position, and that same position is
        // compared with selectedPosition below.
        String url = (String) mItems.get(holder.getAdapterPosition());
        ImagesUtils.getImage(context.getApplicationContext(),url,holder.displayImage);

        if(holder.getAdapterPosition() == selectedPosition){
            holder.displayImage.setBackgroundResource(R.drawable.bg_profile_green_rect);
        }else{
            holder.displayImage.setBackgroundResource(R.drawable.bg_profile_dark_rect);
        }

        holder.myView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = holder.getAdapterPosition();
                mListener.setSelectedImage(selectedPosition,(String) mItems.get(holder.getAdapterPosition()));
                // A full rebind is needed so the row that was highlighted before gets its dark
                // background back.
                notifyDataSetChanged();
            }
        });

        holder.delete.setVisibility(View.INVISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the highlight to the first row and sends an empty string in place of the
                // URL; this handler does not refresh the list itself.
                selectedPosition = 0;
                mListener.removeSelectedImage(holder.getAdapterPosition(),"");
            }
        });


    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Moves the highlight from outside the adapter, for example position 2, and rebinds every row
     * so rows 0, 1 and 3 switch to the dark background.
     */
    public void changeSlectedData(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View myView;
        public ImageView displayImage,delete;

        public ViewHolder(View aContentView,ArrayList data) {
            super(aContentView);
            myView = aContentView;
            delete = (ImageView)myView.findViewById(R.id.delete);
            displayImage = (ImageView)myView.findViewById(R.id.displayImage);
            // Assigns to the outer adapter's mItems; onCreateViewHolder passes mItems itself, so
            // the reference stays the same.
            mItems = data;
        }
    }
}
