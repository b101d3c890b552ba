/*
 * Shows one ECG reading: heart rate, status text, the strip image and a list of interval rows,
 * with actions to open the report PDF, delete the record, book a doctor and open an FAQ page.
 * onCreate finds the views, then initData picks a source. An ECGReport passed in the intent is
 * shown directly by loadData. Otherwise loadDataFromApi downloads the report list, stores each
 * entry in the local database and reads back the record matching the "ECGId" extra before calling
 * loadData. The PDF and delete actions both read the id from the shared ecgData field, and each
 * network call shows a wait dialog that its callbacks dismiss.
 */
package com.galridex.ecg;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.DoctorConsultActivity;
import com.galridex.activities.ECGWebview;
import com.galridex.activities.GalridexWebview;
import com.galridex.adapters.ECGReportDetailAdapter;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.doctor.model.FetchFileModel;
import com.galridex.ecg.models.ECGDetailModel;
import com.galridex.ecg.models.ECGReport;
import com.galridex.ecg.models.ECGReportData;
import com.galridex.ecg.models.ECGReportResponse;
import com.galridex.ecg.models.Measurements;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

/**
 * Registers itself as its own toolbar navigation listener in onCreate, so the up, image and title
 * callbacks below receive the toolbar's events.
 */
public class ECGDetailActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    public RecyclerView ecgRv;
    public ImageView ivEcg;
    public TextView tvHrValue,tvEcgRange,tvEcgStatus,tvEcgResult,tvEcgTime,tvEcgDescription;
    /**
     * Raw list of ECGDetailModel rows for the adapter; it is created in initData before either
     * load path runs, so loadData can append to it.
     */
    public ArrayList list;
    /**
     * Record being shown; it stays null until the intent extra or the database lookup after the
     * download supplies it, and viewPdf returns early while it is null.
     */
    public ECGReport ecgData;
    /**
     * Used only to pick the record back out of the database once handleEcgReportList has stored
     * the downloaded list.
     */
    public String ecgId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or every findViewById there returns null.
        setContentView(R.layout.activity_ecgdetail);
        setToolbar(NAVTYPE.BACK, getString(R.string.label_ecg));
        if (ProfileData.isAllianzUser(this)) {
            setToolbarCentred(true);
        }
        setNavigationListener(this);
        // initViews has to run before initData, because loadData writes straight into the views
        // found there.
        initViews();
        initListener();
        initData();
    }

    public final void initListener() {

    }

    public final void initViews() {
        ecgRv = findViewById(R.id.ecg_rv);
        ivEcg = findViewById(R.id.iv_ecg);
        tvHrValue = findViewById(R.id.tv_hr_value);
        tvEcgRange = findViewById(R.id.tv_ecg_range);
        tvEcgStatus = findViewById(R.id.tv_ecg_status);
        tvEcgResult = findViewById(R.id.tv_ecg_result);
        tvEcgTime = findViewById(R.id.tv_ecg_time);
        tvEcgDescription = findViewById(R.id.tv_ecg_description);
        // Lets links inside the HTML description built by loadData respond to taps.
        tvEcgDescription.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initData() {
        list = new ArrayList();
        ecgData = getIntent().getParcelableExtra("ECGData");
        ecgId   = getIntent().getStringExtra("ECGId");
        // An intent record takes priority; the network is used only when none was passed.
        if (ecgData != null) {
            loadData();
        }else{
            loadDataFromApi();
        }

    }

    public final void loadData(){
        // A null strip URL is passed on as null; otherwise one host name in it is replaced by
        // another before ImagesUtils loads it into ivEcg.
        ImagesUtils.getImage(getApplicationContext(), ecgData.getFullStrip() == null ? null : ecgData.getFullStrip().replace("reports.ecg-vendor.example","reports.ecg-vendor-dev.example"), ivEcg);
        // A rate of 0 means missing, because handleEcgReportList stores 0 for null values, so the
        // heart-rate view keeps its layout visibility in that case.
        if(ecgData.getVentricularRate()!=0){
            tvHrValue.setVisibility(View.VISIBLE);
            tvHrValue.setText(ecgData.getVentricularRate()+" BPM");
        }
        tvEcgTime.setText(UnitDateTime.getDisplayDateTimeAppointment(this,ecgData.getLogDateTime()));
        tvEcgStatus.setText(ecgData.getEcgStatus());
        tvEcgResult.setText(ecgData.getEcgStatus());
        // Starts empty, so a status matching none of the three cases still gets a description made
        // of only the rate and consult lines.
        String description="";
        // The status string selects the description text and must match one of these labels
        // exactly, including case.
        switch(ecgData.getEcgStatus()){
            case "Normal ECG":
                description = getString(R.string.ecg_normal_description);
                break;
            case "Abnormal ECG":
                description = getString(R.string.ecg_abnormal_description);
                break;
            case "Inconclusive ECG":
                description = getString(R.string.ecg_inconclusive_description);
                break;
        }

        // Rates 1 to 49 count as low and rates above 120 as high; 0 and 50 to 120 leave the range
        // view untouched. For example 45 adds the low-rate line and red range text, and 130 adds
        // the high-rate line.
        if(ecgData.getVentricularRate() <50 && ecgData.getVentricularRate()>0){
            tvEcgRange.setText(getResources().getString(R.string.low_heart_rate));
            tvEcgRange.setTextColor(Color.RED);
            description = description+"<br/>"+getString(R.string.low_hr);
        }
        else if(ecgData.getVentricularRate() >120){
            description = description+"<br/>"+getString(R.string.high_hr);
            tvEcgRange.setText(getResources().getString(R.string.high_heart_rate));
            tvEcgRange.setTextColor(Color.RED);
        }
        // The consult line is always appended, and Html.fromHtml turns the br tags into line
        // breaks.
        description = description+"<br/><br/>"+getString(R.string.consult_dr);
        tvEcgDescription.setText(Html.fromHtml(description));

         // Each interval row is built fully but added only when its value is positive, so the "-"
         // fallback never reaches the list; a PR interval of 160, for example, becomes a row
         // labelled PR with the value "160 ms".
         ECGDetailModel ecgDetailModel = new ECGDetailModel();
         ecgDetailModel.setEcgLabel("PR");
         ecgDetailModel.setEcgRange("");
         ecgDetailModel.setEcgType(0);
         ecgDetailModel.setEcgValue(ecgData.getPrInterval()>0?ecgData.getPrInterval()+" ms":"-");
         if(ecgData.getPrInterval()>0) {
             list.add(ecgDetailModel);
         }

        ECGDetailModel ecgDetailModel1 = new ECGDetailModel();
        ecgDetailModel1.setEcgLabel("QT");
        ecgDetailModel1.setEcgRange("");
        ecgDetailModel.setEcgType(0);
        ecgDetailModel1.setEcgValue(ecgData.getQtInterval()>0?ecgData.getQtInterval()+" ms":"-");
        if(ecgData.getQtInterval()>0) {
            list.add(ecgDetailModel1);
        }

        ECGDetailModel ecgDetailModel2 = new ECGDetailModel();
        ecgDetailModel2.setEcgLabel("QTc");
        ecgDetailModel2.setEcgRange("");
        ecgDetailModel.setEcgType(0);
        ecgDetailModel2.setEcgValue(ecgData.getQtCorrected()>0?ecgData.getQtCorrected()+" ms":"-");
        if(ecgData.getQtCorrected()>0) {
            list.add(ecgDetailModel2);
        }

        ECGDetailModel ecgDetailModel3 = new ECGDetailModel();
        ecgDetailModel3.setEcgLabel("QRS");
        ecgDetailModel3.setEcgRange("");
        ecgDetailModel.setEcgType(0);
        ecgDetailModel3.setEcgValue(ecgData.getQrsDur()>0?ecgData.getQrsDur()+" ms":"-");
        if(ecgData.getQrsDur()>0) {
            list.add(ecgDetailModel3);
        }

        //adding note

        ECGDetailModel ecgDetailModel4 = new ECGDetailModel();
        // Type 1 marks the disclaimer row. It is always added last, so the list always holds at
        // least one row even when every interval is 0.
        ecgDetailModel4.setEcgLabel("Note:");
        ecgDetailModel4.setEcgRange("");
        ecgDetailModel4.setEcgType(1);
        ecgDetailModel4.setEcgValue(getResources().getString(R.string.ecg_disclaimer));
        list.add(ecgDetailModel4);

        // The adapter is created only after every row has been appended.
        ECGReportDetailAdapter ecgReportDetailAdapter = new ECGReportDetailAdapter(list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ecgRv.setLayoutManager(linearLayoutManager);
        ecgRv.setAdapter(ecgReportDetailAdapter);
    }


    @Override
    public void onUpNavigation() {
        // Up navigation behaves the same as the back button.
        onBackPressed();
    }

    @Override
    public void onImageClick() {
    }

    @Override
    public void onTitleClick() {

    }

    /**
     * Does nothing until ecgData is set. For an inconclusive status, compared ignoring case, it
     * shows a toast instead of requesting a PDF link.
     */
    public void viewPdf(View view) {
        if(ecgData == null){
            return;
        }
        if(!ecgData.getEcgStatus().equalsIgnoreCase("Inconclusive ECG")){
            getPdfLink();
        }else{
            CommonMethods.shortToast(this,getResources().getString(R.string.inconclusive_ecg_pdf_not_found_text));
        }
    }


    /**
     * Requests a file link for the current record's id. On a 200 response the shortened URL is
     * opened in the viewer, and every callback path dismisses the wait dialog.
     */
    public final void getPdfLink() {
        if(CommonMethods.isNetworkAvailable(getApplicationContext())){
            PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(this, getString(R.string.pleasE_wait_msg));
            pleaseWaitDialog.show();
            Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
            requestQueryMap.put("ecgId", ecgData.getId());
            NetworkManager.getInstance().request(getApplicationContext(), requestQueryMap, REQUEST.FETCH_ECG_RECORD_FILE_LINK, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    FetchFileModel responseBody = (FetchFileModel) response.body();
                    // A null body or a non-200 code only closes the dialog, with no message to the
                    // user.
                    if (responseBody != null && responseBody.getCode() == 200) {

                        String fullUrl = responseBody.getData().getShortenURL();
                        openAttacmentLink(fullUrl);

                    }
                    pleaseWaitDialog.dismiss();
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    pleaseWaitDialog.dismiss();
                }
            });
        }else{
            Toast.makeText(this,getResources().getString(R.string.no_Internet_connection),Toast.LENGTH_SHORT).show();
        }
    }


    public final void openAttacmentLink(String shortenURL) {
        Intent i = new Intent(this, ECGWebview.class);
        // The viewer gets the shortened URL wrapped in a document-viewer address for display, and
        // the bare shortened URL separately for sharing.
        String url = "https://docs.google.com/viewer?url="+shortenURL;
        i.putExtra("url", url);
        i.putExtra("shareUrl", shortenURL);
        i.putExtra("from", "ECG");
        i.putExtra("type", "ECG");
        i.putExtra("reload", "Y");
        i.putExtra("isShareButtonshow",true);
        startActivity(i);
    }

    public void bookDoctor(View view) {
        startActivityForResult(new Intent(this, DoctorConsultActivity.class), 1);
    }

    /**
     * The popup appears only when a network is available. Only mnuDelete is acted on, and
     * returning true also consumes taps on any other item.
     */
    public void openInfo(View view) {
        if(CommonMethods.isNetworkAvailable(this)){
            PopupMenu popup = new PopupMenu(this, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_helath_vault_items, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.mnuDelete) {
                    showDeleteECGDialog();
                    popup.dismiss();
                }
                return true;
            });
            popup.show();
        }else{
            CommonMethods.shortToast(this,getResources().getString(R.string.no_Internet_connection));
        }
    }


    /**
     * Deletion happens only through this dialog's positive button; Cancel just closes it.
     */
    public final void showDeleteECGDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete ECG Record?");
        builder.setMessage("Are you sure you want to delete this record?");
        // Add the buttons
        builder.setPositiveButton("Delete", (dialog, id) -> {
            deleteRecord();
            dialog.dismiss();
        });
        builder.setNegativeButton("Cancel", (dialog, id) -> dialog.dismiss());
        // Create the AlertDialog
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The dialog's buttons can be looked up only after show(), so their colours are set here
        // rather than on the builder.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(Color.parseColor("#34a853"));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(Color.parseColor("#34a853"));
    }

    /**
     * Deletes the record on the server first. Only after a 200 reply does it remove the local row,
     * show the server's message, return RESULT_OK to the caller and close the screen.
     */
    public final void deleteRecord() {
        if (CommonMethods.isNetworkAvailable(getApplicationContext())) {
            PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(this, getString(R.string.pleasE_wait_msg));
            pleaseWaitDialog.show();
            Map<String, Object> queries = NetworkManager.getInstance().getRequestQueryMap();
            queries.put("ecgId", ecgData.getId());
            NetworkManager.getInstance().request(getApplicationContext(), queries, REQUEST.DELETE_ECG_DATA, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestId, Response response) {
                    BaseResponse basemodel = (BaseResponse) response.body();
                    if (basemodel != null && basemodel.getCode() == 200) {
                        // Removing the local copy only after the server confirms keeps the local
                        // list in step with the server when the request fails.
                        DatabaseHandler.getInstance(ECGDetailActivity.this).deleteECG(ecgData.getId());
                        Toast.makeText(getApplicationContext(), basemodel.getData().getMessage(), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                    // Still called when a successful delete has just finished the activity, so the
                    // dialog is closed in every case.
                    pleaseWaitDialog.dismiss();
                }

                @Override
                public void onFailure(REQUEST requestId, Response response) {
                    pleaseWaitDialog.dismiss();
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_blood_pressure_stats_activity, menu);
        return true;
    }


    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        // Only itemShowInfo is handled here; any other item falls through to the standard options
        // handling.
        if (item.getItemId() == R.id.itemShowInfo) {
            moveToFAQ();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void moveToFAQ() {
        Intent intent = new Intent(this, GalridexWebview.class);
        intent.putExtra("url", "http://www.fitness-app.example/webApp/ecg/");
        intent.putExtra("title", "FAQ");
        startActivity(intent);
    }


    /**
     * Only page 0 of the report list is requested, so the record for ecgId can be shown only if it
     * is on that page or already in the database.
     */
    public final void loadDataFromApi(){
        if (CommonMethods.isNetworkAvailable(getApplicationContext())) {
            PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(this, getString(R.string.pleasE_wait_msg));
            pleaseWaitDialog.show();
            Map<String, Object> queries = NetworkManager.getInstance().getRequestQueryMap();
            queries.put("pagination", 0);
            NetworkManager.getInstance().request(getApplicationContext(), queries, REQUEST.ECG_REPORT, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestId, Response response) {
                    ECGReportResponse ecgReportResponse = (ECGReportResponse) response.body();
                    // On a non-200 reply or a failure the dialog closes and the screen stays
                    // empty.
                    if (ecgReportResponse != null && ecgReportResponse.getCode() == 200) {
                        handleEcgReportList(ecgReportResponse);
                    }
                    pleaseWaitDialog.dismiss();
                }

                @Override
                public void onFailure(REQUEST requestId, Response response) {
                    pleaseWaitDialog.dismiss();
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores every downloaded report locally, then shows the one matching ecgId. A null or empty
     * list stores nothing and leaves loadData uncalled.
     */
    public final void handleEcgReportList(ECGReportResponse ecgModel) {
        ArrayList<ECGReportData> ecgList = ecgModel.getData();
        if(ecgList!=null && ecgList.size()>0) {
            for (int i = 0; i < ecgList.size(); i++) {
                ECGReportData ecgReportData = ecgList.get(i);
                // Entries without a log time are skipped, because that time is the key passed to
                // insertECGData.
                if (ecgReportData.getLogDateTime() != null) {
                    ECGReport ecgReport = new ECGReport();
                    Measurements measurements = ecgReportData.getMeasurements();
                    // When measurements are absent, the numeric fields keep ECGReport's defaults
                    // and only the status, id, links and time are copied.
                    if (measurements != null) {
                        // Null values become 0, which loadData then treats as "not measured" by
                        // hiding the row or skipping the rate checks.
                        ecgReport.setHRVAnalysisMean(measurements.getHRVAnalysisMean() == null ? 0 : measurements.getHRVAnalysisMean());
                        ecgReport.setHRVAnalysisrMSSD(measurements.getHRVAnalysisRMSSD() == null ? 0 : measurements.getHRVAnalysisRMSSD());
                        ecgReport.setHRVAnalysisSDNN(measurements.getHRVAnalysisSDNN() == null ? 0 : measurements.getHRVAnalysisSDNN());
                        ecgReport.setHRVAnalysisSdsd(measurements.getHRVAnalysisSDSD() == null ? 0 : measurements.getHRVAnalysisSDSD());
                        ecgReport.setPrInterval(measurements.getPrInterval() == null ? 0 : measurements.getPrInterval().intValue());
                        // A value whose text form reads "null" is also treated as missing and
                        // stored as 0.
                        ecgReport.setQrsDur(measurements.getQrsDur() == null || String.valueOf(measurements.getQrsDur()).equalsIgnoreCase("null") ? 0 : measurements.getQrsDur().intValue());
                        ecgReport.setQtCorrected(measurements.getQtCorrected() == null || String.valueOf(measurements.getQtCorrected()).equalsIgnoreCase("null")
                                ? 0 : measurements.getQtCorrected().intValue());
                        ecgReport.setQtInterval(measurements.getQtInterval() == null || String.valueOf(measurements.getQtInterval()).equalsIgnoreCase("null") ? 0 : measurements.getQtInterval().intValue());
                        ecgReport.setVentricularRate(measurements.getVentricularRate() == null ? 0 : measurements.getVentricularRate().intValue());
                    }
                    ecgReport.setEcgStatus(ecgReportData.getEcgStatus());
                    ecgReport.setId(ecgReportData.getId());
                    ecgReport.setReportPdf(ecgReportData.getReportPdf());
                    ecgReport.setFullStrip(ecgReportData.getFullstrip());
                    ecgReport.setThumbnail(ecgReportData.getThumbnail());
                    ecgReport.setLogDateTime(ecgReportData.getLogDateTime());
                    // The record is turned into database columns by CommonMethods and saved under
                    // its log time.
                    ContentValues ecgContentValues = CommonMethods.getECGContentValues(ecgReport);
                    DatabaseHandler.getInstance(this).insertECGData(ecgReportData.getLogDateTime(), ecgContentValues);
                }
            }
            // The lookup runs only after the whole list has been stored, so it finds the record
            // whatever its position in the list.
            ecgData = DatabaseHandler.getInstance(this).getECGRecordFromId(ecgId);
            loadData();
        }
    }
}
