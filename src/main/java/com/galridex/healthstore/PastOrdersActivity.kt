/*
 * Shows the signed-in user's health-store orders as a paged list and lets them reorder an item,
 * add it to the cart, or download and open an order invoice. fetchMyOrders asks the server for the
 * next page, and handleResponse merges that page's latest and past orders into
 * healthStorePastOrders, the same list the adapter renders. The scroll listener requests the next
 * page when the end of the list is visible and no request is in flight. Adapter clicks lead either
 * to callAddToCart or, after a storage permission check, to getInvoice and downloadFile. Every
 * resume after the first resets the paging state and reloads from page one.
 */
package com.galridex.healthstore

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.CleverTap
import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.ToolbarActivityNew
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.constants.PermissionConstant
import com.galridex.constants.PermissionDataModel
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.home.activity.HomeBaseTabActivity
import com.galridex.interfaces.IPermissionCheck
import com.galridex.models.healthstore.ContactUs
import com.galridex.models.healthstore.FetchMyOrdersResponse
import com.galridex.models.healthstore.HealthOrderItem
import com.galridex.models.healthstore.HealthProduct
import com.galridex.models.healthstore.HealthStoreCartResponse
import com.galridex.models.healthstore.HealthStoreOrder
import com.galridex.models.healthstore.ShoppingCart
import com.galridex.models.healthstore.StoreInvoiceResponse
import com.galridex.utils.FileDownloader
import com.network.NetworkManager
import com.network.REQUEST

import java.io.File
import java.net.URLEncoder

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import retrofit2.Response

/**
 * Serves as the adapter's click listener, the toolbar's navigation listener and the permission
 * callback target, so all user actions on orders end up in methods of this activity.
 */
class PastOrdersActivity : ToolbarActivityNew(), PastOrdersAdapter.OrderClickListener, ToolbarActivityNew.OnToolbarNavigation,
    IPermissionCheck {

    private var pastOrdersAdapter: PastOrdersAdapter? = null
    /**
     * The adapter holds this same list instance, so adding or clearing here and then calling
     * notifyDataSetChanged updates the screen. It is cleared only when the server answers with
     * pageId "1".
     */
    private val healthStorePastOrders = ArrayList<HealthStoreOrder>()
    /**
     * Stays true while the last page had at least one latest or past order. The first page that
     * comes back with neither stops further scroll-driven fetches.
     */
    private var shouldLoadMore = true
    private var pastOrdersLayoutManager: LinearLayoutManager? = null
    /**
     * Number of the last requested page. It is pre-incremented before each request, so after a
     * reset to 0 the first request sends pageId 1.
     */
    private var pagination = 0
    /**
     * Set before each fetch and cleared in both callbacks, so scrolling cannot start a second page
     * request while one is pending.
     */
    private var isLoadingStore = false
    private var progressBar: ProgressBar? = null
    private var pleaseWaitDialog: PleaseWaitDialog? = null
    /**
     * True only when onCreate got past the network check. Together with hasResumedOnce, it keeps
     * the first onResume from repeating the fetch that onCreate already started.
     */
    private var isActivityCreated = false
    private var hasResumedOnce = false
    /**
     * Ensures only the first past order across all loaded pages shows the section header. Reset in
     * onResume along with the paging state.
     */
    private var setPastHeader = false
    /**
     * The invoice ids are kept here between the permission request and its answer, which arrives
     * through isPermissionGranted or through onActivityResult with request code 9090.
     */
    private var invoiceOrderId: String? = ""
    private var invoiceProductId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_past_orders)
        setToolbar(NAVTYPE.BACK, getString(R.string.my_orders))
        setNavigationListener(this)
        // When offline, the activity finishes before any view or flag is set up, so
        // isActivityCreated stays false and onResume never reloads.
        if (!CommonMethods.isNetworkAvailable(this)) {
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection))
            finish()
            return
        }
        initViews()
        fetchMyOrders()
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
            this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                "Store_My_Orders",
                "", "Store"
            )
        )
        isActivityCreated = true
    }

    private fun initViews() {
        val rvPastOrders = findViewById<RecyclerView>(R.id.rvPastOrders)
        progressBar = findViewById(R.id.progressBar)
        pleaseWaitDialog = PleaseWaitDialog(this, getString(R.string.msg_please_wait))
        pastOrdersLayoutManager = LinearLayoutManager(this)
        rvPastOrders.setLayoutManager(pastOrdersLayoutManager)
        // The adapter starts with an empty ContactUs and the rupee sign. handleResponse replaces
        // both with the server's values.
        pastOrdersAdapter = PastOrdersAdapter(this, healthStorePastOrders, this, ContactUs(), "\u20B9")
        rvPastOrders.adapter = pastOrdersAdapter
        rvPastOrders.addOnScrollListener(onScrollListener)
        findViewById<View>(R.id.tvShopNow).setOnClickListener { moveToStore() }
    }

    private fun fetchMyOrders() {
        if (CommonMethods.isNetworkAvailable(this)) {
            // Once the list has rows, a loading footer row is shown instead of the full-screen
            // progress bar.
            if (healthStorePastOrders.size > 0) pastOrdersAdapter!!.addLoadingFooter() else {
                progressBar!!.visibility = View.VISIBLE
            }
            isLoadingStore = true
            val requestQueryMap = NetworkManager.getInstance().requestQueryMap!!
            // For example, the first call after onCreate sends pageId 1, and the next
            // scroll-triggered call sends pageId 2.
            requestQueryMap["pageId"] = ++pagination
            NetworkManager.getInstance().request(
                applicationContext,
                requestQueryMap,
                REQUEST.STORE_FETCH_MY_ORDERS,
                object : NetworkManager.RequestCallback {
                    // The footer is removed before the new page is merged, and the loading flag is
                    // cleared afterwards, so the scroll listener sees the final item count.
                    override fun onSuccess(type: REQUEST, response: Response<*>) {
                        val fetchMyOrdersResponse = response.body() as FetchMyOrdersResponse?
                        pastOrdersAdapter!!.removeLoadingFooter()
                        handleResponse(fetchMyOrdersResponse)
                        isLoadingStore = false
                        progressBar!!.visibility = View.GONE
                    }

                    // pagination keeps its incremented value here, so the next request triggered
                    // by scrolling asks for the following page number.
                    override fun onFailure(type: REQUEST, response: Response<*>?) {
                        isLoadingStore = false
                        progressBar!!.visibility = View.GONE
                        pastOrdersAdapter!!.removeLoadingFooter()
                    }
                })
        }
    }

    /**
     * Responses whose code is not 200 change nothing on screen. For page "1", the old list is
     * dropped and the cancellation reasons and refund modes are cached in preferences as JSON for
     * other screens to read; the refund modes become an empty string when absent. Latest orders,
     * tagged 1, are appended before past orders, tagged 2.
     */
    private fun handleResponse(response: FetchMyOrdersResponse?) {
        if (response!!.code == 200) {
            if ("1" == response.data.pageId) {
                healthStorePastOrders.clear()
                CommonMethods.saveStringPreferences(
                    this, "key_cancellation_reasons",
                    Gson().toJson(response.data.cancellationReasons)
                )
                CommonMethods.saveStringPreferences(
                    this, "key_refund_modes",
                    if (response.data.refundMode != null) Gson().toJson(response.data.refundMode) else ""
                )
            }
            if (response.data.latest != null && response.data.latest.size > 0) {
                val latest = setCardType(1, response.data.latest)
                healthStorePastOrders.addAll(latest)
            }
            if (response.data.past != null && response.data.past.size > 0) {
                val past = setCardType(2, response.data.past)
                // Only the first past order of the first page that contains any past orders gets
                // the header.
                if (!setPastHeader) {
                    past[0].setShowHeader(true)
                    setPastHeader = true
                }
                healthStorePastOrders.addAll(past)
            }
            // For example, a page with 0 latest and 3 past orders keeps paging on, while a page
            // with both lists null or empty turns it off.
            shouldLoadMore = !(response.data.past == null || response.data.past.size == 0) ||
                    !(response.data.latest == null || response.data.latest.size == 0)

            if (healthStorePastOrders.size == 0) findViewById<View>(R.id.lytEmptyScreen).visibility =
                View.VISIBLE else findViewById<View>(R.id.lytEmptyScreen).visibility = View.GONE
            pastOrdersAdapter!!.setContactUs(response.data.contactUs)
            // The currency symbol is replaced only when the server sends a non-empty one, so the
            // rupee default otherwise stays.
            if (!TextUtils.isEmpty(response.data.currencySymbol)) pastOrdersAdapter!!.setCurrencySymbol(response.data.currencySymbol)
            pastOrdersAdapter!!.notifyDataSetChanged()
        }
    }

    private val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        // Fires when the last visible row reaches the end of the list. For example, with 5 visible
        // rows starting at position 15 and 20 items in total, 5 + 15 >= 20 triggers a fetch.
        // firstVisibleItemPosition is -1 when no row is laid out, and that case is skipped.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (shouldLoadMore && !isLoadingStore) {
                val visibleItemCount = pastOrdersLayoutManager!!.childCount
                val totalItemCount = pastOrdersLayoutManager!!.itemCount
                val firstVisibleItemPosition = pastOrdersLayoutManager!!.findFirstVisibleItemPosition()
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) fetchMyOrders()
            }
        }
    }

    /**
     * Brings an existing HomeBaseTabActivity to the front with extras naming the store, then
     * closes this screen.
     */
    private fun moveToStore() {
        val intent = Intent(this, HomeBaseTabActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        intent.putExtra("from_where", "store")
        intent.action = "gcm_notification"
        startActivity(intent)
        finish()
    }

    /**
     * Changes the orders in place and returns the same list, so the caller appends the tagged
     * objects themselves.
     */
    private fun setCardType(type: Int, orders: ArrayList<HealthStoreOrder>): ArrayList<HealthStoreOrder> {
        for (order in orders) order.orderType = type
        return orders
    }

    /**
     * Reorder always sends quantity 1 and asks callAddToCart to open the cart after a successful
     * add.
     */
    override fun reorderClicked(item: HealthOrderItem?, position: Int) {
        val healthProduct = HealthProduct()
        healthProduct.productId = item?.productId
        healthProduct.quantityOrdered = 1
        healthProduct.productTitle = item?.productTitle
        callAddToCart(healthProduct, true, position)
    }

    /**
     * The ids are saved before the permission flow starts because the answer arrives later, in a
     * separate callback.
     */
    override fun getInvoiceClicked(orderId: String?, productId: String?) {
        invoiceOrderId = orderId
        invoiceProductId = productId
        PermissionConstant.callPermissionActivity(
            this,
            PermissionConstant.STORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION, this
        )
    }

    /**
     * Same request as reorderClicked, but the user stays on this screen after the add.
     */
    override fun addToCartClicked(item: HealthOrderItem?, position: Int) {
        val healthProduct = HealthProduct()
        healthProduct.productId = item?.productId
        healthProduct.quantityOrdered = 1
        healthProduct.productTitle = item?.productTitle
        callAddToCart(healthProduct, false, position)
    }

    /**
     * Analytics events are sent before the network call, so they are recorded even if the add
     * fails. The product is serialized to JSON and URL-encoded into productsJson. Quantity is
     * forced to 1 again right before serialization.
     */
    private fun callAddToCart(healthProduct: HealthProduct, goToBusyNow: Boolean, position: Int) {
        if (CommonMethods.isNetworkAvailable(this)) {
            CleverTap.addtoCart(healthProduct, "product detail")
            val hashMap = ClevertapFirebaseAnalyticsUtils.getAddToCartHashMap(
                this,
                healthProduct,
                CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                "",
                position
            )
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                this,
                0,
                "AddToCart",
                hashMap
            )
            showPleaseWaitDialog()
            healthProduct.quantityOrdered = 1
            val data = CommonMethods.createJsonObject(healthProduct)
            val requestQueryMap = NetworkManager.getInstance().requestQueryMap!!
            requestQueryMap["productsJson"] = URLEncoder.encode(data)
            requestQueryMap["callingFrom"] = "grid"
            NetworkManager.getInstance().request(
                applicationContext,
                requestQueryMap,
                REQUEST.STORE_ADD_TO_CART,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(type: REQUEST, response: Response<*>) {
                        // Skips all UI work if the activity was closed while the request ran.
                        if (!isDestroyed && !isFinishing) {
                            dismissPleaseWaitDialog()
                            val addToCartResponse =
                                response.body() as HealthStoreCartResponse
                            if (addToCartResponse.code == 200) {
                                CommonMethods.createVibration(this@PastOrdersActivity)
                                // The badge count comes from the first cart entry's cartItemCount
                                // and falls back to "0" when the cart list is null or empty.
                                val itemCount = if (addToCartResponse.data.cart != null &&
                                    addToCartResponse.data.cart.size > 0
                                ) (addToCartResponse.data.cart[0] as ShoppingCart).cartItemCount else "0"
                                CommonMethods.saveStringPreferences(
                                    this@PastOrdersActivity, "key_health_cart_item_count",
                                    itemCount
                                )
                                CommonMethods.setCartCheckoutReminder(this@PastOrdersActivity)
                                CommonMethods.shortToast(this@PastOrdersActivity, "Added to cart")
                                // For a reorder, the cart screen opens with this product and
                                // request code 1. Its result is handled in onActivityResult by
                                // result code.
                                if (goToBusyNow) {
                                    val intent = Intent(this@PastOrdersActivity, ShoppingCartActivity::class.java)
                                    intent.putExtra("CHECKOUT_PRODUCT", healthProduct)
                                    intent.putExtra("CHECKOUT_MODE2", 1)
                                    startActivityForResult(intent, 1)
                                }
                            } else {
                                if (!TextUtils.isEmpty(addToCartResponse.data.message))
                                    CommonMethods.shortToast(this@PastOrdersActivity, addToCartResponse.data.message)
                            }
                        }
                    }

                    override fun onFailure(type: REQUEST, response: Response<*>?) {
                        dismissPleaseWaitDialog()
                    }
                })
        } else {
            CommonMethods.timeToast(this, resources.getString(R.string.no_Internet_connection))
        }
    }

    /**
     * On success with data, the wait dialog stays up through the download and is dismissed in
     * downloadFile's UI block. Every other outcome dismisses it here.
     */
    private fun getInvoice(orderId: String?, productId: String?) {
        if (CommonMethods.isNetworkAvailable(this)) {
            showPleaseWaitDialog()
            val requestQueryMap = NetworkManager.getInstance().requestQueryMap!!
            requestQueryMap["orderId"] = orderId
            requestQueryMap["productId"] = productId
            NetworkManager.getInstance().request(
                applicationContext,
                requestQueryMap,
                REQUEST.FETCH_ORDER_INVOICE,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(type: REQUEST, response: Response<*>) {
                        if (!isDestroyed && !isFinishing) {
                            val storeInvoiceResponse =
                                response.body() as StoreInvoiceResponse
                            if (storeInvoiceResponse.code == 200) {
                                if (storeInvoiceResponse.data != null) {
                                    downloadFile(storeInvoiceResponse.data.invoiceUrl, orderId, productId)
                                } else dismissPleaseWaitDialog()
                            } else {
                                dismissPleaseWaitDialog()
                                if (storeInvoiceResponse.data != null)
                                    CommonMethods.shortToast(
                                        this@PastOrdersActivity,
                                        storeInvoiceResponse.data.message
                                    )
                            }
                        }
                    }

                    override fun onFailure(type: REQUEST, response: Response<*>?) {
                        dismissPleaseWaitDialog()
                    }
                })
        } else {
            CommonMethods.timeToast(this, resources.getString(R.string.no_Internet_connection))
        }
    }

    /**
     * The isShowing check prevents showing the dialog twice when requests overlap. Nothing is
     * shown once the activity is finishing or destroyed.
     */
    private fun showPleaseWaitDialog() {
        if (pleaseWaitDialog != null && !isDestroyed && !isFinishing) {
            if (!pleaseWaitDialog!!.isShowing) pleaseWaitDialog!!.show()
        }
    }

    private fun dismissPleaseWaitDialog() {
        if (pleaseWaitDialog != null && !isDestroyed && !isFinishing) if (pleaseWaitDialog!!.isShowing) {
            pleaseWaitDialog!!.dismiss()
        }
    }

    override fun onCreateToolbarMenu(menu: Menu): Boolean {
        return false
    }

    override fun onToolbarMenuAction(item: MenuItem): Boolean {
        return false
    }

    override fun onUpNavigation() {
        onBackPressed()
    }

    override fun onImageClick() {}
    override fun onTitleClick() {}
    /**
     * Dispatch is by result code first. Result code 100 finishes this screen whatever the request
     * code was. RESULT_CANCELED only redraws the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> {
                // A rating result updates the matching product inside the matching order, then
                // stops at the first match of each. An order id that is not loaded changes
                // nothing.
                if (requestCode == 100 && data != null && !TextUtils.isEmpty(data.getStringExtra("accessoriesOrderId"))) {
                    val orderId = data.getStringExtra("accessoriesOrderId")
                    val productId = data.getStringExtra("productId")
                    val ratingLogId = data.getStringExtra("ratingLogId")
                    val starRating = data.getStringExtra("starRating")
                    for (order in healthStorePastOrders) {
                        if (order.orderId == orderId) {
                            for (product in order.items) {
                                if (product.productId == productId) {
                                    product.ratingLogId = ratingLogId
                                    product.starRating = starRating
                                    pastOrdersAdapter!!.notifyDataSetChanged()
                                    break
                                }
                            }
                            break
                        }
                    }
                } else if (requestCode == 9090) {
                    getInvoice(invoiceOrderId, invoiceProductId)
                }
            }
            RESULT_CANCELED -> if (pastOrdersAdapter != null) pastOrdersAdapter!!.notifyDataSetChanged()
            100 -> finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reload the orders list from the first page
        if (isActivityCreated && hasResumedOnce) {
            pagination = 0
            isLoadingStore = false
            shouldLoadMore = true
            setPastHeader = false
            fetchMyOrders()
        }
        hasResumedOnce = true
    }

    /**
     * Creates a GalriDex folder inside the app's internal files directory if needed, downloads the
     * invoice there on a coroutine, then switches to the UI thread to dismiss the dialog and open
     * the PDF.
     */
    fun downloadFile(url: String, orderId: String?, productId: String?) {
        GlobalScope.launch {
            val folder = File(
                filesDir.path +
                        File.separator + "GalriDex"
            )
            if (!folder.exists()) folder.mkdirs()
            // The name is the two ids joined, e.g. orderId "12" and productId "34" give
            // GalriDex/1234.pdf. A null id is written as "null".
            val output = File(folder.path + File.separator + orderId + productId + ".pdf")
            FileDownloader.downloadFile(url, output)
            runOnUiThread {
                dismissPleaseWaitDialog()
                try {
                    // The file is shared through the FileProvider authority with a read grant,
                    // because the viewer app cannot read this app's internal files directly.
                    // Errors in resolving the URI or starting the viewer are only logged, and the
                    // saved-path toast is shown either way.
                    val uri =
                        FileProvider.getUriForFile(
                            this@PastOrdersActivity,
                            "com.branoza.GalriDex.fileprovider", output
                        )
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(uri, "application/pdf")
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(intent)
                } catch (ex: java.lang.Exception) {
                    CommonMethods.printStackTrace(ex)
                }
                CommonMethods.shortToast(this@PastOrdersActivity, "File saved " + output.path)
            }
        }
    }

    val STORAGE_REQUEST_CODE = 10011
    /**
     * The invoice is fetched only when permission is granted. A denial or a null model leaves the
     * screen unchanged.
     */
    override fun isPermissionGranted(model: PermissionDataModel?) {
        if (model != null && model.isGranted)
            getInvoice(invoiceOrderId, invoiceProductId)
    }

    companion object

}
