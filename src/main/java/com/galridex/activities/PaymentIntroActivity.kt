/*
 * Hosts the payment intro screen and receives the Razorpay payment callbacks through
 * PaymentResultListener. onCreate records whether the user is active or has visited home, and that
 * choice decides the toolbar (back with the plan title, or no navigation with the activation title
 * and an analytics event) and whether up navigation works. On payment success it reads the order
 * id from PaymentIntroFragmentV2, reports it to GALRIDEX_PAYMENT_THANKYOU behind a wait dialog,
 * and on code 200 refreshes the profile, opens PaymentCongratulationActivity, broadcasts
 * UPDATE_SUBSCRIPTION and finishes.
 */
package com.galridex.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import com.branoza.GalriDex.R
import com.galridex.ToolbarActivityNew
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonMethods
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.fragments.PaymentIntroFragmentV2
import com.galridex.models.ProfileData
import com.galridex.models.thyrocare.GalridexPaymentThankYouResponse
import com.network.NetworkManager
import com.network.REQUEST
import com.razorpay.PaymentResultListener
import retrofit2.Response

class PaymentIntroActivity : ToolbarActivityNew(),ToolbarActivityNew.OnToolbarNavigation, PaymentResultListener {
    /**
     * Both flags are read once in onCreate and later decide whether up navigation works.
     */
    var userStatusActive = false
    var homeVisited = false
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_intro_activity)
        userStatusActive = ProfileData.isUserActive(this)
        homeVisited = ProfileData.isHomeVisited(this)
        if (userStatusActive||homeVisited)
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK,  "Smart Preventive Health Plan")
        else {
            setToolbar(ToolbarActivityNew.NAVTYPE.NONE, resources.getString(R.string.activation_successful))
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_ActivationSuccessful","","PreOnboarding"))
        }

        setNavigationListener(this)
    }

    public override fun onUpNavigation() {
        // When both flags are false, up does nothing, so the toolbar offers no way back during
        // onboarding.
        if (userStatusActive||homeVisited)
            onBackPressed()
    }

    public override fun onToolbarMenuAction(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item);
    }

    override fun onCreateToolbarMenu(menu: Menu): Boolean {
        return true
    }


    public override fun onImageClick() {}
    public override fun onTitleClick() {}
    /**
     * The error code and description are ignored; any error, cancelled or not, shows the same
     * toast.
     */
    override fun onPaymentError(p0: Int, p1: String?) {
        Toast.makeText(this,"Transaction Cancelled",Toast.LENGTH_SHORT).show()
    }

    /**
     * The Razorpay payment id in p0 is not used; the server receives only the stored order id.
     */
    override fun onPaymentSuccess(p0: String?) {
        var orderID: String? = null
        // orderID stays null if reading the static field throws.
        try {
            orderID = PaymentIntroFragmentV2.orderId
        } catch (ex: java.lang.Exception) {
            CommonMethods.printStackTrace(ex)
        }

        // Set before the network call, so the caller gets RESULT_OK whatever the thank-you request
        // returns.
        setResult(Activity.RESULT_OK)


        var ft_dlg: PleaseWaitDialog? = PleaseWaitDialog(this, resources.getString(R.string.MSG_PLEASE_WAIT))
        ft_dlg!!.show()
        val networkManager = NetworkManager.getInstance()
        val hashMap = networkManager.requestQueryMap
        // A missing order id is sent as the literal text "null".
        hashMap["orderId"] = if (orderID != null) orderID else "null"
        // This local value, read again at success time, shadows the field from onCreate;
        // callFrom=onBoarding is sent only when the user is neither active nor has visited home.
        val userStatusActive = ProfileData.isUserActive(this)
        if (!ProfileData.isHomeVisited(this) && !userStatusActive)
            hashMap["callFrom"] = "onBoarding"
        networkManager.request(this, hashMap, REQUEST.GALRIDEX_PAYMENT_THANKYOU, object : NetworkManager.RequestCallback {
            public override fun onSuccess(type: REQUEST, response: Response<*>) {
                // The dialog is dismissed on both success and failure, before the body is
                // examined.
                ft_dlg!!.dismiss()
                val galridexPaymentThankYouResponse = response.body() as GalridexPaymentThankYouResponse?
                if (galridexPaymentThankYouResponse!!.getCode() == 200) {
                    CommonMethods.fetchProfile(this@PaymentIntroActivity,null)

                    val intent = Intent(this@PaymentIntroActivity, PaymentCongratulationActivity::class.java)
                    intent.putExtra("paymentResponse", galridexPaymentThankYouResponse!!.getData())
                    intent.putExtra("in_onboarding_flow", false)
                    startActivity(intent)
                    val upadteBroadcast = Intent("UPDATE_SUBSCRIPTION")
                    // setPackage limits the broadcast to receivers inside this app.
                    upadteBroadcast.setPackage(this@PaymentIntroActivity!!.getPackageName())
                    val updateIntent = upadteBroadcast
                    sendBroadcast(updateIntent)
                    finish()
                }
            }

            public override fun onFailure(type: REQUEST, response: Response<*>?) {
                // A failed request only closes the dialog; the user stays on this screen.
                ft_dlg!!.dismiss()
            }
        })

    }
}
