/*
 * Shows and edits a tracker's drink-water reminder: an on/off switch, a start and end time, and a
 * repeat interval in minutes. A local broadcast receiver for "key_water_reminder" is registered in
 * onCreate and removed in onDestroy. When the view is built and a tracker is connected, a wait
 * dialog is shown and BleSdkWrapper.getWater is called. The receiver dismisses that dialog, copies
 * the received Water values into the shared time, interval and state fields, and redraws the
 * controls. The pickers and switch change only those fields. Nothing goes to the tracker until a
 * caller invokes setDrinkWaterReminder, which validates the fields and passes a Water bean to
 * BleSdkWrapper.setWater.
 */
package com.galridex.fragments;

import static com.galridex.constants.CommonMethods.getPreferences;
import static com.galridex.constants.CommonMethods.printStackTrace;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.R;
import com.teldazo.BleSdkWrapper;
import com.teldazo.bean.Water;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.utils.DateTimeUtils;
import com.galridex.widgets.GalriDexTextView;

public class DrinkWaterReminderFragment extends BaseBandSettingFragment implements View.OnClickListener {
    private ToggleButton switchOnOff;
    private GalriDexTextView tvStartTime,tvEndTime;
    private GalriDexTextView tvInterval;
    /**
     * 1 when the switch is checked and 0 when it is not. Changed by the switch or by a reading
     * from the tracker. The time and interval checks in setDrinkWaterReminder run only when this
     * is 1.
     */
    public int state;
    /**
     * Hours are kept in 24-hour form (0–23), as TimePickerDialog reports them, whatever the
     * display mode. All four fields start at 0 until a picker or the tracker sets them.
     */
    private int mStartHour;
    private int mStartMinute;
    private int mEndHour;
    private int mEndMinute;
    private TimePickerDialog startTimePickerDialog;
    private TimePickerDialog endTimePickerDialog;
    /**
     * Picker callback for the start time: stores the chosen hour and minute, then redraws the
     * start label from those fields.
     */
    private final TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            try {
                mStartHour = selectedHour;
                mStartMinute = selectedMinute;
                setTime("startTime",tvStartTime);
            } catch (Exception e) {
                printStackTrace(e);
            }
        }
    };
    private ReminderReciever reminderReceiver;
    private boolean is12HourFormat;
    private final TimePickerDialog.OnTimeSetListener endTimePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            try {
                mEndHour = selectedHour;
                mEndMinute = selectedMinute;
                setTime("endTime",tvEndTime);
            } catch (Exception e) {
                printStackTrace(e);
            }
        }
    };
    /**
     * Interval in minutes, used for validation and for the bean's count. intervalInString holds
     * the same value as text and decides which row the interval picker selects first.
     */
    private int interval = 60;
    private String intervalInString = "60";
    private PleaseWaitDialog pleaseWaitDialog;

    public static DrinkWaterReminderFragment newInstance() {
        return new DrinkWaterReminderFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onCreateView so the receiver stays until onDestroy.
        // It uses the application context, so onDestroy must unregister through the same
        // LocalBroadcastManager.
        registerDisplayReciever();
    }

    private void registerDisplayReciever() {
        reminderReceiver = new ReminderReciever();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("key_water_reminder");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(reminderReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // getActivity() can be null once the fragment is detached. Nulling the field stops a
        // second unregister.
        if (reminderReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(reminderReceiver);
            reminderReceiver = null;
        }
        super.onDestroy();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_water_reminder, container, false);
        // Views are bound before the band is read, so the receiver's setUI finds labels and a
        // switch to write into.
        initViews(view);
        initData();
        readingDataFromBand();
        return view;
    }

    private void initData() {
        // The stored preference is cast to boolean. True gives 12-hour pickers and am/pm labels.
        is12HourFormat = (boolean) getPreferences(getActivity(), "timemode", 9);
    }

    private void readingDataFromBand() {
        if (CommonMethods.isTrackerConnected(getActivity())) {
            // The wait dialog stays open until ReminderReciever gets a broadcast and dismisses it.
            pleaseWaitDialog = new PleaseWaitDialog(getActivity(), "Reading Drinking Water Reminder from tracker. Please wait...");
            pleaseWaitDialog.show();
            pleaseWaitDialog.dismissProperties();
            BleSdkWrapper.getWater(this);
        } else {
            CommonMethods.shortToast(getActivity(), "Please Connect tracker");
        }
    }

    private void initViews(View view) {
        RelativeLayout relLayWaterReminder = view.findViewById(R.id.relLayWaterReminder);
        RelativeLayout relLayStartTime = view.findViewById(R.id.relLayStartTime);
        RelativeLayout relLayEndTime = view.findViewById(R.id.relLayEndTime);
        RelativeLayout relLayInterval = view.findViewById(R.id.relLayInterval);

        tvStartTime = view.findViewById(R.id.tvStartTime);
        tvEndTime = view.findViewById(R.id.tvEndTime);
        tvInterval = view.findViewById(R.id.tvInterval);
        switchOnOff = view.findViewById(R.id.switchOnOff);


        relLayInterval.setOnClickListener(this);
        relLayEndTime.setOnClickListener(this);
        relLayStartTime.setOnClickListener(this);
        switchOnOff.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.switchOnOff) {
            toggleOnOff();
        } else if (id == R.id.relLayStartTime) {
            // Any earlier picker is dismissed before a new one is built, so repeated taps don't
            // stack dialogs.
            if (startTimePickerDialog != null)
                startTimePickerDialog.dismiss();

            showStartTimer();
        } else if (id == R.id.relLayEndTime) {
            if (endTimePickerDialog != null)
                endTimePickerDialog.dismiss();

            showEndTimer();
        } else if (id == R.id.relLayInterval) {
            // Keeps only the digits, e.g. "60 min" becomes "60", before matching against the
            // picker entries.
            String replaceInt = intervalInString.replaceAll("[^0-9]", "");
            showIntervals(replaceInt);
        }
    }

    /**
     * Reads the switch after the click has toggled it. Only the local state changes here.
     */
    private void toggleOnOff() {
        if (switchOnOff.isChecked()) {
            state = 1;
        } else {
            state = 0;
        }
    }

    /**
     * Returns an empty string after sending the bean, or an error message without sending
     * anything. With state 0, the bean is sent without any checks. Start and end are compared hour
     * first, then minute. For example, start 9:30 and end 9:15 share hour 9, and 15 < 30 gives the
     * error. A window that crosses midnight, such as 22:00 to 06:00, is also rejected.
     */
    public String setDrinkWaterReminder() {
        String message = "";
        if (state == 1) {

            if (mEndHour < mStartHour) {
                message = "End time is before Start time";
                return message;
            } else if (mEndHour == mStartHour) {
                if (mEndMinute < mStartMinute)
                {
                    message = "End time is before Start time";
                    return message;
                }
            }

            // The window must be at least one interval long. For example, 8:00 to 8:45 with
            // interval 60 gives "Select valid interval".
            if (!validDuration()) {
                message = "Select valid interval";
                return message;
            }

        }

        Water waterBean = new Water();
        waterBean.state = state;
        waterBean.startHour = mStartHour;
        waterBean.startMinute = mStartMinute;

        waterBean.endHour = mEndHour;
        waterBean.endMinute = mEndMinute;
        // Also stores the interval in the bean. The count uses the window in minutes: start 8:30,
        // end 10:00, interval 30 gives 90/30 = 3.
        waterBean.count = ((mEndHour * 60 + mEndMinute) - (mStartHour * 60 + mStartMinute)) / (waterBean.inteval = interval);

        BleSdkWrapper.setWater(waterBean, this);
        return message;
    }

    /**
     * Builds unpadded "H:M" strings, e.g. "8:5" for 8:05, and passes them to DateTimeUtils. Valid
     * only if the returned difference is at least interval.
     */
    private boolean validDuration() {
        String startTime = mStartHour + ":" + mStartMinute;
        String endTime = mEndHour + ":" + mEndMinute;
        int duration = DateTimeUtils.getDifferanceBetweenTwoTime(startTime, endTime);
        return duration >= interval ? true : false;
    }


    /**
     * The last constructor argument false gives a 12-hour picker with AM/PM. The picker opens at
     * the current start time.
     */
    private void showStartTimer() {
        if (is12HourFormat) {
            startTimePickerDialog = new TimePickerDialog(getContext(), timePickerListener, mStartHour, mStartMinute, false);
        } else {
            startTimePickerDialog = new TimePickerDialog(getContext(), timePickerListener, mStartHour, mStartMinute, true);
        }

        startTimePickerDialog.setOnCancelListener(dialog -> CommonMethods.printLog("e", "TAG", "timePickerDialog start cancelled"));
        startTimePickerDialog.show();
        // The buttons are relabelled only after show(), because AlertDialog creates its buttons
        // during show() and getButton returns null before that.
        startTimePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(getActivity().getString(R.string.ok));
        startTimePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(getActivity().getString(R.string.cancel));
    }

    /**
     * Same as showStartTimer, but seeded with the end fields and reporting to
     * endTimePickerListener.
     */
    private void showEndTimer() {
        if (is12HourFormat) {
            endTimePickerDialog = new TimePickerDialog(getContext(), endTimePickerListener, mEndHour, mEndMinute, false);
        } else {
            endTimePickerDialog = new TimePickerDialog(getContext(), endTimePickerListener, mEndHour, mEndMinute, true);
        }

        endTimePickerDialog.setOnCancelListener(dialog -> CommonMethods.printLog("e", "TAG", "timePickerDialog start cancelled"));
        endTimePickerDialog.show();
        endTimePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(getActivity().getString(R.string.ok));
        endTimePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(getActivity().getString(R.string.cancel));

    }

    /**
     * Opens a number picker over the eight fixed interval values, in minutes. The loop keeps the
     * last entry whose text contains value. "60" selects index 3. "5" matches "15", "45", "75" and
     * "105", so index 6 ("105") wins. With no match, index 0 ("15") is used.
     */
    private void showIntervals(String value) {
        try {
            final String[] displayedValues = {"15", "30", "45", "60", "75", "90", "105", "120"};
            int position = 0;
            for (int i = 0; i < displayedValues.length; i++) {
                if (displayedValues[i].contains(value)) {
                    position = i;
                }
            }
            RelativeLayout relativeLayout = new RelativeLayout(getActivity());

            NumberPicker numberPicker = new NumberPicker(getActivity());
            numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // The picker's values run from 1 to 8, one above the array indexes. So position + 1 is
            // set here, and value - 1 is read back on Ok.
            numberPicker.setMaxValue(displayedValues.length);
            numberPicker.setMinValue(1);
            numberPicker.setDisplayedValues(displayedValues);
            numberPicker.setValue(position + 1);

            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(50, 50);
            RelativeLayout.LayoutParams numPickerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            numPickerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativeLayout.setLayoutParams(relativeLayoutParams);
            relativeLayout.addView(numberPicker, numPickerParams);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(relativeLayout);
            builder.setCancelable(true)
                    .setPositiveButton("Ok",
                            (dialog, which) -> {
                                CommonMethods.printLog("e", "", "New Quantity Value : " + numberPicker.getValue());
                                // For example, choosing "90" gives picker value 6, which reads
                                // index 5, so interval becomes 90 and the label shows "90 min".
                                intervalInString = displayedValues[numberPicker.getValue() - 1];
                                interval = Integer.parseInt(intervalInString);
                                setInterval();
                            })
                    .setNegativeButton("Cancel",
                            (dialog, id) -> {
                                dialog.cancel();
                            }
                    );
            builder.create().show();
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    private void setInterval() {
        tvInterval.setText(interval + " min");
    }

    /**
     * Chooses the start or end fields by timeString, case-insensitively, and formats them in the
     * current mode. In 12-hour form, 0 becomes 12 am, 12 stays 12 pm and 13:05 becomes "1:05 pm".
     * Only the minute is zero-padded there. In 24-hour form both parts are padded, so 8:05 shows
     * as "08:05".
     */
    private void setTime(String timeString, GalriDexTextView timeTextView) {
        int hour = mStartHour;
        int minute = mStartMinute;

        if (timeString.equalsIgnoreCase("endTime")) {
            hour = mEndHour;
            minute = mEndMinute;
        }

        if (is12HourFormat) {
            String suffix = "am";
            if (hour >= 12) {
                suffix = "pm";
                if (hour != 12) {
                    hour = hour - 12;
                }
            } else if (hour == 0) {
                hour = 12;

            }
            String strMinute = Integer.toString(minute);

            if (strMinute.length() == 1) {
                strMinute = "0" + strMinute;
            }
            timeTextView.setText(hour + ":" + strMinute + " " + suffix);
        } else {
            String strHour = Integer.toString(hour);
            String strMinute = Integer.toString(minute);

            if (hour < 12) {
                if (hour == 0) {
                    strHour = Integer.toString(hour);
                } else {
                    strHour = String.valueOf(hour);
                }
            } else {
                strHour = String.valueOf(hour);
            }

            if (strHour.length() == 1) {
                strHour = "0" + strHour;
            }
            if (strMinute.length() == 1) {
                strMinute = "0" + strMinute;
            }
            timeTextView.setText(strHour + ":" + strMinute);
        }
    }

    /**
     * Redraws all four controls from the fields. Called by the receiver after a reading from the
     * tracker.
     */
    private void setUI() {
        setTime("startTime",tvStartTime);
        setTime("endTime",tvEndTime);
        setInterval();
        setToggle();
    }

    private void setToggle() {
        if (state == 1) {
            switchOnOff.setChecked(true);
        } else {
            switchOnOff.setChecked(false);
        }
    }

    /**
     * Any broadcast it receives closes the wait dialog. Only "key_water_reminder" updates the
     * fields. It copies interval but not intervalInString.
     */
    class ReminderReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                pleaseWaitDialog.dismiss();
            }
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "key_water_reminder":
                        // The Water bean travels as a Serializable extra under the same key as the
                        // action.
                        Water water = (Water) intent.getSerializableExtra("key_water_reminder");
                        mStartHour = water.startHour;
                        mStartMinute = water.startMinute;
                        mEndHour = water.endHour;
                        mEndMinute = water.endMinute;
                        interval = water.inteval;
                        state = water.state;

                        setUI();
                        break;

                }
            }
        }
    }
}
