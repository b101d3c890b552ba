/*
 * Builds a card that shows a horizontal strip of image tiles, each with a colored progress bar and
 * caption, and adds more tiles from the network as the user scrolls. bindView wires a RecyclerView
 * to the inner adapter, which holds the same list object as the card's cardData, so pages appended
 * to that list in the scroll callback show up after notifyDataSetChanged. The isLoading and
 * shouldLoadMore fields are shared between the scroll listener and the network callbacks, and they
 * control when the next page is requested. Touch handling and item taps send store analytics
 * events, and a tap may also open another app screen.
 */
package com.galridex.goqiiplay.views

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.gson.Gson
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.healthstore.BaseCardViewInterface
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.models.healthstore.FAI
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse
import com.galridex.models.healthstore.ImageProgressModel
import com.network.NetworkManager
import com.network.REQUEST

import retrofit2.Response

/**
 * Keeps paging and touch-tracking state per builder, so one instance should serve one bound card;
 * screen and analyticsPrefix are passed into every analytics event it sends.
 */
class CardImageProgressViewBuilder(
    private val mActivity: Activity,
    private var screen: String,
    private val analyticsPrefix: String
) : BaseCardViewInterface() {

    private var adapter: CardImageProViewAdapter? = null
    var requestType: REQUEST? = null
    /**
     * True from the moment a page request is issued until its success or failure callback runs;
     * while true, scroll events request nothing.
     */
    private var isLoading = false
    /**
     * Cleared for good once a page comes back with no cards or no card data; the builder keeps no
     * way to set it again.
     */
    private var shouldLoadMore = true
    /**
     * These three counts are refreshed from the layout manager on every qualifying scroll event
     * before the end-of-list test.
     */
    private var visibleItemCount = 0
    private var totalItemCount = 0
    private var firstVisibleItem = 0
    /**
     * Finger position at ACTION_DOWN, compared with the ACTION_UP position to decide whether the
     * gesture was a horizontal swipe.
     */
    private var downX = 0f
    private var downY = 0f
    private var moved = false

    /**
     * If the card has no cardData, the adapter is cleared so the RecyclerView does not keep
     * showing items from whatever was bound before.
     */
    fun bindView(view: ViewGroup, mcard: Card, cardPosition: Int) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        if (mcard.cardData != null) {
            val cardData: List<CardData> = mcard.cardData
            val shapeType: String = mcard.getShapeType()
            adapter = CardImageProViewAdapter(mActivity, cardData, cardPosition, shapeType, mcard)
            recyclerView.adapter = adapter
            // Horizontal, non-reversed layout that refuses vertical scrolling, so the strip only
            // moves sideways.
            val linearLayoutManager = object : LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false) {
                override fun canScrollHorizontally(): Boolean {
                    return true
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Paging runs only when the card's metadata sets horizontal scroll to "true"
                    // (any letter case), no request is in flight and the last page was not empty.
                    if (!isLoading && shouldLoadMore && "true".equals(
                            mcard.cardMetadata.getHorizontalScroll(), ignoreCase = true
                        )
                    ) {
                        visibleItemCount = linearLayoutManager.childCount
                        totalItemCount = linearLayoutManager.itemCount
                        firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                        // The end counts as reached when the last visible position reaches the
                        // total: first=7, visible=3, total=10 gives 10 >= 10 and requests a page.
                        // The firstVisibleItem >= 0 check skips the NO_POSITION (-1) result from a
                        // layout with nothing shown.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount && firstVisibleItem >= 0) {
                            // End has been reached
                            if (requestType != null) {
                                // The query map comes from the shared NetworkManager instance;
                                // pageId stays at "1", and hPageId asks for the page after the
                                // card's current one.
                                val requestQueryMap = NetworkManager.getInstance().requestQueryMap
                                requestQueryMap["pageId"] = "1"
                                requestQueryMap["hPageId"] = mcard.hPageId + 1
                                requestQueryMap["keyword"] = mcard.keyword
                                NetworkManager.getInstance()
                                    .request(
                                        mActivity.applicationContext,
                                        requestQueryMap,
                                        requestType,
                                        object : NetworkManager.RequestCallback {
                                            // Only the first card in the response is used. Its
                                            // cardData is appended to mcard.cardData, which is
                                            // also the adapter's list, and hPageId moves forward
                                            // only when something was actually added.
                                            override fun onSuccess(type: REQUEST, data: Response<*>) {
                                                val response =
                                                    data.body() as FetchHealthStoreComponentsResponse
                                                val componentsResponse = response.data
                                                if (componentsResponse.getCards() != null && componentsResponse.getCards().isNotEmpty() && componentsResponse.getCards()[0] != null) {
                                                    val cardData: ArrayList<CardData> =
                                                        componentsResponse.getCards()[0]
                                                            .getCardData() as ArrayList<CardData>
                                                    if (cardData.size > 0) {
                                                        mcard.cardData.addAll(cardData)
                                                        adapter?.notifyDataSetChanged()
                                                        totalItemCount += cardData.size
                                                        mcard.hPageId += 1
                                                    } else {
                                                        shouldLoadMore = false
                                                    }
                                                } else {
                                                    shouldLoadMore = false
                                                }
                                                isLoading = false
                                            }

                                            // A failure leaves shouldLoadMore untouched, so the
                                            // next scroll that reaches the end asks for the same
                                            // page again.
                                            override fun onFailure(type: REQUEST, data: Response<*>) {
                                                isLoading = false
                                            }
                                        })
                            }
                            // Set right after the request is issued so that the many onScrolled
                            // calls during one fling cannot fire duplicate requests.
                            isLoading = true
                        }
                    }
                }
            })
            // Returning false lets the RecyclerView still get every event, so scrolling works as
            // usual and this listener only watches the gesture.
            recyclerView.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.x
                        downY = event.y
                        moved = false
                    }
                    // A swipe counts only if a move happened and deltaX is greater than the
                    // vertical distance. Down at (40,50) and up at (100,60) gives 60 > 10 and
                    // sends the event. The reverse, down at (100,50) and up at (40,60), gives -60,
                    // so a right-to-left drag sends nothing.
                    MotionEvent.ACTION_UP -> if (moved) {
                        val deltaX = event.x - downX
                        if (deltaX > Math.abs(event.y - downY)) {
                            CommonMethods.sendStoreClevertapEvent(
                                mActivity, analyticsPrefix, screen, 0, mcard.keyword, "", "", "", cardPosition,
                                mcard.cardType, mcard.itemType, "", AnalyticsConstants.HorizontalScroll, -1, null, null )
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        moved = true
                    }
                }
                false
            }
        } else {
            recyclerView.adapter = null
        }
    }

    /**
     * cardData is the same list as mcard.cardData, so getItemCount grows when bindView's paging
     * callback appends to it.
     */
    inner class CardImageProViewAdapter(
        private val mActivity: Activity,
        private val cardData: List<CardData>,
        private val cardPosition: Int,
        private val shapeType: String,
        private val mcard: Card
    ) : RecyclerView.Adapter<CardImageProViewAdapter.ViewHolder>() {

        /**
         * The progress bar and caption are held as nullable, because findViewById can return null
         * when the inflated layout lacks them.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val imagevw: ImageView = view.findViewById(R.id.image_progress)
            val progressBar: ProgressBar? = view.findViewById(R.id.progressBar)
            val progressTXT: TextView? = view.findViewById(R.id.progresstxt)

        }

        /**
         * Sets the image to a fixed dp size chosen by shapeType. For example, squareMedium becomes
         * 150x150 dp with 4 dp margins, and the other named shapes use 8 dp margins. An unknown
         * shape keeps the size from the layout file.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.galridex_play_courses_entry_card, parent, false)
            val image = view.findViewById<ImageView>(R.id.image_progress)
            image.scaleType = ImageView.ScaleType.FIT_XY
            val dpValue = 8 //margin in dips
            val dpValue2 = 4 //margin in dips
            val margin = CommonMethods.dpToPx(mActivity, dpValue)
            val margin2 = CommonMethods.dpToPx(mActivity, dpValue2)
            val layoutParams: RelativeLayout.LayoutParams? = when (shapeType) {
                "rectangularH" -> {
                    val width = CommonMethods.dpToPx(mActivity, 260)
                    val height = CommonMethods.dpToPx(mActivity, 100)
                    val ll1 = RelativeLayout.LayoutParams(width, height)
                    ll1.setMargins(margin, margin, margin, margin)
                    ll1
                }
                "rectangularV" -> {
                    val width = CommonMethods.dpToPx(mActivity, 60)
                    val height = CommonMethods.dpToPx(mActivity, 80)
                    val ll1 = RelativeLayout.LayoutParams(width, height)
                    ll1.setMargins(margin, margin, margin, margin)
                    ll1
                }
                "squareMedium" -> {
                    val width = CommonMethods.dpToPx(mActivity, 150)
                    val height = CommonMethods.dpToPx(mActivity, 150)
                    val ll1 = RelativeLayout.LayoutParams(width, height)
                    ll1.setMargins(margin2, margin2, margin2, margin2)
                    ll1
                }
                "squareSmall" -> {
                    val width = CommonMethods.dpToPx(mActivity, 70)
                    val height = CommonMethods.dpToPx(mActivity, 70)
                    val ll1 = RelativeLayout.LayoutParams(width, height)
                    ll1.setMargins(margin, margin, margin, margin)
                    ll1
                }
                "squareBig" -> {
                    val width = CommonMethods.dpToPx(mActivity, 300)
                    val height = CommonMethods.dpToPx(mActivity, 300)
                    val ll1 = RelativeLayout.LayoutParams(width, height)
                    ll1.setMargins(margin, margin, margin, margin)
                    ll1
                }
                else -> null
            }
            if (layoutParams != null) {
                image.layoutParams = layoutParams
            }
            return ViewHolder(
                view
            )
        }

        /**
         * Every item's getData() is cast to ImageProgressModel; Glide shows the placeholder
         * drawable until the image at imageUrl loads.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val carddata = cardData[position]
            val options: RequestManager = Glide.with(mActivity)
            options.load((carddata.getData() as ImageProgressModel).imageUrl).placeholder(R.drawable.placeholder_video_preview)
                .into(holder.imagevw)

            val progressBar: ProgressBar? = holder.progressBar
            // The progress drawable is used as a LayerDrawable with at least three layers: 0 is
            // tinted with progressBarColor, and 1 and 2 are tinted with progressFillColor.
            val progress = if (progressBar != null) progressBar.progressDrawable as LayerDrawable else null
            val background = progress!!.getDrawable(0)
            val secondaryProgress = progress.getDrawable(1)
            val shapeDrawable = progress.getDrawable(2)

            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for any string it cannot parse. PorterDuff SRC mode replaces the layer's own pixels
            // with the solid color.
            val backgroundColor = Color.parseColor((carddata.getData() as ImageProgressModel).progressBarColor)
            background.colorFilter = PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC)
            val secondaryProgressColor =
                Color.parseColor((carddata.getData() as ImageProgressModel).progressFillColor)
            secondaryProgress.colorFilter = PorterDuffColorFilter(secondaryProgressColor, PorterDuff.Mode.SRC)
            val progressColor3danimation =
                Color.parseColor((carddata.getData() as ImageProgressModel).progressFillColor)
            shapeDrawable.colorFilter = PorterDuffColorFilter(progressColor3danimation, PorterDuff.Mode.SRC)
            // The tinted drawable is set back on the bar before its progress value is applied.
            progressBar?.progressDrawable = progress
            progressBar?.progress = (carddata.getData() as ImageProgressModel).progress

            holder.progressTXT?.setTextColor(
                Color.parseColor((carddata.getData() as ImageProgressModel).progressTextColor)
            )
            holder.progressTXT?.text = (carddata.getData() as ImageProgressModel).progressText

            // Only navigation type "3" gets a click handler; every other item gets null, so a
            // recycled view does not keep the previous item's tap action.
            if ("3" == (carddata.getData() as ImageProgressModel).onTap.navigationType) {
                holder.itemView.setOnClickListener {
                    if (CommonMethods.isNetworkAvailable(mActivity)) {

                        // The target screen ids and the FAI object come from the item's onTap; the
                        // FAI is passed as JSON in two of the navigation arguments.
                        val fsn:Int = (carddata.getData() as ImageProgressModel).onTap.fsn.toInt()
                        val fssn :Int = (carddata.getData() as ImageProgressModel).onTap.fssn.toInt()
                        val fai : FAI? = (carddata.getData() as ImageProgressModel).onTap.fai
                        AppNavigation.getAppNavigationScreen(mActivity,true,0,fsn,fssn,"",Gson().toJson(fai),false,Gson().toJson(fai))
                    } else {
                        CommonMethods.shortToast(
                            mActivity, mActivity.getString(R.string.no_Internet_connection)
                        )
                    }
                    // The tap analytics event is sent after the network check, so it is recorded
                    // whether the screen opened or the no-connection toast was shown.
                    val cardType = mcard.cardType
                    CommonMethods.sendStoreClevertapEvent(
                        mActivity, analyticsPrefix, screen, 0, mcard.keyword,
                        carddata.getData().itemName, carddata.getData().itemCategory, "", cardPosition,
                        cardType, mcard.itemType, "", "Tap", position, (carddata.getData() as ImageProgressModel).analyticsItems,   null )
                }
            } else {
                holder.itemView.setOnClickListener(null)
            }


        }

        override fun getItemCount(): Int {
            return cardData.size
        }
    }

    companion object {
        /**
         * Inflates the scrolling card body without attaching it, so the caller decides where it is
         * added; bindView later looks up R.id.recyclerView inside the view it is given.
         */
        fun createView(mActivity: Activity, cardBodySection: ViewGroup): View {
            return LayoutInflater.from(mActivity).inflate(R.layout.food_store_card_scroll, cardBodySection, false)
        }
    }

}
