/*
 * Shows the splash screen, then picks the next screen from stored profile flags. onCreate fills in
 * the user country if it is missing and sets the splash images. After 300 ms, runCode calls
 * navigationNext, which either asks for the device screen lock or calls initSplash directly;
 * onActivityResult continues the screen-lock path. initSplash shows the version, reads the launch
 * extras and, after 2000 ms, calls moveToCorporateScreen, which may show a corporate logo for
 * another 1000 ms before moveToDashboard runs. The ids and flags held in fields are set by
 * navigationNext and initSplash, and the posted delays mean they are set before moveToDashboard
 * reads them.
 */
package com.galridex.activities

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.branoza.GalriDex.R
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.google.gson.Gson
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonApiCalls
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.dashboard.Global
import com.galridex.home.activity.HomeBaseTabActivity
import com.galridex.login.UpdateMobileNumberActivity
import com.galridex.models.ProfileData
import com.galridex.models.healthstore.FAI
import com.galridex.onboarding.OnBoardingNavigation
import com.galridex.utils.GalriDexAppEvents
import com.galridex.utils.ImagesUtils
import java.util.Locale

/**
 * ユーザーがアプリ起動時にロゴ、バージョン、スプラッシュスクリーンを表示できるようにするためのアクティビティ機能を提供する。
 */
class SplashActivity : AppCompatActivity() {
    /**
     * Request code for the screen lock confirmation. onActivityResult reacts only to this value.
     */
    private val PASSWORD_ACTIVITY = 1000
    /**
     * Holds the next screen to open. The launching intent is read through getIntent() because this
     * field hides the Activity's own intent property inside the class.
     */
    private var intent: Intent? = null
    /**
     * Shared extras bundle for the home screen, filled in by moveToDashboard.
     */
    private val bundle = Bundle()
    private var homeVisited = false
    private var verifyMobile = false
    private var corporateRequire = false
    private var userStatusActive = false
    /**
     * Starts as "0" and is replaced from ProfileData or the launch extras. moveToDashboard
     * navigates only when it is not empty.
     */
    private var userId: String? = "0"
    private var from_where: String? = null
    private var coachId = 0
    private var context: Context? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_splash)
        context = this
        // Runs only when no country is stored. The network country ISO code becomes a display
        // name, for example "gb" becomes "United Kingdom" in an English locale.
        if (TextUtils.isEmpty(ProfileData.getUserCountry(this))) {
            val telephonyManager =
                getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            val countryCodeValue =
                telephonyManager.networkCountryIso
            val loc =
                Locale("", countryCodeValue)
            ProfileData.saveUserCountry(context, loc.displayCountry)
            CommonMethods.printLog("e", "countryCodeValue", " countryCodeValue $countryCodeValue")
        }

        CommonMethods.pinningGalriDex(context)
        // Each view setup is wrapped so that an exception is only logged and startup still reaches
        // the delayed navigation.
        try {
            if (ProfileData.isAllianzUser(this)) {
                findViewById<View>(R.id.galridexSplashLay).visibility = View.GONE
            } else {
                findViewById<View>(R.id.galridexSplashLay).visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
        try {
            val splashImage = findViewById<ImageView>(R.id.splashImageView)
            ImagesUtils.setResourceImage(applicationContext, R.drawable.galridex_splash_screen_image, splashImage)
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
        CommonMethods.saveBooleanPreferences(this, "key_is_syncing_completed", true)
        val handler = Handler()
        // Starts navigation 300 ms after creation, on the Handler of the thread running onCreate.
        handler.postDelayed({ runCode() }, 300)
    }

    private fun moveToCorporateScreen() {
        val logo_url = CommonMethods.getPreferences(
            applicationContext,
            "corporate_logo",
            2
        ).toString()
        // Trims leading and trailing characters up to a space, so a logo value made only of
        // whitespace counts as no logo.
        val logoURLModified = logo_url.trim { it <= ' ' }
        if (logoURLModified.length > 0) {
            findViewById<View>(R.id.corporate_splash).visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the version label's space in the layout while the
            // logo shows.
            findViewById<View>(R.id.appVersion).visibility = View.INVISIBLE
            ImagesUtils.getImageDontAnimate(
                context!!.applicationContext,
                logo_url,
                findViewById<ImageView>(R.id.corporate_splash)
            )
            // The logo stays for 1000 ms before moving on. Without a logo, the move is immediate.
            Handler().postDelayed({ moveToDashboard() }, 1000)
        } else {
            moveToDashboard()
        }
    }

    private fun runCode() {
        // Clears the flag that moveToDashboard checks before it starts the next screen.
        CommonEnviornment.IS_API_BLOCKED = false
        navigationNext()
    }

    private fun navigationNext() {
        val myKM = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        // Asks for the lock screen only when app security is on and the device has a secure lock.
        // In that case initSplash waits for onActivityResult.
        if (CommonSharedPreferences.getKeyAppSecurityEnabled(context) && myKM.isKeyguardSecure) {
            val intent = myKM.createConfirmDeviceCredentialIntent(
                "Confirm your screen lock Pin/ Pattern/ Password",
                ""
            )
            startActivityForResult(intent, PASSWORD_ACTIVITY)
        } else {
            initSplash()
        }
        // These reads run right after initSplash has only posted its 2000 ms step, so the values
        // are in place before moveToDashboard uses them.
        userId = ProfileData.getUserId(context)
        userStatusActive = ProfileData.isUserActive(this)
        homeVisited = ProfileData.isHomeVisited(this)
        verifyMobile = CommonMethods.getPreferences(this, "key_mobile_verified", 0) as Boolean
        corporateRequire = CommonMethods.getPreferences(
            this,
            "key_corporate_page_required",
            0
        ) as Boolean
        // Sync state is reset on every launch.
        CommonMethods.saveBooleanPreferences(this, "is_band_syncing_stop", false)
        CommonMethods.saveBooleanPreferences(this, "key_sync_called", false)
        CommonEnviornment.loadOnetime = true
        // A rooted device is reported only as an app event, and startup continues.
        if (CommonUtils.isRooted()) {
            GalriDexAppEvents.sendAppEvents(
                applicationContext,
                "VAPT",
                "rooted",
                "AppCracked",
                "android"
            )
        }
    }

    //Splash with runnable
    private fun initSplash() {
        val appVersion = findViewById<TextView>(R.id.appVersion)
        val version = Global.Getappversion(applicationContext)
        // An empty version hides the label. Otherwise it reads like "v2.4.1".
        if (appVersion != null) if (TextUtils.isEmpty(version)) appVersion.visibility =
            View.GONE else appVersion.text = "v$version"
        // Launch extras may supply from_where, userId and coachId. coachId stays 0 when it is
        // absent.
        if (getIntent().extras != null && getIntent().extras!!.containsKey("from_where")) {
            from_where = getIntent().extras!!.getString("from_where")
        }
        if (getIntent().extras != null) {
            if (getIntent().extras!!.containsKey("userId")) {
                userId = getIntent().extras!!.getString("userId")
            }
            if (getIntent().extras!!.containsKey("coachId")) {
                coachId = getIntent().extras!!.getInt("coachId")
            }
        }
        Handler().postDelayed({ moveToCorporateScreen() }, 2000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are ignored. A cancelled or failed confirmation closes the splash
        // without navigating.
        if (requestCode == PASSWORD_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                initSplash()
            } else {
                finish()
            }
        }
    }

    /**
     * Branches are checked in a fixed order: corporate page, mobile flag, active user, home not
     * yet visited, then home as the default. For example, an active user with
     * key_corporate_page_required true still goes to CorporateWellnessActivity.
     */
    private fun moveToDashboard() {
        cleveTapFrom()
        if (!TextUtils.isEmpty(userId)) {
            //show inactive navigation flow
            var isShowInactiveFlow = false
            if (corporateRequire) {
                intent = Intent(this, CorporateWellnessActivity::class.java)
            } else if (verifyMobile) {
                intent = Intent(this, UpdateMobileNumberActivity::class.java)
                val b = Bundle()
                b.putBoolean("toChangeMobile", false)
                intent!!.putExtras(b)
            } else if (userStatusActive) {
                intent = Intent(this, HomeBaseTabActivity::class.java)
                bundle.putString("from_where", from_where)
                // The userId held as a string is passed to the home screen as an Int extra.
                bundle.putInt("userId", userId!!.toInt())
                bundle.putInt("coachId", coachId)
                CommonMethods.saveStringPreferences(
                    this,
                    "key_last_app_open_date",
                    CommonMethods.getDate()
                )
                // The bundle is attached only when the launch intent has extras. putAll runs after
                // the three puts, so launch keys with the same names replace them.
                if (getIntent().extras != null) {
                    bundle.putAll(getIntent().extras)
                    intent!!.putExtras(bundle)
                }
                intent!!.action = "gcm_notification"
                // CLEAR_TOP with SINGLE_TOP reuses a running HomeBaseTabActivity at the top of the
                // task instead of stacking a new one.
                intent!!.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            } else if (!homeVisited) {
                val userWithSubscription = CommonMethods.getPreferences(
                    this,
                    "KEY_FREE_USER_WITH_SUBSCRIPTION",
                    0
                ) as Boolean
                // Free users with a subscription go to the screen AppNavigation builds from a FAI
                // with userType "subscriptions", passed as Gson JSON.
                if (userWithSubscription) {
                    val fai = FAI()
                    fai.userType = "subscriptions"
                    fai.type = "subscription"
                    intent = AppNavigation.getAppNavigationScreen(
                        this,
                        false,
                        140,
                        0,
                        "",
                        "",
                        false,
                        Gson().toJson(fai)
                    )
                } else {
                    //show inactive navigation flow
                    isShowInactiveFlow = true
                    val isShowHealthAssessment = CommonMethods.getPreferences(
                        this,
                        "key_is_consent_agree_for_nhs_user_inactive",
                        0
                    ) as Boolean
                    // A new empty local bundle, not the shared field. The onboarding flow opens
                    // its own screen, so this path neither starts an activity nor finishes.
                    val bundle = Bundle()
                    OnBoardingNavigation.showOnBoardingNavigationFlow(this, bundle)
                }
            } else {
                intent = Intent(this, HomeBaseTabActivity::class.java)
                bundle.putString("from_where", from_where)
                bundle.putInt("userId", userId!!.toInt())
                bundle.putInt("coachId", coachId)
                CommonMethods.saveStringPreferences(
                    this,
                    "key_last_app_open_date",
                    CommonMethods.getDate()
                )
                if (getIntent().extras != null) {
                    bundle.putAll(getIntent().extras)
                    intent!!.putExtras(bundle)
                }
                intent!!.action = "gcm_notification"
                intent!!.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            // The splash finishes even when IS_API_BLOCKED prevents the start.
            if (!isShowInactiveFlow) {
                if (!CommonEnviornment.IS_API_BLOCKED) {
                    startActivity(intent)
                }
                finish()
            }
        } else {
            // With an empty userId nothing is opened. Only the stored country is sent, and the
            // splash stays on screen.
            CommonApiCalls.sendUserLocation(this, ProfileData.getUserCountry(this))
        }
    }

    /**
     * Marks the start as "PN" when the launch extras hold the wzrk_from key, and as "Direct"
     * otherwise.
     */
    private fun cleveTapFrom() {
        if (getIntent().extras != null && getIntent().extras!!.containsKey("wzrk_from")) {
            CommonSharedPreferences.setAppStartFromValue(this, "app_start_from", "PN")
            Log.d("Start app", "Start from Clever push")
        } else {
            Log.d("Start app", "Start app from launcher")
            CommonSharedPreferences.setAppStartFromValue(this, "app_start_from", "Direct")
        }
    }
}
