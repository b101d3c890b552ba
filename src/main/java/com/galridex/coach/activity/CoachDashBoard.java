/*
 * Shows a coach-call dashboard built from four inflated cards: book a call, recent call, upcoming
 * call and a link to past calls. Which cards are visible depends on two appointment lists. The
 * lists come either from the launching intent's "arrayListUpcoming"/"arrayListPast" extras or from
 * a FETCH_PLAYER_COACH_APPOINTMENTS request made by getAppointments. The first upcoming entry, or
 * the first past entry when nothing is upcoming, becomes appointmentCurrentCard and is rendered by
 * setAppointmentCardData; the rate and cancel actions act on that same object. Every child screen
 * is started with request code 1000, and any return reloads the lists so the cards reflect changes
 * made there.
 */
package com.galridex.coach.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.CoachProfile;
import com.galridex.activities.RatingFeedbackActivity;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.doctor.activity.models.AppointmentHistoryModel;
import com.galridex.models.BaseResponse;
import com.galridex.models.CoachAppointmentResponse;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.CoachIntroCallActivity;
import com.galridex.utils.CardCommon;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

/**
 * The activity is both its own toolbar navigation listener and the click listener for every card
 * control. The ADHD-user flag from ProfileData swaps labels between "Digital companion" wording
 * and coach wording throughout.
 */
public class CoachDashBoard extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    /**
     * Set to this activity in onCreate before anything else uses it; the network callbacks test it
     * for null before dismissing their wait dialogs.
     */
    public Context context;
    public LinearLayout upcomingLayout, ll_mainLayout, bookAppointment, rateYourSession, RecentRatingLayout;

    public RelativeLayout upcomingAppointment, appointmentHistory, recentAppointment;

    public TextView tv_cancel, tv_reschedule, recent_tv_reschedule, recent_tv_cancel,
            tv_bookAn, tv_rateYourSession, tv_description, tv_time, recent_tv_bookAn, recent_tv_doctor, recent_tv_time,
            upcoming_tv_doctor, recent_tv_description;

    /**
     * Holds the stored rating on the recent card; setAppointmentCardData makes it visible only for
     * card action 5 and hides it for 4.
     */
    public RatingBar rating_coach;
    /**
     * Hidden by setAppointmentCardData when the shown appointment has no booked-for value; nothing
     * in this class sets them visible again.
     */
    public RelativeLayout upcomingPlayerWrapper;
    public RelativeLayout recentPlayerWrapper;
    /**
     * Raw lists of AppointmentHistoryModel. Element 0 of each is the one shown on the upcoming or
     * recent card and is read by the open and reschedule actions, so those actions expect the list
     * behind the visible card to be non-empty.
     */
    public ArrayList arrayListUpcoming = new ArrayList();
    public ArrayList arrayListPast = new ArrayList();
    /**
     * The appointment currently on screen: upcoming[0] whenever any upcoming call exists,
     * otherwise past[0]. Cancel and rate act on this object, not on the list of the card that was
     * tapped.
     */
    public AppointmentHistoryModel appointmentCurrentCard;


    /**
     * Card roots inflated in initViews; the order in which they are added to ll_mainLayout fixes
     * their order on screen.
     */
    public View view_bookAnAppointment, view_recentAppointment, view_upcomingAppointment, view_checkRecentAppointment;
    public ImageView upcomingCoachImageView, coachImageView;

    /**
     * Ignores requestCode and resultCode. Any child screen finishing, even one cancelled with
     * back, reloads appointments when online; offline, a no-internet toast is shown and the old
     * cards stay.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (CommonMethods.isNetworkAvailable(this)) {
            getAppointments();
        } else {
            CommonMethods.timeToast(context, getResources().getString(R.string.no_Internet_connection));
        }
    }

    /**
     * The order is required: initViews must attach the cards before initListeners and the card
     * setup look up their controls, otherwise those fields are null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_coach_dashboard);
        context = this;
        if (ProfileData.isADHDUser(this)) {
            setToolbar(NAVTYPE.BACK, getString(R.string.digital_companion_calls));
        } else {
            setToolbar(NAVTYPE.BACK, getString(R.string.label_coach_calls));
        }
        setNavigationListener(this);
        initViews();
        initListeners();
        initData();
        // Extras take priority over a fetch. When arrayListUpcoming is present, the past list is
        // read as well and no request is made.
        if (getIntent().getSerializableExtra("arrayListUpcoming") != null) {
            arrayListUpcoming = (ArrayList) getIntent().getSerializableExtra("arrayListUpcoming");
            arrayListPast = (ArrayList) getIntent().getSerializableExtra("arrayListPast");
            // Four cases. Both lists filled shows the upcoming card and the past-calls link. Only
            // upcoming shows the upcoming card alone. Only past shows the recent card, the booking
            // card and, for two or more past calls, the past-calls link. Neither shows only the
            // booking card.
            if (arrayListPast.size() > 0 && arrayListUpcoming.size() > 0) {
                view_recentAppointment.setVisibility(View.GONE);
                view_upcomingAppointment.setVisibility(View.VISIBLE);
                view_checkRecentAppointment.setVisibility(View.VISIBLE);
                view_bookAnAppointment.setVisibility(View.GONE);
                appointmentCurrentCard = new AppointmentHistoryModel();
                // The string "upcomming" does not equal "recent", so setAppointmentCardData takes
                // its upcoming branch for it.
                appointmentCurrentCard = (AppointmentHistoryModel) arrayListUpcoming.get(0);
                setAppointmentCardData("upcomming", appointmentCurrentCard);
            } else if (arrayListUpcoming.size() > 0) {
                view_recentAppointment.setVisibility(View.GONE);
                view_upcomingAppointment.setVisibility(View.VISIBLE);
                view_checkRecentAppointment.setVisibility(View.GONE);
                view_bookAnAppointment.setVisibility(View.GONE);
                appointmentCurrentCard = new AppointmentHistoryModel();
                appointmentCurrentCard = (AppointmentHistoryModel) arrayListUpcoming.get(0);
                setAppointmentCardData("upcomming", appointmentCurrentCard);

            } else if (arrayListPast.size() > 0) {
                view_recentAppointment.setVisibility(View.VISIBLE);
                view_upcomingAppointment.setVisibility(View.GONE);
                // A single past call is already the one on the recent card, so the history link
                // appears only when there are at least two.
                if (arrayListPast.size() == 1) {
                    view_checkRecentAppointment.setVisibility(View.GONE);
                } else {
                    view_checkRecentAppointment.setVisibility(View.VISIBLE);
                }
                view_bookAnAppointment.setVisibility(View.VISIBLE);
                appointmentCurrentCard = new AppointmentHistoryModel();
                appointmentCurrentCard = (AppointmentHistoryModel) arrayListPast.get(0);
                setAppointmentCardData("recent", appointmentCurrentCard);
            } else {
                view_recentAppointment.setVisibility(View.GONE);
                view_upcomingAppointment.setVisibility(View.GONE);
                view_checkRecentAppointment.setVisibility(View.GONE);
                view_bookAnAppointment.setVisibility(View.VISIBLE);
            }
        } else {
            // Without extras the cards stay GONE, as initViews left them, until getAppointments
            // returns; offline they remain hidden.
            if (CommonMethods.isNetworkAvailable(this)) {
                getAppointments();
            } else {
                CommonMethods.timeToast(context, getResources().getString(R.string.no_Internet_connection));
            }
        }
    }

    /**
     * The four card layouts are inflated without a parent and appended to ll_mainLayout in the
     * order book, recent, upcoming, past-calls link. The findViewById calls below find views
     * inside the cards only because the cards are already attached to the activity's view tree.
     */
    public final void initViews() {
        ll_mainLayout = (LinearLayout) findViewById(R.id.ll_mainLayout);
        view_bookAnAppointment = getLayoutInflater().inflate(R.layout.cardview_book_appointment, null);
        view_recentAppointment = getLayoutInflater().inflate(R.layout.cardview_recent_appointment, null);
        view_checkRecentAppointment = getLayoutInflater().inflate(R.layout.cardview_check_recent_appointment, null);
        view_upcomingAppointment = getLayoutInflater().inflate(R.layout.cardview_upcoming_appointment, null);
        getLayoutInflater().inflate(R.layout.activity_doctor_dashboard_simple, null);

        ll_mainLayout.addView(view_bookAnAppointment);
        ll_mainLayout.addView(view_recentAppointment);
        ll_mainLayout.addView(view_upcomingAppointment);
        ll_mainLayout.addView(view_checkRecentAppointment);

        bookAppointment = (LinearLayout) findViewById(R.id.bookAppointment);
        recentAppointment = (RelativeLayout) findViewById(R.id.recentAppointment);
        upcomingAppointment = (RelativeLayout) findViewById(R.id.upcomingAppointment);
        appointmentHistory = (RelativeLayout) findViewById(R.id.appointmentHistory);

        // Every card starts GONE; onCreate or getAppointments later shows only the ones that
        // apply.
        view_bookAnAppointment.setVisibility(View.GONE);
        view_recentAppointment.setVisibility(View.GONE);
        view_checkRecentAppointment.setVisibility(View.GONE);
        view_upcomingAppointment.setVisibility(View.GONE);

        coachImageView = (ImageView) findViewById(R.id.coachImageView);
        upcomingCoachImageView = (ImageView) findViewById(R.id.upcomingCoachImageView);

        coachImageView.setVisibility(View.VISIBLE);
        upcomingCoachImageView.setVisibility(View.VISIBLE);
        bookAppointment = (LinearLayout) findViewById(R.id.bookAppointment);
        rateYourSession = (LinearLayout) findViewById(R.id.rateYourSession);
        recentAppointment = (RelativeLayout) findViewById(R.id.recentAppointment);
        appointmentHistory = (RelativeLayout) findViewById(R.id.appointmentHistory);
        upcomingLayout = (LinearLayout) findViewById(R.id.upcomingLayout);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_bookAn = (TextView) findViewById(R.id.tv_bookAn);
        tv_description = (TextView) findViewById(R.id.tv_description);
        Linkify.addLinks(tv_description, Linkify.ALL);
        RecentRatingLayout = (LinearLayout) findViewById(R.id.RecentRatingLayout);
        recent_tv_cancel = (TextView) findViewById(R.id.recent_tv_cancel);
        recent_tv_reschedule = (TextView) findViewById(R.id.recent_tv_reschedule);
        ImageView bookCoachImage = (ImageView) findViewById(R.id.recent_iv_doctor);
        ImageView bookImage = (ImageView) findViewById(R.id.bookImage);
        // The booking card loads the coach image stored in shared preferences, with
        // default_coach_icon passed as its default; the recent-card doctor image and the store
        // image use a fixed drawable.
        ImagesUtils.getCircularImageDefault(context.getApplicationContext(), CommonSharedPreferences.getCoachImage(context), bookImage, R.drawable.default_coach_icon);
        bookCoachImage.setImageResource(R.drawable.cardcoach);
        ImageView storeImage = (ImageView) findViewById(R.id.iv_store);
        storeImage.setImageResource(R.drawable.cardcoach);
        upcoming_tv_doctor = (TextView) findViewById(R.id.upcoming_tv_doctor);
        recent_tv_doctor = (TextView) findViewById(R.id.recent_tv_doctor);
        TextView book_tv_title = (TextView) findViewById(R.id.bookTitle);
        // ADHD users see "Digital companion" wording, others see coach wording; the same switch
        // recurs below for the booking text and the past-calls link.
        if (ProfileData.isADHDUser(this)) {
            book_tv_title.setText(R.string.digital_companion);
        } else {
            book_tv_title.setText("GalriDex Coach");
        }
        TextView book_tv_bookAn = (TextView) findViewById(R.id.book_tv_bookAn);
        if (ProfileData.isADHDUser(this)) {
            book_tv_bookAn.setText("Schedule a phone consultation with Digital companion");
        } else {
            book_tv_bookAn.setText("Schedule a phone consultation with GalriDex Coach");
        }
        recent_tv_time = (TextView) findViewById(R.id.recent_tv_time);
        recent_tv_bookAn = (TextView) findViewById(R.id.recent_tv_bookAn);
        recent_tv_description = (TextView) findViewById(R.id.recent_tv_description);
        Linkify.addLinks(recent_tv_description, Linkify.ALL);
        TextView tv_checkRecentAppointment = (TextView) findViewById(R.id.tv_checkRecentAppointment);
        if (ProfileData.isADHDUser(this)) {
            tv_checkRecentAppointment.setText("VIEW PAST CALLS");
        } else {
            tv_checkRecentAppointment.setText("VIEW PAST COACH CALLS");
        }
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_reschedule = (TextView) findViewById(R.id.tv_reschedule);
        AppCompatTextView tv_hra = (AppCompatTextView) findViewById(R.id.tv_hra);
        AppCompatTextView tv_healthVault = (AppCompatTextView) findViewById(R.id.tv_healthVault);
        tv_rateYourSession = (TextView) findViewById(R.id.tv_rateYourSession);
        rating_coach = (RatingBar) findViewById(R.id.rating_coach);
        upcomingPlayerWrapper = (RelativeLayout) findViewById(R.id.upcomingPlayerWrapper);
        recentPlayerWrapper = (RelativeLayout) findViewById(R.id.recentPlayerWrapper);

        // Requests a redraw of the container after the cards and their contents were set up.
        ll_mainLayout.invalidate();

    }

    /**
     * All controls route to this activity's onClick, which tells them apart by view id.
     */
    public final void initListeners() {
        rateYourSession.setOnClickListener(this);
        bookAppointment.setOnClickListener(this);
        upcomingAppointment.setOnClickListener(this);
        appointmentHistory.setOnClickListener(this);
        tv_reschedule.setOnClickListener(this);
        recent_tv_reschedule.setOnClickListener(this);
        recent_tv_cancel.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        recentAppointment.setOnClickListener(this);
        upcomingCoachImageView.setOnClickListener(this);
        coachImageView.setOnClickListener(this);
    }

    /**
     * Runs between initListeners and the card setup in onCreate and does nothing.
     */
    public final void initData() {
    }

    /**
     * Most actions that leave the screen first check the network and show a no-internet toast when
     * offline. They start with request code 1000, so onActivityResult reloads the cards on return.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.recentAppointment) {
            if (arrayListPast != null) {
                if (CommonMethods.isNetworkAvailable(this)) {
                    Intent intent = new Intent(this, CoachConsultationActivity.class);
                    // Title example: a call type of "video" gives "RECENT VIDEO CALL". The model
                    // itself travels as a Serializable extra under "DATA".
                    intent.putExtra("title", "RECENT " + ((AppointmentHistoryModel) arrayListPast.get(0)).getCallType().toUpperCase() + " CALL");
                    intent.putExtra("DATA", (Serializable) arrayListPast.get(0));
                    startActivityForResult(intent, 1000);
                } else {
                    CommonMethods.timeToast(context, getResources().getString(R.string.no_Internet_connection));

                }
            }
        } else if (id == R.id.upcomingAppointment) {
            if (arrayListUpcoming != null) {
                if (CommonMethods.isNetworkAvailable(this)) {
                    Intent intent = new Intent(this, CoachConsultationActivity.class);
                    // Same title rule for the upcoming card, e.g. "phone" gives "UPCOMING PHONE
                    // CALL".
                    intent.putExtra("title", "UPCOMING " + ((AppointmentHistoryModel) arrayListUpcoming.get(0)).getCallType().toUpperCase() + " CALL");
                    intent.putExtra("DATA", (Serializable) arrayListUpcoming.get(0));
                    startActivityForResult(intent, 1000);
                } else {
                    CommonMethods.timeToast(context, getResources().getString(R.string.no_Internet_connection));
                }


            }
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.bookAppointment) {
            // From Android 13 on, booking needs notifications to be enabled
            boolean isNotificationEnabledForAndroid13 = true;
            // Before TIRAMISU (API 33) no query is made and the flag keeps its true default; from
            // API 33 it mirrors whether this app's notifications are enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                isNotificationEnabledForAndroid13 = manager.areNotificationsEnabled();
            }
            if (isNotificationEnabledForAndroid13){
            if (CommonMethods.isNetworkAvailable(this)) {
                startActivityForResult(new Intent(this, CoachIntroCallActivity.class), 1000);
            } else {
                CommonMethods.timeToast(context, getResources().getString(R.string.no_Internet_connection));
            }
            }else {
                // With notifications off, the booking screen is not opened and the network is not
                // checked; the shared helper shows a permission dialog instead.
                CommonMethods.showNotificationPermissionDialog(CoachDashBoard.this);
            }
        } else if (id == R.id.upcomingCoachImageView) {
            // Both coach images lead to the same profile screen.
            movetoCoachProfile();
        } else if (id == R.id.coachImageView) {
            movetoCoachProfile();
        } else if (id == R.id.appointmentHistory) {
            if (CommonMethods.isNetworkAvailable(this)) {
                startActivityForResult(new Intent(this, CoachAppointmentHistory.class), 1000);
            } else {
                CommonMethods.timeToast(context, getResources().getString(R.string.no_Internet_connection));
            }
        } else if (id == R.id.tv_cancel) {
            // Both cancel buttons open the same confirmation, which cancels appointmentCurrentCard
            // whichever card was tapped.
            cancelCoachCallPopup();
        } else if (id == R.id.recent_tv_cancel) {
            cancelCoachCallPopup();
        } else if (id == R.id.rateYourSession) {
            // A rating of "0", compared ignoring case, counts as not yet rated; any other value
            // makes the tap do nothing. FROM_COACH_FLAG is set to "CoachDashBoard" before launch,
            // and key_rating_type 2 is passed along with the card.
            if (appointmentCurrentCard.getRating().equalsIgnoreCase("0")) {
                if (CommonMethods.isNetworkAvailable(this)) {

                    CommonEnviornment.FROM_COACH_FLAG = "CoachDashBoard";
                    Intent rating_intent = new Intent(this, RatingFeedbackActivity.class);
                    rating_intent.putExtra("key_rating_type", 2);
                    rating_intent.putExtra("DATA", (Serializable) appointmentCurrentCard);
                    startActivityForResult(rating_intent, 1000);
                } else {
                    CommonMethods.timeToast(context, getResources().getString(R.string.no_Internet_connection));
                }
            }
        } else if (id == R.id.tv_reschedule) {
            // Rescheduling reuses the booking screen with the old appointment id, isCoachCall true
            // and isIntroCall false; this button reads upcoming[0], the recent-card button reads
            // past[0].
            if (CommonMethods.isNetworkAvailable(this)) {
                Intent reschedule = new Intent(this, CoachIntroCallActivity.class);
                reschedule.putExtra("previousAppointmentId", ((AppointmentHistoryModel) arrayListUpcoming.get(0)).getAppointmentId());
                reschedule.putExtra("isCoachCall", true);
                reschedule.putExtra("isIntroCall", false);
                startActivityForResult(reschedule, 1000);
            } else {
                CommonMethods.timeToast(context, getResources().getString(R.string.no_Internet_connection));
            }
        } else if (id == R.id.recent_tv_reschedule) {
            if (CommonMethods.isNetworkAvailable(this)) {
                Intent recent_reschedule = new Intent(this, CoachIntroCallActivity.class);
                recent_reschedule.putExtra("previousAppointmentId", ((AppointmentHistoryModel) arrayListPast.get(0)).getAppointmentId());
                recent_reschedule.putExtra("isCoachCall", true);
                recent_reschedule.putExtra("isIntroCall", false);
                startActivityForResult(recent_reschedule, 1000);
            } else {
                CommonMethods.timeToast(context, getResources().getString(R.string.no_Internet_connection));
            }
        }
    }

    /**
     * Gated by CommonMethods.isOfflineCoachProfile rather than isNetworkAvailable; when it returns
     * false the no-internet toast is shown. The extra "fromCoachDashboard" carries its own name as
     * its value.
     */
    public final void movetoCoachProfile() {
        if (CommonMethods.isOfflineCoachProfile(this)) {
            Intent intent = new Intent(CoachDashBoard.this, CoachProfile.class);
            intent.putExtra("fromCoachDashboard", "fromCoachDashboard");
            startActivityForResult(intent, 1000);
        } else {
            CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Builds a YES/NO confirmation whose message follows the ADHD-user flag. NO only dismisses it.
     * YES checks the network, shows a wait dialog and sends CANCEL_APPOINTMENT with the stored
     * coach id and the current card's appointment id.
     */
    public final void cancelCoachCallPopup() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set dialog message
        if (ProfileData.isADHDUser(this)) {
            alertDialogBuilder.setMessage("Are you sure you want to cancel the Digital companion call?");
        } else {
            alertDialogBuilder.setMessage("Are you sure you want to cancel the Coach call?");
        }
        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();

                if (CommonMethods.isNetworkAvailable(CoachDashBoard.this)) {
                    final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(CoachDashBoard.this, "Please Wait...");
                    pleaseWaitDialog.show();
                    Map<String, Object> requestMap = NetworkManager.getInstance().getRequestQueryMap();
                    requestMap.put("galridexCoachId", CommonSharedPreferences.getCoachId(context));
                    requestMap.put("appointmentId", appointmentCurrentCard.getAppointmentId());
                    NetworkManager.getInstance().request(getApplicationContext(), requestMap, REQUEST.CANCEL_APPOINTMENT, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST requestType, Response responseObject) {
                            // The HUD update broadcast goes out on every success callback, before
                            // the response code is checked, so it is sent even when the server
                            // replies with a non-200 code.
                            if (context != null) {
                                pleaseWaitDialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction("broadcast_update_hud");
                                context.sendBroadcast(intent);
                            }
                            BaseResponse baseResponse = (BaseResponse) responseObject.body();
                            // A 200 code reloads the cards and sets log flag 262144 through
                            // CardCommon. Any other code toasts the message from the response
                            // data; the + "" turns a null message into the text "null".
                            if (baseResponse.getCode() == 200) {

                                if (CommonMethods.isNetworkAvailable(CoachDashBoard.this)) {
                                    getAppointments();
                                }
                                else {
                                    CommonMethods.timeToast(context, getResources().getString(R.string.no_Internet_connection));
                                }
                                CardCommon.setLogFlag(context, 262144);
                            } else {
                                CommonMethods.timeToast(context, baseResponse.getData().getMessage() + "");
                            }

                        }

                        @Override
                        public void onFailure(REQUEST requestType, Response responseObject) {
                            if (context != null)
                                pleaseWaitDialog.dismiss();
                        }
                    });
                } else {
                    CommonMethods.timeToast(context, getResources().getString(R.string.no_Internet_connection));
                }
            }
        });
        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Shows a wait dialog, then requests page 0 of coach appointments for the coach id kept in
     * shared preferences. On a 200 reply the body is turned back into JSON with Gson and handed to
     * AppointmentHistoryModel twice, once to extract upcoming and once past appointments. Both
     * lists are replaced and the visible cards are recomputed.
     */
    public final void getAppointments() {
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(this, "Please Wait...");
        pleaseWaitDialog.show();
        final String galridexCoachId = CommonSharedPreferences.getCoachId(this);
        Map<String, Object> requestMap = NetworkManager.getInstance().getRequestQueryMap();
        requestMap.put("galridexCoachId", galridexCoachId);
        requestMap.put("pagination", 0);
        NetworkManager.getInstance().request(getApplicationContext(), requestMap, REQUEST.FETCH_PLAYER_COACH_APPOINTMENTS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestType, Response responseObject) {

                if (context != null)
                    pleaseWaitDialog.dismiss();
                CoachAppointmentResponse coachAppointmentResponse = (CoachAppointmentResponse) responseObject.body();
                // A non-200 code leaves the lists and the cards as they were, with the dialog
                // already dismissed.
                if (coachAppointmentResponse.getCode() == 200) {
                    coachAppointmentResponse.getData();
                    arrayListUpcoming = AppointmentHistoryModel.getCoachUpcomingAppointmentHistory(CoachDashBoard.this, new Gson().toJson(responseObject.body()));
                    arrayListPast = AppointmentHistoryModel.getCoachPastAppointmentHistory(CoachDashBoard.this, new Gson().toJson(responseObject.body()));
                    // Same four cases as onCreate, except that with only past calls the past-calls
                    // link is shown even for a single one.
                    if (arrayListPast.size() > 0 && arrayListUpcoming.size() > 0) {
                        view_recentAppointment.setVisibility(View.GONE);
                        view_upcomingAppointment.setVisibility(View.VISIBLE);
                        view_checkRecentAppointment.setVisibility(View.VISIBLE);
                        view_bookAnAppointment.setVisibility(View.GONE);
                        appointmentCurrentCard = new AppointmentHistoryModel();
                        appointmentCurrentCard = (AppointmentHistoryModel) arrayListUpcoming.get(0);
                        setAppointmentCardData("upcomming", appointmentCurrentCard);
                    } else if (arrayListUpcoming.size() > 0) {
                        view_recentAppointment.setVisibility(View.GONE);
                        view_upcomingAppointment.setVisibility(View.VISIBLE);
                        view_checkRecentAppointment.setVisibility(View.GONE);
                        view_bookAnAppointment.setVisibility(View.GONE);
                        appointmentCurrentCard = new AppointmentHistoryModel();
                        appointmentCurrentCard = (AppointmentHistoryModel) arrayListUpcoming.get(0);
                        setAppointmentCardData("upcomming", appointmentCurrentCard);

                    } else if (arrayListPast.size() > 0) {
                        view_recentAppointment.setVisibility(View.VISIBLE);
                        view_upcomingAppointment.setVisibility(View.GONE);
                        view_checkRecentAppointment.setVisibility(View.VISIBLE);
                        view_bookAnAppointment.setVisibility(View.VISIBLE);
                        appointmentCurrentCard = new AppointmentHistoryModel();
                        appointmentCurrentCard = (AppointmentHistoryModel) arrayListPast.get(0);
                        setAppointmentCardData("recent", appointmentCurrentCard);
                    } else {
                        view_recentAppointment.setVisibility(View.GONE);
                        view_upcomingAppointment.setVisibility(View.GONE);
                        view_checkRecentAppointment.setVisibility(View.GONE);
                        view_bookAnAppointment.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(REQUEST requestType, Response responseObject) {
                if (context != null)
                    pleaseWaitDialog.dismiss();
                CommonMethods.printLog("e", "NetworkManager", "onFailure");
            }
        });
    }

    /**
     * Fills the recent card when the title equals "recent" in any case and the model is non-null,
     * otherwise the upcoming card. The card-action value picks which buttons show; a value outside
     * those handled leaves their visibility unchanged.
     */
    public final void setAppointmentCardData(String CardTitle, AppointmentHistoryModel mappointmentData) {
        if (CardTitle.equalsIgnoreCase("recent") && mappointmentData != null) {
            // The rating string is parsed as a float, so "4" shows four stars. A non-numeric
            // string throws NumberFormatException here, outside the try block below.
            rating_coach.setRating(Float.parseFloat(mappointmentData.getRating()));
            // Actions 4 and 5 hide cancel, reschedule and the action row and show the rate label:
            // 4 shows the rate-your-session prompt without the bar, 5 the your-rating label with
            // the bar. Actions 3, 2 and 1 show the row with both buttons, reschedule only or
            // cancel only, and 0 hides the row and the rate link.
            if (mappointmentData.getCardAction() == 4) {
                RecentRatingLayout.setVisibility(View.GONE);
                recent_tv_cancel.setVisibility(View.GONE);
                recent_tv_reschedule.setVisibility(View.GONE);
                rateYourSession.setVisibility(View.VISIBLE);
                tv_rateYourSession.setVisibility(View.VISIBLE);
                tv_rateYourSession.setText(getResources().getString(R.string.cardview_rate_your_session));
                rating_coach.setVisibility(View.GONE);
            } else if (mappointmentData.getCardAction() == 5) {
                RecentRatingLayout.setVisibility(View.GONE);
                recent_tv_cancel.setVisibility(View.GONE);
                recent_tv_reschedule.setVisibility(View.GONE);
                tv_rateYourSession.setVisibility(View.VISIBLE);
                tv_rateYourSession.setText(getResources().getString(R.string.cardview_your_rating));
                rating_coach.setVisibility(View.VISIBLE);
            } else if (mappointmentData.getCardAction() == 3) {
                RecentRatingLayout.setVisibility(View.VISIBLE);
                recent_tv_cancel.setVisibility(View.VISIBLE);
                recent_tv_reschedule.setVisibility(View.VISIBLE);
                rateYourSession.setVisibility(View.GONE);
            } else if (mappointmentData.getCardAction() == 2) {
                RecentRatingLayout.setVisibility(View.VISIBLE);
                recent_tv_reschedule.setVisibility(View.VISIBLE);
                recent_tv_cancel.setVisibility(View.GONE);
                rateYourSession.setVisibility(View.GONE);
            } else if (mappointmentData.getCardAction() == 1) {
                RecentRatingLayout.setVisibility(View.VISIBLE);
                recent_tv_cancel.setVisibility(View.VISIBLE);
                rateYourSession.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the hidden button's space in the layout.
                recent_tv_reschedule.setVisibility(View.INVISIBLE);
            } else if (mappointmentData.getCardAction() == 0) {
                RecentRatingLayout.setVisibility(View.GONE);
                rateYourSession.setVisibility(View.GONE);
            }
            recent_tv_description.setText(mappointmentData.getAppointmentReason());
            recent_tv_bookAn.setText("RECENT " + mappointmentData.getCallType().toUpperCase() + " CALL");

            recent_tv_doctor.setText(mappointmentData.getName());
            // Date and image loading sit in a try block, so an exception there is printed while
            // the texts already set stay on the card.
            try {
                recent_tv_time.setText(mappointmentData.getDisplayDate());

                // The recent card's picture goes into coachImageView, which is also a tap target
                // for opening the coach profile.
                ImagesUtils.getCircularImage(context.getApplicationContext(), mappointmentData.getImage(), coachImageView);
                ll_mainLayout.invalidate();
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        } else {

            // The upcoming card uses the same scheme: 3 both buttons, 2 reschedule only, 1 cancel
            // only, 0 the whole action layout hidden. Missing buttons become INVISIBLE and keep
            // their space.
            if (mappointmentData.getCardAction() == 3) {
                tv_reschedule.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.VISIBLE);
                upcomingLayout.setVisibility(View.VISIBLE);
            } else if (mappointmentData.getCardAction() == 2) {
                tv_reschedule.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.INVISIBLE);
                upcomingLayout.setVisibility(View.VISIBLE);
            } else if (mappointmentData.getCardAction() == 1) {
                tv_reschedule.setVisibility(View.INVISIBLE);
                tv_cancel.setVisibility(View.VISIBLE);
                upcomingLayout.setVisibility(View.VISIBLE);
            } else if (mappointmentData.getCardAction() == 0) {
                tv_reschedule.setVisibility(View.INVISIBLE);
                tv_cancel.setVisibility(View.INVISIBLE);
                upcomingLayout.setVisibility(View.GONE);
            }
            // The description is hidden only when the explanation is null; an empty string still
            // shows an empty view.
            if (mappointmentData.getCallExplanation() != null) {
                tv_description.setText(mappointmentData.getCallExplanation());
                tv_description.setVisibility(View.VISIBLE);
            } else {
                tv_description.setVisibility(View.GONE);
            }

            // Example: call type "video" gives "UPCOMING VIDEO CALL"; the upcoming picture goes
            // into upcomingCoachImageView, the other profile tap target.
            tv_bookAn.setText("UPCOMING " + mappointmentData.getCallType().toUpperCase() + " CALL");

            upcoming_tv_doctor.setText(mappointmentData.getName());
            try {
                tv_time.setText(mappointmentData.getDisplayDate());

                ImagesUtils.getCircularImage(context.getApplicationContext(), mappointmentData.getImage(), upcomingCoachImageView);
                ll_mainLayout.invalidate();
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
        // Hide the player wrappers when the appointment has no booking data
        if (mappointmentData == null || TextUtils.isEmpty(mappointmentData.getBookedFor())) {
            // Both wrappers are null-checked because findViewById returns null when the layout
            // lacks the id. When booked-for has text, the wrappers keep whatever visibility they
            // already had.
            if (upcomingPlayerWrapper != null) {
                upcomingPlayerWrapper.setVisibility(View.GONE);
            }
            if (recentPlayerWrapper != null)
                recentPlayerWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Toolbar callbacks required by OnToolbarNavigation: title and image taps do nothing.
     */
    @Override
    public void onTitleClick() {

    }

    /**
     * Returns false for the toolbar menu hook, and the menu action hook below returns false too.
     */
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    /**
     * The toolbar's back arrow closes the screen without setting a result.
     */
    @Override
    public void onUpNavigation() {
        finish();
    }
}
