/*
 * Lets the user pick a body-area category, get one photo, and log it as a skin diary record.
 * Choosing a category, either from the "type" extra in onCreate or by tapping a layout, swaps the
 * category panel for the photo panel. A photo then arrives from the camera dialog fragment's
 * callback or from the gallery-then-crop chain in onActivityResult, and both paths call
 * uploadRecord at once. uploadRecord shows the wait dialog and calls generatePreSigned_url, which
 * gets upload URLs, uploads the file, and on success calls addSkinDiaryRecord to post the record
 * and finish with RESULT_OK. selectedType, selectedImage and type are shared across these steps,
 * and the failure branches show the photo panel again and dismiss the dialog.
 */
package com.cyrotor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.branoza.GalriDex.MyApplication
import com.branoza.GalriDex.R
import com.cyrotor.ui.main.CameraFragmentGeneric
import com.cyrotor.ui.main.ICameraCallBackGeneric
import com.galridex.GalleryAlbumActivity
import com.galridex.ToolbarActivityNew
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.constants.FilesPreSignedUrl
import com.galridex.constants.PermissionConstant
import com.galridex.constants.PermissionDataModel
import com.galridex.constants.UploadFileListener
import com.galridex.cropping.CropActivity
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.BaseResponse
import com.galridex.models.PublicGeneratePreSignedUrlResponse
import com.galridex.models.UrlData
import com.galridex.utils.ImageCompressionUtils
import com.galridex.utils.ImagesUtils
import com.galridex.widgets.GalriDexButton
import com.network.NetworkManager
import com.network.REQUEST

import java.io.File
import java.util.ArrayList
import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

class SkinDiaryAddPhotosActivity : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation, IPermissionCheck {
    /**
     * Request code for the GalleryAlbumActivity launch; onActivityResult reads the "GalleryList"
     * extra only for results carrying this code.
     */
    val OPEN_CAMERA_OR_GALLARY_INTENT: Int = 255
    /**
     * Created in onCreate, so showPleaseWaitDialog and dismissPleaseWaitDialog must not run before
     * onCreate has set it.
     */
    lateinit var pleaseWaitDialog: PleaseWaitDialog
    lateinit var typeHeadAndNeck: LinearLayout
    lateinit var typeHand: LinearLayout
    lateinit var typeTrunkAndGenitals: LinearLayout
    lateinit var typeLegs: LinearLayout
    lateinit var btnLog: GalriDexButton
    /**
     * Category currently chosen on screen; empty means the category panel is showing. It is sent
     * as recordType and returned as the "type" result extra.
     */
    var selectedType: String? = ""
    /**
     * Category passed in by the launching intent. When it is non-empty, back press closes the
     * screen instead of returning to the categories, and the result carries no "type" extra.
     */
    var type: String? = ""
    /**
     * Path or content URI of the photo to upload; uploadRecord may overwrite a content URI with
     * the file path it resolves to.
     */
    var selectedImage: String? = ""
    /**
     * Kept in a field so onRequestPermissionsResult can start this fragment's camera once
     * permission for request code 1 is granted.
     */
    var foodCameraFragment: CameraFragmentGeneric? = null
    lateinit var tvCamera: TextView
    lateinit var imgCamera: ImageView
    lateinit var lytAddPhotos: RelativeLayout
    lateinit var lytSelectCategory: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_skin_diary_add_photos)
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.skin_diary))
        setNavigationListener(this)

        typeHeadAndNeck = findViewById(R.id.typeHeadAndNeck)
        typeHand = findViewById(R.id.typeHand)
        typeTrunkAndGenitals = findViewById(R.id.typeTrunkAndGenitals)
        typeLegs = findViewById(R.id.typeLegs)
        btnLog = findViewById(R.id.btnLog)
        tvCamera = findViewById(R.id.tvCamera)
        imgCamera = findViewById(R.id.imgCamera)
        lytAddPhotos = findViewById(R.id.lytAddPhotos)
        lytSelectCategory = findViewById(R.id.lytSelectCategory)
        pleaseWaitDialog = PleaseWaitDialog(this, "Please wait while uploading..")
        type = intent?.extras?.getString("type", "")
        // A preset category skips the category panel and opens the photo panel straight away.
        if (!TextUtils.isEmpty(type)) {
            selectType(type!!)
        }
        setListeners()
        // Log stays disabled until the camera callback or the crop result sets a photo.
        btnLog.isEnabled = false
    }

    fun setListeners() {
        typeHeadAndNeck.setOnClickListener(this)
        typeHand.setOnClickListener(this)
        typeTrunkAndGenitals.setOnClickListener(this)
        typeLegs.setOnClickListener(this)
        btnLog.setOnClickListener(this)
        tvCamera.setOnClickListener(this)
        imgCamera.setOnClickListener(this)
    }

    /**
     * Category layouts each set their own type constant; Log uploads only when a photo is set;
     * both camera views open the camera dialog.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.typeHand -> selectType(CommonEnviornment.SKIN_DIARY_TYPE_HAND)
            R.id.typeLegs -> selectType(CommonEnviornment.SKIN_DIARY_TYPE_LEGS)
            R.id.typeHeadAndNeck -> selectType(CommonEnviornment.SKIN_DIARY_TYPE_HEAD_AND_NECK)
            R.id.typeTrunkAndGenitals -> selectType(CommonEnviornment.SKIN_DIARY_TYPE_TRUNK_AND_GENITALS)

            R.id.btnLog -> {
                if (!TextUtils.isEmpty(selectedImage)) {
                    uploadRecord()
                } else {
                    CommonMethods.shortToast(this, getString(R.string.please_select_image))
                }
            }

            R.id.tvCamera, R.id.imgCamera -> {
                try {
                    // A new fragment is built on every tap. Its callback stores the returned path,
                    // previews it and calls uploadRecord directly, so this path never waits for
                    // the Log button.
                    foodCameraFragment = CameraFragmentGeneric
                        .newInstance("foodType", false, false, false, 0, object : ICameraCallBackGeneric {
                            override fun onCameraCallBack(pathArray: String?) {
                                selectedImage = pathArray
                                btnLog.isEnabled = true
                                ImagesUtils.getImage(
                                    this@SkinDiaryAddPhotosActivity,
                                    selectedImage,
                                    imgCamera
                                )
                                tvCamera.visibility = View.GONE
                                uploadRecord()
                            }
                        })
                    // The instance was just created, so the visibility check mainly guards against
                    // showing it twice.
                    foodCameraFragment?.let {
                        if (!it.isVisible)
                            foodCameraFragment?.show(supportFragmentManager, "dialog_fragment_tag")
                    }
                } catch (e: Exception) {
                    // Exceptions from building or showing the dialog are only logged, leaving the
                    // screen as it was.
                    CommonMethods.printStackTrace(e)
                }
            }
        }
    }

    /**
     * Wraps the single selected photo in a one-element list and requests upload URLs for it under
     * the "skindiary" module type.
     */
    fun uploadRecord() {
        // The photo area is hidden for the whole upload, and the failure paths show it again.
        lytAddPhotos.visibility = View.GONE
        // With no photo set, nothing else happens and the photo area stays hidden.
        if (!TextUtils.isEmpty(selectedImage)) {
            showPleaseWaitDialog()
            var filesPreSignedUrl: FilesPreSignedUrl = FilesPreSignedUrl()
            // Content URIs are resolved to a file path before uploading
            if (selectedImage!!.startsWith("content")) {
                selectedImage = CommonMethods.getPath(this, Uri.parse(selectedImage!!))
            }

            // From here on selectedImage must be a plain file path, since File is built from it
            // directly.
            filesPreSignedUrl.setFile(File(selectedImage))
            var urls = ArrayList<FilesPreSignedUrl>()
            urls.add(filesPreSignedUrl)

            generatePreSigned_url(
                this,
                urls,
                "skindiary"
            )
        }
    }

    /**
     * Asks the permission helper for camera and media-image access with this activity as listener;
     * a grant reaches isPermissionGranted, which opens the picker.
     */
    fun openGallery() {
        PermissionConstant
            .callPermissionActivity(
                this,
                PermissionConstant.CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION,
                this
            )
    }

    /**
     * The toolbar has no menu and no menu actions, so these hooks return false or do nothing.
     */
    override fun onCreateToolbarMenu(menu: Menu?): Boolean {
        return false
    }

    override fun onImageClick() {
    }

    override fun onTitleClick() {
    }

    override fun onToolbarMenuAction(item: MenuItem?): Boolean {
        return false
    }

    /**
     * A non-empty type shows the photo panel and keeps any photo already chosen. An empty type
     * resets the photo state, clearing selectedImage, disabling Log and restoring the camera
     * placeholder, and shows the categories again.
     */
    fun selectType(type: String) {
        selectedType = type

        if (!TextUtils.isEmpty(selectedType)) {
            lytSelectCategory.visibility = View.GONE
            lytAddPhotos.visibility = View.VISIBLE

        } else {
            selectedImage = ""
            btnLog.isEnabled = false
            imgCamera.setImageResource(R.drawable.post_camera)
            tvCamera.visibility = View.VISIBLE

            lytSelectCategory.visibility = View.VISIBLE
            lytAddPhotos.visibility = View.GONE
        }
    }

    /**
     * Up navigation goes through onBackPressed so it follows the same step-back rule.
     */
    override fun onUpNavigation() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // Steps back to the categories only when the user picked the category on this screen. For
        // example, opened with no extra and Legs tapped: the first back shows the categories, the
        // second closes. With a preset type, one back closes.
        if (!TextUtils.isEmpty(selectedType) && TextUtils.isEmpty(type)) {
            selectType("")
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Only RESULT_OK results are handled. The chain is: code 9090 opens the picker, a picker
     * result opens the crop screen with code 1, and a crop result compresses the image and uploads
     * it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == OPEN_CAMERA_OR_GALLARY_INTENT) {
                if (intent != null) {
                    // Only the first picked item is used; the picker is launched with
                    // maxLimitCount 1.
                    val uriList = intent.getParcelableArrayListExtra<Parcelable>("GalleryList")
                    var path: String? = null
                    if (uriList != null && uriList.size > 0) {
                        var uri: Uri = uriList[0] as Uri
                        path = CommonMethods.getPath(this, uri)
                    }
                    // If no item came back or its path could not be resolved, the result is
                    // dropped without a message.
                    if (path != null) {
                        val cropIntent = Intent(this@SkinDiaryAddPhotosActivity, CropActivity::class.java)
                        cropIntent.putExtra("imageUri", path)
                        cropIntent.putExtra("fromWhere", "CoachChat")
                        // Request code 1 routes the crop result to the last branch of this method.
                        startActivityForResult(cropIntent, 1)
                    }
                }
            } else if (requestCode == 9090) {
                // Opens the same single-image, image-only picker that isPermissionGranted opens.
                val galleryIntentReminders = Intent(this@SkinDiaryAddPhotosActivity, GalleryAlbumActivity::class.java)
                galleryIntentReminders.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                galleryIntentReminders.putExtra("isLimitedCount", true)
                galleryIntentReminders.putExtra("maxLimitCount", 1)
                galleryIntentReminders.putExtra("viewType", "imageOnly")
                galleryIntentReminders.putExtra("showCamera", true)
                startActivityForResult(galleryIntentReminders, OPEN_CAMERA_OR_GALLARY_INTENT)
            } else if (requestCode == 1) {
                // The crop screen returns a "URI" string. Its path part is compressed, the
                // compressed file's path becomes selectedImage, and the upload starts without a
                // Log tap.
                val bundle = intent!!.extras
                val uri = Uri.parse(bundle?.getString("URI"))
                selectedImage = ImageCompressionUtils.compressImage(uri.path)
                btnLog.isEnabled = true
                ImagesUtils.getImage(this@SkinDiaryAddPhotosActivity, selectedImage, imgCamera)
                tvCamera.visibility = View.GONE
                uploadRecord()
            }
        }
    }

    /**
     * Requests one presigned URL per file, pairs them with the files, uploads them, and on success
     * hands the public URL to addSkinDiaryRecord.
     */
    fun generatePreSigned_url(context: Context, urls: ArrayList<FilesPreSignedUrl>, moduleType: String) {

        var fileName = urls.get(0).file.absolutePath
        // fileType is the first file's extension including the dot, so "/x/photo.jpg" gives
        // ".jpg".
        var fileType = fileName.substring(urls.get(0).file.absolutePath.lastIndexOf("."))

        var networkManager = NetworkManager.getInstance()
        var map = networkManager.requestQueryMap

        map["moduleType"] = moduleType
        // quantity equals the number of files, one here, so the server is asked for that many
        // URLs.
        map["quantity"] = urls.size
        map["fileType"] = fileType

        networkManager.request(
            context.applicationContext,
            map,
            REQUEST.GENERATE_PUBLIC_PRESIGNED_URL,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    if (type == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                        var preSignedUrlResponse = response.body() as PublicGeneratePreSignedUrlResponse?
                        if (preSignedUrlResponse != null && preSignedUrlResponse.getCode() == 200) {
                            var fileList = ArrayList<FilesPreSignedUrl>()
                            var urlSize = preSignedUrlResponse.getData().getUrl().size

                            // Each returned URL is paired with the file at the same index. The
                            // loop count comes from the response, so urls must hold at least as
                            // many files as URLs returned.
                            for (i in 0 until urlSize) {
                                var presignedUrl =
                                    (preSignedUrlResponse.getData().getUrl().get(i) as UrlData).getPresignedUrl()
                                var publicUrl =
                                    (preSignedUrlResponse.getData().getUrl().get(i) as UrlData).getPublicUrl()

                                var foodFile = FilesPreSignedUrl()
                                foodFile.setFile(urls.get(i).file)
                                foodFile.setPreSignedUrl(presignedUrl)
                                foodFile.setPublicUrl(publicUrl)
                                fileList.add(foodFile)
                            }
                            CommonMethods.uploadPresignedFiles(
                                this@SkinDiaryAddPhotosActivity,
                                fileList,
                                fileType,
                                object : UploadFileListener {
                                    override fun uploadSuccess(publicUrl: String?, fileName: String?) {
                                        // The wait dialog stays up here; addSkinDiaryRecord's
                                        // callbacks dismiss it once the record request ends.
                                        addSkinDiaryRecord(this@SkinDiaryAddPhotosActivity, publicUrl!!, selectedType!!)
                                    }

                                    override fun uploadFailed() {
                                        CommonMethods.shortToast(
                                            this@SkinDiaryAddPhotosActivity,
                                            "Something went wrong"
                                        )
                                        lytAddPhotos.visibility = View.VISIBLE
                                        dismissPleaseWaitDialog()
                                    }
                                })
                        } else {
                            lytAddPhotos.visibility = View.VISIBLE
                            CommonMethods.shortToast(
                                this@SkinDiaryAddPhotosActivity,
                                "Something went wrong"
                            )
                            dismissPleaseWaitDialog()
                        }
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    lytAddPhotos.visibility = View.VISIBLE
                    CommonMethods.shortToast(
                        this@SkinDiaryAddPhotosActivity,
                        "Something went wrong"
                    )
                    dismissPleaseWaitDialog()
                }
            })
    }

    /**
     * Posts one record as a JSON array string under "data", shaped as [{recordType, logDate,
     * logDateTime, recordAttachments:[{url}]}], using the public URL from the upload.
     */
    fun addSkinDiaryRecord(context: Context, url: String, recordType: String) {
        var networkManager = NetworkManager.getInstance()
        var map = networkManager.requestQueryMap

        // One Date feeds both formats, so the date and timestamp fields always describe the same
        // moment.
        val date = Date()
        val d = MyApplication.date_format_yyyy_MM_dd.format(date)
        val d1 = MyApplication.date_format_timestamp_yyyy_MM_dd_HH_mm_ss.format(date)

        var data = JSONArray()

        var record = JSONObject()
        record.put("recordType", recordType)
        record.put("logDate", d)
        record.put("logDateTime", d1)

        var attachments = JSONArray()
        var attachment = JSONObject()

        attachment.put("url", url)
        attachments.put(attachment)

        record.put("recordAttachments", attachments)
        data.put(record)

        map.put("data", data.toString())

        networkManager.request(
            context.applicationContext,
            map,
            REQUEST.ADD_SKIN_DIARY_RECORD,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    var baseResponse = response.body() as BaseResponse
                    if (baseResponse.getCode() == 200) {
                        if (baseResponse.getData() != null && !TextUtils.isEmpty(baseResponse.getData()!!.getMessage())) {
                            CommonMethods.shortToast(
                                this@SkinDiaryAddPhotosActivity,
                                baseResponse.getData()!!.getMessage()
                            )
                        }
                        // When the category was picked here, it goes back to the caller as the
                        // "type" extra; a caller that passed type in gets a plain RESULT_OK.
                        if (TextUtils.isEmpty(this@SkinDiaryAddPhotosActivity.type)) {
                            var intent = Intent()
                            intent.putExtra("type", selectedType)
                            setResult(Activity.RESULT_OK, intent)
                        } else {
                            setResult(Activity.RESULT_OK)
                        }
                        finish()
                    } else {
                        // A non-200 code brings back the photo panel and shows the server's
                        // message if it has one, else a generic one.
                        lytAddPhotos.visibility = View.VISIBLE
                        if (baseResponse.getData() != null && !TextUtils.isEmpty(baseResponse.getData()!!.getMessage())) {
                            CommonMethods.shortToast(
                                this@SkinDiaryAddPhotosActivity,
                                baseResponse.getData()!!.getMessage()
                            )
                        } else {
                            CommonMethods.shortToast(
                                this@SkinDiaryAddPhotosActivity,
                                "Something went wrong"
                            )
                        }
                    }
                    // Runs for both 200 and non-200 codes; after a 200 the activity is already
                    // finishing.
                    dismissPleaseWaitDialog()
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    lytAddPhotos.visibility = View.VISIBLE
                    CommonMethods.shortToast(
                        this@SkinDiaryAddPhotosActivity,
                        "Something went wrong"
                    )
                    dismissPleaseWaitDialog()
                }
            })
    }

    fun showPleaseWaitDialog() {
        // Network callbacks can arrive after the activity is destroyed; the dialog is then left
        // alone instead of touching a gone window.
        if (isDestroyed) return
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (!pleaseWaitDialog.isShowing()) pleaseWaitDialog.show()
    }

    fun dismissPleaseWaitDialog() {
        if (isDestroyed) return
        if (pleaseWaitDialog.isShowing()) pleaseWaitDialog.dismiss()
    }

    /**
     * Only a granted result opens the single-image picker; a denial or null result does nothing
     * here.
     */
    override fun isPermissionGranted(permissionDataModel: PermissionDataModel?) {
        if (permissionDataModel != null && permissionDataModel.isGranted) {
            val galleryIntentReminders = Intent(this@SkinDiaryAddPhotosActivity, GalleryAlbumActivity::class.java)
            galleryIntentReminders.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            galleryIntentReminders.putExtra("isLimitedCount", true)
            galleryIntentReminders.putExtra("maxLimitCount", 1)
            galleryIntentReminders.putExtra("viewType", "imageOnly")
            galleryIntentReminders.putExtra("showCamera", true)
            startActivityForResult(galleryIntentReminders, OPEN_CAMERA_OR_GALLARY_INTENT)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 here is the camera permission request, separate from the crop request that also
        // uses 1 in onActivityResult.
        when (requestCode) {
            1 -> {
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial and shows the toast.
                if (grantResults.size > 0

                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    foodCameraFragment?.startCamera(null)
                } else {
                    Toast.makeText(this, "Camera permission denied", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
