/*
 * Lets the user pick a coach, either during onboarding or when changing coach. On create it asks
 * the server for self-assigned coaches, shows them in a swipeable pager, and on Next posts the
 * chosen coach. Replies come back through onSuccess and onFailure, switched on REQUEST, and drive
 * the pager set-up, retries, an error dialog and the follow-up intro-call check. Those callbacks
 * and the button handlers share arr_coach_selection, currentCoachData, timeout and
 * lb_isResponseReceived. A receiver registered in onCreate and removed in onDestroy shows the
 * no-internet view if connectivity drops before a coach list has arrived.
 */
package com.galridex.onboarding;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.viewpagerindicator.CirclePageIndicator;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.CoachSelectionModel;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.model.CoachIntroCallModel;
import com.galridex.onboarding.model.CoachIntroCallResponse;
import com.galridex.onboarding.model.CoachSelectionResponse;
import com.galridex.onboarding.model.SelfAssignmentData;
import com.galridex.onboarding.model.SelfAssignmentResponse;
import com.galridex.parsers.ListParser;
import com.galridex.social.leaderboard.model.Message;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class GalridexCoachSelectionActivityV2  extends ToolbarActivityNew implements NetworkManager.RequestCallback, ToolbarActivityNew.OnToolbarNavigation {

    public Context mContext;
    /**
     * Raw list filled by ListParser.getCoaches from the self-assignment reply; its elements are
     * cast to CoachSelectionModel. It stays null until a reply parses, and while it is null Next
     * does nothing.
     */
    public ArrayList arr_coach_selection;
    public View loadingView, noInternetView, btnRetry;
    public CirclePageIndicator circlePageIndicator;
    public ViewPager pager;
    public ImageView ivSearchingGif, ivImage;
    public TextView tvTitle, btnNext;
    public PleaseWaitDialog pleaseWaitDialog;
    /**
     * Coach that Next submits. It is set to the first coach when the list loads and replaced by
     * the adapter callback when the user picks another. While it is null, Next runs
     * self-assignment again instead of submitting.
     */
    public CoachSelectionModel currentCoachData;
    public CoachSelectionPagerAdapterV2 adapterV2;
    /**
     * Only the first three labels are read, by defaultGoals.
     */
    public final String[] healthGoalNames = {"Weight\nLoss", "Get Fit\n& Active", "Eat\nHealthy",
            "Weight/\nMuscle Gain", "Reduce\nStress", "Improve Sleep\nQuality",
            "Train For\nFitness Event", "Prevent /\nControl Illness", "Help\nOthers"};
    public boolean disableBack;
    /**
     * Counts automatic self-assignment attempts. refetchCoaches stops at 3: a failed first attempt
     * moves it to 2 and retries, a second failure moves it to 3 and retries, and a third failure
     * exits the screen.
     */
    public int timeout = 1;
    /**
     * Set once a non-empty coach list is shown, so the connectivity receiver no longer covers the
     * pager with the no-internet view. Cleared before each new fetch.
     */
    public boolean lb_isResponseReceived = false;
    /**
     * Captured in onCreateToolbarMenu. If a reply arrives before the menu exists, the skip action
     * stays hidden.
     */
    public Menu menuMain;
    /**
     * jArray holds the selected-goals JSON text from the intent. When changeCoach is non-null the
     * user is changing an existing coach, and both requests send coachChange=Y.
     */
    public String jArray, changeCoach;
    public JSONArray array;
    public NetworkChangeReceiver networkChangeReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galridex_coach_selection_v2);
        mContext = this;
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            if (extras.containsKey("disableBack")) {
                disableBack = getIntent().getBooleanExtra("disableBack", false);
            }
        }

        timeout = 1;
        lb_isResponseReceived = false;
        jArray = getIntent().getStringExtra("SELECTED_GOALS");
        changeCoach = getIntent().getStringExtra("changeCoach");
        networkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        // Registered before the first request, so a connection lost during loading is already
        // reported.
        registerReceiver(networkChangeReceiver, filter);
        initViews();
        initData();

        // Without a connection no request is sent; the retry button in the no-internet view starts
        // one later.
        if (CommonMethods.isNetworkAvailable(this)) {
            selfAssignment();
        } else {
            noInternetView.setVisibility(View.VISIBLE);
        }

        // Analytics failures are caught so they cannot stop the screen from opening. The label is
        // "CareTeam" for active users and "Onboarding" otherwise.
        try {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_CoachSelection", "", ClevertapFirebaseAnalyticsUtils.getUserActive(this)? "CareTeam" : "Onboarding"));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this,"OB_CoachSelection" , "Onboarding");
    }

    public final void initViews() {

        setToolbar(ToolbarActivityNew.NAVTYPE.NONE, "");
        setNavigationListener(this);
        setToolbarElevation(0);

        loadingView = findViewById(R.id.layout_searching);
        noInternetView = findViewById(R.id.layout_no_internet);
        btnRetry = findViewById(R.id.retry);
        ivSearchingGif = (ImageView) findViewById(R.id.iv_gif);
        ivImage = (ImageView) findViewById(R.id.iv_image);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnNext = (TextView) findViewById(R.id.btn_next);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.circleIndicator);
        pager = (ViewPager) findViewById(R.id.pager_selection);
        pager.setClipToPadding(false);

        // Swallow moves while there is no more than one page to swipe
        pager.setOnTouchListener((view, motionEvent) -> {
            // Stops parent views from taking over the gesture, so drags reach the pager even
            // inside a scrolling container.
            pager.requestDisallowInterceptTouchEvent(true);
            PagerAdapter adapter = pager.getAdapter();
            // && binds tighter than ||, so every event is consumed while there is no adapter; with
            // one page or fewer only MOVE events are consumed. With three pages it returns false
            // and the pager scrolls normally.
            return adapter == null || adapter.getCount() <= 1 && motionEvent.getAction() == MotionEvent.ACTION_MOVE;
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        ImagesUtils.loadGIFImage(getApplicationContext(), ivSearchingGif, R.drawable.coach_search);

        // Nothing happens until a coach list has loaded.
        btnNext.setOnClickListener(view -> {
            if (CommonMethods.isNetworkAvailable(this)) {
                if (arr_coach_selection != null) {
                    if (currentCoachData == null) {
                        selfAssignment();
                    } else {
                        coachSelectionApi();
                    }
                }
            } else {
                CommonMethods.shortToast(this, getResources().getString(R.string.no_Internet_connection));
            }
        });

        // Does nothing while still offline. This path does not advance timeout, so manual retries
        // never reach the retry limit.
        btnRetry.setOnClickListener(view -> {
            if (CommonMethods.isNetworkAvailable(this)) {
                noInternetView.setVisibility(View.GONE);
                selfAssignment();
            }
        });
    }

    public final void initData() {
        try {

            // Null or malformed text throws and lands in the catch. An empty array also falls
            // back, so afterwards array holds either the given goals or the three defaults.
            array = new JSONArray(jArray);

            if (array.length() < 1) {
                defaultGoals();
            }
        } catch (Exception e) {
            array = new JSONArray();
            defaultGoals();
        }
    }

    /**
     * Does nothing for a null or empty list. The adapter callback stores the coach at the tapped
     * position and refreshes the adapter so every page redraws its selected state.
     */
    public final void setData() {

        if (arr_coach_selection != null && arr_coach_selection.size() > 0) {

            adapterV2 = new CoachSelectionPagerAdapterV2(this, arr_coach_selection, pos -> {
                currentCoachData = (CoachSelectionModel) arr_coach_selection.get(pos);
                adapterV2.notifyDataSetChanged();
            }, changeCoach);
            pager.setAdapter(adapterV2);
            circlePageIndicator.setViewPager(pager);

            ivImage.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);

            // Shows a different title for the two profile kinds checked on ProfileData.
            if (ProfileData.isPfizerUser(this) ||
                    ProfileData.isGalridexDermaUser(this))
                tvTitle.setText(R.string.select_your_skin_coach);

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int i) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press OK. In first-time onboarding (no
     * changeCoach and the user not active), OK marks the coach step done and returns an OK result
     * so onboarding moves on; otherwise OK behaves like back.
     */
    public final void coachSelectionError(Message message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message.getMessage());
        builder.setCancelable(false);
        builder.setPositiveButton("OK", (dialogInterface, i) -> {
            dialogInterface.dismiss();
            if (changeCoach == null && !CommonMethods.isActive(mContext)) {
                OnBoardingNavigation.setCoachSelectionDone(this);
                OnBoardingNavigation.finishWithResultOk(this);
            } else {
                onBackPressed();
            }
        });
        builder.show();
    }

    /**
     * Requires currentCoachData to be non-null, which the Next handler ensures. Intensity is
     * always sent as 3. The coach id is saved to preferences before the server confirms it.
     */
    public final void coachSelectionApi() {
        pleaseWaitDialog = new PleaseWaitDialog(this, "Loading...");
        // Showing a dialog on a finishing or destroyed activity can throw, so it is shown only
        // while the activity is alive.
        if (!isFinishing() && !isDestroyed()) {
            pleaseWaitDialog.show();
        }
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> param = networkManager.getRequestQueryMap();
        param.put("coachIntensity", 3);
        param.put("galridexCoachId", currentCoachData.getId());
        CommonSharedPreferences.setCoachId(this, currentCoachData.getId());
        if (changeCoach != null) {
            param.put("coachChange", "Y");
        }

        networkManager.request(getApplicationContext(), param, REQUEST.COACH_SELECTION, this);
    }

    /**
     * Shows the searching view and clears the received flag. The reply is handled in the
     * SELF_ASSIGNMENT branches of onSuccess and onFailure.
     */
    public final void selfAssignment() {
        loadingView.setVisibility(View.VISIBLE);
        lb_isResponseReceived = false;
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> param = networkManager.getRequestQueryMap();
        if (changeCoach != null) {
            param.put("coachChange", "Y");
        }

        networkManager.request(getApplicationContext(), param, REQUEST.SELF_ASSIGNMENT, this);
    }

    /**
     * Uses its own callback rather than this activity's. Once a body arrives, the coach step is
     * marked done. If the server asks for the screen, the intro-call activity opens and this one
     * finishes; otherwise a coach change just finishes, and onboarding moves to its next step. A
     * failure is only logged and leaves the user here.
     */
    public final void setIntroCall() {
        REQUEST request = REQUEST.GET_COACH_INTRO_CALL;
        NetworkManager.getInstance().request(this, request, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                CoachIntroCallResponse commonResponse = (CoachIntroCallResponse) response.body();
                if (commonResponse != null) {
                    CoachIntroCallModel model = commonResponse.getData();
                    OnBoardingNavigation.setCoachSelectionDone(GalridexCoachSelectionActivityV2.this);
                    // Start intro call screen
                    if (model != null && model.getShowScreen()) {
                        OnBoardingNavigation.isCoachIntroCallRequire(GalridexCoachSelectionActivityV2.this);
                        Intent intent = new Intent(GalridexCoachSelectionActivityV2.this, CoachIntroCallActivity.class);
                        startActivity(intent);
                        GalridexCoachSelectionActivityV2.this.finish();
                    } else {
                        if (changeCoach != null) {
                            GalridexCoachSelectionActivityV2.this.finish();
                        } else {
                            OnBoardingNavigation.showOnBoardingNavigationFlow(GalridexCoachSelectionActivityV2.this, new Bundle());
                        }
                    }
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                CommonMethods.printLog("e", "NetworkManager", "onFailure");
            }
        });
    }

    public final void defaultGoals() {
        // Replaces any parsed goals with three objects, each holding one of the first three goal
        // names under "goalName".
        array = new JSONArray();
        try {
            JSONObject obj = new JSONObject();
            obj.put("goalName", healthGoalNames[0]);
            array.put(obj);
            JSONObject obj1 = new JSONObject();
            obj1.put("goalName", healthGoalNames[1]);
            array.put(obj1);
            JSONObject obj2 = new JSONObject();
            obj2.put("goalName", healthGoalNames[2]);
            array.put(obj2);
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public final void refetchCoaches() {
        // Once the limit is reached it exits the same way the error dialog's OK does.
        if (timeout == 3) {
            if (changeCoach == null && !CommonMethods.isActive(mContext)) {
                OnBoardingNavigation.setCoachSelectionDone(this);
                OnBoardingNavigation.finishWithResultOk(this);
            } else {
                onBackPressed();
            }
        } else {
            timeout = timeout + 1;
            lb_isResponseReceived = false;
            // When offline, the attempt is still counted but no request is sent; only the toast
            // appears.
            if (CommonMethods.isNetworkAvailable(this)) {
                selfAssignment();
            } else {
                CommonMethods.shortToast(this, getResources().getString(R.string.no_Internet_connection));
            }
        }
    }

    @Override
    public void onSuccess(REQUEST request, Response response) {

        switch (request) {
            case COACH_SELECTION:
                // The "broadcast_update_hud" broadcast is sent for any body, before the response
                // code is checked.
                if (mContext != null) {
                    if (!isFinishing() && !isDestroyed()) {
                        pleaseWaitDialog.dismiss();
                    }

                    Intent intenthud = new Intent();
                    // setPackage limits delivery to receivers in this app.
                    intenthud.setPackage(getPackageName());
                    intenthud.setAction("broadcast_update_hud");
                    sendBroadcast(intenthud);

                    CoachSelectionResponse commonResponse = (CoachSelectionResponse) response.body();
                    // Only code 200 continues to the intro-call check. Any other code leaves the
                    // user here with the dialog closed, able to press Next again.
                    if (commonResponse != null && commonResponse.getCode() == 200) {
                        setIntroCall();
                    }
                }
                break;
            case SELF_ASSIGNMENT:
                if (mContext != null) {
                    // Hidden before parsing, whatever the outcome.
                    loadingView.setVisibility(View.GONE);
                    SelfAssignmentResponse commonResponse = (SelfAssignmentResponse) response.body();
                    if (commonResponse != null) {
                        if (commonResponse.getCode() == 200) {
                            ListParser listParser = new ListParser();

                            // The whole response is re-serialized so both the Gson array
                            // conversion and ListParser read the same text. Any exception in the
                            // conversion is logged and the data is left unchanged.
                            String json = new Gson().toJson(commonResponse);
                            ArrayList<SelfAssignmentData> arrayList = new ArrayList<>();
                            try {
                                if (commonResponse.getData() != null) {
                                    JsonArray jsonArray = JsonParser.parseString(json).getAsJsonArray();
                                    for (JsonElement jsonElement : jsonArray) {
                                        arrayList.add(new Gson().fromJson(jsonElement, SelfAssignmentData.class));
                                    }
                                }
                                commonResponse.setData(arrayList);
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // A null or empty coach list counts as a failed attempt and goes
                                // to refetchCoaches, as does a JSON error.
                                arr_coach_selection = listParser.getCoaches(jsonObject);
                                if (arr_coach_selection != null && arr_coach_selection.size() > 0) {
                                    lb_isResponseReceived = true;
                                    setData();
                                    // Set after setData so the default choice matches the pager's
                                    // first page.
                                    currentCoachData = (CoachSelectionModel) arr_coach_selection.get(0);
                                } else {
                                    refetchCoaches();
                                }
                            } catch (JSONException e) {
                                CommonMethods.printStackTrace(e);
                                refetchCoaches();
                            }
                            // Skip appears only when the server allows it and the toolbar menu
                            // already exists.
                            if (commonResponse.isShowSkip()) {
                                if (null != menuMain) {
                                    MenuItem actionSkip = menuMain.findItem(R.id.actionSkip);
                                    actionSkip.setVisible(true);
                                }
                            }
                        } else if (commonResponse.getCode() == 406) {
                            Gson gson = new Gson();
                            Message dataRes = gson.fromJson(gson.toJson(commonResponse.getData()), Message.class);
                            commonResponse.setData(dataRes);
                            coachSelectionError(dataRes);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        // A failed submit only closes the wait dialog; the chosen coach stays set, so Next can
        // retry. A failed self-assignment counts toward the retry limit.
        switch (request) {
            case COACH_SELECTION:
                if (mContext != null && !isFinishing() && !isDestroyed()) {
                    pleaseWaitDialog.dismiss();
                }
                break;
            case SELF_ASSIGNMENT:
                if (mContext != null) {
                    refetchCoaches();
                }
                break;
        }
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_coach_selection, menu);
        // Kept so the SELF_ASSIGNMENT reply can reveal the skip action later.
        menuMain = menu;
        return true;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {

        // Skip always leaves the same way: the coach step is marked done and the result is OK.
        if (item.getItemId() == R.id.actionSkip) {
            OnBoardingNavigation.setCoachSelectionDone(GalridexCoachSelectionActivityV2.this);
            OnBoardingNavigation.finishWithResultOk(GalridexCoachSelectionActivityV2.this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public void onImageClick() {
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When back is disabled or a coach change is in progress, the activity simply finishes. In
        // onboarding it returns a cancel result instead.
        if (disableBack) {
            finish();
        } else {
            if (changeCoach != null) {
                finish();
            } else {
                OnBoardingNavigation.finishWithResultCancel(GalridexCoachSelectionActivityV2.this);
            }
        }
    }

    /**
     * Reacts only to a lost connection. Regaining it does not hide the view; the user uses the
     * retry button for that.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (!CommonMethods.isNetworkAvailable(GalridexCoachSelectionActivityV2.this)) {
                if (!lb_isResponseReceived) {
                    noInternetView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in onCreate.
        if (networkChangeReceiver != null)
            unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }
}
