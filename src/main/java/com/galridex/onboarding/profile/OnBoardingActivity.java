/*
 * Runs a multi-page onboarding flow built from a stored list of module ids. onCreate turns each
 * known id into a fragment plus a matching title, then jumps to the page for the id passed in the
 * intent. Each page fragment reports completion through one of the listener callbacks. That
 * callback sets its step to "Y" in the onboarding settings JSON kept in preferences, passes the
 * model to CommonMethods.updateOnboardingJson and calls callNextScreen. Every move ends in a tab
 * selection, and onTabSelected is the only writer of currentPosition, which the title, progress
 * bar and back handling read. Moving past the last tab makes getTabAt return null, and the
 * exception this causes finishes the activity with an OK result.
 */
package com.galridex.onboarding.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.OnboardingSettingsModel;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.NonSwipeableViewPagerProfile;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.onboarding.ViewPagerForUserProfile;
import com.galridex.onboarding.fragment.HealthGoalFragment;
import com.galridex.onboarding.fragment.NomineeInfoFragment;
import com.galridex.onboarding.fragment.ProfileInfoFragment;
import com.galridex.onboarding.fragment.StepsTargetFragment;
import com.galridex.onboarding.fragment.StreamerCoachFragment;
import com.galridex.onboarding.fragment.TrackerSetupFragment;
import com.galridex.onboarding.fragment.WeightHeightFragment;
import com.galridex.utils.DateTimeUtils;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.pelletix.PfizerPrescriptionUploadFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class OnBoardingActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, WeightHeightFragment.OnWeightFragmentChangedListener,
        StepsTargetFragment.OnStepsTargetListener, TrackerSetupFragment.OnTrackerSetupListener, HealthGoalFragment.OnGoalsFragmentChangedListener,
        StreamerCoachFragment.OnStreamerCoachListener, ProfileInfoFragment.OnPersonalInfoListener, NomineeInfoFragment.OnNomineeListener, PfizerPrescriptionUploadFragment.PrescriptionUploadListener {

    /**
     * Pager holding the onboarding pages. onCreate links it to tabLayout, so selecting a tab
     * changes the page shown.
     */
    private NonSwipeableViewPagerProfile viewPager;
    private TabLayout tabLayout;
    /**
     * Counts the pages built in onCreate. It is incremented for exactly the ids that get a page,
     * so it ends equal to adapter.getCount(), which callNextScreen compares against.
     */
    private int globalTabPosition = 0;
    private ViewPagerForUserProfile adapter;
    /**
     * Re-entry guard for the completion callbacks. Each callback clears it while it works and sets
     * it back afterwards, so a second completion arriving in the meantime is ignored.
     */
    private boolean isNextEnabled = true;
    private PleaseWaitDialog pleaseWaitDialog;
    /**
     * Page titles in page order, filled in step with the adapter, so index i is the toolbar title
     * for page i.
     */
    private final ArrayList arrayList = new ArrayList();
    /**
     * Index of the selected tab. Only onTabSelected writes it, and the back, up and next handlers
     * all read it.
     */
    private int currentPosition;
    /**
     * disableBack comes from the intent and makes back on the first page close the activity
     * instead of showing the exit dialog. hideBackArrow is set when the sequence holds an id from
     * 25 to 31, and later moves then keep the toolbar hidden.
     */
    private boolean disableBack, hideBackArrow;
    private Context context;
    private VersionReadBroadcastReciever versionReadReciver;
    /**
     * Page index of module 35, recorded while pages are built. It stays at -1
     * when there is no such module, so setPosition never skips a page.
     */
    private int targetScreenPosition = -1;
    /**
     * Module ids read from the moduleFlow preference, after the removals in onCreate. setPosition
     * checks its size.
     */
    private List onboardingsequence;
    /**
     * Module id from the intent whose page is shown first. It stays 0 when the extra is absent,
     * and 0 matches no id in the sequence handling.
     */
    private int moduleNum;
    /**
     * Static flag that this class only ever sets to true, in sendProfileData and sendNomineeData.
     */
    public static boolean noFromBack;
    /**
     * Shared by every page-change listener added in onCreate, so the personal details visit event
     * is sent once until the next onPageSelected clears it.
     */
    boolean pageChangeFlag = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        setContentView(R.layout.activity_galridex_my_profile);
        context = this;
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("disableBack")) {
            disableBack = getIntent().getBooleanExtra("disableBack", false);
        }

        setToolbarInVisible(NAVTYPE.BACK, "");
        setToolbarCentred(true);
        setNavigationListener(this);

        setToolbarTint("#6DA2F7");
        setToolbarColor("#00000000");
        setToolbarElevation(0);

        if (getIntent() != null && getIntent().hasExtra("moduleNum")) {
            moduleNum = getIntent().getIntExtra("moduleNum", 0);
        }
        // Intent Filter Initialized
        IntentFilter versionReadFilter = new IntentFilter();
        versionReadFilter.addAction("version_read");
        versionReadReciver = new VersionReadBroadcastReciever();
        // Registered with the application context for "version_read" broadcasts. onDestroy
        // unregisters the same instance.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(versionReadReciver, versionReadFilter);
        inflateLayoutController();
        // Keeps pages up to seven positions away from the current one attached, so their fragments
        // are not torn down as the user moves through a flow of that length.
        viewPager.setOffscreenPageLimit(7);
        adapter = new ViewPagerForUserProfile(getSupportFragmentManager());
        // The stored flow must be a JSON array of integers. parseString, getAsJsonArray or
        // getAsInt throw otherwise, and onCreate does not catch that.
        String jsonToModuleFlow = (String) CommonMethods.getPreferences(context, "moduleFlow", 2);
        CommonMethods.printLog("e", "onboardingFlow", jsonToModuleFlow);
        JsonArray moduleFlowArray = JsonParser.parseString(jsonToModuleFlow).getAsJsonArray();
        onboardingsequence = new ArrayList();
        for (JsonElement element : moduleFlowArray) {
            onboardingsequence.add(element.getAsInt());
        }

        if (onboardingsequence.contains(8)) {
            // The list is raw, so get returns an Object and remove(Object) is chosen. This removes
            // the first element equal to 8, not the element at index 8, and a second 8 would stay
            // in the list.
            onboardingsequence.remove(onboardingsequence.get(onboardingsequence.indexOf(8)));
        }

        // For users matched by this ProfileData check, ids 3 and 38 are dropped the same way, one
        // occurrence each.
        if (ProfileData.isAshokaUser(context)) {
            if (onboardingsequence.contains(3)) {
                onboardingsequence.remove(onboardingsequence.get(onboardingsequence.indexOf(3)));
            }

            if (onboardingsequence.contains(38)) {
                onboardingsequence.remove(onboardingsequence.get(onboardingsequence.indexOf(38)));
            }

        }

        // Builds one page per recognised id, adding the title and the fragment in the same step so
        // arrayList and the adapter stay aligned. Ids with no branch here, such as 25 to 32, 36 or
        // 38, add nothing. Example: [15, 35, 37] gives page 0 ProfileInfoFragment, page 1
        // StepsTargetFragment (targetScreenPosition 1) and page 2 NomineeInfoFragment.
        for (int i = 0; i < onboardingsequence.size(); i++) {

            if ((int) onboardingsequence.get(i) == 3) {
                // Only the title depends on the user type. The page is the same goal fragment in
                // both cases.
                if (ProfileData.isPfizerUser(this)) {
                    arrayList.add("Recommended Wellness Goals");
                } else {
                    arrayList.add("Choose Your Top 3 Goals");
                }
                adapter.addFrag(new HealthGoalFragment(String.valueOf(onboardingsequence.get(i))), "");
            } else if ((int) onboardingsequence.get(i) == 5) {
                arrayList.add("Setup Your Devices");
                adapter.addFrag(new TrackerSetupFragment(String.valueOf(onboardingsequence.get(i))), "");

            } else if ((int) onboardingsequence.get(i) == 14) {
                arrayList.add("Select Live Classes");
                adapter.addFrag(new StreamerCoachFragment(String.valueOf(onboardingsequence.get(i))), "");

            } else if ((int) onboardingsequence.get(i) == 15
                    || (int) onboardingsequence.get(i) == 16
                    || (int) onboardingsequence.get(i) == 17
                    || (int) onboardingsequence.get(i) == 18
                    || (int) onboardingsequence.get(i) == 21
                    || (int) onboardingsequence.get(i) == 22
                    || (int) onboardingsequence.get(i) == 33) {
                // Seven different ids share this personal details page type, and each occurrence
                // in the sequence adds its own page.
                arrayList.add("Enter Personal Details");
                adapter.addFrag(new ProfileInfoFragment(), "");
            } else if ((int) onboardingsequence.get(i) == 19 || (int) onboardingsequence.get(i) == 20 || (int) onboardingsequence.get(i) == 34) {
                arrayList.add("Enter Your Weight & Height");
                adapter.addFrag(new WeightHeightFragment(String.valueOf(onboardingsequence.get(i))), "");
            } else if ((int) onboardingsequence.get(i) == 35) {
                // This is the page index, which setPosition later compares with page
                // positions.
                targetScreenPosition = arrayList.size();
                arrayList.add("Select Your Steps Target");
                adapter.addFrag(new StepsTargetFragment(String.valueOf(onboardingsequence.get(i))), "");
            } else if ((int) onboardingsequence.get(i) == 37) {

                String isNomineeTitle = (String) CommonMethods.getPreferences(context, "KEY_IS_NOMINEE_TITLE", 2);

                arrayList.add("Enter Nominee Details");
                NomineeInfoFragment nomineeInfoFragment = new NomineeInfoFragment();
                // The isNominee argument lets one fragment class serve both the nominee page (id
                // 37, true) and the proposer page (id 40, false).
                Bundle bundleN = new Bundle();
                bundleN.putBoolean("isNominee", true);
                nomineeInfoFragment.setArguments(bundleN);
                adapter.addFrag(nomineeInfoFragment, "");
            } else if ((int) onboardingsequence.get(i) == 39) {
                arrayList.add("Upload Prescription");
                adapter.addFrag(new PfizerPrescriptionUploadFragment(), "");
            } else if ((int) onboardingsequence.get(i) == 40) {
                arrayList.add("Enter Proposer Details");
                NomineeInfoFragment nomineeInfoFragment = new NomineeInfoFragment();
                Bundle bundleP = new Bundle();
                bundleP.putBoolean("isNominee", false);
                nomineeInfoFragment.setArguments(bundleP);
                adapter.addFrag(nomineeInfoFragment, "");
            }

        }

        // The adapter is attached only after all pages are added. setupWithViewPager then creates
        // one tab per page, so a tab index always equals a page index.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Page 0 gets no navigation icon and every later page a back arrow. The title
                // comes from arrayList at the same index.
                currentPosition = tab.getPosition();

                if (currentPosition == 0) {
                    setToolbarInVisible(NAVTYPE.NONE, (String) arrayList.get(currentPosition));
                } else {
                    setToolbarInVisible(NAVTYPE.BACK, (String) arrayList.get(currentPosition));
                }
                setProgressBar(currentPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.d("dfgded", "fzdsfg");
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                Log.d("dfg", "fzdsfg");
            }
        });
        // Second pass over the same sequence. tabPos starts at -1 and rises on the same ids that
        // got a page, so after the increment it is the page index of the current id. Example: [15,
        // 27, 35] gives 15→0, 27 leaves it at 0, and 35→1.
        int tabPos = -1;
        for (int i = 0; i < onboardingsequence.size(); i++) {
            if ((int) onboardingsequence.get(i) == 3) {
                tabPos++;
                globalTabPosition++;
            } else if ((int) onboardingsequence.get(i) == 5) {
                tabPos++;
                globalTabPosition++;
            } else if ((int) onboardingsequence.get(i) == 14) {
                tabPos++;
                globalTabPosition++;
            } else if ((int) onboardingsequence.get(i) == 15) {
                tabPos++;
                globalTabPosition++;
            } else if ((int) onboardingsequence.get(i) == 16) {
                tabPos++;
                globalTabPosition++;
            } else if ((int) onboardingsequence.get(i) == 17) {
                tabPos++;
                globalTabPosition++;
            } else if ((int) onboardingsequence.get(i) == 18) {
                tabPos++;
                globalTabPosition++;
            } else if ((int) onboardingsequence.get(i) == 19) {
                tabPos++;
                globalTabPosition++;
            } else if ((int) onboardingsequence.get(i) == 20) {
                tabPos++;
                globalTabPosition++;
            } else if ((int) onboardingsequence.get(i) == 21) {
                tabPos++;
                globalTabPosition++;
            } else if ((int) onboardingsequence.get(i) == 22) {
                tabPos++;
                globalTabPosition++;
            } else if ((int) onboardingsequence.get(i) == 25) {
                // Ids 25 to 32 get no page, so they are not counted.
            } else if ((int) onboardingsequence.get(i) == 26) {
            } else if ((int) onboardingsequence.get(i) == 27) {
            } else if ((int) onboardingsequence.get(i) == 28) {
            } else if ((int) onboardingsequence.get(i) == 29) {
            } else if ((int) onboardingsequence.get(i) == 30) {
            } else if ((int) onboardingsequence.get(i) == 31) {
            } else if ((int) onboardingsequence.get(i) == 32) {
            } else if ((int) onboardingsequence.get(i) == 33) {
                tabPos++;
                globalTabPosition++;
            } else if ((int) onboardingsequence.get(i) == 34) {
                tabPos++;
                globalTabPosition++;
            } else if ((int) onboardingsequence.get(i) == 35) {
                tabPos++;
                globalTabPosition++;
            } else if ((int) onboardingsequence.get(i) == 37) {
                tabPos++;
                globalTabPosition++;
            } else if ((int) onboardingsequence.get(i) == 39) {
                tabPos++;
                globalTabPosition++;
            } else if ((int) onboardingsequence.get(i) == 40) {
                tabPos++;
                globalTabPosition++;
            }

            // The matching id opens the flow on its page. If moduleNum occurs more than once, each
            // occurrence jumps again and the last one wins. A matching id without a page, such as
            // 27 in the example above, lands on the page before it.
            if ((int) onboardingsequence.get(i) == moduleNum) {
                // skipFromBack is false, so landing on the steps target with devices skipped moves
                // one page further forward.
                setPosition(tabPos, false);
                setProgressBar(tabPos);
                if (tabPos == 0) {
                    // currentPosition has already been updated by onTabSelected if the selection
                    // changed. It stays 0 when tab 0 was already selected.
                    setToolbarInVisible(NAVTYPE.NONE, (String) arrayList.get(currentPosition));
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                } else {
                    setToolbarInVisible(NAVTYPE.BACK, (String) arrayList.get(currentPosition));
                    if (hideBackArrow) {
                        findViewById(R.id.toolbar).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                    }
                }
            }
            // Any id from 25 to 31 anywhere in the sequence hides the toolbar and sets
            // hideBackArrow, which later moves respect. The range stops at 31, so 32 has no such
            // effect.
            if ((int) onboardingsequence.get(i) >= 25 && (int) onboardingsequence.get(i) <= 31) {
                setToolbarInVisible(NAVTYPE.NONE, (String) arrayList.get(currentPosition));
                hideBackArrow = true;
                findViewById(R.id.toolbar).setVisibility(View.GONE);

            }

            // One listener is added on each pass of this loop, one per sequence entry. Because
            // pageChangeFlag is shared, only the first listener that sees a scroll onto a
            // ProfileInfoFragment page sends the visit event.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    if (adapter.instantiateItem(viewPager, position) instanceof ProfileInfoFragment) {
                        if (!pageChangeFlag) {
                            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
                                    OnBoardingActivity.this,
                                    0,
                                    ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_PersonalDetails", "", "Onboarding"));
                            pageChangeFlag = true;
                        }
                    }

                }

                @Override
                public void onPageSelected(int position) {
                    // Clearing the flag on each selection lets the visit event be sent again the
                    // next time a personal details page is scrolled to.
                    pageChangeFlag = false;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        DatabaseHandler.getInstance(getApplicationContext()).init();
        // Stores today's date as yyyy-MM-dd under joinedSinceNew on each onCreate.
        CommonMethods.saveStringPreferences(this, "joinedSinceNew", DateTimeUtils.millisToDateFormat(Calendar.getInstance().getTime().getTime(), "yyyy-MM-dd"));
        // The wait dialog is created last. showProgressDialog and hideProgressDialog use it
        // without a null check.
        pleaseWaitDialog = new PleaseWaitDialog(this, getString(R.string.MSG_PLEASE_WAIT));
    }

    /**
     * Progress is the share of pages reached, counting the current one. With 4 pages and current
     * 1, 100 * 2 / 4 = 50, and the last page gives 100.
     */
    private void setProgressBar(int current) {
        ProgressBar progressBar = findViewById(R.id.progressBar);
        int percentage = 0;
        try {
            percentage = (int) ((float) 100 * (current + 1) / (float) adapter.getCount());
        } catch (ArithmeticException e) {
            CommonMethods.printStackTrace(e);
        }

        progressBar.setProgress(percentage);
    }

    /**
     * pos may lie outside the tabs. The caller relies on that to end the flow through the catch
     * below.
     */
    private void setPosition(int pos, boolean skipFromBack) {
        // Step over the steps target screen when the device setup was skipped
        if (targetScreenPosition == pos) {
            int skipTracker = (int) CommonMethods.getPreferences(OnBoardingActivity.this, "KEY_IS_SKIP_DEVICES", 1);
            if (skipTracker == CommonEnviornment.DEVICE_TYPE_SKIP) {
                // Shifts in the direction of travel. Going back onto a target at page 1 lands on
                // 0, and going forward onto it lands on 2.
                if (skipFromBack) {
                    pos -= 1;
                } else {
                    pos += 1;
                }
            }
        }

        int position = pos;

        // With a single entry in the sequence, any request selects the first tab.
        if (onboardingsequence.size() == 1) {
            position = 0;
        }

        // getTabAt returns null for an index outside the tabs, including -1. Moving past the last
        // page therefore throws here, and the catch ends onboarding with an OK result; this is how
        // the final page finishes the flow.
        try {
            tabLayout.getTabAt(position).select();
        } catch (Exception e) {
            OnBoardingNavigation.finishWithResultOk(OnBoardingActivity.this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void inflateLayoutController() {
        // Must run before the adapter and tab setup in onCreate, which use both fields.
        viewPager = (NonSwipeableViewPagerProfile) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void callNextScreen() {
        // Move to the next tab, or finish when there is none left
        if (adapter.getCount() <= 1) {
            // A flow of zero or one page ends on the first completion.
            OnBoardingNavigation.finishWithResultOk(this);
        } else if (adapter.getCount() >= globalTabPosition) {

            try {
                // On the last page pos equals the tab count, and setPosition finishes the
                // activity.
                int pos = currentPosition + 1;
                setPosition(pos, false);

                // By this point onTabSelected has updated currentPosition if the tab changed.
                if (currentPosition == 0) {
                    setToolbarInVisible(NAVTYPE.BACK, "");

                } else {
                    setToolbarInVisible(NAVTYPE.BACK, (String) arrayList.get(currentPosition));
                }

                // hideBackArrow overrides visibility, so a hidden toolbar stays hidden after the
                // move.
                if (hideBackArrow) {
                    findViewById(R.id.toolbar).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                OnBoardingNavigation.finishWithResultOk(OnBoardingActivity.this);
            }
        } else {
            OnBoardingNavigation.finishWithResultOk(this);
        }
    }

    @Override
    public void sendWeightHeightData(String weight, String weightpref, String height, String heightpref) {
        if (this.isNextEnabled) {
            this.isNextEnabled = false;
            try {
                Map<String, Object> paramsMap = NetworkManager.getInstance().getRequestQueryMap();
                paramsMap.put("weight", weight);
                paramsMap.put("weightUnitPreference", weightpref);
                paramsMap.put("height", height);
                paramsMap.put("heightUnitPreference", heightpref);
                sendDataToServer(paramsMap);
                OnboardingSettingsModel onboardingSettingModel;
                String onboardingJsonString = (String) CommonMethods.getPreferences(this, "key_onboarding_settings", 2);

                // Gson yields null when no settings JSON is stored yet, and a new model is used
                // instead. Each completion callback repeats this read, set, save and update
                // pattern with its own flag.
                onboardingSettingModel = new Gson().fromJson(onboardingJsonString, OnboardingSettingsModel.class);

                if (onboardingSettingModel == null) {
                    onboardingSettingModel = new OnboardingSettingsModel();
                }

                onboardingSettingModel.setProfileHeightWeight("Y");
                CommonMethods.saveStringPreferences(this, "key_onboarding_settings", new Gson().toJson(onboardingSettingModel));
                CommonMethods.updateOnboardingJson(this, onboardingSettingModel);

                // May finish the activity when this was the last page.
                callNextScreen();


            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            } finally {
                // The finally block restores the guard even when a step throws, so a failure here
                // does not block later completions.
                this.isNextEnabled = true;
            }

        }
    }

    /**
     * Back on a later page moves one page back. On the first page it either closes the activity
     * (disableBack) or shows the exit dialog.
     */
    @Override
    public void onBackPressed() {
        if (getCurrentFocus() != null) {
            CommonMethods.hideKeyboard(this, getCurrentFocus());
        }

        if (currentPosition != 0) {
            // The event is sent before the move, so getPage names the page being left.
            sendOnBoardingEvent("Back", "", getPage());
            if (currentPosition == 1) {
                // These calls use the title of the page being left. The select below runs
                // onTabSelected, which sets the title and icon for the new page; these lines
                // mainly settle the toolbar's visibility.
                setToolbarInVisible(NAVTYPE.NONE, (String) arrayList.get(currentPosition));
                if (hideBackArrow) {
                    findViewById(R.id.toolbar).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                }
            } else {
                setToolbarInVisible(NAVTYPE.BACK, (String) arrayList.get(currentPosition));
                if (hideBackArrow) {
                    findViewById(R.id.toolbar).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                }

            }
            int previousPosition = currentPosition - 1;
            // The previous tab is selected first. setPosition is then called with skipFromBack
            // true, which steps back once more when that page is the steps target and devices were
            // skipped. Example: pages [tracker, target, info] going back from 2 select 1, then 0.
            tabLayout.getTabAt(previousPosition).select();
            setPosition(previousPosition, true);
        } else {
            if (disableBack) {
                finish();
            } else {
                CommonMethods.showExitAlertDialog(this);
            }
        }
    }

    @Override
    public void onUpNavigation() {
        if (currentPosition == 0) {
            return;
        }


        if (currentPosition == 1) {
            setToolbarInVisible(NAVTYPE.NONE, (String) arrayList.get(currentPosition));
            if (hideBackArrow) {
                findViewById(R.id.toolbar).setVisibility(View.GONE);
            } else {
                findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
            }
        } else {
            setToolbarInVisible(NAVTYPE.BACK, (String) arrayList.get(currentPosition));
            if (hideBackArrow) {
                findViewById(R.id.toolbar).setVisibility(View.GONE);
            } else {
                findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
            }
        }
        int previousPosition = currentPosition - 1;
        sendOnBoardingEvent("Back", "", getPage());
        tabLayout.getTabAt(previousPosition).select();
        setPosition(previousPosition, true);
    }

    @Override
    public void sendGoals() {
        // Goal completion runs the same guarded flow as the other steps, setting the goal
        // selection flag.
        sendHealthGoals();
    }

    private void sendHealthGoals() {

        if (this.isNextEnabled) {
            this.isNextEnabled = false;
            try {
                OnboardingSettingsModel onboardingSettingModel;
                String onboardingJsonString = (String) CommonMethods.getPreferences(OnBoardingActivity.this, "key_onboarding_settings", 2);

                onboardingSettingModel = new Gson().fromJson(onboardingJsonString, OnboardingSettingsModel.class);

                if (onboardingSettingModel == null) {
                    onboardingSettingModel = new OnboardingSettingsModel();
                }

                onboardingSettingModel.setGoalSelection("Y");

                CommonMethods.saveStringPreferences(OnBoardingActivity.this, "key_onboarding_settings", new Gson().toJson(onboardingSettingModel));
                CommonMethods.updateOnboardingJson(OnBoardingActivity.this, onboardingSettingModel);

                callNextScreen();


            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            } finally {
                this.isNextEnabled = true;
            }
        }
    }

    /**
     * Reacts only to the "version_read" action. When any of the listed band checks or the ECG
     * check is true, it sets key_show_tutorial to true; otherwise it changes nothing.
     */
    private class VersionReadBroadcastReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            CommonMethods.printLog("e", "HABITS", "bulk sync completed");
            if ("version_read".equalsIgnoreCase(intent.getAction())) {

                if (CommonMethods.isVital2Band(context) || CommonMethods.isTemperatureBand(context) || CommonMethods.isSmartVital(context)
                        || CommonMethods.isSmartVital2HDBand(context) || CommonMethods.isInxFitTracker(context) || CommonMethods.isSmartVital2MaxBand(context) || CommonMethods.isSmartVitalHDBand(context) || CommonMethods.isSmartVitalPlusSVBand(context)
                        || CommonMethods.isVital4Band(context) || CommonMethods.isSmartVitalJuniorBand(context)) {

                    CommonMethods.printLog("e", "Tutorial Screen Flag", "Flag Set");
                    CommonMethods.saveBooleanPreferences(context, "key_show_tutorial", true);

                } else if (CommonMethods.isECGBand(context)) {

                    CommonMethods.printLog("e", "Tutorial Screen Flag", "Flag Set");
                    CommonMethods.saveBooleanPreferences(context, "key_show_tutorial", true);
                }
            }
        }
    }


    private void showProgressDialog() {
        // The finishing and destroyed checks keep a request callback that arrives after the
        // activity closes from showing or dismissing the dialog on it.
        if (!isFinishing() && !isDestroyed()) {
            pleaseWaitDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (!isFinishing() && !isDestroyed()) {
            if (pleaseWaitDialog.isShowing())
                pleaseWaitDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (versionReadReciver != null) {
            // Pairs with the registration in onCreate, so the receiver does not outlive the
            // activity.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(versionReadReciver);
        }
        super.onDestroy();
    }

    @Override
    public void sendProfileData(int gender) {
        if (isNextEnabled) {
            // Set before the guard check completes, on every accepted call.
            noFromBack = true;
            isNextEnabled = false;


            OnboardingSettingsModel onboardingSettingModel;
            String onboardingJsonString = (String) CommonMethods.getPreferences(OnBoardingActivity.this, "key_onboarding_settings", 2);

            onboardingSettingModel = new Gson().fromJson(onboardingJsonString, OnboardingSettingsModel.class);

            if (onboardingSettingModel == null) {
                onboardingSettingModel = new OnboardingSettingsModel();
            }

            onboardingSettingModel.setProfilePersonalDetails("Y");

            // For users matched by either ProfileData check, completing personal details also
            // marks the city step done.
            if (ProfileData.isPfizerUser(OnBoardingActivity.this) || ProfileData.isGalridexDermaUser(OnBoardingActivity.this)) {
                onboardingSettingModel.setProfileCity("Y");
            }

            CommonMethods.saveStringPreferences(OnBoardingActivity.this, "key_onboarding_settings", new Gson().toJson(onboardingSettingModel));
            CommonMethods.updateOnboardingJson(OnBoardingActivity.this, onboardingSettingModel);

            boolean isnominee = (boolean) CommonMethods.getPreferences(this, "KEY_IS_IS_NOMINEE", 0);

            // When the nominee preference is false, the guard is lifted before callNextScreen
            // runs; otherwise it stays down until callNextScreen returns.
            if (!isnominee) {
                isNextEnabled = true;
            }
            callNextScreen();

            isNextEnabled = true;
        }
    }

    /**
     * Shows the wait dialog and sends paramsMap as an EDIT_PROFILE request. Both success and
     * failure only hide the dialog, so the response is not otherwise used here and a failure does
     * not stop the flow.
     */
    public void sendDataToServer(Map<String, Object> paramsMap) {
        showProgressDialog();
        NetworkManager.getInstance().request(getApplicationContext(), paramsMap, REQUEST.EDIT_PROFILE, new NetworkManager.RequestCallback() {

            @Override
            public void onSuccess(REQUEST requestType, Response responseT) {
                hideProgressDialog();
            }

            @Override
            public void onFailure(REQUEST requestType, Response responseT) {
                hideProgressDialog();
            }
        });

    }

    @Override
    public void sendTargetData() {
        if (this.isNextEnabled) {
            this.isNextEnabled = false;
            OnboardingSettingsModel onboardingSettingModel;
            String onboardingJsonString = (String) CommonMethods.getPreferences(OnBoardingActivity.this, "key_onboarding_settings", 2);

            onboardingSettingModel = new Gson().fromJson(onboardingJsonString, OnboardingSettingsModel.class);

            if (onboardingSettingModel == null) {
                onboardingSettingModel = new OnboardingSettingsModel();
            }
            onboardingSettingModel.setStepsTarget("Y");

            CommonMethods.saveStringPreferences(OnBoardingActivity.this, "key_onboarding_settings", new Gson().toJson(onboardingSettingModel));
            CommonMethods.updateOnboardingJson(OnBoardingActivity.this, onboardingSettingModel);
            callNextScreen();
            this.isNextEnabled = true;
        }
    }

    @Override
    public void sendTrackerData() {
        if (this.isNextEnabled) {
            this.isNextEnabled = false;
            OnboardingSettingsModel onboardingSettingModel;
            String onboardingJsonString = (String) CommonMethods.getPreferences(OnBoardingActivity.this, "key_onboarding_settings", 2);

            onboardingSettingModel = new Gson().fromJson(onboardingJsonString, OnboardingSettingsModel.class);

            if (onboardingSettingModel == null) {
                onboardingSettingModel = new OnboardingSettingsModel();
            }
            // Completing device setup marks both the device setup and the steps target as done.
            onboardingSettingModel.setBandOrMotionSetupAlready("Y");

            onboardingSettingModel.setStepsTarget("Y");

            CommonMethods.saveStringPreferences(this, "key_onboarding_settings", new Gson().toJson(onboardingSettingModel));
            CommonMethods.updateOnboardingJson(this, onboardingSettingModel);

            callNextScreen();
            this.isNextEnabled = true;
        }
    }

    @Override
    public void sendStreamerData() {
        if (this.isNextEnabled) {
            this.isNextEnabled = false;
            OnboardingSettingsModel onboardingSettingModel;
            String onboardingJsonString = (String) CommonMethods.getPreferences(OnBoardingActivity.this, "key_onboarding_settings", 2);

            onboardingSettingModel = new Gson().fromJson(onboardingJsonString, OnboardingSettingsModel.class);

            if (onboardingSettingModel == null) {
                onboardingSettingModel = new OnboardingSettingsModel();
            }


            // The live class selection page records its completion under the consult selection
            // flag.
            onboardingSettingModel.setConsultSelection("Y");


            CommonMethods.saveStringPreferences(this, "key_onboarding_settings", new Gson().toJson(onboardingSettingModel));
            CommonMethods.updateOnboardingJson(this, onboardingSettingModel);

            callNextScreen();
            this.isNextEnabled = true;
        }

    }

    /**
     * Returns the analytics page name for the current pager item. Nominee, proposer and
     * prescription pages, or any exception, give an empty string, and sendOnBoardingEvent then
     * sends nothing.
     */
    public String getPage() {
        int position;
        try {
            position = viewPager.getCurrentItem();
            if (adapter.instantiateItem(viewPager, position) instanceof ProfileInfoFragment) {
                return "PersonalDetails";
            } else if (adapter.instantiateItem(viewPager, position) instanceof WeightHeightFragment) {
                return "HeightAndWeight";
            } else if (adapter.instantiateItem(viewPager, position) instanceof HealthGoalFragment) {
                return "GoalSelection";
            } else if (adapter.instantiateItem(viewPager, position) instanceof StepsTargetFragment) {
                return "StepTarget";
            } else if (adapter.instantiateItem(viewPager, position) instanceof StreamerCoachFragment) {
                return "CoachSelection";
            } else if (adapter.instantiateItem(viewPager, position) instanceof TrackerSetupFragment) {
                return "TrackerSelection";
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results are passed on only when the current page is a personal details page. Other
            // pages get nothing from here.
            if (adapter.instantiateItem(viewPager, currentPosition) instanceof ProfileInfoFragment) {
                Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, currentPosition);
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public void sendOnBoardingEvent(String event, String label, String page) {
        // An empty page name skips the event, so pages without an analytics name send no back
        // event.
        if (!TextUtils.isEmpty(page)) {
            ClevertapFirebaseAnalyticsUtils.sendBoardingEvent(
                    OnBoardingActivity.this,
                    0,
                    "Onboarding",
                    page, event, label);
        }
    }

    @Override
    public void sendNomineeData() {
        if (this.isNextEnabled) {
            // noFromBack is set just as in sendProfileData, before the nominee step is marked
            // done.
            noFromBack = true;

            this.isNextEnabled = false;
            OnboardingSettingsModel onboardingSettingModel;
            String onboardingJsonString = (String) CommonMethods.getPreferences(OnBoardingActivity.this, "key_onboarding_settings", 2);

            onboardingSettingModel = new Gson().fromJson(onboardingJsonString, OnboardingSettingsModel.class);

            if (onboardingSettingModel == null) {
                onboardingSettingModel = new OnboardingSettingsModel();
            }

            onboardingSettingModel.setNomineeDetails("Y");

            CommonMethods.saveStringPreferences(OnBoardingActivity.this, "key_onboarding_settings", new Gson().toJson(onboardingSettingModel));
            CommonMethods.updateOnboardingJson(OnBoardingActivity.this, onboardingSettingModel);

            callNextScreen();
            this.isNextEnabled = true;
        }
    }

    @Override
    public void sendProposerData() {
        if (this.isNextEnabled) {
            this.isNextEnabled = false;
            OnboardingSettingsModel onboardingSettingModel;
            String onboardingJsonString = (String) CommonMethods.getPreferences(OnBoardingActivity.this, "key_onboarding_settings", 2);

            onboardingSettingModel = new Gson().fromJson(onboardingJsonString, OnboardingSettingsModel.class);

            if (onboardingSettingModel == null) {
                onboardingSettingModel = new OnboardingSettingsModel();
            }

            // The proposer page is the nominee fragment with isNominee false, and it records its
            // own flag here.
            onboardingSettingModel.setProposerDetails("Y");

            CommonMethods.saveStringPreferences(OnBoardingActivity.this, "key_onboarding_settings", new Gson().toJson(onboardingSettingModel));
            CommonMethods.updateOnboardingJson(OnBoardingActivity.this, onboardingSettingModel);

            callNextScreen();
            this.isNextEnabled = true;
        }
    }

    @Override
    public void sendPrescriptionData() {
        if (this.isNextEnabled) {

            this.isNextEnabled = false;
            OnboardingSettingsModel onboardingSettingModel;
            String onboardingJsonString = (String) CommonMethods.getPreferences(OnBoardingActivity.this, "key_onboarding_settings", 2);

            onboardingSettingModel = new Gson().fromJson(onboardingJsonString, OnboardingSettingsModel.class);

            if (onboardingSettingModel == null) {
                onboardingSettingModel = new OnboardingSettingsModel();
            }

            // Marks the prescription upload step done and advances, like the other completion
            // callbacks.
            onboardingSettingModel.setUploadPrescription("Y");

            CommonMethods.saveStringPreferences(OnBoardingActivity.this, "key_onboarding_settings", new Gson().toJson(onboardingSettingModel));
            CommonMethods.updateOnboardingJson(OnBoardingActivity.this, onboardingSettingModel);

            callNextScreen();
            this.isNextEnabled = true;
        }
    }


    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // No toolbar menu is shown. The title and image click callbacks below do nothing.
        return false;
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }
}
