/*
 * Shows a dialog that cannot be cancelled, for editing one alarm slot: a time label that opens a
 * time picker, seven day toggles and three preset rows. On creation it reads the display-format
 * preference, fills the time label and day flags from entry mIndex of the shared JSON array, then
 * builds the day views from selectionArr. The picker listener keeps mHour and mMinute in 24-hour
 * form while the label shows 12- or 24-hour text. Saving builds a JSON entry from daysList, writes
 * it back into the same array at mIndex and notifies either the Alarm context or the callback.
 * Cancel clears the host's isPopupOpen flag and closes.
 */
package com.galridex.alarm;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.galridex.bandsettings.SettingExplorePage;
import com.galridex.constants.CommonMethods;
import com.galridex.fragments.AlarmSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The dialog is also the click listener for its own views; onClick dispatches on view id, so each
 * view registered with this listener in onCreate needs a branch there.
 */
public class AlarmPopup extends Dialog implements
        View.OnClickListener {

    /**
     * Position of the edited alarm in resultedArray; it is also written as "pos" and picks which
     * switch to uncheck on an Alarm owner.
     */
    public final int mIndex;
    public final Context context;
    public TextView text_time, txtTimeFormat;
    public LinearLayout daysLinear;
    /**
     * Initial day flags, index 0 for Monday through 6 for Sunday. Presets replace this array, but
     * taps on single days change only the models in daysList, not this array.
     */
    public Boolean[] selectionArr = {false, false, false, false, false, false, false};
    public LinearLayout lnlRepeatOnWeekdays, lnlRepeatOnWeekends, lnlRepeatOnAllDays;
    /**
     * Raw list of MydaysSelectionModel, rebuilt by every addDaysView call; updateAlarmSettings
     * reads the saved days from it by the same Monday-first index.
     */
    public List daysList;
    /**
     * The caller's array, read in onCreate and changed in place on save, so the caller sees the
     * new entry without anything being returned.
     */
    public final JSONArray resultedArray;
    /**
     * "12" selects the 12-hour display and picker; any other stored string selects 24-hour.
     */
    public String timeFormat = "12";
    /**
     * Kept in 24-hour form: it is set only from the picker's hour or the stored "hour", never from
     * the display value.
     */
    public int mHour;
    public int mMinute;
    public AlarmSet alarmCallback;

    /**
     * Both constructors start from the current local time so a new alarm opens at now; onCreate
     * overwrites these when the array has an entry at mIndex.
     */
    public AlarmPopup(Context context, AlarmSet alarmCallback, int mIndex, JSONArray resultedArray) {
        super(context);
        this.context = context;
        this.resultedArray = resultedArray;
        this.mIndex = mIndex;
        this.alarmCallback = alarmCallback;
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
    }

    /**
     * Variant without a callback; alarmCallback stays null here.
     */
    public AlarmPopup(Context context, int mIndex, JSONArray resultedArray) {
        super(context);
        this.context = context;
        this.resultedArray = resultedArray;
        this.mIndex = mIndex;
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Must run before setContentView, since Android rejects window features requested
            // after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside taps do not close the dialog; it closes only through Cancel
            // or a save with at least one day chosen.
            setCancelable(false);
            setContentView(R.layout.alarm_popup_layout);

            // Stretches the dialog to the screen width by changing the window's attribute object
            // in place.
            getWindow().getAttributes().width = LinearLayout.LayoutParams.MATCH_PARENT;

            // A result that is not a String leaves the default "12".
            Object obj = CommonMethods.getPreferences(getContext(), "timeFormatUnit", 2);
            if (obj instanceof String) {
                timeFormat = (String) obj;
            }

            text_time = findViewById(R.id.text_time);
            text_time.setOnClickListener(this);
            txtTimeFormat = findViewById(R.id.txtTimeFormat);

            // With a null array the dialog keeps the current time and no selected days, and the
            // label keeps its layout text.
            if (resultedArray != null) {
                try {
                    // A missing index or key throws here and is logged by the inner catch, so the
                    // rest of onCreate still wires the buttons and days.
                    JSONObject arrayList = resultedArray.getJSONObject(mIndex);

                    // Example in 12-hour mode: hour 13 and min 5 give the label "1:05" with "PM";
                    // hour 12 stays "12" PM; hour 0 shows "12" AM.
                    if (timeFormat.equalsIgnoreCase("12")) {
                        if (arrayList.getInt("hour") >= 12) {
                            String h = "", t = "";
                            if (arrayList.getInt("hour") != 12)
                                h = Integer.toString(arrayList.getInt("hour") - 12);
                            else
                                h = Integer.toString(arrayList.getInt("hour"));
                            // the picker and the saved alarm use the 24-hour value
                            mHour = arrayList.getInt("hour");
                            t = Integer.toString(arrayList.getInt("min"));
                            mMinute = arrayList.getInt("min");
                            if (t.length() == 1) {
                                // Adding the int 0 to a String concatenates, so "5" becomes "05".
                                t = 0 + t;
                            }
                            text_time.setText(h + ":" + t);
                            txtTimeFormat.setText("PM");
                        } else {
                            txtTimeFormat.setText("AM");
                            // "12" is the label hour for midnight; the minute default is always
                            // replaced below.
                            String h = "12", t = "12";
                            mHour = arrayList.getInt("hour");

                            if (arrayList.getInt("hour") != 0)
                                h = Integer.toString(arrayList.getInt("hour"));

                            mMinute = arrayList.getInt("min");
                            t = Integer.toString(arrayList.getInt("min"));
                            if (t.length() == 1) {
                                t = "0" + mMinute;
                            }
                            text_time.setText(h + ":" + t);
                        }
                    } else {
                        // The 24-hour mode shows the hour unchanged, e.g. hour 18 and min 7 give
                        // "18:07", with an empty suffix.
                        if (arrayList.getInt("hour") >= 12) {
                            String h = "", t = "";
                            h = Integer.toString(arrayList.getInt("hour"));
                            mHour = arrayList.getInt("hour");
                            t = Integer.toString(arrayList.getInt("min"));
                            mMinute = arrayList.getInt("min");
                            if (t.length() == 1) {
                                t = 0 + t;
                            }
                            text_time.setText(h + ":" + t);
                            txtTimeFormat.setText("");
                        } else {
                            txtTimeFormat.setText("");
                            // As in the 12-hour branch, hour 0 is shown as "12"; other hours below
                            // 12 appear without padding, e.g. "9:30".
                            String h = "12", t = "12";
                            mHour = arrayList.getInt("hour");

                            if (arrayList.getInt("hour") != 0)
                                h = Integer.toString(arrayList.getInt("hour"));

                            mMinute = arrayList.getInt("min");
                            t = Integer.toString(arrayList.getInt("min"));
                            if (t.length() == 1) {
                                t = "0" + mMinute;
                            }
                            text_time.setText(h + ":" + t);
                        }
                    }

                    // A stored day counts only when its value is exactly 1; any other value leaves
                    // its flag false.
                    if (arrayList.getInt("mon") == 1) {
                        selectionArr[0] = true;
                    }
                    if (arrayList.getInt("tue") == 1) {
                        selectionArr[1] = true;
                    }
                    if (arrayList.getInt("wed") == 1) {
                        selectionArr[2] = true;
                    }
                    if (arrayList.getInt("thu") == 1) {
                        selectionArr[3] = true;
                    }
                    if (arrayList.getInt("fri") == 1) {
                        selectionArr[4] = true;
                    }
                    if (arrayList.getInt("sat") == 1) {
                        selectionArr[5] = true;
                    }
                    if (arrayList.getInt("sun") == 1) {
                        selectionArr[6] = true;
                    }
                } catch (Exception ex) {
                    CommonMethods.printStackTrace(ex);
                }
            }
            // Wired outside the inner try, so the buttons work even when the stored entry could
            // not be read.
            Button cancel = findViewById(R.id.btnCancel);
            cancel.setOnClickListener(this);
            Button save = findViewById(R.id.btnSave);
            save.setOnClickListener(this);
            lnlRepeatOnWeekdays = findViewById(R.id.lnlRepeatOnWeekdays);
            lnlRepeatOnWeekdays.setOnClickListener(this);
            lnlRepeatOnWeekends = findViewById(R.id.lnlRepeatOnWeekends);
            lnlRepeatOnWeekends.setOnClickListener(this);
            lnlRepeatOnAllDays = findViewById(R.id.lnlRepeatOnAllDays);
            lnlRepeatOnAllDays.setOnClickListener(this);

            daysLinear = findViewById(R.id.daysLinear);

            // Draws the day circles from the flags just loaded; daysLinear must be found first.
            addDaysView(selectionArr);
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    /**
     * Runs after the user confirms the picker. It stores the chosen 24-hour values before changing
     * hour for display, so the display conversion never reaches mHour.
     */
    public final TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        // the callback received when the user "sets" the time in the dialog
        String AM_PM;

        public void onTimeSet(TimePicker view, int hour, int minute) {
            try {
                // 12-hour branch: hours 0–11 are AM, with 0 shown as 12; hours 12–23 are PM, with
                // 13–23 shifted down by 12, e.g. 21:40 shows "9:40 PM".
                if (timeFormat.equalsIgnoreCase("12")) {
                    AlarmPopup.this.mHour = hour;
                    AlarmPopup.this.mMinute = minute;
                    if (hour < 12) {
                        AM_PM = "AM";

                        if (hour == 0) {
                            hour = 12;
                        }
                        int sec = minute;

                        String timeToDisplay = Integer.toString(sec);

                        // Pads single-digit minutes, e.g. 3 becomes "03".
                        if (timeToDisplay.length() == 1)
                            timeToDisplay = 0 + timeToDisplay;

                        text_time.setText(hour + ":" + timeToDisplay);
                        txtTimeFormat.setText(AM_PM);
                    } else {
                        AM_PM = "PM";
                        if (hour != 12) {
                            hour = hour - 12;
                        }
                        int sec = minute;
                        String timeToDisplay = Integer.toString(sec);

                        if (timeToDisplay.length() == 1)
                            timeToDisplay = 0 + timeToDisplay;

                        text_time.setText(hour + ":" + timeToDisplay);
                        txtTimeFormat.setText(AM_PM);
                    }
                } else {
                    AlarmPopup.this.mHour = hour;
                    AlarmPopup.this.mMinute = minute;
                    // In 24-hour mode only midnight is rewritten, to "12"; the suffix is cleared.
                    if (hour == 0) {
                        hour = 12;
                    }
                    int sec = minute;
                    String timeToDisplay = Integer.toString(sec);

                    if (timeToDisplay.length() == 1)
                        timeToDisplay = 0 + timeToDisplay;

                    text_time.setText(hour + ":" + timeToDisplay);
                    txtTimeFormat.setText("");
                }
            } catch (Exception ex) {
                CommonMethods.printStackTrace(ex);
            }
        }
    };

    /**
     * Rebuilds the seven day views from arr, which must hold at least seven non-null entries
     * because each one is unboxed into a model.
     */
    public final void addDaysView(Boolean[] arr) {
        try {
            // Old day views are removed first, so repeated calls from the presets do not add a
            // second row.
            daysLinear.removeAllViewsInLayout();
            // A new list replaces the old one, so models toggled before a preset are dropped along
            // with their views.
            daysList = new ArrayList();
            String[] days = new String[]{"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
            for (int i = 0; i < days.length; i++) {
                MydaysSelectionModel model = new MydaysSelectionModel();
                model.setDays(days[i]);
                model.setSelected(arr[i]);
                daysList.add(model);
                CommonMethods.printLog("e", "@@@@@@@@@@@@@@@@@@@@", ((MydaysSelectionModel) daysList.get(i)).getDays());

            }

            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < daysList.size(); i++) {
                View view = inflater.inflate(R.layout.day_layout,
                        null);
                final TextView txt_day = (TextView) view.findViewById(R.id.imageButton1);
                txt_day.setText(((MydaysSelectionModel) daysList.get(i)).getDays());

                if (((MydaysSelectionModel) daysList.get(i)).isSelected()) {
                    txt_day.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                } else {
                    txt_day.setBackgroundResource(R.drawable.circle_layout_unselectedblue);
                }

                // The tag carries the index into daysList, read back in the click handler.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Flips that day's model and repaints only this circle; selectionArr is
                        // not touched, so the saved days come from daysList.
                        int position = ((Integer) v.getTag()).intValue();
                        ((MydaysSelectionModel) daysList.get(position)).setSelected(!((MydaysSelectionModel) daysList.get(position)).isSelected());
                        if (((MydaysSelectionModel) daysList.get(position)).isSelected()) {
                            txt_day.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        } else {
                            txt_day.setBackgroundResource(R.drawable.circle_layout_unselectedblue);
                        }

                    }
                });

                daysLinear.addView(view);
            }
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    /**
     * Holds one day label and whether it is chosen; there is one instance per entry in daysList.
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

    /**
     * Called from Save. Reads the seven flags from daysList and builds the entry with the 24-hour
     * hour and minute and "isEnable" 1. It then either rejects the entry when no day is chosen, or
     * stores it and closes.
     */
    public final void updateAlarmSettings() {
        try {
            JSONObject object = new JSONObject();
            int selected1 = (((MydaysSelectionModel) daysList.get(1)).isSelected()) ? 1 : 0;
            int selected2 = (((MydaysSelectionModel) daysList.get(2)).isSelected()) ? 1 : 0;
            int selected3 = (((MydaysSelectionModel) daysList.get(3)).isSelected()) ? 1 : 0;
            int selected4 = (((MydaysSelectionModel) daysList.get(4)).isSelected()) ? 1 : 0;
            int selected5 = (((MydaysSelectionModel) daysList.get(5)).isSelected()) ? 1 : 0;
            int selected6 = (((MydaysSelectionModel) daysList.get(6)).isSelected()) ? 1 : 0;
            int selected0 = (((MydaysSelectionModel) daysList.get(0)).isSelected()) ? 1 : 0;

            object.put("pos", mIndex);
            object.put("isEnable", 1);
            object.put("hour", this.mHour);
            object.put("min", this.mMinute);
            // daysList is Monday-first, so index 6 is Sunday and index 0 is Monday.
            object.put("sun", selected6);
            object.put("mon", selected0);
            object.put("tue", selected1);
            object.put("wed", selected2);
            object.put("thu", selected3);
            object.put("fri", selected4);
            object.put("sat", selected5);

            // With no day chosen nothing is stored and the dialog stays open for another try.
            if (selected6 == 0 && selected0 == 0
                    && selected1 == 0 && selected2 == 0
                    && selected3 == 0 && selected4 == 0
                    && selected5 == 0) {

                Toast.makeText(context, "Please select day for alarm.", Toast.LENGTH_SHORT).show();

                // Unchecks the switch for this slot on an Alarm owner; only indices 0 to 4 have a
                // case here, and other indices change nothing.
                if (getOwnerActivity() != null && getOwnerActivity() instanceof Alarm) {
                    Alarm a = (Alarm) getOwnerActivity();
                    switch (mIndex) {
                        case 0:
                            a.toggle1.setChecked(false);
                            break;
                        case 1:
                            a.toggle2.setChecked(false);
                            break;
                        case 2:
                            a.toggle3.setChecked(false);
                            break;
                        case 3:
                            a.toggle4.setChecked(false);
                            break;
                        case 4:
                            a.toggle5.setChecked(false);
                            break;
                    }
                }
            } else {
                if (resultedArray != null) {
                    // JSONArray.put with an index replaces the element there, padding with nulls
                    // when the index is past the end.
                    resultedArray.put(mIndex, object);
                }
                // The dialog is cancelled before the host is told, so the notified code runs with
                // the dialog already closed.
                AlarmPopup.this.cancel();

                // An Alarm context refreshes its own row for mIndex; any other context is told
                // through alarmCallback.
                if (context instanceof Alarm) {
                    ((Alarm) context).updateUI(mIndex);
                } else {
                    alarmCallback.alarmSet(mIndex);
                }
            }
            JSONObject jso = new JSONObject();
            jso.put("alarmTime", text_time.getText().toString());
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    /**
     * The context is expected to be an Alarm or a SettingExplorePage; for any other type the cast
     * throws, the error is logged and the dialog stays open.
     */
    public final void handleCancelEvent() {
        try {
            if (context instanceof Alarm) {
                ((Alarm) context).isPopupOpen = false;
            } else {
                ((SettingExplorePage) context).isPopupOpen = false;
            }
            AlarmPopup.this.cancel();
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    @Override
    public void onClick(View v) {
        // Branches match the views given this listener in onCreate; the day circles have their own
        // listeners.
        int id = v.getId();

        if (id == R.id.text_time) {
            // The last constructor argument sets the picker's 24-hour view to match timeFormat;
            // the picker opens at the current mHour and mMinute.
            if (timeFormat.equalsIgnoreCase("12")) {
                TimePickerDialog td = new TimePickerDialog(getContext(), timePickerListener,
                        mHour, mMinute, false);
                td.show();
                // The dialog buttons exist only after show(), so their labels are set afterwards.
                td.getButton(DialogInterface.BUTTON_POSITIVE).setText("OK");
                td.getButton(DialogInterface.BUTTON_NEGATIVE).setText("CANCEL");

            } else {
                TimePickerDialog td = new TimePickerDialog(getContext(), timePickerListener,
                        mHour, mMinute, true);
                td.show();
                td.getButton(DialogInterface.BUTTON_POSITIVE).setText("OK");
                td.getButton(DialogInterface.BUTTON_NEGATIVE).setText("CANCEL");
            }
        } else if (id == R.id.btnCancel) {
            handleCancelEvent();
        } else if (id == R.id.btnSave) {
            try {
                updateAlarmSettings();
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        } else if (id == R.id.lnlRepeatOnAllDays) {
            repeatOnAllDays();

        } else if (id == R.id.lnlRepeatOnWeekdays) {
            repeatOnWeekdays();

        } else if (id == R.id.lnlRepeatOnWeekends) {
            repeatOnWeekends();

        }
    }

    /**
     * Highlights the Weekends row, whitens the other two rows, and redraws the days with only
     * Saturday and Sunday chosen.
     */
    public final void repeatOnWeekends() {
        try {
            lnlRepeatOnAllDays.setBackgroundColor(Color.WHITE);
            lnlRepeatOnWeekdays.setBackgroundColor(Color.WHITE);
            lnlRepeatOnWeekends.setBackgroundColor(Color.parseColor("#E6E6E6"));
            Boolean[] arr = {false, false, false, false, false, true, true};
            selectionArr = arr;
            addDaysView(selectionArr);
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    /**
     * Same pattern for weekdays: Monday to Friday on, with the Weekdays row highlighted.
     */
    public final void repeatOnWeekdays() {
        try {
            lnlRepeatOnAllDays.setBackgroundColor(Color.WHITE);
            lnlRepeatOnWeekdays.setBackgroundColor(Color.parseColor("#E6E6E6"));
            lnlRepeatOnWeekends.setBackgroundColor(Color.WHITE);
            Boolean[] arr = {true, true, true, true, true, false, false};
            selectionArr = arr;
            addDaysView(selectionArr);
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    /**
     * All seven days on, with the All days row highlighted.
     */
    public final void repeatOnAllDays() {
        try {
            lnlRepeatOnAllDays.setBackgroundColor(Color.parseColor("#E6E6E6"));
            lnlRepeatOnWeekdays.setBackgroundColor(Color.WHITE);
            lnlRepeatOnWeekends.setBackgroundColor(Color.WHITE);
            Boolean[] arr = {true, true, true, true, true, true, true};
            selectionArr = arr;
            addDaysView(selectionArr);
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

}
