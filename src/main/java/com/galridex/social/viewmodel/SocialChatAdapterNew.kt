/*
 * Feeds a RecyclerView chat screen from a list of SocialChatModelNew messages, turning each
 * message's type string into one of seven view types and binding text, image, story, info,
 * clip-share and date rows. onCreateViewHolder inflates a layout per view type, and
 * SocialViewHolder or DateViewHolder look up only the views that layout holds, so binding code may
 * touch only the fields looked up for that type. onBindViewHolder splits rows into the current
 * user's own messages, aligned to the end edge, and everyone else's, aligned to the start edge, by
 * comparing senderId with the user id read at construction. Resends, scrolls to quoted messages
 * and emoji reactions go back out through the ResentInterface passed in. Profile, image and clip
 * taps start activities or app navigation directly, and most taps also send a CleverTap event
 * tagged with the screen name in page.
 */
package com.galridex.social.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.galridex.activities.ImageEnlargeAct
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.dialog.ImageDetailDialog
import com.galridex.models.ProfileData
import com.galridex.models.Reactions
import com.galridex.models.SocialChatModelNew
import com.galridex.social.ChatReactionAdapter
import com.galridex.social.FriendChatDetailActivityNew
import com.galridex.userprofile.NewProfileActivity
import com.galridex.utils.ChatUtils
import com.galridex.utils.DownloadImage
import com.galridex.utils.ImagesUtils
import com.galridex.utils.UnitDateTime
import com.galridex.widgets.GalriDexTextView
import com.galridex.widgets.ImageDetailView
import java.io.File
import java.util.Calendar

/**
 * Holds the caller's message list by reference rather than a copy, so whoever changes that list
 * must notify the adapter. chatType switches group behaviour on when it equals "clan" and hides
 * clip senders when it equals "friendChat", both ignoring case. The context must be an Activity,
 * because text rows cast it to Activity to register a context menu and the not-sent handler casts
 * it again for the toast text.
 */
class SocialChatAdapterNew(friendsModels: ArrayList<SocialChatModelNew>, context: Context, chatType: String?, resntInt: ResentInterface) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ImageDetailView.ImageDetailDialogActionListener, ChatReactionAdapter.ChatReactionAdapterListener {
    /**
     * Dismissed by onCloseClick when non-null; nothing in this class assigns it, so any dialog it
     * holds is set from outside.
     */
    var feedImageDetailDialog: ImageDetailDialog? = null
    /**
     * Screen name sent with every CleverTap event from this adapter; init fixes it from chatType.
     */
    private var page: String = "Chat"
    private val friendsModels: ArrayList<SocialChatModelNew> = friendsModels
    private val context: Context = context
    private val chatType: String? = chatType
    /**
     * Current user's id, read once when the adapter is built; the own-versus-other split in
     * onBindViewHolder and the "You" label on quoted replies both compare against it.
     */
    private var userId: String? = ProfileData.getUserId(context)
    /**
     * Receives the resend, scroll-to-message and emoji-reaction callbacks raised by rows and by
     * reaction strips.
     */
    private var resentInterface: ResentInterface = resntInt

    /**
     * Example: chatType "Clan" gives "ArenaChat" because the comparison ignores case, while null
     * or "friendChat" gives "Chat".
     */
    init {
        page = if ("clan".equals(chatType, true))
            "ArenaChat"
        else
            "Chat"
    }

    // Wraps words that start with "@" followed by a letter in a blue font tag.
    fun changeTagsColor(strCaption: String): String {
        // Splitting on single spaces keeps empty tokens for runs of spaces, and the loop puts back
        // one space before every token after the first, so the original spacing survives the round
        // trip unchanged.
        val stringArray = strCaption.split(" ".toRegex()).toTypedArray()
        val sb = StringBuilder()
        for ((index, temp) in stringArray.withIndex()) {
            // A one-character token such as a bare "@" is never coloured, and temp[1] is read only
            // once the length exceeds 1. Example: "hey @sam @1 ok" becomes "hey <font
            // color='#338DFF'>@sam</font> @1 ok", since the "1" in "@1" fails the letter check.
            if (temp.length > 1) {
                if (temp.startsWith("@") && Character.isLetter(temp[1])) {
                    sb.append("${if (index != 0) " " else ""}<font color='#338DFF'>").append(temp).append("</font>")
                } else {
                    sb.append("${if (index != 0) " " else ""}").append(temp)
                }
            } else {
                sb.append("${if (index != 0) " " else ""}").append(temp)
            }
        }
        return sb.toString()
    }

    /**
     * Maps the message type string to a view type: "txt" 1, "img" 2, both story types 3, "info" 4,
     * "clipshare" 5, "date" 6, anything else 7. The comparison is case-sensitive, and
     * onBindViewHolder repeats the same string checks inside its branches, so a new type needs
     * handling in both places.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            friendsModels[position].type.equals("txt") -> 1
            friendsModels[position].type.equals("img") -> 2
            friendsModels[position].type.equals("storycomment") -> 3
            friendsModels[position].type.equals("storylike") -> 3
            friendsModels[position].type.equals("info") -> 4
            friendsModels[position].type.equals("clipshare") -> 5
            friendsModels[position].type.equals("date") -> 6
            else -> 7
        }
    }

    /**
     * The holder's lookup mode does not always equal the view type: clip-share rows use lookup
     * mode 3 with their own layout, date rows reuse the text layout inside a DateViewHolder, and
     * unknown types get a blank layout with text-mode lookups, where findViewById returns null for
     * every id the layout lacks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val friendChatTxtLayout: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.friend_chat_txt_layout, parent, false)
                SocialViewHolder(friendChatTxtLayout, 1)
            }
            2 -> {
                val friendChatImgLayout: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.friend_chat_img_layout, parent, false)

                SocialViewHolder(friendChatImgLayout, 2)
            }
            3 -> {
                val friendChatImgLayout: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.friend_chat_story_item_view, parent, false)

                SocialViewHolder(friendChatImgLayout, 3)
            }
            5 -> {
                val friendChatImgLayout: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.friend_chat_clip_item_view, parent, false)

                // Lookup mode 3 fills the story fields, so the clip layout has to carry the ids
                // the clip-share bind branches reach through !!, such as chatImageViewMeStory and
                // profileImageMe.
                SocialViewHolder(friendChatImgLayout, 3)
            }
            4 -> {
                val friendChatImgLayout: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.friend_chat_group_create_txt_layout, parent, false)

                SocialViewHolder(friendChatImgLayout, 4)
            }
            6 -> {
                val friendChatImgLayout: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.friend_chat_txt_layout, parent, false)

                DateViewHolder(friendChatImgLayout, 1)
            }
            else -> {
                val friendChatImgLayout: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.friend_chat_blank_layout, parent, false)
                SocialViewHolder(friendChatImgLayout, 1)
            }
        }
    }

    override fun getItemCount(): Int {
        return friendsModels.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // getItemViewType is run again here instead of reading viewHolder.itemViewType, so it has
        // to stay a pure function of the item at that position.
        CommonMethods.printLog("d", "getItemViewType($position): ", getItemViewType(position).toString())

        // Date separators take the DateViewHolder path; every other row is cast to
        // SocialViewHolder further down.
        if (getItemViewType(position) == 6) {


            val dateViewHolder = viewHolder as DateViewHolder
            val scmn = friendsModels[position]

            // Date rows share the text layout, so the message bubble is hidden and only the
            // chat_date label is shown.
            dateViewHolder.chat_txt_complete_layouut?.visibility = View.GONE
            dateViewHolder.chat_image_complete_layout?.visibility = View.GONE
            dateViewHolder.chat_date?.visibility = View.VISIBLE
            val calendar = Calendar.getInstance()
            // For a date row the id field holds epoch milliseconds, which
            // UnitDateTime.getDisplayDate turns into the separator text.
            calendar.timeInMillis = scmn.id
            dateViewHolder.chat_date?.text = UnitDateTime.getDisplayDate(calendar.time)


        } else {

            val scmn = friendsModels[position]
            // The previous item lets group chats show a sender name only where a run of messages
            // from one sender begins; it is null for the first row.
            val previousScmn = if (position > 0) {
                friendsModels[position - 1]
            } else {
                null
            }


            // Rows with a zero id or an empty type skip this whole block, so nothing on a recycled
            // holder is reset for them, including the friendName listener set at the end.
            if (scmn.id != 0L && !TextUtils.isEmpty(scmn.type)) {
                // Start time for the bind-duration log written at the end of this block.
                val bindView = System.currentTimeMillis()
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = scmn.id
                val millis = calendar.time
                // The message id is read as epoch milliseconds as well, and UnitDateTime.getTime
                // formats it as the row's time label.
                val formattedTime = UnitDateTime.getTime(context, millis)

                //set message

                if (scmn.senderId.equals(userId, ignoreCase = true)) {

                    // Own-message branch, reached when senderId matched userId ignoring case. Each
                    // branch sets views both ways, visible and gone, every font and colour,
                    // because holders are recycled between rows of the same view type and any
                    // value left unset would carry over from the row drawn before.
                    if (scmn.type.equals("txt")) {


                        // setReferenceMessage runs first so the long-press highlight, quoted-reply
                        // preview and reaction strip are settled before this branch styles the
                        // bubble.
                        setReferenceMessage(scmn, viewHolder, position)
                        val holder = viewHolder as SocialViewHolder
                        // Own rows use the rounded_button_chat pair of backgrounds; rows from
                        // other people use the blue-theme pair.
                        holder.replyLayoutKeypad!!.background = context.resources.getDrawable(R.drawable.rounded_button_chat)
                        holder.EditorBackLayout!!.background = context.resources.getDrawable(R.drawable.rounded_button_chat_two)
                        holder.chatTextViewMe?.visibility = View.VISIBLE
                        holder.chatImageView?.visibility = View.GONE
                        (context as Activity).registerForContextMenu(holder.chatTextViewMe)
                        holder.chatTextViewMe?.setTextColor(Color.parseColor("#000000"))
                        holder.chat_txt_complete_layouut?.gravity = Gravity.END
                        holder.chat_sub_txt_complete_layouut?.gravity = Gravity.END
                        // A message already containing an angle bracket is shown as plain text and
                        // never parsed, so typed markup is not rendered; only bracket-free
                        // messages get newlines turned into <br> and @-tags coloured before
                        // Html.fromHtml renders them.
                        if (scmn.message.contains("<") || scmn.message.contains(">")) {
                            holder.chatTextViewMe?.text = scmn.message
                        } else {
                            // Example: "hi @amy\nbye" becomes "hi @amy<br>bye"; splitting gives
                            // the token "@amy<br>bye", which starts with "@a", so the whole token,
                            // line break included, ends up inside the font tag.
                            var message = scmn.message.replace("\n", "<br>")
                            message = changeTagsColor(message)
                            holder.chatTextViewMe?.text = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
                            holder.chatTextViewMe?.text = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)

                        }

                        // Deleted messages switch to the light italic font; the text colour is
                        // black either way.
                        if ("delete" == scmn.userAction) {
                            holder.chatTextViewMe?.typeface = ResourcesCompat.getFont(context, R.font.opensans_lightitalic)
                            holder.chatTextViewMe?.setTextColor(Color.BLACK)
                        } else {
                            holder.chatTextViewMe?.typeface = ResourcesCompat.getFont(context, R.font.opensans_regular)
                            holder.chatTextViewMe?.setTextColor(Color.BLACK)
                        }



                        // Status "new" shows the not-sent icon that offers a resend; any other
                        // status hides it.
                        if (scmn.status == "new") {
                            holder.not_sent_txt?.visibility = View.VISIBLE
                        } else {
                            holder.not_sent_txt?.visibility = View.GONE
                        }

                        holder.timeStamp?.gravity = Gravity.END
                        // An edited message shows "Edited • " in front of the formatted time; any
                        // other userAction shows the time alone.
                        holder.timeStamp?.text = (if (("edit" == scmn.userAction)) "Edited \u2022 " else "") +
                                formattedTime


                        // The resend popup opens only with a network connection, otherwise a toast
                        // appears; the analytics event below is sent in both cases.
                        holder.not_sent_txt?.setOnClickListener {

                            if (CommonMethods.isNetworkAvailable(context)) {
                                showPopUp((viewHolder as SocialViewHolder).not_sent_txt!!, position)
                            } else {
                                Toast.makeText(context, (context as Activity).resources.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show()
                            }

                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                                context, 0, page, ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                                    "GroupChat", position, "Tap",
                                    CommonSharedPreferences.getAppStartFromValue(context, "app_start_from")
                                )
                            )
                        }

                        // Own messages never show a sender name.
                        holder.friendName?.visibility = View.GONE
                        // When ChatUtils.containsIllegalCharacters reports true for the rendered
                        // text, which no longer holds HTML tags, the text is drawn at 30sp; other
                        // own text uses 16sp, against 15sp for other people's text.
                        if (ChatUtils.containsIllegalCharacters(holder.chatTextViewMe?.text.toString())) {
                            holder.chatTextViewMe!!.textSize = 30f
                        } else {
                            holder.chatTextViewMe!!.textSize = 16f
                        }
                        holder.chatTextViewMe!!.invalidate()

                    } else if (scmn.type.equals("img")) {
                        // Own image row: same reference, highlight and reaction handling as text,
                        // then the picture aligned to the end edge.
                        setReferenceMessage(scmn, viewHolder, position)
                        val holder = viewHolder as SocialViewHolder
                        holder.EditorBackLayout!!.background = context.resources.getDrawable(R.drawable.rounded_button_chat_two)
                        holder.replyLayoutKeypad!!.background = context.resources.getDrawable(R.drawable.rounded_button_chat)
                        // Repeats the scroll handler that setReferenceMessage installs, and also
                        // sets it when no reply preview is shown.
                        holder.replyLayoutKeypad!!.setOnClickListener {

                            resentInterface.scrollList(position)
                        }
                        holder.chatImageView?.visibility = View.VISIBLE
                        holder.chat_image_complete_layout?.gravity = Gravity.END
                        holder.imageReactionLinear?.gravity = Gravity.END
                        // Clips the picture to the view's outline, which its background provides.
                        holder.chatImageView!!.clipToOutline = true

                        // Source order: the local file path when set and still on disk, otherwise
                        // message when non-empty, else image. String.replace swaps every "s_" for
                        // "l_", so "chat/s_91.jpg" becomes "chat/l_91.jpg".
                        if (!TextUtils.isEmpty(scmn.localImg)) {
                            if (File(scmn.localImg).exists()) {
                                ImagesUtils.getChatImage(context.applicationContext, scmn.localImg, holder.chatImageView)
                            } else {
                                ImagesUtils.getChatImage(
                                    context.applicationContext,
                                    (if (TextUtils.isEmpty(scmn.message)) scmn.image else scmn.message)?.replace("s_", "l_"),
                                    holder.chatImageView
                                )
                            }
                        } else {
                            ImagesUtils.getChatImage(
                                context.applicationContext,
                                (if (TextUtils.isEmpty(scmn.message)) scmn.image else scmn.message)?.replace("s_", "l_"),
                                holder.chatImageView
                            )
                        }


                        // Same not-sent rule as text rows, using the image layout's own icon and
                        // the same resend popup.
                        if (scmn.status == "new") {
                            holder.not_sent?.visibility = View.VISIBLE
                        } else {
                            holder.not_sent?.visibility = View.GONE
                        }


                        // No analytics event here, unlike the text-row icon; the popup itself logs
                        // a Resend event when tapped.
                        holder.not_sent?.setOnClickListener {
                            if (CommonMethods.isNetworkAvailable(context)) {
                                showPopUp((viewHolder as SocialViewHolder).not_sent!!, position)
                            } else {
                                Toast.makeText(context, context.resources.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show()
                            }

                        }

                        holder.image_timestamp?.gravity = Gravity.END
                        holder.image_timestamp?.text = formattedTime
                        // Tapping opens the full-size viewer through viewiV, then logs an ImageTap
                        // event carrying this row's position.
                        holder.chatImageView!!.setOnClickListener { view ->
                            viewiV(scmn, view as ImageView)
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                                context, 0, page, ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                                    "GroupChat", position, "ImageTap",
                                    CommonSharedPreferences.getAppStartFromValue(context, "app_start_from")
                                )
                            )
                        }

                        holder.friendName?.visibility = View.GONE


                    } else if (scmn.type.equals("storycomment")) {
                        // Story rows share one layout holding both an own card and a friend card;
                        // this branch shows the own card and hides the friend card.
                        val holder = viewHolder as SocialViewHolder
                        holder.meCardViewStory!!.visibility = View.VISIBLE
                        holder.friendCardViewStory!!.visibility = View.GONE
                        holder.meLayoutStory!!.visibility = View.VISIBLE
                        // scmn.image must be non-null for story rows or !! throws. A URL
                        // containing ".mp4" goes to DownloadImage together with the target view;
                        // anything else loads through Glide with a placeholder and no animation.
                        if (scmn.image!!.contains(".mp4")) {
                            DownloadImage(holder.chatImageViewMeStory, null).execute(scmn.image)
                        } else {
                            Glide.with(context).load(scmn.image).fitCenter().dontAnimate().placeholder(R.drawable.ic_blog_placeholder)
                                .into(holder.chatImageViewMeStory!!)
                        }
                        holder.chatTextViewMeStory!!.visibility = View.VISIBLE
                        holder.chatTextViewMeStory?.text = scmn.message
                        // An empty message hides the caption that was made visible just above.
                        if (scmn.message.equals("", ignoreCase = true)) {
                            holder.chatTextViewMeStory?.visibility = View.GONE
                        }
                        // Comment rows hide the like icon and show the side bar; like rows below
                        // do the opposite.
                        holder.likedViewMeStory!!.visibility = View.GONE
                        holder.txt_like_or_comment!!.text = "You commented on their Story"
                        holder.meSlidebar!!.visibility = View.VISIBLE
                        holder.timeStampStory?.text = formattedTime
                        holder.timeStampStory?.visibility = View.VISIBLE

                    } else if (scmn.type.equals("storylike")) {
                        // Own story like: same card handling as a story comment, with the like
                        // icon visible and the side bar hidden.
                        val holder = viewHolder as SocialViewHolder
                        holder.meSlidebar!!.visibility = View.GONE
                        holder.meCardViewStory!!.visibility = View.VISIBLE
                        holder.friendCardViewStory!!.visibility = View.GONE
                        holder.meLayoutStory!!.visibility = View.VISIBLE
                        if (scmn.image!!.contains(".mp4")) {
                            DownloadImage(holder.chatImageViewMeStory, null).execute(scmn.image)
                        } else {
                            Glide.with(context).load(scmn.image).fitCenter().placeholder(R.drawable.ic_blog_placeholder).dontAnimate()
                                .into(holder.chatImageViewMeStory!!)
                        }
                        holder.chatTextViewMeStory!!.visibility = View.VISIBLE
                        holder.chatTextViewMeStory?.text = scmn.message
                        if (scmn.message.equals("", ignoreCase = true)) {
                            holder.chatTextViewMeStory?.visibility = View.GONE
                        }
                        holder.likedViewMeStory!!.visibility = View.VISIBLE
                        holder.txt_like_or_comment!!.text = "You like their Story"
                        holder.timeStampStory?.text = formattedTime
                        holder.timeStampStory?.visibility = View.VISIBLE
                    } else if (scmn.type.equals("info")) {
                        // Own info row; only the createText view is looked up for this layout.
                        val holder = viewHolder as SocialViewHolder
                        holder.createGroupText?.visibility = View.VISIBLE
                        // Every "{sendername}" becomes "You"; for example "{sendername} created
                        // the group" reads "You created the group".
                        if (scmn.message.contains("{sendername}")) {
                            val updatedMessage = scmn.message.replace("{sendername}", "You")
                            holder.createGroupText?.text = updatedMessage
                        } else {
                            holder.createGroupText?.text = scmn.message
                        }

                        holder.createGroupText?.typeface = Typeface.DEFAULT

                    } else if (scmn.type.equals("clipshare")) {
                        // Clip rows take their thumbnail, author name and author picture from
                        // referenceMessage rather than from the message itself.
                        val holder = viewHolder as SocialViewHolder
                        holder.meSlidebar!!.visibility = View.GONE
                        holder.meCardViewStory!!.visibility = View.VISIBLE
                        holder.friendCardViewStory!!.visibility = View.GONE
                        holder.meLayoutStory!!.visibility = View.VISIBLE

                        Glide.with(context).load(scmn.referenceMessage?.image).fitCenter().placeholder(R.drawable.ic_blog_placeholder).dontAnimate()
                            .into(holder.chatImageViewMeStory!!)

                        // Outside one-to-one friend chats the sender's name is shown, senderName
                        // preferred and firstName used when senderName is empty; in friend chats
                        // the clip container loses its background and the name is hidden.
                        if (!"friendChat".equals(chatType, true)) {
                            holder.friendNameMe?.visibility = View.VISIBLE
                            if (!TextUtils.isEmpty(scmn.senderName))
                                holder.friendNameMe!!.text = scmn.senderName
                            else
                                holder.friendNameMe!!.text = scmn.firstName
                        } else {
                            holder.lytClipMe?.background = null
                            holder.friendNameMe?.visibility = View.GONE
                        }
                        // The clip author's name comes from referenceMessage.userName, falling
                        // back to the message's firstName when that is empty or missing.
                        if (!TextUtils.isEmpty(scmn.referenceMessage?.userName))
                            holder.tvProfileNameMe!!.text = scmn.referenceMessage?.userName
                        else
                            holder.tvProfileNameMe!!.text = scmn.firstName

                        Glide.with(context).load(scmn.referenceMessage?.userImage).fitCenter().placeholder(R.drawable.placeholder_profile)
                            .dontAnimate().into(holder.profileImageMe!!)

                        holder.timeStampStory?.text = formattedTime
                        holder.timeStampStory?.visibility = View.VISIBLE


                        // The whole row becomes a link only when the referenced message carries
                        // onTap. On tap, fai gets callingFrom set to "chat", is serialized to
                        // JSON, and that JSON goes into two arguments of
                        // AppNavigation.getAppNavigationScreen together with fsn and fssn
                        // converted to Int.
                        scmn.referenceMessage?.onTap?.let {itOnTap->
                            viewHolder.itemView.setOnClickListener {

                                itOnTap.fai?.callingFrom = "chat"

                                AppNavigation.getAppNavigationScreen(
                                    context,
                                    true,
                                    itOnTap.fsn.toInt(),
                                    itOnTap.fssn.toInt(),
                                    "",
                                    Gson().toJson(itOnTap.fai),
                                    false,
                                    Gson().toJson(itOnTap.fai)
                                )
                            }
                        }

                        // Opens the sender's profile; fullName falls back to firstName only when
                        // senderName is null.
                        holder.friendNameMe?.setOnClickListener {
                            val intent = Intent(context, NewProfileActivity::class.java)
                            intent.putExtra("friendId", scmn.senderId)
                            if (scmn.senderName == null) {
                                intent.putExtra("fullName", scmn.firstName)
                            } else {
                                intent.putExtra("fullName", scmn.senderName)
                            }
                            context.startActivity(intent)
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                                context, 0, page, ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                                    if ("clan".equals(chatType, true)) "GroupChat" else "Social_Friend_Chat",
                                    position, "Profile",
                                    CommonSharedPreferences.getAppStartFromValue(context, "app_start_from")
                                )
                            )
                        }


                    } else {
                        // Any other type only gets end alignment; when the layout has no such view
                        // the safe call does nothing.
                        val holder = viewHolder as SocialViewHolder
                        holder.chat_txt_complete_layouut?.gravity = Gravity.END
                    }
                } else {
                    // Rows from anyone else repeat the own-branch steps mirrored to the start
                    // edge, with blue-theme backgrounds, no resend icon, and a sender name in
                    // group chats.
                    if (scmn.type.equals("txt")) {

                        setReferenceMessage(scmn, viewHolder, position)
                        val holder = viewHolder as SocialViewHolder
                        holder.EditorBackLayout!!.background = context.resources.getDrawable(R.drawable.rounded_button_chat_blue_theme)
                        holder.replyLayoutKeypad!!.background = context.resources.getDrawable(R.drawable.rounded_button_chat_blue_dark)
                        // Tapping the quoted preview scrolls through resentInterface, as
                        // setReferenceMessage also arranges.
                        holder.replyLayoutKeypad!!.setOnClickListener {
                            resentInterface.scrollList(position)
                        }
                        holder.chatTextViewMe?.visibility = View.VISIBLE
                        (context as Activity).registerForContextMenu(holder.chatTextViewMe)
                        // Other people's messages cannot be resent here, so the not-sent icon and
                        // image_gone are hidden.
                        holder.not_sent_txt?.visibility = View.GONE
                        holder.image_gone?.visibility = View.GONE
                        holder.chatTextViewMe?.setTextColor(Color.parseColor("#000000"))
                        holder.chat_txt_complete_layouut?.gravity = Gravity.START
                        holder.chat_sub_txt_complete_layouut?.gravity = Gravity.START


                        if (scmn.message.contains("<") || scmn.message.contains(">")) {
                            holder.chatTextViewMe?.text = scmn.message
                        } else {
                            var message = scmn.message.replace("\n", "<br>")
                            message = changeTagsColor(message)
                            holder.chatTextViewMe?.text = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
                        }


                        if ("delete" == scmn.userAction) {
                            holder.chatTextViewMe?.typeface = ResourcesCompat.getFont(context, R.font.opensans_lightitalic)
                            holder.chatTextViewMe?.setTextColor(Color.BLACK)
                        } else {
                            holder.chatTextViewMe?.typeface = ResourcesCompat.getFont(context, R.font.opensans_regular)
                            holder.chatTextViewMe?.setTextColor(Color.BLACK)
                        }



                        holder.timeStamp?.text = (if (("edit" == scmn.userAction)) "Edited \u2022 " else "") + formattedTime

                        // In "clan" chats the name shows only where the sender differs from the
                        // previous item: senders A, A, B at positions 0 to 2 show names at 0 and
                        // 2. firstName is preferred, senderName used when firstName is null, and
                        // the text is cleared when hidden so a recycled holder keeps no old name.
                        if ("clan".equals(chatType, true) && scmn.senderId != previousScmn?.senderId) {
                            holder.friendName?.visibility = View.VISIBLE
                            if (scmn.firstName != null) {
                                holder.friendName?.text = scmn.firstName
                            } else {
                                holder.friendName?.text = scmn.senderName
                            }

                        } else {
                            holder.friendName?.visibility = View.GONE
                            holder.friendName?.text = ""
                        }



                        // Same size rule as own text, but ordinary text here uses 15sp.
                        if (ChatUtils.containsIllegalCharacters(holder.chatTextViewMe?.text.toString())) {
                            holder.chatTextViewMe!!.textSize = 30f
                        } else {
                            holder.chatTextViewMe!!.textSize = 15f
                        }
                        holder.chatTextViewMe!!.invalidate()

                    } else if (scmn.type.equals("img")) {
                        // Image row from someone else: same source order and viewer as own images,
                        // start-aligned, with a like badge instead of a resend icon.
                        setReferenceMessage(scmn, viewHolder, position)
                        val holder = viewHolder as SocialViewHolder
                        holder.EditorBackLayout!!.background = context.resources.getDrawable(R.drawable.rounded_button_chat_blue_theme)
                        holder.replyLayoutKeypad!!.background = context.resources.getDrawable(R.drawable.rounded_button_chat_blue_dark)
                        holder.replyLayoutKeypad!!.setOnClickListener {
                            resentInterface.scrollList(position)
                        }
                        holder.chatImageView?.visibility = View.VISIBLE
                        holder.chat_image_complete_layout?.gravity = Gravity.START
                        holder.imageReactionLinear?.gravity = Gravity.START
                        holder.chatImageView!!.clipToOutline = true


                        // Same source order as the own image branch: existing local file, then
                        // message, then image, with "s_" swapped for "l_".
                        if (!TextUtils.isEmpty(scmn.localImg)) {
                            if (File(scmn.localImg).exists()) {
                                ImagesUtils.getChatImage(context.applicationContext, scmn.localImg, holder.chatImageView)
                            } else {
                                ImagesUtils.getChatImage(
                                    context.applicationContext,
                                    (if (TextUtils.isEmpty(scmn.message)) scmn.image else scmn.message)?.replace("s_", "l_"),
                                    holder.chatImageView
                                )
                            }
                        } else {
                            ImagesUtils.getChatImage(
                                context.applicationContext,
                                (if (TextUtils.isEmpty(scmn.message)) scmn.image else scmn.message)?.replace("s_", "l_"),
                                holder.chatImageView
                            )
                        }


                        holder.not_sent?.visibility = View.GONE
                        holder.image_timestamp?.text = formattedTime

                        // isLiked drives the like badge on other people's images only; own image
                        // rows never touch likedViewFriend.
                        if (scmn.isLiked) {
                            holder.likedViewFriend!!.visibility = View.VISIBLE
                        } else {
                            holder.likedViewFriend!!.visibility = View.GONE
                        }

                        holder.chatImageView!!.setOnClickListener { view ->
                            viewiV(scmn, view as ImageView)
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                                context, 0, page, ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                                    "GroupChat", position, "ImageTap",
                                    CommonSharedPreferences.getAppStartFromValue(context, "app_start_from")
                                )
                            )
                        }

                        // Same group-chat sender-name rule as text rows.
                        if ("clan".equals(chatType, true) && scmn.senderId != previousScmn?.senderId) {
                            holder.friendName?.visibility = View.VISIBLE
                            if (scmn.firstName != null) {
                                holder.friendName?.text = scmn.firstName
                            } else {
                                holder.friendName?.text = scmn.senderName
                            }

                        } else {
                            holder.friendName?.visibility = View.GONE
                            holder.friendName?.text = ""
                        }


                    } else if (scmn.type.equals("storycomment")) {
                        // Mirror of the own story-comment branch: the friend card is shown, the
                        // own card hidden, and the caption describes the friend's comment on your
                        // story.
                        val holder = viewHolder as SocialViewHolder
                        holder.friendCardViewStory!!.visibility = View.VISIBLE
                        holder.meCardViewStory!!.visibility = View.GONE
                        holder.friendLayoutStory!!.visibility = View.VISIBLE
                        if (scmn.image!!.contains(".mp4")) {
                            DownloadImage(holder.chatImageViewfriendStory, null).execute(scmn.image)
                        } else {
                            Glide.with(context).load(scmn.image).fitCenter().placeholder(R.drawable.ic_blog_placeholder).dontAnimate()
                                .into(holder.chatImageViewfriendStory!!)
                        }
                        holder.chatTextViewfriendStory!!.visibility = View.VISIBLE
                        holder.chatTextViewfriendStory?.text = scmn.message
                        if (scmn.message.equals("", ignoreCase = true)) {
                            holder.chatTextViewfriendStory?.visibility = View.GONE
                        }
                        holder.likedViewfriendStory!!.visibility = View.GONE
                        holder.friendtxt_like_or_comment!!.text = "Comment on your Story"
                        holder.friendSlidbar!!.visibility = View.VISIBLE
                        holder.friendtimeStampStory?.text = formattedTime
                        holder.friendCardViewStory?.visibility = View.VISIBLE
                        // Same group-chat sender-name rule as text rows.
                        if ("clan".equals(chatType, true) && scmn.senderId != previousScmn?.senderId) {
                            holder.friendName?.visibility = View.VISIBLE
                            if (scmn.firstName != null) {
                                holder.friendName?.text = scmn.firstName
                            } else {
                                holder.friendName?.text = scmn.senderName
                            }

                        } else {
                            holder.friendName?.visibility = View.GONE
                            holder.friendName?.text = ""
                        }

                    } else if (scmn.type.equals("storylike")) {
                        // Mirror of the own story-like branch on the friend card, with the like
                        // icon visible and the side bar hidden.
                        val holder = viewHolder as SocialViewHolder
                        holder.friendSlidbar!!.visibility = View.GONE
                        holder.friendCardViewStory!!.visibility = View.VISIBLE
                        holder.meCardViewStory!!.visibility = View.GONE
                        holder.friendLayoutStory!!.visibility = View.VISIBLE
                        if (scmn.image!!.contains(".mp4")) {
                            DownloadImage(holder.chatImageViewfriendStory, null).execute(scmn.image)
                        } else {
                            Glide.with(context).load(scmn.image).fitCenter().placeholder(R.drawable.ic_blog_placeholder).dontAnimate()
                                .into(holder.chatImageViewfriendStory!!)
                        }
                        holder.chatTextViewfriendStory!!.visibility = View.VISIBLE
                        holder.chatTextViewfriendStory?.text = scmn.message
                        if (scmn.message.equals("", ignoreCase = true)) {
                            holder.chatTextViewfriendStory?.visibility = View.GONE
                        }
                        holder.likedViewfriendStory!!.visibility = View.VISIBLE
                        holder.friendtxt_like_or_comment!!.text = "Like on your Story"
                        holder.friendtimeStampStory?.text = formattedTime
                        holder.friendCardViewStory?.visibility = View.VISIBLE
                        if ("clan".equals(chatType, true) && scmn.senderId != previousScmn?.senderId) {
                            holder.friendName?.visibility = View.VISIBLE
                            if (scmn.firstName != null) {
                                holder.friendName?.text = scmn.firstName
                            } else {
                                holder.friendName?.text = scmn.senderName
                            }

                        } else {
                            holder.friendName?.visibility = View.GONE
                            holder.friendName?.text = ""
                        }

                    } else if (scmn.type.equals("info")) {
                        // Info row from someone else.
                        val holder = viewHolder as SocialViewHolder
                        // Info rows from others show text only at position 0; at any other
                        // position the text is hidden and the row draws nothing.
                        if (position == 0) {
                            holder.createGroupText?.visibility = View.VISIBLE
                            if (scmn.message.contains("{sendername}")) {
                                // If firstName is null the let block is skipped, updatedMessage is
                                // null and the text view is left empty.
                                val updatedMessage = scmn.firstName?.let { scmn.message.replace("{sendername}", it) }
                                holder.createGroupText?.text = updatedMessage

                            } else {
                                holder.createGroupText?.text = scmn.message
                            }

                            holder.createGroupText?.typeface = Typeface.DEFAULT
                        } else {
                            holder.createGroupText?.visibility = View.GONE

                        }

                    } else if (scmn.type.equals("clipshare")) {
                        // Mirror of the own clip branch using the friend-side views; friendNameMe
                        // and tvProfileNameMe are hidden so a holder last used for an own clip
                        // shows neither.
                        val holder = viewHolder as SocialViewHolder
                        holder.friendSlidbar!!.visibility = View.GONE
                        holder.friendCardViewStory!!.visibility = View.VISIBLE
                        holder.meCardViewStory!!.visibility = View.GONE
                        holder.friendLayoutStory!!.visibility = View.VISIBLE

                        Glide.with(context).load(scmn.referenceMessage?.image).fitCenter().placeholder(R.drawable.ic_blog_placeholder)
                            .dontAnimate().into(holder.chatImageViewfriendStory!!)

                        holder.friendtimeStampStory?.text = formattedTime
                        holder.friendCardViewStory?.visibility = View.VISIBLE
                        holder.friendNameMe?.visibility = View.GONE

                        Glide.with(context).load(scmn.referenceMessage?.userImage).fitCenter().placeholder(R.drawable.placeholder_profile)
                            .dontAnimate().into(holder.profileImageFriend!!)

                        holder.tvProfileNameFriend?.visibility = View.VISIBLE
                        holder.tvProfileNameMe?.visibility = View.GONE
                        // Same sender-name rule as the own clip branch, on the friend-side name
                        // view.
                        if (!"friendChat".equals(chatType, true)) {
                            holder.friendNameFriend?.visibility = View.VISIBLE
                            if (!TextUtils.isEmpty(scmn.senderName))
                                holder.friendNameFriend!!.text = scmn.senderName
                            else
                                holder.friendNameFriend!!.text = scmn.firstName
                        } else {
                            holder.lytClipFriend?.background = null
                            holder.friendNameFriend?.visibility = View.GONE
                        }

                        if (!TextUtils.isEmpty(scmn.referenceMessage?.userName))
                            holder.tvProfileNameFriend!!.text = scmn.referenceMessage?.userName
                        else
                            holder.tvProfileNameFriend!!.text = scmn.firstName


                        // Same row-wide navigation link as the own clip branch, set only when
                        // onTap exists.
                        scmn.referenceMessage?.onTap?.let {itOnTap->
                            viewHolder.itemView.setOnClickListener {
                                itOnTap.fai?.callingFrom = "chat"

                                AppNavigation.getAppNavigationScreen(
                                    context,
                                    true,
                                    itOnTap.fsn.toInt(),
                                    itOnTap.fssn.toInt(),
                                    "",
                                    Gson().toJson(itOnTap.fai),
                                    false,
                                    Gson().toJson(itOnTap.fai)
                                )
                            }
                        }

                        // Opens the sender's profile, with the same fullName fallback as the own
                        // clip branch.
                        holder.friendNameFriend?.setOnClickListener {
                            val intent = Intent(context, NewProfileActivity::class.java)
                            intent.putExtra("friendId", scmn.senderId)
                            if (scmn.senderName == null) {
                                intent.putExtra("fullName", scmn.firstName)
                            } else {
                                intent.putExtra("fullName", scmn.senderName)
                            }
                            context.startActivity(intent)
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                                context, 0, page, ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                                    if ("clan".equals(chatType, true)) "GroupChat" else "Social_Friend_Chat",
                                    position, "Profile",
                                    CommonSharedPreferences.getAppStartFromValue(context, "app_start_from")
                                )
                            )
                        }

                        // Same group-chat sender-name rule as text rows.
                        if ("clan".equals(chatType, true) && scmn.senderId != previousScmn?.senderId) {
                            holder.friendName?.visibility = View.VISIBLE
                            if (scmn.firstName != null) {
                                holder.friendName?.text = scmn.firstName
                            } else {
                                holder.friendName?.text = scmn.senderName
                            }

                        } else {
                            holder.friendName?.visibility = View.GONE
                            holder.friendName?.text = ""
                        }

                    } else {
                        // Any other type only gets start alignment.
                        val holder = viewHolder as SocialViewHolder
                        holder.chat_txt_complete_layouut?.gravity = Gravity.START
                    }
                }

                // Runs for every bound non-date row, so whenever the layout has a friendName view,
                // tapping it opens that sender's profile; the event is labelled "GroupChat"
                // whatever the chat type.
                with(viewHolder as SocialViewHolder) {
                    friendName?.setOnClickListener {
                        val intent = Intent(context, NewProfileActivity::class.java)
                        intent.putExtra("friendId", scmn.senderId)
                        if (scmn.senderName == null) {
                            intent.putExtra("fullName", scmn.firstName)
                        } else {
                            intent.putExtra("fullName", scmn.senderName)
                        }
                        context.startActivity(intent)
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                            context, 0, page, ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                                "GroupChat", position, "Profile",
                                CommonSharedPreferences.getAppStartFromValue(context, "app_start_from")
                            )
                        )
                    }
                }

                // Logs how many milliseconds this bind took.
                Log.i("TAG", "bindView time: " + (System.currentTimeMillis() - bindView))
            }
        }
    }

    /**
     * Called at the start of text and image binds only. It sets the long-press highlight, the
     * quoted-reply preview and the reaction strip, and sets or hides each of them on every call
     * because holders are recycled.
     */
    fun setReferenceMessage(
        scmn: SocialChatModelNew,
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Reads static state on FriendChatDetailActivityNew: the row at selectedIndex is tinted
        // while islongPress is true, and every other row is set to a fully transparent colour so a
        // recycled holder loses an old highlight.
        if (FriendChatDetailActivityNew.islongPress && FriendChatDetailActivityNew.selectedIndex==position){
            (viewHolder as SocialViewHolder).main_Layout?.setBackgroundColor(Color.parseColor("#52999999"))
        }else{
            (viewHolder as SocialViewHolder).main_Layout?.setBackgroundColor(Color.parseColor("#00000000"))
        }

        // The preview needs referenceMessage, its onTap and a non-empty onTap.fai.userId, and the
        // message must not be deleted; fai must be non-null once onTap exists or !! throws. Any
        // missing piece hides replyLayoutKeypad.
        if (scmn.referenceMessage != null) {
            if(scmn.referenceMessage!!.onTap!=null){
                if (!TextUtils.isEmpty(scmn.referenceMessage!!.onTap!!.fai!!.userId) && "delete" != scmn.userAction) {
                    val holder = viewHolder as SocialViewHolder


                    holder.replyLayoutKeypad!!.visibility = View.VISIBLE

                    // The quoted author reads "You" in coal colour when their id equals the
                    // current user's, otherwise fai.name in axisProgressColor.
                    if (userId == scmn.referenceMessage?.onTap?.fai?.userId) {
                        holder.title!!.text = "You"
                        holder.title!!.setTextColor(ContextCompat.getColor(context, R.color.coal))
                    } else {
                        holder.title!!.text = scmn.referenceMessage?.onTap!!.fai!!.name
                        holder.title!!.setTextColor(ContextCompat.getColor(context, R.color.axisProgressColor))
                    }


                    // A blank quoted text is treated as a photo quote: the thumbnail and icon are
                    // shown with the label "Photo". text must be non-null here or !! throws.
                    if (scmn.referenceMessage?.text!!.isBlank()) {
                        holder.replyImage!!.visibility = View.VISIBLE
                        holder.icon!!.visibility = View.VISIBLE
                        ImagesUtils.getImage(context, scmn.referenceMessage?.image, holder.replyImage)
                        holder.referenceDescription!!.text = "Photo"
                    } else {
                        holder.replyImage!!.visibility = View.GONE
                        holder.icon!!.visibility = View.GONE
                        holder.referenceDescription!!.text = scmn.referenceMessage?.text
                    }

                    // Passes this row's own position to resentInterface.scrollList; what the
                    // scroll targets is decided by that interface's implementation.
                    holder.replyLayoutKeypad!!.setOnClickListener {
                        resentInterface.scrollList(position)
                    }
                } else {
                    (viewHolder as SocialViewHolder).replyLayoutKeypad!!.visibility = View.GONE
                }
            }else {
                (viewHolder as SocialViewHolder).replyLayoutKeypad!!.visibility = View.GONE
            }
        } else {
            (viewHolder as SocialViewHolder).replyLayoutKeypad!!.visibility = View.GONE
        }






        // Reactions show only when the list is non-empty and the message is not deleted. The
        // adapter gets a de-duplicated list plus the full count: reaction ids 3, 5, 3 give a
        // two-entry list and a count of 3. A new ChatReactionAdapter and layout manager are set on
        // every bind.
        if (scmn.reactions != null && scmn.reactions!!.size > 0 && "delete" != scmn.userAction) {
            val holder = viewHolder as SocialViewHolder


            holder.recyclerView!!.visibility = View.VISIBLE
            val addChatReactions =
                ChatReactionAdapter(position, removeDuplicates(ArrayList(scmn.reactions!!)), this, scmn.reactions!!.size, context)
            holder.recyclerView!!.setItemAnimator(DefaultItemAnimator())
            holder.recyclerView!!.setAdapter(addChatReactions)
            holder.recyclerView!!.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))


        } else {

            (viewHolder as SocialViewHolder).recyclerView!!.visibility = View.GONE
        }
    }

    // Drops later reactions that repeat an earlier reactionId, keeping the first occurrence.
    fun removeDuplicates(reactions: ArrayList<Reactions>): ArrayList<Reactions> {
        var j: Int
        var len = reactions.size

        var i = 0
        // Edits the passed list in place and returns that same instance, comparing every pair, so
        // the work grows with the square of the size.
        while (i < len) {
            j = i + 1
            while (j < len) {
                // After a removal j steps back so the element that slid into slot j is checked
                // too. Example: ids 1, 2, 1, 1 with i at 0: slot 2 is removed, the next 1 slides
                // into slot 2 and is removed as well, leaving 1, 2.
                if (reactions[i].reactionId == reactions[j].reactionId) {
                    reactions.removeAt(j)
                    len--
                    j--
                }
                j++
            }
            i++
        }

        return reactions
    }

    /**
     * Opens ImageEnlargeAct with a "url" extra chosen as in binding: an existing local file first,
     * otherwise message or image with "s_" swapped for "l_". When localImg is set but the file is
     * gone, no activity starts.
     */
    fun viewiV(friendsModel: SocialChatModelNew, view: ImageView) {
        if (!TextUtils.isEmpty(friendsModel.localImg)) {
            if (File(friendsModel.localImg).exists()) {
                val intent = Intent(context, ImageEnlargeAct::class.java)
                intent.putExtra("url", friendsModel.localImg)
                context.startActivity(intent)
            }
        } else {

            val intent = Intent(context, ImageEnlargeAct::class.java)
            intent.putExtra(
                "url",
                (if (TextUtils.isEmpty(friendsModel.message)) friendsModel.image else friendsModel.message)?.replace("s_", "l_")
            )
            context.startActivity(intent)
        }
    }

    /**
     * Builds the resend popup from popup_content and shows it as a drop-down under the tapped
     * not-sent icon, moved by fixed pixel offsets; it is focusable and outside-touchable.
     */
    fun showPopUp(view: View, position: Int) {
        val window = PopupWindow(context)
        val layoutInflater = LayoutInflater.from(context)
        val inflate = layoutInflater.inflate(R.layout.popup_content, null)

        window.contentView = inflate
        window.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.width = WindowManager.LayoutParams.WRAP_CONTENT
        window.setBackgroundDrawable(null)
        window.isOutsideTouchable = true
        window.isFocusable = true

        window.showAsDropDown(view, -80, -166)

        // Tapping the popup hides the not-sent icon at once, dismisses the popup, asks
        // resentInterface to resend the item at the position captured at bind time, and logs a
        // Resend event.
        inflate.setOnClickListener {

            view.visibility = View.GONE
            window.dismiss()
            resentInterface.resendData(position)
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                context, 0, page, ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(
                    "GroupChat", position, AnalyticsConstants.Resend,
                    CommonSharedPreferences.getAppStartFromValue(context, "app_start_from")
                )
            )
        }
    }

    /**
     * One holder class serves all non-date rows; the type argument decides which ids are looked
     * up, and every field not looked up for that type stays null, so a !! on such a field in the
     * bind code throws.
     */
    open class SocialViewHolder(view: View, type: Int) : RecyclerView.ViewHolder(view) {

        //Story View
        var chatTextViewMeStory: TextView? = null
        var chatTextViewfriendStory: TextView? = null
        var chatImageViewMeStory: ImageView? = null
        var chatImageViewfriendStory: ImageView? = null
        var likedViewMeStory: ImageView? = null
        var likedViewfriendStory: ImageView? = null
        var meLayoutStory: View? = null
        var friendLayoutStory: View? = null
        var meSlidebar: View? = null
        var friendSlidbar: View? = null
        var timeStampStory: TextView? = null
        var friendtimeStampStory: TextView? = null
        var txt_like_or_comment: TextView? = null
        var friendtxt_like_or_comment: TextView? = null
        var meCardViewStory: LinearLayout? = null
        var friendCardViewStory: LinearLayout? = null
        var chat_date: TextView? = null
        var title: TextView? = null
        var friendNameMe: GalriDexTextView? = null
        var tvProfileNameMe: GalriDexTextView? = null
        var profileImageMe: ImageView? = null
        var friendNameFriend: GalriDexTextView? = null
        var tvProfileNameFriend: GalriDexTextView? = null
        var profileImageFriend: ImageView? = null

        var lytClipFriend: View? = null
        var lytClipMe: View? = null

        /**
         * Horizontal reaction strip, configured in setReferenceMessage.
         */
        open var recyclerView: RecyclerView? = null
        /**
         * Row background that setReferenceMessage tints for the long-press selection.
         */
        open var main_Layout: LinearLayout? = null

        //image
        open var chat_image_complete_layout: LinearLayout? = null
        open var imageReactionLinear: LinearLayout? = null
        open var not_sent: ImageView? = null
        open var chat_image_layout: LinearLayout? = null
        open var chatImageView: ImageView? = null
        open var likedViewFriend: ImageView? = null
        open var image_timestamp: TextView? = null
        open var referenceDescription: TextView? = null
        open var replyImage: ImageView? = null
        open var icon: ImageView? = null

        open var friendName: TextView? = null
        var image_time_layout: LinearLayout? = null
        /**
         * Container of the quoted-reply preview, shown or hidden by setReferenceMessage.
         */
        open var replyLayoutKeypad: LinearLayout? = null
        var EditorBackLayout: LinearLayout? = null

        //Text
        open var chat_txt_complete_layouut: LinearLayout? = null
        open var not_sent_txt: ImageView? = null
        open var chatTextViewMe: TextView? = null
        open var image_gone: ImageView? = null
        open var timeStamp: TextView? = null
        open var chat_sub_txt_complete_layouut: LinearLayout? = null


        /**
         * Only field looked up for info rows, taken from R.id.createText.
         */
        var createGroupText: TextView? = null


        init {

            when (type) {
                // Text layout; also used for the blank layout of unknown types, where ids the
                // layout lacks come back null.
                1 -> {
                    main_Layout = view.findViewById(R.id.main_Layout)
                    chat_txt_complete_layouut = view.findViewById(R.id.chat_txt_complete_layouut)
                    recyclerView = view.findViewById(R.id.reactions)
                    not_sent_txt = view.findViewById(R.id.not_sent_txt)
                    chatTextViewMe = view.findViewById(R.id.chatTextViewMe)
                    image_gone = view.findViewById(R.id.image_gone)
                    timeStamp = view.findViewById(R.id.timeStamp)
                    chat_sub_txt_complete_layouut = view.findViewById(R.id.chat_sub_txt_complete_layouut)
                    chat_date = view.findViewById(R.id.chat_date)
                    title = view.findViewById(R.id.title)
                    referenceDescription = view.findViewById(R.id.referenceDescription)
                    replyImage = view.findViewById(R.id.replyImage)
                    icon = view.findViewById(R.id.icon)
                    friendName = view.findViewById(R.id.friendName)
                    replyLayoutKeypad = view.findViewById(R.id.replyLayoutKeypad)
                    EditorBackLayout = view.findViewById(R.id.EditorBackLayout)
                }

                // Image layout; it has no text-row fields, so image binds must not touch
                // chatTextViewMe or timeStamp.
                2 -> {
                    recyclerView = view.findViewById(R.id.reactions)
                    main_Layout = view.findViewById(R.id.main_Layout)
                    chat_image_complete_layout = view.findViewById(R.id.chat_image_complete_layout)
                    imageReactionLinear = view.findViewById(R.id.imageReactionLinear)

                    not_sent = view.findViewById(R.id.not_sent)
                    chat_image_layout = view.findViewById(R.id.chat_image_layout)
                    chatImageView = view.findViewById(R.id.chatImageView)
                    likedViewFriend = view.findViewById(R.id.likedViewFriend)
                    image_timestamp = view.findViewById(R.id.image_timestamp)
                    chat_date = view.findViewById(R.id.chat_date)
                    title = view.findViewById(R.id.title)
                    referenceDescription = view.findViewById(R.id.referenceDescription)
                    replyImage = view.findViewById(R.id.replyImage)
                    icon = view.findViewById(R.id.icon)
                    friendName = view.findViewById(R.id.friendName)
                    image_time_layout = view.findViewById(R.id.image_time_layout)
                    replyLayoutKeypad = view.findViewById(R.id.replyLayoutKeypad)
                    EditorBackLayout = view.findViewById(R.id.EditorBackLayout)
                }

                // Story layout, also used for the clip-share layout.
                3 -> {
                    chatTextViewMeStory = view.findViewById(R.id.chatTextViewMeStory)
                    chatTextViewfriendStory = view.findViewById(R.id.chatTextViewfriendStory)
                    chatImageViewMeStory = view.findViewById(R.id.chatImageViewMeStory)
                    chatImageViewfriendStory = view.findViewById(R.id.chatImageViewfriendStory)
                    likedViewMeStory = view.findViewById(R.id.likedViewMeStory)
                    likedViewfriendStory = view.findViewById(R.id.likedViewfriendStory)
                    meLayoutStory = view.findViewById(R.id.meLayoutStory)
                    friendLayoutStory = view.findViewById(R.id.friendLayoutStory)
                    meSlidebar = view.findViewById(R.id.meSlidebar)
                    friendSlidbar = view.findViewById(R.id.friendSlidbar)
                    timeStampStory = view.findViewById(R.id.timeStampStory)
                    friendtimeStampStory = view.findViewById(R.id.friendtimeStampStory)
                    txt_like_or_comment = view.findViewById(R.id.txt_like_or_comment)
                    friendtxt_like_or_comment = view.findViewById(R.id.friendtxt_like_or_comment)
                    meCardViewStory = view.findViewById(R.id.meCardViewStory)
                    friendCardViewStory = view.findViewById(R.id.friendCardViewStory)
                    chat_date = view.findViewById(R.id.chat_date)
                    title = view.findViewById(R.id.title)
                    friendNameMe = view.findViewById(R.id.friendNameMe)
                    tvProfileNameMe = view.findViewById(R.id.tvProfileNameMe)
                    profileImageMe = view.findViewById(R.id.profileImageMe)
                    friendNameFriend = view.findViewById(R.id.friendNameFriend)
                    tvProfileNameFriend = view.findViewById(R.id.tvProfileNameFriend)
                    profileImageFriend = view.findViewById(R.id.profileImageFriend)

                    lytClipFriend = view.findViewById(R.id.lytClipFriend)
                    lytClipMe = view.findViewById(R.id.lytClipMe)
                }

                // Info layout: only the text view is needed.
                4 -> {
                    createGroupText = view.findViewById(R.id.createText)
                }
            }

        }
    }

    /**
     * Looks up the same ids as the text mode of SocialViewHolder, since date rows inflate the text
     * layout; the date branch uses only the container layouts and chat_date.
     */
    class DateViewHolder(view: View, type: Int) : RecyclerView.ViewHolder(view) {

        var recyclerView: RecyclerView? = null
        var main_Layout: LinearLayout? = null

        //image
        var chat_image_complete_layout: LinearLayout? = null
        var referenceDescription: TextView? = null
        var replyImage: ImageView? = null
        var icon: ImageView? = null

        var friendName: TextView? = null
        var replyLayoutKeypad: LinearLayout? = null
        var EditorBackLayout: LinearLayout? = null

        //Text
        var chat_txt_complete_layouut: LinearLayout? = null
        var not_sent_txt: ImageView? = null
        var chatTextViewMe: TextView? = null
        var image_gone: ImageView? = null
        var timeStamp: TextView? = null
        var chat_sub_txt_complete_layouut: LinearLayout? = null
        var chat_date: TextView? = null
        var title: TextView? = null


        init {

            main_Layout = view.findViewById(R.id.main_Layout)
            chat_txt_complete_layouut = view.findViewById(R.id.chat_txt_complete_layouut)
            recyclerView = view.findViewById(R.id.reactions)
            not_sent_txt = view.findViewById(R.id.not_sent_txt)
            chatTextViewMe = view.findViewById(R.id.chatTextViewMe)
            image_gone = view.findViewById(R.id.image_gone)
            timeStamp = view.findViewById(R.id.timeStamp)
            chat_sub_txt_complete_layouut = view.findViewById(R.id.chat_sub_txt_complete_layouut)
            chat_date = view.findViewById(R.id.chat_date)
            title = view.findViewById(R.id.title)
            referenceDescription = view.findViewById(R.id.referenceDescription)
            replyImage = view.findViewById(R.id.replyImage)
            icon = view.findViewById(R.id.icon)
            friendName = view.findViewById(R.id.friendName)
            replyLayoutKeypad = view.findViewById(R.id.replyLayoutKeypad)
            EditorBackLayout = view.findViewById(R.id.EditorBackLayout)

        }
    }

    /**
     * Long.hashCode XORs the upper and lower 32 bits, so an id below 2^31 maps to itself, for
     * example 42 gives 42, while larger ids are folded down. RecyclerView uses this only when
     * stable ids are enabled.
     */
    override fun getItemId(position: Int): Long {
        return friendsModels[position].id.hashCode().toLong()
    }

    override fun onLikeClick(`object`: Any?) {

    }

    override fun onCommentClick(`object`: Any?) {

    }

    override fun onShareClick(`object`: Any?) {

    }

    /**
     * Closes the image detail dialog when one has been assigned to feedImageDetailDialog.
     */
    override fun onCloseClick() {
        if (feedImageDetailDialog != null)
            feedImageDetailDialog!!.dismiss()
    }

    /**
     * Called by a ChatReactionAdapter when an emoji is tapped; position is the row index passed to
     * that adapter in setReferenceMessage, forwarded with emojiId to resentInterface.reactions.
     */
    override fun emojiOnClick(position: Int, emojiId: Int) {
        resentInterface.reactions(position, emojiId)
    }


}
