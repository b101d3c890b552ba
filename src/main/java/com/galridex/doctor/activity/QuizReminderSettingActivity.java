/*
 * Shows quiz reminder settings: header texts, a list of description lines and a switch that
 * subscribes to or unsubscribes from quiz reminders. onCreate first renders any cached
 * FETCH_QUIZ_SUBSCRIBER response, then requests a fresh one, whose success re-renders the same
 * views and replaces the cache. displayMode mirrors the switch: it is loaded from the response's
 * toggle flag and flipped by each tap, and each tap sends a SUBSCRIBE_QUIZ request with Y or N.
 */
package com.galridex.doctor.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.models.BaseResponse;
import com.galridex.models.FetchQuizSubscriberData;
import com.galridex.models.FetchQuizSubscriberResponse;
import com.galridex.userprofile.QuizReminderAdapter;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.util.Map;

import retrofit2.Response;

public class QuizReminderSettingActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation{

    /**
     * Desired subscription state; onOrientationClick copies it into the switch.
     */
    public boolean displayMode;
    public Context mContext;
    public ToggleButton switchOrientation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_reminder_setting);
        mContext = this;
        setToolbar(NAVTYPE.BACK, "Quiz Reminders");
        setNavigationListener(this);
        switchOrientation = (ToggleButton) findViewById(R.id.switchOrientation);
        // The activity handles the tap itself through the onClick override below.
        switchOrientation.setOnClickListener(this);
        // The cache render runs before the fetch is issued, and the fetch's success branch adds
        // the divider only when none exists, so the two paths never stack a second divider.
        loadDataFromCache();
        genericFetchTabs();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.switchOrientation:
                // ToggleButton flips its own checked state when clicked; flipping displayMode and
                // re-applying it keeps the two equal even if they had drifted apart. The new value
                // is then sent to the server, and if that request fails, both the switch and
                // displayMode keep the new value.
                displayMode = !displayMode;
                onOrientationClick();

                togglePush(displayMode);
                break;
        }

    }

    /**
     * Sets the switch to match displayMode, which is the same as calling setChecked(displayMode).
     */
    public final void onOrientationClick() {
        if (!displayMode) {
            switchOrientation.setChecked(false);

        } else {
            switchOrientation.setChecked(true);
        }
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }


    /**
     * Reads the cached FETCH_QUIZ_SUBSCRIBER JSON. An empty cache, a null parse result or a code
     * other than 200 leaves the layout defaults and the title set in onCreate.
     */
    public final void loadDataFromCache() {
        String response = CacheUtil.retrieve(REQUEST.FETCH_QUIZ_SUBSCRIBER);
        if (!TextUtils.isEmpty(response)) {
            FetchQuizSubscriberResponse fetchQuizSubscriberResponse = CacheUtil.getGson().fromJson(response, FetchQuizSubscriberResponse.class);
            if (fetchQuizSubscriberResponse != null) {
                if (fetchQuizSubscriberResponse.getCode() == 200) {
                    FetchQuizSubscriberData fetchQuizSubscriberData = fetchQuizSubscriberResponse.getData();
                    setToolbar(NAVTYPE.BACK, fetchQuizSubscriberData.getHeaderTitle());
                    TextView title = (TextView) findViewById(R.id.title);
                    TextView subTitle = (TextView) findViewById(R.id.subTitle);
                    TextView descriptionTitle = (TextView) findViewById(R.id.descriptionTitle);
                    title.setText(fetchQuizSubscriberData.getTitle());
                    subTitle.setText(fetchQuizSubscriberData.getSubTitle());
                    descriptionTitle.setText(fetchQuizSubscriberData.getDescriptionTitle());
                    displayMode = fetchQuizSubscriberData.isToggle();
                    onOrientationClick();
                    String[] descriptions = fetchQuizSubscriberData.getDescriptions();
                    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
                    QuizReminderAdapter rcAdapter = new QuizReminderAdapter(descriptions, this);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    // Adds the divider unconditionally, because this path runs only once, from
                    // onCreate, before any network result can arrive.
                    recyclerView.addItemDecoration(new RecyclerViewDividerDecorator(this, R.drawable.divider_recycler_thick));
                    recyclerView.setAdapter(rcAdapter);
                }
            }
        }
    }

    /**
     * Requests FETCH_QUIZ_SUBSCRIBER with the shared query map and no extra parameters; failures
     * are ignored, leaving whatever the cache showed.
     */
    public final void genericFetchTabs()
    {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> map = networkManager.getRequestQueryMap();
        networkManager.request(getApplicationContext(), map, REQUEST.FETCH_QUIZ_SUBSCRIBER, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestName, Response response) {
                switch (requestName) {
                    case FETCH_QUIZ_SUBSCRIBER:
                        // Skips UI work once the activity is finishing or destroyed, since the
                        // response can arrive after the user has left.
                        if (mContext != null && !isFinishing() && !isDestroyed()) {
                            FetchQuizSubscriberResponse fetchQuizSubscriberResponse = (FetchQuizSubscriberResponse) response.body();
                            if (fetchQuizSubscriberResponse != null && fetchQuizSubscriberResponse.getCode() == 200) {
                                // Only a 200 response is cached, so the next visit's
                                // loadDataFromCache renders this data.
                                CacheUtil.cache(new CacheAPI(requestName, CacheUtil.TYPE.DYNAMIC, fetchQuizSubscriberResponse));
                                FetchQuizSubscriberData fetchQuizSubscriberData = fetchQuizSubscriberResponse.getData();
                                setToolbar(NAVTYPE.BACK, fetchQuizSubscriberData.getHeaderTitle());
                                TextView title = (TextView) findViewById(R.id.title);
                                TextView subTitle = (TextView) findViewById(R.id.subTitle);
                                TextView descriptionTitle = (TextView) findViewById(R.id.descriptionTitle);
                                title.setText(fetchQuizSubscriberData.getTitle());
                                subTitle.setText(fetchQuizSubscriberData.getSubTitle());
                                descriptionTitle.setText(fetchQuizSubscriberData.getDescriptionTitle());
                                // The server's toggle value overrides both the cached value and
                                // any tap made before this response arrived.
                                displayMode = fetchQuizSubscriberData.isToggle();
                                onOrientationClick();
                                String[] descriptions = fetchQuizSubscriberData.getDescriptions();
                                RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
                                QuizReminderAdapter rcAdapter = new QuizReminderAdapter(descriptions, QuizReminderSettingActivity.this);
                                recyclerView.setLayoutManager(new LinearLayoutManager(QuizReminderSettingActivity.this));
                                // Keeps a second divider off when loadDataFromCache has already
                                // decorated this RecyclerView.
                                if (recyclerView.getItemDecorationCount() == 0) {
                                    recyclerView.addItemDecoration(new RecyclerViewDividerDecorator(QuizReminderSettingActivity.this, R.drawable.divider_recycler_thick));
                                }
                                recyclerView.setAdapter(rcAdapter);
                            }

                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(REQUEST requestName, Response response) {
                switch (requestName) {
                    case FETCH_QUIZ_SUBSCRIBER:
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Sends Y when status is true and N otherwise. On a 200 reply the server's message is shown as
     * a toast; failures are silent.
     */
    public final void togglePush(boolean status)
    {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> map = networkManager.getRequestQueryMap();
        if(status) {
            map.put("status","Y");
        }
        else {
            map.put("status","N");
        }

        networkManager.request(getApplicationContext(), map, REQUEST.SUBSCRIBE_QUIZ, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestName, Response response) {
                switch (requestName) {
                    case SUBSCRIBE_QUIZ:
                        if (mContext != null && !isFinishing() && !isDestroyed()) {
                            BaseResponse baseResponse = (BaseResponse) response.body();
                            if (baseResponse != null && baseResponse.getCode() == 200) {
                                String message = baseResponse.getData().getMessage();
                                CommonMethods.timeToast(mContext, message);
                            }

                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(REQUEST requestName, Response response) {
                switch (requestName) {
                    case SUBSCRIBE_QUIZ:
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
