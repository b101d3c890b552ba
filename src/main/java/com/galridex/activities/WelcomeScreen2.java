/*
 * Shows an onboarding tutorial pager whose pages come from the network, moves it forward every
 * five seconds, and lets Get Started open the wallet screen only while the terms checkbox is
 * ticked. onCreate finds the views through initializeControls, which sets an empty adapter over
 * the shared arrayList. fetchTutorial then fills that list, sets a new adapter and starts a Timer.
 * The Timer thread posts the update runnable to the main-thread handler, and both the page
 * listener and onDestroy stop that pair. The checkbox listener copies its state into mIsChecked,
 * which onClick reads.
 */
package com.galridex.activities;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.google.android.material.tabs.TabLayout;
import com.galridex.adapters.WelcomeScreenAdapter2;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.challenges.model.FetchUhtTutorialResponse;
import com.galridex.challenges.model.UhtTutorialList;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.ProfileData;
import com.galridex.remindernew.ReminderNotificationActionActivity;
import com.galridex.widgets.GalriDexTextView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

public class WelcomeScreen2 extends FragmentActivity implements View.OnClickListener {
    /**
     * Raw list shared by both adapters and the page listener; it starts empty and is filled only
     * when the tutorial request succeeds, so the pager shows no pages until then.
     */
    public final ArrayList arrayList = new ArrayList();
    public ViewPager viewPager;
    public WelcomeScreenAdapter2 welcomeScreenAdapter;
    public GalriDexTextView getStarted;
    /**
     * Starts true so Get Started works before the user touches the checkbox; after that the
     * checkbox listener keeps it in step.
     */
    public boolean mIsChecked = true;
    public CheckBox termsAndConditions;
    public final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Position seen by the previous onPageScrolled call, used to tell when the last page has been
     * reached.
     */
    public int currentPage;
    public PleaseWaitDialog pleaseWaitDialog;
    /**
     * Created while the activity is built on the main thread, so runnables posted from the Timer
     * thread run on the UI thread, where the ViewPager may be changed.
     */
    public Handler handler = new Handler();
    public Runnable update = new Runnable() {
        public void run() {
            int current_position = viewPager.getCurrentItem();
            // Moves one page with animation; ViewPager clamps a position past the last page, so
            // extra ticks cause no visible change.
            viewPager.setCurrentItem(current_position + 1, true);
        }
    };
    public Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome_ii);
        // Views must be found before fetchTutorial runs, because its callback writes into
        // getStarted and viewPager.
        initializeControls();
        fetchTutorial(this);
        findViewById(R.id.terms_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://terms-site.example/terms"));
                startActivity(intent1);
            }
        });
        pleaseWaitDialog = new PleaseWaitDialog(this, "Please Wait..");
        // Swaps the button background so the user can see whether Get Started will respond; the
        // click handler itself reads mIsChecked.
        termsAndConditions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mIsChecked = isChecked;
                if (isChecked) {
                    getStarted.setBackgroundResource(R.drawable.green_food_select_rounded);
                } else {
                    getStarted.setBackgroundResource(R.drawable.green_food_unselect_rounded);

                }
            }
        });

        if (CommonMethods.getPublicAddress(getApplicationContext())) {
            ReminderNotificationActionActivity.Companion.callWeb3jwt(getApplicationContext());
        }
    }

    /**
     * Requests the tutorial list with type "uht". For a body with code 200 it appends the entries
     * to arrayList, labels Get Started with the last entry's action text, sets a fresh adapter
     * over the list and starts auto-scroll. A null body, any other code or a failure leaves the
     * pager empty, and no timer starts.
     */
    public void fetchTutorial(Context context) {
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("type", "uht");
        NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.FETCH_UHT_TUTORIAL, new NetworkManager.RequestCallback() {

            @Override
            public void onSuccess(REQUEST request, Response response) {
                FetchUhtTutorialResponse responseObject = (FetchUhtTutorialResponse) response.body();
                if (responseObject == null || responseObject.getCode() != 200)
                    return;
                arrayList.addAll(responseObject.getData().getTutorialList());
                // The button label comes from the final tutorial page, so it matches the page the
                // user finishes on.
                if (!arrayList.isEmpty())
                    getStarted.setText(((UhtTutorialList) arrayList.get(arrayList.size() -1)).getActionText());
                WelcomeScreenAdapter2 welcomeScreenAdapter = new WelcomeScreenAdapter2(getSupportFragmentManager(), arrayList);
                viewPager.setAdapter(welcomeScreenAdapter);
                // The first tick comes five seconds after the data arrives, then every five
                // seconds; TimerTask runs on a background thread, so it only posts update instead
                // of moving the pager itself.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        handler.post(update);
                    }
                }, 5000, 5000);
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
            }
        });
    }

    public final void initializeControls() {
        getStarted = findViewById(R.id.getStarted);
        getStarted.setOnClickListener(this);
        viewPager = findViewById(R.id.pager_welcome);
        termsAndConditions = findViewById(R.id.termsAndConditions);
        initPager();
    }

    public final void initPager() {
        welcomeScreenAdapter = new WelcomeScreenAdapter2(getSupportFragmentManager(), arrayList);
        viewPager.setAdapter(welcomeScreenAdapter);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int postion, float positionOffset, int positionOffsetPixels) {
                if (postion < welcomeScreenAdapter.getCount() - 1 && postion < arrayList.size() - 1) {
                    viewPager.setBackgroundColor((Integer) argbEvaluator.evaluate(positionOffset, getResources().getColor(R.color.snow), getResources().getColor(R.color.snow)));
                } else {
                    viewPager.setBackgroundColor(getResources().getColor(R.color.snow));
                }

                // Stop auto-scrolling once the last page is reached
                if (currentPage == arrayList.size() - 1) {
                    // currentPage still holds the previous position here. With three pages,
                    // scrolling stops on the first scroll callback after index 2 was recorded:
                    // update is removed and the Timer is cancelled, so no more ticks are queued.
                    if (handler != null) {
                        handler.removeCallbacks(update);
                    }
                    if (timer != null) {
                        timer.cancel();
                    }
                }
                // Stored after the check above, so that comparison always uses the position from
                // the prior callback.
                currentPage = postion;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

        TabLayout indicator = findViewById(R.id.indicator);
        // For a stored user country of United Kingdom the dot indicator is hidden; otherwise it is
        // bound to the pager so its tabs follow the pages.
        if (ProfileData.getUserCountry(this).equalsIgnoreCase("United Kingdom")) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setupWithViewPager(viewPager, true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getStarted:
                    // Clicks are ignored while the terms box is unchecked.
                    if (!mIsChecked) return;
                    if (CommonMethods.isNetworkAvailable(this)) {
                        // The dialog stays up for a one-second delay. Then the analytics event is
                        // sent, the wallet screen opens with setMPin true, the dialog is
                        // dismissed, and finish removes this screen from the back stack.
                        showPleaseWaitDialog();
                        Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Store", ClevertapFirebaseAnalyticsUtils.getTutorialUht("Accept", "UHT", "UHT", "UHTTnC"));
                                    Intent walletintent = new Intent(WelcomeScreen2.this, GalriDexWalletActivity.class);
                                    walletintent.putExtra("setMPin", true);
                                    startActivity(walletintent);
                                    dismissPleaseWaitDialog();
                                    finish();

                                }
                            }, 1 * 1000);

                    } else {
                        // With no connection only a toast appears and the user stays on this
                        // screen.
                        CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
                    }
                break;

        }
    }

    /**
     * Shows the dialog only while the activity is alive and the dialog is not already showing; any
     * exception from show is logged rather than thrown.
     */
    public final void showPleaseWaitDialog() {
        try {
            if (!isFinishing() && !isDestroyed()) {
                if (pleaseWaitDialog != null && !pleaseWaitDialog.isShowing())
                    pleaseWaitDialog.show();
            }
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    /**
     * Counterpart of showPleaseWaitDialog: dismisses only a showing dialog on a live activity and
     * logs any exception.
     */
    public final void dismissPleaseWaitDialog() {
        try {
            if (!isFinishing() && !isDestroyed()) {
                if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing())
                    pleaseWaitDialog.dismiss();
            }
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread and drops any queued update, so no page move runs against a
        // destroyed activity; the page listener is then detached too.
        if (handler != null) {
            handler.removeCallbacks(update);
        }
        if (timer != null) {
            timer.cancel();
        }
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

}
