/*
 * Shows the user's ECG reports in a scrolling list. The list is filled from the local database
 * first, and a server page is fetched when the database reports new ECG data or holds none. Each
 * usable server row is turned into an ECGReport, written to the database and added to the same
 * list the adapter draws from. `page` and the `loading` flag are shared between the first load and
 * the scroll listener, which fetches further pages near the bottom. If a successful response
 * leaves the list empty, the activity opens a generic page and closes itself.
 */
package com.galridex.ecg;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.GalridexWebview;
import com.galridex.adapters.ECGReportAdapter;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.ecg.models.ECGReport;
import com.galridex.ecg.models.ECGReportData;
import com.galridex.ecg.models.ECGReportResponse;
import com.galridex.ecg.models.Measurements;
import com.galridex.generic.GenericUIActivity;
import com.galridex.models.ProfileData;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

/**
 * Receives its own toolbar navigation callbacks through setNavigationListener(this) in onCreate.
 */
public class ECGReportActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation
{

    private RecyclerView ecgRv;
    /**
     * Holds ECGReport items and is the same instance passed to the adapter, so every change here
     * must be followed by notifyDataSetChanged to be drawn.
     */
    private ArrayList list;
    private ECGReportAdapter adapter;
    /**
     * Sent to the server as "pagination". It starts at 0 and is later set to list.size(), so it
     * counts items already listed rather than pages: 10 database rows plus 5 new server rows give
     * 15.
     */
    private int page;
    private LinearLayoutManager mLayoutManager;
    /**
     * True while a server request is in flight, so a second call to loadDataFromApi does nothing
     * until a callback or the offline branch resets it.
     */
    private boolean loading = false;

    /**
     * initViews must run before initData, which attaches the layout manager, adapter and scroll
     * listener to ecgRv.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecgreport);
        setToolbar(NAVTYPE.BACK, getString(R.string.label_ecg));
        if (ProfileData.isAllianzUser(this)) {
            setToolbarCentred(true);
        }
        setNavigationListener(this);
        initViews();
        initListener();
        initData();
    }

    private void initViews()
    {
        ecgRv = findViewById(R.id.ecg_rv);
    }

    private void initListener()
    {

    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    /**
     * The server is only asked on open when the database flags new ECG data or is empty, and that
     * first request shows the wait dialog.
     */
    private void initData()
    {
        list = new ArrayList<ECGReport>();
        adapter = new ECGReportAdapter(this, list);
        mLayoutManager = new LinearLayoutManager(this);
        ecgRv.setLayoutManager(mLayoutManager);
        ecgRv.setAdapter(adapter);
        ecgRv.addOnScrollListener(recyclerViewOnScrollListener);

        loadDataFromDatabase();

        if (DatabaseHandler.getInstance(this).isNewECGDataPresent() || DatabaseHandler.getInstance(this).isECGDataEmpty()) {
            loadDataFromApi(true);
        }
    }

    /**
     * Refills the shared list in place rather than replacing it, so the adapter keeps pointing at
     * the same data.
     */
    private void loadDataFromDatabase()
    {
        list.clear();
        DatabaseHandler.getInstance(this).getECGData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onImageClick()
    {

    }

    @Override
    public void onTitleClick()
    {

    }

    /**
     * showWaitDialog both shows the dialog and picks the insert mode used later in
     * handleEcgReportList. loading is reset on success, on failure and when offline.
     */
    private void loadDataFromApi(final boolean showWaitDialog)
    {

        if (!loading) {
            loading = true;

            if (CommonMethods.isNetworkAvailable(getApplicationContext())) {

                final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(ECGReportActivity.this, getString(R.string.pleasE_wait_msg));
                if (showWaitDialog)
                    pleaseWaitDialog.show();

                final Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
                // On the first request this is 0; after any handled response it is the current
                // list size.
                map.put("pagination", page);
                NetworkManager.getInstance().request(getApplicationContext(), map, com.network.REQUEST.ECG_REPORT, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        loading = false;
                        ECGReportResponse ecgReportResponse = (ECGReportResponse) response.body();
                        // A null body or a code other than 200 leaves the list untouched and only
                        // dismisses the dialog.
                        if (ecgReportResponse != null && ecgReportResponse.getCode() == 200) {
                            handleEcgReportList(ecgReportResponse, showWaitDialog);
                        }

                        // dismiss is called even when the dialog was never shown, as on
                        // scroll-triggered loads.
                        pleaseWaitDialog.dismiss();
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        pleaseWaitDialog.dismiss();
                        loading = false;
                    }
                });
            } else {
                loading = false;
                Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rows with no log date-time are skipped. The rest are stored in the database keyed by that
     * date-time, and a row is shown only when insertECGData returns true.
     */
    private void handleEcgReportList(ECGReportResponse ecgReportResponse, boolean showWaitDialog)
    {
        ArrayList<ECGReportData> ecgReportDatas = ecgReportResponse.getData();

        if (ecgReportDatas != null && ecgReportDatas.size() > 0) {

            for (int i = 0; i < ecgReportDatas.size(); i++) {

                ECGReportData ecgReportData = ecgReportDatas.get(i);

                if (ecgReportData.getLogDateTime() != null) {

                    ECGReport ecgReport = new ECGReport();

                    Measurements measurements = ecgReportData.getMeasurements();

                    if (measurements != null) {
                        // Any missing measurement becomes 0, so the stored row never carries a
                        // null for these fields.
                        ecgReport.setHRVAnalysisMean(measurements.getHRVAnalysisMean() == null ? 0d : measurements.getHRVAnalysisMean());
                        ecgReport.setHRVAnalysisrMSSD(measurements.getHRVAnalysisRMSSD() == null ? 0d : measurements.getHRVAnalysisRMSSD());
                        ecgReport.setHRVAnalysisSDNN(measurements.getHRVAnalysisSDNN() == null ? 0d : measurements.getHRVAnalysisSDNN());
                        ecgReport.setHRVAnalysisSdsd(measurements.getHRVAnalysisSDSD() == null ? 0d : measurements.getHRVAnalysisSDSD());
                        ecgReport.setPrInterval(measurements.getPrInterval() == null ? 0 : measurements.getPrInterval());
                        // Besides null, a value whose string form is "null" is also stored as 0.
                        ecgReport.setQrsDur(measurements.getQrsDur() == null || String.valueOf(measurements.getQrsDur()).equalsIgnoreCase("null") ? 0 : measurements.getQrsDur());
                        ecgReport.setQtCorrected(measurements.getQtCorrected() == null || String.valueOf(measurements.getQtCorrected()).equalsIgnoreCase("null") ? 0 : measurements.getQtCorrected());
                        ecgReport.setQtInterval(measurements.getQtInterval() == null || String.valueOf(measurements.getQtInterval()).equalsIgnoreCase("null") ? 0 : measurements.getQtInterval());
                        ecgReport.setVentricularRate(measurements.getVentricularRate() == null ? 0 : measurements.getVentricularRate());
                    }

                    ecgReport.setEcgStatus(ecgReportData.getEcgStatus());
                    ecgReport.setId(ecgReportData.getId());
                    ecgReport.setReportPdf(ecgReportData.getReportPdf());
                    // A missing full-strip or thumbnail URL is stored as null.
                    ecgReport.setFullStrip(ecgReportData.getFullstrip() == null ? null : ecgReportData.getFullstrip().replace("reports.example","reports-dev.example"));
                    ecgReport.setThumbnail(ecgReportData.getThumbnail() == null ? null : ecgReportData.getThumbnail().replace("reports.example","reports-dev.example"));
                    // The log date-time is also the key passed to insertECGData below.
                    ecgReport.setLogDateTime(ecgReportData.getLogDateTime());

                    ContentValues contentValues = CommonMethods.getECGContentValues(ecgReport);
                    boolean insertStatus = DatabaseHandler.getInstance(this).insertECGData(ecgReportData.getLogDateTime(), contentValues);

                    if (insertStatus) {

                        // On the first, dialog-backed load, server rows go in at their response
                        // index (at most the list size), ahead of rows already read from the
                        // database. Later page loads append at the end.
                        if (showWaitDialog) {
                            // For example, with 2 rows in the list, response rows 0 and 1 go to
                            // positions 0 and 1, and row 4 goes at the end.
                            list.add(Math.min(i, list.size()), ecgReport);
                        } else {
                            list.add(ecgReport);
                        }
                    }
                }

                // This runs inside the loop, after every row including skipped ones, so page ends
                // up equal to the final list size.
                page = list.size();
                adapter.notifyDataSetChanged();
            }
        }

        // This is reached only after a 200 response, so an empty list here means neither the
        // database nor the server gave any report. The device type picks which generic page opens
        // instead.
        if (list.size() == 0) {
            Intent startPageIntent = new Intent(ECGReportActivity.this,GenericUIActivity.class);
            if (CommonMethods.isECGBand(this)) {
                startPageIntent.putExtra("pageId", String.valueOf(39));
            } else {
                startPageIntent.putExtra("pageId", String.valueOf(218));
            }
            startActivity(startPageIntent);
            finish();
        }
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    /**
     * The result is set before the parent handles back, so the caller receives RESULT_OK.
     */
    @Override
    public void onBackPressed()
    {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 1001 with an OK result, the list is reloaded from the database only,
        // with no server call.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            loadDataFromDatabase();
        }
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_blood_pressure_stats_activity, menu);
        return true;
    }

    /**
     * The info item opens an FAQ web page whose URL depends on whether an ECG band is in use.
     * Other items go to onOptionsItemSelected.
     */
    @Override
    public boolean onToolbarMenuAction(MenuItem item)
    {
        if (item.getItemId() == R.id.itemShowInfo) {
            String url = "";
            if (CommonMethods.isECGBand(this)) {
                url = "http://www.app.example/webApp/ecg/nv/type/" + "goqiivitalecg";
            } else {
                url = "http://www.app.example/webApp/ecg/nv/type/" + "goqiismartvital2.0";
            }
            Intent gotoWebview = new Intent(this, GalridexWebview.class);
            gotoWebview.putExtra("url", url);
            gotoWebview.putExtra("title", "FAQ");
            startActivity(gotoWebview);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the next page when the user scrolls down and the last item is visible. For example, 5
     * visible items, first visible 15 and total 20 give 20 >= 20, which triggers the load. Nothing
     * loads while a request is running or when the first visible position is 0. The load runs
     * without a dialog, so new rows are appended.
     */
    private final RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                if (!loading) {

                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        if (firstVisibleItemPosition == 0)
                            return;

                        if (page == -1)
                            return;

                        loading = false;
                        loadDataFromApi(false);
                    }
                }
            }
        }
    };
}
