/*
 * Fetches the user's HRA scores with the FETCH_HRA_SCORES request and shows them in a vertical
 * RecyclerView, with a please-wait dialog covering the call. onCreate sets the back toolbar, then
 * initViews finds the list and initData creates the backing list before starting the request, so
 * the callback has both ready. Each non-null score is also saved to ProfileData.
 */
package com.galridex.doctor.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.doctor.adapter.HRAScoresAdapter;
import com.galridex.doctor.model.FetchHraScoresResponse;
import com.galridex.doctor.model.Hra;
import com.galridex.models.ProfileData;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;

import retrofit2.Response;

public class HRAScoresActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    private final String TAG = getClass().getSimpleName();

    /**
     * Backing list shared with the adapter; filled only by the success callback.
     */
    private ArrayList list_hraScores;
    private HRAScoresAdapter hraScoresAdapter;
    private RecyclerView recyclerView;
    private PleaseWaitDialog pleaseWaitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hra_scores);
        setToolbar(NAVTYPE.BACK, getString(R.string.hra_scores));
        setNavigationListener(this);

        initViews();
        initListeners();
        initData();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onUpNavigation() {
        // Up navigation just finishes the activity without setting a result.
        finish();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
    }

    private void initListeners() {
    }

    private void initData() {
        list_hraScores = new ArrayList();
        getHRAScores();
    }

    /**
     * Creates and shows the dialog before the request so that the success, failure and catch paths
     * can each dismiss it through hidePleaseWaitDialog.
     */
    private void getHRAScores() {
        try{
            pleaseWaitDialog = new PleaseWaitDialog(this, getResources().getString(R.string.msg_please_wait));
            pleaseWaitDialog.show();
            NetworkManager.getInstance().request(this, REQUEST.FETCH_HRA_SCORES, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    final FetchHraScoresResponse fetchHraScoresResponse = (FetchHraScoresResponse) response.body();
                    CommonMethods.printLog("e", TAG, "HRA URL Data : " + response.toString());

                    try {
                        // Entries are copied only for a 200 code; any other code leaves the list
                        // untouched.
                        if(fetchHraScoresResponse.getCode() == 200){
                            // The old entries are cleared only when the response brings at least
                            // one score, so an empty reply keeps what was there.
                            if(fetchHraScoresResponse.getData().getHra().size() > 0){
                                list_hraScores.clear();
                                for(int i=0; i<fetchHraScoresResponse.getData().getHra().size(); i++) {
                                    Hra hraScore = fetchHraScoresResponse.getData().getHra().get(i);
                                    if (hraScore != null) {
                                        list_hraScores.add(hraScore);

                                        // Called once per non-null entry, in response order.
                                        ProfileData.saveHraScore(HRAScoresActivity.this, hraScore.getScore());
                                    }
                                }
                            }
                        }

                        // The adapter and layout manager are set up even for a non-200 or empty
                        // reply, which then shows an empty or unchanged list.
                        hraScoresAdapter = new HRAScoresAdapter(HRAScoresActivity.this, list_hraScores);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(HRAScoresActivity.this);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(hraScoresAdapter);


                    } catch (Exception e) {
                    } finally {
                        // An exception thrown while reading the body skips the adapter setup, yet
                        // this finally block still dismisses the dialog.
                        hidePleaseWaitDialog();
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    hidePleaseWaitDialog();
                }
            });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            hidePleaseWaitDialog();
        }
    }

    private void hidePleaseWaitDialog() {
        // Relies on getHRAScores having created the dialog; it is dismissed only while showing, so
        // repeated calls do nothing.
        if(pleaseWaitDialog.isShowing())
            pleaseWaitDialog.dismiss();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }
}
