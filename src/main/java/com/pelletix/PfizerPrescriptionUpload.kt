/*
 * Lets the user pick or photograph a prescription, crop images, get presigned upload URLs for the
 * chosen files, upload them one at a time and then post their public URLs to the server. The file
 * picker and camera results arrive in onActivityResult. PDFs go straight into urls, while images
 * pass through CropActivity and come back under PIC_CROP. updateUI redraws the preview rows from
 * urls after each change. The steps share three pieces of state: urls, recordType ("", "pdf" or
 * "image") and uploadedFiles, the index of the file being uploaded. After a successful post, and
 * on Skip, stored flags decide whether the user goes to the home tabs or continues the onboarding
 * flow.
 */
package com.pelletix

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.FileProvider

import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.ToolbarActivityNew
import com.galridex.constants.CommonMethods
import com.galridex.constants.FilesPreSignedUrl
import com.galridex.constants.PermissionConstant
import com.galridex.constants.UploadFileListener
import com.galridex.cropping.CropActivity
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.home.activity.HomeBaseTabActivity
import com.galridex.models.BaseResponse
import com.galridex.models.GeneratePreSignedUrlResponse
import com.galridex.models.OnboardingSettingsModel
import com.galridex.models.ProfileData
import com.galridex.onboarding.OnBoardingNavigation
import com.galridex.utils.ImagesUtils
import com.galridex.widgets.GalriDexButton
import com.network.NetworkManager
import com.network.REQUEST

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

class PfizerPrescriptionUpload : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation,
    PfizerPrescriptionUploadFragment.PrescriptionUploadListener {
    lateinit var pleaseWaitDialog : PleaseWaitDialog
    lateinit var lytUpload: RelativeLayout
    lateinit var lytAddPhotos: RelativeLayout
    lateinit var lytPreview: LinearLayout
    lateinit var btnSkip: TextView
    lateinit var btnDone:GalriDexButton
    /**
     * The two request codes let onActivityResult tell a crop result apart from a picker or camera
     * result.
     */
    val PIC_CROP = 2443
    val CAMERA_REQUEST = 23235
    /**
     * This is reassigned every time fileChooserIntent is read. A camera app writes its photo here,
     * and onActivityResult crops it when the result carries no data URI.
     */
    var outputFileUri: Uri? = null
    /**
     * Index into urls of the file being uploaded. The Done button resets it to 0, and each
     * successful upload moves it on by one.
     */
    var uploadedFiles = 0
    /**
     * Stays "" until the first file is picked, then becomes "pdf" or "image". It limits what the
     * picker offers and what onCreate allows, and updateUI clears it when the list empties.
     */
    var recordType = ""
    /**
     * Selected files in pick order. Each entry gains preSignedUrl and publicUrl fields later in
     * the flow.
     */
    val urls = java.util.ArrayList<FilesPreSignedUrl>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pfizer_prescription_upload)
        setToolbar(ToolbarActivityNew.NAVTYPE.NONE, "Upload Prescription")
        setToolbarCentred(true)

        pleaseWaitDialog =
            PleaseWaitDialog(this, "Wait while uploading..")

        lytUpload = findViewById(R.id.lytUpload)
        lytAddPhotos = findViewById(R.id.lytAddPhotos)
        lytPreview = findViewById(R.id.lytPreview)
        btnDone = findViewById(R.id.btnDone)
        btnSkip = findViewById(R.id.btnSkip)

        // The picker opens only after the camera and image-read permissions are granted, and only
        // if the current type's limit has not been reached.
        lytUpload.setOnClickListener {
            PermissionConstant.callPermissionActivity(
                this,
                PermissionConstant.CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION
            ) { model ->
                if (model.isGranted) {
                    // At most one pdf or two images can be selected
                    if (!TextUtils.isEmpty(recordType)
                        && ("pdf" != recordType || urls.size >= 1)
                        && ("image" != recordType || urls.size >= 2)
                    ) {
                        // This is reached only when a type is set and its limit is met. With
                        // recordType "image" and one file, the third test is false, so the picker
                        // opens; with two files it is blocked. With "pdf", a single file already
                        // blocks.
                        CommonMethods.shortToast(this, "File already selected")
                    } else {
                        // The result comes back under CAMERA_REQUEST whether the user chose a
                        // document or a camera app.
                        startActivityForResult(fileChooserIntent, CAMERA_REQUEST)
                    }

                }

            }
        }

        btnDone.setOnClickListener {
            if (urls.size > 0) {
                showPleaseWaitDialog()
                // Uploading restarts from the first file, even if an earlier attempt stopped
                // partway.
                uploadedFiles = 0
                uploadFiles()
            } else {
                CommonMethods.shortToast(this, "Upload the prescription.")
            }
        }

        // Skip is shown only for profiles that pass this check.
        if (ProfileData.isGalridexDermaUser(this)) {
            btnSkip.visibility = View.VISIBLE
            btnSkip.setText(CommonMethods.fromHtml("<u>Skip</u>"))
            btnSkip.setOnClickListener {
                // Preferences read with type 0 are cast to Boolean. If either flag is set, the
                // user goes straight to the home tabs.
                val onBoardingCompleted = CommonMethods.getPreferences(this, "userStatusActive", 0) as Boolean
                val isHomeScreenFetched = CommonMethods.getPreferences(this, "key_home_screen", 0) as Boolean
                if (onBoardingCompleted || isHomeScreenFetched) {
                    val intent = Intent(this, HomeBaseTabActivity::class.java)
                    // CLEAR_TOP with SINGLE_TOP reuses an existing home activity and removes the
                    // activities above it.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(intent)
                    finish()
                } else {
                    // Otherwise the stored onboarding settings are parsed, or a fresh model is
                    // used when parsing gives null. The model is marked as having the prescription
                    // step done, saved, synced and passed on to the onboarding flow.
                    var onboardingSettingsModel = Gson().fromJson(CommonMethods.getPreferences(this, "key_onboarding_settings", 2) as String, OnboardingSettingsModel::class.java)
                    if(onboardingSettingsModel == null){
                        onboardingSettingsModel = OnboardingSettingsModel()
                    }
                    onboardingSettingsModel.setUploadPrescription("Y")
                    CommonMethods.saveStringPreferences(this, "key_onboarding_settings", Gson().toJson(onboardingSettingsModel))
                    CommonMethods.updateOnboardingJson(this, onboardingSettingsModel)
                    OnBoardingNavigation.showOnBoardingNavigationFlow(this, Bundle())
                }
            }
        }

        // Done starts disabled and is enabled only by updateUI once at least one file is listed.
        enableDisableButton(false)

    }


    fun enableDisableButton(enable:Boolean){
        btnDone.isEnabled = enable
    }

    /**
     * A new chooser is built on every read. Each read also creates the temp directory and points
     * outputFileUri at a new file.
     */
    val fileChooserIntent: Intent
        get() {
            var extraMimeTypes =
                arrayOf("image/*", "application/pdf")

            // Once an image has been picked, only images are offered, so a PDF cannot be mixed
            // with images.
            if ("image" == recordType) {
                extraMimeTypes = arrayOf("image/*")
            }

            val intent = Intent(Intent.ACTION_GET_CONTENT)

            intent.addCategory(Intent.CATEGORY_OPENABLE)
            if ("image" == recordType) intent.type =
                "image/*" else intent.type = "*/*"

            if (extraMimeTypes.size > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes)
            }

            // Uri of the camera image to save
            val root =
                this.filesDir.path + File.separator + "GalriDex" + File.separator + "temp" + File.separator
            val sdImageMainDirectory = File(root)
            // mkdirs makes any missing parent folders and does nothing when the directory already
            // exists.
            sdImageMainDirectory.mkdirs()

            // A timestamped name gives each camera launch its own target file.
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            val file = File(sdImageMainDirectory, fileName)

            // The authority must match a FileProvider declared as packageName + ".fileprovider".
            // The content URI lets an outside camera app write into this app's private filesDir.
            outputFileUri = FileProvider.getUriForFile(
                this@PfizerPrescriptionUpload,
                this.applicationContext.packageName + ".fileprovider",
                file
            )

            // Camera.
            val cameraIntents = java.util.ArrayList<Intent>()
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            captureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1)

            // One explicit intent is made for each installed activity that handles image capture.
            // Each one carries outputFileUri as its output target.
            val listCam =
                this@PfizerPrescriptionUpload.packageManager.queryIntentActivities(captureIntent, 0)
            for (res in listCam) {
                val packageName = res.activityInfo.packageName
                val intentCam = Intent(captureIntent)
                intentCam.component =
                    ComponentName(res.activityInfo.packageName, res.activityInfo.name)
                intentCam.setPackage(packageName)
                intentCam.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
                intentCam.putExtra(".nomedia", ".nomedia")
                intentCam.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
                cameraIntents.add(intentCam)
            }

            // The camera intents are added as extra entries beside the document picker in one
            // chooser.
            val chooserIntent = Intent.createChooser(intent, "Select Source")
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                cameraIntents.toTypedArray<Parcelable>()
            )
            return chooserIntent
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // CropActivity returns the cropped image location as a "URI" string extra. Its path
            // becomes a new entry, a presigned URL is requested, and the rows are redrawn before
            // recordType is set to "image".
            if (requestCode == PIC_CROP) {
                val extra = data!!.extras
                val imgUrl = extra!!.getString("URI")
                val uri = Uri.parse(imgUrl)
                val path = uri.path
                val preSignedUrl = FilesPreSignedUrl()
                preSignedUrl.file = File(path)
                urls.add(preSignedUrl)
                generatePreSigned_url(urls)
                updateUI()
                recordType = "image"
            } else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                // A document pick returns a content URI in data. A camera capture given
                // EXTRA_OUTPUT returns none, so the else branch crops the file at outputFileUri.
                if (data != null && data.data != null) {
                    // GetPathTask turns the content URI into a file path in the background. Paths
                    // ending in .pdf or .PDF are added directly; anything else is sent to
                    // cropping.
                    GetPathTask(this, data.data, object : PathListener {
                        override fun getPath(path: String?) {
                            if (path != null && (path.endsWith(".pdf") || path.endsWith(".PDF"))) {
                                val preSignedUrl = FilesPreSignedUrl()
                                preSignedUrl.file = File(path)
                                urls.add(preSignedUrl)
                                generatePreSigned_url(urls)
                                updateUI()

                                recordType = "pdf"
                            } else {
                                performCrop(data?.data!!)
                            }
                        }
                    }).execute()
                } else {
                    //Cropping image
                    performCrop(outputFileUri!!)
                }
            }
        } catch (e: Exception) {
            // Exceptions, such as those thrown by the !! checks when an extra is missing, are only
            // logged.
            CommonMethods.printStackTrace(e)
        }

    }

    /**
     * The URI is passed as a string extra, and the cropped result returns under PIC_CROP.
     */
    fun performCrop(selectedImageUri: Uri) {
        val intent = Intent(this, CropActivity::class.java)
        intent.putExtra(
            "imageUri",
            selectedImageUri.toString()
        )
        startActivityForResult(intent, PIC_CROP)
    }

    /**
     * Rows are rebuilt from scratch on every call, so this method is safe to call after any add or
     * remove.
     */
    fun updateUI(){
        lytPreview.removeAllViews()
        if(urls.size > 0){
            val inflater: LayoutInflater = this.getLayoutInflater()

            for (item in urls) {
                val rowView: View = inflater.inflate(R.layout.pfizer_prescription_row, null, false)
                // Get image and text views
                val imgFile: ImageView = rowView.findViewById(R.id.imgFile)
                val tvTitleFile = rowView.findViewById<TextView>(R.id.tvTitleFile)
                val tvSubTitleFile = rowView.findViewById<TextView>(R.id.tvSubTitleFile)
                val icRemove = rowView.findViewById<View>(R.id.icRemove)

                // Fill the row
                if (item.file.path.endsWith(".pdf") || item.file.path.endsWith(".PDF"))
                    imgFile.setImageResource(R.drawable.pdf)
                else
                    ImagesUtils.getImage(this, item.file.path, imgFile)

                tvTitleFile.text = CommonMethods.getFileName(Uri.fromFile(item.file))
                // length() is in bytes, so dividing by 1024 gives the KB value that getFileSize
                // expects.
                tvSubTitleFile.text = getFileSize(item.file.length() / 1024)
                // The tag carries the file path so the remove handler can find the matching entry
                // in urls.
                icRemove.setTag(item.file.path)
                icRemove.setOnClickListener {
                    val path = icRemove.tag as String
                    // The tagged path is compared against the one or two entries, the match is
                    // removed, and the list is redrawn.
                    if (urls.size == 1 && item.file.path.contentEquals(path)) {
                        urls.remove(urls[0])
                        updateUI()
                    } else if (urls.size == 2 && urls[0].file.path.contentEquals(path)) {
                        urls.remove(urls[0])
                        updateUI()
                    } else if (urls.size == 2 && urls[1].file.path.contentEquals(path)) {
                        urls.remove(urls[1])
                        updateUI()
                    }

                }

                lytPreview.addView(rowView)
            }

            // Done is enabled only while at least one file is listed.
            enableDisableButton(true)
        }else{
            enableDisableButton(false)
            // Clearing the type lets the next pick be either a PDF or an image.
            recordType = ""
        }
    }


    // size is given in KB
    fun getFileSize(size: Long): String {
        // For example, 2048 KB gives m = 2.0, so the result is 2.0 MB after rounding to one
        // decimal place. 500 KB gives m ≈ 0.49, so the result is "500 KB".
        val m = size / 1024.0

        return if (m >= 1) {
            "${CommonMethods.roundDouble(m, 1)} MB"
        } else {
            size.toString() + " KB"
        }
    }

    /**
     * No toolbar menu is created, and menu actions are not handled.
     */
    override fun onCreateToolbarMenu(menu: Menu?): Boolean {
        return false
    }

    override fun onToolbarMenuAction(item: MenuItem?): Boolean {
        return false
    }

    /**
     * The toolbar up action behaves like the back button.
     */
    override fun onUpNavigation() {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Requests as many presigned URLs as there are entries in urls, for the first file's type.
     * Each returned URL is stored as both preSignedUrl and publicUrl, paired with the last file.
     * That object replaces entry 0 when there is one file, or entry 1 when there are two.
     */
    fun generatePreSigned_url(urls: java.util.ArrayList<FilesPreSignedUrl>) {
        val filePath = urls[0].file.absolutePath
        // The type keeps its leading dot; for example, "/data/x/123.jpg" gives ".jpg".
        val fileType = filePath.substring(filePath.lastIndexOf("."))

        NetworkManager.getInstance().getRequestQueryMap().apply {
            put("moduleType", "pfizerPrescription")
            put("quantity", urls.size)
            put("fileType", fileType)
        }.let {
            NetworkManager.getInstance().request(
                applicationContext,
                it,
                REQUEST.GENERATE_PRESIGNED_URL,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(requestType: REQUEST, response: Response<*>) {
                        val preSignedUrlResponse = response.body() as GeneratePreSignedUrlResponse?
                        if (preSignedUrlResponse != null && preSignedUrlResponse.code == 200) {
                            val preSignedUrls =
                                java.util.ArrayList<FilesPreSignedUrl>()
                            for (i in preSignedUrlResponse.data.url.indices) {
                                val presignedUrl = preSignedUrlResponse.data.url[i]
                                val uploadPath = preSignedUrlResponse.data.url[i]
                                val filePresignedUrls = FilesPreSignedUrl()
                                filePresignedUrls.file = urls[urls.size - 1].file
                                filePresignedUrls.preSignedUrl = presignedUrl
                                filePresignedUrls.publicUrl = uploadPath
                                preSignedUrls.add(filePresignedUrls)
                                if (this@PfizerPrescriptionUpload.urls.size == 1) {
                                    this@PfizerPrescriptionUpload.urls[0] = filePresignedUrls
                                } else if (urls.size == 2) {
                                    this@PfizerPrescriptionUpload.urls[1] = filePresignedUrls
                                }
                            }
                        }
                    }

                    override fun onFailure(requestType: REQUEST, response: Response<*>?) {
                        // On failure the add-photos layout is hidden and a generic message is
                        // shown. The entry in urls stays as it is.
                        lytAddPhotos.visibility = View.GONE
                        CommonMethods.shortToast(
                            this@PfizerPrescriptionUpload, "Something went wrong"
                        )
                    }
                })
        }

    }

    /**
     * Uploads only urls[uploadedFiles]. Each success calls this method again for the next index,
     * so files upload one after another. For example, with two files: upload index 0,
     * uploadedFiles becomes 1, which is less than 2, so upload index 1; uploadedFiles becomes 2,
     * and the record is posted.
     */
    fun uploadFiles() {
        val filePath =
            urls[uploadedFiles].file.absolutePath
        val fileType = filePath.substring(filePath.lastIndexOf("."))
        CommonMethods.uploadPresignedFiles(
            this,
            arrayListOf(urls[uploadedFiles]),
            fileType,
            object : UploadFileListener {
                override fun uploadSuccess(publicUrl: String?, preSignedUrl: String?) {
                    //pass public url to api
                    urls[uploadedFiles].publicUrl = publicUrl
                    uploadedFiles++
                    if (uploadedFiles < urls.size) {
                        uploadFiles()
                    } else {
                        // fileType here is the type of the last uploaded file, and it is applied
                        // to every entry in the record.
                        addSkinDiaryRecord(
                            this@PfizerPrescriptionUpload,
                            urls,
                            fileType
                        )

                    }
                }

                // A failure ends the chain. uploadedFiles stays at the failed index until Done
                // resets it.
                override fun uploadFailed() {
                    dismissPleaseWaitDialog()
                    CommonMethods.shortToast(
                        this@PfizerPrescriptionUpload,
                        "Something went wrong"
                    )
                    lytAddPhotos.visibility = View.GONE
                }
            })
    }

    /**
     * Sends every entry as a {fileType, fileUrl} object inside a JSON array string under "data".
     * For example, two images send
     * [{"fileType":".jpg","fileUrl":…},{"fileType":".jpg","fileUrl":…}].
     */
    fun addSkinDiaryRecord(
        context: Context,
        urls: java.util.ArrayList<FilesPreSignedUrl>,
        fileType: String
    ) {
        NetworkManager.getInstance().getRequestQueryMap().apply {
            val jsonArray = JSONArray()
            for (url in urls) {
                val jsonObject = JSONObject()
                jsonObject.put("fileType", fileType)
                jsonObject.put("fileUrl", url.publicUrl)
                jsonArray.put(jsonObject)
            }

            put("data", jsonArray.toString())
        }.let {
            NetworkManager.getInstance().request(
                context.applicationContext,
                it,
                REQUEST.UPLOAD_PRESCRIPTION,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(requestType: REQUEST, response: Response<*>) {
                        val baseResponse = response.body() as BaseResponse
                        // The dialog is dismissed before branching, so every server reply closes
                        // it.
                        dismissPleaseWaitDialog()
                        if (baseResponse.code == 200) {
                            if (baseResponse.data != null && !TextUtils.isEmpty(baseResponse.data.message)) {
                                CommonMethods.shortToast(
                                    this@PfizerPrescriptionUpload,
                                    baseResponse.data.message
                                )
                            }
                            // On success the user is routed the same way as with Skip: home tabs
                            // if either flag is set, otherwise the onboarding flow with the
                            // prescription step marked done.
                            val onBoardingCompleted = CommonMethods.getPreferences(this@PfizerPrescriptionUpload, "userStatusActive", 0) as Boolean
                            val isHomeScreenFetched = CommonMethods.getPreferences(this@PfizerPrescriptionUpload, "key_home_screen", 0) as Boolean
                            if (onBoardingCompleted || isHomeScreenFetched) {
                                val intent = Intent(this@PfizerPrescriptionUpload, HomeBaseTabActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                startActivity(intent)
                                finish()
                            } else {
                                var onboardingSettingsModel = Gson().fromJson(CommonMethods.getPreferences(this@PfizerPrescriptionUpload, "key_onboarding_settings", 2) as String, OnboardingSettingsModel::class.java)
                                if(onboardingSettingsModel == null){
                                    onboardingSettingsModel = OnboardingSettingsModel()
                                }
                                onboardingSettingsModel.setUploadPrescription("Y")
                                CommonMethods.saveStringPreferences(this@PfizerPrescriptionUpload, "key_onboarding_settings", Gson().toJson(onboardingSettingsModel))
                                CommonMethods.updateOnboardingJson(this@PfizerPrescriptionUpload, onboardingSettingsModel)
                                OnBoardingNavigation.showOnBoardingNavigationFlow(this@PfizerPrescriptionUpload, Bundle())
                            }

                        } else {
                            // A message from the server is shown when present; otherwise a generic
                            // message is shown.
                            if (baseResponse.data != null && !TextUtils.isEmpty(baseResponse.data.message)) {
                                CommonMethods.shortToast(
                                    this@PfizerPrescriptionUpload,
                                    baseResponse.data.message
                                )
                            } else {
                                CommonMethods.shortToast(
                                    this@PfizerPrescriptionUpload,
                                    "Something went wrong"
                                )
                            }
                        }
                    }

                    // A request failure closes the dialog, hides the add-photos layout and shows a
                    // generic message.
                    override fun onFailure(requestType: REQUEST, response: Response<*>?) {
                        dismissPleaseWaitDialog()
                        lytAddPhotos.visibility = View.GONE
                        CommonMethods.shortToast(
                            this@PfizerPrescriptionUpload,
                            "Something went wrong"
                        )
                    }
                })
        }
    }

    fun showPleaseWaitDialog() {
        // Network callbacks can arrive after the activity is gone, so dialog calls are skipped
        // once it is destroyed. Checking isShowing also prevents a second show.
        if (!isDestroyed()) {
            if (!pleaseWaitDialog.isShowing()) {
                pleaseWaitDialog.show()
            }
        }
    }

    /**
     * These fragment listener callbacks do nothing in this activity.
     */
    override fun onImageClick() {
    }

    override fun onTitleClick() {
    }

    override fun sendPrescriptionData() {
    }

    /**
     * Same destroyed check as showPleaseWaitDialog. dismiss runs only when the dialog is actually
     * showing.
     */
    fun dismissPleaseWaitDialog() {
        if (!isDestroyed()) {
            if (pleaseWaitDialog.isShowing()) {
                pleaseWaitDialog.dismiss()
            }
        }
    }
}
