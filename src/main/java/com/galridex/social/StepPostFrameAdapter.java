/*
 * Shows post theme options in a RecyclerView as tiles, each one third of the screen width. Each
 * tile shows a camera icon on a blue rounded background for camera items, or a plain image
 * otherwise, plus a marker when selected. Taps are passed to OptionsClickListener with the model
 * and its adapter position; the adapter itself never changes selection.
 */
package com.galridex.social;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.user_post.PostStepThemeResponse.PostStepThemeData;

import java.util.List;

public class StepPostFrameAdapter extends RecyclerView.Adapter<StepPostFrameAdapter.ViewHolder> {

    private final int height;
    private final int width;
    /**
     * Raw list; every item is cast to PostStepThemeData.Theme when bound.
     */
    private final List list;
    private final OptionsClickListener listener;

    public interface OptionsClickListener {
        void onOptionClick(PostStepThemeData.Theme optrionsModel, int position);
    }

    private final String TAG = getClass().getSimpleName();

    public StepPostFrameAdapter(Context context, List list, OptionsClickListener listener) {
        this.list = list;
        this.listener = listener;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Computed once from display metrics, e.g. 1080 px wide gives 360 by 360 tiles.
        width = metrics.widthPixels / 3;
        height = width;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.step_post_frame_row, parent, false);
        return new ViewHolder(view, width, height);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        try {
            // The position is captured when binding and reused in the click callback; any
            // exception while binding is only logged.
            int pos = holder.getAdapterPosition();
            final PostStepThemeData.Theme optionsModel = (PostStepThemeData.Theme) list.get(pos);

            if (optionsModel.isCamera()) {
                holder.ivImage.setBackgroundResource(R.drawable.rounded_button_dodget_blue);
                holder.ivImage.setImageResource(R.drawable.post_camera);
            } else {
                // Resource 0 clears the rounded background that a recycled camera tile may have
                // set.
                holder.ivImage.setBackgroundResource(0);
                holder.ivImage.setImageResource(R.drawable.blue);
            }

            // INVISIBLE keeps the marker's space, so tile layout does not shift when selection
            // changes.
            if (optionsModel.isSelected())
                holder.ivSelected.setVisibility(View.VISIBLE);
            else
                holder.ivSelected.setVisibility(View.INVISIBLE);

            // The click handler reads the model back from the tag rather than from the list.
            holder.llMain.setTag(optionsModel);
            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostStepThemeData.Theme optionsModel = (PostStepThemeData.Theme) v.getTag();
                    listener.onOptionClick(optionsModel, pos);
                }
            });

        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of throwing.
        if (list != null) {
            return list.size();
        } else
            return 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final View llMain;
        public final ImageView ivImage;
        public final ImageView ivSelected;

        public ViewHolder(View itemView, int width, int height) {
            super(itemView);
            llMain = itemView.findViewById(R.id.llMain);
            ivImage = itemView.findViewById(R.id.ivImage);
            ivSelected = itemView.findViewById(R.id.ivSelected);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }
}
