/*
 * Maps request codes 1 to 7 to permission sets from NotificationPermissionConstant, checks whether
 * a set is granted, asks the system through the fragment when it is not, and reports outcomes
 * through PermissionInterFace. Codes 1, 3 and 4 select the call set, 5 and 6 the SMS set, 7
 * contacts, and 2 or any other code the full set. For codes 2 to 7, a fully granted set calls
 * onPermissionGranted at once with no system dialog; code 1 always asks. System answers come back
 * through onPermissionsResult under the same code.
 */
package com.galridex.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galridex.constants.CommonMethods;
import com.galridex.permissions.NotificationPermissionConstant;

public class NotificationPermissionManager {
    /**
     * Only the first entry, READ_PHONE_STATE, is checked by checkCallPermission.
     */
    public String callPermissions[] = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS};
    public PermissionInterFace permissionInterFace;

    public final boolean checkCallPermission(Context mContext)
    {
        return (callPermissions.length > 0 &&  mContext.checkCallingOrSelfPermission(callPermissions[0])== PackageManager.PERMISSION_GRANTED);
    }


    // If the notification listener service is enabled but the phone state permission
    // is not granted, asks for it.
    public void checkInitialCallPermission(NotificationFragment notificationFragment) {
        // Code 1 is requested only when READ_PHONE_STATE is missing and the notification listener
        // service is enabled.
        if (!checkCallPermission(notificationFragment.getActivity())&& CommonMethods.isNotificationServiceEnabled(notificationFragment.getActivity()))
        {
            callPermissions(notificationFragment,1);
        }

    }

    /**
     * If the listener is null, every result is dropped without a call.
     */
    public NotificationPermissionManager(PermissionInterFace  permissionInterFace1){
        this.permissionInterFace=permissionInterFace1;
    }

    public interface PermissionInterFace
    {
      void onPermissionDenied(int PermissionResultcode,@NonNull final String[] permissions);
      void onPermissionGranted(int PermissionResultcode);
    }

    //type : request code that selects the permission set
    public void callPermissions(NotificationFragment notificationFragment,int type){
        String[] permissionArray=getPermissionArrayAccordingCode(type);
        switch (type){
            case 1:
                notificationFragment.requestPermissions(permissionArray, type);
                break;

            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // Already granted sets answer through the listener synchronously, before
                // callPermissions returns.
                if (checkSelfPermissionGranted(notificationFragment,type)) {
                    setPermissionInterFace(type,permissionArray,true);
                } else {
                    // The type doubles as the request code, so the system result can be routed
                    // back by the same number.
                    notificationFragment.requestPermissions(permissionArray, type);
                }
                break;
        }

    }

    public final void setPermissionInterFace(int type, String[] permission, boolean isGranted){
        if (permissionInterFace!=null){
            if (isGranted){
                permissionInterFace.onPermissionGranted(type);
            }else {
                permissionInterFace.onPermissionDenied(type,permission);
            }
        }
    }

    /**
     * Counts the granted entries and requires all of them: with 3 of 4 granted, j is 3 and the
     * result is false. An empty set gives 0 == 0, so the result is true.
     */
    public boolean checkSelfPermissionGranted(NotificationFragment notificationFragment,int type){
        boolean isGrantted=false;
        int j=0;
        for (int i=0;i< getPermissionArrayAccordingCode(type).length;i++) {
            String permission = getPermissionArrayAccordingCode(type)[i];
            if (ContextCompat.checkSelfPermission(notificationFragment.getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                j++;
            }
        }
        if (j==getPermissionArrayAccordingCode(type).length){
            isGrantted=true;
        }
        return isGrantted;
    }

    public final String [] getPermissionArrayAccordingCode(int code){
        switch (code){
            case 1:
            case 3:
            case 4:
                return NotificationPermissionConstant.PERMISSION_HANDLECALLNOTIFICATION;
            case 5:
            case 6:
                return NotificationPermissionConstant.PERMISSION_HANDLESMSNOTIFICATION;
            case 7:
                return NotificationPermissionConstant.PERMISSION_READCONTACTS;
            case 2:
                return NotificationPermissionConstant.PERMISSION_ALLPERMISSIONS;
            // Unknown codes fall back to the full set, the same as code 2.
            default:
                return NotificationPermissionConstant.PERMISSION_ALLPERMISSIONS;
        }
    }

    /**
     * Returns true at the first permission that is not granted and for which the system would show
     * a rationale. Returns false when none qualifies, including when all are granted.
     */
    public boolean shouldShowMainRational(Activity mContext,@NonNull final String[] permissions){
        boolean result=false;
        for (int i=0;i<permissions.length;i++){
            String permission=permissions[i];
            if (!isPermissionGranted(mContext,permission) && ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission)){
                return true;
            }
        }
        return result;
    }

    public final boolean isPermissionGranted(Context mContext,String permission){
        boolean result=false;
        if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED){
                // true, permission has already been granted
                result=true;
            } else {
                // false, permission has not been granted
                result= false;
            }
        return result;
    }

    /**
     * Only grantResults[0] decides the outcome, so a set whose first entry is granted counts as
     * granted even if later entries were refused. An empty result array counts as denied.
     */
    public void onPermissionsResult(int requestCode, @NonNull final String[] permissions,@NonNull int[] grantResults){
        if (permissionInterFace!=null){
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission granted
                permissionInterFace.onPermissionGranted(requestCode);

            } else {

                // permission denied
                permissionInterFace.onPermissionDenied(requestCode,  permissions);

            }
        }

    }
}
