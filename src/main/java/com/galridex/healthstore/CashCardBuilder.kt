/*
 * Fills a cash or credit card view from a Card's first data entry. The companion inflates the
 * layout, and bindView must then receive that inflated view, because it looks up the layout's ids
 * there. bindView reads the entry as CashCardData and sets title, value, subtitle, worth text and
 * image. It attaches a tap handler only for one navigation type and clears the handler otherwise.
 */
package com.galridex.healthstore

import android.app.Activity
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CashCardData
import com.galridex.utils.ImagesUtils

import java.net.URLDecoder

class CashCardBuilder(
    private val activity: Activity,
    private val screen: String,
    private val analyticsPrefix: String
) : BaseCardViewInterface() {

    companion object {
        /**
         * attachToRoot is false, so the caller adds the view itself while cardBodySection still
         * supplies the layout params.
         */
        fun createView(mActivity: Activity, cardBodySection: ViewGroup): View {
            return LayoutInflater.from(mActivity)
                .inflate(R.layout.card_cash_credit, cardBodySection, false)
        }
    }

    // Bind data to the card view
    fun bindView(view: ViewGroup, card: Card, i: Int) {
        // When the data list is null or empty, or its first item or that item's data is null,
        // nothing is bound and the view keeps its current content.
        if (card.cardData != null && card.cardData.size > 0 && card.cardData[0] != null && card.cardData[0].data != null) {
            val cardData = card.cardData[0].data as CashCardData
            val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
            val icCash = view.findViewById<ImageView>(R.id.icCash)
            val tvCashValue = view.findViewById<TextView>(R.id.tvCashValue)
            val tvSubTitle = view.findViewById<TextView>(R.id.tvSubTitle)
            val tvWorth = view.findViewById<TextView>(R.id.tvWorth)

            // tvWorth is left unchanged when conversionText is empty; URLDecoder turns "50%25+off"
            // into "50% off".
            if (!TextUtils.isEmpty(cardData.conversionText)){
                tvWorth.text = URLDecoder.decode(cardData.conversionText)
            }

            tvTitle.text = cardData.titleText
            // The keyword match ignores case, so "StoreCredit" gets the rupee symbol before the
            // value.
            if (card.keyword.lowercase().contains("credit")){
                tvCashValue.text = activity.getString(R.string.rupee_symbol) + cardData.walletValueText
            } else {
                tvCashValue.text = cardData.walletValueText
            }
            // parseColor needs a form such as "#RRGGBB"; an empty color keeps the layout's
            // default.
            if (!TextUtils.isEmpty(cardData.walletValueTextColor)){
                tvCashValue.setTextColor(Color.parseColor(cardData.walletValueTextColor))
            }
            val subTitleTxt = cardData.subTitleText
            val highlightSubTitleTxt = cardData.subTitleHighlightText
            // Every occurrence of the highlight text is wrapped in a colored, underlined tag, e.g.
            // "Use 100 coins" with highlight "100" and color "#FF0000" becomes "Use <font
            // color='#FF0000'><U>100</U></font> coins".
            val subTitleHtml = subTitleTxt.replace(highlightSubTitleTxt, "<font color='" + cardData.subTitleHighlightTextColor + "'><U>" + cardData.subTitleHighlightText + "</U></font>")
            val styledText = Html.fromHtml(subTitleHtml, Html.FROM_HTML_MODE_LEGACY)
            tvSubTitle.text = styledText
            ImagesUtils.getImage(activity, cardData.imageUrl, icCash)

            val onTapModal = cardData.onTap
            // Only navigationType "3" is clickable; fsn and fssn are parsed with toInt at tap
            // time, so they must hold integer text.
            if (onTapModal != null && "3" == onTapModal.navigationType){
                view.setOnClickListener {
                    AppNavigation.getAppNavigationScreen(
                        activity, true, onTapModal.fsn.toInt(), onTapModal.fssn.toInt(), onTapModal.fua, "", false,
                        Gson().toJson(onTapModal.fai)
                    )
                    // After navigating, a "Tap" event records the keyword, the position i, the
                    // card type and the analytics items.
                    CommonMethods.sendStoreClevertapEvent(
                        activity, analyticsPrefix, screen, 0, card.keyword,"", "", "",
                        i, card.cardType.toInt(), card.itemType, "", "Tap", -1, cardData.analyticsItems, null
                    )
                }
            } else {
                // Removes any listener left from an earlier bind of this view.
                view.setOnClickListener(null)
            }
        }
    }
}
