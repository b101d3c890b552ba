/*
 * Merges a batch of reaction changes from the server into the reaction lists stored on the device.
 * For each record it loads that message's list from SocialDatabaseHandler, then removes, replaces
 * or appends the sender's entry and writes the list back. The first record's reactionIdentifier is
 * also saved in preferences. Failures are ignored.
 */
package com.galridex.social

import android.app.Activity
import android.text.TextUtils
import com.galridex.constants.CommonMethods
import com.galridex.models.FetchReactionData
import com.galridex.models.Reactions
import com.galridex.models.RetchReationResponse
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response

internal class FetchTotalReactionCallback(val activity: Activity?) : NetworkManager.RequestCallback {
    override fun onSuccess(type: REQUEST?, response: Response<*>?) {
        // With no activity there is no context for the database or preferences, so the whole batch
        // is skipped.
        if (activity == null) return
        val data = response!!.body() as RetchReationResponse?
        for (i in data!!.data.indices) {
            val obj = data.data[i] as FetchReactionData
            val reactions = Reactions()
            reactions.reactionId = obj.reactionId!!.toInt()
            reactions.senderId = obj.userId
            reactions.messageId = obj.messagingId
            var userName = obj.userName

            // A null or empty name is stored as an empty string.
            if (TextUtils.isEmpty(userName)) userName = ""

            reactions.userName = userName
            var reactionList =
                SocialDatabaseHandler.getInstance(activity).getReactionArray(obj.messagingId)
            // Each message keeps at most one reaction per sender. With a stored list [A:1, B:2], a
            // remove record from A leaves [B:2], a record from B with reaction 3 gives [A:1, B:3],
            // and a new sender C is appended.
            if (obj.remove.equals("Y")) {
                for (j in reactionList.indices) {
                    if (reactionList[j].senderId == reactions.senderId) {
                        reactionList.removeAt(j)
                        break
                    }
                }
            } else {
                var isAdd = true
                for (j in reactionList.indices) {
                    if (reactionList[j].senderId == reactions.senderId) {
                        isAdd = false
                        reactionList[j] = reactions
                        break
                    }
                }
                if (isAdd) reactionList.add(reactions)
            }
            SocialDatabaseHandler.getInstance(activity)
                .updateReactions(obj.messagingId, reactionList)

            // Only the first record's identifier is saved under reactionIdentifier, so the order
            // of the server's list decides which value is kept.
            if (i == 0) {
                CommonMethods.printLog(
                    "e",
                    "FETCH_TOTAL_REACTION",
                    "0 index" + obj.reactionIdentifier
                )
                CommonMethods.saveStringPreferences(
                    activity,
                    "reactionIdentifier",
                    obj.reactionIdentifier
                )
            }
        }
    }

    override fun onFailure(type: REQUEST?, response: Response<*>?) {

    }

}
