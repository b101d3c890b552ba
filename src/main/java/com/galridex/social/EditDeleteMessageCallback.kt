/*
 * Applies a server-confirmed edit or delete to one chat message shown on the chat screen. On a 200
 * reply that carries data, it updates the message model in place, refreshes its row, saves it
 * through the view model and resets the compose input. On failure only the camera button icon is
 * restored, and the model is left as it was.
 */
package com.galridex.social

import com.branoza.GalriDex.R
import com.galridex.models.SocialChatModelNew
import com.galridex.models.social.ModifyMessageResponse
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response

internal class EditDeleteMessageCallback(
    private val socialChatModelNew: SocialChatModelNew,
    private val actionType: String,
    private val newMessage: String?,
    private val activity: FriendChatDetailActivityNew
) : NetworkManager.RequestCallback {
    override fun onSuccess(type: REQUEST?, response: Response<*>?) {
        val data = response?.body() as ModifyMessageResponse
        if (data.code == 200 && data.data != null) {
            socialChatModelNew.status = "old"
            socialChatModelNew.isFromServer = true
            // A delete takes its text from the server reply and turns the message into plain text;
            // any other action uses newMessage, which must then be non-null.
            if ("delete".equals(actionType, ignoreCase = true)) {
                socialChatModelNew.message = data.data!!.message.toString()
                socialChatModelNew.type = "txt"
            } else {
                socialChatModelNew.message = newMessage!!
            }
            socialChatModelNew.actionIdentifier = data.data!!.actionIdentifier
            socialChatModelNew.userAction = actionType
            // Refreshes the row at the static selectedIndex, so that index must still point at
            // this message when the reply arrives.
            activity.friendsChatAdapterNew!!.notifyItemChanged(FriendChatDetailActivityNew.selectedIndex)
            activity.viewModel.saveSocialChat(socialChatModelNew, activity.friendId!!, false)
            activity.mEditEmojicon?.setText("")
            activity.editMessage = null
            activity.camera_button.setImageResource(R.drawable.camera_friend)
        }
    }

    override fun onFailure(type: REQUEST?, response: Response<*>?) {
        activity.camera_button.setImageResource(R.drawable.camera_friend)
    }

}
