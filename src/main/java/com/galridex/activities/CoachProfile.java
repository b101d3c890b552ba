/*
 * Shows the signed-in user's coach profile: headline, rating, about-me, mantra, activities,
 * specialities, certifications, reviews and the coach and expert photos. onCreate first reads
 * values cached in preferences and draws them at once, then requests fresh coach data; a
 * successful response overwrites the fields, writes several of them back to preferences and
 * redraws through setProfileData. The fields are shared state between the cached pass and the
 * network callback, so the views must be bound by inflateLayoutController before either draw runs.
 * The leave-feedback button opens the rating screen or a subscription-ended dialog depending on a
 * stored coaching end date.
 */
package com.galridex.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.chatsModels.GetUserCoachExpertData;
import com.galridex.models.chatsModels.GetUserCoachExpertDataResponse;
import com.galridex.onboarding.model.CertificationModel;
import com.galridex.onboarding.model.ReviewsModel;
import com.galridex.onboarding.model.SpecialitiesModel;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Response;

public class CoachProfile extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    public final String TAG = getClass().getSimpleName();

    public Button btn_leave_feedback;
    public AppCompatTextView titleAbout, titleSpecilities, titleReviews, titleCertification, titleMyMantra, titleMyActivities;
    public AppCompatTextView descAboutMe, descSpecilities, descReviews, descCertification, descMyMantra, descMyActivities;
    /**
     * Raw lists filled only by a successful network response; they stay null on the cached pass,
     * so setProfileData hides specialities, certification list and reviews until data arrives.
     */
    public ArrayList specialitiesList;
    public ArrayList certificationList;
    public ArrayList reviews;
    public ImageView expert_profile_image, coach_profile_image;
    public String coachName;
    public String speciallities;
    public String activities;
    public String aboutMe;
    public String certification;
    public String mantra;
    public TextView coachHeadline;
    public AppCompatTextView coachRating;
    public RatingBar coachRatingBar;
    /**
     * Starts empty so setRating skips the rating bar when no rating has been cached or received.
     */
    public String rating = "";
    public String expertimageUrl;
    public String imageUrl;
    public Context context;

    /**
     * The whole setup is wrapped in one try block, so any exception stops the remaining steps
     * (including the network request and click listeners) and is only printed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            context = CoachProfile.this;
            setContentView(R.layout.activity_coach_profile);


            try {
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0,
                        ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Profile_Coach", "", "CareTeam"));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }

            // Cached values from an earlier successful response; they let the screen show content
            // before the request completes.
            imageUrl = CommonSharedPreferences.getCoachImage(context);
            expertimageUrl = (String) CommonMethods.getPreferences(this, "expert_img", 2);
            coachName = CommonSharedPreferences.getCoachName(context);
            rating = (String) CommonMethods.getPreferences(this, "key_coach_rating", 2);


            aboutMe = (String) CommonMethods.getPreferences(this, "key_coach_aboutme", 2);
            certification = (String) CommonMethods.getPreferences(this, "key_coach_certificate", 2);
            mantra = (String) CommonMethods.getPreferences(this, "key_coach_mantra", 2);
            speciallities = (String) CommonMethods.getPreferences(this, "key_coach_specialitieslist", 2);
            activities = (String) CommonMethods.getPreferences(this, "key_coach_activities", 2);

            setToolbar(NAVTYPE.BACK, coachName + "'s Profile");
            setNavigationListener(this);
            // Must run before setOfflineData and setProfileData, which write to the views this
            // binds.
            inflateLayoutController();

            setOfflineData();
            setProfileData();

            // The callback replaces each cached field only when the server value is non-null, so a
            // missing field keeps the previously cached text.
            NetworkManager.getInstance().request(CoachProfile.this, REQUEST.GET_EXPERT_COACH_DATA, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestId, Response response) {
                    GetUserCoachExpertDataResponse model = (GetUserCoachExpertDataResponse) response.body();
                    // Only a body code of 200 updates the screen; other codes and onFailure leave
                    // the cached data as displayed.
                    if (model.getCode() == 200) {
                        GetUserCoachExpertData coachExpertData = model.getUserCoachExpertData();
                        com.galridex.models.chatsModels.CoachModel savedCoach = coachExpertData.getCoach();
                        if (savedCoach.getFirstName() != null) {
                            coachName = savedCoach.getFirstName().trim();
                            setToolbar(NAVTYPE.BACK, coachName + "'s Profile");
                        }
                        if (savedCoach.getImageUrl() != null)
                            imageUrl = savedCoach.getImageUrl().trim();
                        // Rewrites every "s_" and then every "m_" in the URL to "l_", for example
                        // "m_pic.png" becomes "l_pic.png"; the replacement applies anywhere in the
                        // string, not just a prefix.
                        imageUrl = imageUrl.replace("s_", "l_");
                        imageUrl = imageUrl.replace("m_", "l_");
                        if (savedCoach.getAboutMe() != null)
                            aboutMe = savedCoach.getAboutMe().trim();
                        if (savedCoach.getActivities() != null)
                            activities = savedCoach.getActivities().trim();
                        if (savedCoach.getCertification() != null)
                            certification = savedCoach.getCertification().trim();
                        if (savedCoach.getMantra() != null)
                            mantra = savedCoach.getMantra().trim();
                        if (savedCoach.getSkill() != null)
                            speciallities = savedCoach.getSkill().trim();
                        if (savedCoach.getRating() != null)
                            rating = savedCoach.getRating().trim();
                        // The three lists are rebuilt from scratch on each success so repeated
                        // responses do not append duplicates.
                        reviews = new ArrayList<>();

                        if (savedCoach.getReview() != null) {
                            ArrayList< ReviewsModel > reviewsModels = savedCoach.getReview();
                            reviews.addAll(reviewsModels);
                        }
                        ArrayList< SpecialitiesModel > skillsModels = savedCoach.getSpecialities();
                        specialitiesList = new ArrayList<>();
                        specialitiesList.addAll(skillsModels);

                        ArrayList< CertificationModel > certificationModels = savedCoach.getCertifications();
                        certificationList = new ArrayList<>();
                        certificationList.addAll(certificationModels);

                        // Normalises the comma-separated skill string into a dash list: "Yoga,
                        // Diet," loses the trailing comma, becomes "Yoga,Diet", then "- Yoga\n -
                        // Diet". This string is only saved to preferences; the on-screen
                        // specialities come from specialitiesList.
                        if (speciallities.endsWith(","))
                            speciallities = speciallities.substring(0, speciallities.length() - 1);

                        if(coachExpertData.getExpertUrlName()!=null)
                            expertimageUrl=coachExpertData.getExpertUrlName().trim();

                        speciallities = speciallities.replace(", ", ",");
                        speciallities = "- " + speciallities.replace(",", "\n - ");

                        // Hides the expert photo when no expert URL is known, and shows it again
                        // if a later response supplies one.
                        if (TextUtils.isEmpty(expertimageUrl)) {
                            expert_profile_image.setVisibility(View.GONE);
                        } else {
                            expert_profile_image.setVisibility(View.VISIBLE);
                        }

                        CommonMethods.saveStringPreferences(CoachProfile.this, "expert_img", expertimageUrl);

                        // The response can arrive after the activity is destroyed; image loading
                        // is skipped in that case.
                        if (!isDestroyed()) {
                            ImagesUtils.getCircularImage(getApplicationContext(), imageUrl, coach_profile_image);
                            ImagesUtils.getCircularImage(getApplicationContext(), expertimageUrl, expert_profile_image);
                        }
                        CommonMethods.saveStringPreferences(CoachProfile.this, "key_coach_certificate", certification);
                        CommonMethods.saveStringPreferences(CoachProfile.this, "key_coach_aboutme", aboutMe);
                        CommonMethods.saveStringPreferences(CoachProfile.this, "key_coach_mantra", mantra);
                        CommonMethods.saveStringPreferences(CoachProfile.this, "key_coach_specialitieslist", speciallities);
                        CommonMethods.saveStringPreferences(CoachProfile.this, "key_coach_activities", activities);


                        // Redraws all sections with the fresh fields and the now non-null lists.
                        setProfileData();
                    }
                }

                @Override
                public void onFailure(REQUEST requestId, Response response) {
                }
            });
            clickListners();


        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "Profile_Coach", "CareTeam");
    }

    /**
     * Draws the rating and both photos from the cached fields; setRating also writes the headline,
     * which is still empty at this point until setProfileData assigns it.
     */
    public final void setOfflineData(){
        setRating();

        ImagesUtils.getCircularImage(getApplicationContext(), imageUrl, coach_profile_image);
        ImagesUtils.getCircularImage(getApplicationContext(), expertimageUrl, expert_profile_image);
    }


    /**
     * Feedback is allowed when no coaching end date is stored; otherwise the day difference from
     * that date decides: zero or negative opens the rating screen, positive shows the
     * subscription-ended dialog.
     */
    public final void clickListners() {

        btn_leave_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    String coachingEndDate = (String) CommonMethods.getPreferences(CoachProfile.this, "coachingEndDate", 2);
                    if (coachingEndDate == null || coachingEndDate.equalsIgnoreCase("")) {
                        openRatingActivity();
                    } else {
                        int days = (int) CommonMethods.getFeedbackDaysDiff(coachingEndDate);
                        if (days <= 0) {
                            openRatingActivity();
                        } else {
                            showExpireMessage();
                        }
                    }
                }catch (Exception e){
                    CommonMethods.printStackTrace(e);
                }

            }
        });
    }

    /**
     * Rating type 1 and the "coach_profile" origin tell RatingFeedbackActivity what is being
     * rated; this screen finishes so back navigation does not return here.
     */
    public final void openRatingActivity() {
        Intent intent = new Intent(context, RatingFeedbackActivity.class);
        intent.putExtra("key_rating_type", 1);
        intent.putExtra("from_where", "coach_profile");
        startActivity(intent);
        finish();
    }

    /**
     * Binds every view used later; the section layouts and the expert photo use this activity as
     * click listener, and only the expert photo is handled in onClick.
     */
    public final void inflateLayoutController() {

        btn_leave_feedback = (Button) findViewById(R.id.btn_leave_feedback);

        LinearLayout lnlAboutMe = (LinearLayout) findViewById(R.id.lnlAboutMe);
        lnlAboutMe.setOnClickListener(this);
        LinearLayout lnlMyMantra = (LinearLayout) findViewById(R.id.lnlMyMantra);
        lnlMyMantra.setOnClickListener(this);
        LinearLayout lnlMyActivity = (LinearLayout) findViewById(R.id.lnlMyActivity);
        lnlMyActivity.setOnClickListener(this);
        LinearLayout lnlCertification = (LinearLayout) findViewById(R.id.lnlCertification);
        lnlCertification.setOnClickListener(this);
        LinearLayout lnlSpecilities = (LinearLayout) findViewById(R.id.lnlSpecilities);
        lnlSpecilities.setOnClickListener(this);

        coach_profile_image = (ImageView) findViewById(R.id.coach_profile_image);
        expert_profile_image = (ImageView) findViewById(R.id.expert_profile_image);
        expert_profile_image.setOnClickListener(this);

        if (!isDestroyed()) {
            ImagesUtils.getCircularImage(getApplicationContext(), imageUrl, coach_profile_image);
            if (!expertimageUrl.equalsIgnoreCase("")) {
                ImagesUtils.getCircularImage(getApplicationContext(), expertimageUrl, expert_profile_image);
            }
        }

        titleAbout = (AppCompatTextView) findViewById(R.id.titleAboutMe);
        titleSpecilities = (AppCompatTextView) findViewById(R.id.titleSpecialities);
        titleReviews = (AppCompatTextView) findViewById(R.id.titleReviews);
        titleCertification = (AppCompatTextView) findViewById(R.id.titleCertification);
        titleMyMantra = (AppCompatTextView) findViewById(R.id.titleMyMantra);
        titleMyActivities = (AppCompatTextView) findViewById(R.id.titleMyActivities);
        descAboutMe = (AppCompatTextView) findViewById(R.id.descAboutMe);
        descSpecilities = (AppCompatTextView) findViewById(R.id.descSpecialities);
        descReviews = (AppCompatTextView) findViewById(R.id.descReviews);
        descCertification = (AppCompatTextView) findViewById(R.id.descCertification);
        descMyMantra = (AppCompatTextView) findViewById(R.id.descMyMantra);
        descMyActivities = (AppCompatTextView) findViewById(R.id.descMyActivities);
        coachHeadline = (TextView) findViewById(R.id.coachHeadline);
        coachRating = (AppCompatTextView) findViewById(R.id.coachRatingText);
        coachRatingBar = (RatingBar) findViewById(R.id.coachRatingBar);
    }


    /**
     * Non-cancelable, so the user must press OK to dismiss it.
     */
    public final void showExpireMessage() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false).setMessage("Your subscription has ended. Kindly renew the subscription to continue")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    /**
     * Clicks not on the expert photo fall through to the parent handler only.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.expert_profile_image) {
            moveToExpert();
        }
    }

    /**
     * Finishes this screen and opens the expert's profile in its place.
     */
    public final void moveToExpert() {
        finish();
        startActivity(new Intent(this, ExpertCoachProfileActivity.class));
    }

    /**
     * Each text section is shown with its title only when its value is non-blank after trimming,
     * otherwise both title and text are hidden.
     */
    public final void setProfileData() {

        findViewById(R.id.coachProfileParent).setVisibility(View.VISIBLE);

        if (mantra != null && mantra.trim().length() > 0) {
            titleMyMantra.setVisibility(View.VISIBLE);
            descMyMantra.setText(mantra);
            descMyMantra.setVisibility(View.VISIBLE);
        } else {
            titleMyMantra.setVisibility(View.GONE);
            descMyMantra.setVisibility(View.GONE);
        }

        if (activities != null && activities.trim().length() > 0) {
            titleMyActivities.setVisibility(View.VISIBLE);
            descMyActivities.setText(activities);
            descMyActivities.setVisibility(View.VISIBLE);
        } else {
            titleMyActivities.setVisibility(View.GONE);
            descMyActivities.setVisibility(View.GONE);
        }

        if (aboutMe != null && aboutMe.trim().length() > 0) {
            titleAbout.setVisibility(View.VISIBLE);
            descAboutMe.setText(aboutMe);
            descAboutMe.setVisibility(View.VISIBLE);
        } else {
            titleAbout.setVisibility(View.GONE);
            descAboutMe.setVisibility(View.GONE);
        }

        // Each speciality title is trimmed and prefixed with "-  ", one per line; the final trim
        // drops the trailing newline.
        if (specialitiesList != null && specialitiesList.size() > 0) {
            titleSpecilities.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < specialitiesList.size(); i++) {
                stringBuilder.append("-  ");
                stringBuilder.append(((SpecialitiesModel) specialitiesList.get(i)).getTitle().trim());
                stringBuilder.append("\n");
            }
            descSpecilities.setText(stringBuilder.toString().trim());
            descSpecilities.setVisibility(View.VISIBLE);
        } else {
            titleSpecilities.setVisibility(View.GONE);
            descSpecilities.setVisibility(View.GONE);
        }
        // The plain certification text is shown first; a non-empty certification list then
        // replaces that text, and the section is hidden only when both the list and the text are
        // empty. For example, an empty list with text "ACE" keeps "ACE" visible.
        if (certification != null && certification.trim().length() > 0) {
            titleCertification.setVisibility(View.VISIBLE);
            descCertification.setText(certification.trim());
            descCertification.setVisibility(View.VISIBLE);
        } else {
            titleCertification.setVisibility(View.GONE);
            descCertification.setVisibility(View.GONE);
        }

        if (certificationList != null && certificationList.size() > 0) {
            titleCertification.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < certificationList.size(); i++) {
                stringBuilder.append("-  ");
                stringBuilder.append(((CertificationModel) certificationList.get(i)).getTitle().trim());
                stringBuilder.append("\n");
            }
            descCertification.setText(stringBuilder.toString().trim());
            descCertification.setVisibility(View.VISIBLE);
        } else if (certification == null || certification.trim().length() == 0) {
            titleCertification.setVisibility(View.GONE);
            descCertification.setVisibility(View.GONE);
        }

        // Reviews are joined with a blank line between them, trimmed at the end.
        if (reviews != null && reviews.size() > 0) {
            titleReviews.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < reviews.size(); i++) {
                stringBuilder.append(((ReviewsModel) reviews.get(i)).getCoachFeedBackText());
                stringBuilder.append("\n\n");
            }
            descReviews.setText(stringBuilder.toString().trim());
            descReviews.setVisibility(View.VISIBLE);
        } else {
            titleReviews.setVisibility(View.GONE);
            descReviews.setVisibility(View.GONE);
        }


        // With the initial empty value the headline becomes the fixed default with all-caps off;
        // on later calls it already equals the default, so neither branch changes it.
        if (professionalHeadline == null || professionalHeadline.trim().equalsIgnoreCase("")) {
            professionalHeadline = "CERTIFIED GalriDex COACH";
            coachHeadline.setAllCaps(false);
        } else if (!professionalHeadline.equals("CERTIFIED GalriDex COACH")) {
            coachHeadline.setAllCaps(true);
            professionalHeadline = coachName;
        }

        setRating();

    }

    /**
     * Read by setRating to fill the headline text; assigned in setProfileData.
     */
    public String professionalHeadline = "";


    /**
     * Parses the rating string, rounds it to one decimal and applies it to the bar, sizing the
     * bar's height to the star drawable's intrinsic height so stars are not stretched or clipped.
     */
    public final void setRating() {
        coachHeadline.setText(professionalHeadline);
        if (rating != null && rating.trim().length() > 0) {
            float ratingNumber = uptoOneDecimalPoint(Float.parseFloat(rating));
            coachRatingBar.setRating(ratingNumber);
            int rateHeight = ContextCompat.getDrawable(this, R.drawable.rating_star).getIntrinsicHeight();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rateHeight);
            coachRatingBar.setLayoutParams(params);
            coachRating.setText("" + CommonMethods.getRating(rating, 1));
        }
    }

    /**
     * Rounds through a formatted string, for example 4.26 becomes "4.3" and then 4.3f;
     * Locale.ENGLISH keeps the decimal separator a dot so Float.parseFloat can read it back.
     */
    public final float uptoOneDecimalPoint(float f) {
        return Float.parseFloat(String.format(Locale.ENGLISH, "%.1f", f));
    }

    /**
     * The toolbar back arrow behaves exactly like the system back button.
     */
    @Override
    public void onUpNavigation() {
        onBackPressed();
    }
}
