/*
 * A vertical LinearLayoutManager that reports vertical scrolling as disabled and horizontal
 * scrolling as allowed; it is the card list's layout manager.
 */
package com.galridex.goqiiplay.views

import android.app.Activity

import androidx.recyclerview.widget.LinearLayoutManager

class CardCouseFullProgressLinearLayoutManager(mActivity: Activity?) : LinearLayoutManager(mActivity, VERTICAL, false) {

    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }
}
