/*
 * Runs a full-screen food search dialog in which the user searches through FatSecretApiManager,
 * ticks results or rows from a recent/frequent/default list, sets quantities, and suggests missing
 * foods or opens a recipe screen. The shared static list FoodUtils.lstSelectedFood holds the
 * current picks. Every selection callback rebuilds that list, normalizes each quantity and redraws
 * the selected-food strip. Typing is debounced by SearchTextWatcher into searchFood, and the
 * scroll listener asks for later pages. Buttons report back through IFoodSearchCallBack. Build the
 * fragment with newInstance so that foodType and the callback exist before onCreateView calls
 * allInit.
 */
package com.galridex.foodlogrevamp;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.foodlogrevamp.adapters.FoodRecentSearchAdapter;
import com.galridex.foodlogrevamp.fatsecretapi.FatSecretApiManager;
import com.galridex.foodlogrevamp.fatsecretapi.FatSecretSearchAdapter;
import com.galridex.foodlogrevamp.fatsecretapi.FatSecretSearchSeggestions;
import com.galridex.foodlogrevamp.fatsecretapi.FatSecretSelectedListAdapter;
import com.galridex.foodlogrevamp.fatsecretapi.interfaces.FatSecretSearchResponse;
import com.galridex.foodlogrevamp.fatsecretapi.interfaces.ISuggestionAdapterClick;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2FoodItem;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2Response;
import com.galridex.foodlogrevamp.interfaces.FatSecretGetFoodByIdResponse;
import com.galridex.foodlogrevamp.interfaces.IFoodSearchCallBack;
import com.galridex.foodlogrevamp.interfaces.IRecentSearchClick;
import com.galridex.foodlogrevamp.models.FoodGetByIdRespModel;
import com.galridex.models.ProfileData;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexTextView;
import com.network.NetworkManager;
import com.network.REQUEST;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Listens for its own view clicks and for the callbacks of all four adapters (recent list, search
 * results, suggestions, selected strip), so each adapter is built with this fragment as its
 * listener.
 */
public class FoodSearchFragment extends DialogFragment implements View.OnClickListener, FoodRecentSearchAdapter.IRecentSearchHistoryClick, FatSecretSearchAdapter.IFatSecretSearchAdapterClick, IRecentSearchClick, ISuggestionAdapterClick, FatSecretSelectedListAdapter.ISelectedListAdapter {
    public View rootView;
    public LayoutAnimationController animation;
    public LinearLayoutManager mLayoutManager;
    public SearchTextWatcher textWatcher;
    public EditText edt_search_text;
    public EditText edtMissingFood;
    public RelativeLayout rlRecycler;
    public RelativeLayout rlRecentSearch;
    public RelativeLayout rlFoodNotFound;
    public RelativeLayout rlMissingDialog;
    public RelativeLayout rlEditTextRecipe;
    public RecyclerView rvInitialSearch;
    public RecyclerView rvSearchSuggestions;
    public RecyclerView rvRecentSearch;
    public GalriDexTextView txtNoRecord;
    public RelativeLayout rlSearchSuggestions;
    public RelativeLayout rlSearchInitiate;
    public GalriDexTextView txtNoRecordSuggestions;
    public LinearLayout llNoRecordSuggestions;
    public LinearLayout llRecipeNoRecord;
    public RelativeLayout shimmer;
    public ShimmerLayout shimmerSuggestions;
    public ProgressBar progress;
    public GalriDexTextView txtSearching;
    public FatSecretSearchAdapter fatSecretSearchAdapter;
    public FatSecretSearchSeggestions fatSearchSeggestionsAdapter;
    public FoodRecentSearchAdapter foodRecentSearchAdapter;
    /**
     * Holds the instance most recently built by newInstance; each call replaces it.
     */
    public static FoodSearchFragment fragment;
    public ImageView iv_back;
    public ImageView ivSearchIcon;
    public ImageView iv_clear_text;
    public ImageView ivMissingFoodClear;
    public ImageView ivBackPressMissing;
    public ImageView ivMissingDialogClose;
    public GalriDexTextView tvSearch;
    /**
     * Receives the outcome of Next, Skip, Select and Cancel; only Next can pass non-empty text,
     * namely the typed query when nothing is selected.
     */
    public IFoodSearchCallBack iFoodSearchCallBack;
    /**
     * Meal type set by newInstance; used in the title, to pick default food ids, and lowercased as
     * part of the preferences key for cached defaults.
     */
    public String foodType = "";
    public String recipeFoodId = "";
    public RelativeLayout rlSelectedFood;
    public RecyclerView rvSelectedFood;
    public FatSecretSelectedListAdapter fatSecretSelectedListAdapter;
    public LinearLayout llCancelSelect;
    public LinearLayout llSkipNext;
    public GalriDexButton btnCancel, btnSelect;
    public GalriDexButton btnSkipDetails;
    public GalriDexButton btnNext;
    public GalriDexButton btnMissingFoodDone;
    public GalriDexButton btnSuggestFood;
    public GalriDexButton btnNoRecordSuggest;
    public GalriDexButton btnNoRecordSuggestTwo;
    public GalriDexButton btnNoRecordCreateTwo;
    public GalriDexButton btnNoRecordCreate;

    public GalriDexTextView tvFoodTitle;
    /**
     * Ids of default foods fetched one by one; setUpSuggestionAdapter compares this array's length
     * with the number of foods collected to tell when every response has arrived.
     */
    public String[] foodIds;
    public ArrayList lstSelectedPos = new ArrayList<>();

    /**
     * Removes the item at the strip position from the shared selection, redraws the result and
     * recent lists so their rows update, and hides the strip through setFatSecretSelectedList once
     * the list is empty. The hint then tells the user to search or to add more.
     */
    @Override
    public void onCloseSelect(SearchV2FoodItem foodItem, int position) {
        FoodUtils.lstSelectedFood.remove(position);
        fatSecretSearchAdapter.notifyDataSetChanged();
        foodRecentSearchAdapter.notifyDataSetChanged();
        setFatSecretSelectedList();
        if (FoodUtils.lstSelectedFood.isEmpty()) {
            setHintToSearchEdit((String) getResources().getText(R.string.food_search_default_hint));
        } else {
            setHintToSearchEdit((String) getResources().getText(R.string.food_add_more_hint));
        }
    }

    /**
     * Drives setRecyclerView, which chooses among the results list, the loading shimmer and the
     * no-record views.
     */
    public enum FoodRecyclerStatus {
        RECYCLER, SHIMMER, EMPTY
    }

    /**
     * Drives setSearchView, which keeps exactly one of the suggestions, search results and recent
     * panels visible.
     */
    public enum FoodResult {
        SUGGETIONS, INITIATESEARCH, RECENT_SEARCH
    }

    /**
     * Drives setSuggestionRecyclerView, the same three-way choice for the suggestions panel.
     */
    public enum SuggestionRecyclerStatus {
        RECYCLER, SHIMMER, EMPTY
    }

    /**
     * Fields such as foodType, the callback and showSelectCancel are set only by newInstance, not
     * through the arguments bundle, so an instance made with this constructor alone has an empty
     * meal type and no callback.
     */
    public FoodSearchFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless dialog with a fullscreen theme covers the whole window; onCreateView then
        // clears FLAG_FULLSCREEN so the status bar stays visible.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);

    }

    /**
     * Setting onSugessionClick before the text change stops both the debounced watcher and the
     * re-query check in searchFood from starting a second search for the same text. Only page 0 is
     * asked for here.
     */
    @Override
    public void onRecentSearch(String foodId, int position) {
        lstFood.clear();
        onSugessionClick = true;
        edt_search_text.setText(lstRecentSearch.get(position).getFoodName());
        searchFood(lstRecentSearch.get(position).getFoodName(), 0);
    }

    /**
     * Rebuilds the shared selection after a recent row is ticked or unticked. It copies the
     * current picks, appends the row if it is now ticked, then scans unticked recent rows for an
     * id in that copy and removes the last match found, at most one per call. Example: picks [A,
     * B], user unticks B, B is found at index 1 and removed, leaving [A]. Rows without a food id,
     * such as the label rows built in setUpRecentSearch, are skipped.
     */
    @Override
    public void onRecentSearchHistoryItemSelect(int pos, boolean isChecked) {


        lstRecentSearch.get(pos).setSelected(isChecked);
        ArrayList<SearchV2FoodItem> finalData = new ArrayList<>();
        finalData.addAll(FoodUtils.lstSelectedFood);

        SearchV2FoodItem foodItem = lstRecentSearch.get(pos);
        if (foodItem.isSelected()) {
            finalData.add(foodItem);
        }
        boolean isSame = false;
        int position = 0;
        for (int i = 0; i < lstRecentSearch.size(); i++) {
            if (!lstRecentSearch.get(i).isSelected()) {
                for (int j = 0; j < finalData.size(); j++) {
                    if (lstRecentSearch.get(i).getFoodId() != null) {
                        if (lstRecentSearch.get(i).getFoodId().equals(finalData.get(j).getFoodId())) {
                            isSame = true;
                            position = j;
                            break;
                        }
                    }
                }
            }
        }
        if (isSame) {
            finalData.remove(position);
        }
        ArrayList<SearchV2FoodItem> searchV2FoodItems = new ArrayList<>();
        FoodUtils.lstSelectedFood.clear();
        for (int i = 0; i < finalData.size(); i++) {
            SearchV2FoodItem searchV2FoodItem = finalData.get(i);
            // Normalizes quantity from the first serving, so every picked item needs at least one
            // serving. When FoodUtils.getCalculatedCount gives 0.5, quantity is raised to at least
            // 0.5 (0.25 becomes 0.5, 2.0 stays). Otherwise an unedited quantity is raised to at
            // least 1.0 (0 becomes 1.0), and a quantity the user edited is kept as is (0.25
            // stays).
            double value = FoodUtils.getCalculatedCount(FoodUtils.getServings(searchV2FoodItem.getServings()).get(0).getNumberOfUnits());
            if (value == 0.5) {
                if (searchV2FoodItem.getQuantity() > 0.5) {
                    searchV2FoodItem.setQuantity(searchV2FoodItem.getQuantity());
                } else {

                    searchV2FoodItem.setQuantity(0.5);
                }
            } else {
                if (searchV2FoodItem.isQuantityEdited()) {
                    searchV2FoodItem.setQuantity(searchV2FoodItem.getQuantity());
                } else {
                    if (searchV2FoodItem.getQuantity() <= 1.0) {
                        searchV2FoodItem.setQuantity(1.0);
                    } else {

                        searchV2FoodItem.setQuantity(searchV2FoodItem.getQuantity());
                    }
                }
            }
            FoodUtils.lstSelectedFood.add(searchV2FoodItem);
        }

        foodRecentSearchAdapter.notifyDataSetChanged();
        // A fresh strip adapter is bound over the rebuilt list, and the strip scrolls to its last
        // item so the newest pick is in view.
        fatSecretSelectedListAdapter = new FatSecretSelectedListAdapter(getActivity(), FoodUtils.lstSelectedFood, FoodSearchFragment.this);
        rvSelectedFood.setAdapter(fatSecretSelectedListAdapter);
        if (fatSecretSelectedListAdapter.getItemCount() > 0) {
            rvSelectedFood.scrollToPosition(fatSecretSelectedListAdapter.getItemCount() - 1);
        }
        setFatSecretSelectedList();

    }

    /**
     * Copies the new quantity to the recent row and to every selected entry with the same id, and
     * marks those entries as edited so the normalization loop keeps the user's value.
     */
    @Override
    public void onRecentSearchHistoryQuantity(SearchV2FoodItem pos, int position) {
        lstRecentSearch.get(position).setQuantity(pos.getQuantity());
        for (int i = 0; i < FoodUtils.lstSelectedFood.size(); i++) {
            if (pos.getFoodId().equals(FoodUtils.lstSelectedFood.get(i).getFoodId())) {
                FoodUtils.lstSelectedFood.get(i).setQuantity(pos.getQuantity());
                FoodUtils.lstSelectedFood.get(i).setQuantityEdited(true);
            }
        }
    }

    @Override
    public void onRecentSearchHistoryEditClick(SearchV2FoodItem pos, int position) {
        callEditRulerDialogFragment(pos, position, true);


    }

    public FoodRulerDialogFragment foodRulerDialogFragment;

    /**
     * Only one ruler dialog is kept: a visible one is dismissed before a new one is shown. On Done
     * the returned item replaces the row in the recent list or in the search results (chosen by
     * isFromRecent) and every selected entry with the same id, and then both lists are redrawn.
     */
    public final void callEditRulerDialogFragment(SearchV2FoodItem pos, int position, boolean isFromRecent) {

        if (foodRulerDialogFragment != null) {
            if (foodRulerDialogFragment.isVisible()) {
                foodRulerDialogFragment.dismiss();
            }
        }
        foodRulerDialogFragment = new FoodRulerDialogFragment(pos, new FoodRulerDialogFragment.IRulerQuantity() {
            @Override
            public void onDoneClick(SearchV2FoodItem foodItem) {
                if (isFromRecent) {
                    lstRecentSearch.set(position, foodItem);
                } else {
                    lstFood.set(position, foodItem);
                }
                for (int j = 0; j < FoodUtils.lstSelectedFood.size(); j++) {
                    if (foodItem.getFoodId().equals(FoodUtils.lstSelectedFood.get(j).getFoodId())) {
                        FoodUtils.lstSelectedFood.set(j, foodItem);
                    }
                }
                foodRecentSearchAdapter.notifyDataSetChanged();
                fatSecretSearchAdapter.notifyDataSetChanged();
            }
        });
        foodRulerDialogFragment.show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void onViewAllClick(boolean isViewAll) {
        this.isViewAll = isViewAll;
        setUpRecentSearch();
    }

    /**
     * Also copies the meal type into the static FoodUtils.foodType, which analytics events and the
     * recent-list lookup read.
     */
    public static FoodSearchFragment newInstance(boolean showCancelSelect, String foodType, IFoodSearchCallBack iFoodSearchCallBack) {
        Bundle args = new Bundle();

        fragment = new FoodSearchFragment();
        fragment.foodType = foodType;
        fragment.iFoodSearchCallBack = iFoodSearchCallBack;
        FoodUtils.foodType = foodType;
        fragment.showSelectCancel = showCancelSelect;
        fragment.setArguments(args);


        return fragment;

    }


    @Override

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,

                             final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_food_search, container, false);
        // The dialog window still carries FLAG_FULLSCREEN from the theme set in onCreate; clearing
        // it keeps the status bar on screen.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("FoodSearch", "", "Food"));
        allInit();
        return rootView;

    }

    /**
     * FoodUtils.isDefaultFoodByIdCall decides whether default foods are fetched again by id over
     * the network; otherwise the recent list is built from data already stored.
     */
    public final void setUpDefaultFoods() {
        if (FoodUtils.isDefaultFoodByIdCall(getActivity(), foodType)) {
            getDefaultFoods();
        } else {
            setUpRecentSearch();
        }
    }

    /**
     * The recent list is built first from cached defaults, then the default list is emptied and
     * one getFoodByFoodId request is sent per id. Responses arrive asynchronously and are gathered
     * by setDefaultFoodData. If any response lacks a food, the count never reaches the number of
     * ids and the cache is not rewritten.
     */
    public final void getDefaultFoods() {
        foodIds = FoodUtils.getDefaultIds(getActivity(), foodType);
        setUpRecentSearch();
        lstDefaultFoodList.clear();
        for (int j = 0; j < foodIds.length; j++) {
            getFoodByFoodId(foodIds[j]);
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);

    }

    /**
     * Views must be looked up before setUpDefaultFoods runs, because getFoodByFoodId immediately
     * uses progress, shimmer and txtSearching. The adapters must also exist before the initial
     * setFatSecretSelectedList call.
     */
    public void allInit() {
        tvFoodTitle = rootView.findViewById(R.id.tvFoodTitle);
        // The shared sequence counter starts from the number of items already selected when the
        // dialog opens.
        FoodUtils.sequence = FoodUtils.lstSelectedFood.size();

        tvFoodTitle.setText("Food Log - " + foodType);

        lstDefaultFoodList.clear();
        rlSelectedFood = rootView.findViewById(R.id.rlSelectedFood);

        iv_back = rootView.findViewById(R.id.iv_back);
        ivSearchIcon = rootView.findViewById(R.id.ivSearchIcon);
        ivBackPressMissing = rootView.findViewById(R.id.ivBackPressMissing);
        ivBackPressMissing.setOnClickListener(this);
        rlRecycler = rootView.findViewById(R.id.rlRecycler);
        animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvRecentSearch = rootView.findViewById(R.id.rvRecentSearch);
        llCancelSelect = rootView.findViewById(R.id.llCancelSelect);
        llSkipNext = rootView.findViewById(R.id.llSkipNext);
        tvSearch = rootView.findViewById(R.id.tvSearch);
        edt_search_text = rootView.findViewById(R.id.edt_search_text);
        edtMissingFood = rootView.findViewById(R.id.edtMissingFood);
        rlRecentSearch = rootView.findViewById(R.id.rlRecentSearch);
        rlFoodNotFound = rootView.findViewById(R.id.rlFoodNotFound);
        rlMissingDialog = rootView.findViewById(R.id.rlMissingDialog);
        rlEditTextRecipe = rootView.findViewById(R.id.rlEditTextRecipe);
        rlEditTextRecipe.setVisibility(View.GONE);
        rlMissingDialog.setVisibility(View.GONE);
        ivMissingFoodClear = rootView.findViewById(R.id.ivMissingFoodClear);
        ivMissingFoodClear.setOnClickListener(this);
        ivSearchIcon.setOnClickListener(this);
        rlMissingDialog.setOnClickListener(this);
        ivMissingDialogClose = rootView.findViewById(R.id.ivMissingDialogClose);
        ivMissingDialogClose.setOnClickListener(this);
        progress = rootView.findViewById(R.id.progress);
        rvInitialSearch = rootView.findViewById(R.id.rvInitialSearch);
        rvInitialSearch.setLayoutManager(mLayoutManager);
        txtNoRecord = rootView.findViewById(R.id.txtNoRecord);
        rlSearchSuggestions = rootView.findViewById(R.id.rlSearchSuggestions);
        rlSearchInitiate = rootView.findViewById(R.id.rlSearchInitiate);
        txtNoRecordSuggestions = rootView.findViewById(R.id.txtNoRecordSuggestions);
        llNoRecordSuggestions = rootView.findViewById(R.id.llNoRecordSuggestions);
        llRecipeNoRecord = rootView.findViewById(R.id.llRecipeNoRecord);
        txtSearching = rootView.findViewById(R.id.txtSearching);
        shimmerSuggestions = rootView.findViewById(R.id.shimmerSuggestions);
        rvSearchSuggestions = rootView.findViewById(R.id.rvSearchSuggestions);
        rvSelectedFood = rootView.findViewById(R.id.rvSelectedFood);
        btnSkipDetails = rootView.findViewById(R.id.btnSkipDetails);
        btnNext = rootView.findViewById(R.id.btnNext);
        btnMissingFoodDone = rootView.findViewById(R.id.btnMissingFoodDone);
        btnSuggestFood = rootView.findViewById(R.id.btnSuggestFood);
        btnNoRecordSuggest = rootView.findViewById(R.id.btnNoRecordSuggest);
        btnNoRecordSuggestTwo = rootView.findViewById(R.id.btnNoRecordSuggestTwo);
        btnNoRecordSuggestTwo.setOnClickListener(this);
        btnNoRecordCreateTwo = rootView.findViewById(R.id.btnNoRecordCreateTwo);
        btnNoRecordCreateTwo.setOnClickListener(this);
        btnSuggestFood.setOnClickListener(this);
        btnMissingFoodDone.setOnClickListener(this);
        btnNoRecordCreate = rootView.findViewById(R.id.btnNoRecordCreate);
        btnNoRecordCreate.setOnClickListener(this);
        btnNoRecordSuggest.setOnClickListener(this);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnSelect = rootView.findViewById(R.id.btnSelect);
        // Keeps the references of the selection as it stood when the dialog opened.
        lstPreviousData.clear();
        lstPreviousData.addAll(FoodUtils.lstSelectedFood);
        btnSelect.setOnClickListener(this);
        rlFoodNotFound.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnSkipDetails.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // With showSelectCancel, the Cancel/Select pair is shown and a snapshot of the selection
        // is taken so that Cancel can restore it; otherwise the Skip/Next pair is shown.
        if (showSelectCancel) {
            llCancelSelect.setVisibility(View.VISIBLE);
            llSkipNext.setVisibility(View.GONE);

            setUpCalceledList();
        } else {
            llCancelSelect.setVisibility(View.GONE);
            llSkipNext.setVisibility(View.VISIBLE);
        }
        if (FoodUtils.lstUri.size() > 0) {
            btnSkipDetails.setVisibility(View.VISIBLE);
        } else {
            btnSkipDetails.setVisibility(View.VISIBLE);
        }

        iv_clear_text = rootView.findViewById(R.id.iv_clear_text);
        iv_clear_text.setVisibility(View.GONE);
        shimmer = rootView.findViewById(R.id.shimmer);

        iv_back.setOnClickListener(this);
        iv_clear_text.setOnClickListener(this);
        fatSecretSearchAdapter = new FatSecretSearchAdapter(getActivity(), lstFood, this);
        fatSearchSeggestionsAdapter = new FatSecretSearchSeggestions(getActivity(), lstSuggestions, this);
        fatSecretSelectedListAdapter = new FatSecretSelectedListAdapter(getActivity(), FoodUtils.lstSelectedFood, this);
        if (lstRecentSearch.isEmpty()) {
            tvSearch.setVisibility(View.GONE);
        } else {
            tvSearch.setVisibility(View.VISIBLE);
        }
        setUpDefaultFoods();
        rvSelectedFood.setAdapter(fatSecretSelectedListAdapter);
        rvSearchSuggestions.setAdapter(fatSearchSeggestionsAdapter);
        rvInitialSearch.setAdapter(fatSecretSearchAdapter);
        textWatcher = new SearchTextWatcher();
        edt_search_text.addTextChangedListener(textWatcher);
        // Asks for the next result page when the list is scrolled to its end; see
        // onScrollListener.
        rvInitialSearch.addOnScrollListener(onScrollListener);

        // Hides the keyboard when the results are touched; returning false leaves the touch for
        // the RecyclerView so scrolling still works.
        rvInitialSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                FoodUtils.hideKeyboard(getActivity(), edt_search_text);
                return false;
            }
        });
        // Sets the starting state: the selected strip is shown only if something is already
        // selected, the result list is in its list state, and the recent panel is the visible one.
        setFatSecretSelectedList();
        setRecyclerView(FoodRecyclerStatus.RECYCLER);
        setSuggestionRecyclerView(SuggestionRecyclerStatus.RECYCLER);
        setSearchView(FoodResult.RECENT_SEARCH);

    }

    /**
     * Fills the Cancel snapshot with new SearchV2FoodItem objects built from each selected item,
     * rather than the same references the adapters later edit.
     */
    public final void setUpCalceledList() {
        lstCanceled.clear();
        for (SearchV2FoodItem foodItem : FoodUtils.lstSelectedFood) {
            lstCanceled.add(new SearchV2FoodItem(foodItem));
        }
    }

    public boolean isTextClear = false;

    /**
     * In RECENT_SEARCH the header ends up hidden whatever the list holds, because the last call
     * overrides the emptiness check.
     */
    public void setSearchView(FoodResult result) {
        switch (result) {
            case SUGGETIONS:
                tvSearch.setVisibility(View.VISIBLE);
                tvSearch.setText("Suggestions");
                rlSearchSuggestions.setVisibility(View.VISIBLE);
                rlSearchInitiate.setVisibility(View.GONE);
                rlRecentSearch.setVisibility(View.GONE);
                break;
            case INITIATESEARCH:
                tvSearch.setVisibility(View.VISIBLE);
                tvSearch.setText("Search Results");
                rlSearchSuggestions.setVisibility(View.GONE);
                rlSearchInitiate.setVisibility(View.VISIBLE);
                rlRecentSearch.setVisibility(View.GONE);
                break;
            case RECENT_SEARCH:
                tvSearch.setVisibility(View.GONE);
                tvSearch.setText("Frequently tracked foods");
                rlSearchSuggestions.setVisibility(View.GONE);
                rlSearchInitiate.setVisibility(View.GONE);
                rlRecentSearch.setVisibility(View.VISIBLE);
                if (lstRecentSearch.isEmpty()) {
                    tvSearch.setVisibility(View.GONE);
                } else {
                    tvSearch.setVisibility(View.VISIBLE);
                }
                tvSearch.setVisibility(View.GONE);
                break;
        }
    }

    public void setSuggestionRecyclerView(SuggestionRecyclerStatus status) {
        switch (status) {
            case SHIMMER:
                shimmerSuggestions.setVisibility(View.VISIBLE);
                rvSearchSuggestions.setVisibility(View.GONE);
                llNoRecordSuggestions.setVisibility(View.GONE);
                break;
            case RECYCLER:
                shimmerSuggestions.setVisibility(View.GONE);
                rvSearchSuggestions.setVisibility(View.VISIBLE);
                llNoRecordSuggestions.setVisibility(View.GONE);
                break;
            case EMPTY:
                shimmerSuggestions.setVisibility(View.GONE);
                rvSearchSuggestions.setVisibility(View.GONE);
                llNoRecordSuggestions.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * SHIMMER always resets the loading text to "Searching...", so getFoodByFoodId sets
     * "Loading..." only after calling this. EMPTY shows both the no-record text and the recipe
     * no-record block.
     */
    public void setRecyclerView(FoodRecyclerStatus status) {
        switch (status) {
            case SHIMMER:
                rlRecycler.setVisibility(View.GONE);
                shimmer.setVisibility(View.VISIBLE);
                tvSearch.setVisibility(View.GONE);
                txtNoRecord.setVisibility(View.GONE);
                llRecipeNoRecord.setVisibility(View.GONE);
                txtSearching.setText("Searching...");
                break;
            case RECYCLER:
                rlRecycler.setVisibility(View.VISIBLE);
                shimmer.setVisibility(View.GONE);
                txtNoRecord.setVisibility(View.GONE);
                llRecipeNoRecord.setVisibility(View.GONE);
                tvSearch.setVisibility(View.VISIBLE);
                break;
            case EMPTY:
                rlRecycler.setVisibility(View.GONE);
                shimmer.setVisibility(View.GONE);
                txtNoRecord.setVisibility(View.VISIBLE);
                llRecipeNoRecord.setVisibility(View.VISIBLE);
                tvSearch.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * True while the recent panel is showing; iv_back uses the same check to decide between
     * leaving and returning to this panel.
     */
    public boolean isRecentSearchVisible() {
        return rlRecentSearch.getVisibility() == View.VISIBLE;
    }

    public void setRecentSearchVisible() {
        setSearchView(FoodResult.RECENT_SEARCH);

    }

    /**
     * Every branch keys on view id; the back and key handlers cast the host to FoodRevampActivity,
     * so this dialog must be shown from that activity.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            // A first back tap only closes an open keyboard. After that, back leaves when the
            // recent panel is showing and otherwise returns to it.
            if (FoodUtils.isKeyboardVisible(getActivity())) {
                FoodUtils.hideKeyboard(getActivity(), edt_search_text);
            } else {
                if (rlRecentSearch.getVisibility() == View.VISIBLE) {
                    ((FoodRevampActivity) getActivity()).onBackPressed();
                } else {
                    setSearchView(FoodResult.RECENT_SEARCH);
                }
            }
        } else if (view.getId() == R.id.iv_clear_text) {
            // This event is built before the box is cleared, so it carries the query being
            // cleared; the second event below carries FoodUtils.getFoodDetailsName() instead.
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.ClearSearch, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", edt_search_text.getText().toString().trim(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodSearch"));
            lstSuggestions.clear();
            // The flag is reset before the text is cleared, so the watcher's debounce can search
            // again once the user types three characters.
            onSugessionClick = false;
            fatSearchSeggestionsAdapter.notifyDataSetChanged();
            edt_search_text.setText("");
            searchString = "";
            lstFood.clear();
            fatSecretSearchAdapter.notifyDataSetChanged();
            iv_clear_text.setVisibility(View.GONE);
            setSearchView(FoodResult.RECENT_SEARCH);
            edt_search_text.requestFocus();
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.ClearSearch, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", FoodUtils.getFoodDetailsName(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodSearch"));
            FoodUtils.showKeyboard(getActivity());
        } else if (view.getId() == R.id.btnNext) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", "Next", FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", FoodUtils.getFoodDetailsName(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodSearch"));
            // With picks present the host gets an empty string; with none it gets the raw typed
            // text.
            if (!FoodUtils.lstSelectedFood.isEmpty()) {

                iFoodSearchCallBack.onFoodSearchCallBack("");
            } else {
                iFoodSearchCallBack.onFoodSearchCallBack(edt_search_text.getText().toString());
            }
        } else if (view.getId() == R.id.btnSkipDetails) {
            // The shared selection is emptied before the callback, so the host sees no picks after
            // Skip.
            FoodUtils.lstSelectedFood.clear();
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.SkipDetails, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodSearch"));
            iFoodSearchCallBack.onFoodSearchCallBack("");
        } else if (view.getId() == R.id.btnSelect) {
            iFoodSearchCallBack.onFoodSearchCallBack("");
        } else if (view.getId() == R.id.btnCancel) {
            // Restores the snapshot taken in setUpCalceledList before reporting; the Cancel button
            // is only shown when that snapshot was taken.
            setCancelData();
            iFoodSearchCallBack.onFoodSearchCallBack("");
        } else if (view.getId() == R.id.rlFoodNotFound) {
            openMissingFoodDialog();
        } else if (view.getId() == R.id.ivMissingDialogClose) {
            setMissingdialogVisibility(false);
        } else if (view.getId() == R.id.ivMissingFoodClear) {
            edtMissingFood.setText("");
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.CancelFood, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", edtMissingFood.getText().toString() + "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "SuggestFood"));

        } else if (view.getId() == R.id.btnNoRecordCreate || view.getId() == R.id.btnNoRecordCreateTwo || view.getId() == R.id.btnMissingFoodDone) {
            callRecipeActivity();
        } else if (view.getId() == R.id.btnNoRecordSuggestTwo || view.getId() == R.id.btnNoRecordSuggest) {
            // Opens the suggest overlay directly in text-field mode.
            openMissingFoodDialog();
            showSuggestFood(true);
        } else if (view.getId() == R.id.ivBackPressMissing) {
            FoodUtils.hideKeyboard(getActivity(), edtMissingFood);
            showSuggestFood(false);
        } else if (view.getId() == R.id.btnSuggestFood) {
            // Works in two steps: the first tap, while the field is hidden, reveals it; a later
            // tap submits a non-empty name or shows a toast asking for one.
            FoodUtils.hideKeyboard(getActivity(), edtMissingFood);
            if (rlEditTextRecipe.getVisibility() == View.GONE) {
                showSuggestFood(true);
            } else {
                if (!edtMissingFood.getText().toString().isEmpty()) {
                    callMissingFoodApi();
                } else {
                    CommonMethods.shortToast(getActivity(), getString(R.string.please_specify_food));
                }
            }

        } else if (view.getId() == R.id.ivSearchIcon) {
            edt_search_text.requestFocus();
            FoodUtils.showKeyboard(getActivity());
        }

    }

    /**
     * Swaps the overlay between text-field mode (field and back arrow shown, Done hidden) and its
     * default mode.
     */
    public final void showSuggestFood(boolean isShow) {
        if (isShow) {
            rlEditTextRecipe.setVisibility(View.VISIBLE);
            btnMissingFoodDone.setVisibility(View.GONE);
            ivBackPressMissing.setVisibility(View.VISIBLE);
        } else {
            rlEditTextRecipe.setVisibility(View.GONE);
            btnMissingFoodDone.setVisibility(View.VISIBLE);
            ivBackPressMissing.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the overlay and opens the recipe screen with the trimmed query as its name. It is
     * started through the host activity's startActivityForResult, so the result goes to that
     * activity rather than to this fragment.
     */
    public final void callRecipeActivity() {
        setMissingdialogVisibility(false);
        Intent intent = new Intent(getActivity(), FoodRecipeActivity.class);
        intent.putExtra("RecipeName", edt_search_text.getText().toString().trim());
        getActivity().startActivityForResult(intent, 1845);
    }

    /**
     * Sends the user id and the typed name as a MISSING_FOOD request. Success and failure both
     * close the overlay, and only success shows the thank-you toast. Without a network no request
     * is made and a toast says so.
     */
    public final void callMissingFoodApi() {
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", "Next", FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", edtMissingFood.getText().toString() + "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "SuggestFood"));
            NetworkManager networkManager = NetworkManager.getInstance();
            Map<String, Object> hashMap = networkManager.getRequestQueryMap();
            hashMap.put("galridexUserId", ProfileData.getUserId(getActivity()));
            hashMap.put("name", edtMissingFood.getText().toString());
            networkManager.request(getActivity(), hashMap, REQUEST.MISSING_FOOD, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    CommonMethods.shortToast(getActivity(), "Thank you. Suggestion received");
                    setMissingdialogVisibility(false);
                }
                @Override
                public void onFailure(REQUEST request, Response response) {
                    setMissingdialogVisibility(false);

                }
            });
        } else {
            CommonMethods.shortToast(getActivity(), getString(R.string.network_activity_no_connectivity));
        }

    }

    public final void openMissingFoodDialog() {
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("SuggestFood", "", "Food"));
        setMissingdialogVisibility(true);
        // Prefills the suggestion field with the trimmed query converted by toCamelCase.
        edtMissingFood.setText(toCamelCase(edt_search_text.getText().toString().trim()));
    }

    /**
     * Each space-separated word is lowercased and its first character uppercased. Empty pieces
     * from repeated spaces are dropped, so spacing collapses to single spaces. Example: "greek
     * YOGURT" splits into ["greek", "", "YOGURT"] and becomes "Greek Yogurt". Only the space
     * character splits words; tabs stay inside a word.
     */
    public final String toCamelCase(String inputString) {
        // Empty check
        if (inputString.isEmpty()) {
            return inputString;
        }

        // Splitting the String using space as the delimiter
        String[] words = inputString.split(" ");
        List<String> camelCaseWords = new ArrayList<>();

        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }

            // Convert the first character to upper case and the remaining string to lower case
            String lowerCaseWord = word.toLowerCase();
            String camelCaseWord = Character.toUpperCase(lowerCaseWord.charAt(0)) + lowerCaseWord.substring(1);

            // Adding the camelCase word to the List
            camelCaseWords.add(camelCaseWord);
        }

        // Joining the List elements with a space
        return String.join(" ", camelCaseWords);
    }

    public boolean isMissingDialogOpen() {
        return rlMissingDialog.getVisibility() == View.VISIBLE;
    }

    /**
     * The keyboard is hidden in both directions. Every close, including the one after a successful
     * submit, sends the cancel-suggest event with the field's text.
     */
    public void setMissingdialogVisibility(boolean isVisible) {
        FoodUtils.hideKeyboard(getActivity(), edtMissingFood);
        if (isVisible) {
            rlMissingDialog.setVisibility(View.VISIBLE);
        } else {
            rlMissingDialog.setVisibility(View.GONE);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.CancelSuggest, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", edtMissingFood.getText().toString() + "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "SuggestFood"));

        }
    }

    public List lstCanceled = new ArrayList();

    /**
     * Replaces the shared selection with the snapshot contents in place, so adapters holding that
     * list object see the restored items.
     */
    public void setCancelData() {
        FoodUtils.lstSelectedFood.clear();
        FoodUtils.lstSelectedFood.addAll(lstCanceled);
    }

    /**
     * Last non-empty query. It stays set after the box is emptied by a pick, so scroll pagination
     * can keep loading that query.
     */
    public String searchString = "";
    public ArrayList<SearchV2FoodItem> lstRecentSearch = new ArrayList<>();
    /**
     * When true, the debounced watcher and the re-query check after a response start no new
     * search; it is set by suggestion and recent-row taps.
     */
    public boolean onSugessionClick = false;
    /**
     * True while a search or food-by-id request is in flight; the scroll listener loads no further
     * page meanwhile.
     */
    public boolean isLoading = false;
    public boolean showSelectCancel = false;

    /**
     * Page 0 shows the shimmer and later builds a new adapter, while higher pages keep the list,
     * show the bottom progress bar and append. Results whose id is already selected are swapped
     * for the selected objects, so their tick and quantity appear in the list. Every result must
     * carry a food id.
     */
    public final void searchFood(String query, int page_number) {
        isLoading = true;
        edt_search_text.setSelection(edt_search_text.getText().toString().length());
        setSearchView(FoodResult.INITIATESEARCH);
        if (pagination > 0) {
            progress.setVisibility(View.VISIBLE);
            setRecyclerView(FoodRecyclerStatus.RECYCLER);
        } else {
            progress.setVisibility(View.GONE);
            setRecyclerView(FoodRecyclerStatus.SHIMMER);
        }

        FatSecretApiManager apiManager = new FatSecretApiManager();
        apiManager.searchFood(getActivity(), query, page_number, new FatSecretSearchResponse() {
            @Override
            public void onResponseSuccess(SearchV2Response searchV2Response) {
                progress.setVisibility(View.GONE);
                setSearchView(FoodResult.INITIATESEARCH);
                isApiCalling = false;
                if (searchV2Response != null && searchV2Response.getSearchV2FoodSearch() != null && searchV2Response.getSearchV2FoodSearch().getResults() != null && !searchV2Response.getSearchV2FoodSearch().getResults().getFood().isEmpty()) {
                    setRecyclerView(FoodRecyclerStatus.RECYCLER);
                    ArrayList<SearchV2FoodItem> lstSearchResult = (ArrayList<SearchV2FoodItem>) searchV2Response.getSearchV2FoodSearch().getResults().getFood();
                    for (int i = 0; i < lstSearchResult.size(); i++) {
                        for (int j = 0; j < FoodUtils.lstSelectedFood.size(); j++) {
                            if (lstSearchResult.get(i).getFoodId().equals(FoodUtils.lstSelectedFood.get(j).getFoodId())) {
                                lstSearchResult.set(i, FoodUtils.lstSelectedFood.get(j));
                            }
                        }
                    }
                    lstFood.addAll(lstSearchResult);
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.AutoSuggestions, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", "" + lstFood.size(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodSearch"));
                    // Decides if more pages exist by comparing collected items with the total the
                    // response reports. Example: total "45", 20 items after page 0 gives true; 45
                    // items after page 2 gives false, which stops the scroll listener.
                    if (lstFood.size() >= Integer.parseInt(searchV2Response.getSearchV2FoodSearch().getTotalResults())) {
                        hasRecord = false;
                    } else {
                        hasRecord = true;
                    }
                    if (pagination == 0) {
                        fatSecretSearchAdapter = new FatSecretSearchAdapter(getActivity(), lstFood, FoodSearchFragment.this);
                        rvInitialSearch.setAdapter(fatSecretSearchAdapter);
                    } else {
                        fatSecretSearchAdapter.notifyDataSetChanged();
                    }
                } else {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.NoRecordFound, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", edt_search_text.getText().toString(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodSearch"));

                    // An empty response for a query of two characters or fewer falls back to the
                    // recent panel; a longer one shows the no-record views.
                    if (edt_search_text.getText().toString().length() <= 2) {
                        setSearchView(FoodResult.RECENT_SEARCH);
                    } else {
                        setRecyclerView(FoodRecyclerStatus.EMPTY);
                    }
                }
                fatSecretSearchAdapter.notifyDataSetChanged();
                isLoading = false;
                String typedText = edt_search_text.getText().toString().trim();
                // Catches text typed while this request ran, which the watcher skipped because
                // isApiCalling was true. Example: a search for "app" is running and the user types
                // "apple"; when the "app" response arrives, "apple" differs, so results are
                // cleared and page 0 of "apple" is fetched.
                if (typedText.length() >= 3 && !onSugessionClick && !typedText.equals(query.trim())) {
                    isApiCalling = true;
                    lstFood.clear();
                    pagination = 0;
                    searchFood(typedText, pagination);
                }
            }
        });
    }

    /**
     * True while more result pages remain; set from each search response.
     */
    public boolean hasRecord = true;
    public ArrayList<String> lstSuggestions = new ArrayList<>();
    /**
     * Set by the watcher before a search and cleared when the response arrives; the watcher starts
     * no overlapping search while it is true.
     */
    public boolean isApiCalling = false;
    /**
     * Page number sent with each search. Zero means a fresh search (shimmer and a new adapter);
     * above zero means an appended page (progress bar).
     */
    public int pagination = 0;

    /**
     * Uses the same loading setup as searchFood, so the results panel briefly shows "Loading...".
     * Each response switches back to the recent panel and passes the food to setDefaultFoodData.
     */
    public void getFoodByFoodId(String foodId) {
        isLoading = true;
        edt_search_text.setSelection(edt_search_text.getText().toString().length());
        setSearchView(FoodResult.INITIATESEARCH);
        if (pagination > 0) {
            progress.setVisibility(View.VISIBLE);
            setRecyclerView(FoodRecyclerStatus.RECYCLER);
        } else {
            progress.setVisibility(View.GONE);
            setRecyclerView(FoodRecyclerStatus.SHIMMER);
            txtSearching.setText("Loading...");
        }

        FatSecretApiManager apiManager = new FatSecretApiManager();
        apiManager.getFoodById(getActivity(), foodId, new FatSecretGetFoodByIdResponse() {
            @Override
            public void onFatSecretGetByIdSuccess(FoodGetByIdRespModel foodRespModel) {
                progress.setVisibility(View.GONE);
                setSearchView(FoodResult.RECENT_SEARCH);
                isApiCalling = false;
                if (foodRespModel != null && foodRespModel.getFood() != null) {
                    SearchV2FoodItem searchV2FoodItem = foodRespModel.getFood();
                    setDefaultFoodData(searchV2FoodItem);
                    setSearchView(FoodResult.RECENT_SEARCH);
                } else {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.NoRecordFound, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", edt_search_text.getText().toString(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodSearch"));
                    if (edt_search_text.getText().toString().length() <= 2) {
                        setSearchView(FoodResult.RECENT_SEARCH);
                    } else {
                        setRecyclerView(FoodRecyclerStatus.EMPTY);
                    }
                }
                isLoading = false;
            }
        });
    }

    public boolean isViewAll = false;


    /**
     * Builds the recent list in this order. If saved recipes exist: a "My Meals" row with view
     * type 5, then two recipes or all of them per isViewAll, then an unnamed row with view type 3.
     * If the meal type has recent foods: a "Frequently tracked foods" row with view type 2, the
     * foods, and an unnamed row with view type 3. Then the FoodUtils default search items, and
     * last the cached defaults stored under PREF_INITIAL plus the lowercased meal type. A new
     * adapter is bound on every rebuild.
     */
    public void setUpRecentSearch() {
        lstRecentSearch.clear();
        if (!FoodUtils.getRecipeList(getActivity()).isEmpty()) {
            ArrayList<SearchV2FoodItem> lstRecent = new ArrayList<>();
            SearchV2FoodItem searchV2FoodItem = new SearchV2FoodItem();
            searchV2FoodItem.setFoodName("My Meals");
            searchV2FoodItem.setViewType(5);
            lstRecent.add(searchV2FoodItem);
            lstRecentSearch.addAll(lstRecent);
            if (!isViewAll) {
                lstRecentSearch.addAll(FoodUtils.getRecipeListTwoRecords(getActivity()));
            } else {
                lstRecentSearch.addAll(FoodUtils.getRecipeList(getActivity()));
            }
            ArrayList<SearchV2FoodItem> searchV2Response1 = new ArrayList<>();
            SearchV2FoodItem item = new SearchV2FoodItem();
            item.setFoodName("");
            item.setViewType(3);
            searchV2Response1.add(item);
            lstRecentSearch.addAll(searchV2Response1);
        }

        if (!FoodUtils.recentSearchList(getActivity(), FoodUtils.foodType).isEmpty()) {
            ArrayList<SearchV2FoodItem> searchV2Response = new ArrayList<>();
            SearchV2FoodItem item = new SearchV2FoodItem();
            item.setFoodName("Frequently tracked foods");
            item.setViewType(2);
            searchV2Response.add(item);
            lstRecentSearch.addAll(searchV2Response);
            lstRecentSearch.addAll(FoodUtils.recentSearchList(getActivity(), FoodUtils.foodType));
            ArrayList<SearchV2FoodItem> searchV2Response1 = new ArrayList<>();
            SearchV2FoodItem item2 = new SearchV2FoodItem();
            item2.setFoodName("");
            item2.setViewType(3);
            searchV2Response1.add(item2);
            lstRecentSearch.addAll(searchV2Response1);
        }
        lstRecentSearch.addAll(FoodUtils.getDefaultSearch(getActivity()));
        lstDefaultFoodList.clear();
        // Reloads the default foods from preferences each time, so the in-memory default list
        // always matches what was last saved.
        lstDefaultFoodList.addAll(CommonSharedPreferences.getFoodDefaultList(getActivity(), FoodUtils.PREF_INITIAL + foodType.toLowerCase()));
        lstRecentSearch.addAll(lstDefaultFoodList);
        foodRecentSearchAdapter = new FoodRecentSearchAdapter(getActivity(), lstRecentSearch, this, isViewAll, FoodSearchFragment.this);
        rvRecentSearch.setAdapter(foodRecentSearchAdapter);
    }

    public ArrayList lstPreviousData = new ArrayList();
    public ArrayList<SearchV2FoodItem> lstDefaultFoodList = new ArrayList<>();

    /**
     * Each fetched default starts at quantity 1.0. An id already collected is not added again, so
     * the count equals the number of distinct ids received.
     */
    public final void setDefaultFoodData(SearchV2FoodItem searchV2FoodItem) {
        searchV2FoodItem.setQuantity(1.0);
        boolean isSame = false;
        for (int i = 0; i < lstDefaultFoodList.size(); i++) {
            if (lstDefaultFoodList.get(i).getFoodId().equals(searchV2FoodItem.getFoodId())) {
                isSame = true;
                break;
            }
        }
        if (!isSame) {
            lstDefaultFoodList.add(searchV2FoodItem);
        }
        setUpSuggestionAdapter();
    }

    /**
     * Acts only when every default id has been collected. Example: three ids mean the third
     * distinct arrival saves the list to preferences and rebuilds the recent list. Repeated ids in
     * foodIds keep the two sizes from matching.
     */
    public final void setUpSuggestionAdapter() {
        if (foodIds.length == lstDefaultFoodList.size()) {
            CommonSharedPreferences.saveFoodDefaultList(getActivity(), FoodUtils.PREF_INITIAL + foodType.toLowerCase(), lstDefaultFoodList);
            setUpRecentSearch();
        }
    }


    /**
     * Clearing first means the header is hidden here; setUpRecentSearch then rebuilds the rows so
     * they reflect the new selection.
     */
    public void callSearchFoodSetupViewFatSecret(String s, boolean b) {
        lstRecentSearch.clear();
        if (lstRecentSearch.isEmpty()) {
            tvSearch.setVisibility(View.GONE);
        } else {
            tvSearch.setVisibility(View.VISIBLE);
        }
        setUpRecentSearch();
    }

    @Override
    public void onSuggestionClick(String suggestion, int position) {
        FoodUtils.hideKeyboard(getActivity(), edt_search_text);
        callSearchFoodSetupView(suggestion, true);

    }

    public void callSearchFoodSetupView(String s, boolean b) {
        // The text change posts the watcher's debounced search; that search runs 500 ms later,
        // after the flag below is set, so it does not start a duplicate.
        edt_search_text.setText(s);
        onSugessionClick = b;
        searchFood(s, 0);
        lstRecentSearch.clear();
        if (lstRecentSearch.isEmpty()) {
            tvSearch.setVisibility(View.GONE);
        } else {
            tvSearch.setVisibility(View.VISIBLE);
        }
        setUpRecentSearch();
    }


    @Override
    public void onItemSelect(int pos, boolean isSelect) {
        lstFood.get(pos).setSelected(isSelect);
        setSelectedFoodItemList(lstFood.get(pos));
        isProductSelect = true;
        onSugessionClick = false;
        // The last query typed is kept once the box is cleared, so later pages still load results
        // for that query.
        searchString = edt_search_text.getText().toString().isEmpty() ? searchString : edt_search_text.getText().toString();
        edt_search_text.setText("");
        edt_search_text.setHint(getResources().getText(R.string.food_add_more_hint));

        iv_clear_text.setVisibility(View.GONE);

    }

    @Override
    public void onQuantity(SearchV2FoodItem pos, int position) {
        lstFood.get(position).setQuantity(pos.getQuantity());
        for (int i = 0; i < FoodUtils.lstSelectedFood.size(); i++) {
            if (pos.getFoodId().equals(FoodUtils.lstSelectedFood.get(i).getFoodId())) {
                FoodUtils.lstSelectedFood.get(i).setQuantity(pos.getQuantity());
                FoodUtils.lstSelectedFood.get(i).setQuantityEdited(true);
            }
        }
    }

    @Override
    public void onEditClick(SearchV2FoodItem pos, int position) {
        callEditRulerDialogFragment(pos, position, false);

    }

    /**
     * Same rebuild as onRecentSearchHistoryItemSelect, but it scans the search results, sends a
     * check or uncheck event, and rebuilds the recent list so its rows show the change. Here every
     * result needs a non-null id, because the id comparison has no null check.
     */
    public final void setSelectedFoodItemList(SearchV2FoodItem foodItem) {
        ArrayList<SearchV2FoodItem> finalData = new ArrayList<>();
        finalData.addAll(FoodUtils.lstSelectedFood);
        if (foodItem.isSelected()) {
            finalData.add(foodItem);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.SearchCheck, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", foodItem.getFoodName(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodSearch"));


        } else {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.SearchUncheck, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", foodItem.getFoodName(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodSearch"));

        }

        boolean isSame = false;
        int position = 0;
        for (int i = 0; i < lstFood.size(); i++) {
            if (!lstFood.get(i).isSelected()) {
                for (int j = 0; j < finalData.size(); j++) {
                    if (lstFood.get(i).getFoodId().equals(finalData.get(j).getFoodId())) {
                        isSame = true;
                        position = j;
                        break;
                    }
                }
            }
        }
        if (isSame) {
            finalData.remove(position);
        }
        callSearchFoodSetupViewFatSecret(foodItem.getFoodName(), true);

        ArrayList<SearchV2FoodItem> searchV2FoodItems = new ArrayList<>();
        FoodUtils.lstSelectedFood.clear();
        for (int i = 0; i < finalData.size(); i++) {
            SearchV2FoodItem searchV2FoodItem = finalData.get(i);
            // Same quantity floors as in onRecentSearchHistoryItemSelect: at least 0.5 when the
            // first serving's calculated count is 0.5, otherwise at least 1.0 unless the user
            // edited the quantity.
            double value = FoodUtils.getCalculatedCount(FoodUtils.getServings(searchV2FoodItem.getServings()).get(0).getNumberOfUnits());
            if (value == 0.5) {
                if (searchV2FoodItem.getQuantity() > 0.5) {
                    searchV2FoodItem.setQuantity(searchV2FoodItem.getQuantity());
                } else {

                    searchV2FoodItem.setQuantity(0.5);
                }
            } else {
                if (searchV2FoodItem.isQuantityEdited()) {
                    searchV2FoodItem.setQuantity(searchV2FoodItem.getQuantity());
                } else {
                    if (searchV2FoodItem.getQuantity() <= 1.0) {
                        searchV2FoodItem.setQuantity(1.0);
                    } else {

                        searchV2FoodItem.setQuantity(searchV2FoodItem.getQuantity());
                    }
                }
            }
            FoodUtils.lstSelectedFood.add(searchV2FoodItem);
        }
        fatSecretSearchAdapter.notifyDataSetChanged();
        fatSecretSelectedListAdapter = new FatSecretSelectedListAdapter(getActivity(), FoodUtils.lstSelectedFood, this);
        rvSelectedFood.setAdapter(fatSecretSelectedListAdapter);
        if (fatSecretSelectedListAdapter.getItemCount() > 0) {
            rvSelectedFood.scrollToPosition(fatSecretSelectedListAdapter.getItemCount() - 1);
        }
        setFatSecretSelectedList();
    }

    /**
     * Accumulated search results across pages; it is cleared whenever a fresh search starts or the
     * box is emptied.
     */
    public ArrayList<SearchV2FoodItem> lstFood = new ArrayList<>();

    /**
     * The fade-in runs only when the strip goes from hidden to shown, so adding more items does
     * not replay it; closing is immediate.
     */
    public final void setFatSecretSelectedList() {
        fatSecretSelectedListAdapter.notifyDataSetChanged();
        if (FoodUtils.lstSelectedFood.size() > 0) {
            if (rlSelectedFood.getVisibility() != View.VISIBLE) {
                viewOpen(rlSelectedFood);
            }
        } else {
            viewClose(rlSelectedFood);
        }
    }

    public final void viewOpen(View view) {
        view.setVisibility(View.VISIBLE);
        // Fades the view's alpha from 0 to 1; the view is made visible first so the fade can be
        // seen.
        ObjectAnimator fadeInAnimation = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeInAnimation.setDuration(1000); // Set animation duration (in milliseconds)
        fadeInAnimation.start();

    }

    public final void viewClose(View view) {
        view.setVisibility(View.GONE);

    }

    public boolean isProductSelect = false;

    /**
     * Loads the next page when the last item is in view. Example: 20 items, first visible 14, 6 on
     * screen gives 20 >= 20, so page 1 is fetched. isLoading blocks repeats until the response
     * arrives. RecyclerView also calls this with zero deltas after layout, so a page that does not
     * fill the screen can trigger the next one.
     */
    public final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!isLoading) {
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                if (hasRecord && (firstVisibleItemPosition + visibleItemCount) >= totalItemCount) {
                    pagination++;
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.ScrollPageNo, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", "" + pagination, CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodSearch"));

                    // Uses searchString when the box was emptied by a pick, so later pages still
                    // belong to the same query.
                    searchFood(edt_search_text.getText().toString().isEmpty() ? searchString : edt_search_text.getText().toString(), pagination);
                }
            }
        }
    };

    /**
     * Debounces typing: onTextChanged drops any pending runnable and afterTextChanged posts a new
     * one, so the search runs 500 ms after the last change. The Handler binds to the looper of the
     * thread that builds the watcher, which is allInit on the main thread.
     */
    public class SearchTextWatcher implements TextWatcher {
        public Handler handler;

        SearchTextWatcher() {
            handler = new Handler();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A pick clears the box with isProductSelect set; that one change is consumed here
            // without resetting the lists or searching.
            if (!isProductSelect) {
                // An emptied box resets at once, before the delay, so the recent panel returns
                // immediately.
                if (edt_search_text.getText().toString().isEmpty()) {
                    searchString = "";
                    if (FoodUtils.lstSelectedFood.isEmpty()) {
                        edt_search_text.setHint("Search each food item");
                    } else {
                        edt_search_text.setHint(getResources().getText(R.string.food_add_more_hint));
                    }

                    iv_clear_text.setVisibility(View.GONE);

                    lstFood.clear();
                    lstSuggestions.clear();
                    fatSearchSeggestionsAdapter.notifyDataSetChanged();
                    fatSecretSearchAdapter.notifyDataSetChanged();
                    setSearchView(FoodResult.RECENT_SEARCH);
                    onSugessionClick = false;

                }
                handler.postDelayed(() -> {
                    pagination = 0;
                    iv_clear_text.setVisibility(View.VISIBLE);
                    // Searches only with at least three trimmed characters, outside a suggestion
                    // tap, and with no request in flight. Example: "ap" does nothing, "app"
                    // searches page 0. A search skipped because one was in flight is picked up by
                    // the re-query check in searchFood.
                    if (edt_search_text.getText().toString().trim().length() >= 3 && !onSugessionClick && !isApiCalling) {
                        isApiCalling = true;
                        lstFood.clear();
                        pagination = 0;
                        searchFood(edt_search_text.getText().toString().trim(), pagination);
                    } else {
                        // The clear icon was just shown; this branch hides it again and repeats
                        // the empty-box reset if the text is blank when the delay ends.
                        if (edt_search_text.getText().toString().trim().isEmpty()) {
                            if (FoodUtils.lstSelectedFood.isEmpty()) {
                                setHintToSearchEdit((String) getResources().getText(R.string.food_search_default_hint));
                            } else {
                                setHintToSearchEdit((String) getResources().getText(R.string.food_add_more_hint));
                            }

                            iv_clear_text.setVisibility(View.GONE);
                            lstFood.clear();
                            lstSuggestions.clear();
                            fatSearchSeggestionsAdapter.notifyDataSetChanged();
                            fatSecretSearchAdapter.notifyDataSetChanged();
                            setSearchView(FoodResult.RECENT_SEARCH);
                            onSugessionClick = false;
                        }
                    }
                }, 500);
            } else {
                isProductSelect = false;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // we need to consume the back key here (otherwise it dismisses).
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up is forwarded, so one press leads to one onBackPressed call on
                // the host, which must be FoodRevampActivity.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                   ((FoodRevampActivity)getActivity()).onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    public void setHintToSearchEdit(String hint) {
        // An empty hint falls back to the default search hint.
        edt_search_text.setHint(hint.isEmpty()?getText(R.string.food_search_default_hint):hint);
    }

}
