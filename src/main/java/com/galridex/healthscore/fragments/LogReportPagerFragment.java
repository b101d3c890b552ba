/*
 * Shows one period's health-score log report: a horizontal strip of summary cards and, below it,
 * rows of logged entries with their points. The period comes from the "period" argument set in
 * newInstance, where -1 selects a yearly report and other values a monthly one. Once the view
 * exists, fetchHealthScoreData either requests the report and caches its JSON per period, or, when
 * offline, reads that cache back. Both paths end in handleResponse, which fills the views that
 * initViews bound.
 */
package com.galridex.healthscore.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galridex.constants.CommonMethods;
import com.galridex.healthscore.adapters.LogReportCardAdapter;
import com.galridex.models.maxbupa.MyLogReportDetail;
import com.galridex.models.maxbupa.MyLogReportDetailPoints;
import com.galridex.models.maxbupa.MyLogReportResponse;
import com.galridex.models.maxbupa.MyLogReportSummary;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class LogReportPagerFragment extends Fragment {
    public TextView period;
    public TextView dailyHealthHeader;
    public TextView periodHeader;
    public ProgressBar progressBar;
    /**
     * Period code read from the arguments in onCreate: -1 asks for a yearly report, 1 a monthly
     * report with value -1, and any other value a monthly report with value 0.
     */
    public int type;
    public RecyclerView logReportCards;
    public LinearLayout detailsParentLayout;
    public View emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built through newInstance, which
        // also stores "period" so it is restored when the system re-creates the fragment.
        type = getArguments().getInt("period");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

    public static LogReportPagerFragment newInstance(int period) {

        LogReportPagerFragment fragment = new LogReportPagerFragment();
        Bundle args = new Bundle();
        args.putInt("period", period);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_max_bupa_log_report_pager_fragment, container, false);
        initViews(view);
        return view;
    }

    /**
     * Must run before handleResponse, which writes to every view bound here; the card list scrolls
     * sideways and leaves vertical scrolling to its parent.
     */
    public final void initViews(View view) {
        progressBar = view.findViewById(R.id.progress_bar);
        period = view.findViewById(R.id.period);
        dailyHealthHeader = view.findViewById(R.id.dailyHealthHeader);
        periodHeader = view.findViewById(R.id.periodHeader);
        logReportCards = view.findViewById(R.id.logReportCards);
        detailsParentLayout = view.findViewById(R.id.details_parent);
        emptyView = view.findViewById(R.id.emptyView);
        logReportCards.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        logReportCards.setLayoutManager(layoutManager);
        logReportCards.setHasFixedSize(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loads again each time a view is created, so a recreated view gets fresh data or the
        // cached copy.
        fetchHealthScoreData();

    }

    public final void showViews() {
        progressBar.setVisibility(View.GONE);
    }

    public final void fetchHealthScoreData() {
        if(CommonMethods.isNetworkAvailable(getContext())) {
            final NetworkManager networkManager = NetworkManager.getInstance();
            final Map<String, Object> data = networkManager.getRequestQueryMap();
            // For example, type 1 sends reportType "monthly" with value -1, while type -1 sends
            // "yearly" with value 0.
            if(type!=-1){
                switch (type){
                    case 0:
                        data.put("reportType", "monthly");
                        data.put("value", 0);
                        break;
                    case 1:
                        data.put("reportType", "monthly");
                        data.put("value", -1);
                        break;
                    default:
                        data.put("reportType", "monthly");
                        data.put("value", 0);
                        break;
                }
            }else{
                data.put("reportType", "yearly");
                data.put("value", 0);
            }

            // Without an activity there is no application context, so no request is sent and the
            // progress bar stays visible.
            if (getActivity() != null) {
                networkManager.request(getActivity().getApplicationContext(), data, REQUEST.MY_LOG_REPORT, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {

                        MyLogReportResponse response1 = (MyLogReportResponse) response.body();
                        // The cache key appends the period code, e.g. "API_PROGRESS_OVERVIEW1" for
                        // type 1 or "API_PROGRESS_OVERVIEW-1" for yearly, so each period keeps its
                        // own last response for the offline path.
                        CommonMethods.saveStringPreferences(getContext(), "API_PROGRESS_OVERVIEW"+type, new Gson().toJson(response1, MyLogReportResponse.class));
                        handleResponse(response1);
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {

                    }
                });
            }
        }else{
            // offline: fall back to the last cached report for this period
            String response = (String) CommonMethods.getPreferences(getContext(),"API_PROGRESS_OVERVIEW"+type, 2);
            MyLogReportResponse myLogReportResponse= new Gson().fromJson(response,MyLogReportResponse.class);
            // A missing cache entry parses to null and nothing is drawn; only a cached response
            // with code 200 is shown.
            if(myLogReportResponse!=null && myLogReportResponse.getCode()==200){
                handleResponse(myLogReportResponse);
            }
        }


    }

    /**
     * Hides the progress bar, then fills the card strip and the detail rows; it returns early when
     * the fragment has no activity, and draws nothing else unless the code is 200.
     */
    public final void handleResponse(MyLogReportResponse response1) {
        if (getActivity() != null) {
            showViews();
            if (response1.getCode() == 200) {
                MyLogReportSummary summary = response1.getData().getSummary();
                if (summary != null) {
                    // The empty view shows when there is no summary or it has no cards; otherwise
                    // a new adapter gets the cards, their background colour and the period code.
                    if (summary.getCards() != null && summary.getCards().size() > 0) {
                        LogReportCardAdapter cardAdapter = new LogReportCardAdapter(getActivity(), summary.getCards(), summary.getCardBackgroundColor(),type);
                        logReportCards.setAdapter(cardAdapter);
                        emptyView.setVisibility(View.GONE);
                    }else{
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                }

                ArrayList<MyLogReportDetail> detail = response1.getData().getDetail();
                if (detail != null && detail.size() > 0) {
                    // The period label takes the first detail's period, even when several details
                    // follow.
                    period.setText(detail.get(0).getPeriod());
                    dailyHealthHeader.setVisibility(View.VISIBLE);
                    periodHeader.setVisibility(View.VISIBLE);
                    period.setVisibility(View.VISIBLE);

                    for (int index = 0; index < detail.size(); index++) {

                        //handling for log report detail headers
                        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.row_max_bupa_log_report_details_header,detailsParentLayout, false);
                        // Rows are appended to detailsParentLayout rather than replacing its
                        // children, so each call adds a header per detail, even for a detail with
                        // no points.
                        detailsParentLayout.addView(headerView);

                        // Yearly reports relabel the date column and the main header for each
                        // detail.
                        if(type ==-1){
                            TextView textView = headerView.findViewById(R.id.headerDate);
                            textView.setText("MONTH");
                            dailyHealthHeader.setText("Health Score");
                        }
                        MyLogReportDetail logReportDetail = detail.get(index);

                        //log details
                        ArrayList<MyLogReportDetailPoints> detailsPoints = logReportDetail.getPoints();
                        if (detailsPoints != null && detailsPoints.size() > 0){

                            for (int position = 0; position < detailsPoints.size(); position++) {
                                //handling for log report details data
                                View detailsDataView = LayoutInflater.from(getActivity()).inflate(R.layout.row_max_bupa_log_report_details_data,detailsParentLayout, false);

                                TextView txtDate = detailsDataView.findViewById(R.id.date);
                                TextView txtLogDetailsText = detailsDataView.findViewById(R.id.logDetailsText);
                                TextView txtPoints = detailsDataView.findViewById(R.id.pointsValue);
                                ImageView logDetailsIcon = detailsDataView.findViewById(R.id.logDetailsIcon);

                                txtDate.setText(detailsPoints.get(position).getDate());
                                // Colours only the log type and appends the value in plain text,
                                // e.g. colour "#ff0000", type "Steps" and value "5000" give "<font
                                // color='#ff0000'>Steps</font> 5000".
                                txtLogDetailsText.setText(Html.fromHtml("<font color='" + detailsPoints.get(position).getLogsColor() + "'>"+detailsPoints.get(position).getLogType()+"</font>"+" "+ detailsPoints.get(position).getLogValue()));
                                txtPoints.setText(detailsPoints.get(position).getPoints());
                                Glide.with(getActivity()).load(detailsPoints.get(position).getIconImg()).into(logDetailsIcon);
                                detailsParentLayout.addView(detailsDataView);

                            }

                            //handling for log report summary
                            View summaryView = LayoutInflater.from(getActivity()).inflate(R.layout.row_max_bupa_log_report_details_summary,detailsParentLayout, false);
                            TextView previewCount = summaryView.findViewById(R.id.previewCount);
                            previewCount.setText(logReportDetail.getTotalPoints());
                            detailsParentLayout.addView(summaryView);

                            // Draws a 20 dp padded line between the rows added so far; it is set
                            // again for every detail with points.
                            detailsParentLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                            detailsParentLayout.setDividerDrawable(getResources().getDrawable(R.drawable.divider_max_bupa_line));
                            detailsParentLayout.setDividerPadding(CommonMethods.dpToPx(getActivity(), 20));

                        }
                    }
                }
            }
        }
    }
}
