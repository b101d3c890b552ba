/*
 * Handles comment, like and dialog events for one short on a ViewPager2AdapterShorts page. Each
 * comment or like event updates the ArenaShots held in cardData and the holder's counter text,
 * then asks the adapter to broadcast the change for that shortId. Opening and closing the dialog
 * pause and resume the adapter's exoPlayerHelper and set pauseHandled to match. The holder must be
 * a ViewPager2AdapterShorts.ViewHolder and cardData.element an ArenaShots, or the casts throw.
 */
package com.galridex.activities.shorts

import android.util.Log

import androidx.core.content.res.ResourcesCompat

import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.galridex.models.genericcomponents.ArenaShots

import kotlin.jvm.internal.Ref

class ShortCommentCounterListener(
    private val cardData: Ref.ObjectRef<*>,
    private val holder: ViewPager2AdapterShorts.BaseViewHolder,
    private val shorts: ViewPager2AdapterShorts
) : CommentCounterIncreament {

    override fun doComment(comment: Int) {
        (cardData.element as ArenaShots).isCommentByMe = true
        (holder as ViewPager2AdapterShorts.ViewHolder).commentCount.text = CommonMethods.getLikeCountConverted((cardData.element as ArenaShots).comment + 1)
        (cardData.element as ArenaShots).comment = (cardData.element as ArenaShots).comment + 1
        (holder as ViewPager2AdapterShorts.ViewHolder).commentIcon.setImageDrawable(
            ResourcesCompat.getDrawable(
                shorts.mActivity.resources,
                R.drawable.shorts_comment,
                null
            )
        )


        val shotId: String = (cardData.element as ArenaShots).shortId
        // isCommentOrLike = false tells receivers that this is a comment change, not a like.
        shorts.sendBroadcast(
            shouldSend = true,
            isCommentOrLike = false,
            flag = 1,
            shortId = shotId
        )
    }

    override fun deleteComment(comment: Int) {
        (cardData.element as ArenaShots).isCommentByMe = false
        (holder as ViewPager2AdapterShorts.ViewHolder).commentCount.setText(CommonMethods.getLikeCountConverted((cardData.element as ArenaShots).comment - 1))
        (cardData.element as ArenaShots).comment = (cardData.element as ArenaShots).comment - 1

        val shotId: String = (cardData.element as ArenaShots).shortId
        // This broadcast takes the same arguments as the one in doComment.
        shorts.sendBroadcast(
            shouldSend = true,
            isCommentOrLike = false,
            flag = 1,
            shortId = shotId
        )
    }


    override fun onDismiss(dismiss: Boolean) {
        if (shorts.exoPlayerHelper != null) {
            // Clearing pauseHandled undoes the flag that onOpenDialog sets before it pauses, and
            // only then does playback resume.
            shorts.pauseHandled = false
            shorts.exoPlayerHelper?.playExoplayer()
        }
    }

    override fun onLike(doLike: Boolean) {
        (cardData.element as ArenaShots).isLikeByMe = true
        (holder as ViewPager2AdapterShorts.ViewHolder).likeCount.text = CommonMethods.getLikeCountConverted((cardData.element as ArenaShots).like + 1)
        (cardData.element as ArenaShots).like = (cardData.element as ArenaShots).like + 1
        (holder as ViewPager2AdapterShorts.ViewHolder).likeIcon.setImageDrawable(
            ResourcesCompat.getDrawable(
                shorts.mActivity.resources,
                R.drawable.shorts_like,
                null
            )
        )


        val shotId: String = (cardData.element as ArenaShots).shortId

        // isCommentOrLike = true marks this broadcast as a like change.
        shorts.sendBroadcast(
            shouldSend = true,
            isCommentOrLike = true,
            flag = 1,
            shortId = shotId
        )
    }

    override fun onOpenDialog(openDialog: Boolean) {
        if (shorts.exoPlayerHelper != null) {
            shorts.pauseHandled = true
            Log.d("ExoPlayerHelper ", "holder.commentIcon pause Exoplayer")
            shorts.exoPlayerHelper?.pauseExoplayer()
        }
    }
}
