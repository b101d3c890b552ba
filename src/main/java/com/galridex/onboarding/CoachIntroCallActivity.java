/*
 * Shows a coach or doctor intro-call booking screen: the user pages through days of free time
 * slots, picks one, and books it, or puts the call off for later. The slot data comes either from
 * a Parcelable extra or from a GET_COACH_INTRO_CALL / GET_DOCTOR_INTRO_CALL request, and either
 * way ends in setDataOnCreate, which inflates the layout and wires the arrows and buttons. The
 * current day is shared as index, the picked values as selectedDate and selectedSlotTime, and the
 * adapter reads index to know which day's times to show. A booking goes to a schedule or
 * reschedule endpoint chosen by previousAppointmentId, and its response picks a dialog whose OK
 * button continues onboarding, opens home or opens the appointment screen.
 */
package com.galridex.onboarding;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.adapters.TimeSloatRecyclerViewAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.coach.activity.CoachAppointmentActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.font.GalridexMediumRegularTextView;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.BaseResponse;
import com.galridex.models.BaseResponseAppointment;
import com.galridex.models.ProfileData;
import com.galridex.models.doctor.SaveDoctorAppointmentResponse;
import com.galridex.models.healthstore.FAI;
import com.galridex.onboarding.model.CoachIntroCallModel;
import com.galridex.onboarding.model.CoachIntroCallResponse;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

/**
 * Also acts as the time-slot adapter's Click listener, so a tapped time cell reports its position
 * back through onclick.
 */
public class CoachIntroCallActivity extends AppCompatActivity implements View.OnClickListener, TimeSloatRecyclerViewAdapter.Click {
    public final String TAG = CoachIntroCallActivity.class.getSimpleName();

    public LinearLayout banner;
    public TextView callMe, showLater, date, reschedule;
    public RecyclerView recyclerView;
    public ImageView showLeftArrow, showRightArrow;
    public Context context;
    /**
     * Position of the day shown, used as an index into the model's outer slot list, where each
     * entry has a date and its own list of times.
     */
    public int index = 0;
    /**
     * Empty strings mean nothing is chosen yet; onClick checks both before using them for a
     * booking.
     */
    public String selectedDate = "", selectedSlotTime = "";
    public TimeSloatRecyclerViewAdapter RecyclerViewHorizontalAdapter; // Declare Adapter class object.
    public LinearLayoutManager HorizontalLayout;
    public RecyclerView.LayoutManager RecyclerViewLayoutManager;
    public CoachIntroCallModel coachIntroCallModel;
    public PleaseWaitDialog pleaseWaitDialog;
    /**
     * isCoachCall chooses between the coach and doctor endpoints in getIntroCallInfo, onClick and
     * the scheduling methods.
     */
    public Boolean isCoachCall = true, isIntroCall = true;
    public String changeCoach;
    /**
     * Empty means a new booking; any other value makes the scheduling methods call the reschedule
     * endpoints and send it as previousAppointmentId.
     */
    public String previousAppointmentId ="";
    public ArrayList slots = new ArrayList<>();
    /**
     * Set from the isCoachCall extra but defaults to false when that extra is absent; it only
     * picks the callType sent by coachCallScheduleAppointment, "intro" or "review".
     */
    public boolean introCall = false;

    @Override
    public void onBackPressed() {
        // The user is sent to the system default back handling, after an optional reload
        // broadcast, if they came from the change-coach flow, are already active, or are
        // rescheduling. Otherwise the whole task is closed and the process ends, so System.exit
        // never returns and super.onBackPressed is not reached.
        boolean  userStatusActive = (Boolean) CommonMethods.getPreferences(this, "userStatusActive", 0);
        if(changeCoach != null){
            // Lets other screens listening for this action refresh their coach data before this
            // screen closes.
            sendBroadcast(new Intent("RELOAD_COACH_DATA"));
        }else if (userStatusActive){
        }
        else if (!"".equals(previousAppointmentId)) {
        }
        else {
            finishAffinity();
            System.exit(0);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = CoachIntroCallActivity.this;

        if (getIntent().hasExtra("isCoachCall"))
            isCoachCall = getIntent().getBooleanExtra("isCoachCall", true);

        // Unlike isCoachCall, this reads false when the extra is missing, so an Intent without it
        // books coach calls with callType "review".
        introCall = getIntent().getBooleanExtra("isCoachCall", false);

        if (getIntent().hasExtra("previousAppointmentId"))
            previousAppointmentId = getIntent().getStringExtra("previousAppointmentId");

        if (getIntent().hasExtra("isIntroCall"))
            isIntroCall = getIntent().getBooleanExtra("isIntroCall", true);

        // Only a fresh coach booking with a model in the Intent skips the network. For example,
        // isCoachCall true, previousAppointmentId "" and a non-null CoachIntroCallModel calls
        // setDataOnCreate at once. A reschedule or a doctor call always fetches new slots first.
        if (isCoachCall) {
            if (!"".equals(previousAppointmentId)) {
                getIntroCallInfo();
            } else {
                coachIntroCallModel = getIntent().getParcelableExtra("CoachIntroCallModel");
                if (coachIntroCallModel != null) setDataOnCreate();
                else getIntroCallInfo();
            }
        } else getIntroCallInfo();

    }

    /**
     * Builds the whole screen from coachIntroCallModel. It is the only place setContentView is
     * called, so until a model is present, from the Intent or from getIntroCallInfo, the activity
     * has no layout and the view fields are null.
     */
    public void setDataOnCreate() {

        setContentView(R.layout.activity_coach_intro_call);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview1);
        showLeftArrow = (ImageView) findViewById(R.id.showLeftArrow);
        showRightArrow = (ImageView) findViewById(R.id.showRightArrow);
        date = (TextView) findViewById(R.id.date);
        reschedule = (TextView) findViewById(R.id.reschedule);
        showLater = (TextView) findViewById(R.id.showLater);
        banner = (LinearLayout) findViewById(R.id.banner);
        TextView slot = (TextView) findViewById(R.id.slot);
        slot.setVisibility(View.GONE);

        if (coachIntroCallModel != null) {
            showLater.setOnClickListener(this);
            reschedule.setOnClickListener(this);
            reschedule.setVisibility(View.GONE);

            // NHS users never see the promotional banner or the option to put off the call.
            if (ProfileData.isNhsUser(CoachIntroCallActivity.this)) {
                banner.setVisibility(View.GONE);
                showLater.setVisibility(View.GONE);
            }
            else {
                if (coachIntroCallModel.getShowLater()) {
                    showLater.setVisibility(View.VISIBLE);
                } else {
                    showLater.setVisibility(View.GONE);
                }
            }
            // The outer list holds days. With at least one day, a horizontal list shows that day's
            // times, and the arrows move index across days.
            slots = coachIntroCallModel.getSlots();
            if (slots.size() > 0) {
                RecyclerViewLayoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager((LinearLayoutManager) RecyclerViewLayoutManager);
                RecyclerViewHorizontalAdapter = new TimeSloatRecyclerViewAdapter(slots, this);
                HorizontalLayout = new LinearLayoutManager(CoachIntroCallActivity.this, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(HorizontalLayout);
                recyclerView.setAdapter(RecyclerViewHorizontalAdapter);
                setLeftAndRightArrow();
                showLeftArrow.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (index > 0) {
                            index--;
                            setLeftAndRightArrow();
                            // Switching day resets the highlighted cell to the first time and
                            // tells the adapter which day to draw.
                            RecyclerViewHorizontalAdapter.selectedSlotPosition = 0;
                            RecyclerViewHorizontalAdapter.index = index;
                            RecyclerViewHorizontalAdapter.notifyDataSetChanged();
                        } else
                            setLeftAndRightArrow();
                    }
                });

                showRightArrow.setVisibility(View.VISIBLE);

                showRightArrow.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Stops at the last day. For example, with 3 days index can rise only to
                        // 2, and a further tap just refreshes the arrows.
                        if (index < coachIntroCallModel.getSlots().size() - 1) {
                            index++;
                            setLeftAndRightArrow();
                            RecyclerViewHorizontalAdapter.selectedSlotPosition = 0;
                            RecyclerViewHorizontalAdapter.index = index;
                            RecyclerViewHorizontalAdapter.notifyDataSetChanged();
                        } else {
                            setLeftAndRightArrow();
                        }
                    }
                });
            } else {
                // With no days there is nothing to page or book, so the arrows and all secondary
                // actions are hidden. setLeftAndRightArrow is not called here, since it reads the
                // first day.
                showRightArrow.setVisibility(View.INVISIBLE);
                showLeftArrow.setVisibility(View.INVISIBLE);
                reschedule.setVisibility(View.GONE);
                banner.setVisibility(View.GONE);
                showLater.setVisibility(View.GONE);
            }
        }

        // A non-null changeCoach marks the change-coach flow; onBackPressed and callNextScreen
        // then broadcast a reload and skip the onboarding flow.
        if (getIntent().hasExtra("changeCoach"))
            changeCoach = getIntent().getStringExtra("changeCoach");

        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        TextView title = (TextView) findViewById(R.id.screenTitle);
        TextView description = (TextView) findViewById(R.id.description);
        TextView callTitle = (TextView) findViewById(R.id.callTitle);
        ImagesUtils.getCircularImage(CoachIntroCallActivity.this, coachIntroCallModel.getCoachImageUrl(), imageView);
        callMe = (TextView) findViewById(R.id.callMe);
        callMe.setOnClickListener(this);

        TextView help = (TextView) findViewById(R.id.help);

        Typeface type_opensans_medium = ResourcesCompat.getFont(context, R.font.opensans_medium);
        Typeface type_opensans_regular = ResourcesCompat.getFont(context, R.font.opensans_regular);
        // The first four characters "85% " get the opensans_medium face and the rest
        // opensans_regular, so the figure stands out from the sentence.
        String textToSpan = ProfileData.isADHDUser(CoachIntroCallActivity.this)
                ? "85% users who have taken Digital companion call have achieved their goals faster."
                : "85% GalriDex users who have taken coach call have achieved their goals faster.";
        SpannableStringBuilder ssb = new SpannableStringBuilder(textToSpan);
        GalridexMediumRegularTextView regularText = new GalridexMediumRegularTextView("", type_opensans_medium);
        ssb.setSpan(regularText, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        GalridexMediumRegularTextView mediumText = new GalridexMediumRegularTextView("", type_opensans_regular);
        ssb.setSpan(mediumText, 4, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        help.setText(ssb);

        title.setText(coachIntroCallModel.getScreenTitle());
        description.setText(coachIntroCallModel.getDescription());
        // Uses the slots list set above; when empty, the call button is hidden but keeps its
        // space, and the title says so.
        if (slots.size() > 0) {
            callTitle.setText(coachIntroCallModel.getCallTitle());
            callMe.setVisibility(View.VISIBLE);
        } else {
            callMe.setVisibility(View.INVISIBLE);
            callTitle.setText("No slots available");
        }


        // Analytics failures are logged and ignored so they cannot stop the screen from showing.
        try{
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(CoachIntroCallActivity.this, 0,
                        ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_CoachCall", "", ClevertapFirebaseAnalyticsUtils.getUserActive(CoachIntroCallActivity.this) ? "CareTeam" : "Onboarding"));
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Syncs the arrows, the date label and selectedDate with index. For example, with 3 days,
     * index 0 hides the left arrow and index 2 hides the right one, and any middle index shows
     * both. It reads the day at index without checking, so callers only reach it when the list has
     * at least one day.
     */
    public void setLeftAndRightArrow() {
        if (index == coachIntroCallModel.getSlots().size() - 1) {
            showRightArrow.setVisibility(View.INVISIBLE);
        } else {
            showRightArrow.setVisibility(View.VISIBLE);
        }
        if (index != 0)
            showLeftArrow.setVisibility(View.VISIBLE);
        else
            showLeftArrow.setVisibility(View.INVISIBLE);
        if (coachIntroCallModel.getSlots().size() == 0) {
            showRightArrow.setVisibility(View.INVISIBLE);
            showLeftArrow.setVisibility(View.INVISIBLE);


        }
        // selectedDate always follows the day shown, even when no time on it is tapped.
        selectedDate = coachIntroCallModel.getSlots().get(index).getDate();
        date.setText(UnitDateTime.getDisplayDateYearForAppointment(CoachIntroCallActivity.this, coachIntroCallModel.getSlots().get(index).getDate()));
        // Pre-select the first slot of the shown day when nothing is selected yet
        if("".equals(selectedSlotTime) && coachIntroCallModel.getSlots().get(index).getSlots().size() >0 ){
            // Since it only fills an empty value, the time is set once; later paging leaves it as
            // it is until onclick stores a new one.
            selectedSlotTime = coachIntroCallModel.getSlots().get(index).getSlots().get(0);
        }

    }

    /**
     * Loads the slot model for the current call type and always hands it to setDataOnCreate on
     * success. An empty day list still builds the screen, then shows a "No slots available" dialog
     * whose "no data" action only closes it. On failure it shows a toast and closes the screen,
     * since there is nothing to show.
     */
    public final void getIntroCallInfo() {
        REQUEST request = isCoachCall ? REQUEST.GET_COACH_INTRO_CALL : REQUEST.GET_DOCTOR_INTRO_CALL;
        NetworkManager.getInstance().request(CoachIntroCallActivity.this, request, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                CoachIntroCallResponse intro = (CoachIntroCallResponse) response.body();

                if (intro != null && intro.getData().getSlots().size() > 0) {
                    coachIntroCallModel = intro.getData();
                    setDataOnCreate();
                } else {
                    coachIntroCallModel = intro.getData();
                    setDataOnCreate();
                    errorMessage("No slots available", "no data");
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                CommonMethods.printLog("e", "NetworkManager", "onFailure");
                CommonMethods.timeToast(CoachIntroCallActivity.this, "Unable to load call slots. Please try again.");
                finish();
            }
        });
    }


    @Override
    public void onClick(View view) {

        // Dispatches by view id to the three buttons wired in setDataOnCreate: put off the call,
        // reschedule and book.
        switch (view.getId()) {
            case R.id.showLater:
                if (CommonMethods.isNetworkAvailable(CoachIntroCallActivity.this)) {

                    // A local dialog, so this request never touches the pleaseWaitDialog field
                    // used by booking.
                    PleaseWaitDialog pleaseWaitDialog1 = new PleaseWaitDialog(context, getResources().getString(R.string.MSG_PLEASE_WAIT));
                    pleaseWaitDialog1 .show();
                    NetworkManager.getInstance().request(CoachIntroCallActivity.this, REQUEST.COACH_CALL_SELECTED_LATER, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            if (context != null) {
                                pleaseWaitDialog1 .dismiss();
                            }
                            BaseResponse base = (BaseResponse) response.body();
                            // Only a 200 response marks the intro step done and moves on; any
                            // other result just closes the dialog and leaves the user on this
                            // screen.
                            if (base != null && base.getCode()==200) {
                                sendCoachEvent(showLater.getText().toString());
                                OnBoardingNavigation.setCoachIntroCallDone(CoachIntroCallActivity.this);
                                callNextScreen();
                            }
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                            if (context != null) {
                                pleaseWaitDialog1 .dismiss();
                            }
                        }
                    });
                } else {
                    CommonMethods.timeToast(CoachIntroCallActivity.this,getResources().getString(R.string.no_Internet_connection));
                }

                break;
            case R.id.reschedule:
                callCoachAppointmentScreen();
                break;
            case R.id.callMe:
                if (CommonMethods.isNetworkAvailable(CoachIntroCallActivity.this)) {
                    if (CommonMethods.isNetworkAvailable(context.getApplicationContext())) {
                        // Shown here and dismissed in the scheduling callbacks;
                        // doctorCallScheduleAppointment closes it at once and shows its own.
                        pleaseWaitDialog = new PleaseWaitDialog(context, "Please Wait...");
                        pleaseWaitDialog.show();
                        if (ProfileData.isNhsUser(CoachIntroCallActivity.this)) {
                            // NHS users book only an explicitly held date and time, with no
                            // fallback.
                            if (!"".equals(selectedDate) && !"".equals(selectedSlotTime)) {
                                if (isCoachCall)
                                    coachCallScheduleAppointment(selectedDate, previousAppointmentId, selectedSlotTime);
                                else
                                    doctorCallScheduleAppointment(selectedDate, previousAppointmentId, selectedSlotTime);
                            }
                        } else {
                            if (!"".equals(selectedDate) && !"".equals(selectedSlotTime)) {
                                if (isCoachCall)
                                    coachCallScheduleAppointment(selectedDate, previousAppointmentId, selectedSlotTime);
                                else
                                    doctorCallScheduleAppointment(selectedDate, previousAppointmentId, selectedSlotTime);
                            } else {
                                // Others fall back to the default date and slot held in the model
                                // when nothing is selected.
                                if (isCoachCall)
                                    coachCallScheduleAppointment(coachIntroCallModel.getDate(), previousAppointmentId, coachIntroCallModel.getSlot());
                                else
                                    doctorCallScheduleAppointment(coachIntroCallModel.getDate(), previousAppointmentId, coachIntroCallModel.getSlot());
                            }
                        }

                    }


                } else {
                    CommonMethods.timeToast(CoachIntroCallActivity.this,getResources().getString(R.string.no_Internet_connection));
                }
                break;

        }
    }

    /**
     * Books or reschedules a coach call for the stored coach id. An empty cId selects
     * schedule_coach_appointment; otherwise the id is sent as previousAppointmentId to
     * reschedule_coach_appointment. The reply picks the dialog: 200 shows a confirmation, 403
     * shows a message, and any other code goes through errorMessage by its action type.
     */
    public void coachCallScheduleAppointment(final String date, String cId, final String time) {
        String URL;

        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("galridexCoachId", CommonSharedPreferences.getCoachId(context));
        params.put("appointmentDate", date);
        params.put("appointmentSlot", time);
        params.put("callType", introCall ? "intro": "review");
        if (cId.equalsIgnoreCase("")) {
            URL = "user" + "/schedule_coach_appointment";

        } else {
            params.put("previousAppointmentId", cId);
            URL = "user" + "/reschedule_coach_appointment";
        }
        // Sent as the fixed value "1" on every coach booking and reschedule.
        params.put("selectedSlot", "1");
        NetworkManager.getInstance().request(context.getApplicationContext(), URL, params, REQUEST.CALL_SCHEDULE_APPOINTMENT, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                final BaseResponseAppointment body = (BaseResponseAppointment) response.body();
                if (context != null) {
                    pleaseWaitDialog.dismiss();
                }

                if (body != null) {
                    try {
                        // A 200 logs the button text as the event label and marks a coach call as
                        // booked before confirming, and the confirmation's OK goes to
                        // callNextScreen.
                        if (body.getCode() == 200) {
                                sendCoachEvent(callMe.getText().toString());
                                CommonMethods.saveBooleanPreferences(context.getApplicationContext(), "isCoachCallBooked", true);
                                confirmationPopup(body.getData().getMessage());
                        } else if (body.getCode() == 403) {
                            // A 403 also marks the call as booked, and its dialog leads straight
                            // to callNextScreen instead of offering a retry.
                            CommonMethods.saveBooleanPreferences(context.getApplicationContext(), "isCoachCallBooked", true);
                            displayMessage(body.getData().getMessage(), body.getData().getActionType());
                        } else
                            errorMessage(body.getData().getMessage(), body.getData().getActionType());
                    }catch (Exception e){
                        CommonMethods.printStackTrace(e);
                    }

                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

                if (context != null) {
                    pleaseWaitDialog.dismiss();
                }
            }
        });
    }
    /**
     * Doctor version of the booking: an empty cId selects save_doctor_appointment, otherwise
     * reschedule_doctor_appointment with previousAppointmentId. The reason is always "intro", and
     * the time is sent as appointmentTime rather than appointmentSlot.
     */
    public void doctorCallScheduleAppointment(final String date, final String cId, final String time) {
        // This dialog belongs to this call only and is dismissed in its callbacks. The field of
        // the same name, shown by the caller, is dismissed here first.
        if (CoachIntroCallActivity.this.pleaseWaitDialog != null)
            CoachIntroCallActivity.this.pleaseWaitDialog.dismiss();
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, getResources().getString(R.string.MSG_PLEASE_WAIT));
        pleaseWaitDialog.show();

        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        final String URL;
        params.put("appointmentDate", date);
        params.put("appointmentTime", time);
        params.put("appointmentReason", "intro");
        if (cId.equalsIgnoreCase("")) {
            URL = "user" + "/save_doctor_appointment";
        } else {
            params.put("previousAppointmentId", cId);
            URL = "user" + "/reschedule_doctor_appointment";
        }
        NetworkManager.getInstance().request(context.getApplicationContext(), URL, params, REQUEST.SAVE_DOCTOR_APPOINTMENT_OR_RESCHEDULE_NEW, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                pleaseWaitDialog.dismiss();
                SaveDoctorAppointmentResponse saveDoctorAppointment = (SaveDoctorAppointmentResponse) response.body();
                if (saveDoctorAppointment.getCode() == 200) {
                    CommonMethods.saveBooleanPreferences(context.getApplicationContext(), "isDoctorCallBooked", true);
                    confirmationPopup(saveDoctorAppointment.getData().getMessage());
                } else if (saveDoctorAppointment.getCode() == 403) {
                    // A 403 marks the doctor call as booked but, unlike the coach path, routes
                    // through errorMessage, so the action type in the reply decides where OK
                    // leads.
                    CommonMethods.saveBooleanPreferences(context.getApplicationContext(), "isDoctorCallBooked", true);
                    errorMessage(saveDoctorAppointment.getData().getMessage(), saveDoctorAppointment.getData().getActionType());
                } else
                    errorMessage(saveDoctorAppointment.getData().getMessage(), saveDoctorAppointment.getData().getActionType());
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                if (context != null) {
                    pleaseWaitDialog.dismiss();
                }
            }
        });
    }

    /**
     * Hands the current model and changeCoach to the full appointment screen so it can show the
     * same slots, and then closes this one. It needs a connection, and only logs the event when
     * the screen is actually opened.
     */
    public final void callCoachAppointmentScreen() {
        if (CommonMethods.isNetworkAvailable(CoachIntroCallActivity.this)) {
            sendCoachEvent(reschedule.getText().toString());
            Intent in = new Intent(CoachIntroCallActivity.this, CoachAppointmentActivity.class);
            in.putExtra("whereFrom", "intro_call");
            in.putExtra("selectedSlot ", 2);
            in.putExtra("CoachIntroCallModel", coachIntroCallModel);
            in.putExtra("changeCoach", changeCoach);
            startActivity(in);
            finish();
        } else {
            CommonMethods.timeToast(CoachIntroCallActivity.this,getResources().getString(R.string.no_Internet_connection));
        }
    }


    /**
     * Picks where to go after a booking or after putting the call off. If the user is not in the
     * change-coach flow and neither the key_home_screen nor the userStatusActive preference is
     * true, the onboarding flow continues. Otherwise a reload is broadcast and home opens.
     */
    public final void callNextScreen() {
        boolean  userStatusActive = (Boolean) CommonMethods.getPreferences(getApplicationContext(), "userStatusActive", 0);
        boolean  nhsUser = (Boolean) CommonMethods.getPreferences(CoachIntroCallActivity.this, "key_home_screen", 0);

        if (changeCoach == null && !nhsUser && !userStatusActive)
            OnBoardingNavigation.showOnBoardingNavigationFlow(CoachIntroCallActivity.this, new Bundle());
        else {
            sendBroadcast(new Intent("RELOAD_COACH_DATA"));

            Intent intent = new Intent(CoachIntroCallActivity.this, HomeBaseTabActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing home activity to the front and removes
            // the activities above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }


    /**
     * A dialog that cannot be cancelled, so its OK button is the only way out, and that button
     * always leads to callNextScreen.
     */
    public final void displayMessage(String message, String actionType) {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(CoachIntroCallActivity.this);
        builder1.setCancelable(false);
        builder1.setMessage(message);
        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        callNextScreen();
                    }
                }
        );

        builder1.show();
    }

    /**
     * Shows an error that cannot be cancelled, and on OK branches on actionType: "renewal" opens
     * the subscription plan screen for a result, "no data" just closes the dialog, and any other
     * value sends non-NHS users to the appointment screen and NHS users on to callNextScreen.
     */
    public final void errorMessage(String message, final String actionType) {

        AlertDialog.Builder builder = new AlertDialog.Builder(CoachIntroCallActivity.this);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if ("renewal".equalsIgnoreCase(actionType)) {
                            FAI fai = new FAI();
                            fai.setType("subscription");
                            // The FAI object is passed as JSON with type "subscription" so the
                            // navigation target opens the subscription plan.
                            Intent intentMyPlan = AppNavigation.getAppNavigationScreen(CoachIntroCallActivity.this, false, 140, 0, "", "", false, new Gson().toJson(fai));
                            startActivityForResult(intentMyPlan, 1001);
                            dialog.dismiss();
                        } else if ("no data".equalsIgnoreCase(actionType)) {
                            dialog.dismiss();

                        } else {
                            dialog.dismiss();
                            if (!ProfileData.isNhsUser(CoachIntroCallActivity.this)) {
                                callCoachAppointmentScreen();
                            } else callNextScreen();
                        }
                    }
                }
        );

        builder.show();
    }

    /**
     * A booking confirmation that cannot be cancelled, so navigation happens only when the user
     * presses OK.
     */
    public final void confirmationPopup(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(CoachIntroCallActivity.this);
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.booking_confirmation));
        builder.setMessage(message);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callNextScreen();
                dialog.dismiss();

            }
        });
        builder.show();
    }
    /**
     * Logs a "Coach" event labelled with the tapped button's text, with the screen set to "Home"
     * for active users and "Onboarding" for the rest.
     */
    public final void sendCoachEvent(String label){
        String screen = ClevertapFirebaseAnalyticsUtils.getUserActive(context)? "Home" : "Onboarding";
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,"Coach", ClevertapFirebaseAnalyticsUtils.getCoachHashMap(label, CommonSharedPreferences.getAppStartFromValue(context, "app_start_from"), screen));

    }
    /**
     * Adapter callback: position counts within the time list of the day at index, so the time
     * stored always belongs to the day shown.
     */
    @Override
    public void onclick(int position) {
        selectedSlotTime = coachIntroCallModel.getSlots().get(index).getSlots().get(position);
    }
}
