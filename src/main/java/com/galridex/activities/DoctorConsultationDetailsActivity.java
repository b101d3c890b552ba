/*
 * Shows the details of one doctor consultation. The consultation comes either as a
 * ConsultationList extra or, failing that, from a fetch by the appointment id in an "additionId"
 * extra. setData fills the views from the consultationList field and picks the action strip from
 * its card action. The click listeners later read that same field to open profiles, cancel or
 * rate. Profile and appointment fetches report back through this class's onSuccess/onFailure,
 * switched on the REQUEST. Cancelling uses its own inline callback, and a RESULT_OK from
 * cancelling or rating is passed back to the caller before the screen closes.
 */
package com.galridex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.DoctorProfile;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.doctor.activity.models.AppointmentHistoryModel;
import com.galridex.fragments.HelpFragmentHome;
import com.galridex.models.BaseResponse;
import com.galridex.models.ConsultationList;
import com.galridex.models.FetchAppointmentsByIdResponse;
import com.galridex.models.FetchDoctorProfileResponse;
import com.galridex.models.ProfileData;
import com.galridex.social.FriendProfileActivity;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.galridex.utils.CardCommon;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class DoctorConsultationDetailsActivity extends ToolbarActivityNew implements NetworkManager.RequestCallback,
        ToolbarActivityNew.OnToolbarNavigation {

    /**
     * Set only after a successful profile fetch; fetchDoctorData checks whether it is visible so a
     * second tap does not send another request while the profile is still showing.
     */
    public DoctorProfile doctorProfile;

    public Context mContext;
    public TextView bookedFor, bookedBy, displayDate, displayDateText, drName, drDescription, reason;
    public ImageView ivUserImage, doctorImageView, callImageView, upcomingImageView;
    public TextView recommendation, recommendationLabel, rateYourText, ratedText, upcomingText, retry;
    public LinearLayout ratedLayout, rateYourLayout, upcomingLayout;
    public ConsultationList consultationList;
    public ScrollView scrollView;
    public RelativeLayout doctorDetailLayout;
    public RelativeLayout userDetailLayout;
    public PleaseWaitDialog pleaseWaitDialog;
    public RatingBar ratingBar;

    public View bottomBar;
    /**
     * Appointment id taken from the intent when no ConsultationList was passed; fetchAppointments
     * sends it as "appointmentId", both on the first load and on each retry.
     */
    public String additionId;
    public View mLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_consult_details_activity);
        setToolbar(NAVTYPE.BACK, getString(R.string.label_doctor_consultation));
        setNavigationListener(this);
        mContext = this;

        // Null when the caller passed only an appointment id; in that case the details are filled
        // in later by the FETCH_APPOINTMENTS_BY_ID answer.
        consultationList = (ConsultationList) getIntent().getSerializableExtra("consultationListItem");
        // Views must be bound before listeners and showLoading run, since both dereference them.
        initView();
        listeners();

        pleaseWaitDialog = new PleaseWaitDialog(this, getResources().getString(R.string.msg_please_wait));
        if (consultationList != null) {
            CommonMethods.printLog("e", "DoctorConsultationDetailsActivity", "from landing page");
            // showLoading(false) makes the content and all three action layouts visible; setData
            // then hides the ones the card action does not call for.
            showLoading(false);
            setData();
        } else {
            // Three cases: a full item shows at once, an id alone is fetched, and with neither
            // there is nothing to show.
            if (getIntent().hasExtra("additionId")) {
                additionId = getIntent().getStringExtra("additionId");

                if (CommonMethods.isNetworkAvailable(this)) {
                    // bottomBar holds the retry button. It is hidden while a fetch is under way
                    // and shown when offline, so the user can try again.
                    bottomBar.setVisibility(View.GONE);
                    fetchAppointments();
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                }

            } else {
                // With neither extra there is no consultation to display, so the screen closes.
                onBackPressed();
            }
        }


    }

    public final void listeners() {
        doctorDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile is looked up by the appointment id, not by a doctor id.
                fetchDoctorData(consultationList.getAppointmentId());
            }
        });

        userDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;

                // For users the flag marks, their own consultation opens ProfileActivity and
                // anyone else's opens a friend profile. Other users always get NewProfileActivity
                // with the member id and the booked-for name.
                if (ProfileData.isAllianzUser(mContext)) {
                    // The member id is compared to the signed-in user id case-insensitively.
                    if (ProfileData.getUserId(mContext).equalsIgnoreCase(consultationList.getMemberId()))
                        intent = new Intent(mContext, ProfileActivity.class);
                    else
                        intent = CommonMethods.setFriendProfileArguments(new Intent(mContext, FriendProfileActivity.class), consultationList.getMemberId()
                                , consultationList.getBookedFor(), consultationList.getUserImage(), "", "", "");
                } else {

                    intent = new Intent(mContext, NewProfileActivity.class);
                    intent.putExtra("friendId", consultationList.getMemberId());
                    intent.putExtra("fullName", consultationList.getBookedFor());
                    intent.putExtra("source", "");
                }
                startActivity(intent);

            }
        });

        // Cancelling needs the network, so it is checked here before the confirmation dialog is
        // offered.
        upcomingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethods.isNetworkAvailable(DoctorConsultationDetailsActivity.this)) {
                    cancelCoachCallPopup();
                } else {
                    CommonMethods.timeToast(DoctorConsultationDetailsActivity.this, getResources().getString(R.string.no_Internet_connection));
                }
            }
        });

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethods.isNetworkAvailable(DoctorConsultationDetailsActivity.this)) {
                    bottomBar.setVisibility(View.GONE);
                    fetchAppointments();
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }
        });


        rateYourLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (CommonMethods.isNetworkAvailable(mContext)) {
                    // The flag is cleared before the rating screen starts. Request code 5000 is
                    // the one onActivityResult checks to pass a completed rating back.
                    CommonEnviornment.FROM_DOCTOR_FLAG = "";
                    AppointmentHistoryModel appointmentHistoryModel = new AppointmentHistoryModel();
                    appointmentHistoryModel.setDrName(consultationList.getDrName());
                    appointmentHistoryModel.setAppointmentId(consultationList.getAppointmentId());
                    appointmentHistoryModel.setDrImage(consultationList.getDrImage());

                    Intent ratingIntent = new Intent(mContext, RatingFeedbackActivity.class);
                    ratingIntent.putExtra("DATA", appointmentHistoryModel);
                    // Rating type 3 is handed to RatingFeedbackActivity along with the doctor
                    // name, image and appointment id copied into an AppointmentHistoryModel.
                    ratingIntent.putExtra("key_rating_type", 3);
                    ((Activity) mContext).startActivityForResult(ratingIntent, 5000);
                } else {
                    CommonMethods.timeToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                }
            }
        });
    }

    public final void fetchAppointments() {
        // The content is hidden behind the loading view until the answer arrives in onSuccess or
        // onFailure under FETCH_APPOINTMENTS_BY_ID.
        showLoading(true);
        // The shared query map from NetworkManager gets the appointment id added before the
        // request is sent.
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("appointmentId", additionId);
        NetworkManager.getInstance().request(getApplicationContext(), map,
                REQUEST.FETCH_APPOINTMENTS_BY_ID, this);
    }

    /**
     * Binds every view field; it must run before anything else touches them.
     */
    public final void initView() {

        retry = (TextView) findViewById(R.id.retry);
        bottomBar = findViewById(R.id.bottomBar);

        mLoadingView = findViewById(R.id.view_loading);

        upcomingImageView = (ImageView) findViewById(R.id.upcomingImageView);
        bookedFor = (TextView) findViewById(R.id.bookedFor);
        bookedBy = (TextView) findViewById(R.id.bookedBy);
        displayDate = (TextView) findViewById(R.id.displayDate);
        displayDateText = (TextView) findViewById(R.id.displayDateText);
        drName = (TextView) findViewById(R.id.drName);
        drDescription = (TextView) findViewById(R.id.drDescription);
        reason = (TextView) findViewById(R.id.reason);
        ivUserImage = (ImageView) findViewById(R.id.ivUserImage);
        doctorImageView = (ImageView) findViewById(R.id.doctorImageView);
        callImageView = (ImageView) findViewById(R.id.callImageView);
        rateYourText = (TextView) findViewById(R.id.rateYourText);
        rateYourLayout = (LinearLayout) findViewById(R.id.rateYourLayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        recommendation = (TextView) findViewById(R.id.recommendation);
        recommendationLabel = (TextView) findViewById(R.id.recommendationLabel);
        ratedText = (TextView) findViewById(R.id.ratedText);
        ratedLayout = (LinearLayout) findViewById(R.id.ratedLayout);
        upcomingText = (TextView) findViewById(R.id.upcomingText);
        upcomingLayout = (LinearLayout) findViewById(R.id.upcomingLayout);

        ratingBar = (RatingBar) findViewById(R.id.ratingBar);

        doctorDetailLayout = (RelativeLayout) findViewById(R.id.doctorDetailLayout);
        userDetailLayout = (RelativeLayout) findViewById(R.id.userDetailLayout);
    }

    /**
     * Fills the screen from consultationList, which must be non-null here.
     */
    public final void setData() {

        bookedFor.setText(consultationList.getBookedFor());
        bookedBy.setText(consultationList.getBookedBy());
        displayDate.setText(consultationList.getDisplayDate());
        displayDateText.setText(consultationList.getDisplayDateText());
        drName.setText(consultationList.getDrName());
        drDescription.setText(consultationList.getDrDescription());
        reason.setText(consultationList.getReason());

        // Any calling type other than the video constant, compared case-insensitively, gets the
        // phone icon.
        if (consultationList.getCallingType().equalsIgnoreCase(CommonEnviornment.CALLING_TYPE_VIDEO)) {
            callImageView.setImageResource(R.drawable.video_icon);
        } else {
            callImageView.setImageResource(R.drawable.phone_icon);
        }

        ImagesUtils.getCircularImage(mContext.getApplicationContext(), consultationList.getUserImage(), ivUserImage);
        ImagesUtils.getCircularImage(mContext.getApplicationContext(), consultationList.getDrImage(), doctorImageView);

        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift between
        // card actions.
        if (consultationList.getCardAction() == 1)
            upcomingImageView.setVisibility(View.VISIBLE);
        else
            upcomingImageView.setVisibility(View.INVISIBLE);

        // Card action 1 is an upcoming call, showing its call explanation under a "Note" label
        // with the cancel strip. Action 4 shows the recommendation with the rate strip, and 5
        // shows it with the already-rated strip. Any other value hides the text and all three
        // strips.
        if (consultationList.getCardAction() == 1) {
            recommendation.setText(consultationList.getCallExplanation());
            recommendation.setVisibility(View.VISIBLE);
            recommendationLabel.setVisibility(View.VISIBLE);
            // Only this branch sets the label's text; branches 4 and 5 keep whatever text the
            // label already has.
            recommendationLabel.setText("Note");
            ratedLayout.setVisibility(View.GONE);
            rateYourLayout.setVisibility(View.GONE);
            upcomingLayout.setVisibility(View.VISIBLE);
        } else if (consultationList.getCardAction() == 4) {
            recommendation.setText(consultationList.getRecommendation());
            recommendation.setVisibility(View.VISIBLE);
            recommendationLabel.setVisibility(View.VISIBLE);
            rateYourLayout.setVisibility(View.VISIBLE);
            ratedLayout.setVisibility(View.GONE);
            upcomingLayout.setVisibility(View.GONE);
        } else if (consultationList.getCardAction() == 5) {
            recommendation.setText(consultationList.getRecommendation());
            recommendation.setVisibility(View.VISIBLE);
            recommendationLabel.setVisibility(View.VISIBLE);
            ratedLayout.setVisibility(View.VISIBLE);
            rateYourLayout.setVisibility(View.GONE);
            upcomingLayout.setVisibility(View.GONE);
        } else {
            recommendation.setVisibility(View.GONE);
            recommendationLabel.setVisibility(View.GONE);
            ratedLayout.setVisibility(View.GONE);
            rateYourLayout.setVisibility(View.GONE);
            upcomingLayout.setVisibility(View.GONE);
        }

        // The rating arrives as a string, so "4.5" becomes 4.5 stars. A null leaves the bar as it
        // was, and a non-numeric string makes parseFloat throw.
        if (consultationList.getRating() != null)
            ratingBar.setRating(Float.parseFloat(consultationList.getRating()));

        // All three strips get the same text; only the one left visible above shows it.
        upcomingText.setText(consultationList.getCardActionText());
        rateYourText.setText(consultationList.getCardActionText());
        ratedText.setText(consultationList.getCardActionText());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Check which request we're responding to
        if (resultCode == RESULT_OK && requestCode == 5000) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Asks for confirmation before cancelling; the network is checked again on YES because it may
     * have dropped while the dialog was open.
     */
    public final void cancelCoachCallPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DoctorConsultationDetailsActivity.this);
        builder.setMessage(getResources().getString(R.string.cancel_doctor_appointment));
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (CommonMethods.isNetworkAvailable(DoctorConsultationDetailsActivity.this)) {
                    // This local dialog shadows the pleaseWaitDialog field, so the field's state
                    // is left untouched during a cancel.
                    final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(mContext, mContext.getResources().getString(R.string.MSG_PLEASE_WAIT));
                    pleaseWaitDialog.show();
                    Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
                    // The coach id is read from shared preferences and sent together with the
                    // appointment id.
                    map.put("galridexCoachId", CommonSharedPreferences.getCoachId(mContext));
                    map.put("appointmentId", consultationList.getAppointmentId());
                    NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.CANCEL_APPOINTMENT, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            // The "broadcast_update_hud" broadcast goes out on every successful
                            // transport response, before the body code is checked.
                            if (mContext != null) {
                                Intent intent = new Intent();
                                intent.setAction("broadcast_update_hud");
                                sendBroadcast(intent);
                                pleaseWaitDialog.dismiss();
                            }

                            // A code of 200 sets log flag 2048, returns RESULT_OK and closes the
                            // screen. Any other code only shows an "Error" toast and keeps the
                            // screen open.
                            if (((BaseResponse) response.body()).getCode() == 200) {
                                CardCommon.setLogFlag(DoctorConsultationDetailsActivity.this, 2048);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                CommonMethods.timeToast(DoctorConsultationDetailsActivity.this, "Error");
                            }
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                            // A failed request only removes the wait dialog; the screen stays as
                            // it was.
                            if (mContext != null) {
                                pleaseWaitDialog.dismiss();
                            }
                        }
                    });
                } else {
                    CommonMethods.timeToast(DoctorConsultationDetailsActivity.this, getResources().getString(R.string.no_Internet_connection));
                }
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Sends the profile request only when online. The answer is handled under
     * FETCH_DOCTOR_PROFILE_BY_APPOINTMENT_ID.
     */
    public final void fetchDoctorData(String appointmentId) {
        if (CommonMethods.isNetworkAvailable(mContext)) {
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("appointmentId", appointmentId);

            // A null profile means none has been fetched yet; while one is visible, taps are
            // ignored so the profile is not stacked.
            if (doctorProfile == null || !doctorProfile.isVisible()) {
                NetworkManager.getInstance().request(getApplicationContext(), map,
                        REQUEST.FETCH_DOCTOR_PROFILE_BY_APPOINTMENT_ID, this);
                // The wait dialog shown here is dismissed in onSuccess or onFailure for this
                // request.
                showPleaseWaitDialog();
            }

        } else {
            CommonMethods.timeToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
        }
    }


    /**
     * The isShowing checks here and in dismissPleaseWaitDialog make repeated calls harmless.
     */
    public final void showPleaseWaitDialog() {
        if (!pleaseWaitDialog.isShowing())
            pleaseWaitDialog.show();

    }

    public final void dismissPleaseWaitDialog() {
        if (pleaseWaitDialog.isShowing())
            pleaseWaitDialog.dismiss();
    }


    @Override
    public void onSuccess(REQUEST request, Response response) {
        // Handles answers to both fetches this class starts; the cancel request has its own
        // callback.
        switch (request) {

            case FETCH_DOCTOR_PROFILE_BY_APPOINTMENT_ID:

                // An answer that comes after the user left the screen finds it finishing or
                // destroyed, with nothing left to show or dismiss.
                if (!isFinishing() && !isDestroyed()) {
                    FetchDoctorProfileResponse fetchDoctorProfileResponse = (FetchDoctorProfileResponse) response.body();
                    // On a non-200 code no profile is shown, and the wait dialog is still
                    // dismissed below.
                    if (fetchDoctorProfileResponse.getCode() == 200) {
                        // The profile is added as a fragment tagged with HelpFragmentHome's simple
                        // name.
                        doctorProfile = new DoctorProfile(mContext, fetchDoctorProfileResponse.getData());
                        // commitAllowingStateLoss lets the profile be added after the screen's state
                        // was saved (the app sent to the background meanwhile); it shows on return.
                        getSupportFragmentManager().beginTransaction().add(doctorProfile, HelpFragmentHome.class.getSimpleName()).commitAllowingStateLoss();
                    }
                    dismissPleaseWaitDialog();
                }

                break;
            case FETCH_APPOINTMENTS_BY_ID:

                if (mContext != null) {
                    // The loading view is hidden before the body is checked, since either branch
                    // ends the wait.
                    showLoading(false);

                    FetchAppointmentsByIdResponse appointmentsResponse = (FetchAppointmentsByIdResponse) response.body();

                    // A null body or a non-200 code closes the screen, as a failed fetch does.
                    if (appointmentsResponse != null && appointmentsResponse.getCode() == 200) {
                        // Only the first appointment returned is shown; an empty list closes the
                        // screen.
                        if (appointmentsResponse.getData().getAppointments().size() > 0) {
                            consultationList = appointmentsResponse.getData().getAppointments().get(0);
                            setData();
                        } else {
                            onBackPressed();
                        }
                    } else {
                        onBackPressed();
                    }
                }

                break;

        }
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        switch (request) {
            case FETCH_DOCTOR_PROFILE_BY_APPOINTMENT_ID:

                if (!isFinishing() && !isDestroyed()) {
                    dismissPleaseWaitDialog();
                }

                break;

            case FETCH_APPOINTMENTS_BY_ID:

                if (mContext != null) {
                    showLoading(false);
                    // With no consultation to display, a failed appointment fetch leaves the
                    // screen.
                    onBackPressed();
                }

                break;

        }
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    /**
     * The remaining toolbar callbacks do nothing; returning false from the menu ones adds no menu
     * and handles no item.
     */
    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }


    /**
     * true shows only the loading view. false shows the content and all three action strips, so
     * setData must follow to hide the strips that do not apply.
     */
    public final void showLoading(boolean isTrue) {
        mLoadingView.setVisibility(isTrue ? View.VISIBLE : View.GONE);
        rateYourLayout.setVisibility(isTrue ? View.GONE : View.VISIBLE);
        ratedLayout.setVisibility(isTrue ? View.GONE : View.VISIBLE);
        upcomingLayout.setVisibility(isTrue ? View.GONE : View.VISIBLE);
        scrollView.setVisibility(isTrue ? View.GONE : View.VISIBLE);
    }

}
