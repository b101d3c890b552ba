/*
 * Shows a blocking maintenance screen driven by four intent extras: title, actionText, message and
 * code. Code 5002 logs the user out by clearing the stored user id and preferences, and no dialog
 * is shown. Any other code shows a non-cancelable dialog, and because back presses are swallowed,
 * that dialog's button is the only way off the screen. Pressing the button acts on the code and
 * then finishes the activity.
 */
package com.galridex.home.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;
import com.galridex.activities.DummyActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;

public class MaintenanceBreakActivity extends AppCompatActivity {
    public String title;
    public String actionText;
    public String message;
    public Context mContext;
    /**
     * Set from the "code" extra; it is 0 when the extra is absent, and 0 takes the dialog path
     * with no special button action.
     */
    public int code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintenance_layout);
        mContext = this;
        // Each image is set in its own try block, so a missing view does not stop the other image
        // or the dialog.
        try {
            ((ImageView) findViewById(R.id.started_img)).setImageResource(R.drawable.go_qii_logo); // logo
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
        try {
            ((ImageView) findViewById(R.id.splashImageView)).setImageResource(R.drawable.care_team_image);
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
        title = getIntent().getStringExtra("title");
        actionText = getIntent().getStringExtra("actionText");
        message = getIntent().getStringExtra("message");
        code = getIntent().getIntExtra("code", 0);
        blockUser();
    }

    /**
     * Left empty so the back key cannot dismiss the screen.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * block user activity if user action needed
     */
    public void blockUser(){
        // For 5002 the activity neither shows a dialog nor finishes here; it clears the saved id,
        // then the in-memory id, then every preference.
        if(code == 5002){
            //logout the user
            ProfileData.saveUserId(mContext, "");
            ProfileData.userId = "";
            CommonMethods.clearPreferences(mContext);
        }else {
            // A null or empty title falls back to the fixed app name; a null message is passed
            // through unchanged.
            if (TextUtils.isEmpty(title)) {
                title = "Health App";
            }
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            // With back presses also swallowed, the dialog cannot be dismissed by tapping outside
            // it or pressing back.
            alertDialog.setCancelable(false);
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            // Without actionText no button is added, so the dialog has no way to close and the
            // user stays on this screen.
            if (!TextUtils.isEmpty(actionText)) {
                alertDialog.setPositiveButton(actionText, (dialog, which) -> {
                    dialog.dismiss();
                    if (code == 5003) {
                        String appPackageName = mContext.getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            // Tries the market: URI first; if no app can handle it,
                            // ActivityNotFoundException falls back to the web listing for the same
                            // package name.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }else if(code == 5001 || code == 5004 ){
                        // Inside the lambda, this is the activity. NEW_TASK together with
                        // CLEAR_TASK discards the existing task, so DummyActivity starts as the
                        // new root.
                        mContext.startActivity(new Intent(this, DummyActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                    // Runs for every code once the button is pressed, including codes that have no
                    // special action.
                    finish();
                });
            }
            alertDialog.show();
        }
    }

}
