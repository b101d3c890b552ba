/*
 * Builds Verloop chat clients from the stored user profile and opens the chat screen. getConfig
 * reads profile and preference values through ProfileData and CommonMethods and fills a
 * VerloopConfig with them. The two factory methods wrap that config in a Verloop instance, and the
 * order variant first adds order fields. The open methods call showChat on a new instance, so each
 * call builds its own config and client.
 */
package com.galridex.verloop

import android.content.Context
import android.text.TextUtils
import com.galridex.constants.CommonMethods
import com.galridex.models.ProfileData
import io.verloop.sdk.Verloop
import io.verloop.sdk.VerloopConfig

abstract class VerloopHelper {
    companion object{
        fun getConfig(context : Context?):VerloopConfig{
            val galridexId = ProfileData.getAnalyticsId(context)
            val recipeId = CommonMethods.getPreferences(context, "verloopRecipeId", 2) as String
            // Use the analytics id as user id only when one is present
            val config = if (galridexId != null && galridexId.trim().isNotBlank())
                VerloopConfig("galridex",galridexId)
            else
                VerloopConfig("galridex")
            config.apply {
                setUserName(ProfileData.getFirstName(context) + " " + ProfileData.getLastName(context))
                setUserEmail(ProfileData.getUserEmail(context))
                setUserPhone(ProfileData.getUserMobile(context))
                putCustomField("appVersion", CommonMethods.getVersionName(context), VerloopConfig.Scope.USER)
                putCustomField("appType", "Android", VerloopConfig.Scope.USER)
                // NHS users are tagged "NHS"; everyone else gets whatever corporate type
                // CommonMethods returns.
                if(ProfileData.isNhsUser(context))
                {
                    putCustomField("userType", "NHS", VerloopConfig.Scope.USER)
                }else
                {
                    putCustomField("userType", CommonMethods.getCorporateType(context), VerloopConfig.Scope.USER)
                }
                putCustomField("userId", ProfileData.getAnalyticsId(context), VerloopConfig.Scope.USER)
            }
            // The recipe is set only when the stored preference is non-blank; otherwise the config
            // keeps the default from its constructor.
            if(recipeId.isNotBlank())
            {
                config.setRecipeId(recipeId)
            }
            return config
        }

        fun getVerloopObject(context: Context?):Verloop{
            return Verloop(context,getConfig(context))
        }

        /**
         * orderInfo is always added, even when orderId is null, while the note is added only when
         * it is neither null nor empty.
         */
        fun getVerloopObjectWithOrderId(context: Context?,orderId:String?,note : String?):Verloop{
            val config = getConfig(context).apply {
                putCustomField("orderInfo", orderId, VerloopConfig.Scope.USER)
                if(!TextUtils.isEmpty(note)){
                    // No scope is passed here, unlike every other field, so putCustomField's
                    // default scope applies.
                    putCustomField("note", note)
                }
            }
            return Verloop(context,config)
        }


        fun openChatScreen(context: Context){
            getVerloopObject(context).showChat()
        }
        fun openChatScreenForOrderSupport(context: Context, orderId: String, note : String){
            getVerloopObjectWithOrderId(context, orderId, note).showChat()
        }

    }
}
