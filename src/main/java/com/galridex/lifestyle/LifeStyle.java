/*
 * Shows the six lifestyle questions in a list and lets LifeStyleAdapter collect the answers
 * through dialogs. On Next, the answers are posted as a JSON string under the "lifestyleData" key
 * with the LIFESTYLE_SET request. A wait dialog covers the request, and both success and failure
 * close the screen through OnBoardingNavigation.finishWithResultOk, so the caller gets the same
 * result either way. Without a network connection nothing is sent and a toast is shown instead.
 * The "disableBack" extra decides whether Back closes the screen normally or opens the exit
 * dialog.
 */
package com.galridex.lifestyle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.onboarding.OnBoardingNavigation;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class LifeStyle extends Activity {
    /**
     * Order matters because the adapter picks the dialog by row position: indexes 2 and 3 get
     * single-choice lists, 5 gets free text, and 0, 1 and 4 get multi-choice. Reordering these
     * without changing the adapter's switch pairs questions with the wrong options.
     */
    public final String[] Questions = {
            "1.Do you have any diet restrictions?",
            "2.Do you have any digestive disorders?",
            "3.How active are you through out your day?",
            "4.How many days per week do you exercise more than 30min?",
            "5.Do you have any medical condition?",
            "6.Please list your current medications?"
    };
    public TextView lifeStyleTitle;
    public LifeStyleAdapter adapter;
    public LifeStyle context;
    public boolean disableBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.life_style_layout);
            context = this;
            // The extra is read only when present, so the field otherwise stays false, which sends
            // Back to the exit dialog.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("disableBack")) {
                disableBack = getIntent().getBooleanExtra("disableBack", false);
            }

            ListView listView = (ListView) findViewById(R.id.listView);

            lifeStyleTitle = (TextView) findViewById(R.id.lifeStyleTitle);
            // setData writes to lifeStyleTitle, so the findViewById above must stay before this
            // call.
            setData();

            adapter = new LifeStyleAdapter(this, Questions);
            listView.setAdapter(adapter);
            TextView t = (TextView) findViewById(R.id.next);

            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonMethods.isNetworkAvailable(LifeStyle.this)) {
                        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, "Saving your lifestyle details. Please wait...");
                        pleaseWaitDialog.show();

                        // No check here requires every question to be answered; the adapter's
                        // current JSON is sent as it stands.
                        Map<String, Object> queryHash = NetworkManager.getInstance().getRequestQueryMap();
                        queryHash.put("lifestyleData", adapter.getJsonValue());

                        NetworkManager.getInstance().request(getApplicationContext(), queryHash, REQUEST.LIFESTYLE_SET,
                                new NetworkManager.RequestCallback() {
                                    @Override
                                    public void onSuccess(REQUEST request, Response response) {
                                        if (context != null) {
                                            pleaseWaitDialog.dismiss();
                                        }
                                        OnBoardingNavigation.finishWithResultOk(LifeStyle.this);
                                    }

                                    @Override
                                    public void onFailure(REQUEST request, Response response) {
                                        if (context != null) {
                                            pleaseWaitDialog.dismiss();
                                        }
                                        OnBoardingNavigation.finishWithResultOk(LifeStyle.this);
                                    }

                                });
                    } else {
                        CommonMethods.shortToast(LifeStyle.this, getResources().getString(R.string.no_Internet_connection));
                    }

                }
            });
        } catch (Exception e) {
            // Any exception during setup is only logged, which can leave the screen partly built.
            CommonMethods.printStackTrace(e);
        }
    }

    public final void setData() {
        lifeStyleTitle.setText("LIFESTYLE QUESTION");
    }

    @Override
    public void onBackPressed() {
        if (disableBack) {
            super.onBackPressed();
        } else {
            // Show Custom dialog
            CommonMethods.showExitAlertDialog(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
