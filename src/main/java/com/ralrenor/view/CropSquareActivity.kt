/*
 * Crops an image, given as a "uri" string extra, to a square and returns it to the caller.
 * onCreate loads the source into a CropImageView, and OK crops it. The crop callback saves the
 * bitmap as JPEG to a new FileProvider URI, and the save callback returns that URI as the "uri"
 * extra with RESULT_OK. Cancel finishes without setting a result.
 */
package com.ralrenor.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.branoza.GalriDex.R
import com.galridex.widgets.GalriDexTextView
import com.ralrenor.view.squarecrop.CropImageView
import com.ralrenor.view.squarecrop.callback.CropCallback
import com.ralrenor.view.squarecrop.callback.LoadCallback
import com.ralrenor.view.squarecrop.callback.SaveCallback

import java.io.File
import java.util.Calendar

class CropSquareActivity : AppCompatActivity() {

    val TAG: String = CropSquareActivity::class.java.simpleName

    private val REQUEST_PICK_IMAGE = 10011
    private val REQUEST_SAF_PICK_IMAGE = 10012

    private val PROGRESS_DIALOG = "ProgressDialog"
    private var mCropView: CropImageView?= null
    private var btnCancel: GalriDexTextView?= null
    private var btnOk: GalriDexTextView?= null
    private var mFrameRect: RectF? = null
    private val KEY_FRAME_RECT = "FrameRect"
    private val KEY_SOURCE_URI = "SourceUri"
    private var mSourceUri: Uri? = null

    private val mCompressFormat = Bitmap.CompressFormat.JPEG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop_square)

        initView()
        // The caller must supply the "uri" extra, and the same URI is later handed to crop.
        mSourceUri = Uri.parse(intent.getStringExtra("uri"))
        // Loading reports to mLoadCallback, whose handlers are empty, so the user gets no message
        // when a load fails.
        mCropView!!.load(mSourceUri)
                .initialFrameRect(mFrameRect)
                .useThumbnail(true)
                .execute(mLoadCallback)

    }


    /**
     * Must run before the load in onCreate, because it assigns mCropView, which onCreate and
     * cropImage dereference with !!.
     */
    fun initView(){
        mCropView = findViewById<CropImageView?>(R.id.cropImageView)
        btnCancel = findViewById<GalriDexTextView?>(R.id.btnCancel)
        mCropView?.cropMode =CropImageView.CropMode.SQUARE
        btnOk = findViewById<GalriDexTextView?>(R.id.btnOk)
        btnOk?.setOnClickListener {
            cropImage()
        }
        btnCancel?.setOnClickListener {
            finish()
        }
    }

    private fun cropImage() {
        // The result arrives in mCropCallback.
        mCropView!!.crop(mSourceUri).execute(mCropCallback)
    }

    private val mLoadCallback: LoadCallback = object : LoadCallback {
        override fun onSuccess() {
        }

        override fun onError(e: Throwable) {
        }
    }

    private val mCropCallback: CropCallback = object : CropCallback {
        // Writes the cropped bitmap as JPEG to a fresh URI from createSaveUri and passes the
        // outcome to mSaveCallback.
        override fun onSuccess(cropped: Bitmap) {
            mCropView!!.save(cropped)
                    .compressFormat(mCompressFormat)
                    .execute(createSaveUri(), mSaveCallback)
        }

        // A crop failure is only logged, and the activity stays open.
        override fun onError(e: Throwable) {
            Log.d("Error", "Error")
        }
    }

    private val mSaveCallback: SaveCallback = object : SaveCallback {
        // Hands the saved URI back under the same "uri" key the caller used for input.
        override fun onSuccess(outputUri: Uri) {
            Log.d("mSaveCallback", outputUri.toString())

            val returnIntent = Intent()

            returnIntent.putExtra("uri", outputUri.toString())
            setResult(RESULT_OK, returnIntent)
            finish()

        }

        // A save failure leaves the activity open with no result set.
        override fun onError(e: Throwable) {

        }
    }


    /**
     * Each crop gets its own file, named from the current time in milliseconds plus ".jpg". The
     * authority packageName + ".fileprovider" must be declared to cover this directory, or
     * getUriForFile throws.
     */
    private fun createSaveUri(): Uri {
        // Files go under filesDir/GalriDex/Images. mkdirs leaves an existing directory untouched.
        val fileDir = File(filesDir.path + File.separator + "GalriDex" + "/" + "Images" + File.separator)

        fileDir.mkdirs()

        val name = Calendar.getInstance().timeInMillis.toString() + ".jpg"


        val file = File(fileDir, name)
        return FileProvider.getUriForFile(this, applicationContext.packageName + ".fileprovider", file);
    }

}
