/*
 * Shows a frameless dialog that obtains a photo, crops it and displays the result. After the
 * activity is created it launches Android13PermissionActivity for a location permission. Only a
 * RESULT_OK answer opens a chooser offering the gallery plus each installed camera app, with each
 * camera told to write into a timestamped FileProvider file. The chosen image goes to
 * CropActivity, and the cropped image is compressed, decoded and shown in captured_pic. Request
 * codes 1010, 256 and 1 tell onActivityResult which step returned.
 */
package com.ralrenor.view.fragments

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import com.branoza.GalriDex.R
import com.galridex.activities.Android13PermissionActivity
import com.galridex.constants.CommonMethods
import com.galridex.constants.PermissionConstant
import com.galridex.cropping.CropActivity
import com.galridex.utils.ImageCompressionUtils
import com.ralrenor.view.GPSPhoneActivity
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GPSActCamFrag : DialogFragment() {
    private  var outputFileUri: Uri? = null
    lateinit var mActivity: GPSPhoneActivity
    val OPEN_CAMERA_OR_GALLARY_INTENT : Int = 256
    lateinit var iv_close: ImageView
    lateinit var captured_pic: ImageView

    /*Open camera or gallery chooser*/
    private fun openImageIntent() {
        // activity!! throws if the dialog is detached. Any exception while building the intents,
        // including one from FileProvider, is printed and no chooser opens.
        val contextofActivity = activity!!
        try {
            val mediaDir =
                contextofActivity.filesDir.path + File.separator + "GalriDex" + File.separator + "MyDir" + File.separator
            val mediaStorageDir = File(mediaDir)
            mediaStorageDir.mkdirs()
            // Milliseconds since the epoch form the file name, so each opening normally targets a
            // new file.
            val ImagePath = StringBuilder().append(System.currentTimeMillis()).toString()

            // The URI is kept in a field because a camera result may carry no data, and
            // getDataFromDevice then returns this URI instead. It is the app's FileProvider URI,
            // so the camera app is given access to write the file.
            outputFileUri = FileProvider.getUriForFile(
                contextofActivity, "com.branoza.GalriDex.fileprovider",
                File(
                    mediaStorageDir,
                    ImagePath
                )
            )
            // Builds one explicit intent for each activity handling ACTION_IMAGE_CAPTURE, each
            // carrying EXTRA_OUTPUT. If no camera app is found, only the gallery is offered.
            val cameraIntents: MutableList<Intent> = ArrayList()
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val packageManager: PackageManager? = activity?.packageManager
            val listCam: List<ResolveInfo>? =
                packageManager?.queryIntentActivities(captureIntent, 0)
            if (listCam != null) {
                for (res in listCam) {
                    val packageName = res.activityInfo.packageName
                    val intent = Intent(captureIntent)
                    intent.component =
                        ComponentName(res.activityInfo.packageName, res.activityInfo.name)
                    intent.setPackage(packageName)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
                    cameraIntents.add(intent)
                }
            }
            val galleryIntent = Intent()
            galleryIntent.type = "image/*"
            galleryIntent.action = Intent.ACTION_GET_CONTENT
            // The gallery request is the chooser's main intent and the camera intents are initial
            // intents, so both appear in one picker.
            val chooserIntent = Intent.createChooser(galleryIntent, "Select Source")
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toTypedArray())
            startActivityForResult(chooserIntent, OPEN_CAMERA_OR_GALLARY_INTENT)
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(
            STYLE_NO_FRAME,
            R.style.DialogGpsTheme
        )
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_g_p_s_act_cam, container, false)
        initView(view)

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as GPSPhoneActivity
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        callAndroid13PermissionActivity(1010, PermissionConstant.ACCESS_FINE_LOCATION_PERMISSION)
    }

    private fun callAndroid13PermissionActivity(requestCode: Int, permissionType: Int) {
        val intent = Intent(activity, Android13PermissionActivity::class.java)
        intent.putExtra("permissionType", permissionType)
        startActivityForResult(intent, requestCode)
    }
    private fun initView(view: View){
        iv_close=view.findViewById(R.id.close_icon)
        iv_close.setOnClickListener{
            dismiss()
        }
        captured_pic=view.findViewById(R.id.captured_pic)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A permission result other than RESULT_OK leaves the dialog open with nothing chosen; for
        // the other codes, non-OK results are ignored.
        if (requestCode == 1010) {
            if (resultCode == Activity.RESULT_OK) {
                openImageIntent()
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == OPEN_CAMERA_OR_GALLARY_INTENT) {
                    // Null only when the camera path was taken and outputFileUri was never set.
                    var selectedImageUri = getDataFromDevice(data)
                    if(selectedImageUri!=null){
                        val cropActivityIntent = Intent(activity, CropActivity::class.java)
                        cropActivityIntent.putExtra("imageUri", selectedImageUri.toString())
                        cropActivityIntent.putExtra("fromWhere", "friendChat")
                        // The crop result returns under request code 1 with the cropped image's
                        // URI in the "URI" extra.
                        startActivityForResult(cropActivityIntent, 1)
                    }

                } else if (requestCode == 1) {
                    // data must be non-null here, and the "URI" extra must parse to a URI whose
                    // path is a local file for ImageCompressionUtils.
                    val extras = data!!.extras

                    val imageUri = extras?.getString("URI")

                    val path = ImageCompressionUtils.compressImage(
                        Uri.parse(imageUri).path
                    )
                    try {
                        // decodeFile returns null when the file cannot be decoded, and
                        // setImageBitmap(null) then clears the view.
                        val imageFile = BitmapFactory.decodeFile(path)

                        GlobalScope.launch(Dispatchers.Main) {

                            val size = Point()
                            size.set(80, 800)

                            captured_pic.setImageBitmap(imageFile)
                        }
                    } catch (e: IOException) {
                        println(e)
                    }
                }
            }
        }
    }

    /**
     * Treats the result as a camera capture when the intent or its data is null, or when its
     * action is ACTION_IMAGE_CAPTURE, and returns outputFileUri in that case. For example, a
     * camera returning no intent yields outputFileUri, while a gallery pick with data and no
     * action yields data.data.
     */
    private fun getDataFromDevice(data: Intent?): Uri? {
        var isCamera = true
        if (data != null && data.data != null) {
            val action = data.action
            isCamera = action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        return if (isCamera) {
            outputFileUri
        } else {
            data?.data
        }
    }
}
