/*
 * Runs a subscription renewal payment on a transparent screen, taking the plan from
 * subscriptionPlans and the code from promoCode in the companion object. It asks the backend for
 * an order, then sends INR plans to Razorpay Checkout and USD plans to PaymentActivity. The order
 * response is kept in data, which openRozarPay, moveToRoarPay and moveToThankYou read later, so an
 * order request must succeed before they run. Both payment paths end by posting an order id to the
 * thank-you endpoint. On code 200 they open PaymentCongratulationActivity, broadcast
 * UPDATE_SUBSCRIPTION and finish.
 */
package com.galridex.activities

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.branoza.GalriDex.R
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.fragments.PaymentPlanFragment
import com.galridex.fragments.SubscriptionBottomDialogFragment
import com.galridex.models.GalridexRenewalsData
import com.galridex.models.GalridexRenewalsResponse
import com.galridex.models.ProfileData
import com.galridex.models.UserType
import com.galridex.models.genericcomponents.SubscriptionPlanModel
import com.galridex.models.thyrocare.GalridexPaymentThankYouResponse
import com.galridex.stripe.activity.PaymentActivity
import com.network.NetworkManager
import com.network.REQUEST
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener

import org.json.JSONObject

import retrofit2.Response

/**
 * Implements PaymentResultListener so that Razorpay Checkout, opened in moveToRoarPay, reports its
 * outcome to onPaymentSuccess or onPaymentError of this activity.
 */
class GalriDexRenewalActivity : AppCompatActivity(), PaymentResultListener {
    /**
     * Last order response from getOrderId or getOrderIdForUS. It stays null until one of them gets
     * a body, and each later response replaces it.
     */
    private var data: GalridexRenewalsData? = null
    /**
     * Chosen payment option, set in onCreate or in onTypeSelection. openRozarPay reads it, so the
     * INR path must assign it before ordering. Reading it unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mUserType: UserType
    /**
     * Kept so the selection listener can dismiss the sheet it was shown from.
     */
    private var subscriptionBottomDialogFragment: SubscriptionBottomDialogFragment? = null


    /**
     * Receives the payment type picked in the bottom sheet and starts the INR order flow with it.
     */
    private val dialogOnClickListener:SubscriptionBottomDialogFragment.DialogOnClickListener = object :
        SubscriptionBottomDialogFragment.DialogOnClickListener {
        // Helper that onTypeSelection calls first. It does nothing when the sheet was never
        // created.
        fun onDismiss() {
            if (subscriptionBottomDialogFragment != null) {
                subscriptionBottomDialogFragment!!.dismiss()
            }
        }

        override fun onTypeSelection(userType: UserType) {
            onDismiss()
            mUserType = userType
            // With no dialogText, no confirmation is shown even when showAutoRenewal is "1". With
            // dialogText present, only a showAutoRenewal of "1", in any letter case, goes through
            // the confirmation dialog first. For example, "0" orders at once.
            if (TextUtils.isEmpty(subscriptionPlans.dialogText))
            {
                getOrderId()
            }
            else{
                if (mUserType.showAutoRenewal.equals("1",true))
                    showAutoRenewalConfirmation()
                else
                    getOrderId()
            }

            // Send clevertap event for plan upgrade
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                this@GalriDexRenewalActivity,
                0,
                "UpgradePlan",
                ClevertapFirebaseAnalyticsUtils.getUpgradePlanHashMap(subscriptionPlans.planId.toInt(),
                    subscriptionPlans.planName,
                    mUserType.text,
                    subscriptionPlans.planName,
                    CommonSharedPreferences.getAppStartFromValue(
                        this@GalriDexRenewalActivity,
                        "app_start_from"
                    ))
            )

        }
    }



    /**
     * Picks a flow from the plan currency and the isFromCoupnCode extra without drawing any UI of
     * its own. Every visible step is a dialog, sheet or toast.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is requested on every SDK level except 26, where the requested orientation is
        // left unchanged.
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The transparent layout leaves the calling screen visible behind the dialogs.
        setContentView(R.layout.activity_transparent)
        // May be null. Only the non-coupon INR branch checks for null or empty before use.
        val paymentOptions: ArrayList<UserType>? = subscriptionPlans.payOptions

        // Coupon flow skips the bottom sheet. For INR it takes the option at index 1, so
        // payOptions needs at least two entries here. USD goes to the US order flow, and any other
        // currency starts nothing.
        if (intent.hasExtra("isFromCoupnCode") && intent.getBooleanExtra("isFromCoupnCode",false)){
            if (subscriptionPlans.currency.equals("INR",true)){
                mUserType = paymentOptions!![1]
                getOrderId()
            }else{
                if (subscriptionPlans.currency.equals("USD",true))
                    getOrderIdForUS()
            }
        }else {
            if (subscriptionPlans.currency.equals("INR", true)) {
                if (paymentOptions != null && paymentOptions.isNotEmpty()) {
                    // The comparison with "0" is exact and case-sensitive, unlike the equals(...,
                    // true) checks elsewhere. A single option with showAutoRenewal "1" still opens
                    // the sheet.
                    if (paymentOptions.size == 1 && paymentOptions[0].showAutoRenewal == "0") {
                        mUserType = paymentOptions[0]
                        getOrderId()
                    } else {
                        // The listener passed here is what later sets mUserType and requests the
                        // order.
                        subscriptionBottomDialogFragment =
                            SubscriptionBottomDialogFragment.newInstance(
                                this@GalriDexRenewalActivity,
                                dialogOnClickListener,
                                paymentOptions,
                                subscriptionPlans.durationTxt
                            )
                        if (subscriptionBottomDialogFragment != null) {
                            subscriptionBottomDialogFragment!!.show(
                                supportFragmentManager,
                                "storiesSeenBottomDialogFragment"
                            )
                        }
                    }
                } else {
                    // With no options, only a toast is shown and the activity is not finished.
                    CommonMethods.timeToast(
                        this,
                        getString(R.string.label_please_try_again)
                    )
                }
            } else {
                // Currencies other than INR and USD request nothing.
                if (subscriptionPlans.currency.equals("USD", true)) getOrderIdForUS()
            }
        }
    }

    /**
     * Offers only an OK button. Closing the dialog any other way requests no order.
     */
    fun showAutoRenewalConfirmation() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(subscriptionPlans.dialogText)
        builder.setPositiveButton(
            "OK"
        ) { dialog, which -> getOrderId() }
        builder.show()
    }

    /**
     * Requests an order for subscriptionPlans.planId from the URL the plan supplies. It sends
     * galridexCashApplied as "0" and the current promoCode. On code 200 it continues to
     * openRozarPay.
     */
    fun getOrderId() {

        try
        {
            val progressDialog = ProgressDialog(this)
            progressDialog.setMessage(CommonEnviornment.PROCESSING_TEXT)
            progressDialog.show()
            val networkManager = NetworkManager.getInstance()
            // Parameters are written into the map the NetworkManager singleton supplies rather
            // than a newly built map.
            val requestParams = networkManager.requestQueryMap
            requestParams["galridexCashApplied"] = "0"
            requestParams["galridexPlan"] = subscriptionPlans.planId
            // A blank promo code is still sent as a promoCode parameter with an empty value, not
            // left out.
            if (TextUtils.isEmpty(promoCode)) {
                requestParams["promoCode"] = ""
            } else {
                requestParams["promoCode"] = promoCode
            }
            networkManager.request(
                this@GalriDexRenewalActivity,
                subscriptionPlans.getCFAUrl(),
                requestParams,
                REQUEST.GALRIDEX_RENEWALS,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(type: REQUEST, obj: Response<*>) {
                        CommonMethods.printLog("PaymentPlanFragment", "response===>>> ", obj.toString())
                        // The body is cast as nullable, so a missing body reaches the null
                        // assertion below and ends in the catch.
                        val response = obj.body() as GalridexRenewalsResponse?
                        try {
                            val code = response!!.code
                            // Stored before the code check, so even a failed response replaces the
                            // previous order data.
                            data  = response.data
                            // Any code other than 200 shows the server message in a non-cancelable
                            // dialog. The activity stays open behind it.
                            if (code != 200) {
                                val message = data?.message!!
                                val builder = AlertDialog.Builder(this@GalriDexRenewalActivity)
                                builder.setTitle("Unable to process")
                                builder.setMessage(message)
                                builder.setCancelable(false)
                                builder.setPositiveButton(
                                    "OK"
                                ) { dialog, which -> dialog.dismiss() }
                                builder.create().show()
                            } else {
                                openRozarPay()
                            }
                        } catch (e: Exception) {
                            // Parsing or flow errors are only logged and the user sees no message.
                            CommonMethods.printStackTrace(e)
                        }
                        // Placed after the try so the progress dialog closes whether or not the
                        // handling above threw.
                        progressDialog.dismiss()
                    }

                    // A transport failure only closes the progress dialog, with no message to the
                    // user.
                    override fun onFailure(type: REQUEST, response: Response<*>?) {
                        CommonMethods.printLog("PaymentPlanFragment", "response===>>> ", type.toString())
                        progressDialog.dismiss()
                    }
                })
        } catch (ex: Exception) {
            // Catches errors raised while showing the dialog or issuing the request.
            CommonMethods.printStackTrace(ex)
        }

    }

    /**
     * Sends the same order request as getOrderId but handles success for USD plans. The amount is
     * checked and payment goes through PaymentActivity instead of Razorpay.
     */
    fun getOrderIdForUS() {

        try
        {
            val progressDialog = ProgressDialog(this)
            progressDialog.setMessage(CommonEnviornment.PROCESSING_TEXT)
            progressDialog.show()
            val networkManager = NetworkManager.getInstance()
            val requestParams = networkManager.requestQueryMap
            requestParams["galridexCashApplied"] = "0"
            requestParams["galridexPlan"] = subscriptionPlans.planId
            if (TextUtils.isEmpty(promoCode)) {
                requestParams["promoCode"] = ""
            } else {
                requestParams["promoCode"] = promoCode
            }
            networkManager.request(
                this@GalriDexRenewalActivity,
                subscriptionPlans.getCFAUrl(),
                requestParams,
                REQUEST.GALRIDEX_RENEWALS,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(type: REQUEST, obj: Response<*>) {
                        CommonMethods.printLog("PaymentPlanFragment", "response===>>> ", obj.toString())
                        val response = obj.body() as GalridexRenewalsResponse?
                        try {
                            val code = response!!.code
                            data  = response.data
                            if (code != 200) {
                                val message = data?.message!!
                                val builder = AlertDialog.Builder(this@GalriDexRenewalActivity)
                                builder.setTitle("Unable to process")
                                builder.setMessage(message)
                                builder.setCancelable(false)
                                builder.setPositiveButton(
                                    "OK"
                                ) { dialog, which -> dialog.dismiss() }
                                builder.create().show()
                            } else {

                                // si_amount is parsed as a float. "-1" goes straight to the
                                // thank-you call, while "0" or "9.99" opens PaymentActivity. This
                                // differs from openRozarPay, which skips checkout for any integer
                                // amount below 1.
                                val amt = data?.si_amount
                                if (amt!!.toFloat() < 0) {
                                    moveToThankYou()
                                } else {
                                    val intent = Intent(this@GalriDexRenewalActivity, PaymentActivity::class.java)
                                    intent.putExtra("plan_id", subscriptionPlans.planId)
                                    intent.putExtra("ammount", data?.si_amount)
                                    // Reads the shared PaymentPlanFragment.autoRenewalEnabled
                                    // flag, which this USD path does not set itself. It carries
                                    // whatever value was last stored.
                                    intent.putExtra("is_autorenewal",
                                        if (PaymentPlanFragment.autoRenewalEnabled) "Y" else "N")
                                    var orderId: String? = null
                                    try {
                                        orderId = "" + data?.orderId
                                    } catch (e: Exception) {
                                        CommonMethods.printStackTrace(e)
                                    }
                                    intent.putExtra("orderId", orderId ?: "Null")
                                    // Request code 1002 is the one onActivityResult matches to
                                    // confirm or cancel this payment.
                                    startActivityForResult(intent, 1002)
                                }
                            }
                        } catch (e: Exception) {
                            CommonMethods.printStackTrace(e)
                        }
                        progressDialog.dismiss()
                    }

                    override fun onFailure(type: REQUEST, response: Response<*>?) {
                        CommonMethods.printLog("PaymentPlanFragment", "response===>>> ", type.toString())
                        progressDialog.dismiss()
                    }
                })
        } catch (ex: Exception) {
            CommonMethods.printStackTrace(ex)
        }

    }


    /**
     * Decides between free confirmation and Razorpay checkout from the order amount returned by
     * getOrderId.
     */
    fun openRozarPay() {
        var amt: String? = null
        // Stored in the shared static before checkout so moveToRoarPay and onPaymentSuccess see
        // the same auto-renewal choice.
        PaymentPlanFragment.autoRenewalEnabled = mUserType.showAutoRenewal.equals("1", ignoreCase = true)
        if (data != null && data!!.rozarPay != null) {
            amt = data!!.rozarPay!!.amount
        }
        // The amount is parsed as an Int. "0" confirms without checkout, and "49900" opens
        // Razorpay.
        if (amt!!.toInt() < 1) {
            moveToThankYou()
        } else {
            moveToRoarPay()
        }
    }
    /**
     * Builds the Razorpay Checkout options from data.rozarPay and opens the payment UI. The result
     * arrives later in onPaymentSuccess or onPaymentError.
     */
    fun moveToRoarPay() {
        val checkout = Checkout()
        // The key id comes from CommonMethods.getRozarPayKey and must be set before open.
        checkout.setKeyID(CommonMethods.getRozarPayKey(this))
        try {
            val options = JSONObject()
            options.put("name", data?.rozarPay?.name)
            options.put("description", data?.rozarPay?.description)
            options.put("image", data?.rozarPay?.image)

            // Auto-renewal sends only subscription_id. A one-time payment instead sends currency,
            // amount and order_id, and subscription_id is left out.
            if (PaymentPlanFragment.autoRenewalEnabled) options.put(
                "subscription_id",
                data?.rozarPay?.subscription_id
            ) else {
                options.put("currency", data?.rozarPay?.currency)
                options.put("amount", data?.rozarPay?.amount)
                options.put("order_id", data?.rozarPay?.order_id)
            }
            // Saved in a static so onPaymentSuccess can send it to the thank-you endpoint after
            // checkout returns. It is saved in auto-renewal mode too, even though it is not passed
            // to checkout then.
            PaymentPlanFragment.orderId = data?.rozarPay?.order_id
            val preFill = JSONObject()
            preFill.put("contact", data?.rozarPay?.contact)
            options.put("prefill", preFill)
            checkout.open(this, options)
        } catch (e: Exception) {
            // JSON or checkout errors show a toast, and the activity stays open.
            Toast.makeText(this, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Only request 1002 from PaymentActivity is handled. OK confirms the payment, cancel shows a
     * toast and finishes, and any other result code leaves the activity open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002) {
            when (resultCode) {
                Activity.RESULT_OK -> moveToThankYou()
                Activity.RESULT_CANCELED -> {
                    val toast =
                        Toast.makeText(this, "Transaction Cancelled", Toast.LENGTH_SHORT)
                    toast.show()
                    finish()
                }
            }
        }
    }

    /**
     * Confirms a payment that needed no Razorpay checkout. It uses the backend order id from data,
     * unlike onPaymentSuccess, which uses the Razorpay order id.
     */
    fun moveToThankYou() {
        var orderId: String? = null
        try {
            orderId = "" + data!!.orderId
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
        }
        // The OK result is set before confirmation, so the caller receives OK even if the
        // thank-you request fails.
        setResult(RESULT_OK)
        val progressDialog = PleaseWaitDialog(
            this@GalriDexRenewalActivity,
            resources.getString(R.string.MSG_PLEASE_WAIT)
        )
        progressDialog.show()

        val networkManager = NetworkManager.getInstance()
        val reqParams = networkManager.requestQueryMap
        // When no order id could be read, the literal text "null" is sent.
        reqParams["orderId"] = orderId ?: "null"

        val isUserActive = ProfileData.isUserActive(this)

        // callFrom is onBoarding only for a user who has neither visited home nor is active. For
        // example, an active user never sends it.
        if (!ProfileData.isHomeVisited(this) && !isUserActive)
            reqParams["callFrom"] = "onBoarding"

        networkManager.request(
            this@GalriDexRenewalActivity,
            reqParams,
            REQUEST.GALRIDEX_PAYMENT_THANKYOU,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, obj: Response<*>) {
                    progressDialog.dismiss()
                    // Cast as non-null, unlike the order responses, so a missing body throws here.
                    val mResponse = obj.body() as GalridexPaymentThankYouResponse

                    // A non-200 code only closes the wait dialog, and the activity stays open.
                    if (mResponse.code == 200) {
                        // Refreshes the profile so the new subscription state is fetched.
                        CommonMethods.fetchProfile(this@GalriDexRenewalActivity, null)

                        val intent = Intent(this@GalriDexRenewalActivity, PaymentCongratulationActivity::class.java)
                        intent.putExtra("paymentResponse", mResponse.data)
                        intent.putExtra("in_onboarding_flow", false)
                        this@GalriDexRenewalActivity.startActivity(intent)

                        // notify listeners that the subscription changed
                        val intentupdate = Intent("UPDATE_SUBSCRIPTION")
                        // Limiting the broadcast to this package means only receivers in this app
                        // get UPDATE_SUBSCRIPTION.
                        intentupdate.setPackage(this@GalriDexRenewalActivity.packageName)
                        this@GalriDexRenewalActivity.sendBroadcast(intentupdate)
                        finish()

                    }
                }

                override fun onFailure(type: REQUEST, obj: Response<*>?) {
                    progressDialog.dismiss()
                }
            })
    }

    /**
     * Every checkout error code is shown as a cancelled transaction and the activity finishes.
     */
    override fun onPaymentError(code: Int, response: String?) {
        val toast =
            Toast.makeText(this, "Transaction Cancelled", Toast.LENGTH_SHORT)
        toast.show()
        finish()
    }

    /**
     * Confirms a Razorpay payment by sending the order id saved in moveToRoarPay to the thank-you
     * endpoint. Before that it sends a Subscribe analytics event.
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?) {
        setResult(RESULT_OK)
        var razorOrderId: String? = null
        try {
            razorOrderId = PaymentPlanFragment.orderId
        } catch (ex: java.lang.Exception) {
            CommonMethods.printStackTrace(ex)
        }
        val progressDialog = PleaseWaitDialog(
            this@GalriDexRenewalActivity,
            resources.getString(R.string.MSG_PLEASE_WAIT)
        )
        progressDialog.show()

        val networkManager = NetworkManager.getInstance()
        val reqParams = networkManager.requestQueryMap
        // Sends the literal text "null" when no Razorpay order id was stored.
        reqParams["orderId"] = razorOrderId ?: "null"

        val isUserActive = ProfileData.isUserActive(this)

        if (!ProfileData.isHomeVisited(this) && !isUserActive)
            reqParams["callFrom"] = "onBoarding"

        try
        {
            // The analytics block has its own catch, so a failure there does not stop the
            // confirmation request below.
            val planName = subscriptionPlans.planName!!
            val planDuration = subscriptionPlans.durationTxt
            var price = 0.0f
            // An actualPrice that fails to parse is reported as 0.0.
            try {
               price = subscriptionPlans.actualPrice.toFloat()
            } catch (e: java.lang.Exception) {
                CommonMethods.printStackTrace(e)
            }
            val planId = subscriptionPlans.planId

            // Send clevertap event for subscription
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                this@GalriDexRenewalActivity,
                0,
                "Subscribe",
                ClevertapFirebaseAnalyticsUtils.getSubscriptionHashMap("Subscribe",
                    CommonSharedPreferences.getAppStartFromValue(this@GalriDexRenewalActivity,
                        "app_start_from"),
                    planName,
                    planDuration,
                    price,
                    PaymentPlanFragment.autoRenewalEnabled,
                    razorOrderId,
                    planId)
            )
        }
        catch (e:Exception)
        {
            CommonMethods.printStackTrace(e)
        }

        // Same handling as moveToThankYou: code 200 refreshes the profile, opens the
        // congratulation screen, broadcasts and finishes.
        networkManager.request(
            this@GalriDexRenewalActivity,
            reqParams,
            REQUEST.GALRIDEX_PAYMENT_THANKYOU,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, obj: Response<*>) {
                    progressDialog.dismiss()
                    val mResponse = obj.body() as GalridexPaymentThankYouResponse

                    if (mResponse.code == 200) {
                        CommonMethods.fetchProfile(this@GalriDexRenewalActivity, null)

                        val intent = Intent(this@GalriDexRenewalActivity, PaymentCongratulationActivity::class.java)
                        intent.putExtra("paymentResponse", mResponse.data)
                        intent.putExtra("in_onboarding_flow", false)
                        this@GalriDexRenewalActivity.startActivity(intent)

                        // notify listeners that the subscription changed
                        val intentupdate = Intent("UPDATE_SUBSCRIPTION")
                        intentupdate.setPackage(this@GalriDexRenewalActivity.packageName)
                        this@GalriDexRenewalActivity.sendBroadcast(intentupdate)
                        finish()

                    }
                }

                override fun onFailure(type: REQUEST, obj: Response<*>?) {
                    progressDialog.dismiss()
                }
            })
    }
    /**
     * Static inputs the launcher must set before starting this activity. Reading subscriptionPlans
     * unset throws. Because they live in the companion, both values persist across launches until
     * overwritten.
     */
    companion object {
        lateinit var subscriptionPlans: SubscriptionPlanModel
        /**
         * Defaults to empty, which getOrderId and getOrderIdForUS send as an empty promoCode
         * value.
         */
        var promoCode = ""
    }
}
