/*
 * Shows the profile of one coach, passed in the launching Intent, and lets the user select that
 * coach. onCreate reads the parcelable model and an optional change flag, finds the views, fills
 * them and reports a screen visit. The select button sends a coach selection request. On a 200
 * code it logs an analytics event and then asks for intro-call data. That answer decides whether
 * the app opens the intro-call screen, returns home when a coach is being changed, or continues
 * the onboarding flow. A collapsing app bar switches between two headers that show the same name,
 * headline and photo.
 */
package com.galridex.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.CoachSelectionModel;
import com.galridex.models.Languages2;
import com.galridex.onboarding.model.CertificationModel;
import com.galridex.onboarding.model.CoachIntroCallModel;
import com.galridex.onboarding.model.CoachIntroCallResponse;
import com.galridex.onboarding.model.CoachSelectionResponse;
import com.galridex.onboarding.model.SpecialitiesModel;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexTextView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

/**
 * Holds all view references as fields so that setData and the scroll listener can update them
 * after initViews has looked them up.
 */
public class GalridexCoachDetailActivity extends AppCompatActivity {
    public GalriDexTextView titleLanguage;
    public GalriDexTextView descLanguage;
    /**
     * Coach being displayed, taken from the "CoachSelectionModel" extra; when it is null, setData
     * leaves every view with its layout defaults.
     */
    public CoachSelectionModel mModel;
    /**
     * Compact header, made visible only once the app bar has fully collapsed.
     */
    public View mLayoutTb;
    /**
     * Expanded header, visible while any part of the app bar is still open.
     */
    public View mLayoutCtb;
    public ImageView mIvCoachTb;
    public ImageView mIvCoachCtb;
    public Toolbar mToolbar;
    public GalriDexTextView mBtnSelectCoach;
    public GalriDexTextView mTvNameTb;
    public GalriDexTextView mTvSpecialityTb;
    public GalriDexTextView mTvNameCtb;
    public GalriDexTextView mTvSpecialityCtb;
    public GalriDexTextView mTvAbout;
    public GalriDexTextView mTvCertifications;
    public GalriDexTextView mTvSpecialities;
    public GalriDexTextView mTvLblCertifications;
    public GalriDexTextView mTvLblSpecialities;
    public GalriDexTextView mTvRating;
    public RatingBar mRatingBar;

    /**
     * Created anew for each selection request and dismissed in both the success and failure
     * callbacks of that request.
     */
    public PleaseWaitDialog pleaseWaitDialog;
    /**
     * Only whether this is null matters. A non-null value tags the request with coachChange and,
     * when no intro call is needed, sends the user back to the home tabs instead of the onboarding
     * flow.
     */
    public String changeCoach;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galridex_coach_detail);
        // These extra keys must match the keys the launching screen used, or the model and flag
        // arrive as null.
        mModel = getIntent().getParcelableExtra("CoachSelectionModel");
        changeCoach = getIntent().getStringExtra("changeCoach");

        // initViews must run before setData, because setData writes into the fields that initViews
        // assigns.
        initViews();
        setData();
        // Analytics is wrapped so that a failure while reporting cannot stop the screen from
        // opening.
        try{
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_CoachDetailSelection", "", "Onboarding"));
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the current screen is reported again each
        // time, not just once in onCreate.
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this,"OB_CoachDetailSelection","Onboarding");
    }
    public final void initViews() {
        AppBarLayout appBarLayout = findViewById(R.id.appBar);
        mToolbar = findViewById(R.id.toolbar);
        mLayoutCtb = findViewById(R.id.layout_ctb);
        mLayoutTb = findViewById(R.id.layout_tb);
        mTvNameTb = findViewById(R.id.tv_name_tb);
        mTvSpecialityTb = findViewById(R.id.tv_speciality_tb);
        mTvNameCtb = findViewById(R.id.tv_name_ctb);
        mTvSpecialityCtb = findViewById(R.id.tv_speciality_ctb);
        mTvAbout = findViewById(R.id.descAboutMe);
        mTvCertifications = findViewById(R.id.descCertification);
        mTvSpecialities = findViewById(R.id.descSpecialities);
        mTvLblCertifications = findViewById(R.id.titleCertification);
        mTvLblSpecialities = findViewById(R.id.titleSpecialities);
        mTvRating = findViewById(R.id.tv_rating_ctb);
        mIvCoachTb = findViewById(R.id.iv_coach_tb);
        mIvCoachCtb = findViewById(R.id.iv_coach_ctb);
        mRatingBar = findViewById(R.id.rating_ctb);
        mBtnSelectCoach = findViewById(R.id.btn_select_coach);

        titleLanguage = findViewById(R.id.titleLanguage);
        descLanguage = findViewById(R.id.descLanguage);
        // The toolbar has to be installed as the action bar before getSupportActionBar can return
        // it for the up-button setup below.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        }
        // The close icon goes through onBackPressed so that it also sends the "Back" analytics
        // event.
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());
        // Swap to the compact toolbar header once the app bar is fully collapsed
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
            // verticalOffset is 0 when expanded and grows more negative while collapsing. With a
            // scroll range of 300, an offset of -300 takes the collapsed branch and -299 keeps the
            // expanded one.
            if (Math.abs(verticalOffset) >= appBarLayout1.getTotalScrollRange()) {
                mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.snow));
                mLayoutTb.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the expanded header's space, while the compact header uses GONE
                // in the other branch so it takes no space when expanded.
                mLayoutCtb.setVisibility(View.INVISIBLE);
                mIvCoachCtb.setVisibility(View.INVISIBLE);
            } else {
                mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                mLayoutTb.setVisibility(View.GONE);
                mLayoutCtb.setVisibility(View.VISIBLE);
                mIvCoachCtb.setVisibility(View.VISIBLE);
            }
        });
    }

    public final void setData() {
        // All filling is skipped for a null model, including wiring the select button.
        if (mModel != null) {
            mTvNameTb.setText(mModel.getName());
            mTvSpecialityTb.setText(mModel.getCoachHeadline());
            mTvNameCtb.setText(mModel.getName());
            mTvSpecialityCtb.setText(mModel.getCoachHeadline());
            mTvAbout.setText(mModel.getDescription());
            mTvRating.setText(mModel.getCoachRating());
            // A name of "Lee" makes the button read "SELECT LEE".
            String coachName = "SELECT " + mModel.getName();
            mBtnSelectCoach.setText(coachName.toUpperCase());
            // The rating string is both shown as text and parsed as a float, so it must hold a
            // number such as "4.5". Otherwise parseFloat throws and the rest of setData does not
            // run.
            mRatingBar.setRating(Float.parseFloat(mModel.getCoachRating()));
            mBtnSelectCoach.setOnClickListener(view -> coachSelectionApi());
            // Each list becomes one line per entry. Certifications titled A and B give "- A\n-
            // B\n".
            StringBuilder sb = new StringBuilder();
            // A null list and an empty list are handled the same way: both the section title and
            // its body are hidden.
            if (mModel.getCertificationModels() != null) {
                if (mModel.getCertificationModels().size() > 0) {
                    for (CertificationModel aModel : mModel.getCertificationModels()) {
                        sb.append("- ").append(aModel.getTitle()).append("\n");
                    }
                    mTvCertifications.setText(sb.toString());
                    mTvCertifications.setVisibility(View.VISIBLE);
                    mTvLblCertifications.setVisibility(View.VISIBLE);
                } else {
                    mTvCertifications.setVisibility(View.GONE);
                    mTvLblCertifications.setVisibility(View.GONE);
                }
            } else {
                mTvCertifications.setVisibility(View.GONE);
                mTvLblCertifications.setVisibility(View.GONE);
            }

            if (mModel.getSpecialities() != null) {
                if (mModel.getSpecialities().size() > 0) {
                    // A new builder keeps certification lines out of the specialities text.
                    sb = new StringBuilder();
                    for (SpecialitiesModel aModel : mModel.getSpecialities()) {
                        sb.append("- ").append(aModel.getTitle()).append("\n");
                    }
                    mTvSpecialities.setText(sb.toString());
                    mTvSpecialities.setVisibility(View.VISIBLE);
                    mTvLblSpecialities.setVisibility(View.VISIBLE);
                } else {
                    mTvSpecialities.setVisibility(View.GONE);
                    mTvLblSpecialities.setVisibility(View.GONE);
                }
            } else {
                mTvSpecialities.setVisibility(View.GONE);
                mTvLblSpecialities.setVisibility(View.GONE);
            }

            if (mModel.getLanguages() != null) {
                if (mModel.getLanguages().size() > 0) {
                    // A new builder again, so that only language titles appear here.
                    sb = new StringBuilder();
                    for (Languages2 aModel : mModel.getLanguages()) {
                        sb.append("- ").append(aModel.getTitle()).append("\n");
                    }
                    descLanguage.setText(sb.toString());
                    descLanguage.setVisibility(View.VISIBLE);
                    titleLanguage.setVisibility(View.VISIBLE);
                } else {
                    descLanguage.setVisibility(View.GONE);
                    titleLanguage.setVisibility(View.GONE);
                }
            } else {
                descLanguage.setVisibility(View.GONE);
                titleLanguage.setVisibility(View.GONE);
            }
            // The same image is loaded into both header views, so the photo stays visible
            // whichever header is showing.
            ImagesUtils.getCircularImage(getApplicationContext(), mModel.getImage(), mIvCoachTb);
            ImagesUtils.getCircularImage(getApplicationContext(), mModel.getImage(), mIvCoachCtb);

        }
    }

    /**
     * Shows a wait dialog, then builds the query from the shared request map with a fixed
     * coachIntensity of 3 and the coach id.
     */
    public final void coachSelectionApi() {
        pleaseWaitDialog = new PleaseWaitDialog(this, "Loading...");
        pleaseWaitDialog.show();
        NetworkManager netWorkManager = NetworkManager.getInstance();
        Map<String, Object> mapQuery = netWorkManager.getRequestQueryMap();
        mapQuery.put("coachIntensity", 3);
        mapQuery.put("galridexCoachId", mModel.getId());
        // The id is saved locally before the server answers, so it stays stored even if the
        // request then fails.
        CommonSharedPreferences.setCoachId(this,mModel.getId());

        // Marks the request as a change of an existing coach only when the launching Intent
        // supplied the flag.
        if (changeCoach != null) {
            mapQuery.put("coachChange", "Y");
        }

        netWorkManager.request(getApplicationContext(), mapQuery, REQUEST.COACH_SELECTION, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // Only a non-null body with code 200 moves on to the intro-call step. Any other
                // result just closes the dialog.
                CoachSelectionResponse mResponse = (CoachSelectionResponse) response.body();
                if (mResponse != null) {
                    if (mResponse.getCode() == 200) {
                        String screenName = "Onboarding";
                        // Events are labelled "Home" for active users and "Onboarding" otherwise,
                        // matching the labels used in onBackPressed.
                        if(ClevertapFirebaseAnalyticsUtils.getUserActive(GalridexCoachDetailActivity.this)) {
                            screenName = "Home";
                        }
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(GalridexCoachDetailActivity.this, 0, "Coach", ClevertapFirebaseAnalyticsUtils.getCoachHashMap("Selected", CommonSharedPreferences.getAppStartFromValue(GalridexCoachDetailActivity.this,"app_start_from"),screenName));
                        setIntroCall();
                    }
                }
                // The dialog is dismissed after setIntroCall has only started its request, so the
                // user may stay on this screen while that second call runs.
                if (pleaseWaitDialog != null)
                    pleaseWaitDialog.dismiss();
            }

            @Override
            public void onFailure(REQUEST requestType, Response response) {
                if (pleaseWaitDialog != null)
                    pleaseWaitDialog.dismiss();
            }
        });
    }
   /**
    * Sends a request with no query map. When the response body is present, it marks coach
    * selection as done and then chooses the next screen.
    */
   public final void setIntroCall() {
        REQUEST requestType = REQUEST.GET_COACH_INTRO_CALL;
        NetworkManager netWorkManager = NetworkManager.getInstance();
        netWorkManager.request(this, requestType, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                CoachIntroCallResponse response1 = (CoachIntroCallResponse) response.body();
                if (response1 != null) {
                    CoachIntroCallModel data = response1.getData();
                    OnBoardingNavigation.setCoachSelectionDone(GalridexCoachDetailActivity.this);
                    // A null data object, or a false showScreen value, skips the intro-call
                    // screen.
                    if (data != null && data.getShowScreen()) {
                        OnBoardingNavigation.isCoachIntroCallRequire(GalridexCoachDetailActivity.this);
                        Intent intent = new Intent(GalridexCoachDetailActivity.this, CoachIntroCallActivity.class);
                        intent.putExtra("CoachIntroCallModel", data);
                        // The change flag is forwarded so that the intro-call screen can tell a
                        // coach change apart from first-time onboarding.
                        intent.putExtra("changeCoach", changeCoach);
                        startActivity(intent);
                        finish();
                    } else {
                        if (changeCoach != null) {
                            Intent intent = new Intent(GalridexCoachDetailActivity.this, HomeBaseTabActivity.class);
                            // CLEAR_TOP with SINGLE_TOP brings an existing home activity in the
                            // task to the front and drops the screens above it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        } else
                            OnBoardingNavigation.showOnBoardingNavigationFlow(GalridexCoachDetailActivity.this, new Bundle());
                    }
                }
            }

            @Override
            public void onFailure(REQUEST requestType, Response response) {
                // A failure is only logged. The coach selection has already succeeded at this
                // point, and the user stays on this screen.
                CommonMethods.printLog("e", "NetworkManager", "onFailure");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The superclass call runs first, then the "Back" event is sent with the same screen-name
        // rule used after a successful selection.
        super.onBackPressed();
        String screenName = "Onboarding";
        if(ClevertapFirebaseAnalyticsUtils.getUserActive(this)) {
            screenName = "Home";
        }
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Coach", ClevertapFirebaseAnalyticsUtils.getCoachHashMap("Back", CommonSharedPreferences.getAppStartFromValue(this,"app_start_from"),screenName));

    }
}
