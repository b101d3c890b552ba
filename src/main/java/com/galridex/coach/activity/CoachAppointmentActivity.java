/*
 * Lets the user pick a day in a week-strip calendar, loads that day's open coach call slots from
 * the server, and books or reschedules the selected slot. A date tap or the first load calls
 * fetchAppointmentSlots, which fills the shared slot list, adapter, selection and the Book button
 * state. The Book button uses that state in callScheduleAppointment, whose success dialog decides
 * where the screen goes next. The extras read in onCreate (appointmentID, whereFrom, changeCoach)
 * choose between new booking and reschedule, decide whether "later" is offered, and decide where
 * back and completion lead.
 */
package com.galridex.coach.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.coach.adapter.CoachAppointmentAdapter;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.doctor.model.AppointmentModel;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.models.BaseResponse;
import com.galridex.models.BaseResponseAppointment;
import com.galridex.models.TimeZoneModel;
import com.galridex.models.doctor.AppointmentSlot;
import com.galridex.models.doctor.FecthAppointmentSlotsData;
import com.galridex.models.doctor.FecthAppointmentSlotsResponse;
import com.galridex.models.healthstore.FAI;
import com.galridex.onboarding.CoachIntroCallActivity;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.onboarding.model.CoachIntroCallModel;
import com.galridex.utils.CardCommon;
import com.galridex.utils.DateTimeUtils;
import com.galridex.utils.UnitDateTime;
import com.galridex.widgets.CalendarDecorators.DefaultDecorator;
import com.galridex.widgets.CalendarDecorators.TodayCalendarDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * Acts as its own calendar date listener and toolbar navigation listener, so date taps and the
 * toolbar back arrow both come back into this activity.
 */
public class CoachAppointmentActivity extends ToolbarActivityNew implements
        OnDateSelectedListener, ToolbarActivityNew.OnToolbarNavigation{
    TextView txt_timezone,txtDate,btnBook,btnLater;
    GridView appointmentList;
    String selectedDate;
    /**
     * Raw list of AppointmentModel, one per slot string, shared by the adapter, the item click
     * handlers and the booking call. It is cleared and refilled on every fetch and may be replaced
     * outright by the "YES" dialog branch, which is why setAdapter must run again afterwards.
     */
    ArrayList frequentListData = new ArrayList<>();
    /**
     * Slot to be booked. It defaults to the first list entry whenever slots load, and grid taps
     * change it. It stays null until one fetch returns at least one slot, and
     * callScheduleAppointment reads it without a check.
     */
    AppointmentModel appointmentModel;
    CoachAppointmentAdapter coachAppointmentAdapter;
    private final String TAG = "DoctorAppointmentActivity";
    private MaterialCalendarView mCalendarView;
    /**
     * Receives the time of the date the screen jumps to when the server returns slots for a day
     * other than the one asked for.
     */
    private final Calendar calendarData = Calendar.getInstance();
    /**
     * Wait dialog shared between the Book click and callScheduleAppointment's callbacks. The click
     * must assign it before the request starts, because both callbacks dismiss this field.
     */
    private PleaseWaitDialog pleaseWaitDialog;
    /**
     * slotdate ends up as the date of the last slot group the server returned. datetime holds that
     * date formatted for display.
     */
    String slotdate, datetime = "";
    boolean lb_fromBaseActivity = false;
    /**
     * Slot number passed in by the intro call flow. It stays 0 otherwise, and 0 means it is left
     * out of the booking request.
     */
    int selectedSlot;
    /**
     * Set when the returned slot date lies after allowedTill. It then decides which date the
     * calendar is rebuilt around.
     */
    boolean isDateGreater;
    String whereFrom;
    CoachIntroCallModel coachIntroCallModel;
    /**
     * stringCallType comes from each slot response and is used for new bookings. upcomingCallType
     * comes from the intent and is used only when rescheduling.
     */
    String changeCoach,stringCallType="",upcomingCallType;
    /**
     * onBackPressFlag turns on after a booking is confirmed and sends back navigation to the coach
     * dashboard. SET_DEFAULT_DATE is false for the first load, which lets the screen jump silently
     * to the next day with slots. A user date tap sets it to true, so a jump then needs
     * confirmation.
     */
    boolean onBackPressFlag = false,SET_DEFAULT_DATE=false;
    /**
     * A non-null appointmentID switches booking to the reschedule endpoint. allowedTill is the
     * last bookable day sent by the server, as a yyyy-MM-dd string, or empty.
     */
    String appointmentID,allowedTill="";
    Context context;

    /**
     * Builds the screen for today and reads the mode extras. It then starts the first slot fetch
     * and wires the Book and Later buttons. Views must be inflated before the time zone, calendar
     * and date label are set, since each of those writes into them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_coach_appointment);
        context = this;
        try {
            // A failure to record the screen visit is logged and does not stop the screen from
            // opening.
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils
                    .getPageVisitedDto("Book_Appointment_Coach","","CareTeam"));
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
        DatabaseHandler.getInstance(context);
        InflateLayoutController();
        setTitleText();
        displayTimeZone();
        Calendar calendar = Calendar.getInstance();
        // selectedDate holds the day sent to the server, in the yyyy-MM-dd form that slot dates
        // from the server are compared against.
        selectedDate = CustomDateFormat.getDateYyyyMmDd().format(calendar.getTime()).toUpperCase();
        // An empty allowedTill makes the first calendar show and select today, with a 14-day
        // window.
        initCalendar(calendar,calendar, "");
        CalendarDay day = new CalendarDay();
        txtDate.setText(UnitDateTime.getDisplayDate(day.getDate()));
        // A present appointmentID means the user is rescheduling an existing call. The call type
        // of that appointment is kept so the reschedule sends it back unchanged.
        if(getIntent().getStringExtra("appointmentID")!=null) {
            appointmentID = getIntent().getStringExtra("appointmentID");
            upcomingCallType = getIntent().getStringExtra("callType");
        }
        if(getIntent().getStringExtra("whereFrom")!=null) {
            whereFrom = getIntent().getStringExtra("whereFrom");
            // Only the intro call flow gets a preset slot number, the model needed to go back to
            // the intro call screen, and the visible "later" button.
            if(whereFrom.equalsIgnoreCase("intro_call")){
                coachIntroCallModel = getIntent().getParcelableExtra("CoachIntroCallModel");
                selectedSlot = getIntent().getIntExtra("selectedSlot",0);
                btnLater.setVisibility(View.VISIBLE);
            }
        }
        if(getIntent().getStringExtra("changeCoach")!=null) {
            changeCoach = getIntent().getStringExtra("changeCoach");
        }

        try{
            if (CommonMethods.isNetworkAvailable(this)) {
                // The first load allows a silent jump to the next day with slots, because the user
                // has not picked a day yet.
                SET_DEFAULT_DATE=false;
                fetchAppointmentSlots(selectedDate);

            } else {
                CommonMethods.timeToast(context,
                        getResources().getString(R.string.no_Internet_connection));

            }
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }


        // Booking first needs notifications enabled on Android 13 and above. Older versions skip
        // the check and count as enabled. An existing appointmentID chooses reschedule with the
        // stored call type. Otherwise a new booking uses the call type from the latest slot
        // response, with "" as the appointment id.
        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean notification = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notification = notificationManager.areNotificationsEnabled();
                }
                if (notification) {
                    if(appointmentID!=null){
                        if (CommonMethods.isNetworkAvailable(CoachAppointmentActivity.this)) {
                            if (!CommonMethods.isNetworkAvailable(context.getApplicationContext())) {
                                return;
                            }
                            pleaseWaitDialog = new PleaseWaitDialog(context, CoachAppointmentActivity.this.getResources().getString(R.string.MSG_PLEASE_WAIT));
                            pleaseWaitDialog.show();
                            callScheduleAppointment(selectedDate, appointmentID,upcomingCallType);
                        } else {
                            CommonMethods.timeToast(CoachAppointmentActivity.this.context, CoachAppointmentActivity.this.getResources().getString(R.string.no_Internet_connection));
                        }
                    }
                    else {
                        if (CommonMethods.isNetworkAvailable(CoachAppointmentActivity.this)) {
                            if (!CommonMethods.isNetworkAvailable(context.getApplicationContext())) {
                                return;
                            }
                            pleaseWaitDialog = new PleaseWaitDialog(context, CoachAppointmentActivity.this.getResources().getString(R.string.MSG_PLEASE_WAIT));
                            pleaseWaitDialog.show();
                            callScheduleAppointment(selectedDate, "",stringCallType);
                        } else {
                            CommonMethods.timeToast(CoachAppointmentActivity.this.context, CoachAppointmentActivity.this.getResources().getString(R.string.no_Internet_connection));
                        }

                    }
                } else {
                    CommonMethods.showNotificationPermissionDialog(CoachAppointmentActivity.this);
                }
            }
        });
        // setOnClickListener makes a view clickable, so the button is turned off again here until
        // a fetch has loaded at least one slot.
        btnBook.setClickable(false);

        // Tells the server the user will book the coach call later, then leaves the screen the
        // same way a confirmed booking does.
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonMethods.isNetworkAvailable(CoachAppointmentActivity.this)) {
                    PleaseWaitDialog pleaseWaitDialogs = new PleaseWaitDialog(context, CoachAppointmentActivity.this.getResources().getString(R.string.MSG_PLEASE_WAIT));
                    // The dialog is shown only while the activity is alive, so it is not shown on
                    // a window that is going away.
                    if (!CoachAppointmentActivity.this.isFinishing() && !CoachAppointmentActivity.this.isDestroyed()) {
                        pleaseWaitDialogs.show();
                    }
                    NetworkManager.getInstance().request(CoachAppointmentActivity.this, REQUEST.COACH_CALL_SELECTED_LATER, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST requestType, Response result) {
                            if (context != null && !isFinishing() && !isDestroyed()) {
                                pleaseWaitDialogs.dismiss();
                            }
                            BaseResponse response = (BaseResponse) result.body();
                            // Only a 200 code marks the intro call step as done and moves on. Any
                            // other response, or a failure, just closes the wait dialog and the
                            // user stays on this screen.
                            if (response != null && response.getCode() == 200) {
                                OnBoardingNavigation.setCoachIntroCallDone(CoachAppointmentActivity.this);

                                // Routing order: the change-coach flow sends a broadcast telling
                                // listeners to reload coach data and closes. The intro call flow
                                // goes on to the next onboarding step. Any other caller goes back.
                                if(changeCoach!=null) {
                                    Intent intent = new Intent("RELOAD_COACH_DATA");
                                    sendBroadcast(intent);
                                    finish();
                                }

                                else if(whereFrom!=null && whereFrom.equalsIgnoreCase("intro_call")) {
                                    callNextScreen();
                                }
                                else{
                                    onBackPressed();
                                }
                            }
                        }

                        @Override
                        public void onFailure(REQUEST requestType, Response result) {
                            if (context != null && !isFinishing() && !isDestroyed()) {
                                pleaseWaitDialogs.dismiss();
                            }
                        }
                    });

                } else {
                    CommonMethods.timeToast(CoachAppointmentActivity.this, getResources().getString(R.string.no_Internet_connection));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "Book_Appointment_Coach","CareTeam");
    }

    /**
     * Shows the device time zone as offset, id and display name, so the user knows which zone the
     * slot times are in.
     */
    private void displayTimeZone() {
        TimeZoneModel zoneModel =CommonMethods.displayTimeZone();
        txt_timezone.setText(zoneModel.getOffset()+", " + zoneModel.getId()+", " + zoneModel.getDisplayName());
    }

    /**
     * Sends the chosen slot for the given day to the schedule or reschedule endpoint. On success
     * it shows the server's confirmation; on a non-200 code it shows the server's error.
     * appointmentID must not be null: an empty string means a new booking, and any other value is
     * sent as the appointment being replaced. appointmentModel must already hold a slot, because
     * its slot string is read without a check.
     */
    public void callScheduleAppointment(String selectedDate, String appointmentID,String callType) {
        String url;
        Map<String, Object> stringObjectMap = NetworkManager.getInstance().getRequestQueryMap();
        stringObjectMap.put("galridexCoachId", CommonSharedPreferences.getCoachId(this.context));
        stringObjectMap.put("appointmentDate", selectedDate);
        stringObjectMap.put("appointmentSlot", this.appointmentModel.getSlots());
        stringObjectMap.put("callType", callType);

        if (appointmentID.equalsIgnoreCase("")) {
            url = "user/schedule_coach_appointment";
        } else {
            stringObjectMap.put("previousAppointmentId", appointmentID);
            url = "user/reschedule_coach_appointment";
        }
        // A preset slot is sent as text, so a selectedSlot of 3 becomes "3". The value 0 is
        // treated as unset and is not sent.
        if (selectedSlot != 0) {
            stringObjectMap.put("selectedSlot", "" + selectedSlot);
        }

        NetworkManager.getInstance().request(getApplicationContext(),
                url, stringObjectMap,
                REQUEST.CALL_SCHEDULE_APPOINTMENT,
                new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request_type,
                                          Response result) {
                        BaseResponseAppointment appointmentResponse = (BaseResponseAppointment)result.body();
                        // The update broadcast is sent and the wait dialog closed before the body
                        // is checked, so both happen even when the server refuses the booking.
                        if (CoachAppointmentActivity.this.context != null) {
                            Intent broadCast = new Intent();
                            broadCast.setAction("broadcast_update_hud");
                            CoachAppointmentActivity.this.sendBroadcast(broadCast);
                            CoachAppointmentActivity.this.pleaseWaitDialog.dismiss();
                        }

                        if (appointmentResponse != null) {

                            // A body whose data or message cannot be read throws here. The
                            // exception is caught and logged, and then neither dialog appears.
                            try {
                                if (appointmentResponse.getCode() == 200) {

                                    confirmationPopup(appointmentResponse.getData().getMessage());
                                    // Booking success records a log flag through CardCommon. The
                                    // flag value is passed as given.
                                    CardCommon.setLogFlag(CoachAppointmentActivity.this.context, 0x40000);
                                } else {

                                    // The action type decides what the error dialog's OK button
                                    // does. A missing data object or action type becomes "", which
                                    // only closes the dialog.
                                    errorMessage(appointmentResponse.getData().getMessage(),(appointmentResponse.getData()!=null && appointmentResponse.getData().getActionType()!=null)?appointmentResponse.getData().getActionType():"");
                                }
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        }

                    }


                    @Override
                    public void onFailure(REQUEST request_type,
                                          Response result) {
                        CommonMethods.printLog("e", TAG, "App Rating onFailure");
                        if (CoachAppointmentActivity.this.context != null) {
                            CoachAppointmentActivity.this.pleaseWaitDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Loads the slots for queryDate and rebuilds the grid, the default selection, the date label
     * and the calendar range. The server may answer with slots for a different day, and
     * SET_DEFAULT_DATE decides whether the screen jumps to that day silently or asks first.
     * Without a network connection it does nothing, and no message is shown from here.
     */
    private void fetchAppointmentSlots(String queryDate) {
        if (CommonMethods.isNetworkAvailable(this)) {


            // This local dialog is separate from the pleaseWaitDialog field the booking callbacks
            // use, so the two requests cannot close each other's dialog.
            PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, getResources().getString(R.string.MSG_PLEASE_WAIT));
            pleaseWaitDialog.show();

            Map<String, Object> stringObjectMap = NetworkManager.getInstance().getRequestQueryMap();
            stringObjectMap.put("galridexCoachId", CommonSharedPreferences.getCoachId(this.context));
            stringObjectMap.put("queryDate", queryDate);

            NetworkManager.getInstance().request(getApplicationContext(),
                    "user/fetch_coach_appointment_slots", stringObjectMap,
                    REQUEST.FETCH_APPOINTMENT_SLOTS,
                    new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request_type,
                                              Response result) {
                            // The dialog is only dismissed while the activity is alive, since this
                            // callback can arrive after the screen has closed.
                            if (context != null && !isFinishing() && !isDestroyed()) {
                                pleaseWaitDialog.dismiss();
                            }
                            FecthAppointmentSlotsResponse fecthAppointmentSlotsResponse= (FecthAppointmentSlotsResponse) result.body();


                            // Every response first empties the grid and turns off Book, so slots
                            // from the previous day never stay visible or bookable. A null body
                            // throws at getCode and ends in the catch below, which shows the empty
                            // message.
                            try {
                                enableDisable(false);
                                btnBook.setClickable(false);
                                frequentListData.clear();
                                setAdapter();
                                if (fecthAppointmentSlotsResponse.getCode() == 200) {


                                    ArrayList<AppointmentSlot> list = fecthAppointmentSlotsResponse.getData().getSlotdata();
                                    FecthAppointmentSlotsData data=fecthAppointmentSlotsResponse.getData();
                                     stringCallType=data.getCallType();
                                     allowedTill=data.getAllowedTill();
                                    // Each slot string of each returned date becomes one list
                                    // entry, so the grid shows every date's slots in order. For
                                    // example, two dates with 3 and 2 slots give 5 entries.
                                    // slotdate is overwritten on each group and keeps the last
                                    // date. If the server returns no groups, slotdate keeps its
                                    // earlier value.
                                    for (int i = 0; i < list.size(); i++) {

                                        slotdate = list.get(i).getDate();
                                        CommonMethods.printLog("d", TAG, "get appointment request: " + slotdate);
                                        for (int indexValue = 0; indexValue < list.get(i).getSlots().size(); indexValue++) {
                                            AppointmentModel model = new AppointmentModel();
                                            model.setSlots(list.get(i).getSlots().get(indexValue));
                                            frequentListData.add(model);
                                        }
                                    }
                                    // Compares only the last group's date with allowedTill. If
                                    // allowedTill is earlier, the whole list is dropped. A parse
                                    // failure, such as an empty allowedTill, skips this check and
                                    // keeps all slots.
                                    try {
                                        Date d1 = CustomDateFormat.getDateYyyyMmDd().parse(slotdate);
                                        Date d2 = CustomDateFormat.getDateYyyyMmDd().parse(allowedTill);
                                        // slots after the allowed booking date are not offered
                                        if (d2.getTime() < d1.getTime()) {
                                            frequentListData.clear();
                                            isDateGreater = true;
                                        }
                                    } catch (ParseException e) {
                                        CommonMethods.printStackTrace(e);
                                    }
                                    // Book is turned on with the first slot preselected as soon as
                                    // slots exist. The branches below may still change the day or
                                    // empty the list again.
                                    if (frequentListData.size() > 0) {
                                        enableDisable(true);
                                        appointmentModel = (AppointmentModel) frequentListData.get(0);
                                        btnBook.setClickable(true);

                                        try {
                                            // Formats slotdate as day, English three-letter month
                                            // and four-digit year, then uppercases it for the
                                            // "next available slot" prompt.
                                            Date date = CustomDateFormat.getDateYyyyMmDd().parse(slotdate);
                                            DateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                                            datetime = formatter.format(date).toUpperCase();
                                        } catch (ParseException e) {
                                            CommonMethods.printStackTrace(e);
                                        }

                                        // A slot date different from the requested day means the
                                        // server moved on to another day. On the first load the
                                        // screen switches to that day at once. After a user date
                                        // tap it asks first.
                                        if (!(slotdate.equalsIgnoreCase(selectedDate))) {

                                            if (SET_DEFAULT_DATE == false) {

                                                if (frequentListData.size() > 0) {
                                                    try {
                                                        // Moves the screen's selected day to the returned
                                                        // date, so a later Book sends that date and not the
                                                        // day first asked for.
                                                        selectedDate = slotdate;
                                                        Date date = CustomDateFormat.getDateYyyyMmDd().parse(slotdate);
                                                        calendarData.setTimeInMillis(date.getTime());
                                                        txtDate.setText(UnitDateTime.getDisplayDate(date));
                                                    } catch (ParseException e) {
                                                        CommonMethods.printStackTrace(e);
                                                    }
                                                    setAdapter();

                                                    enableDisable(true);
                                                    appointmentModel = (AppointmentModel) frequentListData.get(0);
                                                    btnBook.setClickable(true);

                                                } else {
                                                    enableDisable(false);
                                                    btnBook.setClickable(false);
                                                    setEmptyMessage();
                                                }
                                                // The click listener is attached again after each
                                                // load so taps read positions in the current list. A
                                                // tap stores the chosen model and redraws the grid
                                                // with that item highlighted.
                                                appointmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView parent, final View view, final int position, long id) {
                                                        appointmentModel = (AppointmentModel) frequentListData.get(position);
                                                        coachAppointmentAdapter.selectedItem(position);
                                                        coachAppointmentAdapter.notifyDataSetChanged();
                                                        appointmentList.invalidateViews();
                                                    }
                                                });
                                                // Rebuilds the calendar with today as its first day
                                                // and the shown day as selected. The last bookable
                                                // day comes from allowedTill, or today plus 14 when
                                                // it is empty. When allowedTill is empty,
                                                // initCalendar selects today and not this date.
                                                if (isDateGreater) {
                                                    Date date1 = CustomDateFormat.getDateYyyyMmDd().parse(selectedDate);
                                                    Calendar currentCalendar = Calendar.getInstance();
                                                    Calendar selectedCalendar = Calendar.getInstance();
                                                    selectedCalendar.setTimeInMillis(date1.getTime());
                                                    initCalendar(currentCalendar, selectedCalendar, allowedTill);
                                                }
                                                else {
                                                    Date date1 = CustomDateFormat.getDateYyyyMmDd().parse(slotdate);
                                                    Calendar currentCalendar = Calendar.getInstance();
                                                    Calendar selectedCalendar = Calendar.getInstance();
                                                    selectedCalendar.setTimeInMillis(date1.getTime());

                                                    initCalendar(currentCalendar, selectedCalendar, allowedTill);
                                                }

                                            }
                                            else {
                                                // Keeps a copy of the slots for the other day, then
                                                // shows this day as empty. The copy lets "YES"
                                                // restore them without a second request.
                                                final ArrayList<AppointmentModel> temp = new ArrayList<>();
                                                temp.clear();
                                                temp.addAll(frequentListData);

                                                enableDisable(false);
                                                btnBook.setClickable(false);
                                                frequentListData.clear();
                                                setAdapter();
                                                setEmptyMessage();
                                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                builder.setMessage("All slots have been booked on this day, Would you like to book next available slot on " + datetime);
                                                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Replaces the shared list with the saved copy. The
                                                        // adapter still points at the cleared list, so
                                                        // setAdapter must run before the grid can show these
                                                        // slots.
                                                        frequentListData = temp;
                                                        if (frequentListData.size() > 0) {
                                                            enableDisable(true);
                                                            appointmentModel = (AppointmentModel) frequentListData.get(0);
                                                            btnBook.setClickable(true);

                                                            setAdapter();
                                                        } else {
                                                            enableDisable(false);
                                                            btnBook.setClickable(false);
                                                            setEmptyMessage();
                                                        }
                                                        Date date = null;
                                                        try {
                                                            selectedDate = slotdate;
                                                            date = CustomDateFormat.getDateYyyyMmDd().parse(slotdate);

                                                            calendarData.setTimeInMillis(date.getTime());

                                                            // The calendar is only rebuilt when the server sent
                                                            // a last bookable day. Otherwise it keeps its
                                                            // current range and selection while selectedDate and
                                                            // the label move to the new day.
                                                            if (!allowedTill.equalsIgnoreCase("")) {
                                                                try {
                                                                    Date date1 = CustomDateFormat.getDateYyyyMmDd().parse(selectedDate);
                                                                    Calendar currentCalendar = Calendar.getInstance();
                                                                    Calendar selectedCalendar = Calendar.getInstance();
                                                                    selectedCalendar.setTimeInMillis(date1.getTime());
                                                                    initCalendar(currentCalendar, selectedCalendar, allowedTill);
                                                                } catch (ParseException e) {
                                                                    CommonMethods.printStackTrace(e);
                                                                }
                                                            }

                                                            txtDate.setText(UnitDateTime.getDisplayDate(date));
                                                        } catch (ParseException e) {
                                                            CommonMethods.printStackTrace(e);
                                                        }
                                                        appointmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                            @Override
                                                            public void onItemClick(AdapterView parent, final View view, final int position, long id) {
                                                                appointmentModel = (AppointmentModel) frequentListData.get(position);
                                                                coachAppointmentAdapter.selectedItem(position);
                                                                coachAppointmentAdapter.notifyDataSetChanged();
                                                                appointmentList.invalidateViews();
                                                            }
                                                        });

                                                    }
                                                });
                                                // Declining leaves the tapped day empty and Book
                                                // off. The user can pick another day, and that day
                                                // goes through the same check.
                                                builder.setNegativeButton("NO", new DialogInterface.OnClickListener()

                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        enableDisable(false);
                                                        btnBook.setClickable(false);
                                                        frequentListData.clear();
                                                        setAdapter();
                                                        setEmptyMessage();

                                                    }
                                                });
                                                builder.show();
                                            }

                                        }
                                        else {
                                            if (frequentListData.size() > 0) {
                                                setAdapter();

                                                enableDisable(true);
                                                appointmentModel = (AppointmentModel) frequentListData.get(0);
                                                btnBook.setClickable(true);

                                            } else {
                                                enableDisable(false);
                                                btnBook.setClickable(false);
                                                setEmptyMessage();
                                            }


                                            appointmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView parent, final View view, final int position, long id) {
                                                    appointmentModel = (AppointmentModel) frequentListData.get(position);
                                                    coachAppointmentAdapter.selectedItem(position);
                                                    coachAppointmentAdapter.notifyDataSetChanged();
                                                    appointmentList.invalidateViews();
                                                }
                                            });
                                            if (isDateGreater) {
                                                Date date1 = CustomDateFormat.getDateYyyyMmDd().parse(selectedDate);
                                                Calendar currentCalendar = Calendar.getInstance();
                                                Calendar selectedCalendar = Calendar.getInstance();
                                                selectedCalendar.setTimeInMillis(date1.getTime());
                                                initCalendar(currentCalendar, selectedCalendar, allowedTill);
                                            }
                                            else {
                                                Date date1 = CustomDateFormat.getDateYyyyMmDd().parse(slotdate);
                                                Calendar currentCalendar = Calendar.getInstance();
                                                Calendar selectedCalendar = Calendar.getInstance();
                                                selectedCalendar.setTimeInMillis(date1.getTime());
                                                initCalendar(currentCalendar, selectedCalendar, allowedTill);
                                            }
                                        }
                                    } else {
                                        // No slots are left, either because the server sent none
                                        // or because all of them lie past allowedTill.
                                        enableDisable(false);
                                        btnBook.setClickable(false);
                                        setEmptyMessage();
                                    }

                                } else {

                                    // A non-200 code shows the server's own message in the grid's
                                    // empty view in place of the generic one.
                                    FecthAppointmentSlotsData data=fecthAppointmentSlotsResponse.getData();
                                    TextView errorView = (TextView) findViewById(R.id.emptyElement);
                                    errorView.setText(data.getMessage());
                                    appointmentList.setEmptyView(errorView);
                                }
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                                setEmptyMessage();
                            }
                        }


                        @Override
                        public void onFailure(REQUEST request_type,
                                              Response result) {
                            // On a failed request only the dialog is closed. The grid has not been
                            // changed yet, so it keeps whatever the last successful load put
                            // there.
                            if (context != null && !isFinishing() && !isDestroyed()) {
                                pleaseWaitDialog.dismiss();
                            }
                        }
                    });
        }

    }

    /**
     * Shows a non-cancelable error dialog. An actionType of "renewal", compared
     * case-insensitively, makes OK open the subscription screen through app navigation, with the
     * type passed as JSON. Any other value just closes the dialog. The result of that screen,
     * request 1001, is not handled in onActivityResult.
     */
    private void errorMessage(String message, final String actionType) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setCancelable(false);
        builder1.setMessage(message);
        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        if(actionType.equalsIgnoreCase("renewal")) {
                            FAI fai=new FAI();
                            fai.setType("subscription");
                            Intent intent = AppNavigation.getAppNavigationScreen(CoachAppointmentActivity.this,false, 140,0, "", "", false,new Gson().toJson(fai));
                            startActivityForResult(intent, 1001);
                            dialog.dismiss();
                        }else{
                            dialog.dismiss();
                        }

                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Binds the views that later methods write into. It must run before displayTimeZone,
     * initCalendar or any fetch uses them.
     */
    private void InflateLayoutController() {
        RelativeLayout timeZoneLayout=(RelativeLayout)findViewById(R.id.timeZoneLayout);
        txt_timezone=(TextView)findViewById(R.id.txt_timezone);
        txtDate=(TextView)findViewById(R.id.txtDate);
        btnBook=(TextView)findViewById(R.id.btnBook);
        btnLater=(TextView)findViewById(R.id.btnLater);
        appointmentList=(GridView)findViewById(R.id.appointmentList);
        // Tapping the time zone row opens the system date settings. Request code 1011 makes
        // onActivityResult refresh the zone label and reload slots when the user comes back.
        timeZoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dateIntent = new Intent(Settings.ACTION_DATE_SETTINGS);
                startActivityForResult(dateIntent, 1011);
            }
        });
    }

    private void setTitleText() {
        setToolbar(NAVTYPE.BACK, getString(R.string.label_book_a_coach_call));
        setNavigationListener(this);
    }
    /**
     * Rebuilds the week-strip calendar. With an empty allowedTill it shows and selects minCalendar
     * and allows dates up to today plus 14 days. Otherwise it shows and selects maxCalendar and
     * allows dates up to allowedTill. In both cases the first selectable day is minCalendar. The
     * date listener and week start are set again on each call, since every later fetch can call
     * this.
     */
    private void initCalendar(Calendar minCalendar, Calendar maxCalendar,String allowedTill) {
        mCalendarView = (MaterialCalendarView) findViewById(R.id.cal_week);
        mCalendarView.setOnDateChangedListener(this);
        mCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        if (allowedTill.equalsIgnoreCase("")) {
            mCalendarView.setCurrentDate(CalendarDay.from(minCalendar), false);
            mCalendarView.setSelectedDate(minCalendar.getTime());
        } else {
            mCalendarView.setCurrentDate(CalendarDay.from(maxCalendar), false);
            mCalendarView.setSelectedDate(maxCalendar.getTime());
        }

        int w = 45;
        int h = 30;
        mCalendarView.setTileWidthDp(w);
        mCalendarView.setTileHeightDp(h);

        mCalendarView.setTopbarVisible(false);
        mCalendarView.setWeekDayLabels(getResources().getStringArray(R.array.week_letters));
        Calendar max = Calendar.getInstance();
        if(allowedTill.equalsIgnoreCase("")) {
            max.add(Calendar.DAY_OF_YEAR, 14);
        }
        else {
            // allowedTill is read as yyyy-MM-dd into millis and becomes the last selectable day.
            long millis=DateTimeUtils.dateFormatToMillis(allowedTill, "yyyy-MM-dd");
             max = Calendar.getInstance();
            max.setTimeInMillis(millis);

        }
        // Week mode shows one row of days. With a minimum of today, earlier days cannot be picked.
        mCalendarView.state().edit().setMaximumDate(max).setMinimumDate(CalendarDay.from(minCalendar))
                .setCalendarDisplayMode(CalendarMode.WEEKS)
                .commit();
        mCalendarView.addDecorators(new DefaultDecorator(this), new TodayCalendarDecorator(this));
        setWeekStartDay();
    }
    /**
     * Sets the calendar's first weekday from the stored preference, which defaults to 1. Values 1
     * to 7 are passed through unchanged, and 1 equals Calendar.SUNDAY. Any other stored value
     * falls back to 1.
     */
    private void setWeekStartDay() {
        int selection = (int) CommonMethods.getPreferences(this, "Monday", 1);
        switch (selection) {
            case 1:
                mCalendarView.state().edit()
                        .setFirstDayOfWeek(1)
                        .commit();
                break;
            case 2:
                mCalendarView.state().edit()
                        .setFirstDayOfWeek(2)
                        .commit();
                break;
            case 3:
                mCalendarView.state().edit()
                        .setFirstDayOfWeek(3)
                        .commit();
                break;
            case 4:
                mCalendarView.state().edit()
                        .setFirstDayOfWeek(4)
                        .commit();
                break;
            case 5:
                mCalendarView.state().edit()
                        .setFirstDayOfWeek(5)
                        .commit();
                break;
            case 6:
                mCalendarView.state().edit()
                        .setFirstDayOfWeek(6)
                        .commit();
                break;
            case 7:
                mCalendarView.state().edit()
                        .setFirstDayOfWeek(7)
                        .commit();
                break;
            default:
                mCalendarView.state().edit()
                        .setFirstDayOfWeek(1)
                        .commit();
                break;
        }
    }
    /**
     * A user date tap clears the current slots and turns off Book before the request starts, so
     * slots from the old day cannot be booked while the new day loads. Setting SET_DEFAULT_DATE
     * means that if the server answers with another day, the user is asked before the screen
     * switches.
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        widget.invalidateDecorators();
        txtDate.setText(UnitDateTime.getDisplayDate(date.getDate()));
        try {
            // The tapped day is stored in the same yyyy-MM-dd form that is compared with the
            // server's slot dates.
            selectedDate = CustomDateFormat.getDateYyyyMmDd().format(date.getDate()).toUpperCase();
            frequentListData.clear();
            enableDisable(false);
            if (CommonMethods.isNetworkAvailable(this)) {
                SET_DEFAULT_DATE=true;
                fetchAppointmentSlots(selectedDate);
            } else {
                CommonMethods.timeToast(context, getResources().getString(R.string.no_Internet_connection));
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Creates a new adapter on the current list object. It is needed after the list reference is
     * replaced, because an older adapter would keep showing the old list.
     */
    private void setAdapter(){
        coachAppointmentAdapter=new CoachAppointmentAdapter(context,frequentListData);
        appointmentList.setAdapter(coachAppointmentAdapter);
    }
    /**
     * Shows the generic "no slots" text as the grid's empty view. It is seen whenever the list is
     * empty.
     */
    private void setEmptyMessage(){
        TextView errorView = (TextView) findViewById(R.id.emptyElement);
        errorView.setText(getResources().getString(R.string.no_slots_available));
        appointmentList.setEmptyView(errorView);
    }
    /**
     * Shows the server's booking confirmation in a dialog that cannot be cancelled. Its OK button
     * routes the same way as the Later button. Setting onBackPressFlag after the dialog is shown
     * makes any later back navigation open the coach dashboard when a whereFrom extra was given.
     */
    private void confirmationPopup(String message) {
        try {
            // datetime is recomputed from slotdate here. A parse failure leaves the previous value
            // in place and only logs.
            java.util.Date date = CustomDateFormat.getDateYyyyMmDd().parse(slotdate);
            DateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            datetime = formatter.format(date).toUpperCase();
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setCancelable(false);
        builder1.setTitle(getResources().getString(R.string.booking_confirmation));
        builder1.setMessage(message);

        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(changeCoach!=null) {
                            Intent intent = new Intent("RELOAD_COACH_DATA");
                            sendBroadcast(intent);
                            finish();
                        }
                        else if(whereFrom!=null && whereFrom.equalsIgnoreCase("intro_call")) {
                            callNextScreen();
                        }
                        else{
                            onBackPressed();
                        }

                        dialog.dismiss();

                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
        onBackPressFlag = true;
    }

    /**
     * Hands off to the onboarding flow to show the step after the coach call, with no extra
     * arguments.
     */
    private void callNextScreen() {
        Bundle bundle = new Bundle();
        OnBoardingNavigation.showOnBoardingNavigationFlow(CoachAppointmentActivity.this, bundle);
    }

    /**
     * Back navigation checks in this order. After a confirmed booking with a whereFrom, it goes to
     * the coach dashboard. In the intro call flow, it returns to the intro call screen with its
     * model and any changeCoach value. Otherwise it uses the normal back behaviour. Every branch
     * finishes this activity.
     */
    @Override
    public void onBackPressed() {
        if (onBackPressFlag && whereFrom!=null) {
            startActivity(new Intent(this, CoachDashBoard.class));
            finish();
        }
        else if(getIntent().getStringExtra("whereFrom")!=null) {
            if(whereFrom.equalsIgnoreCase("intro_call")) {
                Intent intent = new Intent(context, CoachIntroCallActivity.class);
                intent.putExtra("CoachIntroCallModel", coachIntroCallModel);
                if(changeCoach!=null) {
                    intent.putExtra("changeCoach", changeCoach);
                }
                startActivity(intent);
                finish();
            }
            else {
                super.onBackPressed();
                finish();
            }
        }
        else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Green background and clickable when true, gray and not clickable when false. The text stays
     * white in both states.
     */
    private void enableDisable(boolean state) {
        if (state) {
            btnBook.setClickable(true);
            btnBook.setTextColor(ContextCompat.getColor(this, R.color.white));
            btnBook.setBackgroundResource(R.drawable.green_button_background);
        } else {
            btnBook.setClickable(false);
            btnBook.setTextColor(ContextCompat.getColor(this, R.color.white));
            btnBook.setBackgroundResource(R.drawable.gray_button_background);
        }
    }

    /**
     * Only the return from date settings (1011) is handled: the time zone label and slots for
     * selectedDate are refreshed, since slot times depend on the device zone. SET_DEFAULT_DATE
     * keeps its last value for this reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1011) {
            displayTimeZone();
            fetchAppointmentSlots(selectedDate);
        }

    }

    /**
     * The toolbar back arrow follows the same routing as the system back button.
     */
    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    /**
     * No toolbar menu is created, so the menu action callback below never has items to handle.
     */
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    /**
     * Toolbar image and title taps do nothing on this screen.
     */
    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }
}
