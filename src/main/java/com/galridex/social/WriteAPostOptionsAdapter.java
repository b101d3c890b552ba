/*
 * Shows post options as square tiles, each with an image and a label and each one third of the
 * screen width. The root view of each tile carries its WriteAPostOptionModel as a tag, and a tap
 * passes that model and the tile's position to the listener given at construction. A failure while
 * binding is only logged.
 */
package com.galridex.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.social.models.WriteAPostOptionModel;

import java.util.ArrayList;

public class WriteAPostOptionsAdapter extends RecyclerView.Adapter<WriteAPostOptionsAdapter.ViewHolder> {

    public final String TAG = getClass().getSimpleName();
    /**
     * Elements are cast to WriteAPostOptionModel during binding, so elements of any other type
     * fail at that point and are only logged.
     */
    public final ArrayList list;
    public final OptionsClickListener listener;
    /**
     * Tile size in pixels: one third of the screen width, with height equal to width, so a
     * 1080-pixel display gives 360 by 360 tiles.
     */
    public final int width, height;

    // The constructor
    public WriteAPostOptionsAdapter(Context context, ArrayList list, OptionsClickListener listener) {
        this.list = list;
        this.listener = listener;
        width = context.getResources().getDisplayMetrics().widthPixels / 3;
        height = width;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mobileView = LayoutInflater.from(parent.getContext()).inflate(R.layout.write_a_post_row, parent, false);
        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(mobileView, width, height);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // The position reported on a click is the holder's adapter position at bind time, not
            // the parameter value.
            position = holder.getAdapterPosition();
            final WriteAPostOptionModel model = (WriteAPostOptionModel) list.get(position);
            // The drawable is a resource id, which is set directly as the image.
            int drawable = model.getDrawable();
            String text = model.getText();
            holder.ivImage.setImageResource(drawable);
            holder.tvText.setText(text);
            // The tag lets the click handler read back the model that is currently bound to this
            // recycled view.
            holder.llMain.setTag(model);
            final int finalPosition = position;
            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WriteAPostOptionModel model = (WriteAPostOptionModel) v.getTag();
                    listener.onOptionClick(model, finalPosition);
                }
            });

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View llMain;
        public final ImageView ivImage;
        public final TextView tvText;

        public ViewHolder(View itemView, int width, int height) {
            super(itemView);
            llMain = itemView.findViewById(R.id.llMain);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvText = itemView.findViewById(R.id.tvText);

            // Overrides the tile's layout size with the square passed in, and requestLayout makes
            // the new size take effect.
            llMain.getLayoutParams().height = height;
            llMain.getLayoutParams().width = width;
            llMain.requestLayout();

        }
    }

    /**
     * Receives the tapped option's model and its bound position.
     */
    public interface OptionsClickListener {
        void onOptionClick(WriteAPostOptionModel model, int position);
    }

}
