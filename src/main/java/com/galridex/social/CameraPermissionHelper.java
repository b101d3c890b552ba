package com.galridex.social;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.lanvelia.fragments.onboarding.AllianzPhotoFragment;

/**
 * Asks for the camera permission before a screen opens the camera: with the permission the camera
 * opens at once, else the system asks and onRequestPermissionsResult opens it once granted.
 */
public final class CameraPermissionHelper {

    private static final int REQUEST_OPEN_CAMERA = 2;
    private static final String[] PERMISSION_OPEN_CAMERA = new String[]{Manifest.permission.CAMERA};

    private CameraPermissionHelper() {
    }

    public static void openCameraWithPermissionCheck(AllianzPhotoFragment target) {
        if (ContextCompat.checkSelfPermission(target.requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            target.launchCameraChooser();
        } else {
            target.requestPermissions(PERMISSION_OPEN_CAMERA, REQUEST_OPEN_CAMERA);
        }
    }

    /**
     * A denial the system will not ask about again shows the settings dialog; any other denial is
     * only reported.
     */
    public static void onRequestPermissionsResult(AllianzPhotoFragment target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_OPEN_CAMERA) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            target.launchCameraChooser();
        } else if (!target.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            target.showPermissionDenied();
        } else {
            target.onCameraPermissionDenied();
        }
    }
}
