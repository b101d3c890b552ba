/*
 * Shows a paged, card-based health store in a RecyclerView. It serves as the main store tab, a
 * view-all list, a search landing with history, or the results of a submitted search, as chosen by
 * its callingFrom and type arguments. getFoodStoreComponents requests one page at a time,
 * renderGenericPage adds that page's cards to the list the adapter shares, and the scroll listener
 * asks for more until an empty page comes back. The main tab draws its cached response first.
 * Around this sit the cart and filter badges, filter results that reload from page one, and a
 * daily cash chest overlay.
 */
package com.galridex.healthstore;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.SearchView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galridex.ToolbarFragment;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.goqiicash.GalriDexCashDetailActivityNew;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.goqiicash.GetDailyChestInfo;
import com.galridex.models.goqiicash.Goqiicash;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.CardMetadata;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.FetchHealthStoreComponentsData;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.models.healthstore.FilterData;
import com.galridex.models.healthstore.FilterValueArray;
import com.galridex.models.healthstore.FiltersNew;
import com.galridex.models.healthstore.GenericFoodStoreContentTextItem;
import com.galridex.models.healthstore.GenericFoodStoreDeserializer;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.models.healthstore.HealthStoreCartResponse;
import com.galridex.models.healthstore.OnTap;
import com.galridex.models.healthstore.StorePopup;
import com.galridex.support.SupportDashboardActivity;
import com.galridex.utils.CustomLinearLayoutManager;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexButton;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as its own toolbar navigation and search listener, so setToolbar, setNavigationListener and
 * setToolbarSearchListener route back into the callbacks further down. Several entry points call
 * getFoodStoreComponents again. The scroll listener, the retry button, the refresh broadcast and
 * setUserVisibleHint skip that call while isLoadingStore is set.
 */
public class GenericFoodStoreFragmnet extends ToolbarFragment implements ToolbarFragment.OnToolbarNavigation, ToolbarFragment.OnToolbarSearchListener {
    /**
     * Request code for the speech recognizer; onActivityResult also handles 2 for the filter
     * result and 3 for the cart.
     */
    private final int REQUEST_VOICE_SEARCH = 1;


    private TextView tvFilterCount;

    private View layFilter, layCart;


    /**
     * Read from the arguments in onCreate. "main" selects the home-components request, the cache
     * and the refresh broadcast. "search" selects the history landing and blocks scroll paging.
     * Any other value makes initViews load page 1 at once.
     */
    private String callingFrom = "main";
    private RefreshStoreBroadcastReceiver receiver;
    /**
     * Raw list of Card objects that the adapter was built with, so adding, clearing or removing
     * here and then notifying the adapter is how the screen changes; later code casts each element
     * to Card.
     */
    private final ArrayList foodstoreItems = new ArrayList();
    private GenericFoodStoreCardAdapter genericFoodStoreCardAdapter;
    /**
     * Count of pages requested so far. getFoodStoreComponents increments it before each request
     * and retry decrements it on failure. A value of 0 or 1 at render time means the list is
     * replaced rather than appended. Example: after the first page renders it is 1, and scrolling
     * to the end sends pageId 2.
     */
    private int pageLoaded = 0;
    /**
     * isLoadingStore is set while a components request is in flight; mIsVisibleToUser follows
     * onStart and onStop and gates paging on scroll.
     */
    private boolean isLoadingStore = false, mIsVisibleToUser;
    /**
     * Both come from the arguments; type also changes in onSearchTextChange and decides request
     * fields, history handling, menu items and the toolbar title throughout.
     */
    private String type = "0", typeId = "0";
    private SearchView searchView;
    private View galridexCashCoin;
    private TextView tvCartValue = null;
    private Menu menuMain;
    private SharedPreferences preferences;
    /**
     * Cleared by renderGenericPage when a page arrives with an empty card list, which stops the
     * scroll listener from asking for more; set again when filters change or a refresh broadcast
     * arrives.
     */
    private boolean shouldLoadMore = true;
    /**
     * screen and analyticsPrefix start from the arguments but are replaced by the values in each
     * rendered response before later analytics events use them.
     */
    private String screen = "SubScreen", analyticsPrefix = "";
    /**
     * searchByQuery is true for a submitted query (type "7") and keeps real page numbers in
     * requests; isOnViewCreated lets setUserVisibleHint skip its setup until the views exist.
     */
    private boolean searchByQuery = false, isOnViewCreated;
    private String searchStr = "";
    private LinearLayoutManager layoutManager;
    private RecyclerView rvFoodStoreGeneric;
    private ImageView imgQuickReturn;
    private View noInternet, lytNps, lytPopup;
    private ImageView fabDailyChest;
    private ProgressBar progressBar;
    private TextView tvErrorMessage;
    /**
     * API_RETRY_LIMIT caps automatic retries of the first page; apiRetryCount counts failures
     * since the last successful response.
     */
    private final int API_RETRY_LIMIT = 3;
    private int apiRetryCount = 0;
    /**
     * Cash details from the last daily chest response, read when the chest is opened to animate
     * the balance.
     */
    private Goqiicash goqiicash;

    /**
     * True once a cached home response has been drawn; first-page failures then show a toast
     * instead of the full-screen error.
     */
    boolean isCacheLoaded = false;
    private TextView txtBalance, tvAddedCash;
    private View gcLogo;
    ViewGroup lytDailyCash;
    private TextView tvDiscount;
    private GalriDexButton btnClaim;
    private View imgBalBg;
    private ArrayList mfilters = new ArrayList();
    /**
     * Static, so it is shared by every instance of this fragment; onCreate resets it, and tapping
     * or closing the feedback banner sets it so later renders keep the banner hidden.
     */
    private static boolean actionTakenOnNps;
    private String titleImageUrl = "";
    private String fai = "";
    /**
     * Version string of the cached home response, sent back as lastAPIVersion with the first home
     * page request.
     */
    private String timestamp;
    /**
     * Last rendered response; onCreateToolbarMenu reads its showSearch flag.
     */
    public FetchHealthStoreComponentsData data;
    /**
     * Sort and filter lists returned by the filter screen, handed back to it when it is reopened
     * so it starts from the current selection.
     */
    private ArrayList filters = null;
    private ArrayList sorts = null;


    /**
     * Puts callingFrom into the given bundle, or into a new one when it is null. Any other
     * arguments the caller supplied, such as type, typeId, fai and searchStr, reach onCreate
     * unchanged.
     */
    public static GenericFoodStoreFragmnet newInstance(String callingFrom, Bundle bundle) {
        GenericFoodStoreFragmnet fragment = new GenericFoodStoreFragmnet();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("callingFrom", callingFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    public GenericFoodStoreFragmnet() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the static banner flag for each new fragment so a feedback banner dismissed
        // earlier can show again.
        actionTakenOnNps = false;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            callingFrom = bundle.getString("callingFrom", "main");
            type = bundle.getString("type", "0");
            typeId = bundle.getString("typeId", "0");
            fai = bundle.getString("fai", "");
            searchStr = bundle.getString("searchStr", "");
            // Type "7" is a submitted query; marking it stops getFoodStoreComponents from forcing
            // page 1, so results can be paged.
            if ("7".equals(type)) {
                searchByQuery = true;
            }
        }
        // This analytics screen name is used only until the first response supplies its own.
        if ("main".equalsIgnoreCase(callingFrom)) {
            screen = "Main";
        } else {
            screen = "Subscreen";
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generic_food_store, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and the adapter must exist before the receiver is registered, because a refresh
        // broadcast renders straight into them.
        initViews(view);
        receiver = new GenericFoodStoreFragmnet.RefreshStoreBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_galridex_store");
        intentFilter.addAction("action_store_update_wishlist");
        // This receiver only needs broadcasts from inside the app, so it is registered as not
        // exported (through ContextCompat below API 33, which ignores the flag). It is
        // unregistered in onDestroy.
        if (getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ContextCompat.registerReceiver(getContext(), receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        }
        // setUserVisibleHint runs its wishlist, menu and daily chest setup only once this flag is
        // set.
        isOnViewCreated = true;
        // Asks the server for the cart only when no positive count is stored; fetchCart saves the
        // result and updates the badge.
        String cartCount = (String) CommonMethods.getPreferences(getContext(), "key_health_cart_item_count", 2);
        if (TextUtils.isEmpty(cartCount) || "0".equals(cartCount)) {
            fetchCart();
        }

    }


    /**
     * Requests the daily chest state. When the cash is not yet collected, it fills the overlay
     * with the claim amount, discount text and balance, starts the spinning background and shows
     * the chest. Tapping the chest claims the cash once, opens it, flies coins to the balance logo
     * and counts the balance up. The click listeners and the looping closed-chest image are set up
     * on every call, even when the request is skipped.
     */
    private void showDailyChest() {
        if (getContext() != null && !isDetached()) {
            NetworkManager.getInstance().request(getContext(), REQUEST.FETCH_CASH_CHEST_INFO, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    // The response can arrive after the fragment has gone, so its views are not
                    // touched then.
                    if (getContext() == null || isDetached()) return;
                    GetDailyChestInfo getDailyChestInfo = (GetDailyChestInfo) response.body();
                    if (getDailyChestInfo != null && getDailyChestInfo.getData() != null && getDailyChestInfo.getData().getGoqiicash() != null && !getDailyChestInfo.getData().getGoqiicash().isCashCollected()) {
                        String dailyChestDiscountText = getDailyChestInfo.getData().getGoqiicash().getDiscountText();
                        goqiicash = getDailyChestInfo.getData().getGoqiicash();
                        // Kept for claimDailyChest, which sends it as the amount to claim.
                        cashToClaim = getDailyChestInfo.getData().getGoqiicash().getCashToClaim();
                        tvAddedCash.setText(CommonMethods.fromHtml("<b>" + cashToClaim + "</b>" + " GalriDex cash added"));
                        // Invisible rather than gone, so the text keeps its space in the layout
                        // until the chest tap reveals it.
                        tvAddedCash.setVisibility(View.INVISIBLE);
                        fabDailyChest.setVisibility(View.VISIBLE);
                        lytDailyCash.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(dailyChestDiscountText)) {
                            tvDiscount.setText(dailyChestDiscountText);
                        } else {
                            tvDiscount.setVisibility(View.GONE);
                        }
                        txtBalance.setText(getDailyChestInfo.getData().getGoqiicash().getCashBalance());
                        // Spins the balance background a full turn every three seconds, at even
                        // speed and without end.
                        ObjectAnimator rotate = ObjectAnimator.ofFloat(imgBalBg, "rotation", 0f, 360f);
                        rotate.setDuration(3000); // Adjust the duration as needed
                        rotate.setInterpolator(new LinearInterpolator());
                        rotate.setRepeatCount(ValueAnimator.INFINITE); // Repeat forever
                        rotate.start();
                        // The claim button shows only when the response gives it non-empty text
                        // and an onTap whose navigation type is "3"; tapping it navigates there
                        // and closes the overlay.
                        if (getDailyChestInfo.getData().getGoqiicash().getButton() != null && !TextUtils.isEmpty(getDailyChestInfo.getData().getGoqiicash().getButton().getButtonText()) && getDailyChestInfo.getData().getGoqiicash().getButton().getOnTap() != null && "3".equals(getDailyChestInfo.getData().getGoqiicash().getButton().getOnTap().getNavigationType())) {
                            btnClaim.setText(getDailyChestInfo.getData().getGoqiicash().getButton().getButtonText());
                            btnClaim.setOnClickListener(view -> {
                                AppNavigation.navigate(getDailyChestInfo.getData().getGoqiicash().getButton().getOnTap(), getActivity(), 0);
                                lytDailyCash.setVisibility(View.GONE);
                            });
                        } else {
                            btnClaim.setVisibility(View.GONE);
                        }
                        fabDailyChest.setVisibility(View.VISIBLE);
                    } else {
                        lytDailyCash.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                }
            });
        }
        // An empty listener still makes the popup clickable, so the popup consumes taps on it.
        lytPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // coinCollected lets the claim run once per fragment instance. The first tap reveals the
        // balance and popup, clears the stored store icon preference, tells the home screen to
        // reload its icons, claims the cash and plays the opening animation. Later taps do
        // nothing.
        fabDailyChest.setOnClickListener((view -> {
            if (!coinCollected) {
                // From this tap on, a tap on the overlay closes it.
                lytDailyCash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lytDailyCash.setVisibility(View.GONE);
                    }
                });
                coinCollected = true;
                txtBalance.setVisibility(View.VISIBLE);
                tvAddedCash.setVisibility(View.VISIBLE);
                lytPopup.setVisibility(View.VISIBLE);
                CommonMethods.saveStringPreferences(getActivity(), "key_icon_store", "");
                Intent its = new Intent("reload_home_icons");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(its);
                claimDailyChest();
                Glide.with(getActivity())
                        .load(R.drawable.open_chest)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                fabDailyChest.setImageDrawable(resource);
                                lytDailyCash.setBackgroundColor(getContext().getColor(R.color.translucent_black));
                                // The opening animation plays once, unlike the closed chest, which
                                // loops.
                                resource.setLoopCount(1);
                                resource.start();
                                animateCoins(fabDailyChest, gcLogo);
                                if (goqiicash != null) {
                                    try {
                                        // Counts from the current balance to the balance plus the
                                        // claim; for example "120" and "50" animate from 120 to
                                        // 170. A non-numeric value throws, the count is skipped
                                        // and the balance text stays as it was.
                                        startCountAnimation(Integer.parseInt(goqiicash.getCashBalance()), (Integer.parseInt(goqiicash.getCashBalance()) + Integer.parseInt(goqiicash.getCashToClaim())));

                                    } catch (Exception ignore) {
                                        CommonMethods.printStackTrace(ignore);
                                    }
                                }
                            }
                        });


            }
        }));
        // Loads the closed chest animation and loops it until the chest tap replaces it with the
        // open one.
        Glide.with(getActivity())
                .load(R.drawable.closed_chest)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        fabDailyChest.setImageDrawable(resource);
                        resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                        resource.start();
                    }
                });
    }

    /**
     * Animates the balance text through each integer from beginVal to endVal over one second.
     */
    private void startCountAnimation(int beginVal, int endVal) {
        ValueAnimator animator = ValueAnimator.ofInt(beginVal, endVal);
        animator.setDuration(1000); // Set duration as needed
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                txtBalance.setText(animation.getAnimatedValue().toString());
            }
        });
        animator.start();
    }

    /**
     * Sends cashToClaim to the claim endpoint. Success only rebinds the adapter and failures are
     * ignored, so the counter the user sees does not wait for the server.
     */
    private void claimDailyChest() {
        if (getContext() == null || isDetached()) return;
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("cashToClaim", cashToClaim);
        NetworkManager.getInstance().request(getContext(), map, REQUEST.CLAIM_DAILY_BONUS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                reloadCurrentData();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }

    private boolean coinCollected = false;
    private String cashToClaim = "";

    /**
     * Two coins, the second started 100 ms after the first, so they fly as a short stream.
     */
    private void animateCoins(View startView, View endView) {
        createCoin(startView, endView);
        lytDailyCash.postDelayed(new Runnable() {
            @Override
            public void run() {
                createCoin(startView, endView);
            }
        }, 100);
    }

    /**
     * Adds a 50 by 50 pixel coin at the top-start corner of the overlay. It animates the coin's
     * translation from above the start view to above the end view, using their screen coordinates
     * as the offsets, and removes the coin when done. Example: a chest at screen position (200,
     * 900) that is 120 pixels wide and high gives a start of (230, 780).
     */
    void createCoin(View startView, View endView) {
        CommonMethods.printLog("d", "Coin", "" + System.currentTimeMillis());
        ImageView coinView = new ImageView(getActivity());
        coinView.setImageResource(R.drawable.galridex_coin_new);
        // Set layout params and position
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(50, 50);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        coinView.setLayoutParams(params);
        coinView.setElevation(10f);
        // The coin has to be attached to the overlay before its animation starts.
        lytDailyCash.addView(coinView);
        try {
            int[] startCoordinates = new int[2];
            startView.getLocationOnScreen(startCoordinates);

            int[] endCoordinates = new int[2];
            endView.getLocationOnScreen(endCoordinates);
            int startX = startCoordinates[0] + startView.getWidth() / 4;
            int startY = startCoordinates[1] - startView.getHeight();
            int endX = endCoordinates[0] + endView.getHeight() / 4;
            int endY = endCoordinates[1] - endView.getHeight();
            ObjectAnimator translateX = ObjectAnimator.ofFloat(coinView,
                    View.TRANSLATION_X, startX, endX);
            ObjectAnimator translateY = ObjectAnimator.ofFloat(coinView,
                    View.TRANSLATION_Y, startY, endY);
            translateX.setDuration(1000);
            translateY.setDuration(1000);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translateX, translateY);
            // Remove the ImageView after animation completes
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Removing each coin when it lands keeps repeated animations from piling
                    // images on the overlay.
                    lytDailyCash.removeView(coinView);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            animatorSet.start();
        } catch (Exception ignore) {
            CommonMethods.printStackTrace(ignore);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paging on scroll is allowed only while the fragment is started.
        mIsVisibleToUser = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsVisibleToUser = false;
        // Clearing this lets the next first-page render log the screen visit again after the user
        // comes back.
        sendCleverPage = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            CommonEnviornment.currentScreen = "store";
        }
        if (genericFoodStoreCardAdapter != null) {
            genericFoodStoreCardAdapter.reloadClips();
        }

        if (isVisibleToUser && getActivity() != null) {
            if (isOnViewCreated) {
                if ("main".equalsIgnoreCase(callingFrom)) {
                    CommonMethods.listWishlist(getActivity().getApplicationContext());
                }
                if (getActivity() instanceof HomeBaseTabActivity) {
                    fetchMenu();
                }
                // A stored position of "store" puts the daily bonus on this screen. Type "1" hands
                // it to the home tab activity's own bonus flow when one is available. Any other
                // type shows this fragment's chest overlay.
                String show = (String) CommonMethods.getPreferences(getContext(), "daily_chest_position", 2);
                String daily_bonus_type = (String) CommonMethods.getPreferences(getContext(), "daily_chest_type", 2);
                if ("store".equalsIgnoreCase(show)) {
                    if ("1".equals(daily_bonus_type)) {
                        if (getActivity() instanceof HomeBaseTabActivity) {
                            HomeBaseTabActivity baseTabActivity = (HomeBaseTabActivity) getActivity();
                            if (baseTabActivity.isDailybonusAvailable()) {
                                baseTabActivity.getDailyBonus();
                            }
                        }
                    } else {
                        showDailyChest();
                    }
                }
            }
        }
        // The store toolbar hides the notification and chat action views; a missing menu item
        // throws, and the exception is ignored.
        try {
            if (menuMain != null && isVisibleToUser) {
                View v = menuMain.findItem(R.id.itemNotification).getActionView();
                if (v != null) v.setVisibility(View.GONE);
                View chatView = menuMain.findItem(R.id.itemChat).getActionView();
                if (chatView != null) {
                    chatView.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            //do nothing
        }

        if (isVisibleToUser && getActivity() != null) {
            CommonMethods.printLog("e", "Home Screen", "Store_Screen");
            if (!isLoadingStore) {
                // Resetting to 0 makes the next request page 1 and makes the render replace the
                // list instead of appending.
                pageLoaded = 0;
                getFoodStoreComponents(type, typeId, searchStr, false);
            }
            if (getActivity() instanceof StoreViewAllActivity) {
                if ("6".equals(type) || "5".equals(type)) {
                    setToolbar(NAVTYPE.BACK, getString(R.string.lbl_health_store));
                } else {
                    setToolbar(NAVTYPE.BACK, "");
                }
                setNavigationListener(this);
            } else {
                setToolbar(NAVTYPE.NONE, getString(R.string.lbl_health_store), R.drawable.store_menu_icon, true);
                setNavigationListener(this);
            }
            // Search types keep their plain toolbar; other types show the title image from the
            // last response, if it had one.
            if (!"6".equals(type) && !"5".equals(type) && !TextUtils.isEmpty(titleImageUrl)) {
                setTitleImage(titleImageUrl);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Binds the views and the adapter, then starts the first load according to callingFrom. The
     * main tab draws only the cache here. The search landing shows history for type "5". Any other
     * caller requests page 1 at once.
     */
    private void initViews(View view) {
        rvFoodStoreGeneric = (RecyclerView) view.findViewById(R.id.rvFoodStoreGeneric);
        imgQuickReturn = (ImageView) view.findViewById(R.id.imgQuickReturn);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        noInternet = view.findViewById(R.id.noInternet);
        tvErrorMessage = noInternet.findViewById(R.id.tvErrorMessage);
        lytNps = view.findViewById(R.id.lytNps);
        fabDailyChest = view.findViewById(R.id.fabDailyChest);
        lytPopup = view.findViewById(R.id.lytPopup);
        txtBalance = view.findViewById(R.id.txtBalance);
        gcLogo = view.findViewById(R.id.gcLogo);
        lytDailyCash = view.findViewById(R.id.lytDailyCash);
        tvDiscount = view.findViewById(R.id.tvDiscount);
        btnClaim = view.findViewById(R.id.btnClaim);
        imgBalBg = view.findViewById(R.id.imgBalBg);
        tvAddedCash = view.findViewById(R.id.tvAddedCash);
        layoutManager = new CustomLinearLayoutManager(getActivity());
        rvFoodStoreGeneric.setLayoutManager(layoutManager);

        // The adapter gets the same list object as foodstoreItems, so changes made to that list
        // appear after a notify call.
        genericFoodStoreCardAdapter = new GenericFoodStoreCardAdapter(getActivity(), foodstoreItems, "Main", genericFoodStoreListener, getChildFragmentManager(), REQUEST.HEALTH_STORE_HOME_COMPONENTS, "opensans_regular", "Store", false, "store");
        rvFoodStoreGeneric.setAdapter(genericFoodStoreCardAdapter);
        rvFoodStoreGeneric.addOnScrollListener(onScrollListener);
        isCacheLoaded = false;
        if ("main".equalsIgnoreCase(callingFrom)) {
            // Done only when no page has been requested yet, so re-creating the view does not add
            // cached cards to the pages already held in foodstoreItems.
            if (pageLoaded == 0) loadCache();
        } else if ("search".equalsIgnoreCase(callingFrom)) {
            setToolbar(NAVTYPE.BACK, getString(R.string.lbl_health_store));
            if ("5".equals(type)) {
                addSearchHistory();
            }
        } else {
            getFoodStoreComponents(type, typeId, searchStr, false);
        }
        // Watches the default preferences so the cart badge follows the stored cart count;
        // onDestroy unregisters the listener.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        // An empty listener makes the error view clickable, so it consumes taps itself.
        noInternet.setOnClickListener(view1 -> {

        });

        imgQuickReturn.setOnClickListener(view12 -> {
            rvFoodStoreGeneric.smoothScrollToPosition(0);
            imgQuickReturn.setVisibility(View.GONE);
        });

        if (getActivity() instanceof StoreViewAllActivity) {
            if ("6".equals(type) || "5".equals(type)) {
                setToolbar(NAVTYPE.BACK, getString(R.string.lbl_health_store));
            } else {
                setToolbar(NAVTYPE.BACK, "");
            }
            setNavigationListener(this);
        } else {
            setToolbar(NAVTYPE.NONE, getString(R.string.lbl_health_store), R.drawable.store_menu_icon, true);
            setNavigationListener(this);
        }
        // The retry button restarts from page 1 unless a load is already running.
        noInternet.findViewById(R.id.retry).setOnClickListener(view1 -> {
            if (!isLoadingStore) {
                showProgressbar();
                pageLoaded = 0;
                getFoodStoreComponents(type, typeId, searchStr, false);
            }
        });


    }

    /**
     * Draws the last saved home response, if there is one, as a page-0 render, and keeps its
     * timestamp for the next request. The custom deserializer builds the right card model type for
     * each card. A missing cache or a null parse leaves isCacheLoaded false, so first-page
     * failures still show the full error view.
     */
    private void loadCache() {
        final CacheAPI cacheAPI = CacheUtil.retrieveByVersion(REQUEST.HEALTH_STORE_HOME_COMPONENTS);


        if (cacheAPI != null && cacheAPI.getResponse() != null) {
            timestamp = cacheAPI.getTimestamp();
            GsonBuilder gsonBuilder = new GsonBuilder().setLenient().registerTypeAdapter(AbstractFoodStoreCardModel.class, new GenericFoodStoreDeserializer());
            Gson gson = gsonBuilder.create();
            FetchHealthStoreComponentsResponse foodStoreComponentsResponse = gson.fromJson(cacheAPI.getResponse(), FetchHealthStoreComponentsResponse.class);
            if (foodStoreComponentsResponse != null) {
                handleResponse(foodStoreComponentsResponse.getData(), true);
                isCacheLoaded = true;
            }

        }
    }

    /**
     * Adds the given search item to the saved search history, keeping at most five entries.
     */
    private void addStringTohistory(GenericFoodStoreContentTextItem contentItem) {
        // History is stored as a JSON array of strings, each string holding the JSON of one item,
        // oldest first.
        ArrayList<String> savedSearchList = new ArrayList<String>();
        String recentSearchList = (String) CommonMethods.getPreferences(getActivity(), "HISTORY_SEARCH_LIST", 2);
        if (recentSearchList != null && !recentSearchList.isEmpty()) {
            String[] savedSearch = new Gson().fromJson(recentSearchList, String[].class);
            savedSearchList.addAll(Arrays.asList(savedSearch));
        }
        boolean isAlreadyExist = false;
        for (String searchObject : savedSearchList) {
            GenericFoodStoreContentTextItem storeContentTextItem = new Gson().fromJson(searchObject, GenericFoodStoreContentTextItem.class);
            // Titles are compared ignoring case; a null title on either side also counts as a
            // match, so such an item is never added.
            if (storeContentTextItem.getTextTitle() == null || contentItem.getTextTitle() == null || storeContentTextItem.getTextTitle().equalsIgnoreCase(contentItem.getTextTitle())) {
                isAlreadyExist = true;
                break;
            }
        }
        if (!isAlreadyExist) {
            // The title is copied into the item's FAI, so the stored entry carries its own search
            // text.
            contentItem.getOnTap().getFAI().setOptionalId(contentItem.getTextTitle());
            contentItem.getOnTap().getFAI().setSearchStr(contentItem.getTextTitle());
            // At five entries the oldest is dropped before the new one is appended, and a list
            // already longer than five is left as it is. Example: [a,b,c,d,e] plus f becomes
            // [b,c,d,e,f].
            if (savedSearchList.size() == 5) {
                savedSearchList.remove(0);
                savedSearchList.add(new Gson().toJson(contentItem));
            } else if (savedSearchList.size() < 5) {
                savedSearchList.add(new Gson().toJson(contentItem));
            }
            CommonMethods.saveSetPreferences(getActivity(), "HISTORY_SEARCH_LIST", savedSearchList);
        }
    }

    /**
     * Builds the search landing from the cached components response, adds a "History" card of
     * saved searches at the top with the newest first, and renders the result. It asks the server
     * again only when there is no cache or the stored popular-search version differs from the
     * current one. The type "5" success path saves that version before calling back in here, so
     * the second call does not send another request.
     */
    private void addSearchHistory() {
        String storePopularSearchLastUpdated = (String) CommonMethods.getPreferences(getActivity(), "KEY_STORE_POPULAR_SEARCHES_LAST_UPDATED", 2);
        final String storeResponseCache = CacheUtil.retrieve(REQUEST.HEALTH_STORE_COMPONENTS);
        if (!TextUtils.isEmpty(storeResponseCache) && !"null".equalsIgnoreCase(storeResponseCache)) {
            GsonBuilder gsonBuilder = new GsonBuilder().setLenient().registerTypeAdapter(AbstractFoodStoreCardModel.class, new GenericFoodStoreDeserializer());
            Gson gson = gsonBuilder.create();
            FetchHealthStoreComponentsResponse foodStoreComponentsResponse = gson.fromJson(storeResponseCache, FetchHealthStoreComponentsResponse.class);
            //START History add logic
            ArrayList<String> savedSearchList = new ArrayList<String>();
            String recentSearchList = (String) CommonMethods.getPreferences(getActivity(), "HISTORY_SEARCH_LIST", 2);
            if (recentSearchList != null && !recentSearchList.isEmpty()) {
                String[] savedSearch = new Gson().fromJson(recentSearchList, String[].class);
                savedSearchList.addAll(Arrays.asList(savedSearch));
            }

            if (!savedSearchList.isEmpty()) {
                // A reversed copy, so the newest search is listed first while storage stays oldest
                // first.
                ArrayList<String> reverseOrderList = new ArrayList<>(savedSearchList);
                Collections.reverse(reverseOrderList);
                Card card = new Card();
                card.setKeyword("search-history");
                card.setCardType(25);
                card.setItemType("list-text");
                ArrayList<CardData> cardDatas = new ArrayList<>();
                for (String item : reverseOrderList) {
                    CardData cardData = new CardData();
                    GenericFoodStoreContentTextItem contentTextItem = new Gson().fromJson(item, GenericFoodStoreContentTextItem.class);
                    // Each history entry is flagged as deletable before it goes to the adapter.
                    contentTextItem.setDeletable(true);
                    cardData.setData(contentTextItem);
                    cardDatas.add(cardData);
                }

                card.setCardData(cardDatas);
                CardMetadata cardMetadata = new CardMetadata();
                cardMetadata.setHasViewAll(false);
                cardMetadata.setBackgroundColor("#ffffffff");
                cardMetadata.setTitle("History");
                cardMetadata.setTitleTextColor("#808080");
                card.setCardMetadata(cardMetadata);

                // The cached response may have no card list, so one is created before the history
                // card is inserted at position 0.
                if (foodStoreComponentsResponse.getData().getCards() == null) {
                    foodStoreComponentsResponse.getData().setCards(new ArrayList<>());
                }
                foodStoreComponentsResponse.getData().getCards().add(0, card);
            }
            //END History add logic
            handleResponse(foodStoreComponentsResponse.getData(), false);
        }
        if (!storePopularSearchLastUpdated.equalsIgnoreCase(CommonEnviornment.STORE_POPULAR_SEARCHES_LAST_UPDATED) || TextUtils.isEmpty(storeResponseCache)) {
            getFoodStoreComponents(type, typeId, searchStr, false);
        }
    }


    /**
     * Undoes the receiver and preference registrations made in onViewCreated and initViews, clears
     * the filter list and stops the adapter's timers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        if (receiver != null && getContext() != null) {
            getContext().unregisterReceiver(receiver);
        }
        if (mfilters != null) {
            mfilters.clear();
        }
        if (genericFoodStoreCardAdapter != null) {
            genericFoodStoreCardAdapter.stopTimers();
        }
    }


    /**
     * Held in a final field because SharedPreferences keeps registered listeners only weakly; only
     * the cart count key is acted on.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (TextUtils.isEmpty(key)) return;
            if (key.equals("key_health_cart_item_count")) {
                showCartItemsCount();
            }
        }
    };


    /**
     * The badge is hidden for an empty or "0" count. Before the menu is built tvCartValue is null,
     * and nothing happens.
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

    /**
     * This and hideProgressbar change visibility only when it differs from the wanted state, and
     * do nothing before the views exist.
     */
    private void showProgressbar() {
        if (progressBar != null && progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressbar() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the next page. pageLoaded is raised first and sent as pageId, so retry must undo it
     * when a request fails. The main tab calls the home endpoint and sends the cached version with
     * page 1. Other callers send the page, the search text for types "5", "6" and "7", and the FAI
     * JSON, adding the current filters for types "1" and "2". Results go through handleResponse,
     * and null data or a failure goes to retry.
     */
    private void getFoodStoreComponents(String type, String typeId, String searchStr, boolean isCalledFromSearchText) {
        // The hosting activity supplies the context, strings and preferences used below, so
        // nothing is sent once it is gone or finishing.
        if (getContext() == null || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
            return;
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            noInternet.setVisibility(View.GONE);
            isLoadingStore = true;
            // The full-screen spinner is shown only for an empty list; otherwise a loading row is
            // added at the end.
            if (foodstoreItems == null || foodstoreItems.isEmpty()) {
                showProgressbar();
            } else {
                genericFoodStoreCardAdapter.addLoadingFooter();
            }
            pageLoaded++;
            startTime = System.currentTimeMillis();
            CommonMethods.printLog("e", "StoreApiTime", "Start: " + startTime);
            if ("main".equalsIgnoreCase(callingFrom)) {
                CommonMethods.printLog("d", "GenericApiCall", "HEALTH_STORE_HOME_COMPONENTS");
                Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
                map.put("pageType", "home");
                map.put("pageId", pageLoaded);
                // Only the first page carries the cached response's version string.
                if (!TextUtils.isEmpty(timestamp) && pageLoaded == 1) {
                    map.put("lastAPIVersion", timestamp);
                }
                if (getActivity() == null) return;
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), map, REQUEST.HEALTH_STORE_HOME_COMPONENTS, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        endTime = System.currentTimeMillis();
                        CommonMethods.printLog("e", "StoreApiTime", "End: " + endTime + " total: " + (endTime - startTime));
                        FetchHealthStoreComponentsResponse foodStoreComponentsResponse = (FetchHealthStoreComponentsResponse) response.body();
                        FetchHealthStoreComponentsData fetchHealthStoreComponentsData = foodStoreComponentsResponse.getData();
                        // Only page 1 is cached, because loadCache redraws the cache as a whole
                        // first page.
                        if (pageLoaded == 1) {
                            CacheUtil.cache(new CacheAPI(request, CacheUtil.TYPE.DYNAMIC, foodStoreComponentsResponse));
                            if (fetchHealthStoreComponentsData != null && !TextUtils.isEmpty(fetchHealthStoreComponentsData.getCurrencySymbol())) {
                                CommonMethods.saveStringPreferences(getActivity(), "CURRENCY_SYMBOL", fetchHealthStoreComponentsData.getCurrencySymbol());
                            }
                        }
                        handleResponse(fetchHealthStoreComponentsData, false);
                        genericFoodStoreCardAdapter.removeLoadingFooter();
                        isLoadingStore = false;
                        noInternet.setVisibility(View.GONE);
                        apiRetryCount = 0;
                        // A response without data is treated like a failure.
                        if (fetchHealthStoreComponentsData == null) {
                            retry(searchStr, isCalledFromSearchText);
                        }
                        CommonMethods.printLog("e", "StoreApiTime", "render time: " + (System.currentTimeMillis() - endTime));
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        isLoadingStore = false;
                        genericFoodStoreCardAdapter.removeLoadingFooter();
                        hideProgressbar();
                        retry(searchStr, isCalledFromSearchText);
                    }

                });
            } else {
                CommonMethods.printLog("d", "GenericApiCall", "HEALTH_STORE_COMPONENTS");
                Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
                // Search requests carry the URL-encoded text. Live search and the history landing
                // always ask for page 1, so each change replaces the results. A submitted query
                // (searchByQuery) keeps counting pages.
                if ("6".equalsIgnoreCase(type) || "7".equals(type) || "5".equalsIgnoreCase(type)) {
                    if (!searchByQuery) {
                        pageLoaded = 1;
                    }
                    map.put("searchStr", URLEncoder.encode(searchStr));
                }
                map.put("pageId", pageLoaded);

                // The FAI argument is parsed so filter selections can be added for types "1" and
                // "2". If parsing or the update throws, the original string is sent unchanged and
                // without filters.
                try {
                    Gson gson = new Gson();
                    FAI faiObj = gson.fromJson(fai, FAI.class);
                    if ("1".equalsIgnoreCase(type) || "2".equalsIgnoreCase(type)) {
                        if (filterData != null && filterData.size() > 0) {
                            faiObj.setFilterData(filterData);
                        }
                    }
                    map.put("productJson", gson.toJson(faiObj));
                } catch (Exception e) {
                    map.put("productJson", fai);
                    CommonMethods.printStackTrace(e);
                }
                if (getActivity() == null) return;
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), map, REQUEST.HEALTH_STORE_COMPONENTS, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        endTime = System.currentTimeMillis();
                        CommonMethods.printLog("e", "StoreApiTime", "End: " + endTime + " total: " + (endTime - startTime));
                        FetchHealthStoreComponentsResponse foodStoreComponentsResponse = (FetchHealthStoreComponentsResponse) response.body();
                        FetchHealthStoreComponentsData foodStoreComponentsData = foodStoreComponentsResponse.getData();
                        // Cleared before rendering here, whereas the home path clears it only
                        // after handleResponse.
                        isLoadingStore = false;
                        // Type "5" (the search landing): the response is cached and stamped with
                        // the current popular-search version, then addSearchHistory renders it
                        // with the history card on top.
                        if ("5".equals(type)) {
                            CacheUtil.cache(new CacheAPI(request, CacheUtil.TYPE.DYNAMIC, foodStoreComponentsResponse));
                            CommonMethods.saveStringPreferences(getActivity(), "KEY_STORE_POPULAR_SEARCHES_LAST_UPDATED", CommonEnviornment.STORE_POPULAR_SEARCHES_LAST_UPDATED);
                            addSearchHistory();
                        } else {
                            if ("7".equals(type)) {
                                // A successful submitted query longer than two characters after
                                // trimming is saved to history, with an onTap that repeats the
                                // same query.
                                if (foodStoreComponentsResponse.getCode() == 200 && !TextUtils.isEmpty(searchStr) && searchStr.trim().length() > 2) {
                                    GenericFoodStoreContentTextItem contentTextItem = new GenericFoodStoreContentTextItem();
                                    contentTextItem.setDeletable(true);
                                    contentTextItem.setTextTitle(searchStr);
                                    contentTextItem.setItemType("list-text");
                                    contentTextItem.setOntap(new OnTap("3", "125", "0", new FAI("", searchStr, "7", "0", ""), "", "", ""));
                                    addStringTohistory(contentTextItem);
                                }
                                // An empty result page stops further paging; a null card list is
                                // replaced by an empty one so the checks below can use it.
                                boolean shouldHideLoading = false;
                                if (foodStoreComponentsResponse.getData().getCards() == null || foodStoreComponentsResponse.getData().getCards().size() == 0) {
                                    shouldHideLoading = true;
                                    if (foodStoreComponentsResponse.getData().getCards() == null) {
                                        foodStoreComponentsResponse.getData().setCards(new ArrayList<>());
                                    }
                                }
                                // When nothing is shown and nothing came back, a card of type -1
                                // with empty metadata is added so the list is not left empty.
                                if (foodstoreItems.size() == 0 && foodStoreComponentsResponse.getData().getCards().size() == 0) {
                                    Card card = new Card();
                                    card.setCardType(-1);
                                    CardMetadata cardMetadata = new CardMetadata();
                                    cardMetadata.setHasViewAll(false);
                                    cardMetadata.setBackgroundColor("#00000000");
                                    cardMetadata.setTitle("");
                                    card.setCardMetadata(cardMetadata);
                                    foodStoreComponentsResponse.getData().getCards().add(card);
                                }
                                handleResponse(foodStoreComponentsResponse.getData(), false);
                                if (shouldHideLoading) {
                                    shouldLoadMore = false;
                                }
                            } else {
                                // A filtered first page with no cards gets the same type -1 card,
                                // so filters that match nothing still replace the previous list
                                // with that row.
                                if (filterData != null && filterData.size() > 0 && pageLoaded == 1 && (foodStoreComponentsResponse.getData().getCards() == null || foodStoreComponentsResponse.getData().getCards().size() == 0)) {
                                    if (foodStoreComponentsResponse.getData().getCards() == null) {
                                        foodStoreComponentsResponse.getData().setCards(new ArrayList<>());
                                    }
                                    Card card = new Card();
                                    card.setCardType(-1);
                                    CardMetadata cardMetadata = new CardMetadata();
                                    cardMetadata.setHasViewAll(false);
                                    cardMetadata.setBackgroundColor("#00000000");
                                    cardMetadata.setTitle("");
                                    card.setCardMetadata(cardMetadata);
                                    foodStoreComponentsResponse.getData().getCards().add(card);
                                }
                                handleResponse(foodStoreComponentsResponse.getData(), false);
                            }
                        }
                        genericFoodStoreCardAdapter.removeLoadingFooter();
                        noInternet.setVisibility(View.GONE);
                        apiRetryCount = 0;
                        if (foodStoreComponentsData == null) {
                            retry(searchStr, isCalledFromSearchText);
                        }
                        CommonMethods.printLog("e", "StoreApiTime", "render time: " + (System.currentTimeMillis() - endTime));
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        isLoadingStore = false;
                        genericFoodStoreCardAdapter.removeLoadingFooter();
                        hideProgressbar();
                        retry(searchStr, isCalledFromSearchText);
                    }

                });
            }
        } else {
            // When offline, pageLoaded has not been raised, so no retry is needed. The full error
            // view appears only when neither a page nor the cache has been drawn.
            CommonMethods.timeToast(getActivity(), getString(R.string.no_Internet_connection));
            if (pageLoaded == 0 && !isCacheLoaded) {
                apiRetryCount = 0;
                hideProgressbar();
                noInternet.setVisibility(View.VISIBLE);
                tvErrorMessage.setText(getActivity().getString(R.string.no_internet_found_n_check_your_connection_or_try_again));
            }
        }
    }

    /**
     * Undoes the page increment and counts the failure. On the first page it requests again while
     * the count is within API_RETRY_LIMIT and nothing is loading. Past that it shows the error
     * view, or only a toast when cached content is visible. Later pages just toast, and the next
     * scroll to the end asks for the same page again. Example: with no success the first page is
     * requested four times, and the fourth failure shows the error.
     */
    private void retry(String searchStr, boolean isCalledFromSearchText) {
        pageLoaded--;
        apiRetryCount++;
        if (pageLoaded == 0) {
            if (apiRetryCount <= API_RETRY_LIMIT && !isLoadingStore) {
                getFoodStoreComponents(type, typeId, searchStr, isCalledFromSearchText);
            } else if (!isCacheLoaded) {
                hideProgressbar();
                noInternet.setVisibility(View.VISIBLE);
                tvErrorMessage.setText(getActivity().getString(R.string.something_went_wrong));
            } else {
                if (getActivity() != null)
                    CommonMethods.shortToast(getActivity(), getActivity().getString(R.string.something_went_wrong));
            }
        } else {
            if (getActivity() != null)
                CommonMethods.shortToast(getActivity(), getActivity().getString(R.string.something_went_wrong));
        }
    }

    /**
     * Starts the system speech recognizer in free-form mode when an activity can handle it, and
     * shows a toast otherwise; the analytics tap event is sent in every case.
     */
    private void startVoiceRecognitionActivity() {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice searching...");

            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_VOICE_SEARCH);
            } else {
                Toast.makeText(getActivity(), "Voice search is not compatible with your device!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        CommonMethods.sendStoreClevertapEvent(getContext(), analyticsPrefix, screen, 0, "Voice Search", "Voice Search", "", "", -1, 0, "", "", "Tap", -1, null, null);
    }

    private int filterCount = 0;
    private ArrayList filterData;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_VOICE_SEARCH) {
                // The first recognized phrase is put into the search view without submitting it.
                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (!matches.isEmpty()) {
                    String speech = matches.get(0);
                    searchView.setQuery(speech, false);
                }
            } else if (requestCode == 2) {
                if (data != null && data.getExtras() != null) {
                    filterCount = 0;
                    sorts = data.getExtras().getParcelableArrayList("sorts");
                    filters = data.getExtras().getParcelableArrayList("filters");
                    filterData = new ArrayList();
                    if (sorts != null) {
                        // Each sort group adds the apiValue of its first selected entry; "-1"
                        // means none was selected, and such a group adds nothing.
                        for (FiltersNew sort : (ArrayList<FiltersNew>) sorts) {
                            try {
                                String apiValue = "-1";
                                if (sort.getFilterValueArray() != null) {
                                    for (FilterValueArray filterValueArray : sort.getFilterValueArray()) {
                                        if (filterValueArray.isSelected()) {
                                            apiValue = filterValueArray.getApiValue();
                                            break;
                                        }
                                    }
                                }
                                if (!"-1".equals(apiValue)) {
                                    FilterData fd = new FilterData();
                                    fd.setType(sort.getFilterTypeApiValue());
                                    fd.setValue(apiValue);
                                    filterData.add(fd);
                                    filterCount++;
                                }
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        }
                    }
                    if (filters != null) {
                        for (FiltersNew fltr : (ArrayList<FiltersNew>) filters) {
                            try {
                                FilterData fd = new FilterData();
                                // A slider uses its first two entries as min and max. It is sent
                                // only when both selected values are non-empty and they are not
                                // both at their apiValue defaults. Example: defaults 0 and 500
                                // with 0 and 300 selected send min 0 and max 300.
                                if ("slider".equalsIgnoreCase(fltr.getFilterType())) {
                                    fd.setType(fltr.getFilterTypeApiValue());
                                    fd.setMin(fltr.getFilterValueArray().get(0).getSelectedValue());
                                    fd.setMax(fltr.getFilterValueArray().get(1).getSelectedValue());
                                    if (!(fltr.getFilterValueArray().get(0).getSelectedValue().equals(fltr.getFilterValueArray().get(0).getApiValue()) && fltr.getFilterValueArray().get(1).getSelectedValue().equals(fltr.getFilterValueArray().get(1).getApiValue())) && !TextUtils.isEmpty(fltr.getFilterValueArray().get(0).getSelectedValue()) && !TextUtils.isEmpty(fltr.getFilterValueArray().get(1).getSelectedValue())) {
                                        filterData.add(fd);
                                        filterCount++;
                                    }
                                } else if ("list".equalsIgnoreCase(fltr.getFilterType())) {
                                    fd.setType(fltr.getFilterTypeApiValue());
                                    if (fltr.getFilterValueArray() != null) {
                                        // A list filter joins the apiValues of its selected
                                        // entries; "a" and "b" give "a,b" once the trailing comma
                                        // is cut. With nothing selected the filter is not sent.
                                        StringBuilder sb = new StringBuilder();
                                        for (FilterValueArray filterValueArray : fltr.getFilterValueArray()) {
                                            if (filterValueArray.isSelected()) {
                                                sb.append(filterValueArray.getApiValue()).append(",");
                                            }
                                        }
                                        if (sb.toString().endsWith(",") && sb.length() > 1) {
                                            sb = new StringBuilder(sb.substring(0, sb.length() - 1));
                                        }
                                        fd.setValue(sb.toString());
                                        if (!TextUtils.isEmpty(sb.toString())) {
                                            filterData.add(fd);
                                            filterCount++;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        }
                    }
                    showFilterCount();
                    // New filters restart from page 1 and turn load-more back on, since the old
                    // pages no longer match.
                    pageLoaded = 0;
                    shouldLoadMore = true;
                    getFoodStoreComponents(type, typeId, searchStr, false);
                }
            } else if (requestCode == 3) {
                // Code 3 is the cart screen started by moveToCart; coming back from it refreshes
                // the cart count.
                fetchCart();
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showFilterCount() {
        if (tvFilterCount != null) {
            if (filterCount > 0) {
                tvFilterCount.setText(String.valueOf(filterCount));
                tvFilterCount.setVisibility(View.VISIBLE);
            } else {
                tvFilterCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders the data when it is not null, and hides the spinner either way so a null page does
     * not leave it running.
     */
    private void handleResponse(FetchHealthStoreComponentsData foodStoreComponentsData, boolean isFromCache) {
        if (foodStoreComponentsData != null) {
            renderGenericPage(foodStoreComponentsData, isFromCache);

        }
        hideProgressbar();
    }

    /**
     * Applies one page of response data. It replaces or appends the cards, updates paging, the
     * toolbar title and image, and the analytics names. It also handles the feedback banner, the
     * blocking popup and the filter badge. data and titleImageUrl are stored even when the
     * activity is finishing; in that case nothing else is done.
     */
    private void renderGenericPage(FetchHealthStoreComponentsData foodStoreComponentsData, boolean isFromCache) {
        data = foodStoreComponentsData;
        titleImageUrl = foodStoreComponentsData.getTitleImage();
        if (getActivity() == null || getActivity().isFinishing()) return;
        // Page 0 (the cache) and page 1 replace the list, and later pages append. The search
        // landing always replaces, since it is rebuilt as a whole with its history card.
        if (pageLoaded == 1 || pageLoaded == 0) {
            foodstoreItems.clear();
        }
        if ("search".equalsIgnoreCase(callingFrom) && "5".equals(type)) {
            foodstoreItems.clear();
        }
        if (foodStoreComponentsData.getCards() != null) {
            foodstoreItems.addAll(foodStoreComponentsData.getCards());
            genericFoodStoreCardAdapter.checkSupportAndNotifyDatasetChanged();
            if (!TextUtils.isEmpty(foodStoreComponentsData.getIndexKeyword()) && pageLoaded <= 1) {
                scrollToKeyword(foodStoreComponentsData.getIndexKeyword());
            }
        }
        // An empty card list means the end was reached; a missing list leaves paging on.
        shouldLoadMore = foodStoreComponentsData.getCards() == null || foodStoreComponentsData.getCards().size() != 0;
        String titleText;
        if (!TextUtils.isEmpty(foodStoreComponentsData.getPageTitle())) {
            titleText = foodStoreComponentsData.getPageTitle();
        } else {
            titleText = getString(R.string.lbl_health_store);
        }
        // Search types keep their search toolbar. Other types show the page title, or the store
        // label when the response has no title.
        if (!("6".equals(type) || "5".equals(type))) {
            if (getActivity() instanceof StoreViewAllActivity) {
                setToolbar(NAVTYPE.BACK, "");
                setNavigationListener(this);
            } else {
                setToolbar(NAVTYPE.NONE, titleText, R.drawable.store_menu_icon, true);
                setNavigationListener(this);
            }
            if (!TextUtils.isEmpty(titleImageUrl)) {
                setTitleImage(titleImageUrl);
            }
            updateToolbarViews();
        }
        screen = foodStoreComponentsData.getAnalyticsScreen();
        analyticsPrefix = foodStoreComponentsData.getAnalyticsPrefix();
        genericFoodStoreCardAdapter.setAnalyticsScreen(screen, analyticsPrefix);
        // Logs the screen once on the first page and does not log it again until onStop clears the
        // flag.
        if (pageLoaded == 1 && !sendCleverPage) {
            sendCleverPage = true;
            ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), screen, analyticsPrefix);
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(screen, "", analyticsPrefix));
        }

        if (lytNps != null && !isFromCache) {//Todo For now not handled from cache.
            // The banner shows while the response has one and no one has tapped or closed it since
            // the last onCreate of any instance.
            if (foodStoreComponentsData.getNps() != null && !actionTakenOnNps) {
                lytNps.setVisibility(View.VISIBLE);
                ImageView imgNps = lytNps.findViewById(R.id.imgNps);
                View npsClose = lytNps.findViewById(R.id.npsClose);
                ImagesUtils.getImage(getContext().getApplicationContext(), foodStoreComponentsData.getNps().getImage(), imgNps);
                OnTap onTap = foodStoreComponentsData.getNps().getOnTap();
                if (onTap != null) {
                    lytNps.setOnClickListener(view -> {
                        lytNps.setVisibility(View.GONE);
                        actionTakenOnNps = true;
                        // FSN and FSSN must be numeric strings; they go with the FAI JSON to the
                        // app navigation.
                        int fsn = Integer.parseInt(onTap.getFSN());
                        int fssn = Integer.parseInt(onTap.getFSSN());
                        String faiJson = new Gson().toJson(onTap.getFAI());
                        AppNavigation.getAppNavigationScreen(getContext(), true, 0, fsn, fssn, "", faiJson, false, faiJson);
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.StoreNps, "Tap", ""));
                    });
                }
                // The close button appears only when the response allows it, and closing counts as
                // acting on the banner.
                if (foodStoreComponentsData.getNps().getCloseAllowed()) {
                    npsClose.setVisibility(View.VISIBLE);
                    npsClose.setOnClickListener(view -> {
                        actionTakenOnNps = true;
                        lytNps.setVisibility(View.GONE);
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.StoreNps, "Close", ""));
                    });
                } else {
                    npsClose.setVisibility(View.GONE);
                }
            } else {
                lytNps.setVisibility(View.GONE);
            }
        } else if (lytNps != null) {
            lytNps.setVisibility(View.GONE);
        }
        // A popup in any rendered page, cached or not, is shown as a separate activity.
        showStoreBlockerPopup(foodStoreComponentsData.getStorePopup());
        showFilterCount();
    }

    /**
     * Scrolls to the first card whose index keyword matches, ignoring case, and only when the
     * adapter reports at least that many items.
     */
    private void scrollToKeyword(String indexKeyword) {
        if (foodstoreItems == null || genericFoodStoreCardAdapter == null) return;
        for (int i = 0; i < foodstoreItems.size(); i++) {
            if (indexKeyword.equalsIgnoreCase(((Card) foodstoreItems.get(i)).getIndexKeyword())) {
                if (genericFoodStoreCardAdapter.getItemCount() > i)
                    rvFoodStoreGeneric.scrollToPosition(i);
                break;
            }
        }
    }

    /**
     * Whether the screen visit has been logged since the last onStop.
     */
    private boolean sendCleverPage = false;

    /**
     * Callbacks from the card adapter for history and removing cards; they work on the shared
     * foodstoreItems list and then notify the adapter.
     */
    private final GenericFoodStoreCardAdapter.GenericFoodStoreListener genericFoodStoreListener = new GenericFoodStoreCardAdapter.GenericFoodStoreListener() {


        @Override
        public void refreshHistory() {
            // Only the search landing has a history card to rebuild.
            if ("search".equalsIgnoreCase(callingFrom) && "5".equals(type)) {
                addSearchHistory();
                genericFoodStoreCardAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void addStringToHistory(GenericFoodStoreContentTextItem contentTextItem) {
            // Items tapped in live or submitted search results are saved to history only on the
            // search screen.
            if ("search".equalsIgnoreCase(callingFrom) && ("6".equals(type) || "7".equals(type))) {
                addStringTohistory(contentTextItem);
            }
        }

        @Override
        public void clearCartCard(Card card) {
            // Removal relies on the card's equals, and the whole list is then redrawn; dismissCard
            // below works the same way.
            foodstoreItems.remove(card);
            genericFoodStoreCardAdapter.notifyDataSetChanged();
        }

        @Override
        public void dismissCard(Card card) {
            foodstoreItems.remove(card);
            genericFoodStoreCardAdapter.notifyDataSetChanged();
        }

        @Override
        public void removeLiveVideoCard(Card cardToRemove) {

        }

    };

    /**
     * Opens the cart only when online, with request code 3 so that coming back refreshes the
     * badge.
     */
    private void moveToCart() {
        if (CommonMethods.isNetworkAvailable(getContext())) {
            Intent intent = new Intent(getContext(), ShoppingCartActivity.class);
            intent.putExtra("callingFrom", "store");
            intent.putExtra("CHECKOUT_MODE2", 2);
            startActivityForResult(intent, 3);
        } else {
            if (getActivity() != null)
                CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
        }

    }

    /**
     * Does nothing while a page is loading. Otherwise it toggles the back-to-top button. It then
     * asks for the next page when the last item is in view, provided the fragment is started, the
     * screen is not the live search landing and more pages are expected.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!isLoadingStore) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // The button appears when scrolling up past the first five rows, and hides when
                // scrolling down or back near the top.
                if (firstVisibleItem > 4 && imgQuickReturn.getVisibility() == View.GONE && dy < 0) {
                    imgQuickReturn.setVisibility(View.VISIBLE);
                } else if ((dy > 0 || firstVisibleItem <= 4) && imgQuickReturn.getVisibility() == View.VISIBLE) {
                    imgQuickReturn.setVisibility(View.GONE);
                }
                if (!mIsVisibleToUser) {
                    return;
                } else if ("search".equalsIgnoreCase(callingFrom) && !searchByQuery) {
                    return;
                } else if (!shouldLoadMore) {
                    return;
                }
                // The end is reached when the first visible index plus the visible count covers
                // every item. Example: first index 8, 3 visible and 11 items gives 11 ≥ 11, so the
                // next page loads.
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount && firstVisibleItem >= 0) {
                    getFoodStoreComponents(type, typeId, searchStr, false);
                }
            }
        }

    };

    @Override
    public void onUpNavigation() {
        // The toolbar back arrow acts like the system back button.
        getActivity().onBackPressed();
    }

    @Override
    public void onImageClick() {

        // Opens the store menu with a slide-in from the left and logs the tap.
        Intent intent = new Intent(getActivity(), StoreMenuActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);
        CommonMethods.sendStoreClevertapEvent(getContext(), analyticsPrefix, screen, 0, "StoreMenu", "StoreMenu", "", "", -1, 0, "", "", "Tap", -1, null, null);
    }

    /**
     * Rebuilds the toolbar menu each time it is called. The search landing gets an expanded search
     * view tied to this fragment's search callbacks. Other screens get the cart and filter action
     * views with their badges. Item visibility then depends on type: the search shortcut only for
     * type "0" when the response allows it, and the filter only for types "1" and "2".
     */
    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() == null) return;
        if (menu != null) {
            menu.clear();
        }
        if ("search".equalsIgnoreCase(callingFrom) && "5".equals(type)) {
            getActivity().getMenuInflater().inflate(R.menu.menu_shopping_cart_search, menu);
            if (menu != null) {
                MenuItem searchItem = menu.findItem(R.id.action_search);
                // Expanded at once, so the search landing opens with the text field ready.
                searchItem.expandActionView();
                searchView = (SearchView) searchItem.getActionView();
                searchView.setQueryHint("Search on GalriDex");
                setToolbarSearchListener(this);
            }
        } else {
            getActivity().getMenuInflater().inflate(R.menu.shopping_cart, menu);
            if (menu != null) {
                tvCartValue = menu.findItem(R.id.icon_shopping_cart).getActionView().findViewById(R.id.tvCartValue);
                layCart = menu.findItem(R.id.icon_shopping_cart).getActionView().findViewById(R.id.layCart);
                galridexCashCoin = menu.findItem(R.id.icon_shopping_cart).getActionView();
                tvFilterCount = menu.findItem(R.id.actionFilter).getActionView().findViewById(R.id.tvFilterCount);
                layFilter = menu.findItem(R.id.actionFilter).getActionView().findViewById(R.id.layFilter);
                showFilterCount();
                showCartItemsCount();
            }
        }
        // Kept so setUserVisibleHint can hide the notification and chat actions later.
        this.menuMain = menu;
        if (menuMain.findItem(R.id.icon_shopping_cart) != null) {
            menuMain.findItem(R.id.icon_shopping_cart).setVisible(true);
        }
        // data is null until a page renders, so the search shortcut appears only on menus built
        // after that.
        if (data != null && menuMain != null && "0".equalsIgnoreCase(type)) {
            if (menuMain.findItem(R.id.actionSearchClick) != null && data.getShowSearch()) {
                menuMain.findItem(R.id.actionSearchClick).setVisible(true);
            }
            if (menuMain != null && menuMain.findItem(R.id.icon_galridex_cash_coin) != null) {
                menuMain.findItem(R.id.icon_galridex_cash_coin).setVisible(false);
            }
        }
        if (menuMain != null && menuMain.findItem(R.id.actionFilter) != null) {
            if ("1".equalsIgnoreCase(type) || "2".equalsIgnoreCase(type)) {
                menuMain.findItem(R.id.actionFilter).setVisible(true);
            }
        }
        if (layFilter != null)
            layFilter.setOnClickListener(view -> {
                Intent intent = new Intent(getContext(), StoreFilterActivityNew.class);
                intent.putExtra("type", type);
                intent.putExtra("typeId", typeId);
                // Passing the last filters and sorts reopens the filter screen with the current
                // choices.
                if (filters != null) {
                    intent.putExtra("filters", filters);
                    intent.putExtra("sorts", sorts);
                }
                startActivityForResult(intent, 2);
            });
        // No cart click handler is set on any search screen.
        if (!("search".equalsIgnoreCase(callingFrom))) {
            layCart.setOnClickListener(view -> {
                moveToCart();
                CommonMethods.sendStoreClevertapEvent(getContext(), analyticsPrefix, screen, 0, "MenuOptions", "Cart", "", "", -1, 0, "", "", "Tap", -1, null, null);
            });
            showCartItemsCount();
        }
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        int id = item.getItemId();
        // Opens a new view-all screen as the search landing (type "5"). If this fragment is
        // already inside one, that screen is closed so search screens do not stack.
        if (id == R.id.actionSearchClick) {
            Intent sIntent = new Intent(getActivity(), StoreViewAllActivity.class);
            Bundle bundle = new Bundle();
            JSONObject fai = new JSONObject();
            try {
                fai.put("type", "5");
                fai.put("typeId", "0");
                fai.put("callingFrom", "search");
                bundle.putString("fai", fai.toString());
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            bundle.putString("callingFrom", "search");
            bundle.putString("type", "5");
            bundle.putString("typeId", "0");
            sIntent.putExtras(bundle);
            startActivity(sIntent);
            if (getActivity() instanceof StoreViewAllActivity)
                getActivity().finish();

            CommonMethods.sendStoreClevertapEvent(getContext(), analyticsPrefix, screen, 0, "MenuOptions", "Search", "", "", -1, 0, "", "", "Tap", -1, null, null);
            return true;
        }
        if (id == R.id.actionMic) {
            startVoiceRecognitionActivity();
            return true;
        }
        if (id == R.id.actionPastOrders) {
            Intent intent = new Intent(getActivity(), PastOrdersActivity.class);
            startActivity(intent);
            CommonMethods.sendStoreClevertapEvent(getContext(), analyticsPrefix, screen, 0, "MenuOptions", "Menu-My Orders", "", "", -1, 0, "", "", "Tap", -1, null, null);
            return true;
        }
        if (id == R.id.actionGalridexCash) {
            Intent intent = new Intent(getActivity(), GalriDexCashDetailActivityNew.class);
            getActivity().startActivity(intent);
            CommonMethods.sendStoreClevertapEvent(getContext(), analyticsPrefix, screen, 0, "MenuOptions", "Menu-GalriDex Cash", "", "", -1, 0, "", "", "Tap", -1, null, null);
            return true;
        }
        if (id == R.id.actionGalridexAddress) {
            Intent intent = new Intent(getContext(), DeliveryAddressActivity.class);
            intent.putExtra("addNewAddress", false);
            intent.putExtra("flow", DeliveryAddressActivity.FLOW_VIEW);
            // Uses request code 2, which onActivityResult also treats as a filter result.
            startActivityForResult(intent, 2);
            CommonMethods.sendStoreClevertapEvent(getContext(), analyticsPrefix, screen, 0, "MenuOptions", "Menu-Address", "", "", -1, 0, "", "", "Tap", -1, null, null);
            return true;
        }
        if (id == R.id.icon_galridex_cash_coin) {
            String json = "{\"apiName\": \"store/fetch_buyer_level\", \"title\":\"Health Shopper Milestone\"}";
            // Opens the buyer level screen through the app navigation, with a JSON argument giving
            // the API name and the title.
            AppNavigation.getAppNavigationScreen(getContext(), true, 183, 0, "", "", false, json);
            CommonMethods.sendStoreClevertapEvent(getContext(), analyticsPrefix, screen, 0, "MenuOptions", "GalriDex Cash", "", "", -1, 0, "", "", "Tap", -1, null, null);
            return true;
        }
        if (id == R.id.actionGalridexSupport) {
            // Support opens only when online; the tap is logged either way.
            if (CommonMethods.isNetworkAvailable(getActivity()))
                startActivity(new Intent(getActivity(), SupportDashboardActivity.class));
            else {
                CommonMethods.timeToast(getActivity(), getResources().getString(R.string.no_Internet_connection));
            }
            CommonMethods.sendStoreClevertapEvent(getContext(), analyticsPrefix, screen, 0, "MenuOptions", "Menu-Support", "", "", -1, 0, "", "", "Tap", -1, null, null);
            return true;
        }

        if (id == R.id.actionAccounts) {
            startActivity(new Intent(getActivity(), WalletLinkUnlinkPage.class));
            CommonMethods.sendStoreClevertapEvent(getContext(), analyticsPrefix, screen, 0, "MenuOptions", "Menu-Payment", "", "", -1, 0, "", "", "Tap", -1, null, null);
            return true;
        }
        if (id == R.id.actionWishlist) {
            startActivity(new Intent(getActivity(), MyWishlistActivity.class));
            CommonMethods.sendStoreClevertapEvent(getContext(), analyticsPrefix, screen, 0, "MenuOptions", "Wish-List", "", "", -1, 0, "", "", "Tap", -1, null, null);
            return true;
        }
        return false;
    }

    @Override
    public void onSearchBarOpen() {
    }

    @Override
    public void onTitleClick() {

    }


    @Override
    public void onSearchBarClose() {

    }

    /**
     * Each text change reloads the results. More than two characters switch to live search (type
     * "6") for that text, and shorter text goes back to the landing (type "5"). Example: "ab"
     * gives type 5 and "abc" gives type 6. searchStr changes only for the longer text, and the FAI
     * JSON is rebuilt with the raw text either way.
     */
    @Override
    public void onSearchTextChange(String newText) {
        // Clearing searchByQuery forces every request from here on to page 1.
        searchByQuery = false;
        if (newText.length() > 2) {
            type = "6";
            searchStr = newText;
        } else {
            type = "5";
        }
        JSONObject faiObj = new JSONObject();
        try {
            faiObj.put("type", type);
            faiObj.put("typeId", 0);
            faiObj.put("searchStr", newText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fai = faiObj.toString();
        getFoodStoreComponents(type, "0", newText, true);
    }

    @Override
    public void onSearchTextSubmit(String searchString) {
        // Submitting opens a fresh view-all screen for a type "7" query, with the text in both the
        // bundle and the FAI, logs the search and closes this screen, so back skips it.
        Intent sIntent = new Intent(getActivity(), StoreViewAllActivity.class);
        Bundle bundle = new Bundle();
        JSONObject fai = new JSONObject();
        try {
            fai.put("type", "7");
            fai.put("typeId", "0");
            fai.put("callingFrom", "searchByQuery");
            fai.put("searchStr", searchString);
            bundle.putString("fai", fai.toString());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        bundle.putString("callingFrom", "searchByQuery");
        bundle.putString("type", "7");
        bundle.putString("typeId", "0");
        bundle.putString("searchStr", searchString);

        sIntent.putExtras(bundle);
        startActivity(sIntent);
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Search", ClevertapFirebaseAnalyticsUtils.getSearchHashMap("Store", searchString, CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row whenever the fragment resumes.
        if (genericFoodStoreCardAdapter != null) genericFoodStoreCardAdapter.notifyDataSetChanged();
    }


    /**
     * Listens for store refresh and wishlist update broadcasts.
     */
    public class RefreshStoreBroadcastReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A refresh applies only to the main tab and only when no load is running. It
                // resets paging, redraws the cache, then requests page 1.
                if ("refresh_galridex_store".equalsIgnoreCase(intent.getAction())) {
                    if ("main".equalsIgnoreCase(callingFrom) && !isLoadingStore) {
                        pageLoaded = 0;
                        shouldLoadMore = true;
                        loadCache();
                        getFoodStoreComponents(type, typeId, searchStr, false);
                    }
                } else if ("action_store_update_wishlist".equalsIgnoreCase(intent.getAction())) {
                    Bundle dataBundle = intent.getExtras();
                    if (dataBundle != null) {
                        // The product id defaults to "0" and the flag to false when the extras
                        // lack them.
                        String productId = dataBundle.getString("productId", "0");
                        boolean addedInWishlist = dataBundle.getBoolean("addedInWishlist", false);
                        updateWishlist(productId, addedInWishlist);
                    }
                }
            }
        }

    }

    /**
     * Sets the wishlist flag on every product with this id in product and flash-sale cards, whose
     * card data are HealthProduct items, and redraws once, only if some flag changed.
     */
    private void updateWishlist(String productId, boolean addedInWishlist) {
        if (foodstoreItems != null) {
            boolean shouldUpdate = false;
            for (Card card : (ArrayList<Card>) foodstoreItems) {
                if ("product".equalsIgnoreCase(card.getItemType()) || "upcoming-flash-sale".equalsIgnoreCase(card.getItemType())) {
                    for (CardData cardData : card.getCardData()) {
                        HealthProduct healthProduct = (HealthProduct) cardData.getData();
                        if (productId.equalsIgnoreCase(healthProduct.getProductId())) {
                            if (healthProduct.isAddedInWishlist() != addedInWishlist) {
                                shouldUpdate = true;
                                healthProduct.setAddedInWishlist(addedInWishlist);
                            }
                        }
                    }
                }
            }
            if (shouldUpdate && genericFoodStoreCardAdapter != null) {
                genericFoodStoreCardAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Caches the store menu response as static data; nothing is shown here and failures are
     * ignored.
     */
    private void fetchMenu() {
        NetworkManager.getInstance().request(getActivity(), REQUEST.FETCH_STORE_MENU, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                FetchHealthStoreComponentsResponse foodStoreComponentsResponse = (FetchHealthStoreComponentsResponse) response.body();
                CacheUtil.cache(new CacheAPI(request, CacheUtil.TYPE.STATIC, foodStoreComponentsResponse));
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }

    /**
     * Saves the item count from the first cart entry, or "0" when the response has no cart, then
     * updates the badge; a failure leaves the stored count as it was.
     */
    private void fetchCart() {
        if (getContext() == null || isDetached()) return;
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("excludeProducts", CommonMethods.createJsonArrayOfObjects(null));
        map.put("flow", "cart");
        NetworkManager.getInstance().request(getContext(), map, REQUEST.FETCH_CART, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                if (getContext() == null || isDetached()) return;
                HealthStoreCartResponse healthStoreCartResponse = (HealthStoreCartResponse) response.body();
                if (healthStoreCartResponse != null && healthStoreCartResponse.getData() != null && healthStoreCartResponse.getData().getCart() != null && healthStoreCartResponse.getData().getCart() != null && healthStoreCartResponse.getData().getCart().size() > 0) {
                    CommonMethods.saveStringPreferences(getContext(), "key_health_cart_item_count", healthStoreCartResponse.getData().getCart().get(0).getCartItemCount());
                } else {
                    CommonMethods.saveStringPreferences(getContext(), "key_health_cart_item_count", "0");
                }
                showCartItemsCount();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
            }
        });
    }

    /**
     * When the popup has an image, Glide loads it first; the popup activity starts whether the
     * load succeeds or fails, and at once when there is no image.
     */
    private void showStoreBlockerPopup(StorePopup storePopup) {
        if (storePopup != null) {
            if (!TextUtils.isEmpty(storePopup.getImage())) {
                Glide.with(getActivity())
                        .load(storePopup.getImage())
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                showImage(storePopup);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                showImage(storePopup);
                            }
                        });

            } else {
                showImage(storePopup);
            }
        }
    }

    private void showImage(StorePopup storePopup) {
        // Passes the popup object as an intent extra, so StorePopup must be Parcelable or
        // Serializable.
        Intent intent = new Intent(getActivity(), StorePopupActivity.class);
        intent.putExtra("popup", storePopup);
        startActivity(intent);
    }

    /**
     * Rebinds the list; claimDailyChest calls it after a successful claim.
     */
    public void reloadCurrentData() {
        genericFoodStoreCardAdapter.checkSupportAndNotifyDatasetChanged();
    }

    private String dailyChestCard = "{\n" +
            "  \"keyword\": \"Store_Home_Daily_Chest\",\n" +
            "  \"cardType\": \"38\",\n" +
            "  \"itemType\": \"web-card\",\n" +
            "  \"cardData\": [\n" +
            "    {\n" +
            "      \"data\": {\n" +
            "        \"itemType\": \"web-card\",\n" +
            "        \"cardType\": \"38\",\n" +
            "        \"aspectRatio\": \"0.321\",\n" +
            "        \"tagName\": \"DailyChest\",\n" +
            "        \"hasRoundedCorner\": false,\n" +
            "        \"title\": \"\",\n" +
            "        \"url\": \"https://referral.example/daily_chest?\",\n" +
            "        \"isSharable\": false,\n" +
            "        \"sharedText\": \"\",\n" +
            "        \"sharingLink\": null,\n" +
            "        \"showBrandLogo\": false,\n" +
            "        \"onTap\": {\n" +
            "          \"NavigationType\": \"0\",\n" +
            "          \"FSN\": \"0\",\n" +
            "          \"FSSN\": \"0\"\n" +
            "        },\n" +
            "        \"analyticsItems\": {\n" +
            "          \"ItemId\": \"1\",\n" +
            "          \"ItemName\": \"DailyChest\",\n" +
            "          \"ItemCategory\": \"GalridexCash\",\n" +
            "          \"ItemModule\": \"Store\",\n" +
            "          \"ItemExperiment\": \"Default\"\n" +
            "        }\n" +
            "      }\n" +
            "    }\n" +
            "  ],\n" +
            "  \"cardMetaData\": {\n" +
            "    \"hasViewAll\": \"false\",\n" +
            "    \"viewAllText\": \"\",\n" +
            "    \"backgroundColor\": \"#E5E1D7\",\n" +
            "    \"separator\": {\n" +
            "      \"separatorColor\": \"#E5E1D7\",\n" +
            "      \"separatorHeight\": \"10\"\n" +
            "    }\n" +
            "  }\n" +
            "}";

    private final String popupJson = "{\"dismissible\":true,\"image\":\"https://appcdn.example/storeimg/36453_1672643160.jpg\",\"title\":\"Explore Rewards\",\"subTitle\":\"Perform simple tasks and claim exiting rewards.\",\"action1\":{\"buttonText\":\"Rewards\",\"onTap\":{\"NavigationType\":\"3\",\"FSN\":\"223\",\"FSSN\":\"0\",\"FAI\":{\"url\":\"https://referral.example/reward_store?\",\"title\":\"Rewards Store\"}}},\"action2\":{\"buttonText\":\"\",\"onTap\":{\"NavigationType\":\"3\",\"FSN\":\"104\",\"FSSN\":\"0\"}}}";

    /**
     * Request start and end times, used only for the timing logs.
     */
    private long startTime = 0, endTime = 0;
}
