/*
 * Shows and edits a women's health reminder record that is read from a connected tracker.
 * onCreateView binds the views, reads two preferences and asks the tracker for the record. The
 * tracker's callback fills the fields, and loadUpdatedData then works out the next period and
 * ovulation reminder dates and redraws the screen. Each edit changes a field, calls
 * setUpdated(true) on the host activity and redraws. saveData packs the current fields into a
 * WonmanHealth and passes it to CommandsForLiteTracker.setValbeTor. The views must be bound before
 * the tracker answers, because the callback writes to them.
 */
package com.valbeTor.fragments

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.ToggleButton
import com.branoza.GalriDex.R
import com.branoza.bluetoothplugin.ble.CommandsForLiteTracker
import com.teldazo.BleSdkWrapper
import com.teldazo.bean.WonmanHealth
import com.teldazo.ble.HandlerBleDataResult
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.constants.CommonMethods
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.fragments.BaseBandSettingFragment
import com.galridex.utils.DateTimeUtils
import com.galridex.widgets.GalriDexTextView
import com.valbeTor.WomenCareDetailSetting

/**
 * The fields mirror the tracker record. Click and time handlers cast the host activity to
 * WomenCareDetailSetting, so this fragment expects to live inside that activity.
 */
class ReminderListFragment : BaseBandSettingFragment(), View.OnClickListener {
    private lateinit var tvPeriodTime: GalriDexTextView
    private lateinit var tvPeriodDate: GalriDexTextView
    private lateinit var tvOvulationTime: GalriDexTextView
    private lateinit var tvOvulationDate: GalriDexTextView
    private lateinit var tvTime: GalriDexTextView
    private lateinit var switchOnOff: ToggleButton
    private lateinit var startTimePickerDialog: TimePickerDialog
    private var is12HourFormat = false
    /**
     * Both date strings hold yyyy-MM-dd text produced by calculateDate and are empty until the
     * tracker answers.
     */
    private var nextPeriodDate = ""
    private var nextOvulationDate = ""
    private var startDate = ""
    private lateinit var pleaseWaitDialog: PleaseWaitDialog

    /**
     * Number of days before the next period that the reminder fires. The picker limits it to 1..5,
     * and it stays 1 until the tracker sets it.
     */
    private var periodTime = 1
    private var ovulationTime = 0
    private var status = 0
    /**
     * Reminder time, 10:00 until the tracker overwrites it.
     */
    private var reminderTimeHour = 10
    private var reminderTimeMin = 0

    private var day = 1
    private var month = 1
    private var year = 1
    /**
     * Stays null until the tracker responds; calculateDate reads it.
     */
    private var date: String? = null
    private var periodLength = 1
    private var cycleLength = 1

    companion object {
        fun newInstance(): ReminderListFragment {
            return ReminderListFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
            activity,
            0,
            ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                AnalyticsConstants.WomenCareSettingReminder,
                "",
                "WomenCare"
            )
        )
        val view = inflater.inflate(R.layout.fragment_reminder_list, container, false)
        initViews(view)
        initData()
        return view
    }

    private fun initData() {
        // The as casts throw if the stored preference is null or has another type.
        is12HourFormat =
            CommonMethods.getPreferences(activity, "timemode", 9) as Boolean
        startDate = CommonMethods.getPreferences(
            activity,
            "cycle_start_date", 2
        ) as String
        // Called after initViews, because the tracker callback writes to the bound views.
        readingDataFromBand()
    }

    private fun readingDataFromBand() {
        // With no tracker connected, only a toast is shown, and the fields keep their defaults.
        if (CommonMethods.isTrackerConnected(activity)) {
            pleaseWaitDialog =
                PleaseWaitDialog(activity, "Reading Women health data from tracker. Please wait...")
            pleaseWaitDialog.show()
            pleaseWaitDialog.dismissProperties()
            BleSdkWrapper.getWomanHealth { requestType, obj ->
                if (activity?.isDestroyed != true) {
                    pleaseWaitDialog.dismiss()
                }
                // Only request type 0 carries the record. Other types have already closed the
                // dialog and leave the fields unchanged.
                when (requestType) {
                    0 -> {
                        val resultData = obj as HandlerBleDataResult

                        val wonmanHealth = resultData.data as WonmanHealth
                        //Set values from Tracker
                        periodTime = wonmanHealth.preDay
                        ovulationTime = wonmanHealth.preDay2
                        reminderTimeHour = wonmanHealth.hour
                        reminderTimeMin = wonmanHealth.mintune
                        status = wonmanHealth.state

                        day = wonmanHealth.lastDay
                        month = wonmanHealth.lastMonth
                        year = wonmanHealth.lastYear
                        periodLength = wonmanHealth.length
                        cycleLength = wonmanHealth.weeklength
                        // Month and day are not zero-padded. For example, year 24, month 3 and day
                        // 5 give "2024-3-5".
                        date = "20$year" + "-" + month + "-" + day
                        loadUpdatedData()
                    }
                }
            }
        } else {
            CommonMethods.shortToast(activity, "Please Connect tracker")
        }
    }

    private fun loadUpdatedData() {
        // Both dates are computed first because setUi reads them.
        calculateDate("period")
        calculateDate("ovulation")
        setUi()
    }

    private fun calculateDate(type: String) {
        if (type.equals("period", ignoreCase = true)) {
            // addDaysInDate returns millis, which are turned back into text. For example, date
            // 2024-3-5 with cycleLength 28 gives 2024-4-2, and subtracting periodTime 2 then gives
            // 2024-3-31.
            nextPeriodDate =
                DateTimeUtils.getDateFromMillis(DateTimeUtils.addDaysInDate(date, cycleLength, "yyyy-MM-dd"), "yyyy-MM-dd")
            nextPeriodDate = DateTimeUtils.minusDaysInDate(nextPeriodDate, periodTime, "yyyy-MM-dd")
        } else {
            // Ovulation is placed cycleLength − 14 days after the last start. With cycleLength 28
            // that is 14 days, so 2024-3-5 gives 2024-3-19, and ovulationTime 0 leaves it
            // unchanged.
            nextOvulationDate =
                DateTimeUtils.getDateFromMillis(DateTimeUtils.addDaysInDate(date, cycleLength - 14, "yyyy-MM-dd"), "yyyy-MM-dd")
            nextOvulationDate = DateTimeUtils.minusDaysInDate(nextOvulationDate, ovulationTime, "yyyy-MM-dd")
        }

    }

    private fun setUi() {
        // setInterval writes the label and also re-parses the value back into the same field.
        setInterval("period", periodTime.toString())
        setInterval("ovulation", ovulationTime.toString())
        tvPeriodDate.text = getRemindText(nextPeriodDate)
        tvOvulationDate.text = getRemindText(nextOvulationDate)
        // Only status 1 shows the switch as on.
        switchOnOff.isChecked = (status == 1)
        setTime("time", tvTime)
    }

    /**
     * Dates already in the past get the "passed" wording instead of "Remind on".
     */
    private fun getRemindText(text: String): String {
        return if (DateTimeUtils.isDatePassed(text, "yyyy-MM-dd"))
            "$text Remind date passed"
        else
            "Remind on $text"
    }


    private fun initViews(rootView: View) {
        tvPeriodTime = rootView.findViewById(R.id.tvPeriodTime)
        tvPeriodDate = rootView.findViewById(R.id.tvPeriodDate)
        tvOvulationTime = rootView.findViewById(R.id.tvOvulationTime)
        tvOvulationDate = rootView.findViewById(R.id.tvOvulationDate)
        tvTime = rootView.findViewById(R.id.tvTime)
        switchOnOff = rootView.findViewById(R.id.switchOnOff)
        tvPeriodTime.setOnClickListener(this)
        tvOvulationTime.setOnClickListener(this)
        tvTime.setOnClickListener(this)
        switchOnOff.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.switchOnOff -> {
                toggleOnOff()
            }

            R.id.tvPeriodTime -> {
                showIntervals(
                    "period",
                    periodTime.toString().replace("[^0-9]".toRegex(), "")
                )
            }

            R.id.tvOvulationTime -> {
                showIntervals(
                    "ovulation",
                    ovulationTime.toString().replace("[^0-9]".toRegex(), "")
                )
            }

            R.id.tvTime -> {
                showStartTimer()
            }
        }
    }

    /**
     * Shows Start Timepicker
     *
     */
    private fun showStartTimer() {
        // is12HourFormat picks the picker's is24HourView flag, false for 12-hour and true for
        // 24-hour.
        startTimePickerDialog = if (is12HourFormat) { // Set time format in 12HR or 24HR
            TimePickerDialog(
                context,
                timePickerListener,
                reminderTimeHour,
                reminderTimeMin,
                false
            )
        } else {
            TimePickerDialog(
                context,
                timePickerListener,
                reminderTimeHour,
                reminderTimeMin,
                true
            )
        }

        startTimePickerDialog.setOnCancelListener { dialog ->
            CommonMethods.printLog(
                "e",
                "TAG", "timePickerDialog start cancelled"
            )
        }
        startTimePickerDialog.show()
        // Buttons are relabelled after show(), since AlertDialog only creates its buttons once it
        // is shown.
        startTimePickerDialog.getButton(TimePickerDialog.BUTTON_POSITIVE)
            .text = requireActivity().getString(R.string.ok)
        startTimePickerDialog.getButton(TimePickerDialog.BUTTON_NEGATIVE)
            .text = requireActivity().getString(R.string.cancel)
    }

    /**
     * Stores the picked time, marks the host as changed and redraws. Any exception, such as a host
     * of another type, is only logged.
     */
    private val timePickerListener = TimePickerDialog.OnTimeSetListener { timePicker, hourOfDay, minute ->
        try {
            reminderTimeHour = hourOfDay
            reminderTimeMin = minute
            (activity as WomenCareDetailSetting).setUpdated(true)
            setTime("time", tvTime)
            loadUpdatedData()
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }


    /**
     * Pre-selects the entry whose text contains stringToCheck, and the last match wins. "3"
     * selects index 2. "0", the default ovulationTime, matches nothing, so the picker opens at 1.
     * An empty string matches every entry and selects 5.
     */
    private fun showIntervals(type: String, stringToCheck: String) {
        try {
            val arrayNumber =
                arrayOf("1", "2", "3", "4", "5")
            var myPos = 0
            //Loop through values
            for (index in arrayNumber.indices) {
                if (arrayNumber[index].contains(stringToCheck)) {
                    myPos = index
                }
            }


            //Layout holds the numberPicker
            val layout = RelativeLayout(activity)
            val numberPicker = NumberPicker(activity)
            numberPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            // The range 1..5 matches the five displayed values, so picker value = index + 1.
            numberPicker.maxValue = 5
            numberPicker.minValue = 1
            numberPicker.displayedValues = arrayNumber
            numberPicker.value = myPos + 1

            //Parameters for Main Layout and NumberPicker
            val npParams = RelativeLayout.LayoutParams(50, 50)
            val npParams2 =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )

            //Center NumberPicker horizontally
            npParams2.addRule(RelativeLayout.CENTER_HORIZONTAL)

            //Apply parameters
            layout.layoutParams = npParams
            layout.addView(numberPicker, npParams2)

            //AlertDialog
            val alertDialog = AlertDialog.Builder(activity)
            alertDialog.setView(layout)
            alertDialog.setCancelable(true)
                .setPositiveButton(
                    "Ok"
                ) { dialog, id ->
                    (activity as WomenCareDetailSetting).setUpdated(true)
                    CommonMethods.printLog(
                        "e",
                        "",
                        "New Quantity Value : " + numberPicker.value
                    )
                    // value − 1 maps the picker value back to the array index, and the new lead
                    // days then recompute both dates.
                    setInterval(type, arrayNumber.get(numberPicker.value - 1))
                    loadUpdatedData()
                }
                .setNegativeButton(
                    "Cancel"
                ) { dialog, id -> dialog.cancel() }

            //Show AlertDialog
            alertDialog.create().show()
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    private fun setInterval(type: String, value: String) {
        // Only "1" takes the singular suffix.
        val interval = if (value.equals("1", ignoreCase = true)) {
            " day before"
        } else {
            " day's before"
        }

        if (type.equals("period", ignoreCase = true)) {
            tvPeriodTime.text = "$value$interval"
            // toInt throws on non-digit text; callers pass entries from arrayNumber or a formatted
            // Int.
            periodTime = value.toInt()
        } else {
            tvOvulationTime.text = "$value$interval"
            ovulationTime = value.toInt()
        }
    }

    /**
     * A ToggleButton flips its checked state before the click listener runs, so status takes the
     * new state.
     */
    private fun toggleOnOff() {
        (activity as WomenCareDetailSetting).setUpdated(true)
        status = if (switchOnOff.isChecked) {
            1
        } else {
            0
        }

    }

    /**
     * Formats reminderTimeHour and reminderTimeMin into textView; the time argument is not read.
     * In 12-hour mode, 0:07 shows "12:07 am", 12:30 shows "12:30 pm" and 13:05 shows "1:05 pm",
     * with minutes padded but not hours.
     */
    private fun setTime(time: String, textView: GalriDexTextView) {

        var hour = reminderTimeHour
        var min = reminderTimeMin

        var modeString: String
        var strMin: String
        var strHour: String
        if (is12HourFormat) {
            modeString = if (hour >= 12) {
                if (hour != 12) {
                    hour -= 12
                }
                "pm"
            } else {
                if (hour == 0) {
                    hour = 12
                }
                "am"
            }

            strMin = min.toString()
            if (strMin.length == 1) {
                strMin = "0$strMin"
            }
            textView.text = "$hour:$strMin $modeString"
        } else {//Set time for 24 Hour format
            // In 24-hour mode both branches pad hour and minute to two digits, so 9:05 shows
            // "09:05".
            if (hour >= 12) {
                strMin = min.toString()
                strHour = hour.toString()
                if (strHour.length == 1) {
                    strHour = "0$strHour"
                }
                if (strMin.length == 1) {
                    strMin = "0$strMin"
                }
                textView.text = "$strHour:$strMin"
            } else {
                strMin = min.toString()
                strHour = hour.toString()
                if (hour != 0) {
                    strHour = hour.toString()
                }
                if (strHour.length == 1) {
                    strHour = "0$strHour"
                }
                if (strMin.length == 1) {
                    strMin = "0$strMin"
                }
                textView.text = "$strHour:$strMin"
            }
        }

    }

    /**
     * Sends every field, including the last-period date and lengths read unchanged from the
     * tracker. If the tracker never answered, the defaults are sent instead.
     */
    fun saveData() {
        val wonmanHealth = WonmanHealth()
        wonmanHealth.state = status
        wonmanHealth.weeklength = cycleLength
        wonmanHealth.length = periodLength
        wonmanHealth.lastYear = year
        wonmanHealth.lastMonth = month
        wonmanHealth.lastDay = day
        wonmanHealth.preDay = periodTime
        wonmanHealth.preDay2 = ovulationTime
        wonmanHealth.hour = reminderTimeHour
        wonmanHealth.mintune = reminderTimeMin
        CommandsForLiteTracker.setValbeTor(wonmanHealth, this);

    }
}
