/*
 * Lists a score summary header followed by one row per score item, with the header at position 0
 * and score item i at position i+1. The header reads only the first widget of the data. It fills a
 * circular progress bar from the widget's total and earned points, and its color and title come
 * from the type value. Each row shows a score item, styled by its state: missed, incomplete or
 * complete. Tapping the progress bar or the view-complete label opens GalriDexLogReportActivity
 * with the same type. When type is 0, the header also reports the earned points back to the
 * context through Listener.
 */
package com.galridex.healthscore.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.healthscore.activities.GalriDexLogReportActivity;
import com.galridex.models.maxbupa.FetchEarningScoreDetailsData;
import com.galridex.models.maxbupa.GalriDexScoreInfo;
import com.galridex.models.maxbupa.ScoreDataWidget;
import com.galridex.widgets.CircularProgressBarWithPercent;

/**
 * @brief Holds the details of adapter for health score details listing
 */
public class HealthScoreDetailsPagerFragmentAdapter extends RecyclerView.Adapter {

    /**
     * Used to read color resources, to start the log report activity, and as the Listener.
     */
    public final Context mContext;
    public final FetchEarningScoreDetailsData mData;
    public final int TYPE_HEADER = 0;
    /**
     * Chooses the header color and title, and is passed on as the "type" extra. Only the value 0
     * triggers the listener callback.
     */
    public final int type;
    public final Listener listener;

    /**
     * Implemented by the context given to the constructor. It receives the earned points as a
     * string, once for each header bind while type is 0, so it can fire more than once as the
     * header is rebound.
     */
    public interface Listener {
        public void onDataFetched(String points);
    }

    public HealthScoreDetailsPagerFragmentAdapter(Context context, FetchEarningScoreDetailsData data, int type) {
        this.mContext = context;
        this.mData = data;
        this.type = type;
        // The context must implement Listener, or this cast throws ClassCastException when the
        // adapter is built.
        listener = (Listener) context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType returns TYPE_HEADER only for position 0, so exactly one header holder is
        // in use at a time.
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_maxbupa_score_header, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_max_bupa_score, parent, false);
            viewHolder = new SectionViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's current adapter position drives the indexing below instead of the passed
        // position.
        final int itemPosition = holder.getAdapterPosition();

        if (holder instanceof HeaderViewHolder) {


            HeaderViewHolder headerViewHolder = ((HeaderViewHolder) holder);
            // Only the first widget is shown; any further widgets in the list are not read here.
            ScoreDataWidget widget = mData.getWidget().get(0);

            if (widget != null) {
                // Runs on every bind of the header, not once per adapter.
                if (type == 0)
                    listener.onDataFetched(widget.getPointsEarn());

                // Parsed as float, then truncated to int, e.g. "87.6" becomes 87. A non-numeric
                // string throws NumberFormatException.
                int maxVal = (int) Float.parseFloat(widget.getPointsTotal());
                int currentProgress = (int) Float.parseFloat(widget.getPointsEarn());

                headerViewHolder.circularProgressBar.setMax(maxVal);
                headerViewHolder.circularProgressBar.setProgressWithAnimation(currentProgress);
                // Renders, for example, "of 100 points" with the total in bold blue.
                headerViewHolder.totalPoints.setText(Html.fromHtml("of <b><font color='#557ec0'>" + widget.getPointsTotal() + "</font></b> points"));
                headerViewHolder.currentPoints.setText(widget.getPointsEarn());
                headerViewHolder.timePeriod.setText(widget.getPeriod());


                // -1: year, 0: this month, 1: last month
                switch (type) {
                    case -1:
                        headerViewHolder.circularProgressBar.setColor(Color.parseColor("#4286F5"), mContext);
                        break;
                    // The last-month case also replaces the improve-score label text, which the
                    // other cases leave as the layout sets it.
                    case 1:
                        headerViewHolder.circularProgressBar.setColor(Color.parseColor("#FABC05"), mContext);
                        headerViewHolder.improveScoreLabel.setText("SCORE DETAILS");
                        break;
                    case 0:
                        headerViewHolder.circularProgressBar.setColor(Color.parseColor("#34A853"), mContext);
                        break;
                    default:
                        headerViewHolder.circularProgressBar.setColor(Color.parseColor("#34A853"), mContext);
                }

                // Both views open the same log report for this adapter's type.
                headerViewHolder.circularProgressBar.setOnClickListener(progressClickListener);
                headerViewHolder.viewComplete.setOnClickListener(progressClickListener);

                switch (type) {

                    case -1:
                        headerViewHolder.header.setText("YEAR");
                        break;
                    case 1:
                        headerViewHolder.header.setText("LAST MONTH");
                        break;
                    case 0:
                        headerViewHolder.header.setText("THIS MONTH");
                        break;
                    default:
                        headerViewHolder.header.setText("THIS MONTH");

                }

                // Compares the truncated values, so 100.0 of 100 shows the on-track layout but
                // 99.6 of 100 (99 vs 100) does not. This branch only shows the layout and never
                // hides it.
                if(maxVal == currentProgress) {
                    headerViewHolder.lytOnTrack.setVisibility(View.VISIBLE);
                }
            }


        } else {

            ///section view
            final GalriDexScoreInfo scoreItem = mData.getScore().get(itemPosition - 1);

            // Subtracts one because position 0 is the header, e.g. position 3 shows score item 2.
            SectionViewHolder sectionViewHolder = ((SectionViewHolder) holder);

            String scoreType = scoreItem.getType();
            // The state is matched case-insensitively. A type other than these three changes none
            // of the indicator, visibility or date color settings.
            if (scoreType.equalsIgnoreCase("missed")) {
                sectionViewHolder.pointsStateIndicator.setImageResource(R.drawable.rounded_corner_rect_red_bg);
                sectionViewHolder.pointsComplete.setVisibility(View.INVISIBLE);
                sectionViewHolder.pointsValue.setVisibility(View.VISIBLE);
                sectionViewHolder.dateRange.setTextColor(Color.parseColor("#f69120"));
            } else if (scoreType.equalsIgnoreCase("incomplete")) {
                sectionViewHolder.pointsStateIndicator.setImageResource(R.drawable.rounded_corner_rect_yellow_bg);
                sectionViewHolder.pointsValue.setVisibility(View.VISIBLE);
                sectionViewHolder.pointsComplete.setVisibility(View.INVISIBLE);
                sectionViewHolder.dateRange.setTextColor(Color.parseColor("#eb9e09"));
            } else if (scoreType.equalsIgnoreCase("complete")) {
                sectionViewHolder.pointsStateIndicator.setImageResource(R.drawable.rounded_corner_rect_green_bg);
                sectionViewHolder.pointsComplete.setVisibility(View.VISIBLE);
                sectionViewHolder.pointsValue.setVisibility(View.INVISIBLE);
                sectionViewHolder.dateRange.setTextColor(Color.parseColor("#34a853"));
            }

            // An empty date range hides the label, and a non-empty one shows it again.
            if (!TextUtils.isEmpty(scoreItem.getDateRange())) {
                sectionViewHolder.dateRange.setText(scoreItem.getDateRange());
                sectionViewHolder.dateRange.setVisibility(View.VISIBLE);
            } else
                sectionViewHolder.dateRange.setVisibility(View.GONE);

            // Set for every state, but visible only for missed and incomplete items, where the
            // complete icon is hidden.
            sectionViewHolder.pointsValue.setText(scoreItem.getValue());

            sectionViewHolder.scoreHeader.setText(scoreItem.getName());
            sectionViewHolder.scoreSubHeader.setText(scoreItem.getDescription());

            // Missed items get snow-colored text over the red indicator, and all other states get
            // coal.
            if (scoreType.equalsIgnoreCase("missed")) {
                sectionViewHolder.pointsValue.setTextColor(mContext.getResources().getColor(R.color.snow));
            } else
                sectionViewHolder.pointsValue.setTextColor(mContext.getResources().getColor(R.color.coal));


        }


    }


    /**
     * listener to handle progress click views
     */
    public final View.OnClickListener progressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Packs the adapter's type under the key "type" so the opened activity shows the
            // matching period.
            Intent i=new Intent(mContext, GalriDexLogReportActivity.class);
            Bundle b=new Bundle();
            b.putInt("type",type);
            i.putExtras(b);
            mContext.startActivity(i);
        }
    };


    @Override
    public int getItemCount() {
        // Counts the scores plus one header, e.g. 3 scores give 4 items. A null data object or a
        // null score list gives 0, so no header appears either.
        return (mData == null || mData.getScore() == null) ? 0 : mData.getScore().size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is the header; every other position uses view type 1, a score row.
        return (position == 0) ? TYPE_HEADER : 1;

    }

    /**
     * Looks up the row's child views once per inflated row so that each rebind can reuse them.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {

        public final TextView scoreHeader, scoreSubHeader, notActiveLabel, dateRange,
                 pointsValue;
        public final ImageView pointsStateIndicator, notActiveDotIndicator, pointsComplete;

        /**
         * init the component view caches
         */
        public SectionViewHolder(View v) {
            super(v);

            scoreHeader = (TextView) v.findViewById(R.id.scoreHeader);
            scoreSubHeader = (TextView) v.findViewById(R.id.scoreSubHeader);
            notActiveLabel = (TextView) v.findViewById(R.id.notActiveLabel);
            pointsValue = (TextView) v.findViewById(R.id.pointsValue);
            pointsStateIndicator = (ImageView) v.findViewById(R.id.pointsStateIndicator);
            notActiveDotIndicator = (ImageView) v.findViewById(R.id.notActiveDotIndicator);
            pointsComplete = (ImageView) v.findViewById(R.id.pointsComplete);
            dateRange = (TextView) v.findViewById(R.id.dateRange);

        }
    }

    /**
     * @brief Init the header for score details
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final CircularProgressBarWithPercent circularProgressBar;
        public final TextView currentPoints, totalPoints, timePeriod;
        public final TextView header, viewComplete, improveScoreLabel;
        /**
         * Stays hidden unless the header bind finds earned points equal to the total.
         */
        public final View lytOnTrack;

        /**
         * init the component view caches
         */
        public HeaderViewHolder(View v) {
            super(v);
            header = (TextView) v.findViewById(R.id.header);
            timePeriod = (TextView) v.findViewById(R.id.timePeriod);
            currentPoints = (TextView) v.findViewById(R.id.currentPoints);
            totalPoints = (TextView) v.findViewById(R.id.totalPoints);
            circularProgressBar = (CircularProgressBarWithPercent) v.findViewById(R.id.circularProgressBar);
            viewComplete = (TextView) v.findViewById(R.id.viewComplete);
            improveScoreLabel = (TextView) v.findViewById(R.id.improveScoreLabel);
            lytOnTrack = v.findViewById(R.id.lytOnTrack);

        }

    }


}
