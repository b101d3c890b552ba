/*
 * Asks the user to let the app post notifications and closes itself once that is settled. onCreate
 * finishes at once when notifications are already enabled. Otherwise it binds the button,
 * registers a permission-request callback and wires the button to that callback. A denied request
 * sends the user to the app's system notification settings. Returning from the settings screen
 * finishes the activity whatever the result, so the screen stays open only until one grant or one
 * settings visit.
 */
package com.galridex.home.activity

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.branoza.GalriDex.R

class PostNotificationActivity : ComponentActivity() {
    lateinit var permissionAction: TextView;
    lateinit var requestPermissionLauncher: ActivityResultLauncher<String>;
    private val notificationManager by lazy {
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_notifications)

        // When this branch finishes, permissionAction and requestPermissionLauncher stay
        // uninitialised, so nothing may touch them on that path.
        if (notificationManager.areNotificationsEnabled()) {
            finish()
        } else {
            permissionAction = findViewById(R.id.btn_permission_action)
            // Registered during onCreate, before the activity is started, as the Activity Result
            // API requires.
            requestPermissionLauncher = registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted: Boolean ->

                refreshUI()
                if (isGranted) {
                    finish()
                } else {
                    // Take user to settings
                    val intent: Intent = Intent()
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("app_package", getPackageName())
                    intent.putExtra("app_uid", applicationInfo.uid)
                    intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName())
                    startActivityForResult(intent, 1223)
                }
            }
            refreshUI()
            // If the permission is already held, the click only closes the screen; otherwise it
            // starts the system request, whose answer arrives in the callback above.
            permissionAction.setOnClickListener {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) ==
                    PackageManager.PERMISSION_GRANTED
                ) finish() else requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * Runs on return from the settings screen and finishes for any request code or result, even
     * when notifications are still off.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        finish()
    }

    private fun refreshUI() {
        permissionAction.text = "Allow Access"
    }
}
