/*
 * Lists Ledger entries from a cash statement, each row showing the title, date, decoded reward
 * points and expiry. refreshData appends a batch of entries to the adapter's list, rebinds all
 * rows, and scrolls the activity's list to the first new entry. The list is the caller's own
 * object, and refreshData changes it in place.
 */
package com.galridex.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiicash.GalriDexCashStatementActivity;
import com.galridex.models.goqiicash.Ledger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class GalriDexCashStatementAdapter extends RecyclerView.Adapter<GalriDexCashStatementAdapter.DataObjectHolder> {
    public final ArrayList mStatementList;

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        public final TextView tvEventTitle, tvExpires, tvRewardPoints, tvDate;

        public DataObjectHolder(View itemLayoutView) {
            super(itemLayoutView);
            tvEventTitle = (TextView) itemLayoutView.findViewById(R.id.tvEventTitle);
            tvDate = (TextView) itemLayoutView.findViewById(R.id.tvDate);
            // The reward-points text view's layout id is tvRevardPoints.
            tvRewardPoints = (TextView) itemLayoutView.findViewById(R.id.tvRevardPoints);
            tvExpires = (TextView) itemLayoutView.findViewById(R.id.tvExpires);
        }
    }

    /**
     * count is taken before addAll, so it is the index of the first appended entry: with 20
     * entries and 10 new, the list scrolls to position 20. The given activity's mRvViews must be
     * the RecyclerView showing this adapter.
     */
    public void refreshData(GalriDexCashStatementActivity context, ArrayList statement){
        int count = mStatementList.size();
        mStatementList.addAll(statement);
        notifyDataSetChanged();
        context.mRvViews.scrollToPosition(count);
    }


    public GalriDexCashStatementAdapter(ArrayList statementList) {
        mStatementList = statementList;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.statement_item, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.tvEventTitle.setText(((Ledger) mStatementList.get(position)).getEventTitle());
        holder.tvDate.setText(((Ledger) mStatementList.get(position)).getDate());
        try {
            // The reward-points string is URL-decoded as UTF-8 and then rendered as HTML, so
            // "%3Cb%3E50%3C%2Fb%3E" shows a bold 50; URLDecoder also turns '+' into a space.
            holder.tvRewardPoints.setText(Html.fromHtml(URLDecoder.decode(((Ledger) mStatementList.get(position)).getRewardPoints(), "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            CommonMethods.printStackTrace(e);
        }
        holder.tvExpires.setText(((Ledger) mStatementList.get(position)).getExpiresOn());
    }

    @Override
    public int getItemCount() {
        // Counts the list as it is now, including entries that refreshData appended.
        return mStatementList.size();
    }


}
