/*
 * Progress-style dialog whose message can be set before or after its content view is built;
 * titleString holds the text so onCreate can apply it once the TextView exists. onStart stretches
 * it to full width and makes it non-cancelable each time it starts.
 */
package com.galridex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.branoza.GalriDex.R;

public class PleaseWaitDialog extends Dialog {
    public TextView title;
    public String titleString;

    public PleaseWaitDialog(Context context, String title) {
        super(context);
        this.titleString = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.please_wait);
        title = findViewById(R.id.title);
        title.setText(titleString);
    }

    /**
     * Before the first onCreate the TextView is still null, so only titleString is set and
     * onCreate applies it.
     */
    public void show(String title) {
        this.titleString = title;
        if (this.title != null) {
            this.title.setText(title);
        }
        super.show();
    }

    /**
     * Does nothing once the activity is finishing or destroyed; the Thread is never started, it
     * only serves as the Runnable posted to the UI thread.
     */
    public void setMessage(Activity activity, String title) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            this.titleString = title;
            if (this.title != null) {
                activity.runOnUiThread(new Thread(new Runnable() {
                    public void run() {
                        PleaseWaitDialog.this.title.setText(PleaseWaitDialog.this.titleString);
                    }
                }));
            }
        }
    }

    /**
     * onStart sets cancelable back to false on every start, so this only has effect when called
     * after show.
     */
    public void dismissProperties() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void onStart() {
        super.onStart();
        if (getWindow() != null) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            getWindow().setLayout(-1, -2);
        }

        this.setCancelable(false);
    }
}
