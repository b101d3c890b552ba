/*
 * Lets the user log one blood pressure reading: a week-mode calendar picks the day, a time dialog
 * picks the time, and two picker dialogs set the systolic and diastolic values. onCreate runs
 * initViews, initListeners and initData in that order, because listeners and data need the views
 * already found. The chosen day is held in defaultDateCalendar and in the uppercase string
 * currentSelectedDate. The displayed texts of tvTime, tvSystolic and tvDiastolic are the state
 * that validateAndMove parses back. A valid reading is inserted into the database and returned to
 * the caller as result extras, and then the activity finishes.
 */
package com.galridex.activities;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.DiastolicPickerDialog;
import com.galridex.dialog.SystolicPickerDialog;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.logfood.RangeTimePickerDialog;
import com.galridex.models.BloodPressureModel;
import com.galridex.utils.UnitDateTime;
import com.galridex.widgets.CalendarDecorators.DefaultDecorator;
import com.galridex.widgets.CalendarDecorators.TodayCalendarDecorator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AddBloodPressureActivity extends ToolbarActivityNew implements OnDateSelectedListener, TimePickerDialog.OnTimeSetListener,
        SystolicPickerDialog.SystolicPickerDialogListener, DiastolicPickerDialog.DiastolicPickerDialogListener, ToolbarActivityNew.OnToolbarNavigation {
    /**
     * Assigned in initData and used as the context for toasts.
     */
    public Context context;
    public final String TAG = this.getClass().getSimpleName();
    /**
     * Static, so every instance of this activity shares it; it holds the selected day that
     * validateAndMove formats as the log date.
     */
    public static Calendar defaultDateCalendar;
    public MaterialCalendarView mCalendarView;
    public TextView txtDate, tvSystolic, tvDiastolic, tvTime, tvSave, tvCashRewardBP;
    /**
     * The selected day in uppercase dd MMM yyyy form; it is compared with today in the same form
     * to decide whether future times must be blocked.
     */
    public String currentSelectedDate;
    public DatabaseHandler db;
    /**
     * These are starting values for the picker dialogs; setBloodPressureDataByDate replaces them
     * with 120 and 80 before the user can open a dialog.
     */
    public String randomDate = "", systolicValue = "220", diastolicValue = "200";
    /**
     * A non-empty value switches the save button label to the update text.
     */
    public String l_weightLogId = "";
    /**
     * When present, a yyyy-MM-dd HH:mm:ss timestamp that sets both the opening day and the time
     * label.
     */
    public String feedDate = "";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_gray));
        setContentView(R.layout.layout_dummy_bp);
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.label_add_your_blood_pressure));
        setNavigationListener(this);
        initViews();
        initListeners();
        initData();
        try {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0,
                    ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                            "Feed_Log_Blood_Pressure",
                            "",
                            "Log"
                    ));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    public final void initViews() {
        txtDate = (TextView) findViewById(R.id.txtDate);
        mCalendarView = (MaterialCalendarView) findViewById(R.id.mCalendarView);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvSystolic = (TextView) findViewById(R.id.tvSystolic);
        tvDiastolic = (TextView) findViewById(R.id.tvDiastolic);
        tvSave = (TextView) findViewById(R.id.tvSave);
        tvCashRewardBP = (TextView) findViewById(R.id.tvCashRewardBP);
    }

    public final void initListeners() {
        mCalendarView.setOnDateChangedListener(this);
        // The activity itself is the click listener; onClick dispatches by view id.
        tvTime.setOnClickListener(this);
        tvSystolic.setOnClickListener(this);
        tvDiastolic.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    public final void initData() {
        try {
            context = this;
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bd = intent.getExtras();
                if (bd != null) {
                    // The edit8 extra carries a day as dd MMM yyyy; when it is non-empty, the
                    // screen opens on that day instead of today.
                    if (bd.containsKey("edit8")) {
                        if (bd.getString("edit8") != null)
                            randomDate = getIntent().getStringExtra("edit8");
                    }
                    l_weightLogId = bd.getString("LOCAL_LOG_ID");
                    bd.getString("SERVER_LOG_ID");
                    feedDate = bd.getString("FEED_DATE");
                }
            }
            defaultDateCalendar = Calendar.getInstance();
            Date currentDate = defaultDateCalendar.getTime();
            tvCashRewardBP.setVisibility(View.GONE);
            if (l_weightLogId != null && l_weightLogId.length() > 0) {
                tvSave.setText(R.string.label_update);
            }
            // Resolves the day: with randomDate set, feedDate wins when present and randomDate is
            // parsed otherwise; without randomDate the day is today. A parse failure jumps to the
            // catch and skips the rest of this method.
            if (!TextUtils.isEmpty(randomDate)) {
                if (feedDate != null && feedDate.length() > 0) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    currentDate = dateFormat.parse(feedDate);
                    defaultDateCalendar.setTime(currentDate);
                } else {
                    currentDate = (new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)).parse(randomDate);
                    defaultDateCalendar.setTime(currentDate);
                }
                currentSelectedDate = CustomDateFormat.getDateDdMmmYyyy().format(currentDate).toUpperCase();
            } else {
                currentDate = defaultDateCalendar.getTime();
                currentSelectedDate = CustomDateFormat.getDateDdMmmYyyy().format(defaultDateCalendar.getTime()).toUpperCase();
            }
            initCalendar(defaultDateCalendar);
            db = DatabaseHandler.getInstance(this.getApplicationContext());
            String displayDate = UnitDateTime.getDisplayDate(currentDate);
            txtDate.setText(displayDate);
            // The time label comes from feedDate when it is present and from the current time
            // otherwise; it is lowercased, and validateAndMove lowercases it again before looking
            // for am or pm.
            if (feedDate != null && feedDate.length() > 0) {
                String timeOfReading = UnitDateTime.getTime(this, feedDate);
                tvTime.setText(timeOfReading.toLowerCase());
            } else {
                String timeOfReading = UnitDateTime.getTime(this, new Date());
                tvTime.setText(timeOfReading.toLowerCase());
            }
            // Runs last, so the systolic and diastolic labels are filled once the views and date
            // are ready.
            setBloodPressureDataByDate();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    public final void initCalendar(Calendar calendar) {
        mCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        // Moves the visible week, without animation, to the one that holds the calendar's date,
        // and marks that day as selected.
        mCalendarView.setCurrentDate(CalendarDay.from(calendar), false);
        mCalendarView.setSelectedDate(calendar.getTime());
        mCalendarView.setTileWidthDp(45);
        mCalendarView.setTileHeightDp(30);

        mCalendarView.setTopbarVisible(false);
        mCalendarView.setWeekDayLabels(getResources().getStringArray(R.array.week_letters));

        Calendar oldDate = Calendar.getInstance();
        // The joinedSinceNew preference holds a yyyy-MM-dd join date, which becomes the earliest
        // selectable day.
        String overallDaySinceJoiningDays = (String) CommonMethods.getPreferences(this, "joinedSinceNew", 2);
        String[] daysArray = overallDaySinceJoiningDays.split("-");
        if (!overallDaySinceJoiningDays.equalsIgnoreCase("")) {
            int year = Integer.parseInt(daysArray[0]);
            int month = Integer.parseInt(daysArray[1]);
            int day = Integer.parseInt(daysArray[2]);
            oldDate.set(Calendar.YEAR, year);
            // Calendar months are zero-based, so a stored month of 3 becomes index 2.
            oldDate.set(Calendar.MONTH, month - 1);
            oldDate.set(Calendar.DAY_OF_MONTH, day);
        } else {
            // Without a join date, the earliest selectable day is three months before today.
            oldDate.add(Calendar.MONTH, -3);
        }
        // The maximum is now, so no future day can be selected.
        Calendar maxDate = Calendar.getInstance();
        mCalendarView.state().edit()
                .setMinimumDate(oldDate)
                .setMaximumDate(maxDate)
                .setCalendarDisplayMode(CalendarMode.WEEKS)
                .commit();
        mCalendarView.addDecorators(new DefaultDecorator(this), new TodayCalendarDecorator(this));
    }

    public final void setBloodPressureDataByDate() {
        if (l_weightLogId != null) {
            l_weightLogId.length();
        }
        // Fixed defaults of 120 over 80; each label carries the unit after a space, which is the
        // form validateAndMove splits on.
        systolicValue = "120";
        diastolicValue = "80";
        tvSystolic.setText(systolicValue + " " + getString(R.string.label_blood_pressure_unit));
        tvDiastolic.setText(diastolicValue + " " + getString(R.string.label_blood_pressure_unit));
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        if (selected) {
            // Redraws decorators so the day styling follows the new selection.
            widget.invalidateDecorators();
            String displayDate = UnitDateTime.getDisplayDate(date.getDate());
            txtDate.setText(displayDate);
            currentSelectedDate = CustomDateFormat.getDateDdMmmYyyy().format(date.getDate()).toUpperCase();
            // Keeps the saved day in step with the tapped day, because validateAndMove reads
            // defaultDateCalendar rather than the widget.
            defaultDateCalendar.setTime(date.getDate());
        }
    }

    public final void showTimePopup() {
        try {
            Calendar cal = Calendar.getInstance();
            Date currentDate = cal.getTime();
            int hour = currentDate.getHours();
            int min = currentDate.getMinutes();
            RangeTimePickerDialog time;
            Date currentSelectedTime;
            // The system 12/24-hour setting chooses both the format used to parse the current
            // tvTime label and the dialog mode, so the dialog opens on the time already shown.
            if (CommonMethods.getSystemTimeFormat(this).equals("12")) {
                currentSelectedTime = CustomDateFormat.getTimeHhMmA().parse(tvTime.getText().toString().trim());
                time = new RangeTimePickerDialog(this, this, currentSelectedTime.getHours(), currentSelectedTime.getMinutes(), false);
                // The dialog is capped at the current hour and minute only when the selected day
                // is today; earlier days allow any time.
                if (currentSelectedDate.equalsIgnoreCase(CustomDateFormat.getDateDdMmmYyyy().format(cal.getTime()).toUpperCase())) {
                    time.setMax(hour, min);
                }
                time.show();
            } else {
                currentSelectedTime = CustomDateFormat.getTimeHhMm().parse(tvTime.getText().toString().trim());
                time = new RangeTimePickerDialog(this, this, currentSelectedTime.getHours(), currentSelectedTime.getMinutes(), true);
                if (currentSelectedDate.equalsIgnoreCase(CustomDateFormat.getDateDdMmmYyyy().format(cal.getTime()).toUpperCase())) {
                    time.setMax(hour, min);
                }
                time.show();
            }
            // The button texts are set after show(), once the dialog has built its buttons.
            time.getButton(TimePickerDialog.BUTTON_POSITIVE).setText("OK");
            time.getButton(TimePickerDialog.BUTTON_NEGATIVE).setText("CANCEL");
        } catch (Exception e) {
            // If the label does not parse, the exception is thrown before show(), so no dialog
            // appears and the error is only logged.
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The superclass sees the click first, and then this switch handles the four views
        // registered in initListeners.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvTime:
                showTimePopup();
                break;

            case R.id.tvSystolic:
                SystolicPickerDialog systolicDialog = new SystolicPickerDialog();
                systolicDialog.setActionListeners(this, systolicValue);
                systolicDialog.show(getSupportFragmentManager(), SystolicPickerDialog.class.getName());
                break;

            case R.id.tvDiastolic:
                DiastolicPickerDialog diastolicDialog = new DiastolicPickerDialog();
                diastolicDialog.setActionListeners(this, diastolicValue);
                diastolicDialog.show(getSupportFragmentManager(), DiastolicPickerDialog.class.getName());
                break;

            case R.id.tvSave:
                // The analytics event is sent on every save tap, before validation, so it also
                // counts taps that fail validation.
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                        getApplicationContext(),
                        0,
                        "Logs",
                        ClevertapFirebaseAnalyticsUtils.getLogHashMap(
                                "Blood Pressure",
                                "Log",
                                "",
                                CommonSharedPreferences.getAppStartFromValue(
                                        this, "app_start_from"))
                );
                validateAndMove();
                break;
        }
    }

    // Validation
    public final boolean checkTime(int hour, int min) {
        // Returns true when hour:min is not later than the current clock time. An earlier hour
        // passes whatever the minutes; the same hour passes only if min is at most the current
        // minute. With the clock at 14:30, 14:45 gives false, 13:50 true and 14:30 true.
        try {
            Calendar cal = Calendar.getInstance();
            Date currentDate = cal.getTime();
            int cHour = currentDate.getHours();
            int cMin = currentDate.getMinutes();
            boolean minuteCondition = false;
            boolean hourCondition = false;
            if (hour <= cHour) {
                hourCondition = true;
                if (hour < cHour) {
                    minuteCondition = true;
                } else minuteCondition = false;
            } else hourCondition = false;
            if (min <= cMin) minuteCondition = true;
            if (hourCondition && minuteCondition) {
                return true;
            } else return false;
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return false;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar cal = Calendar.getInstance();
        // The future check applies only when today is selected; a rejected time shows a toast and
        // leaves the label unchanged.
        if (currentSelectedDate.equalsIgnoreCase(CustomDateFormat.getDateDdMmmYyyy().format(cal.getTime()).toUpperCase())) {
            boolean isProper = checkTime(hourOfDay, minute);
            if (!isProper) {
                CommonMethods.shortToast(context, "Can't add a future log");
                return;
            }
        }
        String oldStartTime = tvTime.getText().toString();
        String min = "" + minute;
        // Pads the minute to two digits, so 5 becomes "05".
        if (minute < 10) min = "0" + minute;
        if (CommonMethods.getSystemTimeFormat(context).equals("12")) {
            // 12-hour labels map hour 0 to 12 AM and hour 12 to 12 PM, and subtract 12 from hours
            // 13 to 23, so 13:05 becomes "1:05 PM".
            if (hourOfDay == 0) {
                tvTime.setText("12:" + min + " AM");
            } else if (hourOfDay >= 12) {
                int tmpTime = hourOfDay - 12;
                if (tmpTime == 0) tvTime.setText("12:" + min + " PM");
                else if (tmpTime < 9) tvTime.setText(tmpTime + ":" + min + " PM");
                else tvTime.setText(tmpTime + ":" + min + " PM");
            } else {
                if (hourOfDay < 9) tvTime.setText(hourOfDay + ":" + min + " AM");
                else tvTime.setText(hourOfDay + ":" + min + " AM");
            }
        } else {
            // 24-hour labels get a leading zero for small hours, so 7:05 becomes "07:05".
            if (hourOfDay < 9) tvTime.setText("0" + hourOfDay + ":" + min);
            else tvTime.setText(hourOfDay + ":" + min);
        }
        String newStartTime = tvTime.getText().toString();
        try {
            SimpleDateFormat format;
            if (CommonMethods.getSystemTimeFormat(this).equals("12")) {
                format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            } else {
                format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            }
            Date d1 = format.parse(oldStartTime);
            Date d2 = format.parse(newStartTime);
            long diffInMs = d1.getTime() - d2.getTime();
            TimeUnit.MILLISECONDS.toMinutes(diffInMs);
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public final void validateAndMove() {
        int systolic = 0;
        int diastolic = 0;

        try {
            CommonMethods.printLog("e", "Weight", "Weight Weight ::::::::validateAndMove");
            // Systolic and diastolic are read back from the label texts rather than from
            // systolicValue and diastolicValue.
            String systolicTemp = tvSystolic.getText().toString();
            String diastolicTemp = tvDiastolic.getText().toString();
            try {
                // For a label in "value unit" form, the number before the first space is taken;
                // text without a space is parsed whole, and anything unparsable counts as 0.
                if (!TextUtils.isEmpty(systolicTemp) && systolicTemp.contains(" ")) {
                    String[] sValueSplit = systolicTemp.split(" ");
                    systolic = Integer.parseInt(sValueSplit[0]);
                } else systolic = Integer.parseInt(systolicTemp);
            } catch (Exception e) {
                systolic = 0;
            }
            try {
                if (!TextUtils.isEmpty(diastolicTemp) && diastolicTemp.contains(" ")) {
                    String[] dValueSplit = diastolicTemp.split(" ");
                    diastolic = Integer.parseInt(dValueSplit[0]);
                } else diastolic = Integer.parseInt(diastolicTemp);
            } catch (Exception e) {
                diastolic = 0;
            }
            // The checks run in order: missing systolic, missing diastolic, equal values, then
            // systolic below diastolic. The first check that fails shows a toast and stops the
            // save.
            if (systolic == 0) {
                Toast.makeText(context, "Please enter Systolic value between 70 and 220.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (diastolic == 0) {
                Toast.makeText(context, "Please enter Diastolic value between 40 and 200.", Toast.LENGTH_SHORT).show();
                return;
            }

            if (systolic == diastolic) {
                Toast.makeText(context, "Systolic and Diastolic cannot be same", Toast.LENGTH_SHORT).show();
                return;
            }
            if (systolic < diastolic) {
                Toast.makeText(context, getString(R.string.label_systolic_cannot_be_smaller_than_diastolic), Toast.LENGTH_SHORT).show();
                return;
            }

            String timeOfLog;
            DateFormat timeformat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            String tempTime = tvTime.getText().toString();
            // Converts the time label to HH:mm:ss. Text containing am or pm is parsed as 12-hour
            // and other text as 24-hour, so "2:05 pm" becomes "14:05:00"; an empty label falls
            // back to the current time.
            if (tempTime != null && tempTime.length() > 0) {
                tempTime = tempTime.toLowerCase();
                if (tempTime.contains("am") || tempTime.contains("pm")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                    Date d = sdf.parse(tempTime);
                    timeOfLog = timeformat.format(d);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    Date d = sdf.parse(tempTime);
                    timeOfLog = timeformat.format(d);
                }
            } else {
                timeOfLog = timeformat.format(new Date());
            }
            SimpleDateFormat dateforAPI = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // The log date comes from defaultDateCalendar, which onDateSelected keeps in step with
            // the calendar.
            String postedDate = dateforAPI.format(defaultDateCalendar.getTime());

            BloodPressureModel model = new BloodPressureModel();
            // Created time joins date and time as yyyy-MM-dd HH:mm:ss, the same form that initData
            // parses from FEED_DATE.
            model.setCreatedTime(postedDate + " " + timeOfLog);
            model.setSystolic(systolic);
            model.setDiastolic(diastolic);
            model.setLogDate(postedDate);
            model.setLogType("manual");
            long bloodInserted = DatabaseHandler.getInstance(this.getApplicationContext()).insertBPData(model);
            // A positive return from insertBPData counts as success; only then are the result
            // extras set, the blood pressure table exported to CSV and the screen finished.
            if (bloodInserted > 0) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("SYSTOLIC", systolic);
                returnIntent.putExtra("DIASTOLIC", diastolic);
                returnIntent.putExtra("DATE", postedDate);
                returnIntent.putExtra("TIME", timeOfLog);
                setResult(RESULT_OK, returnIntent);
                CommonMethods.exportDBToCsv(context, DatabaseHandler.getInstance(this.getApplicationContext()).getReadableDatabase(), "table_blood_pressure");
                finish();
            } else {
                Toast.makeText(context, getString(R.string.label_logging_blood_presure_failed), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any parse or database exception is logged and reported with the same failure toast
            // as a rejected insert.
            CommonMethods.printStackTrace(e);
            Toast.makeText(context, getString(R.string.label_logging_blood_presure_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSystolicDialogDoneClick(int value) {
        // Stores the picked value so the dialog reopens on it, and rewrites the label in the
        // "value unit" form that validateAndMove parses.
        systolicValue = value + "";
        tvSystolic.setText(systolicValue + " " + getString(R.string.label_blood_pressure_unit));
    }

    @Override
    public void onSystolicDialogCancelClick() {

    }

    @Override
    public void onDiastolicDialogDoneClick(int value) {
        // Same as the systolic case: the stored value seeds the next dialog and the label keeps
        // the parseable "value unit" form.
        diastolicValue = value + "";
        tvDiastolic.setText(diastolicValue + " " + getString(R.string.label_blood_pressure_unit));

    }

    @Override
    public void onUpNavigation() {
        // The up arrow finishes without setting a result.
        finish();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void ondiastolicDialogCancelClick() {

    }
}
