/*
 * Shows two radio groups that choose who the women care feature is used for and what it aims at,
 * preselects them from stored preferences, and turns the choices into a JSON payload. onCreateView
 * reads the stored values, checks the matching buttons, then attaches listeners that update the
 * fields and flag the hosting WomenCareDetailSetting as changed. createProfileJsonData saves the
 * choices back, sets the pregnancy and birth-control flags for two goal values, and builds the
 * payload through createLengthJsonObject and CommonMethods.createWomenJsonData. It may run only
 * after onCreateView, because the lateinit selections are first assigned there.
 */
package com.valbeTor.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.Fragment

import com.branoza.GalriDex.R
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.constants.CommonMethods
import com.galridex.models.ProfileData
import com.valbeTor.WomenCareDetailSetting

import org.json.JSONException
import org.json.JSONObject

class WomenCareProfileFragment : Fragment() {
    /**
     * Holds the checked button's text; compared with button labels ignoring case, so stored text
     * must match a label to preselect it.
     */
    lateinit var womenCareFor: String
    lateinit var womenCareTo: String
    var rgWomenCareFor: RadioGroup? = null
    var rgWomenCareTo: RadioGroup? = null
    var jsonData = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(activity, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(AnalyticsConstants.WomenCareSettingProfile, "", "WomenCare"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_women_care_profile, container, false)
        womenCareFor = CommonMethods.getPreferences(activity, "womenCareFor", 2) as String
        womenCareTo = CommonMethods.getPreferences(activity, "womenCareTo", 2) as String
        rgWomenCareFor = view.findViewById(R.id.rgWomenCareFor)
        rgWomenCareTo = view.findViewById(R.id.rgWomenCareTo)

        // Preselection runs before the listeners are attached, so checking the stored buttons here
        // does not mark the activity as updated.
        setWomenCareFor()
        setWomenCareTo()

        // Any check change flags the activity as updated, even when no button resolves and the
        // stored value is kept.
        rgWomenCareFor?.setOnCheckedChangeListener { group, checkedId ->
            val rb = group.findViewById(checkedId) as RadioButton?
            if (rb != null && checkedId > -1) {
                womenCareFor = rb.text.toString()
            }
            (activity as WomenCareDetailSetting).setUpdated(true)
        }


        rgWomenCareTo?.setOnCheckedChangeListener { group, checkedId ->
            val rb = group.findViewById(checkedId) as RadioButton?
            if (rb != null && checkedId > -1) {
                womenCareTo = rb.text.toString()
            }
            (activity as WomenCareDetailSetting).setUpdated(true)
        }
        return view
    }

    fun setWomenCareTo() {
        // Walks every child index; with childCount 3 the range is 0..2, and with 0 children it is
        // 0..-1 and the loop body never runs.
        for (i in 0..rgWomenCareTo?.childCount?.minus(1)!!) {
            val btn = rgWomenCareTo?.getChildAt(i) as RadioButton
            val value = btn.text.toString()
            if (womenCareTo.equals(value, ignoreCase = true)) {
                (rgWomenCareTo?.getChildAt(i) as RadioButton).isChecked = true
                // Stops at the first label that matches, so at most one button gets checked.
                break
            }
        }
    }

    fun setWomenCareFor() {
        val count = rgWomenCareFor?.childCount
        val gender = ProfileData.getUserGender(activity)
        // This loop has no break, so all buttons are visited and both gender-based hiding rules
        // apply to each one.
        for (i in 0..count?.minus(1)!!) {
            val btn = rgWomenCareFor?.getChildAt(i) as RadioButton
            val value = btn.text.toString()
            // For a male user the "self" option is hidden, and for a female user the "partner"
            // option is hidden below.
            if (value.equals("self", ignoreCase = true) && gender.equals("male", ignoreCase = true)) {
                (rgWomenCareFor?.getChildAt(i) as RadioButton).visibility = View.GONE
            }
            if (value.equals("partner", ignoreCase = true) && gender.equals("female", ignoreCase = true)) {
                (rgWomenCareFor?.getChildAt(i) as RadioButton).visibility = View.GONE
            }
            // A hidden button can still end up checked here if the stored value names it.
            if (womenCareFor.equals(value, ignoreCase = true)) {
                (rgWomenCareFor?.getChildAt(i) as RadioButton).isChecked = true
            }
        }
    }

    fun createProfileJsonData(): String {
        val main = JSONObject()
        val profile = JSONObject()
        CommonMethods.saveStringPreferences(activity, "womenCareFor", womenCareFor)
        CommonMethods.saveStringPreferences(activity, "womenCareTo", womenCareTo)
        profile.put("type", womenCareFor)
        profile.put("womenCareTo", womenCareTo)
        // Only "Get Pregnant" and "Avoid Pregnancy" set the flags and add the length object. Any
        // other goal leaves both flags unchanged, and main carries only "profile".
        if (womenCareTo.equals("Get Pregnant", ignoreCase = true)) {
            CommonMethods.saveBooleanPreferences(activity, "pregnancy_enable", true)
            CommonMethods.saveBooleanPreferences(activity, "birthcontrol_enable", false)
            // The flags are saved just before this call, and it reads them back, so the object
            // matches the goal chosen now.
            createLengthJsonObject(main)
        } else if (womenCareTo.equals("Avoid Pregnancy", ignoreCase = true)) {
            CommonMethods.saveBooleanPreferences(activity, "pregnancy_enable", false)
            CommonMethods.saveBooleanPreferences(activity, "birthcontrol_enable", true)
            createLengthJsonObject(main)
        }
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0, "WomenCare", ClevertapFirebaseAnalyticsUtils.getWomenCareHashMap(
                activity, "Tap", "WomenCareSettingProfile", "use women care for", "", "", "", womenCareFor))

        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0, "WomenCare", ClevertapFirebaseAnalyticsUtils.getWomenCareHashMap(
                activity, "Tap", "WomenCareSettingProfile", "use women care for", "", "", "" , womenCareTo))
        main.put("profile", profile)
        // The wrapped result is cached in jsonData as well as returned.
        jsonData = CommonMethods.createWomenJsonData(main)
        return jsonData
    }

    /**
     * Declared for Java callers, since JSONObject.put can throw.
     */
    @Throws(JSONException::class)
    fun createLengthJsonObject(main: JSONObject) {
        val `object` = JSONObject()
        val lutealPhase = CommonMethods.getPreferences(activity, "luteal_period", 1) as Int
        // Stored booleans become 1 or 0, for example true gives 1.
        val pregnancyEnable = if (CommonMethods.getPreferences(activity, "pregnancy_enable", 0) as Boolean) 1 else 0
        val birthControlEnable = if (CommonMethods.getPreferences(activity, "birthcontrol_enable", 0) as Boolean) 1 else 0
        `object`.put("LutelPhase", lutealPhase)
        `object`.put("isPragnant", pregnancyEnable)
        `object`.put("isBirthControlTracking", birthControlEnable)
        // Adds the luteal phase and both flags under one key of the caller's object.
        main.put("ovalationFertile", `object`)


    }


    companion object {

        fun newInstance(): WomenCareProfileFragment {
            return WomenCareProfileFragment()
        }
    }
}
