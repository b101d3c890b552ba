/*
 * Binds a card that takes either an activation code or a coupon code, then sends the entered code
 * to the server. createView inflates the layout, and bindView reads the card's first CardData as a
 * SubscriptionActivationCodeModel, styles the card by type_code and wires two buttons that both go
 * through verifCode. Coupon codes go to VIEW_PLAN_DETAILS, and the refreshed cards are passed back
 * through the listener's applyCode after the static GalriDexRenewalActivity.promoCode is updated.
 * Activation codes go to USER_EXTEND_VERIFIED_ACTIVATION_CODE and then
 * handleResponseActivationCode, which stores profile settings, calls GALRIDEX_PAYMENT_THANKYOU,
 * opens the congratulation screen and finishes the current activity.
 */
package com.galridex.genericcomponents

import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.activities.GalriDexRenewalActivity
import com.galridex.activities.PaymentCongratulationActivity
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.appnavigation.AppNavigation
import com.galridex.challenges.fragments.RewardsFragment
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.healthstore.BaseCardViewInterface
import com.galridex.models.ProfileData
import com.galridex.models.genericcomponents.SubscriptionActivationCodeModel
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse
import com.galridex.models.login.VerifyExistingUserByEmailResponse
import com.galridex.models.thyrocare.GalridexPaymentThankYouResponse
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response

/**
 * Holds the activity used for resources, toasts, dialogs, navigation and starting screens, and the
 * listener that receives refreshed coupon card data.
 */
class SubscriptionActivationCodeCardBuilder(
    val mActivity: Activity, private val screen: String, private val analyticsPrefix: String,
    val genericFoodStoreListener: GenericFoodStoreCardAdapter.GenericFoodStoreListener
) : BaseCardViewInterface() {
    /**
     * Chooses what the thank-you request sends: true sends fromWhere "RenewActivation" plus the
     * activation code, false sends only "activation".
     */
    private var autoRenewal = false

    /**
     * The view must come from createView's layout. The card's first CardData must hold a
     * SubscriptionActivationCodeModel: an empty list throws on get(0), and any other model type
     * throws on the cast.
     */
    fun bindView(view: ViewGroup, mcard: Card, i: Int, analyticsPrefix: String, screen: String) {
        val editText = view.findViewById<EditText>(R.id.editText)
        val cardView = view.findViewById<CardView>(R.id.card_view)
        val text = view.findViewById<TextView>(R.id.text)
        val creditCardText = view.findViewById<TextView>(R.id.creditCardText)
        val tvCouponMessage = view.findViewById<TextView>(R.id.tvCouponMessage)
        val activateButton = view.findViewById<TextView>(R.id.activateButton)
        val btnApply = view.findViewById<TextView>(R.id.btnApply)
        val cardData = mcard.getCardData().get(0) as CardData
        val data = cardData.getData()
        val dummy = data as SubscriptionActivationCodeModel
        editText.hint = dummy.hint
        text.text = dummy.text
        // The credit card line is shown only for non-null, non-empty text, so an empty string
        // hides it just as null does.
        if (dummy.creditCardText != null && dummy.creditCardText != "") {
            creditCardText.visibility = View.VISIBLE
            creditCardText.text = dummy.creditCardText
        } else {
            creditCardText.visibility = View.GONE
        }
        // All three views start with the button label; each branch below then replaces the coupon
        // message text with couponApply.
        activateButton.text = dummy.activateButton.text
        tvCouponMessage.text = dummy.activateButton.text
        btnApply.text = dummy.activateButton.text

        // A "coupon_code" card is flat with square corners and uses the Apply button. Any other
        // type_code gets numeric input, elevation 4, a 10dp radius and the Activate button.
        if (dummy.type_code == "coupon_code") {
            editText.inputType = InputType.TYPE_CLASS_TEXT
            cardView.cardElevation = 0f
            cardView.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, mActivity.resources.displayMetrics)
            val cardLayoutParams = cardView.layoutParams as LinearLayout.LayoutParams
            // setMargins takes raw pixels, so these 8/10 margins, and the 16/10 below, are not
            // scaled by screen density.
            cardLayoutParams.setMargins(8, 10, 8, 10)
            cardView.layoutParams = cardLayoutParams
            cardView.invalidate()
            activateButton.visibility = View.GONE
            btnApply.visibility = View.VISIBLE
            // A "REMOVE" label means a coupon is already applied. The field is locked and
            // couponApply is shown in green. Otherwise the field is editable, and a non-empty
            // couponApply is shown in red.
            if (dummy.activateButton.text.equals("REMOVE")) {
                editText.isFocusable = false
                editText.isFocusableInTouchMode = false
                editText.isClickable = false
                tvCouponMessage.visibility = View.VISIBLE
                tvCouponMessage.text = dummy.couponApply
                tvCouponMessage.setTextColor(ContextCompat.getColor(mActivity, R.color.green))
            } else {
                editText.isFocusable = true
                editText.isFocusableInTouchMode = true
                editText.isClickable = true
                if (!TextUtils.isEmpty(dummy.couponApply)) {
                    tvCouponMessage.visibility = View.VISIBLE
                    tvCouponMessage.text = dummy.couponApply
                    tvCouponMessage.setTextColor(ContextCompat.getColor(mActivity, R.color.red))
                } else {
                    tvCouponMessage.visibility = View.GONE
                    tvCouponMessage.text = dummy.couponApply
                }
            }
        } else {
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            tvCouponMessage.visibility = View.GONE
            tvCouponMessage.text = dummy.couponApply
            activateButton.visibility = View.VISIBLE
            btnApply.visibility = View.GONE
            cardView.cardElevation = 4f
            cardView.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, mActivity.resources.displayMetrics)
            val cardLayoutParams = cardView.layoutParams as LinearLayout.LayoutParams
            cardLayoutParams.setMargins(16, 10, 16, 10)
            cardView.layoutParams = cardLayoutParams
            cardView.requestLayout()
        }
        // An empty field only shows a toast, but the analytics event below is sent whether or not
        // a code was submitted.
        activateButton.setOnClickListener(View.OnClickListener {
            CommonMethods.hideKeyboard(mActivity, editText)
            if (editText.getText().toString() != "") verifCode(dummy,
                editText.getText()
                    .toString()
            ) else CommonMethods.shortToast(mActivity, mActivity.resources.getString(R.string.MSG_EnterActCode))
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                mActivity,
                0,
                "UpgradePlan",
                ClevertapFirebaseAnalyticsUtils.getUpgradePlanHashMap(
                    0,
                    "Use Activation Code",
                    activateButton.getText().toString(),
                    "",
                    CommonSharedPreferences.getAppStartFromValue(mActivity, "app_start_from")
                )
            )
        })
        btnApply.setOnClickListener(View.OnClickListener {
            CommonMethods.hideKeyboard(mActivity, editText)
            // In the applied state the button removes the coupon: the field is cleared and an
            // empty code is sent, which makes verifCode leave couponCode out of the request.
            if (dummy.activateButton.text.equals("REMOVE")) {
                editText.setText("")
                verifCode(dummy, "")
            } else if (editText.getText().toString() != "") {
                verifCode(dummy, editText.getText().toString())
            } else {
                CommonMethods.shortToast(mActivity, mActivity.resources.getString(R.string.MSG_EnterCoupunCode))
            }
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                mActivity, 0, "UpgradePlan",
                ClevertapFirebaseAnalyticsUtils.getUpgradePlanHashMap(
                    0,
                    "Use Coupon Code",
                    dummy.activateButton.text,
                    "",
                    CommonSharedPreferences.getAppStartFromValue(mActivity, "app_start_from")
                )
            )
        })
    }

    /**
     * Does nothing but show a toast when offline. Navigation type "3" sends no request at all;
     * every other case shows a wait dialog that each request callback dismisses.
     */
    fun verifCode(dummy: SubscriptionActivationCodeModel, activeCode: String) {
        if (CommonMethods.isNetworkAvailable(mActivity)) {
            // Navigation type "3" opens the linked screen instead of verifying the code
            if ("3" == dummy.activateButton.onTap.navigationType) {
                RewardsFragment.isRewardClaimClick = true
                // Both screen numbers are parsed with toInt, so non-numeric values throw
                // NumberFormatException here.
                val fsn = dummy.activateButton.onTap.getFSN().toInt()
                val fssn = dummy.activateButton.onTap.getFSSN().toInt()
                // The FAI object is serialized to JSON and passed as two separate arguments of the
                // navigation call.
                val bdl = Gson().toJson(dummy.activateButton.onTap.getFAI())
                AppNavigation.getAppNavigationScreen(
                    mActivity, true, 0,
                    fsn, fssn, "", bdl, false, Gson().toJson(dummy.activateButton.onTap.getFAI())
                )
            } else {
                val pleaseWaitDialog = PleaseWaitDialog(mActivity, mActivity.getString(R.string.text_please_wait))
                pleaseWaitDialog.show()
                if (dummy.type_code == "coupon_code") {
                    if (CommonMethods.isNetworkAvailable(mActivity)) {
                        var map = NetworkManager.getInstance().getRequestQueryMap()
                        map.put("planId", dummy.activateButton.onTap.getFAI().planId)
                        // With an empty code the couponCode key is left out, so the plan details
                        // come back without a coupon. The Remove path relies on this.
                        if (!TextUtils.isEmpty(activeCode)) map.put("couponCode", activeCode)
                        NetworkManager.getInstance()
                            .request(mActivity.applicationContext,
                                map,
                                REQUEST.VIEW_PLAN_DETAILS,
                                object : NetworkManager.RequestCallback {
                                    override fun onSuccess(type: REQUEST, response: Response<*>) {
                                        pleaseWaitDialog.dismiss()
                                        // The body is cast without a null check, so a successful
                                        // response with no body throws here.
                                        val response1 = response.body() as FetchHealthStoreComponentsResponse
                                        val data = response1.getData()
                                        // For each returned activation-code card, promoCode keeps
                                        // the coupon only when that card's button now says
                                        // "REMOVE", meaning the server accepted it. For example,
                                        // couponCode "SAVE10" with button "APPLY" leaves promoCode
                                        // as "". If several such cards come back, the last one
                                        // wins.
                                        for (card in data.getCards()) {
                                            if ("subscription_activation_code".equals(card.getItemType())) {
                                                val cardData =
                                                    card.getCardData().get(0) as CardData
                                                val data1 = cardData.getData()
                                                val model =
                                                    data1 as SubscriptionActivationCodeModel
                                                if (!TextUtils.isEmpty(model.couponCode)) {
                                                    GalriDexRenewalActivity.promoCode = model.couponCode
                                                } else {
                                                    GalriDexRenewalActivity.promoCode = ""
                                                }
                                                if (model.activateButton.text != "REMOVE") {
                                                    GalriDexRenewalActivity.promoCode = ""
                                                }
                                            }
                                        }
                                        // The listener gets the new data only for code 200, after
                                        // promoCode has already been set from the response.
                                        if (response1.getCode() == 200) {
                                            genericFoodStoreListener.applyCode(data)
                                        }
                                    }

                                    // A failed request only closes the dialog; no message is
                                    // shown.
                                    override fun onFailure(type: REQUEST, response: Response<*>) {
                                        pleaseWaitDialog.dismiss()
                                    }
                                })
                    } else {
                        CommonMethods.timeToast(mActivity, mActivity.getString(R.string.no_Internet_connection))
                    }
                } else {
                    // Activation codes go out under "activationCode". The body may be null, and
                    // handleResponseActivationCode ignores a null response.
                    val map = NetworkManager.getInstance().getRequestQueryMap()
                    map.put("activationCode", activeCode)
                    NetworkManager.getInstance()
                        .request(mActivity, map, REQUEST.USER_EXTEND_VERIFIED_ACTIVATION_CODE, object : NetworkManager.RequestCallback {
                            override fun onSuccess(type: REQUEST, response: Response<*>) {
                                pleaseWaitDialog.dismiss()
                                val response1 = response.body() as VerifyExistingUserByEmailResponse?
                                handleResponseActivationCode(response1, activeCode)
                            }

                            override fun onFailure(type: REQUEST, response: Response<*>) {
                                pleaseWaitDialog.dismiss()
                            }
                        })
                }
            }
        } else {
            CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection))
        }
    }

    /**
     * Ignores a null response. For code 200 it stores the server-provided settings and then asks
     * the payment thank-you endpoint to finish activation; any other code shows the server's
     * message. Any exception inside, such as a non-numeric code or a null data field, is caught
     * and printed.
     */
    fun handleResponseActivationCode(response: VerifyExistingUserByEmailResponse?, activeCode: String) {
        if (response != null) {
            try {
                val data = response.data
                // The code is compared after toInt, so a non-numeric value throws and goes to the
                // catch block.
                if (response.code != null && response.code.toInt() == 200) {
                    if (!TextUtils.isEmpty(data.endpoint)) {
                        // The endpoint and journey value are saved only when non-empty, so an
                        // empty value leaves whatever was stored before in place.
                        CommonMethods.saveDefaultBaseUrl(
                            mActivity,
                            data.endpoint
                        )
                    }
                    if (!TextUtils.isEmpty(data.journeyValue)) {
                        ProfileData.saveJourneyValue(mActivity, data.journeyValue)
                    }
                    CommonMethods.saveCorporateValue(mActivity, data)
                    // After a verified activation the "freemium" preference is set to false before
                    // the thank-you call.
                    CommonMethods.saveBooleanPreferences(mActivity, "freemium", false)
                    val dialog = PleaseWaitDialog(mActivity, "Please wait...")
                    dialog.show()
                    val map = NetworkManager.getInstance().getRequestQueryMap()
                    if (autoRenewal == true) {
                        map.put("fromWhere", "RenewActivation")
                        // orderId is sent as the literal string "null", since no payment order
                        // exists for a code activation.
                        map.put("orderId", "null")
                        map.put("activationCode", activeCode)
                    } else {
                        map.put("fromWhere", "activation")
                        map.put("orderId", "null")
                    }
                    val userActive = ProfileData.isUserActive(mActivity)
                    // "onBoarding" is added only when the home screen has not been visited and the
                    // user is not active; if either is true the key is left out.
                    if (!ProfileData.isHomeVisited(mActivity) && !userActive) {
                        map.put("callFrom", "onBoarding")
                    }
                    NetworkManager.getInstance()
                        .request(mActivity, map, REQUEST.GALRIDEX_PAYMENT_THANKYOU, object : NetworkManager.RequestCallback {
                            override fun onSuccess(type: REQUEST, response: Response<*>) {
                                dialog.dismiss()
                                val galridexPaymentThankYouResponse = response.body() as GalridexPaymentThankYouResponse?
                                if (galridexPaymentThankYouResponse != null) {
                                    if (galridexPaymentThankYouResponse.code == 200) {
                                        // The stored "key_home_screen" flag is read as a Boolean
                                        // and negated for the extra, so a stored true means the
                                        // user is not in onboarding.
                                        val isInOnboarding =
                                            CommonMethods.getPreferences(mActivity, "key_home_screen", 0) as Boolean
                                        CommonMethods.fetchProfile(mActivity, null)
                                        val intent = Intent(mActivity, PaymentCongratulationActivity::class.java)
                                        intent.putExtra(
                                            "paymentResponse",
                                            galridexPaymentThankYouResponse.data
                                        )
                                        intent.putExtra("in_onboarding_flow", !isInOnboarding)
                                        intent.putExtra(
                                            "showCorporatePage",
                                            CommonMethods.isCorporate(
                                                mActivity
                                            )
                                        )
                                        // The order matters. The congratulation screen starts
                                        // first, then the UPDATE_SUBSCRIPTION broadcast goes out,
                                        // and only then does the current activity finish.
                                        mActivity.startActivity(intent)
                                        val intent1 = Intent("UPDATE_SUBSCRIPTION")
                                        // Setting the package limits the broadcast to receivers
                                        // inside this app.
                                        intent1.setPackage(mActivity.getPackageName())
                                        mActivity.sendBroadcast(intent1)
                                        mActivity.finish()
                                    } else {
                                        // A non-200 thank-you response shows a toast only when
                                        // both data and its message are present; otherwise nothing
                                        // tells the user.
                                        if (galridexPaymentThankYouResponse.data != null && galridexPaymentThankYouResponse.data.message != null) CommonMethods.shortToast(
                                            mActivity,
                                            galridexPaymentThankYouResponse.data.message
                                        )
                                    }
                                }
                            }

                            // A failed thank-you request only closes the dialog. The preferences
                            // saved above stay changed.
                            override fun onFailure(type: REQUEST, response: Response<*>) {
                                dialog.dismiss()
                            }
                        })
                } else {
                    // A non-200 verification shows the server message when one exists, and nothing
                    // is saved.
                    if (response.data != null && response.data.message != null)
                        CommonMethods.shortToast(
                            mActivity,
                            response.data.message
                        )
                }
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
        }
    }

    companion object {
        @JvmStatic
        fun createView(activity: Activity, group: ViewGroup): View {
            // Inflates without attaching (attachToRoot is false), so the caller adds the view. The
            // returned root is the ViewGroup that bindView later searches for its child views.
            return LayoutInflater.from(activity).inflate(R.layout.activation_code, group, false)
        }
    }
}
