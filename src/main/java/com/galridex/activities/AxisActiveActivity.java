/*
 * Shows one week of step tracking: steps recorded, steps still needed or missed, reward points, a
 * circular progress ring and the week's date range. onCreate reads the stored enrollment date,
 * binds the views and requests week 0. The previous and next arrows change the shared currentWeek
 * offset, refresh the arrow visibility and fetch that week again. Each successful response fills
 * every label, animates the ring through ProgressBarAnimation, and uses the enrollment date to
 * decide whether older weeks can be browsed. The link button and the deactivation text both open
 * an external app, or its store page when no launch intent exists.
 */
package com.galridex.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.doctor.model.AxisActiveWeekApiModel;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.widgets.CircularProgressBar;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public class AxisActiveActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    public TextView lblStepsRecorded, lblStepsNeededMissed, lblStepsNeedeMissedtext, lblPointsEarned, lblWeekDetails, lblBottomMsg, deactivateMsg, termsAndConditions;
    public LinearLayout btnShowAxisApp, layoutStepDetails, layoutWeekDuration;
    public CircularProgressBar progress;
    public PleaseWaitDialog pleaseWaitDialog;
    public ImageView imgNextDate, imgPrevDate;
    public RelativeLayout llMsg;

    /**
     * Week offset sent to the server as weekNumber. At 0 the screen shows days remaining; the
     * previous arrow adds 1 and the next arrow subtracts 1. The next arrow is hidden at 0, so the
     * offset cannot go negative through the UI.
     */
    public int currentWeek = 0;
    /**
     * Parsed once in onCreate. It stays null if the stored text does not parse, and then the
     * response handler skips the enrollment check and always shows the previous arrow.
     */
    public Date enrollMentDate;

    /**
     * Shared yyyy-MM-dd parser for both the stored enrollment date and the from and to dates in
     * each response.
     */
    public final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Overwritten with the popup text of each week fetched.
     */
    public String popupText = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_axis_active);
        setToolbar(NAVTYPE.BACK, getString(R.string.axis_active));
        setNavigationListener(this);

        try {
            // The preference value is turned into a string before parsing. A ParseException is
            // only logged and leaves enrollMentDate unchanged.
            enrollMentDate = simpleDateFormat.parse(CommonMethods.getPreferences(this, "AXIS_ACTIVE_ENROLLMENT_DATE", 2).toString());
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }

        initViews();
        // The first fetch uses currentWeek 0, so the current week is shown on open.
        getCurrentWeekData();

        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Axis_Detail_Page", "", "Features"));
    }


    public final void initViews() {
        progress = (CircularProgressBar) findViewById(R.id.progress);
        // A second ring, set up only here with a 0 to 100 range and its own colour. Only the
        // progress ring is animated.
        CircularProgressBar progressDummy = (CircularProgressBar) findViewById(R.id.progressDummy);
        progressDummy.setCheckableWithColor(this, false, 15f, R.color.axisProgressColor);
        progressDummy.setMax(100);
        progressDummy.setMin(0);

        progress.setColor(ContextCompat.getColor(this, R.color.axis_rewards_progress), this);


        // Every label found here is rewritten by each successful week response.
        lblStepsRecorded = (TextView) findViewById(R.id.lblStepsRecorded);
        lblStepsNeededMissed = (TextView) findViewById(R.id.lblStepsNeededMissed);
        lblStepsNeedeMissedtext = (TextView) findViewById(R.id.lblStepsNeedeMissedtext);
        lblPointsEarned = (TextView) findViewById(R.id.lblPointsEarned);
        lblWeekDetails = (TextView) findViewById(R.id.lblWeekDetails);
        lblBottomMsg = (TextView) findViewById(R.id.lblBottomMsg);
        deactivateMsg = (TextView) findViewById(R.id.deactivateMsg);

        btnShowAxisApp = (LinearLayout) findViewById(R.id.btnShowAxisApp);

        layoutWeekDuration = (LinearLayout) findViewById(R.id.layoutWeekDuration);
        imgNextDate = (ImageView) findViewById(R.id.imgNextDate);
        imgPrevDate = (ImageView) findViewById(R.id.imgPrevDate);
        termsAndConditions = (TextView) findViewById(R.id.termsAndConditions);

        // All four views share one listener, which branches on the view id.
        imgNextDate.setOnClickListener(onclickListenerPrevNext);
        imgPrevDate.setOnClickListener(onclickListenerPrevNext);
        btnShowAxisApp.setOnClickListener(onclickListenerPrevNext);
        deactivateMsg.setOnClickListener(onclickListenerPrevNext);


        layoutStepDetails = (LinearLayout) findViewById(R.id.layoutStepDetails);
        llMsg = (RelativeLayout) findViewById(R.id.llMsg);

        // Runs after the arrows are bound, so the next arrow starts hidden for week 0.
        updateUi();

        termsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AxisActiveActivity.this, GalridexWebview.class);
                intent.putExtra("url", "http://app.example/rewards-tnc");
                intent.putExtra("title", "Terms and Conditions");
                startActivity(intent);
            }
        });

    }

    @Override
    public void onImageClick() {
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with the extra isFromGCM set to "true", the home tab activity
        // is started before the normal back handling closes this screen.
        if (getIntent().getExtras().containsKey("isFromGCM") && getIntent().getExtras().getString("isFromGCM").equalsIgnoreCase("true")) {
            Intent intent = new Intent(AxisActiveActivity.this, HomeBaseTabActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    /**
     * Sets only the next arrow, from currentWeek. The previous arrow is decided later in the
     * response handler, because it needs that week's from date.
     */
    public final void updateUi() {

        if (currentWeek == 0) {
            imgNextDate.setVisibility(View.INVISIBLE);
        } else {
            imgNextDate.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Shows a wait dialog and requests FETCH_WEEKLY_STEPS for the current offset. Both callbacks
     * dismiss the dialog only while the activity is neither destroyed nor finishing, so a late
     * reply does not touch a closed window. When offline, it shows only a toast and leaves the
     * screen as it was.
     */
    public final void getCurrentWeekData() {
        if (CommonMethods.isNetworkAvailable(this)) {

            pleaseWaitDialog = new PleaseWaitDialog(this, "Updating.....");
            pleaseWaitDialog.show();

            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("weekNumber", currentWeek);

            NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.FETCH_WEEKLY_STEPS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response result) {
                    Date fromDate = null, toDate = null;

                    AxisActiveWeekApiModel.AxisActiveWeekData leaderBoardDataModels = ((AxisActiveWeekApiModel) result.body()).getData();
                    // English grouping is used, so 12345 steps show as "12,345".
                    lblStepsRecorded.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format(leaderBoardDataModels.getStepsrecorded()) + "");
                    lblStepsNeededMissed.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format(leaderBoardDataModels.getNeedmore()) + "");
                    // For week 0 this label shows the days remaining. For past weeks it becomes
                    // the fixed text STEPS MISSED.
                    if (currentWeek == 0) {
                        lblStepsNeedeMissedtext.setText(leaderBoardDataModels.getDaysremaining() + "");
                    } else {
                        lblStepsNeedeMissedtext.setText("STEPS MISSED");
                    }
                    lblPointsEarned.setText(leaderBoardDataModels.getRewardpoints() + "");

                    // The percent of the weekly target reached, using integer division. For
                    // example, 3000 recorded with 7000 more needed gives 300000 / 10000 = 30. A
                    // zero total gives 0 instead of dividing by zero.
                    int progreess = (leaderBoardDataModels.getStepsrecorded() + leaderBoardDataModels.getNeedmore()) == 0 ? 0 : (leaderBoardDataModels.getStepsrecorded() * 100) / (leaderBoardDataModels.getStepsrecorded() + leaderBoardDataModels.getNeedmore());
                    // The animation always starts from 0, so every week change redraws the ring
                    // from empty over one second.
                    ProgressBarAnimation anim = new ProgressBarAnimation(progress, 0, progreess);
                    anim.setDuration(1000);
                    progress.startAnimation(anim);

                    // If either date fails to parse, it stays null and the range label is not
                    // updated.
                    try {
                        fromDate = simpleDateFormat.parse(leaderBoardDataModels.getFromDate());
                        toDate = simpleDateFormat.parse(leaderBoardDataModels.getToDate());
                    } catch (ParseException e) {
                        CommonMethods.printStackTrace(e);
                    }

                    SimpleDateFormat form = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

                    // When the week starts on or before enrollment, it is the earliest week. The
                    // previous arrow is hidden and the range starts at the enrollment date instead
                    // of the week's from date. Otherwise the from date is shown and the arrow
                    // stays visible.
                    if (fromDate != null && (enrollMentDate != null && enrollMentDate.toString().trim().length() > 0)) {
                        if (fromDate.compareTo(enrollMentDate) <= 0) {
                            imgPrevDate.setVisibility(View.INVISIBLE);
                            if (toDate != null)
                                lblWeekDetails.setText(form.format(enrollMentDate) + " - " + form.format(toDate));
                        } else {
                            imgPrevDate.setVisibility(View.VISIBLE);
                            if (toDate != null)
                                lblWeekDetails.setText(form.format(fromDate) + " - " + form.format(toDate));
                        }
                    } else {
                        imgPrevDate.setVisibility(View.VISIBLE);
                        if (fromDate != null && toDate != null)
                            lblWeekDetails.setText(form.format(fromDate) + " - " + form.format(toDate));
                    }

                    // The label is cleared first because append would otherwise add to the
                    // previous week's text.
                    lblBottomMsg.setText("");
                    CharSequence axisText = leaderBoardDataModels.getAxisTest() == null ? "" : leaderBoardDataModels.getAxisTest();
                    SpannableString spannableString = new SpannableString(axisText);
                    // Characters 9 through 21 (end index 22 is exclusive) are set in italic, but
                    // only when the text is long enough to contain them. Shorter text is shown
                    // plain.
                    if (axisText.length() >= 22)
                        spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 9, 22, 0);
                    lblBottomMsg.append(spannableString);
                    popupText = leaderBoardDataModels.getAxisPopupText();

                    layoutStepDetails.setVisibility(View.VISIBLE);
                    layoutWeekDuration.setVisibility(View.VISIBLE);
                    llMsg.setVisibility(View.VISIBLE);
                    // A status of "deactivated", in any case, hides the step details and the week
                    // range and shows the deactivation text from the response. Any other status
                    // shows both sections.
                    if (leaderBoardDataModels.getAxisBarCodeStatus().equalsIgnoreCase("deactivated")) {
                        layoutStepDetails.setVisibility(View.INVISIBLE);
                        layoutWeekDuration.setVisibility(View.INVISIBLE);
                        llMsg.setVisibility(View.VISIBLE);
                        deactivateMsg.setVisibility(View.VISIBLE);
                        deactivateMsg.setText(leaderBoardDataModels.getAxisBarCodeText());
                    } else {
                        layoutStepDetails.setVisibility(View.VISIBLE);
                        layoutWeekDuration.setVisibility(View.VISIBLE);
                        llMsg.setVisibility(View.VISIBLE);
                    }

                    // INVISIBLE rather than GONE keeps the button's space in the layout when the
                    // link flag is false.
                    if (leaderBoardDataModels.isAxisLink()) {
                        btnShowAxisApp.setVisibility(View.VISIBLE);
                    } else {
                        btnShowAxisApp.setVisibility(View.INVISIBLE);
                    }

                    if (!isDestroyed() && !isFinishing())
                        pleaseWaitDialog.dismiss();

                }

                @Override
                public void onFailure(REQUEST request, Response result) {
                    if (!isDestroyed() && !isFinishing())
                        pleaseWaitDialog.dismiss();
                    CommonMethods.timeToast(AxisActiveActivity.this, "Unable to connect, Please Try again.");
                }
            });
        } else {
            CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }


    public final View.OnClickListener onclickListenerPrevNext = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The previous arrow moves back one week and the next arrow moves forward. Each one
            // checks connectivity before changing currentWeek, so the offset is not changed when
            // nothing can be fetched.
            switch (view.getId()) {
                case R.id.imgPrevDate:
                    if (CommonMethods.isNetworkAvailable(AxisActiveActivity.this)) {
                        currentWeek = currentWeek + 1;
                        updateUi();
                        getCurrentWeekData();
                    } else {
                        CommonMethods.timeToast(AxisActiveActivity.this, getResources().getString(R.string.no_Internet_connection));
                    }
                    break;
                case R.id.imgNextDate:
                    if (CommonMethods.isNetworkAvailable(AxisActiveActivity.this)) {
                        currentWeek = currentWeek - 1;
                        updateUi();
                        getCurrentWeekData();
                    } else {
                        CommonMethods.timeToast(AxisActiveActivity.this, getResources().getString(R.string.no_Internet_connection));
                    }
                    break;
                case R.id.deactivateMsg:
                case R.id.btnShowAxisApp:
                    PackageManager packageManager = getPackageManager();
                    // getLaunchIntentForPackage returns null when the package is not installed. In
                    // that case a market URI opens the package's store page instead.
                    Intent launchIntent = packageManager.getLaunchIntentForPackage("com.axis.mobile");

                    if (launchIntent != null) {
                        //it will return null if app is not installed
                        startActivity(launchIntent);
                    } else {
                        Intent intentbrowser = new Intent(Intent.ACTION_VIEW);
                        intentbrowser.setData(Uri.parse("market://details?id=com.axis.mobile"));
                        startActivity(intentbrowser);
                    }
                    break;
            }
        }
    };


    /**
     * Animates the ring by setting an interpolated integer progress on each frame between the from
     * and to values.
     */
    public class ProgressBarAnimation extends Animation {
        public final CircularProgressBar progressBar;
        public final float from;
        public final float to;

        public ProgressBarAnimation(CircularProgressBar progressBar, float from, float to) {
            super();
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // A linear blend of from and to. For example, animating 0 to 30 at interpolatedTime
            // 0.5 gives 15.
            float value = from + (to - from) * interpolatedTime;
            progressBar.setProgress((int) value);
        }

    }

}
