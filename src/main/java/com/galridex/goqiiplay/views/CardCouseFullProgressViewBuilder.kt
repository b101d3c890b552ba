/*
 * Builds a card whose course items appear in a RecyclerView, each as a square image with a colored
 * progress bar and text, and fetches more items as the list end comes into view. bindView installs
 * the adapter, a scroll listener and a touch listener. The scroll listener sends a page request.
 * CardCouseFullRequestCallback appends the result to mcard.cardData, which is the list the adapter
 * reads, and then notifies the adapter. The isLoading and shouldLoadMore fields are shared with
 * that callback: they block a new request while one is pending and stop paging once a reply has no
 * items. Rightward swipes and taps on items send analytics events.
 */
package com.galridex.goqiiplay.views

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.healthstore.BaseCardViewInterface
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.models.healthstore.ImageProgressModel
import com.network.NetworkManager
import com.network.REQUEST

class CardCouseFullProgressViewBuilder(val mActivity: Activity, var screen: String, val analyticsPrefix: String) :
    BaseCardViewInterface() {


    /**
     * Set by bindView and read by CardCouseFullRequestCallback, which calls notifyDataSetChanged
     * on it after appending a page.
     */
    var adapter: CardImageProViewAdapter? = null
    /**
     * Scratch values taken from the layout manager on each qualifying scroll. The callback also
     * adds the new item count to totalItemCount, but the next qualifying scroll replaces it with
     * itemCount.
     */
    var visibleItemCount: Int = 0

    var totalItemCount: Int = 0

    var firstVisibleItem: Int = 0

    /**
     * True from the moment the scroll listener fires until the callback reports success or
     * failure; while it is true, scrolling triggers nothing.
     */
    var isLoading: Boolean = false

    /**
     * The callback clears this when a reply holds no cards or an empty item list, which ends
     * paging for this builder.
     */
    var shouldLoadMore = true

    /**
     * While this stays null, the scroll listener sends no request but still sets isLoading.
     */
    var requestType: REQUEST? = null

    /**
     * Touch-down coordinates, compared on ACTION_UP with the release point to tell a rightward
     * swipe from other gestures.
     */
    var downX: Float = 0F

    var downY: Float = 0F

    var moved: Boolean = false


    /**
     * Wires the RecyclerView found in view to mcard's items. When mcard.cardData is null nothing
     * is set up, and adapter keeps whatever it held before. Each call adds another scroll
     * listener, while the touch listener replaces any earlier one.
     */
    fun bindView(view: ViewGroup, mcard: Card, cardPosition: Int) {

        val cardRecyclerView: RecyclerView = view.findViewById(R.id.recyclerView)

        mcard.cardData?.let {
            // The adapter is given the list object held by mcard.cardData, not a copy, so items
            // the callback appends show up on notifyDataSetChanged.
            adapter = CardImageProViewAdapter(mActivity, mcard.cardData, cardPosition, mcard.shapeType, mcard)
            cardRecyclerView.adapter = adapter
            val linearLayoutManager: LinearLayoutManager = CardCouseFullProgressLinearLayoutManager(mActivity)

            cardRecyclerView.layoutManager = linearLayoutManager

            cardRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // RecyclerView also calls this with zero deltas when a layout changes the
                    // visible range, and the check ignores dx and dy. It only runs for cards whose
                    // horizontalScroll metadata equals "true" in any letter case.
                    if (!isLoading && shouldLoadMore && "true".equals(mcard.cardMetadata.horizontalScroll, true)) {
                        visibleItemCount = linearLayoutManager.childCount
                        totalItemCount = linearLayoutManager.itemCount
                        firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                        // Fires once the last visible row reaches the final item: with
                        // firstVisibleItem 3, visibleItemCount 2 and totalItemCount 5, 3 + 2 = 5
                        // meets the bound.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                            // findFirstVisibleItemPosition returns NO_POSITION, which is -1, when
                            // no child is laid out, so an empty list sends nothing.
                            if (firstVisibleItem >= 0) {
                                // pageId stays 1, hPageId handles the pagination
                                requestType?.let {
                                    // apply returns its receiver, so these put calls change the
                                    // map from requestQueryMap itself, and that same map is sent.
                                    // The callback advances mcard.hPageId only after a non-empty
                                    // page. So with hPageId 2 this asks for 3, and after a failure
                                    // the next trigger asks for 3 again.
                                    NetworkManager.getInstance().requestQueryMap.apply {
                                        put("pageId", "1")
                                        put("hPageId", mcard.hPageId + 1)
                                        put("keyword", mcard.keyword)
                                    }.let { updatedMap ->
                                        NetworkManager.getInstance().request(
                                            mActivity.applicationContext,
                                            updatedMap,
                                            requestType!!,
                                            CardCouseFullRequestCallback(mcard, this@CardCouseFullProgressViewBuilder)
                                        )
                                    }
                                }
                                // Set whether or not a request went out; only
                                // CardCouseFullRequestCallback clears it.
                                isLoading = true
                            }
                        }
                    }
                }
            })
            cardRecyclerView.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            downX = event.x
                            downY = event.y
                            moved = false
                        }
                        MotionEvent.ACTION_UP -> {
                            if (moved) {
                                // The x difference is signed, so only a rightward drag that
                                // outweighs vertical travel counts. Down at (100, 200) and up at
                                // (160, 220) gives 60 > 20 and sends the event; up at (40, 210)
                                // gives -60 and does not.
                                if (event.x - downX > Math.abs(event.y - downY)) {
                                    // cardType must be non-null and numeric: !! throws on null,
                                    // and toInt throws NumberFormatException on other text.
                                    CommonMethods.sendStoreClevertapEvent(
                                        mActivity,
                                        analyticsPrefix,
                                        screen,
                                        0,
                                        mcard.keyword,
                                        "",
                                        "",
                                        "",
                                        cardPosition,
                                        mcard.cardType!!.toInt(),
                                        mcard.itemType,
                                        "",
                                        AnalyticsConstants.HorizontalScroll,
                                        -1,
                                        null,
                                        null
                                    )
                                }
                            }
                        }
                        // Any ACTION_MOVE, however small, marks the gesture as moved.
                        MotionEvent.ACTION_MOVE -> {
                            moved = true
                        }

                    }
                    // Returning false leaves every event for the RecyclerView to handle as usual.
                    return false
                }
            })


        }


    }


    /**
     * Shows one square image with a progress bar for each CardData entry. Because it is an inner
     * class, it reads the builder's analyticsPrefix and screen when sending events.
     */
    inner class CardImageProViewAdapter(
        val mActivity: Activity,
        val cardData: List<CardData>,
        val cardPosition: Int,
        val shapeType: String,
        val mcard: Card
    ) : RecyclerView.Adapter<CardImageProViewAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val viewItem = LayoutInflater.from(mActivity).inflate(R.layout.galridex_play_courses_full_card, parent, false)

            val width: Int
            val displayMetrics = DisplayMetrics()
            mActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)

            // The image is square and 64 pixels narrower than the screen: a 1080-pixel-wide screen
            // gives a 1016 by 1016 image. The 64 equals the 32-pixel left and right card margins
            // set below.
            val screenWidth = displayMetrics.widthPixels
            width = screenWidth - 64
            val height = width // for square

            val layoutParams = RelativeLayout.LayoutParams(width, height)
            val imageView = viewItem.findViewById<ImageView>(R.id.image_progress)
            imageView.layoutParams = layoutParams

            // code for margin of card view
            val layoutParamsCardView = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            val cardView = viewItem.findViewById<CardView>(R.id.cardview)
            // setMargins takes raw pixels, so these margins do not scale with screen density.
            layoutParamsCardView.setMargins(32, 24, 32, 24)
            cardView.layoutParams = layoutParamsCardView
            return ViewHolder(viewItem)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // Every item's data must be an ImageProgressModel; each cast below throws
            // ClassCastException otherwise.
            val data = cardData[position]

            Glide.with(mActivity).load((data.data as ImageProgressModel).imageUrl)
                .placeholder(R.drawable.placeholder_video_preview)
                .into(holder.imagevw)

            // The progress drawable must be a LayerDrawable with at least three layers. Layer 0
            // takes progressBarColor, and layers 1 and 2 both take progressFillColor.
            val layerDrawable: LayerDrawable? = holder.progressBar?.progressDrawable as LayerDrawable

            val background: Drawable = layerDrawable!!.getDrawable(0)
            val progress: Drawable = layerDrawable.getDrawable(1)
            val progress1: Drawable = layerDrawable.getDrawable(2)
            // SRC mode makes each layer draw in the parsed color instead of its own colors.
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            background.setColorFilter(
                PorterDuffColorFilter(
                    Color.parseColor(
                        (data.data as ImageProgressModel).progressBarColor
                    ), PorterDuff.Mode.SRC
                )
            )
            progress.setColorFilter(
                PorterDuffColorFilter(
                    Color.parseColor(
                        (data.data as ImageProgressModel).progressFillColor
                    ), PorterDuff.Mode.SRC
                )
            )
            progress1.setColorFilter(
                PorterDuffColorFilter(
                    Color.parseColor(
                        (data.data as ImageProgressModel).progressFillColor
                    ), PorterDuff.Mode.SRC
                )
            )
            holder.progressBar?.progressDrawable = (layerDrawable)

            // ProgressBar clamps this value to its 0 to max range.
            holder.progressBar?.progress = (data.data as ImageProgressModel).progress


            holder.progressTXT?.setTextColor(Color.parseColor((data.data as ImageProgressModel).progressTextColor))

            holder.progressTXT?.setText((data.data as ImageProgressModel).progressText)

            // Clears any listener left from a recycled holder. An item whose navigationType is not
            // "3" then gets no click action and sends no Tap event.
            holder.vardView?.setOnClickListener(null)
            if ("3" == (data.data as ImageProgressModel).onTap.navigationType) {


                holder.vardView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Navigation only happens with a network connection, otherwise a toast
                        // shows; the Tap event below is sent in both cases.
                        if (CommonMethods.isNetworkAvailable(mActivity)) {
                            // fsn and fssn must be numeric strings, since toInt throws otherwise.
                            // fai is serialized to JSON and passed in two arguments.
                            val fsn: Int = (data.data as ImageProgressModel).onTap.fsn.toInt()
                            val fssn: Int = (data.data as ImageProgressModel).onTap.fssn.toInt()
                            val fai = (data.data as ImageProgressModel).onTap.fai

                            AppNavigation.getAppNavigationScreen(
                                mActivity, true, 0,
                                fsn, fssn, "", Gson().toJson(fai), false, Gson().toJson(fai)
                            )
                        } else {
                            CommonMethods.shortToast(
                                mActivity,
                                mActivity.getString(R.string.no_Internet_connection)
                            )
                        }

                        CommonMethods.sendStoreClevertapEvent(
                            mActivity,
                            analyticsPrefix,
                            screen,
                            0,
                            mcard.keyword,
                            data.data.itemName,
                            data.data.itemCategory,
                            "",
                            cardPosition,
                            mcard.cardType!!.toInt(),
                            mcard.itemType,
                            "",
                            "Tap",
                            -1,
                            (data.data as ImageProgressModel).analyticsItems,
                            null
                        )

                    }
                })
            }
        }

        /**
         * Reads the list shared with mcard.cardData, so the count grows as the callback appends
         * pages.
         */
        override fun getItemCount(): Int {

            return cardData.size
        }

        /**
         * Looks up the item views once per holder. progressBar, progressTXT and vardView are
         * nullable and guarded with ?. on bind, while imagevw is declared non-null.
         */
        inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {


            var imagevw: ImageView = itemView.findViewById(R.id.image_progress)
            var progressBar: ProgressBar? = itemView.findViewById(R.id.progressBar)

            var progressTXT: TextView? = itemView.findViewById(R.id.progresstxt)
            var vardView: CardView? = itemView.findViewById(R.id.cardview)


        }
    }


    companion object {
        /**
         * Inflates the card body without attaching it, leaving the caller to add it. The view
         * later passed to bindView must contain R.id.recyclerView.
         */
        fun createView(mActivity: Activity, cardBodySection: ViewGroup): View {
            return LayoutInflater.from(mActivity).inflate(R.layout.food_store_card_scroll, cardBodySection, false)
        }
    }
}
