/*
 * Shows one period's earning score details in a vertical list, with a progress bar until data is
 * shown. The period code from newInstance (1 last month, 0 this month, -1 year) is read into
 * `type` in onCreate and turned into a reportType/value query in onViewCreated. The same code also
 * picks the preferences key "FETCH_EARNING_SCORE_DETAILS_" + type, so each period has its own
 * cached JSON. Offline, only the cache is read. Online, a 200 answer is cached and shown, and any
 * other answer or a failed request falls back to the cache. handleResponse installs a fresh
 * adapter built from the data and the period code.
 */
package com.galridex.healthscore.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.constants.CommonMethods;
import com.galridex.healthscore.adapters.HealthScoreDetailsPagerFragmentAdapter;
import com.galridex.models.maxbupa.FetchEarningScoreDetailsData;
import com.galridex.models.maxbupa.FetchEarningScoreDetailsResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class HealthScoreDetailsPagerFragment extends Fragment {

    /**
     * Holds the period code, which is also the cache key suffix; for example, the year page uses
     * "FETCH_EARNING_SCORE_DETAILS_-1".
     */
    public int type;
    public RecyclerView list;
    public ProgressBar progressBar;
    public HealthScoreDetailsPagerFragment() {
        // Required empty public constructor
    }


    public static HealthScoreDetailsPagerFragment newInstance(int type) {
        HealthScoreDetailsPagerFragment fragment = new HealthScoreDetailsPagerFragment();
        Bundle args = new Bundle();
        args.putInt("period", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always stores "period". A bundle without that key makes getInt return 0,
        // which is the this-month code.
        type = getArguments().getInt("period");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_max_bupa_health_score_pager_fragment, container, false);
        initViews(view);
        initListeners();
        return view;
    }

    public final void initViews(View view) {
        list = view.findViewById(R.id.list);
        // With nested scrolling off, an enclosing scrolling parent handles the scroll.
        // setHasFixedSize tells the list that adapter changes don't alter its own size.
        list.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        list.setHasFixedSize(true);
        progressBar = view.findViewById(R.id.progress_bar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This map comes from NetworkManager; the period entries put into it below are passed with
        // the request.
        Map<String, Object> data = NetworkManager.getInstance().getRequestQueryMap();
        // period: 1 = last month, 0 = this month, -1 = year
        switch (type) {
            case 0:
                data.put("reportType", "monthly");
                data.put("value", 0);
                break;
            case 1:
                data.put("reportType", "monthly");
                data.put("value", -1);
                break;
            case -1:
                data.put("reportType", "yearly");
                data.put("value", 0);
                break;
            // Any other code sends the this-month query, but its cache key still uses its own
            // number.
            default:
                data.put("reportType", "monthly");
                data.put("value", 0);
                break;
        }
        if (!CommonMethods.isNetworkAvailable(getContext())) {
            // Gson returns null for a null or empty string, so with no cache nothing is shown.
            String json = (String) CommonMethods.getPreferences(getContext(), "FETCH_EARNING_SCORE_DETAILS_" + type, 2);
            FetchEarningScoreDetailsResponse detailsResponse = new Gson().fromJson(json, FetchEarningScoreDetailsResponse.class);
            if (detailsResponse != null && detailsResponse.getCode() == 200) {
                handleResponse(detailsResponse.getData());

            }
            return;
        }
        if (getActivity() == null) {
            return;
        }

        // The request gets the application context. Each callback checks isAdded before it touches
        // this fragment's views.
        NetworkManager.getInstance().request(getActivity().getApplicationContext(), data, REQUEST.FETCH_EARNING_SCORE_DETAILS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST apiName, Response response) {
                // A page left before the answer came has no context to cache it with or activity
                // for its adapter.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                FetchEarningScoreDetailsResponse detailsResponse = (FetchEarningScoreDetailsResponse) response.body();
                // Only a 200 answer is cached and shown; any other code is a failed request.
                if (detailsResponse != null && detailsResponse.getCode() == 200) {
                    CommonMethods.saveStringPreferences(getContext(), "FETCH_EARNING_SCORE_DETAILS_" + type, new Gson().toJson(detailsResponse, FetchEarningScoreDetailsResponse.class));
                    FetchEarningScoreDetailsData detailsData = detailsResponse.getData();
                    handleResponse(detailsData);

                } else {
                    // An empty body or a non-200 code takes the same fallback as a failed request,
                    // so the page shows the period's last cached 200 answer if there is one.
                    onFailure(apiName, response);
                }
            }

            @Override
            public void onFailure(REQUEST apiName, Response response) {
                // As offline, the period's cached answer is shown; the progress bar stops either
                // way.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                String json = (String) CommonMethods.getPreferences(getContext(), "FETCH_EARNING_SCORE_DETAILS_" + type, 2);
                FetchEarningScoreDetailsResponse detailsResponse = new Gson().fromJson(json, FetchEarningScoreDetailsResponse.class);
                if (detailsResponse != null && detailsResponse.getCode() == 200) {
                    handleResponse(detailsResponse.getData());
                }
                showViews();
            }
        });
    }

    /**
     * Null data changes nothing, and the progress bar stays visible. Otherwise a new adapter
     * receives the activity, the data and the period code, replaces the list's adapter, and the
     * progress bar is hidden.
     */
    public final void handleResponse(FetchEarningScoreDetailsData detailsData) {
        if (detailsData != null) {
            HealthScoreDetailsPagerFragmentAdapter adapter = new HealthScoreDetailsPagerFragmentAdapter(getActivity(), detailsData, type);
            list.setAdapter(adapter);
            showViews();

        }
    }

    public final void showViews() {
        progressBar.setVisibility(View.GONE);
    }

    public final void initListeners() {
    }


}
