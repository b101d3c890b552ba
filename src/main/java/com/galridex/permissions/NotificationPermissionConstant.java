package com.galridex.permissions;

import android.Manifest;

/**
 * The permission sets the band's notification settings ask for: calls (as
 * NotificationPermissionManager.callPermissions), SMS, contacts, and all of them together.
 */
public class NotificationPermissionConstant {

    public static final String[] PERMISSION_HANDLECALLNOTIFICATION = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS};

    public static final String[] PERMISSION_HANDLESMSNOTIFICATION = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS};

    public static final String[] PERMISSION_READCONTACTS = {Manifest.permission.READ_CONTACTS};

    public static final String[] PERMISSION_ALLPERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};
}
