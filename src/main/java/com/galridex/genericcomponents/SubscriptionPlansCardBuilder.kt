/*
 * Fills a subscription-plan card from a SubscriptionPlanModel and wires its taps to navigation,
 * payment and analytics. createView inflates the card layout. bindView reads the plan from the
 * card's first data entry into the subscriptionPlans field, fills the text and image views, and
 * attaches four click listeners. Those listeners read the field at tap time, so they act on the
 * plan this builder bound most recently. The buy button calls startPayment, which publishes the
 * plan on GalriDexRenewalActivity and then either routes through AppNavigation or opens that
 * activity directly.
 */
package com.galridex.genericcomponents

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.activities.GalriDexRenewalActivity
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.healthstore.BaseCardViewInterface
import com.galridex.models.UserType
import com.galridex.models.genericcomponents.OfferItems
import com.galridex.models.genericcomponents.SubscriptionPlanModel
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.models.healthstore.OnTap
import com.galridex.utils.ImagesUtils
import com.galridex.widgets.GalriDexButton
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.ArrayList

/**
 * Keeps no view references between binds, because each bindView looks its views up afresh. Only
 * subscriptionPlans and payOptions persist across binds.
 */
class SubscriptionPlansCardBuilder(val mActivity: Activity, val screen: String, val analyticsPrefix: String, val foodstorelistener: GenericFoodStoreCardAdapter.GenericFoodStoreListener):BaseCardViewInterface() {
    /**
     * Shared by bindView, every click listener and startPayment, and overwritten on each bind.
     */
    lateinit var subscriptionPlans: SubscriptionPlanModel
    /**
     * Set from the plan when the buy button is tapped while online. startPayment reads the plan's
     * payOptions itself rather than this field.
     */
    var payOptions:ArrayList<*>?=null
    /**
     * Each call sets the visibility of the badge and offer views both ways, so a recycled card
     * view does not keep an earlier plan's state.
     */
    fun bindView(view: ViewGroup, mCard: Card, i: Int, analyticsPrefix: String, screen: String) {
        // The cast throws ClassCastException unless the first data entry is a CardData wrapping a
        // SubscriptionPlanModel.
        subscriptionPlans = (mCard.cardData[0] as CardData).data as SubscriptionPlanModel
        val planName:TextView= view.findViewById<TextView>(R.id.planName);
        val cardView:CardView=view.findViewById(R.id.card_view);
        val recommended:TextView= view.findViewById(R.id.recommended);
        val planDescriptions :TextView= view.findViewById(R.id.planDescriptions);
        val validityTitle :TextView= view.findViewById(R.id.validityTitle);
        val validityDescription :TextView= view.findViewById(R.id.validityDescription);
        val offerTitle :TextView= view.findViewById(R.id.offerTitle);
        val priceTitle :TextView= view.findViewById(R.id.priceTitle);
        val actualPrice :TextView= view.findViewById(R.id.actualPrice);
        val priceGst  :TextView= view.findViewById(R.id.priceGst);
        val discountedPrice :TextView= view.findViewById(R.id.discountedPrice);
        val viewDetail :TextView= view.findViewById(R.id.viewDetail);
        val button:GalriDexButton=view.findViewById(R.id.subscriptionButton);
        val planImage:ImageView=view.findViewById(R.id.planImage);
        // With a null planImage the ImageView is left untouched, so it keeps its earlier content.
        if (subscriptionPlans.planImage !=  null) {
            ImagesUtils.getImageWithPlaceHolder(
                mActivity,
                subscriptionPlans.planImage,
                planImage,
                R.drawable.default_placeholder_copy_2
            )
        }
        // The flag is a string, and only the exact value "true" shows the badge. "True" or "1"
        // hide it.
        if(subscriptionPlans.recommendation == "true"){
            recommended.visibility=View.VISIBLE
        }
        else{
            recommended.visibility= View.GONE
        }
        // The label is fixed, and the plan's own name goes into planDescriptions.
        planName.text="PLAN"
        planDescriptions.text= subscriptionPlans.planName
        validityTitle.text= subscriptionPlans.validityTitle
        validityDescription.text= subscriptionPlans.validityDescription
        offerTitle.text= subscriptionPlans.offerTitle
        val offerDescription:TextView= view.findViewById(R.id.offerDescription)
        // Hidden for both null and empty descriptions, since TextUtils.isEmpty treats them alike.
        if (!TextUtils.isEmpty(subscriptionPlans.offerDescription)){
            offerDescription.visibility=View.VISIBLE
            offerDescription.text= subscriptionPlans.offerDescription
        }
        else{
            offerDescription.visibility=View.GONE
        }
        val offerMore:TextView= view.findViewById(R.id.offerMore)
        // Needs both the offerMore object and its text. If either is null the link is hidden,
        // though its click listener is still attached below.
        if (subscriptionPlans.offerMore!=null && subscriptionPlans.offerMore.text!=null){
            offerMore.visibility=View.VISIBLE
            offerMore.text= subscriptionPlans.offerMore.text
        }
        else{
            offerMore.visibility=View.GONE
        }

        val offerImage:ImageView=view.findViewById(R.id.offerImage);
        val offerText:TextView=view.findViewById(R.id.offerText);
        // Only the first offer item is shown, and any further items are ignored. An empty or null
        // list hides both views.
        if(subscriptionPlans.offerItems!=null && subscriptionPlans.offerItems.size>0){
            offerText.visibility=View.VISIBLE
            offerImage.visibility=View.VISIBLE
            // Elements are cast to OfferItems, so a different element type throws
            // ClassCastException.
            offerText.text= (subscriptionPlans.offerItems[0] as OfferItems).text
            ImagesUtils.getImageWithPlaceHolder(
                mActivity, (subscriptionPlans.offerItems[0] as OfferItems).image, offerImage,
                R.drawable.default_placeholder_copy_2
            )
        }
        else{
            // Both offer views hide together, so the image never shows without its text.
            offerText.visibility=View.GONE
            offerImage.visibility=View.GONE
        }

        priceTitle.text= subscriptionPlans.priceTitle
        try {
            // The price arrives URL-encoded, so for example "1%2C499" shows as "1,499" and a
            // literal "+" becomes a space.
            val decode = URLDecoder.decode(subscriptionPlans.actualPrice,"UTF-8")
            actualPrice.text=decode
            // The strike-through marks this as the pre-discount figure. The flag is OR-ed in, so
            // the other paint flags stay.
            actualPrice.setPaintFlags(actualPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        } catch (e: UnsupportedEncodingException) {
            // The fallback shows the undecoded string, still struck through.
            actualPrice.text=subscriptionPlans.actualPrice
            actualPrice.setPaintFlags(actualPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        }
        try {
            // Decoded the same way as the actual price, but without a strike-through.
            val decode = URLDecoder.decode(subscriptionPlans.discountedPrice,"UTF-8")
            discountedPrice.text=decode
        } catch (e: UnsupportedEncodingException) {
            discountedPrice.text=subscriptionPlans.discountedPrice
        }

        priceGst.text= subscriptionPlans.priceGst
        // subscriptionButton and viewDetail are dereferenced without null checks, so both must be
        // present in the plan.
        button.text= subscriptionPlans.subscriptionButton.text

        viewDetail.text= subscriptionPlans.viewDetail.text
        // An offline tap only shows a toast, but the UpgradePlan event below is sent either way.
        viewDetail.setOnClickListener(View.OnClickListener {
            if (CommonMethods.isNetworkAvailable(mActivity)) {
                val onTap: OnTap? = subscriptionPlans.viewDetail.onTap
                if (onTap != null) {
                    // Only navigationType "3" navigates, and any other type or a null onTap does
                    // nothing besides the event. fsn is parsed into both numeric slots and must be
                    // numeric, or parseInt throws NumberFormatException.
                    if (onTap.navigationType == "3") {
                        AppNavigation.getAppNavigationScreen(
                            mActivity,
                            true,
                            0,
                            Integer.parseInt(onTap.fsn),
                            Integer.parseInt(onTap.fsn),
                            "",
                            Gson().toJson(onTap.fai),
                            false,
                            Gson().toJson(onTap.fai)
                        )
                    }
                }
            } else {
                CommonMethods.shortToast(mActivity, "No Internet Connection")
            }
            // getPlanId must hold a numeric string, or parseInt throws NumberFormatException. The
            // label "ViewDetailButton" tells this tap apart from the card tap's "ViewDetail".
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                mActivity,
                0,
                "UpgradePlan",
                ClevertapFirebaseAnalyticsUtils.getUpgradePlanHashMap(
                    Integer.parseInt(
                        subscriptionPlans.getPlanId()
                    ),
                    subscriptionPlans.getPlanName(),
                    "ViewDetailButton",
                    subscriptionPlans.getPlanName(),
                    CommonSharedPreferences.getAppStartFromValue(
                        mActivity,
                        "app_start_from"
                    )
                )
            )
        })
        // A tap anywhere on the card does the same as View Detail, using the viewDetail onTap, and
        // differs only in the event label.
        cardView.setOnClickListener(View.OnClickListener {
            if (CommonMethods.isNetworkAvailable(mActivity)) {
                val onTap: OnTap? = subscriptionPlans.viewDetail.onTap
                if (onTap != null) {
                    if (onTap.navigationType == "3") {
                        AppNavigation.getAppNavigationScreen(
                            mActivity,
                            true,
                            0,
                            Integer.parseInt(onTap.fsn),
                            Integer.parseInt(onTap.fsn),
                            "",
                            Gson().toJson(onTap.fai),
                            false,
                            Gson().toJson(onTap.fai)
                        )
                    }
                }
            } else {
                CommonMethods.shortToast(mActivity, "No Internet Connection")
            }
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                mActivity,
                0,
                "UpgradePlan",
                ClevertapFirebaseAnalyticsUtils.getUpgradePlanHashMap(
                    Integer.parseInt(
                        subscriptionPlans.getPlanId()
                    ),
                    subscriptionPlans.getPlanName(),
                    "ViewDetail",
                    subscriptionPlans.getPlanName(),
                    CommonSharedPreferences.getAppStartFromValue(
                        mActivity,
                        "app_start_from"
                    )
                )
            )
        })
        offerMore.setOnClickListener(View.OnClickListener {
            if (CommonMethods.isNetworkAvailable(mActivity)) {
                // Same flow as View Detail, but driven by offerMore's own onTap and labelled
                // "OfferMore".
                val onTap: OnTap? = subscriptionPlans.offerMore.onTap
                if (onTap != null) {
                    if (onTap.navigationType == "3") {
                        AppNavigation.getAppNavigationScreen(
                            mActivity,
                            true,
                            0,
                            Integer.parseInt(onTap.fsn),
                            Integer.parseInt(onTap.fsn),
                            "",
                            Gson().toJson(onTap.fai),
                            false,
                            Gson().toJson(onTap.fai)
                        )
                    }
                }
            } else {
                CommonMethods.shortToast(mActivity, "No Internet Connection")
            }
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                mActivity,
                0,
                "UpgradePlan",
                ClevertapFirebaseAnalyticsUtils.getUpgradePlanHashMap(
                    Integer.parseInt(
                        subscriptionPlans.getPlanId()
                    ),
                    subscriptionPlans.getPlanName(),
                    "OfferMore",
                    subscriptionPlans.getPlanName(),
                    CommonSharedPreferences.getAppStartFromValue(
                        mActivity,
                        "app_start_from"
                    )
                )
            )
        })


        // Unlike the other listeners, the "Buy" event is sent only when online and only after
        // startPayment returns. If startPayment throws, no event is sent.
        button.setOnClickListener(View.OnClickListener {

            if (CommonMethods.isNetworkAvailable(mActivity)) {
                payOptions = subscriptionPlans.payOptions;
                startPayment();
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                    mActivity,
                    0,
                    "UpgradePlan",
                    ClevertapFirebaseAnalyticsUtils.getUpgradePlanHashMap(
                        Integer.parseInt(
                            subscriptionPlans.getPlanId()
                        ),
                        subscriptionPlans.getPlanName(),
                        "Buy",
                        subscriptionPlans.getPlanName(),
                        CommonSharedPreferences.getAppStartFromValue(
                            mActivity,
                            "app_start_from"
                        )
                    )
                )
            } else {
                CommonMethods.shortToast(mActivity, "No Internet Connection")
            }
        })

    }


    /**
     * Requires a non-empty payOptions whose first entry is a UserType with a non-null onTap.
     * Otherwise the index, the cast or the !! throws.
     */
    fun startPayment() {
        // The plan is stored on GalriDexRenewalActivity before branching, so it is set for both
        // routes.
        GalriDexRenewalActivity.subscriptionPlans = subscriptionPlans
        val onTap: OnTap =
            (subscriptionPlans.payOptions.get(0) as UserType).onTap!!
        // fsn "223", in any letter case, goes through AppNavigation from homeContext with fsn and
        // fssn parsed as Ints. Anything else opens GalriDexRenewalActivity directly.
        if (onTap.fsn.equals("223", ignoreCase = true)) {
            val onTap2: OnTap =
                (subscriptionPlans.payOptions.get(0) as UserType).onTap!!
            AppNavigation.getAppNavigationScreen(
                CommonEnviornment.homeContext,
                true,
                Integer.parseInt(onTap2.fsn),
                Integer.parseInt(onTap2.fssn),
                "",
                "",
                false,
                Gson().toJson(onTap2.fai)
            )
        } else {
            // The intent carries no extras, so the plan is handed over through the static field
            // set at the top of this method.
            val intentG = Intent(mActivity, GalriDexRenewalActivity::class.java)
            mActivity!!.startActivity(intentG)
        }
    }
    companion object {
        @JvmStatic
        fun createView(activity: Activity, parent:ViewGroup): View {
            // Inflated without attaching, so the parent only supplies layout params for the card.
            return LayoutInflater.from(activity).inflate(R.layout.card_action_subscrption_plans, parent,false);
        }
    }
}
