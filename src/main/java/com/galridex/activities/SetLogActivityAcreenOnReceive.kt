/*
 * Sends a rating activity's logged workout to the server. sendLog first calls closeActiivty, then
 * converts both calendar times through CommonMethods. It passes them with the workout type,
 * intensity, first attachment's public URL, video view time and video model to
 * sendActivityToServer.
 */
package com.galridex.activities

import com.galridex.constants.CommonMethods
import com.galridex.constants.FilesPreSignedUrl
import kotlin.jvm.internal.Ref

class SetLogActivityAcreenOnReceive(
    private val activity: RatingFeedbackActivity,
    private val attachmentList: Ref.ObjectRef<*>
) {
    fun sendLog() {
        activity.closeActiivty()
        val startTime = CommonMethods.getTimeFromSelecteddate(activity.calendar?.time)
        val endTime = CommonMethods.getTimeFromSelecteddate(activity.calendar1?.time)
        val activityTag = activity.workoutType
        val intensity = activity.intensity
        // The Ref must hold an ArrayList whose first entry is a FilesPreSignedUrl; an empty list
        // throws IndexOutOfBoundsException and another element type throws ClassCastException.
        val evidenceBeforeUrl = (attachmentList.element as ArrayList<*>)[0] as FilesPreSignedUrl
        activity.sendActivityToServer(startTime, endTime, activityTag, intensity, evidenceBeforeUrl.publicUrl, activity.videoViewTime, activity.mVideoDataModel)

    }
}
