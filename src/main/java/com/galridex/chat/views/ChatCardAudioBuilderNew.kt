/*
 * Binds one inflated audio chat card. It sets the bubble's side, width, colour, timestamp with
 * read ticks, reply-preview header and like/bookmark toggles, and chooses which of the play,
 * download, upload and progress controls is shown. Playback is shared by all cards through static
 * fields on GenericFoodStoreCardAdapter (mediaPlayer, playingPosition, playingHolder,
 * uiUpdateHandler), so starting one card releases the player of the card before it and resets that
 * card's view. While a clip plays, MSG_UPDATE_SEEK_BAR is posted back to handleMessage every 100
 * ms to move the seek bar and the elapsed time. A download goes through DownloadManagerClass; a
 * receiver for ACTION_DOWNLOAD_COMPLETE stores the local URI, saves the card as JSON through
 * DatabaseHandler and unregisters itself. bindView must run before the other methods, because it
 * fills the lateinit view and card fields they read.
 */
package com.galridex.chat.views

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.chat.fragment.ChatFragmentNewViewModel
import com.galridex.chat.models.ChatDataModel
import com.galridex.chat.utils.SyncChatData
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.models.ProfileData
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.utils.ImagesUtils
import com.galridex.utils.UnitDateTime
import com.galridex.widgets.GalriDexTextView

import java.util.Calendar

/**
 * Serves as the callback of the shared uiUpdateHandler, and bindView replaces that handler with a
 * new Handler(this) on every bind. The seek-bar messages are therefore handled by the builder that
 * was bound most recently.
 */
public class ChatCardAudioBuilderNew(
    val mActivity: Activity,
    val screen: String,
    val analyticsPrefix: String,
    val listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener,
    val listner2: ChatCardbuttonBuilder.ChatCardButtonOperations
) :
    Handler.Callback  {


    /**
     * The Message.what code for the seek-bar refresh loop. handleMessage acts only on this code,
     * and updatePlayingView and updateNonPlayingView remove queued messages with it to stop the
     * loop.
     */
    val MSG_UPDATE_SEEK_BAR = 1845

    /**
     * These lateinit fields are overwritten on every bindView call, so they point at the views of
     * the card bound most recently. Reading any of them before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var audio_pro: SeekBar
    lateinit var play_pause_btn: ImageView
    lateinit var audio_download_btn: ImageView
    lateinit var audio_upload: ImageView
    lateinit var downProgress: ProgressBar
    /**
     * card and cardData are read later by the completion listener in startMediaPlayer and by
     * updateNonPlayingView. The download click sets both back to its own bind's values before it
     * registers the receiver.
     */
    lateinit var card: Card
    lateinit var cardData: ChatDataModel

    /**
     * Holds the DownloadManager id of the last download started here. The receiver ignores
     * completion broadcasts whose EXTRA_DOWNLOAD_ID differs from this value.
     */
    var refDownloadId: Long = -1

    lateinit var durationTxt: GalriDexTextView
    /**
     * Stays null until the first download click, and registerDownloadReceiver replaces it on each
     * click.
     */
    var onDownloadComplete: BroadcastReceiver?=null

    lateinit var replyLayoutKeypad:RelativeLayout
    lateinit var icon: ImageView
    lateinit var replyImage: ImageView

    companion object {

        /**
         * Inflates rec_audio_card with attachToRoot false, so cardBodySection is used only to
         * resolve the root's layout params, and the caller must add the view itself.
         */
        fun createView(mActivity: Activity, cardBodySection: ViewGroup): View {
            val view: View = LayoutInflater.from(mActivity).inflate(R.layout.rec_audio_card, cardBodySection, false)


            return view
        }


    }

    /**
     * Fills the card's views from mCard and wires its listeners. Those listeners capture mCard,
     * boundCardData and the position i, which is compared with
     * GenericFoodStoreCardAdapter.playingPosition to tell whether this row is the one playing.
     */
    public fun bindView(
        holder: GenericFoodStoreCardAdapter.ViewHolder,
        view: ViewGroup,
        mCard: Card,
        i: Int
    ) {

        this.card = mCard

        // The first cardData entry must hold a ChatDataModel. An empty list throws
        // IndexOutOfBoundsException, and any other data type throws ClassCastException.
        cardData = mCard.cardData.get(0).data as ChatDataModel
        // Keeps this bind's model for the play listener, because the cardData field is replaced
        // when this builder binds another card.
        val boundCardData = cardData


        Log.d("position ", "" + i)

        // cardData must already be set at this point, because updateNonPlayingView reads
        // cardData.duration. If this row is the one playing, its holder becomes playingHolder, so
        // the seek updates go to the newly bound view.
        if (i == GenericFoodStoreCardAdapter.playingPosition) {

            // this is the view being played
            GenericFoodStoreCardAdapter.playingHolder = holder

            updatePlayingView()

        } else {

            // this is the view not being played
            updateNonPlayingView(holder)
        }
        replyLayoutKeypad =  view.findViewById<RelativeLayout>(R.id.replyLayoutKeypad)
        icon = view.findViewById<ImageView>(R.id.icon)
        replyImage= view.findViewById<ImageView>(R.id.replyImage)

       // Without a reference message the header is hidden and its click listener cleared, so a
       // view reused from an earlier bind does not keep the old listener.
       if(cardData.referenceMessage==null){
           replyLayoutKeypad.visibility=View.GONE
           icon.visibility=View.GONE
           replyLayoutKeypad.setOnClickListener(null)
       }else{
           replyLayoutKeypad.visibility=View.VISIBLE
           icon.visibility=View.GONE
           replyLayoutKeypad.setOnClickListener{
               if(cardData.referenceMessage!=null){
                   // setPackage limits the broadcast to receivers inside this app. The broadcast
                   // carries the referenced message id taken from
                   // referenceMessage.onTap?.fai?.messageId.
                   val intent = Intent("BROADCAST_SCROLL_TO")
                   intent.setPackage(mActivity.packageName);
                   intent.putExtra("messageId",cardData.referenceMessage!!.onTap?.fai?.messageId)
                   mActivity.sendBroadcast(intent)
               }

           }

       }



        val chat_message_layout_holder = view.findViewById<RelativeLayout>(R.id.chat_audio_layout_holder)
        val card_audio = view.findViewById<CardView>(R.id.cv_audio)

        val contactImagelayout = view.findViewById<ImageView>(R.id.ivContactImage)
        // Loads the current user's own profile image into ivContactImage.
        Glide.with(mActivity)
            .load(ProfileData.getUserImage(mActivity)).into(contactImagelayout)

        val my_profile_layout = view.findViewById<RelativeLayout>(R.id.my_profile)

        val user_profile_layout = view.findViewById<RelativeLayout>(R.id.user_profile)
        //set user profile or coach profile according to message
        if (mCard.senderType == "user") {
            my_profile_layout.setVisibility(View.VISIBLE)
            user_profile_layout.setVisibility(View.GONE)
        } else {
            user_profile_layout.setVisibility(View.VISIBLE)
            my_profile_layout.setVisibility(View.GONE)
        }



        // Builds a rounded background with a 20 px radius from the card metadata colour.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        val shape = GradientDrawable()
        //ADD RADIUS
        shape.cornerRadius = 20F

        //SET BACKGROUND COLOUR
        val color: String = mCard.getCardMetaData().backgroundColor
        shape.setColor(Color.parseColor(color))

        val linearLayout = view.findViewById<LinearLayout>(R.id.layoutTest)
        linearLayout.background = shape


        val displayMetrics = DisplayMetrics()

        // Reads the full display width in pixels to size the bubble.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        var width = displayMetrics.widthPixels

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // The bubble holder takes 75% of the screen width in integer math. For example, a width of
        // 1080 px gives 81000 / 100 = 810 px.
        width = 75 * width / 100

        layoutParams.width =width

        // Messages from "user" are aligned to END and all other senders to START. The same gravity
        // is set on the holder and on its layout params.
        if (mCard.senderType == "user") {
            chat_message_layout_holder.gravity = Gravity.END
            layoutParams.gravity = Gravity.END
        } else {
            chat_message_layout_holder.gravity = Gravity.START
            layoutParams.gravity = Gravity.START
        }
        chat_message_layout_holder.layoutParams = layoutParams

        val backLayoutParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        width -= 58
        var height = width


        if (cardData.aspect != 0.0F) {
            height = (height * cardData.aspect).toInt()

        }

        backLayoutParam.width = width
        backLayoutParam.height = height


        val messageTime = view.findViewById<TextView>(R.id.time_of_message)
        downProgress = view.findViewById<ProgressBar>(R.id.loading_progress)
        audio_upload = view.findViewById<ImageView>(R.id.audio_upload)

        var calendar = Calendar.getInstance()

        // Uses localTimestamp and falls back to messageTimestamp when localTimestamp is null or 0.
        // The !! throws NullPointerException if the fallback is null too.
        val timpStamp = if(mCard.localTimestamp==null||mCard.localTimestamp==0L) mCard.messageTimestamp else   mCard.localTimestamp
        calendar.setTimeInMillis(timpStamp!!)


        val msg_satus = view.findViewById<ImageView>(R.id.msg_satus)

        // Status is compared in lowercase. The read branch must come before the grey-tick branch,
        // because the grey-tick test is the same test without isMessageRead. An "old" message from
        // a sender other than "user" falls through to the final branch, which shows no tick.
        if (mCard.status.lowercase() == "old" && mCard.senderType == "user" && mCard.isMessageRead) {
            msg_satus.visibility=View.VISIBLE
            Glide.with(mActivity).load(
                R.drawable.blue_tick_message_read)
                .error(R.drawable.blue_tick_message_read)
                .placeholder(R.drawable.blue_tick_message_read)
                .into(msg_satus)

            messageTime.setText(
                CommonMethods.fromHtml(
                    UnitDateTime.getTime(mActivity, calendar.getTime())
                )
            )

        } else if (mCard.status.lowercase() == "old" && mCard.senderType == "user") {

            msg_satus.visibility=View.VISIBLE
            Glide.with(mActivity).load(R.drawable.grey_tick_message_send)
                .error(R.drawable.grey_tick_message_send)
                .placeholder(R.drawable.grey_tick_message_send)
                .into(msg_satus)

            messageTime.setText(
                UnitDateTime.getTime(
                    mActivity,
                    calendar.getTime()
                )
            )

        } else if (mCard.status.lowercase() == "new" || (mCard.messageId!=null && mCard.messageId == -1L))  {
            msg_satus.visibility=View.GONE
            messageTime.setText(
                UnitDateTime.getTime(
                    mActivity,
                    calendar.getTime()
                ) + " ⏱"
            )

        } else {

            msg_satus.visibility=View.GONE

            messageTime.setText(
                UnitDateTime.getTime(
                    mActivity,
                    calendar.getTime()
                )
            )
        }


                play_pause_btn = view.findViewById(R.id.play_rec_audio)
                audio_download_btn = view.findViewById(R.id.audio_download)
                // if local file url is available, play_pause_btn : VISIBLE
                //                else, download_icon : VISIBLE
                if (!TextUtils.isEmpty(cardData.audioLocalUrl)) {
                    if (TextUtils.isEmpty(cardData.imageUrl)) {
                        play_pause_btn.visibility = View.GONE
                        audio_download_btn.visibility = View.GONE
                        downProgress.visibility = View.VISIBLE
                        audio_upload.visibility = View.GONE
                    } else {
                        play_pause_btn.visibility = View.VISIBLE
                        audio_download_btn.visibility = View.GONE
                        downProgress.visibility = View.GONE
                        audio_upload.visibility = View.GONE

                    }

                } else {
                    audio_download_btn.visibility = View.VISIBLE
                    play_pause_btn.visibility = View.GONE
                    downProgress.visibility = View.GONE
                    audio_upload.visibility = View.GONE
                }

                // For "new" or -1 messages this overrides the choice above. It shows the spinner
                // when a network is available and the upload button when offline.
                if (mCard.status.lowercase() == "new"||(mCard.messageId!=null && mCard.messageId == -1L)) {
                    if (CommonMethods.isNetworkAvailable(mActivity)) {
                        downProgress.visibility = View.VISIBLE
                        audio_download_btn.visibility = View.GONE
                        play_pause_btn.visibility = View.GONE
                        audio_upload.visibility = View.GONE
                    } else {
                        audio_upload.visibility = View.VISIBLE
                        downProgress.visibility = View.GONE
                        audio_download_btn.visibility = View.GONE
                        play_pause_btn.visibility = View.GONE
                    }
                }

        durationTxt = view.findViewById(R.id.durationTxt)
        // getTimeFromSec receives seconds here. handleMessage divides the player's millisecond
        // position by 1000 before calling the same formatter.
        durationTxt.text =
            CommonMethods.getTimeFromSec(cardData.duration)
        audio_pro = view.findViewById<SeekBar>(R.id.audio_pro)
        // The touch listener returns true, so every touch is consumed and the user cannot drag the
        // bar; only code moves it.
        audio_pro.setOnTouchListener(View.OnTouchListener { _, _ -> true })


            // Handler(this) binds to the calling thread's Looper, so bindView must run on a thread
            // that has one.
            GenericFoodStoreCardAdapter.uiUpdateHandler = Handler(this)

            // Tapping the row that is playing creates a player if none exists, or else toggles
            // between pause and start and reports 0 or 1 to listener.audioPlaying. Tapping another
            // row moves playback there. For example, with row 3 playing and row 5 tapped,
            // playingPosition goes from 3 to 5, row 3 is reset to the play icon with progress 0,
            // the old player is released and a new player starts for row 5.
            play_pause_btn.setOnClickListener {

                if (i == GenericFoodStoreCardAdapter.playingPosition) {
                    // if currently clicked item is same which is currently being played,

                    if (null == GenericFoodStoreCardAdapter.mediaPlayer) {
                        startMediaPlayer(boundCardData.audioLocalUrl)
                    } else {
                        if (GenericFoodStoreCardAdapter.mediaPlayer?.isPlaying!!) {
                            GenericFoodStoreCardAdapter.mediaPlayer?.pause()
                            listener.audioPlaying(0)
                            sendCleverEvent(i,mCard,cardData,"Pause")

                        } else {
                            GenericFoodStoreCardAdapter.mediaPlayer?.start()
                            listener.audioPlaying(1)
                            sendCleverEvent(i,mCard,cardData,"Play")
                        }
                    }

                } else {
                    // move to this item now
                    GenericFoodStoreCardAdapter.playingPosition = i

                    // releasing previous media player
                    if (GenericFoodStoreCardAdapter.mediaPlayer != null) {
                        // The old holder is reset first, which also removes the queued seek
                        // messages, and only then is the player released. This way the loop stops
                        // before the player is gone, and startMediaPlayer replaces the released
                        // instance right away.
                        if (GenericFoodStoreCardAdapter.playingHolder != null)
                            updateNonPlayingView(GenericFoodStoreCardAdapter.playingHolder!!)
                        GenericFoodStoreCardAdapter.mediaPlayer?.release()
                    }

                    // playing now
                    GenericFoodStoreCardAdapter.playingHolder = holder
                    startMediaPlayer(boundCardData.audioLocalUrl)
                    listener.audioPlaying(1)
                    sendCleverEvent(i,mCard,cardData,"Play")
                }

                // Refreshes the play or pause icon, and starts or stops the seek loop to match the
                // player's new state.
                updatePlayingView()
            }



            audio_download_btn.setOnClickListener {
                // Sets card and cardData back to this bind's values, because
                // registerDownloadReceiver copies them at registration. The receiver is registered
                // before the download is queued.
                card = mCard
                cardData = boundCardData
                registerDownloadReceiver()
                val dmc = DownloadManagerClass(mActivity)
                // DownloadManagerClass returns the id that the receiver later matches. The spinner
                // replaces every other control until the download finishes.
                refDownloadId = dmc.getDownloadManager(cardData.imageUrl)

                downProgress.visibility = View.VISIBLE
                audio_download_btn.visibility = View.GONE
                play_pause_btn.visibility = View.GONE
                audio_upload.visibility = View.GONE

                sendCleverEvent(i,mCard,cardData,"Download")


            }
            audio_upload.setOnClickListener {

            // Starts the SyncChatData service. If startService throws, the exception is logged and
            // the Upload event is not sent.
            try {
                mActivity.startService(
                    Intent(
                        mActivity,
                        SyncChatData()::class.java
                    )
                )
                sendCleverEvent(i,mCard,cardData,"Upload")

            }
            catch (e:Exception){
                CommonMethods.printStackTrace(e)
            }

        }

        val onTap = cardData.onTap


        // Returning true consumes the long press, so it is not passed on to other handlers.
        card_audio.setOnLongClickListener { true }

        cardData.imageUrl
        // Each bind constructs its own ChatFragmentNewViewModel directly from the application,
        // rather than through a ViewModelProvider.
        var chatFragmentNewViewModel =
            ChatFragmentNewViewModel(
                mActivity.application
            )

        val msg_like = view.findViewById<ImageView>(R.id.msg_like)

        // The like and bookmark controls appear only on messages whose sender is not "user".
        if(mCard.senderType=="user"){
            msg_like.visibility = View.GONE
        }else{
            msg_like.visibility = View.VISIBLE
            setLike(mCard,msg_like)
        }
        // Flips mCard.isLike in place; any value other than "Y" counts as unliked and becomes "Y".
        // It then broadcasts the new value with messageId, messageTimestamp and cardPosition,
        // calls add_like, and redraws the icon. mCard.messageId must be non-null, as the !!
        // requires.
        msg_like.setOnClickListener(View.OnClickListener {
            val intent = Intent("BROADCAST_CHAT_FOR_LIKE_OR_UNLIKE")
            intent.setPackage(mActivity.packageName);
            val like=mCard.isLike== "Y"
            if(like){
                mCard.isLike="N"
                intent.putExtra("like","N")
                sendCleverEvent(i,mCard,cardData,"UnLike")

            }else{
                mCard.isLike="Y"
                intent.putExtra("like","Y")
                sendCleverEvent(i,mCard,cardData,"Like")
            }
            intent.putExtra("messageId",mCard.messageId)
            intent.putExtra("messageTimestamp",mCard.messageTimestamp)
            intent.putExtra("cardPosition",i)

            mActivity.application!!.sendBroadcast(intent)
            chatFragmentNewViewModel!!.addChatBookmarkOrLike(
                "userchatconversation/add_like",
                mCard.messageId!!,
                "1",
                mCard
            )
            setLike(mCard,msg_like)
        })

        val msg_bookmark = view.findViewById<ImageView>(R.id.msg_bookmark)

        if(mCard.senderType=="user"){
            msg_bookmark.visibility = View.GONE
        }else{
            msg_bookmark.visibility = View.VISIBLE
            setBookmark(mCard,msg_bookmark)
        }
        // Works like the like toggle, but uses isBookmark, the bookmark broadcast action and the
        // add_bookmark endpoint.
        msg_bookmark.setOnClickListener(View.OnClickListener {
            val intent = Intent("BROADCAST_CHAT_FOR_BOOKMARK_OR_UNBOOKMARK")
            intent.setPackage(mActivity.packageName);
            val bookmark=mCard.isBookmark== "Y"
            if(bookmark){
                mCard.isBookmark="N"
                intent.putExtra("bookmark","N")
                sendCleverEvent(i,mCard,cardData,"UnBookmark")

            }else{
                mCard.isBookmark="Y"
                intent.putExtra("bookmark","Y")
                sendCleverEvent(i,mCard,cardData,"Bookmark")
            }

            intent.putExtra("messageId",mCard.messageId)
            intent.putExtra("messageTimestamp",mCard.messageTimestamp)
            intent.putExtra("cardPosition",i)

            mActivity.application!!.sendBroadcast(intent)
            chatFragmentNewViewModel!!.addChatBookmarkOrLike(
                "userchatconversation/add_bookmark",
                mCard.messageId!!, "1", mCard
            )
            setBookmark(mCard,msg_bookmark)
        })

        // Fills the reply preview. The description uses the HTML-rendered text, or the raw text
        // when rendering gives an empty result.
        if(cardData.referenceMessage!=null) {
            val referenceDescription =
                view.findViewById<GalriDexTextView>(R.id.referenceDescription)
            val referenceMessage = cardData.referenceMessage!!

            val htmlAsSpanned: CharSequence =
                CommonMethods.fromHtml(referenceMessage.text)
            if (htmlAsSpanned.length != 0) {
                val text = CommonMethods.fromHtml(
                    referenceMessage.text
                )
                referenceDescription!!.text = text
            } else {
                referenceDescription!!.text = referenceMessage.text
            }
        val title= view.findViewById<GalriDexTextView>(R.id.title)

        // The header reads "You" in sky_blue only when the referenced type is "user". A missing,
        // empty or different type shows the coach name in axisProgressColor.
        if(!TextUtils.isEmpty(referenceMessage.onTap?.fai?.type)){
            if (referenceMessage.onTap?.fai?.type == "user") {
                title.text = "You"
                title.setTextColor(
                    ContextCompat.getColor(mActivity, R.color.sky_blue)
                )
            } else {
                title.text = CommonSharedPreferences.getCoachName(mActivity)
                title.setTextColor(
                    ContextCompat.getColor(mActivity, R.color.axisProgressColor)
                )
            }
        }else{
            title.text = CommonSharedPreferences.getCoachName(mActivity)
            title.setTextColor(
                ContextCompat.getColor(mActivity, R.color.axisProgressColor)
            )
        }
        // When the referenced text is "Audio", the mic icon is shown. Any other reference with an
        // image value other than "" shows the icon and a thumbnail loaded by ImagesUtils. In that
        // case the description becomes "Photo" when this card's own text is "".
        if (referenceMessage.image != "" || referenceMessage.text == "Audio") {
            if(referenceMessage.text == "Audio"){
                icon.setVisibility(View.VISIBLE)
                icon.setImageResource(R.drawable.mic)
            }else{
                if(cardData.text == ""){
                    referenceDescription.text ="Photo";
            }
                icon.setVisibility(View.VISIBLE)
                replyImage.setVisibility(View.VISIBLE)
                ImagesUtils.getImage(mActivity, referenceMessage.image, replyImage)
            }

        } else {
            icon.setVisibility(View.GONE)
            replyImage.setVisibility(View.GONE)
        }
        }else{
            icon.setVisibility(View.GONE)
            replyImage.setVisibility(View.GONE)
        }

    }


    /**
     * Creates a new shared player, sets the local path and prepares it synchronously, which blocks
     * the calling thread until the player is ready, then starts it. On any exception the error is
     * logged and mediaPlayer still refers to the new, unstarted instance.
     */
    fun startMediaPlayer(audioLocalUrl: String?) {
        try {
            GenericFoodStoreCardAdapter.mediaPlayer = MediaPlayer()
            GenericFoodStoreCardAdapter.mediaPlayer?.setDataSource(audioLocalUrl)
            // When the clip ends, the bar and card.progress are set to 0 and releaseMediaPlayer
            // resets the playing holder and sets playingPosition to -1.
            GenericFoodStoreCardAdapter.mediaPlayer?.setOnCompletionListener {
                audio_pro.progress = 0
                releaseMediaPlayer()
                card.progress = 0
            }

            GenericFoodStoreCardAdapter.mediaPlayer?.prepare()
            GenericFoodStoreCardAdapter.mediaPlayer?.start()
        }
        catch (e:Exception){
            CommonMethods.printStackTrace(e)
        }

    }

    /**
     * Resets the playing holder's view first, which stops the seek loop, then releases the player,
     * nulls it and sets playingPosition to -1. From then on no row takes the playing path when
     * bound. If mediaPlayer is already null, the !! throws, the exception is logged and
     * playingPosition is left unchanged.
     */
    fun releaseMediaPlayer() {
        try {
            if (GenericFoodStoreCardAdapter.playingHolder != null)
                updateNonPlayingView(GenericFoodStoreCardAdapter.playingHolder!!)

            GenericFoodStoreCardAdapter.mediaPlayer!!.release()
            GenericFoodStoreCardAdapter.mediaPlayer = null
            GenericFoodStoreCardAdapter.playingPosition = -1
        }
        catch (e:Exception){
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Removes queued seek messages only when holder is the playing one, so resetting another row
     * does not stop the live updates. It then disables the bar, sets progress to 0, shows the full
     * duration from the cardData field and sets the play icon.
     */
    fun updateNonPlayingView(holder: GenericFoodStoreCardAdapter.ViewHolder) {
        // remove update seek bar messages
        try {
            if (GenericFoodStoreCardAdapter.playingHolder != null) {
                if (holder == GenericFoodStoreCardAdapter.playingHolder) {

                        GenericFoodStoreCardAdapter.uiUpdateHandler?.removeMessages(MSG_UPDATE_SEEK_BAR)

                }
            }
            holder.audio_pro.isEnabled = false
            holder.audio_pro.progress = 0
            holder.durationTxt.text = CommonMethods.getTimeFromSec(cardData.duration)
            holder.play_pause_btn.setImageResource(R.drawable.play_vec_img)
        }
        catch (e:Exception){
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * The player is released rather than paused, so the next tap starts a new player from the
     * beginning.
     */
    fun pauseMediaPlayer() {
        releaseMediaPlayer()
    }

    /**
     * Does nothing unless both playingHolder and mediaPlayer exist. It sets the bar's range to the
     * clip's duration and its progress to the current position, both in milliseconds. While the
     * player is playing it queues one seek message 100 ms ahead and shows the pause icon;
     * otherwise it removes queued messages and shows the play icon.
     */
    fun updatePlayingView() {

        if (GenericFoodStoreCardAdapter.playingHolder != null && GenericFoodStoreCardAdapter.mediaPlayer != null) {
            // set media player duration to custom view
            GenericFoodStoreCardAdapter.playingHolder?.audio_pro?.setMax(GenericFoodStoreCardAdapter.mediaPlayer?.duration!!)

            // set current playing position and enable the seek bar
            GenericFoodStoreCardAdapter.playingHolder?.audio_pro?.setProgress(GenericFoodStoreCardAdapter.mediaPlayer?.currentPosition!!)
            GenericFoodStoreCardAdapter.playingHolder?.audio_pro?.setEnabled(true)

            if (GenericFoodStoreCardAdapter.mediaPlayer?.isPlaying!!) {
                // send update seek bar message
                GenericFoodStoreCardAdapter.uiUpdateHandler!!.sendEmptyMessageDelayed(
                    MSG_UPDATE_SEEK_BAR,
                    100
                )
                GenericFoodStoreCardAdapter.playingHolder?.play_pause_btn?.setImageResource(R.drawable.pause_vec_img)
            } else {
                // remove update seek bar messages
                GenericFoodStoreCardAdapter.uiUpdateHandler?.removeMessages(MSG_UPDATE_SEEK_BAR)
                GenericFoodStoreCardAdapter.playingHolder?.play_pause_btn?.setImageResource(R.drawable.play_vec_img

                )
            }
        }
    }


    /**
     * "Y" shows thumb_new_ii and any other value shows thumb_new_i. Each drawable is also used as
     * placeholder and error image, so no other image appears while it loads.
     */
    fun setLike(mCard: Card, msgLike: ImageView){

        if ( mCard.isLike== "Y") {
            Glide.with(mActivity).load(R.drawable.thumb_new_ii)
                .error(R.drawable.thumb_new_ii)
                .placeholder(R.drawable.thumb_new_ii)
                .into(msgLike)
        } else {
            Glide.with(mActivity).load(R.drawable.thumb_new_i)
                .error(R.drawable.thumb_new_i)
                .placeholder(R.drawable.thumb_new_i)
                .into(msgLike)
        }
    }
    /**
     * "Y" shows bookmark_new_ii and any other value shows bookmark_new_i, loaded the same way as
     * setLike.
     */
    fun setBookmark(mCard: Card, msgBookmark: ImageView){

        if ( mCard.isBookmark == "Y") {
            Glide.with(mActivity).load(R.drawable.bookmark_new_ii)
                .error(R.drawable.bookmark_new_ii)
                .placeholder(R.drawable.bookmark_new_ii)
                .into(msgBookmark)
        } else {
            Glide.with(mActivity).load(R.drawable.bookmark_new_i)
                .error(R.drawable.bookmark_new_i)
                .placeholder(R.drawable.bookmark_new_i)
                .into(msgBookmark)
        }
    }

    /**
     * For a seek message, writes the current position in milliseconds to the bar and the elapsed
     * seconds to durationTxt, then queues the next message 100 ms later. For example, 12345 ms
     * shows getTimeFromSec(12). Other what codes return false. An exception, such as a null
     * mediaPlayer, is logged, returns false and skips the re-queue, which ends the loop.
     */
    override fun handleMessage(msg: Message): Boolean {

        // update seek bar
        try {
            if (msg.what == MSG_UPDATE_SEEK_BAR) {
                if (GenericFoodStoreCardAdapter.playingHolder != null ) {
                    if(  GenericFoodStoreCardAdapter.playingHolder!!.audio_pro!=null)
                    GenericFoodStoreCardAdapter.playingHolder!!.audio_pro.setProgress(GenericFoodStoreCardAdapter.mediaPlayer!!.currentPosition);

                    if(GenericFoodStoreCardAdapter.playingHolder!!.durationTxt!=null)
                    GenericFoodStoreCardAdapter.playingHolder!!.durationTxt.setText(CommonMethods.getTimeFromSec(GenericFoodStoreCardAdapter.mediaPlayer!!.currentPosition / 1000))
                }
                GenericFoodStoreCardAdapter.uiUpdateHandler!!.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
               return true
            }
        }
      catch (e:Exception){
          CommonMethods.printStackTrace(e)
      }
        return false
    }


    /**
     * Unregisters the current receiver if one was created; the field keeps its reference
     * afterwards.
     */
    fun unRegisteredDownloadReceiver(){
        if(onDownloadComplete!=null)
            mActivity.unregisterReceiver(onDownloadComplete)
    }

    fun registerDownloadReceiver(){

        try {


             // Copies the card and model into locals, so the result is written to the card that
             // started the download even if this builder binds another card meanwhile.
             val targetCard = card
             val targetData = cardData
             onDownloadComplete = object : BroadcastReceiver() {
                override fun onReceive(ctxt: Context, intent: Intent) {
                    // A broadcast without EXTRA_DOWNLOAD_ID yields -1 here.
                    val referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (refDownloadId == referenceId) {
                        val query = DownloadManager.Query()
                                .setFilterById(refDownloadId)
                        val manager = ctxt.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        val cursor = manager.query(query)
                        // The row count is checked, rather than the result of moveToFirst, before
                        // COLUMN_LOCAL_URI is read into audioLocalUrl.
                        cursor.moveToFirst()
                        val count = cursor.getCount()
                        if (count > 0) {
                            val mUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                            targetData.audioLocalUrl=mUri
                        }
                        // Changes these view fields to the play state. They refer to the views
                        // bound most recently when the broadcast arrives.
                        audio_download_btn.setVisibility(View.GONE)
                        downProgress.setVisibility(View.GONE)
                        downProgress.setVisibility(View.GONE)
                        play_pause_btn.setVisibility(View.VISIBLE)
                        // Puts the updated model back into the first CardData and saves the whole
                        // card as JSON, keyed by messageTimestamp.
                        val data=(targetCard.cardData.get(0) as CardData)
                        data.data=targetData
                        DatabaseHandler.getInstance(mActivity)
                            .updateAudiLocalFile(
                                targetCard.messageTimestamp,
                                Gson().toJson(targetCard)
                            )
                    }
                    // Runs for every broadcast this receiver gets, whether or not the id matched,
                    // so it unregisters after the first completion it sees.
                    unRegisteredDownloadReceiver()
                }
            }
            // From API 33 the export flag can be passed at registration. The download broadcast
            // is sent by a separate provider, so the receiver is registered as exported.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
                mActivity.registerReceiver(
                    onDownloadComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    Context.RECEIVER_EXPORTED
                )
            }else {

                mActivity.registerReceiver(
                    onDownloadComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                )


            }
        }
        catch (e:Exception){
            CommonMethods.printStackTrace(e)
        }
    }


    /**
     * Sends one analytics event for a card action through sendStoreClevertapEvent. The action
     * values used in this class are Play, Pause, Download, Upload, Like, UnLike, Bookmark and
     * UnBookmark. The event carries the card keyword, item name and category, position i and
     * cardType as an Int.
     */
    fun sendCleverEvent(position: Int, mCard: Card,cardData: ChatDataModel,action:String) {
        val searchStr = mCard.keyword
        val itemName = cardData.itemName
        val categoryName = cardData.itemCategory
        val categoryId =mCard.cardType

        CommonMethods.sendStoreClevertapEvent(
            mActivity,
            analyticsPrefix,
            screen,
            0,
            searchStr,
            itemName,
            categoryName,
            "",
            position,
            categoryId.toInt(),
            mCard.itemType,
            "",
            action,
            -1,
            cardData.analyticsItems,
            null
        )
    }

    /**
     * Pauses the shared player only if it is playing. updatePlayingView then shows the play icon
     * and removes queued seek messages, and the position is kept for a later start.
     */
    fun pauseAudio(selectedUserChatPosition: Int){
        try {
            if(null != GenericFoodStoreCardAdapter.mediaPlayer) {
                if (GenericFoodStoreCardAdapter.mediaPlayer!!.isPlaying) {
                    GenericFoodStoreCardAdapter.mediaPlayer!!.pause()
                    updatePlayingView()
                }
            }
        }
        catch (e:Exception){
            CommonMethods.printStackTrace(e)
        }
    }
}
