/*
 * Shows and edits two time-window settings on a connected band: a do-not-disturb window held in a
 * DontDisturb bean and a night window held in a ScreenLight bean. When the view is built, the
 * fragment reads the 12/24-hour preference and, if a tracker is connected, asks BleSdkWrapper for
 * both settings behind a wait dialog. The replies arrive as local broadcasts "get_dnd" and
 * "get_night", which DNDReciever passes to setUI to replace the held bean and redraw the labels
 * and switches. Switch clicks and picker results edit the held beans in place and raise a per-mode
 * changed flag, and setDNDModes sends only the flagged settings back to the band.
 */
package com.galridex.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.R;
import com.teldazo.BleSdkWrapper;
import com.teldazo.bean.DontDisturb;
import com.teldazo.bean.ScreenLight;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.widgets.GalriDexTextView;

/**
 * Implements View.OnClickListener itself, so every wired row and switch shares the single onClick
 * dispatcher below.
 */
public class DoNotDisturbFragment extends BaseBandSettingFragment implements View.OnClickListener {

    /**
     * Child panels holding each mode's start and end rows; their visibility follows the mode's
     * on/off state.
     */
    public LinearLayout layDndChild, layNightChild;
    public ToggleButton switchDNDOnOff, switchNightOnOff;
    public GalriDexTextView tvNightEndTime, tvNightStartTime, tvDNDEndTime, tvDNDStartTime;
    public PleaseWaitDialog pleaseWaitDialog;
    /**
     * When true, time labels use an h:mm am/pm form and pickers open in 12-hour view; otherwise
     * they use HH:mm.
     */
    public boolean is12HourFormat;
    public DNDReciever dndReceiver;
    /**
     * Set by any user edit to a mode, whether a toggle or a picked time; setDNDModes sends a mode
     * to the band only when its flag is true.
     */
    public boolean isDNDChanged,isNightModeChanged;
    public enum ModeType{
        NightMode,DND
    }

    /**
     * Default beans stand in until the band replies; pickers take their initial hour and minute
     * from these, and setUI swaps in the received objects.
     */
    public ScreenLight screenLight = new ScreenLight();
    public DontDisturb dontDisturb = new DontDisturb();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before onCreateView sends the read requests, means the replies already
        // have a listener when they arrive.
        registerDisplayReceiver();
    }

    public static DoNotDisturbFragment newInstance() {
        return new DoNotDisturbFragment();
    }

    /**
     * One receiver covers both reply actions; the action string decides which bean type is read
     * from the intent.
     */
    public final void registerDisplayReceiver() {
        dndReceiver = new DNDReciever();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("get_dnd");
        intentFilter.addAction("get_night");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dndReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the receiver stops getting broadcasts once
        // the fragment is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dndReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dnd, container, false);
        // Views must exist before the read starts because the broadcast replies write straight
        // into these text views and switches, and initData must run first so setTime formats with
        // the right hour mode.
        initViews(view);
        initData();
        readingDataFromBand();
        return view;
    }

    /**
     * Sends both read requests only when a tracker is connected; otherwise shows a toast and
     * leaves the default beans and the empty labels untouched.
     */
    public final void readingDataFromBand() {
        if (CommonMethods.isTrackerConnected(getActivity())) {
            pleaseWaitDialog = new PleaseWaitDialog(getActivity(), "Reading DND mode from tracker. Please wait...");
            pleaseWaitDialog.show();
            pleaseWaitDialog.dismissProperties();
            // The wait dialog is closed only by the "get_night" reply, so it stays up until the
            // screen-light answer arrives even if the DND answer has already come back.
            BleSdkWrapper.getNoDisturb(this);
            BleSdkWrapper.getScreenLight(this);
        } else {
            CommonMethods.shortToast(getActivity(), "Please Connect tracker");
        }
    }

    public final void initData() {
        // The stored preference is cast straight to boolean, so it must hold a Boolean; a value of
        // any other type fails with a ClassCastException here.
        is12HourFormat = (boolean) CommonMethods.getPreferences(getActivity(),"timemode",9);
    }

    /**
     * Wires the four time rows and both switches to onClick; the other views are kept in fields
     * for later visibility and text updates.
     */
    public final void initViews(View view) {
        RelativeLayout relLayDND = (RelativeLayout) view.findViewById(R.id.relLayDND);
        RelativeLayout relLayNight = (RelativeLayout) view.findViewById(R.id.relLayNight);
        RelativeLayout relLayDNDStartTime = (RelativeLayout) view.findViewById(R.id.relLayDNDStartTime);
        RelativeLayout relLayDNDEndTime = (RelativeLayout) view.findViewById(R.id.relLayDNDEndTime);
        RelativeLayout relLayNightStartTime = (RelativeLayout) view.findViewById(R.id.relLayNightStartTime);
        RelativeLayout relLayNightEndTime = (RelativeLayout) view.findViewById(R.id.relLayNightEndTime);
        layDndChild = (LinearLayout) view.findViewById(R.id.layDndChild);
        layNightChild = (LinearLayout) view.findViewById(R.id.layNightChild);
        tvDNDStartTime = (GalriDexTextView) view.findViewById(R.id.tvDNDStartTime);
        tvDNDEndTime = (GalriDexTextView) view.findViewById(R.id.tvDNDEndTime);
        tvNightStartTime = (GalriDexTextView) view.findViewById(R.id.tvNightStartTime);
        tvNightEndTime = (GalriDexTextView) view.findViewById(R.id.tvNightEndTime);
        switchDNDOnOff = (ToggleButton) view.findViewById(R.id.switchDNDOnOff);
        switchNightOnOff = (ToggleButton) view.findViewById(R.id.switchNightOnOff);
        relLayDNDEndTime.setOnClickListener(this);
        relLayDNDStartTime.setOnClickListener(this);
        relLayNightStartTime.setOnClickListener(this);
        relLayNightEndTime.setOnClickListener(this);
        switchDNDOnOff.setOnClickListener(this);
        switchNightOnOff.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both switches go to toggleOnOff; the mode is chosen by which switch fired.
        if (id == R.id.switchDNDOnOff || id == R.id.switchNightOnOff) {
            if (v.getId() == R.id.switchNightOnOff) {
                toggleOnOff(ModeType.NightMode);
            } else {
                toggleOnOff(ModeType.DND);
            }
        } else if (id == R.id.relLayNightStartTime || id == R.id.relLayDNDStartTime) {
            ModeType modeType = ModeType.DND;
            // Any earlier start picker is dismissed before a new one replaces the field, so at
            // most one start picker this fragment created stays open.
            if (startTimePickerDialog != null)
                startTimePickerDialog.dismiss();
            if (v.getId() == R.id.relLayNightStartTime)
                modeType = ModeType.NightMode;
            showStartTimer(modeType);

        } else if (id == R.id.relLayNightEndTime || id == R.id.relLayDNDEndTime) {
            ModeType modeType = ModeType.DND;
            if (endTimePickerDialog != null)
                endTimePickerDialog.dismiss();
            if (v.getId() == R.id.relLayNightEndTime)
                modeType = ModeType.NightMode;
            showEndTimer(modeType);

        } else if (id == R.id.relLayDND) {
            if (layDndChild.getVisibility() == View.VISIBLE) {
                layDndChild.setVisibility(View.GONE);
            } else {
                layDndChild.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.relLayNight) {
            if (layNightChild.getVisibility() == View.VISIBLE) {
                layNightChild.setVisibility(View.GONE);
            } else {
                layNightChild.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the switch's checked state after the click, so a switch that has just turned on yields
     * state 1 and one that has just turned off yields 0. The child panel is flipped rather than
     * set from the state, so it stays matched to the switch as long as setToggle aligned them
     * after the last read.
     */
    public final void toggleOnOff(ModeType modeType) {
        if (modeType == ModeType.DND) {
            if (switchDNDOnOff.isChecked()) {
                dontDisturb.state = 1;
            } else {
                dontDisturb.state = 0;
            }
            if (layDndChild.getVisibility() == View.VISIBLE) {
                layDndChild.setVisibility(View.GONE);
            } else {
                layDndChild.setVisibility(View.VISIBLE);
            }
            // Marked as changed even if the user toggles back to the original value; setDNDModes
            // will then resend the same settings.
            isDNDChanged = true;
        } else {
            if (switchNightOnOff.isChecked()) {
                screenLight.state = 1;
            } else {
                screenLight.state = 0;
            }
            if (layNightChild.getVisibility() == View.VISIBLE) {
                layNightChild.setVisibility(View.GONE);
            } else {
                layNightChild.setVisibility(View.VISIBLE);
            }
            isNightModeChanged = true;

        }
    }

    /**
     * Returns an error message or an empty string on success. DND is checked and sent before the
     * night mode, so if DND is valid but the night window is not, the DND setting has already gone
     * to the band when the message comes back.
     */
    public String setDNDModes() {
        /*  modes time setting*/
        if (isDNDChanged) {
            // A window whose start equals its end is rejected; for example, a start of 22:00 and
            // an end of 22:00 returns the message and nothing is sent for that mode.
            if (dontDisturb.startHour == dontDisturb.endHour && dontDisturb.startMinute == dontDisturb.endMinute) {
                return "Start time and end time should not be same";
            }
            // DND values are passed as separate fields, while the night setting is sent as the
            // whole ScreenLight bean.
            BleSdkWrapper.setNoDisturb(dontDisturb.state, dontDisturb.startHour, dontDisturb.startMinute, dontDisturb.endHour, dontDisturb.endMinute, this);
        }
        if (isNightModeChanged) {
            if (screenLight.startHour == screenLight.endHour && screenLight.startMinute == screenLight.endMinute) {
                return "Start time and end time should not be same";
            }
            BleSdkWrapper.setScreentLight(screenLight, this);
        }
        return "";
    }

    /**
     * Kept as fields so onClick can dismiss a picker that is still open before opening another.
     */
    public TimePickerDialog startTimePickerDialog,endTimePickerDialog;

    /**
     * The initial hour and minute come from the DND bean and are replaced by the ScreenLight
     * values for night mode. The two branches differ only in the final is24HourView argument,
     * which is false when the 12-hour preference is set.
     */
    public final void showStartTimer(final ModeType type) {
        int h, m;
        h = dontDisturb.startHour;
        m = dontDisturb.startMinute;
        if (type == ModeType.NightMode) {
            h = screenLight.startHour;
            m = screenLight.startMinute;
        }

        if (is12HourFormat) {
            startTimePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hours, int mins) {
                    try {
                        if (type == ModeType.NightMode) {
                            screenLight.startHour = hours;
                            screenLight.startMinute = mins;
                            setTime("startTime", tvNightStartTime, type);
                            isNightModeChanged = true;
                        } else {
                            dontDisturb.startHour = hours;
                            dontDisturb.startMinute = mins;
                            setTime("startTime", tvDNDStartTime, type);
                            isDNDChanged = true;
                        }
                    } catch (Exception e) {
                        // Any failure while updating the bean or label is only logged; the picker
                        // closes and the flag may not be set.
                        CommonMethods.printStackTrace(e);
                    }
                }
            }, h, m, false);



        } else {
            startTimePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hours, int mins) {
                    try {
                        if (type == ModeType.NightMode) {
                            screenLight.startHour = hours;
                            screenLight.startMinute = mins;
                            setTime("startTime", tvNightStartTime, type);
                            isNightModeChanged = true;
                        } else {
                            dontDisturb.startHour = hours;
                            dontDisturb.startMinute = mins;

                            setTime("startTime", tvDNDStartTime, type);
                            isDNDChanged = true;
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
            }, h, m, true);

        }
        startTimePickerDialog.setOnCancelListener(dialog -> {
            CommonMethods.printLog("e", "TAG", "timePickerDialog start cancelled");
        });
        // The dialog buttons exist only after show(), so the OK and Cancel labels are set after
        // the dialog is shown.
        startTimePickerDialog.show();
        startTimePickerDialog.getButton(Dialog.BUTTON_POSITIVE).setText(getActivity().getString(R.string.ok));
        startTimePickerDialog.getButton(Dialog.BUTTON_NEGATIVE).setText(getActivity().getString(R.string.cancel));


    }

    /**
     * Mirrors showStartTimer for the end of the window, reading and writing the end fields of the
     * chosen bean.
     */
    public final void showEndTimer(final ModeType type) {
        int h, m;
        h = dontDisturb.endHour;
        m = dontDisturb.endMinute;
        if (type == ModeType.NightMode) {
            h = screenLight.endHour;
            m = screenLight.endMinute;
        }

        if (is12HourFormat) {


            endTimePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hours, int mins) {
                    try {
                        if (type == ModeType.NightMode) {
                            screenLight.endHour = hours;
                            screenLight.endMinute = mins;
                            setTime("endTime", tvNightEndTime, type);
                            isNightModeChanged = true;
                        } else {
                            dontDisturb.endHour = hours;
                            dontDisturb.endMinute = mins;

                            setTime("endTime", tvDNDEndTime, type);
                            isDNDChanged = true;
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
            }, h, m, false);
        } else {
            endTimePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hours, int mins) {
                    try {
                        if (type == ModeType.NightMode) {
                            screenLight.endHour = hours;
                            screenLight.endMinute = mins;
                            setTime("endTime", tvNightEndTime, type);
                            isNightModeChanged = true;
                        } else {
                            dontDisturb.endHour = hours;
                            dontDisturb.endMinute = mins;
                            setTime("endTime", tvDNDEndTime, type);
                            isDNDChanged = true;
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
            }, h, m, true);
        }
        endTimePickerDialog.setOnCancelListener(dialog -> {
            CommonMethods.printLog("e", "TAG", "timePickerDialog start cancelled");
        });
        endTimePickerDialog.show();
        endTimePickerDialog.getButton(Dialog.BUTTON_POSITIVE).setText(getActivity().getString(R.string.ok));
        endTimePickerDialog.getButton(Dialog.BUTTON_NEGATIVE).setText(getActivity().getString(R.string.cancel));

    }

    /**
     * Any ModeNameType other than "endTime" (compared case-insensitively) selects the start
     * fields. In 12-hour mode, 0:05 shows as "12:05 am", 12:30 as "12:30 pm" and 13:07 as "1:07
     * pm", with the hour not padded. In 24-hour mode both parts are zero-padded, so 9:05 shows as
     * "09:05".
     */
    public final void setTime(String ModeNameType, GalriDexTextView textView, ModeType type) {
        int hour, minute;
        if (ModeNameType.equalsIgnoreCase("endTime")) {
            if (type == ModeType.NightMode) {
                hour = screenLight.endHour;
                minute = screenLight.endMinute;
            } else {
                hour = dontDisturb.endHour;
                minute = dontDisturb.endMinute;
            }
        } else {
            if (type == ModeType.NightMode) {
                hour = screenLight.startHour;
                minute = screenLight.startMinute;
            } else {
                hour = dontDisturb.startHour;
                minute = dontDisturb.startMinute;
            }
        }

        if (is12HourFormat) {
            // Hour 12 stays 12 and becomes pm, and hours 13–23 drop by 12; in the other branch
            // hour 0 is shown as 12 am.
            if (hour >= 12) {
                if (hour != 12) {
                    hour = hour - 12;
                }
                String minuteString = Integer.toString(minute);
                if (minuteString.length() == 1)
                    minuteString = "0" + minuteString;
                textView.setText(hour + ":" + minuteString + " pm");
            } else {
                if (hour == 0) {
                    hour = 12;
                }
                String minuteString = Integer.toString(minute);
                if (minuteString.length() == 1)
                    minuteString = "0" + minuteString;
                textView.setText(hour + ":" + minuteString + " am");
            }
        } else {
            // Both 24-hour branches produce the same zero-padded HH:mm text; the split by hour 12
            // does not change the output.
            if (hour >= 12) {
                String minuteString = Integer.toString(minute);
                String hourString = String.valueOf(hour);
                if (hourString.length() == 1)
                    hourString = "0" + hourString;
                if (minuteString.length() == 1)
                    minuteString = "0" + minuteString;
                textView.setText(hourString + ":" + minuteString);
            } else {
                String minuteString = Integer.toString(minute);
                String hourString = Integer.toString(hour);
                if (hour != 0) {
                    hourString = String.valueOf(hour);
                }
                if (hourString.length() == 1)
                    hourString = "0" + hourString;
                if (minuteString.length() == 1)
                    minuteString = "0" + minuteString;
                textView.setText(hourString + ":" + minuteString);
            }
        }
    }

    /**
     * Keeps the received object itself as the held bean, so later edits change that instance. A
     * null or unknown object matches neither instanceof check and is ignored.
     */
    public final void setUI(Object obj) {
        if (obj instanceof ScreenLight) {
            screenLight = (ScreenLight) obj;
            setTime("startTime", tvNightStartTime, ModeType.NightMode);
            setTime("endTime", tvNightEndTime, ModeType.NightMode);
            setToggle(screenLight);
        } else if (obj instanceof DontDisturb) {
            dontDisturb = (DontDisturb) obj;
            setTime("startTime", tvDNDStartTime, ModeType.DND);
            setTime("endTime", tvDNDEndTime, ModeType.DND);
            setToggle(dontDisturb);
        }
    }

    /**
     * Anything that is not a ScreenLight is cast to DontDisturb. Only state 1 counts as on; any
     * other value unchecks the switch and hides the panel.
     */
    public final void setToggle(Object obj) {
        if (obj instanceof ScreenLight) {
            ScreenLight light = (ScreenLight) obj;
            switchNightOnOff.setChecked(light.state == 1);
            if (light.state == 1) {
                layNightChild.setVisibility(View.VISIBLE);
            } else {
                layNightChild.setVisibility(View.GONE);
            }
        } else {
            DontDisturb disturb = (DontDisturb) obj;
            switchDNDOnOff.setChecked(disturb.state == 1);
            if (disturb.state == 1) {
                layDndChild.setVisibility(View.VISIBLE);
            } else {
                layDndChild.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Non-static inner class, so each reply goes straight into this fragment's setUI and fields.
     * An intent with a null action is ignored.
     */
    public class DNDReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "get_dnd": {
                        // The extra is read under the same key as the action name and cast to the
                        // bean type for that action.
                        DontDisturb dontDisturb = (DontDisturb) intent.getSerializableExtra("get_dnd");
                        setUI(dontDisturb);
                        break;
                    }
                    case "get_night": {
                        // Only the screen-light reply closes the wait dialog, matching the order
                        // in which readingDataFromBand sends its two requests.
                        if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing())
                            pleaseWaitDialog.dismiss();
                        ScreenLight light = (ScreenLight) intent.getSerializableExtra("get_night");
                        setUI(light);
                        break;
                    }
                }
            }
        }
    }
}
