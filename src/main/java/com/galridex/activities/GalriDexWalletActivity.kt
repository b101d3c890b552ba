/*
 * Shows the wallet screen titled "Digital Passport" and drives its PIN setup and account
 * activation. On create it either opens the PIN sheet or sends a user with no stored PIN to
 * WelcomeScreen2, and it then requests the wallet data. That response fills the name, balance,
 * masked public address, KYC badge or button, option icons, card list and toolbar info icon.
 * Activation runs from the PIN sheet, through an optional Web3 JWT request and a single-factor key
 * lookup on a background thread, to an activation request, with one wait dialog handed along the
 * chain. The static isDialogVisible flag makes taps be ignored while it is set, and
 * loadWalletScreen makes onStart reload the data after the user returns from a KYC screen.
 */
package com.galridex.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.google.gson.Gson
import com.galridex.ToolbarActivityNew
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.fragments.WalletActivatedBottomDialogFragment
import com.galridex.fragments.WalletPinBottomDialogFragment
import com.galridex.models.BaseResponse
import com.galridex.models.ProfileData
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.FAI
import com.galridex.models.healthstore.KycOptions
import com.galridex.models.healthstore.ToolbarMenu
import com.galridex.models.healthstore.UthAccountWalletData
import com.galridex.models.healthstore.UthAccountWalletResponse
import com.galridex.models.healthstore.Web3JwtData
import com.galridex.models.healthstore.Web3JwtResponse
import com.galridex.remindernew.ReminderNotificationActionActivity
import com.galridex.utils.ImagesUtils
import com.galridex.widgets.GalriDexTextView
import com.network.NetworkManager
import com.network.REQUEST
import com.web3auth.singlefactorauth.SingleFactorAuth
import com.web3auth.singlefactorauth.types.LoginParams
import com.web3auth.singlefactorauth.types.SingleFactorAuthArgs
import com.web3auth.singlefactorauth.types.TorusKey

import java.util.ArrayList
import java.util.concurrent.ExecutionException

import org.torusresearch.fetchnodedetails.types.TorusNetwork

import retrofit2.Response

/**
 * Implements OnToolbarNavigation so that the toolbar's up, title and image callbacks come back to
 * this activity, after setNavigationListener(this) registers it in onCreate.
 */
class GalriDexWalletActivity : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation {

    var nextArrow: ImageView? = null
    var transactionHistory: RelativeLayout? = null
    var name: GalriDexTextView? = null
    var kycCompleted: GalriDexTextView? = null
    var kYCVerified: GalriDexTextView? = null
    var uhtAmount: GalriDexTextView? = null
    var currencyAmount: GalriDexTextView? = null
    var publicAddress: GalriDexTextView? = null
    var image: ImageView? = null
    /**
     * Holds one inflated icon per wallet option, and is rebuilt on every wallet response that has
     * an activated account.
     */
    var accountActivatedState: LinearLayout? = null
    var publicAddressLayout: LinearLayout? = null
    /**
     * Holds the last wallet response payload. It stays null until the first successful
     * uth_account_wallet call, and the transaction history tap checks it.
     */
    var data: UthAccountWalletData? = null
    /**
     * Set before the user navigates to a KYC screen, so that the next onStart clears it and
     * reloads the wallet data once.
     */
    var loadWalletScreen = false
    /**
     * Set from the wallet response. The KYC button and the activated sheet's gotoKyc read its
     * onTap target.
     */
    var kycOptions: KycOptions? = null
    /**
     * Holds the full public address for the clipboard, while the view shows only the masked form.
     */
    var publicAddressString: String? = null
    /**
     * The adapter and its backing list are created once in onCreate. Each wallet response clears
     * and refills the list, then notifies the adapter.
     */
    lateinit var genericFoodStoreCardAdapter_top: GenericFoodStoreCardAdapter
    lateinit var foodstoreItems_top: ArrayList<Card>
    var rv_health_program_top: RecyclerView? = null
    /**
     * Set from the wallet response and read when the toolbar menu is built and when the info item
     * is tapped.
     */
    var mMenu: ToolbarMenu? = null
    var mContext: Context? = null
    /**
     * Filled by the PIN sheet's submit callback and sent as pin and confirmPin in the activation
     * request. onDismiss reopens the sheet while either one is empty.
     */
    var mPin: String? = null
    var mConfirmPin: String? = null

    companion object {
        /**
         * Lives in the companion object, so the value is shared by every instance of this activity
         * in the process. While it is true, the KYC, history, info and up-navigation handlers do
         * nothing.
         */
        var isDialogVisible: Boolean = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_galridex_wallet)
        mContext = this

        // Cleared on each create, so a flag left set by an earlier instance does not block this
        // screen's taps.
        isDialogVisible = false
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, "Digital Passport")
        setNavigationListener(this)

        nextArrow = findViewById(R.id.nextArrow)
        transactionHistory = findViewById(R.id.transactionHistory)
        image = findViewById(R.id.image)
        name = findViewById(R.id.name)
        kycCompleted = findViewById(R.id.kycCompleted)
        kYCVerified = findViewById(R.id.kYCVerified)
        uhtAmount = findViewById(R.id.uhtAmount)
        currencyAmount = findViewById(R.id.currencyAmount)
        publicAddressLayout = findViewById(R.id.publicAddressLayout)
        publicAddress = findViewById(R.id.publicAddress)
        accountActivatedState = findViewById(R.id.accountActivatedState)

        // Logs an analytics event, marks the wallet for reload on return, and then follows the KYC
        // onTap target. kycOptions comes from the wallet response.
        kycCompleted?.setOnClickListener {
            if(!isDialogVisible) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(applicationContext, 0, "Store", ClevertapFirebaseAnalyticsUtils.getTutorialUht(AnalyticsConstants.Complete_KYC, "UHT", "UHT", AnalyticsConstants.UHT_DIGITAL_PASSPORT))
                loadWalletScreen = true
                val onTap = kycOptions!!.onTap
                // Only navigation type "3" is handled, and any other type leaves the tap without
                // effect. fsn and fssn arrive as strings and are parsed with toInt, so a value
                // that is not numeric throws NumberFormatException.
                if (onTap.navigationType.equals("3")) {
                    AppNavigation.getAppNavigationScreen(
                        this,
                        true,
                        onTap.fsn.toInt(),
                        onTap.fssn.toInt(),
                        onTap.fua,
                        Gson().toJson(onTap.fai),
                        false,
                        Gson().toJson(onTap.fai)
                    )
                }
            }
        }

        // Navigates to screen 213 with a FAI whose type is "uhtToken", serialized to JSON as the
        // last argument.
        transactionHistory?.setOnClickListener {
            if(!isDialogVisible) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(applicationContext, 0, "Store", ClevertapFirebaseAnalyticsUtils.getTutorialUht("UHTAmount", "UHT", "UHT", AnalyticsConstants.UHT_DIGITAL_PASSPORT))
                val fai = FAI()
                fai.type = "uhtToken"
                // Does nothing until data is set by the wallet response. History opens only for
                // an activated account.
                if (data?.accountActivated.equals("Y", true)) {
                    AppNavigation.getAppNavigationScreen(
                        this,
                        true,
                        213,
                        0,
                        null,
                        null,
                        true,
                        Gson().toJson(fai)
                    )
                }
            }
        }

        // A caller can pass the "setMPin" extra to open the PIN sheet straight away. Without it, a
        // user with no stored PIN is sent to WelcomeScreen2 and this activity finishes.
        if (intent.getBooleanExtra("setMPin", false)) {
            setMPin()
        } else {
            if (TextUtils.isEmpty(CommonMethods.getWalletMPin(this))) {
                startActivity(Intent(this@GalriDexWalletActivity, WelcomeScreen2::class.java))
                finish()
            } else if (CommonMethods.getPublicAddress(this)) {
                ReminderNotificationActionActivity.callWeb3jwt(this)
            }
        }
        // Runs on every path above, including the one that has just called finish().
        uth_account_wallet()

        // Copies the unmasked address, not the masked text shown in the view, and uses the same
        // string as both the clip label and the clip text.
        publicAddressLayout?.setOnClickListener {
            val clipboard =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(publicAddressString, publicAddressString)
            clipboard.setPrimaryClip(clip)
            CommonMethods.shortToast(mContext, "Copied")
        }

        rv_health_program_top = findViewById(R.id.rv_health_program_top)
        val linearLayoutManager = LinearLayoutManager(this)
        if (rv_health_program_top != null) {
            rv_health_program_top?.layoutManager = linearLayoutManager
        }
        foodstoreItems_top = ArrayList()
        // The list starts empty, and the first wallet response fills it.
        genericFoodStoreCardAdapter_top = GenericFoodStoreCardAdapter(this, foodstoreItems_top, "Home", null, supportFragmentManager, REQUEST.GENERIC_HOME_PAGE_v1, "opensans_regular", "Home",false,"home")
        if (rv_health_program_top != null) {
            rv_health_program_top?.adapter = genericFoodStoreCardAdapter_top
        }
    }

    /**
     * Fetches the wallet for the current user ID and applies the response to the screen. Each call
     * also records a page visit for analytics. Without a network it only shows a toast, and views
     * keep their previous content.
     */
    fun uth_account_wallet() {
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(AnalyticsConstants.UHT_DIGITAL_PASSPORT,"","UHT"))
        if (CommonMethods.isNetworkAvailable(this)) {
            val requestQueryMap: MutableMap<String, Any> =
                NetworkManager.getInstance().requestQueryMap
            requestQueryMap["userId"] = ProfileData.getUserId(this)
            NetworkManager.getInstance().request(
                applicationContext,
                requestQueryMap,
                REQUEST.UTH_ACCOUNT_WALLET,
                object : NetworkManager.RequestCallback {
                    // Any exception inside this block, such as a null body hitting !!, is caught
                    // below. The remaining view updates are then skipped, while updates made
                    // before that point stay.
                    override fun onSuccess(requestType: REQUEST, responseBody: Response<*>) {
                        try {
                            val uthAccountWalletResponse =
                                responseBody.body() as UthAccountWalletResponse?
                            data = uthAccountWalletResponse!!.data
                            // Cards are replaced, not appended, so that repeated refreshes do not
                            // duplicate entries.
                            if (data?.cards  != null) {
                                foodstoreItems_top.clear()
                                foodstoreItems_top.addAll(data?.cards!!)
                                genericFoodStoreCardAdapter_top.checkSupportAndNotifyDatasetChanged()
                            }
                            // invalidateOptionsMenu makes the options menu be rebuilt, so the info
                            // item can pick up the new mMenu and its icon.
                            mMenu = uthAccountWalletResponse.data.menu
                            invalidateOptionsMenu()
                            kycOptions = uthAccountWalletResponse.data.kycOptions
                            name!!.text = data?.name
                            uhtAmount!!.text = data?.uhtAmount
                            // An empty currency amount hides the view instead of showing a blank
                            // line. A value present makes it visible again after an earlier hide.
                            if (TextUtils.isEmpty(data?.currencyAmount)) {
                                currencyAmount!!.visibility = View.GONE
                            } else {
                                currencyAmount!!.visibility = View.VISIBLE
                                currencyAmount!!.text = data?.currencyAmount
                            }
                            if (TextUtils.isEmpty(data?.publicAddress)) {
                                publicAddressLayout!!.visibility = View.GONE
                            } else {
                                publicAddressLayout!!.visibility = View.VISIBLE
                                publicAddressString = data?.publicAddress
                                // The view gets the masked form, for example "abcdefghijkl" is
                                // shown as "abcdef***ijkl", while publicAddressString keeps all
                                // twelve characters.
                                publicAddress!!.text = maskNftAddress(data?.publicAddress!!)
                            }

                            ImagesUtils.getCircularImage(
                                mContext,
                                data?.image,
                                image
                            )

                            // Both flags are compared to "Y" ignoring case, so "y" also counts. An
                            // account that is not activated hides both KYC views and the arrow.
                            if (data?.accountActivated!!.equals("Y", true)) {
                                if (data?.kycCompleted!!.equals("Y", true)) {
                                    kYCVerified!!.visibility = View.VISIBLE
                                    kycCompleted!!.visibility = View.GONE
                                } else {
                                    // KYC is not complete, so the button shows the server's
                                    // actionButton text.
                                    kycCompleted!!.text = uthAccountWalletResponse.data!!.kycOptions!!.actionButton
                                    kycCompleted!!.visibility = View.VISIBLE
                                    kYCVerified!!.visibility = View.GONE
                                }

                                // A blank actionButton overrides the branch above and hides both
                                // KYC views, even for a verified account.
                                if(TextUtils.isEmpty(uthAccountWalletResponse.data.kycOptions.actionButton)){
                                    kycCompleted!!.visibility = View.GONE
                                    kYCVerified!!.visibility = View.GONE
                                }

                                nextArrow!!.visibility = View.VISIBLE
                                // weightSum equals the option count, so with 3 options and one
                                // weight per item, each icon gets a third of the row. Old icons
                                // are removed before the new ones are added.
                                val count: Int = uthAccountWalletResponse.data.options.size
                                accountActivatedState!!.weightSum = count.toFloat()
                                accountActivatedState!!.removeAllViews()
                                accountActivatedState!!.invalidate()

                                if (uthAccountWalletResponse.data.options != null && uthAccountWalletResponse?.data!!.options.size > 0) {
                                    accountActivatedState!!.visibility = View.VISIBLE

                                    // Each option gets its own inflated item_layout, which is not
                                    // attached until addView. The click listener captures i, so
                                    // each icon opens its own option's onTap target.
                                    for (i in 0 until count) {
                                        val item = LayoutInflater.from(this@GalriDexWalletActivity)
                                            .inflate(R.layout.item_layout, accountActivatedState, false)
                                        val sendImageView =
                                            item.findViewById<ImageView>(R.id.sendImageView)
                                        ImagesUtils.getImage(
                                            this@GalriDexWalletActivity,
                                            uthAccountWalletResponse.data.options[i].icon,
                                            sendImageView
                                        )
                                        sendImageView.setOnClickListener { view->
                                            val onTap = uthAccountWalletResponse.data.options[i].onTap
                                            if (onTap.navigationType.equals("3")) {
                                                AppNavigation.getAppNavigationScreen(
                                                    this@GalriDexWalletActivity,
                                                    true,
                                                    onTap.fsn.toInt(),
                                                    onTap.fssn.toInt(),
                                                    onTap.fua,
                                                    Gson().toJson(onTap.fai),
                                                    false,
                                                    Gson().toJson(onTap.fai)
                                                )
                                            }
                                        }
                                        accountActivatedState!!.addView(item)
                                        accountActivatedState!!.invalidate()
                                    }
                                } else {
                                    accountActivatedState!!.visibility = View.GONE
                                }
                            } else {
                                kYCVerified!!.visibility = View.GONE
                                kycCompleted!!.visibility = View.GONE
                                nextArrow!!.visibility = View.GONE
                            }

                        } catch (e: Exception) {
                            CommonMethods.printStackTrace(e)
                        }
                    }

                    // A failed request changes nothing, and the screen keeps what it showed
                    // before.
                    override fun onFailure(requestType: REQUEST, responseBody: Response<*>) {
                    }
                })
        } else {
            CommonMethods.timeToast(this, resources.getString(R.string.no_Internet_connection))
        }
    }

     /**
      * Masks a longer address by keeping the first 6 and last 4 characters, with exactly three
      * stars between them, whatever the length of the hidden part. An address of 10 characters or
      * fewer is returned unchanged. For example, a 20-character address becomes 6 + 3 + 4 = 13
      * characters.
      */
     fun maskNftAddress(address: String): String {
        if (address.length <= 10) {
            return address
        }
        val firstPart = address.substring(0, 6)
        val lastPart = address.substring(address.length - 4)
        val stars = StringBuilder()
        repeat(3) { stars.append('*') }

        return firstPart + stars.toString() + lastPart
    }

    /**
     * Receives the PIN sheet's results. submit starts activation, and onDismiss reopens the sheet
     * until both PIN values are set.
     */
    val dialogOnClickListener: WalletPinBottomDialogFragment.DialogOnClickListener =
        object : WalletPinBottomDialogFragment.DialogOnClickListener {
            // The wait dialog is shown here and passed down the activation chain, and the end
            // points of that chain dismiss it.
            override fun submit(pin: String, confirmPIN: String) {

                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this@GalriDexWalletActivity, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getUHTutorialMap(AnalyticsConstants.Set_mPIN, "", "mPIN"))

                mPin = pin
                mConfirmPin = confirmPIN

                val dialog = PleaseWaitDialog(this@GalriDexWalletActivity, resources.getString(R.string.msg_please_wait))
                dialog.show()

                // When CommonMethods.getPublicAddress reports true, a public address is first
                // obtained through the JWT and key lookup, and callWeb3Method then calls
                // activation with that address. Otherwise activation runs at once with an empty
                // address, which the TextUtils.isEmpty check leaves out of the request.
                if (CommonMethods.getPublicAddress(this@GalriDexWalletActivity)) {
                    callWeb3jwt(this@GalriDexWalletActivity, dialog)
                } else {
                    activate_uth_account_wallet("", dialog)
                }
                // Cleared right after the request chain starts, so taps are accepted again while
                // the wait dialog is still showing.
                isDialogVisible = false

            }

            // If the sheet closes before submit has stored both values, it is opened again, so the
            // user cannot leave the screen's PIN step by dismissing it.
            override fun onDismiss() {
                isDialogVisible = false
                if(TextUtils.isEmpty(mPin) || TextUtils.isEmpty(mConfirmPin)) {
                    setMPin()
                }
            }
        }

    /**
     * Sends the activation request with the PIN, the confirmation and three question and answer
     * pairs taken from the profile: first name, last name and mobile number. The wallet is
     * reloaded afterwards.
     */
    fun activate_uth_account_wallet(publicAddress:String?, dialog: PleaseWaitDialog) {
        if (CommonMethods.isNetworkAvailable(this)) {
            val requestQueryMap: MutableMap<String, Any?> =
                NetworkManager.getInstance().requestQueryMap
            requestQueryMap["userId"] = ProfileData.getUserId(this)
            requestQueryMap["pin"] = mPin
            // The publicAddress key is sent only when an address is present. In the other case the
            // request carries no such field.
            if(!TextUtils.isEmpty(publicAddress)) {
                requestQueryMap["publicAddress"] = publicAddress
            }
            requestQueryMap["confirmPin"] = mConfirmPin
            requestQueryMap["question1"] = "Your first name"
            requestQueryMap["answer1"] = ProfileData.getFirstName(this)
            requestQueryMap["question2"] = "Your last Name"
            requestQueryMap["answer2"] = ProfileData.getLastName(this)
            requestQueryMap["question3"] = "Your mobile number"
            requestQueryMap["answer3"] = ProfileData.getUserMobile(this)
            NetworkManager.getInstance().request(
                applicationContext,
                requestQueryMap,
                REQUEST.ACTIVATE_UTH_ACCOUNT_WALLET,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(requestType: REQUEST, responseBody: Response<*>) {
                        try {
                            // The wait dialog is dismissed before the code check, so it closes for
                            // any response that casts.
                            val baseResponse = responseBody.body() as BaseResponse?
                            dialog.dismiss()
                            // Only code 200 shows the activated sheet. The reload below runs in
                            // every case, so the screen reflects whatever state the server now
                            // reports.
                            if (baseResponse!!.code == 200) {
                                WalletActivatedBottomDialogFragment.newInstance(activatedDialogOnClickListener).show(supportFragmentManager, "walletActivatedBottomDialogFragment")
                            }
                            uth_account_wallet()
                        } catch (e: Exception) {
                            CommonMethods.printStackTrace(e)
                        }
                    }

                    override fun onFailure(requestType: REQUEST, responseBody: Response<*>) {
                        dialog.dismiss()
                    }
                })
        } else {
            dialog.dismiss()
            CommonMethods.timeToast(this, resources.getString(R.string.no_Internet_connection))
        }
    }

    /**
     * Handles the post-activation sheet. gotoKyc follows the KYC target, and skip reloads the
     * wallet.
     */
    val activatedDialogOnClickListener: WalletActivatedBottomDialogFragment.DialogOnClickListener =
        object : WalletActivatedBottomDialogFragment.DialogOnClickListener {
            override fun gotoKyc() {
                val onTap = kycOptions!!.onTap
                if (onTap.navigationType.equals("3")) {
                    AppNavigation.getAppNavigationScreen(
                        this@GalriDexWalletActivity,
                        true,
                        onTap.fsn.toInt(),
                        onTap.fssn.toInt(),
                        onTap.fua,
                        Gson().toJson(onTap.fai),
                        false,
                        Gson().toJson(onTap.fai)
                    )
                }
                // Set after navigation starts, and still read by onStart when the user comes back,
                // which makes the wallet reload.
                loadWalletScreen = true
            }

            override fun skip() {
                uth_account_wallet()
            }
        }

    override fun onImageClick() {
    }

    override fun onTitleClick() {
    }

    /**
     * Inflates the info item and, when mMenu exists, shows it and loads its icon asynchronously
     * with Glide. With a null mMenu the !! throws and the empty catch swallows it, so the item
     * keeps its menu-resource state and the method still returns true.
     */
    override fun onCreateToolbarMenu(menu: Menu): Boolean {
        try {
            menuInflater.inflate(R.menu.menu_uht_activity, menu)
            val item = menu.findItem(R.id.info)
            if (mMenu != null) {
                item.isVisible = true
            }
            Glide.with(this).load(mMenu!!.getIcon()).into(object :
                SimpleTarget<GlideDrawable>() {

                override fun onResourceReady(
                    resource: GlideDrawable?,
                    glideAnimation: GlideAnimation<in GlideDrawable>?
                ) {
                    if (resource != null) {
                        // The icon is only replaced once Glide delivers a drawable, and a failed
                        // load leaves the default icon.
                        item.icon = resource
                    }
                }
            })
        } catch (e: Exception) {
        }
        return true
    }

    /**
     * The info item opens the screen named by mMenu's onTap, without checking navigationType, and
     * it is consumed even while the dialog flag blocks it. Any other item falls through to the
     * default handling.
     */
    override fun onToolbarMenuAction(item: MenuItem): Boolean {

        if (item.itemId == R.id.info) {
            if(!isDialogVisible) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(applicationContext, 0, "Store", ClevertapFirebaseAnalyticsUtils.getTutorialUht("Info", "UHT", "UHT", AnalyticsConstants.UHT_DIGITAL_PASSPORT))
                AppNavigation.getAppNavigationScreen(
                    this,
                    true,
                    mMenu!!.onTap.fsn.toInt(),
                    mMenu!!.onTap.fssn.toInt(),
                    mMenu!!.onTap.fua,
                    Gson().toJson(mMenu!!.onTap.fai),
                    false,
                    Gson().toJson(mMenu!!.onTap.fai)
                )
            }
            return true
        }


        return super.onOptionsItemSelected(item)
    }

    /**
     * Back navigation from the toolbar is ignored while the dialog flag is set.
     */
    override fun onUpNavigation() {
        if(!isDialogVisible) {
            onBackPressed()
        }
    }

    /**
     * First step of address-based activation. It asks the server for a JWT for the user, and on a
     * 200 response passes the JWT data on to callWeb3Method. On no network, a failure, a non-200
     * code or an exception it dismisses the wait dialog and stops.
     */
    fun callWeb3jwt(context: Context,pleaseWaitDialog: PleaseWaitDialog) {
        if (CommonMethods.isNetworkAvailable(context)) {
            val requestQueryMap: MutableMap<String, Any> =
                NetworkManager.getInstance().requestQueryMap
            requestQueryMap["userId"] = ProfileData.getUserId(context)

            NetworkManager.getInstance().request(
                context,
                requestQueryMap,
                REQUEST.WEB3JWT,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(requestType: REQUEST, responseBody: Response<*>) {
                        try {
                            val web3JwtResponse = responseBody.body() as Web3JwtResponse?
                            if (web3JwtResponse != null && web3JwtResponse.code == 200) {
                                callWeb3Method(context,web3JwtResponse.data,pleaseWaitDialog)
                            } else {
                                pleaseWaitDialog.dismiss()
                            }
                        } catch (e: Exception) {
                            pleaseWaitDialog.dismiss()
                            CommonMethods.printStackTrace(e)
                        }
                    }

                    override fun onFailure(requestType: REQUEST, responseBody: Response<*>) {
                        pleaseWaitDialog.dismiss()
                    }
                })
        } else {
            pleaseWaitDialog.dismiss()
            CommonMethods.timeToast(context, context.resources.getString(R.string.no_Internet_connection))
        }
    }

    /**
     * Builds a SingleFactorAuth client and login parameters from the JWT's verifier, verifierId
     * and idToken, and then looks up the key off the main thread.
     */
    fun callWeb3Method(context: Context, data: Web3JwtData, pleaseWaitDialog: PleaseWaitDialog) {
        val singleFactorAuthArgs = SingleFactorAuthArgs(TorusNetwork.AQUA)
        val singleFactorAuth = SingleFactorAuth(singleFactorAuthArgs)
        val loginParams =
            LoginParams(data.verifier, data.verifierId, data.idToken)

        // The lookup runs on a new thread so the blocking get() does not freeze the UI, and the
        // result is then posted back with runOnUiThread.
        Thread {
            var result: TorusKey? = null
            try {
                // get() blocks this background thread until the key lookup finishes. If it fails,
                // result stays null and the wait dialog is dismissed without activation.
                result = singleFactorAuth.getKey(loginParams).get()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            val finalKeyData = result

            // Views and the dialog must be touched on the main thread. A null key or null public
            // address dismisses the dialog, and a present address continues to activation.
            runOnUiThread {
                val publicAddress = finalKeyData?.publicAddress
                if (publicAddress == null) {
                    pleaseWaitDialog.dismiss()
                } else {
                    println(
                        """
                        Public Address: ${publicAddress}
                        """.trimIndent()
                    )
                    activate_uth_account_wallet(publicAddress, pleaseWaitDialog)
                }
            }
        }.start()
    }

    /**
     * Reloads once after returning from a KYC screen. The flag is cleared first, so later starts
     * do not trigger a reload again.
     */
    override fun onStart() {
        super.onStart()

        if(loadWalletScreen) {
            loadWalletScreen = false
            uth_account_wallet()
        }
    }

    /**
     * Shows the PIN bottom sheet with dialogOnClickListener attached. onDismiss can call this
     * again, so the sheet may be shown repeatedly.
     */
    fun setMPin() {

        try {
            val bottomSheetDialogFragment = WalletPinBottomDialogFragment.newInstance(dialogOnClickListener)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(
                bottomSheetDialogFragment,
                "walletPinBottomDialogFragment"
            )
            // commitAllowingStateLoss lets the sheet be added even after the activity has saved
            // its state, where commit would throw IllegalStateException. An error here is only
            // printed.
            fragmentTransaction.commitAllowingStateLoss()
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * A result with request code 200 and RESULT_OK reloads the wallet data, and any other result
     * is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 200) {
            uth_account_wallet()
        }
    }

}
