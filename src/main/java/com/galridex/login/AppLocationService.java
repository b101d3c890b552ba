/*
 * Wraps the platform LocationManager to get a device location, preferring the network provider and
 * using GPS only when network is disabled. getLocation asks for one fresh fix and at once returns
 * the last known fix, which it caches. The fresh fix arrives later through onLocationChanged and
 * is forwarded to the GalridexLocationListener. stopUpdates cancels pending requests. Although the
 * class extends Service, it is built with a constructor taking a Context, and binding returns
 * null.
 */
package com.galridex.login;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.galridex.constants.CommonMethods;
import com.galridex.healthstore.GalridexLocationListener;

public class AppLocationService extends Service implements LocationListener {
    public final LocationManager locationManager;
    /**
     * Cached result; once it is non-null, getLocation returns it without querying the providers
     * again.
     */
    public Location location;
    public final GalridexLocationListener listener;
    public AppLocationService(Context context,GalridexLocationListener locationChangedListener) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        listener = locationChangedListener;
    }
    /**
     * Returns null in three cases: both providers are disabled, the chosen provider has no last
     * known fix, or the manager throws. A throw, such as a SecurityException when location
     * permission is missing, is logged and swallowed. The provider argument is not read; the
     * choice comes from which providers are enabled.
     */
    public Location getLocation(String provider) {
        try {
            if(location==null){
                // getting GPS status
                boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                // getting network status
                boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager
                        .NETWORK_PROVIDER);
                if (!isGPSEnabled && !isNetworkEnabled) {
                } else {
                    if (isNetworkEnabled ) {
                        // With a null Looper, the platform delivers the single update on the
                        // calling thread's Looper, so this must run on a thread that has one.
                        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER
                                ,this, null);
                        Log.e("Network", "Network Enabled");
                        if (locationManager != null) {
                            // The last known fix may be stale or null. The fresh fix from the
                            // request above reaches only the listener, not this field.
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (location != null) {
                                CommonMethods.printLog("e","bestLocation",location.getProvider()+":"+ location.getLatitude()+","+ location.getLongitude());
                            }
                        }
                    }else{
                        if (isGPSEnabled) {
                            if (location == null) {
                                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER
                                        ,this, null);
                                Log.e("GPS","GPS Enabled");
                                if (locationManager != null) {
                                    location = locationManager
                                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                                    if (location != null) {
                                        CommonMethods.printLog("e","bestLocation",location.getProvider()+":"+ location.getLatitude()+","+ location.getLongitude());

                                    }
                                }

                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);

        }
        return location;
    }

    @Override
    public void onLocationChanged(Location location) {
        CommonMethods.printLog("e","onLocationChanged",location.getProvider());
        CommonMethods.printLog("e","bestLocation",location.getProvider()+":"+ location.getLatitude()+","+ location.getLongitude());

        // The listener receives every fix, including ones requested by getLocation after it
        // already returned.
        listener.onLocationChanged(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
    /**
     * Removes this object as a listener, so a single-update request that is still pending does not
     * deliver after the caller is done.
     */
    public void stopUpdates(){
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
