/*
 * Shows a full-screen explanation for one group of runtime permissions, picked by the integer
 * "permissionType" extra, and drives the system request for that group. onCreate reads the extras
 * and the shared callback from PermissionConstant, then renders a message naming the group's
 * missing permissions. The main button either calls showPermission, which dispatches to a check*
 * method that requests the group or reports it as already granted, or, in settings mode, opens the
 * app's details page. Dialog answers arrive in onRequestPermissionsResult, which reports a
 * PermissionDataModel to the callback and closes the screen; on a denial with no rationale due, it
 * first saves a per-group flag in preferences, so isRationalPermissionDenied opens the next launch
 * in settings mode. The isSetting field ties the rendered button label to the click behavior, and
 * PermissionConstant.isPermissionScreenOpen is raised for the activity's lifetime.
 */
package com.galridex.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.galridex.constants.PermissionConstant
import com.galridex.constants.PermissionConstant.Companion.ACCESS_FINE_LOCATION_PERMISSION
import com.galridex.constants.PermissionConstant.Companion.AUDIO_AND_VIDEO_PERMISSION
import com.galridex.constants.PermissionConstant.Companion.BLUETOOTH_CONNECT_AND_SCAN
import com.galridex.constants.PermissionConstant.Companion.CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION
import com.galridex.constants.PermissionConstant.Companion.CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION
import com.galridex.constants.PermissionConstant.Companion.CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION
import com.galridex.constants.PermissionConstant.Companion.CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION
import com.galridex.constants.PermissionConstant.Companion.CAMERA_STORAGE_VIDEO_PERMISSION
import com.galridex.constants.PermissionConstant.Companion.CONTACT_PERMISSION
import com.galridex.constants.PermissionConstant.Companion.READ_MEDIA_AUDIO_RECORD_AUDIO_PERMISSION
import com.galridex.constants.PermissionConstant.Companion.READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION
import com.galridex.constants.PermissionConstant.Companion.READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION
import com.galridex.constants.PermissionConstant.Companion.READ_MEDIA_IMAGES_PERMISSION
import com.galridex.constants.PermissionConstant.Companion.READ_SMS_RECEIVE_SMS_PERMISSION
import com.galridex.constants.PermissionConstant.Companion.STORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION
import com.galridex.constants.PermissionConstant.Companion.getPermissionAccordingToVersion
import com.galridex.constants.PermissionConstant.Companion.isPermissionGranted
import com.galridex.constants.PermissionDataModel
import com.galridex.constants.RationalPermissionConstant
import com.galridex.interfaces.IPermissionCheck
import com.galridex.widgets.GalriDexTextView

/**
 * Each report sent through ipermissionInterface echoes mrequestCode as requestCode. Its
 * permissionCode is either permissionType or, from a check* method, that method's own constant.
 * These match the value showPermission dispatched on in every case except
 * checkStorageReadMediaImageAudioVideoPermission.
 */
class Android13PermissionActivity : AppCompatActivity() {
    /**
     * Group code from the "permissionType" extra, 0 when the extra is absent. It selects the
     * check* method, the preference key for the saved denial flag, and the code reported on back,
     * deny, resume and dialog results. A value matching none of the constants makes showPermission
     * do nothing and makes isRationalPermissionDenied return false.
     */
    var permissionType = 0
    /**
     * Callback copied from PermissionConstant in onCreate. It stays null when that holder is not
     * initialized, and every report in this class is then skipped, because each call site either
     * tests it or safe-calls it.
     */
    var ipermissionInterface: IPermissionCheck? = null
    /**
     * Caller's code from the "requestCode" extra, 0 when absent. It is copied unchanged into every
     * PermissionDataModel, so the receiver can match a report to its own request.
     */
    var mrequestCode = 0
    /**
     * True while the screen is in settings mode. It is written only through setUpButtonAndTextView
     * and decides whether the main button requests permissions or opens the app's details page.
     */
    var isSetting = false
    /**
     * Bound in onCreate before the first setUpViewWithText call. That call writes
     * subheaderPermission and btnPermissionAction, so moving it above the findViewById lines would
     * fail on uninitialized lateinit properties.
     */
    lateinit var subheaderPermission: GalriDexTextView
    lateinit var btnPermissionAction: GalriDexTextView
    lateinit var btnPermissionActionDeny: GalriDexTextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission)
        // Shared flag raised for as long as this activity exists. onDestroy lowers it again, so
        // the two writes must stay paired.
        PermissionConstant.isPermissionScreenOpen = true
        btnPermissionAction = findViewById(R.id.btn_permission_action)
        subheaderPermission = findViewById(R.id.subheader_permission)
        btnPermissionActionDeny = findViewById(R.id.btn_permission_action_deny)
        permissionType = intent.getIntExtra("permissionType", 0)
        mrequestCode = intent.getIntExtra("requestCode", 0)
        if (PermissionConstant.isInterfaceInititalized()) {
            PermissionConstant.mIPermissionCheck
            ipermissionInterface = PermissionConstant.mIPermissionCheck
        }
        // Initial render. If setUpRational stored the denial flag for this group on an earlier
        // visit, the screen opens in settings mode with a "Go To Setting" button; otherwise it
        // shows "Allow".
        setUpViewWithText(permissionType, isRationalPermissionDenied(permissionType))
        btnPermissionAction.setOnClickListener(View.OnClickListener {
            // isSetting reflects the last render: false sends the user through showPermission,
            // true opens the system details page for this app.
            if (!isSetting) {
                showPermission()
            } else {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri =
                    Uri.fromParts("package", this@Android13PermissionActivity.packageName, null)
                intent.data = uri
                // Request code 9090 must match the test in onActivityResult. onResume also
                // re-checks the group when the user comes back from settings, so a grant made
                // there is caught even without that branch.
                startActivityForResult(intent, 9090)
            }
        })
        // Deny reports isGranted false for the whole group, sets RESULT_CANCELED and closes the
        // screen. Unlike onBackPressed, it does not set backPressed.
        btnPermissionActionDeny.setOnClickListener(View.OnClickListener {
            val dataModel = PermissionDataModel()
            dataModel.permissions = getPermissionAccordingToVersion(permissionType)
            dataModel.permissionCode = permissionType
            dataModel.isGranted = false
            dataModel.requestCode = mrequestCode
            if (ipermissionInterface != null) {
                ipermissionInterface!!.isPermissionGranted(dataModel)
            }
            setResult(RESULT_CANCELED)
            finish()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lowers the shared flag raised in onCreate.
        PermissionConstant.isPermissionScreenOpen = false
    }
    /**
     * Returns the denial flag that setUpRational saved for this group, or false when the code
     * matches no branch. Each branch reads the RationalPermissionConstant key that setUpRational
     * writes for the same code. A new group needs a branch in both methods with the same key, or
     * its settings-mode state will not be restored on the next launch.
     */
    fun isRationalPermissionDenied(permissionType: Int?): Boolean {
        var isDenied = false
        // The null test in each branch only guards the nullable parameter; onCreate passes the Int
        // field.
        if (permissionType != null && permissionType == PermissionConstant.CAMERA_PERMISSION) {
            isDenied = CommonMethods.getPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.CAMERA_PERMISSION,
                0
            ) as Boolean
        } else if (permissionType != null && permissionType == READ_MEDIA_IMAGES_PERMISSION) {
            isDenied = CommonMethods.getPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.READ_MEDIA_IMAGES_PERMISSION,
                0
            ) as Boolean
        } else if (permissionType != null && permissionType == CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION) {
            isDenied = CommonMethods.getPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION,
                0
            ) as Boolean
        } else if (permissionType != null && permissionType == CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION) {
            isDenied = CommonMethods.getPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION,
                0
            ) as Boolean
        } else if (permissionType != null && permissionType == CAMERA_STORAGE_VIDEO_PERMISSION) {
            isDenied = CommonMethods.getPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.CAMERA_STORAGE_VIDEO_PERMISSION,
                0
            ) as Boolean
        } else if (permissionType != null && permissionType == READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION) {
            isDenied = CommonMethods.getPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION,
                0
            ) as Boolean
        } else if (permissionType != null && permissionType == CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION) {
            isDenied = CommonMethods.getPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION,
                0
            ) as Boolean
        } else if (permissionType != null && permissionType == READ_MEDIA_AUDIO_RECORD_AUDIO_PERMISSION) {
            // This group reads the READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION key rather than a key
            // named after its own code. setUpRational writes that same key for
            // READ_MEDIA_AUDIO_RECORD_AUDIO_PERMISSION, so reader and writer agree.
            isDenied = CommonMethods.getPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION,
                0
            ) as Boolean
        } else if (permissionType != null && permissionType == READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION) {
            isDenied = CommonMethods.getPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION,
                0
            ) as Boolean
        } else if (permissionType != null && permissionType == AUDIO_AND_VIDEO_PERMISSION) {
            isDenied = CommonMethods.getPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.AUDIO_AND_VIDEO_PERMISSION,
                0
            ) as Boolean
        } else if (permissionType != null && permissionType == CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION) {
            isDenied = CommonMethods.getPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION,
                0
            ) as Boolean
        } else if (permissionType != null && permissionType == STORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION) {
            isDenied = CommonMethods.getPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.STORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION,
                0
            ) as Boolean
        } else if (permissionType != null && permissionType == ACCESS_FINE_LOCATION_PERMISSION) {
            isDenied = CommonMethods.getPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.ACCESS_FINE_LOCATION_PERMISSION,
                0
            ) as Boolean
        } else if (permissionType != null && permissionType == READ_SMS_RECEIVE_SMS_PERMISSION) {
            isDenied = CommonMethods.getPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.READ_SMS_RECEIVE_SMS_PERMISSION,
                0
            ) as Boolean
        } else if (permissionType != null && permissionType == BLUETOOTH_CONNECT_AND_SCAN) {
            isDenied = CommonMethods.getPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.BLUETOOTH_CONNECT_AND_SCAN,
                0
            ) as Boolean
        } else if (permissionType != null && permissionType == CONTACT_PERMISSION) {
            isDenied = CommonMethods.getPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.CONTACT_PERMISSION,
                0
            ) as Boolean
        }
        // Within this class the flag is only ever written as true, and only by setUpRational.
        return isDenied
    }

    /**
     * Dispatches on permissionType to the check* method for that group. Each one resets the view
     * to "Allow" mode, then either opens the system dialog or reports a grant and finishes. A code
     * with no branch leaves the screen unchanged, so the button then has no effect.
     */
    fun showPermission() {
        if (permissionType == PermissionConstant.CAMERA_PERMISSION) {
            checkCameraPermission()
        } else if (permissionType == READ_MEDIA_IMAGES_PERMISSION) {
            checkReadMediaImagesPermission()
        } else if (permissionType == CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION) {
            checkisCameraAndReadMediaImagePermission()
        } else if (permissionType == CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION) {
            // checkisReadMediaImageAndVideoPermission works on
            // CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION, the same code tested here.
            checkisReadMediaImageAndVideoPermission()
        } else if (permissionType == CAMERA_STORAGE_VIDEO_PERMISSION) {
            checkCameraAandVedioPermission()
        } else if (permissionType == CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION) {
            // checkisReadMediaImageAndAudioPermission works on
            // CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION, the same code tested here.
            checkisReadMediaImageAndAudioPermission()
        } else if (permissionType == READ_MEDIA_AUDIO_RECORD_AUDIO_PERMISSION) {
            checkisReadMediaAndAudioPermission()
        } else if (permissionType == READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION) {
            checkisReadMediaImageAudioAndVideoPermission()
        } else if (permissionType == AUDIO_AND_VIDEO_PERMISSION) {
            checkAudioAndVideoPermission()
        } else if (permissionType == CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION) {
            checkisCameraReadMediaImageAudioAndVideoPermission()
        } else if (permissionType == STORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION) {
            // checkStorageReadMediaImageAudioVideoPermission tests this code but requests and
            // reports READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION.
            checkStorageReadMediaImageAudioVideoPermission()
        } else if (permissionType == ACCESS_FINE_LOCATION_PERMISSION) {
            checkLocationPermission()
        } else if (permissionType == READ_SMS_RECEIVE_SMS_PERMISSION) {
            checkSmsReadAndReceived()
        } else if (permissionType == BLUETOOTH_CONNECT_AND_SCAN) {
            checkBluetoothPermission()
        } else if (permissionType == CONTACT_PERMISSION) {
            checkContactPermission()
        } else if (permissionType == READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION) {
            checkImageVideoPermission()
        }
    }

    /**
     * Pattern shared by the check* methods. It renders in "Allow" mode, then asks the system for
     * the group's list under the group's own code, which comes back as requestCode in
     * onRequestPermissionsResult. If the group is already granted, it reports isGranted true and
     * finishes without calling setResult.
     */
    fun checkImageVideoPermission() {
        // Passing false also clears isSetting. After a return from settings through
        // onActivityResult, this puts the screen back into requesting mode.
        setUpViewWithText(READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION, false)
        if (!isPermissionGranted(READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION, this)) {
            // The request code doubles as the group code. onRequestPermissionsResult uses it to
            // build the list for shouldShowMainRational and to choose the messages.
            ActivityCompat.requestPermissions(
                this,
                getPermissionAccordingToVersion(READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION),
                READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION
            )
        } else {
            // The grant report carries the same list from getPermissionAccordingToVersion that the
            // dialog would have asked for.
            val dataModel = PermissionDataModel()
            dataModel.permissions = getPermissionAccordingToVersion(READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION)
            dataModel.permissionCode = READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION
            dataModel.requestCode = mrequestCode
            dataModel.isGranted = true
            if (ipermissionInterface != null) {
                ipermissionInterface?.isPermissionGranted(dataModel)
            }
            // Finishing without setResult leaves the activity result at the framework default,
            // RESULT_CANCELED.
            finish()
        }
    }

    /**
     * Same flow for BLUETOOTH_CONNECT_AND_SCAN. Both Bluetooth permissions map to one "Bluetooth"
     * name, so the message lists it once even when both are missing.
     */
    fun checkBluetoothPermission() {
        setUpViewWithText(BLUETOOTH_CONNECT_AND_SCAN, false)
        if (!isPermissionGranted(BLUETOOTH_CONNECT_AND_SCAN, this)) {
            ActivityCompat.requestPermissions(
                this,
                getPermissionAccordingToVersion(BLUETOOTH_CONNECT_AND_SCAN),
                BLUETOOTH_CONNECT_AND_SCAN
            )
        } else {
            val dataModel = PermissionDataModel()
            dataModel.permissions = getPermissionAccordingToVersion(BLUETOOTH_CONNECT_AND_SCAN)
            dataModel.permissionCode = BLUETOOTH_CONNECT_AND_SCAN
            dataModel.requestCode = mrequestCode
            dataModel.isGranted = true
            if (ipermissionInterface != null) {
                ipermissionInterface?.isPermissionGranted(dataModel)
            }
            finish()
        }
    }

    /**
     * Same flow for READ_SMS_RECEIVE_SMS_PERMISSION. READ_SMS and RECEIVE_SMS share one display
     * name, which appears once in the message.
     */
    fun checkSmsReadAndReceived() {
        setUpViewWithText(READ_SMS_RECEIVE_SMS_PERMISSION, false)
        if (!isPermissionGranted(READ_SMS_RECEIVE_SMS_PERMISSION, this)) {
            ActivityCompat.requestPermissions(
                this,
                getPermissionAccordingToVersion(READ_SMS_RECEIVE_SMS_PERMISSION),
                READ_SMS_RECEIVE_SMS_PERMISSION
            )
        } else {
            val dataModel = PermissionDataModel()
            dataModel.permissions = getPermissionAccordingToVersion(READ_SMS_RECEIVE_SMS_PERMISSION)
            dataModel.permissionCode = READ_SMS_RECEIVE_SMS_PERMISSION
            dataModel.requestCode = mrequestCode
            dataModel.isGranted = true
            if (ipermissionInterface != null) {
                ipermissionInterface?.isPermissionGranted(dataModel)
            }
            finish()
        }
    }

    /**
     * Same flow for CONTACT_PERMISSION. Only READ_CONTACTS has a display name, so any other entry
     * the list may hold is left out of the message.
     */
    fun checkContactPermission() {
        setUpViewWithText(CONTACT_PERMISSION, false)
        if (!isPermissionGranted(CONTACT_PERMISSION, this)) {
            ActivityCompat.requestPermissions(
                this,
                getPermissionAccordingToVersion(CONTACT_PERMISSION),
                CONTACT_PERMISSION
            )
        } else {
            val dataModel = PermissionDataModel()
            dataModel.permissions = getPermissionAccordingToVersion(CONTACT_PERMISSION)
            dataModel.permissionCode = CONTACT_PERMISSION
            dataModel.requestCode = mrequestCode
            dataModel.isGranted = true
            if (ipermissionInterface != null) {
                ipermissionInterface?.isPermissionGranted(dataModel)
            }
            finish()
        }
    }

    /**
     * Same flow for ACCESS_FINE_LOCATION_PERMISSION. Fine and coarse location both display as
     * "Device's Location".
     */
    fun checkLocationPermission() {
        setUpViewWithText(ACCESS_FINE_LOCATION_PERMISSION, false)
        if (!isPermissionGranted(ACCESS_FINE_LOCATION_PERMISSION, this)) {
            ActivityCompat.requestPermissions(
                this,
                getPermissionAccordingToVersion(ACCESS_FINE_LOCATION_PERMISSION),
                ACCESS_FINE_LOCATION_PERMISSION
            )
        } else {
            val dataModel = PermissionDataModel()
            dataModel.permissions =
                getPermissionAccordingToVersion(ACCESS_FINE_LOCATION_PERMISSION)
            dataModel.permissionCode = ACCESS_FINE_LOCATION_PERMISSION
            dataModel.requestCode = mrequestCode
            dataModel.isGranted = true
            if (ipermissionInterface != null) {
                ipermissionInterface?.isPermissionGranted(dataModel)
            }
            finish()
        }
    }

    /**
     * Tests STORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION but requests the
     * READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION list under that other code.
     * onRequestPermissionsResult therefore receives READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION as
     * requestCode and builds its messages from it, while the saved denial flag still follows
     * permissionType.
     */
    fun checkStorageReadMediaImageAudioVideoPermission() {
        setUpViewWithText(STORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION, false)
        if (!isPermissionGranted(
                STORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION,
                this
            )
        ) {
            ActivityCompat.requestPermissions(
                this,
                getPermissionAccordingToVersion(READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION),
                READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION
            )
        } else {
            // The grant report names READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION as permissionCode,
            // not the code the screen was opened with.
            val dataModel = PermissionDataModel()
            dataModel.permissions =
                getPermissionAccordingToVersion(READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION)
            dataModel.permissionCode = READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION
            dataModel.requestCode = mrequestCode
            dataModel.isGranted = true
            if (ipermissionInterface != null) {
                ipermissionInterface?.isPermissionGranted(dataModel)
            }
            finish()
        }
    }


    /**
     * Builds the subheader. It collects display names for the group's permissions that are not yet
     * granted and removes duplicates. It then either inserts them, in bold, into a fixed sentence,
     * or falls back to getStringFromRequestCode when none are missing. Example: if the list holds
     * CAMERA and READ_MEDIA_IMAGES and both are missing, the text reads "Needs access to your
     * Camera, Photos, Media and Files to store …". The order of the two names can vary.
     */
    fun setPermissionMessageText(
        requestCode: Int,
        isSetting: Boolean
    ): SpannableStringBuilder {
        val textList = ArrayList<String>()
        val permissionList = getPermissionAccordingToVersion(requestCode)

        // Iterate through the permission list and add the display text for non-granted permissions
        for (permission in permissionList) {
            // Checked per permission, not per group, so a partly granted group lists only what is
            // still missing.
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                val displayText = getCombinedPermissionText(
                    requestCode,
                    permission
                )
                // Permissions without a mapping in getCombinedPermissionText return an empty
                // string and are skipped, so they never add a stray separator.
                if (displayText.isNotEmpty()) {
                    textList.add(getCombinedPermissionText(requestCode, permission))
                }
            }
        }

        // Removes names shared by several permissions; for example, BLUETOOTH_CONNECT and
        // BLUETOOTH_SCAN both give "Bluetooth". The match is exact text, so "Photos, Media and
        // Files" and "Photos, media and files" both survive when READ_MEDIA_IMAGES and
        // WRITE_EXTERNAL_STORAGE are both missing.
        val uniqueSet = HashSet(textList)

        textList.clear()
        // Refilling from the set drops the list order, so the joined names follow the HashSet's
        // iteration order.
        textList.addAll(uniqueSet)

        // Join the textList using a comma as the separator
        val permissionText = textList.joinToString(", ")

        // Construct the final permission text
        val finalText = if (permissionText.isEmpty()) {
            // Reached when every permission in the list is granted or unmapped. The isSetting
            // argument is passed on only to this fallback.
            getStringFromRequestCode(
                requestCode,
                isSetting
            ) // Use the custom message if permissionText is empty
        } else {
            "Needs access to your $permissionText to store and manage your health and fitness data. You can always change this in your device settings"
        }

        // Create a SpannableStringBuilder to make part of the text bold
        val spannableStringBuilder = SpannableStringBuilder(finalText)
        // When the fallback is used, permissionText is empty: indexOf finds it at 0 and the span
        // covers zero characters, so nothing is bold.
        val boldText = permissionText
        // The names follow a fixed prefix that contains none of them, so the first match is the
        // inserted list itself.
        val startIndex = spannableStringBuilder.indexOf(boldText)
        val endIndex = startIndex + boldText.length

        // Apply bold style to the specific portion of the text
        spannableStringBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // setUpButtonAndTextView places the result in subheaderPermission.
        return spannableStringBuilder
    }

    /**
     * Maps one manifest permission string to a display name. It tests in order and returns at the
     * first match. Anything without a mapping, including READ_MEDIA_VISUAL_USER_SELECTED, yields
     * an empty string, which setPermissionMessageText discards.
     */
    fun getCombinedPermissionText(
        requestCode: Int,
        permission: String
    ): String {

        // Both Bluetooth permissions give the same text, and the HashSet in
        // setPermissionMessageText collapses them into one entry.
        if (permission == Manifest.permission.BLUETOOTH_CONNECT || permission == Manifest.permission.BLUETOOTH_SCAN) {
            return "Bluetooth"
        }

        if (permission == Manifest.permission.CAMERA) {
            return "Camera"
        }
        if (permission == Manifest.permission.READ_MEDIA_IMAGES) {
            return "Photos, Media and Files"
        }

        // Differs from the READ_MEDIA_IMAGES text only in letter case, so deduplication keeps the
        // two apart.
        if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            return "Photos, media and files"
        }

        if (permission == Manifest.permission.READ_MEDIA_AUDIO) {
            return "Audio and Recordings "
        }

        if (permission == Manifest.permission.RECORD_AUDIO) {
            return "Record Audio"
        }

        if (permission == Manifest.permission.READ_MEDIA_VIDEO) {
            return "Video"
        }

        // Fine and coarse location share one text, so a group missing both shows it once.
        if (permission == Manifest.permission.ACCESS_FINE_LOCATION || permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
            return "Device's Location"
        }

        // Both SMS permissions share one text, so a group missing both shows it once.
        if (permission == Manifest.permission.RECEIVE_SMS || permission == Manifest.permission.READ_SMS) {
            return "SMS Messaging and View SMS"
        }

        if (permission == Manifest.permission.READ_CONTACTS) {
            return "Contacts"
        }

        return ""
    }

    // Function to check if the CAMERA permission is granted
    fun checkCameraPermission() {
        // Same render-then-request flow as the other check* methods, for CAMERA_PERMISSION.
        setUpViewWithText(PermissionConstant.CAMERA_PERMISSION, false)
        if (!isPermissionGranted(
                PermissionConstant.CAMERA_PERMISSION,
                this
            )
        ) {
            // The request passes the literal CAMERA permission rather than the list from
            // getPermissionAccordingToVersion, while the grant report below carries that list.
            ActivityCompat.requestPermissions(
                this, arrayOf<String>(Manifest.permission.CAMERA),
                PermissionConstant.CAMERA_PERMISSION
            )
        } else {
            val dataModel = PermissionDataModel()
            dataModel.permissions =
                getPermissionAccordingToVersion(PermissionConstant.CAMERA_PERMISSION)
            dataModel.permissionCode = PermissionConstant.CAMERA_PERMISSION
            dataModel.requestCode = mrequestCode
            dataModel.isGranted = true
            if (ipermissionInterface != null) {
                ipermissionInterface?.isPermissionGranted(dataModel)
            }
            finish()
        }
    }

    /**
     * Supplies the fallback message for setPermissionMessageText when no permission in the group
     * is missing. Tests run in order and the first match returns; a code matching no branch gets
     * the camera-and-storage text.
     */
    fun getStringFromRequestCode(requestCode: Int, isSetting: Boolean): String {
        return if (requestCode == PermissionConstant.CAMERA_PERMISSION) {
            if (isSetting) getString(R.string.nedds_accesss_storage_permissions_camera) else getString(
                R.string.nedds_accesss_storage_permissions_camera
            )
        } else if (requestCode == READ_MEDIA_IMAGES_PERMISSION) {
            // READ_MEDIA_IMAGES_PERMISSION uses a single storage resource with no isSetting
            // choice.
            getString(R.string.nedds_accesss_storage)
        } else if (requestCode == CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION) {
            if (isSetting) getString(R.string.nedds_accesss_storage_permissions_camera) else getString(
                R.string.nedds_accesss_storage_permissions_camera
            )
        } else if (requestCode == CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION) {
            if (isSetting) getString(R.string.nedds_accesss_storage_permissions_camera) else getString(
                R.string.nedds_accesss_storage_permissions_camera
            )
        } else if (requestCode == CAMERA_STORAGE_VIDEO_PERMISSION) {
            if (isSetting) getString(R.string.nedds_accesss_storage_permissions_camera) else getString(
                R.string.nedds_accesss_storage_permissions_camera
            )
        } else if (requestCode == CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION) {
            // The camera-plus-audio group uses the "record" resource.
            if (isSetting) getString(R.string.nedds_accesss_storage_permissions_record) else getString(
                R.string.nedds_accesss_storage_permissions_record
            )
        } else if (requestCode == READ_MEDIA_AUDIO_RECORD_AUDIO_PERMISSION) {
            // The read-media-plus-record-audio group uses its own "record_audio" resource.
            if (isSetting) getString(R.string.nedds_accesss_storage_permissions_record_audio) else getString(
                R.string.nedds_accesss_storage_permissions_record_audio
            )
        } else if (requestCode == READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION) {
            if (isSetting) getString(R.string.nedds_accesss_storage_permissions_record_audio_video) else getString(
                R.string.nedds_accesss_storage_permissions_record_audio_video
            )
        } else if (requestCode == AUDIO_AND_VIDEO_PERMISSION) {
            if (isSetting) getString(R.string.nedds_accesss_storage_permissions_record_audio_video) else getString(
                R.string.nedds_accesss_storage_permissions_record_audio_video
            )
        } else if (requestCode == CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION) {
            if (isSetting) getString(R.string.nedds_camera_accesss_storage_permissions_record_audio_video) else getString(
                R.string.nedds_camera_accesss_storage_permissions_record_audio_video
            )
        } else if (requestCode == STORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION) {
            // Shares its text with READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION and
            // AUDIO_AND_VIDEO_PERMISSION.
            if (isSetting) getString(R.string.nedds_accesss_storage_permissions_record_audio_video) else getString(
                R.string.nedds_accesss_storage_permissions_record_audio_video
            )
        } else if (requestCode == ACCESS_FINE_LOCATION_PERMISSION) {
            // Location uses a single resource with no isSetting choice.
            getString(R.string.needs_access_location)
        } else if (requestCode == BLUETOOTH_CONNECT_AND_SCAN) {
            if (isSetting) getString(R.string.nedds_accesss_scan_permissions_connect_bluetooth) else getString(
                R.string.nedds_accesss_scan_permissions_connect_bluetooth
            )
        } else if (requestCode == CONTACT_PERMISSION) {
            // This CONTACT_PERMISSION test comes first, so its edit-profile resource is the one
            // returned for contacts.
            getString(R.string.permission_rationale_message_contacts_edit_profile)
        } else if (requestCode == READ_SMS_RECEIVE_SMS_PERMISSION) {
            if (isSetting) getString(R.string.permission_message_read_sms_for_auto_read_otp) else getString(
                R.string.permission_message_read_sms_for_auto_read_otp
            )
        } else if (requestCode == CONTACT_PERMISSION) {
            if (isSetting) getString(R.string.permission_rationale_message_contacts) else getString(
                R.string.permission_rationale_message_contacts
            )
        } else if (requestCode == READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION) {
            if (isSetting) getString(R.string.nedds_accesss_storage_permissions) else getString(
                R.string.nedds_accesss_storage_permissions
            )
        } else {
            getString(R.string.nedds_accesss_storage_permissions_camera)
        }
    }

    /**
     * Single entry point for rendering. The flag picks the button label, goes to the message
     * builder, and is stored as isSetting through setUpButtonAndTextView, so label and click
     * behavior change together.
     */
    fun setUpViewWithText(requestCode: Int, isSetting: Boolean) {
        setUpButtonAndTextView(
            if (isSetting) "Go To Setting" else "Allow",
            setPermissionMessageText(requestCode, isSetting),
            isSetting
        )
    }

    /**
     * Only writer of isSetting in this class.
     */
    fun setUpButtonAndTextView(
        buttonText: String?,
        textViewText: SpannableStringBuilder?,
        isSetting: Boolean
    ) {
        btnPermissionAction.text = buttonText
        subheaderPermission.text = textViewText
        this.isSetting = isSetting
    }

    /**
     * Only the settings round trip started from the main button uses 9090. When it returns
     * RESULT_OK, showPermission runs again: that resets the screen to "Allow" mode and either asks
     * again or reports the now-granted group.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 9090) {
                showPermission()
            }
        }
    }

    /**
     * Same flow for READ_MEDIA_IMAGES_PERMISSION. If the dialog denies images while granting
     * READ_MEDIA_VISUAL_USER_SELECTED in the same request, onRequestPermissionsResult still treats
     * the group as granted.
     */
    fun checkReadMediaImagesPermission() {
        setUpViewWithText(READ_MEDIA_IMAGES_PERMISSION, false)
        if (!isPermissionGranted(
                READ_MEDIA_IMAGES_PERMISSION,
                this
            )
        ) {
            ActivityCompat.requestPermissions(
                this,
                getPermissionAccordingToVersion(READ_MEDIA_IMAGES_PERMISSION),
                READ_MEDIA_IMAGES_PERMISSION
            )
        } else {
            val dataModel = PermissionDataModel()
            dataModel.permissions = getPermissionAccordingToVersion(READ_MEDIA_IMAGES_PERMISSION)
            dataModel.permissionCode = READ_MEDIA_IMAGES_PERMISSION
            dataModel.requestCode = mrequestCode
            dataModel.isGranted = true
            if (ipermissionInterface != null) {
                ipermissionInterface?.isPermissionGranted(dataModel)
            }
            finish()
        }
    }

    /**
     * Same flow for CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION. The dialog result is judged over
     * every permission, so a denied camera fails the group even when images were allowed.
     */
    fun checkisCameraAndReadMediaImagePermission() {
        setUpViewWithText(CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION, false)
        if (!isPermissionGranted(
                CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION,
                this
            )
        ) {
            ActivityCompat.requestPermissions(
                this,
                getPermissionAccordingToVersion(CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION),
                CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION
            )
        } else {
            val dataModel = PermissionDataModel()
            dataModel.permissions =
                getPermissionAccordingToVersion(CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION)
            dataModel.permissionCode = CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION
            dataModel.requestCode = mrequestCode
            dataModel.isGranted = true
            if (ipermissionInterface != null) {
                ipermissionInterface?.isPermissionGranted(dataModel)
            }
            finish()
        }
    }

    /**
     * Handles CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION. Its denial flag is stored under
     * RationalPermissionConstant.CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION.
     */
    fun checkisReadMediaImageAndVideoPermission() {
        setUpViewWithText(CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION, false)
        if (!isPermissionGranted(
                CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION,
                this
            )
        ) {
            ActivityCompat.requestPermissions(
                this,
                getPermissionAccordingToVersion(CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION),
                CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION
            )
        } else {
            val dataModel = PermissionDataModel()
            dataModel.permissions =
                getPermissionAccordingToVersion(CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION)
            dataModel.permissionCode = CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION
            dataModel.isGranted = true
            dataModel.requestCode = mrequestCode
            if (ipermissionInterface != null) {
                ipermissionInterface?.isPermissionGranted(dataModel)
            }
            finish()
        }
    }

    /**
     * Handles CAMERA_STORAGE_VIDEO_PERMISSION. When nothing is missing, its message is the
     * camera-and-storage text from getStringFromRequestCode.
     */
    fun checkCameraAandVedioPermission() {
        setUpViewWithText(CAMERA_STORAGE_VIDEO_PERMISSION, false)
        if (!isPermissionGranted(
                CAMERA_STORAGE_VIDEO_PERMISSION,
                this
            )
        ) {
            ActivityCompat.requestPermissions(
                this,
                getPermissionAccordingToVersion(CAMERA_STORAGE_VIDEO_PERMISSION),
                CAMERA_STORAGE_VIDEO_PERMISSION
            )
        } else {
            val dataModel = PermissionDataModel()
            dataModel.permissions =
                getPermissionAccordingToVersion(CAMERA_STORAGE_VIDEO_PERMISSION)
            dataModel.permissionCode = CAMERA_STORAGE_VIDEO_PERMISSION
            dataModel.isGranted = true
            dataModel.requestCode = mrequestCode
            if (ipermissionInterface != null) {
                ipermissionInterface?.isPermissionGranted(dataModel)
            }
            finish()
        }
    }

    /**
     * Handles READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION.
     * checkStorageReadMediaImageAudioVideoPermission requests this same list under this same code,
     * so both paths lead to the same dialog and the same reported permissionCode.
     */
    fun checkisReadMediaImageAudioAndVideoPermission() {
        setUpViewWithText(READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION, false)
        if (!isPermissionGranted(
                READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION,
                this
            )
        ) {
            ActivityCompat.requestPermissions(
                this,
                getPermissionAccordingToVersion(READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION),
                READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION
            )
        } else {
            val dataModel = PermissionDataModel()
            dataModel.permissions =
                getPermissionAccordingToVersion(READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION)
            dataModel.permissionCode = READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION
            dataModel.isGranted = true
            dataModel.requestCode = mrequestCode
            if (ipermissionInterface != null) {
                ipermissionInterface?.isPermissionGranted(dataModel)
            }
            finish()
        }
    }

    /**
     * Handles AUDIO_AND_VIDEO_PERMISSION, which shares its fallback text with the
     * image-audio-video groups.
     */
    fun checkAudioAndVideoPermission() {
        setUpViewWithText(AUDIO_AND_VIDEO_PERMISSION, false)
        if (!isPermissionGranted(
                AUDIO_AND_VIDEO_PERMISSION,
                this
            )
        ) {
            ActivityCompat.requestPermissions(
                this,
                getPermissionAccordingToVersion(AUDIO_AND_VIDEO_PERMISSION),
                AUDIO_AND_VIDEO_PERMISSION
            )
        } else {
            val dataModel = PermissionDataModel()
            dataModel.permissions = getPermissionAccordingToVersion(AUDIO_AND_VIDEO_PERMISSION)
            dataModel.permissionCode = AUDIO_AND_VIDEO_PERMISSION
            dataModel.isGranted = true
            dataModel.requestCode = mrequestCode
            if (ipermissionInterface != null) {
                ipermissionInterface?.isPermissionGranted(dataModel)
            }
            finish()
        }
    }

    /**
     * Handles CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION, the one group with a
     * camera-plus-media fallback text of its own.
     */
    fun checkisCameraReadMediaImageAudioAndVideoPermission() {
        setUpViewWithText(CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION, false)
        if (!isPermissionGranted(
                CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION,
                this
            )
        ) {
            ActivityCompat.requestPermissions(
                this,
                getPermissionAccordingToVersion(CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION),
                CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION
            )
        } else {
            val dataModel = PermissionDataModel()
            dataModel.permissions =
                getPermissionAccordingToVersion(CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION)
            dataModel.permissionCode = CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION
            dataModel.isGranted = true
            dataModel.requestCode = mrequestCode
            if (ipermissionInterface != null) {
                ipermissionInterface?.isPermissionGranted(dataModel)
            }
            finish()
        }
    }

    /**
     * Handles CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION. A missing audio entry shows as
     * "Audio and Recordings" or "Record Audio", depending on which manifest permission it is.
     */
    fun checkisReadMediaImageAndAudioPermission() {
        setUpViewWithText(CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION, false)
        if (!isPermissionGranted(
                CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION,
                this
            )
        ) {
            ActivityCompat.requestPermissions(
                this,
                getPermissionAccordingToVersion(CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION),
                CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION
            )
        } else {
            val dataModel = PermissionDataModel()
            dataModel.permissions =
                getPermissionAccordingToVersion(CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION)
            dataModel.permissionCode = CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION
            dataModel.isGranted = true
            dataModel.requestCode = mrequestCode
            if (ipermissionInterface != null) {
                ipermissionInterface?.isPermissionGranted(dataModel)
            }
            finish()
        }
    }

    /**
     * Handles READ_MEDIA_AUDIO_RECORD_AUDIO_PERMISSION. Its denial flag uses the
     * READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION key in both isRationalPermissionDenied and
     * setUpRational.
     */
    fun checkisReadMediaAndAudioPermission() {
        setUpViewWithText(READ_MEDIA_AUDIO_RECORD_AUDIO_PERMISSION, false)
        if (!isPermissionGranted(
                READ_MEDIA_AUDIO_RECORD_AUDIO_PERMISSION,
                this
            )
        ) {
            ActivityCompat.requestPermissions(
                this,
                getPermissionAccordingToVersion(READ_MEDIA_AUDIO_RECORD_AUDIO_PERMISSION),
                READ_MEDIA_AUDIO_RECORD_AUDIO_PERMISSION
            )
        } else {
            val dataModel = PermissionDataModel()
            dataModel.permissions =
                getPermissionAccordingToVersion(READ_MEDIA_AUDIO_RECORD_AUDIO_PERMISSION)
            dataModel.permissionCode = READ_MEDIA_AUDIO_RECORD_AUDIO_PERMISSION
            dataModel.isGranted = true
            dataModel.requestCode = mrequestCode
            if (ipermissionInterface != null) {
                ipermissionInterface?.isPermissionGranted(dataModel)
            }
            finish()
        }
    }

    /**
     * Back reports the group as not granted with backPressed set. That lets the receiver tell it
     * apart from the deny button, which sends the same data without that flag.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val dataModel = PermissionDataModel()
        dataModel.permissions = getPermissionAccordingToVersion(permissionType)
        dataModel.permissionCode = permissionType
        dataModel.isGranted = false
        dataModel.requestCode = mrequestCode
        dataModel.backPressed = true
        if (ipermissionInterface != null) {
            ipermissionInterface?.isPermissionGranted(dataModel)
        }
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Runs on first show and on every return, including from the settings page. If the companion
     * check reports permissionType granted, it reports isGranted true and closes. A grant made in
     * settings is therefore picked up whatever result onActivityResult receives.
     */
    override fun onResume() {
        super.onResume()
        if (isPermissionGranted(
                permissionType,
                this
            )
        ) {
            val dataModel = PermissionDataModel()
            dataModel.permissions = getPermissionAccordingToVersion(permissionType)
            dataModel.permissionCode = permissionType
            dataModel.requestCode = mrequestCode
            dataModel.isGranted = true
            // The safe call has the same effect as the null tests used elsewhere: no report when
            // the callback is absent.
            ipermissionInterface?.isPermissionGranted(dataModel)
            finish()
        }
    }

    /**
     * Judges the system dialog's answer. A granted group is reported and the screen finishes with
     * RESULT_OK. On a denial, it picks the next view from shouldShowMainRational over the
     * requestCode list and, when no rationale is due, saves the denial flag through setUpRational.
     * It then reports isGranted false and finishes, so the re-rendered view matters only through
     * the stored flag on the next launch.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty array means no decision was delivered: nothing is reported and the screen stays
        // open.
        if (grantResults.isNotEmpty()) {
            // Starts true, and only a denial outside the partial-media exception clears it.
            // Example: [READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, READ_MEDIA_VISUAL_USER_SELECTED] with
            // [DENIED, DENIED, GRANTED] skips both denials and ends true. [CAMERA] with [DENIED]
            // sets it to false and breaks.
            var isGranted: Boolean = true
            // Walks grantResults by position in permissions; the two arrays line up entry for
            // entry.
            for (result in permissions.indices) {
                if (grantResults[result] == PackageManager.PERMISSION_DENIED) {
                    // A denied image/video permission still counts when partial (user-selected) media access was granted
                    if (permissions[result] == Manifest.permission.READ_MEDIA_IMAGES
                        || permissions[result] == Manifest.permission.READ_MEDIA_VIDEO
                    ) {
                        // This lookup assumes READ_MEDIA_VISUAL_USER_SELECTED was part of the same
                        // request. indexOf returns -1 when it is absent, and indexing grantResults
                        // with -1 throws. When the lookup finds a grant, this entry is skipped
                        // and the permissions after it in the array are still examined.
                        if (grantResults[permissions.indexOf(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)] == PackageManager.PERMISSION_GRANTED) {
                            isGranted = true
                            continue
                        }
                    }
                    // Any other denial decides the whole group, so the loop stops at the first
                    // one.
                    isGranted = false
                    break
                }
            }
            if (isGranted) {
                val dataModel = PermissionDataModel()
                // The report uses permissionType, the code the screen was opened with, not the
                // dialog's requestCode. The two differ for
                // STORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION.
                dataModel.permissions = getPermissionAccordingToVersion(permissionType)
                dataModel.permissionCode = permissionType
                dataModel.requestCode = mrequestCode
                dataModel.isGranted = true
                if (ipermissionInterface != null) {
                    ipermissionInterface?.isPermissionGranted(dataModel)
                }
                // RESULT_OK is set only on this path. Other closing paths set RESULT_CANCELED or
                // leave the default.
                setResult(RESULT_OK)
                finish()
            } else {
                // When no still-missing permission wants a rationale, the dialog will not ask
                // again, so the screen switches to settings mode and saves the flag. Otherwise it
                // stays in requesting mode.
                if (!shouldShowMainRational(
                        getPermissionAccordingToVersion(requestCode)
                    )
                ) {
                    setUpRational(requestCode)
                } else {
                    setUpViewWithText(requestCode, false)
                }
                // The denial is reported after the re-render, then finish closes the screen. The
                // next launch reads any flag setUpRational saved.
                val dataModel = PermissionDataModel()
                dataModel.permissions = getPermissionAccordingToVersion(permissionType)
                dataModel.permissionCode = permissionType
                dataModel.isGranted = false
                dataModel.requestCode = mrequestCode
                if (ipermissionInterface != null) {
                    ipermissionInterface?.isPermissionGranted(dataModel)
                }
                finish()
            }
        }
    }

    /**
     * Switches the view to settings mode, then saves this group's denial flag as true, so
     * isRationalPermissionDenied restores settings mode on the next launch. The message follows
     * requestCode while the key follows permissionType. A permissionType with no branch renders
     * settings mode without saving anything.
     */
    fun setUpRational(requestCode: Int) {
        setUpViewWithText(requestCode, true)
        if (permissionType == PermissionConstant.CAMERA_PERMISSION) {
            CommonMethods.saveBooleanPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.CAMERA_PERMISSION,
                true
            )
        } else if (permissionType == READ_MEDIA_IMAGES_PERMISSION) {
            CommonMethods.saveBooleanPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.READ_MEDIA_IMAGES_PERMISSION,
                true
            )
        } else if (permissionType == CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION) {
            CommonMethods.saveBooleanPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION,
                true
            )
        } else if (permissionType == CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION) {
            CommonMethods.saveBooleanPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION,
                true
            )
        } else if (permissionType == CAMERA_STORAGE_VIDEO_PERMISSION) {
            CommonMethods.saveBooleanPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.CAMERA_STORAGE_VIDEO_PERMISSION,
                true
            )
        } else if (permissionType == CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION) {
            CommonMethods.saveBooleanPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION,
                true
            )
        } else if (permissionType == READ_MEDIA_AUDIO_RECORD_AUDIO_PERMISSION) {
            CommonMethods.saveBooleanPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION,
                true
            )
        } else if (permissionType == READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION) {
            CommonMethods.saveBooleanPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION,
                true
            )
        } else if (permissionType == AUDIO_AND_VIDEO_PERMISSION) {
            CommonMethods.saveBooleanPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.AUDIO_AND_VIDEO_PERMISSION,
                true
            )
        } else if (permissionType == READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION) {
            CommonMethods.saveBooleanPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION,
                true
            )
        } else if (permissionType == CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION) {
            CommonMethods.saveBooleanPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION,
                true
            )
        } else if (permissionType == STORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION) {
            CommonMethods.saveBooleanPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.STORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION,
                true
            )
        } else if (permissionType == ACCESS_FINE_LOCATION_PERMISSION) {
            CommonMethods.saveBooleanPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.ACCESS_FINE_LOCATION_PERMISSION,
                true
            )
        } else if (permissionType == READ_SMS_RECEIVE_SMS_PERMISSION) {
            CommonMethods.saveBooleanPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.READ_SMS_RECEIVE_SMS_PERMISSION,
                true
            )
        } else if (permissionType == BLUETOOTH_CONNECT_AND_SCAN) {
            CommonMethods.saveBooleanPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.BLUETOOTH_CONNECT_AND_SCAN,
                true
            )
        } else if (permissionType == CONTACT_PERMISSION) {
            CommonMethods.saveBooleanPreferences(
                this@Android13PermissionActivity,
                RationalPermissionConstant.CONTACT_PERMISSION,
                true
            )
        }
    }

    /**
     * Returns true as soon as one permission that is not granted still wants a rationale. Granted
     * entries are skipped, and an empty or fully granted array returns false. Example: a CAMERA
     * denied once, with rationale true, gives true; the same after a permanent denial gives false,
     * which sends onRequestPermissionsResult to setUpRational.
     */
    fun shouldShowMainRational(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (!isPermissionGranted(permission)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Single-permission check used by shouldShowMainRational. It is separate from the companion's
     * isPermissionGranted(code, context), which takes a group code; Kotlin picks this overload
     * from its single String argument.
     */
    fun isPermissionGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }
}
