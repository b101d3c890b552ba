/*
 * Shows a transparent full-screen layout, reads the "RWH" string extra from its intent and closes
 * itself within onCreate. When that value contains "http" in any letter case, it is sent with "/c"
 * appended through CommonMethods.updateNotificationStatusToServer before the activity finishes.
 */
package com.galridex.remindernew;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import com.galridex.constants.CommonMethods;

public class OnNotificationDismissActivity extends Activity {

    private String messageRWH = null;
    private String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getApplicationContext());
        // "#00000000" is fully transparent in ARGB, so nothing visible is drawn.
        layout.setBackgroundColor(Color.parseColor("#00000000"));
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("RWH")) {
                if (bundle != null && bundle.containsKey("RWH") ) {
                    messageRWH = bundle.getString("RWH");
                }
            }
        }
        Log.v(TAG, "ON NOTIFICATION CLEAR="+messageRWH);
        try {

            // isEmpty covers both a missing extra (null) and an empty string.
            if (!TextUtils.isEmpty(messageRWH)) {

                if(messageRWH.toLowerCase().contains("http"))
                    CommonMethods.updateNotificationStatusToServer(getApplicationContext(),messageRWH+"/c");
            }
        }catch (Exception e){
            // Any failure is printed, and the activity still finishes below.
            CommonMethods.printStackTrace(e);
        }
        // Finishing in onCreate means the activity never remains on screen.
        finish();
    }



}
