/*
 * Shows a full-screen dialog where the user sets a GPS tracking goal as either a distance or a
 * duration, picked from a two-item spinner. initView binds the views, restores the saved mode and
 * duration from preferences, and attaches listeners. onResume then fills the whole and fraction
 * distance fields from the stored goal distance. The text watchers and the time picker keep dec_no
 * and frac_no in step with the inputs. The save button reads the "IS_GPS_DURATION" preference to
 * decide whether to store minutes under "GPS_DURATIONS" or a padded distance string through
 * TrackerUtils, and close, back press and a successful save all hand control back to the host's
 * hideSetDistance.
 */
package com.galridex.fragments

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.branoza.GalriDex.R
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.ralrenor.util.CircularRevealTransitionUtils
import com.ralrenor.util.GPSTrackerService
import com.ralrenor.util.TrackerUtils
import com.ralrenor.util.UnitUtils
import com.ralrenor.view.GPSPhoneActivity
import com.valbeTor.adapter.GpsDurationSpinnerAdapter

/**
 * Must be attached to a GPSPhoneActivity, because onAttach casts its context to that type and the
 * listeners call back into it.
 */
class GPSDistanceSettingFrag : DialogFragment() {
    /**
     * dec_no is the whole-number part of the distance goal as text and frac_no the fractional
     * part; save joins them as "dec_no.frac_no". In duration mode the time picker also writes
     * hours and minutes into both.
     */
    var dec_no: String = "01"
    var frac_no: String = "00"
    lateinit var iv_close: ImageView
    lateinit var unit_lay: TextView
    lateinit var saveBtn: TextView
    lateinit var dec_no_TXT: EditText
    lateinit var frac_no_TXT: EditText
    lateinit var duration_no: TextView
    lateinit var duration_min: TextView
    lateinit var spinnerWeek: Spinner
    lateinit var timePicker: TimePicker
    lateinit var distanceTime: LinearLayout
    lateinit var durationTime: LinearLayout
    lateinit var mActivity: GPSPhoneActivity
    /**
     * Set only by the time picker listener. Save writes a new duration only when this is true, so
     * opening the dialog and saving without touching the picker keeps the stored minutes.
     */
    var isAnyChange = false
    /**
     * The spinner reports a selection once after the adapter and setSelection are applied. This
     * flag swallows that first callback, so restoring the saved mode does not rewrite the
     * preference or the views.
     */
    private var isFirstTimeView = true
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mActivity is used by every listener and by dismiss, so any host other than
        // GPSPhoneActivity makes this cast throw.
        mActivity = context as GPSPhoneActivity
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back press goes to the host's hideSetDistance instead of the default dismiss, so the
        // host decides how the dialog leaves.
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                mActivity.hideSetDistance()
            }
        }
    }


    /**
     * Logs a page visit for the goal screen each time the fragment is marked visible. Analytics
     * errors are printed and swallowed so they cannot break display.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            try {
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
                    activity, 0,
                    ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                        AnalyticsConstants.PhoneGps_Goal, "", "Log"
                    )
                )
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_g_p_s__distance_, container, false)
        initView(view)
        return view
    }

    /**
     * Order matters: views are bound first, then the spinner listener is attached before the saved
     * mode is restored, and the input listeners come last.
     */
    fun initView(view: View) {
        duration_no = view.findViewById(R.id.duration_no)
        duration_min = view.findViewById(R.id.duration_min)
        dec_no_TXT = view.findViewById(R.id.dec_no)
        frac_no_TXT = view.findViewById(R.id.frac_no)
        iv_close = view.findViewById(R.id.dis_iv_close)
        unit_lay = view.findViewById(R.id.unit_lay)
        saveBtn = view.findViewById(R.id.btnSave)

        durationTime = view.findViewById(R.id.durationTime)
        distanceTime = view.findViewById(R.id.distanceTime)
        spinnerWeek = view.findViewById(R.id.spinnerWeek)
        timePicker = view.findViewById(R.id.timePicker)
        // The 24-hour view lets the picker's hour be read directly as hours of duration.
        timePicker.setIs24HourView(true)


        val stringArray = resources.getStringArray(R.array.gps_options)
        val adapter = GpsDurationSpinnerAdapter(requireActivity(),stringArray)
        spinnerWeek.adapter = adapter

        // The first selection comes from the saved preference, so it is skipped
        spinnerWeek.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                try {
                    if (!isFirstTimeView) {
                        // Position 0 is distance and 1 is duration. The flag is saved at once, so
                        // the save button later takes the mode from preferences, not from the
                        // spinner.
                        when (position) {
                            0 -> {
                                CommonMethods.saveBooleanPreferences(
                                    mActivity,
                                    "IS_GPS_DURATION",
                                    false
                                )
                                unit_lay.text = "KILOMETERS"
                                timePicker.visibility = View.GONE
                                distanceTime.visibility = View.VISIBLE
                                durationTime.visibility = View.GONE

                            }
                            1 -> {
                                CommonMethods.saveBooleanPreferences(
                                    mActivity,
                                    "IS_GPS_DURATION",
                                    true
                                )
                                unit_lay.text = "DURATION"
                                timePicker.visibility = View.VISIBLE
                                distanceTime.visibility = View.GONE
                                durationTime.visibility = View.VISIBLE
                            }
                        }
                    }
                    // Cleared after the first callback whatever the position, so every later user
                    // choice is applied.
                    isFirstTimeView = false
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        // Restores the saved mode, selecting the matching spinner item and showing either the
        // picker with duration labels or the distance fields.
        val isDuration = CommonMethods.getPreferences(
            mActivity,
            "IS_GPS_DURATION",
            0
        ) as Boolean
        if (isDuration) {
            spinnerWeek.setSelection(1)
            unit_lay.text = "DURATION"
            timePicker.visibility = View.VISIBLE
            distanceTime.visibility = View.GONE
            durationTime.visibility = View.VISIBLE

            // Splits the stored minutes into hours and minutes: for example, 135 gives hr 2 and
            // min 15, shown as "2 hr" and "15 min". Values under 60 keep hr at 0.
            val total_durations = CommonMethods.getPreferences(
                mActivity,
                "GPS_DURATIONS",
                1
            ) as Int
            if (total_durations > 0) {
                var hr = 0
                var min = total_durations
                if (total_durations >= 60) {
                    hr = total_durations / 60
                    min %= 60
                }
                timePicker.hour = hr
                timePicker.minute = min
                duration_no.text = "$hr hr"
                duration_min.text = "$min min"
            }
        } else {
            spinnerWeek.setSelection(0)
            unit_lay.text = "KILOMETERS"
            timePicker.visibility = View.GONE
            distanceTime.visibility = View.VISIBLE
            durationTime.visibility = View.GONE

            // In distance mode the label follows the unit setting: "km" shows KILOMETERS and any
            // other unit shows MILES.
            if (UnitUtils.getDistanceUnit(activity) == "km") {
                unit_lay.text = "KILOMETERS"
            } else {
                unit_lay.text = "MILES"
            }
        }

        // Runs in both modes, so the picker and duration labels match the saved minutes even while
        // distance mode is showing.
        val total_durations = CommonMethods.getPreferences(
            mActivity,
            "GPS_DURATIONS",
            1
        ) as Int
        if (total_durations > 0) {
            var hr = 0
            var min = total_durations
            if (total_durations >= 60) {
                hr = total_durations / 60
                min %= 60
            }
            timePicker.hour = hr
            timePicker.minute = min

            duration_no.text = "$hr hr"
            duration_min.text = "$min min"
        }

        // Sends a "Close" analytics event with the current activity type before handing control
        // back to the host.
        iv_close.setOnClickListener {
            val type = GPSTrackerService.activityType
            sendEvent(type, "Close")
            mActivity.hideSetDistance()
        }

        // Writes the chosen hour and minute as zero-padded strings, so 7:05 gives "07" and "05".
        // Setting the EditText text also fires the watchers below, which store the same values.
        timePicker.setOnTimeChangedListener { picker, selected_hour, selected_minute ->
            if (selected_hour < 10) {
                dec_no = "0$selected_hour"
                dec_no_TXT.setText("0$selected_hour")
                duration_no.text = "0" + selected_hour + " hr"
            } else {
                dec_no = selected_hour.toString()
                dec_no_TXT.setText(selected_hour.toString())
                duration_no.text = "$selected_hour hr"
            }

            if (selected_minute < 10) {
                frac_no_TXT.setText("0$selected_minute")
                frac_no = "0$selected_minute"
                duration_min.text = "0" + selected_minute + " min"
            } else {
                frac_no_TXT.setText(selected_minute.toString())
                frac_no = selected_minute.toString()
                duration_min.text = "$selected_minute min"
            }
            isAnyChange = true
        }


        dec_no_TXT.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Empty text is ignored, so clearing the field leaves the previous dec_no in place
                // instead of emptying it.
                if (s.length > 0) {
                    dec_no = s.trim().toString()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })


        frac_no_TXT.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length > 0) {
                    frac_no = s.trim().toString()
                }
            }

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })

        // The mode comes from the preference written by the spinner, not from the visible layout.
        saveBtn.setOnClickListener {
            val isDurationGoal = CommonMethods.getPreferences(
                mActivity,
                "IS_GPS_DURATION",
                0
            ) as Boolean
            if (isDurationGoal) {
                if (isAnyChange) {
                    // In duration mode the picker gives hours and minutes, e.g. 1 hr 30
                    // min is saved as 90.
                    var total_durations = timePicker.minute
                    if (timePicker.hour > 0) {
                        total_durations += timePicker.hour * 60
                    }
                    CommonMethods.saveIntPreferences(
                        mActivity,
                        "GPS_DURATIONS",
                        total_durations
                    )
                    CommonMethods.printLog(
                        "e",
                        "total_durations",
                        " total_durationsMain : $total_durations"
                    )
                }
                mActivity.hideSetDistance()
            } else {
                // Validation runs in order: no goal at all, then a zero goal, then a goal below
                // the minimum. A part written as "0" or "00" counts as zero, so "00.00" is
                // rejected while "00.50" passes.
                if (dec_no.isEmpty() && frac_no.isEmpty()) {
                    CommonMethods.shortToast(activity, "Please set Goal.")
                    return@setOnClickListener
                }
                if ((dec_no.isEmpty() && frac_no.isNotEmpty()) || ((dec_no == "00" || dec_no == "0") && (frac_no == "00" || frac_no == "0"))) {
                    CommonMethods.shortToast(activity, "Please set valid Goal.")
                    return@setOnClickListener
                }
                // For example, "00" and "15" give 0.15, which is below 0.2 and rejected with the
                // unit in the message. A goal of exactly 0.2 passes, because the test is strict.
                val float = "$dec_no.$frac_no".toFloat()
                if (float < 0.2) {
                    val text = UnitUtils.getDistanceUnit(activity)
                    CommonMethods.shortToast(
                        activity,
                        "Please set Goal more that 0.2 $text"
                    )
                    return@setOnClickListener
                }
                // Pads to two digits before saving, e.g. "5.5" is stored as "05.50".
                if (dec_no.length == 1) {
                    dec_no = "0$dec_no"
                } else if (dec_no.isEmpty()) {
                    dec_no = "00"
                }
                // The fraction sits after the decimal point, so it is padded on the right: "5"
                // means .50, not .05.
                if (frac_no.length == 1) {
                    frac_no = "${frac_no}0"
                } else if (frac_no.isEmpty()) {
                    frac_no = "00"
                }
                CommonMethods.shortToast(activity, "Goal set.")
                // The stored string always has at least two digits on each side of the dot, which
                // is the form onResume splits back into the fields.
                TrackerUtils.setTrackingGoalDistance(requireContext(), "$dec_no.$frac_no")
                val type = GPSTrackerService.activityType
                // Runs after the goal is stored, so sendEvent reads and reports the new goal
                // distance.
                sendEvent(type, "Save")
                mActivity.hideSetDistance()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the style in onCreate makes it apply before onCreateDialog builds the dialog
        // with theme.
        setStyle(STYLE_NO_FRAME, R.style.DialogGpsTheme)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Plays a circular reveal exit on the fragment's view, using the fragment arguments and the
     * snow and royale colours. The listener is called only when the animation reports it is done.
     */
    fun dismiss(onDismissInterface: CircularRevealTransitionUtils.RevealDismissible.OnDismissListener) {
        CircularRevealTransitionUtils.circularRevealExit(
            view,
            arguments,
            ContextCompat.getColor(mActivity, R.color.snow),
            ContextCompat.getColor(mActivity, R.color.royale)
        ) { onDismissInterface.onDismiss() }
    }

    val timePickerListener =
        TimePickerDialog.OnTimeSetListener { picker, selected_hour, selected_minute ->

        }


    /**
     * Refills the distance fields from the stored goal on every resume, after initView has run.
     * With no stored goal the fields default to "03" and "00".
     */
    override fun onResume() {
        super.onResume()
        val prev_set_distance = TrackerUtils.getTrackingGoalDistance(activity)
        if (!TextUtils.isEmpty(prev_set_distance) && dec_no_TXT != null) {
            // Splits the goal at the dot, then pads the whole part on the left and the fraction on
            // the right; for example, "5.5" becomes "05" and "50".
            val split = prev_set_distance.toString().split(".")
            val split1 = split.toMutableList()
            if (split1[0].length == 1) {
                split1[0] = "0" + split1[0]
            }
            dec_no_TXT.setText(split1[0])
            dec_no = split1[0]

            if (split1[1].length == 1) {
                split1[1] = split1[1] + "0"
            }
            frac_no_TXT.setText(split1[1])
            frac_no = split1[1]
        } else {
            dec_no_TXT.setText("03")
            dec_no = "03"
            frac_no_TXT.setText("00")
            frac_no = "00"
        }
    }

    /**
     * Builds a PhoneGps analytics event. The unit is "Km" when the distance unit is "km" and "Mi"
     * otherwise, the goal distance is the stored goal or 0 when none is stored, and the signal
     * strength falls back to "NotAvailable" when empty.
     */
    fun sendEvent(type: String, action: String) {
        var unit = "Km"
        if (UnitUtils.getDistanceUnit(activity) != "km") {
            unit = "Mi"
        }
        val prev_set_distance = TrackerUtils.getTrackingGoalDistance(activity)

        var goal_distance = 0f
        if (!TextUtils.isEmpty(prev_set_distance)) {
            goal_distance = prev_set_distance!!.toFloat()
        }
        var signStrength = GPSPhoneActivity.signalStrength
        if (TextUtils.isEmpty(signStrength)) signStrength = "NotAvailable"


        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
            activity, 0,
            AnalyticsConstants.PhoneGps,
            ClevertapFirebaseAnalyticsUtils.getPhoneGpsHashmap(
                type,
                action,
                0,
                AnalyticsConstants.PhoneGps_Goal,
                0f,
                signStrength,
                0L,
                goal_distance,
                CommonSharedPreferences.getAppStartFromValue(
                    activity,
                    "app_start_from"
                ),
                unit
            )
        )

    }
}
