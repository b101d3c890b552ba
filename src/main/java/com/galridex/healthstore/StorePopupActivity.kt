/*
 * Shows a store popup described by a StorePopup passed in the "popup" intent extra, filling in an
 * image, title, subtitle, close icon and up to two buttons, and hiding each view whose data is
 * empty or absent. The buttons and the content area get click handlers only when their action's
 * onTap navigationType is "3". Those handlers convert the fsn and fssn strings to ints, pass the
 * fai payload as JSON to AppNavigation and then finish the activity. The popup's dismissible flag
 * controls both the close icon and whether the back key closes the screen.
 */
package com.galridex.healthstore

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.models.healthstore.StorePopup
import com.galridex.utils.ImagesUtils
import com.galridex.widgets.GalriDexTextView

class StorePopupActivity: AppCompatActivity() {
    /**
     * popup : StorePopup
     */
    var popup: StorePopup? = null

    lateinit var lytContent: RelativeLayout
    lateinit var tvTitle: GalriDexTextView
    lateinit var subTitle: GalriDexTextView
    lateinit var btn1: GalriDexTextView
    lateinit var btn2: GalriDexTextView
    lateinit var close: ImageView
    lateinit var imgBg: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_popup)
        btn1 = findViewById(R.id.btn1)
        btn2 = findViewById(R.id.btn2)
        subTitle = findViewById(R.id.subTitle)
        tvTitle = findViewById(R.id.tvTitle)
        imgBg = findViewById(R.id.imgBg)
        close = findViewById(R.id.close)
        lytContent = findViewById(R.id.lytContent)
        // The extra is read only when present. Without it, popup stays null, the whole block below
        // is skipped, and the layout keeps its default contents with no click handlers.
        if (intent.hasExtra("popup")) {
            popup = intent.getParcelableExtra<Parcelable>("popup")!! as StorePopup
        }
        if (popup != null) {
            // A null or empty image hides the background view; otherwise the image is loaded with
            // a placeholder shown in its place until then.
            if (!TextUtils.isEmpty(popup!!.image)) ImagesUtils.getImage(this,
                popup!!.image,
                imgBg,
                R.drawable.default_placeholder_copy_2) else imgBg.visibility = View.GONE
            // Title and subtitle are parsed as HTML, so markup in the text is rendered rather than
            // shown literally.
            if (!TextUtils.isEmpty(popup!!.title)) tvTitle.text =
                CommonMethods.fromHtml(popup!!.title) else tvTitle.visibility = View.GONE
            if (!TextUtils.isEmpty(popup!!.subTitle)) subTitle.text =
                CommonMethods.fromHtml(popup!!.subTitle) else subTitle.visibility = View.GONE
            // dismissible must be non-null here, because the double-bang throws otherwise. A true
            // value wires the close icon to finish, and false hides the icon entirely.
            if (popup!!.dismissible!!) {
                close.setOnClickListener { v: View? -> finish() }
            } else {
                close.visibility = View.GONE
            }
            if (popup!!.action1 != null) {
                if (!TextUtils.isEmpty(popup!!.action1!!.buttonText)) {
                    btn1.text = CommonMethods.fromHtml(popup!!.action1 !!.buttonText)
                    // Only navigationType "3" gets a click handler. Any other type leaves btn1
                    // showing its text but doing nothing when tapped.
                    if (popup!!.action1 != null && popup!!.action1 !!.onTap != null && popup!!.action1!!.onTap!!
                            .navigationType == "3"
                    ) {
                        // fsn and fssn are parsed with toInt at tap time, so a non-numeric value
                        // throws only when the button is pressed. The same fai object is
                        // serialized separately for both JSON arguments.
                        btn1.setOnClickListener { v: View? ->
                            val FSN = popup!!.action1!!.onTap!!
                                .fsn!!.toInt()
                            val FSSN =
                                popup!!.action1!!.onTap!!
                                    .fssn!!.toInt()
                            AppNavigation.getAppNavigationScreen(this@StorePopupActivity,
                                true,
                                FSN,
                                FSSN,
                                "",
                                Gson().toJson(popup!!.action1!!.onTap!!
                                        .fai),
                                false,
                                Gson().toJson(popup!!.action1!!.onTap!!
                                        .fai))
                            // Finishing after navigation removes the popup, so it is not shown
                            // again when the user returns.
                            finish()
                        }
                    }
                }
                // A tap anywhere on the content area also follows action1, whether or not its
                // button text is empty. The safe calls mean a missing onTap simply adds no
                // handler.
                if (popup!!.action1?.onTap?.navigationType == "3") {
                    lytContent.setOnClickListener {
                        val FSN = popup!!.action1!!.onTap!!
                            .fsn!!.toInt()
                        val FSSN =
                            popup!!.action1!!.onTap!!
                                .fssn!!.toInt()
                        AppNavigation.getAppNavigationScreen(this@StorePopupActivity,
                            true,
                            FSN,
                            FSSN,
                            "",
                            Gson().toJson(popup!!.action1!!.onTap!!
                                    .fai),
                            false,
                            Gson().toJson(popup!!.action1!!.onTap!!
                                    .fai))
                        finish()
                    }
                }
            } else {
                btn1.visibility = View.GONE
            }
            // action2 mirrors action1 for btn2 but adds no content-area handler. Here, an empty
            // button text hides the button.
            if (popup!!.action2 != null) {
                if (!TextUtils.isEmpty(popup!!.action2!!.buttonText)) {
                    btn2.text = CommonMethods.fromHtml(popup!!.action2 !!.buttonText)
                    if (popup!!.action2 != null && popup!!.action2 !!.onTap != null && popup!!.action2!!.onTap!!
                            .navigationType == "3"
                    ) {
                        btn2.setOnClickListener { v: View? ->
                            val FSN = popup!!.action2!!.onTap!!
                                .fsn!!.toInt()
                            val FSSN =
                                popup!!.action2!!.onTap!!
                                    .fssn!!.toInt()
                            AppNavigation.getAppNavigationScreen(this@StorePopupActivity,
                                true,
                                FSN,
                                FSSN,
                                "",
                                Gson().toJson(popup!!.action2!!.onTap!!
                                        .fai),
                                false,
                                Gson().toJson(popup!!.action2!!.onTap!!
                                        .fai))
                            finish()
                        }
                    }
                } else {
                    btn2.visibility = View.GONE
                }
            } else {
                btn2.visibility = View.GONE
            }
        }
    }

    override fun onBackPressed() {
        // Back closes the screen unless a popup was loaded and is marked non-dismissible. With no
        // popup at all, back always finishes.
        if (popup != null && !popup !!.dismissible!!) {
            // a non-dismissible popup ignores the back key
        } else {
            finish()
        }
    }
}
