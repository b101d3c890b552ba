/*
 * Counts a quiz down on screen: each Timer run hops onto the activity's UI thread, decrements
 * timeLeft by one and shows the remainder as two-digit minutes and seconds. When the count reaches
 * zero it broadcasts a "QuizzTimer" intent carrying the quiz id captured at construction, shows
 * 00:00 and cancels the Timer. The task does not schedule itself; the caller passes the Timer and
 * chooses the period.
 */
package com.galridex.goqiiplay.quiz;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class QuizzTimer extends TimerTask {
    public final Activity mActivity;
    public long timeLeft;
    public final Timer mTimer;
    public final TextView txtMinsLeft, txtSecondsLeft;
    public int quizId;

    public QuizzTimer(Activity activity, long timeInSec, Timer timer, TextView txtMins, TextView txtSeconds, LinearLayout rlTimer) {
        mActivity = activity;
        timeLeft = timeInSec;
        mTimer = timer;
        txtMinsLeft = txtMins;
        txtSecondsLeft = txtSeconds;
        quizId = QuizConstants.Companion.getQUIZ_ID();
    }

    @Override
    public void run() {
        mActivity.runOnUiThread(() -> {
            timeLeft--;
            // A start value of 1 reaches zero on the first run; if mTimer is null, nothing happens
            // at zero and timeLeft keeps going negative on later runs.
            if (timeLeft <= 0L) {
                if (mTimer != null) {
                    Intent intent = new Intent("QuizzTimer");
                    intent.putExtra("quizId", quizId);
                    // Limits delivery to receivers in this app's own package.
                    intent.setPackage(mActivity.getPackageName());
                    mActivity.sendBroadcast(intent);
                    //show zero
                    txtMinsLeft.setText("00");
                    txtSecondsLeft.setText("00");
                    mTimer.cancel();
                }
            } else {
                String timeString = DateUtils.formatElapsedTime(timeLeft);
                // the separator depends on the locale; split takes a regex, so the dot is escaped
                String[] spilitted = timeString.split(timeString.contains(".") ? "\\." : ":");
                // Three parts means hours were present and the hour is dropped, e.g. 3725 gives
                // "1:02:05" and shows 02 and 05; two parts, e.g. 125 as "2:05", show 02 and 05.
                if (spilitted.length == 3) {
                    txtMinsLeft.setText(String.format(Locale.ENGLISH, "%02d",Integer.parseInt(spilitted[1].trim())));
                    txtSecondsLeft.setText(String.format(Locale.ENGLISH, "%02d",Integer.parseInt(spilitted[2].trim())));
                } else if (spilitted.length == 2) {
                    txtMinsLeft.setText(String.format(Locale.ENGLISH, "%02d",Integer.parseInt(spilitted[0].trim())));
                    txtSecondsLeft.setText(String.format(Locale.ENGLISH, "%02d",Integer.parseInt(spilitted[1].trim())));
                } else if (spilitted.length == 1) {
                    txtMinsLeft.setText(String.format(Locale.ENGLISH, "%02d",0));
                    txtSecondsLeft.setText(String.format(Locale.ENGLISH, "%02d",Integer.parseInt(spilitted[0].trim())));
                }
            }
        });
    }
}
