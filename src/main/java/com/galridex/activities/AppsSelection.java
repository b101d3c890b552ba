/*
 * Lists third-party fitness apps the user can connect, fetched from the server each time the
 * screen resumes. loadApps shows a progress dialog and sends the APP_SELECTION request with this
 * activity as callback. onSuccess maps the response into appList, and addGoogleFitEntry then puts
 * a local Google Fit entry first, moves installed apps forward and binds the adapter. With no
 * network or on failure, the list is hidden and a refresh button retries. Static AppConstants
 * flags shared with other screens decide how skip and back behave.
 */
package com.galridex.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.branoza.GalriDex.R;
import com.galridex.adapters.AppsAdapter;
import com.galridex.analytics.Analytics;
import com.galridex.constants.AppConstants;
import com.galridex.constants.AppUtils;
import com.galridex.mapper.AppSelectionMapper;
import com.galridex.models.AppSelectionResponseModel;
import com.galridex.models.AppsSelectionModel;
import com.galridex.onboarding.OnboardingFlow;
import com.galridex.utils.EventTracker;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

public class AppsSelection extends AppCompatActivity implements NetworkManager.RequestCallback {


    private final String tag = getClass().getSimpleName();
    private ProgressDialog progressDialog;
    private String source;
    /**
     * Rebuilt on every successful response; the adapter and the item click handler both index into
     * it by position.
     */
    private ArrayList<AppsSelectionModel> appList;
    private ListView appsList;
    private AppsSelectionModel selectedApp;
    /**
     * isStarted is true between onStart and onStop and decides whether the response handlers
     * dismiss the progress dialog.
     */
    private boolean backDisabled, isStarted;
    private Button refreshButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the saved language is "zh" the resource configuration is switched to that locale
        // before the layout is inflated, so the strings load in that language.
        String languageToLoad = (String) AppUtils.getPreference(this, "USER_PREFERED_LANGUAGE", 2); // your language
        if (languageToLoad != null && languageToLoad.equals("zh")) {
            Resources res = getResources();
            // Change locale settings in the app.
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale(languageToLoad));
            res.updateConfiguration(conf, dm);
        }
        Analytics.trackEvent(this, 0, Analytics.buildEvent("Tracker", "", "ThirdPartyApps"));

        // requestWindowFeature must come before setContentView; calling it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // backDisabled stays false unless the launching intent carries "disableBack".
            if (bundle.containsKey("disableBack")) {
                backDisabled = getIntent().getBooleanExtra("disableBack", false);
            }
        }
        setContentView(R.layout.activity_apps_selection);
        setupViews();
        appList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.trackScreen(getApplication(), "ThirdPartyApps");
        // Reloading here means the list, including the connected state, is refreshed whenever the
        // user returns, for example from AppDetailActivity.
        loadApps();
    }

    private void setupViews() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            // Set to "activity_tracker" here, so skipOnboarding takes its tracker branch and
            // onBackPressed its final else.
            source = "activity_tracker";

            RelativeLayout toolbar_background = findViewById(R.id.appSelectionrelative);

            ImageView close = findViewById(R.id.apps_back);
            TextView skip = findViewById(R.id.btn_skip_myapps);

            TextView appSelectionTitle = findViewById(R.id.appSelectionTitle);

            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackEvent(AppsSelection.this.getApplication(), null, null, "OB_ThirdParty_finish", (long) -1);
                    skipOnboarding();
                }
            });

            appsList = findViewById(R.id.apps_list);
            appsList.setVisibility(View.VISIBLE);

            refreshButton = findViewById(R.id.btnRefresh);
            refreshButton.setVisibility(View.INVISIBLE);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadApps();
                }
            });
            TextView msgText = findViewById(R.id.txtMessage);


            AppUtils.applyFont(this, msgText);

            AppUtils.logMessage("e", "" + tag, "appSelectionToHome:" + AppConstants.appSelectionToHome);
            if (AppConstants.appSelectionToHome) {
                skip.setVisibility(View.VISIBLE);
                close.setVisibility(View.INVISIBLE);
            } else {
                skip.setVisibility(View.VISIBLE);
                close.setVisibility(View.INVISIBLE);
            }
            AppUtils.setStyledTitle(this, appSelectionTitle, "ACME " + "WORKS WELL WITH", "ACME ");

            close.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the static flag so a later instance does not inherit the back-dialog behaviour.
        AppConstants.appSelectionToHome = false;
        super.onDestroy();
    }

    private void skipOnboarding() {
        try {
            if (source.equalsIgnoreCase("activity_tracker")) {
                AppConstants.trackerSelectionPending = false;
                // The cast throws if the "freemium" preference is missing; the catch below then
                // only logs it.
                boolean isConverted = (Boolean) AppUtils.getPreference(this, "freemium", 0);
                // On the first skip the flag is set and onboarding proceeds only for users who are
                // not converted; on any later skip it proceeds unconditionally.
                if (!AppConstants.appSelectionSkipped) {
                    AppConstants.appSelectionSkipped = true;
                    if (!isConverted) {
                        OnboardingFlow.proceed(AppsSelection.this);
                    }
                } else {
                    OnboardingFlow.proceed(AppsSelection.this);
                }
                // Records "skip" under "valuetocheck" in the MY_SHARED_PREF file.
                savePreference("valuetocheck", "skip");
            } else {
                OnboardingFlow.proceed(AppsSelection.this);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Priority order: a disabled back closes the screen directly, a home-bound selection asks
        // through a dialog, and otherwise normal back handling runs.
        if (backDisabled) {
            finish();
        } else if (AppConstants.appSelectionToHome) {
            AppUtils.showBackDialog(this);
        } else {
            if (source.equalsIgnoreCase("plugin")) {
                super.onBackPressed();
            } else {
                super.onBackPressed();

            }
        }
    }

    private void loadApps() {
        try {
            if (AppUtils.isNetworkAvailable((Context) this)) {
                // One dialog is created lazily and reused across reloads, including refresh-button
                // retries.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                }
                progressDialog.setMessage(AppConstants.loadingMessage);
                progressDialog.show();
                // The result comes back through onSuccess or onFailure below.
                NetworkManager.getInstance().request(this, REQUEST.APP_SELECTION, this);
            } else {
                appsList.setVisibility(View.INVISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private void addGoogleFitEntry() {
        try {
            AppsSelectionModel model = new AppsSelectionModel();
            model.setAppName("Google Fit");
            model.setExcerpt(getString(R.string.google_fit_is_a_healthy));
            model.setLogoUrl("https://developers.google.com/fit/images/fit_icon_512x512.png");
            // Concatenating with "" turns a missing last-sync preference into the text "null".
            model.setLastSync("" + AppUtils.getPreference(this, "googleFitLastSyncDate", 2));

            model.setWhatWeGet(getString(R.string.stp_cnt_acti));

            if ((Boolean) AppUtils.getPreference(this, "google_fit_connected", 0)) {
                model.setConnected("Yes");
            } else {
                model.setConnected("No");
            }

            // Inserting at index 0 keeps Google Fit first, because sortApps only moves entries
            // from index 1 on.
            appList.add(0, model);

            sortApps();


            // A new adapter is set after each successful load, so the list always matches the
            // freshly sorted appList.
            appsList.setAdapter(new AppsAdapter(this, appList));
            appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> av, final View arg1, final int position, long arg3) {
                    selectedApp = appList.get(position);
                    Intent intent = new Intent(AppsSelection.this, AppDetailActivity.class);
                    intent.putExtra("model", selectedApp);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Sort apps as per sequence of installed app
     */
    private void sortApps() {
        // Moves each app whose name occurs in a launcher activity's class name to the front, after
        // Google Fit. Example: [Fit, A, B, C] with a launcher class containing "c" matches C at
        // i=3; it is inserted at 1, giving [Fit, C, A, B, C], then the old copy at 4 is removed,
        // giving [Fit, C, A, B], and apiIndex becomes 2.
        List<ResolveInfo> appss = getLauncherApps();
        int apiIndex = 1;
        for (int k = 0; k < appss.size(); k++) {
            for (int i = apiIndex; i < appList.size(); i++) {
                // The match is case-insensitive and compares the trimmed app name against the
                // activity class name, not its visible label.
                if (appss.get(k).activityInfo.name.toLowerCase().contains(appList.get(i).getAppName().trim().toLowerCase())) {
                    if (i != apiIndex) {
                        appList.add(apiIndex, appList.get(i));
                        appList.remove(i + 1);
                    }
                    apiIndex++;
                }
            }
        }
    }

    /**
     * Returns the activities that resolve MAIN with the LAUNCHER category, meaning apps that have
     * a home-screen icon.
     */
    private List getLauncherApps() {
        PackageManager manager = getPackageManager();
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        return manager.queryIntentActivities(i, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStarted = false;
    }

    private void savePreference(String key, String value) {
        SharedPreferences sharedPref = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public void onSuccess(REQUEST type, Response response) {

        appsList.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.INVISIBLE);

        AppSelectionMapper mapper = new AppSelectionMapper();
        // The list is cleared before mapping, so a non-200 code leaves only the Google Fit entry.
        appList.clear();

        AppSelectionResponseModel res = (AppSelectionResponseModel) response.body();
        if (res.getCode() == 200) {
            appList.addAll(mapper.mapApps(this, res));
        }
        addGoogleFitEntry();

        // While the activity is stopped the dialog is left showing.
        if (isStarted)
            progressDialog.dismiss();
    }

    @Override
    public void onFailure(REQUEST type, Response response) {
        if (isStarted)
            progressDialog.dismiss();

        // The list is hidden and the refresh button shown, so the user can call loadApps again.
        appsList.setVisibility(View.INVISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
    }
}
