/*
 * Shows a profile screen for either a coach or an expert or doctor, which is loaded over the
 * network and drawn as a stack of titled text sections inside lytCoachInfo. onCreate logs a page
 * visit and reads isCoachProfile, then init binds the views, attaches an app bar listener that
 * swaps the toolbar title and colours on collapse, sends one of three requests and shows a wait
 * dialog. Coach data returns through the inline callback in getCoachProfileData to
 * inflateCoachInfo, while expert and doctor data return through the activity's own onSuccess to
 * inflateExpertInfo. Both render paths build sections with getExpertInfo and set firstName, which
 * the toolbar listener reads, and each callback dismisses the wait dialog.
 */
package com.galridex.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.ExpertInfoResponse;
import com.galridex.models.ExpertProfileInfoCertificationsModel;
import com.galridex.models.ExpertProfileInfoDataModel;
import com.galridex.models.ExpertProfileInfoLanguagesModel;
import com.galridex.models.ExpertProfileInfoSpecialitiesModel;
import com.galridex.models.ProfileData;
import com.galridex.models.chatsModels.CoachModel;
import com.galridex.models.chatsModels.GetUserCoachExpertDataResponse;
import com.galridex.onboarding.model.CertificationModel;
import com.galridex.onboarding.model.Languages;
import com.galridex.onboarding.model.SpecialitiesModel;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexButton;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class ExpertCoachProfileActivity extends ToolbarActivityNew implements NetworkManager.RequestCallback,ToolbarActivityNew.OnToolbarNavigation {

    public LayoutInflater inflater;
    public PleaseWaitDialog pleaseWaitDialog;
    /**
     * True while the app bar is collapsed to toolbar height and the toolbar shows the name in
     * black on white; the offset listener uses it to revert only once on expansion.
     */
    public boolean isVisible = false;
    /**
     * Stays -1 until the first offset callback stores the app bar's total scroll range.
     */
    public int scrollRange = -1;
    public View toolbar;
    public View cover;
    /**
     * Holds "first last" once a profile is drawn; the offset listener copies it into the toolbar
     * title on collapse, and it stays empty before any data arrives.
     */
    public CharSequence firstName = "";
    public TextView tvName, tvProfessionalHeadline;
    public ImageView verifiedImage;
    public LinearLayout lytCoachInfo;
    /**
     * Coach skill text reformatted into dash-prefixed lines by the coach callback and saved to
     * preferences.
     */
    public String speciallities;
    public boolean isCoachProfile=false;
    public RatingBar tvCoachRatingBar;
    /**
     * Optional intent extra; sent with the coach request when non-empty and compared with the
     * current user's id to decide whether the feedback button is shown.
     */
    public String friendId;
    public GalriDexButton btnLeaveFeedback;
    public ImageView coach_profile_image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_profile);
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(ExpertCoachProfileActivity.this,
                0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Profile_Expert","","CareTeam"));
        // The extra is only copied when it is true, so the field keeps its false default
        // otherwise.
        if (getIntent().getBooleanExtra("isCoachProfile",false))
            isCoachProfile=getIntent().getBooleanExtra("isCoachProfile",false);
        init();
    }

    public final void init() {
        lytCoachInfo = findViewById(R.id.lytCoachInfo);
        coach_profile_image = findViewById(R.id.expertImage);
        tvName = findViewById(R.id.name);
        tvProfessionalHeadline = findViewById(R.id.tvProfessionalHeadline);
        verifiedImage = findViewById(R.id.verifiedImage);
        tvCoachRatingBar = findViewById(R.id.coachRatingBar);
        cover = findViewById(R.id.cover);
        toolbar = findViewById(R.id.toolbar);
        btnLeaveFeedback = findViewById(R.id.btnLeaveFeedback);
        // The toolbar starts fully transparent with a white tint so it sits over the expanded
        // header until the bar collapses.
        setToolbar(NAVTYPE.BACK, "");
        setToolbarColor("#00FFFFFF");
        setToolbarTint("#FFFFFF");
        ((AppBarLayout)findViewById(R.id.app_bar)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                appBarLayout.getY();
                // Collapsed test: the visible height equals the toolbar height. For example,
                // height 600, offset -450 and toolbar 150 give 600 + (-450) = 150, so the name and
                // the white and black scheme are applied.
                if (appBarLayout.getHeight()+offset == toolbar.getHeight()) {
                    setToolbar(NAVTYPE.BACK, "" + firstName);
                    isVisible = true;
                    setToolbarColor("#FFFFFF");
                    setToolbarTint("#000000");

                } else if (isVisible) {
                    setToolbar(NAVTYPE.BACK, "");
                    isVisible = false;
                    setToolbarColor("#00FFFFFF");
                    setToolbarTint("#FFFFFF");
                }
            }
        });
        setNavigationListener(this);
        inflater = getLayoutInflater();
        // The base query map from NetworkManager; only one id key is added here, depending on the
        // branch taken.
        Map<String, Object> hParams = NetworkManager.getInstance().getRequestQueryMap();
        String id = getIntent().getStringExtra("id");
        if(getIntent().hasExtra("friendId")){
            friendId=getIntent().getStringExtra("friendId");
        }
        String profileType = getIntent().getStringExtra("profileType");

        // Coach mode takes priority; otherwise an id with a profileType picks the expert or doctor
        // request, and "expert" is matched case-insensitively.
        if (isCoachProfile) {
            getCoachProfileData(id, friendId);
        }
        else if (id != null && profileType!=null) {
            if(profileType.equalsIgnoreCase("expert")){
                hParams.put("expertId", id);
                NetworkManager.getInstance().request(getApplicationContext(), hParams, REQUEST.EXPERT_INFO, this);

            }else{
                hParams.put("doctorId", id);
                NetworkManager.getInstance().request(getApplicationContext(), hParams, REQUEST.FETCH_DOCTOR_PROFILE_BY_DR_ID, this);

            }
        } else {
            // With no id or no profileType, EXPERT_INFO is sent without extra parameters, and the
            // response still arrives in this activity's onSuccess.
            NetworkManager.getInstance().request(this, REQUEST.EXPERT_INFO, this);
        }
        // The change-coach button appears only when ProfileData.isNhsUser is true and a coach
        // profile is shown; it is hidden in every other case.
        if (ProfileData.isNhsUser(this) && isCoachProfile) {
            findViewById(R.id.btnChangeCoach).setVisibility(View.VISIBLE);
            findViewById(R.id.btnChangeCoach).setOnClickListener(view -> CommonMethods.showCoachChangePopup(this,false));
        } else {
            findViewById(R.id.btnChangeCoach).setVisibility(View.GONE);
        }
        // The dialog is created after the request is queued and is shown at once; each success and
        // failure path later calls dismissPleaseWaitDialog.
        pleaseWaitDialog = new PleaseWaitDialog(this, getResources().getString(R.string.msg_please_wait));
        showPleaseWaitDialog();
    }

    /**
     * Sends GET_EXPERT_COACH_DATA with coachId and, if non-empty, friendId, using its own
     * anonymous callback, so coach responses never reach the activity's onSuccess or its
     * no-internet toast.
     */
    public void getCoachProfileData(String coachId, String friendId) {
        Map<String, Object> hParams = NetworkManager.getInstance().getRequestQueryMap();
        hParams.put("coachId",coachId);
        if(!TextUtils.isEmpty(friendId))
            hParams.put("friendId",friendId);

        NetworkManager.getInstance().request(this, hParams, REQUEST.GET_EXPERT_COACH_DATA, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                GetUserCoachExpertDataResponse getUserCoachExpertDataResponse = (GetUserCoachExpertDataResponse) response.body();
                // A non-200 code only dismisses the dialog, which leaves the screen with its
                // layout defaults and saves no preferences.
                if (getUserCoachExpertDataResponse.getCode() == 200) {
                    CoachModel coach = getUserCoachExpertDataResponse.getUserCoachExpertData().getCoach();
                    CommonMethods.saveStringPreferences(getApplicationContext(),"key_coach_certificate",coach.getCertification());
                    CommonMethods.saveStringPreferences(getApplicationContext(),"key_coach_aboutme",coach.getAboutMe());
                    CommonMethods.saveStringPreferences(getApplicationContext(),"key_coach_mantra",coach.getMantra());
                    // If the skill is null, speciallities keeps its earlier value, which is null
                    // on the first call, and that value is what gets saved.
                    if(coach.getSkill()!=null)
                        speciallities = coach.getSkill().trim();
                    if (speciallities != null) {
                        // Example: "Yoga, Running,Diet" becomes "Yoga,Running,Diet" and then "-
                        // Yoga\n - Running\n - Diet"; lines after the first have a leading space.
                        speciallities = speciallities.replace(", ", ",");
                        speciallities="- "+speciallities.replace(",","\n - ");
                    }
                    CommonMethods.saveStringPreferences(getApplicationContext(),"key_coach_specialitieslist",speciallities);
                    CommonMethods.saveStringPreferences(getApplicationContext(),"key_coach_activities",coach.getActivities());
                    inflateCoachInfo(coach);
                    dismissPleaseWaitDialog();
                }else{
                    dismissPleaseWaitDialog();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response error) {
                dismissPleaseWaitDialog();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Draws a coach profile: it sets up the feedback button, turns the certification, speciality
     * and language lists into bullet text, fills the header and adds only the sections that have
     * content, in a fixed order.
     */
    public final void inflateCoachInfo(CoachModel coachProfileInfoDataModel) {
        // The button is shown when there is no friendId or when friendId is the signed-in user;
        // otherwise its layout visibility is left unchanged.
        if(TextUtils.isEmpty(friendId) || ProfileData.getUserId(this).equals(friendId)){
            btnLeaveFeedback.setVisibility(View.VISIBLE);
        }
        // On click, a stored coachingEndDate is checked through getFeedbackDaysDiff: zero or fewer
        // days opens the rating screen, more days shows the expiry dialog, and a missing or empty
        // date opens the rating screen directly. Any exception is only printed.
        btnLeaveFeedback.setOnClickListener(view -> {
            try {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                String plandate = (String) CommonMethods.getPreferences(ExpertCoachProfileActivity.this, "coachingEndDate", 2);
                if (plandate != null && !plandate.equalsIgnoreCase("")) {
                    long waittime = CommonMethods.getFeedbackDaysDiff(plandate);
                    // The long day difference is narrowed to int before it is compared with zero.
                    int days = (int) waittime;
                    if (days <= 0) {
                        openRatingActivity();
                    } else {
                        showExpireMessage();

                    }
                }else{
                    openRatingActivity();
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        });
        // Each list item becomes "-  title\n"; for example titles "A" and "B" give "-  A\n-  B\n".
        // A null or empty list leaves the builder empty.
        ArrayList<CertificationModel> certification = coachProfileInfoDataModel.getCertifications();
        StringBuilder staticText = new StringBuilder();
        if (certification != null && certification.size() > 0) {
            for (int i = 0; i < certification.size(); i++) {
                staticText.append("-  ");
                staticText.append(certification.get(i).getTitle().trim());
                staticText.append("\n");
            }
        }
        ArrayList<SpecialitiesModel> specialities = coachProfileInfoDataModel.getSpecialities();
        StringBuilder specialStaticText = new StringBuilder();
        if (specialities != null && specialities.size() > 0) {
            for (int i = 0; i < specialities.size(); i++) {
                specialStaticText.append("-  ");
                specialStaticText.append(specialities.get(i).getTitle().trim());
                specialStaticText.append("\n");
            }
        }
        ArrayList<Languages> languages = coachProfileInfoDataModel.getLanguages();
        StringBuilder languageStaticText = new StringBuilder();
        if (languages != null && languages.size() > 0) {
            for (int i = 0; i < languages.size(); i++) {
                languageStaticText.append("-  ");
                languageStaticText.append(languages.get(i).getTitle().trim());
                languageStaticText.append("\n");
            }
        }
        // The coach view hides the cover, the headline and the verified badge, none of which the
        // expert path hides.
        cover.setVisibility(View.GONE);
        firstName = coachProfileInfoDataModel.getFirstName() + " " + coachProfileInfoDataModel.getLastName();
        String rating=coachProfileInfoDataModel.getRating();
        // Clearing first keeps sections from piling up when a profile is drawn more than once.
        lytCoachInfo.removeAllViews();
        tvName.setText(firstName);
        tvProfessionalHeadline.setVisibility(View.GONE);
        verifiedImage.setVisibility(View.GONE);
        ImagesUtils.getCircularImage(getApplicationContext(), coachProfileInfoDataModel.getImageUrl(), coach_profile_image);

        if (!TextUtils.isEmpty(coachProfileInfoDataModel.getAboutMe())) {
            lytCoachInfo.addView(getExpertInfo(getString(R.string.about_me), coachProfileInfoDataModel.getAboutMe()));
        }
        if (!TextUtils.isEmpty(coachProfileInfoDataModel.getMantra())) {
            lytCoachInfo.addView(getExpertInfo(getString(R.string.my_mantras), coachProfileInfoDataModel.getMantra()));
        }
        // This section depends on the coach's certification string being non-empty, but its body
        // is the text built from the certifications list.
        if (!TextUtils.isEmpty(coachProfileInfoDataModel.getCertification())) {
            lytCoachInfo.addView(getExpertInfo(getString(R.string.certification), staticText.toString()));
        }
        if (!TextUtils.isEmpty(coachProfileInfoDataModel.getActivities())) {
            lytCoachInfo.addView(getExpertInfo(getString(R.string.my_daily_activities), coachProfileInfoDataModel.getActivities()));
        }
        if (!TextUtils.isEmpty(specialStaticText.toString())) {
            lytCoachInfo.addView(getExpertInfo(getString(R.string.expertise), specialStaticText.toString()));
        }
        if (!TextUtils.isEmpty(languageStaticText.toString())) {
            lytCoachInfo.addView(getExpertInfo(getString(R.string.languages), languageStaticText.toString()));
        }
        // An empty or zero rating hides the bar. A non-numeric rating makes Float.parseFloat throw
        // NumberFormatException, which is not caught here.
        if (TextUtils.isEmpty(rating) || Float.parseFloat(rating) == 0) {
            tvCoachRatingBar.setVisibility(View.GONE);
        }
        else {
            tvCoachRatingBar.setRating(Float.parseFloat(rating));
            tvCoachRatingBar.setVisibility(View.VISIBLE);
            // Fixing the bar height to the star drawable's intrinsic height keeps it to a single
            // star row.
            int height = ContextCompat.getDrawable(this, R.drawable.rating_star).getIntrinsicHeight();
            tvCoachRatingBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
        }
        // If the bar is already collapsed when data arrives, the title is refreshed here, since
        // the listener only updates it when the offset changes.
        if (isVisible) {
            setToolbar(NAVTYPE.BACK, "" + firstName);
        }
        // On the last section the divider is made INVISIBLE, so it keeps its space, and the
        // trailing spacer is removed.
        if (lytCoachInfo.getChildCount() > 0) {
            View view = lytCoachInfo.getChildAt(lytCoachInfo.getChildCount() - 1);
            view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.space).setVisibility(View.GONE);
        }
    }

    /**
     * Opens RatingFeedbackActivity with rating type 1 and an "expert_profile" source marker as
     * extras.
     */
    public final void openRatingActivity() {
        Intent it = new Intent(getApplicationContext(), RatingFeedbackActivity.class);
        it.putExtra("key_rating_type", 1);
        it.putExtra("from_where", "expert_profile");
        startActivity(it);
    }

    /**
     * Non-cancelable alert, so the user can only dismiss it with OK; it does not navigate
     * anywhere.
     */
    public final void showExpireMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ExpertCoachProfileActivity.this);
        builder.setCancelable(false);
        builder.setMessage("Your subscription has ended. Kindly renew the subscription to continue");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();

            }
        });

        builder.show();
    }

    /**
     * Draws an expert or doctor profile with the same section order as the coach path. It also
     * sets the professional headline, leaves the verified badge as laid out, and shows
     * certification based on the built list text.
     */
    public final void inflateExpertInfo(ExpertProfileInfoDataModel expertProfileInfoDataModel) {
        ArrayList<ExpertProfileInfoSpecialitiesModel> specialities = expertProfileInfoDataModel.getSpecialities();
        StringBuilder specialStaticText = new StringBuilder();
        if (specialities != null && specialities.size() > 0) {
            for (int i = 0; i < specialities.size(); i++) {
                specialStaticText.append("-  ");
                specialStaticText.append(specialities.get(i).getTitle().trim());
                specialStaticText.append("\n");
            }
        }
        ArrayList<ExpertProfileInfoCertificationsModel> certification = expertProfileInfoDataModel.getCertifications();
        StringBuilder staticText = new StringBuilder();
        if (certification != null && certification.size() > 0) {
            for (int i = 0; i < certification.size(); i++) {
                staticText.append("-  ");
                staticText.append(certification.get(i).getTitle().trim());
                staticText.append("\n");
            }
        }
        ArrayList<ExpertProfileInfoLanguagesModel> languages = expertProfileInfoDataModel.getLanguages();
        StringBuilder languageStaticText = new StringBuilder();
        if (languages != null && languages.size() > 0) {
            for (int i = 0; i < languages.size(); i++) {
                languageStaticText.append("-  ");
                languageStaticText.append(languages.get(i).getTitle().trim());
                languageStaticText.append("\n");
            }
        }
        cover.setVisibility(View.GONE);
        firstName = expertProfileInfoDataModel.getFirstName() + " " + expertProfileInfoDataModel.getLastName();
        String rating=expertProfileInfoDataModel.getRating();
        lytCoachInfo.removeAllViews();
        tvName.setText(firstName);
        tvProfessionalHeadline.setText(expertProfileInfoDataModel.getProfessionalHeadLine());
        ImagesUtils.getCircularImage(getApplicationContext(), expertProfileInfoDataModel.getImageUrl(), coach_profile_image);
        if (!TextUtils.isEmpty(expertProfileInfoDataModel.getAboutMe())) {
            lytCoachInfo.addView(getExpertInfo(getString(R.string.about_me), expertProfileInfoDataModel.getAboutMe()));
        }
        if (!TextUtils.isEmpty(expertProfileInfoDataModel.getMantra())) {
            lytCoachInfo.addView(getExpertInfo(getString(R.string.my_mantras), expertProfileInfoDataModel.getMantra()));
        }
        if (!TextUtils.isEmpty(staticText.toString())) {
            lytCoachInfo.addView(getExpertInfo(getString(R.string.certification),staticText.toString()));
        }
        if (!TextUtils.isEmpty(expertProfileInfoDataModel.getActivities())) {
            lytCoachInfo.addView(getExpertInfo(getString(R.string.my_daily_activities), expertProfileInfoDataModel.getActivities()));
        }
        if (!TextUtils.isEmpty(specialStaticText.toString())) {
            lytCoachInfo.addView(getExpertInfo(getString(R.string.expertise), specialStaticText.toString()));
        }
        if (!TextUtils.isEmpty(languageStaticText.toString())) {
            lytCoachInfo.addView(getExpertInfo(getString(R.string.languages), languageStaticText.toString()));
        }
        if(TextUtils.isEmpty(rating) || Float.parseFloat(rating)==0){
            tvCoachRatingBar.setVisibility(View.GONE);
        }
        else{
            tvCoachRatingBar.setRating(Float.parseFloat(rating));
            tvCoachRatingBar.setVisibility(View.VISIBLE);
            int height = ContextCompat.getDrawable(this, R.drawable.rating_star).getIntrinsicHeight();
            tvCoachRatingBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
        }
        if (isVisible) {
            setToolbar(NAVTYPE.BACK, "" + firstName);
        }
        if (lytCoachInfo.getChildCount() > 0) {
            View view = lytCoachInfo.getChildAt(lytCoachInfo.getChildCount() - 1);
            view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.space).setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one expert_info_item with no parent, strips every backslash from the title and body
     * and renders them as HTML, so "Tom\'s" displays as "Tom's".
     */
    public final View getExpertInfo(String title, String info) {
        View view = inflater.inflate(R.layout.expert_info_item, null);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtInfo = view.findViewById(R.id.txtInfo);
        txtTitle.setText(CommonMethods.fromHtml(title.replace("\\","")));
        txtInfo.setText(CommonMethods.fromHtml(info.replace("\\","")));
        return view;

    }

    /**
     * Image and title taps on the toolbar do nothing on this screen.
     */
    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    /**
     * Toolbar up navigation acts like the system back action.
     */
    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    /**
     * Returning false from both menu hooks means this screen adds no toolbar menu items and
     * handles none.
     */
    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    /**
     * Handles both EXPERT_INFO and FETCH_DOCTOR_PROFILE_BY_DR_ID by casting the body to
     * ExpertInfoResponse; a non-200 code leaves the screen unfilled but still dismisses the
     * dialog.
     */
    @Override
    public void onSuccess(REQUEST request, Response response) {
        ExpertInfoResponse expertInfoResponse = (ExpertInfoResponse) response.body();
        if (expertInfoResponse.getCode() == 200) {
            inflateExpertInfo(expertInfoResponse.getData());
        }
        dismissPleaseWaitDialog();
    }

    @Override
    public void onFailure(REQUEST request, Response error) {
        // Every failure of the expert or doctor request shows the no-internet message, whatever
        // the cause.
        CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
        dismissPleaseWaitDialog();
    }

    /**
     * To display Please wait dialog
     */
    public final void showPleaseWaitDialog() {
        // Skips work if the activity is destroyed or the dialog is already up, so repeated calls
        // cannot stack dialogs.
        if (!isDestroyed() && !pleaseWaitDialog.isShowing()) {
            pleaseWaitDialog.show();
        }
    }

    /**
     * To dismiss Please wait dialog
     */
    public final void dismissPleaseWaitDialog() {
        // Dismissing only while the dialog shows and the activity lives avoids touching a dialog
        // whose window is gone.
        if (!isDestroyed() && pleaseWaitDialog.isShowing()) {
            pleaseWaitDialog.dismiss();
        }
    }
}
