/*
 * Records or edits one body-weight entry, with an optional waist value, for a chosen day and time.
 * In edit mode, set by a local log id in the intent extras, the screen is filled from that local
 * database row; otherwise it uses today's stored entry or the saved "weight" preference. The week
 * calendar, the time picker and the weight and waist picker dialogs update shared fields and text
 * views. validateAndMove reads the text views back, writes the local row and, when online, sends
 * it to the server. The server callbacks then mark the row "old" and store the server id on it.
 */
package com.galridex.logweight;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.GalriDexDialogBuilder;
import com.galridex.dialog.WaistOrHipPickerDialog;
import com.galridex.dialog.WeightPickerDialog;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.logfood.RangeTimePickerDialog;
import com.galridex.models.AddWeightData;
import com.galridex.models.AddWeightResponse;
import com.galridex.models.ProfileData;
import com.galridex.utils.CardCommon;
import com.galridex.utils.UnitDateTime;
import com.galridex.utils.UnitWaistOrHip;
import com.galridex.utils.UnitWeight;
import com.galridex.widgets.CalendarDecorators.DefaultDecorator;
import com.galridex.widgets.CalendarDecorators.TodayCalendarDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * This activity lets the user log weight and waist for a selected date and time
 */

public class LogWeightActivity extends ToolbarActivityNew implements OnDateSelectedListener, TimePickerDialog.OnTimeSetListener, WeightPickerDialog.WeightPickerDialogListener, WaistOrHipPickerDialog.WeightPickerDialogListener, ToolbarActivityNew.OnToolbarNavigation {
    /**
     * Log tag used by editLogOnServer and sendWeightToServerTask.
     */
    public final String TAG = getClass().getSimpleName();

    public MaterialCalendarView mCalendarView;
    public TextView txtDate, tvTime, tvSave, tvWaist, tvWeight, tvCashRewardWeight;
    public ImageView iv_weightInfo, ivWaistAndHipInfo;
    public DatabaseHandler db;
    public Context context;
    /**
     * randomDate holds the "edit8" extra. A non-empty l_weightLogId puts the screen in edit mode
     * and is the key for local updates. serverLogId is sent as serverWeightId when an edit is
     * pushed to the server. The weight and waist strings hold the number and unit parsed from the
     * views; "lb" is always stored as "lbs".
     */
    public String currentSelectedDate, randomDate = "", weightUnit = "", weightValue = "", waistValue, waistUnit, hipValue, hipUnit, l_weightLogId = "", serverLogId = "";
    /**
     * Static, so it is shared by every instance of this activity. It holds the selected day;
     * onDateSelected changes it and validateAndMove reads it to build the yyyy-MM-dd log date.
     */
    public static Calendar defaultDateCalendar;
    public String feedDate = "";
    /**
     * Index passed in by the caller as "INDEX" and returned unchanged in the result intent, so the
     * caller can find the edited row.
     */
    public int weightHistoryRecordIndex = 0;
    /**
     * Set when Save is tapped; onBackPressed uses it to choose RESULT_OK or RESULT_CANCELED.
     */
    public boolean isSaveOrEditDone = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_gray));
        setContentView(R.layout.log_weight_activity);
        // Order matters: the views must exist before listeners are attached, and initData writes
        // into those views.
        initViews();
        initListeners();
        initData();

        try {
             ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Feed_Weight", "", "Log"));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public final void initViews() {
        txtDate = findViewById(R.id.txtDate);
        mCalendarView = findViewById(R.id.mCalendarView);
        tvTime = findViewById(R.id.tvTime);
        iv_weightInfo = findViewById(R.id.ivWeightInfo);
        tvWeight = findViewById(R.id.tvWeight);
        ivWaistAndHipInfo = findViewById(R.id.ivWaistAndHipInfo);
        tvWaist = findViewById(R.id.tvWaist);
        tvSave = findViewById(R.id.tvSave);
        tvCashRewardWeight = findViewById(R.id.tvCashRewardWeight);
    }

    /**
     * Routes every clickable view to onClick in this activity, and calendar taps to
     * onDateSelected.
     */
    public final void initListeners() {
        mCalendarView.setOnDateChangedListener(this);
        iv_weightInfo.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        ivWaistAndHipInfo.setOnClickListener(this);
        tvWeight.setOnClickListener(this);
        tvWaist.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    /**
     * Sets up the toolbar, then works out the starting day and time from the intent extras and
     * fills the form. The whole body is in one try block, so a date parse failure is logged and
     * every step after it is skipped, including db assignment and prefilling.
     */
    public final void initData() {
        try {
            setToolbar(NAVTYPE.BACK, getString(R.string.label_weight_log));
            setNavigationListener(this);
            setToolbarElevation(0);

            if (ProfileData.isAllianzUser(this)) {
                setToolbarCentred(true);
            }
            context = this;
            Bundle extras = getIntent().getExtras();
            // Reward text for key 16; it is shown only when a new entry is being created.
            String rewardPoints = DatabaseHandler.getInstance(getApplicationContext()).getRewards(String.valueOf(16));

            Date cday = null;
            if (extras != null) {
                // Extras read: "edit8" (a display date), "LOCAL_LOG_ID", "SERVER_LOG_ID",
                // "FEED_DATE" (a full timestamp) and "INDEX". getInt returns 0 when "INDEX" is
                // absent.
                if (extras.containsKey("edit8") && extras.getString("edit8") != null) {
                    randomDate = getIntent().getStringExtra("edit8");
                }
                l_weightLogId = extras.getString("LOCAL_LOG_ID");
                serverLogId = extras.getString("SERVER_LOG_ID");
                feedDate = extras.getString("FEED_DATE");
                weightHistoryRecordIndex = extras.getInt("INDEX");
            }

            // Starts at the current moment; it is replaced below only when a date extra was given.
            defaultDateCalendar = Calendar.getInstance();

            // Edit mode: the button says Update and the reward label is hidden, because a reward
            // is only shown for new logs.
            if (null != l_weightLogId && l_weightLogId.length() > 0) {
                tvSave.setText(R.string.label_update);
                tvCashRewardWeight.setVisibility(View.GONE);
            } else {
                CommonMethods.initiateRewardValue(tvCashRewardWeight, rewardPoints);
            }

            if (!TextUtils.isEmpty(randomDate)) {

                // FEED_DATE takes priority when present, parsed as "yyyy-MM-dd HH:mm:ss".
                // Otherwise edit8 is tried as "dd MMM yyyy", then with the alternate
                // CustomDateFormat pattern if that parse throws.
                if (null != feedDate && feedDate.length() > 0) {
                    cday = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(feedDate);
                } else {
                    try {
                        cday = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(randomDate);
                     } catch (Exception e) {
                        cday = CustomDateFormat.getDateYyyyMmDd().parse(randomDate);
                    }
                }
                defaultDateCalendar.setTime(cday);
                // Stored upper-cased so it can be compared, ignoring case, with today's formatted
                // date in showTimePopup and onTimeSet.
                currentSelectedDate = CustomDateFormat.getDateDdMmmYyyy().format(cday).toUpperCase();

            } else {
                cday = defaultDateCalendar.getTime();
                currentSelectedDate = CustomDateFormat.getDateDdMmmYyyy().format(defaultDateCalendar.getTime()).toUpperCase();
            }

            initCalendar(defaultDateCalendar);

            // Must be assigned before setWeightDataByDate, which queries it.
            db = DatabaseHandler.getInstance(getApplicationContext());

            txtDate.setText(CommonMethods.getLocalizedString(context, UnitDateTime.getDisplayDate(cday)));

            // The time label shows the time of the edited entry when FEED_DATE was given,
            // otherwise the current time. showTimePopup later parses this text back.
            if (null != feedDate && feedDate.length() > 0) {
                tvTime.setText(UnitDateTime.getTime(this, feedDate).toLowerCase());
            } else {
                tvTime.setText(UnitDateTime.getTime(this, new Date()).toLowerCase());
            }

            setWeightDataByDate();

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * This method used to initiate calendar
     *
     * @param calendar Calendar instance
     */
    public final void initCalendar(Calendar calendar) {
        // Sets up a week-mode calendar strip that cannot go earlier than the join date (or three
        // months back) or later than today.
        mCalendarView.setShowOtherDates(7);
        mCalendarView.setCurrentDate(CalendarDay.from(calendar), false);
        mCalendarView.setSelectedDate(calendar.getTime());
        mCalendarView.setTileWidthDp(45);
        mCalendarView.setTileHeightDp(30);
        mCalendarView.setTopbarVisible(false);
        mCalendarView.setWeekDayLabels(getResources().getStringArray(R.array.week_letters));

        Calendar softStartCal = Calendar.getInstance();
        // joinedSinceNew is expected as year-month-day, split on "-". For example "2020-05-09"
        // gives year 2020, month index 4 and day 9.
        String joinedSinceNew = (String) CommonMethods.getPreferences(this, "joinedSinceNew", 2);
        String[] joinedSinceDate = joinedSinceNew.split("-");
        if (!joinedSinceNew.equalsIgnoreCase("")) {
            int join_year = Integer.parseInt(joinedSinceDate[0]);
            int join_month = Integer.parseInt(joinedSinceDate[1]);
            int join_day = Integer.parseInt(joinedSinceDate[2]);
            softStartCal.set(Calendar.YEAR, join_year);
            // Calendar months are zero-based, so 1 is subtracted from the stored month.
            softStartCal.set(Calendar.MONTH, join_month - 1);
            softStartCal.set(Calendar.DAY_OF_MONTH, join_day);
        } else {
            // With no stored join date, the earliest selectable day is three months before today.
            softStartCal.add(Calendar.MONTH, -3);
        }

        Calendar todayCal = Calendar.getInstance();
        // Today is the maximum date, so future days cannot be picked; the display is limited to
        // one week row.
        mCalendarView.state().edit().setMinimumDate(softStartCal).setMaximumDate(todayCal).setCalendarDisplayMode(CalendarMode.WEEKS).commit();
        mCalendarView.addDecorators(new DefaultDecorator(this), new TodayCalendarDecorator(this));

    }

    /**
     * This method used to get data of weight,waist etc basis on selected log date
     */
    public final void setWeightDataByDate() {
        // "-.-" is the placeholder for "no value". Later code checks for "-" in this text to
        // detect an unset field.
        tvWeight.setText("-.-");
        tvWaist.setText("-.-");
        weightUnit = (String) CommonMethods.getPreferences(this, "weightUnit", 2);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // In edit mode the row is fetched by local id; otherwise by today's date in yyyy-MM-dd,
        // not by the selected calendar day. Either call returns JSON array text, and only its
        // first element is used.
        String weightData = null != l_weightLogId && l_weightLogId.length() > 0 ? db.getLoggedWeightByLActivityId(l_weightLogId) : db.getLoggedWeightAgainstLogDate(dateFormat.format(Calendar.getInstance().getTime()));
        weightUnit = null == weightUnit ? "" : weightUnit;
        weightUnit = weightUnit.toUpperCase();
        // Normalises "lb" to "lbs" so that later checks for "lbs" in validateAndMove match.
        weightUnit = weightUnit.equalsIgnoreCase("lb") ? "lbs" : weightUnit;
        weightValue = "";
        waistValue = "0.0";
        waistUnit = "";
        hipValue = "0.0";
        hipUnit = "";
        try {
            JSONArray weightArr = new JSONArray(weightData);
            if (weightArr.length() > 0) {
                JSONObject weightObj = weightArr.getJSONObject(0);
                weightValue = weightObj.optString("weight");
                // Waist and hip are loaded only when editing an existing row; new entries start
                // with waist "0.0", which keeps the waist placeholder.
                if (null != l_weightLogId && l_weightLogId.length() > 0) {
                        waistValue = weightObj.optString("waist");
                        waistUnit = weightObj.optString("waistUnit");
                        hipValue = weightObj.optString("hip");
                        hipUnit = weightObj.optString("hipUnit");
                }
            }
            // Falls back to the last saved weight preference when no row was found or the row had
            // an empty weight.
            if (TextUtils.isEmpty(weightValue)) {
                weightValue = (String) CommonMethods.getPreferences(this, "weight", 2);
            }
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }

        // "0" counts as no weight. In that case the "-.-" placeholder stays and Save will be
        // refused.
        if (!TextUtils.isEmpty(weightValue) && !weightValue.trim().equalsIgnoreCase("0")) {
            float weigytUnit = Float.parseFloat(weightValue);
            // getDisplayWeight returns "value unit"; only the number is kept in weightValue, so
            // the picker dialog opens on the displayed value.
            weightValue = UnitWeight.getDisplayWeight(this, weigytUnit).split(" ")[0];
            tvWeight.setText(UnitWeight.getDisplayWeight(this, weigytUnit));
        }

        // The waist is shown only when it parses above zero, so "0.0" leaves the placeholder.
        if (!TextUtils.isEmpty(waistValue) && Float.compare(Float.parseFloat(waistValue), 0) > 0) {
            tvWaist.setText(UnitWaistOrHip.getDisplayWaistOrHip(this, waistValue));
        }
    }

    /**
     * Updates the date label, currentSelectedDate and the shared calendar when a day is chosen;
     * the shown weight is not reloaded. Deselect events are ignored.
     */
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        if (selected) {
            widget.invalidateDecorators();
            Date cday = date.getDate();
            txtDate.setText(CommonMethods.getLocalizedString(context, UnitDateTime.getDisplayDate(cday)));
            currentSelectedDate = CustomDateFormat.getDateDdMmmYyyy().format(cday).toUpperCase();
            defaultDateCalendar.setTime(date.getDate());
        }
    }

    /**
     * Opens a time picker set to the time currently shown in tvTime, in 12- or 24-hour mode to
     * match the system setting. If tvTime cannot be parsed with that format, the exception is
     * logged and no dialog is shown.
     */
    public final void showTimePopup() {
        try {
            Date currentDate = Calendar.getInstance().getTime();
            int currentTimeHour = currentDate.getHours();
            int currentTimeMins = currentDate.getMinutes();

            RangeTimePickerDialog rangeTimePickerDialog;
            if (CommonMethods.getSystemTimeFormat(LogWeightActivity.this).equals("12")) {
                final SimpleDateFormat format = CustomDateFormat.getTimeHhMmA();
                Date calltime = format.parse(tvTime.getText().toString().trim());
                rangeTimePickerDialog = new RangeTimePickerDialog(this, this, calltime.getHours(), calltime.getMinutes(), false);
                // The current time is set as the maximum only when the selected day is today; for
                // past days any time is allowed.
                if (currentSelectedDate.equalsIgnoreCase(CustomDateFormat.getDateDdMmmYyyy().format(currentDate).toUpperCase())) {
                    rangeTimePickerDialog.setMax(currentTimeHour, currentTimeMins);
                }
                rangeTimePickerDialog.show();
            } else {
                final SimpleDateFormat format = CustomDateFormat.getTimeHhMm();
                Date calltime = format.parse(tvTime.getText().toString().trim());
                rangeTimePickerDialog = new RangeTimePickerDialog(this, this, calltime.getHours(), calltime.getMinutes(), true);
                if (currentSelectedDate.equalsIgnoreCase(CustomDateFormat.getDateDdMmmYyyy().format(currentDate).toUpperCase())) {
                    rangeTimePickerDialog.setMax(currentTimeHour, currentTimeMins);
                }
                rangeTimePickerDialog.show();
            }
            // The buttons are looked up after show(), because the dialog creates them when it is
            // shown.
            rangeTimePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(getString(R.string.ok));
            rangeTimePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(getString(R.string.cal_str));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onResume() {
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(LogWeightActivity.this, "Feed_Weight", "Log");
        try {
            super.onResume();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onBackPressed() {
        BLEUtil.dateChanged(this);
        if (isSaveOrEditDone)
            setResult(Activity.RESULT_OK);
        else
            setResult(Activity.RESULT_CANCELED);

        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Save logs an analytics event with the shown weight text and then
        // runs validateAndMove; Cancel logs an event and goes back.
        int id = v.getId();

        if (id == R.id.tvTime) {
            showTimePopup();

        } else if (id == R.id.ivWeightInfo) {
            final GalriDexDialogBuilder dialogBuilder = new GalriDexDialogBuilder(this,
                    0,
                    getString(R.string.label_weight_info_title), null,
                    getString(R.string.label_weight_info_desc));
            dialogBuilder.show();

        } else if (id == R.id.tvWeight) {
            WeightPickerDialog dialog = new WeightPickerDialog();
            // The picker gets the current number and unit, for example "70.5" and "kg"; its result
            // comes back through onWeightDialogDoneClick.
            dialog.setActionListeners(this, weightValue, weightUnit);
            dialog.show(getSupportFragmentManager(), WeightPickerDialog.class.getName());

        } else if (id == R.id.ivWaistAndHipInfo) {
            final GalriDexDialogBuilder dialogBuilder = new GalriDexDialogBuilder(this,
                    0,
                    getString(R.string.label_waist_info_title), null,
                    getString(R.string.label_waist_info_desc));
            dialogBuilder.show();

        } else if (id == R.id.tvWaist) {
            openWaistOrHipDialog(tvWaist, R.id.tvWaist);

        } else if (id == R.id.tvSave) {
            isSaveOrEditDone = true;
            String weightPercentage = tvWeight.getText().toString() != null ? tvWeight.getText().toString() : "";
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(),
                    0,
                    "Logs",
                    ClevertapFirebaseAnalyticsUtils.getLogHashMap("Weight",
                            "Log",
                            weightPercentage,
                            CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")));
            validateAndMove();

        } else if (id == R.id.tvCancel) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(),
                    0,
                    "Logs",
                    ClevertapFirebaseAnalyticsUtils.getLogHashMap("Weight",
                            "Cancel",
                            "",
                            CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")));
            onBackPressed();
        }
    }

    /**
     * Splits the view text "value unit" for the picker. For example "32.5 in" gives name "32.5"
     * and unit "in". The placeholder "-.-" contains "-", so it is passed as-is with the default
     * unit "cm". A single token keeps the default "cm". The id returned to
     * onWaistOrHipDialogDoneClick tells it which view to update.
     */
    public final void openWaistOrHipDialog(TextView textView, int id) {
        String oldValAndUnit = textView.getText().toString();
        String nameAndUnit[] = null;
        String name = oldValAndUnit, unitName = "cm";
        if (oldValAndUnit.contains("-")) {
            unitName = unitName.toLowerCase();
        } else {
            nameAndUnit = oldValAndUnit.split(" ");
            if (nameAndUnit.length > 1) {
                name = nameAndUnit[0];
                unitName = nameAndUnit[1];
            } else {
                name = nameAndUnit[0];
            }
        }

        WaistOrHipPickerDialog dialog = new WaistOrHipPickerDialog();
        dialog.setActionListeners(this, name, unitName, id);
        dialog.show(getSupportFragmentManager(), WaistOrHipPickerDialog.class.getName());
    }

    /**
     * Returns true when hrs:min is not later than the current time on the same day. With the time
     * now 14:30: 14:20 is valid, 14:40 is not, 13:50 is valid, and 15:00 fails the hour check. Any
     * exception returns false.
     */
    public final boolean checkTime(int hrs, int min) {
        try {
            boolean isValidTime = false;
            Date currentDate = Calendar.getInstance().getTime();
            int currentTimeHour = currentDate.getHours();
            int currentTimeMins = currentDate.getMinutes();
            int selectedTimeMins = min;
            if (hrs <= currentTimeHour) {
                if (selectedTimeMins <= currentTimeMins)
                    isValidTime = true;
                else {
                    isValidTime = hrs < currentTimeHour;
                }
            } else {
                isValidTime = false;
            }
            return isValidTime;
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            return false;
        }
    }

    /**
     * Rejects a future time on today's date with a toast and leaves the label unchanged. Otherwise
     * it writes the time to tvTime in the format that showTimePopup and validateAndMove parse
     * back.
     */
    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        Date currentDate = Calendar.getInstance().getTime();
        if (currentSelectedDate.equalsIgnoreCase(CustomDateFormat.getDateDdMmmYyyy().format(currentDate).toUpperCase())) {
            if (!checkTime(hour, minute)) {
                CommonMethods.shortToast(context, "Can't add a future log");
                return;
            }
        }
        String old_time_of_day = tvTime.getText().toString();
        // Minutes are zero-padded, so 7 becomes "07".
        String mmm = minute + "";
        if (minute < 10) {
            mmm = "0" + minute;
        }
        // 12-hour text: hour 0 becomes "12:mm" AM, 12 becomes "12:mm" PM, and 15 becomes "3:mm"
        // PM. Hours 1 to 11 are unpadded with AM. For example hour 15 and minute 7 give "3:07"
        // followed by the PM string.
        if (CommonMethods.getSystemTimeFormat(context).equals("12")) {
            if (hour == 0) {
                tvTime.setText("12:" + mmm + " " + getString(R.string.am_str));
            } else if (hour >= 12) {
                int hour_final = hour - 12;
                if (hour_final == 0) {
                    tvTime.setText("12:" + mmm + " " + getString(R.string.pm_str));
                } else if (hour_final < 9) {
                    tvTime.setText(hour_final + ":" + mmm + " " + getString(R.string.pm_str));
                } else {
                    tvTime.setText((hour_final) + ":" + mmm + " " + getString(R.string.pm_str));
                }

            } else {
                if (hour < 9) {
                    tvTime.setText(hour + ":" + mmm + " " + getString(R.string.am_str));
                } else {
                    tvTime.setText(hour + ":" + mmm + " " + getString(R.string.am_str));
                }
            }
        } else {
            // 24-hour text pads the hour to two digits, so 9:05 becomes "09:05".
            if (hour < 10) {
                tvTime.setText("0" + hour + ":" + mmm);
            } else {
                tvTime.setText(hour + ":" + mmm);
            }
        }
        String new_time_of_day = tvTime.getText().toString();
        long difference = 0;

        try {
            SimpleDateFormat simpleDateFormat;
            if (CommonMethods.getSystemTimeFormat(LogWeightActivity.this).equals("12"))
                simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            else simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

            Date old_date = simpleDateFormat.parse(old_time_of_day);
            Date new_date = simpleDateFormat.parse(new_time_of_day);
            difference = old_date.getTime() - new_date.getTime();
            TimeUnit.MILLISECONDS.toMinutes(difference);

        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Receives "value unit", for example "72.4 lb". This gives weightValue "72.4" and unit "lbs",
     * and the view is redrawn through getDisplayWeight.
     */
    @Override
    public void onWeightDialogDoneClick(String weight) {
        weightValue = weight.split(" ")[0];
        tvWeight.setText(UnitWeight.getDisplayWeight(this, Float.parseFloat(weightValue)));
        weightUnit = weight.split(" ")[1];
        weightUnit = weightUnit.equalsIgnoreCase("lb") ? "lbs" : weightUnit;
    }

    @Override
    public void onWeightDialogCancelClick() {

    }

    @Override
    public void onWaistOrHipDialogDoneClick(String waistOrHip, int id) {
        // For cm values ".0" is stripped, so "80.0 cm" is shown as "80 cm". Only results for the
        // waist view are applied.
        if (null != waistOrHip && waistOrHip.toLowerCase().contains("cm".toLowerCase()))
            waistOrHip = waistOrHip.replace(".0", "");
        if (id == R.id.tvWaist)
            tvWaist.setText(waistOrHip);
    }

    @Override
    public void onWaistOrHipDialogCancelClick() {

    }

    /**
     * Edit weight log on server
     *
     * @param data string json
     */
    public final void editLogOnServer(final String data) {

        // Sends an edited entry through the REPLACE_WEIGHT request. data is a JSON array text
        // built in validateAndMove.
        CommonMethods.printLog("d", TAG, "i/p: " + data);
        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
        requestQueryMap.put("data", data);
        NetworkManager.getInstance().request(getApplicationContext(), requestQueryMap, REQUEST.REPLACE_WEIGHT, new NetworkManager.RequestCallback() {

            @Override
            public void onSuccess(REQUEST request, Response response) {
                try {
                    AddWeightResponse addWeightResponse = (AddWeightResponse) response.body();
                    // For a 200 response, each returned item marks its local row "old" and stores
                    // its server id, matched by the local id.
                    if (addWeightResponse.getCode() == 200) {
                        ArrayList<AddWeightData> addWeightDataArrayList = addWeightResponse.getData();
                        for (int m = 0; m < addWeightDataArrayList.size(); m++) {
                            AddWeightData addWeightData = addWeightDataArrayList.get(m);
                            ContentValues values = new ContentValues();
                            values.put("status", "old");
                            values.put("weightLogId", addWeightData.getServerWeightId());
                            db.updateLoggedWeight(values, addWeightData.getLocalWeightId());
                        }
                    }

                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }

            // On failure nothing changes locally, so the row keeps status "new" as written by
            // validateAndMove.
            @Override
            public void onFailure(REQUEST request, Response response) {
            }
        });
    }

    /**
     * Reads the form, converts values, saves to the local database, sends to the server when a
     * network is available, then returns the local id to the caller and finishes. Exceptions,
     * including a parse error on the time text, are logged and the screen stays open.
     */
    public final void validateAndMove() {
        try {
            String waistValueTOSave = "0.0";
            CommonMethods.printLog("e", "Weight", "Weight Weight ::::::::" + "validateAndMove");
           boolean isRecordNew = false;
            String weight = tvWeight.getText().toString();
            String waist = tvWaist.getText().toString();

            // A placeholder or empty weight stops with the "enter weight" toast. The shown text
            // must be "value unit", because split[1] is read.
            if (weight != null && weight.length() != 0 && !weight.contains("-")) {
                if (!weight.contains("-")) {
                    String[] split = weight.split(" ");
                    weightValue = split[0];
                    weightUnit = split[1];
                    weightUnit = weightUnit.equalsIgnoreCase("lb") ? "lbs" : weightUnit;
                }

                waistValue = "0.0";
                waistUnit = "";
                hipValue = "0.0";
                hipUnit = "";

                // The waist is read only when it is not the placeholder; otherwise it stays "0.0"
                // with an empty unit.
                if (waist != null && waist.length() > 0) {
                    if (!waist.contains("-")) {
                        waistValue = waist.split(" ")[0];
                        waistUnit = waist.split(" ")[1];
                    }
                }
                // A positive waist is stored in inches. Cm values are truncated to an int before
                // getInchFromCm, so "80.5 cm" is converted from 80. Other units are formatted to
                // one decimal, so "32.25" becomes "32.2" or "32.3" according to String.format
                // rounding.
                if (!TextUtils.isEmpty(waistValue) && Float.compare(Float.parseFloat(waistValue), 0) > 0) {
                    if (waistUnit.equalsIgnoreCase("cm"))
                        waistValueTOSave = UnitWaistOrHip.getInchFromCm((int) Float.parseFloat(waistValue));
                    else {
                        waistValueTOSave = String.format(Locale.ENGLISH, "%.1f", Float.parseFloat(waistValue));
                    }
                }

                String galridexUserid = ProfileData.getUserId(context);
                SimpleDateFormat receivedTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                String today_time = "";
                String timePickerValue = tvTime.getText().toString();
                // A "-" in the time text counts as invalid; the toast is shown and nothing is
                // saved.
                if (timePickerValue.contains("-")) {
                    CommonMethods.shortToast(LogWeightActivity.this, "Invalid Time");
                    return;
                } else {
                    if (timePickerValue.length() > 0) {
                        timePickerValue = timePickerValue.toLowerCase();
                        // Text with am or pm is parsed as "hh:mm a", otherwise as "HH:mm". Both
                        // are written as HH:mm:ss, so "3:07 pm" becomes "15:07:00". Empty text
                        // uses the current time.
                        if (timePickerValue.contains("am") || timePickerValue.contains("pm")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                            Date date = sdf.parse(timePickerValue);
                            today_time = receivedTimeFormat.format(date);
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                            Date date = sdf.parse(timePickerValue);
                            today_time = receivedTimeFormat.format(date);
                        }
                    } else {
                        today_time = receivedTimeFormat.format(new Date());
                    }
                }

                // The log date comes from the shared calendar, so it follows the last day chosen
                // in onDateSelected or set in initData.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date cday = defaultDateCalendar.getTime();
                String strDate = sdf.format(cday);

                // The weight is always stored and sent in kilograms. A "lbs" entry is converted
                // with getKGFromPounds, while displayText keeps the value and unit the user saw.
                String finalWeightValue = weightValue;
                if (weightUnit.equalsIgnoreCase("lbs")) {
                    finalWeightValue = "" + Float.parseFloat("" + UnitWeight.getKGFromPounds(Float.parseFloat(weightValue)));
                }
                String logStr = "You weighed " + weightValue + " " + weightUnit;

                Intent i = new Intent();
                long weightId = -1;
                // Edit mode updates the existing row by local id and resets its status to "new"
                // until the server confirms it. Integer.parseInt throws if the id is not numeric,
                // and the catch below then stops the save.
                if (null != l_weightLogId && l_weightLogId.length() > 0) {
                    weightId = Integer.parseInt(l_weightLogId);
                    ContentValues values = new ContentValues();
                    values.put("createdTime", strDate + " " + today_time);
                    values.put("logDate", strDate);
                    values.put("weight", finalWeightValue);
                    values.put("weightUnit", weightUnit);
                    values.put("displayText", logStr);
                    values.put("waist", waistValueTOSave);
                    values.put("waistUnit", waistUnit);
                    values.put("hip", "0.0");
                    values.put("hipUnit", hipUnit);
                    values.put("status", "new");
                    db.updateLoggedWeight(values, l_weightLogId);
                } else {
                    // A new row is inserted. Its returned id becomes l_weightLogId and is used as
                    // localWeightId in the request, which lets the server callback find the row.
                    isRecordNew = true;
                    weightId = db.insertLogNewWeight(getApplicationContext(), galridexUserid, strDate + " " + today_time, strDate, finalWeightValue, weightUnit, logStr, "", "", waistValueTOSave, waistUnit, "0.0", hipUnit);
                    l_weightLogId = "" + weightId;
                    CommonMethods.showAcheivementToast(this, "GalriDex Cash", String.valueOf(16));
                }
                // The saved preference feeds the fallback in setWeightDataByDate on the next
                // visit.
                CommonMethods.saveStringPreferences(this, "weight", finalWeightValue);
                // Result extras let the caller tell a new entry from an edit and find the list row
                // by INDEX.
                i.putExtra("IS_NEW_RECORD", isRecordNew);
                i.putExtra("L_ACTIVITY_ID", l_weightLogId);
                i.putExtra("INDEX", weightHistoryRecordIndex);
                setResult(Activity.RESULT_OK, i);

                // An id of -1 means the insert did not return a row, so the failure toast is shown
                // and the screen stays open.
                if (weightId != -1) {
                    sendBroadcast(new Intent("RELOAD_POSTS"));
                    if (CommonMethods.isNetworkAvailable(this)) {
                        // The request is a one-element JSON array. Offline saves stay local with
                        // status "new".
                        JSONArray requestArr = new JSONArray();
                        JSONObject requestObj = new JSONObject();
                        requestObj.put("galridexUserId", ProfileData.getUserId(context));
                        requestObj.put("createdTime", strDate + " " + today_time);
                        requestObj.put("weight", finalWeightValue);
                        requestObj.put("date", strDate);
                        // The unit is fixed to "kg" because finalWeightValue was already
                        // converted.
                        requestObj.put("weightUnit", "kg");
                        requestObj.put("localWeightId", weightId);
                        requestObj.put("waist", waistValueTOSave);
                        requestObj.put("hip", "0.0");
                        // New entries go through ADD_WEIGHT. Edits also carry serverWeightId from
                        // the "SERVER_LOG_ID" extra and a bmi of "0", and go through
                        // REPLACE_WEIGHT.
                        if (isRecordNew) {
                            requestArr.put(requestObj);
                            sendWeightToServerTask(requestArr.toString());
                        } else {
                            requestObj.put("bmi", "0");
                            requestObj.put("serverWeightId", serverLogId);
                            requestArr.put(requestObj);
                            editLogOnServer(requestArr.toString());
                        }
                    }

                    // The log flag for key 16 is set only when the entry is dated today.
                    if (strDate.equals(CommonMethods.getCurrentDate())) {
                        CardCommon.setLogFlag(this, 16);
                    }
                    // Finishes right after the request is queued. The server callbacks then use
                    // the activity's db and context fields after the screen has closed.
                    finish();
                } else {
                    Toast.makeText(context, R.string.fal_weigh, Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context, getResources().getString(R.string.msg_enter_weight), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Sending new weight log to server
     *
     * @param data json body
     */
    public final void sendWeightToServerTask(final String data) {
        // Sends a new entry through the ADD_WEIGHT request. data is the one-element JSON array
        // text from validateAndMove.
        CommonMethods.printLog("d", TAG, "SendFoodToServerTask request: " + data);
        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
        requestQueryMap.put("data", data);
        NetworkManager.getInstance().request(getApplicationContext(), requestQueryMap, REQUEST.ADD_WEIGHT, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                AddWeightResponse addWeightResponse = (AddWeightResponse) response.body();
                try {
                    // For a 200 response, each returned item marks its local row "old" with its
                    // server id. The last id is also saved as an int preference, and
                    // Integer.parseInt throws on a non-numeric id, which is caught and logged.
                    if (addWeightResponse.getCode() == 200) {
                        ArrayList<AddWeightData> addWeightArrayList = addWeightResponse.getData();
                        for (int m = 0; m < addWeightArrayList.size(); m++) {
                            AddWeightData addWeightData = addWeightArrayList.get(m);
                            ContentValues values = new ContentValues();
                            values.put("status", "old");
                            values.put("weightLogId", addWeightData.getServerWeightId());
                            CommonMethods.saveIntPreferences(context, "currenteightLogServerId", Integer.parseInt(addWeightData.getServerWeightId()));
                            boolean isUpdate = db.updateLoggedWeight(values, addWeightData.getLocalWeightId());
                            CommonMethods.printLog("d", TAG, isUpdate + " record(s) updated with food id = " + addWeightData.getLocalWeightId());
                        }
                    }

                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }

            // On failure the local row keeps status "new".
            @Override
            public void onFailure(REQUEST request, Response response) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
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
}
