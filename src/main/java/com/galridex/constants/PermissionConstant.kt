/*
 * Turns an integer permission-type code into the Android runtime permission names that fit the
 * device's SDK level, checks whether all of them are already granted, and either reports success
 * at once or opens Android13PermissionActivity to ask for them. Each of the three launch methods
 * first stores its listener in the shared mIPermissionCheck, then calls isPermissionGranted, which
 * reads the same per-version table from getPermissionAccordingToVersion that is later copied into
 * the result model. On the granted path the listener is called synchronously with a
 * PermissionDataModel marked granted; on the other path the activity receives only the type code,
 * plus a request code in one variant, as Intent extras.
 */
package com.galridex.constants

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.galridex.activities.Android13PermissionActivity
import com.galridex.interfaces.IPermissionCheck

/**
 * Abstract with only a companion object, so every member is reached as PermissionConstant.member
 * and the class carries no instance state.
 */
abstract class PermissionConstant {
    companion object {
        /**
         * Listener shared by all launch methods; each launch call overwrites it, so only the most
         * recent caller's listener stays stored. Reading it before any launch method has run
         * throws UninitializedPropertyAccessException, which isInterfaceInititalized lets callers
         * test for first.
         */
        lateinit var mIPermissionCheck: IPermissionCheck

        /**
         * Guard read before starting the permission activity. While it is true, a launch method
         * that finds permissions missing returns without starting anything and without calling the
         * listener. This class only reads it, so it stays false unless assigned from outside.
         */
        var isPermissionScreenOpen = false

        /**
         * Type codes 1 to 16, passed in by callers, sent to the activity as the "permissionType"
         * extra and matched by value in getPermissionAccordingToVersion. The values must stay
         * distinct: if two codes shared a number, both would resolve to the first matching when
         * branch.
         */
        var CAMERA_PERMISSION = 1
        var READ_MEDIA_IMAGES_PERMISSION = 2
        var CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION = 3
        var CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION = 4
        var CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION = 5
        var READ_MEDIA_AUDIO_RECORD_AUDIO_PERMISSION = 6
        var READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION = 7
        var CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION = 8
        var STORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION = 9
        var ACCESS_FINE_LOCATION_PERMISSION = 10
        var BLUETOOTH_CONNECT_AND_SCAN = 11
        var CONTACT_PERMISSION = 12
        var READ_SMS_RECEIVE_SMS_PERMISSION = 13
        var READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION = 14
        var CAMERA_STORAGE_VIDEO_PERMISSION = 15
        var AUDIO_AND_VIDEO_PERMISSION = 16

        /**
         * SDK level 33 threshold for the middle tier of getPermissionAccordingToVersion, where the
         * granular READ_MEDIA_* permissions are used without the partial-access entry.
         */
        val versioncode = 33;

        /**
         * Entry point for callers holding any Context. If every mapped permission is already
         * granted, it calls the listener at once with a model holding the permission array, the
         * type code and isGranted = true. Otherwise it starts Android13PermissionActivity with a
         * plain startActivity, so no activity result is requested here.
         */
        fun callPermissionActivity(
            context: Context,
            permissionType: Int,
            iPermissionCheck: IPermissionCheck
        ) {
            // Stored before the check so the listener is in place even on the launch path, where
            // it is not passed through the Intent.
            mIPermissionCheck = iPermissionCheck
            if (isPermissionGranted(permissionType, context)) {
                val permissionDataModel = PermissionDataModel()
                // The array is computed again rather than reused from the check; both calls read
                // the same SDK level, so they return the same names.
                permissionDataModel.permissions = getPermissionAccordingToVersion(permissionType)
                permissionDataModel.permissionCode = permissionType
                permissionDataModel.isGranted = true
                // Runs synchronously before this method returns, so the listener may execute while
                // the caller is still inside its own call.
                iPermissionCheck.isPermissionGranted(permissionDataModel)
            }
            else {
                // When the flag is set, the method ends here without a launch and without any
                // listener call.
                if (!isPermissionScreenOpen) {
                    val intent = Intent(context, Android13PermissionActivity::class.java)
                    // Only the code is sent, not the permission names derived from it.
                    intent.putExtra("permissionType", permissionType)
                    context.startActivity(intent)
                }
            }

        }

        /**
         * method use for get Permission callback in WebView
         */
        fun callPermissionActivityFromGalridexWebView(
            context: AppCompatActivity,
            permissionType: Int,
            iPermissionCheck: IPermissionCheck
        ) {
            // Same flow as callPermissionActivity, but the caller must be an AppCompatActivity,
            // because the launch uses startActivityForResult with the type code as request code.
            // The result therefore returns to that activity keyed by the type, for example 14 for
            // READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION.
            mIPermissionCheck = iPermissionCheck
            if (isPermissionGranted(permissionType, context)) {
                val permissionDataModel = PermissionDataModel()
                permissionDataModel.permissions = getPermissionAccordingToVersion(permissionType)
                permissionDataModel.permissionCode = permissionType
                permissionDataModel.isGranted = true
                iPermissionCheck.isPermissionGranted(permissionDataModel)
            }
            else {
                if (!isPermissionScreenOpen) {
                    val intent = Intent(context, Android13PermissionActivity::class.java)
                    intent.putExtra("permissionType", permissionType)
                    // Because the request code equals the type code, results for different types
                    // can be told apart only while the codes stay distinct.
                    context.startActivityForResult(intent, permissionType)
                }
            }

        }

        /**
         * Variant carrying a caller-chosen requestCode alongside the type. On the granted path it
         * is copied into the model; on the launch path it is added as the "requestCode" extra.
         * This lets one listener tell apart several requests for the same permission type.
         */
        fun callPermissionActivityWithRequestCode(
            context: Context,
            requestCode: Int,
            permissionType: Int,
            iPermissionCheck: IPermissionCheck,
        ) {
            mIPermissionCheck = iPermissionCheck
            if (isPermissionGranted(permissionType, context)) {
                val permissionDataModel = PermissionDataModel()
                permissionDataModel.permissions = getPermissionAccordingToVersion(permissionType)
                permissionDataModel.permissionCode = permissionType
                permissionDataModel.isGranted = true
                // Only this variant fills requestCode; models built by the other two methods leave
                // it at PermissionDataModel's own default.
                permissionDataModel.requestCode = requestCode
                iPermissionCheck.isPermissionGranted(permissionDataModel)
            }
            else {
                if (!isPermissionScreenOpen) {
                    val intent = Intent(context, Android13PermissionActivity::class.java)
                    intent.putExtra("permissionType", permissionType)
                    intent.putExtra("requestCode", requestCode)
                    // Again a plain startActivity, so the request code reaches the activity only
                    // as an extra, not as an activity-result request code.
                    context.startActivity(intent)
                }
            }

        }

        /**
         * Turns true after the first launch call and never back, since nothing here resets the
         * lateinit property.
         */
        fun isInterfaceInititalized(): Boolean {
            return this::mIPermissionCheck.isInitialized
        }

        /**
         * Returns true only if every entry from getPermissionAccordingToVersion is granted,
         * stopping at the first entry that is denied and not covered. Example on SDK 34 with type
         * 2, whose array is READ_MEDIA_IMAGES then the partial-access name. If the user allowed
         * only selected photos, READ_MEDIA_IMAGES is denied but the partial grant lets the loop
         * continue, the second entry is granted, and the result is true. If the user denied
         * everything, the first entry fails both checks and the result is false.
         */
        fun isPermissionGranted(
            permissionType: Int,
            mContext: Context
        ): Boolean {
            // Every branch of the table, including else, returns at least one name, so the loop
            // always runs. An empty array would make the method return true.
            for (permission in getPermissionAccordingToVersion(permissionType)) {
                if (ContextCompat.checkSelfPermission(
                        mContext,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Partial media access (user-selected photos/videos) counts as granted
                    if (permission == android.Manifest.permission.READ_MEDIA_IMAGES ) {
                        // Here the partial-access permission is the Manifest constant; the table
                        // uses the string literal
                        // "android.permission.READ_MEDIA_VISUAL_USER_SELECTED", which is the same
                        // name. Below SDK 33 the arrays never contain READ_MEDIA_IMAGES or
                        // READ_MEDIA_VIDEO, so neither fallback branch runs there.
                        if (ContextCompat.checkSelfPermission(
                                mContext,
                                android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            // Partial access granted in place of READ_MEDIA_IMAGES counts for this
                            // entry, and the entries after it in the array are still checked.
                            continue
                        }
                    }else if(permission == android.Manifest.permission.READ_MEDIA_VIDEO){
                        if (ContextCompat.checkSelfPermission(
                                mContext,
                                android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            // Same as for images: partial access granted in place of
                            // READ_MEDIA_VIDEO counts for this entry, and the entries after it
                            // are still checked.
                            continue
                        }
                    }
                    // Any other denied entry fails the whole set. For
                    // ACCESS_FINE_LOCATION_PERMISSION, a user who allowed only approximate
                    // location has COARSE granted but FINE denied, so the result is false.
                    return false
                }
            }
            // Reached only when no entry was both denied and uncovered by partial media access.
            return true
        }

        /**
         * Builds the permission list for a type code in three SDK tiers: 34 and up, 33, and below
         * 33. Media codes grow more specific by tier. For example, type 4 gives CAMERA,
         * WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE below 33; CAMERA, READ_MEDIA_IMAGES and
         * READ_MEDIA_VIDEO at 33; and the same three plus the partial-access name at 34. A new
         * array is created on every call.
         */
        fun getPermissionAccordingToVersion(permissionType: Int):Array<String>{

            // Checked before the 33 tier because SDK 34 also satisfies SDK_INT >= 33; reversing
            // the order would make this tier unreachable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                 return when (permissionType) {
                    CAMERA_PERMISSION -> {
                        arrayOf(android.Manifest.permission.CAMERA)
                    }
                    READ_MEDIA_IMAGES_PERMISSION -> {
                        // In this tier every media code also lists the partial-access name,
                        // including the audio and video only code. isPermissionGranted checks that
                        // entry directly with no fallback, so the set passes only when it reports
                        // granted itself.
                        arrayOf(
                            android.Manifest.permission.READ_MEDIA_IMAGES,
                            "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                        )
                    }
                    CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION -> {
                        arrayOf(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.READ_MEDIA_IMAGES,
                            "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                        )
                    }
                    CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION -> {
                        arrayOf(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.READ_MEDIA_IMAGES,
                            android.Manifest.permission.READ_MEDIA_VIDEO,
                            "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                        )
                    }
                     CAMERA_STORAGE_VIDEO_PERMISSION -> {
                         arrayOf(android.Manifest.permission.CAMERA,android.Manifest.permission.READ_MEDIA_VIDEO,
                         "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
                     }
                     READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION -> {
                         arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES,android.Manifest.permission.READ_MEDIA_VIDEO,
                             "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
                     }
                     CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION -> {
                         arrayOf(android.Manifest.permission.CAMERA,android.Manifest.permission.READ_MEDIA_IMAGES,
                             android.Manifest.permission.READ_MEDIA_AUDIO,"android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
                     }
                    // Maps to RECORD_AUDIO alone in all three tiers; no media-read permission is
                    // included.
                    READ_MEDIA_AUDIO_RECORD_AUDIO_PERMISSION -> {
                        arrayOf(android.Manifest.permission.RECORD_AUDIO)
                    }
                    READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION -> {

                        arrayOf(
                            android.Manifest.permission.READ_MEDIA_IMAGES,
                            android.Manifest.permission.READ_MEDIA_AUDIO,
                            android.Manifest.permission.READ_MEDIA_VIDEO,
                            "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                        )
                    }

                     AUDIO_AND_VIDEO_PERMISSION -> {
                         arrayOf(
                             android.Manifest.permission.READ_MEDIA_AUDIO,
                             android.Manifest.permission.READ_MEDIA_VIDEO,
                             "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                         )
                     }

                    CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION -> {
                        arrayOf(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.READ_MEDIA_IMAGES,
                            android.Manifest.permission.READ_MEDIA_AUDIO,
                            android.Manifest.permission.READ_MEDIA_VIDEO,
                            "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                        )
                    }

                    STORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION -> {
                        arrayOf(
                            android.Manifest.permission.READ_MEDIA_IMAGES,
                            android.Manifest.permission.READ_MEDIA_AUDIO,
                            android.Manifest.permission.READ_MEDIA_VIDEO,
                            "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                        )
                    }
                     ACCESS_FINE_LOCATION_PERMISSION -> {
                         // Both fine and coarse are listed, and isPermissionGranted requires both.
                         arrayOf(
                             android.Manifest.permission.ACCESS_FINE_LOCATION,
                             android.Manifest.permission.ACCESS_COARSE_LOCATION
                         )
                     }
                     // BLUETOOTH_CONNECT and BLUETOOTH_SCAN exist from SDK 31, which this tier
                     // already exceeds, so unlike the lowest tier no inner version check is
                     // needed.
                     BLUETOOTH_CONNECT_AND_SCAN->{
                         arrayOf(
                             android.Manifest.permission.BLUETOOTH_CONNECT,
                             android.Manifest.permission.BLUETOOTH_SCAN
                         )
                     }
                     READ_SMS_RECEIVE_SMS_PERMISSION->{
                         arrayOf(
                             android.Manifest.permission.READ_SMS,
                             android.Manifest.permission.RECEIVE_SMS
                         )
                     }
                    CONTACT_PERMISSION->{
                        arrayOf(
                            android.Manifest.permission.READ_CONTACTS )
                    }
                    else -> {
                        // Unmatched codes, such as 0 or any number outside 1 to 16, fall back to
                        // CAMERA with WRITE_EXTERNAL_STORAGE in every tier. An unknown code
                        // therefore still yields a non-empty list instead of an error.
                        arrayOf(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    }

                }
            }else if (Build.VERSION.SDK_INT >= versioncode) {
                // Same codes as the tier above but without the partial-access entry, so on SDK 33
                // READ_MEDIA_IMAGES and READ_MEDIA_VIDEO must be granted outright for the check to
                // pass.
                return when (permissionType) {
                    CAMERA_PERMISSION -> {
                        arrayOf(android.Manifest.permission.CAMERA)
                    }
                    READ_MEDIA_IMAGES_PERMISSION -> {
                        arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES)
                    }
                    CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION -> {
                        arrayOf(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.READ_MEDIA_IMAGES
                        )
                    }
                    CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION -> {
                        arrayOf(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.READ_MEDIA_IMAGES,
                            android.Manifest.permission.READ_MEDIA_VIDEO
                        )
                    }
                    CAMERA_STORAGE_VIDEO_PERMISSION -> {
                        // No storage permission is listed despite the code's name; camera plus
                        // video read is the whole set in this tier.
                        arrayOf(android.Manifest.permission.CAMERA,android.Manifest.permission.READ_MEDIA_VIDEO)
                    }
                    READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION -> {
                        arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES,android.Manifest.permission.READ_MEDIA_VIDEO)
                    }
                    CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION -> {
                        arrayOf(android.Manifest.permission.CAMERA,android.Manifest.permission.READ_MEDIA_IMAGES,
                            android.Manifest.permission.READ_MEDIA_AUDIO)
                    }
                    READ_MEDIA_AUDIO_RECORD_AUDIO_PERMISSION -> {
                        arrayOf(android.Manifest.permission.RECORD_AUDIO)
                    }
                    READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION -> {
                        arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES,android.Manifest.permission.READ_MEDIA_AUDIO,
                            android.Manifest.permission.READ_MEDIA_VIDEO)
                    }
                    AUDIO_AND_VIDEO_PERMISSION -> {
                        arrayOf(android.Manifest.permission.READ_MEDIA_AUDIO,android.Manifest.permission.READ_MEDIA_VIDEO)
                    }
                    CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION -> {
                        arrayOf(android.Manifest.permission.CAMERA,android.Manifest.permission.READ_MEDIA_IMAGES,
                            android.Manifest.permission.READ_MEDIA_AUDIO,android.Manifest.permission.READ_MEDIA_VIDEO)
                    }
                    STORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION-> {
                        arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES,android.Manifest.permission.READ_MEDIA_AUDIO,
                            android.Manifest.permission.READ_MEDIA_VIDEO)
                    }
                    ACCESS_FINE_LOCATION_PERMISSION -> {
                        arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    }
                    BLUETOOTH_CONNECT_AND_SCAN->{
                        arrayOf(
                            android.Manifest.permission.BLUETOOTH_CONNECT,
                            android.Manifest.permission.BLUETOOTH_SCAN
                        )
                    }
                    READ_SMS_RECEIVE_SMS_PERMISSION->{
                        arrayOf(
                            android.Manifest.permission.READ_SMS,
                            android.Manifest.permission.RECEIVE_SMS
                        )
                    }
                    CONTACT_PERMISSION->{
                        arrayOf(
                            android.Manifest.permission.READ_CONTACTS )
                    }
                    else -> {
                        arrayOf(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    }

                }
            }else{
                // Below SDK 33, every media code maps to WRITE_EXTERNAL_STORAGE and
                // READ_EXTERNAL_STORAGE, with CAMERA first where the code includes the camera.
                // Image, video and audio codes therefore share arrays here.
                return when (permissionType) {
                    CAMERA_PERMISSION -> {
                        arrayOf(android.Manifest.permission.CAMERA)
                    }
                    READ_MEDIA_IMAGES_PERMISSION -> {
                        arrayOf(
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }
                    CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION -> {
                        arrayOf(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }
                    // Video adds nothing in this tier, so this array equals the one for
                    // CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION.
                    CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION -> {
                        arrayOf(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }
                    CAMERA_STORAGE_VIDEO_PERMISSION -> {
                        arrayOf(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }
                    READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION -> {
                        arrayOf(
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }
                    CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION -> {
                        arrayOf(    android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                    READ_MEDIA_AUDIO_RECORD_AUDIO_PERMISSION -> {
                        arrayOf(android.Manifest.permission.RECORD_AUDIO)
                    }
                    READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION -> {
                        arrayOf(
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }
                    AUDIO_AND_VIDEO_PERMISSION -> {
                        arrayOf(
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                    CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION -> {
                        arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                    STORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION-> {
                        arrayOf(
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }
                    ACCESS_FINE_LOCATION_PERMISSION -> {
                        arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    }
                    BLUETOOTH_CONNECT_AND_SCAN->{
                        // This tier also covers SDK 31 and 32, so the Bluetooth names split again:
                        // the runtime CONNECT and SCAN permissions from SDK 31, and the older
                        // BLUETOOTH and BLUETOOTH_ADMIN below it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            arrayOf(
                                android.Manifest.permission.BLUETOOTH_CONNECT,
                                android.Manifest.permission.BLUETOOTH_SCAN
                            )
                        } else {
                            // BLUETOOTH and BLUETOOTH_ADMIN are install-time permissions, so when
                            // they are declared in the manifest checkSelfPermission already
                            // reports them granted and the activity is not launched for them.
                            arrayOf(
                                android.Manifest.permission.BLUETOOTH,
                                android.Manifest.permission.BLUETOOTH_ADMIN
                            )
                        }
                    }

                    // The SMS and contacts codes map to the same names in all three tiers.
                    READ_SMS_RECEIVE_SMS_PERMISSION->{
                        arrayOf(
                            android.Manifest.permission.READ_SMS,
                            android.Manifest.permission.RECEIVE_SMS
                        )
                    }

                    CONTACT_PERMISSION->{
                        arrayOf(
                            android.Manifest.permission.READ_CONTACTS )
                    }

                    else -> {
                        // The same fallback as in the upper tiers.
                        arrayOf(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    }

                }
            }
        }

    }
}
