/*
 * Builds and drives a horizontal row of short-video cards inside a larger card list, playing one
 * clip at a time through a single shared ExoPlayerHelper. bindView wires up the RecyclerView, its
 * ShortsAdapter and a scroll listener. Binding position 0 starts playback, and when the playing
 * clip scrolls out of view, playback moves to the first fully visible item. Visibility callbacks
 * from the custom view and attach/detach events cancel the pending runnableShorts and stop or kill
 * the player; some of them also rebind the list so that position 0 plays again. The builder and
 * its inner adapter share playingVideoIndex, runnableShorts, mHandler and the player helper, so
 * bindView must run before any other method reads recycler or the other lateinit fields.
 */
package com.galridex.healthstore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.MyApplication
import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson
import com.galridex.activities.shorts.ShortPlayVideo
import com.galridex.activities.shorts.viewModel.MyCustomView
import com.galridex.activities.shorts.viewModel.VisibilityListener
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.home.activity.HomeBaseTabActivity
import com.galridex.models.genericcomponents.ArenaShots
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.utils.ExoPlayerHelper
import com.galridex.widgets.CircleImageView
import kotlin.jvm.internal.Ref

/**
 * Serves as the row's binder, as the custom view's visibility listener and as the listener for the
 * row's window attach state; one instance serves one bound card.
 */
class ShortsListBuilderNew(private val mActivity: Activity, private val screen: String, private val analyticsPrefix: String,
                           private val keyword: String, private val shortlistener: GenericFoodStoreCardAdapter.GenericFoodStoreListener?,
                           val staticScreen: String?) : BaseCardViewInterface(), VisibilityListener, View.OnAttachStateChangeListener {

    /**
     * Holds the card's own list rather than a copy, since it is only a cast of card.cardData; it
     * stays null until bindView runs, and also when the card has no data.
     */
    var carddataList: ArrayList<CardData>? = null
        private set
    /**
     * Reused buffer, refilled on every scroll with the fully visible items, each stamped with its
     * adapter position in cardIndexShort.
     */
    val carddataListRanges = ArrayList<CardData>()
    /**
     * Handler() with no Looper argument binds to the thread that constructs the builder;
     * runnableShorts is removed through it and passed with it to initializePlayer.
     */
    val mHandler: Handler? = Handler()
    lateinit var recycler: MyCustomView
    /**
     * Adapter position of the clip last passed to setupExoplayer; it starts at 0, which matches
     * the auto-play of position 0 in onBindViewHolder.
     */
    var playingVideoIndex = 0
    /**
     * Handed to the player helper through initializePlayer; each stop path removes it from
     * mHandler first, so a pending post of it does not run after playback stops.
     */
    var runnableShorts: Runnable? = null
    /**
     * One helper is shared by every item in the row, and all play, stop and kill calls go through
     * it.
     */
    val exoPlayerHelper: ExoPlayerHelper? = ExoPlayerHelper()
    lateinit var linearLayoutManager: LinearLayoutManager
    var adapter: ShortsAdapter? = null
        private set
    private var visibilirtValue = -1
    private var windowVisibilityValue = -1
    /**
     * Kept so that a tap can serialize the whole card, wrapped in a new Card, for the player
     * screen.
     */
    lateinit var cardDataExp : Card

    /**
     * Must run before scrolling or visibility events arrive, because those read recycler,
     * linearLayoutManager and cardDataExp, which are lateinit and throw if unset. Each call adds
     * another scroll listener and another attach listener to the view it finds.
     */
    fun bindView(view: ViewGroup, card: Card, cardPosition: Int, callingFrom: String) {
        recycler = view.findViewById(R.id.shotHorizontalupcoming)
        recycler.addOnAttachStateChangeListener(this)
        recycler.setListener(this)

        linearLayoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        recycler.layoutManager = linearLayoutManager
        // A null list leaves the row without an adapter, so nothing is shown or played.
        carddataList = card.cardData as ArrayList<CardData>?
        cardDataExp = card

        if (carddataList != null) {
            adapter = ShortsAdapter(mActivity, carddataList!!, screen, analyticsPrefix, cardPosition, keyword, mHandler, shortlistener, callingFrom)
            recycler.adapter = adapter

        }
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                try {
                    // RecyclerView.NO_POSITION is -1, so a value above -1 at either end means at
                    // least one item is laid out.
                    if(linearLayoutManager.findFirstVisibleItemPosition()>-1 || linearLayoutManager.findLastVisibleItemPosition()>-1){
                        Log.d("ShortListBuilder", linearLayoutManager.findFirstVisibleItemPosition().toString())
                        Log.d("ShortListBuilder", linearLayoutManager.findLastVisibleItemPosition().toString())
                        // Collect the fully visible items, never going past index 5
                        carddataListRanges.clear()
                        // Only completely visible items are candidates, so a half-shown clip is
                        // never picked. Example: with items 1 to 3 fully on screen, the buffer
                        // holds positions 1, 2 and 3.
                        val firstVis = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                        val lastVis = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                        if (firstVis <= lastVis) {
                            for (position in firstVis..lastVis) {
                                // Example: fully visible positions 3 to 6 yield only 3 and 4.
                                if(position==5)
                                    break
                                val data = carddataList!![position]
                                data.cardIndexShort = position
                                carddataListRanges.add(data)
                                Log.d("ShortsListBuilder ", position.toString())
                            }
                        }
                        // Stays false when the buffer is empty, so an empty range counts as the
                        // playing clip having left view.
                        var isCurrentPlayingVideoVisible = false

                        // The labelled run gives forEach an early exit: return@loop leaves the
                        // whole block as soon as a match is found.
                        run loop@{
                            carddataListRanges.forEach { res ->
                                if (playingVideoIndex == res.cardIndexShort) {
                                    isCurrentPlayingVideoVisible = true
                                    return@loop
                                }
                            }
                        }
                        // The playing video scrolled out of view: stop it and start the first visible one
                        if (!isCurrentPlayingVideoVisible) {
                            // The pending runnable is removed before the player stops, the same
                            // order every stop path in this class uses.
                            if (mHandler != null && runnableShorts != null) {
                                mHandler!!.removeCallbacks(runnableShorts!!)
                            }
                            if (exoPlayerHelper != null) {
                                exoPlayerHelper!!.stopExoplayer()
                            }

                            // The lookup runs 200 ms after the scroll event. The first fully
                            // visible item then plays with auto-play on, and setupExoplayer
                            // records it as playingVideoIndex, so the next scroll event finds it
                            // visible and leaves it playing.
                            Handler().postDelayed({
                                try {
                                    // findViewHolderForAdapterPosition returns null when the item
                                    // is not laid out, and the cast to ExoplayerHolder then throws
                                    // into the catch below, so no clip starts; an empty buffer
                                    // makes get(0) throw into the same catch.
                                    val holder = recycler.findViewHolderForAdapterPosition(carddataListRanges.get(0).cardIndexShort)
                                    val exoplayerHolder: ShortsAdapter.ExoplayerHolder = holder as ShortsAdapter.ExoplayerHolder
                                    if (adapter != null) {
                                        adapter!!.setupExoplayer(exoplayerHolder.player,
                                                (carddataList!![carddataListRanges.get(0).cardIndexShort].data as ArenaShots).image,
                                                carddataListRanges.get(0).cardIndexShort,
                                                true,
                                                exoplayerHolder.placeHoldershots)
                                    }
                                } catch (e: Exception) {
                                    CommonMethods.printStackTrace(e)
                                }
                            }, 200)
                        }
                    }
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }
            }
        }
        recycler.addOnScrollListener(scrollListener)
    }

    /**
     * Records the latest values, then forwards only two combinations. Visibility 0 with window 8
     * or 4 resets the row through the adapter, and visibility 4 with window 8 kills playback; any
     * other pair is only logged.
     */
    override fun visibilityChangeListener(visibilityValue: Int, windowVisibilityValue: Int) {
        visibilirtValue = visibilityValue
        this.windowVisibilityValue = windowVisibilityValue
        Log.e("ShortListBuilder", screen+ " visibility"+visibilityValue+"  "+windowVisibilityValue)
        if (visibilityValue == 0 && (windowVisibilityValue == 8 || windowVisibilityValue == 4)) {
            adapter?.visibilityChangeListener(visibilityValue, windowVisibilityValue)
        } else if(visibilityValue == 4 && windowVisibilityValue == 8) {
            adapter?.windowVisibilityChanged(visibilityValue, windowVisibilityValue)
        }
    }

    /**
     * Unlike visibilityChangeListener, this stores nothing and reacts only to visibility 4 with
     * window 8.
     */
    override fun windowVisibilityChanged(visibilityValue: Int, windowVisibilityValue: Int) {
        Log.e("ShortListBuilder", screen+ " windowvisibility"+visibilityValue+"  "+windowVisibilityValue)
        if(visibilityValue == 4 && windowVisibilityValue == 8) {
            adapter?.windowVisibilityChanged(visibilityValue, windowVisibilityValue)
        }
    }

    /**
     * Rebinding while a player exists re-runs onBindViewHolder, and if position 0 is laid out,
     * playback restarts there when the row returns to the window.
     */
    override fun onViewAttachedToWindow(view: View) {
        Log.e("ShortListBuilder","onViewAttachedToWindow")
        if(exoPlayerHelper?.exoPlayer!=null && adapter!=null){
            Log.e("ShortListBuilder",screen + "notifyDataSetChanged onViewAttachedToWindow")
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Leaving the window cancels the pending runnable, drops the reference to it, and kills the
     * player rather than only stopping it.
     */
    override fun onViewDetachedFromWindow(view: View) {
        Log.e("ShortListBuilder","onViewDetachedFromWindow")
        if (mHandler != null && runnableShorts != null) {
            mHandler!!.removeCallbacks(runnableShorts!!)
            runnableShorts = null
        }
        exoPlayerHelper?.killPlayer()
    }

    /**
     * As an inner class, it reads and writes the builder's recycler, playingVideoIndex,
     * runnableShorts and exoPlayerHelper directly. Its screen and keyword parameters are not
     * properties, so inside its methods those names resolve to the builder's properties.
     */
    inner class ShortsAdapter(val mActivity: Activity, val mCardList: ArrayList<CardData>, screen: String, private var analyticsPrefix: String,
                              val cardPosition: Int, keyword: String, val mHandler: Handler?,
                              val shortlistener: GenericFoodStoreCardAdapter.GenericFoodStoreListener?, private val callingFrom: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        private val mInflater: LayoutInflater
        var counterPlayingVideo = 0;
        /**
         * Thumbnail of the item last set up to play; it stays uninitialized until the first
         * setupExoplayer call, which is why that method checks isInitialized.
         */
        lateinit var placeHolderImage: ImageView

        /**
         * Every item, explore-more cards included, uses the card_shorts_list_item layout, so a
         * single view type is enough.
         */
        override fun getItemViewType(position: Int) : Int{
            return 0
        }

        /**
         * Runs for any holder that leaves the window, so scrolling a non-playing item off screen
         * also stops the shared player; the scroll listener then picks a clip to start.
         */
        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            super.onViewDetachedFromWindow(holder)
            Log.e("ShortListBuilder","onDetachedFromWindow "+MyApplication.activityState+this@ShortsListBuilderNew.screen)
            try {
                if(exoPlayerHelper!=null){
                    exoPlayerHelper!!.stopExoplayer()
                }
            } catch (e1: Exception) {
                CommonMethods.printStackTrace(e1)
            }
        }

        /**
         * Registers a new receiver, given both this adapter and the builder, on the activity's
         * LocalBroadcastManager for five shorts actions; each tap on an item calls this again.
         */
        fun initializeShotsActivityReceiver(){
            val shotsStateReceiver = ShortsActivityStateReceiver(this, this@ShortsListBuilderNew)
            val filter = IntentFilter()
            filter.addAction("shorts_follow_comment_broadcast")
            filter.addAction("shorts_like_comment_broadcast")
            filter.addAction("shorts_watch_count_broadcast")
            filter.addAction("shorts_like_comment_unregister")
            filter.addAction("shorts_removed")
            if(mActivity!=null){
                LocalBroadcastManager.getInstance(mActivity).registerReceiver(shotsStateReceiver, filter)
            }
        }

        /**
         * The reset runs 100 ms after the callback. After the player is killed, every item is
         * rebound and the row scrolls to 0, so binding position 0 sets up and auto-plays the first
         * clip again.
         */
        public fun visibilityChangeListener(visibilityValue: Int, windowVisibilityValue: Int){
            Log.e("ShortListBuilder",screen+ " visibility"+visibilityValue+"  "+windowVisibilityValue)
            try {
                val postHandler = Handler()
                postHandler.postDelayed({
                    if (mHandler != null && runnableShorts != null) {
                        mHandler!!.removeCallbacks(runnableShorts!!)
                    }
                    if (exoPlayerHelper != null) {
                        exoPlayerHelper!!.killPlayer()
                    }
                    this@ShortsAdapter.notifyDataSetChanged()
                    recycler.layoutManager?.scrollToPosition(0)
                }, 100)
            } catch (e1: Exception) {
                CommonMethods.printStackTrace(e1)
            }
        }

        /**
         * Kills the player whether or not a runnable is pending, but does not rebind, so nothing
         * restarts until a later bind or scroll.
         */
        fun windowVisibilityChanged(visibilityValue: Int, windowVisibilityValue: Int){
            if (mHandler != null && runnableShorts != null) {
                Log.e("ShortListBuilder",screen+ "windowvisibility"+visibilityValue+"  "+windowVisibilityValue)
                if (mHandler != null && runnableShorts != null) {
                    mHandler!!.removeCallbacks(runnableShorts!!)
                }
                runnableShorts = null
            }
            if(exoPlayerHelper!=null)
                exoPlayerHelper!!.killPlayer()
        }

        /**
         * Plays url in videoPlayer as item index and moves the tracked thumbnail reference from
         * the previous item to this one.
         */
        fun setupExoplayer(videoPlayer: PlayerView, url: String, index: Int, autoPlay: Boolean, placeHoldershots : ImageView) {
            // Plays only when no static screen is set, or when it equals
            // CommonEnviornment.currentScreen ignoring case; otherwise the call does nothing, and
            // playingVideoIndex is not updated.
            if(TextUtils.isEmpty(staticScreen) || staticScreen.equals(CommonEnviornment.currentScreen,true)){
                if(this@ShortsListBuilderNew.recycler==null) {
                    Log.e("ShortListBuilder ","null recycle view")
                    return
                } else
                    Log.e("ShortListBuilder ","not null recycle view")

                counterPlayingVideo = 0
                // Recording the index here is what lets the scroll listener tell whether the
                // playing clip is still visible.
                playingVideoIndex = index
                // A fresh mutable boolean box for each call, shared with the callback created
                // below.
                val firstTimePipModeOnOff = Ref.BooleanRef()
                if(exoPlayerHelper!=null)
                    exoPlayerHelper!!.initializePlayer(url,
                        SetupExoplayerCallback(firstTimePipModeOnOff, placeHoldershots, videoPlayer, autoPlay, this, this@ShortsListBuilderNew, index),
                        false, false, videoPlayer, false,
                        mHandler, runnableShorts)
                // The previous item's thumbnail is made visible again before the reference moves
                // to the new one; the isInitialized check avoids the exception a lateinit read
                // throws before the first clip.
                if (::placeHolderImage.isInitialized)
                    placeHolderImage.visibility = View.VISIBLE
                placeHolderImage = placeHoldershots
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = mInflater.inflate(R.layout.card_shorts_list_item, viewGroup, false)
                return ExoplayerHolder(view)
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            super.onDetachedFromRecyclerView(recyclerView)
            Log.d("ShortListBuilder","onDetachedFromRecyclerView")
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            Log.d("ShortListBuilder","onAttachedToRecyclerView")
        }

        /**
         * Sets the title and watch count for every item, but only a non-explore-more item at
         * position 0 starts playback, after the pending runnable is removed and the current clip
         * is stopped.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            Log.e("ShortListBuilderNew", "onBindViewHolder")
            try {
                val holder: ExoplayerHolder = viewHolder as ExoplayerHolder
                val exoplayerData = mCardList[position].data as ArenaShots

                // exploreMore is checked for null first; a card flagged true shows the explore
                // view and skips media loading.
                if (exoplayerData.exploreMore != null && exoplayerData.exploreMore) {
                    holder.exoplayerView.visibility = View.GONE
                    holder.exploreMoreView.visibility = View.VISIBLE
                } else {
                    try {
                        holder.player.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        holder.placeHoldershots.scaleType = ImageView.ScaleType.CENTER_CROP

                        Glide.with(mActivity).load(exoplayerData.imageThumbnail).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(holder.placeHoldershots)
                        // Every "l_" in the profile image URL is replaced with "s_" before
                        // loading; the target view is hidden when the holder is built.
                        Glide.with(mActivity).load(exoplayerData.user.userImage.replace("l_", "s_")).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(holder.userImageView)
                    } catch (e1: Exception) {
                        CommonMethods.printStackTrace(e1)
                    }
                    holder.exoplayerView.visibility = View.VISIBLE
                    holder.exploreMoreView.visibility = View.GONE
                    // Example: when the list is first laid out or rebound, position 0 auto-plays,
                    // while other positions show only their thumbnail until a scroll selects them.
                    if (position == 0) {
                        if (mHandler != null && runnableShorts != null) {
                            mHandler!!.removeCallbacks(runnableShorts!!)
                        }
                        if (exoPlayerHelper != null) {
                            exoPlayerHelper!!.stopExoplayer()
                        }
                        setupExoplayer(holder.player, exoplayerData.image, position, true, holder.placeHoldershots)
                    }

                }
                holder.shortsTopic.text = exoplayerData.title
                holder.shortsViews.text = exoplayerData.watchCount.toString()
                // A tap stops playback, registers the broadcast receiver, and opens ShortPlayVideo
                // with the whole card as JSON plus the tapped position.
                holder.exoplayerView.setOnClickListener {
                    if (mHandler != null && runnableShorts != null) {
                        mHandler!!.removeCallbacks(runnableShorts!!)
                    }
                    if (exoPlayerHelper != null) {
                        exoPlayerHelper!!.stopExoplayer()
                    }
                    val intent = Intent(mActivity, ShortPlayVideo::class.java)
                    adapter?.initializeShotsActivityReceiver()
                    intent.putExtra("shortsdata", Gson().toJson(Card(cardDataExp)))
                    intent.putExtra("index", position)
                    // On these three profile screens, the first item's userId is sent along as
                    // friendId.
                    if(this@ShortsListBuilderNew.screen.equals("Profile",true) || this@ShortsListBuilderNew.screen.equals("Friend_Profile",true) || this@ShortsListBuilderNew.screen.equals("StreamerProfile" ,true) )  {
                       intent.putExtra("friendId",(mCardList[0].data as ArenaShots).userId)
                    }
                    // Only a HomeBaseTabActivity host starts the screen for a result, using the
                    // fixed request code; any other host just starts it.
                    if (mActivity is HomeBaseTabActivity) {
                        mActivity.startActivityForResult(intent, 987654321);
                    }
                    else {
                        mActivity.startActivity(intent)
                    }
                    // This reassigns the adapter's analyticsPrefix field, so the new prefix is
                    // kept for every later event from this adapter.
                    if(screen.equals("My Feeds",true))
                        analyticsPrefix = "ArenaFeeds"

                    // shortId and cardType are converted with toInt, and the tapped position is
                    // sent as the event position.
                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, exoplayerData.shortId.toInt(),
                            keyword, exoplayerData.itemName, exoplayerData.itemCategory, "", cardPosition, exoplayerData.cardType.toInt(),
                            "", "", "Tap", position, exoplayerData.analyticsItems, null)
                }

                // Launches the same screen as a video tap, but the player screen receives index 5,
                // and friendId is added only on the Profile and Friend_Profile screens.
                holder.exploreMoreView.setOnClickListener {
                    if (mHandler != null && runnableShorts != null) {
                        mHandler!!.removeCallbacks(runnableShorts!!)
                    }
                    if (exoPlayerHelper != null) {
                        exoPlayerHelper!!.stopExoplayer()
                    }
                    adapter?.initializeShotsActivityReceiver()
                    val intent = Intent(mActivity, ShortPlayVideo::class.java)
                    intent.putExtra("shortsdata", Gson().toJson(Card(cardDataExp)))
                    intent.putExtra("index", 5)
                    if(this@ShortsListBuilderNew.screen.equals("Profile",true) || this@ShortsListBuilderNew.screen.equals("Friend_Profile",true)) {
                        intent.putExtra("friendId",(mCardList[0].data as ArenaShots).userId)
                    }
                    if (mActivity is HomeBaseTabActivity) {
                        mActivity.startActivityForResult(intent, 987654321);
                    }
                    else {
                        mActivity.startActivity(intent)
                    }
                    if(screen.equals("My Feeds",true))
                        analyticsPrefix = "ArenaFeeds"

                    // The event fires only when the bound card is flagged exploreMore, and it
                    // sends -1 in place of a short id.
                    if(exoplayerData.exploreMore)
                        CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, -1, keyword, "",
                                exoplayerData.itemCategory, "", cardPosition, exoplayerData.cardType.toInt(), "", "", "Tap", position,
                                exoplayerData.analyticsItems, null);
                }

            } catch (e1: Exception) {
                CommonMethods.printStackTrace(e1)
            }
        }

        // Counts items up to and including the first explore-more card
        override fun getItemCount(): Int {
            // Example: eight cards with explore-more at index 3 give a count of 4, so the row
            // shows indices 0 to 3; with no such card, the count equals the list size. If a card's
            // data is not ArenaShots, the cast throws and the count reached so far is returned.
            var count = 0;
            try {
                for (cardData in mCardList) {
                    if ((cardData.data as ArenaShots).exploreMore == true) {
                        count++
                        break
                    }
                    count++
                }
                if (mCardList != null && mCardList.size > count)
                    return count
                return mCardList.size
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
                return count
            }
        }

        init {
            mInflater = LayoutInflater.from(mActivity)
        }

        /**
         * Looks up the item's views once, when the holder is created; its attach listener methods
         * are empty.
         */
        inner class ExoplayerHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView), View.OnAttachStateChangeListener {
            val shortsTopic = rootView.findViewById<TextView>(R.id.short_topic)
            val shortsViews = rootView.findViewById<TextView>(R.id.shorts_view)

            val player = rootView.findViewById<PlayerView>(R.id.videoPlayer)
            val userImageView = rootView.findViewById<CircleImageView>(R.id.profileImage)

            init {
                // The profile image starts hidden, even though onBindViewHolder loads a picture
                // into it.
                userImageView.visibility = View.GONE
            }

            val exoplayerView = rootView.findViewById<ConstraintLayout>(R.id.exo_view)
            val exploreMoreView = rootView.findViewById<ConstraintLayout>(R.id.explore_view)
            val placeHoldershots = rootView.findViewById<ImageView>(R.id.placeHoldershots)

            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        }

    }

    companion object {
        /**
         * Inflates the row layout against cardBodySection without attaching it, so the caller adds
         * the view; bindView later looks up the RecyclerView inside it.
         */
        fun createView(mActivity: Context, cardBodySection: ViewGroup): View {
            return LayoutInflater.from(mActivity).inflate(R.layout.card_shorts_list, cardBodySection, false)
        }
    }
}
