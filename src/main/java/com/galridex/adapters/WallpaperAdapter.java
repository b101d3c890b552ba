/*
 * Shows one row per entry of a name-to-drawable map, each with the drawable on a black background
 * and the name as its label, and reports a tap to FontListner.itemClick as 0 for the first entry
 * or the entry's drawable resource id otherwise.
 */
package com.galridex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.interfaces.FontListner;

import java.util.LinkedHashMap;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {

    public final String[] fontImages;
    public LayoutInflater layoutInflater;
    public final LinkedHashMap mImageData;
    public final FontListner fontListner;
    public Context context;

    public WallpaperAdapter(LinkedHashMap hashMap, Context context, FontListner fontListner) {
        this.mImageData = hashMap;
        // Keys are copied once, in the LinkedHashMap's insertion order, so a row position indexes
        // both this array and the map's iteration order.
        this.fontImages = (String[]) mImageData.keySet().toArray(new String[hashMap.size()]);
        this.context = context;
        this.fontListner = fontListner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created from the first parent seen and reused for every later row.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.lay_item_wallpaper_item_v2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Map values must be Integer resource ids; the cast unboxes, so a null value throws
        // NullPointerException.
        int imageResource = (int) mImageData.get(fontImages[position]);

        holder.imvWallpaper.setImageResource(imageResource);
        holder.imvWallpaper.setBackgroundColor(context.getResources().getColor(R.color.black));
        holder.tvWallpaperName.setText(fontImages[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position 0 reports 0 whatever drawable its entry holds; every other position
                // reports the resource id just loaded into the view.
                if (position==0){
                    fontListner.itemClick(0);

                }else {
                    fontListner.itemClick(imageResource);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mImageData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imvWallpaper;
        public TextView tvWallpaperName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imvWallpaper = itemView.findViewById(R.id.imvWallpaper);
            tvWallpaperName = itemView.findViewById(R.id.tvWallpaperName);

        }

    }
}
