/*
 * Shows the available subscription plans as swipeable pages and handles the result of a payment
 * made from one of them. onCreate reads the start page and user type from the intent, then
 * requests the plans, or finishes at once when offline. A successful fetch fills plansData, which
 * drives the pager, the toolbar title and the choice of back-press dialog. On payment success the
 * chosen plan is read from static fields on PaymentPlanFragment, so the fragment must have set
 * them first. The server is then told about the order, and PaymentThankYouCallback moves on to the
 * congratulation screen.
 */
package com.galridex.activities

import com.network.REQUEST
import com.network.NetworkManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.branoza.GalriDex.R
import com.galridex.ToolbarActivityNew
import com.viewpagerindicator.CirclePageIndicator
import com.galridex.fragments.PaymentPlanFragment
import com.galridex.models.ProfileData
import com.galridex.models.thyrocare.GalridexPaymentThankYouResponse
import com.galridex.onboarding.model.FetchGalridexPlansData
import com.galridex.onboarding.model.FetchGalridexPlansResponse
import com.galridex.onboarding.model.PlansList
import com.razorpay.PaymentResultListener
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.constants.AppUtils
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import retrofit2.Response

/**
 * Acts as the network callback for the plan fetch, the toolbar navigation listener and the payment
 * result listener, while the thank-you request uses a separate callback class.
 */
class PaymentPlanActivity : ToolbarActivityNew(), NetworkManager.RequestCallback, ToolbarActivityNew.OnToolbarNavigation ,
    PaymentResultListener {

    private var pagerAdapter: PaymentPlanPagerAdapter? = null
    private var viewPager: ViewPager? = null
    private var pageIndicator: CirclePageIndicator? = null
    private var loadingView: View? = null
    /**
     * Stays null until a fetch returns code 200, so code that reads it must handle the null case.
     */
    private var plansData: FetchGalridexPlansData? = null
    /**
     * Page to open once the pager is filled; defaults to the first page.
     */
    private var startIndex = 0
    /**
     * Only the value "subscriptions", in any letter case, changes back-press behaviour.
     */
    private var userType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_plan)
        // An "index" extra of 2, for example, opens the third plan page after loading.
        if (intent != null && intent.hasExtra("index")) startIndex = intent.getIntExtra("index", 0)
        if (intent != null && intent.hasExtra("userType")) {
            userType = intent.getStringExtra("userType")
            // Kotlin's equals on a nullable String returns false for null, so a missing value
            // stores nothing.
            if (userType.equals("subscriptions", ignoreCase = true)) AppUtils.setPreference(
                this,
                "KEY_FREE_USER_WITH_SUBSCRIPTION", true
            )
        }
        setToolbar(NAVTYPE.CLOSE, getString(R.string.choose_your_plan))
        setNavigationListener(this)
        setToolbarColor("#ededed")
        setToolbarElevation(0)
        loadingView = findViewById(R.id.view_loading)
        viewPager = findViewById(R.id.viewpager)
        pageIndicator = findViewById(R.id.circleIndicator)
        // When offline the activity shows a toast and closes before any request is made.
        if (AppUtils.isNetworkAvailable(this)) fetchPlans() else {
            AppUtils.showToast(this, resources.getString(R.string.no_Internet_connection))
            finish()
        }
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("PaymentPlan", "", "Features "))
    }

    /**
     * Sends the stored "key_event" string as the "event" query parameter; the reply arrives in
     * onSuccess or onFailure.
     */
    private fun fetchPlans() {
        setLoadingVisible(true)
        val qm = NetworkManager.getInstance().requestQueryMap
        // The last argument selects the type of the stored value (2 = string).
        val event = AppUtils.getPreference(this, "key_event", 2) as String
        qm["event"] = event
        NetworkManager.getInstance().request(applicationContext, qm, REQUEST.FETCH_GALRIDEX_PLANS, this)
    }

    /**
     * This rechecks the network each time, so losing the connection finishes the activity even
     * when it is only hiding the loader.
     */
    private fun setLoadingVisible(visible: Boolean) {
        if (AppUtils.isNetworkAvailable(this)) {
            loadingView!!.visibility = if (visible) View.VISIBLE else View.GONE
        } else {
            AppUtils.showToast(this, getString(R.string.no_Internet_connection))
            finish()
        }
    }

    /**
     * Only the plan fetch is handled here; other request types are ignored.
     */
    override fun onSuccess(type: REQUEST, response: Response<*>) {
        when (type) {
            REQUEST.FETCH_GALRIDEX_PLANS -> {
                setLoadingVisible(false)
                val fetchResponse = response.body() as FetchGalridexPlansResponse?
                if (fetchResponse!!.getCode() == 200) {
                    plansData = fetchResponse.data
                    // The server's message is shown only when it is not empty.
                    plansData?.toastMessage?.let {
                        if (!it.equals("", ignoreCase = true)) AppUtils.showMessage(
                            this,
                            plansData!!.toastMessage
                        )
                    }
                    // Until the user swipes, the toolbar shows the first page's header in place of
                    // the default title.
                    if (plansData!!.pageType.size > 0) setToolbar(
                        NAVTYPE.CLOSE,
                        plansData!!.pageType[0].planBanner.pageHeader
                    )
                    pagerAdapter = PaymentPlanPagerAdapter(supportFragmentManager, plansData)
                    viewPager!!.adapter = pagerAdapter
                    pageIndicator!!.setViewPager(viewPager)
                    // Keeps the toolbar title in step with the page the user lands on, using the
                    // adapter's page title.
                    viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                        }

                        override fun onPageSelected(position: Int) {
                            setToolbar(
                                NAVTYPE.CLOSE,
                                pagerAdapter!!.getPageTitle(position).toString()
                            )
                        }

                        override fun onPageScrollStateChanged(state: Int) {}
                    })
                    // This is set after the adapter is attached so the index has pages to refer
                    // to; ViewPager clamps an index past the last page to the last page.
                    viewPager?.currentItem = startIndex
                }
            }
            else -> {
            }
        }
    }

    /**
     * Hides the loader and passes the failed response to the shared error handler.
     */
    override fun onFailure(type: REQUEST, response: Response<*>?) {
        when (type) {
            REQUEST.FETCH_GALRIDEX_PLANS -> {
                setLoadingVisible(false)
                CommonMethods.handleRetrofitFailureResponse(this, response, true)
            }
            else -> {
            }
        }
    }

    override fun onToolbarMenuAction(item: MenuItem): Boolean {
        return false
    }

    override fun onCreateToolbarMenu(menu: Menu): Boolean {
        return false
    }

    /**
     * Finishing here means back navigation cannot return to the plan screen.
     */
    private fun openDummyScreen() {
        val intent = Intent(this, DummyActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * For "subscriptions" users the dialog depends on whether the free option is disabled, and
     * nothing happens while plansData is null; other users get normal back navigation.
     */
    override fun onBackPressed() {
        if (!TextUtils.isEmpty(userType) && userType.equals(
                "subscriptions",
                ignoreCase = true
            )
        ) {
            plansData?.let { it ->
                if (it.isFreeOptionDisabled()) {
                    showExitDialog()
                } else {
                    showCancelDialog()
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Choosing YES leaves for DummyActivity; choosing NO keeps the user on the plans.
     */
    private fun showExitDialog() {
        val alertDialog = android.app.AlertDialog.Builder(this)

        alertDialog.setMessage("Do you want to exit?")

        alertDialog.setPositiveButton("YES") { dialog, which ->
            dialog.dismiss()
            openDummyScreen()
        }

        alertDialog.setNegativeButton("NO") { dialog, which ->
            dialog.dismiss()
        }

        alertDialog.show()
    }

    /**
     * Confirming opens PaymentIntroActivity and closes this screen.
     */
    private fun showCancelDialog() {
        val alertDialog = android.app.AlertDialog.Builder(this)
        alertDialog.setTitle("Cancel")
        alertDialog.setMessage("Are you sure you want to cancel?")
        alertDialog.setPositiveButton("Yes, I will activate later") { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            val intent = Intent(this, PaymentIntroActivity::class.java)
            startActivity(intent)
            finish()
        }
        alertDialog.setNegativeButton("No") { dialog: DialogInterface, which: Int -> dialog.dismiss() }
        alertDialog.show()
    }

    override fun onImageClick() {}
    override fun onTitleClick() {}
    /**
     * Up navigation goes through onBackPressed so it shows the same dialogs.
     */
    override fun onUpNavigation() {
        onBackPressed()
    }

    /**
     * The order id comes from PaymentPlanFragment's static state; if reading it throws, the id
     * becomes null and is sent as the text "null".
     */
    override fun onPaymentSuccess(paymentId: String?) {
        val orderId = try {
            PaymentPlanFragment.orderId
        } catch (e: Exception) {
            AppUtils.logException(e)
            null
        }
        // The result is marked OK before the server confirms the payment.
        setResult(RESULT_OK)
        val dialog = PleaseWaitDialog(this, resources.getString(R.string.MSG_PLEASE_WAIT))
        dialog.show()
        val params = NetworkManager.getInstance().requestQueryMap
        params["orderId"] = orderId ?: "null"

        val isUserActive = ProfileData.isUserActive(this@PaymentPlanActivity)
        val isHomeVisited = ProfileData.isHomeVisited(this@PaymentPlanActivity)
        // The request is tagged as onboarding only when the user has neither visited home nor been
        // marked active.
        if (!isHomeVisited && !isUserActive) {
            params["callFrom"] = "onBoarding"
        }
        // The analytics data is looked up by the fragment's page index and selected position, and
        // any error is only logged, so the thank-you request below is still sent.
        try {
            val planType = plansData?.pageType
            val pageData = planType!![PaymentPlanFragment.mPageIndex]
            val plannName = pageData.planBanner?.planName!!
            val plannDuration =
                (pageData.plansList[PaymentPlanFragment.selectedPosition] as PlansList).durationTxt
            // An amount that does not parse as a number is logged and reported as 0.
            val amount =
                try {
                    ((pageData.plansList[PaymentPlanFragment.selectedPosition]
                            as PlansList).payableAmount).toFloat()
                } catch (e: Exception) {
                    AppUtils.logException(e)
                    0F
                }
            val planId =
                (pageData.plansList[PaymentPlanFragment.selectedPosition] as PlansList).planId

            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                this,
                0,
                "Subscribe",
                ClevertapFirebaseAnalyticsUtils.getSubscriptionHashMap(
                    "Subscribe",
                    CommonSharedPreferences.getAppStartFromValue(
                        this,
                        "app_start_from"
                    ),
                    plannName,
                    plannDuration,
                    amount,
                    PaymentPlanFragment.autoRenewalEnabled,
                    orderId,
                    planId
                )
            )
        } catch (e: Exception) {
            AppUtils.logException(e)
        }
        // The wait dialog passed to the callback is dismissed there on both success and failure.
        NetworkManager.getInstance().request(
            this, params, REQUEST.GALRIDEX_PAYMENT_THANKYOU, PaymentThankYouCallback(
                dialog, this
            )
        )
    }

    /**
     * A failed or cancelled payment only shows a toast; no result is set and the screen stays
     * open.
     */
    override fun onPaymentError(code: Int, message: String?) {
        Toast.makeText(this, "Transaction Cancelled", Toast.LENGTH_SHORT).show()
    }

    /**
     * Holds the wait dialog and the activity so the reply can close the dialog and move on from
     * the plan screen.
     */
    class PaymentThankYouCallback(
        private val loadingDialog: PleaseWaitDialog,
        private val activity: PaymentPlanActivity
    ) : NetworkManager.RequestCallback {
        override fun onSuccess(type: REQUEST, response: Response<*>) {
            loadingDialog.dismiss()
            val resp = response.body() as GalridexPaymentThankYouResponse
            // On code 200 it clears the saved payment state, opens the congratulation screen with
            // the response data, broadcasts UPDATE_SUBSCRIPTION and finishes this activity.
            if (resp.getCode() == 200) {
                AppUtils.clearPaymentState(activity, null)
                Intent(
                    activity,
                    PaymentCongratulationActivity::class.java
                ).also {
                    it.putExtra("paymentResponse", resp.data)
                    it.putExtra("in_onboarding_flow", false)
                    activity.startActivity(it)
                    activity.sendBroadcast(Intent("UPDATE_SUBSCRIPTION"))
                    activity.finish()
                }
            }
        }

        /**
         * On failure the dialog closes and the user stays on the plan screen with no message
         * shown.
         */
        override fun onFailure(type: REQUEST, response: Response<*>?) {
            loadingDialog.dismiss()
        }
    }
}
