/*
 * Counts down before opening the first suggested video, moving a guideline and updating a
 * 'starting in' label on each tick. When time runs out it checks connectivity. Online with a
 * non-empty list, it hands the first card's JSON and parsed ids to AppNavigation and finishes the
 * activity. Offline, it cancels, hides the timer layout and shows a dialog that cannot be
 * dismissed by back or outside taps.
 */
package com.galridex.goqiiplay.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.goqiiplay.models.VideoDataModel;

import java.util.ArrayList;

public class SuggestedVideoTimer extends CountDownTimer {

    public Activity activity;
    public TextView timerTxt;
    public Guideline guideline;
    public ArrayList<?> cardDataArrayList;
    public LinearLayout timerLayout;

    public SuggestedVideoTimer(Activity activity, long maxTime, long intervalTime, TextView timerTxt, Guideline guideline, ArrayList<?> cardDataArrayList, LinearLayout timerLayout) {
        super(maxTime, intervalTime);
        this.activity = activity;
        this.timerTxt = timerTxt;
        this.guideline = guideline;
        this.cardDataArrayList = cardDataArrayList;
        this.timerLayout = timerLayout;
    }

    @Override
    public void onTick(long seconds) {
        // Rounds the remaining milliseconds to whole seconds: 4600 gives 5 and a guideline percent
        // of 1.0, while 2400 gives 2 and 0.4.
        int val = Math.round((float) seconds / 1000);
        guideline.setGuidelinePercent((float) (0.2 * val));
        timerTxt.setText(activity.getString(R.string.starting_in, String.valueOf(val)));
    }

    @Override
    public void onFinish() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager, finishing does nothing.
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

            if (isConnected) {
                if (cardDataArrayList != null && cardDataArrayList.size() > 0) {
                    Gson gson = new Gson();
                    String payload = gson.toJson(cardDataArrayList.get(0));
                    // The first element must be a VideoDataModel, and its FSN and FSSN values must
                    // be numeric strings, or the cast or Integer.parseInt throws.
                    String tempFandom = ((VideoDataModel) cardDataArrayList.get(0)).getOnTap().getFSN();
                    String tempSubFandom = ((VideoDataModel) cardDataArrayList.get(0)).getOnTap().getFSSN();
                    // The same JSON payload is passed in two argument positions.
                    AppNavigation.getAppNavigationScreen(activity, true, 0, Integer.parseInt(tempFandom), Integer.parseInt(tempSubFandom), "", payload, false, payload);
                    activity.finish();
                }
            } else {
                cancel();
                timerLayout.setVisibility(View.GONE);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Internet Connection Lost!!!");
                builder.setNegativeButton("Close", (dialog, which) -> {
                    dialog.dismiss();
                });
                // Only the Close button can dismiss the dialog.
                builder.setCancelable(false);
                builder.show();

            }
        }
    }

}
