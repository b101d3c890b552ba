/*
 * Shows a full-screen settings dialog for phone GPS tracking. Its rows toggle auto-pause, spoken
 * updates, voice gender, distance unit and the start countdown, and one row opens the reminder
 * editor for the current activity type. onViewCreated binds the views, fills each row from stored
 * preferences and attaches click listeners. Each listener flips the stored value, updates its row
 * and reports an analytics event through sendEvent. The close icon and the back key both return
 * control to the host through hideSetting, passing flagValue and whether the voice was changed.
 */
package com.galridex.fragments

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.getPageVisitedDto
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.getPhoneGpsHashmap
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.getPopupHashMap
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.pageScreenVisited
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonMethods.getPreferences
import com.galridex.constants.CommonMethods.printStackTrace
import com.galridex.constants.CommonMethods.saveBooleanPreferences
import com.galridex.constants.CommonMethods.shortToast
import com.galridex.constants.CommonSharedPreferences
import com.galridex.remindernew.CreateOrUpdateReminder
import com.galridex.remindernew.Database
import com.galridex.remindernew.ReminderAddEditDeleteListener
import com.galridex.remindernew.ReminderUtil
import com.ralrenor.util.CircularRevealTransitionUtils
import com.ralrenor.util.GPSTrackerService
import com.ralrenor.util.TrackerPreference
import com.ralrenor.util.TrackerPreferenceUtils
import com.ralrenor.util.TrackerUtils
import com.ralrenor.util.UnitUtils
import com.ralrenor.view.GPSPhoneActivity

/**
 * Must be attached to a GPSPhoneActivity, because onAttach casts the context to it and both the
 * close icon and the back key call that activity's hideSetting.
 */
class GPS_Setting_Frag : DialogFragment() {
    lateinit var gpsAutoPauseTxt: TextView
    lateinit var gpsCountDownTxt: TextView
    lateinit var autoPauseTxt: TextView
    /**
     * Read from the "value" argument in onCreateView and stays false when there are no arguments;
     * it is handed back unchanged to hideSetting on close or back.
     */
    var flagValue = false
    /**
     * Both branches of the voice toggle set this to true and nothing here resets it. So it records
     * that the voice row was tapped at least once, even if a second tap restored the original
     * voice.
     */
    var maleFemaleValueChanged = false
    /**
     * Countdown in seconds, parsed from the COUNTDOWN preference; 0 stands for Off.
     */
    var count = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment theme set here is read again as `theme` when onCreateDialog builds the
        // dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogGpsTheme)
    }

    /**
     * Every label is read fresh from preferences each time the view is created, so reopening the
     * dialog shows values saved elsewhere.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        settingRecyclerView = view.findViewById(R.id.gps_recycleview)
        ivClose = view.findViewById(R.id.iv_close)
        settingTitle = view.findViewById(R.id.screen_title)
        gpsPauseIcon = view.findViewById(R.id.gps_pause_icon)
        gpsDistanceIcon = view.findViewById(R.id.gps_distance_icon)
        autoPauseTxt = view.findViewById(R.id.atpause)
        gpsCountDownTxt = view.findViewById(R.id.gps_countdown_txt)
        remiSetTxt = view.findViewById(R.id.remi_set_txt)
        autoLayout = view.findViewById(R.id.auto_layout)
        distanceLayout = view.findViewById(R.id.diatsnce_layout)
        speechLayout = view.findViewById(R.id.speech_layout)
        speechGenderLayout = view.findViewById(R.id.speech_gender_layout)
        setRemLayout = view.findViewById(R.id.reminder_lay)
        gpsCountDown = view.findViewById(R.id.gps_countdown)
        gpsDistanceTxt = view.findViewById(R.id.distance)
        gpsVoices = view.findViewById(R.id.gps_voices)
        speechtxt = view.findViewById(R.id.speechtxt)
        gpsSpeechIcon = view.findViewById(R.id.gps_speech_icon)
        gpsVoiceIcon = view.findViewById(R.id.gps_voice_icon)
        gpsAutoPauseTxt = view.findViewById(R.id.gps_auto_pause)
        gpsSpeech = view.findViewById(R.id.gps_speech)
        gpsDistance = view.findViewById(R.id.gps_distance)
        settingTitle.setTextColor(activity!!.resources.getColor(R.color.coal))
        settingTitle.visibility = View.VISIBLE
        // Reports a "Close" event first, then lets the host hide this dialog with the same two
        // flags that the back key passes.
        ivClose.setOnClickListener(View.OnClickListener {
            sendEvent(GPSTrackerService.activityType, "Close")
            mActivity!!.hideSetting(flagValue, maleFemaleValueChanged)
        })
        // Sets the initial auto-pause label and icon; autoLayout's listener flips the same key.
        val autoPauseValue = getPreferences(
            context,
            "auto_pause_activity_enable",
            0
        ) as Boolean
        if (autoPauseValue) {
            gpsAutoPauseTxt.text = resources.getString(R.string.on)
            gpsPauseIcon.setImageResource(R.drawable.pause_icon_gps)
        } else {
            gpsAutoPauseTxt.text = resources.getString(R.string.off)
            gpsPauseIcon.setImageResource(R.drawable.auto_pause_disable)
        }
        // Switches the unit and converts any stored goal into it. For example, with unit "km" and
        // a goal of "10", the goal is parsed to 10.0, passed through getKmtoMiles and saved back
        // as that Float's string form. An empty goal is left untouched.
        distanceLayout.setOnClickListener(View.OnClickListener {
            if (UnitUtils.getDistanceUnit(activity) == "km") {
                UnitUtils.setDistanceUnit(activity, "Miles")
                gpsDistance.text = "Mi"
                sendEvent(GPSTrackerService.activityType, AnalyticsConstants.Mi)
                val goalDistance = TrackerUtils.getTrackingGoalDistance(requireContext())
                if (!TextUtils.isEmpty(goalDistance)
                ) {
                    // The stored goal must be a numeric string here, since toFloat throws
                    // otherwise.
                    var f = goalDistance.toFloat()
                    f = CommonMethods.getKmtoMiles(f)
                    TrackerUtils.setTrackingGoalDistance(requireContext(), f.toString())
                }
            } else {
                gpsDistance.text = "Km"
                sendEvent(GPSTrackerService.activityType, AnalyticsConstants.Km)
                UnitUtils.setDistanceUnit(activity, "Kilometres")
                val goalDistance = TrackerUtils.getTrackingGoalDistance(requireContext())
                if (!TextUtils.isEmpty(goalDistance)
                ) {
                    var f = goalDistance.toFloat()
                    f = CommonMethods.getMilestoKm(f)
                    TrackerUtils.setTrackingGoalDistance(requireContext(), f.toString())
                }
            }
        })
        // Decides from the stored flag rather than the label text, then writes the opposite value
        // and updates the label and icon to match.
        speechLayout.setOnClickListener(View.OnClickListener {
            val value =
                getPreferences(context, "gps_speech_enable", 9) as Boolean
            if (value) {
                gpsSpeech.text = resources.getString(R.string.off)
                gpsSpeechIcon.setImageResource(R.drawable.speech_off)
                saveBooleanPreferences(context, "gps_speech_enable", false)
                sendEvent(GPSTrackerService.activityType, AnalyticsConstants.SpeechDisable)
            } else {
                sendEvent(GPSTrackerService.activityType, AnalyticsConstants.SpeechEnable)
                gpsSpeech.text = resources.getString(R.string.on)
                gpsSpeechIcon.setImageResource(R.drawable.speech)
                saveBooleanPreferences(context, "gps_speech_enable", true)
            }
        })
        // Same pattern as the speech row: the stored flag decides the branch, and the new value is
        // saved after the icon and label change.
        autoLayout.setOnClickListener(View.OnClickListener {
            val value = getPreferences(
                context,
                "auto_pause_activity_enable",
                0
            ) as Boolean
            if (value) {
                gpsPauseIcon.setImageResource(R.drawable.auto_pause_disable)
                gpsAutoPauseTxt.text = resources.getString(R.string.off)
                saveBooleanPreferences(context, "auto_pause_activity_enable", false)
                sendEvent(GPSTrackerService.activityType, AnalyticsConstants.AutoPauseDisable)
            } else {
                sendEvent(GPSTrackerService.activityType, AnalyticsConstants.AutoPauseEnable)
                gpsPauseIcon.setImageResource(R.drawable.pause_icon_gps)
                gpsAutoPauseTxt.text = resources.getString(R.string.on)
                saveBooleanPreferences(context, "auto_pause_activity_enable", true)
            }
        })

        // The stored flag is true when the male voice is selected
        val maleOrFemalevalue = getPreferences(
            context,
            "auto_pause_activity_msle_enable",
            0
        ) as Boolean
        if (maleOrFemalevalue) {
            gpsVoices.text = resources.getString(R.string.male)
        } else {
            gpsVoices.text = resources.getString(R.string.female)
        }
        // Flips the stored voice flag; both branches mark maleFemaleValueChanged so the host
        // learns of the change when the dialog closes.
        speechGenderLayout.setOnClickListener(View.OnClickListener {
            val value = getPreferences(
                context,
                "auto_pause_activity_msle_enable",
                0
            ) as Boolean

            if (value) {
                gpsVoices.text = resources.getString(R.string.female)
                saveBooleanPreferences(context, "auto_pause_activity_msle_enable", false)
                maleFemaleValueChanged = true
                sendEvent(GPSTrackerService.activityType, AnalyticsConstants.SpeechFemale)
            } else {
                maleFemaleValueChanged = true
                gpsVoices.text = resources.getString(R.string.male)
                sendEvent(GPSTrackerService.activityType, AnalyticsConstants.SpeechMale)
                saveBooleanPreferences(context, "auto_pause_activity_msle_enable", true)
            }
        })
        // The reminder row is labelled with the raw activity type string that the reminder lookup
        // below compares against.
        remiSetTxt.setText(GPSTrackerService.activityType)

        setRemLayout.setOnClickListener { v: View? ->
            var type = ""
            // "Walk" maps to gps_walk and "Run" to gps_run; every other activity type falls back
            // to gps_cycle.
            type =
                if (GPSTrackerService.activityType == "Walk") "gps_walk" else if (GPSTrackerService.activityType
                        == "Run"
                ) "gps_run" else "gps_cycle"
            // A null result means no reminder is stored for that type, so only a "Try Again" toast
            // is shown.
            val alarm = Database.getGpsReminder(activity, type)
            if (alarm != null) {
                val pI = Intent(activity, CreateOrUpdateReminder::class.java)
                pI.putExtra("alarm", alarm)
                pI.putExtra("for", "update")
               // Only the first opening gets the "New Reminder" title, because the flag is saved
               // immediately and stays set for every later opening.
               if (!(getPreferences(context, "key_reminder_set", 0) as Boolean)) {
                    pI.putExtra("title", "New Reminder")
                    saveBooleanPreferences(context, "key_reminder_set", true)
                }
                startActivity(pI)
                sendEvent(GPSTrackerService.activityType, AnalyticsConstants.SetReminder)
            } else {
                shortToast(activity, "Try Again")
            }
        }
        // The default "3" applies when no countdown has been saved; showCountDownDialog stores
        // "Off", "3", "5" or "10".
        val isOff = TrackerPreferenceUtils.get(
            activity,
            TrackerPreference.COUNTDOWN,
            String::class.java,
            "3"
        ) as String?
        if (isOff == "Off" || isOff == "off") {
            count = 0
        } else {
            // Any value other than Off or off must be an integer string, or toInt throws.
            count = isOff!!.toInt()
        }
        // Index into the chooser's items (0 Off, 1 three, 2 five, 3 ten seconds). A count outside
        // 0, 3, 5 and 10 keeps index 1 and leaves the label as it was laid out.
        var itemSelected = 1

         when(count) {
            0 -> {
                itemSelected = 0
                gpsCountDownTxt.text = resources.getString(R.string.off)
            }
            3 -> {
                itemSelected = 1
                gpsCountDownTxt.text = "3 Seconds"
            }
            5 -> {
                itemSelected = 2
                gpsCountDownTxt.text = "5 Seconds"
            }
            10 -> {
                gpsCountDownTxt.text = "10 Seconds"
                itemSelected = 3
            }

        }
        // Opens the chooser pre-checked at the index computed when the view was created.
        gpsCountDown.setOnClickListener(View.OnClickListener {
            showCountDownDialog(itemSelected)
            sendEvent(GPSTrackerService.activityType, AnalyticsConstants.SetCountDown)
        })
        // The initial unit label uses the same "km" check as the distance row's listener.
        if (UnitUtils.getDistanceUnit(activity) == "km") {
            gpsDistance.text = "Km"
        } else {
            gpsDistance.text = "Mi"
        }
        // The initial speech label reads the same key that speechLayout's listener toggles.
        val speechEnable =
            getPreferences(context, "gps_speech_enable", 9) as Boolean
        if (speechEnable) {
            gpsSpeech.text = resources.getString(R.string.on)
            gpsSpeechIcon.setImageResource(R.drawable.speech)
        } else {
            gpsSpeech.text = resources.getString(R.string.off)
            gpsSpeechIcon.setImageResource(R.drawable.speech_off)
        }
        // Starts a reminder fetch; every callback of this listener is empty, so nothing in this
        // dialog reacts to the result.
        ReminderUtil.fetchAllReminders(object : ReminderAddEditDeleteListener {
            override fun onReminderAdded(reminderId: String?, context: Context?) {}
            override fun onReminderEdited(reminderId: String?, type: String?) {}
            override fun onReminderDeleted(reminderId: String?) {}
        }, activity)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    lateinit var distanceLayout: LinearLayout
    lateinit var mActivity: GPSPhoneActivity
    lateinit var autoLayout: LinearLayout
    lateinit var speechLayout: LinearLayout
    lateinit var setRemLayout: LinearLayout
    lateinit var speechGenderLayout: LinearLayout
    lateinit var gpsCountDown: LinearLayout
    lateinit var remiSetTxt: TextView

    lateinit var gpsPauseIcon: ImageView
    lateinit var gpsDistanceIcon: ImageView
    lateinit var gpsSpeechIcon: ImageView
    lateinit var gpsVoiceIcon: ImageView
    lateinit var gpsDistanceTxt: TextView
    lateinit var gpsSpeech: TextView
    lateinit var gpsVoices: TextView
    lateinit var speechtxt: TextView

    lateinit var settingRecyclerView: RecyclerView

    lateinit var gpsDistance: TextView

    lateinit var ivClose: ImageView

    lateinit var settingTitle: TextView
    /**
     * Any other host makes this cast throw ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as GPSPhoneActivity
    }

    /**
     * Replaces the default dialog so that the back key hands control to the host's hideSetting
     * instead of simply dismissing. Any exception raised there is only logged.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val theme = theme
        return object :
            Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                try {
                    if (mActivity == null) {
                        mActivity = requireActivity() as GPSPhoneActivity
                    }
                    mActivity!!.hideSetting(flagValue, maleFemaleValueChanged)
                } catch (e: Exception) {
                    printStackTrace(e)
                }
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireArguments throws when no arguments were set; the empty catch then leaves
        // flagValue at false.
        try {
            val bundle = this.requireArguments()
            flagValue = bundle!!.getBoolean("value")
        } catch (e: Exception) {
        }
        val view = inflater.inflate(R.layout.fragment_g_p_s__setting_, container, false)
        return view
    }

    /**
     * Logs a PhoneGps_Setting page visit each time the fragment becomes visible; a failure is only
     * printed and does not stop the call.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            try {
                pageScreenVisited(
                    activity, 0,
                    getPageVisitedDto(
                        AnalyticsConstants.PhoneGps_Setting,
                        "",
                        "Log"
                    )
                )
            } catch (e: Exception) {
                printStackTrace(e)
            }
        }
    }

    /**
     * Plays the circular reveal exit on this fragment's view using the arguments and the snow and
     * royale colours, then calls listener.onDismiss from the completion lambda. It needs both the
     * view and the attached activity.
     */
    fun dismiss(listener: CircularRevealTransitionUtils.RevealDismissible.OnDismissListener) {
        CircularRevealTransitionUtils.circularRevealExit(view,
            arguments,
            ContextCompat.getColor(mActivity!!, R.color.snow),
            ContextCompat.getColor(mActivity!!,
                R.color.royale)) { listener.onDismiss() }
    }

    /**
     * i is the row shown as checked. Tapping a row immediately updates the label, saves the string
     * that onViewCreated parses back into count, sends a Popup event carrying the seconds as text,
     * and dismisses the dialog.
     */
    fun showCountDownDialog(i: Int) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Set CountDown")
        // The order must match the indices used in onViewCreated's when block.
        val items = arrayOf<CharSequence>("Off", "3 Seconds", "5 Seconds", "10 Seconds")
        builder.setSingleChoiceItems(items, i) { dialog, which ->
            when (which) {
                0 -> {
                    gpsCountDownTxt.text = resources.getString(R.string.off)
                    TrackerPreferenceUtils.set(activity, TrackerPreference.COUNTDOWN, "Off")
                    sendCleverTapEvent(
                        context,
                        0,
                        "Popup",
                        getPopupHashMap(
                            AnalyticsConstants.CountDown,
                            "0",
                            AnalyticsConstants.PhoneGps
                        )
                    )
                    dialog.dismiss()
                }
                1 -> {
                    gpsCountDownTxt.text = "3 Seconds"
                    TrackerPreferenceUtils.set(activity, TrackerPreference.COUNTDOWN, "3")
                    sendCleverTapEvent(
                        context,
                        0,
                        "Popup",
                        getPopupHashMap(
                            AnalyticsConstants.CountDown,
                            "3",
                            AnalyticsConstants.PhoneGps
                        )
                    )
                    dialog.dismiss()
                }
                2 -> {
                    gpsCountDownTxt.text = "5 Seconds"
                    TrackerPreferenceUtils.set(activity, TrackerPreference.COUNTDOWN, "5")
                    sendCleverTapEvent(
                        context,
                        0,
                        "Popup",
                        getPopupHashMap(
                            AnalyticsConstants.CountDown,
                            "5",
                            AnalyticsConstants.PhoneGps
                        )
                    )
                    dialog.dismiss()
                }
                3 -> {
                    gpsCountDownTxt.text = "10 Seconds"
                    TrackerPreferenceUtils.set(activity, TrackerPreference.COUNTDOWN, "10")
                    sendCleverTapEvent(
                        context,
                        0,
                        "Popup",
                        getPopupHashMap(
                            AnalyticsConstants.CountDown,
                            "10",
                            AnalyticsConstants.PhoneGps
                        )
                    )
                    dialog.dismiss()
                }
            }
        }

        // Neither button has a listener, so tapping one just closes the dialog; nothing is saved
        // unless a row was tapped.
        builder.setPositiveButton("Ok", null)
        builder.setNegativeButton("Cancel", null)

        val dialog = builder.create()
        dialog.show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only request code 11 is handled. If ACTIVITY_RECOGNITION was denied, the same permission
        // is requested again with the same code, so each denial leads to another request.
        when (requestCode) {
            // An interrupted request delivers empty arrays
            11 -> if (permissions.isNotEmpty() && grantResults.isNotEmpty() &&
                permissions[0] == Manifest.permission.ACTIVITY_RECOGNITION
                && grantResults[0] != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                    11
                )
            }

        }
    }

    /**
     * Builds one PhoneGps event for a settings action. The unit is "Km" only when getDistanceUnit
     * returns "km", and "Mi" otherwise. The goal is the stored goal parsed as a Float, or 0 when
     * it is empty.
     */
    fun sendEvent(type: String, action: String) {
        val unit = if (UnitUtils.getDistanceUnit(activity) == "km") "Km" else "Mi"
        var goal = 0f
        val goalDistance = TrackerUtils.getTrackingGoalDistance(activity)
        if (!TextUtils.isEmpty(goalDistance)) {
            goal = goalDistance.toFloat()
        }
        // An empty signal strength on the activity is reported as "NotAvailable".
        val signalStrengthType = if (TextUtils.isEmpty(GPSPhoneActivity.signalStrength)
        ) "NotAvailable" else GPSPhoneActivity.signalStrength
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
            activity, 0, AnalyticsConstants.PhoneGps,
            getPhoneGpsHashmap(
                type,
                action,
                0,
                AnalyticsConstants.PhoneGps_Setting,
                0f,
                signalStrengthType,
                0,
                goal,
                CommonSharedPreferences.getAppStartFromValue(
                    activity,
                    "app_start_from"
                ),
                unit
            )
        )
    }
}
