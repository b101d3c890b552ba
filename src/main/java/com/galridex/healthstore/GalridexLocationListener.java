/*
 * Single-method callback through which implementers receive a Location each time one is delivered.
 */
package com.galridex.healthstore;

import android.location.Location;

public interface GalridexLocationListener {
    void onLocationChanged(Location interpolatedLocation);
}
