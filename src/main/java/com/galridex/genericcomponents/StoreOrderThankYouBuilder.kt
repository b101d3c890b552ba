/*
 * Fills a store order confirmation card from a StoreThankYou payload: price breakdown rows,
 * ordered products, totals, discounts, delivery charges, the order id and a list of follow-up
 * buttons. createView inflates the card layout, then bindView takes the payload out of the card
 * and hands it to loadThankYouPage, which looks up every child view and sets its text and
 * visibility. setPriceDetailsRow is the shared rule for label/value pairs that hide when their
 * value is empty or "0". Binding also broadcasts an update inside the app, logs analytics, cancels
 * the cart checkout reminder and writes the wallet balance and cart item count to preferences.
 */
package com.galridex.genericcomponents

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CollectInfoArr
import com.galridex.models.healthstore.OnTap
import com.galridex.models.healthstore.StoreThankYou
import com.galridex.widgets.GalriDexTextView
import java.net.URLDecoder

/**
 * mActivity supplies the inflater, string and colour resources, preferences, analytics context and
 * broadcast sender used while binding.
 */
class StoreOrderThankYouBuilder(var mActivity : Activity, var screen : String, var analyticsPrefix : String, var keyword : String) {

    companion object{
        /**
         * Inflates card_store_thankyou with attachToRoot false, so the returned view is not yet in
         * cardBodySection. The caller adds it and later passes the container holding it to
         * bindView. It sits in the companion so it can be called before any builder exists.
         */
        fun createView(mActivity: Context, cardBodySection: ViewGroup): View {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.card_store_thankyou, cardBodySection, false)
            return view
        }
    }

    /**
     * Bind store thank-you Card
     */
    fun bindView(
        view: ViewGroup,
        card: Card,
        cardPosition: Int) {
        // Only the first cardData entry is read, and its data must be a StoreThankYou. An empty
        // list or another payload type throws here before anything is bound.
        val data = card.cardData[0].data as StoreThankYou
        loadThankYouPage(data, view)
    }

    /**
     * Every view is found under cardBodySection, so cardBodySection must already contain the
     * card_store_thankyou layout from createView. The steps run top to bottom with no early
     * return, and most fields missing from the payload just hide their rows.
     */
    fun loadThankYouPage(storeThankYou: StoreThankYou, cardBodySection: ViewGroup) {
        val inflater = mActivity.layoutInflater

        // The currency symbol comes from preferences and stays URL-encoded. Every place that shows
        // it runs it through URLDecoder.decode first.
        var symbol = CommonMethods.getPreferences(mActivity, "CURRENCY_SYMBOL", 2) as String?
        if (TextUtils.isEmpty(symbol)) {
            // The fallback is also in encoded form, so the later decode calls treat the stored
            // symbol and the default symbol the same way.
            symbol = "%E2%82%B9"
        }

        val uhtLayout = cardBodySection.findViewById(R.id.uhtLayout)  as LinearLayout
        val earnedUHTToken = cardBodySection.findViewById(R.id.earnedUHTToken) as GalriDexTextView
        val tvName = cardBodySection.findViewById(R.id.tvName) as TextView
        val tvGalridexCashSaved = cardBodySection.findViewById(R.id.tvGalridexCashSaved) as TextView

        val tvThankYou = cardBodySection.findViewById(R.id.tvThankYou) as TextView
        val tvCartTotalTitle = cardBodySection.findViewById(R.id.tvCartTotalTitle) as TextView
        val tvSubtotal = cardBodySection.findViewById(R.id.tvSubtotal) as TextView
        val tvSubtotalTitle = cardBodySection.findViewById(R.id.tvSubtotalTitle) as TextView
        val tvDeliveryCharges = cardBodySection.findViewById(R.id.tvDeliveryCharges) as TextView
        val tvDeliveryChargesTitle = cardBodySection.findViewById(R.id.tvDeliveryChargesTitle) as TextView
        val tvAmountPaid = cardBodySection.findViewById(R.id.tvAmountPaid) as TextView
        val tvThankYouCartTotal = cardBodySection.findViewById(R.id.tvThankYouCartTotal) as TextView
        val tvGalridexCashDiscount = cardBodySection.findViewById(R.id.tvGalridexCashDiscount) as TextView
        val tvGalridexCashDiscountLabel=cardBodySection.findViewById(R.id.lytCardCashSaved) as View
        val tvGalridexCashDiscountTitle = cardBodySection.findViewById(R.id.tvGalridexCashDiscountTitle) as TextView
        val tvPaymentMethodTitle = cardBodySection.findViewById(R.id.tvPaymentMethodTitle) as TextView
        val tvPaymentMethod = cardBodySection.findViewById(R.id.tvPaymentMethod) as TextView
        val divider2 = cardBodySection.findViewById(R.id.divider2) as View
        val lytButtons = cardBodySection.findViewById(R.id.lytButtons) as LinearLayout
        val tvOrderId = cardBodySection.findViewById(R.id.tvOrderId) as TextView
        val tvAppliedCredit = cardBodySection.findViewById(R.id.tvAppliedCredit) as TextView
        val tvAppliedCreditTitle = cardBodySection.findViewById(R.id.tvAppliedCreditTitle) as TextView
        val llProdDetails = cardBodySection.findViewById(R.id.llProdDetails) as LinearLayout
        val tvAmountForConfrmartion = cardBodySection.findViewById(R.id.tvAmountForConfrmartion) as TextView
        val tvConfirm = cardBodySection.findViewById(R.id.tvConfirm) as TextView
        val tvConfirmMessage = cardBodySection.findViewById(R.id.tvConfirmMessage) as TextView
        val tvOrderHeading = cardBodySection.findViewById(R.id.tvOrderHeading) as TextView
        val tvDeliveryAddress = cardBodySection.findViewById(R.id.tvDeliveryAddress) as TextView
        val buttonExpandCollapse = cardBodySection.findViewById(R.id.buttonExpandCollapse) as TextView
        val lytThankYouCollapsing = cardBodySection.findViewById(R.id.lytThankYouCollapsing) as View

        // This single summary row is appended after the product rows further down. The
        // expand/collapse listener keeps rewriting its two text views, so these must belong to
        // this row and not to a product row.
        val summaryRow = inflater.inflate(R.layout.summary_total_row, llProdDetails, false)
        val tvProductCost = summaryRow.findViewById(R.id.tvProductCost) as TextView
        val tvProductQuantity = summaryRow.findViewById(R.id.tvProductQuantity) as TextView


        val taxationValue = storeThankYou.taxationValue
        val taxationLabel = storeThankYou.taxationLabel
        val unitPriceTotal = storeThankYou.unitPriceTotal
        val unitPriceLabel = storeThankYou.unitPriceLabel
        val productGstLabel = storeThankYou.productGstLabel
        val productGstTotal = storeThankYou.productGstTotal

        val uhtTotalLabel = storeThankYou.uhtTotalLabel
        val uhtTotalValue = storeThankYou.uhtTotalValue
        val uhtWithoutTaxLabel = storeThankYou.uhtWithoutTaxLabel
        val uhtWithoutTaxValue = storeThankYou.uhtWithoutTaxValue
        val uhtTaxLabel = storeThankYou.uhtTaxLabel
        val uhtTaxValue = storeThankYou.uhtTaxValue
        val messageUHTCreditLabel = storeThankYou.messageUHTCreditLabel
        val uhtTokenApplied = storeThankYou.uhtTokenApplied

        val tvTaxationLabel = cardBodySection.findViewById<TextView>(R.id.tvTaxationLabel)
        val tvTaxationValue = cardBodySection.findViewById<TextView>(R.id.tvTaxationValue)
        val tvUnitPriceLabel = cardBodySection.findViewById<TextView>(R.id.tvUnitPriceLabel)
        val tvUnitPriceValue = cardBodySection.findViewById<TextView>(R.id.tvUnitPriceValue)
        val tvProductGstLabel = cardBodySection.findViewById<TextView>(R.id.tvProductGstLabel)
        val tvProductGstValue = cardBodySection.findViewById<TextView>(R.id.tvProductGstValue)
        val tvUhtPlusTaxLabel = cardBodySection.findViewById<TextView>(R.id.tvUhtPlusTaxLabel)
        val tvUhtPlusTaxValue = cardBodySection.findViewById<TextView>(R.id.tvUhtPlusTaxValue)
        val tvUhtPriceLabel = cardBodySection.findViewById<TextView>(R.id.tvUhtPriceLabel)
        val tvUhtPriceValue = cardBodySection.findViewById<TextView>(R.id.tvUhtPriceValue)
        val tvUhtTaxLabel = cardBodySection.findViewById<TextView>(R.id.tvUhtTaxLabel)
        val tvUhtTaxValue = cardBodySection.findViewById<TextView>(R.id.tvUhtTaxValue)
        val tvAppliedUhtLabel = cardBodySection.findViewById<TextView>(R.id.tvAppliedUhtLabel)
        val tvAppliedUhtValue = cardBodySection.findViewById<TextView>(R.id.tvAppliedUhtValue)

        // Each pair goes through setPriceDetailsRow with showOnZeroValue true, so a row appears
        // only when its value is non-empty and not exactly "0". For example, uhtTaxValue "0"
        // leaves both the UHT tax label and value hidden.
        setPriceDetailsRow(tvTaxationLabel, tvTaxationValue, taxationLabel, taxationValue, true)
        setPriceDetailsRow(
            tvProductGstLabel,
            tvProductGstValue,
            productGstLabel,
            productGstTotal,
            true
        )
        setPriceDetailsRow(tvUnitPriceLabel, tvUnitPriceValue, unitPriceLabel, unitPriceTotal, true)

        setPriceDetailsRow(
            tvUhtPlusTaxLabel,
            tvUhtPlusTaxValue,
            uhtTotalLabel,
            uhtTotalValue,
            true
        )
        setPriceDetailsRow(
            tvUhtPriceLabel,
            tvUhtPriceValue,
            uhtWithoutTaxLabel,
            uhtWithoutTaxValue,
            true
        )
        setPriceDetailsRow(tvUhtTaxLabel, tvUhtTaxValue, uhtTaxLabel, uhtTaxValue, true)
        setPriceDetailsRow(
            tvAppliedUhtLabel,
            tvAppliedUhtValue,
            messageUHTCreditLabel,
            uhtTokenApplied,
            true
        )

        // The earned token text is URL-decoded with the one-argument decode, which uses the
        // platform default charset rather than an explicit "UTF-8".
        if (!TextUtils.isEmpty(storeThankYou.earnedUHTToken)) {
            uhtLayout.visibility = View.VISIBLE
            earnedUHTToken.setText(URLDecoder.decode(storeThankYou.earnedUHTToken))
        } else {
            uhtLayout.visibility = View.GONE
        }

        // The listener toggles on the current visibility of lytThankYouCollapsing. Collapsing
        // shows the amount paid in the summary row, and expanding shows the cart total; for
        // example, amountPaid "450" becomes the decoded symbol followed by "450". The analytics
        // label sent is the one the button showed before the tap: "View Less" when collapsing,
        // "View More" when expanding. Analytics failures are caught, so the view change already
        // made stays.
        buttonExpandCollapse.setOnClickListener {
            if (lytThankYouCollapsing.visibility == View.VISIBLE) {
                lytThankYouCollapsing.visibility = View.GONE
                buttonExpandCollapse.setText("View More")
                tvProductQuantity.text = "Amount Paid"
                tvProductCost.text = CommonMethods.fromHtml(
                    URLDecoder.decode(symbol, "UTF-8") + storeThankYou.amountPaid
                )
                try {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                        mActivity,
                        0,
                        "Store",
                        ClevertapFirebaseAnalyticsUtils.getGenericEventHashmap(
                            "Store_Thank_You_Screen",
                            CommonSharedPreferences.getAppStartFromValue(mActivity, "app_start_from"),
                            "",
                            "",
                            0,
                            "View Less",
                            "",
                            "",
                            ""
                        )
                    )
                } catch (e: java.lang.Exception) {
                    CommonMethods.printStackTrace(e)
                }
            } else {
                lytThankYouCollapsing.visibility = View.VISIBLE
                buttonExpandCollapse.setText("View Less")
                tvProductQuantity.text = "Total"
                tvProductCost.text = CommonMethods.fromHtml(
                    URLDecoder.decode(symbol, "UTF-8") + storeThankYou.cartTotal
                )
                try {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                        mActivity,
                        0,
                        "Store",
                        ClevertapFirebaseAnalyticsUtils.getGenericEventHashmap(
                            "Store_Thank_You_Screen",
                            CommonSharedPreferences.getAppStartFromValue(mActivity, "app_start_from"),
                            "",
                            "",
                            0,
                            "View More",
                            "",
                            "",
                            ""
                        )
                    )
                } catch (e: java.lang.Exception) {
                    CommonMethods.printStackTrace(e)
                }
            }
        }

        // Sends the "broadcast_update_hud" action limited to this app's own package through
        // setPackage, so only receivers inside the app can pick it up.
        val intent = Intent()
        intent.action =
            "broadcast_update_hud"
        intent.setPackage(mActivity.packageName)
        mActivity.sendBroadcast(intent)


        // Screen tracking runs on every bind, so binding the same card again records another
        // visit.
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(
            mActivity,
            "Store_Thank_You_Screen",
            "Store"
        )
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
            mActivity,
            0,
            ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                "Store_Thank_You_Screen",
                "",
                "Store"
            )
        )

        // The wallet balance from the order response is cached, so other screens that read this
        // key see the post-order value.
        CommonMethods.saveStringPreferences(
            mActivity,
            "key_galridex_wallet_balance",
            storeThankYou.walletBalance
        )
        tvThankYou.text = CommonMethods.fromHtml(storeThankYou.pageHeader)
        // Only a null orderId hides the line. An empty string still shows the formatted order_id
        // text.
        if (storeThankYou.orderId != null) {
            tvOrderId.visibility = View.VISIBLE
            tvOrderId.text = java.lang.String.format(
                mActivity.getString(R.string.order_id),
                storeThankYou.orderId
            )
        } else {
            tvOrderId.visibility = View.GONE
        }
        // The list is cleared first so that binding again into the same view does not stack a
        // second copy of the product rows and summary row.
        llProdDetails.removeAllViews()
        if (storeThankYou.cart != null) {
            // Adds one food_order_summary_product_layout row per cart item. The local views
            // declared inside this loop shadow the summary row's tvProductQuantity and
            // tvProductCost only within the loop body.
            for (items in storeThankYou.cart!!) {
                val prodLytItem =
                    inflater.inflate(
                        R.layout.food_order_summary_product_layout,
                        llProdDetails,
                        false
                    )
                val tvProductTitle =
                    prodLytItem.findViewById<TextView>(R.id.tvProductTitle)
                val tvProductVendor =
                    prodLytItem.findViewById<TextView>(R.id.tvProductVendor)
                val tvProductQuantity =
                    prodLytItem.findViewById<TextView>(R.id.tvProductQuantity)
                val tvProductCost =
                    prodLytItem.findViewById<TextView>(R.id.tvProductCost)
                val tvProductDeliveryCharges =
                    prodLytItem.findViewById<TextView>(R.id.tvProductDeliveryCharges)
                // A malformed encoded symbol makes URLDecoder.decode throw
                // IllegalArgumentException. It is caught, so the row still gets its title and
                // quantity, with the cost left blank.
                try {
                    tvProductCost.text = java.lang.String.format(
                        "%s %s",
                        URLDecoder.decode(symbol, "UTF-8"),
                        items.price
                    )
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }
                // For quantity 2 this reads "Qty: 2".
                tvProductQuantity.text =
                    String.format("%s %s", "Qty:", items.quantity)
                tvProductTitle.text = items.productName
                tvProductVendor.text = java.lang.String.format(
                    "%s: %s",
                    mActivity.getString(R.string.fullfilled_by), items.fullfilledBy
                )
                // For "0" the symbol is dropped and "FREE" is used, giving "+ <delivery charges
                // title> : FREE". For "40" it gives the title, then " : ", then the decoded symbol
                // joined to "40". An empty value hides the line.
                if (!TextUtils.isEmpty(items.deliveryCharges)) {
                    try {
                        tvProductDeliveryCharges.text = java.lang.String.format(
                            "%s : %s%s",
                            "+ " + mActivity.getString(R.string.delivery_charges_title),
                            if ("0" == items.deliveryCharges) "" else URLDecoder.decode(
                                symbol,
                                "UTF-8"
                            ),
                            if ("0" == items.deliveryCharges) "FREE" else items.deliveryCharges
                        )
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                    tvProductDeliveryCharges.visibility = View.VISIBLE
                } else {
                    tvProductDeliveryCharges.visibility = View.GONE
                }
                llProdDetails.addView(prodLytItem)
            }

            // After the loop these names refer again to the summary row views, which start in the
            // amount-paid state. This text and the "MRP" title are only set when a cart list is
            // present; with a null cart no summary row is added.
            tvProductQuantity.text = mActivity.getString(R.string.amount_paid)
            tvProductCost.text = CommonMethods.fromHtml(
                URLDecoder.decode(symbol, "UTF-8") + storeThankYou.amountPaid
            )
            llProdDetails.addView(summaryRow)
            tvCartTotalTitle.text = "MRP"
        }
        // Called on every bind, whether or not the payload has a cart.
        CommonMethods.cancelCartCheckoutReminder(mActivity)
        tvConfirm.text = CommonMethods.fromHtml(storeThankYou.belowIconTitle)
        if (!TextUtils.isEmpty(storeThankYou.belowIconSubTitle)) {
            tvConfirmMessage.text =
                CommonMethods.fromHtml(storeThankYou.belowIconSubTitle)
            tvConfirmMessage.visibility = View.VISIBLE
        } else {
            tvConfirmMessage.visibility = View.GONE
        }
        tvOrderHeading.text = CommonMethods.fromHtml(storeThankYou.headerLine)
        tvDeliveryAddress.text = storeThankYou.address
        tvName.text = storeThankYou.name
        // With no payment method both the title and the value are hidden. Otherwise only the value
        // text is set, and the visibility defined in the layout is kept.
        if (!TextUtils.isEmpty(storeThankYou.paymentMethod)) {
            tvPaymentMethod.text = storeThankYou.paymentMethod
        } else {
            tvPaymentMethodTitle.visibility = View.GONE
            tvPaymentMethod.visibility = View.GONE
        }
        // One try covers all the totals below. An exception in any of them, such as a malformed
        // symbol in a decode call, skips every later total in this block, while totals already set
        // stay as they are.
        try {

            // Store credit shows only when it is non-empty and not exactly "0". A value like
            // "0.00" is not equal to "0", so it would still be shown.
            if (!TextUtils.isEmpty(storeThankYou.storeCreditApplied)
                && "0" != storeThankYou.storeCreditApplied) {
                tvAppliedCreditTitle.visibility = View.VISIBLE
                tvAppliedCredit.visibility = View.VISIBLE
                tvAppliedCredit.text = java.lang.String.format(
                    "%s %s",
                    URLDecoder.decode(symbol, "UTF-8"), storeThankYou.storeCreditApplied
                )
            } else {
                tvAppliedCreditTitle.visibility = View.GONE
                tvAppliedCredit.visibility = View.GONE
            }


            // galridexCashReward only picks the title and whether lytCardCashSaved shows. The amount
            // shown comes from appliedDiscount.
            if (!TextUtils.isEmpty(storeThankYou.galridexCashReward)
                && "0" != storeThankYou.galridexCashReward
            ) {
                tvGalridexCashDiscountTitle.text=mActivity.getString(R.string.galridex_cash_discount)
            } else {
                tvGalridexCashDiscountLabel.visibility=View.GONE
                tvGalridexCashDiscountTitle.text=mActivity.getString(R.string.applied_discount)
            }

            // appliedDiscount is written here as given, with no currency symbol. The
            // symbol-prefixed copy goes to tvGalridexCashDiscount further down.
            tvGalridexCashSaved.text = storeThankYou.appliedDiscount
            if (!TextUtils.isEmpty(storeThankYou.subTotal)) {
                tvSubtotal.text = java.lang.String.format(
                    "%s %s",
                    URLDecoder.decode(symbol, "UTF-8"), storeThankYou.subTotal
                )
            } else {
                tvSubtotalTitle.visibility = View.GONE
                tvSubtotal.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(storeThankYou.cartTotal)
                && "0" != storeThankYou.cartTotal
            ) {
                tvThankYouCartTotal.text = java.lang.String.format(
                    "%s %s",
                    URLDecoder.decode(symbol, "UTF-8"), storeThankYou.cartTotal
                )
                tvThankYouCartTotal.visibility = View.GONE
                tvCartTotalTitle.visibility = View.GONE
            } else {
                tvThankYouCartTotal.visibility = View.GONE
                tvCartTotalTitle.visibility = View.GONE
            }
            tvAmountPaid.text = java.lang.String.format(
                "%s %s",
                URLDecoder.decode(symbol, "UTF-8"), storeThankYou.amountPaid
            )
            // When appliedDiscount is empty or "0", both the amount and its title are hidden,
            // whatever title text was chosen above from galridexCashReward.
            if (!TextUtils.isEmpty(storeThankYou.appliedDiscount)
                && "0" != storeThankYou.appliedDiscount
            ) {
                tvGalridexCashDiscount.text = java.lang.String.format(
                    "%s %s",
                    URLDecoder.decode(symbol, "UTF-8"), storeThankYou.appliedDiscount
                )
            } else {
                tvGalridexCashDiscount.visibility = View.GONE
                tvGalridexCashDiscountTitle.visibility = View.GONE
            }
            // A "0" charge gives an empty symbol and "FREE", formatted as " FREE" with a leading
            // space, and turns the text medium_green. Any other value shows as symbol, space,
            // amount, in coal. An empty value hides both the title and the value.
            if (!TextUtils.isEmpty(storeThankYou.deliveryCharges)) {
                tvDeliveryCharges.text = java.lang.String.format(
                    "%s %s",
                    if ("0" == storeThankYou.deliveryCharges) "" else URLDecoder.decode(
                        symbol,
                        "UTF-8"
                    ),
                    if ("0" == storeThankYou.deliveryCharges) "FREE" else storeThankYou.deliveryCharges
                )
                if ("0" == storeThankYou.deliveryCharges) {
                    tvDeliveryCharges.setTextColor(
                        mActivity.getColor(
                            R.color.medium_green
                        )
                    )
                } else {
                    tvDeliveryCharges.setTextColor(mActivity.getColor(R.color.coal))
                }
            } else {
                tvDeliveryChargesTitle.visibility = View.GONE
                tvDeliveryCharges.visibility = View.GONE
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
        try {
            // bottomText arrives URL-encoded and is decoded as UTF-8. A decode failure is caught
            // and leaves the view as it was.
            if (!TextUtils.isEmpty(storeThankYou.bottomText)) {
                tvAmountForConfrmartion.text = URLDecoder.decode(
                    storeThankYou.bottomText,
                    "UTF-8"
                )
                tvAmountForConfrmartion.visibility = View.VISIBLE
            } else {
                tvAmountForConfrmartion.visibility = View.GONE
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
        // Buttons are rebuilt only when the list has entries. A null or empty list hides the whole
        // container without clearing its old children.
        if (storeThankYou.collectInfoArr != null
            && storeThankYou.collectInfoArr!!.isNotEmpty()) {
            lytButtons.removeAllViews()
            val len: Int = storeThankYou.collectInfoArr!!.size
            for (i in 0 until len) {
                val collectInfoArr: CollectInfoArr = storeThankYou.collectInfoArr!![i]
                val buttonNavigation: OnTap? = collectInfoArr.buttonNavigation
                // Entries without buttonNavigation add no row at all. The container is still made
                // visible below even if no entry had one.
                if (buttonNavigation != null) {
                    val lytItem = inflater.inflate(R.layout.lyt_item_button_thank_you, lytButtons, false)
                    val tvLabel =
                        lytItem.findViewById<TextView>(R.id.tvLabel)
                    val tvButton =
                        lytItem.findViewById<TextView>(R.id.tvButton)
                    if (!TextUtils.isEmpty(collectInfoArr.label)) {
                        tvLabel.text = collectInfoArr.label
                        tvLabel.visibility = View.VISIBLE
                    } else {
                        tvLabel.visibility = View.GONE
                    }
                    tvButton.text = collectInfoArr.buttonText
                    // FSN and FSSN must parse as integers. A non-numeric value throws
                    // NumberFormatException, which is caught, so neither the navigation nor the
                    // tap event happens. FAI is passed on as a JSON string that Gson builds from
                    // whatever getFAI returns.
                    tvButton.setOnClickListener {
                        try {
                            val FSN = Integer.parseInt(buttonNavigation.getFSN())
                            val FSSN = Integer.parseInt(buttonNavigation.getFSSN())
                            val FAI = Gson().toJson(buttonNavigation.getFAI())
                            AppNavigation.getAppNavigationScreen(
                                mActivity,
                                true,
                                FSN,
                                FSSN,
                                "",
                                "",
                                false,
                                FAI
                            )
                            CommonMethods.sendStoreClevertapEvent(
                                mActivity,
                                "Store",
                                "ThankYou",
                                0,
                                tvButton.text.toString(),
                                tvButton.text.toString(),
                                "",
                                "",
                                -1,
                                0,
                                "",
                                "",
                                "Tap",
                                -1, null, null)
                        } catch (e: Exception) {
                            CommonMethods.printStackTrace(e)
                        }
                    }
                    // The last-divider check uses the list index. So if the final entry has no
                    // buttonNavigation, the last row actually added keeps its divider.
                    if (i == storeThankYou.collectInfoArr!!.size - 1) {
                        val divider =
                            lytItem.findViewById(R.id.divider12) as View
                        divider.visibility = View.GONE
                    } else {
                        val divider =
                            lytItem.findViewById(R.id.divider12) as View
                        divider.visibility = View.VISIBLE
                    }
                    lytButtons.addView(lytItem)
                }
            }
            lytButtons.visibility = View.VISIBLE
        } else {
            lytButtons.visibility = View.GONE
        }
        try {
            // The cart item count is saved only when it is non-empty, so an empty value leaves the
            // previously stored count in place.
            if (!TextUtils.isEmpty(storeThankYou.cartItemCount)) {
                CommonMethods.saveStringPreferences(
                    mActivity,
                    "key_health_cart_item_count",
                    storeThankYou.cartItemCount
                )
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Shows a label/value pair only when value is non-empty, URL-decoding both with the platform
     * default charset. A null view is skipped rather than treated as an error. With
     * showOnZeroValue true, a value of exactly "0" hides the pair after its text has been set:
     * value "0" hides it, while "12.50" shows it. An empty or null value hides both views. Every
     * call in loadThankYouPage passes true.
     */
    fun setPriceDetailsRow(
        tvLabel: TextView?,
        tvValue: TextView?,
        label: String?,
        value: String?,
        showOnZeroValue: Boolean
    ) {
        if (!TextUtils.isEmpty(value)) {
            if (!TextUtils.isEmpty(label) && tvLabel != null) {
                tvLabel.text = URLDecoder.decode(
                    label
                )
            }
            if (tvValue != null) {
                tvValue.text = URLDecoder.decode(value)
            }
            if (showOnZeroValue && "0" == value) {
                if (tvLabel != null) {
                    tvLabel.visibility = View.GONE
                }
                if (tvValue != null) {
                    tvValue.visibility = View.GONE
                }
            } else {
                if (tvLabel != null) {
                    tvLabel.visibility = View.VISIBLE
                }
                if (tvValue != null) {
                    tvValue.visibility = View.VISIBLE
                }
            }
        } else {
            tvLabel?.visibility = View.GONE
            tvValue?.visibility = View.GONE
        }
    }
}
