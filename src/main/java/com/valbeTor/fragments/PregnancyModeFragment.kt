/*
 * Lets the user view and edit a pregnancy's gestational week and day, due date and birth date, or
 * end the pregnancy with a reason, keeping each value in preferences. onCreateView reads the
 * stored values, derives the current week from the start date, and wires two spinners and three
 * tappable views. Spinner picks rewrite the start date as today minus the chosen weeks and days,
 * while date picks save the due or birth date. Each of these changes, and the reason dialog's
 * callback, ends in createPregnancyJsonObject, which rebuilds a "pregnancy" JSON payload from
 * preferences into the public jsonData field.
 */
package com.valbeTor.fragments

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.TextUtils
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
import com.galridex.utils.DateTimeUtils
import com.galridex.widgets.GalriDexTextView
import com.valbeTor.WomenCareDetailSetting
import com.valbeTor.adapter.WomenCareSpinnerAdapter
import java.util.Calendar
import org.json.JSONObject

/**
 * Acts as the click listener for its three tappable views and as the listener of the reason
 * dialog, which calls back deletePregnancy.
 */
class PregnancyModeFragment : Fragment(), View.OnClickListener, TrackPregnancyReasonDialogFragment.DeletePregnancyDialogListener {

    private lateinit var tvDueDateValue: GalriDexTextView
    private lateinit var spinnerWeek: Spinner
    private lateinit var spinnerDay: Spinner
    private lateinit var btnBabyBorn: GalriDexTextView
    private lateinit var tvNoLonger: GalriDexTextView

    private var pregnancyWeek: String? = null
    private var pregnancyDay: String? = null
    private var dueDate: String? = null
    private var isBabyBorn: Boolean = false
    /**
     * Zero-based week count, equal to the week spinner position minus one.
     */
    private var week: Int = 0
    /**
     * A yyyy-MM-dd date from which the week, the day, the computed due date and the picker bounds
     * are all derived.
     */
    private var startDate: String? = null
    /**
     * Day within the week, taken from the day spinner (position minus one), from the stored "Day
     * N" text or from getDay's remainder.
     */
    private var day: Int = 0
    var trackPregnancyReasonDialogFragment: TrackPregnancyReasonDialogFragment? = null
    /**
     * A non-empty value makes createPregnancyJsonObject treat the pregnancy as ended.
     */
    var reason = ""

    /**
     * Holds the last payload built by createPregnancyJsonObject and stays empty until the first
     * change.
     */
    var jsonData = ""

    companion object {
        fun newInstance() = PregnancyModeFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(activity, 0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(AnalyticsConstants.WomenCareSettingPregnancy, "", "WomenCare"))

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_pregnancy_mode, container, false)
        tvDueDateValue = view.findViewById(R.id.tvDueDateValue)
        spinnerWeek = view.findViewById(R.id.spinnerWeek)
        spinnerDay = view.findViewById(R.id.spinnerDay)
        btnBabyBorn = view.findViewById(R.id.btnBabyBorn)
        tvNoLonger = view.findViewById(R.id.tvNoLonger)
        // Each read is cast to String, so every one of these keys must hold a string value.
        pregnancyWeek = CommonMethods.getPreferences(activity, "pregnancyweek", 2) as String
        startDate = CommonMethods.getPreferences(activity, "pregnancystartDate", 2) as String
        // An empty stored start date falls back to today's date.
        if (TextUtils.isEmpty(startDate))
            startDate = CommonMethods.getCurrentDate()
        pregnancyDay = CommonMethods.getPreferences(activity, "pregnancyday", 2) as String
        dueDate = CommonMethods.getPreferences(activity, "dueDate", 2) as String
        if (dueDate != null) {
            tvDueDateValue.text = dueDate
        }
        try {
            // Stored text such as "Day 3" becomes 3. On null or unparsable text the exception is
            // caught and day keeps its previous value.
            day = pregnancyDay!!.replace("Day ", "").toInt()
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }

        week = getWeek(startDate)

        // The birth button is shown only from week 20 on.
        if (week > 19) {
            btnBabyBorn.visibility = View.VISIBLE
        }
        setWeekSpinner(spinnerWeek)
        setWDaySpinner(spinnerDay)
        // A missing due date or the "0000-00-00" placeholder is replaced by one computed from the
        // start date.
        if (TextUtils.isEmpty(dueDate) || dueDate.equals("0000-00-00", ignoreCase = true))
            updateDueDate(tvDueDateValue)

        btnBabyBorn.setOnClickListener(this)
        tvDueDateValue.setOnClickListener(this)
        tvNoLonger.setOnClickListener(this)
        return view
    }

    fun updateDueDate(view: GalriDexTextView) {
        if (!TextUtils.isEmpty(startDate)) {
            // The due date is the start date plus 280 days. addDaysInDate returns millis, which
            // are formatted back to yyyy-MM-dd and saved so later reads see the value.
            dueDate = DateTimeUtils.millisToDateFormat(DateTimeUtils.addDaysInDate(startDate, 280, "yyyy-MM-dd"), "yyyy-MM-dd")
            view.text = dueDate
            CommonMethods.saveStringPreferences(activity, "dueDate", dueDate ?: "")
        }
    }

    fun getWeek(date: String?): Int {
        return if (!TextUtils.isEmpty(date)) {
            // Whole weeks by integer division: a difference of 73 days gives week 10.
            CommonMethods.getDaysDiff(date) / 7
        } else {
            1
        }
    }

    fun getDay(date: String?): Int {
        if (!TextUtils.isEmpty(date)) {
            // The remainder gives the day, so 73 days gives 3. This also overwrites the day field,
            // while an empty date returns 1 and leaves the field unchanged.
            day = CommonMethods.getDaysDiff(date) % 7
            return day
        }
        return 1
    }

    fun setWeekSpinner(spinnerWeek: Spinner?) {
        val list = resources.getStringArray(R.array.pregnancy_weeks)
        val adapter = WomenCareSpinnerAdapter(requireActivity(), list)
        spinnerWeek?.adapter = adapter
        // The listener ignores position 0, so week w is shown at position w + 1. For example, week
        // 10 selects position 11.
        spinnerWeek?.setSelection(getWeek(startDate) + 1)
        spinnerWeek?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                if (position != 0) {
                    CommonMethods.saveStringPreferences(activity, "pregnancyweek", list[position])
                    (activity as WomenCareDetailSetting).setUpdated(true)
                    // Converts the position back to a zero-based week, then recomputes the start
                    // date from it and the current day before rebuilding the payload.
                    week = position - 1
                    updateStartDate()
                    createPregnancyJsonObject()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    fun updateStartDate() {
        // Week 10 and day 3 give 73 days, so the stored start date becomes today minus 73
        // days.
        val days = week * 7 + day
        // Today is the anchor, so the chosen gestational age holds as of today.
        val newStartDate = CommonMethods.minusAndGetDaysFromCalender(CommonMethods.getCurrentDate(), days)
        CommonMethods.saveStringPreferences(activity, "pregnancystartDate", newStartDate)
        startDate = newStartDate
    }

    fun setWDaySpinner(spinnerDay: Spinner?) {
        val list = resources.getStringArray(R.array.day_of_week)
        val adapter = WomenCareSpinnerAdapter(requireActivity(), list)
        spinnerDay?.adapter = adapter
        // As with weeks, day d is shown at position d + 1 because position 0 is ignored.
        spinnerDay?.setSelection(getDay(startDate) + 1)
        spinnerDay?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                if (position != 0) {
                    CommonMethods.saveStringPreferences(activity, "pregnancyday", list[position])
                    (activity as WomenCareDetailSetting).setUpdated(true)
                    day = position - 1
                    updateStartDate()
                    createPregnancyJsonObject()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The birth picker opens on today's date because no date is passed.
            R.id.btnBabyBorn -> showDatePicker("BabyBorn", null)

            R.id.tvDueDateValue -> showDatePicker("DueDate", dueDate)

            R.id.tvNoLonger -> {
                // The dialog is created once and reused, and its listener is set only at creation.
                if (trackPregnancyReasonDialogFragment == null) {
                    trackPregnancyReasonDialogFragment  = TrackPregnancyReasonDialogFragment.newInstance()
                    trackPregnancyReasonDialogFragment?.setDialogListener(this)
                }

                trackPregnancyReasonDialogFragment?.show(requireActivity().supportFragmentManager, PregnancyModeFragment::class.java.simpleName)
            }
        }
    }

    fun showDatePicker(tag: String, date: String?) {
        // A given date must be in yyyy-MM-dd form. A null date opens the picker on today.
        val dueCalendar = if (date != null) {
            DateTimeUtils.getCalendarFromString(date, "yyyy-MM-dd")
        } else {
            Calendar.getInstance()
        }
        val dueDateListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val calendar = Calendar.getInstance()
            // The picker's month is zero-based, matching Calendar.set.
            calendar.set(year, month, dayOfMonth)
            val setDate = DateTimeUtils.formatDate(calendar.time, "yyyy-MM-dd")
            (activity as WomenCareDetailSetting).setUpdated(true)
            if (tag.equals("DueDate", ignoreCase = true)) {
                tvDueDateValue.text = setDate
                dueDate = setDate
                CommonMethods.saveStringPreferences(activity, "dueDate", setDate)
                createPregnancyJsonObject()
            } else if (tag.equals("BabyBorn", ignoreCase = true)) {
                CommonMethods.saveStringPreferences(activity, "babyBorn", setDate)
                isBabyBorn = true
                createPregnancyJsonObject()
                activity?.onBackPressed()
            }
        }

        val dialog = DatePickerDialog(requireActivity(), dueDateListener, dueCalendar.get(Calendar.YEAR), dueCalendar.get(Calendar.MONTH), dueCalendar.get(Calendar.DAY_OF_MONTH))

        if (tag.equals("DueDate", ignoreCase = true)) {
            // Due dates are limited to 224 to 280 days after the start date, and birth dates to
            // 203 to 280 days.
            dialog.datePicker.minDate = DateTimeUtils.addDaysInDate(startDate, 224, "yyyy-MM-dd") //32 Weeks
            dialog.datePicker.maxDate = DateTimeUtils.addDaysInDate(startDate, 280, "yyyy-MM-dd") //40 Weeks
        } else
            if (tag.equals("BabyBorn", ignoreCase = true)) {
                dialog.datePicker.minDate = DateTimeUtils.addDaysInDate(startDate, 203, "yyyy-MM-dd") //29 weeks
                dialog.datePicker.maxDate = DateTimeUtils.addDaysInDate(startDate, 280, "yyyy-MM-dd") //40 Weeks
            }

        dialog.show()
    }

    fun createPregnancyJsonObject() {
        var jsonObject = JSONObject()
        var jsonData = JSONObject()
        // Either a recorded birth or a non-empty reason counts as the end of the pregnancy.
        if (isBabyBorn || !TextUtils.isEmpty(reason)) {
            // Pregnancy ended: stop tracking and clear the stored pregnancy data
            (activity as WomenCareDetailSetting).setUpdated(true)
            // This value is overwritten below by the stored pregnancy mode, which this branch has
            // just set to false.
            jsonData.put("trackPregnancy", 0)
            CommonMethods.saveStringPreferences(activity, "pregnancyweek", "")
            CommonMethods.saveStringPreferences(activity, "pregnancyday", "")

            CommonMethods.saveStringPreferences(activity, "dueDate", "")
            CommonMethods.saveStringPreferences(activity, "babyBorn", "")
            CommonMethods.saveStringPreferences(activity, "pregnancystartDate", "")
            CommonMethods.saveBooleanPreferences(activity, "pregnancymode", false)
        } else {
            jsonData.put("trackPregnancy", 1)

        }
        // Values are re-read after any clearing, so an ended pregnancy is sent with empty strings.
        pregnancyWeek = CommonMethods.getPreferences(activity, "pregnancyweek", 2) as String
        pregnancyDay = CommonMethods.getPreferences(activity, "pregnancyday", 2) as String
        dueDate = CommonMethods.getPreferences(activity, "dueDate", 2) as String
        var babyBorn = CommonMethods.getPreferences(activity, "babyBorn", 2) as String
        var pregnancyStartDate = CommonMethods.getPreferences(activity, "pregnancystartDate", 2) as String
        // The pregnancy mode is read as a Boolean, unlike the string keys above.
        var pregnancyMode = CommonMethods.getPreferences(activity, "pregnancymode", 0) as Boolean
        var babyBornStatus = if (isBabyBorn) 1 else 0

        jsonData.put("gestationalAgeWeek", pregnancyWeek)
        jsonData.put("gestationalAgeDay", pregnancyDay)
        jsonData.put("startDate", pregnancyStartDate)
        jsonData.put("dueDate", dueDate)
        jsonData.put("babyBornDate", babyBorn)
        jsonData.put("notPregnantReason", reason)
        // trackPregnancy finally follows the stored mode flag, not the branch taken above.
        jsonData.put("trackPregnancy", if(pregnancyMode) 1 else 0)
        jsonData.put("isBabyBorn", babyBornStatus)
        jsonObject.put("pregnancy", jsonData)
        // The local jsonData shadows the field, so the result is assigned through this.
        this.jsonData = CommonMethods.createWomenJsonData(jsonObject)
    }

    /**
     * Called by the reason dialog. It logs an analytics event with the reason and stores the
     * reason so the payload is built as ended.
     */
    override fun deletePregnancy(reason: String) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0, "WomenCare",ClevertapFirebaseAnalyticsUtils.getWomenCareHashMap(activity, "Tap", "WomenCareSettingDeactivate", "Delete Pregnancy Information", "", "", "",reason))

        this.reason = reason
        createPregnancyJsonObject()
        // The screen closes after the payload is built, so jsonData is already set when the host
        // resumes.
        activity?.onBackPressed()
    }
}
