/*
 * Shows log report summary cards, one per element of cardRows. Each card has a heading, an
 * optional label in parentheses, a total, and a nested list of point rows. The card background
 * color is set once when a view is created, based on type. The nested rows are rebuilt from
 * scratch on every bind.
 */
package com.galridex.healthscore.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.galridex.models.maxbupa.MyLogReportDetailPoints;
import com.galridex.models.maxbupa.MyLogReportSummaryCards;

import java.util.ArrayList;

public class LogReportCardAdapter extends RecyclerView.Adapter
{

    public final LayoutInflater mInflater;
    public final Activity mActivity;
    /**
     * Each element must be a MyLogReportSummaryCards, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    public final ArrayList cardRows;
    public final int type;

    public LogReportCardAdapter(Activity mActivity, ArrayList cardRows, String typeName, int type) {
        this.mActivity = mActivity;
        this.cardRows = cardRows;
        this.mInflater= LayoutInflater.from(mActivity);
        this.type=type;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = this.mInflater.inflate(R.layout.galridex_health_score_card_log_report, parent, false);
        CardView cardParent=(CardView)view.findViewById(R.id.cardParent);
        // Because type is fixed per adapter, every card gets the same color: -1 and 0 have their
        // own colors, and any other value uses the blue default.
        if (type == -1) {
            cardParent.setCardBackgroundColor(Color.parseColor("#1a7db3"));
        } else if(type == 0){
            cardParent.setCardBackgroundColor(Color.parseColor("#33a952"));
        }
        else
            cardParent.setCardBackgroundColor(Color.parseColor("#567ec0"));


        return new LogsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos)
    {

        final int position=viewHolder.getAdapterPosition();
        MyLogReportSummaryCards cell=(MyLogReportSummaryCards) cardRows.get(position);

        LogsViewHolder holder=(LogsViewHolder)viewHolder;

        // For example, heading "Steps" with label "Daily" shows "Steps (Daily)". A null or empty
        // label shows only the heading.
        String label= !TextUtils.isEmpty(cell.getLabel()) ? " ("+cell.getLabel()+")" : "";
        holder.txtHeader.setText(String.format("%s%s",cell.getHeading(),label));
        holder.txtTotal.setText(cell.getTotalPoints());
        // A recycled holder still contains the previous card's rows, which would pile up without
        // this clear.
        holder.lytLogsList.removeAllViews();

        for(final MyLogReportDetailPoints reportRow: cell.getPoints())
        {
            // Inflated with attachToRoot false so that the row can be added explicitly below,
            // after its fields are filled.
            View rowview = this.mInflater.inflate(R.layout.galridex_health_score_log_report_card_row, holder.lytLogsList, false);
            ImageView icon=(ImageView)rowview.findViewById(R.id.icon);
            TextView logType=(TextView)rowview.findViewById(R.id.logType);
            TextView logData=(TextView)rowview.findViewById(R.id.logData);
            TextView pointValue=(TextView)rowview.findViewById(R.id.pointValue);

            // Glide loads the icon asynchronously into this row's own ImageView.
            Glide.with(mActivity).load(reportRow.getIconImg()).into(icon);
            logType.setText(reportRow.getLogType());
            logData.setText(reportRow.getLogValue());
            pointValue.setText(reportRow.getPoints());

            holder.lytLogsList.addView(rowview);

        }


    }

    @Override
    public int getItemCount() {
        // One card per list element; there is no header row.
        return cardRows.size();
    }


    /**
     * view holders
     */

    public class LogsViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView txtHeader,txtTotal;
        public final LinearLayout lytLogsList;
        public final View lytInfo;

        public LogsViewHolder(View view) {
            super(view);
            txtHeader = (TextView) view.findViewById(R.id.txtHeader);
            txtTotal = (TextView) view.findViewById(R.id.txtTotal);
            lytLogsList = (LinearLayout) view.findViewById(R.id.lytLogsList);
            lytInfo = view.findViewById(R.id.lytInfo);

        }
    }

}
