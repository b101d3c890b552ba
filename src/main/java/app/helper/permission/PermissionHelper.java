/*
 * Drives the location permission flow of ChooseCountryActivity through static calls.
 * requestLocationPermission chooses between fetching, showing a rationale and asking Android.
 * onPermissionsResult, which the activity must forward its permission result to, chooses what
 * follows the answer. Both read the permission state live through ContextCompat and
 * ActivityCompat, so nothing is kept between the calls.
 */
package app.helper.permission;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanvelia.activities.ChooseCountryActivity;

import permissions.dispatcher.PermissionRequest;

/**
 * The location permission of ChooseCountryActivity: with the permission the location fetch starts;
 * otherwise the rationale is shown when Android asks for one, else the permission is requested.
 * The answer comes back through onPermissionsResult.
 */
public class PermissionHelper {

    /**
     * Request code given to requestPermissions; onPermissionsResult ignores results that carry any
     * other code.
     */
    public static final int REQUEST_LOCATION = 0;
    public static final String[] PERMISSION_LOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static void requestLocationPermission(final ChooseCountryActivity target) {
        if (hasPermissions(target)) {
            target.startLocationFetch();
        } else if (shouldShowRationale(target)) {
            // The activity's rationale UI settles this request: proceed asks Android for both
            // permissions, and cancel shows the denied message without asking.
            target.showRationale(new PermissionRequest() {
                @Override
                public void proceed() {
                    ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
                }

                @Override
                public void cancel() {
                    target.showLocationDenied();
                }
            });
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
        }
    }

    public static void onPermissionsResult(ChooseCountryActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION)
            return;
        // An empty result array leaves this false, and any entry that is not granted clears it;
        // for example [GRANTED, DENIED] ends false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                granted = false;
        }
        if (granted) {
            target.startLocationFetch();
        } else if (!shouldShowRationale(target)) {
            target.showNeverAskAgain();
        } else {
            target.showLocationDenied();
        }
    }

    private static boolean hasPermissions(ChooseCountryActivity target) {
        for (String permission : PERMISSION_LOCATION) {
            if (ContextCompat.checkSelfPermission(target, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * True as soon as Android wants a rationale for either permission.
     */
    private static boolean shouldShowRationale(ChooseCountryActivity target) {
        for (String permission : PERMISSION_LOCATION) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(target, permission))
                return true;
        }
        return false;
    }
}
