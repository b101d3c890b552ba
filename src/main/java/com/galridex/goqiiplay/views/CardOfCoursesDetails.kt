/*
 * Shows one course from a card, with title, subtitle, description, progress text, banner, round
 * profile image and a button that joins or leaves the course. createView inflates the layout, and
 * bindView then fills it from item intValue of the card's data. A tap on the button joins at once,
 * or asks for confirmation before leaving. Both paths call subscribeToClass, which on a 200 reply
 * saves the new isEnrolled on the shared model, sends an analytics event and broadcasts a refresh
 * to the class screens.
 */
package com.galridex.goqiiplay.views

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.galridex.constants.CommonMethods
import com.galridex.healthstore.BaseCardViewInterface
import com.galridex.models.BaseResponse
import com.galridex.models.ProfileData
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CourseInformatinModel
import com.galridex.utils.ImagesUtils
import com.galridex.widgets.GalriDexButton
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response

class CardOfCoursesDetails(private val mActivity: Activity, var screen: String, private val analyticsPrefix: String) :
    BaseCardViewInterface() {
    fun bindView(view: ViewGroup, mCard: Card, intValue: Int) {
        // The cast throws ClassCastException if this item's data is not a CourseInformatinModel,
        // and an intValue outside cardData throws IndexOutOfBoundsException.
        val data = mCard.cardData[intValue].data as CourseInformatinModel

        val courseTitle: TextView = view.findViewById<TextView>(R.id.course_title)
        val courseOuther: TextView = view.findViewById<TextView>(R.id.course_outher)
        val courseDesc: TextView = view.findViewById<TextView>(R.id.course_desc)
        val courseProgress: TextView = view.findViewById<TextView>(R.id.course_progress)
        val enrollBtn = view.findViewById<GalriDexButton>(R.id.enroll_btn)
        val courseProfileImage = view.findViewById<ImageView>(R.id.course_profile)
        val courseBannerImage: ImageView = view.findViewById<ImageView>(R.id.course_banner)

        courseTitle.setText(data.title)
        courseOuther.setText(data.subTitle)
        courseDesc.setText(data.description)
        courseProgress.setText(data.progressText)

        // The label only reflects isEnrolled at bind time. Later taps change the text directly.
        if (!data.isEnrolled)
            enrollBtn.text = mActivity.getString(R.string.Enroll_now)
        else
            enrollBtn.text = mActivity.getString(R.string.Enrolled)

        // The click reads data.isEnrolled at tap time, so it follows whatever the last successful
        // request stored on the model.
        enrollBtn.setOnClickListener {
            if (!data.isEnrolled) {
                subscribeToClass(mActivity, data, true, mCard, intValue);
                // The label and the toast change right away, before the request answers.
                // isEnrolled only becomes true in the success callback, so a second tap before
                // then still takes this branch.
                enrollBtn.text = mActivity.getString(R.string.Enrolled)
                CommonMethods.shortToast(mActivity, "Thank you for Enrolling " + data.title)
            } else {

                showUnEnrolledConfirmation(data, enrollBtn, "Are you sure you want to leave " + data.title + "? You will stop receiving notifications for this course.", mCard, intValue);
            }
        }


        // The placeholder shows while the banner loads, and stays if the load fails.
        Glide.with(mActivity)
            .load(data.bannerImage)
            .placeholder(R.drawable.ic_blog_placeholder)
            .into(courseBannerImage)

        ImagesUtils.getCircularImage(mActivity, data.profileImage, courseProfileImage)
    }


    /**
     * The request and query are the same for joining and leaving. The subscribe flag only sets the
     * stored isEnrolled value and the "Subscribe" or "UnSubscribe" status in the analytics event.
     */
    private fun subscribeToClass(context: Context?, model: CourseInformatinModel, subscribe: Boolean, card: Card, i: Int) {
        NetworkManager.getInstance().apply {
            // The query map comes from the shared NetworkManager instance, and !! throws if it is
            // null. Both keys are written over on each call.
            val queryMap = requestQueryMap!!
            queryMap["galridexUserId"] = ProfileData.getUserId(context)
            queryMap["courseId"] = model.courseId
            // context!! throws on null; every caller here passes mActivity.
            request(context!!.applicationContext, queryMap, REQUEST.JOIN_COURSE, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    // Nothing changes unless the body is a BaseResponse with code 200. Null bodies
                    // and other codes are ignored.
                    val baseResponse = response.body() as BaseResponse?
                    if (baseResponse != null && baseResponse.code == 200) {

                        val status = if (subscribe) "Subscribe" else "UnSubscribe"
                        model.isEnrolled = subscribe

                        // card.cardType!! throws if the card has no type. By this point the model
                        // has already been updated.
                        CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, model.courseId.toInt(), card.keyword, model.title, model.category, "", i, card.cardType!!, card.itemType, "", status, -1, model.analyticsItems, null)
                        sendVideoRefreshBroadcast(subscribe)
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>) {
                }
            })
        }
    }

    // Tells the class list screens to reload after the enrolment changed
    private fun sendVideoRefreshBroadcast(subscribe: Boolean) {

        // setPackage keeps the broadcast inside this app, so only receivers in this package get
        // it.
        val intent = Intent("action_update_myclass")
        intent.setPackage(mActivity.packageName)
        intent.putExtra("isSubscribed", subscribe)
        intent.putExtra("shouldRefresh", true)
        mActivity.sendBroadcast(intent)
    }

    /**
     * s is the message text built by bindView's click listener.
     */
    private fun showUnEnrolledConfirmation(model: CourseInformatinModel, btnEnroll: GalriDexButton, s: String?, card: Card, intValue: Int) {
        val alert = AlertDialog.Builder(mActivity)
        alert.setMessage(s)
        // Leave resets the label to the enroll text before the request is sent.
        alert.setPositiveButton("Leave") { dialog, which ->
            btnEnroll.text = mActivity.getString(R.string.Enroll_now)
            subscribeToClass(mActivity, model, false, card, intValue);
        }

        alert.setNegativeButton("No") { dialog, which -> dialog.dismiss() }

        alert.show()
    }

    companion object {

        /**
         * attachToRoot is false, so the caller adds the view itself, while cardBodySection still
         * supplies the layout params.
         */
        fun createView(mActivity: Activity, cardBodySection: ViewGroup): View {

            val view = LayoutInflater.from(mActivity).inflate(R.layout.card_galridex_play_course_info, cardBodySection, false)

            return view
        }
    }

}
