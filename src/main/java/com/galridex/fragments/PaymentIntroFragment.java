/*
 * Shows the payment introduction screen: it styles two fixed titles, then fetches the landing-page
 * data each time the view is created and fills the views from the reply. onCreateView finds the
 * views and sends FETCH_PAYMENT_LANDING_PAGE with this fragment as callback. onSuccess then hands
 * the data to the bottom-button, generic-page, tracker and success-story setup methods. Those
 * methods write to view fields assigned in onCreateView, so they must run only after it. Without a
 * network connection the host activity is closed instead of fetching.
 */
package com.galridex.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.galridex.activities.GenericPageAdapter;
import com.galridex.activities.PaymentPlanActivity;
import com.galridex.analytics.Analytics;
import com.galridex.constants.AppPrefs;
import com.galridex.constants.AppUtils;
import com.viewpagerindicator.CirclePageIndicator;
import com.galridex.models.FetchPaymentLandingPageData;
import com.galridex.models.FetchPaymentLandingPageResponse;
import com.galridex.models.GenericPage;
import com.galridex.models.PaymentIntroBottomButtons;
import com.galridex.models.SuccessStory;
import com.galridex.social.models.PaymentIntroVideoAdapter;
import com.galridex.utils.EventTracker;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

public class PaymentIntroFragment extends Fragment implements NetworkManager.RequestCallback{

    /**
     * Inflated layout. setupSuccessStories looks up the pager and indicator through it, so it must
     * be set before any response arrives.
     */
    private View rootView;
    private NestedScrollView scrollView;
    private Context context;
    public static String TAG= "PaymentIntroFragment";
    private RecyclerView pagesRecyclerView;
    private TextView bottomButton;
    private TextView successStoryTitle;
    /**
     * Set true on the first downward scroll; the code shown here never sets it back to false.
     */
    private boolean hasScrolled;
    private TextView heartCareTracker;
    private LinearLayout trackerLayout;

    public PaymentIntroFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so fields survive. onCreateView still
        // runs again for the new view hierarchy, rebinding every view field and sending a fresh
        // landing-page request.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.activity_payment_intro, container, false);
        // Must be assigned before setupHeartCareTracker below, which resolves its colours through
        // this context.
        context = getActivity();
        pagesRecyclerView = rootView.findViewById(R.id.rv_views);
        trackerLayout = rootView.findViewById(R.id.trackerLayout);

        scrollView = rootView.findViewById(R.id.introPageScrollView);
        scrollView.setFillViewport(true);
        ImageView nextPage = rootView.findViewById(R.id.nextPage);
        heartCareTracker = rootView.findViewById(R.id.heartCareTracker);
        // Runs after heartCareTracker and context are assigned; calling it any earlier would
        // dereference null fields.
        setupHeartCareTracker();

        successStoryTitle = rootView.findViewById(R.id.successStoryCommonTitle);
        bottomButton = rootView.findViewById(R.id.getGalridexCare);

        TextView title = rootView.findViewById(R.id.titlePaymentIntro);
        TextView description = rootView.findViewById(R.id.descriptionPaymentIntro);
        Spannable word = new SpannableString("GalriDex FAMILY CARE");
        // End offsets are exclusive, so 0–5 colours "GalriDex" and 6–12 colours "FAMILY". Changing
        // the text means recomputing every offset.
        word.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.coal)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        word.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.dodger_blue)), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        word.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.coal)), 13, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(word);

        // The fetch starts only when a network is available. Otherwise a message is shown and the
        // host activity is finished, though the listeners below are still attached and the view is
        // still returned.
        if(AppUtils.isNetworkAvailable(getActivity())) {
            fetchLandingPage();
        }else{
            AppUtils.showMessage(getActivity(),getResources().getString(R.string.no_Internet_connection));
            getActivity().finish();
        }

        nextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls using half of the screen height
                scrollView.post(new Runnable() {
                    public void run() {
                        // The target is an absolute offset, not a delta: on a 1920 px tall screen
                        // it scrolls to y = 960, and further taps stay there. Posting defers the
                        // call until queued layout work has run.
                        scrollView.smoothScrollTo(0,  AppUtils.getScreenHeight(getActivity())/2);
                    }
                });
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Remembers the first downward scroll
                if (scrollY > oldScrollY) {
                    if(!hasScrolled){
                        hasScrolled=true;
                    }
                }
            }
        });
        return rootView;
    }

    private void setupHeartCareTracker() {
        Spannable word = new SpannableString("HEART CARE TRACKER");
        // In "HEART CARE TRACKER", indices 0 to 9 hold "HEART CARE" (the end 10 is exclusive) and
        // the space at 10 is skipped, so the span from 11 to the end covers exactly "TRACKER".
        word.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.mud)), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        word.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.coal)), 11, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        heartCareTracker.setText(word);
    }

    private void fetchLandingPage(){
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();

        // The reply comes back through onSuccess or onFailure on this fragment, keyed by the same
        // REQUEST value.
        NetworkManager.getInstance().request(context, params, REQUEST.FETCH_PAYMENT_LANDING_PAGE, this);
    }

    private void setupSuccessStories(ArrayList<SuccessStory> successStory){
        ViewPager videos=rootView.findViewById(R.id.pager);
        PaymentIntroVideoAdapter adapter=new PaymentIntroVideoAdapter(context,successStory);
        videos.setAdapter(adapter);

        CirclePageIndicator indicator = rootView.findViewById(R.id.indicator);
        // Bound after setAdapter because the indicator reads its page count from the pager's
        // adapter.
        indicator.setViewPager(videos);
    }

    @Override
    public void onSuccess(REQUEST apiEndpoint, retrofit2.Response pResponse) {
        switch ((apiEndpoint)) {
            case FETCH_PAYMENT_LANDING_PAGE:
                // The body is cast without a check. Only a reply whose code is 200 updates the
                // screen; any other code leaves the views as inflated.
                FetchPaymentLandingPageResponse response = (FetchPaymentLandingPageResponse) pResponse.body();
                if (response.getCode() == 200) {
                    FetchPaymentLandingPageData data = response.getData();
                    // A toast appears only when the message is non-null and not empty.
                    if (data.getToastMessage() != null && !data.getToastMessage().equalsIgnoreCase("")) {
                        AppUtils.showToast(context, data.getToastMessage());
                    }
                    setupBottomButton(data.getPaymentIntroBottomButtons());
                    successStoryTitle.setText(data.getSuccessStoryCommonTitle());
                    setupGenericPages(data.getGenericPage());
                    // GONE rather than INVISIBLE, so the tracker card takes no space when the flag
                    // is false.
                    if (data.getShowTrackerCard()) {
                        trackerLayout.setVisibility(View.VISIBLE);
                    } else {
                        trackerLayout.setVisibility(View.GONE);
                    }
                    // Same data object as above; it runs last, after the other sections are
                    // filled.
                    setupSuccessStories(response.getData().getSuccessStory());
                }
                break;
        }
    }

    private void setupGenericPages(ArrayList<GenericPage> responses) {
        // An exception while building or binding the adapter is logged and swallowed. The list is
        // left without pages while the rest of onSuccess continues.
        try{

            GenericPageAdapter adapter=new GenericPageAdapter(context,responses);
            LinearLayoutManager layoutManager=new LinearLayoutManager(context);
            pagesRecyclerView.setLayoutManager(layoutManager);
            pagesRecyclerView.setAdapter(adapter);
        }catch (Exception e){
            AppUtils.logException(e);
        }
    }

    private void setupBottomButton(final PaymentIntroBottomButtons bottomButtons) {
        // Text and visibility are set together here, so the button is shown only once a successful
        // response supplies its label.
        bottomButton.setText(bottomButtons.getText());
        bottomButton.setVisibility(View.VISIBLE);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tracking calls run before the plan screen opens. The analytics properties
                // carry the button text and the stored app_start_from preference.
                EventTracker.logEvent(getActivity().getApplication(), null,null,"Payment_Intro_BottomButton",-1L);
                Analytics.sendEvent(getActivity(), "UpgradePlan", Analytics.buildProperties(0, bottomButtons.getText(), "Tap", AppPrefs.getString(getActivity(),"app_start_from")));
                startActivity(new Intent(context, PaymentPlanActivity.class));
            }
        });
    }

    @Override
    public void onFailure(REQUEST apiEndpoint, retrofit2.Response pResponse) {
        switch ((apiEndpoint)) {
            case FETCH_PAYMENT_LANDING_PAGE:
                // Failure handling is delegated to AppUtils with the flag set to false; the screen
                // keeps its inflated state.
                AppUtils.handleFailure(context, pResponse, false);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
