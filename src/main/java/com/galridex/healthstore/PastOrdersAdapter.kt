/*
 * Renders a paged list of store orders as expandable cards, each holding a nested list of that
 * order's products. The outer adapter picks a layout from each order's orderType (current order,
 * past order or loading footer). It fills the shipping, payment, price summary, contact and refund
 * sections, and tracks which cards are expanded in expandedCards, keyed by position. Each order
 * card owns one PastOrderItemsAdapter, created with the holder and refilled through setData on
 * every bind, so its rows always read the order bound last. Product taps go to the host through
 * OrderClickListener, to AppNavigation, or start the cancel and rating activities for a result on
 * mActivity.
 */
package com.galridex.healthstore

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.models.healthstore.ContactUs
import com.galridex.models.healthstore.HealthOrderItem
import com.galridex.models.healthstore.HealthStoreOrder
import com.galridex.utils.ImagesUtils
import com.galridex.utils.UnitDateTime
import com.galridex.widgets.RecyclerViewDividerDecorator

import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * healthOrders is the caller's own list, and addLoadingFooter and removeLoadingFooter add to it
 * and remove from it in place. It must be non-null for counting and binding, because getItemCount
 * and onBindViewHolder use !!. contactUs and currencySymbol are read on every bind, so replacing
 * them through the setters only changes cards bound after the change.
 */
class PastOrdersAdapter(private val mActivity: Activity, private val healthOrders: ArrayList<HealthStoreOrder>?,
                        private val listener: OrderClickListener?, private var contactUs: ContactUs?, private var currencySymbol: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set once the adapter is attached. addLoadingFooter does nothing while this is still null.
     */
    private var mRecyclerView: RecyclerView? = null
    /**
     * Index in healthOrders of the loading footer entry, or -1 when no footer has been added or it
     * has already been removed.
     */
    private var footerPosition = -1
    /**
     * Positions of the cards that are expanded, stored as decimal strings such as "4". A position
     * absent from the list counts as collapsed, so every card starts collapsed.
     */
    private val expandedCards = ArrayList<String>()

    private val mInflater: LayoutInflater = LayoutInflater.from(mActivity)
    private val sdfParse = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    private val sdfFormat = SimpleDateFormat("MMMM dd, yyyy hh:mm", Locale.ENGLISH)

    /**
     * Only stores the symbol and triggers no rebind, so cards already on screen keep the old
     * symbol until they are bound again.
     */
    fun setCurrencySymbol(currencySymbol: String) {
        this.currencySymbol = currencySymbol
    }

    /**
     * Host callbacks from product rows. reorderClicked and addToCartClicked come from past-order
     * rows and receive the item and its position in its order's item list. getInvoiceClicked can
     * come from either row type and receives the order id from storeOrder and the product id.
     */
    interface OrderClickListener {
        fun reorderClicked(item: HealthOrderItem?, position: Int)
        fun getInvoiceClicked(orderId: String?, productId: String?)
        fun addToCartClicked(item: HealthOrderItem?, position: Int)
    }

    /**
     * Keeps the RecyclerView so that addLoadingFooter can tell whether the adapter is in use.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    /**
     * One holder class serves all three layouts, so every view is nullable. findViewById returns
     * null for any id the inflated layout lacks, such as in the loading footer, and every bind
     * step checks the view before using it.
     */
    inner class PastOrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val orderId: TextView? = view.findViewById(R.id.orderId)
        val orderDate: TextView? = view.findViewById(R.id.orderDate)
        val rvPastOrders: RecyclerView? = view.findViewById(R.id.rvPastOrders)
        val headerPastOrders: TextView? = view.findViewById(R.id.headerPastOrders)
        val lytExpandable: View? = view.findViewById(R.id.lytExpandable)
        val arrow: ImageView? = view.findViewById(R.id.arrow)
        val tvShowMoreLess: TextView? = view.findViewById(R.id.tvShowMoreLess)
        val btnContactUs: ImageView? = view.findViewById(R.id.btnContactUs)
        val tvName: TextView? = view.findViewById(R.id.tvName)
        val tvAddress: TextView? = view.findViewById(R.id.tvAddress)
        val tvMobile: TextView? = view.findViewById(R.id.tvMobile)
        val tvPaymentMethod: TextView? = view.findViewById(R.id.tvPaymentMethod)
        val tvPaymentMethodTitle: TextView? = view.findViewById(R.id.tvPaymentMethodTitle)
        val tvCartTotalTitle: TextView? = view.findViewById(R.id.tvCartTotalTitle)
        val tvCartTotal: TextView? = view.findViewById(R.id.tvCartTotal)
        val tvGalridexCashDiscount: TextView? = view.findViewById(R.id.tvGalridexCashDiscount)
        val tvGalridexCashDiscountTitle: TextView? = view.findViewById(R.id.tvGalridexCashDiscountTitle)
        val tvSubtotal: TextView? = view.findViewById(R.id.tvSubtotal)
        val tvSubtotalTitle: TextView? = view.findViewById(R.id.tvSubtotalTitle)
        val tvDeliveryCharges: TextView? = view.findViewById(R.id.tvDeliveryCharges)
        val tvAmountPaid: TextView? = view.findViewById(R.id.tvAmountPaid)
        val tvShippingTitle: View? = view.findViewById(R.id.tvShippingTitle)
        val divider2: View? = view.findViewById(R.id.divider2)
        val divider3: View? = view.findViewById(R.id.divider3)
        val divider5: View? = view.findViewById(R.id.divider5)
        val lytOrderSummary: View? = view.findViewById(R.id.lytOrderSummary)
        val lytRefund: View? = view.findViewById(R.id.lytRefund)
        val lytRefundProducts: LinearLayout? = view.findViewById(R.id.lytRefundProducts)
        val divider7: View? = view.findViewById(R.id.divider7)
        val tvRefundAmt: TextView? = view.findViewById(R.id.tvRefundAmt)
        val tvGalridexCreditRefund: TextView? = view.findViewById(R.id.tvGalridexCreditRefund)
        val ivCopyOrderId: ImageView? = view.findViewById(R.id.ivCopyOrderId)
        val tvStoreCreditTitle: TextView? = view.findViewById(R.id.tvStoreCreditTitle)
        val tvStoreCreditValue: TextView? = view.findViewById(R.id.tvStoreCreditValue)
        val tvTaxationLabel: TextView? = view.findViewById(R.id.tvTaxationLabel)
        val tvTaxationValue: TextView? = view.findViewById(R.id.tvTaxationValue)
        val tvAppliedUhtLabel: TextView? = view.findViewById(R.id.tvAppliedUhtLabel)
        val tvAppliedUhtValue: TextView? = view.findViewById(R.id.tvAppliedUhtValue)
        val tvUnitPriceLabel: TextView? = view.findViewById(R.id.tvUnitPriceLabel)
        val tvUnitPriceValue: TextView? = view.findViewById(R.id.tvUnitPriceValue)
        val tvProductGstLabel: TextView? = view.findViewById(R.id.tvProductGstLabel)
        val tvProductGstValue: TextView? = view.findViewById(R.id.tvProductGstValue)
        val tvUhtPlusTaxLabel: TextView? = view.findViewById(R.id.tvUhtPlusTaxLabel)
        val tvUhtPlusTaxValue: TextView? = view.findViewById(R.id.tvUhtPlusTaxValue)
        val tvUhtPriceLabel: TextView? = view.findViewById(R.id.tvUhtPriceLabel)
        val tvUhtPriceValue: TextView? = view.findViewById(R.id.tvUhtPriceValue)
        val tvUhtTaxLabel: TextView? = view.findViewById(R.id.tvUhtTaxLabel)
        val tvUhtTaxValue: TextView? = view.findViewById(R.id.tvUhtTaxValue)
        val tvUhtRefund: TextView? = view.findViewById(R.id.tvUhtRefund)
    }

    /**
     * The order's own orderType is the view type, so every entry must carry one of the companion
     * constants. The footer entry is built from VIEW_TYPE_LOADING.
     */
    override fun getItemViewType(i: Int): Int {
        return healthOrders!![i].orderType
    }

    /**
     * Inflates the layout for the view type. For order cards it also sets up the nested product
     * list, once per holder rather than on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View? = null

        when (viewType) {
            VIEW_TYPE_PAST_STORE_ORDERS -> {
                view = mInflater.inflate(R.layout.health_store_past_order, parent, false)
            }
            VIEW_TYPE_CURRENT_STORE_ORDERS -> {
                view = mInflater.inflate(R.layout.health_store_current_order, parent, false)
            }
            VIEW_TYPE_LOADING -> {
                view = mInflater.inflate(R.layout.row_footer_store, parent, false)
            }
        }

        // Only order cards have rvPastOrders, so the footer layout skips this setup. A view type
        // outside the three constants leaves view null, and the final !! then throws.
        if (viewType == VIEW_TYPE_PAST_STORE_ORDERS || (viewType == VIEW_TYPE_CURRENT_STORE_ORDERS && view != null)) {
            val rvPastOrders: RecyclerView = view!!.findViewById(R.id.rvPastOrders)
            rvPastOrders.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
            // The nested adapter starts with an empty list and a blank order, and receives the
            // real items and order in onBindViewHolder through setData. viewType decides, for the
            // whole life of the holder, whether it inflates past or current item rows.
            rvPastOrders.adapter = PastOrderItemsAdapter(mActivity, ArrayList<HealthOrderItem>(), viewType, HealthStoreOrder())
            if (viewType == VIEW_TYPE_CURRENT_STORE_ORDERS) {
                // Current-order product lists get a set background and a divider decoration
                // between rows. Past-order lists keep the layout's defaults.
                rvPastOrders.setBackgroundColor(Color.parseColor("#ffffff"))

                val divider2: RecyclerViewDividerDecorator = RecyclerViewDividerDecorator(mActivity,R.drawable.smoke_horizontal_divider)

                rvPastOrders.addItemDecoration(divider2)
            }
        }

        // The footer layout is wrapped in the same holder class; views it does not contain are
        // just null.
        return PastOrderViewHolder(view!!)
    }

    /**
     * Fills an order card from healthOrders. Footer entries match neither order type and are left
     * as inflated. Holders are recycled, so each section sets both content and visibility on every
     * branch; otherwise a previous order's values could stay visible.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The holder's adapterPosition both indexes the list and keys the expand state further
        // down.
        val pos = viewHolder.adapterPosition
        val order = healthOrders!![pos]
        if (order.orderType == VIEW_TYPE_CURRENT_STORE_ORDERS || order.orderType == VIEW_TYPE_PAST_STORE_ORDERS) {
            val holder = viewHolder as PastOrderViewHolder
            if (holder.orderId != null) {
                holder.orderId?.text = String.format("Order Id : %s", order.orderId)
            }
            // If getDisplayDateTime cannot handle the date it throws here. The date view is then
            // hidden rather than left showing an earlier order's text.
            try {
                if (holder.orderDate != null) {
                    holder.orderDate?.text = UnitDateTime.getDisplayDateTime(mActivity, order.date)
                }
                if (holder.orderDate != null) {
                    holder.orderDate?.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                if (holder.orderDate != null) {
                    holder.orderDate?.visibility = View.GONE
                }
                CommonMethods.printStackTrace(e)
            }

            // When shipping details exist, the address, mobile, title and divider are always
            // shown, and only the name depends on being non-empty. When they are absent, the whole
            // shipping block is hidden.
            if (order.shippingDetails != null) {
                if (!TextUtils.isEmpty(order.shippingDetails!!.name)) {
                    if (holder.tvName != null) {
                        holder.tvName?.text = order.shippingDetails!!.name
                    }
                    holder.tvName?.visibility = VISIBLE
                } else {
                    if (holder.tvName != null) {
                        holder.tvName?.visibility = GONE
                    }
                }
                if (holder.tvAddress != null) {
                    holder.tvAddress?.text = order.shippingDetails?.address
                }
                if (holder.tvMobile != null) {
                    holder.tvMobile?.text = order.shippingDetails?.userPhoneNumber
                }
                if (holder.tvAddress != null) {
                    holder.tvAddress?.visibility = VISIBLE
                }
                if (holder.tvMobile != null) {
                    holder.tvMobile?.visibility = VISIBLE
                }
                if (holder.tvShippingTitle != null) {
                    holder.tvShippingTitle?.visibility = VISIBLE
                }
                if (holder.divider2 != null) {
                    holder.divider2?.visibility = VISIBLE
                }
            } else {
                if (holder.tvName != null) {
                    holder.tvName?.visibility = GONE
                }
                if (holder.tvAddress != null) {
                    holder.tvAddress?.visibility = GONE
                }
                if (holder.tvMobile != null) {
                    holder.tvMobile?.visibility = GONE
                }

                if (holder.tvShippingTitle != null) {
                    holder.tvShippingTitle?.visibility = GONE
                }

                if (holder.divider2 != null) {
                    holder.divider2?.visibility = GONE
                }
            }

            // The payment title, divider and value are shown or hidden together, depending on
            // whether paymentMethod is non-empty.
            if (!TextUtils.isEmpty(order.paymentMethod)) {
                if (holder.tvPaymentMethod != null) {
                    holder.tvPaymentMethod?.text = order.paymentMethod
                }
                if (holder.tvPaymentMethodTitle != null) {
                    holder.tvPaymentMethodTitle?.visibility = VISIBLE
                }
                if (holder.divider3 != null) {
                    holder.divider3?.visibility = VISIBLE
                }
                if (holder.tvPaymentMethod != null) {
                    holder.tvPaymentMethod?.visibility = VISIBLE
                }
            } else {
                if (holder.tvPaymentMethodTitle != null) {
                    holder.tvPaymentMethodTitle?.visibility = GONE
                }
                if (holder.divider3 != null) {
                    holder.divider3?.visibility = GONE
                }
                if (holder.tvPaymentMethod != null) {
                    holder.tvPaymentMethod?.visibility = GONE
                }
            }

            // Each amount gets the URL-decoded currency symbol in front. A symbol stored
            // percent-encoded, such as %24, prints as $, so a cartTotal of 500 reads $500.
            // URLDecoder.decode throws on malformed escapes, and the catch below logs that.
            if (order.orderSummary != null) {
                try {
                    if (holder.tvCartTotalTitle != null) {
                        // The cart total row always carries the fixed title "MRP".
                        holder.tvCartTotalTitle?.text = "MRP"
                    }
                    if (holder.tvCartTotal != null) {
                        holder.tvCartTotal?.text = String.format("%s%s", URLDecoder.decode(currencySymbol, "UTF-8"), order.orderSummary!!.cartTotal)
                    }

                    // The discount and its title appear only for a non-empty value other than the
                    // exact string "0". A value such as "0.00" is still shown.
                    if (!TextUtils.isEmpty(order.orderSummary!!.discount) && "0" != order.orderSummary!!.discount) {
                        if (holder.tvGalridexCashDiscount != null) {
                            holder.tvGalridexCashDiscount?.text = order.orderSummary!!.discount
                        }
                        if (holder.tvGalridexCashDiscount != null) {
                            holder.tvGalridexCashDiscount?.visibility = VISIBLE
                        }
                        if (holder.tvGalridexCashDiscountTitle != null) {
                            holder.tvGalridexCashDiscountTitle?.visibility = VISIBLE
                        }
                    } else {
                        if (holder.tvGalridexCashDiscount != null) {
                            holder.tvGalridexCashDiscount?.visibility = GONE
                        }
                        if (holder.tvGalridexCashDiscountTitle != null) {
                            holder.tvGalridexCashDiscountTitle?.visibility = GONE
                        }
                    }

                    if (!TextUtils.isEmpty(order.orderSummary!!.subTotal)) {
                        if (holder.tvSubtotal != null) {
                            holder.tvSubtotal?.text = String.format("%s%s", URLDecoder.decode(currencySymbol, "UTF-8"), order.orderSummary!!.subTotal)
                        }
                        if (holder.tvSubtotalTitle != null) {
                            holder.tvSubtotalTitle?.visibility = VISIBLE
                        }
                        if (holder.tvSubtotal != null) {
                            holder.tvSubtotal?.visibility = VISIBLE
                        }
                    } else {
                        if (holder.tvSubtotalTitle != null) {
                            holder.tvSubtotalTitle?.visibility = GONE
                        }
                        if (holder.tvSubtotal != null) {
                            holder.tvSubtotal?.visibility = GONE
                        }
                    }

                    // Delivery charges and amount paid have no visibility rule and are written on
                    // every bind.
                    if (holder.tvDeliveryCharges != null) {
                        holder.tvDeliveryCharges?.text = String.format("%s%s", URLDecoder.decode(currencySymbol, "UTF-8"), order.orderSummary!!.deliveryCharges)
                    }
                    if (holder.tvAmountPaid != null) {
                        holder.tvAmountPaid?.text = String.format("%s%s", URLDecoder.decode(currencySymbol, "UTF-8"), order.orderSummary!!.amountPaid)
                    }

                    // Store credit follows the same rule as the discount: non-empty and not
                    // exactly "0".
                    if (!TextUtils.isEmpty(order.orderSummary!!.storeCreditUsed) && "0" != order.orderSummary!!.storeCreditUsed) {
                        if (holder.tvStoreCreditValue != null) {
                            holder.tvStoreCreditValue?.visibility = VISIBLE
                        }
                        if (holder.tvStoreCreditTitle != null) {
                            holder.tvStoreCreditTitle?.visibility = VISIBLE
                        }
                        if (holder.tvStoreCreditValue != null) {
                            holder.tvStoreCreditValue?.text = String.format("%s%s", URLDecoder.decode(currencySymbol, "UTF-8"), order.orderSummary!!.storeCreditUsed)
                        }
                    } else {
                        if (holder.tvStoreCreditValue != null) {
                            holder.tvStoreCreditValue?.visibility = GONE
                        }
                        if (holder.tvStoreCreditTitle != null) {
                            holder.tvStoreCreditTitle?.visibility = GONE
                        }
                    }
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }

                // The summary block is shown whenever orderSummary exists, even if one of the
                // steps above threw.
                if (holder.lytOrderSummary != null) {
                    holder.lytOrderSummary?.visibility = View.VISIBLE
                }
            } else {
                if (holder.lytOrderSummary != null) {
                    holder.lytOrderSummary?.visibility = View.GONE
                }
            }

            // The contact button is used only when the configured tap action has navigationType
            // "3". Its image comes from contactUs. A tap opens the screen given by fsn and fssn
            // and passes the whole order serialized with Gson. fsn and fssn must be numeric, or
            // parseInt throws inside the click.
            if (contactUs != null && contactUs!!.onTap != null && "3" == contactUs!!.onTap!!.navigationType) {
                ImagesUtils.getImage(mActivity.applicationContext, contactUs!!.image, holder.btnContactUs)
                val onTap = contactUs!!.onTap
                if (holder.btnContactUs != null) {
                    holder.btnContactUs?.setOnClickListener {
                        AppNavigation.getAppNavigationScreen(mActivity, true, Integer.parseInt(onTap!!.fsn), Integer.parseInt(onTap.fssn), onTap.fua, "", false,
                                Gson().toJson(order))
                    }
                }
                if (holder.btnContactUs != null) {
                    holder.btnContactUs?.visibility = VISIBLE
                }
                if (holder.divider5 != null) {
                    holder.divider5?.visibility = VISIBLE
                }
            } else {
                if (holder.btnContactUs != null) {
                    holder.btnContactUs?.visibility = GONE
                }
                if (holder.divider5 != null) {
                    holder.divider5?.visibility = GONE
                }
            }

            // setData is only called with a non-null items list, because it dereferences the list
            // with !!. It copies the items and rebinds the nested rows.
            if (order.items != null) {
                if (holder.rvPastOrders != null && holder.rvPastOrders?.adapter != null) {
                    (holder.rvPastOrders?.adapter as PastOrderItemsAdapter)
                            .setData(order.items, order)
                }
            }

            // The section header above a card shows only when the order has isShowHeader set.
            if (holder.headerPastOrders != null) {
                if (order.isShowHeader) {
                    holder.headerPastOrders?.visibility = View.VISIBLE
                } else {
                    holder.headerPastOrders?.visibility = View.GONE
                }
            }

            // Restores the card's look from expandedCards. Collapsed means the arrow at 0 degrees,
            // the details gone and the view-detail label. Expanded turns the arrow to 180 degrees,
            // shows the details and shows the close label.
            if (isCollapsed(pos)) {
                if (holder.arrow != null) {
                    holder.arrow?.rotation = 0f
                }
                if (holder.lytExpandable != null) {
                    holder.lytExpandable?.visibility = View.GONE
                }
                if (holder.tvShowMoreLess != null) {
                    holder.tvShowMoreLess?.text = mActivity.getString(R.string.view_detail_and_contact_us)
                }
            } else {
                if (holder.arrow != null) {
                    holder.arrow?.rotation = 180f
                }
                if (holder.lytExpandable != null) {
                    holder.lytExpandable?.visibility = View.VISIBLE
                }
                if (holder.tvShowMoreLess != null) {
                    holder.tvShowMoreLess?.text = mActivity.getString(R.string.label_close)
                }
            }

            // The toggle captures pos from this bind and updates the views directly, without
            // notifying the adapter. It keeps expandedCards in step, so a later rebind at the same
            // position shows the same state. Expanding appends the position only when it is absent
            // and collapsing removes it, so each position is stored at most once.
            holder.itemView.findViewById<View>(R.id.lytExpandCollapse).setOnClickListener {
                if (!isCollapsed(pos)) {
                    if (holder.arrow != null) {
                        holder.arrow?.rotation = 0f
                    }
                    if (holder.lytExpandable != null) {
                        holder.lytExpandable?.visibility = View.GONE
                    }
                    expandedCards.remove("" + pos)
                    if (holder.tvShowMoreLess != null) {
                        holder.tvShowMoreLess?.text = mActivity.getString(R.string.view_detail_and_contact_us)
                    }
                } else {
                    expandedCards.add("" + pos)
                    if (holder.arrow != null) {
                        holder.arrow?.rotation = 180f
                    }
                    if (holder.lytExpandable != null) {
                        holder.lytExpandable?.visibility = View.VISIBLE
                    }
                    if (holder.tvShowMoreLess != null) {
                        holder.tvShowMoreLess?.text = mActivity.getString(R.string.label_close)
                    }
                }
            }

            // The refund block shows when either the money refund or the store-credit refund is a
            // non-empty value other than "0".
            var showRefundBlock = false
            if (!TextUtils.isEmpty(order.amountToRefund) && "0" != order.amountToRefund ||
                    !TextUtils.isEmpty(order.storeCreditToRefund) && "0" != order.storeCreditToRefund) {
                showRefundBlock = true
            }

            // Both refund lines start hidden on every bind, so a recycled holder does not carry
            // refund lines from a previous order. This also holds when decoding fails below.
            if (holder.tvRefundAmt != null) {
                holder.tvRefundAmt?.visibility = GONE
            }

            if (holder.tvGalridexCreditRefund != null) {
                holder.tvGalridexCreditRefund?.visibility = GONE
            }

            if (showRefundBlock) {
                if (holder.lytRefund != null) {
                    holder.lytRefund?.visibility = VISIBLE
                }
                if (holder.divider7 != null) {
                    holder.divider7?.visibility = VISIBLE
                }

                try {
                    // Inside the block, each line only needs a non-empty value. With
                    // amountToRefund "0" and storeCreditToRefund "50", both lines appear.
                    if (!TextUtils.isEmpty(order.amountToRefund)) {
                        if (holder.tvRefundAmt != null) {
                            holder.tvRefundAmt?.visibility = VISIBLE
                        }
                        if (holder.tvRefundAmt != null) {
                            // Builds HTML such as "Original Mode of Payment $" followed by the
                            // amount wrapped in html and b tags. Html.fromHtml then renders the
                            // amount in bold after the plain label and symbol.
                            holder.tvRefundAmt?.text = Html.fromHtml(String.format("%s %s%s", "Original Mode of Payment",
                                    URLDecoder.decode(currencySymbol, "UTF-8"), "<html><b>" + order.amountToRefund + "</b></html>"))
                        }
                    } else {
                        if (holder.tvRefundAmt != null) {
                            holder.tvRefundAmt?.visibility = GONE
                        }
                    }

                    if (!TextUtils.isEmpty(order.storeCreditToRefund)) {
                        if (holder.tvGalridexCreditRefund != null) {
                            holder.tvGalridexCreditRefund?.visibility = VISIBLE
                        }
                        if (holder.tvGalridexCreditRefund != null) {
                            holder.tvGalridexCreditRefund?.text = Html.fromHtml(String.format("%s %s%s", "GalriDex Store Credit",
                                    URLDecoder.decode(currencySymbol, "UTF-8"), "<html><b>" + order.storeCreditToRefund + "</b></html>"))
                        }
                    } else {
                        if (holder.tvGalridexCreditRefund != null) {
                            holder.tvGalridexCreditRefund?.visibility = GONE
                        }
                    }

                    // uhtRefund holds URL-encoded HTML. It is decoded with the one-argument decode
                    // before Html.fromHtml renders it.
                    if (!TextUtils.isEmpty(order.uhtRefund)) {
                        if (holder.tvUhtRefund != null) {
                            holder.tvUhtRefund?.visibility = VISIBLE
                        }
                        if (holder.tvUhtRefund != null) {
                            holder.tvUhtRefund?.text = Html.fromHtml(URLDecoder.decode(order.uhtRefund))
                        }
                    } else {
                        if (holder.tvUhtRefund != null) {
                            holder.tvUhtRefund?.visibility = GONE
                        }
                    }
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }

                // Lists the title of each cancelled product under the refund block. Earlier rows
                // are removed first, because the container is reused across orders.
                val cancelledProducts = getCancelledProducts(order)

                if (holder.lytRefundProducts != null) {
                    holder.lytRefundProducts?.removeAllViews()
                }

                for (item in cancelledProducts) {
                    // The row layout's root must be a TextView, because the inflated view is cast
                    // to one directly.
                    val tv = mInflater.inflate(R.layout.refund_product_title_row, holder.lytRefundProducts, false)
                    val tvItem = tv as TextView

                    tvItem.text = item

                    if (holder.lytRefundProducts != null) {
                        holder.lytRefundProducts?.addView(tvItem)
                    }
                }

            } else {
                if (holder.lytRefund != null) {
                    holder.lytRefund?.visibility = GONE
                }

                if (holder.divider7 != null) {
                    holder.divider7?.visibility = GONE
                }
            }

            // Copies the order id to the clipboard, trimmed of spaces and control characters,
            // using the same text as the clip label, then shows a short toast.
            if (holder.ivCopyOrderId != null) {
                holder.ivCopyOrderId?.setOnClickListener {
                    val clipboard = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText(order.orderId.trim { it <= ' ' }, order.orderId.trim { it <= ' ' }))
                    CommonMethods.shortToast(mActivity, "Copied")
                }
            }

            // These are read with safe calls, so a null orderSummary yields nulls and each
            // setPriceDetailsRow call below hides its pair. The rows are set outside the
            // orderSummary check above, so they are updated on every bind.
            val taxationValue = order.orderSummary?.taxationValue
            val taxationLabel = order.orderSummary?.taxationLabel
            val unitPriceTotal = order.orderSummary?.unitPriceTotal
            val unitPriceLabel = order.orderSummary?.unitPriceLabel
            val productGstLabel = order.orderSummary?.productGstLabel
            val productGstTotal = order.orderSummary?.productGstTotal
            val uhtTotalLabel = order.orderSummary?.uhtTotalLabel
            val uhtTotalValue = order.orderSummary?.uhtTotalValue
            val uhtWithoutTaxLabel = order.orderSummary?.uhtWithoutTaxLabel
            val uhtWithoutTaxValue = order.orderSummary?.uhtWithoutTaxValue
            val uhtTaxLabel = order.orderSummary?.uhtTaxLabel
            val uhtTaxValue = order.orderSummary?.uhtTaxValue
            val messageUHTCreditLabel = order.orderSummary?.messageUHTCreditLabel
            val messageUHTCredit = order.orderSummary?.messageUHTCredit

            // All seven rows pass no prefix and hideZero true. Each value is therefore shown
            // URL-decoded without a currency symbol, and hidden when it is exactly "0".
            setPriceDetailsRow(holder.tvTaxationLabel, holder.tvTaxationValue, taxationLabel, taxationValue, null, true)
            setPriceDetailsRow(holder.tvProductGstLabel, holder.tvProductGstValue, productGstLabel, productGstTotal, null, true)
            setPriceDetailsRow(holder.tvUnitPriceLabel, holder.tvUnitPriceValue, unitPriceLabel, unitPriceTotal, null, true)
            setPriceDetailsRow(holder.tvUhtPlusTaxLabel, holder.tvUhtPlusTaxValue, uhtTotalLabel, uhtTotalValue, null, true)
            setPriceDetailsRow(holder.tvUhtPriceLabel, holder.tvUhtPriceValue, uhtWithoutTaxLabel, uhtWithoutTaxValue, null, true)
            setPriceDetailsRow(holder.tvUhtTaxLabel, holder.tvUhtTaxValue, uhtTaxLabel, uhtTaxValue, null, true)
            setPriceDetailsRow(holder.tvAppliedUhtLabel, holder.tvAppliedUhtValue, messageUHTCreditLabel, messageUHTCredit, null,true)
        }
    }

    /**
     * Shows a label and value pair only when the value is non-empty. The label is decoded and set
     * only if non-empty; otherwise the view keeps its existing text. With prefix "%24" and value
     * "40" the value reads $40. With no prefix, the value itself is URL-decoded.
     */
    fun setPriceDetailsRow(tvTaxationLabel: TextView?, tvTaxationValue: TextView?, taxationLabel: String?, taxationValue: String?,
                           prefix: String?, hideZero: Boolean) {
        if (!TextUtils.isEmpty(taxationValue)) {
            if (!TextUtils.isEmpty(taxationLabel) && tvTaxationLabel != null) {
                tvTaxationLabel.text = URLDecoder.decode(taxationLabel)
            }

            if (!TextUtils.isEmpty(prefix)) {
                tvTaxationValue?.text = String.format("%s%s", URLDecoder.decode(prefix, "UTF-8"), taxationValue)
            } else {
                tvTaxationValue?.text = URLDecoder.decode(taxationValue)
            }

            // The zero test compares the raw, undecoded value, so "0" hides both views while "0.0"
            // stays visible.
            if (hideZero && "0" == taxationValue) {
                tvTaxationLabel?.visibility = GONE
                tvTaxationValue?.visibility = GONE
            } else {
                tvTaxationLabel?.visibility = VISIBLE
                tvTaxationValue?.visibility = VISIBLE
            }

        } else {
            // An empty or null value hides both views, whatever the label is.
            tvTaxationLabel?.visibility = GONE
            tvTaxationValue?.visibility = GONE
        }
    }

    /**
     * Collects the product titles of items whose status equals "cancelled", ignoring case, in item
     * order. An order with no such item gives an empty list, and no refund rows are added.
     */
    fun getCancelledProducts(order: HealthStoreOrder): ArrayList<String> {
        val result = ArrayList<String>()
        for (item in order.items) {
            if ("cancelled".equals(item.status, true)) {
                result.add(item.productTitle)
            }
        }
        return result
    }

    /**
     * Returns false only when pos appears in expandedCards, so an empty list means every card is
     * collapsed. The scan compares strings: pos 3 matches the entry "3".
     */
    fun isCollapsed(pos: Int): Boolean {
        var isCollapsed = true
        for (str in expandedCards) {
            if (str == "" + pos) {
                isCollapsed = false
                break
            }
        }
        return isCollapsed
    }

    /**
     * The count includes the footer entry while it is in the list.
     */
    override fun getItemCount(): Int {
        return healthOrders!!.size
    }

    /**
     * Appends a loading entry at the end of the list and records its index. With 10 orders, the
     * footer goes to index 10 and footerPosition becomes 10. Does nothing before the adapter is
     * attached or when the list is null.
     */
    fun addLoadingFooter() {
        if (mRecyclerView != null && healthOrders != null) {
            footerPosition = healthOrders.size
            healthOrders.add(HealthStoreOrder(VIEW_TYPE_LOADING))
            notifyDataSetChanged()
        }
    }

    /**
     * Removes the entry at footerPosition only while that index is still inside the list, then
     * resets it to -1, so a second call does nothing. Removal is by index, so the footer must
     * still sit at the recorded position.
     */
    fun removeLoadingFooter() {
        if (footerPosition != -1 && healthOrders != null && healthOrders.size > 0 && footerPosition < healthOrders.size) {
            val position = footerPosition
            healthOrders.removeAt(position)
            footerPosition = -1
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces the contact configuration for later binds only; no refresh is triggered.
     */
    fun setContactUs(contactUs: ContactUs?) {
        this.contactUs = contactUs
    }

    /**
     * Declared inner so its rows can call the outer listener. Each instance belongs to one order
     * card. orderItems is the list created in onCreateViewHolder and is refilled in place.
     * storeOrder supplies order-level fields such as orderId, date and the past-order button
     * flags.
     */
    inner class PastOrderItemsAdapter(private val mActivity: Activity, private val orderItems: ArrayList<HealthOrderItem>, private val mViewType: Int,
                                      private var storeOrder: HealthStoreOrder) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val mInflater: LayoutInflater = LayoutInflater.from(mActivity)

        /**
         * Clears the adapter's own list and copies the given items into it, so the caller's list
         * is not kept. The argument must be non-null because of the !!.
         */
        fun setData(orderItems: ArrayList<HealthOrderItem>?, storeOrder: HealthStoreOrder) {
            this.storeOrder = storeOrder
            this.orderItems.clear()
            this.orderItems.addAll(orderItems!!)
            notifyDataSetChanged()
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
        }

        /**
         * The nullable fields are checked before every use; the others are used directly.
         */
        inner class PastOrderItemsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val imgProduct: ImageView = view.findViewById(R.id.imgProduct)
            val tvTitle: TextView = view.findViewById(R.id.tvTitle)
            val tvSubtitle: TextView = view.findViewById(R.id.tvSubtitle)
            val tvBuyItAgain: TextView? = view.findViewById(R.id.tvBuyItAgain)
            val tvAddToCart: TextView? = view.findViewById(R.id.tvAddToCart)
            val tvTracking: TextView = view.findViewById(R.id.tvTracking)
            val ivCopyTrackingNo: ImageView = view.findViewById(R.id.ivCopyTrackingNo)
            val btnTrackOrder: View = view.findViewById(R.id.btnTrackOrder)
            val tvMessage: TextView = view.findViewById(R.id.tvMessage)
            val lytRatingStars: LinearLayout = view.findViewById(R.id.lytRatingStars)
            val lytRating: View = view.findViewById(R.id.lytRating)
            private val lytEdit: View = view.findViewById(R.id.lytEdit)
            val lytCancel: View = view.findViewById(R.id.lytCancel)
            val icCancel: ImageView = view.findViewById(R.id.icCancel)
            val tvCancel: TextView = view.findViewById(R.id.tvCancel)
            val divider10: View = view.findViewById(R.id.divider10)
            val tvStatus: TextView? = view.findViewById(R.id.tvStatus)
            val tvQuantity: TextView? = view.findViewById(R.id.tvQuantity)
            val divider11: View = view.findViewById(R.id.divider11)
            val lytButtons: LinearLayout = view.findViewById(R.id.lytButtons)
            val btnInvoice: View = view.findViewById(R.id.btnInvoice)
        }

        /**
         * mViewType, fixed when the outer holder was created, picks the past or current product
         * row layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View? = if (mViewType == VIEW_TYPE_PAST_STORE_ORDERS) {
                mInflater.inflate(R.layout.health_store_past_order_item, parent, false)
            } else {
                mInflater.inflate(R.layout.health_store_current_order_item, parent, false)
            }
            return PastOrderItemsViewHolder(view!!)
        }

        /**
         * Binds one product row. Image and title come first. Past rows then get reorder,
         * add-to-cart, vendor and status. Current rows get tracking, status, description and
         * cancel. The invoice, extra action buttons, quantity and rating apply to both row types.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val pos = viewHolder.adapterPosition
            val item = orderItems[pos]
            val holder = viewHolder as PastOrderItemsViewHolder
            // Loads only the first image URL, sized for 56 by 56 dp. When no usable URL exists,
            // Glide.clear cancels any pending load so a recycled row does not later receive
            // another product's image, and the placeholder is shown instead.
            if (item.productImageUrl != null && !item.productImageUrl.isEmpty() && item.productImageUrl[0].length > 0) {
                Glide.with(mActivity).load(CommonMethods.getImageUrlWithSizeDp(mActivity, item.productImageUrl[0], 56, 56))
                        .placeholder(R.drawable.store_placeholder).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imgProduct)
            } else {
                Glide.clear(holder.imgProduct)
                holder.imgProduct.setImageResource(R.drawable.store_placeholder)
            }

            holder.tvTitle.text = item.productTitle

            // Opens the product screen with a JSON payload holding productId and a retInfo object
            // that names this order history as the source. put can throw JSONException, which is
            // logged.
            holder.imgProduct.setOnClickListener {
                val json = JSONObject()
                try {
                    json.put("productId", item.productId)
                    val retInfo = JSONObject()
                    retInfo.put("ItemExperiment", "MyOrdersHistory")
                    retInfo.put("ConversionFrom", "MyOrders")
                    json.put("retInfo", retInfo)

                    AppNavigation.getAppNavigationScreen(mActivity, true, 103, 0, "",
                            "", false, json.toString())
                } catch (e: JSONException) {
                    CommonMethods.printStackTrace(e)
                }
            }

            if (mViewType == VIEW_TYPE_PAST_STORE_ORDERS) {
                // Reorder and add-to-cart depend on order-level flags, so every product in an
                // order shows the same buttons. Both handlers use listener!! and need a listener.
                // Each passes the row's adapter position at the time of the tap.
                if ("Y".equals(storeOrder.showBuyNowButton, true)) {
                    if (holder.tvBuyItAgain != null) {
                        holder.tvBuyItAgain?.visibility = VISIBLE
                    }
                    if (holder.tvBuyItAgain != null) {
                        holder.tvBuyItAgain?.setOnClickListener { listener!!.reorderClicked(item, viewHolder.getAdapterPosition()) }
                    }
                } else {
                    if (holder.tvBuyItAgain != null) {
                        holder.tvBuyItAgain?.visibility = GONE
                    }
                }

                if ("Y".equals(storeOrder.showAddToCartButton, true)) {
                    if (holder.tvAddToCart != null) {
                        holder.tvAddToCart?.visibility = VISIBLE
                    }
                    if (holder.tvAddToCart != null) {
                        holder.tvAddToCart?.setOnClickListener { listener!!.addToCartClicked(item, viewHolder.getAdapterPosition()) }
                    }
                } else {
                    if (holder.tvAddToCart != null) {
                        holder.tvAddToCart?.visibility = GONE
                    }
                }

                // INVISIBLE keeps the subtitle's space in the layout when no vendor is set.
                if (!TextUtils.isEmpty(item.vendor)) {
                    holder.tvSubtitle.text = item.vendor.trim { it <= ' ' }
                    holder.tvSubtitle.visibility = VISIBLE
                } else {
                    holder.tvSubtitle.visibility = INVISIBLE
                }

                if (!TextUtils.isEmpty(item.status)) {
                    val status = item.status
                    // Cancelled items get one colour and every other status another. The trimmed
                    // status is wrapped in a font tag that Html.fromHtml renders.
                    val color = if ("cancelled".equals(item.status, true)) {
                        "#e10814"
                    } else {
                        "#34a853"
                    }

                    if (holder.tvStatus != null) {
                        holder.tvStatus?.text = Html.fromHtml("Status: <font color='$color'>${status.trim { it <= ' ' }}</font")
                    }

                    if (holder.tvStatus != null) {
                        holder.tvStatus?.visibility = VISIBLE
                    }
                } else {
                    if (holder.tvStatus != null) {
                        holder.tvStatus?.visibility = INVISIBLE
                    }
                }
            } else {
                // Tracking has three outcomes. With afterShipAvailable "Y", the track button shows
                // and the tracking number is hidden. Otherwise, a non-empty shippedByURL shows the
                // button, plus the tracking number and copy icon when a number exists. With
                // neither, all three views are hidden. Both button paths open the same
                // shippedByURL screen and send the same TrackOrder event.
                if ("Y".equals(item.afterShipAvailable, true)) {
                    holder.btnTrackOrder.visibility = VISIBLE
                    holder.btnTrackOrder?.setOnClickListener {
                        AppNavigation.getAppNavigationScreen(mActivity, true, 61, 0, item.shippedByURL, "", false, "")
                        CommonMethods.sendStoreClevertapEvent(mActivity, "Store", "MyOrders", 0, "TrackOrder", "TrackOrder", "", "", -1, 0, "", "", "Tap", viewHolder.getAdapterPosition(), null, null);
                    }

                    holder.ivCopyTrackingNo.visibility = GONE
                    holder.tvTracking.visibility = GONE
                } else {
                    holder.btnTrackOrder.visibility = GONE

                    if (!TextUtils.isEmpty(item.shippedByURL)) {
                        holder.btnTrackOrder.visibility = VISIBLE
                        holder.btnTrackOrder?.setOnClickListener {
                            AppNavigation.getAppNavigationScreen(mActivity, true, 61, 0, item.shippedByURL, "", false, "")
                            CommonMethods.sendStoreClevertapEvent(mActivity, "Store", "MyOrders", 0, "TrackOrder", "TrackOrder", "", "", -1, 0, "", "", "Tap", viewHolder.getAdapterPosition(), null, null);
                        }

                        if (!TextUtils.isEmpty(item.tracking)) {

                            holder.tvTracking.text = String.format("Tracking no: #%s", item.tracking.trim { it <= ' ' })
                            holder.tvTracking.visibility = VISIBLE
                            holder.ivCopyTrackingNo.visibility = VISIBLE
                            holder.ivCopyTrackingNo.setOnClickListener {
                                val clipboard = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                clipboard.setPrimaryClip(ClipData.newPlainText(item.tracking.trim { it <= ' ' }, item.tracking.trim { it <= ' ' }))
                                CommonMethods.shortToast(mActivity, "Copied")
                            }
                        } else {
                            holder.tvTracking.visibility = GONE
                            holder.ivCopyTrackingNo.visibility = GONE
                        }
                    } else {
                        holder.btnTrackOrder.visibility = GONE
                        holder.tvTracking.visibility = GONE
                        holder.ivCopyTrackingNo.visibility = GONE
                    }
                }

                // Current rows show the status in tvSubtitle, where past rows show the vendor.
                if (!TextUtils.isEmpty(item.status)) {
                    val status = item.status
                    val color = if ("cancelled".equals(item.status, true)) {
                        "#e10814"
                    } else {
                        "#34a853"
                    }
                    holder.tvSubtitle.text = Html.fromHtml("Status: <font color='$color'>${status.trim { it <= ' ' }}</font")
                    holder.tvSubtitle.visibility = VISIBLE
                } else {
                    holder.tvSubtitle.visibility = GONE
                }

                // description is rendered as HTML, so markup in it is interpreted.
                if (!TextUtils.isEmpty(item.description)) {
                    holder.tvMessage.text = Html.fromHtml(item.description)
                    holder.tvMessage.visibility = VISIBLE
                } else {
                    holder.tvMessage.visibility = GONE
                }

                // The cancel control appears only for a cancelable item that is not already
                // cancelled. A tap starts CancelOrderActivity for a result with request code 200,
                // passing the order id and date from storeOrder and the product fields from the
                // item. The result arrives in mActivity's onActivityResult.
                if (item.isCancelable) {
                    if (!"cancelled".equals(item.status, true)) {
                        holder.tvCancel.text = mActivity.getString(R.string.cancel)
                        holder.lytCancel.visibility = VISIBLE

                        holder.lytCancel?.setOnClickListener {
                            val intent = Intent(mActivity, CancelOrderActivity::class.java)
                            intent.putExtra("orderId", storeOrder.orderId)
                            intent.putExtra("productId", item.productId)
                            intent.putExtra("productTitle", item.productTitle)
                            intent.putExtra("productImage", if (item.productImageUrl != null && item.productImageUrl.isNotEmpty()) item.productImageUrl[0] else "")
                            intent.putExtra("status", item.status)
                            intent.putExtra("date", storeOrder.date)

                            mActivity.startActivityForResult(intent, 200)
                        }
                    } else {
                        holder.lytCancel.visibility = GONE
                        holder.icCancel.clearColorFilter()
                    }
                } else {
                    holder.lytCancel.visibility = GONE
                    holder.icCancel.clearColorFilter()
                }
            }

            // Invoice uses a safe call on the listener, so without a listener the tap does
            // nothing.
            if ("Y".equals(item.showInvoiceButton, true)) {
                holder.btnInvoice?.visibility = VISIBLE
                holder.btnInvoice?.setOnClickListener { listener?.getInvoiceClicked(storeOrder.orderId, item.productId) }
            } else {
                holder.btnInvoice?.visibility = GONE
            }

            // Action rows are rebuilt on every bind. The container is emptied, then one row is
            // inflated for each collectInfoArr entry that has buttonNavigation; entries without it
            // are skipped.
            holder.lytButtons.removeAllViews()
            if (item.collectInfoArr != null && item.collectInfoArr.size > 0) {
                for (i in 0 until item.collectInfoArr.size) {
                    val info = item.collectInfoArr[i]
                    val buttonNavigation = info.buttonNavigation ?: continue

                    val v = mInflater.inflate(R.layout.lyt_item_button_thank_you, holder.lytButtons, false)
                    val tvLabel = v.findViewById<TextView>(R.id.tvLabel)
                    val tvButton = v.findViewById<TextView>(R.id.tvButton)
                    tvLabel.text = info.label
                    tvButton.text = info.buttonText


                    // A tap opens the screen given by fsn and fssn with fai serialized by Gson,
                    // then logs an event named by the button text. Non-numeric fsn or fssn throws
                    // NumberFormatException, which is caught and logged, and the tap has no
                    // effect.
                    tvButton.setOnClickListener {
                        try {
                            AppNavigation.getAppNavigationScreen(mActivity, true, Integer.parseInt(buttonNavigation.fsn),
                                    Integer.parseInt(buttonNavigation.fssn), "", "", false, Gson().toJson(buttonNavigation.fai))
                            CommonMethods.sendStoreClevertapEvent(mActivity, "Store", "MyOrders", 0, tvButton.text.toString(), tvButton.text.toString(), "", "", -1, 0, "", "", "Tap", viewHolder.adapterPosition, null, null)
                        } catch (e: Exception) {
                            CommonMethods.printStackTrace(e)
                        }
                    }

                    // The divider under a row is hidden only for the entry at the last index of
                    // collectInfoArr. With three entries, the rows at indexes 0 and 1 keep their
                    // divider.
                    if (i == item.collectInfoArr.size - 1) {
                        v.findViewById<View>(R.id.divider12).visibility = GONE
                    } else {
                        v.findViewById<View>(R.id.divider12).visibility = VISIBLE
                    }

                    holder.lytButtons.addView(v)
                }

                // The container and its divider are visible whenever collectInfoArr is non-empty.
                holder.divider11.visibility = VISIBLE
                holder.lytButtons.visibility = VISIBLE
            } else {
                holder.divider11.visibility = GONE
                holder.lytButtons.visibility = GONE
            }

            // Quantity is set only when the layout has tvQuantity. The trimmed value is shown
            // inside a font tag.
            if (holder.tvQuantity != null) {
                if (!TextUtils.isEmpty(item.quantityOrdered)) {
                    holder.tvQuantity?.text = Html.fromHtml("Quantity: <font color='#000000'>${item.quantityOrdered.trim { it <= ' ' }}</font")
                    holder.tvQuantity?.visibility = VISIBLE
                } else {
                    holder.tvQuantity?.visibility = GONE
                }
            }

            // Each child of lytRatingStars gets a click handler that captures its index i. Without
            // a saved rating (starRating or ratingLogId empty), a tap fills i+1 stars and opens
            // the rating screen with that score. With a saved rating, any star opens the rating
            // screen in editing mode with the saved score and ratingLogId. Both paths use request
            // code 100.
            if (item.isAcceptRating) {
                holder.lytRating.visibility = VISIBLE
                holder.divider10.visibility = VISIBLE

                for (i in 0 until holder.lytRatingStars.childCount) {
                    (holder.lytRatingStars.getChildAt(i) as ImageView).setOnClickListener {
                        if (TextUtils.isEmpty(item.starRating) || TextUtils.isEmpty(item.ratingLogId)) {
                            selectRating(i + 1, holder.lytRatingStars)

                            val intent = Intent(mActivity, StoreProductRatingActivity::class.java)
                            intent.putExtra("orderId", storeOrder.orderId)
                            intent.putExtra("image", if (item.productImageUrl != null && item.productImageUrl.isNotEmpty()) item.productImageUrl[0] else "")
                            intent.putExtra("productName", item.productTitle)
                            intent.putExtra("productId", item.productId)
                            intent.putExtra("rating", (i + 1))
                            intent.putExtra("vendor", item.vendor)

                            mActivity.startActivityForResult(intent, 100)
                        } else {
                            val intent = Intent(mActivity, StoreProductRatingActivity::class.java)
                            intent.putExtra("orderId", storeOrder.orderId)
                            intent.putExtra("image", if (item.productImageUrl != null && item.productImageUrl.isNotEmpty()) item.productImageUrl[0] else "")
                            intent.putExtra("productName", item.productTitle)
                            intent.putExtra("productId", item.productId)
                            intent.putExtra("rating", Integer.parseInt(item.starRating))
                            intent.putExtra("ratingLogId", item.ratingLogId)
                            intent.putExtra("vendor", item.vendor)
                            intent.putExtra("editing", true)

                            mActivity.startActivityForResult(intent, 100)
                        }
                    }
                }

                // Paints the saved score once the handlers are set; starRating must be numeric or
                // parseInt throws during bind. Without a saved rating, all stars start blank.
                if (TextUtils.isEmpty(item.starRating) || TextUtils.isEmpty(item.ratingLogId)) {
                    selectRating(0, holder.lytRatingStars)
                } else {
                    selectRating(Integer.parseInt(item.starRating), holder.lytRatingStars)
                }
            } else {
                holder.lytRating.visibility = GONE
                holder.divider10.visibility = GONE
            }
        }

        /**
         * Fills the children whose index is below position and blanks the rest. On five stars,
         * position 3 fills 0 to 2 and blanks 3 and 4, and position 0 blanks all. Every child must
         * be an ImageView.
         */
        fun selectRating(position: Int, lytRating: ViewGroup) {
            for (i in 0 until lytRating.childCount) {
                if (i < position) {
                    setFill(lytRating.getChildAt(i) as ImageView)
                } else {
                    setBlank(lytRating.getChildAt(i) as ImageView)
                }
            }
        }

        /**
         * Both star helpers use the one-argument Resources.getDrawable, which loads the drawable
         * without a theme.
         */
        fun setBlank(icon: ImageView) {
            icon.setImageDrawable(mActivity.resources.getDrawable(R.drawable.store_rating_star_blank))
        }

        fun setFill(icon: ImageView) {
            icon.setImageDrawable(mActivity.resources.getDrawable(R.drawable.store_rating_star_fill))
        }

        override fun getItemCount(): Int {
            return orderItems.size
        }

        /**
         * Each adapter inflates only one row layout, chosen by mViewType in onCreateViewHolder, so
         * a single view type is enough.
         */
        override fun getItemViewType(position: Int): Int {
            return 0
        }
    }

    /**
     * These values are compared with HealthStoreOrder.orderType, so they must match the values
     * carried by the order data.
     */
    companion object {
        private const val VIEW_TYPE_CURRENT_STORE_ORDERS = 1
        private const val VIEW_TYPE_PAST_STORE_ORDERS = 2
        private const val VIEW_TYPE_LOADING = 3
    }
}
