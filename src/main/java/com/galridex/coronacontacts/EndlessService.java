/*
 * Keeps a foreground service alive that starts a Bluetooth scan once a minute on the main thread
 * and hands every found device to a StartReceiver it registers. START registers the receiver and
 * begins the loop. STOP undoes both, leaves the foreground and stops the service. Each change is
 * written through setServiceState. onDestroy repeats the cleanup, and clearing the receiver field
 * after unregistering makes that second pass do nothing.
 */
package com.galridex.coronacontacts;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

/**
 * Foreground service for contact tracing: while started it runs a Bluetooth discovery every
 * minute, and StartReceiver stores each phone the discovery finds. START and STOP arrive as the
 * intent action; the state is saved so StartReceiver can restart the service after a reboot.
 */
public class EndlessService extends Service {

    /**
     * Must not be 0, since startForeground rejects a zero notification id.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final long DISCOVERY_INTERVAL_MS = 60 * 1000L;

    private boolean isServiceStarted = false;
    private StartReceiver foundReceiver;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each scan, so once posted it keeps running every minute until
     * removeCallbacks.
     */
    private final Runnable discoveryRunnable = new Runnable() {
        @Override
        public void run() {
            startDiscovery();
            handler.postDelayed(this, DISCOVERY_INTERVAL_MS);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (Actions.START.name().equals(intent.getAction())) {
                startService();
            } else if (Actions.STOP.name().equals(intent.getAction())) {
                stopService();
            }
        } else {
            // A null intent is what a sticky restart delivers, so it is treated as START.
            startService();
        }
        // Restarted by the system if it gets killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the action is looked at, so the service is in the foreground promptly
        // whichever action arrives.
        startForeground(NOTIFICATION_ID, createNotification());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(discoveryRunnable);
        unregisterFoundReceiver();
    }

    private void startService() {
        // Keeps a second START from registering another receiver and doubling the scan loop.
        if (isServiceStarted) {
            return;
        }
        isServiceStarted = true;
        ServiceTrackerKt.setServiceState(this, ServiceState.STARTED);
        foundReceiver = new StartReceiver();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Android 13 and later accept an export flag here; exported lets the system's ACTION_FOUND
        // broadcast reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(foundReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(foundReceiver, filter);
        }
        handler.post(discoveryRunnable);
    }

    private void stopService() {
        try {
            handler.removeCallbacks(discoveryRunnable);
            unregisterFoundReceiver();
            stopForeground(true);
            stopSelf();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // The flag and the stored state are reset even when a cleanup step throws.
        isServiceStarted = false;
        ServiceTrackerKt.setServiceState(this, ServiceState.STOPPED);
    }

    private void unregisterFoundReceiver() {
        if (foundReceiver != null) {
            try {
                unregisterReceiver(foundReceiver);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            foundReceiver = null;
        }
    }

    private void startDiscovery() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // A scan that is still running is left alone rather than restarted. With Bluetooth off
            // or absent, the tick is skipped and the next one tries again.
            if (adapter != null && adapter.isEnabled() && !adapter.isDiscovering()) {
                adapter.startDiscovery();
            }
        } catch (SecurityException e) {
            CommonMethods.printStackTrace(e);
        }
    }

    private Notification createNotification() {
        String channelId = "ENDLESS SERVICE CHANNEL";
        // Channels exist from Android 8 on. Creating one that already exists has no effect, so
        // repeating it on each create changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(channelId, "Contact tracing", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, channelId)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Looking for nearby contacts")
                .setSmallIcon(R.drawable.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
    }
}
