/*
 * Shows the user's earlier health-risk-assessment results from the server as up to two coloured
 * score bars, with links to take a new assessment, open the health vault, or open a report in
 * detail. onCreate may switch the locale, inflates the layout, sets up the toolbar, and then
 * initViews requests the records and wires the click handlers. The request's success callback puts
 * the first record into the report1 views and each later record into the report2 views. It also
 * keeps each of those records as JSON in result1 and result2, which the view-report buttons pass
 * on. onResume requests the records again whenever isFirst is false, so the bars are refreshed
 * when the user comes back from another screen.
 */
package com.lanvelia.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import com.lanvelia.models.PreviousHraModel;
import com.lanvelia.models.PreviousHraResponse;
import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.doctor.activity.HRAActivity;
import com.galridex.doctor.activity.HealthVaultActivity;
import com.galridex.doctor.activity.ViewAttachmentActivity;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public class AllianzHraActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    // Set to false after onCreate has loaded the records, so onResume reloads them only afterwards
    public boolean isFirst= true;
    /**
     * JSON of the first record and of the last record after it. Both stay null until a response
     * with records arrives, so tapping a view-report button before then passes a null string.
     */
    public String result1, result2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The stored language preference is read before setContentView, so the layout inflates
            // with the changed locale; only "zh" triggers the change.
            String preferedLanguage = (String) CommonMethods.getPreferences(AllianzHraActivity.this, "USER_PREFERED_LANGUAGE", 2);

            if (preferedLanguage != null && preferedLanguage.equals("zh")) {
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.setLocale(new Locale(preferedLanguage));
                res.updateConfiguration(conf, dm);
            }
        } catch (Exception e) {
            // A failure here is only logged, and the screen carries on with the default locale.
            CommonMethods.printStackTrace(e);
        }
        setContentView(R.layout.activity_allianz_hra);


        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.hra));

        setToolbarColor("#00000000");

        setToolbarCentred(true);

        setNavigationListener(this);
        init();
        isFirst = false;

        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(AllianzHraActivity.this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Records","","InsuranceLocker"));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result for request code 1002 closes this screen as well.
        if (requestCode == 1002) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst) getPreviousHraFromServer();
    }

    public final void init() {
        initViews();

    }

    public final void initViews() {
        getPreviousHraFromServer();
        findViewById(R.id.take_hra_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isAllianz flag in the extras tells HRAActivity which assessment flow to run.
                Intent galridexDoctorHealthFormIntent = new Intent(AllianzHraActivity.this, HRAActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAllianz",true);
                galridexDoctorHealthFormIntent.putExtras(bundle);
                startActivity(galridexDoctorHealthFormIntent);
            }
        });
        findViewById(R.id.viewallTxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AllianzHraActivity.this, HealthVaultActivity.class));
            }
        });

        findViewById(R.id.view_report2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllianzHraActivity.this, ViewAttachmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("HealthRecordItem", result2);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        findViewById(R.id.view_report1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllianzHraActivity.this, ViewAttachmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("HealthRecordItem", result1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * The request uses the shared query map from NetworkManager. Failure, or an exception while
     * binding, hides the whole previous-results section. A response that is unsuccessful, has a
     * null body, or has a null record list leaves the section as it was.
     */
    public final void getPreviousHraFromServer() {
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.ALLIANZ_PREVIOUS_HRA, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                try {
                    if (response.isSuccessful()) {
                        PreviousHraResponse previousHraResponse = (PreviousHraResponse) response.body();
                        if (previousHraResponse != null) {
                            // A null getData() throws here and is caught below, which hides the
                            // section.
                            ArrayList<PreviousHraModel> records = previousHraResponse.getData().getHRARecords();
                            if (records != null) {
                                for (int i = 0; i < records.size(); i++) {
                                    // The section is made visible inside the loop, so an empty
                                    // list leaves it as it was.
                                    findViewById(R.id.previousHraLayout).setVisibility(View.VISIBLE);
                                    PreviousHraModel model = records.get(i);
                                    // The score arrives as a string percentage: "72" becomes 0.72,
                                    // which places the guideline 72% across its parent. Text that
                                    // is not a number throws here and is caught below.
                                    float percent = Float.parseFloat(model.getScore())/100f;
                                    if (i==0) {
                                        Gson gson = new Gson();
                                        result1 = gson.toJson(model);

                                        // Integer.parseInt is stricter than the float parse above
                                        // it, so a score such as "72.5" gets through that parse
                                        // but throws here. For "72", the bar is coloured
                                        // seekbar_blue.
                                        setBarColor(Integer.parseInt(model.getScore()), R.id.report1View);
                                        ((Guideline) findViewById(R.id.report1GD)).setGuidelinePercent(percent);
                                        ((TextView) findViewById(R.id.report1Txt)).setText(model.getHealthType());
                                        ((TextView) findViewById(R.id.report_percentTxt)).setText(model.getScore());
                                    } else {
                                        Gson gson = new Gson();
                                        // Each record after the first overwrites result2 and the
                                        // report2 views, so with three records the third one is
                                        // shown.
                                        result2 = gson.toJson(model);

                                        setBarColor(Integer.parseInt(model.getScore()), R.id.report2View);
                                        ((Guideline) findViewById(R.id.report2GD)).setGuidelinePercent(percent);
                                        // The second bar's layout appears only when a second
                                        // record exists.
                                        findViewById(R.id.layout2).setVisibility(View.VISIBLE);
                                        ((TextView) findViewById(R.id.report2Txt)).setText(model.getHealthType());
                                        ((TextView) findViewById(R.id.report_percent2Txt)).setText(model.getScore());
                                    }
                                }
                            }


                        }
                    }

                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                    // This hides the section even when the first bar was already filled before the
                    // error.
                    findViewById(R.id.previousHraLayout).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                findViewById(R.id.previousHraLayout).setVisibility(View.GONE);
            }
        });

    }

    /**
     * The thresholds are inclusive upper bounds: 0 to 35 is red, 36 to 65 yellow, 66 to 85 blue,
     * and anything above 85 green. Negative scores fall into red.
     */
    public final void setBarColor(int score, int viewId) {
        int colorRes = R.color.green;
        if (score <= 35) {
            colorRes = R.color.seekbar_red;
        } else if (score <= 65) {
            colorRes = R.color.seekbar_yellow;
        } else if (score <= 85) {
            colorRes = R.color.seekbar_blue;
        } else {
            colorRes = R.color.green;
        }
        findViewById(viewId).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), colorRes));
    }

    @Override
    public void onUpNavigation() {
        // The toolbar's up arrow behaves like the system back button.
        onBackPressed();
    }

    @Override
    public void onTitleClick() {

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
}
