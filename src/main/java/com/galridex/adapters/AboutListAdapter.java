/*
 * Shows a list of strings as row_about_list rows and reacts to taps by row position. The first row
 * opens this app's store listing, the second calls AppNavigation with fixed arguments, and taps on
 * any other row do nothing. The position is captured when the row is bound and reused when it is
 * clicked.
 */
package com.galridex.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.appnavigation.AppNavigation;

import java.util.ArrayList;

public class AboutListAdapter extends RecyclerView.Adapter {

    /**
     * Raw list; onBindViewHolder casts each element to CharSequence, so any other element type
     * throws ClassCastException.
     */
    public final ArrayList mData;
    public final Context mContext;

    public AboutListAdapter(ArrayList data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_about_list, parent, false);
        return new AboutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click listener below uses this position as it was at bind time, not at the time of
        // the click.
        final int pos = holder.getAdapterPosition();
        AboutViewHolder viewHolder = (AboutViewHolder) holder;
        viewHolder.tvName.setText((CharSequence) mData.get(pos));

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pos == 0){
                    final String appPackageName = mContext.getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        // The market scheme opens the store app. If no app can handle it,
                        // ActivityNotFoundException is thrown and the https page is opened
                        // instead.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException e) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
                else if (pos == 1){
                    // The arguments are fixed values; what they select is decided inside
                    // AppNavigation.
                    AppNavigation.getAppNavigationScreen(mContext, true, 76,
                            0,"","18",false,"18");

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class AboutViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvName;
        public final LinearLayout rootView;

        public AboutViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rootView = (LinearLayout) itemView.findViewById(R.id.rootView);
        }
    }
}
