/*
 * Edits a tracker's inactivity alert: a monitoring window with start and end times, a monitor
 * interval, an optional nap window and the weekdays it applies to. When the view is built and a
 * tracker is connected, it shows a wait dialog and asks the device for the current alert. The
 * reply arrives as an app-internal broadcast, and inactiveReadUIChange copies it into the ia_
 * fields, selectionArr and the labels. Pickers and day labels then edit those same fields. The
 * done icon or saveInactiveAlarm checks the window against the interval, and updateAlarm packs the
 * days into a band-specific bit string, updates the database and sends the alert.
 */
package com.galridex.fragments;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.bluetoothplugin.ble.CommandsForLiteTracker;
import com.branoza.models.CommonModel;
import com.branoza.models.InactiveAlarm;
import com.branoza.models.SendCmdState;
import com.teldazo.BleSdkWrapper;
import com.google.gson.Gson;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.remindernew.Database;
import com.galridex.utils.Utils;

import org.json.JSONObject;

/**
 * Acts as the one click listener for every row, time label, day label and the done icon; onClick
 * dispatches on the view id. The ia_ fields, selectionArr and the interval strings hold the state
 * that the device read, the editors and the save path all share.
 */
public class InactivityFragment extends BaseBandSettingFragment implements View.OnClickListener {

    /**
     * Loaded from the "SelectedDays" preference in onCreateView; in this class it is read
     * afterwards only by the log call at the end of inactiveReadUIChange.
     */
    public String selectedDays;
    /**
     * The end-time, nap-start and nap-end pickers all reuse timePickerDialog; only the start-time
     * picker uses startTimePickerDialog. onClick dismisses one of these before a new picker is
     * built, so that an earlier dialog is not left showing underneath.
     */
    public TimePickerDialog timePickerDialog, startTimePickerDialog;
    /**
     * Preference text; any value containing "12" selects 12-hour pickers and am/pm labels, and
     * anything else selects 24-hour mode. It is read in onCreateView before a device read is
     * requested, because inactiveReadUIChange and the pickers call contains on it.
     */
    public String timeFormat;
    public CheckBox cbNap;
    public LinearLayout rl_NapTime, layDays;
    public RelativeLayout rl_inactivityDifference, rl_startTime, rl_endTime, rl_startNapTime, rl_endNapTime;
    public TextView txtInactiveFor, tvNapNote;
    public TextView txtStartTime, txtEndTime, txtStartNapTime, txtEndNapTime, txtMon, txtTue, txtWed, txtThu, txtFri, txtSat, txtSun;
    /**
     * The monitor interval in minutes, held as text. onClick and saveInactiveAlarm parse it with
     * Integer.valueOf and compare it with the window length. It starts as "30" and is replaced by
     * the interval picker or by the device's inactive_min.
     */
    public String str_inactive_interval = "30";
    /**
     * Hours and minutes use the 0–23 and 0–59 values that TimePicker reports or that the device
     * sends, not the 12-hour form shown on screen. The fields are start (ia_mHour, ia_mMinute),
     * end (ia_mHour2, ia_mMinute2) and the nap window. ia_min_inactive is the interval that
     * updateAlarm sends. It stays 0 until the interval picker or a device read sets it together
     * with str_inactive_interval.
     */
    public int ia_mHour, ia_mMinute, ia_mHour2, ia_mMinute2, ia_mNapStartHour, ia_mNapStartMin, ia_mNapEndHour, ia_mNapEndMin, ia_min_inactive;
    /**
     * Index 0 is Sunday and 1–6 are Monday to Saturday, matching the indexes onClick passes for
     * txtSun to txtSat. Every slot starts false, so the boxed values are never null when read.
     */
    public final Boolean[] selectionArr = {false, false, false, false, false, false, false};
    public ImageView imvDone;
    /**
     * The enable flag that the done icon passes to updateAlarm; it is 0 by default and set to 0 or
     * 1 by checkToggleClick. A device read does not change it, because inactiveReadUIChange
     * declares a local char of the same name.
     */
    public int status;
    /**
     * The seven-character day bit string that updateAlarm assigns before it parses it in base 2.
     */
    public String binary_value;
    /**
     * The hosting activity, captured in onCreate. The receiver is registered and unregistered on
     * this same object; unregisterReceiver throws IllegalArgumentException for a receiver that was
     * not registered on that context.
     */
    public Context context;
    public final String TAG = getClass().getName();
    public PleaseWaitDialog pleaseWaitDialog;
    /**
     * Mirrors the "SHOW_NAP" preference. It decides whether the nap row is visible, whether
     * checkTimeValidations checks the nap window, and whether updateAlarm sends the picked nap
     * times or derives them from the start time.
     */
    public boolean setNapTimeChecked;
    public InactivityReceiver inactivityReceiver;

    /**
     * Handles the start-time picker. The raw 24-hour values are stored before hour is changed for
     * display, so the later reassignments affect only the label. For example, 15:05 in 12-hour
     * mode shows "3:05 pm", 0:30 shows "12:30 am", and 9:07 in 24-hour mode shows "09:07".
     */
    public final TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            try {
                ia_mHour = hour;
                ia_mMinute = minute;
                if (timeFormat.contains("12")) {
                    // Noon stays 12 and is shown as pm; 13 to 23 become 1 to 11.
                    if (hour >= 12) {
                        if (hour != 12) {
                            hour -= 12;
                        }
                        String minutes = Integer.toString(minute);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtStartTime.setText(hour + ":" + minutes + " pm");
                    } else {
                        // Midnight is shown as 12 am instead of 0.
                        if (hour == 0) {
                            hour = 12;
                        }
                        String minutes = Integer.toString(minute);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtStartTime.setText(hour + ":" + minutes + " am");
                    }
                } else if (hour >= 12) {
                    String minutes = Integer.toString(minute);
                    String hours = String.valueOf(hour);
                    if (hours.length() == 1) {
                        hours = "0" + hours;
                    }
                    if (minutes.length() == 1) {
                        minutes = "0" + minutes;
                    }
                    txtStartTime.setText(hours + ":" + minutes);
                } else {
                    // Hours 0 to 11 are padded to two digits, so 0 becomes "00" and 7 becomes
                    // "07"; minutes are padded the same way in every branch.
                    String hours = Integer.toString(hour);
                    String minutes = Integer.toString(minute);
                    if (hour != 0) {
                        hours = String.valueOf(hour);
                    }
                    if (hours.length() == 1) {
                        hours = "0" + hours;
                    }
                    if (minutes.length() == 1) {
                        minutes = "0" + minutes;
                    }
                    txtStartTime.setText(hours + ":" + minutes);
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    };

    /**
     * Uses the same formatting as timePickerListener for the end of the monitoring window.
     * ia_mHour2 and ia_mMinute2 feed the window-length check before a save.
     */
    public final TimePickerDialog.OnTimeSetListener timePickerListener2 = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            try {
                ia_mHour2 = hour;
                ia_mMinute2 = minute;
                if (timeFormat.contains("12")) {
                    if (hour >= 12) {
                        if (hour != 12) {
                            hour -= 12;
                        }
                        String minutes = Integer.toString(minute);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtEndTime.setText(hour + ":" + minutes + " pm");
                    } else {
                        if (hour == 0) {
                            hour = 12;
                        }
                        String minutes = Integer.toString(minute);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtEndTime.setText(hour + ":" + minutes + " am");
                    }
                } else if (hour >= 12) {
                    String minutes = Integer.toString(minute);
                    String hours = String.valueOf(hour);
                    if (hours.length() == 1) {
                        hours = "0" + hours;
                    }
                    if (minutes.length() == 1) {
                        minutes = "0" + minutes;
                    }
                    txtEndTime.setText(hours + ":" + minutes);
                } else {
                    String hours = Integer.toString(hour);
                    String minutes = Integer.toString(minute);
                    if (hour != 0) {
                        hours = String.valueOf(hour);
                    }
                    if (hours.length() == 1) {
                        hours = "0" + hours;
                    }
                    if (minutes.length() == 1) {
                        minutes = "0" + minutes;
                    }
                    txtEndTime.setText(hours + ":" + minutes);
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    };

    /**
     * Uses the same formatting for the nap start. The stored values reach the device only while
     * setNapTimeChecked is true; otherwise updateAlarm overwrites them with values derived from
     * the start time.
     */
    public final TimePickerDialog.OnTimeSetListener timePickerListenerStartNapTime = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            try {
                ia_mNapStartHour = hourOfDay;
                ia_mNapStartMin = minute;
                if (timeFormat.contains("12")) {
                    if (hourOfDay >= 12) {
                        if (hourOfDay != 12) {
                            hourOfDay -= 12;
                        }
                        String minutes = Integer.toString(minute);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtStartNapTime.setText(hourOfDay + ":" + minutes + " pm");
                    } else {
                        if (hourOfDay == 0) {
                            hourOfDay = 12;
                        }
                        String minutes = Integer.toString(minute);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtStartNapTime.setText(hourOfDay + ":" + minutes + " am");
                    }
                } else if (hourOfDay >= 12) {
                    String minutes = Integer.toString(minute);
                    String hours = String.valueOf(hourOfDay);
                    if (hours.length() == 1) {
                        hours = "0" + hours;
                    }
                    if (minutes.length() == 1) {
                        minutes = "0" + minutes;
                    }
                    txtStartNapTime.setText(hours + ":" + minutes);
                } else {
                    String hours = Integer.toString(hourOfDay);
                    String minutes = Integer.toString(minute);
                    if (hourOfDay != 0) {
                        hours = String.valueOf(hourOfDay);
                    }
                    if (hours.length() == 1) {
                        hours = "0" + hours;
                    }
                    if (minutes.length() == 1) {
                        minutes = "0" + minutes;
                    }
                    txtStartNapTime.setText(hours + ":" + minutes);
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    };

    /**
     * Uses the same formatting for the nap end. As with the nap start, updateAlarm replaces these
     * values when the nap checkbox is off.
     */
    public final TimePickerDialog.OnTimeSetListener timePickerListenerNapEndTime = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            try {
                ia_mNapEndHour = hourOfDay;
                ia_mNapEndMin = minute;
                if (timeFormat.contains("12")) {
                    if (hourOfDay >= 12) {
                        if (hourOfDay != 12) {
                            hourOfDay -= 12;
                        }
                        String minutes = Integer.toString(minute);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtEndNapTime.setText(hourOfDay + ":" + minutes + " pm");
                    } else {
                        if (hourOfDay == 0) {
                            hourOfDay = 12;
                        }
                        String minutes = Integer.toString(minute);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtEndNapTime.setText(hourOfDay + ":" + minutes + " am");
                    }
                } else if (hourOfDay >= 12) {
                    String minutes = Integer.toString(minute);
                    String hours = String.valueOf(hourOfDay);
                    if (hours.length() == 1) {
                        hours = "0" + hours;
                    }
                    if (minutes.length() == 1) {
                        minutes = "0" + minutes;
                    }
                    txtEndNapTime.setText(hours + ":" + minutes);
                } else {
                    String hours = Integer.toString(hourOfDay);
                    String minutes = Integer.toString(minute);
                    if (hourOfDay != 0) {
                        hours = String.valueOf(hourOfDay);
                    }
                    if (hours.length() == 1) {
                        hours = "0" + hours;
                    }
                    if (minutes.length() == 1) {
                        minutes = "0" + minutes;
                    }
                    txtEndNapTime.setText(hours + ":" + minutes);
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    };

    /**
     * No arguments bundle is set; all state comes from preferences, the local database and the
     * device read.
     */
    public static InactivityFragment newInstance() {
        return new InactivityFragment();
    }

    /**
     * The action name is compared without regard to case. "toggleClick" forces status to 1 and
     * marks the settings as changed. Any other action copies isChecked into status (1 or 0) and
     * leaves the change flag alone.
     */
    public void checkToggleClick(Context context, String action, boolean isChecked) {
        if (action.equalsIgnoreCase("toggleClick")) {
            status = 1;
            CommonMethods.saveBooleanPreferences(context, "key_inactivity_change", true);
        } else {
            if (isChecked) {
                status = 1;
            } else {
                status = 0;
            }
        }
    }

    /**
     * The receiver is registered here rather than in onCreateView, so it lives from onCreate to
     * onDestroy, where it is unregistered. From API 33 (TIRAMISU) the platform overload with
     * RECEIVER_NOT_EXPORTED is used; below that ContextCompat applies the same flag. Either way,
     * broadcasts from other apps are not delivered.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assignment must happen before registration, because both registerReceiver calls and
        // the later unregisterReceiver go through this field.
        context = getActivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction("galridex_read_inactivity_alerts");
        inactivityReceiver = new InactivityReceiver();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(inactivityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(context, inactivityReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Unregisters the receiver that onCreate registered, on the same context, so each create is
     * paired with one removal.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(inactivityReceiver);
    }

    /**
     * Order matters. Views are found before listeners are attached, because initClickListener uses
     * those fields. Preferences and Database.init come before the device request, because a reply
     * calls inactiveReadUIChange, which reads timeFormat and queries the database.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inactivity, container, false);
        initViews(view);
        initClickListener();

        timeFormat = (String) CommonMethods.getPreferences(getActivity(), "timeFormatUnitInactivity", 2);
        selectedDays = (String) CommonMethods.getPreferences(getActivity(), "SelectedDays", 2);
        setNapTimeChecked = (boolean) CommonMethods.getPreferences(getActivity(), "SHOW_NAP", 0);

        // Database.init is given the application context rather than the activity.
        Database.init(context.getApplicationContext());
        // The wait dialog is shown only when a reading is requested and is dismissed in
        // inactiveReadUIChange, which runs when a reading reaches inactiveAlarmRead, or when the
        // view is destroyed.
        pleaseWaitDialog = new PleaseWaitDialog(context, "Reading Inactive alerts from tracker. Please wait...");
        // The request is sent when either BLE stack reports a connection. With no connection, no
        // dialog is shown and the fields keep their defaults (0:00 times, interval "30", no days)
        // until the user edits them.
        if (BleManager.getInstance().isConnected() || BleSdkWrapper.isConnected()) {
            pleaseWaitDialog.show();
            pleaseWaitDialog.dismissProperties();
            doIfConnected();
        }
        // The nap row is shown only for bands above the vital model that are not InxFit trackers,
        // and only when SHOW_NAP was stored as true. Calling setChecked(true) on the unchecked box
        // fires the listener set in initClickListener, which saves SHOW_NAP again and sets
        // key_inactivity_change to true.
        if (CommonMethods.isAboveVitalBand(getActivity()) && !CommonMethods.isInxFitTracker(getActivity())) {
            if (setNapTimeChecked) {
                rl_NapTime.setVisibility(View.VISIBLE);
                cbNap.setChecked(setNapTimeChecked);
            }
        }
        // InxFit trackers get no day row; updateAlarm also skips its at-least-one-day rule for
        // them.
        if (CommonMethods.isInxFitTracker(getActivity())) {
            layDays.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Dismisses the wait dialog so it does not stay on screen after the view is gone, then
     * detaches the click listeners from the views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pleaseWaitDialog != null) {
            pleaseWaitDialog.dismiss();
        }
        destroyClickListeners();
    }

    /**
     * Every row and time label, both the RelativeLayout and its TextView, plus the day labels and
     * the done icon, route to onClick. The nap checkbox gets its own listener, which persists
     * SHOW_NAP, shows or hides the nap row and marks the settings as changed.
     */
    public final void initClickListener() {
        rl_inactivityDifference.setOnClickListener(this);
        rl_startTime.setOnClickListener(this);
        rl_endTime.setOnClickListener(this);
        rl_startNapTime.setOnClickListener(this);
        rl_endNapTime.setOnClickListener(this);
        txtInactiveFor.setOnClickListener(this);
        txtStartTime.setOnClickListener(this);
        txtEndTime.setOnClickListener(this);
        txtStartNapTime.setOnClickListener(this);
        txtEndNapTime.setOnClickListener(this);
        txtMon.setOnClickListener(this);
        txtTue.setOnClickListener(this);
        txtWed.setOnClickListener(this);
        txtThu.setOnClickListener(this);
        txtFri.setOnClickListener(this);
        txtSat.setOnClickListener(this);
        txtSun.setOnClickListener(this);
        imvDone.setOnClickListener(this);
        cbNap.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CommonMethods.saveBooleanPreferences(getActivity(), "SHOW_NAP", true);
                    setNapTimeChecked = true;
                    rl_NapTime.setVisibility(View.VISIBLE);
                } else {
                    CommonMethods.saveBooleanPreferences(getActivity(), "SHOW_NAP", false);
                    setNapTimeChecked = false;
                    rl_NapTime.setVisibility(View.GONE);
                }
                CommonMethods.saveBooleanPreferences(context, "key_inactivity_change", true);
            }
        });
    }

    /**
     * Removes the listeners that point at this fragment, called from onDestroyView.
     */
    public final void destroyClickListeners() {
        rl_inactivityDifference.setOnClickListener(null);
        rl_startTime.setOnClickListener(null);
        rl_endTime.setOnClickListener(null);
        rl_startNapTime.setOnClickListener(null);
        rl_endNapTime.setOnClickListener(null);
        txtInactiveFor.setOnClickListener(null);
        txtStartTime.setOnClickListener(null);
        txtEndTime.setOnClickListener(null);
        txtMon.setOnClickListener(null);
        txtTue.setOnClickListener(null);
        txtWed.setOnClickListener(null);
        txtThu.setOnClickListener(null);
        txtFri.setOnClickListener(null);
        txtSat.setOnClickListener(null);
        txtSun.setOnClickListener(null);
        imvDone.setOnClickListener(null);
    }

    /**
     * Binds every view field by id. For bands above the vital model that are not InxFit trackers,
     * the nap checkbox and its note are made visible. Otherwise they keep whatever visibility the
     * layout gives them.
     */
    public final void initViews(View view) {
        rl_inactivityDifference = view.findViewById(R.id.rl_inactivityDifference);
        rl_startTime = view.findViewById(R.id.rl_startTime);
        rl_endTime = view.findViewById(R.id.rl_endTime);
        rl_startNapTime = view.findViewById(R.id.rl_startNapTime);
        rl_endNapTime = view.findViewById(R.id.rl_endNapTime);
        rl_NapTime = view.findViewById(R.id.rl_NapTime);
        layDays = view.findViewById(R.id.layDays);
        txtInactiveFor = view.findViewById(R.id.txtInactiveFor);
        tvNapNote = view.findViewById(R.id.tv_nap_note);
        cbNap = view.findViewById(R.id.cb_nap);
        txtStartTime = view.findViewById(R.id.txtStartTime);
        txtEndTime = view.findViewById(R.id.txtEndTime);
        txtStartNapTime = view.findViewById(R.id.txtStartNapTime);
        txtEndNapTime = view.findViewById(R.id.txtEndNapTime);
        txtMon = view.findViewById(R.id.txtMon);
        txtTue = view.findViewById(R.id.txtTue);
        txtWed = view.findViewById(R.id.txtWed);
        txtThu = view.findViewById(R.id.txtThu);
        txtFri = view.findViewById(R.id.txtFri);
        txtSat = view.findViewById(R.id.txtSat);
        txtSun = view.findViewById(R.id.txtSun);
        imvDone = view.findViewById(R.id.imvDone);
        if (CommonMethods.isAboveVitalBand(getActivity()) && !CommonMethods.isInxFitTracker(getActivity())) {
            cbNap.setVisibility(View.VISIBLE);
            tvNapNote.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every editor branch also sets key_inactivity_change to true. It does so as soon as the
     * dialog opens, whether or not the user confirms a new value.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_inactivityDifference || id == R.id.txtInactiveFor) {
            // Strips everything but digits from the label, so "45 min" becomes "45", which
            // showIntervals uses to choose the starting entry.
            showIntervals(txtInactiveFor.getText().toString().replaceAll("[^0-9]", ""));
            CommonMethods.saveBooleanPreferences(context, "key_inactivity_change", true);
        } else if (id == R.id.rl_startTime || id == R.id.txtStartTime) {
            // Closes an earlier start picker before a new one replaces the field's reference.
            if (startTimePickerDialog != null) {
                startTimePickerDialog.dismiss();
            }
            showStartTimer();
            CommonMethods.saveBooleanPreferences(context, "key_inactivity_change", true);
        } else if (id == R.id.rl_endTime || id == R.id.txtEndTime) {
            if (timePickerDialog != null) {
                timePickerDialog.dismiss();
            }
            showTimePicker();
            CommonMethods.saveBooleanPreferences(context, "key_inactivity_change", true);
        } else if (id == R.id.rl_startNapTime || id == R.id.txtStartNapTime) {
            if (startTimePickerDialog != null) {
                startTimePickerDialog.dismiss();
            }
            showStartNapTimer();
            CommonMethods.saveBooleanPreferences(context, "key_inactivity_change", true);
        } else if (id == R.id.rl_endNapTime || id == R.id.txtEndNapTime) {
            if (timePickerDialog != null) {
                timePickerDialog.dismiss();
            }
            showEndNapTimer();
            CommonMethods.saveBooleanPreferences(context, "key_inactivity_change", true);
        } else if (id == R.id.txtMon) {
            // The vital and other-band selectors do the same thing: they flip selectionArr at this
            // index and restyle the label. Monday to Saturday use indexes 1–6 and Sunday uses 0.
            if (CommonMethods.isVitalBand(context)) {
                selectDaysForVital(1);
            } else {
                selectDaysForBelowVital(1);
            }
            CommonMethods.saveBooleanPreferences(context, "key_inactivity_change", true);
        } else if (id == R.id.txtTue) {
            if (CommonMethods.isVitalBand(context)) {
                selectDaysForVital(2);
            } else {
                selectDaysForBelowVital(2);
            }
            CommonMethods.saveBooleanPreferences(context, "key_inactivity_change", true);
        } else if (id == R.id.txtWed) {
            if (CommonMethods.isVitalBand(context)) {
                selectDaysForVital(3);
            } else {
                selectDaysForBelowVital(3);
            }
            CommonMethods.saveBooleanPreferences(context, "key_inactivity_change", true);
        } else if (id == R.id.txtThu) {
            if (CommonMethods.isVitalBand(context)) {
                selectDaysForVital(4);
            } else {
                selectDaysForBelowVital(4);
            }
            CommonMethods.saveBooleanPreferences(context, "key_inactivity_change", true);
        } else if (id == R.id.txtFri) {
            if (CommonMethods.isVitalBand(context)) {
                selectDaysForVital(5);
            } else {
                selectDaysForBelowVital(5);
            }
            CommonMethods.saveBooleanPreferences(context, "key_inactivity_change", true);
        } else if (id == R.id.txtSat) {
            if (CommonMethods.isVitalBand(context)) {
                selectDaysForVital(6);
            } else {
                selectDaysForBelowVital(6);
            }
            CommonMethods.saveBooleanPreferences(context, "key_inactivity_change", true);
        } else if (id == R.id.txtSun) {
            if (CommonMethods.isVitalBand(context)) {
                selectDaysForVital(0);
            } else {
                selectDaysForBelowVital(0);
            }
            CommonMethods.saveBooleanPreferences(context, "key_inactivity_change", true);
        } else if (id == R.id.imvDone) {
            // The window length comes from CommonMethods.differenceBtwnTime with its absolute
            // value taken. The alert is saved only when the interval is no larger than that
            // length. Otherwise a toast is shown and no field, database row or device setting
            // changes.
            int timeDiff = Math.abs(CommonMethods.differenceBtwnTime(ia_mHour, ia_mMinute, ia_mHour2, ia_mMinute2));
            if (Integer.valueOf(str_inactive_interval) <= timeDiff) {
                updateAlarm(status);
            } else {
                CommonMethods.longToast(context, "Difference between the start time and the end time should be greater than the Monitor Interval");
            }
        }
    }

    /**
     * Opens at the stored start time, in 12-hour or 24-hour mode according to timeFormat. Button
     * labels are set after show(), because AlertDialog creates its buttons on show and getButton
     * returns null before that.
     */
    public final void showStartTimer() {
        if (timeFormat.contains("12")) {
            startTimePickerDialog = new TimePickerDialog(getContext(), timePickerListener, ia_mHour, ia_mMinute,
                    false);
        } else {
            startTimePickerDialog = new TimePickerDialog(getContext(), timePickerListener, ia_mHour, ia_mMinute,
                    true);
        }
        // Cancelling only logs; ia_mHour and ia_mMinute and the label keep their values.
        startTimePickerDialog.setOnCancelListener(dialog -> CommonMethods.printLog("e", TAG, "timePickerDialog start cancelled"));
        startTimePickerDialog.show();
        startTimePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(context.getString(R.string.ok));
        startTimePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(context.getString(R.string.cancel));
    }

    /**
     * Opens at the stored nap start, with the same mode choice and button relabelling as
     * showStartTimer.
     */
    public final void showStartNapTimer() {
        if (timeFormat.contains("12")) {
            timePickerDialog = new TimePickerDialog(getContext(), timePickerListenerStartNapTime, ia_mNapStartHour, ia_mNapStartMin,
                    false);
        } else {
            timePickerDialog = new TimePickerDialog(getContext(), timePickerListenerStartNapTime, ia_mNapStartHour, ia_mNapStartMin,
                    true);
        }
        timePickerDialog.setOnCancelListener(dialog -> CommonMethods.printLog("e", TAG, "timePickerDialog start cancelled"));
        timePickerDialog.show();
        timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(context.getString(R.string.ok));
        timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(context.getString(R.string.cancel));
    }

    /**
     * Opens at the stored nap end, with the same mode choice and button relabelling as
     * showStartTimer.
     */
    public final void showEndNapTimer() {
        if (timeFormat.contains("12")) {
            timePickerDialog = new TimePickerDialog(getContext(), timePickerListenerNapEndTime, ia_mNapEndHour, ia_mNapEndMin,
                    false);
        } else {
            timePickerDialog = new TimePickerDialog(getContext(), timePickerListenerNapEndTime, ia_mNapEndHour, ia_mNapEndMin,
                    true);
        }
        timePickerDialog.setOnCancelListener(dialog -> CommonMethods.printLog("e", TAG, "timePickerDialog start cancelled"));
        timePickerDialog.show();
        timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(context.getString(R.string.ok));
        timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(context.getString(R.string.cancel));
    }

    /**
     * Opens at the stored end time and reports back through timePickerListener2, with the same
     * mode choice and button relabelling as showStartTimer.
     */
    public final void showTimePicker() {
        if (timeFormat.contains("12")) {
            timePickerDialog = new TimePickerDialog(getContext(), timePickerListener2, ia_mHour2, ia_mMinute2,
                    false);
        } else {
            timePickerDialog = new TimePickerDialog(getContext(), timePickerListener2, ia_mHour2, ia_mMinute2,
                    true);
        }
        timePickerDialog.setOnCancelListener(dialog -> CommonMethods.printLog("e", TAG, "timePickerDialog start cancelled"));
        timePickerDialog.show();
        timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(context.getString(R.string.ok));
        timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(context.getString(R.string.cancel));
    }

    /**
     * Returns true once the database row has been updated, whether or not a tracker is connected.
     * It returns false when no day is chosen on a non-InxFit tracker or when any step throws. The
     * status argument is stored in the database as its first character, so 1 becomes '1'.
     */
    public final boolean updateAlarm(int status) {
        boolean flag = false;
        try {
            int sun, mon, tue, wed, thu, fri, sat;
            // Both branches read selectionArr the same way; the band type matters only for the bit
            // order built below.
            if (CommonMethods.isVitalBand(context)) {
                mon = selectionArr[1] ? 1 : 0;
                tue = selectionArr[2] ? 1 : 0;
                wed = selectionArr[3] ? 1 : 0;
                thu = selectionArr[4] ? 1 : 0;
                fri = selectionArr[5] ? 1 : 0;
                sat = selectionArr[6] ? 1 : 0;
                sun = selectionArr[0] ? 1 : 0;
            } else {
                mon = selectionArr[1] ? 1 : 0;
                tue = selectionArr[2] ? 1 : 0;
                wed = selectionArr[3] ? 1 : 0;
                thu = selectionArr[4] ? 1 : 0;
                fri = selectionArr[5] ? 1 : 0;
                sat = selectionArr[6] ? 1 : 0;
                sun = selectionArr[0] ? 1 : 0;
            }
            // With no day chosen on a non-InxFit tracker, status is set to 0. The check after the
            // bit string then only shows a toast, so nothing is written or sent.
            if (sun == 0 && mon == 0 && tue == 0 && wed == 0 && thu == 0 && fri == 0 && sat == 0
                    && !CommonMethods.isInxFitTracker(context)) {
                status = 0;
            }
            // Vital bands expect the day bits in reverse order (Saturday first)
            if (CommonMethods.isVitalBand(context)) {
                // The leading "" makes + build a string from the seven 0/1 ints instead of adding
                // them. With only Monday chosen, a vital band gets "0000010", which is 2, and
                // other bands get "0100000", which is 32.
                binary_value = "" + sat + fri + thu + wed + tue + mon + sun;
            } else {
                binary_value = "" + sun + mon + tue + wed + thu + fri + sat;
            }
            if (sun == 0 && mon == 0 && tue == 0 && wed == 0 && thu == 0 && fri == 0 && sat == 0
                    && !CommonMethods.isInxFitTracker(getActivity())) {
                CommonMethods.timeToast(context, context.getString(R.string.selectoneday));
            } else {
                int LeastStepsThresh = 256;
                InactiveAlarm alarmInfo = new InactiveAlarm();
                alarmInfo.setFromHour(Integer.toString(ia_mHour));
                alarmInfo.setFromMin(Integer.toString(ia_mMinute));
                alarmInfo.setToHour(Integer.toString(ia_mHour2));
                alarmInfo.setToMin(Integer.toString(ia_mMinute2));
                // Sends the day mask as decimal text, so "0100000" becomes "32".
                alarmInfo.setBinaryValue(Integer.toString(Integer.parseInt(binary_value, 2)));
                // Sends ia_min_inactive, not str_inactive_interval. The interval picker and a
                // device read set both together, but before either runs this value is still 0.
                alarmInfo.setInactiveInterval(Integer.toString(ia_min_inactive));
                alarmInfo.setLeastStep(LeastStepsThresh);
                // Nap times are sent only for bands above the vital model that are not InxFit
                // trackers. When the nap box is off, the nap window is derived instead: it starts
                // at the monitoring start and its end minute is the start minute plus the
                // interval. For example, a 9:10 start with a 30-minute interval gives a nap from
                // 9:10 to 9:40.
                if (CommonMethods.isAboveVitalBand(getActivity()) && !CommonMethods.isInxFitTracker(context)) {
                    if (!setNapTimeChecked) {
                        ia_mNapStartHour = ia_mHour;
                        ia_mNapStartMin = ia_mMinute;
                        ia_mNapEndHour = ia_mHour;
                        ia_mNapEndMin = ia_mMinute + ia_min_inactive;
                    }
                    alarmInfo.setFromNapHour(Integer.toString(ia_mNapStartHour));
                    alarmInfo.setFromNapMin(Integer.toString(ia_mNapStartMin));
                    alarmInfo.setToNapHour(Integer.toString(ia_mNapEndHour));
                    alarmInfo.setToNapMin(Integer.toString(ia_mNapEndMin));
                    // The database keeps the same decimal day mask as the device, for example
                    // "32", plus the status character.
                    Database.updateInactivity(getActivity(), ia_mHour, ia_mMinute, ia_mHour2, ia_mMinute2, ia_mNapStartHour, ia_mNapStartMin, ia_mNapEndHour, ia_mNapEndMin, ia_min_inactive
                            , String.valueOf(Integer.parseInt(binary_value, 2)), Integer.toString(status).charAt(0));
                } else {
                    // Other bands store zeros for all four nap fields.
                    Database.updateInactivity(getActivity(), ia_mHour, ia_mMinute, ia_mHour2, ia_mMinute2, 0, 0, 0, 0, ia_min_inactive
                            , String.valueOf(Integer.parseInt(binary_value, 2)), Integer.toString(status).charAt(0));
                }

                // The database is written even with no connection; only the send step depends on
                // one. InxFit trackers get status 1 on the alarm object and go through
                // CommandsForLiteTracker with this fragment. Other trackers get a
                // SET_INACTIVE_ALARM BLE command.
                if (BleManager.getInstance().isConnected() || BleSdkWrapper.isConnected()) {
                    if (CommonMethods.isInxFitTracker(getActivity())) {
                        alarmInfo.setStatus(1);
                        CommandsForLiteTracker.setInactivity(alarmInfo, this);
                        flag = true;
                    } else {
                        BLEUtil.sendBleCommandWithObject(SendCmdState.SET_INACTIVE_ALARM, alarmInfo);
                        flag = false;
                    }
                    CommonMethods.saveBooleanPreferences(getActivity(), "key_inactivity_change", false);
                }
                // Runs after the connected block, so key_inactivity_change ends as true whether or
                // not a tracker was connected.
                CommonMethods.saveBooleanPreferences(getActivity(), "key_inactivity_change", true);
                flag = true;
            }
        } catch (Exception e) {
            // Any exception, for example from parsing binary_value, is logged, and flag keeps
            // whatever value it had reached.
            CommonMethods.printStackTrace(e);
        }
        return flag;
    }

    /**
     * Returns "" when the times pass, or the first failing message. Hours are compared first;
     * minutes are compared only when the start hour equals the nap start hour or the end hour
     * equals the nap end hour. For example, a 9:30 start with a nap from 9:15 returns the nap
     * interval message, because 30 > 15. Without a nap, only a start hour later than the end hour
     * fails, as with 22:00 to 6:00.
     */
    public String checkTimeValidations() {
        String valMsg = "";

        if (setNapTimeChecked) {
            if (ia_mHour > ia_mHour2) {
                return "Please Check your start and end time";
            }
            if (ia_mNapStartHour < ia_mHour) {
                return "Please Check your nap start time";
            }
            if (ia_mNapEndHour > ia_mHour2) {
                return "Please Check your nap end time";
            }
            if (ia_mNapEndHour < ia_mNapStartHour) {
                return "Please Check your nap time";
            }
            if (ia_mHour == ia_mNapStartHour || ia_mHour2 == ia_mNapEndHour) {
                if (((ia_mMinute > ia_mNapStartMin) || (ia_mMinute2 < ia_mNapEndMin))) {
                    return "Please Check your Nap time Interval";
                }
            }
        } else {
            if (ia_mHour > ia_mHour2) {
                return "Please Check your start and end time";
            }
        }
        return valMsg;
    }

    /**
     * Toggles one day and its label style: blue circle and white text when selected, no background
     * and subheader colour when not. An index outside 0–6 matches no case and does nothing.
     */
    public final void selectDaysForVital(int i) {
        switch (i) {
            case 0:
                if (selectionArr[i]) {
                    selectionArr[i] = false;
                    txtSun.setBackgroundResource(0);
                    txtSun.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                } else {
                    selectionArr[i] = true;
                    txtSun.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                    txtSun.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            case 1:
                if (selectionArr[i]) {
                    selectionArr[i] = false;
                    txtMon.setBackgroundResource(0);
                    txtMon.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                } else {
                    selectionArr[i] = true;
                    txtMon.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                    txtMon.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            case 2:
                if (selectionArr[i]) {
                    selectionArr[i] = false;
                    txtTue.setBackgroundResource(0);
                    txtTue.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                } else {
                    selectionArr[i] = true;
                    txtTue.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                    txtTue.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            case 3:
                if (selectionArr[i]) {
                    selectionArr[i] = false;
                    txtWed.setBackgroundResource(0);
                    txtWed.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                } else {
                    selectionArr[i] = true;
                    txtWed.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                    txtWed.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            case 4:
                if (selectionArr[i]) {
                    selectionArr[i] = false;
                    txtThu.setBackgroundResource(0);
                    txtThu.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                } else {
                    selectionArr[i] = true;
                    txtThu.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                    txtThu.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            case 5:
                if (selectionArr[i]) {
                    selectionArr[i] = false;
                    txtFri.setBackgroundResource(0);
                    txtFri.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                } else {
                    selectionArr[i] = true;
                    txtFri.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                    txtFri.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            case 6:
                if (selectionArr[i]) {
                    selectionArr[i] = false;
                    txtSat.setBackgroundResource(0);
                    txtSat.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                } else {
                    selectionArr[i] = true;
                    txtSat.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                    txtSat.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
        }
    }

    /**
     * Behaves the same as selectDaysForVital, using the same indexes and styles.
     */
    public final void selectDaysForBelowVital(int i) {
        switch (i) {
            case 0:
                if (selectionArr[i]) {
                    selectionArr[i] = false;
                    txtSun.setBackgroundResource(0);
                    txtSun.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                } else {
                    selectionArr[i] = true;
                    txtSun.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                    txtSun.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            case 1:
                if (selectionArr[i]) {
                    selectionArr[i] = false;
                    txtMon.setBackgroundResource(0);
                    txtMon.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                } else {
                    selectionArr[i] = true;
                    txtMon.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                    txtMon.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            case 2:
                if (selectionArr[i]) {
                    selectionArr[i] = false;
                    txtTue.setBackgroundResource(0);
                    txtTue.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                } else {
                    selectionArr[i] = true;
                    txtTue.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                    txtTue.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            case 3:
                if (selectionArr[i]) {
                    selectionArr[i] = false;
                    txtWed.setBackgroundResource(0);
                    txtWed.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                } else {
                    selectionArr[i] = true;
                    txtWed.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                    txtWed.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            case 4:
                if (selectionArr[i]) {
                    selectionArr[i] = false;
                    txtThu.setBackgroundResource(0);
                    txtThu.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                } else {
                    selectionArr[i] = true;
                    txtThu.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                    txtThu.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            case 5:
                if (selectionArr[i]) {
                    selectionArr[i] = false;
                    txtFri.setBackgroundResource(0);
                    txtFri.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                } else {
                    selectionArr[i] = true;
                    txtFri.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                    txtFri.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            case 6:
                if (selectionArr[i]) {
                    selectionArr[i] = false;
                    txtSat.setBackgroundResource(0);
                    txtSat.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                } else {
                    selectionArr[i] = true;
                    txtSat.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                    txtSat.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
        }
    }

    /**
     * InxFit trackers are asked through CommandsForLiteTracker with this fragment passed in; other
     * trackers get the GET_INACTIVE_ALARM BLE command from getInactiveAlarms.
     */
    public final void doIfConnected() {
        if (CommonMethods.isInxFitTracker(context)) {
            CommandsForLiteTracker.getInactivity(this);
        } else {
            getInactiveAlarms();
        }
    }

    /**
     * Forwards "galridex_read_inactivity_alerts" broadcasts. The alert arrives as JSON text in the
     * "galridex_key_inactivity_json" extra.
     */
    public class InactivityReceiver extends BroadcastReceiver {
        /**
         * The action is checked again before the JSON extra is parsed with Gson. A receiver
         * registered without a Handler runs onReceive on the main thread, which lets
         * inactiveReadUIChange update views directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("galridex_read_inactivity_alerts".equals(intent.getAction())) {
                JSONObject jsonObject = new Gson().fromJson(intent.getStringExtra("galridex_key_inactivity_json"),
                        JSONObject.class);
                inactiveAlarmRead(jsonObject);
            }
        }
    }

    /**
     * A public entry point for a device reading; it only forwards to inactiveReadUIChange, which
     * also dismisses the wait dialog.
     */
    public void inactiveAlarmRead(JSONObject inactive_jsonObject) {
        inactiveReadUIChange(inactive_jsonObject);
    }

    /**
     * Sends the read request with the model from Utils.getCommonModel(0). A failure to send is
     * only logged, and no reply follows from this call.
     */
    public final void getInactiveAlarms() {
        try {
            CommonModel model = Utils.getCommonModel(0);
            BLEUtil.sendBleCommandWithObject(SendCmdState.GET_INACTIVE_ALARM, model);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * The interval picker's values 1–8 stand for the eight minute steps from 15 to 120, shown
     * through setDisplayedValues. The starting entry is the last one whose text contains the given
     * digits, so "30" selects 30 but "5" selects 105. Text that matches no entry, such as "100",
     * leaves index 0, so the picker opens at 15.
     */
    public final void showIntervals(String inactive_interval) {
        try {
            String[] intervalArray = new String[]{"15", "30", "45", "60", "75", "90", "105", "120"};
            int index = 0;
            for (int i = 0; i < intervalArray.length; i++) {
                if (intervalArray[i].contains(inactive_interval)) {
                    index = i;
                }
            }

            final String[] finalIntervalArray = intervalArray;
            final RelativeLayout relativeLayout = new RelativeLayout(getActivity());
            final NumberPicker nPicker = new NumberPicker(getActivity());
            nPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            nPicker.setMaxValue(8);
            nPicker.setMinValue(1);
            nPicker.setDisplayedValues(finalIntervalArray);
            // The picker is 1-based and the array is 0-based, hence the +1 here and the -1 in the
            // OK handler.
            nPicker.setValue(index + 1);
            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(50, 50);
            RelativeLayout.LayoutParams nPickerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            nPickerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativeLayout.setLayoutParams(relLayoutParams);
            relativeLayout.addView(nPicker, nPickerParams);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setView(relativeLayout);
            dialogBuilder.setCancelable(true)
                    .setPositiveButton("Ok", (dialog, id) -> {
                        CommonMethods.printLog("e", "", "New Quantity Value : " + nPicker.getValue());
                        str_inactive_interval = finalIntervalArray[nPicker.getValue() - 1];
                        CommonMethods.printLog("e", "", "str_inactive_interval : " + str_inactive_interval);
                        ia_min_inactive = Integer.parseInt(str_inactive_interval);
                        txtInactiveFor.setText(str_inactive_interval + " min");
                    })
                    .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
            AlertDialog alert = dialogBuilder.create();
            alert.show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * A missing key makes getInt or getString throw. The inner catch logs it and skips the rest,
     * leaving any fields already assigned and the labels not yet updated. A null object fails at
     * the first log call and reaches the outer catch. In every case the finally block dismisses
     * the wait dialog.
     */
    public final void inactiveReadUIChange(JSONObject inactive_jsonObject) {
        try {
            CommonMethods.printLog("d", TAG, "In inactiveAlarmRead,inactive_jsonObject: " + inactive_jsonObject.toString());
            try {
                ia_mHour = inactive_jsonObject.getInt("start_hour");
                ia_mMinute = inactive_jsonObject.getInt("start_min");
                ia_mHour2 = inactive_jsonObject.getInt("end_hour");
                ia_mMinute2 = inactive_jsonObject.getInt("end_min");
                ia_mNapStartHour = inactive_jsonObject.getInt("nap_start_hour");
                ia_mNapStartMin = inactive_jsonObject.getInt("nap_start_min");
                ia_mNapEndHour = inactive_jsonObject.getInt("nap_end_hour");
                ia_mNapEndMin = inactive_jsonObject.getInt("nap_end_min");
                // Hyphens are removed and the rest is parsed as a decimal integer, which is turned
                // into the day mask below.
                int getdata = Integer.parseInt(inactive_jsonObject.getString("week_enable").replaceAll("-", ""));
                ia_min_inactive = inactive_jsonObject.getInt("inactive_min");
                txtInactiveFor.setText(ia_min_inactive + " min");
                // An inactive_min of 100 replaces the start and end hours with 8 and 20 and keeps
                // their minutes.
                if (ia_min_inactive == 100) {
                    ia_mHour2 = 20;
                    ia_mHour = 8;
                }
                str_inactive_interval = String.valueOf(ia_min_inactive);
                txtInactiveFor.setText(str_inactive_interval + " min");

                CommonMethods.printLog("d", TAG, "week_enable:" + getdata);

                String ia_binary_value;
                if (getdata != 0) {
                    ia_binary_value = Integer.toBinaryString(getdata);
                } else {
                    ia_binary_value = Integer.toBinaryString(getdata);
                }

                CommonMethods.printLog("d", TAG, "toBinary: " + ia_binary_value);
                // Left-pad the day mask to 8 bits
                if (ia_binary_value.length() == 7) {
                    ia_binary_value = "0" + ia_binary_value;
                } else if (ia_binary_value.length() == 6) {
                    ia_binary_value = "00" + ia_binary_value;

                } else if (ia_binary_value.length() == 5) {
                    ia_binary_value = "000" + ia_binary_value;

                } else if (ia_binary_value.length() == 4) {
                    ia_binary_value = "0000" + ia_binary_value;

                } else if (ia_binary_value.length() == 3) {
                    ia_binary_value = "00000" + ia_binary_value;

                } else if (ia_binary_value.length() == 2) {
                    ia_binary_value = "000000" + ia_binary_value;

                } else if (ia_binary_value.length() == 1) {
                    ia_binary_value = "0000000" + ia_binary_value;
                }

                CommonMethods.printLog("d", TAG, "after appending 0's, ia_binary_value: " + ia_binary_value);
                // Character 0 of the padded mask is the enable flag. This local char shadows the
                // status field, so the field itself is not changed by a read.
                char status = ia_binary_value.charAt(0);
                CommonMethods.printLog("d", TAG, "first character: " + status);

                // Characters 1–7 carry the days. For example, "00100000" marks Monday on non-vital
                // bands, and "00000010" marks Monday on a vital band, matching the order
                // updateAlarm writes.
                selectPerticularDays(ia_binary_value);

                // In 12-hour mode this repeats the pickers' conversion for all four times. In the
                // 24-hour branch below, only hour 0 is padded, to "00", so 7:05 is shown as
                // "7:05", while the pickers would show "07:05".
                if (timeFormat.contains("12")) {
                    int startHour = ia_mHour;
                    if (startHour >= 12) {
                        if (startHour != 12) {
                            startHour = startHour - 12;
                        }
                        String minutes = Integer.toString(ia_mMinute);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtStartTime.setText(startHour + ":" + minutes + " pm");
                    } else {
                        if (startHour == 0) {
                            startHour = 12;
                        }
                        String minutes = Integer.toString(ia_mMinute);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtStartTime.setText(startHour + ":" + minutes + " am");
                    }
                    int endHour = ia_mHour2;
                    if (endHour >= 12) {
                        if (endHour != 12) {
                            endHour = endHour - 12;
                        }
                        String minutes = Integer.toString(ia_mMinute2);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtEndTime.setText(endHour + ":" + minutes + " pm");
                    } else {
                        if (endHour == 0) {
                            endHour = 12;
                        }
                        String minutes = Integer.toString(ia_mMinute2);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtEndTime.setText(endHour + ":" + minutes + " am");
                    }
                    int napStartHour = ia_mNapStartHour;
                    if (napStartHour >= 12) {
                        if (napStartHour != 12) {
                            napStartHour = napStartHour - 12;
                        }
                        String minutes = Integer.toString(ia_mNapStartMin);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtStartNapTime.setText(napStartHour + ":" + minutes + " pm");
                    } else {
                        if (napStartHour == 0) {
                            napStartHour = 12;
                        }
                        String minutes = Integer.toString(ia_mNapStartMin);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtStartNapTime.setText(napStartHour + ":" + minutes + " am");
                    }
                    int napEndHour = ia_mNapEndHour;
                    if (napEndHour >= 12) {
                        if (napEndHour != 12) {
                            napEndHour = napEndHour - 12;
                        }
                        String minutes = Integer.toString(ia_mNapEndMin);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtEndNapTime.setText(napEndHour + ":" + minutes + " pm");
                    } else {
                        if (napEndHour == 0) {
                            napEndHour = 12;
                        }
                        String minutes = Integer.toString(ia_mNapEndMin);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtEndNapTime.setText(napEndHour + ":" + minutes + " am");
                    }
                } else {
                    if (ia_mHour >= 12) {
                        String minutes = Integer.toString(ia_mMinute);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtStartTime.setText(ia_mHour + ":" + minutes);
                    } else {
                        String hours = "00";
                        if (ia_mHour != 0) {
                            hours = Integer.toString(ia_mHour);
                        }
                        String minutes = Integer.toString(ia_mMinute);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtStartTime.setText(hours + ":" + minutes);
                    }

                    if (ia_mHour2 >= 12) {
                        String minutes = Integer.toString(ia_mMinute2);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtEndTime.setText(ia_mHour2 + ":" + minutes);
                    } else {
                        String hours = "00";
                        if (ia_mHour2 != 0) {
                            hours = Integer.toString(ia_mHour2);
                        }
                        String minutes = Integer.toString(ia_mMinute2);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtEndTime.setText(hours + ":" + minutes);
                    }

                    if (ia_mNapStartHour >= 12) {
                        String hours = Integer.toString(ia_mNapStartHour);
                        String minutes = Integer.toString(ia_mNapStartMin);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtStartNapTime.setText(ia_mNapStartHour + ":" + minutes);
                    } else {
                        String hours = "00";
                        if (ia_mNapStartHour != 0) {
                            hours = Integer.toString(ia_mNapStartHour);
                        }
                        String minutes = Integer.toString(ia_mNapStartMin);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtStartNapTime.setText(hours + ":" + minutes);
                    }

                    if (ia_mNapEndHour >= 12) {
                        String minutes = Integer.toString(ia_mNapEndMin);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtEndNapTime.setText(ia_mNapEndHour + ":" + minutes);
                    } else {
                        String hours = "00";
                        if (ia_mNapEndHour != 0) {
                            hours = Integer.toString(ia_mNapEndHour);
                        }
                        String minutes = Integer.toString(ia_mNapEndMin);
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        txtEndNapTime.setText(hours + ":" + minutes);
                    }
                }

                // A local row is inserted only when none exists yet; later changes reach the
                // database through updateInactivity in updateAlarm. The day mask is stored as the
                // decimal value the device sent. Bands above the vital model keep their nap times,
                // and other bands store zeros.
                if (Database.getInactivityCount(getActivity()) == 0) {
                    if (CommonMethods.isAboveVitalBand(getActivity())) {
                        Database.insertInactivity(getActivity(), ia_mHour, ia_mMinute, ia_mHour2, ia_mMinute2, ia_mNapStartHour, ia_mNapStartMin, ia_mNapEndHour
                                , ia_mNapEndMin, ia_min_inactive, String.valueOf(getdata), status);
                    } else {
                        Database.insertInactivity(getActivity(), ia_mHour, ia_mMinute, ia_mHour2, ia_mMinute2, 0, 0, 0
                                , 0, ia_min_inactive, String.valueOf(getdata), status);
                    }
                }

                CommonMethods.printLog("e", TAG, selectedDays);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {
            // context is set in onCreate, so this dismisses the dialog once the fragment has been
            // created, whatever happened in the try blocks.
            if (context != null) {
                pleaseWaitDialog.dismiss();
            }
        }
    }

    /**
     * Expects at least eight characters and ignores character 0. Non-vital bands read Sunday to
     * Saturday from characters 1–7. Vital bands read them in reverse, from characters 7 down to 1.
     * The day labels are then repainted from the new array.
     */
    public final void selectPerticularDays(String ia_binary_value) {
        if (!CommonMethods.isVitalBand(getActivity())) {
            selectionArr[0] = !Character.toString(ia_binary_value.charAt(1)).equalsIgnoreCase("0");
            selectionArr[1] = !Character.toString(ia_binary_value.charAt(2)).equalsIgnoreCase("0");
            selectionArr[2] = !Character.toString(ia_binary_value.charAt(3)).equalsIgnoreCase("0");
            selectionArr[3] = !Character.toString(ia_binary_value.charAt(4)).equalsIgnoreCase("0");
            selectionArr[4] = !Character.toString(ia_binary_value.charAt(5)).equalsIgnoreCase("0");
            selectionArr[5] = !Character.toString(ia_binary_value.charAt(6)).equalsIgnoreCase("0");
            selectionArr[6] = !Character.toString(ia_binary_value.charAt(7)).equalsIgnoreCase("0");
        } else {
            selectionArr[0] = !Character.toString(ia_binary_value.charAt(7)).equalsIgnoreCase("0");
            selectionArr[1] = !Character.toString(ia_binary_value.charAt(6)).equalsIgnoreCase("0");
            selectionArr[2] = !Character.toString(ia_binary_value.charAt(5)).equalsIgnoreCase("0");
            selectionArr[3] = !Character.toString(ia_binary_value.charAt(4)).equalsIgnoreCase("0");
            selectionArr[4] = !Character.toString(ia_binary_value.charAt(3)).equalsIgnoreCase("0");
            selectionArr[5] = !Character.toString(ia_binary_value.charAt(2)).equalsIgnoreCase("0");
            selectionArr[6] = !Character.toString(ia_binary_value.charAt(1)).equalsIgnoreCase("0");
        }

        selectDates(selectionArr);
    }

    /**
     * Repaints all seven labels from selectionArr. The loop uses the parameter only for its
     * length; selectDaysForInactivity reads the field, which is the same array for the caller
     * above.
     */
    public final void selectDates(Boolean[] selectionArr) {
        for (int i = 0; i < selectionArr.length; i++) {
            selectDaysForInactivity(i);
        }
    }

    /**
     * Sets a label's style from selectionArr without changing the array. The vital and other-band
     * branches are the same; index 6 is the last case in each switch, so it needs no break.
     */
    public final void selectDaysForInactivity(int i) {
        if (CommonMethods.isVitalBand(context)) {
            switch (i) {
                case 0:
                    if (selectionArr[i]) {
                        txtSun.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        txtSun.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        txtSun.setBackgroundResource(0);
                        txtSun.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                    }
                    break;
                case 1:
                    if (selectionArr[i]) {
                        txtMon.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        txtMon.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        txtMon.setBackgroundResource(0);
                        txtMon.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                    }
                    break;
                case 2:
                    if (selectionArr[i]) {
                        txtTue.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        txtTue.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        txtTue.setBackgroundResource(0);
                        txtTue.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                    }
                    break;
                case 3:
                    if (selectionArr[i]) {
                        txtWed.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        txtWed.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        txtWed.setBackgroundResource(0);
                        txtWed.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                    }
                    break;
                case 4:
                    if (selectionArr[i]) {
                        txtThu.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        txtThu.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        txtThu.setBackgroundResource(0);
                        txtThu.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                    }
                    break;
                case 5:
                    if (selectionArr[i]) {
                        txtFri.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        txtFri.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        txtFri.setBackgroundResource(0);
                        txtFri.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                    }
                    break;
                case 6:
                    if (selectionArr[i]) {
                        txtSat.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        txtSat.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        txtSat.setBackgroundResource(0);
                        txtSat.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                    }
            }
        } else {
            switch (i) {
                case 0:
                    if (selectionArr[i]) {
                        txtSun.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        txtSun.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        txtSun.setBackgroundResource(0);
                        txtSun.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                    }
                    break;
                case 1:
                    if (selectionArr[i]) {
                        txtMon.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        txtMon.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        txtMon.setBackgroundResource(0);
                        txtMon.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                    }
                    break;
                case 2:
                    if (selectionArr[i]) {
                        txtTue.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        txtTue.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        txtTue.setBackgroundResource(0);
                        txtTue.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                    }
                    break;
                case 3:
                    if (selectionArr[i]) {
                        txtWed.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        txtWed.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        txtWed.setBackgroundResource(0);
                        txtWed.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                    }
                    break;
                case 4:
                    if (selectionArr[i]) {
                        txtThu.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        txtThu.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        txtThu.setBackgroundResource(0);
                        txtThu.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                    }
                    break;
                case 5:
                    if (selectionArr[i]) {
                        txtFri.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        txtFri.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        txtFri.setBackgroundResource(0);
                        txtFri.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                    }
                    break;
                case 6:
                    if (selectionArr[i]) {
                        txtSat.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        txtSat.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        txtSat.setBackgroundResource(0);
                        txtSat.setTextColor(ContextCompat.getColor(context, R.color.cardsubheader));
                    }
            }
        }
    }

    /**
     * Does nothing and returns false unless a tracker is connected. It applies the same
     * window-length check as the done icon, then saves with status 1 no matter what the status
     * field holds. Its result is updateAlarm's, so it is true when the database row was updated.
     */
    public boolean saveInactiveAlarm() {
        boolean flag = false;
        if (BleManager.getInstance().isConnected() || BleSdkWrapper.isConnected()) {
            int timeDiff = Math.abs(CommonMethods.differenceBtwnTime(ia_mHour, ia_mMinute, ia_mHour2, ia_mMinute2));
            if (Integer.valueOf(str_inactive_interval) <= timeDiff) {
                if (binary_value == null) {
                    // binary_value is given an eight-zero default when null; updateAlarm then
                    // builds the mask again from selectionArr before parsing it.
                    binary_value = "00000000";
                }
                flag = updateAlarm(1);
            } else {
                CommonMethods.longToast(context,
                        "Difference between the start time and the end time should be greater than the Monitor Interval. Alert won't be saved.");
            }
        }
        return flag;
    }
}
