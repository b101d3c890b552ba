/*
 * Shows four tappable previews of the same bitmap in a RecyclerView, each item inflated from its
 * own layout, and keeps track of which one is selected. Because the view type equals the position,
 * onCreateViewHolder chooses the layout by position. A tap reports the position to the listener,
 * stores it as selectedPosition and rebinds every item so the highlight moves to the tapped one.
 */
package com.ralrenor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

public class WatermarkImagesAdapter extends RecyclerView.Adapter {

    public Context context;

    public Bitmap bitmap;
    public ItemSelectedListener listener;
    /**
     * Position of the highlighted item; it starts at 0, so the first preview shows as selected
     * before any tap.
     */
    public int selectedPosition = 0;

    public WatermarkImagesAdapter(Context context, Bitmap bitmap, ItemSelectedListener listener) {
        this.bitmap = bitmap;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(final int position) {
        // Returning the position as the view type gives each item its own layout, and only types 0
        // to 3 have one, which matches the fixed count of 4 from getItemCount.
        return position;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_viewpager, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.image_viewpager2, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.image_viewpager3, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.image_viewpager4, parent, false);
                break;
        }


        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Forwards to the typed overload; the cast holds because onCreateViewHolder only creates
        // MyView holders.
        onBindViewHolder((MyView) holder, position);
    }

    public void onBindViewHolder(final MyView holder, final int position) {

        // The selected item gets a fully transparent overlay (alpha 00) and every other item gets
        // a partly opaque white one (alpha 73), so the unselected previews look dimmed.
        if (selectedPosition == position) {
            holder.lay.setBackgroundColor(Color.parseColor("#00ffffff"));
        } else {
            holder.lay.setBackgroundColor(Color.parseColor("#73ffffff"));
        }
        holder.imageView.setImageBitmap(bitmap);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears the new position before selectedPosition changes, and
                // notifyDataSetChanged then rebinds all four items so the previous one is dimmed
                // again.
                listener.onItemSelect(position);
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return 4;
    }

    public class MyView extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RelativeLayout lay;

        public MyView(View itemView) {
            super(itemView);

            // Each of the four item layouts must contain views with these ids, or the fields stay
            // null and binding fails.
            imageView = itemView.findViewById(R.id.imageViewMain);
            lay = itemView.findViewById(R.id.layout_main);
        }
    }
}
