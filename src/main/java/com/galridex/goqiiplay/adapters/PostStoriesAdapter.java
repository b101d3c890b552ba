/*
 * Shows a list of media path strings as selectable thumbnails and reports taps and delete requests
 * to a PostStoriesListener. Each bind loads the path into the row's image, paints the row green if
 * its position equals selectedPosition and dark otherwise, and wires the row and delete listeners.
 * A row tap or a changeSlectedData call moves selectedPosition and rebinds every row, so only the
 * chosen row stays green.
 */
package com.galridex.goqiiplay.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.utils.ImagesUtils;
import com.yanzhenjie.album.Album;

import java.util.ArrayList;

public class PostStoriesAdapter extends RecyclerView.Adapter<PostStoriesAdapter.ViewHolder> {

    public ArrayList mItems;
    public PostStoriesListener mListener;

    public String from;

    public Activity context;

    /**
     * Index of the highlighted row; as an int field it starts at 0, so the first item is
     * highlighted until a tap or changeSlectedData moves it.
     */
    public int selectedPosition;

    public PostStoriesAdapter(Activity context, ArrayList mItems, PostStoriesListener mListener, String from) {
        this.context = context;
        this.mItems = mItems;
        this.mListener = mListener;
        this.from = from;
    }

    @NonNull
    @Override
    public PostStoriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stories_detail, parent, false);
        return new PostStoriesAdapter.ViewHolder(view, mItems);
    }

    @Override
    public void onBindViewHolder(@NonNull PostStoriesAdapter.ViewHolder holder, final int position) {
        // Items are cast to String, so the list must hold only path or URL strings; a path
        // containing ".mp4" anywhere goes to the Album library's loader, and every other path goes
        // to ImagesUtils.
        String picsImage = (String) mItems.get(holder.getAdapterPosition());
        if (picsImage.contains(".mp4")) {

            Album.getAlbumConfig().getAlbumLoader().load(holder.displayImage, picsImage);
        } else
            ImagesUtils.getImage(context.getApplicationContext(), picsImage, holder.displayImage);


        if (holder.getAdapterPosition() == selectedPosition)
            holder.displayImage.setBackgroundResource(R.drawable.bg_profile_green_rect);
        else
            holder.displayImage.setBackgroundResource(R.drawable.bg_profile_dark_rect);

        holder.myView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, because the position captured at bind can be out
                // of date after items move. Example: with items [a.jpg, b.mp4, c.jpg], tapping the
                // third row sets selectedPosition to 2 and sends (2, "c.jpg") to the listener; the
                // full rebind then turns that row green and the other two dark.
                selectedPosition = holder.getAdapterPosition();
                mListener.setSelectedImage(selectedPosition, (String) mItems.get(holder.getAdapterPosition()));
                notifyDataSetChanged();
            }
        });

        if ("momentPost".equalsIgnoreCase(from) || "momentPostPro".equalsIgnoreCase(from)) {
            // INVISIBLE rather than GONE keeps the delete icon's space, so the row layout is the
            // same whether or not deleting is offered.
            holder.delete.setVisibility(View.INVISIBLE);
        } else {
            holder.delete.setVisibility(View.VISIBLE);
        }

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection falls back to the first row. The adapter does not refresh itself here,
                // so the redraw depends on what the listener does after it removes the item.
                selectedPosition = 0;
                mListener.removeSelectedImage(holder.getAdapterPosition(), "");
            }
        });


    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void changeSlectedData(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View myView;
        public ImageView delete;
        public ImageView displayImage;

        public ViewHolder(@NonNull View itemView, ArrayList mItems) {
            super(itemView);
            myView = itemView;
            delete = (ImageView) myView.findViewById(R.id.delete);
            displayImage = (ImageView) myView.findViewById(R.id.displayImage);

            // onCreateViewHolder passes the adapter's own list, so this assignment leaves mItems
            // pointing at the same list.
            PostStoriesAdapter.this.mItems = mItems;
        }
    }

    public interface PostStoriesListener {
        void setSelectedImage(int selectedPosition, String content_id);

        void removeSelectedImage(int selectedPosition, String content_id);
    }

}
