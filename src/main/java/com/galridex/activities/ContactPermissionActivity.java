/*
 * Hosts the contact-permission explanation fragment and reports the outcome to its caller through
 * the activity result. When the user has previously denied the permission for good, the fragment
 * is created with an "update" flag. Confirming in the fragment starts the permission flow, and a
 * grant received through the callback or an activity result sets RESULT_OK and finishes; back sets
 * RESULT_CANCELED.
 */
package com.galridex.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.fragments.ContactPermissionFragment;
import com.galridex.interfaces.IPermissionCheck;

public class ContactPermissionActivity extends BaseActivityNew implements ContactPermissionFragment.PermissionsListener, IPermissionCheck {

    public ContactPermissionFragment contactPermissionFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_permission);

        // The stored flag selects the fragment variant: an "update" bundle when set, otherwise no
        // arguments.
        if ((Boolean) CommonMethods.getPreferences(this, "key_contact_permission_denied_definitely", 0)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("update", true);
            contactPermissionFragment = (ContactPermissionFragment) ContactPermissionFragment.newInstance(bundle);
        } else contactPermissionFragment = (ContactPermissionFragment) ContactPermissionFragment.newInstance(null);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, contactPermissionFragment, ContactPermissionFragment.TAG).commit();
    }

    @Override
    public void onOkayClicked() {
        callAndroid13PermissionActivity(1010, PermissionConstant.Companion.getCONTACT_PERMISSION());
    }

    /**
     * Only the permission type is used to start the flow; this activity receives the outcome
     * through isPermissionGranted.
     */
    public void callAndroid13PermissionActivity(int resultCode, int permissionType) {
        PermissionConstant.Companion.callPermissionActivity(this, permissionType, this);

    }

    public void checkPermissions() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1223 the contact permission is re-checked directly, so the result code is
        // ignored and the activity only finishes if READ_CONTACTS is now granted.
        if (requestCode == 1223) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 1010 && resultCode == RESULT_OK) {

            checkPermissions();

        }
    }

    /**
     * A denial leaves the activity open on the explanation screen.
     */
    @Override
    public void isPermissionGranted(PermissionDataModel permission) {
        if (permission.isGranted()) {
            checkPermissions();
        }
    }
}
