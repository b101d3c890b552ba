/*
 * Lists every PhotoFilter constant, in declaration order, as a cell showing the same image under
 * that filter with the filter's name below. Glide loads the image from mImageUrl into each cell,
 * and the filter is applied as a colour filter on the ImageView rather than to the loaded image. A
 * tap reports the tapped row's filter to the FilterListener.
 */
package com.galridex.stories.adapter;

import android.graphics.ColorMatrixColorFilter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galridex.imageedit.PhotoFilter;
import com.galridex.stories.FilterListener;

/**
 * The filter strip: the photo once per filter with the filter laid over it; a tap selects the
 * filter.
 */
public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.ViewHolder> {

    private final FilterListener mFilterListener;
    private final String mImageUrl;
    /**
     * Fixed at construction; adding a constant to PhotoFilter adds a cell without any change here.
     */
    private final PhotoFilter[] mFilters = PhotoFilter.values();

    public FilterViewAdapter(FilterListener filterListener, String imageUrl) {
        mFilterListener = filterListener;
        mImageUrl = imageUrl;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        int padding = (int) (4 * density);
        item.setPadding(padding, padding, padding, padding);
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Thumbnails are 72 dp square, for example 216 px at density 3.0, inside 4 dp of padding.
        int size = (int) (72 * density);
        item.addView(image, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(parent.getContext());
        name.setGravity(Gravity.CENTER);
        item.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(item, image, name);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PhotoFilter filter = mFilters[position];
        Glide.with(holder.itemView.getContext()).load(mImageUrl).into(holder.imgFilterView);
        // Cleared for NONE because cells are recycled; a view last bound to another filter would
        // otherwise keep that filter's colour.
        if (filter == PhotoFilter.NONE) {
            holder.imgFilterView.clearColorFilter();
        } else {
            holder.imgFilterView.setColorFilter(new ColorMatrixColorFilter(filter.getColorMatrix()));
        }
        // Underscores in the constant name become spaces, so a name made of several words shows
        // them apart.
        holder.txtFilterName.setText(filter.name().replace("_", " "));
        // Reads the holder's current position when the tap happens, so a recycled cell reports the
        // filter it now shows.
        holder.itemView.setOnClickListener(v -> mFilterListener.onFilterSelected(mFilters[holder.getAdapterPosition()]));
    }

    @Override
    public int getItemCount() {
        return mFilters.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgFilterView;
        final TextView txtFilterName;

        ViewHolder(LinearLayout itemView, ImageView image, TextView name) {
            super(itemView);
            imgFilterView = image;
            txtFilterName = name;
        }
    }
}
