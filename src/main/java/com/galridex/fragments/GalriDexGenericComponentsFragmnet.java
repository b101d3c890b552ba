/*
 * Shows a paged, server-driven list of cards in a RecyclerView, fetched from the "fetch page by
 * features" endpoint with a fai JSON string taken from the fragment arguments. onCreate reads the
 * type and challenge id from that string and registers a broadcast receiver on the host activity.
 * initViews wires the list, retry, scroll-to-top and support button, then starts the first load.
 * getFoodStoreComponents raises pageLoaded and sends the request; a success goes through
 * handelResponse to renderGenericPage, which replaces or appends cards and builds floating
 * buttons. The scroll listener asks for the next page while isLoadingStore is false and
 * shouldLoadMore is true. When loading fails or there is no network and the list is empty, the
 * error view is shown, and for meditation or activity types a built-in fallback page is rendered.
 */
package com.galridex.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galridex.activities.GalriDexGenericComponentsActivity;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.model.ChallengesInfo;
import com.galridex.challenges.model.FloatingButton;
import com.galridex.challenges.model.NscChallengeTabs;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.FetchHealthStoreComponentsData;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.models.healthstore.GenericFoodStoreContentTextItem;
import com.galridex.models.healthstore.GenericFoodStoreDeserializer;
import com.galridex.models.healthstore.OnTap;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class GalriDexGenericComponentsFragmnet extends Fragment {
    /**
     * Host activity captured in onCreate; analytics, navigation and network calls use it, and
     * getFoodStoreComponents does nothing while it is null, finishing or destroyed.
     */
    Activity mConext;
    private RecyclerView rvFoodStoreGeneric;
    private SharedPreferences preferences;

    private GenericFoodStoreCardAdapter genericFoodStoreCardAdapter;
    /**
     * Final list that the adapter is given by reference: renderGenericPage clears and appends to
     * it and the adapter listener removes from it, so each change shows only after the adapter is
     * notified.
     */
    private final ArrayList<Card> foodstoreItems = new ArrayList<>();
    ImageView imgQuickReturn, fabButton;
    /**
     * Number of the page last requested, with 0 meaning none yet. It is raised before each request
     * and lowered again on failure; the value 1 marks the first page, which clears the list, sets
     * the adapter's analytics screen and is cached.
     */
    private int pageLoaded = 0;
    /**
     * True from sending a request until its success or failure callback; while set,
     * scroll-triggered and broadcast-triggered loads are skipped.
     */
    private boolean isLoadingStore = false;
    private LinearLayout llFloatButton;
    private LinearLayoutManager layoutManager;
    /**
     * Turned false when a page returns an empty card list, which stops scroll loads; only the
     * retry button sets it back to true.
     */
    private boolean shouldLoadMore = true;
    private TextView tvCartValue = null;
    /**
     * JSON sent as the "fai" request field: taken from the arguments, replaced by the tab's FAI
     * for the subscription type, or set to a keyword object in getFoodStoreComponents when empty.
     */
    String fai, challengeId;
    View ll_errorMessage;
    /**
     * When non-null during the first page request, its timestamp goes out as lastAPIVersion; it is
     * set back to null after the first page succeeds.
     */
    CacheAPI cacheAPI;
    private ProgressBar progressBar;
    UpdateKeyReceiver updateKeyReceiver;
    /**
     * Type read from fai; it selects subscription handling, the offline fallback page, and the
     * local FAB icon for meditation and activity.
     */
    String mType = "";
    LinearLayout requestCallLayout;
    TextView requestTextView;
    /**
     * Static, so every instance of this fragment sees the same value, and it is read in initViews
     * and on each layout pass; when non-null the support button is shown.
     */
    public static FloatingButton floatingButton;
    /**
     * Ensures the page-visited analytics event is sent once per instance, after the first
     * successful response.
     */
    private boolean pagevisitedflag = true;
    String analyticsPrefix, screen;

    /**
     * The extras bundle passed in is itself used as the arguments, not a copy, so the caller's
     * bundle gains the "callingFrom" entry; a null bundle is replaced by a new one.
     */
    public static GalriDexGenericComponentsFragmnet newInstance(String callingScreenSource, Bundle extras) {
        GalriDexGenericComponentsFragmnet fragment = new GalriDexGenericComponentsFragmnet();
        Bundle args = extras;
        if (args == null) {
            args = new Bundle();
        }
        args.putString("callingFrom", callingScreenSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            fai = extras.getString("fai", "");
            try {
                // Parsing is skipped for an empty fai or the literal "0". The id comes from the
                // first key present among "id", "challengeId" and "challengesId": for
                // {"challengeId":"12","type":"activity"}, challengeId becomes "12" and mType
                // "activity". A malformed string is only logged and leaves both fields unset.
                if (!TextUtils.isEmpty(fai) && !"0".equalsIgnoreCase(fai)) {
                    JSONObject jsonObject = new JSONObject(fai);
                    if (jsonObject.has("id")) {
                        challengeId = jsonObject.optString("id");
                    } else if (jsonObject.has("challengeId")) {
                        challengeId = jsonObject.optString("challengeId");
                    } else if (jsonObject.has("challengesId")) {
                        challengeId = jsonObject.optString("challengesId");
                    }
                    if (jsonObject.has("type")) {
                        mType = jsonObject.optString("type");
                    }
                }
            } catch (JSONException e) {
                CommonMethods.printStackTrace(e);
            }

        }

        // For the subscription type the parsed fai is replaced by the Gson JSON of the "tab"
        // parcelable's FAI; this needs the "tab" extra and its onTap to be present.
        if ("subscription".equalsIgnoreCase(mType) && extras != null) {
            NscChallengeTabs nscChallengeTabs = extras.getParcelable("tab");
            fai = new Gson().toJson(nscChallengeTabs.getOnTap().getFAI());
        }

        // The activity is stored before the receiver is registered, and loads later check it for
        // null and for being finished or destroyed.
        mConext = getActivity();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CommonEnviornment.LOAD_QUIZ_DATA);
        intentFilter.addAction("vitalPage");

        updateKeyReceiver = new UpdateKeyReceiver();
        // The receiver is registered as not exported, so broadcasts sent by other apps are not
        // delivered. It is registered on the activity, so onDestroy must unregister it from the
        // activity as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(updateKeyReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(getActivity(), updateKeyReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_galridex_generic_components, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        View rootView = view.findViewById(R.id.rootView);
        llFloatButton = view.findViewById(R.id.llFloatButton);
        requestTextView = view.findViewById(R.id.requestTextView);
        requestCallLayout = view.findViewById(R.id.requestCallLayout);
        rvFoodStoreGeneric = view.findViewById(R.id.rvFoodStoreGeneric);
        imgQuickReturn = view.findViewById(R.id.imgQuickReturn);
        fabButton = view.findViewById(R.id.fabButton);
        progressBar = view.findViewById(R.id.progressBar);
        ll_errorMessage = view.findViewById(R.id.ll_errorMessage);


        view.findViewById(R.id.downloads).setVisibility(View.GONE);
        // An empty listener still makes the error view clickable, so touches on it are consumed by
        // it.
        ll_errorMessage.setOnClickListener(v -> {
        });
        view.findViewById(R.id.retry).setOnClickListener(v -> {
            // Retry resets all paging state, so the request goes out as page 1 and a success
            // replaces the whole list.
            pageLoaded = 0;
            isLoadingStore = false;
            shouldLoadMore = true;
            getFoodStoreComponents();
        });

        layoutManager = new LinearLayoutManager(getContext());
        rvFoodStoreGeneric.setLayoutManager(layoutManager);
        // The adapter receives the shared foodstoreItems list and genericFoodStoreListener,
        // through which it removes dismissed cards.
        genericFoodStoreCardAdapter = new GenericFoodStoreCardAdapter(getActivity(), foodstoreItems, "Generic_components", genericFoodStoreListener, getChildFragmentManager(),REQUEST.FETCH_PAGE_BY_FEATURES,"opensans_regular","Generic_components",false,"");
        rvFoodStoreGeneric.setAdapter(genericFoodStoreCardAdapter);
        rvFoodStoreGeneric.addOnScrollListener(onScrollListener);

        // First load: pageLoaded goes from 0 to 1 inside getFoodStoreComponents.
        getFoodStoreComponents();
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Reacts only to the cart count key; onDestroy unregisters this listener.
        preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        imgQuickReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls back to the top and hides the arrow at once instead of waiting for the
                // scroll listener.
                rvFoodStoreGeneric.smoothScrollToPosition(0);
                imgQuickReturn.setVisibility(View.GONE);
            }
        });

        // Support button taken from the static floatingButton; the bottom padding keeps the last
        // card from sitting under it.
        if (floatingButton != null) {
            requestCallLayout.setVisibility(View.VISIBLE);
            ImagesUtils.getImageWithDimensions(getActivity(), floatingButton.getImage(), fabButton, CommonMethods.dpToPx(getActivity(), 32), CommonMethods.dpToPx(getActivity(), 32));
            requestTextView.setText(floatingButton.getText());
            requestCallLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mConext, 0, "UpgradePlan", ClevertapFirebaseAnalyticsUtils.getUpgradePlanHashMap(0, "Contact SupportType", "Talk to customer care", "", CommonSharedPreferences.getAppStartFromValue(mConext, "app_start_from")));
                    // Navigates only for navigation type "3"; FSN and FSSN go through
                    // Integer.parseInt, so a non-numeric value throws NumberFormatException.
                    if ("3".equalsIgnoreCase(floatingButton.getOnTap().getNavigationType())) {
                        AppNavigation.getAppNavigationScreen(mConext, true, Integer.parseInt(floatingButton.getOnTap().getFSN()), Integer.parseInt(floatingButton.getOnTap().getFSSN()), "", new Gson().toJson(floatingButton.getOnTap().getFAI()), false, new Gson().toJson(floatingButton.getOnTap().getFAI()));
                    }
                }
            });

            // 70 dp turned into pixels by the screen density and truncated by the cast: density
            // 2.0 gives 140 px, 2.75 gives 192 px.
            int dpValue = 70; // margin in dips
            float d = getActivity().getResources().getDisplayMetrics().density;
            int margin = (int) (dpValue * d); // margin in pixels
            rvFoodStoreGeneric.setPadding(0, 0, 0, margin);
            rvFoodStoreGeneric.invalidate();


        } else {
            requestCallLayout.setVisibility(View.GONE);
        }

        // Runs on every layout pass of the root view. It hides the support button while the
        // keyboard takes up more than 15% of the screen and shows it again otherwise, setting its
        // text, listener and list padding each time.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: root height 2000 px and visible frame bottom 1200 px give keypadHeight
                // 800, which is above 300 (15%), so the button is hidden.
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                // 0.15 ratio is perhaps enough to determine keypad height.
                if (keypadHeight > screenHeight * 0.15) {
                    // keyboard is opened
                    requestCallLayout.setVisibility(View.GONE);
                } else {
                    // keyboard is closed
                    if (floatingButton != null) {
                        requestCallLayout.setVisibility(View.VISIBLE);
                        requestTextView.setText(floatingButton.getText());
                        requestCallLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mConext, 0, "UpgradePlan", ClevertapFirebaseAnalyticsUtils.getUpgradePlanHashMap(0, "Contact SupportType", "Talk to customer care", "", CommonSharedPreferences.getAppStartFromValue(mConext, "app_start_from")));
                                if ("3".equalsIgnoreCase(floatingButton.getOnTap().getNavigationType())) {
                                    AppNavigation.getAppNavigationScreen(mConext, true, Integer.parseInt(floatingButton.getOnTap().getFSN()), Integer.parseInt(floatingButton.getOnTap().getFSSN()), "", new Gson().toJson(floatingButton.getOnTap().getFAI()), false, new Gson().toJson(floatingButton.getOnTap().getFAI()));
                                }
                            }
                        });
                        // The layout callback can run when the fragment has no activity, so
                        // padding is only applied when getActivity is non-null.
                        if (getActivity() != null) {
                            int dpValue = 70; // margin in dips
                            float d = getActivity().getResources().getDisplayMetrics().density;
                            int margin = (int) (dpValue * d); // margin in pixels
                            rvFoodStoreGeneric.setPadding(0, 0, 0, margin);
                            rvFoodStoreGeneric.invalidate();

                        }

                    } else {
                        requestCallLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the preference listener added in initViews and the receiver added to the
        // activity in onCreate.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        if (updateKeyReceiver != null) {
            getActivity().unregisterReceiver(updateKeyReceiver);
        }
    }

    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("key_health_cart_item_count".equals(key)) {
                showCartItemsCount();
            }
        }
    };

    /**
     * Hides the badge when the stored count is empty or "0" and shows the number otherwise;
     * nothing happens while tvCartValue is null.
     */
    private void showCartItemsCount() {
        String cartCount = (String) CommonMethods.getPreferences(getContext(), "key_health_cart_item_count", 2);
        if (tvCartValue != null) {
            if (TextUtils.isEmpty(cartCount) || cartCount.equals("0")) {
                tvCartValue.setVisibility(View.GONE);
            } else {
                tvCartValue.setVisibility(View.VISIBLE);
                tvCartValue.setText(cartCount);
            }
        }
    }

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Works from the layout manager's counts, not from the scroll deltas alone.
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();


            // The quick-return arrow appears when scrolling up (dy < 0) with the first visible
            // item past position 4, and goes away on any downward scroll or once the first visible
            // position is 4 or less.
            if (firstVisibleItemPosition > 4 && imgQuickReturn.getVisibility() == View.GONE && dy < 0) {
                imgQuickReturn.setVisibility(View.VISIBLE);
            } else if ((dy > 0 || firstVisibleItemPosition <= 4) && imgQuickReturn.getVisibility() == View.VISIBLE) {
                imgQuickReturn.setVisibility(View.GONE);
            }


            if (!isLoadingStore) {
                if (shouldLoadMore) {

                    // Loads the next page once the last item is on screen: first visible 8 plus 4
                    // visible children gives 12, which meets a total of 12. The
                    // firstVisibleItemPosition > 0 check stops a load when the list has not been
                    // scrolled off its top.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition > 0) {
                        getFoodStoreComponents();
                    }
                }
            }
        }
    };

    private void showProgressbar() {
        if (progressBar != null) {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }


    private void hideProgressbar() {
        if (progressBar != null) {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Restarts from page 1 but leaves shouldLoadMore and isLoadingStore as they are.
     */
    private void reLoadData() {
        pageLoaded = 0;
        getFoodStoreComponents();
    }

    /**
     * Nothing is sent without a context, a live activity and a network connection; the offline
     * branch only shows the error state and a toast.
     */
    private void getFoodStoreComponents() {
        if (getContext() != null) {
            if (mConext != null && !mConext.isFinishing() && !mConext.isDestroyed()) {
                if (CommonMethods.isNetworkAvailable(mConext)) {
                    isLoadingStore = true;
                    // The spinner is shown only while the list is empty, so later pages load
                    // without it.
                    if (foodstoreItems == null || (foodstoreItems != null && foodstoreItems.size() <= 0)) {
                        showProgressbar();
                    }
                    // Raised before the request, so page 1 is requested first (0 to 1); onFailure
                    // lowers it so a retry asks for the same page.
                    pageLoaded++;
                    Map<String, Object> requestBody = NetworkManager.getInstance().getRequestQueryMap();
                    // An empty fai gets a default keyword object, stored back in the field so
                    // later pages send the same value.
                    if (TextUtils.isEmpty(fai)) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("keyword", "quizChallenge");
                            fai = jsonObject.toString();
                        } catch (JSONException e) {
                            CommonMethods.printStackTrace(e);
                        }

                    }
                    requestBody.put("fai", fai);
                    requestBody.put("pageId", pageLoaded);
                    // The cached timestamp is sent only with the first page.
                    if (cacheAPI != null && pageLoaded == 1) {
                        requestBody.put("lastAPIVersion", cacheAPI.getTimestamp());
                    }
                    String url = CommonMethods.getPlayEndpoint(getActivity(), "key_fetch_page_byfeatures");
                    NetworkManager.getInstance().request(mConext.getApplicationContext(), url, requestBody, REQUEST.FETCH_PAGE_BY_FEATURES, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            if (mConext != null) {
                                // The body is cast to FetchHealthStoreComponentsResponse, the type
                                // this request is expected to return.
                                FetchHealthStoreComponentsData packageData = ((FetchHealthStoreComponentsResponse) response.body()).getData();
                                // On the first page the adapter gets the analytics screen and
                                // prefix, and the data is cached under this request and mType.
                                if (pageLoaded == 1) {
                                    genericFoodStoreCardAdapter.setAnalyticsScreen(packageData.getAnalyticsScreen(), packageData.getAnalyticsPrefix());
                                }
                                if (pageLoaded == 1) {
                                    CacheAPI cacheAPI = new CacheAPI(request, CacheUtil.TYPE.DYNAMIC, packageData, mType, mType);
                                    CacheUtil.cache(cacheAPI);
                                    GalriDexGenericComponentsFragmnet.this.cacheAPI = null;
                                }

                                // The info list reaches the menu only when this fragment is hosted
                                // by GalriDexGenericComponentsActivity.
                                if (packageData.getInfo() != null && getActivity() instanceof GalriDexGenericComponentsActivity) {
                                    ((GalriDexGenericComponentsActivity) getActivity()).updateMenuNavigation(packageData.getInfo());
                                }
                                // handelResponse renders the cards and hides the spinner;
                                // isLoadingStore is cleared after rendering, so the scroll
                                // listener cannot start another load in between.
                                handelResponse(request, packageData);
                                isLoadingStore = false;
                                analyticsPrefix = packageData.getAnalyticsPrefix();
                                screen = packageData.getAnalyticsScreen();
                                // The page-visited event uses the screen and prefix set just above
                                // and is sent once.
                                if (pagevisitedflag) {
                                    callPageVisited();
                                }
                            }
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                            // Clears the loading flag, steps pageLoaded back so the failed page is
                            // requested again, and removes the adapter's loading footer.
                            isLoadingStore = false;
                            pageLoaded--;
                            genericFoodStoreCardAdapter.removeLoadingFooter();
                            if (getActivity() != null && mConext != null) {
                                // Existing cards stay on screen after a failure; the error view
                                // and fallback page are used only when the list is empty.
                                if (foodstoreItems == null) {
                                    ll_errorMessage.setVisibility(View.VISIBLE);
                                    showActivityAndMeditationLogFAB();
                                } else {
                                    if (foodstoreItems.size() == 0) {
                                        ll_errorMessage.setVisibility(View.VISIBLE);
                                        //if its meditation tab or activity log show Log Meditation or Activity FAB Button
                                        showActivityAndMeditationLogFAB();
                                    }
                                }
                            }
                            // Hidden outside the activity check so the spinner never stays up
                            // after a failure.
                            hideProgressbar();
                        }
                    });
                } else {
                    // Offline: the error view and fallback are used only when there are no cards,
                    // while the toast appears every time.
                    if (foodstoreItems == null || foodstoreItems.size() == 0) {
                        ll_errorMessage.setVisibility(View.VISIBLE);
                        showActivityAndMeditationLogFAB();
                    }
                    CommonMethods.timeToast(mConext, getString(R.string.no_Internet_connection));
                }
            }
        }
    }

    /**
     * Applies only to the meditation and activity types. The matching built-in JSON is parsed with
     * a lenient Gson that uses GenericFoodStoreDeserializer for card models, and pageLoaded is set
     * to 1 so rendering replaces the list. Both fallback pages have empty card lists, so the error
     * view stays visible, shouldLoadMore turns false and only the floating button is added.
     */
    private void showActivityAndMeditationLogFAB() {
        //if its meditation tab or activity log show Log Meditation or Activity FAB Button
        if ("meditation".equalsIgnoreCase(mType) || "activity".equalsIgnoreCase(mType)) {
            String jsonString = "";
            if ("meditation".equalsIgnoreCase(mType)) {
                jsonString = MEDITATION_LOG_OFFLINE;
            } else {
                jsonString = ACTIVITY_LOG_OFFLINE;
            }
            Gson gson;
            gson = new GsonBuilder()
                    .setLenient()
                    .registerTypeAdapter(AbstractFoodStoreCardModel.class, new GenericFoodStoreDeserializer())
                    .create();
            FetchHealthStoreComponentsResponse packageData = gson.fromJson(jsonString, FetchHealthStoreComponentsResponse.class);
            if (packageData != null) {
                pageLoaded = 1;
                handelResponse(null, packageData.getData());
            }
        }
    }


    /**
     * Sends the page-visited event with the screen and prefix from the latest response and clears
     * the flag so it is not sent again.
     */
    public void callPageVisited() {
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(screen, "", analyticsPrefix));
        this.pagevisitedflag = false;
    }

    /**
     * Renders only non-null data, but always hides the progress bar; the fallback path calls it
     * with a null request.
     */
    private void handelResponse(REQUEST request, FetchHealthStoreComponentsData packageData) {
        if (packageData != null) {
            renderGenericPage(packageData);
        }

        hideProgressbar();
    }

    private void renderGenericPage(FetchHealthStoreComponentsData fetchHealthStoreComponentsData) {
        if (mConext != null && !mConext.isFinishing() && fetchHealthStoreComponentsData != null) {
            // Page 0 or 1 replaces the list and higher pages append: after page 1 with 10 cards
            // and page 2 with 5, the list holds 15.
            if (pageLoaded == 1 || pageLoaded == 0) {
                foodstoreItems.clear();
            }

            if (fetchHealthStoreComponentsData.getCards() != null) {
                foodstoreItems.addAll(fetchHealthStoreComponentsData.getCards());
                genericFoodStoreCardAdapter.checkSupportAndNotifyDatasetChanged();
            }
            // The error view follows the list size after the merge, not the size of this page
            // alone.
            if (foodstoreItems != null && foodstoreItems.size() > 0) {
                ll_errorMessage.setVisibility(View.GONE);
            } else {
                ll_errorMessage.setVisibility(View.VISIBLE);
            }
            // Paging stops only when cards is non-null and empty; a null cards field keeps
            // shouldLoadMore true.
            shouldLoadMore = !(fetchHealthStoreComponentsData.getCards() != null && fetchHealthStoreComponentsData.getCards().size() == 0);

            // Floating buttons are rebuilt from each response that has them, with 80 dp of bottom
            // padding rounded to pixels: density 2.75 gives 220.5, then 220.
            if (fetchHealthStoreComponentsData.getFloatingButton() != null && fetchHealthStoreComponentsData.getFloatingButton().size() > 0) {
                setFabButtonData(fetchHealthStoreComponentsData.getFloatingButton());
                int dpValue = 80; // margin in dips
                float d = mConext.getResources().getDisplayMetrics().density;
                int margin = (int) (dpValue * d + 0.5f); // margin in pixels
                rvFoodStoreGeneric.setPadding(0, 0, 0, margin);
                rvFoodStoreGeneric.invalidate();
            }

        }
    }

    private void setFabButtonData(ArrayList<ChallengesInfo> floatingActionItem) {
        FragmentActivity activity = getActivity();
        if (isAdded() && activity != null) {
            // Reverses the passed list in place, so the response data is reordered and the
            // server's last entry is added to the layout first.
            Collections.reverse(floatingActionItem);
            // Old buttons are removed first so repeated responses do not stack duplicates.
            llFloatButton.removeAllViews();

            for (int i = 0; i < floatingActionItem.size(); i++) {
                final ChallengesInfo challengesInfo = floatingActionItem.get(i);
                View inflate = getLayoutInflater().inflate(R.layout.row_floating_button, null);
                FloatingActionButton fabPlus = (FloatingActionButton) inflate.findViewById(R.id.fabPlus);
                // Meditation and activity pages without a network use the local add icon instead
                // of the remote image.
                if (("meditation".equalsIgnoreCase(mType) || "activity".equalsIgnoreCase(mType)) && !CommonMethods.isNetworkAvailable(mConext)) {
                    ImagesUtils.getImage(mConext, R.drawable.fab_add, fabPlus);
                } else {
                    ImagesUtils.getImage(mConext, challengesInfo.getImage(), fabPlus);
                }

                llFloatButton.addView(inflate);
                llFloatButton.invalidate();
                // Taps act only for navigation type "3" with an onTap; the FAI is sent as Gson
                // JSON, or as an empty string when absent.
                inflate.setOnClickListener(view -> {
                    if (challengesInfo != null && challengesInfo.getOnTap() != null && "3".equalsIgnoreCase(challengesInfo.getOnTap().getNavigationType())) {
                        String firAi = "";
                        OnTap onTap = challengesInfo.getOnTap();
                        if (onTap.getFAI() != null) {
                            FAI fai = onTap.getFAI();
                            firAi = new Gson().toJson(fai);
                        }
                        // FSN and FSSN go through Integer.parseInt, so non-numeric values throw.
                        AppNavigation.getAppNavigationScreen(getActivity(), true, 0, Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()), "", firAi, false, firAi);
                        // The tap is logged with the current analyticsPrefix and the button's own
                        // analytics items.
                        CommonMethods.sendStoreClevertapEvent(getActivity(), analyticsPrefix, "0", 0, "", "", "", "", 0, 0, "", "", "Tap", -1, challengesInfo.getAnalyticsItems(), null);
                    }
                });

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Of the listener callbacks, only clearCartCard and dismissCard act: each removes the card
     * from the shared list by equality and refreshes the whole adapter.
     */
    private final GenericFoodStoreCardAdapter.GenericFoodStoreListener genericFoodStoreListener = new GenericFoodStoreCardAdapter.GenericFoodStoreListener() {
        @Override
        public void refreshHistory() {

        }

        @Override
        public void addStringToHistory(GenericFoodStoreContentTextItem genericFoodStoreContentTextItem) {

        }

        @Override
        public void removeLiveVideoCard(Card card) {

        }

        @Override
        public void clearCartCard(Card card) {
            foodstoreItems.remove(card);
            genericFoodStoreCardAdapter.notifyDataSetChanged();
        }

        @Override
        public void dismissCard(Card card) {
            foodstoreItems.remove(card);
            genericFoodStoreCardAdapter.notifyDataSetChanged();
        }

    };

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private class UpdateKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // LOAD_QUIZ_DATA restarts from page 1 unless a load is already running; "vitalPage"
            // only asks the adapter to reload its vital data.
            if (intent.getAction() != null && CommonEnviornment.LOAD_QUIZ_DATA.equalsIgnoreCase(intent.getAction()) && !isLoadingStore) {
                reLoadData();
            } else if (intent.getAction() != null && "vitalPage".equalsIgnoreCase(intent.getAction())) {
                genericFoodStoreCardAdapter.reloadVitalData();
            }
        }
    }

    // Fallback pages shown when the meditation or activity page cannot be loaded
    private final String MEDITATION_LOG_OFFLINE = "{\"code\":200,\"data\":{\"analyticsPrefix\":\"Meditation\",\"analyticsScreen\":\"Meditation\",\"cards\":[],\"floatingButton\":[{\"image\":\"https://cdn.example/storeimg/29517_1608364730.png\",\"onTap\":{\"NavigationType\":\"3\",\"FSN\":\"23\",\"FSSN\":\"0\",\"FAI\":{\"type\":\"Meditation\"}},\"analyticsItems\":{\"ItemId\":\"1\",\"ItemName\":\"LogActivity\",\"ItemCategory\":\"Floating_Button\",\"ItemModule\":\"Meditation\",\"ItemExperiment\":\"Default\"}}]},\"apiMetaData\":{\"lastAPIVersion\":\"1675686995\"}}";
    /**
     * Parsed by showActivityAndMeditationLogFAB when mType is "activity". It has an empty card
     * list, one info entry and one floating button; because this path goes straight to
     * handelResponse, the info entry is not passed to updateMenuNavigation.
     */
    private final String ACTIVITY_LOG_OFFLINE = "{\"data\":{\"pageId\":\"1\",\"cards\":[],\"info\":[{\"image\":\"https://cdn.example/storeimg/36641_1606914557.webp\",\"onTap\":{\"NavigationType\":\"3\",\"FSN\":\"76\",\"FSSN\":\"0\",\"FAI\":{\"pageId\":\"60\"}}}],\"floatingButton\":[{\"image\":\"https://cdn.example/storeimg/29517_1608364730.png\",\"onTap\":{\"NavigationType\":\"3\",\"FSN\":\"23\",\"FSSN\":\"0\"},\"analyticsItems\":{\"ItemId\":\"1\",\"ItemName\":\"LogActivity\",\"ItemCategory\":\"Floating_Button\",\"ItemModule\":\"Activity\",\"ItemExperiment\":\"Default\"}}],\"analyticsPrefix\":\"Activity\",\"analyticsScreen\":\"Activity_Home\",\"message\":\"Success\"},\"code\":200}";


}
