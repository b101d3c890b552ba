/*
 * Searches blogs as the user types and pages further results in as they scroll. A text change of
 * three or more characters resets pagination and restarts a 500 ms timer, and the timer then calls
 * searchBlogs(true). searchBlogs lets one request run at a time and queues a typed search made
 * during one through pendingSearch. searchBlogsCallback either replaces or appends results in
 * blogsList, which SearchBlogsListAdapter shares, and switches between the result and no-result
 * layouts.
 */
package com.galridex.blog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.blog.models.Blog;
import com.galridex.blog.models.Blogs;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class BlogSearchActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, ToolbarActivityNew.OnToolbarSearchListener {

    private LinearLayoutManager layoutManager;
    private SearchBlogsListAdapter listAdapter;

    /**
     * Page to request next. It is reset to 0 on each new query, set from the server reply, and -1
     * stops scroll paging.
     */
    private int pagination = 0;
    /**
     * True while a request is in flight. It blocks scroll paging and makes typed searches wait.
     */
    private boolean isSearching = false;
    String searchString = "";
    private View lytResult, lytNoResult, txtResult;
    private ArrayList blogsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_search_result);
        init();
    }

    private void init() {
        setToolbar(NAVTYPE.BACK, (getString(R.string.label_healthy_reads)));
        setToolbarSearchListener(this);
        setNavigationListener(this);

        RecyclerView recyclerView = findViewById(R.id.blogList);
        lytResult = findViewById(R.id.lytResult);
        lytNoResult = findViewById(R.id.lytNoResult);
        txtResult = findViewById(R.id.txtResult);

        blogsList = new ArrayList();
        isSearching = false;
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new SearchBlogsListAdapter(this, blogsList);
        recyclerView.setAdapter(listAdapter);
        recyclerView.addOnScrollListener(onScrollListener);
    }


    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if (!isSearching) {
                int totalChildCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItems = layoutManager.findFirstVisibleItemPosition();

                if (totalChildCount + firstVisibleItems >= totalItemCount &&
                        firstVisibleItems != 0 && dy > 0) {
                    if (pagination != -1)
                        searchBlogs(false);
                }
            }
        }
    };

    /**
     * Records whether the latest request came from typing. The callback then clears the list so
     * results replace the old query's instead of being appended.
     */
    boolean searchText = false;

    /**
     * True when a typed search arrived while a request was in flight; it runs once that request ends.
     */
    private boolean pendingSearch = false;

    private void searchBlogs(boolean isSearch) {
        searchText = isSearch;
        // Allows one request at a time. A typed search made while a request is in flight is run
        // once that request ends; a scroll page made then is dropped.
        if (!isSearching) {
            isSearching = true;
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("pagination", pagination);
            map.put("searchString", searchString);

            NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.SEARCH_BLOGS, searchBlogsCallback);
        } else if (isSearch) {
            pendingSearch = true;
        }
    }

    private final NetworkManager.RequestCallback searchBlogsCallback = new NetworkManager.RequestCallback() {

        @Override
        public void onSuccess(REQUEST request, Response response) {
            isSearching = false;
            // The finished response belongs to older text, so it is dropped and a fresh search
            // runs with the current searchString.
            if (pendingSearch) {
                pendingSearch = false;
                searchBlogs(true);
                return;
            }
            Blogs blogs = (Blogs) response.body();
            if (blogs.getCode() == 200) {
                // Example: a typed search, or page 0, clears the list first. A scroll page with
                // pagination 2 and searchText false appends to it.
                if (pagination == 0 || searchText)
                    blogsList.clear();
                pagination = blogs.getBlogData().getPagination();
                ArrayList<Blog> blogArrayList = blogs.getBlogData().getBlogs();
                blogsList.addAll(blogArrayList);
                listAdapter.setSearchText(searchString);
                listAdapter.notifyDataSetChanged();
                // txtResult is shown again here because clearSearchBox hides it.
                if (blogsList.size() > 0) {
                    lytResult.setVisibility(View.VISIBLE);
                    lytNoResult.setVisibility(View.GONE);
                    txtResult.setVisibility(View.VISIBLE);
                } else {
                    lytResult.setVisibility(View.GONE);
                    lytNoResult.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFailure(REQUEST request, Response response) {
            // On failure the list and pagination stay as they were. Only the queued search, if
            // any, is run.
            isSearching = false;
            if (pendingSearch) {
                pendingSearch = false;
                searchBlogs(true);
            }
        }
    };

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_friend_search, menu);
        return true;
    }


    /**
     * Each text change cancels and restarts this timer, so only a pause of 500 ms sends a request.
     * Example: typing "veg" and then "vege" within 500 ms yields one search for "vege".
     */
    private final CountDownTimer searchTimer = new CountDownTimer(500, 100) {
        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            searchBlogs(true);
        }
    };


    /**
     * Called when the text is emptied. It shows an empty result area with the result label hidden.
     */
    private void clearSearchBox() {
        lytResult.setVisibility(View.VISIBLE);
        lytNoResult.setVisibility(View.GONE);
        txtResult.setVisibility(View.GONE);
        blogsList.clear();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onSearchBarOpen() {

    }

    @Override
    public void onSearchBarClose() {

    }

    @Override
    public void onSearchTextChange(String userInputText) {

        searchTimer.cancel();
        // Text shorter than three characters drops any queued search, so a stale query does not
        // run after the user deletes text.
        if (TextUtils.isEmpty(userInputText) || userInputText.length() < 3)
            pendingSearch = false;
        if (TextUtils.isEmpty(userInputText)) {
            clearSearchBox();

        } else if (!TextUtils.isEmpty(userInputText) && userInputText.length() >= 3) {
            // A new query starts from page 0, and onSuccess clears the list for it.
            pagination = 0;
            searchString = userInputText;
            searchTimer.cancel();
            searchTimer.start();
        } else if (blogsList.size() > 0) {

            // One or two characters clear the old results without sending a request.
            blogsList.clear();
            listAdapter.notifyDataSetChanged();
            lytResult.setVisibility(View.GONE);
        }
    }


    @Override
    public void onSearchTextSubmit(String text) {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();

        // With nothing focused a fresh View stands in, so getWindowToken is not called on null.
        if (v == null)
            v = new View(this);

        if (inputManager != null)
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
