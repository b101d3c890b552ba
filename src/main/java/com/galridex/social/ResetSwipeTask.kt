/*
 * When the Timer fires, clears the activity's isSwipeOn flag on the timer thread.
 */
package com.galridex.social

import java.util.TimerTask

class ResetSwipeTask(val activity: FriendChatDetailActivityNew) : TimerTask(){

    override fun run() {
        activity.isSwipeOn = false
    }

}
