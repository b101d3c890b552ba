/*
 * Shows a completed fast passed in the "fastData" intent extra and lets the user edit its end
 * time, add a photo, share it, delete it or save it as a feed activity. The FastingModel from the
 * intent feeds both initView and pickDateTime, which each derive messageTXT (share and post text)
 * and messageTXTShow (on-screen text) from endTime minus startTime. A photo passes through a chain
 * of results: the permission screen, a camera capture into a FileProvider URI, CropActivity, and
 * finally back_fast_img. Saving renders image_view to a PNG and hands it to
 * FastingViewModel.saveActivity_Upload. The observer set in initObserver then closes the progress
 * dialog and, on success, reloads the feed and leaves the screen.
 */
package com.galridex.activities.fasting

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.galridex.activities.fasting.model.FastingModel
import com.galridex.activities.fasting.viewmodel.FastingViewModel
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.constants.PermissionConstant
import com.galridex.constants.PermissionDataModel
import com.galridex.cropping.CropActivity
import com.galridex.foodlogrevamp.adapters.FoodTypeDashboardAdapter
import com.galridex.interfaces.IPermissionCheck
import com.galridex.utils.ImagesUtils
import com.galridex.utils.ManagePermissions
import com.galridex.utils.UnitDateTime
import com.galridex.widgets.GalriDexButton
import com.galridex.widgets.GalriDexTextView

import java.io.File
import java.util.Calendar

/**
 * Implements View.OnClickListener for its own controls, and IPermissionCheck so that the
 * permission screen can report back through isPermissionGranted.
 */
class FastingSummaryActivity : AppCompatActivity(), View.OnClickListener, IPermissionCheck {

    lateinit var startFastTime: GalriDexTextView
    lateinit var endFastTime: GalriDexTextView
    /**
     * Created in onCreate, shown by saveFastActivity, and cancelled by the upload observer
     * whichever result arrives.
     */
    var dialog: ProgressDialog? = null
    lateinit var camClk: LinearLayout
    lateinit var fastMsg: GalriDexTextView
    lateinit var fastEndedTime: GalriDexTextView
    lateinit var fastStartedTime: GalriDexTextView
    lateinit var delFast: GalriDexButton
    lateinit var saveFast: GalriDexButton
    lateinit var image_view: ConstraintLayout
    lateinit var back_fast_img: ImageView
    /**
     * Scoped to this activity by ViewModelProvider. Its mActivityUploadSuccessModel drives the end
     * of the save flow.
     */
    var mFastingModel: FastingViewModel? = null
    /**
     * Set by openCamera to the FileProvider URI that the camera writes into, or replaced by a
     * picked content URI. It is passed to CropActivity as a string.
     */
    var outputFileUri: Uri? = null
    /**
     * First-person text reused as the share caption and the saved activity text, while
     * messageTXTShow is the second-person text for fastMsg. Both stay empty when fastingModel is
     * null.
     */
    var messageTXT = ""
    var messageTXTShow = ""
    var fastingModel: FastingModel? = null
    lateinit var btnShare: ImageView
    lateinit var editIcon: ImageView
    lateinit var del_fast: GalriDexButton


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fasting_summary)

        // Without this extra, fastingModel stays null and initView skips formatting. The share,
        // delete and save handlers use !! on it, so they require the extra to have been present.
        if (intent.hasExtra("fastData")) {
            fastingModel = intent.getParcelableExtra<FastingModel>("fastData")
        }

        // This list is the set ManagePermissions works with. It backs checkPermissions in
        // onActivityResult and processPermissionsResult under PermissionsRequestCode.
        val permissionArray: MutableList<String> =
            ArrayList()
        permissionArray.add(Manifest.permission.CAMERA)
        // Add read write permission for writing temp image
        permissionArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        mFastingModel = ViewModelProvider(this).get(
            FastingViewModel::class.java!!
        )
        // Must exist before any permission result arrives, because both onRequestPermissionsResult
        // and onActivityResult read managePermissions.
        managePermissions = ManagePermissions(this, permissionArray, PermissionsRequestCode)
        initView()
        dialog = ProgressDialog(this)
        dialog!!.setMessage("Please wait...")
        initObserver()
        // Records a page visit for the fasting-detail screen with the "Log" label.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
            this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                AnalyticsConstants.Intermediate_Fasting_Detail, "", "Log"
            )
        )

    }

    /**
     * 255 marks the camera capture result and 256 the return from the permission screen opened by
     * the camera tile. The crop screen uses the literal 1, and runtime permissions use 1011.
     */
    val OPEN_CAMERA_OR_GALLARY_INTENT = 255
    val OPEN_CAMERA_OR_GALLARY_INTENT_PER_SCREEN = 256
    lateinit var managePermissions: ManagePermissions
    var PermissionsRequestCode = 1011
    /**
     * Binds the views and registers this activity as click listener for the edit, camera, share,
     * delete and save controls. It then fills the summary texts from fastingModel.
     */
    fun initView() {
        startFastTime = findViewById(R.id.start_f_t)
        endFastTime = findViewById(R.id.end_f_t)
        camClk = findViewById(R.id.cam_clk)
        camClk.setOnClickListener(this)
        fastMsg = findViewById(R.id.fast_msg)
        fastEndedTime = findViewById(R.id.fast_ended_time)
        fastStartedTime = findViewById(R.id.fast_started_time)
        delFast = findViewById(R.id.del_fast)

        btnShare = findViewById(R.id.btnShare)
        btnShare.setOnClickListener(this)

        delFast.setBackgroundResource(R.drawable.warm_gray_rounded_button)
        editIcon = findViewById(R.id.editIcon)
        editIcon.setOnClickListener(this)

        // del_fast and delFast look up the same id, R.id.del_fast, so the onClick branch for that
        // id serves this button.
        del_fast = findViewById(R.id.del_fast)
        delFast.setOnClickListener(this)
        saveFast = findViewById(R.id.save_fast)
        saveFast.setOnClickListener(this)
        image_view = findViewById(R.id.image_view)
        back_fast_img = findViewById(R.id.back_fast_img)

        fastingModel?.let {
            // Worked example: startTime 0 and endTime 5,460,000 ms give diff 5460 s, diffhours 1
            // and diffMin 31. That yields "1 hour" and "31 minutes", joined with "and". Leftover
            // seconds never reach the text.
            val diff = ((it.endTime - it.startTime) / 1000)
            val diffhours = diff / 3600 //hour
            val diffMin = (diff % 3600) / 60 //Min
            val diffMilSec = diff % 60
            var hourstext = ""
            var minutestext = ""
            // The plural form is used only above 1, and a zero part stays empty so it is left out
            // of the message.
            if (diffhours != 0L) {
                if (diffhours > 1) {
                    hourstext = "$diffhours hours"
                } else {
                    hourstext = "$diffhours hour"
                }
            }
            if (diffMin != 0L) {
                if (diffMin > 1) {
                    minutestext = "$diffMin minutes"
                } else {
                    minutestext = "$diffMin minute"
                }
            }

            // If both parts are nonzero they are joined. Hours alone gives, for example, "2 hours"
            // for exactly two hours. Zero hours falls through to the minutes text, which is empty
            // for a fast shorter than one minute.
            if (diffhours != 0L && diffMin != 0L) {
                messageTXT = "I just finished a fast of $hourstext and $minutestext"
                messageTXTShow = "You completed a fast for a total of $hourstext and $minutestext"
            } else if (diffhours != 0L) {
                messageTXT = "I just finished a fast of $hourstext"
                messageTXTShow = "You completed a fast for a total of $hourstext "
            } else if (diffhours == 0L) {
                messageTXT = "I just finished a fast of $minutestext"
                messageTXTShow = "You completed a fast for a total of $minutestext"
            }
            fastMsg.text = messageTXTShow
            // Each timestamp is first turned into a "yyyy-MM-dd HH:mm:ss" string. It is then
            // rendered twice: by UnitDateTime for the started/ended labels and by
            // convertDateToFastingFormat for the time fields.
            fastStartedTime.text = UnitDateTime.getDisplayDateTimeFasting(
                this,
                CommonMethods.getDateFromTimestamp(fastingModel?.startTime, "yyyy-MM-dd HH:mm:ss")
            )
            startFastTime.text = CommonMethods.convertDateToFastingFormat(
                CommonMethods.getDateFromTimestamp(
                    fastingModel?.startTime,
                    "yyyy-MM-dd HH:mm:ss"
                )
            )
            fastEndedTime.text = UnitDateTime.getDisplayDateTimeFasting(
                this,
                CommonMethods.getDateFromTimestamp(fastingModel?.endTime, "yyyy-MM-dd HH:mm:ss")
            )
            endFastTime.text = CommonMethods.convertDateToFastingFormat(
                CommonMethods.getDateFromTimestamp(
                    fastingModel?.endTime,
                    "yyyy-MM-dd HH:mm:ss"
                )
            )

        }
    }

    var imageUrl = ""
    var userImageUrl = ""
    var imageUri = ""
    /**
     * Observes the upload result with this activity as lifecycle owner. Either result closes the
     * progress dialog. Success also reloads the feed and calls super.onBackPressed to leave, so a
     * failure keeps the user on this screen.
     */
    fun initObserver() {
        mFastingModel?.let { it ->
            it.mActivityUploadSuccessModel?.let {
                it.observe(this) { success ->
                    if (success) {
                        if (dialog != null && dialog!!.isShowing) dialog?.cancel()
                        reloadHomeFeed()
                        super.onBackPressed()
                    } else {
                        if (dialog != null && dialog!!.isShowing) dialog?.cancel()
                    }
                }
            }
        }
    }

    /**
     * Starts FastingDataUpload's background upload with the application context. It then sends a
     * local "RELOAD_HOME_FEED" broadcast, which reaches only receivers registered with
     * LocalBroadcastManager in this process.
     */
    fun reloadHomeFeed() {
        val dataUpload = FastingDataUpload(applicationContext)
        dataUpload.uploadDataInBackground()
        val intent = Intent("RELOAD_HOME_FEED")
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }

    /**
     * Chains a date picker into a 12-hour time picker, both seeded from the current moment. The
     * date picker's maxDate blocks future days. The time callback rejects a future time, or one
     * before the fast's start, with a toast before anything is changed.
     */
    fun pickDateTime() {
        val currentDateTime = Calendar.getInstance()
        val startYear = currentDateTime[Calendar.YEAR]
        val startMonth = currentDateTime[Calendar.MONTH]
        val startDay = currentDateTime[Calendar.DAY_OF_MONTH]
        val startHour = currentDateTime[Calendar.HOUR_OF_DAY]
        val startMinute = currentDateTime[Calendar.MINUTE]
        // Captured when the dialogs open, so the future check compares against that moment rather
        // than the moment the time is confirmed.
        val current = Calendar.getInstance().timeInMillis
        DatePickerDialog(this,
            { view, year, month, dayOfMonth ->
                TimePickerDialog(this,
                    { view, hourOfDay, minute ->
                        var date = Calendar.getInstance()
                        // Only year through minute are replaced. Seconds and milliseconds keep
                        // whatever Calendar.getInstance() held when the callback ran.
                        date.set(year, month, dayOfMonth, hourOfDay, minute)
                        Log.d("Time picked", date.timeInMillis.toString())
                        // Example: if the dialog opened at 10:00, picking today 10:30 is rejected
                        // here. Picking 09:00 for a fast that started at 09:15 fails the next
                        // check.
                        if (date.timeInMillis > current) {
                            Toast.makeText(this, "Please select previous time.", Toast.LENGTH_LONG).show()
                            return@TimePickerDialog
                        }
                        if (fastingModel != null && date.timeInMillis < fastingModel!!.startTime) {
                            Toast.makeText(this, "End time cannot be before the start time.", Toast.LENGTH_LONG).show()
                            return@TimePickerDialog
                        }

                        Calendar.getInstance().timeInMillis = date.timeInMillis
                        val calendar: Calendar = Calendar.getInstance()
                        calendar.timeInMillis = date.timeInMillis
                        // After both checks pass, the end time, end date and actual hours are
                        // written to the model. DatabaseHandler.updateFastingEndTime then persists
                        // it before the views are refreshed.
                        fastingModel!!.endTime = date.timeInMillis
                        fastingModel!!.endDate = CommonMethods.getTimeFromSelecteddate(calendar.time)
                        // Receives the start as a millisecond string and the end as
                        // Date.toString(). Only the first value of the returned pair is stored, as
                        // actualFastHours.
                        var fastTime = FoodTypeDashboardAdapter.getDurationInHoursAndMinutes(
                            fastingModel?.startTime.toString(), calendar.time.toString()
                        )
                        fastingModel?.actualFastHours = fastTime.first
                        DatabaseHandler.getInstance(this).updateFastingEndTime(fastingModel)

                        fastEndedTime.text = UnitDateTime.getDisplayDateTimeFasting(
                            this,
                            CommonMethods.getDateFromTimestamp(
                                fastingModel?.endTime,
                                "yyyy-MM-dd HH:mm:ss"
                            )
                        )
                        endFastTime.text = CommonMethods.convertDateToFastingFormat(
                            CommonMethods.getDateFromTimestamp(
                                fastingModel?.endTime,
                                "yyyy-MM-dd HH:mm:ss"
                            )
                        )
                        // Rebuilds the same texts as initView from the new end time, so the share
                        // caption and the saved text match the edited duration.
                        val diff = ((fastingModel!!.endTime - fastingModel!!.startTime)/1000)
                        val diffhours = diff / 3600 //hour
                        val diffMin = (diff % 3600) / 60 //Min
                        val diffMilSec = diff % 60
                        var hourstext = ""
                        var minutestext = ""
                        if (diffhours != 0L) {
                            if (diffhours > 1) {
                                hourstext = "$diffhours hours"
                            } else {
                                hourstext = "$diffhours hour"
                            }
                        }
                        if (diffMin != 0L) {
                            if (diffMin > 1) {
                                minutestext = "$diffMin minutes"
                            } else {
                                minutestext = "$diffMin minute"
                            }
                        }

                        if (diffhours != 0L && diffMin != 0L) {
                            messageTXT = "I just finished a fast of $hourstext and $minutestext"
                            messageTXTShow = "You completed a fast for a total of $hourstext and $minutestext"
                        } else if (diffhours != 0L) {
                            messageTXT = "I just finished a fast of $hourstext"
                            messageTXTShow = "You completed a fast for a total of $hourstext "
                        } else if (diffhours == 0L) {
                            messageTXT = "I just finished a fast of $minutestext"
                            messageTXTShow = "You completed a fast for a total of $minutestext"
                        }
                        fastMsg.setText(messageTXTShow)
                    }, startHour, startMinute, false
                ).show()
            }, startYear, startMonth, startDay
        ).apply { datePicker.maxDate = System.currentTimeMillis() }.show()

    }


    /**
     * Routes each click by view id; ids not listed here do nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.editIcon -> {
                pickDateTime()
            }
            // The camera tile goes through the permission screen with code 256. The camera then
            // opens either from isPermissionGranted or from onActivityResult for 256.
            R.id.cam_clk -> {
                // ask for camera permission before opening the camera
                PermissionConstant.callPermissionActivityWithRequestCode(
                    this,
                    OPEN_CAMERA_OR_GALLARY_INTENT_PER_SCREEN,
                    PermissionConstant.CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION,
                    this
                )
            }
            R.id.btnShare -> {
                // The card is captured by enabling image_view's drawing cache and wrapping it with
                // Bitmap.createBitmap. The cache is disabled again before sharing.
                image_view.setDrawingCacheEnabled(true)
                val icon =
                    Bitmap.createBitmap(image_view.getDrawingCache())
                image_view.setDrawingCacheEnabled(false)
                shareCard(icon)
                // Share and delete report the fast length in seconds to analytics, with a photo
                // count of zero.
                sendLogEvent(
                    (fastingModel!!.endTime - fastingModel!!.startTime) / 1000,
                    "Share",
                    0
                )
            }
            R.id.del_fast -> {
                // Removes the record by fastTrackId and closes the screen, without the progress
                // dialog or a feed reload broadcast.
                DatabaseHandler.getInstance(this).deleteFasting(fastingModel!!.fastTrackId)
                sendLogEvent((fastingModel!!.endTime - fastingModel!!.startTime) / 1000, "Delete", 0)
                finish()
            }
            R.id.save_fast ->{
                saveFastActivity()
            }
        }
    }

    /**
     * Shows the progress dialog and renders image_view to a PNG in the cache directory. It then
     * passes the message, file path and card size to the view model upload. The observer in
     * initObserver completes the flow.
     */
    fun saveFastActivity() {
        dialog?.show()
        image_view!!.setDrawingCacheEnabled(true)
        val icon = Bitmap.createBitmap(image_view!!.getDrawingCache())
        image_view!!.setDrawingCacheEnabled(false)
        // Describes the snapshot size for the upload. For example, a 1080×1350 capture sends
        // height "1350" and ratio "0.8".
        val height = icon.height
        val ratio = icon.width.toFloat() / icon.height.toFloat()
        val separatorChar = File.separator
        var picPath = ""
        val path = File(CommonMethods.getCacheDir(this) + separatorChar + "GalriDex")
        if (!path.exists()) {
            path.mkdirs()
        }
        var tempPath = File(path.toString() + separatorChar + "temp")
        if (!tempPath.exists()) {
            tempPath.mkdirs()
        }
        var mills: Long = System.currentTimeMillis()
        // The card is saved as GalriDex/temp/Fasting<millis>.png under the app cache directory. The
        // timestamp keeps each save from overwriting an earlier file.
        picPath = tempPath.toString() + separatorChar + "Fasting" + mills + ".png"
        CommonMethods.savePic(icon, picPath)
        // The time range is sent as "start:end" in milliseconds, along with fastTrackId and
        // localId as strings. The meal-type label is fixed.
        if (!TextUtils.isEmpty(picPath) && mFastingModel != null) {
            mFastingModel?.saveActivity_Upload(
                messageTXT,
                picPath,
                "Breakfast",
                true,
                height.toString(),
                ratio.toString(),
                "${fastingModel?.startTime}:${fastingModel?.endTime}",
                fastingModel?.fastTrackId.toString(),
                fastingModel?.localId.toString()
            )
        } else {
            mFastingModel?.saveActivity_Upload(
                messageTXT,
                "",
                "Breakfast",
                false,
                height.toString(),
                ratio.toString(),
                "${fastingModel?.startTime}:${fastingModel?.endTime}",
                fastingModel?.fastTrackId.toString(),
                fastingModel?.localId.toString()
            )

        }

        // The photo flag is 1 only when the crop step has set imageUri, that is, when a photo was
        // added.
        sendLogEvent(
            (fastingModel!!.endTime - fastingModel!!.startTime) / 1000,
            "Log",
            if (TextUtils.isEmpty(imageUri)) 0 else 1
        )
    }


    /**
     * Handles runtime requests made under PermissionsRequestCode (1011). processPermissionsResult
     * decides whether they were granted, and only then does the camera open.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Check which request we're responding to
        if (requestCode == PermissionsRequestCode) {
            // Make sure the request was successful
            val isPermissionsGranted: Boolean = managePermissions.processPermissionsResult(
                requestCode,
                permissions as Array<String?>,
                grantResults
            )
            if (isPermissionsGranted) {
               openCamera()
            }
        }
    }

    /**
     * Creates the target folder and a file named by the current milliseconds, then wraps it in a
     * FileProvider URI under the package's ".fileprovider" authority. It grants the camera app
     * read/write on that URI and launches with code 255. Exceptions are only logged.
     */
    fun openCamera() {
        try {
            val separatorChar = File.separator
            // The photo goes to app-internal storage under GalriDex/Fast, named by capture time in
            // milliseconds.
            var path = File(getFilesDir().getPath() + separatorChar + "GalriDex" + "/Fast" + separatorChar)
            path.mkdirs()
            val time: Long = Calendar.getInstance().getTimeInMillis()
            val fileName: String = time.toString() + ".jpg"
            val cameraImage = File(path, fileName)
            outputFileUri = FileProvider.getUriForFile(this, applicationContext.getPackageName().toString() + ".fileprovider", cameraImage)
            val captureImage: Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            captureImage.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
            // Three different extra keys ask for the front camera. A camera app acts on whichever
            // ones it recognises, if any.
            captureImage.putExtra("android.intent.extras.CAMERA_FACING", 1)
            captureImage.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
            captureImage.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
            CommonMethods.grantUriReadWrirePermission(this, captureImage, outputFileUri)
           startActivityForResult(captureImage, OPEN_CAMERA_OR_GALLARY_INTENT)
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancelled camera or crop, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            val screenHeight = resources.displayMetrics.heightPixels
            if (requestCode == OPEN_CAMERA_OR_GALLARY_INTENT) {
                imageUrl = ""
                var isCamera = true
                // A result carrying data with an action other than ACTION_IMAGE_CAPTURE is treated
                // as a picked image, and its URI replaces outputFileUri. Otherwise the file
                // already written at outputFileUri is used.
                if (data != null && data.data != null) {
                    val action = data.action
                    isCamera = action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
                }
                // call cropping activity
                if (isCamera) {
                    var cropIntent = Intent(this, CropActivity::class.java)
                    cropIntent.putExtra("imageUri", outputFileUri.toString())
                    // Both paths send the image to CropActivity under request code 1, as an
                    // "imageUri" string extra.
                    startActivityForResult(cropIntent, 1)
                } else {
                    outputFileUri = data!!.data
                    var cropIntent = Intent(this, CropActivity::class.java)
                    cropIntent.putExtra("imageUri", outputFileUri.toString())
                    startActivityForResult(cropIntent, 1)
                }
            }else if(requestCode == 1){
                // CropActivity returns the cropped file as a "URI" string. Its path is kept in
                // imageUri for the photo flag, then decoded, passed through
                // ImagesUtils.createFoodBitmap and shown center-cropped, so later snapshots of the
                // card include it.
                if (data != null) {
                    val b = data.extras!!
                    val url = b.getString("URI")
                    val uri = Uri.parse(url)
                    imageUri = uri.path!!
                    var bitmap = BitmapFactory.decodeFile(uri.path)
                    bitmap = ImagesUtils.createFoodBitmap(bitmap)
                    back_fast_img.setImageBitmap(bitmap)
                    back_fast_img.scaleType = ImageView.ScaleType.CENTER_CROP
                }
            }else if(requestCode == OPEN_CAMERA_OR_GALLARY_INTENT_PER_SCREEN){
                // On return from the permission screen, the permissions are checked again directly
                // instead of reading a result from the intent.
                val isPermissionsGranted: Boolean = managePermissions.checkPermissions()

                if (isPermissionsGranted) {
                   openCamera()
                }
            }
        }

    }

    /**
     * Converts the bitmap into a content URI through CommonMethods.getImageUri. It then opens a
     * chooser for ACTION_SEND carrying the image and messageTXT with the hashtags appended.
     */
    fun shareCard(mutableBitmap: Bitmap) {
        val fastingImageUri =
            CommonMethods.getImageUri(this@FastingSummaryActivity, mutableBitmap)

        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "image/*"
        sharingIntent.putExtra(Intent.EXTRA_STREAM, fastingImageUri)
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "$messageTXT #BeTheForce @GalriDex")
        startActivity(Intent.createChooser(sharingIntent, "Share"))
    }

    /**
     * Buckets totalFastingTime (in seconds) through getFastingBracket. Any positive photoCount
     * becomes photos 1 with source "Camera"; otherwise it is 0 with an empty source. Everything is
     * sent as a "Logs" event with fixed fasting labels.
     */
    fun sendLogEvent(totalFastingTime: Long, action: String, photoCount: Int) {
        var fastingBracketAppsFlyer: String =
            CommonMethods.getFastingBracket(totalFastingTime)
        var photosAdded = 0f
        var photosAddedValue = "";
        if (photoCount > 0) {
            photosAdded = 1f
            photosAddedValue = "Camera"
        }
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
            applicationContext, 0, "Logs", ClevertapFirebaseAnalyticsUtils.getLogHashMap(
                "Fasting",
                action,
                "Fasting",
                CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                photosAddedValue,
                photosAdded, 0, totalFastingTime, "", fastingBracketAppsFlyer, "", "Breakfast",
                "Fasting", 0, 0
            )
        )
    }

    /**
     * Called back by the permission screen. It opens the camera only for a grant tied to request
     * code 256.
     */
    override fun isPermissionGranted(model: PermissionDataModel?) {
        if(model != null && model.isGranted && model.requestCode == OPEN_CAMERA_OR_GALLARY_INTENT_PER_SCREEN){
            openCamera()
        }
    }

}
