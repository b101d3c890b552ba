/*
 * Reads the Play install referrer once the app asks for it and stores the UTM source, medium,
 * campaign and referrer id it carries. installReferrerListener opens a connection to the referrer
 * service, and on an OK setup it passes the referrer details to captureUTM before closing the
 * connection. captureUTM turns the raw referrer string into a URI and gets a JSON object of fields
 * from it. Each non-empty field is saved to shared preferences, and an analytics event is logged
 * with the raw string.
 */
package com.branoza.GalriDex

import android.content.Context
import android.net.Uri
import android.text.TextUtils

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.branoza.Util.URLParser
import com.galridex.analytics.GalridexAnalyticsHelper
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences

import org.json.JSONObject

class InstallReferrerReceiver(private val context: Context) {


    /**
     * Set by installReferrerListener; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var referrerClient: InstallReferrerClient
    /**
     * Checked on service disconnect to decide whether to reconnect; only this class can set it.
     */
    var installReferrerDataSent = false
        private set

     fun installReferrerListener() {
        // A fresh client is built on each call, replacing any earlier one, including when the
        // disconnect callback retries.
        referrerClient = InstallReferrerClient.newBuilder(context).build()

            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    // Only the OK response code is handled; any other code does nothing here.
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            try {
                                val response = referrerClient.installReferrer
                                if (response != null) {
                                    this@InstallReferrerReceiver.captureUTM(response)
                                }
                                // The connection is closed on both the success and the exception
                                // path, so a connection is released once the details are read.
                                referrerClient.endConnection()
                            } catch (e: Exception) {
                                CommonMethods.printStackTrace(e)
                                referrerClient.endConnection()
                            }
                        }
                    }
                }

                override fun onInstallReferrerServiceDisconnected() {
                    // While installReferrerDataSent is false, a lost service connection starts the
                    // whole setup again.
                    if (!installReferrerDataSent) {
                        installReferrerListener()
                    }
                }
            })

    }

    fun captureUTM(referrerDetails: ReferrerDetails?) {
        try {
            // A null referrerDetails throws at the !! and is caught below; a null referrer string
            // simply returns with nothing stored.
            val referrerUrl = referrerDetails!!.installReferrer ?: return
            val urchinUri = "wzrk://track?install=true&$referrerUrl"
            val uri = Uri.parse(urchinUri)
            val json: JSONObject = URLParser.getUrchinFromUri(uri)
            // A missing key yields an empty string, which the checks below skip, so a previously
            // stored value is left as it was.
            val source =
                if (json.has("us")) json.get("us").toString() else ""
            val medium =
                if (json.has("um")) json.get("um").toString() else ""
            val campaign =
                if (json.has("uc")) json.get("uc").toString() else ""
            val referral =
                if (json.has("referrer")) json.get("referrer")
                    .toString() else ""

            if (!TextUtils.isEmpty(source)) {
                CommonSharedPreferences.setUTMSourceValue(context, "key_utm_source", source)
            }
            if (!TextUtils.isEmpty(medium)) {
                CommonSharedPreferences.setUTMMediumValue(context, "key_utm_medium", medium)
            }
            if (!TextUtils.isEmpty(campaign)) {
                CommonSharedPreferences.setUTMCampaignValue(context, "key_utm_campain", campaign)
            }
            if (!TextUtils.isEmpty(referral)) {
                CommonSharedPreferences.setUTMReferrerIdValue(context, "key_utm_referrer_id", referral)
            }

            // Sent with the raw referrer string even when none of the four fields was found.
            GalridexAnalyticsHelper.getInstance(context).setUtmVisitedEvent(referrerUrl)
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)

        }

    }


}
