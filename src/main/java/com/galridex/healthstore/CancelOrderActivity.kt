/*
 * Runs the screen for cancelling one item of a store order. onCreate binds the views and then
 * reads the order details from the launching intent. It fills the reason spinner and the
 * refund-mode choices from JSON cached in preferences. The request button opens a confirmation
 * dialog, and cancelOrder posts the cancellation, then reveals a refund summary overlay on
 * success. The activity result returned to the caller depends on the button pressed and on the
 * error flag set by the last server reply.
 */
package com.galridex.healthstore

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.galridex.ToolbarActivityNew
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.models.healthstore.CancelOrderData
import com.galridex.models.healthstore.CancelOrderResponse
import com.galridex.models.healthstore.RefundMode
import com.galridex.utils.ImagesUtils
import com.galridex.utils.UnitDateTime
import com.galridex.widgets.GalriDexTextView
import com.network.NetworkManager
import com.network.REQUEST

import java.net.URLDecoder
import java.net.URLEncoder

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

class CancelOrderActivity : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation {
    /**
     * Each refund-mode row is inflated on its own, so exclusive selection across rows is kept by
     * hand: the checked-change listener unchecks this button before remembering the new one.
     */
    var lastCheckedButton: CompoundButton? = null
    var pleaseWaitDialog: PleaseWaitDialog? = null
    /**
     * Set to true when the server answers with a non-200 code and false on success; back and up
     * navigation read it. A network failure leaves it unchanged.
     */
    var error: Boolean = false
    lateinit var imgProduct: ImageView
    var orderId: String? = null
    var productId: String? = null
    var productTitle: String? = null
    var productImage: String? = null
    var status: String? = null
    var date: String? = null
    lateinit var tvOrderId: TextView
    lateinit var tvDateTime: TextView
    lateinit var tvProductTitle: TextView
    lateinit var tvProductStatus: TextView
    lateinit var btnKeepShopping: GalriDexTextView
    lateinit var btnViewAllOrders: GalriDexTextView
    lateinit var tvRequestCancellation: TextView
    lateinit var lytRefundOptions: LinearLayout
    /**
     * Stays empty until a refund radio button is checked, then holds that mode's id as text.
     * cancelOrder sends it unchanged, so it goes out empty when no refund options were shown.
     */
    var selectedRefundMode: String = ""
    lateinit var tvRefundTitle: TextView
    lateinit var spReason: Spinner
    lateinit var editComments: TextView
    lateinit var lytCancelConfirmation: RelativeLayout

    lateinit var tvOriginalModeRefund: TextView
    lateinit var tvStoreCreditRefund: TextView

    /**
     * The order of calls matters: every lateinit view must be bound before initViews and initData
     * touch it, and initViews creates the please-wait dialog that cancelOrder later uses.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_order)
        btnKeepShopping = findViewById(R.id.btnKeepShopping)
        btnViewAllOrders = findViewById(R.id.btnViewAllOrders)
        tvOrderId = findViewById(R.id.tvOrderId)
        tvDateTime = findViewById(R.id.tvDateTime)
        tvProductTitle = findViewById(R.id.tvProductTitle)
        tvProductStatus = findViewById(R.id.tvProductStatus)
        imgProduct = findViewById(R.id.imgProduct)
        tvRequestCancellation = findViewById(R.id.tvRequestCancellation)
        lytRefundOptions = findViewById(R.id.lytRefundOptions)
        tvRefundTitle = findViewById(R.id.tvRefundTitle)
        tvOriginalModeRefund = findViewById(R.id.tvOriginalModeRefund)
        tvStoreCreditRefund = findViewById(R.id.tvStoreCreditRefund)
        spReason = findViewById(R.id.spReason)
        editComments = findViewById(R.id.editComments)
        lytCancelConfirmation = findViewById(R.id.lytCancelConfirmation)
        setToolbar(NAVTYPE.BACK, "My Order")
        setNavigationListener(this)
        initViews()
        initData()
        setSpinnerData()
        loadRefundModes()
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Cancel_Order", "", "Store"))
    }

    /**
     * Missing keys default to empty strings, but with no extras at all the fields stay null, and
     * the order id line then reads "Order Id: null".
     */
    fun initData() {
        val extras = intent.extras
        if (extras != null) {
            orderId = extras.getString("orderId", "")
            productId = extras.getString("productId", "")
            productTitle = extras.getString("productTitle", "")
            productImage = extras.getString("productImage", "")
            status = extras.getString("status", "")
            date = extras.getString("date", "")
        }

        tvOrderId.text = String.format("Order Id: %s", orderId)
        tvDateTime.text = UnitDateTime.getDisplayDateTime(this , date)
        ImagesUtils.getImage(getApplicationContext(), productImage, imgProduct)
        // An empty or missing status hides the status line instead of showing a bare label.
        if (!TextUtils.isEmpty(status)) {
            tvProductStatus.visibility = View.VISIBLE
            tvProductStatus.text = String.format("Shipping Status: %s", status)
        } else {
            tvProductStatus.visibility = View.GONE
        }
        tvProductTitle.text = productTitle
    }

    fun initViews() {
        tvRequestCancellation.setOnClickListener {
            // When refund options are visible, a mode must be picked before confirming. When they
            // are hidden because no modes were cached, the confirmation opens directly.
            if (lytRefundOptions.visibility == View.VISIBLE && !TextUtils.isEmpty(selectedRefundMode)) {
                askForCancellationConfirmation()
            } else if (lytRefundOptions.visibility == View.VISIBLE) {
                CommonMethods.shortToast(this, getString(R.string.select_refund_mode))
            } else {
                askForCancellationConfirmation()
            }
        }
        // The empty listener makes the confirmation overlay clickable, so taps on it are consumed
        // instead of reaching the views underneath.
        lytCancelConfirmation.setOnClickListener { }
        btnKeepShopping.setOnClickListener {
            // A result code of 100 lets the caller tell "keep shopping" apart from "view all
            // orders", which returns RESULT_OK.
            setResult(100)
            finish()
        }
        btnViewAllOrders.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
        pleaseWaitDialog = PleaseWaitDialog(this, "Please Wait...")
    }

    /**
     * Only YES triggers cancelOrder. NO has an empty handler, so the dialog just closes and
     * nothing is sent.
     */
    fun askForCancellationConfirmation() {
        val builder1 = AlertDialog.Builder(this).create()
        builder1.setMessage(getString(R.string.cancel_order_confirmation_message))

        builder1.setButton(DialogInterface.BUTTON_POSITIVE, "YES") { dialog, _ -> cancelOrder() }

        builder1.setButton(DialogInterface.BUTTON_NEGATIVE, "NO") { dialog, which -> }

        builder1.show()

    }

    fun setSpinnerData() {
        // Expects the preference to hold a JSON array of strings such as ["Ordered by
        // mistake","Late delivery"], which Gson turns into the spinner items in that order.
        val strJsonData = CommonMethods.getPreferences(this, "key_cancellation_reasons", 2) as String
        val list = Gson().fromJson(strJsonData, ArrayList::class.java) as ArrayList<String>
        val dataAdapter = ArrayAdapter(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                list
        )
        spReason.adapter = dataAdapter
    }

    /**
     * Builds a one-element data array from the order and product ids, plus the chosen reason,
     * comments and refund mode. It shows the wait dialog and sends the request; both callbacks
     * dismiss the dialog. The product id is parsed to an int only for the analytics event.
     */
    fun cancelOrder() {
        val id = Integer.parseInt(productId!!)
        val reason = spReason.selectedItem.toString()
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "OrderCancellation",
                ClevertapFirebaseAnalyticsUtils.getCancelOrderHashMap(id, reason, editComments.text.toString(), productTitle,
                        CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")))
        CommonMethods.hideKeyboard(this, editComments)
        val params = NetworkManager.getInstance().requestQueryMap

        val jsonArray = JSONArray()
        val jsonObject = JSONObject()
        // JSONObject.put can throw JSONException; it is logged, and whatever was put so far is
        // still sent.
        try {
            jsonObject.put("accessoriesOrderId", orderId)
            jsonObject.put("productId", productId)
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }

        // With orderId "A1" and productId "42", data becomes
        // [{"accessoriesOrderId":"A1","productId":"42"}]. Both ids are JSON strings because they
        // are put as String values.
        jsonArray.put(jsonObject)
        params["data"] = jsonArray.toString()
        // The single-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into '+', so "Ordered by mistake" is sent as "Ordered+by+mistake".
        params["cancelingReason"] = URLEncoder.encode(spReason.selectedItem.toString())
        params["comments"] = URLEncoder.encode(editComments.text.toString())
        params["refundMode"] = selectedRefundMode
        showPleaseWaitDialog("Please Wait")
        NetworkManager.getInstance().request(applicationContext, params, REQUEST.STORE_CANCEL_ORDER,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(request: REQUEST, response: Response<*>) {
                        dismissPleaseWaitDialog()
                        val cancelOrderResponse = response.body() as CancelOrderResponse
                        // On code 200 the summary overlay is shown and RESULT_OK is set
                        // immediately. Any other code shows the server's message if present, or a
                        // generic toast, and marks the error flag.
                        if (cancelOrderResponse.code == 200) {
                            showConfirmation(cancelOrderResponse.data)
                            error = false
                            setResult(RESULT_OK)
                        } else if (cancelOrderResponse.data != null && !TextUtils.isEmpty(cancelOrderResponse.data.message)) {
                            CommonMethods.shortToast(this@CancelOrderActivity, cancelOrderResponse.data.message)
                            error = true
                        } else {
                            CommonMethods.shortToast(this@CancelOrderActivity, "Something went wrong.")
                            error = true
                        }
                    }

                    // Failure only closes the wait dialog. No message is shown and the error flag
                    // keeps its previous value.
                    override fun onFailure(request: REQUEST, t: Response<*>) {
                        dismissPleaseWaitDialog()

                    }
                })

    }

    /**
     * After a rejected cancellation the caller still receives RESULT_OK. Otherwise the result
     * stays as last set: RESULT_OK after success, or the default RESULT_CANCELED.
     */
    override fun onBackPressed() {
        if (error) {
            setResult(RESULT_OK)
        }
        this@CancelOrderActivity.finish()
    }

    /**
     * Toolbar up navigation uses the same result rule as the back button.
     */
    override fun onUpNavigation() {
        if (error) {
            setResult(RESULT_OK)
        }
        this@CancelOrderActivity.finish()
    }

    override fun onImageClick() {

    }

    override fun onTitleClick() {

    }

    /**
     * Neither menu callback creates or handles any toolbar items here.
     */
    override fun onCreateToolbarMenu(menu: Menu): Boolean {
        return false
    }

    override fun onToolbarMenuAction(item: MenuItem): Boolean {
        return false
    }

    /**
     * Retitles the toolbar and reveals the overlay. Each refund line is shown only when its amount
     * is non-empty. The currency symbol arrives URL-encoded: with "%24" and refundAmount "120",
     * the line ends in a bold green "$120".
     */
    fun showConfirmation(data: CancelOrderData) {
        setToolbar(NAVTYPE.BACK, "Order Details")
        lytCancelConfirmation.visibility = View.VISIBLE
        try {
            if (!TextUtils.isEmpty(data.refundAmount)) {
                tvOriginalModeRefund.visibility = View.VISIBLE
                val currency = if (!TextUtils.isEmpty(data.currencySymbol)) URLDecoder.decode(data.currencySymbol, "UTF-8") else ""
                tvOriginalModeRefund.text = CommonMethods.fromHtml("Original Mode Of Payment <font color='#34a853'><b>" + currency + data.refundAmount + "</b></font>")
            } else {
                tvOriginalModeRefund.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(data.storeCreditRefund)) {
                tvStoreCreditRefund.visibility = View.VISIBLE
                val currency = if (!TextUtils.isEmpty(data.currencySymbol)) URLDecoder.decode(data.currencySymbol, "UTF-8") else ""
                tvStoreCreditRefund.text = CommonMethods.fromHtml("GalriDex Store Credit <font color='#34a853'><b>" + currency + data.storeCreditRefund + "</b></font>")
            } else {
                tvStoreCreditRefund.visibility = View.GONE
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }

    }

    fun showPleaseWaitDialog(message: String) {
        // The dialog is shown only if it is not already visible and the activity is still alive,
        // since showing a window on a finishing activity can throw.
        if (pleaseWaitDialog != null && !pleaseWaitDialog!!.isShowing && !isFinishing && !isDestroyed) {
            pleaseWaitDialog!!.show(message)
        }
    }

    fun dismissPleaseWaitDialog() {
        // Uses the same liveness guard, so a dialog still open while the activity finishes is not
        // dismissed here.
        if (pleaseWaitDialog != null && pleaseWaitDialog!!.isShowing && !isFinishing && !isDestroyed) {
            pleaseWaitDialog!!.dismiss()
        }
    }

    fun loadRefundModes() {
        // The cached value may be empty or the literal text "null"; in either case, or with an
        // empty array, the options keep their layout visibility. The request button's check
        // depends on that.
        val refundMode = CommonMethods.getPreferences(this, "key_refund_modes", 2) as String
        if (!TextUtils.isEmpty(refundMode) && "null" != refundMode) {
            val gson = Gson()
            val jsonArray = gson.fromJson<JsonArray>(refundMode, JsonArray::class.java)
            if (jsonArray != null && jsonArray.size() > 0) {
                lytRefundOptions.visibility = View.VISIBLE
                tvRefundTitle.visibility = View.VISIBLE
                // Clears any previous rows so that calling this again does not duplicate the
                // options.
                lytRefundOptions.removeAllViews()
                for (jsonElement in jsonArray) {
                    // Inflating with a null parent means the row's root layout parameters from XML
                    // are not applied when it is added.
                    val view = layoutInflater.inflate(R.layout.refund_mode_list_item, null)
                    val title: TextView = view.findViewById(R.id.title)
                    val subtitle: TextView = view.findViewById(R.id.subTitle)
                    val radioButton: RadioButton = view.findViewById(R.id.radioButton)
                    val model = gson.fromJson<RefundMode>(jsonElement, RefundMode::class.java)
                    title.setText(model.title)
                    subtitle.setText(model.subTitle)
                    // The refund mode id doubles as the radio button id and is sent back as the selected mode
                    radioButton.id = Integer.parseInt(model.id)
                    lytRefundOptions.addView(view)
                    // Checking mode 2 after mode 1 unchecks mode 1 and sets selectedRefundMode to
                    // "2". The unchecked callback that follows has isChecked false and is ignored.
                    radioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
                        if (isChecked) {
                            if (compoundButton != lastCheckedButton) {
                                lastCheckedButton?.isChecked = false
                            }
                            selectedRefundMode = compoundButton.id.toString()
                            lastCheckedButton = compoundButton
                        }
                    }
                }
            }
        }
    }

}
