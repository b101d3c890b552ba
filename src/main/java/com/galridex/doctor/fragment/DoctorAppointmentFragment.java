/*
 * Books a phone consultation with a doctor. The user picks a day on a one-week calendar, the app
 * loads the open time slots for that day into a grid, and the user enters a health concern and
 * confirms, or reschedules when a previous appointment id is set. On first display the fragment
 * asks the server which family members can be booked for. The chosen member's id then drives the
 * first slot fetch, which starts at the stored availability start date. The slot response fills
 * frequentListData, which backs the grid adapter, and appointmentModel tracks the chosen slot. The
 * book button checks the concern text and consent (via ShowConsent) before posting, and the
 * server's reply leads to a confirmation popup, a subscription screen or the coach appointment
 * screens. Shared fields such as selectedDate, slotdate, SET_DEFAULT_DATE, isFirstTime and
 * bookClick carry state between the calendar, the network callbacks and the dialogs, so the order
 * in which they are set matters.
 */
package com.galridex.doctor.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarFragment;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.coach.activity.CoachDashBoard;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dashboard.ShowConsent;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.doctor.activity.DoctorAppointmentActivity;
import com.galridex.doctor.activity.HRAActivity;
import com.galridex.doctor.activity.models.AppointmentHistoryModel;
import com.galridex.doctor.adapter.DoctorAppointmentAdapter;
import com.galridex.doctor.model.AppointmentModel;
import com.galridex.family.SelectMemberDialog;
import com.galridex.family.model.SelectMember;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.models.CoachAppointmentResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.TimeZoneModel;
import com.galridex.models.doctor.AppointmentSlot;
import com.galridex.models.doctor.FecthAppointmentSlotsResponse;
import com.galridex.models.doctor.SaveDoctorAppointmentData;
import com.galridex.models.doctor.SaveDoctorAppointmentResponse;
import com.galridex.models.healthstore.FAI;
import com.galridex.onboarding.CoachIntroCallActivity;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public class DoctorAppointmentFragment extends ToolbarFragment implements OnDateSelectedListener, ToolbarFragment.OnToolbarNavigation {
    /**
     * Log tag used when the slot loop prints each returned slot date.
     */
    public static final String TAG = "DoctorAppointmentFragment";
    private Context context;
    private View view;
    private TextView txtDate;
    private ImageView btnBook;
    /**
     * selectedDate holds the calendar day as yyyy-MM-dd and is posted as appointmentDate. concern
     * is the trimmed description text. The two availability dates come from preferences: they
     * bound the initial calendar, and the start date is the first date queried. memberId is the
     * chosen family member and is sent only when it differs from the logged-in user's id.
     */
    private String selectedDate, concern, appointmentAvailibilityStartDate, appointmentAvailibilityEndDate, memberId;
    /**
     * Raw list of AppointmentModel entries, one per slot, built from every date block in the slot
     * response. It is cleared on each successful response, on each date tap and when the user
     * declines the next-slot offer. Every adapter built by setAdapter shares this same list.
     */
    private final ArrayList frequentListData = new ArrayList();
    /**
     * Reused holder for the parsed date of the next available slot before it is handed to
     * initCurrentCalendar.
     */
    private final Calendar calendarData = Calendar.getInstance();
    private MaterialCalendarView mCalendarView;
    private EditText etDescription;
    private DoctorAppointmentAdapter doctorAppointmentAdapter;
    /**
     * The slot the booking will use. It defaults to the first slot of each non-empty response,
     * changes on grid taps and is reset to null on every date tap, so booking stays blocked until
     * new slots arrive.
     */
    private AppointmentModel appointmentModel;
    private GridView appointmentList;
    /**
     * Date string of the last date block walked in the slot response. It is compared with
     * selectedDate to decide whether slots fell on the requested day, and it is formatted again
     * for the confirmation popup.
     */
    private String slotdate;
    /**
     * When non-null, bookAppointment sends a reschedule request with this value as
     * previousAppointmentId instead of a new booking.
     */
    private String appointmentID = null;
    /**
     * Upper-cased "dd MMM yyyy" rendering of slotdate with an English month abbreviation. It is
     * shown in the next-slot prompt and refreshed in confirmationPopup.
     */
    private String datetime = "";
    /**
     * SET_DEFAULT_DATE is false for the fetch started after member lookup, so a day without slots
     * silently moves the calendar to the next slot day. A date tap sets it to true, which makes
     * the same case ask the user first. isFirstTime suppresses fetches from onDateSelected until
     * the first fetch has begun or the device was found offline. bookClick blocks repeated taps on
     * the book button until a result or an error resets it.
     */
    private boolean SET_DEFAULT_DATE = false, isFirstTime = true, bookClick = false;
    /**
     * Consent flag read from preferences; the book tap reads it again, so consent granted
     * elsewhere is picked up.
     */
    private Boolean isConsentAgree;
    private RelativeLayout timeZoneLayout;
    private TextView txt_timezone;
    /**
     * Shared progress dialog opened for the member lookup. It is closed by the lookup's own
     * failure paths, just before the member picker opens, or by the slot fetch when that fetch is
     * flagged isFromPopup.
     */
    private PleaseWaitDialog mPleaseWaitDialog;
    /**
     * title falls back to the consultation label in onViewCreated when empty. type comes from the
     * arguments and is forwarded as "type" in every request when it is non-empty.
     */
    private String title, type;

    /**
     * The bundle may carry a "type" string that is read in onCreateView.
     */
    public static DoctorAppointmentFragment newInstance(Bundle bundle) {
        DoctorAppointmentFragment fragment = new DoctorAppointmentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pan mode keeps the layout size fixed and shifts the window so the focused description
        // field stays above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        view = inflater.inflate(R.layout.fragment_doctor_appointment, container, false);

        // A missing key yields "", and no arguments leaves type null; both are skipped by the
        // TextUtils.isEmpty checks before requests.
        if (getArguments() != null) {
            type = getArguments().getString("type", "");
        }

        // context must be set before the init calls because initData and the dialogs use it.
        context = getActivity();

        // Views must be bound before listeners and data setup touch them. initData also reads the
        // availability dates before initCalendar uses them as calendar bounds.
        initViews(view);

        initListeners();

        initData();

        displayTimeZone();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // title is only assigned here, so the toolbar always shows the consultation label unless
        // it has already been set.
        if (TextUtils.isEmpty(title)) title = getString(R.string.label_book_a_phone_consultation);

        // Inside DoctorAppointmentActivity the toolbar gets a back arrow routed to onUpNavigation;
        // on the home tab screen it has no navigation icon; other hosts get no toolbar setup here.
        if (getActivity() instanceof DoctorAppointmentActivity) {
            setToolbar(ToolbarFragment.NAVTYPE.BACK, title);
            setNavigationListener(this);
        } else if (getActivity() instanceof HomeBaseTabActivity) {
            setToolbar(ToolbarFragment.NAVTYPE.NONE, title);
        }

        try {
            // Online, the member lookup starts with SET_DEFAULT_DATE false so the first slot load
            // can jump to the next open day. Offline, isFirstTime is cleared so later date taps
            // attempt a fetch, each one showing the offline toast again if still offline.
            if (CommonMethods.isNetworkAvailable(getActivity())) {
                SET_DEFAULT_DATE = false;
                showFamilyMemberDialog();
            } else {
                CommonMethods.timeToast(context, getResources().getString(R.string.no_Internet_connection));
                isFirstTime = false;
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        // Records the screen visit for analytics under the booking page name and care team
        // section.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Book_Appointment_Doctor", "", "CareTeam"));
    }

    /**
     * Requests the slots for date and rebuilds the grid and book button from the reply.
     * isFromPopup true means the shared mPleaseWaitDialog from the member lookup is still open and
     * gets closed here; false shows and closes a local wait dialog. Nothing happens when the
     * device is offline.
     */
    private void fetchAppointmentSlots(String date, boolean isFromPopup) {
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, getResources().getString(R.string.MSG_PLEASE_WAIT));
            if (!isFromPopup) pleaseWaitDialog.show();
            // Cleared before the request goes out so that calendar taps from now on trigger their
            // own fetches.
            isFirstTime = false;

            // memberId is added only for a family member other than the logged-in user; the user's
            // own id is left implicit.
            Map<String, Object> data = NetworkManager.getInstance().getRequestQueryMap();
            data.put("galridexCoachId", CommonSharedPreferences.getCoachId(context));
            data.put("queryDate", date);
            if (!TextUtils.isEmpty(memberId) && !ProfileData.getUserId(context).equals(memberId))
                data.put("memberId", memberId);
            if (!TextUtils.isEmpty(type)) data.put("type", type);
            if (getActivity() != null) {
                // Unlike the other calls in this class, this request names its endpoint path
                // explicitly alongside the request type.
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), "user/fetch_doctor_appointment_slots",
                        data, REQUEST.FETCH_APPOINTMENT_SLOTS,
                        new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, Response response) {
                                // Skips all view and dialog work when the fragment is detached or
                                // its activity is going away.
                                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() || !isAdded())
                                    return;

                                if (!isFromPopup) pleaseWaitDialog.dismiss();
                                else hideProgressDialog();
                                final FecthAppointmentSlotsResponse fecthAppointmentSlotsResponse = (FecthAppointmentSlotsResponse) response.body();
                                // Only code 200 builds slots; any other code shows the server
                                // message and closes the activity on OK.
                                if (fecthAppointmentSlotsResponse.getCode() == 200) {
                                    try {
                                        // Flattens every date block's slots into one list. For
                                        // example, blocks with 3 and 2 slots give 5 entries, and
                                        // slotdate ends as the second block's date.
                                        frequentListData.clear();
                                        ArrayList<AppointmentSlot> appointmentSlot = fecthAppointmentSlotsResponse.getData().getSlotdata();
                                        for (int iCount = 0; iCount < appointmentSlot.size(); iCount++) {
                                            slotdate = appointmentSlot.get(iCount).getDate();
                                            CommonMethods.printLog("d", TAG, "get appointment request: " + slotdate);
                                            for (int jCount = 0; jCount < appointmentSlot.get(iCount).getSlots().size(); jCount++) {
                                                AppointmentModel appointmentModel = new AppointmentModel();
                                                appointmentModel.setSlots(appointmentSlot.get(iCount).getSlots().get(jCount));
                                                frequentListData.add(appointmentModel);
                                            }
                                        }
                                        // No slots: the book button shows its unselected image,
                                        // taps are disabled and the grid's empty view reads "no
                                        // slots available".
                                        if (frequentListData.size() <= 0) {
                                            btnBook.setImageResource(R.drawable.done_unselected);
                                            btnBook.setClickable(false);
                                            setEmptyMessage();
                                        } else {
                                            btnBook.setImageResource(R.drawable.done_selected);
                                            // The first slot is preselected so the user can book
                                            // without tapping the grid.
                                            appointmentModel = (AppointmentModel) frequentListData.get(0);
                                            btnBook.setClickable(true);
                                            try {
                                                // A slot date that cannot be parsed only logs, and
                                                // datetime keeps its previous text.
                                                Date parsedDate = CustomDateFormat.getDateYyyyMmDd().parse(slotdate);
                                                SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                                                datetime = postFormater.format(parsedDate).toUpperCase();
                                            } catch (ParseException e) {
                                                CommonMethods.printStackTrace(e);
                                            }
                                            // Slots landed on the day that was asked for, so they
                                            // are shown as they are.
                                            if (slotdate.equalsIgnoreCase(selectedDate)) {
                                                if (frequentListData.size() <= 0) {
                                                    btnBook.setImageResource(R.drawable.done_unselected);
                                                    btnBook.setClickable(false);
                                                    setEmptyMessage();
                                                } else {
                                                    setAdapter();
                                                    btnBook.setImageResource(R.drawable.done_selected);
                                                    appointmentModel = (AppointmentModel) frequentListData.get(0);
                                                    btnBook.setClickable(true);
                                                }

                                                // A grid tap makes that slot the booking choice and
                                                // redraws the grid so the adapter can highlight the
                                                // position. The listener is attached again on every
                                                // response.
                                                appointmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                        appointmentModel = (AppointmentModel) frequentListData.get(position);
                                                        doctorAppointmentAdapter.selectedItem(position);
                                                        doctorAppointmentAdapter.notifyDataSetChanged();
                                                        appointmentList.invalidateViews();
                                                    }
                                                });

                                            } else {
                                                // The returned slots are on another day, the next
                                                // one with availability. During the initial load the
                                                // calendar moves there without asking.
                                                if (!SET_DEFAULT_DATE) {
                                                    if (frequentListData.size() <= 0) {
                                                        btnBook.setImageResource(R.drawable.done_unselected);
                                                        btnBook.setClickable(false);
                                                        setEmptyMessage();
                                                    } else {
                                                        try {
                                                            // selectedDate is moved to the slot day so the
                                                            // booking posts the day the slots belong to.
                                                            // initCurrentCalendar also sets that day as the
                                                            // minimum date while SET_DEFAULT_DATE is false.
                                                            selectedDate = slotdate;
                                                            Date date = CustomDateFormat.getDateYyyyMmDd().parse(slotdate);
                                                            calendarData.setTimeInMillis(date.getTime());
                                                            Calendar calender = Calendar.getInstance();
                                                            initCurrentCalendar(calendarData);
                                                            SimpleDateFormat sdf = CustomDateFormat.getDateYyyyMmDd();
                                                            // Format-then-parse reduces the date to the start of
                                                            // its day before it feeds the label.
                                                            Date currDate = sdf.parse(sdf.format(date));
                                                            CalendarDay calendarDay = new CalendarDay();
                                                            // A new CalendarDay has its Date set to the slot day
                                                            // so the shared display formatter can render the
                                                            // label.
                                                            calendarDay.getDate().setTime(currDate.getTime());
                                                            txtDate.setText(UnitDateTime.getDisplayDate(calendarDay.getDate()));
                                                        } catch (ParseException e) {
                                                            CommonMethods.printStackTrace(e);
                                                        }

                                                        setAdapter();
                                                        btnBook.setImageResource(R.drawable.done_selected);
                                                        appointmentModel = (AppointmentModel) frequentListData.get(0);
                                                        btnBook.setClickable(true);
                                                    }

                                                    // Same tap handling as the matching-day branch,
                                                    // attached after the grid is rebuilt.
                                                    appointmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                            appointmentModel = (AppointmentModel) frequentListData.get(position);
                                                            doctorAppointmentAdapter.selectedItem(position);
                                                            doctorAppointmentAdapter.notifyDataSetChanged();
                                                            appointmentList.invalidateViews();
                                                        }
                                                    });
                                                } else {
                                                    // The user picked this day themselves
                                                    // (SET_DEFAULT_DATE is true) and it has no slots, so
                                                    // they are asked whether to move to the next
                                                    // available day shown in datetime. The dialog cannot
                                                    // be dismissed by tapping outside it.
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                    builder.setMessage("All slots have been booked on this day, Would you like to book next available slot on " + datetime);
                                                    builder.setCancelable(false);
                                                    // YES shows the next day's slots and moves the
                                                    // calendar and label there. Since SET_DEFAULT_DATE
                                                    // is true here, initCurrentCalendar leaves the
                                                    // minimum date unchanged.
                                                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            if (frequentListData.size() <= 0) {
                                                                btnBook.setImageResource(R.drawable.done_unselected);
                                                                btnBook.setClickable(false);
                                                                setEmptyMessage();
                                                            } else {
                                                                btnBook.setImageResource(R.drawable.done_selected);
                                                                appointmentModel = (AppointmentModel) frequentListData.get(0);
                                                                btnBook.setClickable(true);
                                                                setAdapter();
                                                            }
                                                            try {
                                                                selectedDate = slotdate;
                                                                Date date = CustomDateFormat.getDateYyyyMmDd().parse(slotdate);
                                                                calendarData.setTimeInMillis(date.getTime());
                                                                Calendar calender = Calendar.getInstance();
                                                                initCurrentCalendar(calendarData);
                                                                SimpleDateFormat sdf = CustomDateFormat.getDateYyyyMmDd();
                                                                Date currDate = sdf.parse(sdf.format(date));
                                                                CalendarDay calendarDay = new CalendarDay();
                                                                calendarDay.getDate().setTime(currDate.getTime());
                                                                txtDate.setText(UnitDateTime.getDisplayDate(calendarDay.getDate()));
                                                            } catch (ParseException e) {
                                                                CommonMethods.printStackTrace(e);
                                                            }

                                                            appointmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                                @Override
                                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                                    appointmentModel = (AppointmentModel) frequentListData.get(position);
                                                                    doctorAppointmentAdapter.selectedItem(position);
                                                                    doctorAppointmentAdapter.notifyDataSetChanged();
                                                                    appointmentList.invalidateViews();
                                                                }
                                                            });

                                                        }
                                                    });
                                                    // NO empties the list and rebuilds the adapter over
                                                    // it, so the grid shows the empty message and
                                                    // booking stays disabled.
                                                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                            btnBook.setImageResource(R.drawable.done_unselected);
                                                            btnBook.setClickable(false);
                                                            frequentListData.clear();
                                                            setAdapter();
                                                            setEmptyMessage();
                                                        }
                                                    });

                                                    builder.show();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        CommonMethods.printStackTrace(e);
                                        setEmptyMessage();
                                    }
                                } else {
                                    // Error codes show the server message; OK closes the hosting
                                    // activity.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setCancelable(false);
                                    builder.setMessage(fecthAppointmentSlotsResponse.getData().getMessage());
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    getActivity().finish();
                                                }
                                            });
                                    builder.show();
                                }
                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {
                                if (context != null) {
                                    if (!isFromPopup) pleaseWaitDialog.dismiss();
                                    else hideProgressDialog();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Binds the views used across the fragment; the calendar itself is looked up in initCalendar.
     */
    private void initViews(View view) {
        txtDate = (TextView) view.findViewById(R.id.txtDate);
        btnBook = (ImageView) view.findViewById(R.id.btnBook);
        appointmentList = (GridView) view.findViewById(R.id.appointmentList);
        etDescription = (EditText) view.findViewById(R.id.etDescription);
        timeZoneLayout = view.findViewById(R.id.timeZoneLayout);
        txt_timezone = view.findViewById(R.id.txt_timezone);
    }

    private void initListeners() {

        // Opens the system date and time settings. Request code 1011 brings control back to
        // onActivityResult, which refreshes the time zone label and reloads slots for the current
        // day.
        timeZoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent timezoneIntent = new Intent(Settings.ACTION_DATE_SETTINGS);
                startActivityForResult(timezoneIntent, 1011);
            }
        });
    }

    /**
     * Reads the consent flag and availability window from preferences, builds the calendar on
     * today and wires the book button.
     */
    private void initData() {

        CommonMethods.hideKeyboard(context, etDescription);

        Calendar calender = Calendar.getInstance();

        // The third argument picks how the stored value is read. The results are cast to Boolean
        // for consent and String for the dates.
        isConsentAgree = (Boolean) CommonMethods.getPreferences(getActivity(), "key_is_consent_agree", 0);

        appointmentAvailibilityStartDate = (String) CommonMethods.getPreferences(getActivity(), "key_appointment_availibility_start_date", 2);

        appointmentAvailibilityStartDate = (String) CommonMethods.getPreferences(getActivity(), "key_appointment_availibility_start_date", 2);

        appointmentAvailibilityEndDate = (String) CommonMethods.getPreferences(getActivity(), "key_appointment_availibility_end_date", 2);
        isConsentAgree = (Boolean) CommonMethods.getPreferences(getActivity(), "key_is_consent_agree", 0);

        // The calendar starts on today and selectedDate becomes today's date; a new CalendarDay is
        // today, which feeds the header label.
        initCalendar(calender);
        CalendarDay currentDate = new CalendarDay();
        txtDate.setText(UnitDateTime.getDisplayDate(currentDate.getDate()));

        // Single-line mode stops Enter from adding line breaks, while disabling horizontal
        // scrolling lets long text wrap over the ten lines.
        etDescription.setSingleLine(true);
        etDescription.setLines(10);
        etDescription.setHorizontallyScrolling(false);

        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bookClick blocks a second tap while a booking is pending. It is reset when the
                // concern is missing, when the device is offline and in every network callback.
                if (!bookClick) {
                    bookClick = true;
                    // A slot must be chosen and the concern must be non-blank. A concern of only
                    // spaces fails the trimmed check and shows the prompt toast.
                    if (appointmentModel != null && !etDescription.getText().toString().trim().equalsIgnoreCase("")) {
                        concern = etDescription.getText().toString().trim();
                        isConsentAgree = (Boolean) CommonMethods.getPreferences(getActivity(), "key_is_consent_agree", 0);
                        // Without recorded consent the consent screen opens under request code
                        // 1002; onActivityResult books on OK and closes the activity otherwise.
                        if (!isConsentAgree) {
                            Intent intent = new Intent(getActivity(), ShowConsent.class);
                            startActivityForResult(intent, 1002);
                        } else {
                            bookAppointment();
                        }
                    } else {
                        CommonMethods.timeToast(context, "Please Enter Your Health Concern");
                        bookClick = false;
                    }
                }
            }
        });

    }

    /**
     * Posts the chosen slot. With an appointmentID set it sends a reschedule request that carries
     * the old id and no member id. Otherwise it sends a new booking that includes memberId when it
     * is another family member. Both paths expect appointmentModel to be non-null, which the book
     * tap checks first.
     */
    private void bookAppointment() {

        if (appointmentID != null) {
            if (CommonMethods.isNetworkAvailable(getActivity())) {
                final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, getResources().getString(R.string.MSG_PLEASE_WAIT));
                pleaseWaitDialog.show();
                Map<String, Object> data = NetworkManager.getInstance().getRequestQueryMap();
                data.put("galridexCoachId", CommonSharedPreferences.getCoachId(context));
                data.put("appointmentDate", selectedDate);
                data.put("appointmentTime", appointmentModel.getSlots());
                data.put("appointmentReason", concern);
                data.put("previousAppointmentId", appointmentID);
                if (!TextUtils.isEmpty(type)) data.put("type", type);
                if (getActivity() != null) {
                    NetworkManager.getInstance().request(getActivity().getApplicationContext(), data, REQUEST.RESCHEDULE_DOCTOR_APPOINTMENT,
                            new NetworkManager.RequestCallback() {
                                @Override
                                public void onSuccess(REQUEST request, Response response) {
                                    // On success the "broadcast_update_hud" broadcast is sent so
                                    // listening screens can refresh, and the wait dialog closes.
                                    if (context != null){
                                        Intent updateHudIntent = new Intent();
                                        updateHudIntent.setAction("broadcast_update_hud");
                                        getActivity().sendBroadcast(updateHudIntent);
                                        pleaseWaitDialog.dismiss();
                                    }


                                    // Reset before the reply is read so a failed booking can be
                                    // retried.
                                    bookClick = false;
                                    SaveDoctorAppointmentResponse saveDoctorAppointmentResponse = (SaveDoctorAppointmentResponse) response.body();
                                    // Code 200 shows the server's confirmation text and records a
                                    // log flag. Other codes pass the message and action type to
                                    // errorMessage.
                                    if (saveDoctorAppointmentResponse.getCode() == 200) {
                                        SaveDoctorAppointmentData saveDoctorAppointmentData = saveDoctorAppointmentResponse.getData();
                                        String message = saveDoctorAppointmentData.getMessage();
                                        confirmationPopup(message);
                                        CardCommon.setLogFlag(context, 2048);
                                    } else {
                                        SaveDoctorAppointmentData saveDoctorAppointmentData = saveDoctorAppointmentResponse.getData();
                                        String message = saveDoctorAppointmentData.getMessage();
                                        String actionType = saveDoctorAppointmentData.getActionType();
                                        errorMessage(message, actionType);
                                    }
                                }

                                @Override
                                public void onFailure(REQUEST request, Response response) {
                                    // A failed request only closes the dialog and re-enables
                                    // booking; no message is shown.
                                    if (context != null) pleaseWaitDialog.dismiss();
                                    bookClick = false;
                                }
                            });
                }
            } else {
                // Offline: booking is re-enabled and a toast explains why nothing happened.
                bookClick = false;
                CommonMethods.timeToast(context, getResources().getString(R.string.no_Internet_connection));
            }
        } else {
            if (CommonMethods.isNetworkAvailable(getActivity())) {
                final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, getResources().getString(R.string.MSG_PLEASE_WAIT));
                pleaseWaitDialog.show();
                Map<String, Object> data = NetworkManager.getInstance().getRequestQueryMap();
                data.put("galridexCoachId", CommonSharedPreferences.getCoachId(context));
                data.put("appointmentDate", selectedDate);
                data.put("appointmentTime", appointmentModel.getSlots());
                data.put("appointmentReason", concern);
                if (!TextUtils.isEmpty(memberId) && !ProfileData.getUserId(context).equals(memberId))
                    data.put("memberId", memberId);
                if (!TextUtils.isEmpty(type)) data.put("type", type);
                if (getActivity() != null) {
                    NetworkManager.getInstance().request(getActivity().getApplicationContext(), data, REQUEST.SAVE_DOCTOR_APPOINTMENT,
                            new NetworkManager.RequestCallback() {
                                @Override
                                public void onSuccess(REQUEST request, Response response) {
                                    // This path checks the activity rather than the context before
                                    // broadcasting and closing the dialog.
                                    if (getActivity() != null){
                                        Intent updateHudIntent = new Intent();
                                        updateHudIntent.setAction("broadcast_update_hud");
                                        getActivity().sendBroadcast(updateHudIntent);
                                        pleaseWaitDialog.dismiss();
                                    }


                                    bookClick = false;
                                    SaveDoctorAppointmentResponse saveDoctorAppointmentResponse = (SaveDoctorAppointmentResponse) response.body();
                                    if (saveDoctorAppointmentResponse.getCode() == 200) {
                                        SaveDoctorAppointmentData saveDoctorAppointmentData = saveDoctorAppointmentResponse.getData();
                                        String message = saveDoctorAppointmentData.getMessage();
                                        confirmationPopup(message);
                                        // Uses a different log flag value from the reschedule
                                        // path.
                                        CardCommon.setLogFlag(getContext(), 4096);
                                    } else {
                                        SaveDoctorAppointmentData saveDoctorAppointmentData = saveDoctorAppointmentResponse.getData();
                                        String message = saveDoctorAppointmentData.getMessage();
                                        String actionType = saveDoctorAppointmentData.getActionType();
                                        errorMessage(message, actionType);
                                    }
                                }

                                @Override
                                public void onFailure(REQUEST request, Response response) {
                                    if (context != null) pleaseWaitDialog.dismiss();
                                    bookClick = false;
                                }
                            });
                }
            } else {
                bookClick = false;
                CommonMethods.timeToast(context, getResources().getString(R.string.no_Internet_connection));
            }
        }
    }

    /**
     * Shows a non-cancelable error with one OK button, whose action depends on actionType,
     * compared without regard to case. "renewal" opens a subscription screen, "coachcall" loads
     * the coach appointments when online, and an empty, null or other value just closes the
     * dialog.
     */
    private void errorMessage(String message, final String actionType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        if (!TextUtils.isEmpty(actionType) && actionType.equalsIgnoreCase("renewal")) {

                            // The navigation target receives an FAI of type "subscription"
                            // serialized to JSON and is started for a result under request code
                            // 1001.
                            FAI fai = new FAI();
                            fai.setType("subscription");

                            Intent intent = AppNavigation.getAppNavigationScreen(getActivity(), false, 140, 0, "", "", false, new Gson().toJson(fai));
                            startActivityForResult(intent, 1001);
                            dialog.dismiss();
                        } else if (!TextUtils.isEmpty(actionType) && actionType.equalsIgnoreCase("coachcall")) {
                            dialog.dismiss();
                            if (CommonMethods.isNetworkAvailable(getActivity())) {
                                getAppointments();
                            } else {
                                CommonMethods.timeToast(getActivity(), getResources().getString(R.string.no_Internet_connection));
                            }
                        } else dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Sets selectedDate to the given day, shows the calendar in week mode with that day current
     * and selected, and bounds it by the stored availability window. Both bounds parse the
     * preference strings as yyyy-MM-dd.
     */
    private void initCalendar(Calendar cal) {
        selectedDate = CustomDateFormat.getDateYyyyMmDd().format(cal.getTime()).toUpperCase();
        mCalendarView = (MaterialCalendarView) view.findViewById(R.id.cal_week);
        mCalendarView.setOnDateChangedListener(this);
        mCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        // The false flag moves to the week without animation.
        mCalendarView.setCurrentDate(CalendarDay.from(cal), false);
        mCalendarView.setSelectedDate(cal.getTime());
        mCalendarView.setTileWidthDp(45);
        mCalendarView.setTileHeightDp(30);
        mCalendarView.setTopbarVisible(false);
        mCalendarView.setWeekDayLabels(getResources().getStringArray(R.array.week_letters));

        long mMinDate = DateTimeUtils.dateFormatToMillis(appointmentAvailibilityStartDate, "yyyy-MM-dd");
        Calendar minCal = Calendar.getInstance();
        minCal.setTimeInMillis(mMinDate);

        long mMaxDate = DateTimeUtils.dateFormatToMillis(appointmentAvailibilityEndDate, "yyyy-MM-dd");
        Calendar maxCal = Calendar.getInstance();
        maxCal.setTimeInMillis(mMaxDate);

        // The range and week mode are committed together in one state edit.
        mCalendarView.state().edit().setMaximumDate(maxCal).setMinimumDate(minCal)
                .setCalendarDisplayMode(CalendarMode.WEEKS)
                .commit();

        mCalendarView.addDecorators(new DefaultDecorator(getActivity()), new TodayCalendarDecorator(getActivity()));
        // The week start is applied last, after the range edit has been committed.
        setWeekStartDay();
    }

    /**
     * Repeats the calendar setup for a day chosen from the slot response. During the initial load
     * (SET_DEFAULT_DATE false) that day becomes the minimum date, so earlier days cannot be
     * picked. After a user tap the range is left untouched and only week mode is committed.
     */
    private void initCurrentCalendar(Calendar cal) {
        selectedDate = CustomDateFormat.getDateYyyyMmDd().format(cal.getTime()).toUpperCase();
        mCalendarView = (MaterialCalendarView) view.findViewById(R.id.cal_week);
        mCalendarView.setOnDateChangedListener(this);
        mCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        mCalendarView.setCurrentDate(CalendarDay.from(cal), false);
        mCalendarView.setSelectedDate(cal.getTime());
        mCalendarView.setTileWidthDp(45);
        mCalendarView.setTileHeightDp(30);
        mCalendarView.setTopbarVisible(false);
        mCalendarView.setWeekDayLabels(getResources().getStringArray(R.array.week_letters));

        if (!SET_DEFAULT_DATE) {
            mCalendarView.state().edit().setMinimumDate(CalendarDay.from(cal)).setCalendarDisplayMode(CalendarMode.WEEKS).commit();
        } else {
            mCalendarView.state().edit().setCalendarDisplayMode(CalendarMode.WEEKS).commit();
        }

        mCalendarView.addDecorators(new DefaultDecorator(getActivity()), new TodayCalendarDecorator(getActivity()));
        setWeekStartDay();
    }

    /**
     * Reads the stored week start and applies it to the calendar. Values 1 to 7 match
     * java.util.Calendar day constants, Sunday through Saturday, so a stored 2 starts weeks on
     * Monday. Any other value falls to the default case and starts on Sunday.
     */
    private void setWeekStartDay() {
        int day = (int) CommonMethods.getPreferences(getActivity(), "Monday", 1);
        switch (day) {
            default:
            case 1:
                mCalendarView.state().edit().setFirstDayOfWeek(1).commit();
                break;
            case 2:
                mCalendarView.state().edit().setFirstDayOfWeek(2).commit();
                break;
            case 3:
                mCalendarView.state().edit().setFirstDayOfWeek(3).commit();
                break;
            case 4:
                mCalendarView.state().edit().setFirstDayOfWeek(4).commit();
                break;
            case 5:
                mCalendarView.state().edit().setFirstDayOfWeek(5).commit();
                break;
            case 6:
                mCalendarView.state().edit().setFirstDayOfWeek(6).commit();
                break;
            case 7:
                mCalendarView.state().edit().setFirstDayOfWeek(7).commit();
                break;
        }
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Redraws the decorators so the highlight follows the new selection.
        widget.invalidateDecorators();
        txtDate.setText(UnitDateTime.getDisplayDate(date.getDate()));
        SimpleDateFormat sdf;
        try {
            sdf = CustomDateFormat.getDateYyyyMmDd();
            selectedDate = sdf.format(date.getDate()).toUpperCase();
            frequentListData.clear();
            appointmentModel = null;
            btnBook.setImageResource(R.drawable.done_unselected);
            btnBook.setClickable(false);
            // While isFirstTime is still true, a tap only updates the label and state without
            // fetching.
            if (!isFirstTime) {
                if (CommonMethods.isNetworkAvailable(getActivity())) {
                    SET_DEFAULT_DATE = true;
                    fetchAppointmentSlots(selectedDate, false);
                } else {
                    CommonMethods.timeToast(context, getResources().getString(R.string.no_Internet_connection));
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Builds a new adapter over the shared list each time, which drops any previous highlight;
     * grid taps set it again through selectedItem.
     */
    private void setAdapter() {
        doctorAppointmentAdapter = new DoctorAppointmentAdapter(context, frequentListData);
        appointmentList.setAdapter(doctorAppointmentAdapter);
    }

    private void setEmptyMessage() {
        // Runs only while the fragment is attached and visible, because it looks up views and
        // string resources.
        if (isAdded() && isVisible()) {
            TextView EmptyElement = (TextView) view.findViewById(R.id.emptyElement);
            String nodata = getResources().getString(R.string.no_slots_available);
            EmptyElement.setText(nodata);
            // The grid shows this text view in place of rows whenever its adapter is empty.
            appointmentList.setEmptyView(EmptyElement);
        }
    }

    /**
     * Shows the booking result. If the HRA score is zero, a full-screen popup offers to start the
     * HRA; otherwise a titled alert shows the server message. The score string must parse as an
     * integer.
     */
    private void confirmationPopup(String message) {
        try {
            // datetime is recomputed from slotdate here; the popups themselves show only the
            // server message.
            Date parsedDate = CustomDateFormat.getDateYyyyMmDd().parse(slotdate);
            SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            datetime = postFormater.format(parsedDate).toUpperCase();
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }

        if (Integer.parseInt(ProfileData.getHraScore(getActivity())) == 0) {
            // A light full-screen theme with no title and a white background. Taps outside or the
            // back key do not close it.
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Light);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.appointment_confirmation_popup);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));

            final TextView confirmationNO = (TextView) dialog.findViewById(R.id.confirmationNO);
            final TextView confirmationYes = (TextView) dialog.findViewById(R.id.confirmationYes);
            final TextView congratsDetails = (TextView) dialog.findViewById(R.id.congratsDetails);
            congratsDetails.setText(message);

            // Yes leaves the booking screen when hosted by DoctorAppointmentActivity, starts the
            // HRA screen, closes the popup and then finishes that activity.
            confirmationYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof DoctorAppointmentActivity) {
                        ((DoctorAppointmentActivity) context).onBackPressed();
                    }

                    Intent hraIntent = new Intent(getActivity(), HRAActivity.class);
                    startActivity(hraIntent);

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (getActivity() instanceof DoctorAppointmentActivity) {
                        getActivity().finish();
                    }
                }
            });

            // No only leaves the booking screen when hosted by DoctorAppointmentActivity and
            // closes the popup. Errors from the back press are logged.
            confirmationNO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (getActivity() instanceof DoctorAppointmentActivity) {
                            ((DoctorAppointmentActivity) context).onBackPressed();
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setTitle(getResources().getString(R.string.booking_confirmation));
            builder.setMessage(message);
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                if (getActivity() instanceof DoctorAppointmentActivity) {
                                    ((DoctorAppointmentActivity) context).onBackPressed();
                                }
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }

    }

    /**
     * Loads the first page of the user's coach appointments, pagination 0. No upcoming and no past
     * entries opens the intro-call screen; otherwise the coach dashboard opens with both lists as
     * extras.
     */
    private void getAppointments() {

        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, getResources().getString(R.string.MSG_PLEASE_WAIT));
        pleaseWaitDialog.show();

        String coachId = CommonSharedPreferences.getCoachId(context);
        Map<String, Object> data = NetworkManager.getInstance().getRequestQueryMap();
        data.put("galridexCoachId", coachId);
        data.put("pagination", 0);
        if (getActivity() != null) {
            NetworkManager.getInstance().request(getActivity().getApplicationContext(), data, REQUEST.FETCH_PLAYER_COACH_APPOINTMENTS,
                    new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {

                            if (context != null) pleaseWaitDialog.dismiss();

                            CoachAppointmentResponse coachAppointmentResponse = (CoachAppointmentResponse) response.body();

                            if (coachAppointmentResponse != null) {
                                if (coachAppointmentResponse.getCode() == 200) {

                                    // The body is turned back into JSON so the model helpers can
                                    // extract the upcoming and past lists from it.
                                    ArrayList<AppointmentHistoryModel> arrayListUpcoming = AppointmentHistoryModel.getCoachUpcomingAppointmentHistory(getActivity(), new Gson().toJson(response.body()));

                                    ArrayList<AppointmentHistoryModel> arrayListPast = AppointmentHistoryModel.getDoctorPastAppointmentHistory(getActivity(), new Gson().toJson(response.body()));

                                    if (arrayListUpcoming.size() <= 0 && arrayListPast.size() <= 0) {
                                        Intent coachIntroCall1 = new Intent(getActivity(), CoachIntroCallActivity.class);
                                        startActivity(coachIntroCall1);


                                    } else {
                                        Intent coachIntroCall = new Intent(getActivity(), CoachDashBoard.class);
                                        coachIntroCall.putExtra("arrayListUpcoming", arrayListUpcoming);
                                        coachIntroCall.putExtra("arrayListPast", arrayListPast);
                                        startActivity(coachIntroCall);
                                    }


                                } else {
                                    // A non-200 reply shows the server message with a plain OK. A
                                    // null body skips both branches and only the wait dialog
                                    // closes.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setCancelable(false);
                                    builder.setMessage(coachAppointmentResponse.getData().getMessage());
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    builder.show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                            // Failure closes the dialog and only logs.
                            if (context != null) pleaseWaitDialog.dismiss();
                            CommonMethods.printLog("e", "NetworkManager", "onFailure");
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                bookAppointment();
            } else {
                getActivity().finish();
            }
            //for timezone
        } else if (requestCode == 1011) {
            displayTimeZone();
            fetchAppointmentSlots(selectedDate, false);
        }

    }

    /**
     * No toolbar menu items are added. This callback and the title and image click callbacks below
     * do nothing, and menu actions report that they were not handled.
     */
    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater menuInflater) {

    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onUpNavigation() {
        if (!(getActivity().getSupportFragmentManager().findFragmentById(R.id.drawer_layout) instanceof DoctorAppointmentFragment))
            getActivity().onBackPressed();
    }


    /**
     * Shows the device time zone as offset, id and display name, separated by commas.
     */
    private void displayTimeZone() {
        TimeZoneModel timeZoneModel = CommonMethods.displayTimeZone();
        txt_timezone.setText(timeZoneModel.getOffset() + ", " + timeZoneModel.getId() + ", " + timeZoneModel.getDisplayName());

    }

    /**
     * Asks the server which members can be booked for, with callingFor set to "doctor". When the
     * server requests a picker, the shared progress dialog is closed and the member chosen in the
     * picker starts a slot fetch with its own wait dialog. Otherwise the user's own id is used,
     * and the fetch closes the still-open shared dialog itself. A null body, an error code or a
     * failure only closes the progress dialog, so no slots are loaded.
     */
    private void showFamilyMemberDialog() {
        showProgressDialog();
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("callingFor", "doctor");
        if (!TextUtils.isEmpty(type)) map.put("type", type);
        NetworkManager.getInstance().request(getActivity(), map, REQUEST.FETCH_SELECTABLE_MEMBER,
                new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        SelectMember selectMember = (SelectMember) response.body();
                        if (selectMember != null) {
                            if (selectMember.getCode() == 200) {
                                if (selectMember.getData().isShowMemberPopup()) {
                                    hideProgressDialog();
                                    SelectMemberDialog selectMemberDialog = new SelectMemberDialog(getActivity(), 1, selectMember.getData(),
                                            new SelectMemberDialog.MemberSelectListener() {
                                                @Override
                                                public void onMemberSelected(SelectMember.Data.Member member) {
                                                    // A selection after the fragment lost its context is
                                                    // ignored.
                                                    if (context != null) {
                                                        memberId = member.getMemberId();
                                                        // Both paths query slots from the stored
                                                        // availability start date, not from today's date.
                                                        fetchAppointmentSlots(appointmentAvailibilityStartDate, false);
                                                    }
                                                }
                                            });
                                    selectMemberDialog.show();
                                } else {
                                    memberId = ProfileData.getUserId(getActivity());
                                    fetchAppointmentSlots(appointmentAvailibilityStartDate, true);
                                }
                            } else {
                                hideProgressDialog();
                            }
                        } else {
                            hideProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Replaces the reference each time it is called, so hideProgressDialog closes only the most
     * recent dialog.
     */
    private void showProgressDialog() {
        mPleaseWaitDialog = new PleaseWaitDialog(getActivity(), "Please Wait...");
        mPleaseWaitDialog.show();
    }

    /**
     * Does nothing if no progress dialog has been created yet.
     */
    private void hideProgressDialog() {
        if (mPleaseWaitDialog != null) mPleaseWaitDialog.dismiss();
    }
}
