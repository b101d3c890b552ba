package com.galridex.chat.fragment

import java.util.TimerTask

// Turns swiping back off on the fragment once the timer fires.
class SwipeResetTask : TimerTask {
    private val fragment: ChatFragmentNew

    constructor(cf: ChatFragmentNew) {
        fragment = cf
    }

    /**
     * When scheduled on a Timer, this runs on the timer's thread, not the main thread.
     */
    override fun run() {
        fragment.setSwipeOn(false)
    }
}
