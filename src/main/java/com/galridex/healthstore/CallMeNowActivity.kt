/*
 * Shows a support screen whose header, call button and optional list of tappable options all come
 * from a page request started in onCreate. fetchPage passes a code-200 page to loadUI, which turns
 * on only the sections that have data and wires their click handlers. The button either navigates
 * through AppNavigation using its onTap fields or calls submit, which sends the call-back request
 * and shows the returned message. Both failure callbacks do nothing.
 */
package com.galridex.healthstore

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.ToolbarActivityNew
import com.galridex.appnavigation.AppNavigation
import com.galridex.models.BaseResponse
import com.galridex.models.healthstore.CallMeNowPageData
import com.galridex.models.healthstore.CallMeNowPageResponse
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response

class CallMeNowActivity : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation {

    lateinit var tvMessage: TextView
    lateinit var tvTitle: TextView
    lateinit var btnCallMe: TextView
    lateinit var multipleOptionTitle: TextView
    lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_me_now)
        tvMessage = findViewById(R.id.tvMessage)
        tvTitle = findViewById(R.id.tvTitle)
        btnCallMe = findViewById(R.id.btnCallMe)
        multipleOptionTitle = findViewById(R.id.multipleOptionTitle)
        list = findViewById(R.id.list)
        setToolbar(NAVTYPE.BACK, "Call us")
        setNavigationListener(this)
        // fetchPage must run after the findViewById calls, because loadUI and submit write to
        // these lateinit views from the network callbacks.
        fetchPage()
    }

    override fun onTitleClick() {

    }

    override fun onCreateToolbarMenu(menu: Menu): Boolean {
        return false
    }

    override fun onToolbarMenuAction(item: MenuItem): Boolean {
        return false
    }

    override fun onImageClick() {

    }

    /**
     * The toolbar up arrow behaves like the back key and closes this screen.
     */
    override fun onUpNavigation() {
        onBackPressed()
    }

    /**
     * A non-empty message in the response is rendered as HTML whatever the code, while the button
     * is disabled only on code 200, so other codes leave it clickable for another try.
     */
    fun submit() {
        val network = NetworkManager.getInstance()
        network.request(this, REQUEST.SUPPORT_CALL_ME_NOW,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    val response = response.body() as BaseResponse?
                    if (response != null) {
                        if (!TextUtils.isEmpty(response.data.message)) {
                            setHtmlText(tvMessage, response.data.message)
                            tvMessage.visibility = View.VISIBLE
                        }
                        if (response.code == 200) {
                            btnCallMe.isEnabled = false
                        }
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {}
            })
    }

    /**
     * A null body or any code other than 200 means loadUI is never called, so no section is filled
     * in or wired.
     */
    fun fetchPage() {
        val network = NetworkManager.getInstance()
        network.request(this, REQUEST.SUPPORT_CALL_ME_NOW_PAGE,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    val response = response.body() as CallMeNowPageResponse?
                    if (response != null && response.code == 200) {
                        loadUI(response.data)
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {}
            })
    }

    /**
     * Each section is revealed only when its data is present: the header when non-empty, the
     * button when non-null, and the options when the list has at least one entry.
     */
    fun loadUI(data: CallMeNowPageData) {
        if (!TextUtils.isEmpty(data.header)){
            tvTitle.visibility = View.VISIBLE
            setHtmlText(tvTitle, data.header)
            // LinkMovementMethod makes links inside the HTML header respond to taps.
            tvTitle.movementMethod = LinkMovementMethod.getInstance()
        }

        if (data.button != null){
            btnCallMe.visibility = View.VISIBLE
            // An empty button text keeps the label set in the layout.
            if (!TextUtils.isEmpty(data.button.text)){
                btnCallMe.text = data.button.text
            }
            btnCallMe.setOnClickListener {
                // A null onTap or a navigationType of "0" falls back to submit; any other type
                // navigates. For example, type "2", fsn "5" and fssn "1" become
                // getAppNavigationScreen(this, true, 5, 1, fua, "", false, fai as JSON). fsn and
                // fssn go through toInt, so a null or non-numeric value throws on tap.
                if (data.button.onTap != null && "0" != data.button.onTap!!.navigationType) {
                    val onTap = data.button.onTap
                    AppNavigation.getAppNavigationScreen(this,
                        true,
                        onTap!!.fsn!!.toInt(),
                        onTap.fssn!!.toInt(),
                        onTap.fua,
                        "",
                        false,
                        Gson().toJson(onTap.fai)
                    )
                } else {
                    submit()
                }
            }
        }

        if (data.multipleOptions != null && data.multipleOptions.options != null && data.multipleOptions.options.size > 0) {

            multipleOptionTitle.visibility = View.VISIBLE
            list.visibility = View.VISIBLE
            setHtmlText(multipleOptionTitle, data.multipleOptions.header)
            multipleOptionTitle.movementMethod = LinkMovementMethod.getInstance()


            val options = data.multipleOptions.options
            val layoutInflater = layoutInflater

            // Clearing first keeps a repeated loadUI call from adding a second copy of every row.
            list.removeAllViews()
            for (option in options) {
                // Inflating with list as the parent supplies its layout params, and attachToRoot
                // false leaves the attaching to addView below.
                val row = layoutInflater.inflate(R.layout.call_me_now_option_row, list, false)
                val tvOptions = row.findViewById<TextView>(R.id.tvOptions)
                setHtmlText(tvOptions, option.label)
                val onTap = option.onTap
                row.findViewById<View>(R.id.lytOption).setOnClickListener {
                    // Unlike the button, an option whose onTap is null or has navigationType "0"
                    // ignores taps and has no submit fallback.
                    if (onTap != null && "0" != onTap.navigationType) {
                        AppNavigation.getAppNavigationScreen(this,
                            true,
                            onTap.fsn!!.toInt(),
                            onTap.fssn!!.toInt(),
                            onTap.fua,
                            "",
                            false,
                            Gson().toJson(onTap.fai)
                        )
                    }
                }
                list!!.addView(row)
            }
        }
    }

    /**
     * Parses the string as HTML in legacy mode, so tags such as bold or links in server text are
     * shown formatted rather than as literal markup.
     */
    fun setHtmlText(textView: TextView,text: String){
        textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY))
    }
}
