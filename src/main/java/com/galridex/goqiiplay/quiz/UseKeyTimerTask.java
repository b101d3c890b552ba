/*
 * Counts down on the activity's UI thread: each Timer run decrements timeLeft by one and shows the
 * remainder as two-digit minutes and seconds; at zero it broadcasts a "UseKeyTimerComplete" intent
 * with no extras and no target package, shows 00:00 and cancels the Timer.
 */
package com.galridex.goqiiplay.quiz;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.TextView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class UseKeyTimerTask extends TimerTask {
    public final Activity mActivity;
    public long timeLeft;
    public final Timer mTimer;
    public final TextView txtMinsLeft,txtSecondsLeft;

    public UseKeyTimerTask(Activity activity, long timeInSec, Timer timer , TextView txtMins,TextView txtSeconds) {
        mActivity = activity;
        timeLeft= timeInSec;
        mTimer = timer;
        txtMinsLeft= txtMins;
        txtSecondsLeft = txtSeconds;
    }

    @Override
    public void run() {
        mActivity.runOnUiThread(() -> {
           timeLeft--;
           // Zero or below ends the countdown, but only while mTimer is non-null; with a null
           // Timer no broadcast is sent and timeLeft keeps decreasing.
           if(timeLeft <= 0){
               if (mTimer != null) {
                   Intent intent = new Intent("UseKeyTimerComplete");
                   mActivity.sendBroadcast(intent);
                   //show zero
                   txtMinsLeft.setText("00");
                   txtSecondsLeft.setText("00");
                   mTimer.cancel();
               }
            }
           else {
               String timeString = DateUtils.formatElapsedTime(timeLeft);

               // the separator depends on the locale; split takes a regex, so the dot is escaped
               String[] spilitted = timeString.split(timeString.contains(".") ? "\\." : ":");
               // For three parts the hour field is skipped, so 3661 ("1:01:01") shows 01 and 01;
               // two parts map directly, so 65 ("1:05") shows 01 and 05.
               if (spilitted.length == 3) {
                   txtMinsLeft.setText(String.format(Locale.ENGLISH, "%02d",Integer.parseInt(spilitted[1].trim())));
                   txtSecondsLeft.setText(String.format(Locale.ENGLISH, "%02d",Integer.parseInt(spilitted[2].trim())));
               } else if (spilitted.length == 2) {
                    txtMinsLeft.setText(String.format(Locale.ENGLISH, "%02d",Integer.parseInt(spilitted[0].trim())));
                   txtSecondsLeft.setText(String.format(Locale.ENGLISH, "%02d",Integer.parseInt(spilitted[1].trim())));
               } else if (spilitted.length == 1) {
                   // A single part is read as bare seconds with minutes forced to 00.
                   txtMinsLeft.setText(String.format(Locale.ENGLISH, "%02d",0));
                    txtSecondsLeft.setText(String.format(Locale.ENGLISH, "%02d",Integer.parseInt(spilitted[0].trim())));
               }
           }
        });

    }
};
