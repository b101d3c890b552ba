/*
 * On the IntentService worker thread, reads the "RWH" extra of each intent. When that value
 * contains "http" in any letter case, sends it with "/c" appended through
 * CommonMethods.updateNotificationStatusToServer, the same steps the dismiss activity takes
 * without showing a screen.
 */
package com.galridex.remindernew;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galridex.constants.CommonMethods;

public class OnNotificationDismissService extends IntentService {
    private String messageRWH = null;
    private String TAG = getClass().getSimpleName();

    public OnNotificationDismissService() {
        // The string passed here only names the worker thread.
        super("OnNotificationDismissActivity");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Null intents are skipped entirely.
        if(intent!=null)
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("RWH")) {
                    if (bundle != null && bundle.containsKey("RWH") ) {
                        messageRWH = bundle.getString("RWH");
                    }
                }
            }

            try {

                // isEmpty covers both null and empty values. Exceptions from the update are
                // printed, not rethrown.
                if (!TextUtils.isEmpty(messageRWH)) {
                 if(messageRWH.toLowerCase().contains("http"))
                    CommonMethods.updateNotificationStatusToServer(getApplicationContext(),messageRWH+"/c");


                }
            }catch (Exception e){
                CommonMethods.printStackTrace(e);
            }
        }
    }
}
