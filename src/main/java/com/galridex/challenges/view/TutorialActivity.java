/*
 * Shows a paged tutorial fetched from the network for the feature id passed as the "fai" extra.
 * onCreate binds the views and pager listeners first, then fetchTutorial requests the pages. On a
 * code-200 reply the response is kept in a field, an adapter builds one fragment per entry, and
 * page 0's button text, color and toolbar title are applied. Later page changes record the
 * position and reapply the same settings for the new page. The action button uses that position to
 * read the page's OnTap and then advances, opens another screen or closes.
 */
package com.galridex.challenges.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.model.FetchTutorialResponse;
import com.galridex.challenges.model.TutorialList;
import com.viewpagerindicator.CirclePageIndicator;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.OnTap;
import com.galridex.utils.GalriDexAppEvents;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class TutorialActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    public TextView actionButton;
    public ViewPager viewPager;
    public TutorialAdapter adapter;
    /**
     * Index of the selected page. It starts at 0 and is updated only in onPageSelected, so the
     * button handler and the first analytics call read the page currently shown.
     */
    public int mPosition;
    /**
     * Null until a successful fetch. The click handler checks for it, while onPageSelected relies
     * on it being set because pages exist only after the adapter is attached.
     */
    public FetchTutorialResponse fetchTutorialResponse;
    public View mLoadingView;
    public CirclePageIndicator circlePageIndicator;
    public String fai;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        mLoadingView = findViewById(R.id.view_loading);

        // The fai extra is the only input to the tutorial request; without it the activity calls
        // finish.
        if (getIntent() != null && getIntent().hasExtra("fai")) {
            fai = getIntent().getStringExtra("fai");
        }else {
            finish();
        }

        setNavigationListener(this);
        setToolbarTint("#000000");
        setToolbarColor("#" + "00000000");
        setToolbar(NAVTYPE.NONE, "");

        // Views and listeners must be bound before fetchTutorial, since its callback writes to
        // actionButton, viewPager and circlePageIndicator.
        inflateLayoutController();

        fetchTutorial(this);

    }

    public final void inflateLayoutController() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        actionButton = (TextView) findViewById(R.id.actionButton);
        // Hidden until a page with button text is shown.
        actionButton.setVisibility(View.GONE);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.circleIndicator);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the tutorial loads do nothing.
                if (fetchTutorialResponse != null) {

                    // mPosition selects the entry for the page on screen. Navigation type and FSN
                    // are strings compared case-insensitively.
                    OnTap onTap = fetchTutorialResponse.getData().getTutorialList().get(mPosition).getOnTap();
                    // navigation type "0" with no target screen moves to the next page
                    if (onTap.getNavigationType().equalsIgnoreCase("0") && onTap.getFSN().equalsIgnoreCase("0")) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    } else if (onTap.getNavigationType().equalsIgnoreCase("3")) {
                        // Type "3" with a nonzero FSN opens that screen and closes the tutorial,
                        // while FSN "0" just closes it. Any other navigation type makes the tap do
                        // nothing.
                        if (!onTap.getFSN().equalsIgnoreCase("0")) {

                            // The FAI object is serialized to JSON and passed twice to the
                            // navigation call. FSN and FSSN must be numeric strings because
                            // Integer.parseInt throws otherwise.
                            String s = new Gson().toJson(onTap.getFAI());
                            AppNavigation.getAppNavigationScreen(TutorialActivity.this, true, Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()), "", s, false, s);
                            finish();
                        } else {
                            finish();
                        }
                    }
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                // An empty button text hides the button. Otherwise the text, and the color when
                // one is given, come from the selected entry, and the color string must be a
                // format Color.parseColor accepts.
                if (TextUtils.isEmpty(fetchTutorialResponse.getData().getTutorialList().get(position).getButtonText())) {
                    actionButton.setVisibility(View.GONE);
                } else {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(fetchTutorialResponse.getData().getTutorialList().get(position).getButtonText());
                    if (!TextUtils.isEmpty(fetchTutorialResponse.getData().getTutorialList().get(position).getButtonTextColor())) {
                        actionButton.setTextColor(Color.parseColor(fetchTutorialResponse.getData().getTutorialList().get(position).getButtonTextColor()));
                    }
                }

                // Indicator visibility changes only for "web" pages, following their showPager
                // flag; other page types keep whatever visibility was set before.
                if (fetchTutorialResponse.getData().getTutorialList().get(position).getType() != null && fetchTutorialResponse.getData().getTutorialList().get(position).getType().equals("web")) {
                    if (fetchTutorialResponse.getData().getTutorialList().get(position).isShowPager()) {
                        circlePageIndicator.setVisibility(View.VISIBLE);
                    } else {
                        circlePageIndicator.setVisibility(View.INVISIBLE);
                    }

                }


                // A non-empty title is shown with a back arrow; otherwise the toolbar gets no
                // navigation and no title.
                if (fetchTutorialResponse.getData().getTutorialList().get(position).getTitle() != null && !fetchTutorialResponse.getData().getTutorialList().get(position).getTitle().equals("")) {
                    setToolbar(NAVTYPE.BACK, fetchTutorialResponse.getData().getTutorialList().get(position).getTitle());
                } else {
                    setToolbar(NAVTYPE.NONE, "");
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    public final void showLoading(boolean show) {
        // Skips all view work once the activity is finishing or destroyed, since network callbacks
        // can arrive after that.
        if (!isDestroyed() && !isFinishing()) {
            // With no network the loader is hidden and a toast shown whatever show asks for, so
            // the spinner does not stay up while offline.
            if (!CommonMethods.isNetworkAvailable(this)) {
                mLoadingView.setVisibility(View.GONE);
                CommonMethods.shortToast(TutorialActivity.this, getString(R.string.no_Internet_connection));
                return;

            }
            mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void fetchTutorial(final Context context) {
        showLoading(true);
        // The shared query map from NetworkManager gets the fai value added before the
        // FETCH_TUTORIAL request is sent.
        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();

        requestQueryMap.put("fai", fai);

        NetworkManager.getInstance().request(getApplicationContext(), requestQueryMap, REQUEST.FETCH_TUTORIAL, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestId, Response response) {
                showLoading(false);
                // The body is kept in the field that the click and page listeners read.
                fetchTutorialResponse = (FetchTutorialResponse) response.body();
                if (fetchTutorialResponse != null && fetchTutorialResponse.getCode() == 200) {

                    // The button is hidden first; page 0's settings below decide whether it
                    // reappears.
                    actionButton.setVisibility(View.GONE);

                    // The adapter gets the tutorial list as returned and builds one fragment per
                    // entry.
                    adapter = new TutorialAdapter(getSupportFragmentManager(), fetchTutorialResponse.getData().getTutorialList());

                // adding screen visited for analytics

                    ClevertapFirebaseAnalyticsUtils.pageScreenVisited(context, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Feature_tutorial","", fetchTutorialResponse.getData().getTutorialList().get(mPosition).getAnalyticScreen()));
                    viewPager.setAdapter(adapter);
                    // A single page gets no indicator; two or more pages show it.
                    if (fetchTutorialResponse.getData().getTutorialList().size() < 2) {
                        circlePageIndicator.setVisibility(View.INVISIBLE);
                    } else {
                        circlePageIndicator.setVisibility(View.VISIBLE);
                    }

                    // Setting the offscreen limit to the page count keeps every tutorial page's
                    // fragment alive, so swiping back and forth does not recreate them.
                    viewPager.setOffscreenPageLimit(fetchTutorialResponse.getData().getTutorialList().size());
                    circlePageIndicator.setViewPager(viewPager);


                    // ViewPager does not call onPageSelected for the first page when the adapter
                    // is set, so page 0's button and title are applied here with the same rules
                    // the listener uses.
                    if (TextUtils.isEmpty(fetchTutorialResponse.getData().getTutorialList().get(0).getButtonText())) {
                        actionButton.setVisibility(View.GONE);
                    } else {
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText(fetchTutorialResponse.getData().getTutorialList().get(0).getButtonText());
                        if (!TextUtils.isEmpty(fetchTutorialResponse.getData().getTutorialList().get(0).getButtonTextColor())) {

                            actionButton.setTextColor(Color.parseColor(fetchTutorialResponse.getData().getTutorialList().get(0).getButtonTextColor()));
                        }
                    }


                    if (fetchTutorialResponse.getData().getTutorialList().get(0).getTitle() != null && !fetchTutorialResponse.getData().getTutorialList().get(0).getTitle().equals("")) {
                        setToolbar(NAVTYPE.BACK, fetchTutorialResponse.getData().getTutorialList().get(0).getTitle());
                    } else {
                        setToolbar(NAVTYPE.NONE, "");
                    }

                }
            }

            @Override
            public void onFailure(REQUEST requestId, Response response) {
                // A failed request only hides the loader; the pager stays empty and the button
                // stays hidden.
                showLoading(false);
            }
        });

        // The app event is sent when the request is issued, whether or not it later succeeds.
        GalriDexAppEvents.sendAppEvents(TutorialActivity.this, "NSC", "Challenge_NSC_API_info_tutorial", "PageVisit", "");
    }
}
