/*
 * Shows blog categories as a three-column grid. Inflating the view starts a category request
 * through the shared NetworkManager. The success callback turns the inflated root into a grid of
 * the returned categories. Failures leave the list empty. Becoming visible to the user logs a
 * screen visit for analytics.
 */
package com.galridex.blog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.blog.models.FetchBlogCategoriesResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class BlogCategoriesFragment extends Fragment {

    /**
     * Holds the inflated root so the asynchronous callback can reach it; onCreateView assigns it
     * before the request is sent.
     */
    public View view;

    public static BlogCategoriesFragment newInstance() {
        return new BlogCategoriesFragment();
    }

    public BlogCategoriesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.blog_categories_fragment, container, false);

        Map<String, Object> mapParams = NetworkManager.getInstance().getRequestQueryMap();

        // The request is skipped when no activity is attached, so the grid then stays empty.
        if (getActivity() != null)
            NetworkManager.getInstance().request(getActivity().getApplicationContext(), mapParams, REQUEST.FETCH_BLOG_CATEGORIES, fetchBlogsCategoriesCallback);
        return view;
    }

    public final NetworkManager.RequestCallback fetchBlogsCategoriesCallback = new NetworkManager.RequestCallback() {
        @Override
        public void onSuccess(REQUEST request, Response responseData) {
            FetchBlogCategoriesResponse fetchBlogCategoriesResponse = (FetchBlogCategoriesResponse) responseData.body();
            // The layout's root must itself be a RecyclerView, or this cast throws
            // ClassCastException.
            RecyclerView recyclerView = (RecyclerView) view;
            // Three columns per row.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setAdapter(new BlogCategoriesAdapter(getActivity(), fetchBlogCategoriesResponse.getData().getCategories()));
        }

        // Failures are ignored; no adapter is set, so the grid shows nothing.
        @Override
        public void onFailure(REQUEST request, Response response) {

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean visible)
    {
        super.setUserVisibleHint(visible);
        // Logs only when the page becomes visible with an activity attached; hiding the page logs
        // nothing.
        if (visible && getActivity() != null) {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Healthy Reads", "Categories", "Blog"));
        }
    }
}
