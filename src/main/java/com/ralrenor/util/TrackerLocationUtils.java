/*
 * Returns a last known position from the device's location providers, or a fixed coordinate when
 * none has one.
 */
package com.ralrenor.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

public abstract class TrackerLocationUtils {

    @SuppressWarnings({"MissingPermission"})
    public static Location getLastKnownLocation(Context context, boolean enabledProviderOnly) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        if (locationManager != null) {
            List<String> providers = locationManager.getProviders(enabledProviderOnly);
            for (String provider : providers) {
                location = locationManager.getLastKnownLocation(provider);
                if (location != null)
                    break;
            }
        }
        if (location == null) {
            // fixed fallback when no provider has a last known location
            location = new Location("");
            location.setLatitude(37.4629101);
            location.setLongitude(-122.2449094);
        }
        return location;
    }

}
