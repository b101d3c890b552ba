/*
 * Dispatches a tapped chat option by its navigation type: it opens an app screen through
 * AppNavigation, sends a request through ActionNavigationType, or does both. callActions lives on
 * the companion, so callers need no instance. Screen numbers fsn and fssn arrive as strings and
 * are parsed to Int, and the fai payload is passed on as JSON text.
 */
package com.galridex.chat.utils

import android.app.Activity
import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.appnavigation.AppNavigation
import com.galridex.chat.views.ChatCardbuttonBuilder
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.FAI
import com.galridex.models.healthstore.OnTap

abstract class ChatNavigationLogic {

    companion object {
        fun callActions(mActivity: Activity,
                        screen: String,
                        analyticsPrefix: String,
                        listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener,
                        listner2: ChatCardbuttonBuilder.ChatCardButtonOperations,
                        onTap: OnTap, position: Int, subPosition: Int,
            txtMes: String,
            tempCard: Card
        ) {
            // Types with no branch below fall through the when and do nothing.
            val navigationType: Int = onTap.navigationType.toInt()
            when (navigationType) {
                ApiId.NAVIGATION -> {
                    //coming from coach
                    val fsn: String = onTap.fsn
                    val fssn: String = onTap.fssn
                    val fai: FAI? = onTap.fai
                    var faiJson = ""
                    if (fai != null) {
                        faiJson = Gson().toJson(fai)
                    }
                    // The Coach_Chat conversion source is stored in shared preferences before the
                    // screen is opened.
                    CommonSharedPreferences.setCommonConversionFrom(mActivity, AnalyticsConstants.Coach_Chat)
                    // fsn and fssn must hold numeric text, since toInt throws
                    // NumberFormatException otherwise; a null fai is passed as an empty string in
                    // both JSON arguments.
                    AppNavigation.getAppNavigationScreen(mActivity, true, 0, fsn.toInt(), fssn.toInt(), "", faiJson, false, faiJson)
                }
                ApiId.API_CALL ->{
                    // The card is cleared through the listener, using its positions and message
                    // text, before the answer is posted to save_chat_answer under the base URL.
                    listener.clearCard(position,subPosition,txtMes,tempCard)
                    val url = CommonMethods.getBaseUrl(mActivity) + "userchatconversation/save_chat_answer"
                    val actionNavigationType = ActionNavigationType(mActivity, url, onTap, listener,tempCard,listner2)
                    actionNavigationType!!.onTapOperation()
                }
                ApiId.API_CALL_DISMISS ->{
                    val url = ""
                    val actionNavigationType = ActionNavigationType(mActivity, url, onTap, listener,tempCard,listner2)
                    actionNavigationType!!.onTapOperation()
                }
                ApiId.API_CALL_DISMISS_NAVIGATION ->{
                    val url = ""
                    val actionNavigationType = ActionNavigationType(mActivity, url, onTap, listener,tempCard,listner2)
                    actionNavigationType!!.onTapOperation()
                    // Navigation happens only with a network connection; otherwise a toast is
                    // shown. Unlike the NAVIGATION branch, fai is serialized even when null, which
                    // Gson renders as the text null.
                    if (CommonMethods.isNetworkAvailable(mActivity)) {
                        val fsn: String = onTap.fsn
                        val fssn: String = onTap.fssn
                        val fai: FAI? = onTap.fai
                        AppNavigation.getAppNavigationScreen(mActivity, true, 0, fsn.toInt(), fssn.toInt(), "", Gson().toJson(fai), false, Gson().toJson(fai))
                    } else {
                        CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection))
                    }
                }
                ApiId.SHARE -> {

                }
            }
        }
    }
}
