/*
 * Shows one picture or one video full-screen. onCreate calls initViews, initListeners and initData
 * in that order. initViews reads the isVideo flag and, when a videoUrl is given, starts the
 * ExoPlayerImageDetails instance in the PlayerView. initData then picks an image source: a local
 * imagePath is read into memory and decoded directly, otherwise picURL is handed to ImagesUtils.
 * The player is paused in onPause, stopped on back or close, and released in onDestroy.
 */
package com.galridex.social

import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.branoza.GalriDex.R
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.galridex.constants.CommonMethods
import com.galridex.utils.ExoPlayerImageDetails
import com.galridex.utils.ImagesUtils
import java.io.File
import java.io.FileInputStream
import android.graphics.BitmapFactory

/**
 * Activity to show an image or a video in full view.
 */
class ImageDetailActivity : AppCompatActivity(), View.OnClickListener {

    /*
    * Layout elements
    * */
    private var imageDetailView: ImageView? = null
    private var ivClose: ImageView? = null
    private var videoView: PlayerView? = null
    /*
    * Global variables
    * */
    private var pictureByteArray: ByteArray? = null
    /**
     * Created with every screen, including image-only ones; the lifecycle methods below call it
     * whether or not setupExoplayer ever ran.
     */
    private var exoplayer: ExoPlayerImageDetails ?=ExoPlayerImageDetails()

    /**
     * @param savedInstanceState
     * @description onCreate method implementation
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content transitions must be requested before setContentView, so this call stays ahead of
        // it; finishAfterTransition in onBackPressed uses this window feature.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        setContentView(R.layout.activity_image_detail)
        initViews()
        initListeners()
        initData()
    }

    /**
     * @description initialize views of layout..
     */
    fun initViews() {
        imageDetailView = findViewById(R.id.iv)
        ivClose = findViewById(R.id.ivClose)
        // Video mode hides the image view and shows the PlayerView; without the flag nothing here
        // changes visibility.
        val isVideo: Boolean = intent.getBooleanExtra("isVideo", false)
        if (isVideo) {
            videoView = findViewById(R.id.videoview)
            val m= DisplayMetrics();
            windowManager.defaultDisplay.getMetrics(m);
            videoView?.visibility = View.VISIBLE
            imageDetailView?.visibility =View.GONE
            // A video screen without a videoUrl extra shows an idle player, because playback is
            // set up only here.
            if(intent.hasExtra("videoUrl")){
                setupExoplayer(videoView!!,intent.getStringExtra("videoUrl")!!)
            }
        }
    }

    /**
     * @description initialize action listeners for views..
     */
    fun initListeners() {
        ivClose!!.setOnClickListener(this)
    }

    /**
     * @description bind data to views/
     */
    fun initData() {

        // A local imagePath takes priority over picURL, and only the local path is read into
        // pictureByteArray; a picURL is never read as bytes here.
        var imagePath: String? = intent.getStringExtra("imagePath")
        if (imagePath == null) {
            imagePath = intent.getStringExtra("picURL")
        } else {
            pictureByteArray = getImageByteArray(imagePath)
        }

        // Replaces every s_ and m_ in the path with l_, for example dir/m_a.jpg becomes
        // dir/l_a.jpg, before the path is used for loading.
        if (!TextUtils.isEmpty(imagePath))
            if (imagePath!!.contains("s_") || imagePath.contains("m_"))
                imagePath = imagePath.replace("s_", "l_").replace("m_", "l_")

        // Bytes read from the local file win and the method returns early; a missing, empty or
        // unreadable file falls through to loading the rewritten path with ImagesUtils.
        if (pictureByteArray != null && pictureByteArray!!.isNotEmpty()) {
            val bitmap = BitmapFactory.decodeByteArray(
                pictureByteArray!!,
                0,
                pictureByteArray!!.size
            )

            // decodeByteArray returns null for data it cannot decode, which leaves the view empty
            // instead of falling back to ImagesUtils.
            imageDetailView!!.setImageBitmap(bitmap)
            return
        } else if (!TextUtils.isEmpty(imagePath))
            ImagesUtils.getImage(this, imagePath, imageDetailView)
    }

    /*
    * Get the image byte array from the image path
    * @param imagePath Image file path stored in your device
    * @return byte array
    * */
    fun getImageByteArray(imagePath: String?): ByteArray? {
        // Returns null when the file is missing or a read throws; a zero-length file yields an
        // empty array, which initData treats as having no local bytes.
        val file = File(imagePath)
        if (file.exists()) {
            val size: Int
            var read = 0
            var count = 0
            var fi: FileInputStream? = null
            try {
                fi = FileInputStream(file)
                size = file.length().toInt()
                val data = ByteArray(size)
                // read may return fewer bytes than asked, so the offset advances until the buffer
                // is full and the requested length is 0, or until the stream ends with -1. For
                // example, a 10-byte file read as 6 bytes and then 4 bytes ends with read = 10.
                while (fi.read(data, read, size - read).also { count = it } > 0)
                    read += count

                return data
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            } finally {
                try {
                    // The stream is closed on every path, including the return of data from inside
                    // the try.
                    fi?.close()
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }
            }

        }
        return null
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()
        // Pauses playback when the screen leaves the foreground; onResume does not restart it.
        if(exoplayer!= null){
            if(exoplayer!= null){
                exoplayer!!.pauseExoplayer()
            }
        }

    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player when the activity is destroyed; on the back or close path it has
        // already been stopped.
        if(exoplayer!= null){
            if(exoplayer!= null){
                exoplayer!!.killPlayer()
            }
        }
    }
    override fun onBackPressed() {
        // Stops playback first, so the video does not keep playing while the exit transition runs.
        if(exoplayer!= null){
            if(exoplayer!= null){
                exoplayer!!.stopExoplayer()
            }
        }
        // Finishes through the transition API instead of super.onBackPressed, so the window's
        // content transition can run on exit.
        ActivityCompat.finishAfterTransition(this)
    }

    /**
     * @description handle click events..
     * @param v
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivClose -> {
                // The close icon reuses the back path, so the player is stopped the same way.
                onBackPressed()
            }
        }

    }
    fun setupExoplayer(videoPlayer: PlayerView, url: String){
        // The callbacks only log; nothing on screen reacts to errors, buffering or the end of
        // playback.
        exoplayer?.initializePlayer(url, object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                error.printStackTrace()
                Log.d("onPlayerError", Unit.toString())
            }
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                if (Player.STATE_BUFFERING == playbackState) {
                   Log.d("STATE_BUFFERING","STATE_BUFFERING")
                } else if (Player.STATE_ENDED == playbackState) {
                    Log.d("STATE_ENDED","STATE_ENDED")
                } else if (Player.STATE_IDLE == playbackState) {
                    Log.d("STATE_IDLE","STATE_IDLE")
                } else if (Player.STATE_READY == playbackState) {
                    Log.d("STATE_READY","STATE_READY")
                    Log.d("ShortListBuilder","STATE_READY")
                }
            }
        },true,true,videoPlayer,false)
    }


}
