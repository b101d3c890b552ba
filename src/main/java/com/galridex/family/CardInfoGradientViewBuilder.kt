/*
 * Binds an info card from the InfoGradientCardModel in the card's first CardData entry. The card
 * has an optional header row, a description, icons, a text colour and a left-to-right gradient
 * background. createView inflates the layout. bindView looks up the views, sets HTML-rendered text
 * and circular icons, works out which icons and which header row to show, and applies the colours.
 * It then raises the card and makes it clickable only when the model's onTap is present and its
 * navigationType is not "0". A tap opens the target screen through AppNavigation and records a
 * "Tap" analytics event. Because the listener is cleared in the other case, a reused view never
 * keeps a handler from a card bound earlier.
 */
package com.galridex.family

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.healthstore.BaseCardViewInterface
import com.galridex.models.genericcomponents.InfoGradientCardModel
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.models.healthstore.CardMetadata
import com.galridex.utils.ImagesUtils

/**
 * screen and analyticsPrefix are only used for the tap analytics event.
 */
class CardInfoGradientViewBuilder(val mActivity: Activity, val screen: String, val analyticsPrefix: String) : BaseCardViewInterface() {
    private var headerText: TextView? = null
    private var descriptionIcon: ImageView? = null
    private var descriptionText: TextView? = null
    private var headerIcon: ImageView? = null
    private var headerView: LinearLayout? = null
    private var dataMap: CardData? = null
    private var metadataMap: CardMetadata? = null
    /**
     * Set in bindView. Reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainCard: CardView

    /**
     * No null check is made on cardData. Entry 0 must exist and must hold an
     * InfoGradientCardModel, or this throws.
     */
    fun bindView(cardView: ViewGroup, mCard: Card, cardPosition: Int) {
        val infoGradientCardModal = (mCard.cardData[0] as CardData).data as InfoGradientCardModel
        headerText = cardView.findViewById<View>(R.id.header_text) as TextView?
        descriptionText = cardView.findViewById<View>(R.id.description_text) as TextView?
        headerIcon = cardView.findViewById<View>(R.id.header_icon) as ImageView?
        descriptionIcon = cardView.findViewById<View>(R.id.description_icon) as ImageView?
        mainCard = cardView.findViewById<View>(R.id.shareCard) as CardView
        headerView = cardView.findViewById<View>(R.id.header_view) as LinearLayout?

        dataMap = mCard.cardData[0] as CardData
        metadataMap = mCard.cardMetaData

        // Both texts pass through fromHtml, so markup in the model is rendered rather than shown
        // as tags.
        headerText?.text = CommonMethods.fromHtml(infoGradientCardModal.headerText)
        descriptionText?.text = CommonMethods.fromHtml(infoGradientCardModal.description)
        // The application context is given to the image loader, not the activity.
        ImagesUtils.getCircularImageWithGalriDexLogo(cardView.context.applicationContext, infoGradientCardModal.headerIcon, headerIcon)
        ImagesUtils.getCircularImageWithGalriDexLogo(cardView.context.applicationContext, infoGradientCardModal.descriptionIcon, descriptionIcon)

        // An empty icon string hides that ImageView.
        if (infoGradientCardModal.headerIcon == "") {
            headerIcon?.visibility = View.GONE
        } else {
            headerIcon?.visibility = View.VISIBLE
        }

        if (infoGradientCardModal.descriptionIcon == "") {
            descriptionIcon?.visibility = View.GONE
        } else {
            descriptionIcon?.visibility = View.VISIBLE
        }

        // The header row is hidden only when it has neither an icon nor text
        if (infoGradientCardModal.headerIcon == "" && infoGradientCardModal.headerText.length == 0) {
            // This block runs after the per-icon checks, so its result for headerIcon wins. For
            // example, with headerIcon "" and headerText "Tips", the else branch makes the icon
            // view VISIBLE again.
            headerIcon?.visibility = View.GONE
            headerText?.visibility = View.GONE
            headerView?.visibility = View.GONE
        } else {
            headerIcon?.visibility = View.VISIBLE
            headerText?.visibility = View.VISIBLE
            headerView?.visibility = View.VISIBLE
        }

        // A single colour is used for both header and description. When it is empty, the colours
        // from the layout or from an earlier bind stay.
        if (!TextUtils.isEmpty(infoGradientCardModal.textColor)) {
            headerText?.setTextColor(Color.parseColor(infoGradientCardModal.textColor))
            descriptionText?.setTextColor(Color.parseColor(infoGradientCardModal.textColor))
        }

        // The gradient is applied only when both ends are given. Otherwise
        // info_gradient_view_layout keeps whatever background it already had.
        if (!TextUtils.isEmpty(infoGradientCardModal.startGradientcolor) && !TextUtils.isEmpty(infoGradientCardModal.endGradientcolor)) {
            val gradientColors = intArrayOf(Color.parseColor(infoGradientCardModal.startGradientcolor), Color.parseColor(infoGradientCardModal.endGradientcolor))
            val linearLayout: View = cardView.findViewById(R.id.info_gradient_view_layout)
            val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors)
            // GradientDrawable takes the radius in pixels, not dp.
            drawable.cornerRadius = 5f
            linearLayout.background = drawable
        }
        var onTap = infoGradientCardModal.onTap

        // Only tappable cards are raised
        if (onTap != null) {
            if (onTap.navigationType != "0") {
                ViewCompat.setElevation(mainCard, 5f)
            } else {
                ViewCompat.setElevation(mainCard, 0f)
            }
        } else {
            ViewCompat.setElevation(mainCard, 0f)
        }

        var outValue = TypedValue()
        // Resolves the theme's selectable background so the description area shows touch feedback
        // as its foreground.
        mActivity.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)

        cardView.findViewById<View>(R.id.description_view).foreground = mActivity.getDrawable(outValue.resourceId)

        if (infoGradientCardModal.onTap != null && infoGradientCardModal.onTap.navigationType != "0") {

            cardView.findViewById<View>(R.id.shareCard).setOnClickListener {
                // fsn and fssn are strings parsed with toInt, so a value that is not a number
                // throws NumberFormatException on tap. fai is passed on as Gson JSON.
                AppNavigation.getAppNavigationScreen(mActivity, true, infoGradientCardModal.onTap.fsn.toInt(), infoGradientCardModal.onTap.fssn.toInt(), "", "", false, Gson().toJson(infoGradientCardModal.onTap.fai))
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, mCard.getKeyword(), infoGradientCardModal.headerText, "", "", cardPosition, mCard.getCardType().toInt(), mCard.getItemType(), "", "Tap", -1, (mCard.cardData[0] as CardData).data.analyticsItems, null)
            }
        } else {
            // Clears any listener left from an earlier bind of this view to a tappable card.
            cardView.findViewById<View>(R.id.shareCard).setOnClickListener(null)
        }

    }

    companion object {
        @JvmStatic
        fun createView(activity: Activity?, parent: ViewGroup?): View? {
            return LayoutInflater.from(activity).inflate(R.layout.card_info_with_gradient, parent, false)
        }
    }


}
