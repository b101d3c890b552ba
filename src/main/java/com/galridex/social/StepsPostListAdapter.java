/*
 * Binds a list of StepsPostModel entries into rows, one per day. Each row shows the date, the step
 * count over the target, active time, distance and a circular progress indicator. The model values
 * arrive as strings and are parsed during binding. Each row's root layout carries its model as a
 * tag, and a tap hands that model and the row position to the OptionsClickListener given at
 * construction.
 */
package com.galridex.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.social.models.StepsPostModel;
import com.galridex.utils.UnitDistance;
import com.galridex.utils.UnitDuration;
import com.galridex.utils.UnitNumbers;
import com.galridex.widgets.CircularProgressBar;

import java.util.ArrayList;

public class StepsPostListAdapter extends RecyclerView.Adapter<StepsPostListAdapter.ViewHolder> {

    public final String TAG = getClass().getSimpleName();
    public final Context mContext;
    /**
     * Raw list whose elements are cast to StepsPostModel during binding, so an element of any
     * other type fails the cast and is only logged.
     */
    public final ArrayList list;
    public final OptionsClickListener listener;
    /**
     * One third of the screen width in pixels, with the height equal to it; a 1080-pixel-wide
     * display gives 360 by 360.
     */
    public final int width, height;

    // The constructor
    public StepsPostListAdapter(Context context, ArrayList list, OptionsClickListener listener) {
        this.mContext = context;
        this.list = list;
        this.listener = listener;
        width = context.getResources().getDisplayMetrics().widthPixels / 3;
        height = width;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mobileView = LayoutInflater.from(parent.getContext()).inflate(R.layout.steps_post_list_row, parent, false);
        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(mobileView, width, height);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // The position is re-read from the holder rather than taken from the parameter, and
            // this value is what the click handler later reports.
            position = holder.getAdapterPosition();
            final StepsPostModel model = (StepsPostModel) list.get(position);
            int activeTime = 0;
            // The active time falls back to 0 when the string is not an integer, such as the ""
            // default for a day with no data, so the duration can still be shown.
            try {
                activeTime = Integer.parseInt(model.getActiveTime());
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            holder.tvDate.setText(model.getDisplayDate());
            holder.tvStepCount.setText(UnitNumbers.getDisplayNumbers(mContext, CommonMethods.displaySteps(model.getStepCount())));
            // The target is prefixed with " / " so that it reads as a continuation of the count
            // text, for example "4200" followed by " / 6000".
            holder.tvStepTarget.setText(" / " + UnitNumbers.getDisplayNumbers(mContext, CommonMethods.displaySteps(model.getStepTarget())));
            holder.tvActiveTime.setText(UnitDuration.getDisplayDuration(activeTime));
            // A distance string that is not numeric throws here and jumps to the outer catch, so
            // the progress bar, tag and click listener of this row are left unset for this bind.
            holder.tvDistance.setText(UnitDistance.getDisplayDistance(mContext, Double.parseDouble(model.getDistance())));
            // The same percent string drives the animated bar as a float and is also shown as its
            // label with "%" appended.
            holder.circularProgressBar.setProgressWithAnimation(Float.parseFloat(model.getProgressPercent()), true, mContext);
            holder.circularProgressBar.setText(model.getProgressPercent() + "%");
            holder.llMain.setTag(model);
            // Captures the position as of this bind for use by the click listener.
            final int finalPosition = position;
            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StepsPostModel model = (StepsPostModel) v.getTag();
                    listener.onOptionClick(model, finalPosition);
                }
            });
            // Rows below 100 percent get their background cleared explicitly, because holders are
            // recycled and a green circle from an earlier row would otherwise remain; 12000 steps
            // of 10000 gives 120 and turns green.
            if (Integer.parseInt(model.getProgressPercent()) < 100) {
                holder.circularProgressBar.setBackground(null);
            } else {
                holder.circularProgressBar.setBackground(ContextCompat.getDrawable(mContext, R.drawable.green_circle_bg));
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onViewDetachedFromWindow(StepsPostListAdapter.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty list with no rows.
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
        public final LinearLayout llMain;
        public final TextView tvDate, tvStepCount, tvStepTarget, tvActiveTime, tvDistance, tvActiveTimeLabel;
        public final CircularProgressBar circularProgressBar;

        public ViewHolder(View itemView, int width, int height) {
            super(itemView);
            llMain = itemView.findViewById(R.id.llMain);
            tvDate = itemView.findViewById(R.id.tvDate);
            circularProgressBar = itemView.findViewById(R.id.circularProgressBar);
            tvStepCount = itemView.findViewById(R.id.tvStepCount);
            tvStepTarget = itemView.findViewById(R.id.tvStepTarget);
            tvActiveTime = itemView.findViewById(R.id.tvActiveTime);
            tvDistance = itemView.findViewById(R.id.tvDistance);
            tvActiveTimeLabel = itemView.findViewById(R.id.tvActiveTimeLabel);

        }
    }

    /**
     * Receives the model of the tapped row together with the position captured when that row was
     * bound.
     */
    public interface OptionsClickListener {
        void onOptionClick(StepsPostModel model, int position);
    }

}
