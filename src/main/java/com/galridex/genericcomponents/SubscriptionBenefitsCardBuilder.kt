/*
 * Shows a plan's benefits as a one-column list inside a card and logs the card to analytics.
 * createView inflates the row without attaching it. bindView then unpacks the card's PlanBenefits,
 * stores the RecyclerView in mRvViews and passes the benefits to renderUI, which relies on
 * mRvViews being set.
 */
package com.galridex.genericcomponents

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.galridex.activities.BenefitsGenericPageAdapter
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.constants.CommonMethods
import com.galridex.healthstore.BaseCardViewInterface
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.onboarding.model.Benefits
import com.galridex.onboarding.model.PlanBenefits
import java.util.ArrayList

class SubscriptionBenefitsCardBuilder (val mActivity :Activity,val screen :String,val analyticsPrefix :String,val foodstorelistener:GenericFoodStoreCardAdapter.GenericFoodStoreListener):BaseCardViewInterface() {
    lateinit var mRvViews: RecyclerView
    lateinit var subscriptionPlans: PlanBenefits
     /**
      * A span count of 1, with every item also spanning 1, puts one benefit on each row.
      */
     val mSpanSize = 1
    fun bindView(view: ViewGroup, mCard: Card, i:  Int, analyticsPrefix: String, screen: String) {
        // Throws ClassCastException unless the first card data entry is a CardData holding
        // PlanBenefits.
        subscriptionPlans = (mCard.cardData[0] as CardData).data as PlanBenefits
        mRvViews= view.findViewById(R.id.rv_views);

        var benefitList:ArrayList<Benefits?> = subscriptionPlans.benefits

        renderUI(benefitList)

        // Uses the per-bind analyticsPrefix and screen parameters, which shadow the constructor
        // values of the same names.
        CommonMethods.sendStoreClevertapEvent(
            mActivity, analyticsPrefix,
            screen, 0, mCard.keyword, "", "", "", i, mCard.cardType.toInt(),
            mCard.itemType, "", "Tap", 1, subscriptionPlans.analyticsItems, null
        )
    }

    fun renderUI(list: ArrayList<Benefits?>?) {
        try {
            val benefitListAdapter = BenefitsGenericPageAdapter(mActivity, list)
            val manager = GridLayoutManager(mActivity, mSpanSize)
            mRvViews.setLayoutManager(manager)
            manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return mSpanSize
                }
            })
            mRvViews.setAdapter(benefitListAdapter)
            // Lets the list scroll with its parent instead of on its own.
            mRvViews.setNestedScrollingEnabled(false);
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    companion object {
        @JvmStatic
       fun createView(activity: Activity, parent:ViewGroup): View {
           // The parent only supplies layout params, and the caller attaches the view.
           return LayoutInflater.from(activity).inflate(R.layout.benefits_layout_row, parent,false);
        }
    }
}
