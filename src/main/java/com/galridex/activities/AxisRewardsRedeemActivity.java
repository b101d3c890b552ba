/*
 * Shows a step-progress reward screen with a carousel of offers and rows of category images.
 * onCreate runs initViews, which wires the clicks, sizes the offer pager, picks the top and bottom
 * panels from the corporate type and starts the offers request. initVariables then fills the
 * shared step fields, either from intent extras or from the weekly-steps request, and both routes
 * end in setViews, which writes the labels and animates the circular bar. fetchOffers fills the
 * pager and calls inflateHorizontalView once per category section, while onResume re-applies the
 * non-corporate panel.
 */
package com.galridex.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.galridex.adapters.AxisActiveOffersAdapter;
import com.viewpagerindicator.CirclePageIndicator;
import com.galridex.constants.CommonMethods;
import com.galridex.customview.ShapedImageView;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.doctor.model.AxisActiveWeekApiModel;
import com.galridex.models.AxisOffersResponse;
import com.galridex.models.CategorySections;
import com.galridex.widgets.CircularProgressBar;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public class AxisRewardsRedeemActivity extends BaseActivityNew {

    /**
     * offersList and categorySections hold the raw lists from the offers response and stay null
     * until fetchOffers gets a 200 code.
     */
    public ArrayList offersList;
    public ArrayList categorySections;
    public ViewPager offersPager;
    public AxisActiveOffersAdapter axisActiveOffersAdapter;
    /**
     * Static, so every instance shares it; fetchOffers overwrites it with half the offer count
     * before the pager is positioned.
     */
    public static int FIRST_PAGE = 10;
    public CirclePageIndicator circlePageIndicator;
    /**
     * Starts as "nonAxis" and becomes "Axis" only in initViews, when the corporate type matches
     * "axis active" ignoring case.
     */
    public String userType = "nonAxis";

    public CircularProgressBar axisRewardProgress;
    public TextView tvAxisRewardSteps;
    public TextView tvAxisRewardPercent;
    public TextView tvAxisRewardProgressStatus;
    public TextView tvSuccessReedeem;

    /**
     * Step values are kept as display strings; setViews parses stepsProgress both as an int and as
     * a float, so it must hold a plain number by then.
     */
    public String stepsTarget;
    public String stepsCompleted;
    public String stepsProgress;
    public String stepsRemaining;

    /**
     * Panels switched by showAxisActiveUI and showNonAxisActiveUI; the bottom panel with the
     * interest and thanks buttons is shown only on the non-corporate path.
     */
    public LinearLayout layTopForAxis, layTopForNonAxis, bottomLayout;
    public TextView btnIntrested, btnThanks;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up any view, and initVariables comes after
        // because its setViews writes into those views.
        setContentView(R.layout.activity_axis_rewards_redeem);
        initViews();
        initVariables();
    }

    public final void initVariables() {
        // The target is read from stored preferences as a String and is only used in the
        // "completed / target" label.
        stepsTarget = (String) CommonMethods.getPreferences(this, "userStepsTarget", 2);
        // Extras take priority over the network: when the caller passes stepsCompleted, the three
        // step strings are used as given and no weekly-steps request is made.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("stepsCompleted") != null) {
            stepsCompleted = getIntent().getStringExtra("stepsCompleted");
            stepsProgress = getIntent().getStringExtra("stepsProgress");
            stepsRemaining = getIntent().getStringExtra("stepsRemaining");
            setViews();
        } else {
            getAxisActiveData();
        }
    }

    public final void setViews() {
        tvAxisRewardSteps.setText(stepsCompleted + " / " + stepsTarget);
        tvAxisRewardPercent.setText(stepsProgress + "%");
        String statusText;
        // Below 100 the status is a formatted string carrying the remaining count and the success
        // label is hidden; at 100 or more the completed text is used and the label is shown.
        if (Integer.parseInt(stepsProgress) < 100) {
            statusText = String.format(getResources().getString(R.string.steps_status_axis), stepsRemaining);
            tvSuccessReedeem.setVisibility(View.GONE);
        } else {
            statusText = getResources().getString(R.string.steps_status_axis_completed);
            tvSuccessReedeem.setVisibility(View.VISIBLE);

        }
        tvAxisRewardProgressStatus.setText(statusText);

        // Animates the bar from 0 up to the progress value over one second; ProgressBarAnimation
        // sets the bar's progress on each frame.
        ProgressBarAnimation animation = new ProgressBarAnimation(axisRewardProgress, 0, Float.valueOf(stepsProgress));
        animation.setDuration(1000);
        axisRewardProgress.startAnimation(animation);

    }

    public final void initViews() {
        layTopForAxis = (LinearLayout) findViewById(R.id.layTopForAxis);
        layTopForNonAxis = (LinearLayout) findViewById(R.id.layTopForNonAxis);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        btnThanks = (TextView) findViewById(R.id.btnthanks);
        btnIntrested = (TextView) findViewById(R.id.btnIntrested);


        tvSuccessReedeem = (TextView) findViewById(R.id.axis_reward_tv_success_reedeem);
        tvAxisRewardSteps = (TextView) findViewById(R.id.axis_reward_tv_steps);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        tvAxisRewardPercent = (TextView) findViewById(R.id.axis_reward_step_percent);
        tvAxisRewardProgressStatus = (TextView) findViewById(R.id.axis_reward_tv_progress_status);
        axisRewardProgress = (CircularProgressBar) findViewById(R.id.axis_reward_pb_progress);
        axisRewardProgress.setColor(ContextCompat.getColor(this, R.color.axis_rewards_progress), this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.circleIndicator);
        offersPager = (ViewPager) findViewById(R.id.offerspager);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // A negative margin of half the screen width lets neighbouring pages overlap the current
        // one: on a 1080 px screen 1080 / 4 = 270, times 2 = 540, so the margin becomes -540.
        int pageMargin = ((metrics.widthPixels / 4) * 2);
        offersPager.setPageMargin(-pageMargin);

        // Corporate users with type "axis active" get the step panel and a step load; other
        // corporate types get neither panel method; non-corporate users get the interest panel.
        if (CommonMethods.isCorporate(AxisRewardsRedeemActivity.this)) {
            if (CommonMethods.getCorporateType(AxisRewardsRedeemActivity.this).equalsIgnoreCase("axis active")) {
                userType = "Axis";
                showAxisActiveUI();
                initVariables();
            }
        } else {
            showNonAxisActiveUI();
        }


        btnIntrested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AxisRewardsRedeemActivity.this, AxisIntrestActivity.class);
                startActivity(intent);
            }
        });

        // The info icon opens AxisActiveActivity for a result with request code 1 only when the
        // network is available; otherwise it shows a no-connection toast.
        findViewById(R.id.iv_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonMethods.isNetworkAvailable(AxisRewardsRedeemActivity.this)) {
                    Intent intent = new Intent(AxisRewardsRedeemActivity.this, AxisActiveActivity.class);
                    intent.putExtra("isFromGCM", "false");
                    startActivityForResult(intent, 1);
                } else {
                    CommonMethods.timeToast(AxisRewardsRedeemActivity.this, getResources().getString(R.string.no_Internet_connection));
                }
            }
        });
        // Offers load for every user type, regardless of which panel was chosen above.
        fetchOffers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only non-corporate users re-run showNonAxisActiveUI here, so the interest-submitted
        // preference is read again each time the screen resumes.
        if (!CommonMethods.isCorporate(this)) {
            showNonAxisActiveUI();
        }
    }

    public final void showNonAxisActiveUI() {
        // The stored Boolean decides the bottom button: once interest has been submitted, the
        // thanks label replaces the interest button.
        if ((Boolean) CommonMethods.getPreferences(getApplicationContext(), "key_non_axis_active_intrest_submit", 0)) {
            btnIntrested.setVisibility(View.GONE);
            btnThanks.setVisibility(View.VISIBLE);
        } else {
            btnIntrested.setVisibility(View.VISIBLE);
            btnThanks.setVisibility(View.GONE);
        }
        layTopForAxis.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        layTopForNonAxis.setVisibility(View.VISIBLE);
    }

    public final void showAxisActiveUI() {
        layTopForAxis.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        layTopForNonAxis.setVisibility(View.GONE);
    }

    public final void fetchOffers() {

        // The body is used only when its code is 200; any other code is ignored and a failed
        // request is only logged.
        NetworkManager.getInstance().request(AxisRewardsRedeemActivity.this, REQUEST.OFFERS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                AxisOffersResponse offersResponse = (AxisOffersResponse) response.body();
                if (offersResponse.getCode() == 200) {
                    offersList = offersResponse.getData().getOffers();
                    categorySections = offersResponse.getData().getCategorySections();
                    // Integer division centres the carousel, e.g. 7 offers give FIRST_PAGE 3.
                    FIRST_PAGE = (offersList.size() / 2);
                    // Each section becomes one titled row appended to categoriesLay, in the order
                    // the response lists them.
                    if (categorySections.size() > 0) {
                        for (int i = 0; i < categorySections.size(); i++) {
                            CategorySections section = (CategorySections) categorySections.get(i);
                            inflateHorizontalView(section);
                        }
                    }
                    // With no offers the pager gets no adapter and the indicator is never
                    // attached.
                    if (offersList.size() > 0) {
                        // The adapter also serves as the page-change listener added below, so it
                        // must be created before addOnPageChangeListener.
                        axisActiveOffersAdapter = new AxisActiveOffersAdapter(AxisRewardsRedeemActivity.this, getSupportFragmentManager(), offersList, "0.5");
                        offersPager.setAdapter(axisActiveOffersAdapter);
                        axisActiveOffersAdapter.notifyDataSetChanged();
                        // The indicator is bound only after the adapter is set, then pager and
                        // indicator both move to FIRST_PAGE so they start in step; three pages on
                        // each side are kept alive.
                        circlePageIndicator.setViewPager(offersPager);
                        offersPager.addOnPageChangeListener(axisActiveOffersAdapter);
                        offersPager.setCurrentItem(FIRST_PAGE);
                        circlePageIndicator.setCurrentItem(FIRST_PAGE);
                        offersPager.setOffscreenPageLimit(3);
                    }
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                CommonMethods.printLog("e", "NetworkManager", "onFailure");
            }
        });
    }

    /**
     * Builds one category row: inflates the row layout without a parent, adds one rounded image
     * per item to its inner layout and appends the row to categoriesLay.
     */
    public final void inflateHorizontalView(CategorySections sections) {
        LinearLayout categoriesLay = (LinearLayout) findViewById(R.id.categoriesLay);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowview = inflater.inflate(R.layout.lay_item_axis_category, null);
        TextView title = (TextView) rowview.findViewById(R.id.title);
        title.setText(sections.getTitle());
        LinearLayout chipsLay = (LinearLayout) rowview.findViewById(R.id.offersLay);
        for (int i = 0; i < sections.getItems().size(); i++) {
            // Each image is 60% of the screen width and half that tall, so a 1000 px wide screen
            // gives 600 by 300.
            int width = (int) (CommonMethods.getScreenWidth(AxisRewardsRedeemActivity.this) * 0.6);
            int height = (int) ((double) width * 0.5);

            ShapedImageView imageView = new ShapedImageView(AxisRewardsRedeemActivity.this);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // A 10 dp right margin separates neighbouring images in the horizontal row.
            params.setMargins(0, 0, CommonMethods.dpToPx(AxisRewardsRedeemActivity.this, 10), 0);
            imageView.setShape(1, CommonMethods.dpToPx(AxisRewardsRedeemActivity.this, 4));
            imageView.setLayoutParams(params);


            final String image = sections.getItems().get(i).getImage();
            final String productUrl = sections.getItems().get(i).getFUA();
            String sectionTitle = sections.getTitle();
            final String rewId = sections.getItems().get(i).getRewardProductId();

            // Glide is skipped once the activity is finishing or destroyed; the image view is
            // still added, just without a loaded picture.
            if (!isDestroyed() && !isFinishing())
                Glide.with(AxisRewardsRedeemActivity.this).
                        load(image).
                        placeholder(R.drawable.ic_blog_placeholder)
                        .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userType.equalsIgnoreCase("Axis");

                    String url = productUrl;
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
            });

            chipsLay.addView(imageView);

        }
        categoriesLay.addView(rowview);
    }

    /**
     * Requests week 0 of step data when online; offline it only shows a toast, and the step views
     * keep their layout defaults.
     */
    public final void getAxisActiveData() {
        if (CommonMethods.isNetworkAvailable(this)) {
            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("weekNumber", 0);
            NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.FETCH_WEEKLY_STEPS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    AxisActiveWeekApiModel model = (AxisActiveWeekApiModel) response.body();
                    AxisActiveWeekApiModel.AxisActiveWeekData data = model.getData();

                    // Counts are formatted with English digit grouping, e.g. 12345 becomes
                    // "12,345", and that formatted completed value is what goes into
                    // getProgressPercentage along with "70000".
                    stepsCompleted = NumberFormat.getNumberInstance(Locale.ENGLISH).format(data.getStepsrecorded());
                    stepsProgress = String.valueOf(CommonMethods.getProgressPercentage(stepsCompleted, "70000"));
                    stepsRemaining = NumberFormat.getNumberInstance(Locale.ENGLISH).format(data.getNeedmore());
                    // The computed percentage is also stored under "key_axis_progress" before the
                    // views are updated.
                    CommonMethods.saveStringPreferences(AxisRewardsRedeemActivity.this,
                            "key_axis_progress", stepsProgress);
                    setViews();
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                }
            });
        } else {
            CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Animation that moves the bar's progress between two values instead of transforming the view
     * itself.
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
            // Linear interpolation truncated to int: going from 0 to 80, an interpolatedTime of
            // 0.5 gives 40.
            float value = from + (to - from) * interpolatedTime;
            progressBar.setProgress((int) value);
        }
    }

}
