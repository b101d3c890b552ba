/*
 * Landing screen for a single challenge, opened with a challengeId extra. onCreate records the
 * visit and calls getData, whose successful response drives init. init fills the toolbar and body
 * from one model, then swaps the progress bar for the main view. The join button either navigates
 * to the screen described by its FSN, FSSN and FAI values or, when FSN is 0, calls
 * joinChallengeById, which posts the join and then navigates to the screen named in the join
 * response. A failed landing request closes the activity.
 */
package com.galridex.challenges.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.model.ChallengesCardDetail;
import com.galridex.challenges.model.ChallengesLandingModel;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.HowItWorksDetails;
import com.galridex.social.leaderboard.model.JoinChallengeByIdResponse;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class ChallengesLandingActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public Context mContext;
    public String challengeId;
    public View main_layout;
    public View challengeInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenges_landing);

        mContext = this;
        // The visit is logged with the challenge id only when the extra is present; without the
        // extra the activity finishes.
        if(getIntent() != null && getIntent().hasExtra("challengeId")){
            challengeId = getIntent().getStringExtra("challengeId");
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Social_Challenges_Landing",challengeId, "Challenge"));

        }else {
            finish();
        }

        getData();
    }

    public final void getData(){
        NetworkManager manager = NetworkManager.getInstance();
        Map<String, Object> mRequest = manager.getRequestQueryMap();
        mRequest.put("challengeId", challengeId);

        manager.request(getApplicationContext(), mRequest, REQUEST.CHALLENGES_LANDING_SCREEN, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST tag, Response response) {
                // Any exception while reading the body or filling views is caught and logged.
                // Because init hides the progress bar as its last step, such an exception leaves
                // the loading state on screen.
                try {
                    ChallengesLandingModel challengesLandingModel=(ChallengesLandingModel)response.body();

                    // Only a 200 code fills the screen; any other code leaves the progress bar
                    // showing and the activity open.
                    if (challengesLandingModel!=null && challengesLandingModel.getCode()==200){
                        init(challengesLandingModel);
                    }

                }catch (Exception e){
                    CommonMethods.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(REQUEST tag, Response response) {
                finish();
            }
        });
    }

    public final void init(final ChallengesLandingModel challengesLandingModel){
        initToolbars(challengesLandingModel);
        initViews(challengesLandingModel);
        findViewById(R.id.progressbar).setVisibility(View.GONE);
        findViewById(R.id.mainView).setVisibility(View.VISIBLE);
    }

    public final void initToolbars(ChallengesLandingModel challengesLandingModel){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView challengeTitle = (TextView) findViewById(R.id.challengeTitle);
        TextView challengeSubText = (TextView) findViewById(R.id.challengeSubText);

        setSupportActionBar(toolbar);
        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (!TextUtils.isEmpty(challengesLandingModel.getData().getChallengeTitle())){
            challengeTitle.setText(challengesLandingModel.getData().getChallengeTitle());
        }

        if(!TextUtils.isEmpty(challengesLandingModel.getData().getChallengeSubText())){
            challengeSubText.setText(challengesLandingModel.getData().getChallengeSubText());
        }

        // The background color string goes through Color.parseColor, for example in the #RRGGBB
        // form. The same color tints the toolbar, status bar, join text and main layout.
        toolbar.setBackgroundColor(Color.parseColor(challengesLandingModel.getData().getChallengeBackgroundColor()));
        getWindow().setStatusBarColor(Color.parseColor(challengesLandingModel.getData().getChallengeBackgroundColor()));
        ImagesUtils.getImage(mContext.getApplicationContext(),challengesLandingModel.getData().getSponsorLogo(), (ImageView) findViewById(R.id.sponsorLogo));
    }

    public final void initViews(final ChallengesLandingModel landingModel){
        main_layout = findViewById(R.id.main_layout);
        TextView join_challenge_txt = (TextView)findViewById(R.id.join_challenge_txt);
        challengeInfo = findViewById(R.id.challengeInfo);

        join_challenge_txt.setTextColor(Color.parseColor(landingModel.getData().getChallengeBackgroundColor()));
        main_layout.setBackgroundColor(Color.parseColor(landingModel.getData().getChallengeBackgroundColor()));


        join_challenge_txt.setText(landingModel.getData().getButtonProperty().getText());
        String quote=landingModel.getData().getChallengeQuote();
        ((TextView)findViewById(R.id.middle_text)).setText(Html.fromHtml(quote));

        ((TextView)findViewById(R.id.participantsTxt)).setText(landingModel.getData().getChallengeJoinedCount());
        ((TextView)findViewById(R.id.challengeDateTxt)).setText(landingModel.getData().getChallengeDuration());

        // The HTML prize text is flattened to plain text, and every newline is turned into a space
        // so the prize reads as a single line.
        String prizeString = Html.fromHtml(landingModel.getData().getPrizeText()).toString();
        prizeString=prizeString.replaceAll("\\n"," ");
        prizeString=prizeString.replaceAll("\n"," ");

        ((TextView)findViewById(R.id.prizeText)).setText(prizeString);

        join_challenge_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChallengesCardDetail contentProperty = landingModel.getData().getButtonProperty();
                // An FSN of 0 means the button joins in place. Any other value is a navigation
                // target with FSN and FSSN parsed as integers, after which this screen closes.
                if (!contentProperty.getFSN().equalsIgnoreCase("0")) {
                    AppNavigation.getAppNavigationScreen(ChallengesLandingActivity.this, true,
                            Integer.parseInt(contentProperty.getFSN()),
                            Integer.parseInt(contentProperty.getFSSN()),
                            "", contentProperty.getFAI(), false, contentProperty.getFAI());
                    finish();
                }else{
                    joinChallengeById();
                }
            }
        });

        // The how-it-works entry is hidden when there are no details or when their navigation type
        // is 0; otherwise tapping it navigates using its FSN, FSSN and FAI.
        if (landingModel.getData().getHowItWorksDetails() != null) {
            if ("0".equals(landingModel.getData().getHowItWorksDetails().getNavigationType())) {
                challengeInfo.setVisibility(View.GONE);
            } else {
                challengeInfo.setVisibility(View.VISIBLE);
                challengeInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HowItWorksDetails howItWorksDetails = landingModel.getData().getHowItWorksDetails();
                        AppNavigation.getAppNavigationScreen(ChallengesLandingActivity.this, true,
                                Integer.parseInt(howItWorksDetails.getFSN()),
                                Integer.parseInt(howItWorksDetails.getFSSN()),
                                "", howItWorksDetails.getFAI(), false, howItWorksDetails.getFAI());
                    }
                });

            }
        }else{
            challengeInfo.setVisibility(View.GONE);
        }

        // Tapping the toolbar also opens the how-it-works target, and does nothing when the
        // details are absent. Unlike challengeInfo, it does not check the navigation type.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HowItWorksDetails howItWorksDetails = landingModel.getData().getHowItWorksDetails();
                if (howItWorksDetails == null) {
                    return;
                }
                AppNavigation.getAppNavigationScreen(ChallengesLandingActivity.this, true,
                        Integer.parseInt(howItWorksDetails.getFSN()),
                        Integer.parseInt(howItWorksDetails.getFSSN()),
                        "", howItWorksDetails.getFAI(), false, howItWorksDetails.getFAI());
            }
        });

    }

    /**
     * The wait dialog stays up until the delayed success handler or the failure callback dismisses
     * it, and both do so only while the activity is still alive.
     */
    public final void joinChallengeById(){
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(ChallengesLandingActivity.this, getResources().getString(R.string.msg_please_wait));
        pleaseWaitDialog.show();

        NetworkManager manager = NetworkManager.getInstance();
        Map<String, Object> mRequest = manager.getRequestQueryMap();
        mRequest.put("challengeId", challengeId);

        manager.request(getApplicationContext(), mRequest, REQUEST.JOIN_CHALLENGE_BY_ID, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(final REQUEST requestType, final Response response) {
                switch (requestType) {
                    case JOIN_CHALLENGE_BY_ID:

                        // Handle the join response after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mContext != null && !isFinishing() &&
                                        !isDestroyed()) {
                                    JoinChallengeByIdResponse joinChallengeByIdResponse = (JoinChallengeByIdResponse) response.body();
                                    if (joinChallengeByIdResponse != null) {
                                        // On code 200, the response's own button property picks
                                        // the next screen, a RELOAD_CHALLENGES broadcast goes to
                                        // any receiver registered for that action, and this screen
                                        // finishes. Any other code only dismisses the dialog and
                                        // leaves the user here.
                                        if (joinChallengeByIdResponse.getCode() == 200) {
                                            ChallengesCardDetail contentProperty = joinChallengeByIdResponse.getData().getButtonProperty();
                                            AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(contentProperty.getFSN()), Integer.parseInt(contentProperty.getFSSN()), "", contentProperty.getFAI(), false, contentProperty.getFAI());

                                            Intent intent = new Intent("RELOAD_CHALLENGES");
                                            sendBroadcast(intent);

                                            finish();
                                        }
                                    }
                                    pleaseWaitDialog.dismiss();
                                }
                            }
                        }, 5000L);
                        break;
                }
            }

            @Override
            public void onFailure(REQUEST requestType, Response response) {
                // Only dismisses the dialog; the user stays on the landing screen and can tap join
                // again.
                switch (requestType) {
                    case JOIN_CHALLENGE_BY_ID:
                        if (mContext != null && !isFinishing() &&
                                !isDestroyed()) {
                            pleaseWaitDialog.dismiss();
                        }
                        break;
                }
            }
        });
    }

}
