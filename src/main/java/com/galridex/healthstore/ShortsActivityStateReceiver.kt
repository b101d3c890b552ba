/*
 * Keeps the shorts list held by an adapter in step with broadcasts about follows, likes, comments,
 * watches and removals of a short, each told apart by its action string and carrying an id extra.
 * For each of these, the receiver scans the adapter's mCardList for the first card whose
 * ArenaShots data matches the id, skipping any card flagged exploreMore, and edits that card's
 * fields in place. Only the removal path calls notifyDataSetChanged. A separate action unregisters
 * the receiver from LocalBroadcastManager. Any exception during handling goes to
 * CommonMethods.printStackTrace, so one bad broadcast does not crash the app.
 */
package com.galridex.healthstore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.galridex.constants.CommonMethods
import com.galridex.models.genericcomponents.ArenaShots
import com.galridex.models.healthstore.CardData

/**
 * Every card in mCardList is cast to CardData wrapping ArenaShots, so a card of another type
 * throws inside the loop and the rest of that broadcast is dropped by the catch.
 */
class ShortsActivityStateReceiver(val adapter: ShortsListBuilderNew.ShortsAdapter, val listBuilder: ShortsListBuilderNew) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            if (intent.action != null) {
                val action = if (intent.action == null) "" else intent.action
                if (action == "shorts_follow_comment_broadcast") {
                    if (intent.hasExtra("shortId")) {
                        val stringExtra = intent.getStringExtra("shortId")
                        // The break after a match means only the first card with this shortId is
                        // marked followed and has its follow button hidden.
                        for (i in adapter.mCardList!!.indices) {
                            if (((adapter.mCardList[i] as CardData).data as ArenaShots).exploreMore != true) {
                                if (((adapter.mCardList[i] as CardData).data as ArenaShots).shortId == stringExtra) {
                                    ((adapter.mCardList[i] as CardData).data as ArenaShots).followStatus = 1
                                    ((adapter.mCardList[i] as CardData).data as ArenaShots).showFollow=0;
                                    break
                                }
                            }
                        }
                    }
                } else if (action == "shorts_like_comment_broadcast") {
                    if (intent.hasExtra("likeId")) {
                        val stringExtra = intent.getStringExtra("likeId")
                        // The same count both sets likeByMe and shifts the like total: count 1
                        // gives likeByMe true and like + 1, while count -1 gives likeByMe false
                        // and like - 1.
                        val count = intent.getIntExtra("count", 0)
                        for (i in adapter.mCardList!!.indices) {
                            if (((adapter.mCardList[i] as CardData).data as ArenaShots).exploreMore != true) {
                                if (((adapter.mCardList[i] as CardData).data as ArenaShots).shortId == stringExtra) {
                                    ((adapter.mCardList[i] as CardData).data as ArenaShots).setLikeByMe(intent.getIntExtra("count", 0) == 1)
                                    ((adapter.mCardList[i] as CardData).data as ArenaShots).like = ((adapter.mCardList[i] as CardData).data as ArenaShots).getLike() + count
                                    break
                                }
                            }
                        }
                    } else if (intent.hasExtra("commentId")) {
                        // This branch runs only for the like/comment action when no likeId extra
                        // is present. The comment total always rises by exactly one, and count
                        // only decides commentByMe.
                        val stringExtra = intent.getStringExtra("commentId")
                        for (i in adapter.mCardList!!.indices) {
                            if (((adapter.mCardList[i] as CardData).data as ArenaShots).exploreMore != true) {
                                if (((adapter.mCardList[i] as CardData).data as ArenaShots).shortId == stringExtra) {
                                    ((adapter.mCardList[i] as CardData).data as ArenaShots).setCommentByMe(intent.getIntExtra("count", 0) == 1)
                                    ((adapter.mCardList[i] as CardData).data as ArenaShots).comment =
                                        ((adapter.mCardList[i] as CardData).data as ArenaShots).comment + 1
                                    break
                                }
                            }
                        }
                    }
                } else if (action == "shorts_like_comment_unregister") {
                    if (adapter.mActivity != null) {
                        // After this call the receiver gets no further local broadcasts, so it
                        // must be registered again before list updates can arrive.
                        LocalBroadcastManager.getInstance(adapter.mActivity).unregisterReceiver(this)
                    }
                } else if (action == "shorts_watch_count_broadcast") {
                    // Each watch broadcast adds one to watchCount and marks the short as watched
                    // by me, so two broadcasts for the same id count twice.
                    val stringExtra = intent.getStringExtra("watchId")
                    for (i in adapter.mCardList!!.indices) {
                        if (((adapter.mCardList[i] as CardData).data as ArenaShots).exploreMore != true) {
                            if (((adapter.mCardList[i] as CardData).data as ArenaShots).shortId == stringExtra) {
                                ((adapter.mCardList[i] as CardData).data as ArenaShots).watchCount =
                                    ((adapter.mCardList[i] as CardData).data as ArenaShots).watchCount + 1
                                ((adapter.mCardList[i] as CardData).data as ArenaShots).isWatchByMe = true
                                break
                            }
                        }
                    }
                } else if (action == "shorts_removed") {
                    val stringExtra = intent.getStringExtra("shortId")
                    for (i in adapter.mCardList!!.indices) {
                        if (((adapter.mCardList[i] as CardData).data as ArenaShots).exploreMore != true) {
                            if (((adapter.mCardList[i] as CardData).data as ArenaShots).shortId == stringExtra) {
                                Log.e("ShortListBuilderNew", "Notifyitem removed")
                                // Removing at i shifts every later card up one index, and the
                                // outer loop stops right after this block, so the stale indices
                                // are never read.
                                adapter.mCardList.removeAt(i)
                                if (i < 5) {
                                    // Move the "explore more" card one slot down, or drop it when the list is short
                                    for (j in adapter.mCardList.indices) {
                                        if (((adapter.mCardList[j] as CardData).data as ArenaShots).exploreMore == true) {
                                            // Example: with ten cards and the explore card at
                                            // index 5, removing index 2 leaves nine cards with the
                                            // explore card at 4. Since 9 > 6, it swaps with the
                                            // card at 5 and returns to index 5. With six or fewer
                                            // cards left, it is removed instead.
                                            if (adapter.mCardList.size > 6) {
                                                val carddata = adapter.mCardList[j + 1] as CardData
                                                adapter.mCardList[j + 1] = adapter.mCardList[j]
                                                adapter.mCardList[j] = carddata
                                            } else {
                                                adapter.mCardList.removeAt(j)
                                            }
                                            break
                                        }
                                    }
                                }
                                // No other branch notifies the adapter, so the edits made by the
                                // other actions appear only when those rows are bound again.
                                adapter.notifyDataSetChanged()
                                break
                            }
                        }
                    }
                    // This check runs after every removal broadcast, even when no card matched,
                    // and reads the builder's carddataList rather than the adapter's mCardList.
                    if (listBuilder.carddataList != null && listBuilder.carddataList!!.size == 0) {
                        if (adapter.shortlistener != null) {
                            adapter.shortlistener!!.clearCard(adapter.cardPosition, 0, "", null)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are only logged, so the list keeps any edits made before the exception.
            CommonMethods.printStackTrace(e)
        }
    }
}
