/*
 * Tells DiffUtil how to compare two lists of chat cards: cards are the same item when
 * messageTimestamp matches and unchanged when expireTime matches.
 */
package com.galridex.chat.utils

import androidx.recyclerview.widget.DiffUtil
import com.galridex.models.healthstore.Card

/**
 * The constructor takes the new list first, and a null list counts as empty.
 */
class MyDiffUtilCallBack(var newList: ArrayList<Card>?, var oldList: ArrayList<Card>?) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newList?.size ?: 0
    }

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        return newList!![newItemPosition].messageTimestamp == oldList!![oldItemPosition].messageTimestamp
    }

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        // No other fields are compared, so a card that differs only elsewhere is not rebound.
        return newList!![newItemPosition].expireTime == oldList!![oldItemPosition].expireTime
    }

    // Optional
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
