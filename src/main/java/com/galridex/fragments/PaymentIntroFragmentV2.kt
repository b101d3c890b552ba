/*
 * Shows the user's current subscription on a payment landing screen and lets them extend it, set
 * up an account, or switch auto-renewal on or off. When the view is created, the fragment sends a
 * landing-page request and waits for the result. onSuccess then fills the plan views, the card and
 * benefit lists, the bottom button and the extend button, and attaches listeners that depend on
 * the response. Turning the renewal toggle off goes through a confirmation dialog and then a
 * cancel request, after which the page is fetched again. Turning it on goes through a dialog, then
 * either an order request and the Checkout payment sheet, or the renewal activity. Both response
 * objects are kept in fields because the click handlers and dialogs read them later.
 */
package com.galridex.fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.activities.GalriDexRenewalActivity
import com.galridex.activities.PaymentGenericPageAdapter
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.models.BaseResponse
import com.galridex.models.CurrentSubscriptionDetail
import com.galridex.models.FetchPaymentLandingPageData
import com.galridex.models.FetchPaymentLandingPageResponse
import com.galridex.models.GalridexRenewalsData
import com.galridex.models.GalridexRenewalsResponse
import com.galridex.models.ProfileData
import com.galridex.onboarding.OnBoardingNavigation
import com.galridex.onboarding.model.Benefits
import com.galridex.utils.ImagesUtils
import com.network.NetworkManager
import com.network.REQUEST
import com.razorpay.Checkout

import org.json.JSONObject

import retrofit2.Response

/**
 * The fragment is also the callback for the landing-page request, so onSuccess and onFailure below
 * check the request type before acting. The cancel and renewal requests use their own anonymous
 * callbacks.
 */
class PaymentIntroFragmentV2 : Fragment(), NetworkManager.RequestCallback {
    /**
     * This is null until the first successful landing-page response. The toggle listeners, the
     * dialogs and getOrderId dereference it with !!, so they assume a response has already been
     * loaded.
     */
    var currentSubscriptionDetail: CurrentSubscriptionDetail? = null

    // currentPlanImage
    private var currentPlanImage: ImageView? = null

    // currentPlanValidityTitle
    private var currentPlanValidityTitle: TextView? = null

    // currentPlanValidity
    private var currentPlanValidity: TextView? = null

    // freeTrialPlanValidityTitle
    private var freeTrialPlanValidityTitle: TextView? = null

    // freeTrialPlanValidity
    private var freeTrialPlanValidity: TextView? = null

    // autoRenewalRowText
    private var autoRenewalRowText: TextView? = null

    // switchNotification
    private var switchNotification: ToggleButton? = null

    // buttonText
    private var buttonText: TextView? = null

    // planName
    private var planName: TextView? = null

    // extend plan
    private var extendsButton: TextView? = null

    // rv_views
    var mRvViews: RecyclerView? = null

    // data layout
    private var dataLayout: View? = null

    // loading screen
    private var mLoadingView: View? = null

    /**
     * This holds the whole response data so that click handlers can read bottomButtons,
     * extendButton and the currency after onSuccess has returned.
     */
    private var fetchPaymentLandingPageData: FetchPaymentLandingPageData? = null
    /**
     * This is captured in onCreateView and used as the context for the AlertDialog and
     * ProgressDialog builders and for the cancel request.
     */
    private var mContext: Activity? = null
    /**
     * This list shows the server-supplied cards above the plan details. It gets a vertical
     * LinearLayoutManager in onCreateView.
     */
    private var rv_health_program_top: RecyclerView? = null
    /**
     * This is assigned in onCreateView. onFailure and the retry handler touch it, so reaching them
     * before the view exists would throw UninitializedPropertyAccessException.
     */
    lateinit var viewNoInternetConnection: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment instance and its fields are kept across configuration changes, but
        // onCreateView still runs again and rebinds every view field.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mContext = activity
        // The view is not attached to the container here; the fragment manager attaches the
        // returned root itself.
        val view = inflater.inflate(R.layout.activity_payment_intro_v2, container, false)
        rv_health_program_top = view.findViewById(R.id.rv_health_program_top)
        val layoutManager = LinearLayoutManager(context)
        // The !! assumes the layout always contains this RecyclerView id. The same assumption
        // applies to every findViewById field used with !! later.
        rv_health_program_top!!.layoutManager = layoutManager

        // currentPlanImage
        currentPlanImage = view.findViewById(R.id.currentPlanImage)
        // currentPlanValidityTitle
        currentPlanValidityTitle = view.findViewById(R.id.currentPlanValidityTitle)
        // currentPlanValidity
        currentPlanValidity = view.findViewById(R.id.currentPlanValidity)
        // freeTrialPlanValidity
        freeTrialPlanValidity = view.findViewById(R.id.freeTrialPlanValidity)
        // freeTrialPlanValidityTitle
        freeTrialPlanValidityTitle = view.findViewById(R.id.freeTrialPlanValidityTitle)
        // autoRenewalRowText
        autoRenewalRowText = view.findViewById(R.id.autoRenewalRowText)
        // switchNotification
        switchNotification = view.findViewById(R.id.switchNotification)
        // buttonText
        buttonText = view.findViewById(R.id.buttonText)
        // extends plan
        extendsButton = view.findViewById(R.id.extendsButton)
        // planName
        planName = view.findViewById(R.id.planName)
        // rv_views
        mRvViews = view.findViewById(R.id.rv_views)
        // data layout
        dataLayout = view.findViewById(R.id.dataLayout)
        // loading screen
        mLoadingView = view.findViewById(R.id.view_loading)

        viewNoInternetConnection = view.findViewById(R.id.viewNoInternetConnection)
        // Retry starts a new fetch before hiding the offline view. If that fetch fails, onFailure
        // shows the offline view again.
        view.findViewById<View>(R.id.retry).setOnClickListener {
            fetchPaymentLandingPage()
            viewNoInternetConnection.visibility = View.GONE
        }

        //lets call the API
        if (CommonMethods.isNetworkAvailable(activity)) fetchPaymentLandingPage() else viewNoInternetConnection.visibility =
            View.VISIBLE

        // lets reset the key
        CommonMethods.saveBooleanPreferences(activity, "KEY_FREE_USER_WITH_SUBSCRIPTION", false)

        return view
    }

    //fetch the intro page if user is active /free
    fun fetchPaymentLandingPage() {
        // The shared query map comes from NetworkManager. The activity check avoids
        // requireActivity throwing when the fragment is detached. The result returns to this
        // fragment's onSuccess or onFailure.
        val map = NetworkManager.getInstance().requestQueryMap
        if (activity != null) {
            showLoading(true)
            NetworkManager.getInstance().request(
                requireActivity().applicationContext, map, REQUEST.FETCH_PAYMENT_LANDING_PAGE, this
            )
        }
    }

    fun showLoading(visibility: Boolean) {
        // When offline, this only shows a toast and leaves the loader as it is. So
        // showLoading(false) while offline does not hide a visible loader.
        if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed) return
        if (CommonMethods.isNetworkAvailable(activity)) mLoadingView!!.visibility =
            if (visibility) View.VISIBLE else View.GONE else CommonMethods.shortToast(
            activity, getString(R.string.no_Internet_connection)
        )
    }

    /**
     * The response is used only for the landing-page type, and only while attached. A 200 code
     * fills the screen. Any other code only shows the response's toast message, if it has one.
     */
    override fun onSuccess(type: REQUEST, response: Response<*>) {
        if (type == REQUEST.FETCH_PAYMENT_LANDING_PAGE && activity != null) {
            // The body is cast to a nullable type, so a null body falls through to the else-if,
            // which also checks for null and does nothing.
            val fetchPaymentLandingPageResponse = response.body() as FetchPaymentLandingPageResponse?
            if (fetchPaymentLandingPageResponse != null && fetchPaymentLandingPageResponse.code == 200) {
                //set recycle views
                if (fetchPaymentLandingPageResponse.data.cards != null && fetchPaymentLandingPageResponse.data.cards.size > 0) {
                    // The server list is copied into a new ArrayList before it is given to the
                    // adapter.
                    val mList = ArrayList(fetchPaymentLandingPageResponse.data.cards)
                    // The card adapter gets the fixed context strings, font name and request type
                    // that its constructor expects. The child fragment manager lets cards host
                    // nested fragments.
                    val adapter = GenericFoodStoreCardAdapter(
                        activity,
                        mList,
                        "Home",
                        null,
                        childFragmentManager,
                        REQUEST.GENERIC_HOME_PAGE_v1,
                        "opensans_regular",
                        "Home",
                        false,
                        ""
                    )
                    // The adapter is replaced only when cards are present. An empty or null list
                    // leaves whatever adapter was set by an earlier load.
                    rv_health_program_top!!.adapter = adapter
                }

                //lets hide the loading view
                showLoading(false)
                //show the data
                dataLayout!!.visibility = View.VISIBLE
                // Both fields are stored before any listener is attached, because the listeners
                // read them when they fire.
                fetchPaymentLandingPageData = fetchPaymentLandingPageResponse.data
                // The following steps use !! on this value, so a 200 response must always carry
                // currentSubscriptionDetail.
                currentSubscriptionDetail = fetchPaymentLandingPageResponse.data.currentSubscriptionDetail
                // 1 load the data which is common for user active/ free user
                //(a) current plan image
                ImagesUtils.getImage(
                    context?.applicationContext,
                    currentSubscriptionDetail!!.currentPlanImage,
                    currentPlanImage
                )

                // (b) currentPlanValidity
                if (TextUtils.isEmpty(currentSubscriptionDetail!!.currentPlanValidity)) {
                    // The title and the value are hidden or shown together, so a title never
                    // appears without its text.
                    currentPlanValidityTitle!!.visibility = View.GONE
                    currentPlanValidity!!.visibility = View.GONE
                } else {
                    currentPlanValidityTitle!!.visibility = View.VISIBLE
                    currentPlanValidity!!.visibility = View.VISIBLE
                    currentPlanValidity!!.text = currentSubscriptionDetail!!.currentPlanValidity
                }
                // (c) freeTrialPlanValidity
                if (TextUtils.isEmpty(currentSubscriptionDetail!!.freeTrialPlanValidity)) {
                    // This uses the same rule as the current-plan validity. For example, an empty
                    // or null freeTrialPlanValidity hides both views.
                    freeTrialPlanValidityTitle!!.visibility = View.GONE
                    freeTrialPlanValidity!!.visibility = View.GONE
                } else {
                    freeTrialPlanValidityTitle!!.visibility = View.VISIBLE
                    freeTrialPlanValidity!!.visibility = View.VISIBLE
                    freeTrialPlanValidity!!.text = currentSubscriptionDetail!!.freeTrialPlanValidity
                }

                // (d) switchNotification
                val isUserActive = ProfileData.isUserActive(context)
                // Together with isUserActive, this flag chooses between hiding the renewal row and
                // showing it according to toggleStatus.
                val isVisited = ProfileData.isHomeVisited(context)
                // hide the toggle for inactive users who have not visited home
                if (!isVisited && !isUserActive) {
                    // hide the toggle
                    switchNotification!!.visibility = View.GONE
                    // hide the text
                    autoRenewalRowText!!.visibility = View.GONE
                } else {
                    // lets load the toggle
                    when (currentSubscriptionDetail!!.toggleStatus) {
                        // For status 1 the toggle is checked before the listener is attached, so
                        // that setting does not trigger it. Only unchecking opens the cancel
                        // confirmation.
                        1 -> {

                            //show the toggle
                            switchNotification!!.visibility = View.VISIBLE

                            // show the text
                            autoRenewalRowText!!.visibility = View.VISIBLE
                            // The same appleText field labels the row for both status 1 and status
                            // 0.
                            autoRenewalRowText!!.text = currentSubscriptionDetail!!.appleText

                            // select the toggle
                            switchNotification!!.isChecked = true

                            // lets handle the toggle selection
                            switchNotification!!.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                                if (isChecked == false) {
                                    // The toggle is left unchecked while the dialog is open.
                                    // Pressing "No" in exitConfirmAlert checks it again.
                                    exitConfirmAlert(currentSubscriptionDetail!!.cancelAutoMsg)
                                }
                            }
                        }
                        // For status 0 the toggle is unchecked, and only checking it starts the
                        // enable flow. Any other status value hides the row.
                        0 -> {
                            //show the toggle
                            switchNotification!!.visibility = View.VISIBLE

                            // show the text
                            autoRenewalRowText!!.visibility = View.VISIBLE
                            autoRenewalRowText!!.text = currentSubscriptionDetail!!.appleText

                            // unselect the toggle
                            switchNotification!!.isChecked = false

                            // lets handle the toggle selection
                            switchNotification!!.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                                if (isChecked) {
                                    // The dialog text and the URL come from the current
                                    // subscription detail. The URL is later used as the endpoint
                                    // for the renewal order request.
                                    exitConfirmShowConfirmation(
                                        currentSubscriptionDetail!!.dialogText,
                                        currentSubscriptionDetail!!.getCFAUrl()
                                    )
                                }
                            }
                        }
                        else -> {

                            //hide the toggle
                            switchNotification!!.visibility = View.GONE

                            // hide the text
                            autoRenewalRowText!!.visibility = View.GONE
                        }
                    }
                }

                // (e) selected plan name
                planName!!.text = "" + currentSubscriptionDetail!!.currentPlanName

                // (f) bottom button
                run {
                    // visible decides whether the bottom button is shown. For example, a user who
                    // is inactive and has never visited home always gets "Setup Account", whatever
                    // text the server sent. An active user with empty server text gets an
                    // invisible button.
                    val visible: Boolean
                    // An exact comparison with "" is used, so a null or blank-with-spaces text
                    // does not count as empty here.
                    val buttonTextr = fetchPaymentLandingPageData!!.bottomButtons.text
                    if (isUserActive || isVisited) {
                        visible = if (buttonTextr == "") {
                            false
                        } else {
                            buttonText!!.text = buttonTextr
                            true
                        }
                    } else {
                        // This label is fixed in code rather than taken from the response.
                        buttonText!!.text = "Setup Account"
                        visible = true
                    }

                    // set bottom button layout -  button
                    if (visible) {
                        // The click listener is attached only when the button is visible. An
                        // INVISIBLE button keeps its layout space, unlike GONE.
                        buttonText!!.visibility = View.VISIBLE

                        // ✅ bottom button click
                        buttonText!!.setOnClickListener { v: View? ->
                            if (CommonMethods.isNetworkAvailable(context)) {

                                // 1✅ Clevertap for setup account button
                                if (!isUserActive && !isVisited) {
                                    // The same user-state test as above, evaluated when the button
                                    // is clicked. It sends these users to onboarding, and everyone
                                    // else to the server-defined navigation.
                                    if (CommonMethods.isNetworkAvailable(context)) {
                                        // The analytics event is sent before onboarding starts.
                                        // Its label values are fixed in code, except the app-start
                                        // value read from preferences.
                                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                                            context,
                                            0,
                                            "PreOnboarding",
                                            ClevertapFirebaseAnalyticsUtils.getOnboardingMap(
                                                "ActivationSuccessful",
                                                "SetUpAccount",
                                                "",
                                                CommonSharedPreferences.getAppStartFromValue(context, "app_start_from")
                                            )
                                        )
                                        // Onboarding starts with an empty Bundle, so no arguments
                                        // are passed on from this screen.
                                        OnBoardingNavigation.showOnBoardingNavigationFlow(
                                            activity,
                                            Bundle()
                                        )
                                    } else CommonMethods.shortToast(
                                        context,
                                        getString(R.string.no_Internet_connection)
                                    )
                                } else {
                                    // 🔥 handle FAI
                                    if (fetchPaymentLandingPageData!!.bottomButtons.navigationType.equals(
                                            "3",
                                            ignoreCase = true
                                        )
                                    ) {
                                        // Only navigationType "3", compared ignoring case,
                                        // navigates. getFSN and getFSSN must hold integer strings,
                                        // because Integer.parseInt throws NumberFormatException
                                        // otherwise. The FAI object is passed as JSON. Any other
                                        // type only shows the FAI note as a toast.
                                        AppNavigation.getAppNavigationScreen(
                                            context,
                                            true,
                                            Integer.parseInt(fetchPaymentLandingPageData!!.bottomButtons.getFSN()),
                                            Integer.parseInt(fetchPaymentLandingPageData!!.bottomButtons.getFSSN()),
                                            "",
                                            "",
                                            false,
                                            Gson().toJson(fetchPaymentLandingPageData!!.bottomButtons.getFAI())
                                        )
                                    } else CommonMethods.timeToast(
                                        context,
                                        fetchPaymentLandingPageData!!.bottomButtons.getFAI().note
                                    )
                                }
                            } else CommonMethods.shortToast(
                                context,
                                "No Internet Connection"
                            )
                        }
                    } else buttonText!!.visibility = View.INVISIBLE
                }

                // (g) extend button
                if (fetchPaymentLandingPageData!!.extendButton == null || TextUtils.isEmpty(
                        fetchPaymentLandingPageData!!.extendButton.text
                    )
                ) {
                    // The extend button is hidden when the object is missing or its text is empty.
                    // Its click listener below is still attached in both cases.
                    extendsButton!!.visibility = View.GONE
                } else {
                    extendsButton!!.visibility = View.VISIBLE
                    extendsButton!!.text = fetchPaymentLandingPageData!!.extendButton.text
                }

                // ✅ extend click
                extendsButton!!.setOnClickListener { v: View? ->
                    if (CommonMethods.isNetworkAvailable(context)) {
                        // get the intent
                        val intent = Intent(activity, GalriDexRenewalActivity::class.java)

                        // init payment model
                        CommonMethods.createSubscrotionsObjects(activity, fetchPaymentLandingPageData!!)
                        // The subscription objects are created from the landing data before the
                        // renewal activity starts, so that the activity can read them. When
                        // offline the click does nothing.
                        requireActivity().startActivity(intent)

                        // 2✅ Clevertap for extend button
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                            context,
                            0,
                            "PreOnboarding",
                            ClevertapFirebaseAnalyticsUtils.getOnboardingMap(
                                "ActivationSuccessful",
                                extendsButton!!.text.toString(),
                                "",
                                CommonSharedPreferences.getAppStartFromValue(context, "app_start_from")
                            )
                        )
                    }
                }

                // 2 lets parse benefits
                val arrayList: ArrayList<Benefits> = currentSubscriptionDetail!!.benefits
                // The benefit list goes to renderUI, which replaces the benefits adapter on every
                // successful load.
                renderUI(arrayList)

                // display the toast message if present
                if (fetchPaymentLandingPageData!!.toastMessage != null && !fetchPaymentLandingPageData!!.toastMessage.equals(
                        "",
                        ignoreCase = true
                    )
                ) CommonMethods.timeToast(
                    context,
                    fetchPaymentLandingPageData!!.toastMessage
                )
            } else if (fetchPaymentLandingPageResponse != null && fetchPaymentLandingPageResponse.data.toastMessage != null && !fetchPaymentLandingPageResponse.data.toastMessage.equals(
                    "",
                    ignoreCase = true
                )
            ) CommonMethods.timeToast(
                context,
                fetchPaymentLandingPageResponse.data.toastMessage
            )
        }
    }

    /**
     * This runs when the user turns auto-renewal on. Literal backslash-n sequences in the server
     * text become real line breaks, and a slash followed by a newline collapses to a newline. For
     * example, "Renew\\nnow" shows on two lines. A null text stays null.
     */
    fun exitConfirmShowConfirmation(dialogText: String?, cFAUrl: String) {
        val dialog = AlertDialog.Builder(mContext)
        dialog.apply {
            setMessage(dialogText?.replace("\\n", "\n")?.replace("/\n", "\n") ?: dialogText)
            setCancelable(false)
            // Continue splits on currency: INR requests an order and opens Checkout, and any other
            // currency opens the renewal activity with the subscription objects prepared first.
            setPositiveButton("Continue") { _dialog: DialogInterface, which: Int ->
                _dialog.dismiss()
                if (fetchPaymentLandingPageData!!.currentSubscriptionDetail.currency == "INR") {
                    getOrderId(cFAUrl)
                } else {
                    // get the intent
                    val intent = Intent(activity, GalriDexRenewalActivity::class.java)

                    // init payment model
                    CommonMethods.createSubscrotionsObjects(activity, fetchPaymentLandingPageData!!)
                    requireActivity().startActivity(intent)
                }
            }
            // Cancel unchecks the toggle again. The status-0 listener reacts only to a checked
            // state, so this reset does not reopen the dialog.
            setNegativeButton("Cancel") { _dialog: DialogInterface, _which: Int ->
                _dialog.dismiss()

                // uncheck the toggle
                switchNotification!!.isChecked = false
            }
        }.show()
    }

    /**
     * This holds the data from the last renewal response. startPayment reads its payment fields.
     */
    private var galridexRenewalData: GalridexRenewalsData? = null
    /**
     * Sends the plan id, zero applied cash and an empty promo code to the server URL cFAUrl. On
     * code 200 it opens the subscription payment; on any other code it shows the server's message.
     */
    fun getOrderId(cFAUrl: String) {
        try {
            // The progress dialog stays open until one of the two callbacks dismisses it.
            val progressDialog = ProgressDialog(mContext)
            progressDialog.setMessage(CommonEnviornment.PROCESSING_TEXT)
            progressDialog.show()
            val networkManager = NetworkManager.getInstance()
            val params = networkManager.requestQueryMap
            params["galridexCashApplied"] = "0"
            params["galridexPlan"] = currentSubscriptionDetail!!.currentPlanId
            params["promoCode"] = ""
            // This overload takes an explicit URL and uses the activity context, unlike the
            // landing-page request, which uses the application context.
            networkManager.request(
                mContext,
                cFAUrl,
                params,
                REQUEST.GALRIDEX_RENEWALS,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(type: REQUEST, response: Response<*>) {
                        // This callback does not check type. It is only registered for the
                        // GALRIDEX_RENEWALS request.
                        CommonMethods.printLog(TAG, "response===>>> ", response.toString() + "")
                        val galridexRenewalsResponse = response.body() as GalridexRenewalsResponse?
                        try {
                            // A null body makes the !! throw. The catch below logs it, and
                            // execution still reaches the dismiss call after the try block.
                            val responseCode = galridexRenewalsResponse!!.code
                            galridexRenewalData = galridexRenewalsResponse.data
                            // For non-200 codes, data.message is shown in a dialog that the user
                            // must close with OK.
                            if (responseCode != 200) {
                                val statusMsg = galridexRenewalData!!.message
                                val builder = AlertDialog.Builder(mContext)
                                builder.setTitle("Unable to process")
                                builder.setMessage(statusMsg)
                                builder.setCancelable(false)
                                builder.setPositiveButton(
                                    "OK"
                                ) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                                val alertDialog = builder.create()
                                alertDialog.show()
                            } else {
                                // true selects the subscription_id branch of startPayment rather
                                // than the one-off order fields.
                                startPayment(galridexRenewalData!!, true)
                            }
                        } catch (e: Exception) {
                            CommonMethods.printStackTrace(e)
                        }
                        // This runs after both the success path and a caught exception, so the
                        // progress dialog closes in either case.
                        progressDialog.dismiss()
                    }

                    override fun onFailure(type: REQUEST, response: Response<*>?) {
                        CommonMethods.printLog(TAG, "response===>>> ", type.toString() + "")
                        progressDialog.dismiss()
                    }
                })
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Builds the Checkout options from the renewal data and opens the payment sheet on the host
     * activity. The subscription flag chooses between a subscription id and the currency, amount
     * and order id fields.
     */
    fun startPayment(
        galridexRenewalData: GalridexRenewalsData,
        isSubscription: Boolean
    ) {
        // The key id is read through CommonMethods before any options are built.
        val co = Checkout()
        co.setKeyID(CommonMethods.getRozarPayKey(getActivity()))
        try {
            val options = JSONObject()
            options.put("name", galridexRenewalData.rozarPay.name)
            options.put("description", galridexRenewalData.rozarPay.description)
            options.put("image", galridexRenewalData.rozarPay.image)
            if (isSubscription) {
                options.put("subscription_id", galridexRenewalData.rozarPay.subscription_id)
            } else {
                options.put("currency", galridexRenewalData.rozarPay.currency)
                options.put("amount", galridexRenewalData.rozarPay.amount)
                options.put("order_id", galridexRenewalData.rozarPay.order_id)
            }
            // Only the contact field is prefilled. It is nested under "prefill" as a separate
            // JSONObject.
            val preFill = JSONObject()
            preFill.put("contact", galridexRenewalData.rozarPay.contact)
            options.put("prefill", preFill)
            co.open(getActivity(), options)
        } catch (e: Exception) {
            // A JSONException while building the options, or an error from open, is shown as a
            // toast with the exception message and is also logged.
            Toast.makeText(getActivity(), "Error in payment: " + e.message, Toast.LENGTH_SHORT)
                .show()
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Binds the benefits list to mRvViews. Any exception, such as mRvViews being null, is logged
     * instead of being thrown.
     */
    fun renderUI(benefits: ArrayList<Benefits>) {
        try {
            //set the list
            val adapter = PaymentGenericPageAdapter(context, benefits)
            // With one span, and each item also taking one span, the grid behaves like a
            // single-column vertical list.
            val layoutManager = GridLayoutManager(
                context,
                1
            )
            mRvViews!!.layoutManager = layoutManager
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return 1
                }
            }
            mRvViews!!.adapter = adapter
            // Nested scrolling is disabled so the list scrolls together with its parent rather
            // than on its own.
            mRvViews!!.isNestedScrollingEnabled = false
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Only a failed landing-page request, while the fragment is attached, hides the loader and
     * shows the offline view with retry.
     */
    override fun onFailure(type: REQUEST, response: Response<*>?) {
        if (type == REQUEST.FETCH_PAYMENT_LANDING_PAGE && activity != null) {
            showLoading(false)
            viewNoInternetConnection.visibility = View.VISIBLE
        }
    }

    /**
     * This override only calls the superclass. All view setup happens in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
    }

    /**
     * This runs when the user turns auto-renewal off. The dialog cannot be dismissed by tapping
     * outside, so the user must choose Confirm or No.
     */
    fun exitConfirmAlert(msg: String) {
        val dialog = AlertDialog.Builder(mContext)
        dialog.apply {
            setMessage(msg)
            setTitle("Are you sure ?")
            setCancelable(false)
            setPositiveButton("Confirm") { _dialog: DialogInterface, which: Int ->
                _dialog.dismiss()
                // After Confirm, the toggle stays unchecked while the cancel request runs.
                cancelAutoRenewal()
            }
            setNegativeButton("No") { _dialog: DialogInterface, _which: Int ->
                _dialog.dismiss()
                // "No" checks the toggle again. The status-1 listener reacts only to an unchecked
                // state, so this does not reopen the dialog.
                switchNotification!!.isChecked = true
            }
        }.show()
    }

    /**
     * Sends the cancel-auto-renewal request with the shared query map and a please-wait dialog. On
     * success it shows the server message and reloads the page, so the toggle is rebuilt from the
     * new toggleStatus.
     */
    fun cancelAutoRenewal() {
        val dialog: Dialog = PleaseWaitDialog(context, "Please Wait...")
        dialog.show()
        val networkManager = NetworkManager.getInstance()
        val params = networkManager.requestQueryMap
        // mContext must already be set by onCreateView, or the !! throws before the request is
        // sent.
        networkManager.request(
            mContext!!.applicationContext,
            params,
            REQUEST.CANCEL_AUTO_RENEWAL,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    if (type == REQUEST.CANCEL_AUTO_RENEWAL) {
                        // The body is assumed to be present with a data message. The toast runs
                        // before the dialog is dismissed and the page is reloaded.
                        val mResponse = response.body() as BaseResponse?
                        CommonMethods.timeToast(
                            context,
                            mResponse!!.data.message
                        )
                        dialog.dismiss()
                        fetchPaymentLandingPage()
                    }
                }

                // On failure only the wait dialog closes, and the toggle stays in the unchecked
                // state the user set.
                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    if (type == REQUEST.CANCEL_AUTO_RENEWAL) {
                        dialog.dismiss()
                    }
                }
            })
    }

    /**
     * TAG is the log tag used by getOrderId's callbacks.
     */
    companion object {
        const val autoRenewal: String = "N"
        var orderId: String? = null
        var TAG = "PaymentIntroFragment"
    }
}
