package com.galridex.healthstore

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.galridex.ToolbarActivityNew
import com.galridex.constants.CommonMethods
import com.galridex.models.BaseResponse
import com.galridex.models.healthstore.CreateWishlistResponse
import com.galridex.models.healthstore.FetchWishlistsResponse
import com.galridex.models.healthstore.WishListItem
import com.network.NetworkManager
import com.network.REQUEST

import retrofit2.Response

/**
 * Shows the user's wish lists in a paged list that loads more as it scrolls. It handles the
 * adapter's rename, delete and set-default actions by calling the network layer, then either
 * reloads the list or trims it locally. A broadcast receiver keeps the screen in step with wish
 * list changes sent from elsewhere in the app.
 */
class MyWishlistActivity : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation,
    MyWishlistAdapter.WishlistActionListener {
    private lateinit var myWishlistAdapter: MyWishlistAdapter
    private lateinit var tvEmptyMessage: TextView
    private lateinit var rvMainList: RecyclerView
    /**
     * Next page number sent as "vPageId". While it is 0, the next non-empty successful response
     * replaces the list instead of appending to it.
     */
    private var pagination = 0
    /**
     * Stops the scroll listener from starting a second fetch while one is in flight. fetchWishlist
     * sets it to true, and both network callbacks set it back to false.
     */
    private var isLoading = false
    /**
     * Becomes false once a page comes back empty, which stops scroll-triggered fetches. Only a new
     * non-empty page or an "added" broadcast sets it back to true.
     */
    var loadMore = true
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * This same list instance is handed to the adapter. Every change is made in place and followed
     * by an adapter notify call; the list is never swapped for a new one.
     */
    private var wishlistItems = ArrayList<WishListItem>()
    private lateinit var receiver: WishListBroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_wishlist)
        setNavigationListener(this)
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.wish_list))

        tvEmptyMessage = findViewById(R.id.tvEmptyMessage)
        rvMainList = findViewById(R.id.rvMainList)

        layoutManager = LinearLayoutManager(this)
        rvMainList.layoutManager = layoutManager
        myWishlistAdapter = MyWishlistAdapter(this, wishlistItems, this)
        rvMainList.adapter = myWishlistAdapter


        // Each scroll event checks whether the last loaded row is on screen and, if so, requests
        // the next page.
        rvMainList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (!isLoading && loadMore) {
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

                    // Example: the first visible position is 10, 5 rows are attached and 15 items
                    // are loaded. Since 10 + 5 >= 15, the next page is fetched.
                    if (pastVisibleItems + visibleItemCount >= totalItemCount) {
                        fetchWishlist(this@MyWishlistActivity)
                    }
                }
            }
        })

        // First load runs with pagination 0, so the response fills an empty list.
        fetchWishlist(this)

        receiver = WishListBroadcastReceiver()
        val filter = IntentFilter()
        filter.addAction("action_store_update_wishlist")
        //For Dynamic reciever
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above, RECEIVER_NOT_EXPORTED makes the receiver accept only broadcasts
            // from this app. Older versions use the overload without flags.
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)

        } else {

            registerReceiver(receiver, filter)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is only created at the end of onCreate, so this check avoids unregistering
        // a receiver that was never set.
        if (::receiver.isInitialized) {
            unregisterReceiver(receiver)
        }
    }

    override fun onToolbarMenuAction(menuitem: MenuItem?): Boolean {
        return false
    }

    override fun onCreateToolbarMenu(menu: Menu?): Boolean {
        return false
    }

    override fun onImageClick() {
    }

    override fun onTitleClick() {
    }

    override fun onUpNavigation() {
        onBackPressed()
    }

    /**
     * Sends the current page number with the query map and hands a successful body to
     * handleResponse. A failure only clears isLoading, so scrolling can try again.
     */
    private fun fetchWishlist(context: Context) {
        isLoading = true
        val map = NetworkManager.getInstance().requestQueryMap
        map.put("vPageId", pagination)
        NetworkManager.getInstance().request(context.applicationContext,
            map,
            REQUEST.FETCH_WISHLIST,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    // The body may be null; handleResponse treats null the same as a non-200
                    // reply.
                    val bodyRes = response.body() as FetchWishlistsResponse?
                    handleResponse(bodyRes)
                    isLoading = false
                }

                override fun onFailure(type: REQUEST, response: Response<*>) {
                    isLoading = false
                }
            })
    }

    /**
     * Merges one page into the list, moves the page counter forward, and switches the empty-state
     * message on or off.
     */
    private fun handleResponse(bodyRes: FetchWishlistsResponse?) {
        val data = bodyRes?.data

        // A non-200 code or missing data changes nothing here, not even loadMore. The next scroll
        // can therefore request the same page again.
        if (bodyRes?.code == 200 && data != null) {
            val items = data.items
            if (items != null && items.size > 0) {
                // A reload from page 0 replaces the old rows instead of adding duplicates to them.
                if (pagination == 0) {
                    wishlistItems.clear()
                }
                // Example: after page 0 returns 10 items, pagination becomes 1, so the next scroll
                // asks for vPageId 1.
                pagination = pagination + 1
                loadMore = true

                wishlistItems.addAll(items)
                myWishlistAdapter.notifyDataSetChanged()

            } else {
                loadMore = false
            }
            // This runs even when the page was empty, so a first load with no items shows the
            // empty message.
            if (wishlistItems.size > 0) {
                tvEmptyMessage.visibility = View.GONE
            } else {
                tvEmptyMessage.visibility = View.VISIBLE
            }
            isLoading = false

        }

    }




    inner class WishListBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The action is matched without regard to case, using the same string given to the
            // IntentFilter.
            if ("action_store_update_wishlist".equals(intent!!.action, ignoreCase = true)) {

                val bundle = intent.extras
                if (bundle != null) {
                    // If the extra is missing, "0" is used and goes to the removal path below.
                    val productId = bundle.getString("productId", "0")
                    val addedInWishlist = bundle.getBoolean("addedInWishlist", false)
                    // An addition reloads the whole list from page 0; the paging flags are reset
                    // first so the fetch is not blocked. A removal is applied locally with no
                    // network call.
                    if (addedInWishlist) {
                        pagination = 0
                        isLoading = false
                        loadMore = true
                        fetchWishlist(this@MyWishlistActivity)
                    } else {
                        removeProductFromList(productId)

                    }

                }
            }
        }
    }

    /**
     * Opens the wish list bottom sheet. Of its three callbacks, only the rename callback does
     * anything: it sends the new name together with this row's id and default flag.
     */
    override fun onRename(wishListId: String, wishListName: String, isDefault: String) {
        WishlistsBottomSheetFragment.newInstance(object : WishlistsBottomSheetFragment.WishListListener {
            override fun onWishListSelected(wishListId: String) {
            }

            override fun onWishListCreated(wishListId: String) {
            }

            override fun onWishListRenamed(wishListName: String) {
                editWishlist(this@MyWishlistActivity, wishListName, isDefault, wishListId)
            }

        }, true).show(
            this@MyWishlistActivity.supportFragmentManager, "wishlist_dialog_fragment"
        )
    }

    override fun onDelete(wishlistId: String) {
        showDeleteConfirmation(this@MyWishlistActivity, wishlistId)
    }

    /**
     * Uses the same edit request as rename, sending the row's current name together with the given
     * default flag.
     */
    override fun setDefault(wishListId: String, wishListName: String, isDefault: String) {
        editWishlist(this@MyWishlistActivity, wishListName, isDefault, wishListId)
    }

    /**
     * Sends name, default flag and id to the edit endpoint. On a 200 reply it reloads from page 0
     * and calls CommonMethods.listWishlist; on failure it shows a short toast.
     */
    fun editWishlist(
        context: Context,
        wishlistName: String?,
        isDefault: String?,
        wishlistId: String?
    ) {
        val map = NetworkManager.getInstance().requestQueryMap
        map.put("wishlistName", wishlistName)
        map.put("isDefault", isDefault)
        map.put("wishlistId", wishlistId)
        NetworkManager.getInstance()
            .request(context.applicationContext,
                map,
                REQUEST.EDIT_WISHLIST,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(type: REQUEST, response: Response<*>) {
                        val bodyRes = response.body() as CreateWishlistResponse?
                        if (bodyRes?.code == 200) {
                            // Resetting the page makes handleResponse clear the list before adding
                            // fresh rows. fetchWishlist sets isLoading itself.
                            pagination = 0
                            fetchWishlist(this@MyWishlistActivity)
                            CommonMethods.listWishlist(this@MyWishlistActivity.applicationContext)
                        }

                    }

                    override fun onFailure(type: REQUEST, response: Response<*>) {
                        CommonMethods.shortToast(context, "Something went wrong.")
                    }
                })
    }

    /**
     * Asks the server to delete the wish list. On a 200 reply it removes the row locally instead
     * of reloading; failures are ignored.
     */
    private fun deleteWishlist(context: Context, wishlistId: String?) {
        val map = NetworkManager.getInstance().requestQueryMap
        map.put("wishlistId", wishlistId)
        NetworkManager.getInstance().request(context,
            map,
            REQUEST.DELETE_WISHLIST,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    val bodyRes = response.body() as BaseResponse?
                    if (bodyRes?.code == 200) {

                        removeList(wishlistId)
                        CommonMethods.listWishlist(this@MyWishlistActivity.applicationContext)
                    }

                }

                override fun onFailure(type: REQUEST, response: Response<*>) {
                }
            })
    }

    /**
     * Finds the first row whose wishlistId matches ignoring case, removes it, and notifies the
     * adapter at that index. If nothing matches, the list is left unchanged.
     */
    private fun removeList(wishlistId: String?) {
        var i = 0
        for (item in wishlistItems) {
            if (wishlistId.equals(item.wishlistId, true)) {
                wishlistItems.remove(item)
                myWishlistAdapter.notifyItemRemoved(i)
                // Stopping right after the removal means the for-each iterator never advances over
                // the ArrayList it has just changed, which would throw otherwise.
                break
            }
            i++
        }
    }

    /**
     * Asks for confirmation before deleting. Only "Yes" sends the delete request. Any exception
     * while building or showing the dialog is logged, not thrown.
     */
    private fun showDeleteConfirmation(context: Context, wishlistId: String?) {
        try {
            val alertDialog = AlertDialog.Builder(context, 3)
            alertDialog.setMessage("Are you sure you want to delete this wish list?")
            alertDialog.setPositiveButton("Yes") { dialog: DialogInterface, whichButton: Int ->
                deleteWishlist(context, wishlistId)
                dialog.dismiss()

            }

            alertDialog.setNegativeButton("No") { dialog: DialogInterface, whichButton: Int ->
                dialog.dismiss()
            }
            alertDialog.show()

        } catch (ex: Exception) {
            CommonMethods.printStackTrace(ex)
        }
    }

    /**
     * Searches each wish list's cards for the product id, ignoring case. Both loops stop after the
     * first match, so the product is removed from at most one wish list.
     */
    private fun removeProductFromList(productId: String?) {
        var i = 0
        for (item in wishlistItems) {
            var founded = false
            for (data in item.cardData) {
                val pid = data.data.productId
                if (productId.equals(pid, true)) {
                    founded = true
                    item.cardData.remove(data)
                    // The adapter is notified at the outer index i, which counts the wish lists
                    // already passed.
                    myWishlistAdapter.notifyItemChanged(i)
                    try {
                        val count = item.itemCount
                         // Example: an itemCount of "4" becomes "3". If the count is null or not a
                         // number, the exception is logged and the count stays as it was, but the
                         // card is still removed.
                         wishlistItems[i].itemCount = (count!!.toInt() - 1).toString()
                    } catch (ex: Exception) {
                        CommonMethods.printStackTrace(ex)
                    }

                    break
                }
            }
            if (founded) {
                break
            }
            i++
        }
    }
}
