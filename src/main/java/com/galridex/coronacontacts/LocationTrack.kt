/*
 * Reads one cached position once, in the constructor, without asking for new fixes. Later reads of
 * latitude and longitude return that snapshot.
 */
package com.galridex.coronacontacts

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat

/**
 * The last known position from GPS or the network provider. canGetLocation() is false when the
 * location permission is missing or neither provider has a fix yet; latitude and longitude are then 0.
 */
class LocationTrack(context: Context) {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    private var canGetLocation = false

    init {
        // Either fine or coarse permission is enough to try; with neither, the providers are not
        // queried.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            var location: Location? = null
            try {
                if (locationManager != null) {
                    // GPS is asked first, and the network provider only if GPS gave nothing. A
                    // disabled provider is skipped, and getLastKnownLocation can return null when
                    // it has no cached fix.
                    for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
                        if (location == null && locationManager.isProviderEnabled(provider)) {
                            location = locationManager.getLastKnownLocation(provider)
                        }
                    }
                }
            } catch (e: SecurityException) {
                location = null
            }
            if (location != null) {
                latitude = location.latitude
                longitude = location.longitude
                canGetLocation = true
            }
        }
    }

    fun canGetLocation(): Boolean {
        return canGetLocation
    }
}
