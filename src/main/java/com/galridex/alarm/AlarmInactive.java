/*
 * A dialog for setting an inactivity alarm window: a start time, an end time, a monitor interval
 * in minutes and the days of the week it repeats on. The two time listeners and the interval
 * picker write into shared fields (mHour/mMinute, mHour2/mMinute2, str_inactive_interval), and the
 * day rows update selectionArr and daysList. On Save those fields are checked against each other,
 * encoded, and passed to the owning Activity_Inactivity through setInActiveAlarm. Cancel unchecks
 * the owner's toggle and closes the dialog. Hours are always stored in 24-hour form and are
 * converted for display according to the "timeFormatUnit" preference.
 */
package com.galridex.alarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles clicks for the time labels, the interval label, the three repeat presets and the
 * Cancel/Save buttons in one onClick, telling them apart by view id.
 */
public class AlarmInactive extends Dialog implements View.OnClickListener {
    /**
     * The start and end labels show "h:mm". The *_tm labels hold "AM", "PM", or empty text in
     * 24-hour mode.
     */
    public TextView inactive_starthour,inactive_endhour,inactive_min,inactive_start_tm,inactive_end_tm;
    public LinearLayout lnlRepeatOnAllDays, lnlRepeatOnWeekdays, lnlRepeatOnWeekends, daysLinear;
    /**
     * Holds one MydaysSelectionModel per weekday in Mon..Sun order and is rebuilt on each
     * addDaysView call. Day taps and updateAlarm read this list, not selectionArr.
     */
    public List daysList;
    /**
     * Index 0 is Monday through index 6 Sunday. It starts with nothing selected and is only
     * changed by the three repeat presets.
     */
    public Boolean[] selectionArr = {false, false, false, false, false, false, false};
    /**
     * These are 24-hour values (0–23) whatever the display format is. They seed the time pickers
     * and are what Save validates and sends.
     */
    public int mHour,mHour2,mMinute,mMinute2;
    /**
     * Holds minutes as text. It is replaced only by an entry from the intervals array in
     * showIntervals, and Save parses it with Integer.valueOf.
     */
    public String str_inactive_interval = "120";
    public Context context;
    /**
     * "12" (compared ignoring case) selects 12-hour display with AM/PM, and any other value
     * selects 24-hour display. The default stays when the preference is not a String.
     */
    public String timeFormat="12";
    /**
     * Receives the start time in 24-hour form. It stores the raw values first, so the picker
     * reopens at them, then rebuilds the start label.
     */
    public final TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            try {
                int actualhr = 0;
                mHour = hour;
                mMinute = minute;

                // In 12-hour mode: hour 13, minute 7 gives "1:07" PM; hour 12 stays "12" PM; hour
                // 0, minute 5 gives "12:05" AM.
                if(timeFormat.equalsIgnoreCase("12"))
                {
                    if (hour >= 12) {
                        actualhr = (hour != 12) ? hour - 12 : hour;
                        String min = Integer.toString(minute);
                        // Only the minute is zero-padded. The hour has no leading zero in either
                        // mode, so 9:05 shows as "9:05", not "09:05".
                        if (min.length() == 1) {
                            min = "0" + min;
                        }

                        inactive_starthour.setText(actualhr + ":" + min);
                        inactive_start_tm.setText("PM");
                    } else {
                        actualhr = (hour == 0) ? 12 : hour;
                        String min = Integer.toString(minute);
                        if (min.length() == 1) {
                            min = "0" + min;
                        }
                        inactive_starthour.setText(actualhr + ":" + min);
                        inactive_start_tm.setText("AM");
                    }
                }
                else
                {
                    // In 24-hour mode both branches show the hour unchanged, for example 18:30 as
                    // "18:30", and clear the AM/PM label.
                    if (hour >= 12) {
                        actualhr = hour;
                        String min = Integer.toString(minute);
                        if (min.length() == 1) {
                            min = "0" + min;
                        }
                        inactive_starthour.setText(actualhr + ":" + min);
                        inactive_start_tm.setText("");
                    } else {
                        actualhr = (hour == 0) ? 0 : hour;
                        String min = Integer.toString(minute);
                        if (min.length() == 1) {
                            min = "0" + min;
                        }
                        inactive_starthour.setText(actualhr + ":" + min);
                        inactive_start_tm.setText("");
                    }
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    };
    /**
     * Mirror of timePickerListener for the end time. It writes mHour2/mMinute2 and the end labels
     * with the same formatting rules.
     */
    public final TimePickerDialog.OnTimeSetListener timePickerListener2 = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            try {
                int actualhr = 0;
                mHour2 = hour;
                mMinute2 = minute;

                // 12-hour conversion as for the start: 0 shows as 12 AM, 12 as 12 PM, and 13–23 as
                // 1–11 PM.
                if(timeFormat.equalsIgnoreCase("12"))
                {
                    if (hour >= 12) {
                        actualhr = (hour != 12) ? hour - 12 : hour;
                        String min = Integer.toString(minute);
                        if (min.length() == 1) {
                            min = "0" + min;
                        }
                        inactive_endhour.setText(actualhr + ":" + min);
                        inactive_end_tm.setText("PM");
                    } else {
                        actualhr = (hour == 0) ? 12 : hour;
                        String min = Integer.toString(minute);
                        if (min.length() == 1) {
                            min = "0" + min;
                        }

                        inactive_endhour.setText(actualhr + ":" + min);
                        inactive_end_tm.setText("AM");
                    }
                }
                else
                {
                    if (hour >= 12) {
                        actualhr = hour;
                        String min = Integer.toString(minute);
                        if (min.length() == 1) {
                            min = "0" + min;
                        }
                        inactive_endhour.setText(actualhr + ":" + min);
                        inactive_end_tm.setText("");
                    } else {
                        actualhr = (hour == 0) ? 0 : hour;
                        String min = Integer.toString(minute);
                        if (min.length() == 1) {
                            min = "0" + min;
                        }

                        inactive_endhour.setText(actualhr + ":" + min);
                        inactive_end_tm.setText("");
                    }
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    };
    public Activity activity;

    /**
     * Builds the whole UI here, so the views are ready as soon as the dialog is constructed. Any
     * exception during setup is only logged, which can leave later fields such as daysLinear null.
     */
    public AlarmInactive(Context context, final JSONObject jSelAlarmData, Activity activity) {
        super(context);
        try {
            this.context = context;
            this.activity = activity;
            // requestWindowFeature must come before setContentView, or Android throws an
            // exception.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A non-cancelable dialog ignores back presses, so the dialog closes only through
            // Cancel or a valid Save.
            setCancelable(false);
            setContentView(R.layout.alarm_alert_popup_layout);
            // The time format must be read before the labels below are filled, because the
            // formatting branch depends on it.
            Object object = CommonMethods.getPreferences(context, "timeFormatUnit", 2);
            if (object instanceof String) {
                timeFormat = (String) object;
            }
            inactive_starthour = (TextView) findViewById(R.id.inactive_start_hour);
            inactive_starthour.setOnClickListener(this);

            inactive_min = (TextView) findViewById(R.id.inactive_min);
            inactive_min.setOnClickListener(this);

            inactive_start_tm=(TextView) findViewById(R.id.inactive_start_tm);
            inactive_end_tm=(TextView) findViewById(R.id.inactive_end_tm);

            inactive_endhour = (TextView) findViewById(R.id.inactive_end_hour);
            inactive_endhour.setOnClickListener(this);

            //Days
            TextView tvDays = (TextView) findViewById(R.id.tvDays);

            // Both start and end begin at the current time, so until the user picks times their
            // difference is zero.
            final Calendar c = Calendar.getInstance();
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);

            if(timeFormat.equalsIgnoreCase("12"))
            {
                if (mHour >= 12) {
                    int actualhr = 0;
                    actualhr = (mHour != 12) ? mHour - 12 : mHour;
                    String min = Integer.toString(mMinute);
                    if (min.length() == 1) {
                        min = "0" + min;
                    }
                    inactive_starthour.setText(actualhr + ":" + min);
                    inactive_start_tm.setText("PM");
                } else {
                    String min = Integer.toString(mMinute);
                    if (min.length() == 1) {
                        min = "0" + min;
                    }
                    // Midnight (hour 0) is shown as 12 AM. The end-time block below applies the
                    // same rule.
                    inactive_starthour.setText((mHour == 0 ? 12 : mHour) + ":" + min);
                    inactive_start_tm.setText("AM");
                }
                // Reading the same Calendar instance gives the end time exactly the same hour and
                // minute as the start.
                mHour2 = c.get(Calendar.HOUR_OF_DAY);
                mMinute2 = c.get(Calendar.MINUTE);
                if (mHour2 >= 12) {
                    int actualhr2 = 0;
                    actualhr2 = (mHour2 != 12) ? mHour2 - 12 : mHour2;
                    String min2 = Integer.toString(mMinute2);
                    if (min2.length() == 1) {
                        min2 = "0" + min2;
                    }
                    inactive_endhour.setText(actualhr2 + ":" + min2);
                    inactive_end_tm.setText("PM");
                } else {
                    String min2 = Integer.toString(mMinute2);
                    if (min2.length() == 1) {
                        min2 = "0" + min2;
                    }

                    inactive_endhour.setText((mHour2 == 0 ? 12 : mHour2) + ":" + min2);
                    inactive_end_tm.setText("AM");
                }
            }
            else
            {
                // In 24-hour mode the current hour is shown as is, for example "0:15" just after
                // midnight, with an empty suffix.
                if (mHour >= 12) {
                    int actualhr = 0;
                    actualhr=mHour;
                    String min = Integer.toString(mMinute);
                    if (min.length() == 1) {
                        min = "0" + min;
                    }
                    inactive_starthour.setText(actualhr + ":" + min);
                    inactive_start_tm.setText("");
                } else {
                    String min = Integer.toString(mMinute);
                    if (min.length() == 1) {
                        min = "0" + min;
                    }
                    inactive_starthour.setText(mHour + ":" + min);
                    inactive_start_tm.setText("");
                }
                mHour2 = c.get(Calendar.HOUR_OF_DAY);
                mMinute2 = c.get(Calendar.MINUTE);
                if (mHour2 >= 12) {
                    int actualhr2 = 0;
                    actualhr2 = mHour2 ;
                    String min2 = Integer.toString(mMinute2);
                    if (min2.length() == 1) {
                        min2 = "0" + min2;
                    }
                    inactive_endhour.setText(actualhr2 + ":" + min2);
                    inactive_end_tm.setText("");
                } else {
                    String min2 = Integer.toString(mMinute2);
                    if (min2.length() == 1) {
                        min2 = "0" + min2;
                    }

                    inactive_endhour.setText(mHour2 + ":" + min2);
                    inactive_end_tm.setText("");
                }
            }

            // Widens the dialog window to full screen width. It sets the width on the attributes
            // object that getAttributes returns.
            this.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            ((Button) findViewById(R.id.btnCancel)).setOnClickListener(this);
            ((Button) findViewById(R.id.btnSave)).setOnClickListener(this);

            lnlRepeatOnWeekdays = (LinearLayout) findViewById(R.id.lnlRepeatOnWeekdays);
            lnlRepeatOnWeekdays.setOnClickListener(this);

            lnlRepeatOnWeekends = (LinearLayout) findViewById(R.id.lnlRepeatOnWeekends);
            lnlRepeatOnWeekends.setOnClickListener(this);

            lnlRepeatOnAllDays = (LinearLayout) findViewById(R.id.lnlRepeatOnAllDays);
            lnlRepeatOnAllDays.setOnClickListener(this);

            daysLinear = (LinearLayout) findViewById(R.id.daysLinear);
            // With selectionArr still all false, this first call draws seven unselected day
            // circles and saves an empty day list.
            addDaysView(selectionArr);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }
    /**
     * Rebuilds daysList from the given flags (index 0 = Mon), writes a comma-joined summary of the
     * selected days, then inflates one clickable circle per day into daysLinear.
     */
    public final void addDaysView(Boolean[] selectionArr)
    {
        try {
            // Clearing the old circles first keeps repeated calls from presets from stacking a
            // second row of days.
            daysLinear.removeAllViewsInLayout();
            daysList = new ArrayList();
            String[] daysNames = new String[]{"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
            for (int i = 0; i < daysNames.length; i++) {
                MydaysSelectionModel myDaysSelectionModel = new MydaysSelectionModel();
                myDaysSelectionModel.setDays(daysNames[i]);
                myDaysSelectionModel.setSelected(selectionArr[i]);
                daysList.add(myDaysSelectionModel);
                CommonMethods.printLog("e", "daysList @@@@@@@@@", ((MydaysSelectionModel) daysList.get(i)).isSelected() + "");
            }

            // Every selected name is followed by a comma, so weekends produce "Sat,Sun," with a
            // trailing comma.
            StringBuilder selecteddays = new StringBuilder();
            for (int i = 0; i < 7; i++) {
                if (((MydaysSelectionModel) daysList.get(i)).isSelected()) {
                    selecteddays.append(((MydaysSelectionModel) daysList.get(i)).getDays());
                    selecteddays.append(",");
                }
            }
            // The summary goes to the owner's txtRepeat only when the owner activity is an
            // Activity_Inactivity. Otherwise only the preference below is written.
            if(getOwnerActivity()!=null && getOwnerActivity() instanceof Activity_Inactivity) {
                Activity_Inactivity a = (Activity_Inactivity) this.getOwnerActivity();
                a.txtRepeat.setText(selecteddays.toString());
            }
            CommonMethods.saveStringPreferences(getContext(), "SelectedDays", selecteddays.toString());
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < daysList.size(); i++) {
                // Each day view is inflated without a parent, and daysLinear.addView attaches it
                // below.
                final View view = inflater.inflate(R.layout.day_layout, null);
                final TextView txt_day = (TextView) view.findViewById(R.id.imageButton1);
                txt_day.setText(((MydaysSelectionModel) daysList.get(i)).getDays() + "");
                if (((MydaysSelectionModel) daysList.get(i)).isSelected())
                    txt_day.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                else
                    txt_day.setBackgroundResource(R.drawable.circle_layout_unselectedblue);
                // The tag stores the day's index, so the shared click logic can find its model in
                // daysList.
                view.setTag(i);
                // A tap flips only the model in daysList and the circle's background.
                // selectionArr, txtRepeat and the saved "SelectedDays" keep their old values until
                // the next addDaysView call.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = -1;
                        index = (int) view.getTag();
                        ((MydaysSelectionModel) daysList.get(index)).setSelected(!((MydaysSelectionModel) daysList.get(index)).isSelected());
                        if (((MydaysSelectionModel) daysList.get(index)).isSelected())
                            txt_day.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        else
                            txt_day.setBackgroundResource(R.drawable.circle_layout_unselectedblue);
                    }
                });
                daysLinear.addView(view);

            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * The start-hour check is a separate if, and the other ids are checked in an else-if chain
     * that follows it. Each id matches at most one branch.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.inactive_start_hour) {
            TimePickerDialog dialog;
            // is24HourView is false in 12-hour mode, so the picker shows AM/PM. The picker always
            // returns 24-hour values to the listener.
            if(timeFormat.equalsIgnoreCase("12"))
                dialog=new TimePickerDialog(this.getContext(), timePickerListener, mHour, mMinute, false);
            else
                dialog=new TimePickerDialog(this.getContext(), timePickerListener, mHour, mMinute, true);
            // show must run before getButton, because an AlertDialog's buttons do not exist until
            // the dialog has been created.
            dialog.show();
            Button cnclButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            cnclButton.setText("CANCEL");
            Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            okButton.setText("OK");
        }
        // Opens the picker for the end time, seeded with mHour2/mMinute2 and wired to
        // timePickerListener2.
        if (v.getId() == R.id.inactive_end_hour) {
            TimePickerDialog dialog;
            if(timeFormat.equalsIgnoreCase("12"))
                dialog=new TimePickerDialog(this.getContext(), timePickerListener2, mHour2, mMinute2, false);
            else
                dialog=new TimePickerDialog(this.getContext(), timePickerListener2, mHour2, mMinute2, true);
            dialog.show();
            Button cnclButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            cnclButton.setText("CANCEL");
            Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            okButton.setText("OK");
        } else if (v.getId() == R.id.btnCancel) {
            if(getOwnerActivity()!=null && getOwnerActivity() instanceof Activity_Inactivity) {
                Activity_Inactivity a = (Activity_Inactivity) this.getOwnerActivity();
                a.toggleAlert.setChecked(false);
            }
            cancel();
        } else if(v.getId() == R.id.btnSave){
            // The absolute value makes the check ignore which time is earlier. An end time before
            // the start is judged by the size of the gap only.
            int diff=CommonMethods.differenceBtwnTime(mHour,mMinute,mHour2,mMinute2);
            diff=Math.abs(diff);
            // The check fails only when the interval is strictly larger. With the interval "120",
            // a difference of 120 passes and 119 shows the toast. The difference and the interval
            // are compared as plain numbers with no conversion.
            if(Integer.valueOf(str_inactive_interval) > diff ) { // the span between start and end time must be at least the monitor interval
                CommonMethods.longToast(context,"Difference between the start time and the end time should be greater than the Monitor Interval");
            } else
                updateAlarm(1);
        }
        else if (v.getId() == R.id.lnlRepeatOnAllDays) {
            // The three presets overwrite any days toggled by hand, because they rebuild daysList
            // from selectionArr.
            repeatOnAllDays();
        } else if (v.getId() == R.id.lnlRepeatOnWeekdays) {
            repeatOnWeekdays();
        } else if (v.getId() == R.id.lnlRepeatOnWeekends) {
            repeatOnWeekends();
        }else if (v.getId() == R.id.inactive_min) {
            showIntervals();
        }
    }
    /**
     * Shows a wheel of eight fixed minute values in a small AlertDialog. The interval changes only
     * when the user presses Ok.
     */
    public final void showIntervals() {
        try {
            // The entries here must stay in the same order as the picker's values 1..8, because
            // the picker value is used to index into this array.
            final String[] intervals={"15","30","45","60","75","90","105","120"};
            RelativeLayout l1 = new RelativeLayout(context);
            final NumberPicker numberPicker = new NumberPicker(context);
            // setDisplayedValues needs at least max−min+1 = 8 labels, which is exactly the length
            // of intervals.
            numberPicker.setMaxValue(8);
            numberPicker.setMinValue(1);
            numberPicker.setDisplayedValues(intervals);  // shows the interval minutes instead of the raw picker values

            RelativeLayout.LayoutParams widgetparam = new RelativeLayout.LayoutParams(50, 50);
            RelativeLayout.LayoutParams numPicerParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            numPicerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            l1.setLayoutParams(widgetparam);
            l1.addView(numberPicker, numPicerParam);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(l1);
            // setCancelable(false) means only Ok or Cancel closes this picker. Cancel leaves
            // str_inactive_interval unchanged.
            builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    CommonMethods.printLog("e","","New Quantity Value : " + numberPicker.getValue());
                    // The picker values start at 1, so one is subtracted to get the array index.
                    // For example, value 3 gives intervals[2] = "45".
                    str_inactive_interval=intervals[numberPicker.getValue()-1];
                    CommonMethods.printLog("e","","str_inactive_interval : " + str_inactive_interval);
                    inactive_min.setText(str_inactive_interval);
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Selects Saturday and Sunday (indexes 5 and 6), highlights this row in grey, whitens the
     * other two rows, and redraws the day circles.
     */
    public final void repeatOnWeekends() {
        try {
            lnlRepeatOnAllDays.setBackgroundColor(Color.WHITE);
            lnlRepeatOnWeekdays.setBackgroundColor(Color.WHITE);
            lnlRepeatOnWeekends.setBackgroundColor(Color.parseColor("#E6E6E6"));
            selectionArr[0] = false;
            selectionArr[1] = false;
            selectionArr[2] = false;
            selectionArr[3] = false;
            selectionArr[4] = false;
            selectionArr[5] = true;
            selectionArr[6] = true;
            addDaysView(selectionArr);
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Selects Monday to Friday (indexes 0–4), highlights this row and clears the weekend flags.
     */
    public final void repeatOnWeekdays() {
        try {
            lnlRepeatOnAllDays.setBackgroundColor(Color.WHITE);
            lnlRepeatOnWeekdays.setBackgroundColor(Color.parseColor("#E6E6E6"));
            lnlRepeatOnWeekends.setBackgroundColor(Color.WHITE);
            selectionArr[0] = true;
            selectionArr[1] = true;
            selectionArr[2] = true;
            selectionArr[3] = true;
            selectionArr[4] = true;
            selectionArr[5] = false;
            selectionArr[6] = false;
            addDaysView(selectionArr);
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Selects all seven days and highlights only the all-days row.
     */
    public final void repeatOnAllDays() {
        try {
            lnlRepeatOnAllDays.setBackgroundColor(Color.parseColor("#E6E6E6"));
            lnlRepeatOnWeekdays.setBackgroundColor(Color.WHITE);
            lnlRepeatOnWeekends.setBackgroundColor(Color.WHITE);
            selectionArr[0] = true;
            selectionArr[1] = true;
            selectionArr[2] = true;
            selectionArr[3] = true;
            selectionArr[4] = true;
            selectionArr[5] = true;
            selectionArr[6] = true;
            addDaysView(selectionArr);
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
    }
    /**
     * Reads the day flags from daysList, encodes them with timerMode into one string, and hands
     * everything to the owner activity. At least one day must be selected.
     */
    public final void updateAlarm(int timerMode) {
        try {
            for (int i = 0; i < 7; i++) {
                if (((AlarmInactive.MydaysSelectionModel) daysList.get(i)).isSelected()) {
                    ((AlarmInactive.MydaysSelectionModel) daysList.get(i)).getDays();
                }
            }
            // Indexes 0..6 map Mon..Sun, following the order of the names in addDaysView.
            boolean mon = ((AlarmInactive.MydaysSelectionModel) daysList.get(0)).isSelected();
            boolean tue = ((AlarmInactive.MydaysSelectionModel) daysList.get(1)).isSelected();
            boolean wed = ((AlarmInactive.MydaysSelectionModel) daysList.get(2)).isSelected();
            boolean thurs = ((AlarmInactive.MydaysSelectionModel) daysList.get(3)).isSelected();
            boolean fri = ((AlarmInactive.MydaysSelectionModel) daysList.get(4)).isSelected();
            boolean sat = ((AlarmInactive.MydaysSelectionModel) daysList.get(5)).isSelected();
            boolean sund = ((AlarmInactive.MydaysSelectionModel) daysList.get(6)).isSelected();

            // With no days selected the mode digit becomes 0. That case then falls to the toast
            // below and nothing is sent.
            if (!(mon || tue || wed || thurs || fri || sat || sund))
                timerMode = 0;
            // mode digit followed by one flag per day, Sunday first
            String wdays = "";
            // The result is the mode digit followed by seven 0/1 flags, Sunday first. For
            // timerMode 1 with weekdays selected, this gives "1" + "0" + "11111" + "0" =
            // "10111110".
            wdays = wdays + timerMode + (sund ? 1 : 0) + (mon ? 1 : 0) + (tue ? 1 : 0) + (wed ? 1 : 0) + (thurs ? 1 : 0) + (fri ? 1 : 0) + (sat ? 1 : 0);
            if (sund || mon || tue || wed || thurs || fri || sat) {
                // The dialog is cancelled before the call. The cast requires the constructor's
                // context to be an Activity_Inactivity; if it is not, the exception is only logged
                // and the dialog is already closed.
                this.cancel();
                ((Activity_Inactivity)context).setInActiveAlarm(mHour,mMinute,mHour2,mMinute2,wdays,str_inactive_interval);
            } else {
                // The dialog stays open here, so the user can pick a day and press Save again.
                Toast.makeText(context, "Please select day for alarm.", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
    }
    /**
     * An inner (non-static) class, so each instance is tied to its dialog. It holds one day's
     * label and whether that day is selected.
     */
    public class MydaysSelectionModel {
        public String days;
        public boolean selected;

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

    }
}
