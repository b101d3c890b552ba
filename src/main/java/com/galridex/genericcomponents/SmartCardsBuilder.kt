/*
 * Builds a swipeable stack of smart cards fetched through CardCommon and keeps each card's
 * visibility, storage and analytics in step with swipes and taps. bindView hides the whole view
 * when there are no cards. Otherwise it sizes the stack from the screen width and a stored aspect
 * ratio, builds a SmartCardAdapter over the list, and registers swipe and click handlers.
 * cardsList and mSwipeStack are shared state that the handlers and sendCardVisibleEvent read after
 * bindView returns, so bindView has to run first. Every swipe removes the top card and marks the
 * next one visible.
 */
package com.galridex.genericcomponents

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.galridex.models.healthstore.Card
import com.galridex.smartcard.VisibleDynamicCard
import com.galridex.utils.CardCommon
import com.galridex.utils.DateTimeUtils
import com.galridex.widgets.swipestack.SmartCardAdapter
import com.galridex.widgets.swipestack.SwipeStack
import io.realm.Realm

class SmartCardsBuilder(@JvmField var mActivity: Activity, @JvmField var screen: String?, @JvmField var analyticsPrefix: String?, @JvmField var keyword: String?) {
    @JvmField
    var mSwipeStack: SwipeStack? = null
    @JvmField
    var mAdapter: SmartCardAdapter? = null
    /**
     * The card width and height are set in bindView and stay 0 until it has run.
     */
    @JvmField
    var cardImageWidth = 0f
    @JvmField
    var cardImageHeight = 0f
    /**
     * The list is filled in bindView and later read by the swipe handlers and by
     * sendCardVisibleEvent.
     */
    @JvmField
    var cardsList: List<com.galridex.models.Card>? = null

    companion object {
        fun createView(mActivity: Context, cardBodySection: ViewGroup): View {
            val inflater = LayoutInflater.from(mActivity)
            return inflater.inflate(R.layout.card_smart_cards, cardBodySection, false)
        }
    }

    fun bindView(view: ViewGroup, card: Card, position: Int) {
        // Any exception during setup is only printed, for example a ClassCastException on the
        // preference or a NumberFormatException from toFloat. In that case the stack may be left
        // partly configured.
        try {
            mSwipeStack = view.findViewById(R.id.generic_smart_cards)
            cardsList = CardCommon.getCardsList(mActivity) as List<com.galridex.models.Card>?
            if (cardsList == null || (cardsList != null && cardsList!!.size == 0)) {
                // An empty or null list hides the whole section, and no adapter or listeners are
                // attached.
                view.visibility = View.GONE
                return
            }
            val displaymetrics = DisplayMetrics()
            mActivity.windowManager.defaultDisplay.getMetrics(displaymetrics)
            val width = displaymetrics.widthPixels
            // The preference read is cast to String, and an empty value falls back to "0.5".
            var aspect = CommonMethods.getPreferences(mActivity, "cardHeightAspectRatio", 2) as String
            if (aspect.equals("", ignoreCase = true)) {
                // By default, using 50% of screen width.
                aspect = "0.5"
            }
            val heightRatio = aspect.toFloat()
            // The height is the width multiplied by the ratio, truncated to whole pixels. For
            // example, 1080 px × 0.5 gives 540 px. A ratio of 0 makes the card square instead.
            if (heightRatio != 0.0f) {
                cardImageHeight = (width * heightRatio).toInt().toFloat()
            } else {
                cardImageHeight = width.toFloat()
            }
            val margin: Int = mActivity.getResources()
                .getDimension(R.dimen.spacing_small).toInt()
            cardImageWidth = (width - CommonMethods.dpToPx(mActivity, margin)).toFloat()

            // The stack is 70 dp taller than the card image to leave room below it.
            mSwipeStack!!.layoutParams = FrameLayout.LayoutParams(cardImageWidth.toInt(), (cardImageHeight + CommonMethods.dpToPx(mActivity, 70)).toInt())
            mAdapter = SmartCardAdapter(mActivity, cardsList, cardImageWidth.toInt(), cardImageHeight.toInt())
            mAdapter!!.setCardSize(cardImageWidth.toInt(), cardImageHeight.toInt())
            // The adapter is attached before setData and resetStack, so the reset lays out the
            // newly supplied cards.
            mSwipeStack!!.adapter = mAdapter
            mAdapter!!.setData(cardsList)
            mSwipeStack!!.resetStack()
            mSwipeStack!!.setListener(object : SwipeStack.SwipeStackListener {
                override fun onViewSwipedToLeft(position: Int) {
                    if (cardsList != null) {
                        // The bounds check stops an index past the list from reaching getItem.
                        if (cardsList != null && cardsList!!.size > position) {
                            val card = mSwipeStack!!.adapter.getItem(position) as com.galridex.models.Card
                            checkIfDownloadCardDismissed(card)
                            // Both swipe directions run identical steps: a dismiss check, removal
                            // with code 5, recording action "5", then marking the next card
                            // visible via position + 1.
                            CardCommon.removeCardFromDatabase(card, 5)
                            CardCommon.cardActionTaken(mActivity, "" + card.generic.userCardId, "5")
                            sendCardVisibleEvent(position + 1)
                            CommonMethods.sendStoreClevertapEvent(mActivity,"Home","Home",0,
                                card.generic.cardType.toString(), card.generic.userCardId.toString(),"","",position,0,"SmartCard","",
                                "ImageTap",0,card.analyticsItems,null)
                        }
                    }
                }

                override fun onViewSwipedToRight(position: Int) {
                    if (cardsList != null) {
                        if (cardsList != null && cardsList!!.size > position) {
                            val card = mSwipeStack!!.adapter.getItem(position) as com.galridex.models.Card
                            checkIfDownloadCardDismissed(card)
                            CardCommon.removeCardFromDatabase(card, 5)
                            CardCommon.cardActionTaken(mActivity, "" + card.generic.userCardId, "5")
                            sendCardVisibleEvent(position + 1)
                            CommonMethods.sendStoreClevertapEvent(mActivity,"Home","Home",0,
                                card.generic.cardType.toString(), card.generic.userCardId.toString(),"","",position,0,"SmartCard","",
                                "ImageTap",0,card.analyticsItems,null)
                        }
                    }
                }

                // When the last card has been swiped, the whole section is hidden, just as it is
                // for an empty list.
                override fun onStackEmpty() {
                    view.visibility = View.GONE
                }

            })
            mSwipeStack!!.setClickListener { position ->
                val card = mSwipeStack!!.adapter.getItem(position) as com.galridex.models.Card
                // An onCardTap of "0" performs no action, "9" shares the card, and any other value
                // is parsed and passed to performAction. The ImageTap event is sent in every case.
                if (card.functionality.onCardTap != "0") {
                    if (card.functionality.onCardTap == "9") {
                        CardCommon.shareCard(mActivity, card)
                    } else {
                        CardCommon.performAction(mActivity, CardCommon.parseInt(card.functionality.onCardTap), card)
                    }

                }
                CommonMethods.sendStoreClevertapEvent(mActivity,"Home","Home",0,
                    card.generic.cardType.toString(), card.generic.userCardId.toString(),"","",position,0,"SmartCard","",
                    "ImageTap",0,card.analyticsItems,null)

            }
            // Once setup is complete, the first card is marked visible.
            sendCardVisibleEvent(0)
        } catch (ex: Exception) {
            CommonMethods.printStackTrace(ex)
        }
    }

    /**
     * Only the card whose userCardId is 10000 triggers this step. It stores
     * "restore_data_card_dismissed" as true and shows a short toast.
     */
    fun checkIfDownloadCardDismissed(card: com.galridex.models.Card) {
        if (card.userCardId == 10000) {
            CommonMethods.saveBooleanPreferences(mActivity, "restore_data_card_dismissed", true)
            CommonMethods.shortToast(mActivity, "You can restore your fitness data from App Settings.")
        }
    }

    fun sendCardVisibleEvent(currentPosition: Int) {
        // Nothing happens unless currentPosition is inside the list and CardCommon reports a card
        // available. For example, position 3 in a 3-card list does nothing.
        if (cardsList != null && cardsList!!.size > currentPosition && CardCommon.isCardAvailable(cardsList)) {
            val card = cardsList!![currentPosition]
            // The first-seen check reads the in-memory list entry, but the update is written to
            // the stored card found by userCardId.
            if (!card.isVisible) {
                val realm = Realm.getDefaultInstance()
                realm.beginTransaction()
                val upadtedCard = realm.where(com.galridex.models.Card::class.java).equalTo("userCardId", card.userCardId).findFirst()
                if (upadtedCard != null) {
                    upadtedCard.isVisible = true
                    // The expiry is now plus visibleHours hours, at 3,600,000 ms per hour. For
                    // example, 24 hours adds 86,400,000 ms, and the result is stored as
                    // "yyyy-MM-dd HH:mm:ss".
                    val expiryInMillis: Long = upadtedCard.data.visibleHours * ((60 * 60 * 1000).toLong())
                    val expiryTime = expiryInMillis + System.currentTimeMillis()
                    val dateTime = DateTimeUtils.millisToDateFormat(expiryTime, "yyyy-MM-dd HH:mm:ss")
                    upadtedCard.data.setCardExpiryDateTime(dateTime)
                    realm.commitTransaction()
                } else {
                    // If no stored card matches, the transaction is cancelled rather than left
                    // open. The Realm instance is closed in both branches.
                    realm.cancelTransaction()
                }
                realm.close()
            }
            // This runs whenever the position is valid and the network is available, even when the
            // card was already visible.
            if (CommonMethods.isNetworkAvailable(mActivity)) {
                VisibleDynamicCard(mActivity, card.userCardId.toString() + "")
            }
        }
    }
}
