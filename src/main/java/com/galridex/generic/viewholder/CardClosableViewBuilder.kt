/*
 * Binds a closable promotional card: it reads the first CardData entry of a Card as a
 * closableCardModel, fills header, title and image views, paints an optional left-to-right
 * gradient, and sets up a close icon and a list of buttons. Taps on the header image or the close
 * icon follow one route: store feedbackId, post SAVE_FEEDBACK through submitButtonApiCall, start
 * ReminderNotificationActionActivity with the tap's navigation extras, ask the listener to dismiss
 * the card, then log an analytics event. The view fields, type and feedbackId are shared state, so
 * each bindView overwrites what an earlier bind stored. createView inflates the layout whose ids
 * bindView looks up.
 */
package com.galridex.generic.viewholder

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.constants.CommonMethods
import com.galridex.healthstore.BaseCardViewInterface
import com.galridex.models.BaseResponse
import com.galridex.models.genericcomponents.closableCardModel
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.models.healthstore.CardMetadata
import com.galridex.models.healthstore.OnTap
import com.galridex.remindernew.ReminderNotificationActionActivity
import com.galridex.social.CloseableCardAdapter
import com.galridex.utils.ImagesUtils
import com.network.NetworkManager
import com.network.REQUEST
import kotlin.properties.Delegates
import retrofit2.Response

/**
 * Inside bindView the parameters named screen and analyticsPrefix shadow these constructor
 * properties, so analytics sent from bindView uses the values passed to that call.
 */
class CardClosableViewBuilder(val mActivity: Activity, private val screen: String, private val analyticsPrefix: String, val foodstorelistener: GenericFoodStoreCardAdapter.GenericFoodStoreListener) : BaseCardViewInterface() {
    private var titleText: TextView?=null
    private var headerText: TextView? =null
    private var headerImage: ImageView?=null
    private var closeImage: ImageView?=null
    lateinit var type:String
    /**
     * Reading this before any assignment throws IllegalStateException. It is assigned in the
     * header image and close tap handlers and when buttons are bound; submitButtonApiCall reads it.
     */
    var feedbackId:Int by Delegates.notNull()

    fun bindView(
            view: ViewGroup,
            mcard: Card,
            i: Int,
            analyticsPrefix: String,
            screen: String,
            keyword: String
    ) {
        // Only the first CardData entry is read; an empty cardData list throws
        // IndexOutOfBoundsException and any other model type throws ClassCastException.
        val abstractCardModel = (mcard.cardData[0] as CardData).data
        val model = abstractCardModel as closableCardModel
        // The card is expected to carry metadata; fail early when it does not.
        mcard.cardMetaData as CardMetadata

        headerText = view.findViewById(R.id.header_text)
        titleText = view.findViewById(R.id.title_text)
        headerImage = view.findViewById(R.id.header_image)
        closeImage = view.findViewById(R.id.close_image)
        val buttonsList = view.findViewById<RecyclerView>(R.id.smartList)


        // The gradient is drawn only when both colours are non-empty; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse, such as a name without a leading
        // '#'.
        if (!TextUtils.isEmpty(model.startGradientcolor)&&!TextUtils.isEmpty(model.endGradientcolor)) {
            val gradientColor = intArrayOf(
                Color.parseColor(model.startGradientcolor),
                Color.parseColor(model.endGradientcolor)
            )

           val gradientView = view.findViewById<View>(R.id.closableinfo_gradient_view_layout)
            val gDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColor)
            gDrawable.cornerRadius = 5f
                gradientView.background = gDrawable

            }

        headerText?.setText(model.headerText);
        // Only an exact empty string hides the text; a null value is not equal to "" and leaves
        // the view visible.
        if(model.headerText=="")
            headerText?.visibility =View.GONE
        else
            headerText?.visibility=View.VISIBLE

        titleText?.setText(model.titleText);
        if(model.titleText=="")
            titleText?.visibility =View.GONE
        else
            titleText?.visibility=View.VISIBLE


        if (model.headerImage == "") {
            headerImage?.setOnClickListener(null);
            headerImage?.visibility =View.GONE
        } else {
            headerImage?.visibility=View.VISIBLE
            ImagesUtils.getImage(view.context.applicationContext, model.headerImage, headerImage);
        }
        // This listener is attached whether or not the image is shown, and does nothing unless
        // onTapImage is set.
        headerImage?.setOnClickListener {
            if (model.onTapImage != null) {
                // Must be assigned before submitButtonApiCall, which reads it.
                feedbackId=model.feedbackId;
                val onTap: OnTap = model.onTapImage;
                submitButtonApiCall(onTap);
                val sInfo4 = onTap.getFSN()
                val s2 = onTap.getFSSN()
                val gJsonAction = Gson().toJson(onTap.getFAI())
                val intent1 = Intent(mActivity, ReminderNotificationActionActivity::class.java)
                // A non-numeric or null navigationType becomes 0, e.g. "12" gives 12 and "abc"
                // gives 0; the screen numbers below use the same fallback.
                intent1.putExtra("action", (onTap.navigationType?.toIntOrNull() ?: 0))
                // Unlike the close path, actionURL is added here only when the action info carries
                // a non-empty apiId.
                if (onTap.getFAI() != null && !TextUtils.isEmpty(onTap.getFAI().apiId)) {
                    intent1.putExtra("actionURL", onTap.getFAI().apiId)
                }
                intent1.putExtra("extraParam", gJsonAction)
                intent1.putExtra("screenNumber", (sInfo4?.toIntOrNull() ?: 0))
                intent1.putExtra("subScreenNumber", (s2?.toIntOrNull() ?: 0))
                intent1.putExtra("notiId", 0)
                intent1.putExtra("isNotification", false)
                intent1.putExtra("isFromGenericCard",true)
                mActivity.startActivity(intent1);
                // The card is dismissed after the activity is started, so it is removed from the
                // list even though the user has left the screen.
                foodstorelistener.dismissCard(mcard);
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, keyword, "imageBanner", "", "", i, mcard.cardType.toInt(), model.getItemType(), "", "Tap", -1, model.analyticsItems, null);
            }
        }

        // The close icon is shown only when the first close button has an onTap whose
        // navigationType is not "0" and isClosable is true; for example navigationType "0" hides
        // it.
        if (model.closeButtonArray != null && (model.closeButtonArray!![0]).onTap != null && "0" != model.closeButtonArray!![0]!!.onTap!!.navigationType && model.isClosable!!) {
            closeImage?.setOnClickListener {
                val onTap2: OnTap = model.closeButtonArray!![0].onTap
                feedbackId=model.feedbackId;
                submitButtonApiCall(onTap2);
                val sInfo = onTap2.getFSN()
                val s = onTap2.getFSSN()
                val apiId = onTap2.getFAI()?.apiId
                val gJsonAction2 = Gson().toJson(onTap2.getFAI())
                val intent12 = Intent(mActivity, ReminderNotificationActionActivity::class.java)
                intent12.putExtra("action", (onTap2.navigationType?.toIntOrNull() ?: 0))
                intent12.putExtra("actionURL", apiId)
                intent12.putExtra("extraParam", gJsonAction2)
                intent12.putExtra("screenNumber", (sInfo?.toIntOrNull() ?: 0))
                intent12.putExtra("subScreenNumber", (s?.toIntOrNull() ?: 0))
                intent12.putExtra("notiId", 0)
                intent12.putExtra("isNotification", false)
                intent12.putExtra("isFromGenericCard",true)
                mActivity.startActivity(intent12);
                foodstorelistener.dismissCard(mcard);
                // This event takes keyword and item type from the card itself, while the image
                // path uses the keyword parameter and the model's item type.
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, mcard.keyword, "closeButton", "", "", i, mcard.cardType.toInt(), mcard.itemType, "", "Tap", -1, (mcard.cardData[0] as CardData).data.analyticsItems,null)
            }


            closeImage?.visibility =View.VISIBLE
        } else {

            closeImage?.visibility=View.GONE
        }

        if(!model.buttonsArray.isNullOrEmpty()) {

            buttonsList.visibility =View.VISIBLE

            // type is assigned only when buttons exist, so reading it after a bind without buttons
            // throws if it was never set before.
            type = model.buttonAlignment
            feedbackId=model.feedbackId
            val adapter = CloseableCardAdapter(mActivity, model.buttonsArray, mcard, i, analyticsPrefix, screen, type,foodstorelistener, model.feedbackId,1)

            // Only the exact value "Vertical" gives a vertical list; any other alignment lays the
            // buttons out horizontally.
            if(type=="Vertical")
                  buttonsList.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
            else
                  buttonsList.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)

            buttonsList.itemAnimator = DefaultItemAnimator()
            buttonsList.adapter = adapter
        }
        else
            buttonsList.visibility=View.GONE
    }

    /**
     * Posts SAVE_FEEDBACK with the stored feedbackId plus the action's sInfo when action info is
     * present; feedbackId must already be assigned or this throws.
     */
    fun submitButtonApiCall(tap : OnTap) {

    val fai=tap.getFAI()
   // The map comes from NetworkManager, which may already hold common query parameters before
   // these two are added.
   val params = NetworkManager.getInstance().getRequestQueryMap()
    params["feedbackId"] = feedbackId
    if (fai != null) params["fai"] = fai.sInfo

    NetworkManager.getInstance().request(mActivity, params, REQUEST.SAVE_FEEDBACK, object : NetworkManager.RequestCallback {
        override fun onSuccess(type: REQUEST, response: Response<*>) {
            // The body is cast to a nullable BaseResponse, so a missing body is handled by the
            // null check below.
            val savemenuFeedbackResponse = response.body() as BaseResponse?
            if (savemenuFeedbackResponse != null && savemenuFeedbackResponse.code == 200 && savemenuFeedbackResponse.data != null) {
                if(!TextUtils.isEmpty(savemenuFeedbackResponse.data?.message)) {
                }
            }

        }

        override fun onFailure(type: REQUEST, response: Response<*>) {
        }
    })

}


    companion object {
        @JvmStatic
        fun createView(activity: Activity?, parent: ViewGroup?): View {
            // attachToRoot is false, so the parent only supplies layout parameters and the caller
            // must add the view itself.
            return LayoutInflater.from(activity).inflate(R.layout.card_closeable_view, parent, false)
        }
    }
}
