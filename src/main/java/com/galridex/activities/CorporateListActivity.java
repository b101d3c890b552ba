/*
 * Lets the user pick one or more values from a list and hands them back to the caller as the
 * "selections" string list extra, along with the "position" extra it was given. Back navigation or
 * closing the search bar returns RESULT_CANCELED instead. Without a search URL, the list comes
 * from the intent and typed text filters it locally. With a search URL, text longer than the limit
 * is sent to the server, and the reply replaces possibleValues and rebuilds the adapter.
 */
package com.galridex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.adapters.CorporateListAdapter;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.BaseResponseFetchSearchCorporate;
import com.galridex.widgets.GalriDexButton;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class CorporateListActivity extends ToolbarActivityNew implements
        ToolbarActivityNew.OnToolbarNavigation, ToolbarActivityNew.OnToolbarSearchListener {

    /**
     * Starts as an empty list, so in server-search mode setData builds an empty adapter until the
     * first results arrive. In local mode the intent extra replaces it and may be null.
     */
    public ArrayList possibleValues = new ArrayList(); // list containing all value possible for this field
    public ArrayList selections; // list contain selected values
    public boolean multiSelectable, searchable; // boolean showing whether multiselection is allowed or not and searchbar is visible
    public CorporateListAdapter adapter;
    public RecyclerView rvList;
    /**
     * searchTextLimit is kept as text and parsed to an int on each keystroke.
     */
    public String searchUrl, searchTextLimit, category;
    /**
     * Defaults to -1 when the caller sent no position, and is returned unchanged in the result.
     */
    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporate_list);

        setToolbar(NAVTYPE.BACK, "");
        setToolbarColor("#ffffff");
        setToolbarElevation(0);
        setToolbarSearchListener(this);
        setNavigationListener(this);

        // The order matters: setData needs rvList from initViews and the lists read by
        // getIntentData.
        getIntentData();
        initViews();
        setData();

    }

    /**
     * method for receiving data from intent
     */
    public final void getIntentData() {
        Intent intent = getIntent();
        searchTextLimit = intent.getStringExtra("searchTextLimit");
        searchUrl = intent.getStringExtra("searchUrl");
        // Only local mode takes the list and any preselected values from the intent.
        if (TextUtils.isEmpty(searchUrl)) {
            possibleValues = intent.getStringArrayListExtra("possibleValues");
            selections = intent.getStringArrayListExtra("selections");
        }
        searchable = intent.getBooleanExtra("searchable", false);
        multiSelectable = intent.getBooleanExtra("multiSelectable", false);
        position = intent.getIntExtra("position", -1);
        category = intent.getStringExtra("category");
    }

    /**
     * inits the views of activity
     */
    public final void initViews() {
        if (searchable) invalidateOptionsMenu();
        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        GalriDexButton btnNext = findViewById(R.id.btn_next);
        btnNext.setVisibility(multiSelectable ? View.VISIBLE : View.GONE);
        // Next is shown only for multi-select, where it asks the adapter for the current
        // selection.
        btnNext.setOnClickListener(v -> adapter.getSelection());
    }

    /**
     * method for setting adapter
     */
    public final void setData() {
        // Skipped when the intent carried no list, leaving rvList with no adapter.
        if (possibleValues != null) {
            // The adapter's callback returns the chosen values with the caller's position as
            // RESULT_OK and closes the screen.
            adapter = new CorporateListAdapter(possibleValues, multiSelectable, data -> {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("selections", data);
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();

            });
            // Preselected values from the intent are marked before the adapter is attached.
            if (this.selections != null)
                adapter.setSelection(selections);
            rvList.setAdapter(adapter);
        }
    }

    /**
     * filters the list by the given text, or searches the server when a search url is set
     *
     * @param text text typed into the search bar
     */
    @Override
    public void onSearchTextChange(String text) {

        if (!TextUtils.isEmpty(searchUrl)) {
            // With no limit given, "3" is used, so "abc" does not search but "abcd" does, because
            // the length must exceed the limit.
            if (TextUtils.isEmpty(searchTextLimit))
                searchTextLimit = "3";
            if (text.length() > Integer.parseInt(searchTextLimit)) {
                fetchCorporateSearchText(text);
            }
        } else
            adapter.setFilter(text);
    }


    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Returns true whenever searchable, even when an empty category means no search menu is
        // inflated.
        if (searchable) {
            if (!TextUtils.isEmpty(category)) {
                getMenuInflater().inflate(R.menu.menu_search_corporate_list, menu);
                MenuItem searchMenuItem = menu.findItem(R.id.action_search);

                SearchView searchView = (SearchView) searchMenuItem.getActionView();
                searchView.setQueryHint("Search by "+category);
                // The search field is expanded at once and then loses focus, so it shows open with
                // the category hint.
                searchMenuItem.expandActionView();

                searchView.clearFocus();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onSearchTextSubmit(String text) {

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
    public void onSearchBarOpen() {

    }

    /**
     * Closing the search bar ends the picker without a selection.
     */
    @Override
    public void onSearchBarClose() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    public void fetchCorporateSearchText(String searchQuery) {


        // Starts from NetworkManager's shared query map and adds the coach id and the typed text.
        Map<String, Object> options = NetworkManager.getInstance().getRequestQueryMap();
        options.put("galridexCoachId", CommonSharedPreferences.getCoachId(this));
        options.put("searchStr", searchQuery);

        NetworkManager.getInstance().request(CorporateListActivity.this.getApplicationContext(), searchUrl, options,
                REQUEST.FETCH_CORPORATE_SEARCH_PAGE, new NetworkManager.RequestCallback() {

                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        BaseResponseFetchSearchCorporate baseResponse = (BaseResponseFetchSearchCorporate) response.body();
                        if (baseResponse != null) {
                            try {
                                // Only a body with code 200 replaces the list. Other codes leave
                                // the current results on screen.
                                if (baseResponse.getCode() == 200) {
                                    ArrayList searchTextList = baseResponse.getData().getSearchText();
                                    System.out.println("After sorting " + searchTextList);
                                    // setData then builds a fresh adapter over the new list with
                                    // the same multi-select flag and the stored selections.
                                    possibleValues = searchTextList;
                                    adapter.notifyDataSetChanged();
                                    setData();

                                }
                            } catch (Exception e) {
                                // A failure while reading the reply is only logged, and the
                                // previous list stays shown.
                                try {
                                    CommonMethods.printStackTrace(e);
                                } catch (Exception e2) {


                                    CommonMethods.printStackTrace(e2);
                                }
                            }
                        }

                    }

                    // Failed requests are ignored, so the list keeps its last results.
                    @Override
                    public void onFailure(REQUEST request, Response response) {

                    }

                });

    }


}
