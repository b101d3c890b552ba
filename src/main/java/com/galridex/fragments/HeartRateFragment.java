package com.galridex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galridex.graph.hChartUtils.HChartGraphsHelper;
import com.galridex.models.HeartRateGroupModel;
import com.highsoft.highcharts.core.HIChartView;

/**
 * The heart-rate chart of one group of readings. The arguments carry the group under
 * "key_heart_rate_group_data" and the chart type under "key_graph_type"; the chart is drawn by
 * HChartGraphsHelper, which shows its no-data chart when the group has no readings.
 */
public class HeartRateFragment extends Fragment {

    public static final String TAG = "HeartRateFragment";

    public static HeartRateFragment newInstance(Bundle args) {
        HeartRateFragment fragment = new HeartRateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HIChartView chartView = new HIChartView(getActivity());
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        HeartRateGroupModel group = args.getParcelable("key_heart_rate_group_data");
        Bundle graphBundle = new Bundle();
        graphBundle.putParcelable("key_heart_rate_logged", group);
        String graphType = args.getString("key_graph_type", "key_graph_type_hr");
        chartView.setOptions(new HChartGraphsHelper(graphBundle, graphType, getActivity(), new com.galridex.graph.hChartUtils.GraphSuccessful() {
        }).initData());
        chartView.reload();
        return chartView;
    }
}
