/*
 * Lets the user pick a period length and a cycle length from two spinners backed by string arrays.
 * Each spinner starts from the "period_length" or "cycle_length" preference, or from 5 and 28 when
 * the stored value is 0. A new pick is saved to preferences, the hosting WomenCareDetailSetting is
 * marked updated, an analytics event is sent, and jsonData is rebuilt from both stored values.
 * Cycle lengths outside 22 to 35 are saved only after the user confirms a disclaimer. jsonData is
 * built here but not sent, and it can be read through its public getter.
 */
package com.valbeTor.fragments

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.branoza.GalriDex.R
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.constants.CommonMethods
import com.valbeTor.WomenCareDetailSetting
import com.valbeTor.adapter.WomenCareSpinnerAdapter
import org.json.JSONObject

class CyclePeriodFragment : Fragment() {

    lateinit var spinnerPeriod: Spinner
    lateinit var spinnerCycle: Spinner
    /**
     * The last saved cycle length. Each pick is compared with it so repeats are ignored, and
     * Cancel uses it to restore the spinner.
     */
    private var cycleLength: Int = 0
    /**
     * Holds the latest wrapped {"length": {...}} payload, and only this class can assign it.
     */
    var jsonData = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(activity, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(AnalyticsConstants.WomenCareSettingCycle, "", "WomenCare"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_period_cycle, container, false)
        spinnerPeriod = view.findViewById(R.id.spinnerPeriod)
        spinnerCycle = view.findViewById(R.id.spinnerCycle)
        setPeriodSpinner(spinnerPeriod)
        setCycleSpinner(spinnerCycle)
        return view
    }

    companion object {
        fun newInstance(): CyclePeriodFragment {
            return CyclePeriodFragment()
        }
    }

    fun setCycleSpinner(spinnerCycle: Spinner?) {
        cycleLength = CommonMethods.getPreferences(activity, "cycle_length", 1) as Int

        val list = resources.getStringArray(R.array.women_care_cycle_array)

        val spinnerAdapter = WomenCareSpinnerAdapter(activity as Activity, list)
        spinnerCycle?.adapter = spinnerAdapter

        // A stored 0 selects the "28" entry. Because 28 then differs from cycleLength, a selection
        // callback for it saves 28 through updateValues.
        if (cycleLength != 0)
            spinnerCycle?.setSelection(list.indexOf(cycleLength.toString()))
        else
            spinnerCycle?.setSelection(list.indexOf("28"))

        spinnerCycle?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // cycleLength tracks the last saved value, so a pick equal to it, such as the
                // initial selection callback, does nothing.
                if (cycleLength != list[position].toInt()) {
                    // Lengths outside the usual range need confirmation first
                    if (list[position].toInt() in 22..35) {
                        updateValues(list[position].toInt())
                    } else {
                        // For example, picking 40 fails the 22..35 check, so nothing is saved
                        // until Continue is pressed in the dialog.
                        showDisclaimer(list, list[position].toInt())
                    }
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0, "WomenCare",
                            ClevertapFirebaseAnalyticsUtils.getWomenCareHashMap(activity, "Tap", "WomenCareSettingPeriod",
                                    "Cycle Length", "", "", "", list[position]))
                    // This runs after both branches. After a disclaimer it still holds the old
                    // stored cycle length, and updateValues rebuilds it once the user continues.
                    createLengthJsonObject()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }

        }
    }

    /**
     * Reads both lengths back from preferences, not from the spinners, so it reflects only saved
     * values. For example, period 5 and cycle 28 give {"length": {"cycleLength": 28,
     * "periodLength": 5}} before createWomenJsonData wraps it.
     */
    fun createLengthJsonObject() {
        val socialJsonObject = JSONObject()
        val jsonObject = JSONObject()
        val period = CommonMethods.getPreferences(activity, "period_length", 1) as Int
        val cycle = CommonMethods.getPreferences(activity, "cycle_length", 1) as Int
        jsonObject.put("cycleLength", cycle)
        jsonObject.put("periodLength", period)
        socialJsonObject.put("length", jsonObject)
        jsonData = CommonMethods.createWomenJsonData(socialJsonObject)
    }

    fun setPeriodSpinner(spinnerPeriod: Spinner?) {
        val list = resources.getStringArray(R.array.women_care_period_array)

        val spinnerAdapter = WomenCareSpinnerAdapter(activity as Activity, list)
        spinnerPeriod?.adapter = spinnerAdapter

        // This is a var because the listener below updates it after each save, which keeps the
        // duplicate check current.
        var period = CommonMethods.getPreferences(activity, "period_length", 1) as Int

        if (period != 0)
            spinnerPeriod?.setSelection(list.indexOf(period.toString()))
        else
            spinnerPeriod?.setSelection(list.indexOf("5"))


        spinnerPeriod?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // period holds the latest saved value, so later picks are compared against it.
                if (period != list[position].toInt()) {
                    // Period lengths have no range check, so any array entry is saved at once.
                    CommonMethods.saveIntPreferences(activity, "period_length", list[position].toInt())
                    period = list[position].toInt()

                    (activity as WomenCareDetailSetting).setUpdated(true)

                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0, "WomenCare",
                            ClevertapFirebaseAnalyticsUtils.getWomenCareHashMap(activity, "Tap", "WomenCareSettingPeriod",
                                    "Period Length", "", "", "", list[position]))
                    createLengthJsonObject()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }

        }
    }

    /**
     * Here position is a cycle length value, not a spinner index. It is saved and copied into
     * cycleLength so the selection guard treats it as current, then the payload is rebuilt.
     */
    fun updateValues(position: Int) {
        CommonMethods.saveIntPreferences(activity, "cycle_length", position)
        cycleLength = position
        (activity as WomenCareDetailSetting).setUpdated(true)
        createLengthJsonObject()
    }

    /**
     * A modal confirmation for an unusual cycle length. position is the length itself and is
     * inserted into the disclaimer text.
     */
    fun showDisclaimer(list: Array<String>, position: Int) {
        try {
            val alertDialog: AlertDialog.Builder = AlertDialog.Builder(context)
            alertDialog.setTitle("Cycle Length")
            // Not cancellable, so the dialog closes only through Continue or Cancel.
            alertDialog.setCancelable(false)
            alertDialog.setMessage(getString(R.string.cycle_length_disclaimer, position.toString()))
            alertDialog.setPositiveButton("Continue") { dialog, _ ->
                updateValues(position)
                dialog.dismiss()
            }
            // Cancel moves the spinner back to the last saved value, which the onItemSelected guard
            // then ignores, so the dialog does not reopen.
            alertDialog.setNegativeButton("Cancel") { dialog, _ ->
                spinnerCycle.setSelection(list.indexOf(cycleLength.toString()))
                dialog.dismiss()
            }
            val alert = alertDialog.create()
            alert.setCanceledOnTouchOutside(false)
            alertDialog.show()
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }
}
