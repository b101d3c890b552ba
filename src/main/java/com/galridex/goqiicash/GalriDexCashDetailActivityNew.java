/*
 * Shows the user's cash wallet screen: balance, savings, expiry, a conversion line and a list of
 * earning events that cannot be tapped. onCreate wires the views, then loadUIFromAPI renders any
 * cached details response through loadUi, starts a network fetch whose 200 response is cached and
 * rendered again, and fills savings and expiry from stored preferences. loadUi stores the wallet
 * balance preference and the FAQ and statement URLs that onClick later opens. loadUIFromAPI sets
 * savedGC, which the share icon sends.
 */
package com.galridex.goqiicash;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.GalridexWebview;
import com.galridex.adapters.EarnGalriDexCashAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.doctor.activity.models.PaymentActivationCodeDialog;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.goqiicash.GalriDexCashDetailData;
import com.galridex.models.goqiicash.GalriDexCashDetailResponse;
import com.galridex.onboarding.model.FetchFinalCheckoutDetailsResponse;
import com.galridex.utils.UnitNumbers;
import com.galridex.widgets.GalriDexTextView;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class GalriDexCashDetailActivityNew extends ToolbarActivityNew implements PaymentActivationCodeDialog.SuggestionListener, ToolbarActivityNew.OnToolbarNavigation {

    /**
     * Currency-prefixed savings text built in loadUIFromAPI; the share icon reads it at tap time
     * rather than when the listener is set.
     */
    public String savedGC;
    /**
     * Replaced by a fresh list on each loadUi call, so the adapter built there holds only that
     * response's events.
     */
    public ArrayList mViewsList;
    public RecyclerView mRvViews;
    public TextView tvSaveText, tvCashBalance, tvExpiry;
    /**
     * Null until loadUi runs; onClick hands them to the web view as they are, except that faqUrl
     * may first be given a scheme.
     */
    public String faqUrl, statementUrl;
    public GalriDexTextView tvWorth;
    public View icShare;

    /**
     * initViews must run before loadUIFromAPI, because the cached path calls loadUi at once and
     * writes to the views looked up there. The analytics call is wrapped so that an exception
     * there is logged and does not stop the screen from opening.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galridex_cash_detail_new);
        setToolbar(NAVTYPE.BACK, getString(R.string.galridex_cash));
        setNavigationListener(this);
        mViewsList = new ArrayList<>();
        initViews();
        loadUIFromAPI();
        try {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Cash_Screen", "", "Store"));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "Cash_Screen", "Store");
    }

    /**
     * Looks up the views that loadUi and loadUIFromAPI fill and makes this activity the click
     * handler for the card, shop, statement and FAQ rows; the add-card row is made visible only
     * when feature 32768 is active, otherwise its layout default applies.
     */
    public final void initViews() {
        mRvViews = findViewById(R.id.rv_views);
        tvSaveText = findViewById(R.id.tvSaveText);
        tvCashBalance = findViewById(R.id.tvCashBalance);
        tvExpiry = findViewById(R.id.tvExpiry);
        icShare = findViewById(R.id.icShare);
        tvWorth = findViewById(R.id.tvWorth);
        LinearLayout layAddCashCard = findViewById(R.id.layAddCashCard);
        LinearLayout layViewStatement = findViewById(R.id.layViewStatement);
        LinearLayout layFAQ = findViewById(R.id.layFAQ);
        layAddCashCard.setOnClickListener(this);
        findViewById(R.id.btnShop).setOnClickListener(this);
        layViewStatement.setOnClickListener(this);
        layFAQ.setOnClickListener(this);
        mRvViews.addItemDecoration(new RecyclerViewDividerDecorator(this, R.drawable.divider_line));
        // Swallow all touches so the list items are not interactive
        mRvViews.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Intercepting every event sends whole gestures to the empty onTouchEvent below,
                // so item views and the list's own drag handling never receive them.
                return true;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // The lambda reads savedGC when tapped, so it shares the text set by the latest
        // loadUIFromAPI run.
        icShare.setOnClickListener(v -> CommonMethods.shareSavedCard(this, savedGC));
        if (CommonMethods.isFeatureActive(32768)) {
            layAddCashCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.layAddCashCard) {
            new PaymentActivationCodeDialog(this, this, 5, this, "").show();
        } else if (viewId == R.id.layFAQ) {
            if (faqUrl != null && !faqUrl.startsWith("http://") && !faqUrl.startsWith("https://")) {
                faqUrl = "http://" + faqUrl;
            }
            Intent i = new Intent(this, GalridexWebview.class);
            i.putExtra("url", faqUrl);
            i.putExtra("title", "FAQ's");
            startActivity(i);
        } else if (viewId == R.id.layViewStatement) {
            Intent intent = new Intent(this, GalridexWebview.class);
            // The statement URL is sent without the scheme check used for the FAQ.
            intent.putExtra("url", statementUrl);
            intent.putExtra("title", "Statement");
            startActivity(intent);
        } else if (viewId == R.id.btnShop) {
            openHealthStore();
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing home tab activity to the front, finishing the
     * activities above it, and hands it this intent instead of creating a new copy; the from_where
     * extra and the action travel with it.
     */
    public final void openHealthStore() {
        Intent intent = new Intent(this, HomeBaseTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from_where", "store");
        intent.setAction("gcm_notification");
        startActivity(intent);
    }

    public final void loadUIFromAPI() {
        // The cached response is shown first so the screen has data before the network answers; a
        // parse failure is logged and the fetch still runs.
        String cachedResponse = CacheUtil.retrieve(REQUEST.GET_GALRIDEX_CASH_DETAILS);
        if (!TextUtils.isEmpty(cachedResponse)) {
            try {
                Gson gson = new Gson();
                loadUi(gson.fromJson(cachedResponse, GalriDexCashDetailResponse.class));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
        Map<String, Object> request = NetworkManager.getInstance().getRequestQueryMap();
        // Pagination is fixed at 0, so this screen requests only the first page.
        request.put("pagination", 0);
        NetworkManager.getInstance().request(getApplicationContext(), request, REQUEST.GET_GALRIDEX_CASH_DETAILS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {

                GalriDexCashDetailResponse galridexCashDetailResponse = (GalriDexCashDetailResponse) response.body();
                // Only code 200 replaces the cache and redraws; other codes and failures leave the
                // cached view in place.
                if (galridexCashDetailResponse.getCode() == 200) {
                    CacheUtil.cache(new CacheAPI(request, CacheUtil.TYPE.DYNAMIC, galridexCashDetailResponse));
                    loadUi(galridexCashDetailResponse);
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
        // These preferences are read after any cached loadUi has run, so the balance shown is the
        // one that cached data saved. The network response saves a newer balance and loadUi sets
        // tvCashBalance again from it.
        String savedByGalriDexCash = (String) CommonMethods.getPreferences(this, "key_galridex_saved_using_gc", 2);
        String walletBalance = (String) CommonMethods.getPreferences(this, "key_galridex_wallet_balance", 2);
        String mExpiringGoqiicash = (String) CommonMethods.getPreferences(this, "key_galridex_gc_expiry", 2);
        String mExpiringInDays = (String) CommonMethods.getPreferences(this, "key_galridex_gc_expiry_date", 2);
        String localCurrency = (String) CommonMethods.getPreferences(this, "CURRENCY_SYMBOL", 2);
        // With no stored currency preference, a fixed percent-encoded default is used; it is
        // URL-decoded below and a trailing space appended.
        localCurrency = TextUtils.isEmpty(localCurrency) ? "%E2%82%B9" : localCurrency;
        String localCurrencyDecode = "";
        try {
            localCurrencyDecode = URLDecoder.decode(localCurrency, "UTF-8") + " ";
        } catch (UnsupportedEncodingException e) {
            CommonMethods.printStackTrace(e);
        }
        try {
            // The balance and savings steps share one try, so a formatting failure here is logged
            // and also leaves savedGC unset for this run.
            tvCashBalance.setText(UnitNumbers.getDisplayNumbers(this, CommonMethods.displaySteps(walletBalance)));
            // An empty saved amount shows as 0, so with decoded symbol S the savings text reads S,
            // a space, then 0.
            savedByGalriDexCash = TextUtils.isEmpty(savedByGalriDexCash) ? "0" : savedByGalriDexCash;
            savedGC = URLDecoder.decode(localCurrencyDecode, "UTF-8") + savedByGalriDexCash;
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        tvSaveText.setText(savedGC);
        // The expiry line needs both the expiring amount and its date text; the amount is shown
        // bold in red before the date text. Otherwise the view turns INVISIBLE and still keeps its
        // layout space.
        if (!TextUtils.isEmpty(mExpiringGoqiicash) && !TextUtils.isEmpty(mExpiringInDays)) {
            tvExpiry.setText(Html.fromHtml("<b><font color='#f61f1f'>" + mExpiringGoqiicash + "</font></b> " + mExpiringInDays));
        } else {
            tvExpiry.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called from the cached path and from the network path, so it may run twice; it rebuilds the
     * list and adapter each time. It saves the wallet balance for later reads and also updates
     * tvCashBalance.
     */
    public final void loadUi(GalriDexCashDetailResponse cashDetailResponse) {
        GalriDexCashDetailData data = cashDetailResponse.getData();
        // Storing the balance first means a later read of this preference in loadUIFromAPI sees
        // the latest response's value.
        CommonMethods.saveStringPreferences(this, "key_galridex_wallet_balance", data.getTotalRewardPoints());
        try {
            tvCashBalance.setText(UnitNumbers.getDisplayNumbers(this, CommonMethods.displaySteps(data.getTotalRewardPoints())));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // The conversion text is URL-decoded before display; when it is empty, tvWorth keeps
        // whatever it showed before.
        if (!TextUtils.isEmpty(data.getConversionText()))
            tvWorth.setText(URLDecoder.decode(data.getConversionText()));
        this.faqUrl = data.getUrl();
        this.statementUrl = data.getStatement();
        mViewsList = new ArrayList();
        mViewsList.addAll(data.getEarnCashEvents());
        // The isOldUI flag picks one of two title rows and hides the other; only the new row has a
        // paid-user column, and the same flag is passed to the adapter.
        if (data.isOldUI()) {
            findViewById(R.id.lytTitlesOld).setVisibility(View.VISIBLE);
            findViewById(R.id.lytTitlesNew).setVisibility(View.GONE);
            TextView tvTitle = findViewById(R.id.tvTitle);
            TextView tvCash = findViewById(R.id.tvCash);
            tvTitle.setText(data.getActivityName());
            tvCash.setText(data.getEndUser());
        } else {
            findViewById(R.id.lytTitlesNew).setVisibility(View.VISIBLE);
            findViewById(R.id.lytTitlesOld).setVisibility(View.GONE);
            TextView tvPaid = findViewById(R.id.tvCashPaidNew);
            TextView tvTitle = findViewById(R.id.tvTitleNew);
            TextView tvCash = findViewById(R.id.tvCashNew);
            tvTitle.setText(data.getActivityName());
            tvPaid.setText(data.getPaidUser());
            tvCash.setText(data.getEndUser());
        }
        EarnGalriDexCashAdapter mAdapter = new EarnGalriDexCashAdapter(this, mViewsList, data.isOldUI());
        // A grid with span count 1 and every span size 1 lays the items out as a single full-width
        // column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        mRvViews.setLayoutManager(mLayoutManager);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        mRvViews.setAdapter(mAdapter);
        // The divider follows the layout manager's orientation, which is vertical for this grid.
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mRvViews.getContext(), mLayoutManager.getOrientation());
        mRvViews.addItemDecoration(mDividerItemDecoration);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onUpNavigation() {
        // Up navigation goes through onBackPressed, so it leaves the screen the same way as the
        // back button.
        onBackPressed();
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void applyPromoCode(FetchFinalCheckoutDetailsResponse finalCheckoutDetailsResponse) {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Returning false puts no menu on the toolbar.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }
}
