/*
 * Runs the full-screen daily bonus chest screen. onCreate uses the static dailyBonusData when it
 * is already set; otherwise it requests CREDIT_DAILY_BONUS and stores the reply there. Both routes
 * end in initData, which shows the closed chest, the wallet balance, the bonus text and any cards.
 * The first tap on the main layout opens the chest and starts the cash animation, after which the
 * cards and quiz keys fade in; the next tap closes the screen. Missing bonus data, a failed or
 * non-200 request, or an empty chest image URL each close the screen.
 */
package com.galridex.goqiicash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonMethods;
import com.galridex.models.goqiicash.DailyBonusData;
import com.galridex.models.goqiicash.DailyBonusResponse;
import com.galridex.models.goqiicash.KeyData;
import com.galridex.utils.ImageStore;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

/**
 * Activity class for Daily Cash bonus screen
 */
public class CashBonusActivity extends AppCompatActivity {

    private ImageView imvAnimation;
    private TextView tvChestQuote;
    private TextView tvGoqiCash;
    private TextView tvChestCloseQuote;

    /**
     * Wallet balance text read from preferences in initData and handed to the cash animation in
     * openChest.
     */
    private String galridexCashBalance;
    private ImageView quizBanner;
    private RelativeLayout layTop;
    private RelativeLayout layMain;
    private TextView tvChestOpenHeader;
    private int rewardPoints;
    private String chestOpenUrl;
    private RecyclerView rvCards;
    private GenericFoodStoreCardAdapter genericFoodStoreCardAdapter;
    /**
     * Replaced in initData by the bonus cards; openChest checks it again to decide whether the
     * cards fade in.
     */
    private ArrayList foodstoreItems = new ArrayList();
    private LinearLayoutManager layoutManager;
    /**
     * Static, so it outlives this activity: a later onCreate that finds it set skips the request
     * and shows the stored bonus. This class never clears it.
     */
    public static DailyBonusData dailyBonusData;
    private String screen;
    private String analyticsPrefix;
    private KeyData keyData;
    private View lytQuizKeys;
    private TextView tvTotalKeys, tvKeysAdded;
    /**
     * Drives the main layout tap: false opens the chest, true closes the screen. openChest sets it
     * first, so a tap during the animations already closes.
     */
    private boolean isChestOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cash_bonus);
        initViews();
        if (dailyBonusData != null) {
            initData();
        } else {
            getDailyBonus();
        }

        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Chest_Screen", "", "Features"));
    }

    private void getDailyBonus() {
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.CREDIT_DAILY_BONUS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // Any reply, even one that is not 200, records the bonus as used in preferences;
                // onFailure saves the same pair, but with CommonMethods.getDate instead of
                // getCurrentDate.
                CommonMethods.saveBooleanPreferences(CashBonusActivity.this, "key_daily_bonus_available", false);
                CommonMethods.saveStringPreferences(CashBonusActivity.this, "key_daily_bonus_date", CommonMethods.getCurrentDate());

                DailyBonusResponse dailyBonusResponse = (DailyBonusResponse) response.body();
                // A non-200 code closes the screen, as a failed request does.
                if (dailyBonusResponse != null && dailyBonusResponse.getCode() == 200) {

                    // Kept in the static field, which initData reads.
                    dailyBonusData = dailyBonusResponse.getData();
                    initData();
                } else {
                    finish();
                }

                try {
                    // A null body or missing data is logged through logApiIssue with the reply
                    // serialized by Gson. A 200 reply with no data still closes the screen,
                    // through the null check at the top of initData.
                    if (dailyBonusResponse == null || dailyBonusResponse.getData() == null) {
                        CommonApiCalls.logApiIssue(CashBonusActivity.this, "CREDIT_DAILY_BONUS", new Gson().toJson(dailyBonusResponse), "");
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                CommonMethods.saveBooleanPreferences(CashBonusActivity.this, "key_daily_bonus_available", false);
                CommonMethods.saveStringPreferences(CashBonusActivity.this, "key_daily_bonus_date", CommonMethods.getDate());
                finish();
            }
        });
    }

    private void initData() {
        String chestCloseUrl = ImageStore.getImage(this, "chestclosed");
        chestOpenUrl = ImageStore.getImage(this, "chestopen");
        String chestBgUrl = ImageStore.getImage(this, "chestbackground");

        Bundle bundle = getIntent().getExtras();
        if (dailyBonusData == null) {
            finish();
            return;
        }

        // keyData, screen and analyticsPrefix are read only when the intent has extras. Without
        // extras, keyData stays null, so no keys card or quiz banner appears, and screen and
        // analyticsPrefix reach the card adapter as null.
        if (bundle != null) {
            if (dailyBonusData != null) {
                keyData = dailyBonusData.getKeyData();
            }
            screen = bundle.getString("screen", "Chest_Screen");
            analyticsPrefix = bundle.getString("analyticsPrefix", "Chest_Screen");
        }

        // Fills the key texts before the chest opens; openChest later overwrites the total.
        showKeysCard();

        ImagesUtils.getImageBackgrond(this, chestBgUrl, layMain);
        galridexCashBalance = (String) CommonMethods.getPreferences(this, "key_galridex_wallet_balance", 2);
        rewardPoints = dailyBonusData.getRewardPoints();

        tvChestQuote.setText(dailyBonusData.getAction());
        tvChestCloseQuote.setText(dailyBonusData.getText());
        tvGoqiCash.setText(galridexCashBalance);
        tvChestOpenHeader.setVisibility(View.INVISIBLE);
        // Prepared now but kept invisible; openChest passes this view to the cash animation along
        // with rewardPoints and the balance.
        tvChestOpenHeader.setText(String.format(getString(R.string.cash_credited), "+ ", rewardPoints));

        isChestOpen = false;
        // The closed chest uses image id 0 and the open chest uses 1; showGif closes the screen on
        // an empty URL.
        showGif(chestCloseUrl, 0);

        foodstoreItems = dailyBonusData.getCards();

        // Without cards the RecyclerView is hidden, and openChest's check on the same list keeps
        // it hidden.
        if (foodstoreItems != null && foodstoreItems.size() > 0) {
            genericFoodStoreCardAdapter = new GenericFoodStoreCardAdapter(this, foodstoreItems, screen, null, getSupportFragmentManager(), REQUEST.HEALTH_STORE_HOME_COMPONENTS, "opensans_regular", analyticsPrefix, false, "");
            layoutManager = new LinearLayoutManager(this);
            rvCards.setLayoutManager(layoutManager);
            rvCards.setAdapter(genericFoodStoreCardAdapter);
        } else {
            rvCards.setVisibility(View.GONE);
        }

        if (keyData != null && !TextUtils.isEmpty(keyData.getQuizBanner())) {
            ImagesUtils.getImageWithPlaceHolder(getApplicationContext(), keyData.getQuizBanner(), quizBanner, R.drawable.placeholder_video_preview);
        }
    }

    private void initViews() {
        imvAnimation = (ImageView) findViewById(R.id.imvAnimation);
        tvChestQuote = (TextView) findViewById(R.id.tvChestQuote);
        tvChestCloseQuote = (TextView) findViewById(R.id.tvChestCloseQuote);
        tvGoqiCash = (TextView) findViewById(R.id.tvGoqiCash);
        quizBanner = (ImageView) findViewById(R.id.quizBanner);
        layTop = (RelativeLayout) findViewById(R.id.layTop);
        layMain = (RelativeLayout) findViewById(R.id.layMain);
        tvChestOpenHeader = (TextView) findViewById(R.id.tvChestOpenHeader);
        rvCards = (RecyclerView) findViewById(R.id.rvCards);
        lytQuizKeys = findViewById(R.id.lytQuizKeys);
        tvTotalKeys = (TextView) findViewById(R.id.tvTotalKeys);
        tvKeysAdded = (TextView) findViewById(R.id.tvKeysAdded);
        layMain.setOnClickListener(v -> {
            if (isChestOpen) {
                finish();
            } else {
                openChest();
            }
        });
    }

    /**
     * Marks the chest open, hides both quotes and starts the cash animation. The open-chest GIF is
     * requested right after that call, not from its callback. In the callback, the cards fade in
     * over 1000 ms. If keys were added, the keys card fades in showing the starting count, then
     * runs the keys animation.
     */
    private void openChest() {
        if (tvChestQuote != null) {
            tvChestQuote.setVisibility(View.INVISIBLE);
        }
        isChestOpen = true;
        layMain.setEnabled(true);
        tvChestCloseQuote.setVisibility(View.INVISIBLE);
        // Read from ImageStore again rather than reusing the value initData fetched.
        chestOpenUrl = ImageStore.getImage(CashBonusActivity.this, "chestopen");

        CommonMethods.showCashAnimation(CashBonusActivity.this, layTop, tvChestOpenHeader, imvAnimation, tvGoqiCash, rewardPoints, galridexCashBalance, new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                if (foodstoreItems != null && foodstoreItems.size() > 0) {
                    rvCards.setVisibility(View.VISIBLE);
                    Animation alphaAnimation = AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.fade_in);
                    // set duration of animation
                    alphaAnimation.setDuration(1000);
                    rvCards.startAnimation(alphaAnimation);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            rvCards.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                // Same test as showKeysCard: keys show only when keysAdded is non-empty and not
                // "0".
                if (keyData != null && !TextUtils.isEmpty(keyData.getKeysAdded()) && !"0".equals(keyData.getKeysAdded())) {
                    lytQuizKeys.setVisibility(View.VISIBLE);
                    Animation alphaAnimation = AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.fade_in);
                    // set duration of animation
                    alphaAnimation.setDuration(1000);
                    lytQuizKeys.startAnimation(alphaAnimation);
                    tvKeysAdded.setVisibility(View.INVISIBLE);
                    // Shows the count before the credit; the sum replaces it when the keys
                    // animation ends.
                    tvTotalKeys.setText(keyData.getInitialKeys());
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            lytQuizKeys.setVisibility(View.VISIBLE);
                            CommonMethods.showKeysAnimation(CashBonusActivity.this, (RelativeLayout) findViewById(R.id.lytQuizKeys), imvAnimation, (RelativeLayout) findViewById(R.id.lytKeys), new AnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    tvKeysAdded.setVisibility(View.VISIBLE);
                                    // Both key strings must parse as integers: a starting count of
                                    // "3" with "2" added shows "5".
                                    tvTotalKeys.setText(String.valueOf(Integer.parseInt(keyData.getInitialKeys()) + Integer.parseInt(keyData.getKeysAdded())));
                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    lytQuizKeys.setVisibility(View.GONE);
                }

            }
        });
        showGif(chestOpenUrl, 1);
    }

    /**
     * Loads an animated image from imgUrl into imvAnimation with the given id; a null or empty URL
     * finishes the activity instead.
     */
    private void showGif(String imgUrl, int imageId) {
        if (imgUrl != null && !imgUrl.isEmpty())
            ImagesUtils.loadGIFImageFromUrl(getApplicationContext(), imvAnimation, imgUrl, imageId);
        else
            finish();
    }

    /**
     * Passed to the CommonMethods cash and keys animations; the implementations here reveal the
     * cards, the keys card and the new key total.
     */
    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    /**
     * Example: keysAdded "2" sets "+2 credited". Nothing is set when keyData is null or no keys
     * were added, and the card's visibility is left to openChest.
     */
    private void showKeysCard() {
        if (keyData != null && !TextUtils.isEmpty(keyData.getKeysAdded()) && !"0".equals(keyData.getKeysAdded())) {
            tvTotalKeys.setText(keyData.getInitialKeys());
            tvKeysAdded.setText(String.format("+%s credited", keyData.getKeysAdded()));
        }
    }
}
