/*
 * Builds a card that lists bookmarked videos in a vertical list. createView inflates the card
 * layout and gives its list a vertical LinearLayoutManager. bindView then finds that same list in
 * the view and attaches a BookmarkVideoAdapter built from the card's data. createView's view
 * should be bound, so that the list has a layout manager.
 */
package com.galridex.goqiiplay.views

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.galridex.adapters.BookmarkVideoAdapter
import com.galridex.healthstore.BaseCardViewInterface
import com.galridex.models.healthstore.Card

class BookmarkVideo(
    val mActivity: Activity,
    val screen: String,
    val analyticsPrefix: String
) : BaseCardViewInterface() {
    fun bindView(
        view: ViewGroup,
        mcard: Card,
        cardPosition: Int
    ) {
        val rvVideoBookmarkCard =view.findViewById<View>(R.id.rvsinglecardvideo) as RecyclerView
        // Stops the list taking nested scroll gestures from an enclosing scrolling parent.
        rvVideoBookmarkCard.isNestedScrollingEnabled = false
        // When cardData is null, no adapter is set, and the list keeps any earlier one. A null
        // cardType throws.
        mcard.cardData?.let {
            rvVideoBookmarkCard.adapter=BookmarkVideoAdapter(
                mActivity,screen,it,mcard.cardType!!,mcard.keyword,analyticsPrefix,mcard.itemType,cardPosition
            )
        }
    }

    companion object{
        fun createView(mActivity: Activity,cardBodySection:ViewGroup):View{
           // Inflating with attachToRoot false applies the parent's layout params, but the caller
           // must add the view itself.
           val cardRoot = LayoutInflater.from(mActivity).inflate(R.layout.lyt_bookmark_video_main, cardBodySection, false)
            val rvSingleCardVideo = cardRoot.findViewById<RecyclerView>(R.id.rvsinglecardvideo)
            val linearLayoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
            rvSingleCardVideo.layoutManager=linearLayoutManager
            return cardRoot
        }
    }


}
