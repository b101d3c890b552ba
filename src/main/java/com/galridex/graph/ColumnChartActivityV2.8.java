package com.galridex.graph;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.branoza.GalriDex.R;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.widgets.CircularProgressBar;
import com.galridex.widgets.GalriDexRadioGroupGraph;

import app.core.adapters.ChartItemAdapter;
import app.core.adapters.ChartListAdapter;
import app.core.adapters.HealthProductAdapter;
import app.core.listeners.ChartListener;
import app.core.utils.AppUtils;
import app.network.callbacks.ResponseCallback;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment that binds and fills a chart screen. It also serves as the click, chart, adapter and
 * network callback target for the views it binds. The view fields are public and stay null until
 * bindViews() has run.
 */
public class ColumnChartActivityV2 extends Fragment implements View.OnClickListener, ChartListener,
        ChartItemAdapter.Callback, ResponseCallback, ChartListAdapter.Listener {

    public LinearLayout rowLayout7;
    public TextView sleepValueD;
    public LinearLayout rowLayout8;
    public TextView sleepValueE;
    public LinearLayoutManager layoutManager;
    public TextView sleepValueF;
    public RecyclerView productsRecycler;
    public TextView sleepLabelG;
    public View rootView;
    public TextView sleepValueG;
    public TextView sleepValueH;
    public TextView sleepLabelH;
    public View relatedProductsContainer;
    public TextView sleepLabelI;
    public TextView startDateText;
    public TextView relatedProductsHeader;
    public TextView sleepLabelJ;
    public TextView endDateText;
    public TextView sleepValueI;
    public TableLayout segmentTable;
    public TextView sleepValueJ;
    public LinearLayout cardLayout;
    public TextView deepInsightText;
    public LinearLayout headerLayout;
    public TextView lightInsightText;
    public TextView descriptionLabel;
    public TextView restlessInsightText;
    public Button customCloseButton;
    public Button customCheckButton;
    public TextView dateLabel;
    public TextView sleepLabelText;
    public GalriDexRadioGroupGraph radioGroupGraph;
    public Button todayButton;
    public TextView isItCorrectText;
    public Button weekButton;
    public TextView ratingHelpText;
    public LinearLayout summaryLayoutA;
    public Button monthButton;
    public LinearLayout sleepDetailLayout;
    public RelativeLayout overallSleepContainer;
    public LinearLayout summaryLayoutB;
    public Button yearButton;
    public LinearLayout ratingContainer;
    public LinearLayout statsLayout;
    public LinearLayout summaryLayoutC;
    public LinearLayout customButtonContainer;
    public TextView summaryLabelA;
    public LinearLayout summaryLayoutD;
    public ImageView ratingImage1;
    public TextView summaryLabelB;
    public LinearLayout summaryLayoutE;
    public ImageView ratingImage2;
    public TextView summaryLabelC;
    public LinearLayout layoutBlockSpo2;
    public ImageView ratingImage3;
    public TextView summaryLabelD;
    public LinearLayout layoutBlockTemp;
    public ImageView ratingImage4;
    public TextView summaryLabelE;
    public LinearLayout layoutBlockHeartRate;
    public ImageView ratingImage5;
    public TextView summaryLabelF;
    public LinearLayout layoutBlockRestingHr;
    public LinearLayout ratingLayout1;
    public TextView summaryValueA;
    public NestedScrollView scrollView;
    public LinearLayout ratingLayout2;
    public TextView summaryValueB;
    public LinearLayout ratingLayout3;
    public TextView summaryValueC;
    public LinearLayout ratingLayout4;
    public TextView summaryValueD;
    public LinearLayout ratingLayout5;
    public TextView summaryValueE;
    public View bottomLayout;
    public TextView ratingLabel1;
    public TextView summaryValueF;
    public View divider1;
    public TextView ratingLabel2;
    public TextView lineDaily;
    public View divider2;
    public TextView ratingLabel3;
    public TextView lineWeekly;
    public View divider3;
    public TextView ratingLabel4;
    public TextView lineMonthly;
    public View divider4;
    public TextView ratingLabel5;
    public TextView noteText;
    public View divider5;
    public TextView lineYearly;
    public View divider6;
    public RecyclerView followersRecycler;
    public TextView summaryLabelG;
    public View divider7;
    public TextView summaryValueG;
    public View sleepDivider1;
    public TextView summaryValueH;
    public View sleepDivider2;
    public ImageView shareImage;
    public TextView summaryLabelH;
    public View sleepDivider3;
    public ImageView infoImage;
    public TextView sleepLabelA;
    public View sleepDivider4;
    public TextView totalFollowersText;
    public TextView sleepLabelB;
    public TextView dateText;
    public View sleepDivider5;
    public TextView followersLabel;
    public TextView sleepLabelC;
    public LinearLayout followersLayout;
    public TextView sleepLabelD;
    public LinearLayout rowLayout2;
    public CircularProgressBar progressBar;
    public TextView sleepLabelE;
    public LinearLayout rowLayout3;
    public TextView followingLabel;
    public TextView sleepLabelF;
    public LinearLayout rowLayout4;
    public TextView totalDaysText;
    public TextView sleepValueA;
    public ImageView prevButton;
    public LinearLayout rowLayout5;
    public TextView currentStreakText;
    public TextView sleepValueB;
    public ImageView nextButton;
    public LinearLayout rowLayout6;
    public TextView longestStreakText;
    public TextView sleepValueC;
    /**
     * Final, so it is assigned once per instance and shared by every call to
     * setupRelatedProducts().
     */
    public final RecyclerView.OnScrollListener scrollListener;

    /**
     * rootView must already be inflated and the fragment attached, since getString() and
     * getActivity() are used below. radioGroupGraph is never looked up here, so it must be
     * assigned before this call. Each cast throws ClassCastException if the layout declares a
     * different view type for that id. A missing id leaves the field null, and the
     * setOnClickListener calls then throw.
     */
    public final void bindViews() {
        bottomLayout = rootView.findViewById(R.id.layout_legends);

        cardLayout = (LinearLayout) rootView.findViewById(R.id.llStats);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.lnlHeader);
        segmentTable = (TableLayout) rootView.findViewById(R.id.lnlSegment);


        descriptionLabel = (TextView) rootView.findViewById(R.id.tvLabelGraph);
        divider1 = rootView.findViewById(R.id.divider1);
        divider2 = rootView.findViewById(R.id.divider2);
        divider3 = rootView.findViewById(R.id.divider3);
        divider4 = rootView.findViewById(R.id.divider4);
        divider5 = rootView.findViewById(R.id.divider5);
        divider6 = rootView.findViewById(R.id.divider6);
        divider7 = rootView.findViewById(R.id.divider7);
        sleepDivider1 = rootView.findViewById(R.id.dividerSleep1);
        sleepDivider2 = rootView.findViewById(R.id.dividerSleep2);
        sleepDivider3 = rootView.findViewById(R.id.dividerSleep3);
        sleepDivider4 = rootView.findViewById(R.id.dividerSleep4);
        sleepDivider5 = rootView.findViewById(R.id.dividerSleep5);


        startDateText = (TextView) rootView.findViewById(R.id.tv_start_date);
        endDateText = (TextView) rootView.findViewById(R.id.tv_end_date);

        prevButton = (ImageView) rootView.findViewById(R.id.imgPrevious);
        shareImage = (ImageView) rootView.findViewById(R.id.imvShare);
        infoImage = (ImageView) rootView.findViewById(R.id.imvInfo);

        // Every clickable view routes to this fragment's single onClick, so each view must keep a
        // distinct id for the handler to tell them apart.
        prevButton.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        infoImage.setOnClickListener(this);

        nextButton = (ImageView) rootView.findViewById(R.id.imgNext);
        nextButton.setOnClickListener(this);

        dateText = (TextView) rootView.findViewById(R.id.txtDate);
        dateText.setOnClickListener(this);


        scrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScrollView);


        todayButton = (Button) rootView.findViewById(R.id.btnToday);
        // Text from code replaces whatever the layout sets for this button.
        todayButton.setText(getString(R.string.daily));
        todayButton.setOnClickListener(this);


        weekButton = (Button) rootView.findViewById(R.id.btnWeek);
        weekButton.setOnClickListener(this);
        monthButton = (Button) rootView.findViewById(R.id.btnMonth);
        monthButton.setOnClickListener(this);
        yearButton = (Button) rootView.findViewById(R.id.btnYear);
        yearButton.setOnClickListener(this);


        dateLabel = (TextView) rootView.findViewById(R.id.tv_date);
        sleepLabelText = (TextView) rootView.findViewById(R.id.tv_sleepTime);


        customCheckButton = (Button) rootView.findViewById(R.id.customCheckButton);
        customCheckButton.setOnClickListener(this);
        customCloseButton = (Button) rootView.findViewById(R.id.customCloseButton);
        customCloseButton.setOnClickListener(this);
        sleepDetailLayout = (LinearLayout) rootView.findViewById(R.id.sleepTrackDetail);
        ratingContainer = (LinearLayout) rootView.findViewById(R.id.rating_section);
        customButtonContainer = (LinearLayout) rootView.findViewById(R.id.customButtonSection);
        isItCorrectText = (TextView) rootView.findViewById(R.id.tv_isItCorrect);
        ratingHelpText = (TextView) rootView.findViewById(R.id.tv_help);
        ratingLayout1 = (LinearLayout) rootView.findViewById(R.id.llRating1);
        ratingLayout2 = (LinearLayout) rootView.findViewById(R.id.llRating2);
        ratingLayout3 = (LinearLayout) rootView.findViewById(R.id.llRating3);
        ratingLayout4 = (LinearLayout) rootView.findViewById(R.id.llRating4);
        ratingLayout5 = (LinearLayout) rootView.findViewById(R.id.llRating5);
        ratingLabel1 = (TextView) rootView.findViewById(R.id.tvRating1);
        ratingLabel2 = (TextView) rootView.findViewById(R.id.tvRating2);
        ratingLabel3 = (TextView) rootView.findViewById(R.id.tvRating3);
        ratingLabel4 = (TextView) rootView.findViewById(R.id.tvRating4);
        ratingLabel5 = (TextView) rootView.findViewById(R.id.tvRating5);
        ratingImage1 = (ImageView) rootView.findViewById(R.id.ivRating1);
        ratingImage2 = (ImageView) rootView.findViewById(R.id.ivRating2);
        ratingImage3 = (ImageView) rootView.findViewById(R.id.ivRating3);
        ratingImage4 = (ImageView) rootView.findViewById(R.id.ivRating4);
        ratingImage5 = (ImageView) rootView.findViewById(R.id.ivRating5);
        // The whole rating row takes the click rather than its image or label, so the touch target
        // spans the row.
        ratingLayout1.setOnClickListener(this);
        ratingLayout2.setOnClickListener(this);
        ratingLayout3.setOnClickListener(this);
        ratingLayout4.setOnClickListener(this);
        ratingLayout5.setOnClickListener(this);


        rowLayout2 = (LinearLayout) rootView.findViewById(R.id.tableRow2);
        rowLayout3 = (LinearLayout) rootView.findViewById(R.id.tableRow3);
        rowLayout4 = (LinearLayout) rootView.findViewById(R.id.tableRow4);
        rowLayout5 = (LinearLayout) rootView.findViewById(R.id.tableRow5);
        rowLayout6 = (LinearLayout) rootView.findViewById(R.id.tableRow6);
        rowLayout7 = (LinearLayout) rootView.findViewById(R.id.tableRow7);
        rowLayout8 = (LinearLayout) rootView.findViewById(R.id.tableRow8);


        summaryLabelA = (TextView) rootView.findViewById(R.id.lblSummary1);
        summaryLabelB = (TextView) rootView.findViewById(R.id.lblSummary2);
        summaryLabelC = (TextView) rootView.findViewById(R.id.lblSummary3);
        summaryLabelD = (TextView) rootView.findViewById(R.id.lblSummary4);
        summaryLabelE = (TextView) rootView.findViewById(R.id.lblSummary5);
        summaryLabelF = (TextView) rootView.findViewById(R.id.lblSummary6);
        summaryLabelG = (TextView) rootView.findViewById(R.id.lblSummary7);
        summaryLabelH = (TextView) rootView.findViewById(R.id.lblSummary8);

        summaryValueA = (TextView) rootView.findViewById(R.id.txtSummary1);
        summaryValueB = (TextView) rootView.findViewById(R.id.txtSummary2);
        summaryValueC = (TextView) rootView.findViewById(R.id.txtSummary3);
        summaryValueD = (TextView) rootView.findViewById(R.id.txtSummary4);
        summaryValueE = (TextView) rootView.findViewById(R.id.txtSummary5);
        summaryValueF = (TextView) rootView.findViewById(R.id.txtSummary6);
        summaryValueG = (TextView) rootView.findViewById(R.id.txtSummary7);
        summaryValueH = (TextView) rootView.findViewById(R.id.txtSummary8);

        statsLayout = (LinearLayout) rootView.findViewById(R.id.layStats);
        overallSleepContainer = (RelativeLayout) rootView.findViewById(R.id.laySleepData);

        summaryLayoutA = (LinearLayout) rootView.findViewById(R.id.laySummary1);
        summaryLayoutB = (LinearLayout) rootView.findViewById(R.id.laySummary2);
        summaryLayoutC = (LinearLayout) rootView.findViewById(R.id.laySummary3);
        summaryLayoutD = (LinearLayout) rootView.findViewById(R.id.laySummary4);
        summaryLayoutE = (LinearLayout) rootView.findViewById(R.id.laySummary5);
        layoutBlockHeartRate = (LinearLayout) rootView.findViewById(R.id.layBlockHeartRate);
        layoutBlockTemp = (LinearLayout) rootView.findViewById(R.id.layBlockTemp);
        layoutBlockSpo2 = (LinearLayout) rootView.findViewById(R.id.layBlockSpo2);
        layoutBlockRestingHr = (LinearLayout) rootView.findViewById(R.id.layBlockRestingHR);

        sleepLabelA = (TextView) rootView.findViewById(R.id.lblSleepSummary1);
        sleepLabelB = (TextView) rootView.findViewById(R.id.lblSleepSummary2);
        sleepLabelC = (TextView) rootView.findViewById(R.id.lblSleepSummary3);
        sleepLabelD = (TextView) rootView.findViewById(R.id.lblSleepSummary4);
        sleepLabelE = (TextView) rootView.findViewById(R.id.lblSleepSummary5);
        sleepLabelF = (TextView) rootView.findViewById(R.id.lblSleepSummary6);
        sleepLabelG = (TextView) rootView.findViewById(R.id.lblSleepSummary7);
        sleepLabelH = (TextView) rootView.findViewById(R.id.lblSleepSummary8);
        sleepLabelI = (TextView) rootView.findViewById(R.id.lblSleepSummary9);
        sleepLabelJ = (TextView) rootView.findViewById(R.id.lblSleepSummary10);

        sleepValueA = (TextView) rootView.findViewById(R.id.txtSleepSummary1);
        sleepValueB = (TextView) rootView.findViewById(R.id.txtSleepSummary2);
        sleepValueC = (TextView) rootView.findViewById(R.id.txtSleepSummary3);
        sleepValueD = (TextView) rootView.findViewById(R.id.txtSleepSummary4);
        sleepValueE = (TextView) rootView.findViewById(R.id.txtSleepSummary5);
        sleepValueF = (TextView) rootView.findViewById(R.id.txtSleepSummary6);
        sleepValueG = (TextView) rootView.findViewById(R.id.txtSleepSummary7);
        sleepValueH = (TextView) rootView.findViewById(R.id.txtSleepSummary8);
        sleepValueI = (TextView) rootView.findViewById(R.id.txtSleepSummary9);
        sleepValueJ = (TextView) rootView.findViewById(R.id.txtSleepSummary10);

        deepInsightText = (TextView) rootView.findViewById(R.id.tvInsightDeep);
        lightInsightText = (TextView) rootView.findViewById(R.id.tvInsightLight);
        restlessInsightText = (TextView) rootView.findViewById(R.id.tvInsightRestless);
        noteText = (TextView) rootView.findViewById(R.id.note);


        lineDaily = (TextView) rootView.findViewById(R.id.lineDaily);
        lineWeekly = (TextView) rootView.findViewById(R.id.lineWeekly);
        lineMonthly = (TextView) rootView.findViewById(R.id.lineMonthly);
        lineYearly = (TextView) rootView.findViewById(R.id.lineYearly);

        followingLabel = (TextView) rootView.findViewById(R.id.tv_followed);
        totalDaysText = (TextView) rootView.findViewById(R.id.tv_total_days);
        currentStreakText = (TextView) rootView.findViewById(R.id.tv_current_streak);
        longestStreakText = (TextView) rootView.findViewById(R.id.tv_longest_streak);
        progressBar = (CircularProgressBar) rootView.findViewById(R.id.pb_progress);
        followersRecycler = (RecyclerView) rootView.findViewById(R.id.rvHabitFollowers);
        totalFollowersText = (TextView) rootView.findViewById(R.id.tvTotalHabitFollowers);
        followersLabel = (TextView) rootView.findViewById(R.id.tvHabitFollowerLabel);
        followersLayout = (LinearLayout) rootView.findViewById(R.id.llHabitFollower);

        relatedProductsContainer = rootView.findViewById(R.id.products_layout);
        relatedProductsHeader = (TextView) rootView.findViewById(R.id.relatedProductsTitle);

        // The check listener is attached only after every view above is bound. Any callback
        // reaching this fragment through it then finds those fields set.
        setupCalendar();
        radioGroupGraph.setCheckChangeListener(this);


        // Show the info icon only when enabled for this user
        if (AppUtils.shouldShowInfo(getActivity())) {
            // Visibility is only ever raised to VISIBLE here. When the check fails, the icon keeps
            // the visibility declared in the layout.
            infoImage.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Needs bindViews() to have run first, because every field used here is set there. Reads the
     * keys "totalSkip", "totalActivityTime", "totalSpeed" and "totalCalories" from values. A
     * missing key gives null, and String.valueOf(Object) turns that into the literal text "null".
     * For example, a map without "totalSkip" shows "null" in the first value cell. Views are
     * switched to VISIBLE and never back, except summaryLabelF and bottomLayout, so earlier state
     * on other views persists between calls.
     */
    public final void populateSummary(HashMap<String, Integer> values, ArrayList<Float> dataPoints) {


        summaryLabelA.setText(getString(R.string.lbl_skips));
        summaryLabelA.setVisibility(View.VISIBLE);
        // The map holds Integer objects, so a present key is shown as its plain decimal value. For
        // example, 42 is shown as "42".
        summaryValueA.setText("" + String.valueOf(values.get("totalSkip")));
        summaryValueA.setVisibility(View.VISIBLE);

        // Dividers 1 to 5 are shown together with the rows they separate. Dividers 6 and 7 are
        // left as they were.
        divider1.setVisibility(View.VISIBLE);


        summaryLabelB.setText(R.string.acitvty_tme);
        summaryLabelB.setVisibility(View.VISIBLE);
        summaryValueB.setText("" + String.valueOf(values.get("totalActivityTime")));
        summaryValueB.setVisibility(View.VISIBLE);

        divider2.setVisibility(View.VISIBLE);

        summaryLabelC.setText(R.string.ttl_actv_time);
        summaryLabelC.setVisibility(View.VISIBLE);
        summaryValueC.setText("" + String.valueOf(values.get("totalSpeed")));
        summaryValueC.setVisibility(View.VISIBLE);

        divider3.setVisibility(View.VISIBLE);

        summaryLabelD.setText(R.string.tl_cl_brun);
        summaryLabelD.setVisibility(View.VISIBLE);
        summaryValueD.setText("" + String.valueOf(values.get("totalCalories")));
        summaryValueD.setVisibility(View.VISIBLE);

        divider4.setVisibility(View.VISIBLE);

        summaryLabelE.setText(R.string.ttl_steps);
        summaryLabelE.setVisibility(View.VISIBLE);

        divider5.setVisibility(View.VISIBLE);

        // The text is set even though the label is hidden just below. Making it visible again
        // later therefore shows this string without another setText.
        summaryLabelF.setText(R.string.google_fi_steps);

        summaryLabelF.setVisibility(View.GONE);
        // Hides the legend row on every call, whatever its earlier state.
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * productsRecycler must be assigned before this call, because bindViews() does not look it up.
     * The products list goes straight to a new adapter each time, replacing any previous adapter.
     */
    public final void setupRelatedProducts(ArrayList<HealthProduct> products) {
        // The manager is also kept in layoutManager so other code can query scroll position. It
        // lays items out left to right (HORIZONTAL, reverseLayout false).
        LinearLayoutManager manager = layoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        productsRecycler.setLayoutManager(manager);
        productsRecycler.setAdapter(new HealthProductAdapter(getActivity(), products, false, "HabitDetail_HabitDescription",
                1, "", "Store", 0, "", -1,
                null, null, 1));

        // RecyclerView keeps every listener added, so each call registers scrollListener once
        // more. Calling this method twice on the same view delivers each scroll event to it twice.
        productsRecycler.addOnScrollListener(scrollListener);
    }
}
