package com.galridex.coronacontacts

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods

/**
 * Foreground service for contact tracing: while started it runs a Bluetooth discovery every
 * minute, and StartReceiver stores each phone the discovery finds. START and STOP arrive as the
 * intent action; the state is saved so StartReceiver can restart the service after a reboot.
 */
class EndlessService : Service() {

    private var isServiceStarted = false
    private var foundReceiver: StartReceiver? = null
    private val handler = Handler(Looper.getMainLooper())
    private val discoveryRunnable = object : Runnable {
        override fun run() {
            startDiscovery()
            handler.postDelayed(this, DISCOVERY_INTERVAL_MS)
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            when (intent.action) {
                Actions.START.name -> startService()
                Actions.STOP.name -> stopService()
            }
        }
        // Restarted by the system if it gets killed.
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        startForeground(NOTIFICATION_ID, createNotification())
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(discoveryRunnable)
        unregisterFoundReceiver()
    }

    private fun startService() {
        if (isServiceStarted) return
        isServiceStarted = true
        setServiceState(this, ServiceState.STARTED)
        foundReceiver = StartReceiver()
        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(foundReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(foundReceiver, filter)
        }
        handler.post(discoveryRunnable)
    }

    private fun stopService() {
        try {
            handler.removeCallbacks(discoveryRunnable)
            unregisterFoundReceiver()
            stopForeground(true)
            stopSelf()
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
        isServiceStarted = false
        setServiceState(this, ServiceState.STOPPED)
    }

    private fun unregisterFoundReceiver() {
        if (foundReceiver != null) {
            try {
                unregisterReceiver(foundReceiver)
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
            foundReceiver = null
        }
    }

    private fun startDiscovery() {
        try {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            if (adapter != null && adapter.isEnabled && !adapter.isDiscovering) {
                adapter.startDiscovery()
            }
        } catch (e: SecurityException) {
            CommonMethods.printStackTrace(e)
        }
    }

    private fun createNotification(): Notification {
        val channelId = "ENDLESS SERVICE CHANNEL"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(channelId, "Contact tracing", NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(channel)
        }
        return NotificationCompat.Builder(this, channelId)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("Looking for nearby contacts")
            .setSmallIcon(R.drawable.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
    }

    companion object {
        private const val NOTIFICATION_ID = 1
        private const val DISCOVERY_INTERVAL_MS = 60 * 1000L
    }
}
