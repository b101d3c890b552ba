/*
 * Builds a tab page at runtime from a server description. onViewCreated takes a page id from the
 * tab's on-tap FAI and requests the page layout. On success, renderUI sets the background colour
 * and fills the bottom bar with views from GenericViewFactory. It then flattens the content one
 * level into mViewsList and shows it in a grid, where mSpanSize sets the column count. That count
 * is also the width of full-row items. mViewsList, mSpanSize and mPageID are shared between the
 * request callback, the flattening step and the span lookup.
 */
package com.galridex.challenges.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.challenges.model.NscChallengeTabs;
import com.galridex.constants.CommonMethods;
import com.galridex.generic.GenericUIAdapter;
import com.galridex.generic.GenericUIDeserializer;
import com.galridex.generic.GenericViewFactory;
import com.galridex.generic.model.GenericUI;
import com.galridex.generic.model.GenericView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class GenericFragment extends Fragment {

    public Context mContext;

    public View mRootLayout;
    public LinearLayout mBottomLayout;

    public RecyclerView mRvViews;

    /**
     * Raw list of GenericView items, filled once by renderUI and read by both the adapter and the
     * span lookup.
     */
    public ArrayList mViewsList;
    /**
     * Grid column count; stays 1 unless a HorizontalLayout group resets it to that group's child
     * count.
     */
    public int mSpanSize = 1;

    /**
     * Never changed here; passed as false to the view factory and adapter.
     */
    public boolean isOnboarding = false;

    public NscChallengeTabs mTab;

    /**
     * Set in onViewCreated and used both as the request's pageId and in analytics; analytics falls
     * back to "" if it is null.
     */
    public String mPageID;

    /**
     * Set only after loadUIFromAPI starts, so analytics fires only once the request has been made.
     */
    public boolean isViewCreated;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mContext = getActivity();
        // Created before any response can arrive, so renderUI can append to it.
        mViewsList = new ArrayList();

        if (getArguments() != null) {
            mTab = getArguments().getParcelable("tab");
        }

        View view = inflater.inflate(R.layout.fragment_generic, container, false);

        mRootLayout = view.findViewById(R.id.layout_root);
        mBottomLayout = view.findViewById(R.id.layout_bottom_views);
        mRvViews = view.findViewById(R.id.rv_views);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Like the host fragment, this reads mTab without a null check.
        if (isVisibleToUser && getActivity() != null && isViewCreated && !TextUtils.isEmpty(mTab.getAnalyticsScreen())) {

            String analyticsScreen = mTab.getAnalyticsScreen() != null ? mTab.getAnalyticsScreen() : "";

            ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), analyticsScreen, "Generic");
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(analyticsScreen,
                    mPageID != null ? mPageID : "", "Generic"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Needs the "tab" argument with on-tap FAI data; without it this line throws before any
        // request is made.
        mPageID = mTab.getOnTap().getFAI().getPageId();

        // The request is asynchronous; rendering happens later in onSuccess.
        loadUIFromAPI();
        isViewCreated = true;
    }

    public final void loadUIFromAPI() {

        // The shared query map gets a pageId entry before the request is sent.
        Map<String, Object> requestMap = NetworkManager.getInstance().getRequestQueryMap();
        requestMap.put("pageId", mPageID);

        // With no activity attached, no request is sent and the page stays blank.
        if (getActivity() != null) {
            NetworkManager.getInstance().request(getActivity().getApplicationContext(), requestMap, REQUEST.GET_GENERIC_INFO, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    GenericUI model = (GenericUI) response.body();
                    // The already parsed body is serialized back to JSON and parsed again with
                    // GenericUIDeserializer registered, so every GenericView node goes through
                    // that deserializer.
                    String jsonResponse = new Gson().toJson(model);

                    Gson gson = new GsonBuilder().registerTypeAdapter(GenericView.class, new GenericUIDeserializer()).create();
                    GenericUI modelResponse = gson.fromJson(jsonResponse, GenericUI.class);

                    GenericUI.UI model_ui = modelResponse.getUi();

                    renderUI(model_ui);
                }

                // Failures are ignored; the page stays blank with no retry.
                @Override
                public void onFailure(REQUEST request, Response response) {
                }
            });
        }
    }

    public final void setPageProperty(GenericUI.UI model_ui) {
        // Color.parseColor throws IllegalArgumentException on a malformed or null colour string,
        // and renderUI's catch then stops all later rendering.
        mRootLayout.setBackgroundColor(Color.parseColor(model_ui.getPageBgColour()));
    }

    /**
     * Flattens only one level: for content [A, H{B,C,D}, E] with H a HorizontalLayout, the result
     * is [A,B,C,D,E] and mSpanSize becomes 3. A later horizontal group overwrites the count set by
     * an earlier one.
     */
    public final List getFlatViewHierarchy(List<GenericView> views_list) {

        List flattened_list = new ArrayList();

        for (GenericView genericView : views_list) {
            List<GenericView> inner_views = genericView.getViews();
            if (inner_views != null && inner_views.size() > 0) {
                flattened_list.addAll(inner_views);
                // For horizontal layout, span size is equal to number of items in the layout
                if (genericView.getFeedType().equalsIgnoreCase("HorizontalLayout")) {
                    mSpanSize = inner_views.size();
                }
            } else {
                // Items with no children, or an empty child list, are kept as they are.
                flattened_list.add(genericView);
            }
        }

        return flattened_list;
    }

    public final void setBottomBar(List<GenericView> bottom, String analyticsScreen) {

        for (GenericView genericView : bottom) {
            View view = GenericViewFactory.getView(mContext, genericView, isOnboarding, analyticsScreen);
            // Each bottom view is appended in order; the bar is made visible only if at least one
            // view exists.
            mBottomLayout.addView(view);
            mBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void renderUI(GenericUI.UI model_ui) {
        try {

            // Order matters: the background and bottom bar are applied before the list, so an
            // exception in the list setup still leaves them on screen.
            setPageProperty(model_ui);
            setBottomBar(model_ui.getBottom(), mTab.getAnalyticsScreen() != null ? mTab.getAnalyticsScreen() : "");

            // Flattening must come before the GridLayoutManager is created, because it is what
            // sets mSpanSize.
            mViewsList.addAll(getFlatViewHierarchy(model_ui.getContent()));

            GenericUIAdapter adapter = new GenericUIAdapter(getActivity(), mViewsList, isOnboarding, mTab.getAnalyticsScreen() != null ? mTab.getAnalyticsScreen() : "");

            final GridLayoutManager layoutManager = new GridLayoutManager(
                    mContext,
                    mSpanSize);
            mRvViews.setLayoutManager(layoutManager);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // With mSpanSize 3, a vertical item spans all 3 columns and fills its row,
                    // while non-vertical items span 1, so three of them share a row.
                    boolean isVertical = ((GenericView) mViewsList.get(position)).isVertical();

                    return isVertical ? mSpanSize : 1;
                }
            });
            mRvViews.setAdapter(adapter);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }
}
