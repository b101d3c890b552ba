/*
 * Lets the user attach a prescription as either one PDF or up to two images, shows the files as
 * removable rows, and uploads them when Done is pressed. Picking starts in a chooser that offers
 * both a document picker and camera apps. Camera shots and picked images go through CropActivity
 * before they are listed, while PDFs are listed directly. Each addition requests a pre-signed URL,
 * which is stored back into the shared urls list. Done uploads the files one at a time in list
 * order, then posts their public URLs as one JSON array and notifies the host activity through
 * PrescriptionUploadListener.
 */
package com.pelletix

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.galridex.constants.FilesPreSignedUrl
import com.galridex.constants.PermissionConstant
import com.galridex.constants.PermissionDataModel
import com.galridex.constants.UploadFileListener
import com.galridex.cropping.CropActivity
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.models.BaseResponse
import com.galridex.models.GeneratePreSignedUrlResponse
import com.galridex.models.ProfileData
import com.galridex.utils.ImagesUtils
import com.galridex.widgets.GalriDexButton
import com.network.NetworkManager
import com.network.REQUEST

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

/**
 * The host activity must implement PrescriptionUploadListener, because onViewCreated casts it
 * without a check, and a host that does not implement it fails with ClassCastException.
 */
class PfizerPrescriptionUploadFragment:Fragment() {
    /**
     * Request codes that onActivityResult uses to tell a crop result from a chooser or camera
     * result; their values only need to differ from each other.
     */
    val PIC_CROP = 2443
    val CAMERA_REQUEST = 23235
    /**
     * Holds "" while nothing is attached, "image" after a cropped image and "pdf" after a PDF; it
     * sets how many more files may be picked and narrows the chooser to images once an image is
     * present.
     */
    var recordType = ""
    /**
     * Index into urls of the file that uploadFiles is sending; Done resets it to 0 and each
     * successful upload advances it by one.
     */
    var uploadedFiles = 0
    /**
     * Attached files in display and upload order, limited to one PDF or two images by the pick
     * check; entries are replaced in place once their pre-signed URL arrives.
     */
    val urls = ArrayList<FilesPreSignedUrl>()
    lateinit var pleaseWaitDialog: PleaseWaitDialog
    lateinit var lytUpload:RelativeLayout
    lateinit var lytAddPhotos:RelativeLayout
    lateinit var lytPreview:LinearLayout
    lateinit var btnDone:GalriDexButton
    lateinit var btnSkip:TextView
    /**
     * Set each time fileChooserIntent is read, so it points at the file the camera apps were told
     * to write for the chooser that is currently open.
     */
    var outputFileUri: Uri? = null
    lateinit var listener:PrescriptionUploadListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view= inflater.inflate(R.layout.activity_pfizer_prescription_upload,container,false)
        lytUpload = view.findViewById(R.id.lytUpload)
        lytAddPhotos = view.findViewById(R.id.lytAddPhotos)
        lytPreview = view.findViewById(R.id.lytPreview)
        btnDone = view.findViewById(R.id.btnDone)
        btnSkip = view.findViewById(R.id.btnSkip)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener = activity as PrescriptionUploadListener
        pleaseWaitDialog = PleaseWaitDialog(activity, "Wait while uploading..")
        lytUpload.setOnClickListener { PermissionConstant.callPermissionActivity(
            requireContext(),
            PermissionConstant.CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION
        ) { permissionModel: PermissionDataModel ->
            if (permissionModel.isGranted) {
                // A pick is allowed only below the limit, which is one PDF or two images;
                // otherwise a toast is shown. Reading fileChooserIntent here also sets
                // outputFileUri.
                if (
                    TextUtils.isEmpty(recordType)
                    || (recordType == "pdf" && urls.size < 1)
                    || (recordType == "image" && urls.size < 2)
                ) startActivityForResult(fileChooserIntent, CAMERA_REQUEST)
                else {
                    CommonMethods.shortToast(activity, "File already selected")
                }
            }
        } }
        btnDone.setOnClickListener {
            if (urls.size > 0) {
                showPleaseWaitDialog()
                // Reset so the upload chain starts at the first entry, including after an earlier
                // run that failed partway.
                uploadedFiles = 0
                uploadFiles()
            }
            else CommonMethods.shortToast(requireContext(), "Upload the prescription.")
        }
        // Only these users get a Skip link, which reports completion to the host without uploading
        // anything.
        if (ProfileData.isGalridexDermaUser(context)) {
            btnSkip.visibility = View.VISIBLE
            btnSkip.text = CommonMethods.fromHtml("<u>Skip</u>")
            btnSkip.setOnClickListener { listener.sendPrescriptionData() }
        }
        // Done stays disabled until updateUI finds at least one attached file.
        enableDisableButton(false)
    }
    
    fun enableDisableButton(shouldEnable:Boolean){
        btnDone.isEnabled=shouldEnable
    }

    /**
     * Reading this getter has side effects: it creates the temp directory under filesDir and
     * points outputFileUri at a new timestamp-named .jpg there, served through the package name +
     * ".fileprovider" authority. It should be read once per pick.
     */
    val fileChooserIntent: Intent
        get() {
            var mimeTypes: Array<String> = arrayOf("image/*", "application/pdf")
            if (recordType.equals("image")) {
                mimeTypes = arrayOf("image/*")
            }
            val getContentIntent = Intent(Intent.ACTION_GET_CONTENT)
            getContentIntent.addCategory(Intent.CATEGORY_OPENABLE)
            if (recordType.equals("image")) {
                getContentIntent.type = "image/*"
            } else {
                getContentIntent.type = "*/*"
            }
            if (mimeTypes.isNotEmpty()) {
                getContentIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
            val root =
                context?.filesDir?.path + File.separator + "GalriDex/temp" + File.separator
            val sdImageMainDirectory = File(root)
            sdImageMainDirectory.mkdirs()
            val outputFileName = System.currentTimeMillis().toString() + ".jpg"
            val outputFile = File(sdImageMainDirectory, outputFileName)
            outputFileUri = FileProvider.getUriForFile(
                requireContext(),
                context?.packageName.toString() + ".fileprovider",
                outputFile
            )
            val intentList: MutableList<Intent> = ArrayList()
            // One explicit capture intent is added for each camera activity found, each told to
            // write to outputFileUri, and these appear beside the document picker in the chooser.
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            captureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1)
            val listCam =
                requireContext().packageManager.queryIntentActivities(captureIntent, 0)
            for (res in listCam) {
                val packageName = res.activityInfo.packageName
                val intent = Intent(captureIntent)
                intent.component = ComponentName(
                    res.activityInfo.packageName,
                    res.activityInfo.name
                )
                intent.setPackage(packageName)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
                intent.putExtra(".nomedia", ".nomedia")
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
                intentList.add(intent)
            }
            val chooserIntent = Intent.createChooser(getContentIntent  , "Select Source")
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray<Parcelable>())
            return chooserIntent
        }

    /**
     * Exceptions from either branch, such as a missing crop extra, are caught and logged, so the
     * file is simply not added.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // The crop result carries the cropped file as a URI string under "URI". recordType is
            // set after updateUI, which clears it only when the list is empty.
            if (requestCode == PIC_CROP) {
                val bundle = data!!.extras
                val imageUri = Uri.parse(bundle!!.getString("URI")).path
                val preSignedUrl = FilesPreSignedUrl()
                preSignedUrl.file = File(imageUri)
                urls.add(preSignedUrl)
                //generatePreSigned_url
                generatePreSigned_url(urls)
                updateUI()
                recordType = "image"
            } else if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
                // No returned URI means a camera app wrote to outputFileUri, so that file is
                // cropped. A returned URI is a picked document, whose path GetPathTask reports
                // through the callback.
                if (data == null || data.data == null) {
                    performCrop(outputFileUri!!)
                } else {
                    GetPathTask(requireContext(), data.data,
                        object : PathListener {
                            override fun getPath(path: String?) {
                                // A .pdf or .PDF path is added as-is and sets recordType to "pdf";
                                // any other path, including null, sends the original content URI
                                // to the crop screen.
                                if (path != null && path.endsWith(".pdf") || path != null && path.endsWith(".PDF")) {
                                    val photo = FilesPreSignedUrl()
                                    photo.file = File(path)
                                    urls.add(photo)
                                    //generatePreSigned_url
                                    generatePreSigned_url(urls)
                                    updateUI()
                                    recordType = "pdf"
                                } else {
                                    performCrop(data.data!!)
                                }
                            }
                        }).execute()
                }
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * The crop screen receives the URI as a string under "imageUri" and answers with PIC_CROP.
     */
    fun performCrop(picUri: Uri) {
        // Intent to call the crop activity
        val action = Intent(requireContext(), CropActivity::class.java)
        action.putExtra("imageUri", picUri.toString())
        startActivityForResult(action, PIC_CROP)
    }

    /**
     * Rebuilds every row from urls, so it must run after each change to the list. An empty list
     * disables Done and clears recordType, which reopens both file kinds in the picker.
     */
    fun updateUI() {
        lytPreview.removeAllViews()
        if (urls.size > 0) {
            for (f in urls) {
                val rowItem = layoutInflater.inflate(R.layout.pfizer_prescription_row, null, false)
                val imgFile = rowItem.findViewById<ImageView>(R.id.imgFile)
                val tvTitleFile = rowItem.findViewById<TextView>(R.id.tvTitleFile)
                val tvSubTitleFile = rowItem.findViewById<TextView>(R.id.tvSubTitleFile)
                val icRemove = rowItem.findViewById<View>(R.id.icRemove)
                if (f.file.path.endsWith(".pdf") || f.file.path.endsWith(".PDF")) {
                    imgFile.setImageResource(R.drawable.pdf)
                } else {
                    ImagesUtils.getImage(requireContext(), f.file.path, imgFile)
                }
                tvTitleFile.text = CommonMethods.getFileName(Uri.fromFile(f.file))
                // getFileSize receives kilobytes here: a 500,000-byte file gives 488.
                tvSubTitleFile.text = getFileSize(f.file.length() / 1024)
                icRemove.tag = f.file.path
                icRemove.setOnClickListener {
                    val path = icRemove.tag as String
                    // Removal relies on the two-entry limit. With one entry, it is removed if its
                    // path matches. With two, the first is removed if its path matches; otherwise
                    // the second is removed.
                    if (urls.size == 1 && f.file.path.contentEquals(path)) {
                        urls.remove(urls[0])
                        updateUI()
                    } else if (urls.size == 2 && urls[0].file.path.contentEquals(path)) {
                        urls.remove(urls[0])
                        updateUI()
                    } else if (urls.size == 2) {
                        urls.remove(urls[1])
                        updateUI()
                    }
                }
                lytPreview.addView(rowItem)
            }
            enableDisableButton(true)
        } else {
            enableDisableButton(false)
            recordType = ""
        }
    }

    /**
     * The caller passes kilobytes, and both divisions are integer: 488 gives "488 KB", while 1536
     * gives mb = 1 and is formatted through roundDouble as one megabyte.
     */
    fun getFileSize(fileSizeInBytes: Long): String {
        val mb = fileSizeInBytes / 1024
        return if (mb >= 1) {
            CommonMethods.roundDouble(mb.toDouble(), 1).toString() + " MB"
        } else {
            "$fileSizeInBytes KB"
        }
    }

    /**
     * Asks the server for quantity pre-signed URLs, where quantity is the current list size, using
     * the extension of the first file. It runs after each addition, so the second addition
     * requests two.
     */
    fun generatePreSigned_url(urls: ArrayList<FilesPreSignedUrl>) {
        val mediaFile = File(urls[0].file.absolutePath)
        val filePath = mediaFile.absolutePath
        // The extension keeps its dot, for example ".jpg" or ".pdf".
        val fileType = filePath.substring(urls[0].file.absolutePath.lastIndexOf("."))
        val mNetworkManager = NetworkManager.getInstance()
        val fields = mNetworkManager.requestQueryMap
        fields["moduleType"] = "pfizerPrescription"
        fields["quantity"] = urls.size
        fields["fileType"] = fileType
        mNetworkManager.request(
            requireContext().applicationContext,
            fields,
            REQUEST.GENERATE_PRESIGNED_URL,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    val res = response.body() as GeneratePreSignedUrlResponse?
                    if (res != null && res.code == 200) {
                        val uploadFilesUrls = ArrayList<FilesPreSignedUrl>()
                        for (item in 0 until res.data.url.size) {
                            val preSignedUrl = res.data.url[item]
                            val publicUrl = res.data.url[item]
                            val imageItem = FilesPreSignedUrl()
                            // Inside this callback, urls is the parameter, which is the same list
                            // as the field because both callers pass the field. Each returned URL
                            // is paired with the last file and written to slot 0 for one entry or
                            // slot 1 for two, so with two URLs the second overwrites the first.
                            // The same string serves as both the pre-signed and the public URL.
                            imageItem.file = urls[urls.size - 1].file
                            imageItem.preSignedUrl = preSignedUrl
                            imageItem.publicUrl = publicUrl
                            uploadFilesUrls.add(imageItem)
                            if (this@PfizerPrescriptionUploadFragment.urls.size == 1) {
                                this@PfizerPrescriptionUploadFragment.urls[0] = imageItem
                            } else if (urls.size == 2) {
                                this@PfizerPrescriptionUploadFragment.urls[1] = imageItem
                            }
                        }
                    }
                }

                // Only hides the add-photos layout and shows a toast; the entry stays in the list
                // without a pre-signed URL.
                override fun onFailure(type: REQUEST, response: Response<*>) {
                    lytAddPhotos.visibility = View.GONE
                    CommonMethods.shortToast(requireContext(), "Something went wrong")
                }
            })
    }

    /**
     * Uploads urls[uploadedFiles] and, on success, calls itself for the next index, so files go up
     * strictly one after another. With two images, the chain is index 0, then index 1, then
     * addSkinDiaryRecord.
     */
    fun uploadFiles() {
        val mediaFile = File(urls[uploadedFiles].file.absolutePath)
        val filePath = mediaFile.absolutePath
        // Each file's extension is computed separately, but only the last file's extension reaches
        // addSkinDiaryRecord.
        val fileType = filePath.substring(urls[uploadedFiles].file.absolutePath.lastIndexOf("."))
        CommonMethods.uploadPresignedFiles(
            requireContext(),
            arrayListOf(urls[uploadedFiles]),
            fileType, object : UploadFileListener {
                override fun uploadSuccess(publicUrl: String?, filePath: String?) {
                    // The URL reported by the upload replaces the one stored by
                    // generatePreSigned_url, and it is the URL that addSkinDiaryRecord sends.
                    urls[uploadedFiles].publicUrl = publicUrl
                    uploadedFiles++
                    if (uploadedFiles < urls.size) {
                        uploadFiles()
                    } else {
                        addSkinDiaryRecord(requireContext(), urls, fileType)
                    }
                }

                // A failure stops the chain at the current index; pressing Done again restarts
                // from the first file.
                override fun uploadFailed() {
                    dismissPleaseWaitDialog()
                    CommonMethods.shortToast(requireContext(), "Something went wrong")
                    lytAddPhotos.visibility = View.GONE
                }
            })
    }

    /**
     * Sends one JSON array, as the string value of "data", with one object per file holding the
     * shared fileType and that file's publicUrl.
     */
    fun addSkinDiaryRecord(context: Context, urls: ArrayList<FilesPreSignedUrl>, fileType: String) {
        val mNetworkManager = NetworkManager.getInstance()
        val fields = mNetworkManager.requestQueryMap
        val jsonToArray = JSONArray()
        for (file in urls) {
            val jsonObject = JSONObject()
            jsonObject.put("fileType", fileType)
            jsonObject.put("fileUrl", file.publicUrl)
            jsonToArray.put(jsonObject)
        }
        fields["data"] = jsonToArray.toString()
        mNetworkManager.request(
            context.applicationContext,
            fields,
            REQUEST.UPLOAD_PRESCRIPTION,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    val res = response.body() as BaseResponse
                    // The wait dialog is closed first, whatever the response code.
                    dismissPleaseWaitDialog()
                    if (res.code == 200) {
                        // Only a 200 code hands control to the host; the server message, if any,
                        // is shown afterwards.
                        listener.sendPrescriptionData()
                        if (res.data != null && !TextUtils.isEmpty(res.data.message)) {
                            CommonMethods.shortToast(requireContext(), res.data.message)
                        }
                    } else if (res.data != null && !TextUtils.isEmpty(res.data.message)) {
                        CommonMethods.shortToast(requireContext(), res.data.message)
                    } else {
                        CommonMethods.shortToast(requireContext(), "Something went wrong")
                    }
                }

                // The wait dialog closes here too, so Done can be pressed again to retry the whole
                // upload.
                override fun onFailure(type: REQUEST, response: Response<*>) {
                    dismissPleaseWaitDialog()
                    lytAddPhotos.visibility = View.GONE
                    CommonMethods.shortToast(requireContext(), "Something went wrong")
                }
            })
    }

    /**
     * The isShowing checks let both methods be called repeatedly without showing or dismissing the
     * dialog twice.
     */
    fun showPleaseWaitDialog() {
        if (!pleaseWaitDialog.isShowing) {
            pleaseWaitDialog.show()
        }
    }

    fun dismissPleaseWaitDialog() {
        if (pleaseWaitDialog.isShowing) {
            pleaseWaitDialog.dismiss()
        }
    }

    /**
     * Implemented by the host activity. It is called after the prescription record is accepted, or
     * directly from Skip for users who are shown it.
     */
    interface PrescriptionUploadListener{
        fun sendPrescriptionData()
    }
}
