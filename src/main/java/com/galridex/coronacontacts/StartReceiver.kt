/*
 * Starts and stops EndlessService in response to broadcasts, and records nearby phones found by
 * Bluetooth discovery. Bluetooth adapter on/off, boot completion and the custom "RestartSensor"
 * action all go through callService, but only while the is_covid_contact preference is set.
 * Phone-class devices are stored in the contact database with location, timestamp, name and RSSI.
 * Because callService sets that preference on START, a started sensor is resumed on later
 * Bluetooth-on, boot or restart broadcasts.
 */
package com.galridex.coronacontacts

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.branoza.GalriDex.database.DatabaseHandler
import com.galridex.constants.CommonMethods
import com.galridex.constants.log
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class StartReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when {
            intent.action == "android.bluetooth.adapter.action.STATE_CHANGED" -> {
                // A missing extra yields BluetoothAdapter.ERROR, which matches neither branch
                // below, so nothing happens.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                when (state) {
                    BluetoothAdapter.STATE_ON -> {
                        // The flag gates both directions: Bluetooth on starts the service and
                        // Bluetooth off stops it, but only for a user already marked as a contact.
                        val isContact = CommonMethods.getPreferences(context, "is_covid_contact", 0) as Boolean
                        if(isContact) {
                            callService(context, com.galridex.coronacontacts.Actions.START)
                        }
                    }
                    BluetoothAdapter.STATE_OFF -> {
                        val isContact = CommonMethods.getPreferences(context, "is_covid_contact", 0) as Boolean
                        if(isContact) {
                            callService(context, com.galridex.coronacontacts.Actions.STOP)
                        }
                    }
                }
            }
            intent.action == Intent.ACTION_BOOT_COMPLETED -> {
                // After a reboot the service is restarted only if getServiceState reports STARTED
                // and the contact flag is still set.
                if (getServiceState(context) == ServiceState.STARTED) {
                    val isContact = CommonMethods.getPreferences(context, "is_covid_contact", 0) as Boolean
                    if(isContact) {
                         callService(context, com.galridex.coronacontacts.Actions.START)
                    }
                }
            }
            (intent.action == BluetoothDevice.ACTION_FOUND) -> {

                // Get the BluetoothDevice object from the Intent
                val device: BluetoothDevice =
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)!!
                // Short.MIN_VALUE is the fallback when no RSSI extra is present; it is nonzero, so
                // calculateDistance does not return -1.0 for it.
                val rssi: Short = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE)
                val deviceName: String = device.name ?: ""

                val deviceMAC: String = device.address
                // A device with no class maps to 0, so it never matches PHONE and is ignored.
                val deviceClass: Int = device.bluetoothClass?.majorDeviceClass ?: 0
                if (deviceClass == BluetoothClass.Device.Major.PHONE) {
                    // The distance result only decides whether the device is logged; the contact
                    // is stored either way.
                    if(calculateDistance(rssi.toInt()) != -1.0) {
                        Log.e("Device:","$deviceName\n$deviceMAC\n$deviceClass")
                    }
                    val l = LocationTrack(context)
                    // loc stays empty when no location is available, otherwise it holds
                    // "latitude,longitude".
                    var loc = ""
                    if (l.canGetLocation()) {

                        loc = l.latitude.toString() + "," + l.longitude.toString()

                    }
                    val time: String = getCurrentTime()
                    // A contact is inserted only when isFoundIn30Min returns false for this MAC
                    // and timestamp, so repeat sightings passing that check are not stored again.
                    if (!DatabaseHandler.getInstance(context).isFoundIn30Min(deviceMAC,time)) {
                        DatabaseHandler.getInstance(context).insertContact(
                            deviceMAC,
                            loc,
                            time,
                            deviceName,
                            rssi
                        )
                    }
                }
            }
            (intent.action == "RestartSensor") -> {
                val isContact = CommonMethods.getPreferences(context, "is_covid_contact", 0) as Boolean
                if(isContact) {
                     callService(context, com.galridex.coronacontacts.Actions.START)
                }
            }

        }
    }

    fun callService(context: Context, action:com.galridex.coronacontacts.Actions) {
        // The flag is saved before the service starts, so later broadcasts see the sensor as
        // enabled.
        if(action == com.galridex.coronacontacts.Actions.START) {
            CommonMethods.saveBooleanPreferences(context.applicationContext, "is_covid_contact", true)
        }
        EndlessService()
        val serviceIntent = Intent(context?.applicationContext, com.galridex.coronacontacts.EndlessService::class.java)
        serviceIntent.action = action.toString()
        // On API 26 and later the service is started as a foreground service and the method
        // returns early, so startService is not also called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            log("Starting the service in >=26 Mode")
            context?.applicationContext?.startForegroundService(serviceIntent)
            return
        }
        log("Starting the service in < 26 Mode")
        context?.applicationContext?.startService(serviceIntent)
    }
    fun calculateDistance(rssi: Int): Double {
        // Zero is the only input that yields -1.0; every other value goes through the ratio
        // formula below.
        if (rssi == 0) {
            return -1.0 // if we cannot determine distance, return -1.
        }
        val ratio = rssi * 1.0 / 3
        return if (ratio < 1.0) {
            Math.pow(ratio, 10.0)
        } else {
            val accuracy = 0.89976 * Math.pow(ratio, 7.7095) + 0.111
            accuracy
        }
    }


    fun getCurrentTime() : String {
        val curr = Calendar.getInstance()

        val date: Date = curr.getTime()

        // The result is a 24-hour, zero-padded "yyyy-MM-dd HH:mm:ss" string in the default locale
        // and time zone, and it is what gets stored and passed to the 30-minute check.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
    }
}
