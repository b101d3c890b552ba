/*
 * Shows a pregnancy switch, a birth-control switch and a luteal-phase spinner, all loaded from and
 * saved back to preferences through CommonMethods. Turning one switch on turns the other off, so a
 * single goal stays enabled. Each accepted change marks the host WomenCareDetailSetting as updated
 * and rebuilds jsonData through createLengthJsonObject. The host activity must be a
 * WomenCareDetailSetting because of the casts. The lateinit views exist only after onCreateView,
 * so the switch callbacks and setToggleValues must not run before it.
 */
package com.valbeTor.fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.Switch
import androidx.fragment.app.Fragment
import com.branoza.GalriDex.R
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.constants.CommonMethods
import com.valbeTor.WomenCareDetailSetting
import com.valbeTor.adapter.WomenCareSpinnerAdapter
import org.json.JSONException
import org.json.JSONObject

class OvulationFertileFragment : Fragment(), CompoundButton.OnCheckedChangeListener {
    private lateinit var layBirthControl: RelativeLayout
    private lateinit var togglePregnant: Switch
    private lateinit var toggleBirthControl: Switch
    private var isPregnant = false
    private var isBirthControl = false
    /**
     * Stays empty until the first accepted change calls createLengthJsonObject, and only this
     * class can set it.
     */
    var jsonData = ""
        private set
    /**
     * Stays 0 until onCreateView loads it, and onCheckedChanged tests it before enabling the
     * pregnancy switch.
     */
    private var cycleLength = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records a visit to this screen once per fragment creation.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
            activity,
            0,
            ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                AnalyticsConstants.WomenCareSettingOvulation,
                "",
                "WomenCare"
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_ovulation_fertile, container, false)!!
        layBirthControl = view.findViewById(R.id.layBirthControl)
        val spinnerLuteal = view.findViewById<Spinner>(R.id.spinnerLuteal)
        // The casts pair type code 0 with a Boolean read, 1 with an Int and 2 with a String, and a
        // mismatch would throw ClassCastException.
        isPregnant = CommonMethods.getPreferences(activity, "pregnancy_enable", 0) as Boolean
        isBirthControl =
            CommonMethods.getPreferences(activity, "birthcontrol_enable", 0) as Boolean
        var showbirthcontrol =
            CommonMethods.getPreferences(activity, "isbirthcontrolcardshow", 0) as Boolean
        if (showbirthcontrol) {
            layBirthControl.visibility = View.VISIBLE
        } else {
            layBirthControl.visibility = View.GONE
        }
        togglePregnant = view.findViewById(R.id.togglePregnant)
        toggleBirthControl = view.findViewById(R.id.toggleBirthControl)
        // Checked states are set before the listeners are attached, so restoring saved state does
        // not save it again or rebuild the JSON.
        togglePregnant.isChecked = isPregnant
        toggleBirthControl.isChecked = isBirthControl
        togglePregnant.setOnCheckedChangeListener(this)
        toggleBirthControl.setOnCheckedChangeListener(this)
        setLutealSpinner(spinnerLuteal)
        cycleLength = CommonMethods.getPreferences(activity, "cycle_length", 1) as Int
        return view
    }

    /**
     * Unchecking the other switch fires onCheckedChanged for it with false, which saves false and
     * rebuilds the JSON a second time. The explicit save here stores the same value.
     */
    fun setToggleValues(switch: Switch?) {
        if (switch == togglePregnant) {
            toggleBirthControl.isChecked = false
            togglePregnant.isChecked = isPregnant
            CommonMethods.saveBooleanPreferences(context, "birthcontrol_enable", false)
        } else {
            togglePregnant.isChecked = false
            toggleBirthControl.isChecked = isBirthControl
            CommonMethods.saveBooleanPreferences(context, "pregnancy_enable", false)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (buttonView?.id == R.id.togglePregnant) {
            // With a stored cycle of 21 days or fewer, for example 21, turning the switch on only
            // shows the disclaimer and returns without saving. The switch stays checked until
            // Cancel unchecks it, which re-enters here with false.
            if (isChecked) if (cycleLength <= 21) {
                showDisclaimer(cycleLength)
                return
            }
            CommonMethods.saveBooleanPreferences(context, "pregnancy_enable", isChecked)
            this.isPregnant = isChecked
            // Only turning a switch on forces the other one off, and turning one off leaves the
            // other as it is.
            if (isPregnant) setToggleValues(togglePregnant)
            (activity as WomenCareDetailSetting).setUpdated(true)
            createLengthJsonObject()
        } else if (buttonView?.id == R.id.toggleBirthControl) {
            CommonMethods.saveBooleanPreferences(context, "birthcontrol_enable", isChecked)
            isBirthControl = isChecked
            if (isBirthControl) setToggleValues(toggleBirthControl)
            (activity as WomenCareDetailSetting).setUpdated(true)
            createLengthJsonObject()
        }
    }

    fun showDisclaimer(daysLength: Int) {
        try {
            // The dialog cannot be dismissed by back or outside touch, so Cancel is the only way
            // out, and it resets the pregnancy switch.
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Ovulation Phase")
            builder.setCancelable(false)
            builder.setMessage(this.getString(R.string.ovulation_phase_disclaimer))
            builder.setNegativeButton("Cancel") { dialogInterface, i ->
                togglePregnant.isChecked = false
                dialogInterface.dismiss()
            }
            val dialog: Dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            builder.show()
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    fun setLutealSpinner(spinner: Spinner?) {
        // Held in a var because the listener below captures it and updates it after each save.
        var lutealPhase = CommonMethods.getPreferences(activity, "luteal_period", 1) as Int
        val lutealArray = resources.getStringArray(R.array.women_care_luteal_array)
        val adapter = WomenCareSpinnerAdapter(activity as Activity, lutealArray)
        spinner?.adapter = adapter
        // A stored 0 falls back to the "14" entry, and any other value selects its matching
        // string, for example 12 selects "12".
        if (lutealPhase != 0) {
            spinner?.setSelection(lutealArray.indexOf(lutealPhase.toString()))
        } else {
            spinner?.setSelection(lutealArray.indexOf("14"))
        }
        spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
                // Position 0 is never saved. lutealPhase is read when the spinner is set up and
                // updated on every save, so a later pick is compared with the last saved value; the
                // initial setSelection callback matches it and is skipped.
                if (i != 0 && lutealPhase != lutealArray[i].toInt()) {
                    lutealPhase = lutealArray[i].toInt()
                    CommonMethods.saveIntPreferences(
                        activity,
                        "luteal_period",
                        lutealArray[i].toInt()
                    )
                    (activity as WomenCareDetailSetting).setUpdated(true)
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                        activity, 0,
                        "WomenCare",
                        ClevertapFirebaseAnalyticsUtils.getWomenCareHashMap(
                            activity,
                            "Tap",
                            "WomenCareSettingOvulation",
                            "Luteal Phase",
                            "",
                            "",
                            "",
                            lutealArray[i]
                        )
                    )
                    createLengthJsonObject()
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }
    }

    /**
     * Reads the flags back from preferences rather than trusting the fields, then builds the
     * payload, for example
     * {"profile":{...},"ovalationFertile":{"LutelPhase":14,"isPragnant":true,"isBirthControlTracking":false}},
     * and passes it to createWomenJsonData.
     */
    fun createLengthJsonObject() {
        val lengthJsonObject = JSONObject()
        val finalObject = JSONObject()
        val luteal = CommonMethods.getPreferences(activity, "luteal_period", 1) as Int
        isPregnant = CommonMethods.getPreferences(activity, "pregnancy_enable", 0) as Boolean
        isBirthControl =
            CommonMethods.getPreferences(activity, "birthcontrol_enable", 0) as Boolean
        if (isPregnant) {
            // womenCareTo is saved before createProfileJsonData reads it back, so this order is
            // required. When neither flag is set, no profile is added.
            CommonMethods.saveStringPreferences(activity, "womenCareTo", "Get Pregnant")
            createProfileJsonData(lengthJsonObject)
        } else if (isBirthControl) {
            CommonMethods.saveStringPreferences(activity, "womenCareTo", "Avoid Pregnancy")
            createProfileJsonData(lengthJsonObject)
        }
        // These key strings are the literal output keys, so renaming them changes the produced
        // JSON.
        finalObject.put("LutelPhase", luteal)
        finalObject.put("isPragnant", isPregnant)
        finalObject.put("isBirthControlTracking", isBirthControl)
        lengthJsonObject.put("ovalationFertile", finalObject)
        jsonData = CommonMethods.createWomenJsonData(lengthJsonObject)
    }

    /**
     * Adds a "profile" object built from the stored womenCareFor and womenCareTo strings, and any
     * JSONException from put reaches the caller.
     */
    @Throws(JSONException::class)
    fun createProfileJsonData(jsonObject: JSONObject) {
        val profile = JSONObject()
        val womenCareFor = CommonMethods.getPreferences(activity, "womenCareFor", 2) as String
        val womenCareTo = CommonMethods.getPreferences(activity, "womenCareTo", 2) as String
        profile.put("type", womenCareFor)
        profile.put("womenCareTo", womenCareTo)
        jsonObject.put("profile", profile)
    }

    companion object {
        /**
         * Takes no arguments, because the fragment reads all of its state from preferences.
         */
        fun newInstance(): OvulationFertileFragment {
            return OvulationFertileFragment()
        }
    }
}
