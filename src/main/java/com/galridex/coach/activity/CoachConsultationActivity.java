/*
 * Shows one coach appointment's details and lets the user rate, reschedule or cancel it. onCreate
 * binds the views, attaches click listeners, then calls initData. initData renders the
 * AppointmentHistoryModel passed in the "DATA" extra through setConsulatationData. With no model
 * and a network connection, it shows a wait dialog and calls getAppointments instead. That
 * callback picks a model from the fetched lists and calls initData again to render it. The
 * appointment status and its card action code decide which header, notes, rating and
 * cancel/reschedule controls appear; a confirmed cancel sends a request through NetworkManager and
 * finishes the activity on success.
 */
package com.galridex.coach.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class CoachConsultationActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    public final String TAG = getClass().getSimpleName();
    public Context context;
    public LinearLayout RecentRatingLayout;
    public TextView recent_tv_bookAn, tv_recentTime, tv_description, tv_recommendation, tv_rateYourSession, tv_healthConcern, recent_tv_doctor, recent_tv_reschedule, recent_tv_cancel;
    public LinearLayout rateYourSession;
    public AppointmentHistoryModel appointmentHistoryModel;
    public ImageView coachImageView;
    public RatingBar rating_coach;
    public LinearLayout ll_mainLayout;
    public RelativeLayout recentPlayerWrapper;
    /**
     * Created only in initData's fetch branch, and dismissed by both getAppointments callbacks.
     */
    public PleaseWaitDialog pleaseWaitDialog;
    /**
     * Defaults to "" so getAppointments can test it with equals("") when no "additionId" extra was
     * given; an empty value means "show the latest past appointment".
     */
    public String additionId = "";
    /**
     * Optional filter; when non-empty it is sent with the appointment fetch request.
     */
    public String appointmentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_health_concern_recent_appointment);
        context = this;
        setToolbar(NAVTYPE.BACK, getString(R.string.coach_call));
        setNavigationListener(this);

        // Null when the caller passes no model; initData then fetches the appointments instead of
        // rendering.
        appointmentHistoryModel = (AppointmentHistoryModel) getIntent().getSerializableExtra("DATA");

        // Views must be bound before listeners are attached and before initData writes into them.
        initViews();
        initListeners();
        initData();
    }


    public final void initViews() {
        ll_mainLayout = findViewById(R.id.ll_mainLayout);
        recent_tv_bookAn = findViewById(R.id.recent_tv_bookAn);
        rateYourSession = findViewById(R.id.rateYourSession);
        tv_recentTime = findViewById(R.id.recent_tv_time);
        tv_description = findViewById(R.id.tv_description);
        tv_recommendation = findViewById(R.id.tv_recommendation);
        tv_rateYourSession = findViewById(R.id.tv_rateYourSession);
        tv_healthConcern = findViewById(R.id.tv_healthConcern);
        recent_tv_cancel = findViewById(R.id.recent_tv_cancel);
        recent_tv_reschedule = findViewById(R.id.recent_tv_reschedule);
        RecentRatingLayout = findViewById(R.id.RecentRatingLayout);
        TextView tv_recommendationLabel = findViewById(R.id.tv_recommendationLabel);
        Linkify.addLinks(tv_recommendationLabel, Linkify.ALL);
        Linkify.addLinks(tv_recommendation, Linkify.ALL);
        Linkify.addLinks(tv_description, Linkify.ALL);
        tv_recommendationLabel.setVisibility(View.GONE);
        // The notes heading is fixed text; setConsulatationData hides or shows it depending on
        // status and card action.
        tv_healthConcern.setText("Coach Notes: ");
        recent_tv_doctor = findViewById(R.id.recent_tv_doctor);
        coachImageView = findViewById(R.id.coachImageView);
        rating_coach = findViewById(R.id.rating_coach);
        coachImageView.setVisibility(View.VISIBLE);
        ImageView imageView = findViewById(R.id.recent_iv_doctor);
        imageView.setImageResource(R.drawable.cardcoach);
        recentPlayerWrapper = findViewById(R.id.recentPlayerWrapper);
    }


    public final void initListeners() {
        // Each tap is routed to this activity's onClick, which dispatches on the view id.
        coachImageView.setOnClickListener(this);
        tv_description.setOnClickListener(this);
        tv_rateYourSession.setOnClickListener(this);
        recent_tv_reschedule.setOnClickListener(this);
        recent_tv_cancel.setOnClickListener(this);
    }

    public final void initData() {
        // The extras are re-read on every call, including the second call that getAppointments
        // makes after choosing a model.
        if (getIntent().hasExtra("additionId")) {
            additionId = getIntent().getStringExtra("additionId");
        }
        if (getIntent().hasExtra("appointmentId")) {
            appointmentId = getIntent().getStringExtra("appointmentId");
        }

        // The try/catch means an exception while rendering, such as a null status or a non-numeric
        // rating, is logged instead of crashing; the views set before the failure keep their
        // values.
        if (null != appointmentHistoryModel) {
            try {
                setConsulatationData();
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        } else if (appointmentHistoryModel != null) {
            setConsulatationData();
        } else if (CommonMethods.isNetworkAvailable(this)) {
            pleaseWaitDialog = new PleaseWaitDialog(this, "Please Wait...");
            pleaseWaitDialog.show();
            getAppointments();
        }
    }

    public final void setConsulatationData() {
        ll_mainLayout.setVisibility(View.VISIBLE);
        if (appointmentHistoryModel != null && appointmentHistoryModel.getRecommendation() != null)
            tv_recommendation.setText(appointmentHistoryModel.getRecommendation());
        if (appointmentHistoryModel != null && appointmentHistoryModel.getAppointmentReason() != null) {
            tv_description.setText(appointmentHistoryModel.getAppointmentReason());
        } else {
            tv_healthConcern.setVisibility(View.GONE);
        }
        // A "title" extra overrides the computed header. Without it, a status of "rescheduled"
        // with call type "video" gives "UPCOMING VIDEO CALL", and a status of "completed" gives
        // "VIDEO CALL".
        if (getIntent().getStringExtra("title") != null) {
            recent_tv_bookAn.setText(getIntent().getStringExtra("title"));
        } else {
            if (appointmentHistoryModel.getStatus().equalsIgnoreCase("scheduled") || appointmentHistoryModel.getStatus().equalsIgnoreCase("rescheduled"))
                recent_tv_bookAn.setText("UPCOMING " + appointmentHistoryModel.getCallType().toUpperCase() + " CALL");
            else
                recent_tv_bookAn.setText(appointmentHistoryModel.getCallType().toUpperCase() + " CALL");
        }

        // The rating is stored as a string and parsed here, so "4" shows four stars; unparsable
        // text throws into initData's catch.
        if (appointmentHistoryModel.getRating() != null)
            rating_coach.setRating(Float.parseFloat(appointmentHistoryModel.getRating()));

        // Because && binds tighter than ||, this reads as (title contains "UPCOMING") or (status
        // is scheduled or rescheduled). For such upcoming calls the rating prompt and notes
        // heading are hidden, and the description shows the call explanation.
        if (getIntent().getStringExtra("title") != null && getIntent().getStringExtra("title").contains("UPCOMING") || appointmentHistoryModel.getStatus().equalsIgnoreCase("scheduled") || appointmentHistoryModel.getStatus().equalsIgnoreCase("rescheduled")) {

            rateYourSession.setVisibility(View.GONE);
            tv_healthConcern.setVisibility(View.GONE);
            tv_description.setText(appointmentHistoryModel.getCallExplanation());
            RecentRatingLayout.setVisibility(View.VISIBLE);

            // Card actions 4, 5 and 0 hide the cancel/reschedule row. Action 3 shows both buttons,
            // 2 shows only reschedule, and 1 shows only cancel. Any other value keeps the row
            // visible as set above.
            if (appointmentHistoryModel.getCardAction() == 4) {
                RecentRatingLayout.setVisibility(View.GONE);
            } else if (appointmentHistoryModel.getCardAction() == 5) {
                RecentRatingLayout.setVisibility(View.GONE);
            } else if (appointmentHistoryModel.getCardAction() == 3) {
                recent_tv_cancel.setVisibility(View.VISIBLE);
                recent_tv_reschedule.setVisibility(View.VISIBLE);
                RecentRatingLayout.setVisibility(View.VISIBLE);
            } else if (appointmentHistoryModel.getCardAction() == 2) {
                recent_tv_reschedule.setVisibility(View.VISIBLE);
                RecentRatingLayout.setVisibility(View.VISIBLE);
            } else if (appointmentHistoryModel.getCardAction() == 1) {
                recent_tv_cancel.setVisibility(View.VISIBLE);
                RecentRatingLayout.setVisibility(View.VISIBLE);
            } else if (appointmentHistoryModel.getCardAction() == 0) {
                RecentRatingLayout.setVisibility(View.GONE);
            }
        } else {
            // For past calls, action 4 shows the "rate your session" prompt with the stars hidden.
            // Action 5 shows "your rating" with the stars. Actions 3, 2 and 1 show the action row
            // without the rating prompt, and 0 hides everything. An unlisted value leaves
            // visibility as the layout set it.
            if (appointmentHistoryModel.getCardAction() == 4) {
                tv_healthConcern.setVisibility(View.VISIBLE);
                rateYourSession.setVisibility(View.VISIBLE);
                RecentRatingLayout.setVisibility(View.GONE);
                tv_rateYourSession.setVisibility(View.VISIBLE);
                tv_rateYourSession.setText(getResources().getString(R.string.cardview_rate_your_session));
                rating_coach.setVisibility(View.GONE);
            } else if (appointmentHistoryModel.getCardAction() == 5) {
                tv_healthConcern.setVisibility(View.VISIBLE);
                rateYourSession.setVisibility(View.VISIBLE);
                RecentRatingLayout.setVisibility(View.GONE);
                tv_rateYourSession.setVisibility(View.VISIBLE);
                tv_rateYourSession.setText(getResources().getString(R.string.cardview_your_rating));
                rating_coach.setVisibility(View.VISIBLE);
            } else if (appointmentHistoryModel.getCardAction() == 3) {
                tv_healthConcern.setVisibility(View.GONE);
                RecentRatingLayout.setVisibility(View.VISIBLE);
                recent_tv_cancel.setVisibility(View.VISIBLE);
                recent_tv_reschedule.setVisibility(View.VISIBLE);
                rateYourSession.setVisibility(View.GONE);
            } else if (appointmentHistoryModel.getCardAction() == 2) {
                tv_healthConcern.setVisibility(View.GONE);
                RecentRatingLayout.setVisibility(View.VISIBLE);
                recent_tv_reschedule.setVisibility(View.VISIBLE);
                recent_tv_cancel.setVisibility(View.GONE);
                rateYourSession.setVisibility(View.GONE);

            } else if (appointmentHistoryModel.getCardAction() == 1) {
                tv_healthConcern.setVisibility(View.GONE);
                RecentRatingLayout.setVisibility(View.VISIBLE);
                recent_tv_cancel.setVisibility(View.VISIBLE);
                rateYourSession.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the reschedule button's space, so the cancel
                // button stays where it sits when both are shown.
                recent_tv_reschedule.setVisibility(View.INVISIBLE);

            } else if (appointmentHistoryModel.getCardAction() == 0) {
                tv_healthConcern.setVisibility(View.GONE);
                RecentRatingLayout.setVisibility(View.GONE);
                rateYourSession.setVisibility(View.GONE);
            }
        }
        recent_tv_doctor.setText(appointmentHistoryModel.getName());
        // A failure loading the date or the circular image is logged, and the rest of the
        // rendering still runs.
        try {
            tv_recentTime.setText(appointmentHistoryModel.getDisplayDate());
            ImagesUtils.getCircularImage(getApplicationContext(), appointmentHistoryModel.getImage(), coachImageView);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // The player section appears only when the model names who the call was booked for.
        if (appointmentHistoryModel == null || TextUtils.isEmpty(appointmentHistoryModel.getBookedFor())) {
            recentPlayerWrapper.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coachImageView:
                // The profile opens only when isOfflineCoachProfile returns true; otherwise a
                // no-internet toast is shown. Each activity started from this method uses request
                // code 1000.
                if (CommonMethods.isOfflineCoachProfile(this)) {
                    Intent mIntent = new Intent(this, CoachProfile.class);
                    mIntent.putExtra("fromCoachDashboard", "fromCoachDashboard");
                    startActivityForResult(mIntent, 1000);
                } else {
                    CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
                }

                break;

            // Taps on the description are accepted but do nothing.
            case R.id.tv_description:
                break;
            case R.id.tv_rateYourSession:

                // Rating opens only when no rating exists yet (none or "0") and the device is
                // online; otherwise the tap does nothing.
                if ((appointmentHistoryModel.getRating() == null || appointmentHistoryModel.getRating().equalsIgnoreCase("0")) && CommonMethods.isNetworkAvailable(this)) {
                    // The shared FROM_COACH_FLAG is cleared before the rating screen starts, which
                    // receives rating type 2 and the current model.
                    CommonEnviornment.FROM_COACH_FLAG = "";
                    Intent intent = new Intent(this, RatingFeedbackActivity.class);
                    intent.putExtra("key_rating_type", 2);
                    intent.putExtra("DATA", appointmentHistoryModel);
                    startActivityForResult(intent, 1000);
                }
                break;
            case R.id.recent_tv_reschedule:
                // Rescheduling reuses the booking screen, passing the current appointment id as
                // the one being replaced and marking it a coach call rather than an intro call.
                Intent intent1 = new Intent(this, CoachIntroCallActivity.class);
                intent1.putExtra("previousAppointmentId", appointmentHistoryModel.getAppointmentId());
                intent1.putExtra("isCoachCall", true);
                intent1.putExtra("isIntroCall", false);
                startActivityForResult(intent1, 1000);
                break;
            case R.id.recent_tv_cancel:
                cancelCoachCallPopup();
                break;

        }
    }


    /**
     * Asks for confirmation first; the wording depends on ProfileData.isADHDUser, and only YES
     * sends the cancel request.
     */
    public final void cancelCoachCallPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (ProfileData.isADHDUser(this)) {
            builder.setMessage("Are you sure you want to cancel the Digital companion call?");
        } else {
            builder.setMessage("Are you sure you want to cancel the Coach call?");
        }
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (CommonMethods.isNetworkAvailable(CoachConsultationActivity.this)) {
                    // This local dialog is separate from the field; the callbacks below capture
                    // and dismiss this one.
                    PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(CoachConsultationActivity.this, getResources().getString(R.string.MSG_PLEASE_WAIT));
                    pleaseWaitDialog.show();
                    // The request carries the stored coach id and the id of the appointment being
                    // shown.
                    Map<String, Object> param = NetworkManager.getInstance().getRequestQueryMap();
                    param.put("galridexCoachId", CommonSharedPreferences.getCoachId(CoachConsultationActivity.this));
                    param.put("appointmentId", appointmentHistoryModel.getAppointmentId());

                    NetworkManager.getInstance().request(getApplicationContext(), param, REQUEST.CANCEL_APPOINTMENT, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST requestId, Response response) {
                            // The dialog is dismissed only while the activity is still alive, so a
                            // late response does not touch a window that is going away.
                            if (!isFinishing() && !isDestroyed()) {
                                pleaseWaitDialog.dismiss();
                            }
                            // Only code 200 counts as cancelled: the log flag 262144 is set and
                            // the screen closes. Any other code leaves the screen open with an
                            // "Error" toast.
                            if (((BaseResponse) response.body()).getCode() == 200) {
                                CardCommon.setLogFlag(CoachConsultationActivity.this, 262144);
                                finish();
                            } else {
                                CommonMethods.timeToast(CoachConsultationActivity.this, "Error");

                            }

                        }

                        @Override
                        public void onFailure(REQUEST requestId, Response error) {
                            // On failure the dialog is dismissed, but no message is shown and the
                            // screen stays as it was.
                            if (!isFinishing() && !isDestroyed()) {
                                pleaseWaitDialog.dismiss();
                            }

                        }
                    });

                } else {
                    CommonMethods.timeToast(CoachConsultationActivity.this, getResources().getString(R.string.no_Internet_connection));

                }
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Returning false means the toolbar shows no menu for this screen.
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
    public void onUpNavigation() {
        // Back navigation in the toolbar simply closes the screen.
        finish();
    }

    /**
     * Fetches the coach's appointments in one request: the stored coach id, pagination 0, and the
     * appointmentId extra when present.
     */
    public final void getAppointments() {
        String galridexCoachId = CommonSharedPreferences.getCoachId(this);
        Map<String, Object> param = NetworkManager.getInstance().getRequestQueryMap();
        param.put("galridexCoachId", galridexCoachId);
        param.put("pagination", 0);
        if (!TextUtils.isEmpty(appointmentId)) {
            param.put("appointmentId", appointmentId);
        }


        NetworkManager.getInstance().request(getApplicationContext(), param, REQUEST.FETCH_PLAYER_COACH_APPOINTMENTS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestId, Response response) {
                if (!isFinishing() && !isDestroyed()) {
                    pleaseWaitDialog.dismiss();
                }
                // The body is cast to CoachAppointmentResponse and assumed non-null; only code 200
                // proceeds, and other codes leave the screen empty after the dialog closes.
                CoachAppointmentResponse coachAppointmentResponse = (CoachAppointmentResponse) response.body();
                if (coachAppointmentResponse.getCode() == 200) {
                    coachAppointmentResponse.getData();

                    // The body is turned back into JSON and parsed twice, once into upcoming
                    // appointments and once into past ones.
                    ArrayList<AppointmentHistoryModel> history = AppointmentHistoryModel.getCoachUpcomingAppointmentHistory(CoachConsultationActivity.this, new Gson().toJson(response.body()));
                    ArrayList<AppointmentHistoryModel> pastHistory = AppointmentHistoryModel.getCoachPastAppointmentHistory(CoachConsultationActivity.this, new Gson().toJson(response.body()));

                    // Without an additionId, the most recent past appointment is shown
                    if (additionId.equals("") && pastHistory.size() > 0) {
                        appointmentHistoryModel = pastHistory.get(0);
                        // The model is now non-null, so this second initData call renders it
                        // instead of fetching again, and the fetch does not repeat.
                        initData();
                        return;
                    }

                    // With an additionId such as "A12", upcoming appointments are searched first,
                    // then past ones, comparing ids without regard to case; the first match wins.
                    // If neither list matches, nothing is rendered.
                    boolean isIdFound = false;
                    for (AppointmentHistoryModel model : history) {
                        if (model.getAppointmentId().equalsIgnoreCase(additionId)) {
                            appointmentHistoryModel = model;
                            isIdFound = true;
                            break;
                        }
                    }
                    if (!isIdFound) {
                        for (AppointmentHistoryModel model : pastHistory) {
                            if (model.getAppointmentId().equalsIgnoreCase(additionId)) {
                                appointmentHistoryModel = model;
                                isIdFound = true;
                                break;
                            }
                        }

                    }

                    if (isIdFound) {
                        initData();
                    }
                }
            }

            @Override
            public void onFailure(REQUEST requestId, Response error) {
                // A failed fetch only closes the dialog and logs; the screen stays unpopulated
                // with no message to the user.
                if (!isFinishing() && !isDestroyed()) {
                    pleaseWaitDialog.dismiss();
                }
                CommonMethods.printLog("e", "NetworkManager", "onFailure");
            }
        });
    }
}
