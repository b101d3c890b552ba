/*
 * Runs queued intents through JobIntentService under one fixed job id and keeps the shared
 * CommonEnviornment.isClearNotificationServiceStarted flag in step with it. An ACTION_DO_STUFF
 * intent sets the flag, other or null actions are only logged, and destroying the service clears
 * it. Callers go through the static enqueueWork, so every request uses the same job id.
 */
package com.galridex.goqiiplay;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.galridex.constants.CommonEnviornment;

public class SimpleJobIntentService extends JobIntentService {

    private static final String TAG = "SimpleJobIntentService";

    /**
     * Unique job ID for this service.
     */
    private static final int JOB_ID = 1000;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, SimpleJobIntentService.class, JOB_ID, work);
    }

    @Override
    public void onHandleWork(Intent intent) {
        Log.i(TAG, "Executing work: " + intent);
        if (intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_DO_STUFF":
                    CommonEnviornment.isClearNotificationServiceStarted = true;
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // The flag is cleared here, so it reads true only after an ACTION_DO_STUFF intent is
        // handled and before the service is torn down.
        CommonEnviornment.isClearNotificationServiceStarted = false;
    }
}
