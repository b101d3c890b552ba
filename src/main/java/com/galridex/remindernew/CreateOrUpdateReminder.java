/*
 * Lets the user create a new reminder or edit one passed in, choosing a reminder type, a schedule
 * style (one start-to-end interval, or up to four fixed times), weekdays and, for meal reminders,
 * a time per meal. The intent extra "for" picks the mode: editing reads a serialized Reminder,
 * while creating builds a fresh one through newReminder, and setActionType replaces it again each
 * time a type page is chosen. All time dialogs share one listener, and each opener sets
 * pickerTimeCat right after showing its dialog to tell that listener where the result goes. Edits
 * set isScrenUpdated or isToggleUpdated, and these decide whether save and back go ahead. Saving
 * validates, writes through Database, schedules on a background task, then closes the activity
 * either directly or after the server callback.
 */
package com.galridex.remindernew;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.MyApplication;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.google.android.material.textfield.TextInputLayout;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.utils.UnitDateTime;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The activity is passed as the click listener for the time, date, interval, add and save views,
 * so onClick below tells them apart by view id.
 */
public class CreateOrUpdateReminder extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    /**
     * Values expected in the "for" intent extra; onCreate keeps it in forAction, and many branches
     * compare it ignoring case.
     */
    public static final String ACTION_CREATE = "create";
    public static final String ACTION_UPDATE = "update";
    /**
     * Positions in the schedule-type spinner: showDefaultLayouts and setReminderType treat
     * position 0 as interval and 1 as multiple times.
     */
    private final int TYPE_INTERVAL = 0;
    private final int TYPE_MULTIPLE = 1;
    /**
     * Used both as an index into arr_reminder_types, where entry 3 is PLAY, and as the
     * setActionType case that sets up a PLAY reminder; getActionTypeCase also maps "PLAY" to it.
     */
    private final int ACTIVITY_OTHER = 3;
    /**
     * Values of pickerTimeCat; onTimeSetListener compares against them to decide which field a
     * chosen time goes into.
     */
    private final String PICKER_CAT_START_TIME = "start_time";
    private final String PICKER_CAT_END_TIME = "end_time";
    private final String PICKER_CAT_ONCE_TIME = "once_time";
    private final String PICKER_CAT_MULTIPLE_TIME = "multiple_time";
    private final String PICKER_CAT_MULTIPLE_TIME_EDIT = "multiple_time_edit";
    private final String PICKER_CAT_FOOD_TIME = "food_time";//To change time in case of food reminder meal
    private final String PICKER_CAT_START_DATE = "start_date";
    /**
     * Pages offered by the type pager when creating. Each name goes through getActionTypeCase, so
     * "OTHER", which has no case there, reaches the default OTHER branch of setActionType.
     */
    private final ReminderTypeModel[] arr_reminder_types = new ReminderTypeModel[]{
            new ReminderTypeModel("ACTIVITY", R.drawable.activity24),
            new ReminderTypeModel("MEDITATION", R.drawable.ic_reminder_meditation),
            new ReminderTypeModel("OTHER", R.drawable.other1),
            new ReminderTypeModel("PLAY", R.drawable.other1)
    };
    /**
     * One flag per weekday, ordered like Reminder.days rather than like the on-screen row;
     * leftShiftWeekDay converts a row slot into this index. getSelectedDaysBinaryString joins the
     * flags into the string that becomes daysOfWeek.
     */
    private final Byte[] selectedDays = new Byte[]{(byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1};
    private Reminder reminder;
    private EditText reminderName;
    private TextView txtvStartTime, txtvEndTime, txtvInterval, txtvReminderDate, txtvTypeName;
    private ViewPager viewPager;
    private DatabaseHandler db;
    /**
     * The start and end fields seed the next time dialog; the values to be saved live in the
     * reminder. foodRowIndex remembers which meal row opened the time dialog.
     */
    private int startTimeHours, startTimeMinute, endTimeHours, endTimeMinute, dateDay, dateMonth, dateYear, foodRowIndex = 0;
    private Spinner spReminderType;
    /**
     * Set by each opener just after its dialog is shown, so the shared listener knows the target
     * when the user confirms.
     */
    private String pickerTimeCat = PICKER_CAT_ONCE_TIME;
    private String pickerDateCat = PICKER_CAT_START_DATE;
    /**
     * is24Hours turns false only when the "timeFormatUnit" preference is "12". isFirstTime lets
     * the first spinner callback pass without clearing the loaded times.
     */
    private boolean is24Hours = true, isFirstTime = true;
    private String forAction = ACTION_CREATE, title = "", from = "", videoTitle = "";
    /**
     * weekStartDay is one-based: with 1 the day row starts at Reminder.days[0].
     * multipleRowSelected is the multiple-time row being edited; reminderId holds the id of the
     * loaded or newly allocated reminder.
     */
    private int videoId = 0, weekStartDay = 1, multipleRowSelected = 0, reminderId = 0;
    /**
     * isScrenUpdated marks any edit on screen and isToggleUpdated a change of the active switch;
     * both feed the "No Change found" check and the back handling. isReminderCreatedOrUpdated
     * turns true at the start of saveReminder and blocks any later save.
     */
    private boolean isScrenUpdated = false, isReminderCreatedOrUpdated = false, isToggleUpdated;
    /**
     * Spinner position of the chosen tone. It is written to the "key_reminder_tone" preference
     * only for a HABIT reminder with the water icon.
     */
    private int reminderTone = 0;

    // Time picker dialog
    private final TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

        // Writes the chosen time into whatever pickerTimeCat names, then recolors the save button.
        // Start, end and multiple-time results go through getCalenderTime, so they fall on today
        // with seconds zeroed.
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            isScrenUpdated = true;
            // Each opener sets isTimeUpdated to false after showing its dialog, and this method
            // sets it back to true below. Only the first onTimeSet per shown dialog is applied; a
            // repeated callback changes nothing.
            if (!isTimeUpdated) {
                if (pickerTimeCat.equalsIgnoreCase(PICKER_CAT_START_TIME)) {
                    startTimeHours = selectedHour;
                    startTimeMinute = selectedMinute;
                    // This Calendar only formats the label, using today's date with the chosen
                    // hour and minute.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, startTimeHours);
                    cal.set(Calendar.MINUTE, startTimeMinute);
                    txtvStartTime.setText(UnitDateTime.getTime(CreateOrUpdateReminder.this, cal.getTime()));
                    reminder.setAlarmTime(getCalenderTime(selectedHour, selectedMinute));
                } else if (pickerTimeCat.equalsIgnoreCase(PICKER_CAT_END_TIME)) {
                    endTimeHours = selectedHour;
                    endTimeMinute = selectedMinute;
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, endTimeHours);
                    cal.set(Calendar.MINUTE, endTimeMinute);
                    txtvEndTime.setText(UnitDateTime.getTime(CreateOrUpdateReminder.this, cal.getTime()));
                    reminder.setEndTime(getCalenderTime(selectedHour, selectedMinute));
                } else if (pickerTimeCat.equalsIgnoreCase(PICKER_CAT_MULTIPLE_TIME)) {
                    // Appends a time. onClick enforces the four-time limit before this dialog can
                    // open, and the rows are rebuilt to show the new entry.
                    reminder.addAlarmTime(getCalenderTime(selectedHour, selectedMinute));
                    inflateMultipleReminders();
                } else if (pickerTimeCat.equalsIgnoreCase(PICKER_CAT_MULTIPLE_TIME_EDIT)) {
                    // Replaces the entry at the row index that was stored when that row's time was
                    // tapped.
                    reminder.getAlarmTime().set(multipleRowSelected, getCalenderTime(selectedHour, selectedMinute));
                    inflateMultipleReminders();
                } else if (pickerTimeCat.equalsIgnoreCase(PICKER_CAT_FOOD_TIME)) {
                    // Unlike getCalenderTime, this Calendar keeps the current seconds. The meal
                    // row at foodRowIndex receives it, and the rows are redrawn.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, selectedHour);
                    cal.set(Calendar.MINUTE, selectedMinute);
                    reminder.getMealReminders().get(foodRowIndex).setTime(cal);
                    inflateFoodReminderRows();
                }
            }
            isTimeUpdated = true;
            // isValid(false) runs every check without toasts: a valid reminder turns the save
            // button the parrot color, an invalid one gray.
            findViewById(R.id.createReminder).setBackgroundColor(isValid(false) ? getResources().getColor(R.color.parrot) : getResources().getColor(R.color.gray));
        }
    };
    /**
     * Starts true, so no dialog result is pending. onTimeSetListener reads it only when called, so
     * it does not matter that this field is declared after that listener.
     */
    private boolean isTimeUpdated = true;
    private final DatePickerDialog.OnDateSetListener onDateSelectedListener = new DatePickerDialog.OnDateSetListener() {
        // Keeps the chosen day, zero-based month and year so the next date dialog opens on them.
        // The label is filled only when the category is the start date.
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            isScrenUpdated = true;
            dateDay = dayOfMonth;
            dateMonth = monthOfYear;
            dateYear = year;

            if (pickerDateCat.equalsIgnoreCase(PICKER_CAT_START_DATE)) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.YEAR, year);
                txtvReminderDate.setText(Reminder.getDisplayDate(cal.getTime()));
            }
        }
    };

    /**
     * Passed to ReminderUtil.addOrUpdateReminderOnServer. Whichever outcome it reports, the
     * activity returns RESULT_OK and closes.
     */
    private final ReminderAddEditDeleteListener reminderAddedListener = new ReminderAddEditDeleteListener() {
        @Override
        public void onReminderAdded(String message, Context applicationContext) {
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onReminderEdited(String message, String reminderId) {
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onReminderDeleted(String message) {
            setResult(RESULT_OK);
            finish();
        }
    };
    /**
     * Read from the "additionalid" extra when a videoId is present, and copied into a play
     * reminder on both create and update.
     */
    private String additionalId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_new_reminder);

        try {
            // When the preferred language is "zh", the resource configuration switches to that
            // locale before the meal names below are read, so those names come out translated. Any
            // exception in this block is only logged.
            String language = (String) CommonMethods.getPreferences(CreateOrUpdateReminder.this, "USER_PREFERED_LANGUAGE", 2);

            if (language != null && language.equals("zh")) {
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.setLocale(new Locale(language));
                res.updateConfiguration(conf, dm);
            }

            // getDefaultMealTimeHHMM compares a row's meal name against these translated names.
            MyApplication.meals = new String[]{getString(R.string.breakfast), getString(R.string.lunch), getString(R.string.dinner), getString(R.string.snacks)};
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.black));

        // Used only to look up a past meal time in getDefaultMealTimeHHMM.
        db = DatabaseHandler.getInstance(getApplicationContext());
        weekStartDay = (int) CommonMethods.getPreferences(CreateOrUpdateReminder.this, "Monday", 1);
        forAction = getIntent().getStringExtra("for");
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        // The play-related extras are read only when "videoId" is present. Its value is a string
        // that must parse as an int; otherwise Integer.parseInt throws NumberFormatException out
        // of onCreate.
        if (getIntent().getExtras().containsKey("videoId")) {
            from = getIntent().getStringExtra("from");
            videoId = Integer.parseInt(getIntent().getStringExtra("videoId"));
            additionalId = getIntent().getStringExtra("additionalid");
            videoTitle = getIntent().getStringExtra("videoTitle");
        }


        String timeFormat = (String) CommonMethods.getPreferences(CreateOrUpdateReminder.this, "timeFormatUnit", 2);
        if (timeFormat.equals("12")) {
            is24Hours = false;
        }
        // Cleared just before initViews, whose setup then decides the starting state.
        isScrenUpdated = false;
        initViews();
        CommonMethods.hideKeyboard(CreateOrUpdateReminder.this, reminderName);
    }

    /**
     * Wires the views, picks the mode, and builds or loads the reminder. The order at the end
     * matters: setListAdapterList may replace the reminder through setActionType, so
     * setDaysSelected runs afterwards to store the days in the reminder that will actually be
     * saved.
     */
    private void initViews() {

        viewPager = (ViewPager) findViewById(R.id.pager);
        txtvStartTime = (TextView) findViewById(R.id.startTime);
        txtvEndTime = (TextView) findViewById(R.id.endTime);
        txtvInterval = (TextView) findViewById(R.id.intervalTime);
        txtvReminderDate = (TextView) findViewById(R.id.reminderDate);
        txtvTypeName = (TextView) findViewById(R.id.typeName);
        reminderName = (EditText) findViewById(R.id.reminderName);
        spReminderType = (Spinner) findViewById(R.id.spReminderTypes);
        TextInputLayout rNameResId = (TextInputLayout) findViewById(R.id.reminderNameInputLyt);
        Spinner spReminderTones = (Spinner) findViewById(R.id.spReminderTones);
        TextView txtSelectTone = (TextView) findViewById(R.id.titleSelectTone);

        txtvStartTime.setOnClickListener(this);
        txtvEndTime.setOnClickListener(this);
        txtvInterval.setOnClickListener(this);
        txtvReminderDate.setOnClickListener(this);
        findViewById(R.id.addMultipleReminder).setOnClickListener(this);
        findViewById(R.id.createReminder).setOnClickListener(CreateOrUpdateReminder.this);

        // The start, end and date picker values begin at the current moment. onClick and
        // getDefaultMealTimeHHMM overwrite the time values before most dialogs open.
        Calendar c = Calendar.getInstance();
        startTimeHours = c.get(Calendar.HOUR_OF_DAY);
        startTimeMinute = c.get(Calendar.MINUTE);

        endTimeHours = c.get(Calendar.HOUR_OF_DAY);
        endTimeMinute = c.get(Calendar.MINUTE);

        dateDay = c.get(Calendar.DAY_OF_MONTH);
        dateMonth = c.get(Calendar.MONTH);
        dateYear = c.get(Calendar.YEAR);

        ArrayAdapter<?> adapterType = new ArrayAdapter(this, R.layout.reminder_spinner_item,
                getResources().getTextArray(R.array.reminderTypes));
        spReminderType.setAdapter(adapterType);

        ArrayAdapter<?> adapterTone = new ArrayAdapter(this, R.layout.reminder_spinner_item,
                getResources().getTextArray(R.array.reminderTones));
        spReminderTones.setAdapter(adapterTone);
        // Edit mode. The Reminder arrives serialized in the "alarm" extra, and a non-empty title
        // extra replaces the default toolbar title.
        if (forAction != null && forAction.equalsIgnoreCase(CreateOrUpdateReminder.ACTION_UPDATE)) {
            if (TextUtils.isEmpty(title)) {
                setToolbar(NAVTYPE.BACK, getString(R.string.edit_reminder));
            } else {
                setToolbar(NAVTYPE.BACK, title);
            }


            reminder = (Reminder) getIntent().getSerializableExtra("alarm");
            reminderId = reminder.getId();

            // The type is fixed when editing, so setReminderType only restores the layout that
            // matches the stored type.
            findViewById(R.id.selectTypeText).setVisibility(View.GONE);
            setReminderType();
            // A MEAL reminder has no name field; its meals are shown as rows instead.
            if (!reminder.getActionType().equalsIgnoreCase("MEAL")) {
                if (reminder.getActionType().equalsIgnoreCase("HABIT") || reminder.getActionType().equalsIgnoreCase("WEIGH IN") || reminder.getActionType().equalsIgnoreCase("PLAY")) {//if HABIT, WEIGH IN or PLAY then disable edit text
                    reminderName.setEnabled(false);
                    reminderName.setHint("");
                    rNameResId.setHint("");
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(50);
                    reminderName.setFilters(FilterArray);
                    // For the water icon the tone chooser appears, preselected from the stored
                    // "key_reminder_tone" position. A later selection marks the screen changed
                    // only when the position differs from reminderTone.
                    if (reminder.getIcon_type().equalsIgnoreCase("water")) {
                        spReminderTones.setVisibility(View.VISIBLE);
                        txtSelectTone.setVisibility(View.VISIBLE);
                        int prevtone = (int) CommonMethods.getPreferences(CreateOrUpdateReminder.this, "key_reminder_tone", 1);
                        spReminderTones.setSelection(prevtone);
                        spReminderTones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (reminderTone != position) {
                                    isScrenUpdated = true;
                                }
                                reminderTone = position;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                }
                reminderName.setText(CommonMethods.getLocalizedString(CreateOrUpdateReminder.this, reminder.getReminderName()));
            } else {
                reminderName.setVisibility(View.GONE);
            }
            txtvTypeName.setText(CommonMethods.getLocalizedString(CreateOrUpdateReminder.this, reminder.getActionType()));
        } else {

            // Creating. Both branches start a Multiple reminder and differ only in action type:
            // PLAY when opened from "play", ACTIVITY otherwise. setReminderType then shows the
            // multiple-time layout.
            if (from.equalsIgnoreCase("play")) {
                setToolbar(NAVTYPE.BACK, getString(R.string.new_rem_str));
                newReminder();
                reminder.setActionType("PLAY");
                reminder.setType("Multiple");
                setReminderType();
            } else {
                setToolbar(NAVTYPE.BACK, getString(R.string.new_rem_str));
                newReminder();
                reminder.setActionType("ACTIVITY");
                reminder.setType("Multiple");
                setReminderType();
            }
        }
        setNavigationListener(this);


        // Returning false leaves touch handling to the spinner itself.
        spReminderType.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        spReminderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback comes from the initial selection and is skipped so that
                // loaded times survive. Any later change of schedule type clears the times and end
                // time and rebuilds the default layout, which may seed fresh times.
                if (!isFirstTime) {
                    isScrenUpdated = true;
                    reminder.getAlarmTime().clear();
                    reminder.setEndTime(null);
                    showDefaultLayouts(position);
                }
                isFirstTime = false;
                findViewById(R.id.createReminder).setBackgroundColor(isValid(false) ? getResources().getColor(R.color.parrot) : getResources().getColor(R.color.gray));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // setListAdapterList may call setActionType and so replace the reminder; setDaysSelected
        // therefore comes second.
        setListAdapterList();
        setDaysSelected();
        // The watcher reads the reminder field on each change, so it follows any replacement by
        // newReminder. Names are stored in upper case: typing "walk" stores "WALK".
        reminderName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                reminder.setReminderName(s.toString().toUpperCase());
                isScrenUpdated = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Position 0 (TYPE_INTERVAL) gives the interval layout and 1 (TYPE_MULTIPLE) the multiple-time
     * one, both with weekly occurrence. Any other position leaves the layout and the reminder
     * unchanged.
     */
    private void showDefaultLayouts(int position) {
        if (position == TYPE_INTERVAL) {
            showIntervalLayout();
            reminder.setType("Interval");
            reminder.setOccurrence("Weekly");
        } else if (position == TYPE_MULTIPLE) {
            showMultipleLayout();
            reminder.setType("Multiple");
            reminder.setOccurrence("Weekly");
        }
    }

    /**
     * Shows the weekday row and the time list, clears the interval, and redraws the day toggles. A
     * new reminder with no times gets one default time at minute 0 of an hour chosen by action
     * type: ACTIVITY 7, MEDITATION and WEIGH IN 8, SLEEP 22, and any other type, such as PLAY or
     * WATER, 9.
     */
    private void showMultipleLayout() {
        showView(R.id.daysLayout);
        showView(R.id.multipleTimeLyt);
        removeView(R.id.selectDateLyt);
        removeView(R.id.selectIntervalTimeLyt);
        removeView(R.id.foodRemindersLyt);

        reminder.setInterval(0);
        int hour = 7;
        if (reminder.getActionType().equalsIgnoreCase("ACTIVITY")) {
            hour = 7;
        } else if (reminder.getActionType().equalsIgnoreCase("MEDITATION")) {
            hour = 8;
        } else if (reminder.getActionType().equalsIgnoreCase("SLEEP")) {
            hour = 22;
        } else if (reminder.getActionType().equalsIgnoreCase("WEIGH IN")) {
            hour = 8;
        } else {
            hour = 9;
        }

        setDaysSelected();
        // Applies only in create mode and only when there are no times yet, so editing never adds
        // a time here. The seeded Calendar is today with the current seconds.
        if (forAction.equalsIgnoreCase(ACTION_CREATE) && (reminder.getAlarmTime() == null || reminder.getAlarmTime().size() == 0)) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, 0);
            reminder.addAlarmTime(cal);
        }
        inflateMultipleReminders();
    }

    /**
     * Shows the weekday row and the start, end and interval fields. When no start time exists,
     * WATER gets 07:00 to 21:00 with Reminder.intervalValue[4], and every other type 09:00 to
     * 21:00 with intervalValue[0]. The labels are filled only once both a start and an end exist.
     */
    private void showIntervalLayout() {
        showView(R.id.daysLayout);
        showView(R.id.selectIntervalTimeLyt);
        removeView(R.id.selectDateLyt);
        removeView(R.id.multipleTimeLyt);
        removeView(R.id.foodRemindersLyt);

        if (reminder == null || reminder.getAlarmTime().size() == 0) {
            if (reminder.getActionType().equalsIgnoreCase("WATER")) {
                reminder.setAlarmTime(getCalenderTime(7, 0));
                reminder.setEndTime(getCalenderTime(21, 0));
                reminder.setInterval(Reminder.intervalValue[4]);
            } else {
                reminder.setAlarmTime(Reminder.getTime("09:00"));
                reminder.setEndTime(Reminder.getTime("21:00"));
                reminder.setInterval(Reminder.intervalValue[0]);
            }
        }
        if (reminder.getAlarmTime() != null && reminder.getAlarmTime().size() != 0 && reminder.getEndTime() != null) {
            txtvInterval.setText(Reminder.getIntervalText(reminder.getInterval()));
            txtvStartTime.setText(UnitDateTime.getTime(CreateOrUpdateReminder.this, reminder.getAlarmTime().get(0).getTime()));
            txtvEndTime.setText(UnitDateTime.getTime(CreateOrUpdateReminder.this, reminder.getEndTime().getTime()));
        }
    }

    /**
     * Loads the weekday bitmask into selectedDays and the day toggles, and attaches a click
     * handler to each day.
     */
    private void setDaysSelected() {
        String bitStr;

        if (forAction.equalsIgnoreCase(CreateOrUpdateReminder.ACTION_UPDATE)) {
            // Editing: daysOfWeek becomes a binary string, which is reversed and left-padded with
            // zeros to seven places. If the reversed string were "11", format gives "     11" and
            // the replace yields "0000011".
            bitStr = Reminder.reverseString(Reminder.toBinary(reminder.getDaysOfWeek()));
            bitStr = String.format("%7s", bitStr).replace(' ', '0');
        } else {
            // Creating: WEIGH IN starts with only the first day of Reminder.days set, every other
            // type with all seven. The mask is written back at once so the reminder matches the
            // toggles.
            if (reminder.getActionType().equalsIgnoreCase("WEIGH IN")) {
                bitStr = "1000000";
            } else {
                bitStr = "1111111";
            }
            reminder.setDaysOfWeek(Reminder.binaryToDecimal(bitStr));
        }

        LinearLayout llDays = findViewById(R.id.selectDaysLyt);
        for (int i = 0; i < llDays.getChildCount(); i++) {
            int index = i;
            View llDay = llDays.getChildAt(i);
            TextView txtvDay = (TextView) ((LinearLayout) llDay).getChildAt(0);
            // The label and the bit use the same index, because (weekStartDay + i - 1) % 7 equals
            // leftShiftWeekDay(i) for slots 0 to 6. With weekStartDay 2, slot 0 shows days[1] and
            // reads bit 1, and slot 6 shows days[0] and reads bit 0.
            int idx = (weekStartDay + i - 1) % 7;
            txtvDay.setText(Reminder.days[idx]);

            if (bitStr.charAt(leftShiftWeekDay(i)) == '1') {
                selectedDays[leftShiftWeekDay(i)] = 1;
                setDrawable(txtvDay, R.drawable.reminder_weekday_bg_selected);
            } else {
                selectedDays[leftShiftWeekDay(i)] = 0;
                setDrawable(txtvDay, R.drawable.reminder_weekday_bg_unselected);
            }
            // index is a per-slot copy of i for the handler. A tap flips that one flag, redraws
            // that day, and rebuilds daysOfWeek from all seven flags.
            llDay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isScrenUpdated = true;
                    TextView txtvDayP = (TextView) ((LinearLayout) v).getChildAt(0);
                    if ((int) selectedDays[leftShiftWeekDay(index)] == 0) {
                        selectedDays[leftShiftWeekDay(index)] = 1;
                        setDrawable(txtvDayP, R.drawable.reminder_weekday_bg_selected);
                        reminder.setDaysOfWeek(Reminder.binaryToDecimal(getSelectedDaysBinaryString()));
                    } else {
                        selectedDays[leftShiftWeekDay(index)] = 0;
                        setDrawable(txtvDayP, R.drawable.reminder_weekday_bg_unselected);
                        reminder.setDaysOfWeek(Reminder.binaryToDecimal(getSelectedDaysBinaryString()));
                    }
                }
            });
        }
    }

    /**
     * Maps an on-screen day slot to its position in Reminder.days order by adding weekStartDay - 1
     * and wrapping once. With weekStartDay 3, slot 5 gives 7, which wraps to 0. Results stay
     * within 0 to 6 when weekStartDay is 1 to 7.
     */
    private int leftShiftWeekDay(int i) {
        int idx = i + (weekStartDay - 1);
        if (idx > 6) {
            idx = idx - 7;
        }
        return idx;
    }

    /**
     * Starts over with a fresh reminder, which discards earlier edits, clears the name, and sets
     * the action and icon type. WATER selects spinner position 0 (interval) and every other case
     * position 1 (multiple); WEIGH IN and SLEEP hide the spinner. The layout is then rebuilt from
     * whatever position the spinner reports.
     */
    private void setActionType(int p) {
        newReminder();
        if (reminderName != null) {
            reminderName.setText("");
        }
        switch (p) {
            case 1:
                reminder.setActionType("ACTIVITY");
                reminder.setIcon_type("ACTIVITY");
                spReminderType.setSelection(1);
                spReminderType.setVisibility(View.VISIBLE);
                break;
            case 2:
                reminder.setActionType("MEDITATION");

                reminder.setIcon_type("MEDITATION");
                spReminderType.setSelection(1);
                spReminderType.setVisibility(View.VISIBLE);
                break;
            case 3:
                // PLAY takes the video title as its name, replacing the empty text set above.
                reminderName.setText(videoTitle);
                reminder.setActionType("PLAY");
                reminder.setIcon_type("PLAY");
                spReminderType.setSelection(1);
                spReminderType.setVisibility(View.VISIBLE);
                break;
            case 4:
                reminder.setActionType("WEIGH IN");
                reminder.setIcon_type("WEIGH IN");
                spReminderType.setSelection(1);
                spReminderType.setVisibility(View.GONE);
                break;
            case 5:
                reminder.setActionType("WATER");
                reminder.setIcon_type("WATER");
                spReminderType.setSelection(0);
                spReminderType.setVisibility(View.VISIBLE);
                break;
            case 6:
                reminder.setActionType("SLEEP");
                reminder.setIcon_type("SLEEP");
                spReminderType.setSelection(1);
                spReminderType.setVisibility(View.GONE);
                break;
            default:
                reminder.setActionType("OTHER");
                reminder.setIcon_type("OTHER");
                spReminderType.setSelection(1);
                spReminderType.setVisibility(View.VISIBLE);
                break;
        }
        showDefaultLayouts(spReminderType.getSelectedItemPosition());
    }

    /**
     * Forces the action type to MEAL, shows the meal rows and the weekday row, and hides the other
     * schedule layouts.
     */
    private void showFoodLayout() {
        showView(R.id.foodRemindersLyt);
        showView(R.id.daysLayout);
        removeView(R.id.selectIntervalTimeLyt);
        removeView(R.id.selectDateLyt);
        removeView(R.id.multipleTimeLyt);
        reminder.setActionType("MEAL");

        inflateFoodReminderRows();
    }

    /**
     * Rebuilds one row per meal reminder from scratch, so it is called after every meal time
     * change. BREAKFAST, LUNCH, DINNER and SNACKS get translated labels; any other name is shown
     * as stored.
     */
    private void inflateFoodReminderRows() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.foodReminderTbl);
        layout.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();

        for (int i = 0; i < reminder.getMealReminders().size(); i++) {
            View view = inflater.inflate(R.layout.reminder_food_time_row, null);
            TextView txtvCategoryName = (TextView) view.findViewById(R.id.foodCategory);
            switch (reminder.getMealReminders().get(i).getMealName()) {
                case "SNACKS":
                    txtvCategoryName.setText(getString(R.string.snacks));
                    break;
                case "LUNCH":
                    txtvCategoryName.setText(getString(R.string.lunch));
                    break;
                case "BREAKFAST":
                    txtvCategoryName.setText(getString(R.string.breakfast));
                    break;
                case "DINNER":
                    txtvCategoryName.setText(getString(R.string.dinner));
                    break;
                default:
                    txtvCategoryName.setText(reminder.getMealReminders().get(i).getMealName());
                    break;
            }

            TextView txtTime = (TextView) view.findViewById(R.id.foodTime);
            final String strTime = Reminder.getTimeToString(reminder.getMealReminders().get(i).getTime(), is24Hours).trim();
            final int ind = i;
            // An empty formatted time means the meal has no time: the row keeps its layout text in
            // the green_bg color. A set time shows in black.
            if (strTime.equals("")) {
                txtTime.setTextColor(ContextCompat.getColor(this, R.color.green_bg));
            } else {
                txtTime.setTextColor(ContextCompat.getColor(this, R.color.black));
                txtTime.setText(UnitDateTime.getTime(CreateOrUpdateReminder.this, reminder.getMealReminders().get(i).getTime().getTime()));
            }

            txtTime.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Seeds startTimeHours and startTimeMinute with a suggested time before the
                    // dialog opens on them.
                    getDefaultMealTimeHHMM(reminder.getMealReminders().get(ind).getMealName().toLowerCase());

                    TimePickerDialog tmKoi = new TimePickerDialog(CreateOrUpdateReminder.this, onTimeSetListener,
                            startTimeHours, startTimeMinute, is24Hours);
                    tmKoi.show();
                    isTimeUpdated = false;
                    tmKoi.getButton(DialogInterface.BUTTON_POSITIVE).setText(getString(R.string.ok));
                    tmKoi.getButton(DialogInterface.BUTTON_NEGATIVE).setText(getString(R.string.cancel));
                    // show() returns before the user picks, so setting the category and row here
                    // still reaches the listener in time.
                    pickerTimeCat = PICKER_CAT_FOOD_TIME;
                    foodRowIndex = ind;
                }
            });

            View btnRemove = view.findViewById(R.id.removeReminder);
            btnRemove.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    isScrenUpdated = true;
                    // Clears only the time. The row stays and is redrawn as unset, and a MEAL
                    // reminder with no time left is saved inactive.
                    reminder.getMealReminders().get(ind).setTime(null);
                    inflateFoodReminderRows();
                }
            });

            layout.addView(view);
        }
    }

    private void setDrawable(View v, int drawableId) {
        v.setBackground(getDrawable(drawableId));
    }

    /**
     * Chooses how the type is presented. Creating from "play" fixes the type to the PLAY entry and
     * shows its icon; other creation shows the swipeable type pager; editing shows the icon from
     * ReminderUtil.getIcon.
     */
    private void setListAdapterList() {
        if (forAction.equalsIgnoreCase(ACTION_CREATE)) {
            if (from.equalsIgnoreCase("play")) {
                txtvTypeName.setText(CommonMethods.getLocalizedString(CreateOrUpdateReminder.this, arr_reminder_types[ACTIVITY_OTHER].getName()));
                setActionType(ACTIVITY_OTHER);
                viewPager.setVisibility(View.GONE);
                ImageView alarmTypeIcon = (ImageView) findViewById(R.id.alarmTypeIcon);
                alarmTypeIcon.setVisibility(View.VISIBLE);
                alarmTypeIcon.setImageResource(arr_reminder_types[ACTIVITY_OTHER].getIconId());
            } else {
                ReminderTypePagerAdapter adapter = new ReminderTypePagerAdapter(CreateOrUpdateReminder.this, getSupportFragmentManager(), arr_reminder_types);
                viewPager.setClipToPadding(false);
                viewPager.setAdapter(adapter);

                // ViewPager treats a limit below 1 as 1, so neighbouring pages are still kept.
                viewPager.setOffscreenPageLimit(0);

                txtvTypeName.setText(CommonMethods.getLocalizedString(CreateOrUpdateReminder.this, arr_reminder_types[1].getName()));

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    // The first and last pages are padding pages that bounce back to the nearest real page
                    @Override
                    public void onPageSelected(int position) {
                        // Cleared before setActionType builds a new reminder for the chosen type.
                        isScrenUpdated = false;
                        // The pager holds arr_reminder_types.length + 2 pages, six for four types.
                        // Positions 0 and 5 are the padding pages. A real position p shows
                        // arr_reminder_types[p - 1], and setActionType gets the case number that
                        // matches that entry's name.
                        if (position == 0 || position == arr_reminder_types.length + 2 - 1) {
                            if(position == 0){
                                viewPager.setCurrentItem(1);
                            }

                            if(position == arr_reminder_types.length + 2 - 1){
                                viewPager.setCurrentItem(arr_reminder_types.length + 2 - 2);
                            }

                        } else {

                            txtvTypeName.setText(CommonMethods.getLocalizedString(CreateOrUpdateReminder.this, arr_reminder_types[position - 1].getName()));
                            setActionType(getActionTypeCase(arr_reminder_types[position - 1].getName()));
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // On a fresh pager this dispatches onPageSelected for page 1, so the first entry,
                // ACTIVITY, becomes the starting action type through setActionType.
                viewPager.setCurrentItem(1);
            }
        } else {
            viewPager.setVisibility(View.GONE);
            ImageView alarmTypeIcon = (ImageView) findViewById(R.id.alarmTypeIcon);
            alarmTypeIcon.setVisibility(View.VISIBLE);
            alarmTypeIcon.setImageResource(ReminderUtil.getIcon(reminder));
        }
    }

    /**
     * Translates a type page name into a setActionType case: ACTIVITY 1, MEDITATION 2, PLAY 3. Any
     * other name, such as OTHER, gives 0 and so the default branch.
     */
    private int getActionTypeCase(String name) {
        switch (name) {
            case "ACTIVITY":
                return 1;
            case "MEDITATION":
                return 2;
            case "PLAY":
                return ACTIVITY_OTHER;
            default:
                return 0;
        }
    }

    /**
     * Allocates a reminder; ids are assigned only in create mode. A play reminder reuses the video
     * id as both its id and its activity id, and takes the video title and additional id. Any
     * other reminder gets Database.getNextAlarmId, which is also kept in reminderId.
     */
    private void newReminder() {
        reminder = new Reminder();
        if (forAction != null && forAction.equals(CreateOrUpdateReminder.ACTION_CREATE)) {
            Database.init(CreateOrUpdateReminder.this);
            if (from.equalsIgnoreCase("play")) {
                reminder.setId(videoId);
                reminder.setReminderActivityId(String.valueOf(videoId));
                reminder.setReminderName(videoTitle);
                reminder.setAdditionalId(additionalId);
            } else {
                reminderId = Database.getNextAlarmId();
                reminder.setId(reminderId);
            }


        }
    }


    /**
     * Routes clicks by view id. Each time dialog opens on the current values, and the category
     * field is set after show() for onTimeSetListener to read.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.startTime) {
            // Seeds from the first stored time, or 07:00 when none exists.
            setDefaultIntervalStartTime();
            TimePickerDialog tmKoi = new TimePickerDialog(CreateOrUpdateReminder.this, onTimeSetListener, startTimeHours,
                    startTimeMinute, is24Hours);
            tmKoi.show();
            isTimeUpdated = false;
            tmKoi.getButton(DialogInterface.BUTTON_POSITIVE).setText("OK");
            tmKoi.getButton(DialogInterface.BUTTON_NEGATIVE).setText(getString(R.string.cancel));
            pickerTimeCat = PICKER_CAT_START_TIME;
        } else if (id == R.id.endTime) {
            // Seeds from the stored end time, or 21:00 when none exists.
            setDefaultIntervalEndTime();
            TimePickerDialog tmKoi = new TimePickerDialog(CreateOrUpdateReminder.this, onTimeSetListener, endTimeHours,
                    endTimeMinute, is24Hours);
            tmKoi.show();
            isTimeUpdated = false;
            tmKoi.getButton(DialogInterface.BUTTON_POSITIVE).setText("OK");
            tmKoi.getButton(DialogInterface.BUTTON_NEGATIVE).setText(getString(R.string.cancel));
            pickerTimeCat = PICKER_CAT_END_TIME;
        } else if (id == R.id.intervalTime) {
            new IntervalDialog(CreateOrUpdateReminder.this).show();
        } else if (id == R.id.addMultipleReminder) {
            // At four or more times a toast states the limit and no dialog opens. The add dialog
            // starts at startTimeHours and startTimeMinute, whatever they were last set to.
            if (reminder.getAlarmTime() != null && reminder.getAlarmTime().size() >= 4) {
                CommonMethods.shortToast(CreateOrUpdateReminder.this, getString(R.string.u_set) + " 4 " + getString(R.string.remd));
            } else {
                TimePickerDialog tmKoi = new TimePickerDialog(CreateOrUpdateReminder.this, onTimeSetListener,
                        startTimeHours, startTimeMinute, is24Hours);
                tmKoi.show();
                isTimeUpdated = false;
                tmKoi.getButton(DialogInterface.BUTTON_POSITIVE).setText("OK");
                tmKoi.getButton(DialogInterface.BUTTON_NEGATIVE).setText(getString(R.string.cancel));
                pickerTimeCat = PICKER_CAT_MULTIPLE_TIME;
            }
        } else if (id == R.id.reminderDate) {
            DatePickerDialog tmKoi = new DatePickerDialog(CreateOrUpdateReminder.this, onDateSelectedListener, dateYear,
                    dateMonth, dateDay);
            tmKoi.show();
            tmKoi.getButton(DialogInterface.BUTTON_POSITIVE).setText("OK");
            tmKoi.getButton(DialogInterface.BUTTON_NEGATIVE).setText(getString(R.string.cancel));
            pickerDateCat = PICKER_CAT_START_DATE;
        } else if (id == R.id.createReminder) {
            createOrUpdateReminder();
        }
    }

    /**
     * Entry point for saving, from both the button and the save dialog. It refuses once a save has
     * started, and when editing with neither the screen nor the switch changed; creating always
     * proceeds. For example, editing with isScrenUpdated and isToggleUpdated both false shows "No
     * Change found". Otherwise isValid(true) runs the checks with toasts.
     */
    private void createOrUpdateReminder() {

        if (isReminderCreatedOrUpdated || !(forAction.equalsIgnoreCase(ACTION_CREATE) || isScrenUpdated || isToggleUpdated)) {
            CommonMethods.shortToast(this, "No Change found");
            return;
        }
        if (isValid(true)) {
            saveReminder();
        }
    }


    private void saveReminder() {
        // Set first, so a second tap, or back pressed while the server call runs, cannot save
        // again.
        isReminderCreatedOrUpdated = true;
        Database.init(CreateOrUpdateReminder.this);
        if (reminder.getActionType().equalsIgnoreCase("MEAL") && !isFoodReminderSet()) {
            reminder.setAlarmActive(false); //Deactivate the meal reminder when no meal time is set
        }
        // Creating passes the reminder to Database.create. Editing passes it to Database.update,
        // after restoring the play ids and video title when the screen was opened from "play".
        if (forAction.equalsIgnoreCase(ACTION_CREATE)) {

            Database.create(reminder);
        } else {
            if (from.equalsIgnoreCase("play")) {
                reminder.setId(videoId);
                reminder.setReminderActivityId(String.valueOf(videoId));
                reminder.setReminderName(videoTitle);
                reminder.setAdditionalId(additionalId);
            }
            Database.update(reminder);
        }
        // The tone preference is written only for a HABIT reminder whose icon type is water.
        if (reminder.getActionType().equalsIgnoreCase("HABIT") && reminder.getIcon_type().equalsIgnoreCase("water")) {
            CommonMethods.saveIntPreferences(this, "key_reminder_tone", reminderTone);
        }
        // Scheduling runs in the background; the steps below do not wait for it.
        new ReminderScheduleAsyncTask().execute();

        // A play reminder skips the server call: it broadcasts "broadcast_action_refresh_play" and
        // closes at once. Other reminders close from reminderAddedListener once the server call
        // reports back.
        if (from.equalsIgnoreCase("play")) {
            Intent intent = new Intent();
            intent.setAction("broadcast_action_refresh_play");
            sendBroadcast(intent);
            setResult(RESULT_OK);
            finish();
        } else {
            ReminderUtil.addOrUpdateReminderOnServer(reminder, reminderAddedListener, CreateOrUpdateReminder.this);
        }
    }

    private void setDefaultIntervalStartTime() {
        if (reminder.getAlarmTime() != null && reminder.getAlarmTime().size() != 0) {
            startTimeHours = reminder.getAlarmTime().get(0).get(Calendar.HOUR_OF_DAY);
            startTimeMinute = reminder.getAlarmTime().get(0).get(Calendar.MINUTE);
        } else {
            startTimeHours = 7;
            startTimeMinute = 0;
        }
    }

    private void setDefaultIntervalEndTime() {
        if (reminder.getEndTime() != null) {
            endTimeHours = reminder.getEndTime().get(Calendar.HOUR_OF_DAY);
            endTimeMinute = reminder.getEndTime().get(Calendar.MINUTE);
        } else {
            endTimeHours = 21;
            endTimeMinute = 0;
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure. With showToast false it
     * only answers, which the button coloring relies on. The order is: a name unless MEAL; at
     * least one time for Multiple unless MEAL; a start, an end and a non-zero interval for
     * Interval; and at least one weekday for Multiple or Interval. For example, an Interval
     * reminder with a name, start and end but interval 0 fails with the interval message.
     */
    private boolean isValid(boolean showToast) {
        if (reminder.getReminderName().trim().equals("") && !reminder.getActionType().equalsIgnoreCase("MEAL")) {
            if (showToast) {
                reminderName.requestFocus();
                CommonMethods.shortToast(CreateOrUpdateReminder.this, getString(R.string.remn_name));
                sendAnalyticsFailedToSave();
            }
            return false;
        }
        if (reminder.getType().equalsIgnoreCase("Multiple") && !reminder.getActionType().equalsIgnoreCase("MEAL") && (reminder.getAlarmTime().size() == 0)) {

            if (showToast) {
                CommonMethods.shortToast(CreateOrUpdateReminder.this, getString(R.string.add_rem_tm));
                sendAnalyticsFailedToSave();
            }
            return false;
        }
        if (reminder.getType().equalsIgnoreCase("Interval")) {
            if (reminder.getAlarmTime().size() == 0) {
                if (showToast) {
                    CommonMethods.shortToast(CreateOrUpdateReminder.this, getString(R.string.sls_str_tm));
                    sendAnalyticsFailedToSave();
                }
                return false;
            }
            if (reminder.getEndTime() == null) {
                if (showToast) {
                    CommonMethods.shortToast(CreateOrUpdateReminder.this, getString(R.string.end_tm));
                    sendAnalyticsFailedToSave();
                }
                return false;
            }
            if (reminder.getInterval() == 0) {
                if (showToast) {
                    CommonMethods.shortToast(CreateOrUpdateReminder.this, getString(R.string.tm_inter));
                    sendAnalyticsFailedToSave();
                }
                return false;
            }
        }
        if ((reminder.getType().equalsIgnoreCase("Multiple") || reminder.getType().equalsIgnoreCase("Interval"))) {
            if (isZeroDaysSelected()) {
                if (showToast) {
                    CommonMethods.shortToast(CreateOrUpdateReminder.this, getString(R.string.slct_min_1_day));
                    sendAnalyticsFailedToSave();
                }
                return false;
            }
        }
        return true;
    }

    private void sendAnalyticsFailedToSave() {
    }

    /**
     * True only when all seven day flags are 0.
     */
    private boolean isZeroDaysSelected() {
        return getSelectedDaysBinaryString().equals("0000000");
    }

    /**
     * Rebuilds the time rows from the reminder. With a single time the delete control is hidden,
     * so deleting can never remove the last time. Each delete rebuilds the list, so every row's
     * captured index matches again. The add control is hidden at four or more times.
     */
    private void inflateMultipleReminders() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.timerListLyt);
        layout.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();

        for (int i = 0; reminder.getAlarmTime() != null && i < reminder.getAlarmTime().size(); i++) {
            View view = inflater.inflate(R.layout.reminder_multiple_time, null);

            if (reminder.getAlarmTime().size() == 1) {
                view.findViewById(R.id.delete).setVisibility(View.GONE);
            } else {
                final int ind = i;
                view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (reminder.getAlarmTime().size() > 1) {
                            isScrenUpdated = true;
                            reminder.getAlarmTime().remove(ind);
                            inflateMultipleReminders();
                        }
                    }
                });
            }
            TextView txtTime = (TextView) view.findViewById(R.id.textTime);
            txtTime.setText(UnitDateTime.getTime(CreateOrUpdateReminder.this, reminder.getAlarmTime().get(i).getTime()));
            final int ind = i;
            txtTime.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    TimePickerDialog tmKoi = new TimePickerDialog(CreateOrUpdateReminder.this, onTimeSetListener,
                            reminder.getAlarmTime().get(ind).get(Calendar.HOUR_OF_DAY),
                            reminder.getAlarmTime().get(ind).get(Calendar.MINUTE), is24Hours);
                    tmKoi.show();
                    isTimeUpdated = false;
                    tmKoi.getButton(DialogInterface.BUTTON_POSITIVE).setText("OK");
                    tmKoi.getButton(DialogInterface.BUTTON_NEGATIVE).setText("CANCEL");
                    // Editing a row targets its index through multipleRowSelected.
                    pickerTimeCat = PICKER_CAT_MULTIPLE_TIME_EDIT;
                    multipleRowSelected = ind;
                }
            });
            layout.addView(view);
        }
        if (reminder.getAlarmTime().size() >= 4) {
            removeView(R.id.addMultipleReminder);
        } else {
            showView(R.id.addMultipleReminder);
        }
    }

    /**
     * Picks the hour and minute the meal dialog opens on, writing startTimeHours and
     * startTimeMinute. The meal name is compared against the translated MyApplication.meals
     * entries. A match for breakfast, lunch or dinner uses that row's own time when set. Otherwise
     * the order is: the snack row's time when set, then a parsed time from the food log, then
     * 8:00, 13:00 or 20:00 for the first three meals, else the current time. At least four meal
     * reminders are needed, since index 3 is read.
     */
    private void getDefaultMealTimeHHMM(String mealCat) {
        if (mealCat.equalsIgnoreCase(MyApplication.meals[0]) && reminder.getMealReminders().get(0).getTime() != null) {
            startTimeHours = reminder.getMealReminders().get(0).getTime().get(Calendar.HOUR_OF_DAY);
            startTimeMinute = reminder.getMealReminders().get(0).getTime().get(Calendar.MINUTE);
        } else if (mealCat.equalsIgnoreCase(MyApplication.meals[1]) && reminder.getMealReminders().get(1).getTime() != null) {
            startTimeHours = reminder.getMealReminders().get(1).getTime().get(Calendar.HOUR_OF_DAY);
            startTimeMinute = reminder.getMealReminders().get(1).getTime().get(Calendar.MINUTE);
        } else if (mealCat.equalsIgnoreCase(MyApplication.meals[2]) && reminder.getMealReminders().get(2).getTime() != null) {
            startTimeHours = reminder.getMealReminders().get(2).getTime().get(Calendar.HOUR_OF_DAY);
            startTimeMinute = reminder.getMealReminders().get(2).getTime().get(Calendar.MINUTE);
        } else {
            // Any meal without its own time reaches this branch, not only snacks, so a set snack
            // time becomes their suggestion too. For example, lunch with no lunch or snack time
            // and no log entry ends at 13:00.
            if (reminder.getMealReminders().get(3).getTime() != null) {
                startTimeHours = reminder.getMealReminders().get(3).getTime().get(Calendar.HOUR_OF_DAY);
                startTimeMinute = reminder.getMealReminders().get(3).getTime().get(Calendar.MINUTE);
                return;
            }
            // A logged time that fails to parse leaves the previous values in place; the exception
            // is only logged.
            String time = db.getTimeFromFoodLog(mealCat);
            if (time != null && !time.trim().equals("")) {
                try {
                    Date tm = CustomDateFormat.getTimeHhMm().parse(time);
                    startTimeHours = tm.getHours();
                    startTimeMinute = tm.getMinutes();
                    return;
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                    return;
                }
            } else if (mealCat.equalsIgnoreCase(MyApplication.meals[0])) {
                startTimeHours = 8;
                startTimeMinute = 0;
                return;
            } else if (mealCat.equalsIgnoreCase(MyApplication.meals[1])) {
                startTimeHours = 13;
                startTimeMinute = 0;
                return;
            } else if (mealCat.equalsIgnoreCase(MyApplication.meals[2])) {
                startTimeHours = 20;
                startTimeMinute = 0;
                return;
            } else {
                Calendar c = Calendar.getInstance();
                startTimeHours = c.get(Calendar.HOUR_OF_DAY);
                startTimeMinute = c.get(Calendar.MINUTE);
                return;
            }
        }
    }


    /**
     * Today's date at h:m with seconds zeroed; milliseconds keep their current value.
     * getCalenderTime(21, 0) gives today at 21:00:00.
     */
    private Calendar getCalenderTime(int h, int m) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, h);
        cal.set(Calendar.MINUTE, m);
        cal.set(Calendar.SECOND, 0);
        return cal;
    }

    private void showView(int id) {
        findViewById(id).setVisibility(View.VISIBLE);
    }

    private void removeView(int id) {
        findViewById(id).setVisibility(View.GONE);
    }

    /**
     * Appends each Byte as its decimal text, giving seven characters in Reminder.days order; the
     * flags {1,0,0,0,0,0,1} give "1000001".
     */
    private String getSelectedDaysBinaryString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedDays.length; i++) {
            sb.append(selectedDays[i]);
        }
        return sb.toString();
    }

    /**
     * Shows the layout for the reminder's stored type. MEAL always gets the food layout with the
     * spinner hidden; otherwise Multiple or Interval selects the matching spinner position. Any
     * other type shows no new layout.
     */
    private void setReminderType() {
        if (reminder.getActionType().equalsIgnoreCase("MEAL")) {
            spReminderType.setVisibility(View.GONE);
            showFoodLayout();
        } else if (reminder.getType().equalsIgnoreCase("Multiple")) {
            spReminderType.setSelection(TYPE_MULTIPLE);
            showMultipleLayout();
        } else if (reminder.getType().equalsIgnoreCase("Interval")) {
            spReminderType.setSelection(TYPE_INTERVAL);
            showIntervalLayout();
        }
    }


    /**
     * The switch starts from alarmActive. Its listener is attached only afterwards, so setting the
     * initial state does not count as a toggle change.
     */
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_edit_reminder, menu);
        if (reminder.getAlarmActive()) {
            ((SwitchCompat) menu.findItem(R.id.switchReminder).getActionView()).setChecked(true);
        } else {
            ((SwitchCompat) menu.findItem(R.id.switchReminder).getActionView()).setChecked(false);
        }
        ((SwitchCompat) menu.findItem(R.id.switchReminder).getActionView()).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isToggleUpdated = true;
                if (b)
                    reminder.setAlarmActive(true);
                else
                    reminder.setAlarmActive(false);
            }
        });

        return true;
    }

    /**
     * Returns true for every item without acting on it.
     */
    @Override
    public boolean onToolbarMenuAction(MenuItem itemPosition) {

        return true;
    }

    @Override
    public void onUpNavigation() {
        backPressed();
    }

    @Override
    public void onBackPressed() {
        backPressed();
    }

    /**
     * Pending screen edits bring up the save dialog. On an existing reminder where only the switch
     * changed, it saves straight away, with no dialog and no isValid check. Otherwise it just
     * closes.
     */
    private void backPressed() {
        if (isScrenUpdated) {
            askForUpdate();
        } else if (isToggleUpdated && forAction.equalsIgnoreCase(ACTION_UPDATE)) {
            saveReminder();
        } else {
            finish();
        }
    }

    /**
     * Save goes through createOrUpdateReminder, so an invalid reminder, or one already being
     * saved, keeps the activity open after the dialog closes. Cancel closes without saving. A
     * failure to show the dialog is only logged.
     */
    private void askForUpdate() {
        try {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(R.string.save_remin)
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            createOrUpdateReminder();
                        }

                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Lists Reminder.intervalText, and the tapped position also indexes Reminder.intervalValue, so
     * the two arrays must match entry for entry.
     */
    public class IntervalDialog extends Dialog {

        public IntervalDialog(Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.reminder_interval_dialog);

            ArrayAdapter<?> adapter = new ArrayAdapter(getContext(), R.layout.reminder_spinner_item, Reminder.intervalText);
            ListView list = (ListView) findViewById(R.id.list);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    isScrenUpdated = true;
                    reminder.setInterval(Reminder.intervalValue[position]);
                    txtvInterval.setText(Reminder.intervalText[position]);
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    /**
     * True when at least one meal has a time; an empty list gives false.
     */
    private boolean isFoodReminderSet() {

        boolean b = false;
        for (MealReminder mealReminder : reminder.getMealReminders()) {
            if (mealReminder.getTime() != null) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Calls reminder.cancel, records the active state through Database.setAlarmStatus, and
     * schedules again only when the reminder is active. isScrenUpdated is read when the task runs
     * and is passed to schedule.
     */
    public class ReminderScheduleAsyncTask extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... params) {
            reminder.cancel(CreateOrUpdateReminder.this);
            Database.setAlarmStatus(reminder.getAlarmActive(), reminder);
            if (reminder.getAlarmActive()) {

                try {
                    reminder.schedule(CreateOrUpdateReminder.this, isScrenUpdated);
                } catch (Exception e) {
                    // Only a failure whose message contains "too many alarms" is shown to the
                    // user, posted to the UI thread because this method runs in the background.
                    // Other scheduling failures are only logged.
                    CommonMethods.printStackTrace(e);
                    String message = e.getMessage();
                    if (message != null && message.toLowerCase().contains("too many alarms")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonMethods.showAlertDialog(CreateOrUpdateReminder.this, getResources().getString(R.string.reminderSaveFailed));
                            }
                        });

                    }
                }
            }
            return null;
        }
    }
}
