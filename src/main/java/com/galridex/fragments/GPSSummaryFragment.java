/*
 * Shows the summary screen for one logged activity inside GPSSummaryAndAnalysisActivity: a feed
 * card for the log, plus rows of two-slot tiles such as duration, distance, pace, speed, heart
 * rate, cadence, calories or skip figures. The tiles are built from the host's analysis array and
 * from the FeedsModel handed over through setData. setData must run before the view exists;
 * onViewCreated then fills the tiles in setSummaryData and binds the card in initData and
 * setFeedData, in that order. The card's listeners open profiles, images, comments, likes,
 * sharing, editing and deletion, and let the owner edit a description that is saved locally before
 * going to the server. When a log has no share link, the summary figures are posted to get one,
 * and with openShareView set the share action then starts by itself.
 */
package com.galridex.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galridex.activities.GPSSummaryAndAnalysisActivity;
import com.galridex.activities.GPSTrackingActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.ImageDetailDialog;
import com.galridex.goqiiplaykotlin.model.PointCalModel;
import com.galridex.graph.hChartUtils.HChartGraphsHelper;
import com.galridex.logactivity.LogNewActionActivity;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.models.BaseResponse;
import com.galridex.models.GpsData;
import com.galridex.models.HeartRateModel;
import com.galridex.models.ProfileData;
import com.galridex.models.ShareActivityResponse;
import com.galridex.social.FriendProfileActivity;
import com.galridex.social.models.FeedsModel;
import com.galridex.social.models.FriendsModel;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.galridex.utils.CardUtility;
import com.galridex.utils.UploadDescription;
import com.galridex.widgets.ImageDetailView;
import com.ralrenor.view.fragments.GPSshareselectionFrag;
import com.highsoft.highcharts.core.HIChartView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Also serves as the listener for the image detail dialog's comment, like and close actions, and
 * for description saves coming from the feed card's holder.
 */
public class GPSSummaryFragment extends Fragment implements ImageDetailView.ImageDetailDialogActionListener, UploadDescription {
    public final String TAG = getClass().getSimpleName();
    public HIChartView hChartGraph;
    public CardView cardViewHr;
    public FeedsModel feedsModel;

    /**
     * Heart-rate results filled by prepareHrData. minHR starts at 1000 so the first positive
     * reading replaces it, while avgHR and maxHR start at 0.
     */
    public int avgHR, minHR = 1000, maxHR;
    public ProgressDialog pd;
    /**
     * Set through setData. When false, the pace and speed tiles are skipped and distance is shown
     * only for run or walk names.
     */
    public boolean isGpsJsonDataAvailable = false;
    /**
     * Copied from the host's analysis array by setSummaryData. They feed the tiles, the extras for
     * the GPS tracking screen and the share-link request.
     */
    public float totalDistance = 0, avgSpeed = 0, maxPace = 0, maxSpeed = 0, minSpeed = 0, minPace = 0,
            avgPace = 0;
    public ScrollView svSummary;
    /**
     * Holds the last dialog opened by showImageDetailDialog. onCommentClick, onLikeClick and
     * onCloseClick call into it, so they assume a dialog has been shown first.
     */
    public ImageDetailDialog feedImageDetailDialog;
    public LinearLayout llGPSSummaryDetail;
    public View cardViewFeed;
    /**
     * Created in initData around cardViewFeed and reused by every bind and by the share-link
     * callback.
     */
    public CardUtility.FeedViewHolder feedViewHolder;
    /**
     * Becomes true in initData when the feed has no friend id or the friend id is the current
     * user. It picks which listener set setFeedData installs.
     */
    public boolean isUserFeed;
    /**
     * Replaced by the feed's unit in setData. Any value other than mi, ignoring case, is shown
     * with km labels.
     */
    public String lengthUnit = "mi";
    /**
     * Assigned in onAttach and again in onCreateView from the host activity. Several methods cast
     * it to AppCompatActivity, Activity or GPSSummaryAndAnalysisActivity, so the host must be of
     * that type.
     */
    public Context context;

    /**
     * When true, fetching a share link shows a progress dialog and, on success, clicks the share
     * button so the share flow opens without a tap.
     */
    public boolean openShareView = false;

    /**
     * The bundle only becomes the fragment arguments. The feed itself still has to be handed over
     * with setData before the view is created.
     */
    public static Fragment newInstance(Bundle arguments) {
        Fragment fragment = new GPSSummaryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
    /**
     * Must be called before onViewCreated, because the tile and card code reads these fields. An
     * empty friendId shows the description, a friendId equal to ProfileData.userId (ignoring case)
     * shows it, and any other id hides it.
     */
    public void setData(FeedsModel feedsModel, boolean isGpsJsonDataAvailable,boolean openShareView,String friendId){
        this.feedsModel = feedsModel;
        if(TextUtils.isEmpty(friendId)){
            this.feedsModel.setShowDescription(true);
        } else {
            this.feedsModel.setShowDescription(friendId.equalsIgnoreCase(ProfileData.userId));
        }
        this.isGpsJsonDataAvailable = isGpsJsonDataAvailable;
        // Overrides the default mi with the feed's unit. Later code calls equalsIgnoreCase on
        // lengthUnit, so the feed must carry a non-null unit.
        this.lengthUnit = feedsModel.getUnit();
        this.openShareView=openShareView;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Analytics label set in setFeedData for activity-type feeds: the phone GPS constant, Play, or
     * Tracker. It stays empty for other activity types.
     */
    public String type = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null means no view, so Android never calls onViewCreated and none of the
        // summary is built.
        if (container == null) {
            return null;
        }
        context = getActivity();

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_gps_summary, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. setSummaryData adds the tiles and may start the share-link request
        // before initData creates feedViewHolder and binds the card.
        initListeners();
        setSummaryData();
        initData();
        // Records a screen visit each time the view is created.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(),0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Activity_Summary","","Log"));

    }

    /**
     * Reads the host's analysis array by index, so getAnalysisData must return at least seven
     * values in this order: total distance, avg pace, avg speed, max pace, max speed, min speed,
     * min pace. Tiles are appended to llGPSSummaryDetail in the order the methods below are
     * called.
     */
    public final void setSummaryData() {
        float[] summaryData = ((GPSSummaryAndAnalysisActivity)getActivity()).getAnalysisData();
        totalDistance = summaryData[0];
        avgPace =  summaryData[1];
        avgSpeed = summaryData[2];
        maxPace = summaryData[3];
        maxSpeed = summaryData[4];
        minSpeed = summaryData[5];
        minPace =  summaryData[6];
        if (feedsModel != null) {
            // A share link is requested only when none is stored and the log comes from neither
            // play nor pose detection.
            if (TextUtils.isEmpty(feedsModel.getShareLink()) && !feedsModel.getLogFrom().equalsIgnoreCase("play") && !feedsModel.getLogFrom().equalsIgnoreCase("playposedetection")) {
                callForShareLink();
            }

            // Logs from the skip source get only the three skip tiles. Every tile further down is
            // for the other sources.
            if (feedsModel.getLogFrom().equalsIgnoreCase("goqiiskip")) {
                setSkipData();
            } else {
                // Play and pose-detection logs get no duration tile.
                if (!feedsModel.getLogFrom().equalsIgnoreCase("playposedetection") && !feedsModel.getLogFrom().equalsIgnoreCase("play"))
                    setDurationAndDistance(feedsModel);

                if (isGpsJsonDataAvailable) {
                    setAveragePaceAndMaxPace();
                    setAverageSpeedAndMaxSpeed();
                }
                try {
                    // The heart tile appears only when the heart data parses as a non-empty JSON
                    // array. Malformed text throws JSONException, which is logged, and the tile is
                    // skipped.
                    if (!TextUtils.isEmpty(feedsModel.getHeartData()) && new JSONArray(feedsModel.getHeartData()).length() > 0) {
                        // When the host sets meditationSameHr, the whole detail list is hidden,
                        // including the tiles already added above.
                        if(((GPSSummaryAndAnalysisActivity)getActivity()).meditationSameHr){
                            llGPSSummaryDetail.setVisibility(View.GONE);
                        } else {
                            setAverageHRAndMaxHR();
                        }
                    }

                } catch (JSONException e) {
                    CommonMethods.printStackTrace(e);
                }

                // Cadence needs a step count that is neither empty nor 0, and an activity name
                // containing walk, run or climb, ignoring case.
                if (!TextUtils.isEmpty(feedsModel.getSteps())&&!feedsModel.getSteps().equalsIgnoreCase("0") &&
                        (feedsModel.getName().toLowerCase().contains("walk") || feedsModel.getName().toLowerCase().contains("run") || feedsModel.getName().toLowerCase().contains("climb")))
                    setCadence();
                // Calories use the same name filter. An empty or 0 calorie value leaves out the
                // calories and dehydration tile.
                if (!TextUtils.isEmpty(feedsModel.getCalorie())&&!feedsModel.getCalorie().equalsIgnoreCase("0") && (feedsModel.getName().toLowerCase().contains("walk") || feedsModel.getName().toLowerCase().contains("run") || feedsModel.getName().toLowerCase().contains("climb")))
                    setCaloriesAndDehydration();
            }
        }
    }

    /**
     * Expects analysis data as a JSON array whose first object holds a skipData array. The first
     * entry of that array supplies skips, fat and speed as strings.
     */
    public final void setSkipData() {

        String skipString = "";
        String fatString = "";
        String speedString = "";

        // Without analysis data, no skip tiles are added at all.
        if (!TextUtils.isEmpty(feedsModel.getAnalysisData())) {
            try {
                JSONArray jsonArray = new JSONArray(feedsModel.getAnalysisData());
                JSONArray skipDataArray = jsonArray.getJSONObject(0).getJSONArray("skipData");
                skipString = skipDataArray.getJSONObject(0).getString("skips");
                fatString = skipDataArray.getJSONObject(0).getString("fat");
                speedString = skipDataArray.getJSONObject(0).getString("speed");
            } catch (Exception e) {
                // On any parse error the three strings stay empty, and the tiles below are still
                // added with blank values.
                CommonMethods.printStackTrace(e);
            }

            setSkipsAndCalories(skipString, feedsModel.getCalorie());
            setDurationAndSpeed(feedsModel.getDurationSec(), speedString);
            setFat(fatString);
        }
    }

    /**
     * The left slot shows the skip count, and the right slot shows the feed's calorie string
     * exactly as stored.
     */
    public final void setSkipsAndCalories(String skipsVal, String caloriesVal) {
        View view = getLayoutInflater().inflate(R.layout.view_gps_band_summary, null);
        ImageView ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
        ImageView ivRight = (ImageView) view.findViewById(R.id.ivRight);
        TextView tvLeftValue = (TextView) view.findViewById(R.id.tvLeftValue);
        TextView tvRightValue = (TextView) view.findViewById(R.id.tvRightValue);
        TextView tvRightUnit = (TextView) view.findViewById(R.id.tvRightUnit);
        TextView tvLeftLabel = (TextView) view.findViewById(R.id.tvLeftLabel);
        TextView tvRightLabel = (TextView) view.findViewById(R.id.tvRightLabel);
        ivLeft.setImageResource(R.drawable.summary_skip);
        tvLeftValue.setText(skipsVal);
        tvLeftLabel.setText("No. Of Skips");
        ivRight.setImageResource(R.drawable.summary_calories);
        tvRightValue.setText(caloriesVal);
        tvRightLabel.setText("Calories");
        llGPSSummaryDetail.addView(view);
    }

    public final void setDurationAndSpeed(Float durationInSeconds, String speedVal) {
        View view = getLayoutInflater().inflate(R.layout.view_gps_band_summary, null);
        ImageView ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
        ImageView ivRight = (ImageView) view.findViewById(R.id.ivRight);
        TextView tvLeftValue = (TextView) view.findViewById(R.id.tvLeftValue);
        TextView tvRightValue = (TextView) view.findViewById(R.id.tvRightValue);
        TextView tvRightUnit = (TextView) view.findViewById(R.id.tvRightUnit);
        TextView tvLeftLabel = (TextView) view.findViewById(R.id.tvLeftLabel);
        TextView tvRightLabel = (TextView) view.findViewById(R.id.tvRightLabel);
        ivLeft.setImageResource(R.drawable.summary_skip_time);
        // Converts seconds to hours for getTimeFromDecimal. For example, 900 s gives 0.25.
        float duration = durationInSeconds/3600;
        tvLeftValue.setText(CommonMethods.getTimeFromDecimal(duration,"duration"));
        tvLeftLabel.setText("Duration");
        ivRight.setImageResource(R.drawable.summary_skip_speed);
        tvRightValue.setText(speedVal);
        tvRightUnit.setText("Skip/min");
        tvRightLabel.setText("Speed");
        llGPSSummaryDetail.addView(view);
    }

    /**
     * Uses only the left slot. The right half of the tile is hidden.
     */
    public final void setFat(String fatValue) {
        View view = getLayoutInflater().inflate(R.layout.view_gps_band_summary, null);
        ImageView ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
        TextView tvLeftValue = (TextView) view.findViewById(R.id.tvLeftValue);
        TextView tvLeftLabel = (TextView) view.findViewById(R.id.tvLeftLabel);
        RelativeLayout layRight = (RelativeLayout) view.findViewById(R.id.layRight);
        ivLeft.setImageResource(R.drawable.summary_skip_fat);
        tvLeftValue.setText(fatValue);
        tvLeftLabel.setText("Fat Burn");
        layRight.setVisibility(View.GONE);
        llGPSSummaryDetail.addView(view);
    }

    /**
     * Must run before any tile or chart code, since that code writes into the views found here.
     */
    public final void initViews(View view) {
        svSummary = view.findViewById(R.id.sv_summary);
        cardViewFeed = view.findViewById(R.id.cardviewFeed);
        llGPSSummaryDetail = view.findViewById(R.id.llGPSSummaryDetail);
        hChartGraph = view.findViewById(R.id.area_hchart_play);
        cardViewHr = view.findViewById(R.id.cardview_hgraph);

    }

    /**
     * Opens the GPS tracking screen for this log. It passes the server creation time, the local
     * id, the duration from CommonMethods, and the speed and pace extremes from the analysis
     * array. The heart rate extra is always 0.
     */
    public final void moveToGpsData() {
        int duration = CommonMethods.getActivityDurationForGps(feedsModel);
        Intent intent = new Intent(getActivity(), GPSTrackingActivity.class);
        intent.putExtra("logDateTime", feedsModel.getServerCreatedTime());
        intent.putExtra("id", feedsModel.getL_activityId());
        intent.putExtra("duration", duration);
        intent.putExtra("hrValue", 0);
        intent.putExtra("maxSpeed", maxSpeed);
        intent.putExtra("maxPace", maxPace);
        intent.putExtra("minSpeed", minSpeed);
        intent.putExtra("minPace", minPace);
        intent.putExtra("avgSpeed", avgSpeed);
        intent.putExtra("hrValue", 0);
        startActivity(intent);
    }

    /**
     * Runs after setSummaryData. It creates the card's view holder, binds the card and, for
     * pose-detection logs, draws the points chart.
     */
    public final void initData() {
        if (feedsModel != null) {
            if (TextUtils.isEmpty(feedsModel.getFriendId()) || feedsModel.getFriendId().equalsIgnoreCase(ProfileData.getUserId(context))) {
                isUserFeed = true;
                // For the user's own feed, the model is replaced with the one returned with the
                // user's name and image filled in.
                feedsModel = CommonMethods.setAndGetUserNameAndImageInModel(context, feedsModel);
            }

            feedViewHolder = new CardUtility.FeedViewHolder(cardViewFeed);
            setFeedData();
            if (feedsModel.getLogFrom().equalsIgnoreCase("playposedetection")) {
                ArrayList<PointCalModel> pointCalModelList = new ArrayList<>();
                // Point data is parsed with Gson into PointCalModel items. A chart is shown only
                // when the list is non-empty and at least one point is above zero: points 0, 0, 0
                // hide the chart and its card, while 0, 5 show them.
                if (!TextUtils.isEmpty(feedsModel.getPointData())) {
                    String pointDataString = feedsModel.getPointData();
                    if (pointDataString != null && !pointDataString.isEmpty()) {
                        JsonArray jsonArray = JsonParser.parseString(pointDataString).getAsJsonArray();
                        for (JsonElement jsonElement : jsonArray) {
                            pointCalModelList.add(new Gson().fromJson(jsonElement, PointCalModel.class));
                        }
                    }
                    boolean allYPointsZero = true;
                    for (int i = 0; i < pointCalModelList.size(); i++) {
                        if (pointCalModelList.get(i).getPoint() > 0) {
                            allYPointsZero = false;
                            break;
                        }
                    }
                    if (pointCalModelList.size() > 0 && !allYPointsZero) {
                        hChartGraph.setVisibility(View.VISIBLE);
                        cardViewHr.setVisibility(View.VISIBLE);
                        // The chart helper reads the list and the graph type from this bundle, and
                        // the same key string serves as both the list key and the type.
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("key_graph_play_point", pointCalModelList);
                        bundle.putString("key_graph_type", "key_graph_play_point");
                        bundle.putInt("Step", 0);
                        HChartGraphsHelper mHChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_play_point", getActivity(), null);
                        hChartGraph.setOptions(mHChartGraphsHelper.initData());
                        hChartGraph.reload();
                    } else {
                        hChartGraph.setVisibility(View.GONE);
                        cardViewHr.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Calls prepareHrData first, so avgHR, minHR and maxHR are ready before the texts are set.
     */
    public final void setAverageHRAndMaxHR() {
        View view = getLayoutInflater().inflate(R.layout.view_gps_band_summary, null);
        prepareHrData();
        ImageView ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
        ImageView ivRight = (ImageView) view.findViewById(R.id.ivRight);
        TextView tvLeftValue = (TextView) view.findViewById(R.id.tvLeftValue);
        TextView tvRightValue = (TextView) view.findViewById(R.id.tvRightValue);
        TextView tvLeftUnit = (TextView) view.findViewById(R.id.tvLeftUnit);
        TextView tvRightUnit = (TextView) view.findViewById(R.id.tvRightUnit);
        TextView tvLeftLabel = (TextView) view.findViewById(R.id.tvLeftLabel);
        TextView tvRightLabel = (TextView) view.findViewById(R.id.tvRightLabel);
        ivLeft.setImageResource(R.drawable.gps_hr);
        tvLeftValue.setText(String.valueOf(avgHR));
        tvLeftUnit.setText(" bpm");
        tvLeftLabel.setText("Avg Heart Rate");
        ivRight.setImageResource(R.drawable.gps_hr);
        // For meditation, matched in the name or meal type ignoring case, the right slot shows the
        // lowest reading instead of the highest.
        if((feedsModel.getName()!=null && feedsModel.getName().toLowerCase().contains("meditation")) ||
                (feedsModel.getMealType()!=null && feedsModel.getMealType().toLowerCase().contains("meditation"))){
            tvRightValue.setText(String.valueOf(minHR));
            tvRightUnit.setText(" bpm");
            tvRightLabel.setText("Min Heart Rate");
        } else {
            tvRightValue.setText(String.valueOf(maxHR));
            tvRightUnit.setText(" bpm");
            tvRightLabel.setText("Max Heart Rate");
        }


        llGPSSummaryDetail.addView(view);
    }

    /**
     * Cadence is steps divided by minutes, rounded: 3000 steps over 1800 s is 30 min, giving 100
     * steps/min. A non-numeric step string throws NumberFormatException, which drops the whole
     * tile.
     */
    public final void setCadence() {

        try {
            View view = getLayoutInflater().inflate(R.layout.view_gps_band_summary, null);
            ImageView ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
            ImageView ivRight = (ImageView) view.findViewById(R.id.ivRight);
            TextView tvLeftValue = (TextView) view.findViewById(R.id.tvLeftValue);
            TextView tvRightValue = (TextView) view.findViewById(R.id.tvRightValue);
            TextView tvRightUnit = (TextView) view.findViewById(R.id.tvRightUnit);
            TextView tvLeftLabel = (TextView) view.findViewById(R.id.tvLeftLabel);
            TextView tvRightLabel = (TextView) view.findViewById(R.id.tvRightLabel);
            ivLeft.setImageResource(R.drawable.step);
            tvLeftValue.setText(feedsModel.getSteps());
            tvLeftLabel.setText("Steps");
            ivRight.setImageResource(R.drawable.step_min);
            // The seconds value is a float here, so the division keeps fractions: 90 s gives 1.5
            // min.
            float durationInMin = feedsModel.getDurationSec() / 60;
            tvRightValue.setText(Math.round(Float.parseFloat((String.valueOf(Integer.parseInt(feedsModel.getSteps()) / durationInMin)))) + "");
            tvRightUnit.setText(" steps/min");
            tvRightLabel.setText("Cadence");
            llGPSSummaryDetail.addView(view);
        } catch (NumberFormatException e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * The left slot is duration. The right slot starts as the layout leaves it, is set to
     * Intensity Moderate for non-phone logs, and is overwritten by distance when the rules below
     * allow it.
     */
    public final void setDurationAndDistance(FeedsModel feedModel) {

        if (feedModel != null) {
            View view = getLayoutInflater().inflate(R.layout.view_gps_band_summary, null);
            ImageView ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
            ImageView ivRight = (ImageView) view.findViewById(R.id.ivRight);
            TextView tvLeftValue = (TextView) view.findViewById(R.id.tvLeftValue);
            TextView tvRightValue = (TextView) view.findViewById(R.id.tvRightValue);
            TextView tvRightUnit = (TextView) view.findViewById(R.id.tvRightUnit);
            TextView tvLeftLabel = (TextView) view.findViewById(R.id.tvLeftLabel);
            TextView tvRightLabel = (TextView) view.findViewById(R.id.tvRightLabel);
            ivLeft.setImageResource(R.drawable.gps_duration);
            // A zero seconds field falls back to the duration string read as minutes: 30 becomes
            // 1800 s, then 0.5 h.
            float duration = feedModel.getDurationSec() == 0 ? Float.parseFloat(feedModel.getDuration()) * 60 : feedModel.getDurationSec();
            float durationInHours = duration / 3600;
            tvLeftValue.setText(CommonMethods.getTimeFromDecimal(durationInHours, "duration"));
            tvLeftLabel.setText("Duration");
            // Phone logs keep the layout's own right slot unless a distance is written below.
            if (!feedModel.getLogFrom().equalsIgnoreCase("phone")) {
                ivRight.setImageResource(R.drawable.intensity);
                tvRightValue.setText("Moderate");
                tvRightUnit.setText("");
                tvRightLabel.setText("Intensity");
            }
            // With GPS data, any distance other than exactly 0.00 is shown. Without GPS data, only
            // run or walk names show a distance.
            if (isGpsJsonDataAvailable) {
                if (!feedModel.getDistance().equalsIgnoreCase("0.00")) {
                    ivRight.setImageResource(R.drawable.gps_distance);
                    if (!TextUtils.isEmpty(feedModel.getDistance())) {
                        // Formats to two decimals in the default locale: 3.456 becomes 3.46.
                        tvRightValue.setText(String.format("%.2f", Float.parseFloat(feedModel.getDistance())));
                        if (lengthUnit.equalsIgnoreCase("mi")) {
                            tvRightUnit.setText(" mi");
                        } else {
                            tvRightUnit.setText(" km");
                        }
                        tvRightLabel.setText("Distance");
                    }
                }
            } else {
                if (!TextUtils.isEmpty(feedModel.getDistance()) && !feedModel.getDistance().equalsIgnoreCase("0.00") &&
                        (feedModel.getName().toLowerCase().contains("run") || feedModel.getName().toLowerCase().contains("walk"))) {
                    ivRight.setImageResource(R.drawable.gps_distance);
                    tvRightValue.setText(String.format("%.2f", Float.parseFloat(feedModel.getDistance())));
                    if (lengthUnit.equalsIgnoreCase("mi")) {
                        tvRightUnit.setText(" mi");
                    } else {
                        tvRightUnit.setText(" km");
                    }
                    tvRightLabel.setText("Distance");
                }

            }
            llGPSSummaryDetail.addView(view);
        }
    }


    /**
     * Average pace comes from avgSpeed rather than the avgPace field: 8 mi/h gives 1/8 = 0.125 h
     * per mile before formatting. A zero speed is passed as 0 instead of being divided.
     */
    public final void setAveragePaceAndMaxPace() {
        View view = getLayoutInflater().inflate(R.layout.view_gps_band_summary, null);
        ImageView ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
        ImageView ivRight = (ImageView) view.findViewById(R.id.ivRight);
        TextView tvLeftValue = (TextView) view.findViewById(R.id.tvLeftValue);
        TextView tvRightValue = (TextView) view.findViewById(R.id.tvRightValue);
        TextView tvLeftUnit = (TextView) view.findViewById(R.id.tvLeftUnit);
        TextView tvRightUnit = (TextView) view.findViewById(R.id.tvRightUnit);
        TextView tvLeftLabel = (TextView) view.findViewById(R.id.tvLeftLabel);
        TextView tvRightLabel = (TextView) view.findViewById(R.id.tvRightLabel);
        ivLeft.setImageResource(R.drawable.gps_avg);
        if (avgSpeed != 0) {
            tvLeftValue.setText(CommonMethods.getTimeFromDecimal(1.0f / avgSpeed,"pace")
                    + "");
        } else {
            tvLeftValue.setText(CommonMethods.getTimeFromDecimal(avgSpeed,"pace")
                    + "");
        }

        if (lengthUnit.equalsIgnoreCase("mi")) {
            tvLeftUnit.setText(" min/mi");
        } else {
            tvLeftUnit.setText(" min/km");
        }
        tvLeftLabel.setText("Avg Pace");
        ivRight.setImageResource(R.drawable.gps_max);
        // maxPace is already a pace, so it goes straight to the pace formatter, and zero is passed
        // as 0.
        if (maxPace != 0) {
            tvRightValue.setText(CommonMethods.getTimeFromDecimalForPace(maxPace,"pace")
                    + "");
        } else {
            tvRightValue.setText(CommonMethods.getTimeFromDecimalForPace(0,"pace")
                    + "");
        }

        if (lengthUnit.equalsIgnoreCase("mi")) {
            tvRightUnit.setText(" min/mi");
        } else {
            tvRightUnit.setText(" min/km");
        }
        tvRightLabel.setText("Max Pace");
        llGPSSummaryDetail.addView(view);
    }

    /**
     * Both speeds are printed with two decimals and labelled per hour in the feed's unit.
     */
    public final void setAverageSpeedAndMaxSpeed() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_gps_band_summary, null);
        ImageView ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
        ImageView ivRight = (ImageView) view.findViewById(R.id.ivRight);
        TextView tvLeftValue = (TextView) view.findViewById(R.id.tvLeftValue);
        TextView tvRightValue = (TextView) view.findViewById(R.id.tvRightValue);
        TextView tvLeftUnit = (TextView) view.findViewById(R.id.tvLeftUnit);
        TextView tvRightUnit = (TextView) view.findViewById(R.id.tvRightUnit);
        TextView tvLeftLabel = (TextView) view.findViewById(R.id.tvLeftLabel);
        TextView tvRightLabel = (TextView) view.findViewById(R.id.tvRightLabel);
        ivLeft.setImageResource(R.drawable.gps_avg);
        tvLeftValue.setText(String.format("%.2f", avgSpeed));
        if (lengthUnit.equalsIgnoreCase("mi")) {
            tvLeftUnit.setText(" mi/h");
        } else {
            tvLeftUnit.setText(" km/h");
        }
        tvLeftLabel.setText("Avg Speed");
        ivRight.setImageResource(R.drawable.gps_max);
        tvRightValue.setText(String.format("%.2f", maxSpeed));
        if (lengthUnit.equalsIgnoreCase("mi")) {
            tvRightUnit.setText(" mi/h");
        } else {
            tvRightUnit.setText(" km/h");
        }
        tvRightLabel.setText("Max Speed");
        llGPSSummaryDetail.addView(view);
    }

    /**
     * The left slot shows calories as stored. The right slot estimates litres as calories / 1000
     * times a factor chosen by the time of day.
     */
    public final void setCaloriesAndDehydration() {
        View view = getLayoutInflater().inflate(R.layout.view_gps_band_summary, null);
        ImageView ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
        ImageView ivRight = (ImageView) view.findViewById(R.id.ivRight);
        TextView tvLeftValue = (TextView) view.findViewById(R.id.tvLeftValue);
        TextView tvRightValue = (TextView) view.findViewById(R.id.tvRightValue);
        TextView tvLeftUnit = (TextView) view.findViewById(R.id.tvLeftUnit);
        TextView tvRightUnit = (TextView) view.findViewById(R.id.tvRightUnit);
        TextView tvLeftLabel = (TextView) view.findViewById(R.id.tvLeftLabel);
        TextView tvRightLabel = (TextView) view.findViewById(R.id.tvRightLabel);
        ivLeft.setImageResource(R.drawable.gps_calories);
        tvLeftValue.setText(feedsModel.getCalorie());
        tvLeftUnit.setText("Kcal");
        tvLeftLabel.setText("Calories");
        ivRight.setImageResource(R.drawable.gps_hydration);

        boolean isSummerTime = false;
        try {
            // The feed date must hold a date and a time separated by a space. Its time part is
            // checked against the 08:00:00 to 18:00:00 window, and a ParseException keeps the
            // lower factor.
            isSummerTime = (CommonMethods.isTimeBetweenTwoTime("08:00:00", "18:00:00", feedsModel.getFeedDate().split(" ")[1]));
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }

        // For example, 500 kcal inside the window gives 0.5 × 1.1 = 0.55 L, and outside it gives
        // 0.5 × 0.8 = 0.40 L.
        if (isSummerTime) {
            double waterIntake = (Float.parseFloat(feedsModel.getCalorie()) / 1000) * 1.1;
            tvRightValue.setText(String.format("%.2f", waterIntake));
        } else {
            double waterIntake = (Float.parseFloat(feedsModel.getCalorie()) / 1000) * 0.8;
            tvRightValue.setText(String.format("%.2f", waterIntake));
        }
        tvRightUnit.setText(" L");
        tvRightLabel.setText("Dehydration");
        llGPSSummaryDetail.addView(view);
    }

    /**
     * Binds the card and installs one of two listener sets. Friend feeds get navigation, comments
     * and likes; the user's own feed also gets the menu, description editing and sharing. The like
     * handlers call this again to redraw the card.
     */
    public void setFeedData() {
        // The holder is reset at the start of every bind, including the rebinds triggered by the
        // like handlers.
        CardUtility.FeedViewHolder.resetViewsOfFeedViewHolder(feedViewHolder);
        // Lets the description save icon reach uploadDescription on this fragment.
        feedViewHolder.uploadDescriptionListener=this;
        if (feedsModel.getActivityType().equalsIgnoreCase("activity")) {
            if (feedsModel.getLogFrom().equalsIgnoreCase("Phone"))
                type= AnalyticsConstants.PhoneGps;
            else if (feedsModel.getLogFrom().equalsIgnoreCase("Play"))
                type="Play";
            else
                type="Tracker";
        }


        // The two calls differ only in the last argument, which depends on whose feed this is.
        if(!isUserFeed){
            CardUtility.FeedViewHolder.setFeedCardData(context, feedsModel, feedViewHolder,0, 4);
        }
        else {
            CardUtility.FeedViewHolder.setFeedCardData(context, feedsModel, feedViewHolder,0, 1);
        }



        // Each listener reads the model back from the view tag set just before it.
        feedViewHolder.rl_header.setTag(feedsModel);
        feedViewHolder.rl_header.setOnClickListener(view -> {
            FeedsModel feedsModel = (FeedsModel) view.getTag();
            if (feedsModel != null) {
                // For the user group that ProfileData reports, a friend's header opens the friend
                // profile screen and the user's opens ProfileActivity, both with request code
                // 3000. Everyone else goes to NewProfileActivity with a friend id.
                if (ProfileData.isAllianzUser(context)) {

                    Intent startFriendsProfileActivity = null;
                    if (!isUserFeed) {
                        startFriendsProfileActivity = new Intent(context, FriendProfileActivity.class);
                        FriendsModel friendsModel = new FriendsModel();
                        friendsModel.setFriendUserId(feedsModel.getFriendId());
                        friendsModel.setFriendImage(feedsModel.getUserImage());
                        friendsModel.setFriendName(feedsModel.getFriendName());
                        friendsModel.setFriendStatus("accept");
                        CommonMethods.setFriendProfileArguments(startFriendsProfileActivity, friendsModel.getFriendUserId(), friendsModel.getFriendName(), friendsModel.getFriendImage(), friendsModel.getFriendStatus(), "", "");
                    } else {
                        startFriendsProfileActivity = new Intent(context, ProfileActivity.class);
                    }
                    startActivityForResult(startFriendsProfileActivity, 3000);
                } else {
                    Intent intent = new Intent(context, NewProfileActivity.class);
                    if (!isUserFeed)
                        intent.putExtra("friendId", feedsModel.getFriendId());
                    else
                        intent.putExtra("friendId", ProfileData.getUserId(context));
                    intent.putExtra("fullName", feedsModel.getFriendName());
                    intent.putExtra("source", "");
                    context.startActivity(intent);
                } }
        });
        if (!isUserFeed) {

            feedViewHolder.llContribute.setTag(feedsModel);
            feedViewHolder.llContribute.setOnClickListener(view -> {

            });

            feedViewHolder.feedImageLayout.setTag(feedsModel);
            // The model is read from the tag of the image's parent, so iv_feedImage must sit
            // directly inside the tagged RelativeLayout.
            feedViewHolder.iv_feedImage.setOnClickListener(view -> {
                FeedsModel feedsModel = (FeedsModel) ((RelativeLayout) view.getParent()).getTag();
                String screenNo = feedsModel.getScreenNumber();
                String subScreenNo = feedsModel.getSubScreenNumber();
                String additionalID = feedsModel.getAdditionalId();
                String navigationUrl = feedsModel.getUrlAndroid();
                // Navigation type 3 with a screen number that is neither empty nor 0 opens that
                // app screen, and the screen and sub-screen strings must then be numeric.
                // Otherwise the feed image, if there is one, opens in the detail dialog.
                if (!TextUtils.isEmpty(feedsModel.getNavigationType()) && feedsModel.getNavigationType().equals("3") &&
                        !TextUtils.isEmpty(screenNo) && !screenNo.equals("0")) {
                    AppNavigation.getAppNavigationScreen(context, true, Integer.parseInt(screenNo), Integer.parseInt(subScreenNo), navigationUrl, additionalID, false, additionalID);

                } else {
                    String imagePath = feedsModel.getFeedImage();
                    if (imagePath != null && imagePath.length() > 0) {
                        showImageDetailDialog(feedsModel, (ImageView) view, imagePath);
                    }
                }
            });

            feedViewHolder.flJsonViews.setTag(feedsModel);
            feedViewHolder.flJsonViews.setOnClickListener(view -> {
                FeedsModel feedsModel = (FeedsModel) view.getTag();
                String screenNo = feedsModel.getScreenNumber();
                String subScreenNo = feedsModel.getSubScreenNumber();
                String additionalID = feedsModel.getAdditionalId();
                String navigationUrl = feedsModel.getUrlAndroid();
                if (!TextUtils.isEmpty(feedsModel.getNavigationType()) && feedsModel.getNavigationType().equals("3") &&
                        !TextUtils.isEmpty(screenNo) && !screenNo.equals("0")) {
                    if (CommonMethods.isNetworkAvailable(context)) {
                        AppNavigation.getAppNavigationScreen(context, true, Integer.parseInt(screenNo), Integer.parseInt(subScreenNo), navigationUrl, additionalID, false, "");
                    } else {
                        CommonMethods.shortToast(context, context.getResources().getString(R.string.no_Internet_connection));
                    }
                } else {
                    // A local image is preferred while its file still exists. Otherwise the remote
                    // feed image is used.
                    String imagePath = feedsModel.getLocalImage();
                    if (TextUtils.isEmpty(imagePath) || !CommonMethods.isFilePresent(imagePath))
                        imagePath = feedsModel.getFeedImage();
                    if (!TextUtils.isEmpty(imagePath)) {
                        // The dialog is anchored on the child ImageView tagged parent_image_view
                        // inside the frame.
                        showImageDetailDialog(feedsModel, (ImageView) view.findViewWithTag("parent_image_view"), imagePath);
                    }
                }
            });

            feedViewHolder.ll_gotLikesComments.setTag(feedsModel);
            feedViewHolder.ll_gotLikesComments.setOnClickListener(view -> {
                if (context != null) {
                    if (CommonMethods.isNetworkAvailable(context)) {
                        try {
                            CommonMethods.showCommentsLikePopUp(context, feedsModel, 15, this, false);
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    } else {
                        CommonMethods.shortToast(context, context.getResources().getString(R.string.no_Internet_connection));
                    }
                }
            });

            feedViewHolder.llLike.setTag(feedsModel);

            // Friend feed: the field is replaced with the model updateLike returns, then the card
            // is rebound and the like icon and count are refreshed.
            feedViewHolder.llLike.setOnClickListener(view -> {
                feedsModel = CommonMethods.updateLike(context, feedsModel, 15);
                setFeedData();
                updateLikeStatus(feedsModel);
                CommonMethods.updateLikesClickGAStatus(15, feedsModel);
            });

            feedViewHolder.llComment.setTag(feedsModel);
            feedViewHolder.llComment.setOnClickListener(view -> {
                if (CommonMethods.isNetworkAvailable(context)) {
                    try {
                        CommonMethods.showCommentsLikePopUp(context, feedsModel, 15, this, true);
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }

                } else {
                    CommonMethods.shortToast(context, context.getResources().getString(R.string.no_Internet_connection));
                }
                CommonMethods.updateCommentClickGAStatus(15, feedsModel);
            });

            feedViewHolder.ivBookmark.setTag(feedsModel);
        } else {
            // Own-feed branch: the overflow icon is made visible and opens the edit and delete
            // menu.
            feedViewHolder.rl_header.setTag(feedsModel);
            feedViewHolder.iv_right.setVisibility(View.VISIBLE);
            feedViewHolder.iv_right.setOnClickListener(view -> {
                showContextMenu(context, view, feedsModel);
            });

            feedViewHolder.feedImageLayout.setTag(feedsModel);

            // Own feed: app navigation as above. Otherwise the GPS track screen opens when the log
            // has GPS points, and the image dialog opens when it does not.
            feedViewHolder.iv_feedImage.setOnClickListener(view -> {
                FeedsModel feedsModel = (FeedsModel) ((RelativeLayout) view.getParent()).getTag();
                String screenNo = feedsModel.getScreenNumber();
                String subScreenNo = feedsModel.getSubScreenNumber();
                String additionalID = feedsModel.getAdditionalId();
                String navigationUrl = feedsModel.getUrlAndroid();
                if (!TextUtils.isEmpty(feedsModel.getNavigationType()) && feedsModel.getNavigationType().equals("3") &&
                        !TextUtils.isEmpty(screenNo) && !screenNo.equals("0")) {
                    AppNavigation.getAppNavigationScreen(context, true, Integer.parseInt(screenNo), Integer.parseInt(subScreenNo), navigationUrl, additionalID, false, additionalID);
                } else {
                    String imagePath = ((FeedsModel) ((RelativeLayout) view.getParent()).getTag()).getFeedImage();
                    // This check uses the fragment's model, not the tagged one. An image is shown
                    // only when GPS data is empty, and GPS data that parses to an empty array
                    // opens nothing.
                    if (!TextUtils.isEmpty(this.feedsModel.getGpsData())) {
                        String gpsString = this.feedsModel.getGpsData();
                        ArrayList<GpsData> gpsDataList = new ArrayList<>();
                        if (gpsString != null && !gpsString.isEmpty()) {
                            JsonArray jsonArray = JsonParser.parseString(gpsString).getAsJsonArray();
                            for (JsonElement jsonElement : jsonArray) {
                                gpsDataList.add(new Gson().fromJson(jsonElement, GpsData.class));
                            }
                        }
                        if (gpsDataList.size() > 0) {
                            moveToGpsData();
                        }
                    } else if (imagePath != null && imagePath.length() > 0) {
                        showImageDetailDialog(((FeedsModel) ((RelativeLayout) view.getParent()).getTag()), (ImageView) view, imagePath);
                    }
                }
            });

            feedViewHolder.flJsonViews.setTag(feedsModel);
            feedViewHolder.flJsonViews.setOnClickListener(view -> {
                FeedsModel feedsModel = (FeedsModel) view.getTag();
                String screenNo = feedsModel.getScreenNumber();
                String subScreenNo = feedsModel.getSubScreenNumber();
                String additionalID = feedsModel.getAdditionalId();
                String navigationUrl = feedsModel.getUrlAndroid();
                if (!TextUtils.isEmpty(feedsModel.getNavigationType()) && feedsModel.getNavigationType().equals("3") &&
                        !TextUtils.isEmpty(screenNo) && !screenNo.equals("0")) {
                    if (CommonMethods.isNetworkAvailable(context)) {
                        AppNavigation.getAppNavigationScreen(context, true, Integer.parseInt(screenNo), Integer.parseInt(subScreenNo), navigationUrl, additionalID, false, "");
                    } else {
                        CommonMethods.shortToast(context, context.getResources().getString(R.string.no_Internet_connection));
                    }
                } else {
                    String imagePath = feedsModel.getLocalImage();
                    if (TextUtils.isEmpty(imagePath) || !CommonMethods.isFilePresent(imagePath))
                        imagePath = feedsModel.getFeedImage();
                    if (!TextUtils.isEmpty(imagePath)) {
                        showImageDetailDialog(feedsModel, (ImageView) view.findViewWithTag("parent_image_view"), imagePath);
                    }
                }
            });

            feedViewHolder.ll_gotLikesComments.setTag(feedsModel);
            feedViewHolder.ll_gotLikesComments.setOnClickListener(view -> {
                if (CommonMethods.isNetworkAvailable(context)) {

                    try {
                        FeedsModel feedModes = (FeedsModel) view.getTag();
                        CommonMethods.showCommentsLikePopUp(context, feedModes, 15, this, false);
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }

                } else {
                    CommonMethods.shortToast(context, context.getResources().getString(R.string.no_Internet_connection));
                }
            });

            feedViewHolder.llLike.setTag(feedsModel);
            // Works on the tagged model rather than the field, and the refresh uses that same
            // object.
            feedViewHolder.llLike.setOnClickListener(view -> {
                FeedsModel feedsModelView = (FeedsModel) view.getTag();
                CommonMethods.updateLike(context, feedsModelView, 15);
                setFeedData();
                updateLikeStatus(feedsModelView);
                CommonMethods.updateLikesClickGAStatus(15, feedsModelView);
            });

            feedViewHolder.llComment.setTag(feedsModel);
            feedViewHolder.llComment.setOnClickListener(view -> {
                FeedsModel feedModes = (FeedsModel) view.getTag();
                if (CommonMethods.isNetworkAvailable(context)) {
                    try {
                        CommonMethods.showCommentsLikePopUp(context, feedModes, 15, this, true);
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                } else {
                    CommonMethods.shortToast(context, context.getResources().getString(R.string.no_Internet_connection));
                }
                // Sends the comment analytics event even when offline.
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context,0,AnalyticsConstants.Summary,
                        ClevertapFirebaseAnalyticsUtils.getSummaryhashMap(type, "Activity_Summary", CommonSharedPreferences.getAppStartFromValue(context, "app_start_from"), "Comment"));

                CommonMethods.updateCommentClickGAStatus(15, feedModes);
            });

            // The icon toggles between editing the description and saving it
            feedViewHolder.phoneGpsDrawable.setOnClickListener(v -> {
                // The mode is read from the icon itself by comparing drawable constant states.
                // Seeing band_state_connected means the field is being edited, so a tap saves; any
                // other icon starts editing.
                if (feedViewHolder.phoneGpsDrawable.getDrawable().getConstantState() == context.getResources().getDrawable(R.drawable.band_state_connected).getConstantState()) {
                    // Goes through the holder's listener, which setFeedData pointed at this
                    // fragment.
                    feedViewHolder.uploadDescriptionListener.uploadDescription(feedViewHolder.phoneGpsDesc.getText().toString());
                    feedViewHolder.phoneGpsDesc.setFocusable(false);
                    CommonMethods.hideKeyboard(context, feedViewHolder.phoneGpsDesc);
                    feedViewHolder.phoneGpsDrawable.setImageResource(R.drawable.edit_target);
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context,0,AnalyticsConstants.Summary,
                            ClevertapFirebaseAnalyticsUtils.getSummaryhashMap(type, "Activity_Summary", CommonSharedPreferences.getAppStartFromValue(context, "app_start_from"), "SaveDescription"));


                } else {
                    feedViewHolder.phoneGpsDrawable.setImageResource(R.drawable.band_state_connected);
                    feedViewHolder.phoneGpsDesc.setFocusable(true);
                    feedViewHolder.phoneGpsDesc.requestFocus();
                    CommonMethods.showSoftKeyboard(getActivity(), feedViewHolder.phoneGpsDesc);
                    feedViewHolder.phoneGpsDesc.setSelection(feedViewHolder.phoneGpsDesc.getText().length());
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context,0,AnalyticsConstants.Summary,
                            ClevertapFirebaseAnalyticsUtils.getSummaryhashMap(type, "Activity_Summary", CommonSharedPreferences.getAppStartFromValue(context, "app_start_from"), "AddDescription"));
                }
            });
            // Runs on every focus change and puts the field into edit state with the save icon.
            feedViewHolder.phoneGpsDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {

                    feedViewHolder.phoneGpsDrawable.setImageResource(R.drawable.band_state_connected);
                    feedViewHolder.phoneGpsDesc.setFocusable(true);
                    feedViewHolder.phoneGpsDesc.requestFocus();
                    feedViewHolder.phoneGpsDesc.setFocusableInTouchMode(true);
                }
            });
            // A tap on the text also makes it editable and opens the keyboard, without switching
            // the icon.
            feedViewHolder.phoneGpsDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    feedViewHolder.phoneGpsDesc.setFocusable(true);
                    feedViewHolder.phoneGpsDesc.requestFocus();
                    feedViewHolder.phoneGpsDesc.setFocusableInTouchMode(true);
                    CommonMethods.showSoftKeyboard(getActivity(), feedViewHolder.phoneGpsDesc);

                }
            });

            feedViewHolder.llShare.setTag(feedsModel);
            // Phone-logged Walk or Run (matched case-sensitively with contains) or Cycle (exact,
            // ignoring case) open the share-selection sheet. Every other feed uses the generic
            // share and its share analytics.
            feedViewHolder.llShare.setOnClickListener(view -> {
                FeedsModel feedsModels = (FeedsModel) view.getTag();

                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context,0,"Call",
                        ClevertapFirebaseAnalyticsUtils.getSummaryhashMap(type, "Activity_Summary", CommonSharedPreferences.getAppStartFromValue(context, "app_start_from"), "Share"));

                if (feedsModels.getLogFrom().equalsIgnoreCase("phone") && (feedsModels.getName().contains("Walk") || feedsModels.getName().contains("Run") || feedsModels.getName().equalsIgnoreCase("Cycle"))) {
                    Bundle bundle = new Bundle();
                    // A fresh model carries only the fields the share sheet needs.
                    FeedsModel feedModel = new FeedsModel();
                    feedModel.setName(feedsModels.getName());
                    feedModel.setDuration(feedsModels.getDuration());
                    feedModel.setDurationSec(feedsModels.getDurationSec());
                    feedModel.setSource(feedsModels.getSource());
                    feedModel.setShareLink(feedsModels.getShareLink());
                    feedModel.setLocalImage(feedsModels.getLocalImage());
                    feedModel.setFeedImage(feedsModels.getFeedImage());
                    feedModel.setUnit(feedsModels.getUnit());
                    feedModel.setDistance(feedsModels.getDistance());
                    feedModel.setSubType(feedsModels.getSubType());
                    feedModel.setLogFrom(feedsModels.getLogFrom());
                    // Converts seconds to hours: 5400 s becomes 1.5 before formatting.
                    bundle.putString("TotalDuration",CommonMethods.getTimeFromDecimal(feedsModels.getDurationSec()/3600, "duration"));
                    bundle.putBoolean("fromHome", true);
                    String distance = feedsModels.getDistance();
                    String avgpace = "";
                    // Uses the same pace derivation as the Avg Pace tile, so both show the same
                    // text.
                    if (avgSpeed != 0) {
                        avgpace = "" + CommonMethods.getTimeFromDecimal(1.0f / avgSpeed,"pace");
                    } else {
                        avgpace = "" + CommonMethods.getTimeFromDecimal(avgSpeed,"pace");
                    }


                    // An empty distance is shown as 0.0 in the feed unit, and in that case no pace
                    // is stored on the copied model. Otherwise, 3.10 with unit km gives 3.10 km
                    // plus the pace in min/km.
                    if (TextUtils.isEmpty(distance)) {
                        distance = "0.0";
                        if (feedsModels.getUnit().equalsIgnoreCase("mi")) {
                            bundle.putString("AvgPace", avgpace + " min/mi");
                            distance += " mi";
                        } else {
                            bundle.putString("AvgPace", avgpace + " min/km");
                            distance += " km";
                        }
                    } else if (feedsModels.getUnit().equalsIgnoreCase("mi")) {
                        distance += " mi";
                        bundle.putString("AvgPace", avgpace + " min/mi");
                        feedModel.setAvgpace(avgpace + " min/mi");
                    } else {
                        distance += " km";
                        bundle.putString("AvgPace", avgpace + " min/km");
                        feedModel.setAvgpace(avgpace + " min/km");
                    }

                    bundle.putParcelable("feedModel", feedModel);
                    bundle.putString("Activity_type", feedsModels.getName());
                    bundle.putString("TotalDistance", distance);
                    GPSshareselectionFrag gpSshareselectionFrag = new GPSshareselectionFrag();
                    GPSshareselectionFrag shareActiviyFrag = GPSshareselectionFrag.newInstance(bundle);
                    // Shown through the child fragment manager, so the sheet belongs to this
                    // fragment.
                    shareActiviyFrag.show(getChildFragmentManager(), shareActiviyFrag.getTag());
                } else {
                    CommonMethods.shareData(context, feedsModels);
                    CommonMethods.updateShareClickGAStatus(context,15,feedsModels);
                }

            });
        }
        // Hashtags behave the same for both feed kinds.
        feedViewHolder.llHashtag.setTag(feedsModel);
        feedViewHolder.llHashtag.setOnClickListener(view -> {
            FeedsModel tagFeedsModel = (FeedsModel) view.getTag();
            CommonMethods.openHashtagActivity(context, tagFeedsModel,"userprofile");
        });
        // The activity row and its separators show only for play and pose-detection logs.
        if(feedsModel.getLogFrom().equalsIgnoreCase("playposedetection") || feedsModel.getLogFrom().equalsIgnoreCase("play")) {
            feedViewHolder.ll_activity.setVisibility(View.VISIBLE);
            feedViewHolder.view_descriptionBottomLine.setVisibility(View.VISIBLE);
            feedViewHolder.view_blogReadBottomSpacing.setVisibility(View.VISIBLE);
        } else {
            feedViewHolder.ll_activity.setVisibility(View.GONE);
            feedViewHolder.view_descriptionBottomLine.setVisibility(View.GONE);
            feedViewHolder.view_blogReadBottomSpacing.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the dialog in feedImageDetailDialog for the listener callbacks. The context must be
     * an AppCompatActivity to reach its fragment manager.
     */
    public final void showImageDetailDialog(FeedsModel model, ImageView iv, String imagePath) {

        Bundle bundle = new Bundle();

        bundle.putString("imagePath", imagePath);
        feedImageDetailDialog = new ImageDetailDialog();
        feedImageDetailDialog.setArguments(bundle);
        feedImageDetailDialog.setActionListeners(this, model, 15, iv);
        feedImageDetailDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), ImageDetailDialog.class.getName());
    }

    /**
     * Fills the like icon and colour when likedByMe contains y, ignoring case. The count text is
     * set only for a count that is neither null nor 0: 1 gives 1 Like, 5 gives 5 Likes.
     */
    public final void updateLikeStatus(FeedsModel feedModel) {
        if (feedModel.getLikedByMe() != null && feedModel.getLikedByMe().toLowerCase().contains("y")) {
            feedViewHolder.ivLike.setImageResource(R.drawable.likeblackfill);
            feedViewHolder.tvLike.setTextColor(ContextCompat.getColor(context, R.color.parrot));

        } else {
            feedViewHolder.ivLike.setImageResource(R.drawable.likeblack);
            feedViewHolder.tvLike.setTextColor(ContextCompat.getColor(context, R.color.coal));
        }
        String totalLikes = feedModel.getFeedLike();
        if (totalLikes != null && !totalLikes.equalsIgnoreCase("0")) {
            String likeMsg = "";
            if (totalLikes.equalsIgnoreCase("0") || totalLikes.equalsIgnoreCase("1")) {
                likeMsg = totalLikes + " Like";
            } else {
                likeMsg = totalLikes + " Likes";
            }
            feedViewHolder.tv_feedLikeCount.setVisibility(View.VISIBLE);
            feedViewHolder.tv_feedLikeCount.setText(likeMsg);
        }
    }

    /**
     * Uses the same pluralising as likes: 1 gives 1 Comment, 3 gives 3 Comments, and null or 0
     * leaves the label untouched.
     */
    public final void updateCommentStatus(FeedsModel feedModel) {
        String totalComments = feedModel.getFeedComment();
        if (totalComments != null && !totalComments.equalsIgnoreCase("0")) {
            String commentMsg = "";
            if (totalComments.equalsIgnoreCase("0") || totalComments.equalsIgnoreCase("1")) {
                commentMsg = totalComments + " Comment";
            } else {
                commentMsg = totalComments + " Comments";
            }
            feedViewHolder.tv_feedCommentCount.setVisibility(View.VISIBLE);
            feedViewHolder.tv_feedCommentCount.setText(commentMsg);
        }
    }


    /**
     * Called from the image dialog. When online, it opens the comment popup and pushes the model
     * into the dialog; the count label is refreshed either way.
     */
    @Override
    public void onCommentClick(Object obj) {
        if (obj instanceof FeedsModel) {
            FeedsModel feedsModel = (FeedsModel) obj;
            if (CommonMethods.isNetworkAvailable(context)) {
                CommonMethods.showCommentsLikePopUp(context, feedsModel, 15, this, true);
                feedImageDetailDialog.updateComments(feedsModel);
            } else {
                CommonMethods.shortToast(context, context.getResources().getString(R.string.no_Internet_connection));
            }
            updateCommentStatus(feedsModel);
            CommonMethods.updateCommentClickGAStatus(6, feedsModel);
        }

    }

    @Override
    public void onShareClick(Object obj) {

    }


    /**
     * Toggles the like, then refreshes both the card and the open dialog with the returned model.
     */
    @Override
    public void onLikeClick(Object obj) {
        if (obj instanceof FeedsModel) {
            FeedsModel feedsModel = (FeedsModel) obj;
            FeedsModel feedsModelUpdate = CommonMethods.updateLike(context, feedsModel, 15);
            updateLikeStatus(feedsModelUpdate);
            feedImageDetailDialog.updateLikes(feedsModelUpdate);
            CommonMethods.updateLikesClickGAStatus(6, feedsModelUpdate);
        }
    }

    @Override
    public void onCloseClick() {
        feedImageDetailDialog.dismiss();

    }

    /**
     * Walks the heart data, skips readings of 0 or less, and averages with integer division: 80,
     * 0, 100 gives min 80, max 100 and avg 180 / 2 = 90. Each entry needs heartRate, createdTime
     * and logDate; a missing key throws JSONException, which ends the loop before the average is
     * set.
     */
    public final void prepareHrData() {
        int totalHr = 0;
        // Counts the positive readings that go into the average.
        int totalKm = 0;
        try {
            JSONArray heartRatearray = new JSONArray(feedsModel.getHeartData());
            if (heartRatearray.length() > 0) {
                for (int i = 0; i < heartRatearray.length(); i++) {
                    JSONObject jsonheartObj = heartRatearray.getJSONObject(i);
                    HeartRateModel modelInfo = new HeartRateModel();
                    int heartRate = Integer.parseInt(jsonheartObj.getString("heartRate"));
                    modelInfo.setHeartRate(heartRate);
                    modelInfo.setCreatedTime(jsonheartObj.getString("createdTime"));
                    modelInfo.setLogDate(jsonheartObj.getString("logDate"));
                    modelInfo.setGraphDisplayXAxis("");
                    if (heartRate > 0) {
                        if (heartRate < minHR) {
                            minHR = heartRate;
                        }
                        if (heartRate > maxHR) {
                            maxHR = heartRate;
                        }

                        totalHr = totalHr + heartRate;
                        totalKm++;
                    }
                }
                if (totalKm > 0) {
                    avgHR = totalHr / totalKm;
                }
            }
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Menu ids 1001 and 1002 come from the popup CommonMethods builds: 1001 opens the edit screen
     * and 1002 deletes the log.
     */
    public final void showContextMenu(final Context context, View v, final FeedsModel feedsModel) {

        PopupMenu popupMenu = CommonMethods.addContextMenuGPSSummary(context, v, feedsModel);
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 1001:
                    editActivity(feedsModel, context);
                    break;
                case 1002:
                    // After the delete, the host is flagged and navigates up. This uses the
                    // fragment's context field, so the host must be GPSSummaryAndAnalysisActivity.
                    CommonMethods.DeleteActivity(feedsModel, context, "profile");
                    ((GPSSummaryAndAnalysisActivity)this.context).isDeleted=true;
                    ((GPSSummaryAndAnalysisActivity)this.context).onUpNavigation();
                    break;

            }
            return true;
        });
        popupMenu.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Only logs whose activity type is exactly activity open the edit screen. The static flag on
     * the host class is set before that check.
     */
    public final void editActivity(FeedsModel feedsModel, Context context) {

        try {

            GPSSummaryAndAnalysisActivity.flagEditClick = true;
            if (feedsModel.getActivityType().equals("activity")) {

                Intent intent = new Intent(context, LogNewActionActivity.class);
                intent.putExtra("edit1", feedsModel.getL_activityId());
                intent.putExtra("edit2", feedsModel.getActivityId());
                intent.putExtra("edit3", feedsModel.getName());
                intent.putExtra("edit4", feedsModel.getIntensity());
                intent.putExtra("edit5", feedsModel.getStartTime());
                // Play logs send duration as whole seconds, so 95.7 s becomes 95. Other logs send
                // the duration string.
                if (feedsModel.getLogFrom().equalsIgnoreCase("play")) {
                    intent.putExtra("edit6", String.valueOf((int) feedsModel.getDurationSec()));
                } else {
                    intent.putExtra("edit6", feedsModel.getDuration());
                }

                // A missing image is sent as an empty string.
                if (feedsModel.getFeedImage() == null) {
                    intent.putExtra("edit7", "");
                } else {
                    intent.putExtra("edit7", feedsModel.getFeedImage());
                }
                intent.putExtra("logFrom", feedsModel.getLogFrom());

                // The feed date is parsed with one CustomDateFormat pattern and re-formatted with
                // another. A ParseException stops the launch and is logged.
                Date feedDate = CustomDateFormat.getDateYyyyMmDd().parse(feedsModel.getFeedDate());
                intent.putExtra("edit8", CustomDateFormat.getDateDdMmmYyyy().format(feedDate));

                // For this user group, the edit screen is started from the host activity so the
                // result for request code 800 comes back to it.
                if (ProfileData.isAllianzUser(context)) {
                    ((Activity) context).startActivityForResult(intent, 800);
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * Builds a two-item array: the summary figures first, then an object holding the host's
     * pacePerKm data. A JSONException is logged, and the partly built array is still sent.
     */
    public final void callForShareLink() {

        JSONArray jsonArray = new JSONArray();
        try {
            // The progress dialog is shown only when the share view is to open afterwards, and it
            // can be cancelled.
            if(openShareView){
                pd = new ProgressDialog(getActivity());
                pd.setMessage("Please wait...");
                pd.setCancelable(true);
                pd.show();
            }
            JSONObject jsonChartObj = new JSONObject();
            JSONObject jsonObjform = new JSONObject();
            // Reads jsonPacePerKM straight from the host, which again requires a
            // GPSSummaryAndAnalysisActivity context.
            jsonChartObj.put("pacePerKm", ((GPSSummaryAndAnalysisActivity) context).jsonPacePerKM);
            jsonObjform.put("totalDistance", totalDistance);
            jsonObjform.put("avgPace", avgPace);
            jsonObjform.put("avgSpeed", avgSpeed);
            jsonObjform.put("maxPace", maxPace);
            jsonObjform.put("minPace", minPace);
            jsonObjform.put("maxSpeed", maxSpeed);
            jsonObjform.put("minSpeed", minSpeed);
            jsonArray.put(jsonObjform);
            jsonArray.put(jsonChartObj);
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
        sendGPSSummuryDataToServer(jsonArray);
    }

    /**
     * Posts the activity's server id and the summary JSON. When offline, it shows a toast and
     * sends nothing.
     */
    public final void sendGPSSummuryDataToServer(JSONArray requestObj) {

        if (CommonMethods.isNetworkAvailable(context.getApplicationContext())) {
            NetworkManager networkManager = NetworkManager.getInstance();
            Map<String, Object> params = networkManager.getRequestQueryMap();
            // The request is keyed by the server activity id, and that same id is used to store
            // the returned link.
            params.put("activityId", feedsModel.getActivityId());
            params.put("jsonData", requestObj.toString());
            networkManager.request(context.getApplicationContext(), params, REQUEST.GPS_DATA, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    ShareActivityResponse shareActivityResponse = (ShareActivityResponse) response.body();
                    // On code 200, the link is saved in the local database and on the model so a
                    // later share finds it. With openShareView, the dialog closes and the share
                    // button is clicked, which relies on the feedViewHolder created in initData.
                    if (shareActivityResponse.getCode() == 200) {
                        String shareLinkMsg = shareActivityResponse.getData().getLink();
                        DatabaseHandler.getInstance(context.getApplicationContext()).updateShareLink(shareLinkMsg, feedsModel.getActivityId());
                        feedsModel.setShareLink(shareLinkMsg);
                        if(openShareView){
                            if (pd != null && pd.isShowing())
                                pd.cancel();
                            feedViewHolder.llShare.performClick();
                        }
                    } else if (pd != null && pd.isShowing()) {
                        pd.cancel();
                    }

                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    if (pd != null && pd.isShowing())
                        pd.cancel();
                }
            });
        } else {
            Toast.makeText(context, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    public final void initListeners() {

    }
    /**
     * Saves the description locally first, keyed by the server id or, when that is empty, the
     * local id. Online, the server is then updated; offline, the log is marked new. The home feed
     * is reloaded in both cases, and any exception is only logged.
     */
    @Override
    public void uploadDescription(String description) {
        try
        {

            if(!TextUtils.isEmpty(feedsModel.getActivityId()))
                DatabaseHandler.getInstance(context.getApplicationContext()).updateDescription(description,feedsModel.getActivityId(),"");
            else
                DatabaseHandler.getInstance(context.getApplicationContext()).updateDescription(description,feedsModel.getL_activityId(),"");


            if (CommonMethods.isNetworkAvailable(getActivity())) {
                if (!TextUtils.isEmpty(feedsModel.getActivityId()))
                    updateDescription(feedsModel.getActivityId(), description);
                else
                    updateDescription(feedsModel.getL_activityId(), description);


            }
            else {
                // The server id goes in the second argument and the local id in the third, with
                // the other one left empty.
                if (!TextUtils.isEmpty(feedsModel.getActivityId()))
                    DatabaseHandler.getInstance(context.getApplicationContext()).updateActivityStatus("new", feedsModel.getActivityId(), "");
                else
                    DatabaseHandler.getInstance(context.getApplicationContext()).updateActivityStatus("new", "", feedsModel.getL_activityId());
            }
            BLEUtil.reloadHomeFeedWithData(context, 3);
        }
        catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Sends the value in percentage as the description field under serverActivityId. That key
     * holds the local id when the log has no server id.
     */
    public final void updateDescription(String actId, String percentage)
    {


        try {

            NetworkManager networkManager = NetworkManager.getInstance();
            Map<String, Object> params = networkManager.getRequestQueryMap();
            params.put("serverActivityId", actId);
            JSONObject jsonData = new JSONObject();
            jsonData.put("description", percentage);
            params.put("data", jsonData.toString());
            networkManager.request(getActivity().getApplicationContext(), params, REQUEST.ACTIVITY_UPLOAD, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {


                    BaseResponse baseResponse = (BaseResponse) response.body();
                    // Mark the activity for a later upload unless the server accepted it
                    if (baseResponse == null || baseResponse.getCode() != 200) {
                        if (!TextUtils.isEmpty(feedsModel.getActivityId()))
                            DatabaseHandler.getInstance(context.getApplicationContext()).updateActivityStatus("new", feedsModel.getActivityId(), "");
                        else
                            DatabaseHandler.getInstance(context.getApplicationContext()).updateActivityStatus("new", "", feedsModel.getL_activityId());
                    }
                }

                // A network failure marks the log new the same way a rejected response does.
                @Override
                public void onFailure(REQUEST request, Response response) {
                    if (!TextUtils.isEmpty(feedsModel.getActivityId()))
                        DatabaseHandler.getInstance(context.getApplicationContext()).updateActivityStatus("new", feedsModel.getActivityId(), "");
                    else
                        DatabaseHandler.getInstance(context.getApplicationContext()).updateActivityStatus("new", "", feedsModel.getL_activityId());
                }
            });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

}
