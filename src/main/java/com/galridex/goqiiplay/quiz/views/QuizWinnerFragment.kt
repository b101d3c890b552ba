/*
 * Shows the quiz winner screen inside PlayVideoActivityV2. onActivityCreated calls init, which
 * reads the "points" argument and the host activity's mQuizJoinData. initViews then binds the
 * views and loads the stored logo, winner and booster images with Glide, and setListeners wires
 * the buttons. The action button swaps a QuizWinnerListFragment into R.id.container_quizz, the
 * share button sends a stored image with the join data's share text, and the banner navigates
 * using the join data's onTap fields. The fragment depends on being hosted by PlayVideoActivityV2,
 * since both init and setListeners cast the activity to that type.
 */
package com.galridex.goqiiplay.quiz.views

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.net.toUri
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment

import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.goqiiplay.quiz.model.QuizJoinWaitingRoomResponse
import com.galridex.goqiiplaykotlin.activities.PlayVideoActivityV2
import com.galridex.models.healthstore.OnTap
import com.galridex.utils.ImageStore
import com.galridex.widgets.GalriDexTextView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

class QuizWinnerFragment : Fragment() {
    var pointsEarned: Int = 0
    lateinit var pointsEarndTxt: TextView
    lateinit var iv_quiz_logo: ImageView
    lateinit var winner_logo: ImageView
    /**
     * Kept from onCreateView so initViews can look up views; initViews dereferences it with !!, so
     * it must run after the layout is inflated.
     */
    var rootView: View? = null
    lateinit var iv_banner: ImageView
    lateinit var btn_action: GalriDexTextView
    lateinit var btn_share: GalriDexTextView
    lateinit var btn_close: GalriDexTextView
    lateinit var winnrSrc: GalriDexTextView

    /**
     * Assigned in init before initViews runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var quizJoinData: QuizJoinWaitingRoomResponse.QuizJoinData

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_quiz_winner, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    fun init() {
        // getInt falls back to 0 when "points" is absent, but the !! throws NullPointerException
        // if the fragment has no arguments Bundle at all.
        pointsEarned = arguments?.getInt("points", 0)!!
        // Throws if the host is another activity (ClassCastException) or if its mQuizJoinData is
        // still null (NullPointerException).
        val quizJoinData = (activity as PlayVideoActivityV2).mQuizJoinData!!
        this.quizJoinData = quizJoinData
        initViews()
    }

    fun initViews() {
        rootView!!.apply {
            iv_quiz_logo = findViewById(R.id.iv_quiz_logo)
            iv_banner = findViewById(R.id.iv_banner)
            btn_action = findViewById(R.id.btn_action)
            btn_share = findViewById(R.id.btn_share)
            btn_close = findViewById(R.id.btn_close)
            winnrSrc = findViewById(R.id.winnrSrc)
            pointsEarndTxt = findViewById(R.id.pointsEarndTxt)
            winner_logo = findViewById(R.id.winner_logo)
        }
        try {
            val file = File(ImageStore.getImgLogo(activity))
            val imageUri = file.toUri()
            // Both caches are turned off so Glide rereads the file every time, and a file replaced
            // under the same path shows its new content. A failure is only logged and leaves the
            // view empty.
            Glide.with(activity).load(imageUri).skipMemoryCache(true).diskCacheStrategy(
                DiskCacheStrategy.NONE
            ).into(
                iv_quiz_logo
            )
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }

        try {

            var file = File(ImageStore.getImgWinner(activity))
            var imageUri = file.toUri()
            Glide.with(activity).load(imageUri).skipMemoryCache(true).diskCacheStrategy(
                DiskCacheStrategy.NONE
            ).into(
                winner_logo
            )
        } catch (e: Exception
        ) {
            CommonMethods.printStackTrace(e)
        }
        try {

            // The booster banner is shown only when boosterPack equals "N", ignoring case; any
            // other value hides it and leaves it without an image.
            if (quizJoinData.boosterPack.equals("N",true)) {
                iv_banner.visibility = View.VISIBLE
                var file = File(ImageStore.getImgBoosterPack(activity))
                var imageUri = file.toUri()
                Glide.with(activity).load(imageUri).skipMemoryCache(true).diskCacheStrategy(
                    DiskCacheStrategy.NONE
                ).into(
                    iv_banner
                )
            } else {
                iv_banner.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
        }
        // Auto-sizes winnrSrc from 20 to 28 in steps of 2. The unit value 2 is
        // TypedValue.COMPLEX_UNIT_SP.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(winnrSrc, 20, 28, 2, 2)
        // Delegates to the activity's back handling, so it pops whatever the back stack holds or
        // closes the activity.
        btn_close.setOnClickListener { v: View? -> activity?.onBackPressed() }
        pointsEarndTxt.text = pointsEarned.toString()
        setListeners()

    }


    // State is deliberately not saved for this screen.
    override fun onSaveInstanceState(outState: Bundle) {

    }

    fun setListeners() {
        // One list fragment is built per setListeners call and reused by every tap.
        // showLiveClassButton is captured at setup time, not at tap time.
        var quizWinnerListFragment = QuizWinnerListFragment()
        var args = Bundle()
        args.putBoolean("fromWinnerScreen", true)
        args.putBoolean("showLiveClassButton", (activity as PlayVideoActivityV2).isStreamerAvailable())
        quizWinnerListFragment.arguments = args
        btn_action.setOnClickListener {

            // addToBackStack lets back return to this screen. commitAllowingStateLoss lets the
            // replace proceed even after the activity has saved its state.
            activity!!.supportFragmentManager.beginTransaction()
                .replace(
                    R.id.container_quizz,
                    quizWinnerListFragment,
                    quizWinnerListFragment.javaClass.simpleName
                ).addToBackStack("QuizWinnerListFragment")
                .commitAllowingStateLoss()

        }


        btn_share.setOnClickListener {

            // If shareImage.png is missing, FileInputStream throws FileNotFoundException, which is
            // caught below, so the tap does nothing.
            val file = File(CommonEnviornment.QUIZ_IMG_ROOT_PATH, "shareImage.png")
            val b: Bitmap
            val share = Intent(Intent.ACTION_SEND)
            share.type = "image/jpeg"
            try {
                b = BitmapFactory.decodeStream(FileInputStream(file))
                val bytes = ByteArrayOutputStream()
                b.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

                // insertImage stores the bitmap in the media store and returns its URI string, or
                // null on failure, in which case the click returns without sharing.
                val insertedPath: String = MediaStore.Images.Media.insertImage(context?.contentResolver, b, "", null)
                    ?: return@setOnClickListener
                share.putExtra(
                    Intent.EXTRA_STREAM,
                    Uri.parse(insertedPath)
                )

                share.putExtra(
                    Intent.EXTRA_TEXT,
                    quizJoinData.shareText
                )

                startActivity(Intent.createChooser(share, "Share Via"))
            } catch (e: FileNotFoundException) {
                CommonMethods.printStackTrace(e)
            }
        }

        // The banner click is wired only when onTap is present; its fai value is serialized to
        // JSON with Gson before being passed to the navigation call.
        val onTap: OnTap? = quizJoinData.onTap
        if (onTap != null) {
            iv_banner.setOnClickListener { v: View? ->
                AppNavigation.getAppNavigationScreen(
                    activity,
                    true,
                     onTap.fsn.toInt(),
                    onTap.fssn.toInt(),
                    onTap.fua,
                    "",
                    false,
                    Gson().toJson(onTap.fai)
                )
            }
        }

    }


}
