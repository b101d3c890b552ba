package com.galridex.videotilo;

import android.app.NotificationManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/* Stands in for the video-call room screen (its video SDK is not served): an accepted call clears its
 * notification and the room closes at once, joining no call. */
public class RoomActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int notificationId = getIntent().getIntExtra("INCOMING_CALL_NOTIFICATION_ID", -1);
        if (notificationId != -1) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.cancel(notificationId);
        }
        finish();
    }
}
