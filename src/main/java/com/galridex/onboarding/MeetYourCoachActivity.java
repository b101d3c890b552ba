/*
 * Shows the coach picked for the user and the user's plan details, then sends the user on to the
 * next onboarding step or back to the dashboard. onCreate first finds the views, then reads the
 * coach name, image and rating from the launching intent into preferences and onto the screen. It
 * then starts two independent network requests: the user-plan request fills the free-trial and
 * plan labels behind a progress dialog, and the intro-call request stores the model that decides
 * where Next leads. A non-null "changeCoach" extra marks the coach-change flow, which relabels
 * Next as "Done", leads to the dashboard and makes Back broadcast a reload.
 */
package com.galridex.onboarding;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.GalriDexUserPlanResponse;
import com.galridex.onboarding.model.CoachIntroCallModel;
import com.galridex.onboarding.model.CoachIntroCallResponse;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import retrofit2.Response;

/**
 * <p> Shows proposed coach </p>
 *
 */
public class MeetYourCoachActivity extends Activity {
    public final String TAG = "MeetYourCoachActivity";
    public TextView nextTextview, meetCoach_CoachName, freeTrial, coachConfirmationDate;
    public ImageView backImageView, meetCoach_CoachImage;
    public ProgressDialog progressDialog;
    public GalriDexUserPlanResponse model_mysubscription;
    public String coach_image, coach_name;
    /**
     * Only its null check is used: non-null means the screen was opened to change an existing
     * coach.
     */
    public String changeCoach;
    /**
     * Stays null until the intro-call request succeeds; a tap on Next before then, or after a
     * failed request, takes the non-intro path.
     */
    public CoachIntroCallModel coachIntroCallModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_your_coach);
        // Resets the coach-change popup flag each time this screen is created.
        CommonMethods.saveBooleanPreferences(MeetYourCoachActivity.this,"key_coach_change_popup",false);

        // Views must be found first, because getIntentData may relabel nextTextview and setData
        // writes into the coach views.
        inflateLayoutController();
        getIntentData();
        setData();
        setOnclickListners();
        // Both requests run at the same time, so their callbacks may arrive in either order.
        loadParser();
        introCallSplashScreen();

    }

    public final void setData() {
        meetCoach_CoachName.setText(coach_name);
        ImagesUtils.getCircularImage(getApplicationContext(), coach_image, meetCoach_CoachImage);
    }

    /**
     * Expects the launching intent to carry an extras bundle; the email extra is read but not used
     * here.
     */
    public final void getIntentData() {
        coach_name = getIntent().getExtras().getString("coach_name");
        coach_image = getIntent().getExtras().getString("coach_image");
        String coach_email = getIntent().getExtras().getString("coach_email");
        changeCoach = getIntent().getExtras().getString("changeCoach");
        String coach_rating = getIntent().getExtras().getString("coach_rating");

        CommonSharedPreferences.setCoachName(this,coach_name);
        CommonSharedPreferences.setCoachImage(this,coach_image);

        // The rating is saved only when the extra is present, so an earlier stored rating is kept
        // otherwise.
        if(coach_rating!=null){
            CommonMethods.saveStringPreferences(MeetYourCoachActivity.this, "key_coach_rating", coach_rating);

        }

        if(changeCoach!=null){
            nextTextview.setText("Done");
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the activity is torn down so its window is not left
        // attached to a destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Initialize the layout controllers
     */
    public final void inflateLayoutController() {

        nextTextview = (TextView) findViewById(R.id.nextTextview);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        meetCoach_CoachImage = (ImageView) findViewById(R.id.meetCoach_CoachImage);
        meetCoach_CoachName = (TextView) findViewById(R.id.meetCoach_CoachName);
        freeTrial = (TextView) findViewById(R.id.freeTrial);
        coachConfirmationDate = (TextView) findViewById(R.id.coachConfirmationDate);

    }

    public final void setOnclickListners() {

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        nextTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An intro call is shown only when the model has arrived and asks for it; the
                // model and changeCoach go to the next screen, and this one is finished so Back
                // skips it.
                if (coachIntroCallModel != null && coachIntroCallModel.getShowScreen()) {
                    OnBoardingNavigation.isCoachIntroCallRequire(MeetYourCoachActivity.this);

                    Intent intent = new Intent(MeetYourCoachActivity.this, CoachIntroCallActivity.class);
                    intent.putExtra("CoachIntroCallModel", coachIntroCallModel);
                    intent.putExtra("changeCoach",changeCoach);
                    startActivity(intent);
                    finish();

                } else {

                    // Without an intro call, the coach-change flow returns to the dashboard, while
                    // first-time onboarding continues with an empty bundle.
                    if(changeCoach!=null){

                        moveToDashBoard();
                    }else{
                        OnBoardingNavigation.showOnBoardingNavigationFlow(MeetYourCoachActivity.this, new Bundle());
                    }
                }
            }
        });
    }

    public final void introCallSplashScreen() {
        REQUEST requestId = REQUEST.GET_COACH_INTRO_CALL;
        NetworkManager.getInstance().request(MeetYourCoachActivity.this, requestId, new NetworkManager.RequestCallback() {

            @Override
            public void onSuccess(REQUEST requestId, Response response) {

                CoachIntroCallResponse coachIntroCallResponse = (CoachIntroCallResponse) response.body();
                coachIntroCallModel = coachIntroCallResponse.getData();
            }

            @Override
            public void onFailure(REQUEST requestId, Response error) {
                CommonMethods.printLog("e", "NetworkManager", "onFailure");
            }
        });
    }


    public final void moveToDashBoard() {
        Intent intent = new Intent(this, HomeBaseTabActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running dashboard instance and drops the activities
        // above it, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // In the coach-change flow, Back announces RELOAD_COACH_DATA so a receiver can refresh the
        // coach, then closes; during onboarding it asks whether to exit the app.
        if(changeCoach!=null){
            Intent i = new Intent("RELOAD_COACH_DATA");
            sendBroadcast(i);
            finish();
        }else{
            CommonMethods.showExitAlertDialog(MeetYourCoachActivity.this);
        }

    }

    public final void loadParser() {

        try {

            progressDialog = new ProgressDialog(MeetYourCoachActivity.this);
            progressDialog.setMessage(CommonEnviornment.LOADING_TEXT);
            progressDialog.show();

            REQUEST requestId = REQUEST.GALRIDEX_USER_PLAN;
            NetworkManager.getInstance().request(this, requestId, new NetworkManager.RequestCallback() {

                @Override
                public void onSuccess(REQUEST requestId, Response response) {

                    model_mysubscription = (GalriDexUserPlanResponse) (response.body());
                    CommonMethods.printLog("d", TAG, "response===>>> " + response.toString());

                    // "Y" shows the trial text in parentheses, for example "7 days" becomes "(7
                    // days)"; "N" or any other value hides the label.
                    if (model_mysubscription.getData().getFreeTrialOn().equalsIgnoreCase("Y")) {
                        freeTrial.setText("(" + model_mysubscription.getData().getFreeTrial() + ")");
                    } else if(model_mysubscription.getData().getFreeTrialOn().equalsIgnoreCase("N")) {

                        freeTrial.setVisibility(View.GONE);
                    } else {

                        freeTrial.setVisibility(View.GONE);
                    }

                    coachConfirmationDate.setText(model_mysubscription.getData().getGoalLifePlan().toUpperCase());
                    // The dialog closes only after both labels are filled.
                    progressDialog.dismiss();

                }

                @Override
                public void onFailure(REQUEST requestId, Response error) {

                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Catches only errors raised while building the dialog or sending the request; code in
            // the callbacks runs later and is outside this try.
            CommonMethods.printStackTrace(e);
        }
    }


}
