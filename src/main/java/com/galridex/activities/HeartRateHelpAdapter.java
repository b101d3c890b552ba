/*
 * Fills a RecyclerView with three fixed help entries, each a title and body text, built in the
 * constructor as two parallel lists matched by index. Each bound row shows the pair at its
 * position. Only the last row shows a help action, which opens an in-app web view on a FAQ address
 * taken from string resources.
 */
package com.galridex.activities;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

import java.util.ArrayList;

public class HeartRateHelpAdapter  extends RecyclerView.Adapter<HeartRateHelpAdapter.ViewHolder> {
    /**
     * Body texts, kept parallel to the title list. Its size sets the row count, so both lists must
     * stay the same length, or binding a position past the shorter list throws
     * IndexOutOfBoundsException.
     */
    public final ArrayList arrayListSubTitle;
    public final ArrayList arrayListTitle;
    /**
     * Used to start the web view activity and to read the FAQ address from resources.
     */
    public final Context mContext;

    public HeartRateHelpAdapter(Context context) {
        this.mContext = context;
        arrayListTitle = new ArrayList();
        arrayListTitle.add("How to wear GalriDex Heart Care Tracker");
        arrayListTitle.add("How to measure your heart rate");
        arrayListTitle.add("Resting Heart Rate");

        arrayListSubTitle = new ArrayList();
        arrayListSubTitle.add("Do not wear your tracker too tight; a tight band restricts blood flow, potentially affecting the heart rate signal. The tracker should be slightly tighter during exercise than during all-day wear.");
        arrayListSubTitle.add("Keep tapping the screen on your GalriDex Tracker until you see the heart symbol. Then wait for it to measure. You can also open GalriDex App, Connect GalriDex Tracker via Bluetooth, then on the GalriDex App home page, tap on 'MEASURE'.");
        arrayListSubTitle.add("The best time for monitoring resting heart rate is in the morning when you are still lying in bed. Before monitoring, please take a deep breath and make your body totally relaxed. The normal resting heart rate range is from 60–96 bpm.");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
       // Inflated against the parent but not attached (false), because RecyclerView attaches rows
       // itself.
       View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_heart_rate_help,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.lastHeartRateHelpTitle.setText((String) arrayListTitle.get(i));
        viewHolder.heartRateHelpSub.setText((String) arrayListSubTitle.get(i));
        // Only the final position shows the help action: with three entries, i == 2 gets VISIBLE
        // while 0 and 1 get GONE. The else branch matters because a recycled holder keeps the
        // visibility it was given for an earlier position.
        if (arrayListSubTitle.size() - 1 == i) {
            viewHolder.actionHelp.setVisibility(View.VISIBLE);
        } else {
            viewHolder.actionHelp.setVisibility(View.GONE);
        }
        // The listener is set on every row but can only be tapped where the action is visible. The
        // web view receives the share-button flag turned off and the FAQ URL as extras.
        viewHolder.actionHelp.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, GalridexWebview.class);
            intent.putExtra("isShareButtonshow", false);
            intent.putExtra("url", mContext.getResources().getString(R.string.heart_rate_help_faqs));
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
       return arrayListSubTitle.size();
    }

    /**
     * Holds the row's three text views, looked up once per inflated row so binding does not search
     * the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView heartRateHelpSub;
        public final TextView lastHeartRateHelpTitle;
        public final  TextView actionHelp;

        public ViewHolder(View itemView) {
            super(itemView);
            heartRateHelpSub=itemView.findViewById(R.id.heartRateHelpSub);

            lastHeartRateHelpTitle=itemView.findViewById(R.id.lastHeartRateHelpTitle);
            actionHelp=itemView.findViewById(R.id.actionHelp);


        }
    }
}
