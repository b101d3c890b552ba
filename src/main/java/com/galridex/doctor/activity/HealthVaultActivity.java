/*
 * Shows the user's stored health records in one tab per document category, and lets them add
 * records by scanning, by uploading a file, or by fetching a lab report with an id and phone
 * number. On create it may switch the locale and wires the click listeners. It then either opens
 * the add-record selection panel (when started with the show_popup extra) or loads the records.
 * Loading asks the server when online and reads the local database cache when offline, and both
 * paths end in handleHealthRecordsResponse, which builds the pager. Adding a record and opening a
 * record both go through a permission request, whose result can arrive in isPermissionGranted or
 * in onActivityResult under the same codes 1010, 2020 and 9090. So the tapped view (mView) and the
 * chosen record (CommonEnviornment.mItem) must be stored before the request is made.
 */
package com.galridex.doctor.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.dashboard.ShowConsent;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.doctor.fragment.HealthVaultDocumentTypeFragment;
import com.galridex.doctor.model.HealthRecordModel;
import com.galridex.doctor.model.ThyrocareApiModel;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.ProfileData;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class HealthVaultActivity extends ToolbarActivityNew implements HealthVaultDocumentTypeFragment.OnListFragmentInteractionListener, NetworkManager.RequestCallback, ToolbarActivityNew.OnToolbarNavigation, IPermissionCheck {
    /**
     * Set to this activity in onCreate; the network callbacks check it for null before hiding the
     * loading view.
     */
    public Context context;
    /**
     * Holds the latest records, from the server or from the cache. onItemRemoved edits it in
     * place, so it has to be loaded before the pager offers any items.
     */
    public HealthRecordModel healthRecordModel;
    public ViewPager viewpager;
    public TextView btnUpload;
    /**
     * True when the screen was opened with show_popup. In that mode, back leaves the screen
     * instead of just hiding the selection panel. A successful upload clears it.
     */
    public boolean isInPopupmode = false;
    public RelativeLayout selectionLayout;
    /**
     * mView keeps the add-record view that was tapped, so it can be passed to uploadFileClicked
     * once the permission step returns.
     */
    public View mLoadingView, mView;
    public EditText txtThyrocareId, txtThyrocareIdPhone;
    /**
     * Shared handler for the back arrow and the info icon. The info icon shows a plain alert with
     * an explanatory string and an OK button that only closes it.
     */
    public final View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.innerBack:
                    HealthVaultActivity.this.onBackPressed();
                    break;
                case R.id.imgInfo:
                    new AlertDialog.Builder(HealthVaultActivity.this)
                            .setMessage(HealthVaultActivity.this.getString(R.string.thro_msg))
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Progress dialog used only around the lab-report request in thyrocareCall.
     */
    public PleaseWaitDialog pleaseWaitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale changes only when the stored preference is "zh"; a null or any other value
        // keeps the device locale. This is done before setContentView so the inflated layout uses
        // the updated resources.
        String language = "";
        try {
            language = (String) CommonMethods.getPreferences(this, "USER_PREFERED_LANGUAGE", 2);
            if (language != null && language.equals("zh")) {
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.setLocale(new Locale(language));
                res.updateConfiguration(conf, dm);
            }

        } catch (Exception e) {
            // If reading the preference or updating the configuration fails, the error is logged
            // and the screen carries on with the current locale.
            CommonMethods.printStackTrace(e);
        }
        setContentView(R.layout.layout_health_vault_activity);

        setToolbar(NAVTYPE.BACK, getString(R.string.galridex_health_locker));
        // For these two user groups the toolbar is centred with no elevation, and the lab-report
        // section is hidden.
        if (ProfileData.isAllianzUser(this) || ProfileData.isNhsUser(this)) {
            setToolbarCentred(true);
            setToolbarElevation(0);

            findViewById(R.id.lytThyrocare).setVisibility(View.GONE);
        }
        setNavigationListener(this);
        context = this;
        pleaseWaitDialog = new PleaseWaitDialog(context, getString(R.string.progressMessage));
        mLoadingView = findViewById(R.id.view_loading);
        View addRecordLayout = findViewById(R.id.linearLayout3);
        selectionLayout = (RelativeLayout) findViewById(R.id.selectionLayout);
        TextView btnScan = (TextView) findViewById(R.id.btnScan);
        btnUpload = (TextView) findViewById(R.id.btnUpload);
        TextView getReport = (TextView) findViewById(R.id.getReport);
        ImageView img_Back = (ImageView) findViewById(R.id.innerBack);
        img_Back.setOnClickListener(listener);

        ImageView imgInfo = (ImageView) findViewById(R.id.imgInfo);
        imgInfo.setOnClickListener(listener);

        txtThyrocareId = (EditText) findViewById(R.id.txtThyrocareId);
        txtThyrocareIdPhone = (EditText) findViewById(R.id.txtThyrocareIdPhone);
        // Pre-fills the phone field with the profile mobile number; joining it to an empty string
        // turns the returned value into text.
        txtThyrocareIdPhone.setText("" + ProfileData.getUserMobile(this));


        addRecordLayout.setOnClickListener(addNewHealthRecordListener);
        btnUpload.setOnClickListener(addUploadClickLinstener);
        getReport.setOnClickListener(addUploadClickLinstener);
        btnScan.setOnClickListener(addScanClickLinstener);
        // In popup mode no records are loaded at start and the selection panel is shown at once.
        // Records load only after an upload returns RESULT_OK under code 1001.
        boolean showPopup = getIntent().getBooleanExtra("show_popup", false);
        if (showPopup) {
            isInPopupmode = true;
            selectionLayout.setVisibility(View.VISIBLE);
        } else {
            getHelthRecoredsFromServer();
        }

        // Consent is tracked under a separate preference key for each user group. If it has not
        // been agreed, the consent screen starts under code 1002, and a cancelled result there
        // finishes this activity.
        if (ProfileData.isNhsUser(context)) {
            boolean isConsentShown = (boolean) CommonMethods.getPreferences(this, "key_is_consent_agree_for_nhs_user_active", 0);
            if (!isConsentShown) {
                Intent intent = new Intent(this, ShowConsent.class);
                startActivityForResult(intent, 1002);
            }
        } else {
            boolean isConsentShown = (boolean) CommonMethods.getPreferences(this, "key_is_consent_agree", 0);
            if (!isConsentShown) {
                Intent intent = new Intent(this, ShowConsent.class);
                startActivityForResult(intent, 1002);
            }
        }

        // Logs a screen visit to the analytics helper.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Records", "", "HealthLocker_Allianz"));
    }

    public final void showLoading(boolean showLoading) {
        // The loading view is shown only when the network is available. Offline, a toast is shown
        // instead; a request to hide it is always honoured.
        if (!showLoading || CommonMethods.isNetworkAvailable(context)) {
            mLoadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        } else {
            CommonMethods.shortToast(context, getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Tapping add-record asks for camera and image-read permissions under code 1010. Once they are
     * granted, the stored view goes to uploadFileClicked, which reveals the selection panel.
     */
    public final View.OnClickListener addNewHealthRecordListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mView = view;
            PermissionConstant.Companion.callPermissionActivityWithRequestCode(HealthVaultActivity.this, 1010, PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION(), HealthVaultActivity.this);
        }
    };

    /**
     * Scanning needs a network connection. It starts the upload screen with upload_type 1 and
     * result code 1001, so a successful scan refreshes the list like a file upload does.
     */
    public final View.OnClickListener addScanClickLinstener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (CommonMethods.isNetworkAvailable(HealthVaultActivity.this)) {
                Intent intent = new Intent(HealthVaultActivity.this, HealthVaultUploadFileActivity.class);
                int typeValue = 1;//for scanning and uploading image
                intent.putExtra("upload_type", typeValue);
                startActivityForResult(intent, 1001);

            } else {
                CommonMethods.shortToast(HealthVaultActivity.this, getResources().getString(R.string.no_Internet_connection));
            }
        }
    };
    /**
     * The upload button and the get-report button share this listener; performAction picks the
     * action by view id.
     */
    public final View.OnClickListener addUploadClickLinstener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            performAction(view);
        }
    };

    /**
     * Leaves popup mode, so back afterwards hides the panel instead of closing the screen.
     */
    public final void deactivatePopupMode() {
        isInPopupmode = false;
    }

    /**
     * Runs only online, and then shows the selection panel with a circular reveal that grows from
     * the panel's centre.
     */
    public void uploadFileClicked(View view) {
        if (CommonMethods.isNetworkAvailable(HealthVaultActivity.this)) {
            Animator anim = null;
            View myView = null;
            // Only the add-record layout has a target view: the selection panel.
            if (view.getId() == R.id.linearLayout3) {
                myView = selectionLayout;
            }

            // get the center for the clipping circle
            int cx = myView.getWidth() / 2;
            // Example: a 600 by 400 panel gives cx 300 and cy 200, and a final radius of
            // hypot(300, 200), about 360.6. That is the distance from the centre to a corner, so
            // the circle just covers the whole panel.
            int cy = myView.getHeight() / 2;

            // get the final radius for the clipping circle
            float finalRadius = (float) Math.hypot(cx, cy);

            // create the animator for this view (the start radius is zero)
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);


            // make the view visible and start the animation
            myView.setVisibility(View.VISIBLE);
            anim.start();

        } else {
            CommonMethods.shortToast(HealthVaultActivity.this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Upload goes straight to uploadImage. Get-report needs a network connection and both text
     * fields filled before it sends the request.
     */
    public final void performAction(View view) {
        switch (view.getId()) {
            case R.id.btnUpload:
                uploadImage();
                break;
            case R.id.getReport:
                if (CommonMethods.isNetworkAvailable(HealthVaultActivity.this)) {

                    // Closes the soft keyboard, using the panel's window token, before checking
                    // the fields.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(selectionLayout.getWindowToken(), 0);
                    // Both the id and the phone must be non-blank after trimming. Otherwise a long
                    // toast asks for them and no request is sent.
                    if (txtThyrocareId.getText().toString().trim().length() > 0 && txtThyrocareIdPhone.getText().toString().trim().length() > 0) {
                        thyrocareCall();
                    } else {
                        Toast.makeText(this, R.string.plz_prod, Toast.LENGTH_LONG).show();
                    }
                } else {
                    CommonMethods.shortToast(HealthVaultActivity.this, getResources().getString(R.string.no_Internet_connection));
                }
                break;
        }
    }

    /**
     * Starts the upload screen with upload_type 2 (file upload) under the same result code 1001 as
     * scanning, but only when a network is available.
     */
    public void uploadImage() {
        Intent uploadIntent = new Intent(this, HealthVaultUploadFileActivity.class);
        if (CommonMethods.isNetworkAvailable(HealthVaultActivity.this)) {
            int typeValue = 2;//for uploading file
            uploadIntent.putExtra("upload_type", typeValue);
            startActivityForResult(uploadIntent, 1001);
        } else {
            CommonMethods.shortToast(HealthVaultActivity.this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1010, 2020 and 9090 repeat the branches in isPermissionGranted, so a permission
        // outcome reported either way reaches the same action.
        switch (requestCode) {
            // After a successful upload the screen leaves popup mode, reloads the records and
            // hides the selection panel.
            case 1001:
                if (resultCode == RESULT_OK) {
                    deactivatePopupMode();
                    getHelthRecoredsFromServer();
                    selectionLayout.setVisibility(View.GONE);
                }
                break;
            case 1002:
                if (resultCode == RESULT_CANCELED) {
                    finish();
                }
                break;
            // The record chosen in onListFragmentInteraction is passed to the attachment viewer as
            // Gson JSON under HealthRecordItem, and only when a network is available.
            case 2020:
                if (resultCode == RESULT_OK) {
                    if (CommonMethods.isNetworkAvailable(this)) {
                        Intent i = new Intent(this, ViewAttachmentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("HealthRecordItem", new Gson().toJson(CommonEnviornment.mItem));
                        i.putExtras(bundle);
                        startActivity(i);
                    } else {
                        CommonMethods.shortToast(this, getResources().getString(R.string.no_Internet_connection));
                    }
                }
                break;
            case 1010:
                if (resultCode == RESULT_OK) {
                    uploadFileClicked(mView);
                }
                break;
            // Used when the first attachment has a locally stored copy; viewDetails picks the
            // viewer from the file name.
            case 9090:
                if (resultCode == RESULT_OK) {
                    viewDetails(CommonEnviornment.mItem);
                }
                break;
            case 10001:
                if (resultCode == RESULT_CANCELED) {
                    finish();
                }
                break;
        }

    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    /**
     * Online, it shows the loading view and sends an async request whose result arrives in this
     * activity's onSuccess or onFailure. Offline, the cached JSON is parsed and handled at once,
     * without a loading view.
     */
    public final void getHelthRecoredsFromServer() {

        if (CommonMethods.isNetworkAvailable(HealthVaultActivity.this)) {
            showLoading(true);
            NetworkManager.getInstance().request(this, REQUEST.FETCH_HEALTH_RECORDS, this);
        } else {
            // offline: use the records cached in the local database
            String mainLogigJson = DatabaseHandler.getInstance(getApplicationContext()).getHealthRecords(getApplicationContext());
            // The cached JSON is parsed into the same model the server returns, so
            // handleHealthRecordsResponse treats both sources the same way.
            Gson gson = new Gson();
            healthRecordModel = gson.fromJson(mainLogigJson, HealthRecordModel.class);
            handleHealthRecordsResponse(healthRecordModel);
        }
    }

    /**
     * Sends the trimmed id and mobile as the query parameters "value" and "mobile". It uses its
     * own callback, not the activity's, so this request never reaches the activity's onSuccess or
     * onFailure.
     */
    public final void thyrocareCall() {
        pleaseWaitDialog.show();
        Map<String, Object> queryParams = NetworkManager.getInstance().getRequestQueryMap();
        queryParams.put("value", txtThyrocareId.getText().toString().trim());
        queryParams.put("mobile", txtThyrocareIdPhone.getText().toString().trim());
        NetworkManager.getInstance().request(getApplicationContext(), queryParams, REQUEST.UPLOAD_THYROCARE_REPORT, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {

                // The wait dialog is closed on both outcomes, but only while it is still showing.
                if (context != null && pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                    pleaseWaitDialog.dismiss();
                }
                ThyrocareApiModel thyrocareApiModel = (ThyrocareApiModel) response.body();
                // A code of 200 shows a dialog that cannot be cancelled and whose OK reloads the
                // records, so the fetched report shows up in the list.
                if (thyrocareApiModel.getCode() == 200) {
                    showAlertDialog(HealthVaultActivity.this, getString(R.string.tyro_1), true);
                    CommonMethods.printLog("i", "response :", "ThyrocareApiModel");
                } else {
                    // For any other code the server's message is shown if it has one, otherwise a
                    // generic failure string.
                    if (thyrocareApiModel.getData() != null && !TextUtils.isEmpty(thyrocareApiModel.getData().getMessage())) {

                        Toast.makeText(HealthVaultActivity.this, thyrocareApiModel.getData().getMessage(), Toast.LENGTH_LONG).show();

                    } else {

                        Toast.makeText(HealthVaultActivity.this, R.string.unb_repot, Toast.LENGTH_LONG).show();

                    }
                }

            }

            @Override
            public void onFailure(REQUEST request, Response response) {

                Toast.makeText(HealthVaultActivity.this, R.string.unb_repot, Toast.LENGTH_LONG).show();

                if (context != null && pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                    pleaseWaitDialog.dismiss();
                }
                CommonMethods.printLog("e", "onResponseError", "ThyrocareApiModel - some error occurred");
            }
        });


    }

    /**
     * Shows a Holo-light dialog that only its OK button can close. When refresh is true, OK also
     * reloads the records. Any error while building or showing the dialog is logged, not thrown.
     */
    public final void showAlertDialog(Context mContext, String message, final boolean refresh) {
        try {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext, android.app.AlertDialog.THEME_HOLO_LIGHT);

            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    if (refresh) {
                        getHelthRecoredsFromServer();
                    }

                }
            });
            builder.show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Only FETCH_HEALTH_RECORDS is handled here; other request types are ignored because the
     * lab-report request has its own callback.
     */
    @Override
    public void onSuccess(REQUEST request, Response response) {
        switch (request) {
            case FETCH_HEALTH_RECORDS:
                if (context != null) {
                    showLoading(false);
                }
                healthRecordModel = (HealthRecordModel) response.body();

                handleHealthRecordsResponse(healthRecordModel);
                break;

            default:
                break;
        }
    }

    /**
     * If fetching the records fails, the loading view is hidden and the screen closes.
     */
    @Override
    public void onFailure(REQUEST request, Response response) {
        switch (request) {
            case FETCH_HEALTH_RECORDS:
                if (context != null) {
                    showLoading(false);
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * With no records, the no-record message shows and the tabs and pager become invisible but
     * keep their layout space. The adapter is still set either way, from the sorted groups built
     * with the all-records label.
     */
    public final void initViews(HealthRecordModel healthRecordModel) {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        if (healthRecordModel.getData().getHealthRecords().size() == 0) {
            findViewById(R.id.noRecord).setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.INVISIBLE);
            viewpager.setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.noRecord).setVisibility(View.INVISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            viewpager.setVisibility(View.VISIBLE);
        }
        viewpager.setAdapter(new HealthVaultFragmentPagerAdapter(getSupportFragmentManager(), healthRecordModel.getData().getSortedHealthRecodes(getString(R.string.all_records))));
        // The tab titles come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewpager);
    }

    /**
     * Builds a new attachment list in which each attachment with a locally stored copy is replaced
     * by a copy whose file link is the local path. Attachments without one are kept as they are.
     * An empty path from the database means there is no local copy.
     */
    @Override
    public void onListFragmentInteraction(HealthRecordModel.HealthRecordItem mItem) {
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
        // replace attachments that have a locally stored copy with that local path
        List<HealthRecordModel.Attachment> healthRecordItems = new ArrayList<>();
        for (int i = 0; i < mItem.getAttachments().size(); i++) {
            String path = databaseHandler.getHealthLockerImage(mItem.getAttachments().get(i).getAttachmentId());
            if (!path.equalsIgnoreCase("")) {
                HealthRecordModel.Attachment attachment = new HealthRecordModel.Attachment();
                attachment.setAttachmentId(mItem.getAttachments().get(i).getAttachmentId());
                attachment.setFileName(mItem.getAttachments().get(i).getFileName());
                attachment.setFileLink(path);
                healthRecordItems.add(attachment);
            } else {
                healthRecordItems.add(mItem.getAttachments().get(i));
            }
        }

        mItem.setAttachments(healthRecordItems);
        // The first attachment decides the route. With a local copy, code 9090 leads to
        // viewDetails; without one, code 2020 opens the attachment viewer. The record is stored in
        // CommonEnviornment.mItem first because the permission result arrives later. A record with
        // no attachments only shows a toast.
        if (mItem.getAttachments().size() > 0) {
            String path = databaseHandler.getHealthLockerImage(mItem.getAttachments().get(0).getAttachmentId());
            if (!path.equalsIgnoreCase("")) {
                CommonEnviornment.mItem = mItem;
                PermissionConstant.Companion.callPermissionActivityWithRequestCode(HealthVaultActivity.this, 9090, PermissionConstant.Companion.getREAD_MEDIA_IMAGES_PERMISSION(), this);
            } else {
                CommonEnviornment.mItem = mItem;
                PermissionConstant.Companion.callPermissionActivityWithRequestCode(HealthVaultActivity.this, 2020, PermissionConstant.Companion.getREAD_MEDIA_IMAGES_PERMISSION(), this);
            }
        } else {
            CommonMethods.timeToast(HealthVaultActivity.this, getString(R.string.n_attch));
        }
    }

    /**
     * A file name that does not end in .pdf opens the attachment viewer. A PDF with more than one
     * attachment opens the PDF list. A single PDF opens in an outside viewer through a content
     * URI.
     */
    public void viewDetails(HealthRecordModel.HealthRecordItem item) {
        if (!item.getAttachments().get(0).getFileName().endsWith(".pdf")) {
            Intent intent = new Intent(HealthVaultActivity.this, ViewAttachmentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("HealthRecordItem", new Gson().toJson(item));
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            if (item.getAttachments().size() > 1) {
                Intent intent = new Intent(HealthVaultActivity.this, ShowPdfList.class);
                Bundle bundle = new Bundle();
                bundle.putString("HealthRecordItem", new Gson().toJson(item));
                intent.putExtras(bundle);
                startActivity(intent);
            } else {

                File file = new File(item.getAttachments().get(0).getFileLink());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The file comes from the local path set in onListFragmentInteraction. The
                // FileProvider authority is the package name plus ".fileprovider", and the
                // read-permission flag lets the receiving app open the URI.
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
                intent.setDataAndType(uri, "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        }
    }

    /**
     * Removes the item from the first sorted group (the all-records tab) and from the main list,
     * then redraws the pager. The no-record message shows if that group is now empty. The records
     * are then reloaded from the server, or from the cache when offline.
     */
    @Override
    public void onItemRemoved(HealthRecordModel.HealthRecordItem item) {

        healthRecordModel.getData().getSortedHealthRecodes(getString(R.string.all_records)).get(0).getHealthRecords().remove(item);
        healthRecordModel.getData().getHealthRecords().remove(item);
        viewpager.getAdapter().notifyDataSetChanged();
        if (healthRecordModel.getData().getSortedHealthRecodes(getString(R.string.all_records)).get(0).getHealthRecords().size() == 0) {
            findViewById(R.id.noRecord).setVisibility(View.VISIBLE);
        }
        getHelthRecoredsFromServer();
    }

    /**
     * No toolbar menu is created and menu actions are reported as not handled; title and image
     * clicks do nothing.
     */
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    /**
     * While the selection panel is visible, back first closes the keyboard. In popup mode it then
     * leaves the screen; otherwise it only hides the panel. When the panel is gone, back works as
     * normal.
     */
    @Override
    public void onBackPressed() {
        if (selectionLayout.getVisibility() != View.GONE) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(selectionLayout.getWindowToken(), 0);
            if (isInPopupmode || selectionLayout.getVisibility() == View.GONE) {
                super.onBackPressed();
            } else {
                selectionLayout.setVisibility(View.GONE);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Back arrow handler that behaves the same as the system back button.
     */
    public void backArrowPressed(View view) {
        onBackPressed();
    }

    public void backArrowPressedPopup(View view) {

    }

    /**
     * Only a response code of 200 builds the pager and sets RESULT_OK for the caller. The root
     * layout becomes visible whatever the code is.
     */
    public final void handleHealthRecordsResponse(HealthRecordModel healthRecordModel) {
        if (healthRecordModel.getCode() == 200) {
            // Prepares the sorted category groups that initViews and onItemRemoved read later.
            healthRecordModel.getData().sortedHealthRecodes(getString(R.string.all_records));
            JSONArray jsonArray = new JSONArray();
            // Each category is saved as an object with documentType and documentTitle. For
            // example, two categories give a two-element JSON array stored under
            // document_categories.
            for (int i = 0; i < healthRecordModel.getData().getDocumentCategories().size(); i++) {
                String documentTitle = healthRecordModel.getData().getDocumentCategories().get(i).getDocumentTitle();
                String documentType = healthRecordModel.getData().getDocumentCategories().get(i).getDocumentType();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("documentType", documentType);
                    jsonObject.put("documentTitle", documentTitle);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    CommonMethods.printStackTrace(e);
                }

            }
            // With no categories an empty string is stored instead of "[]", which overwrites any
            // list saved earlier.
            if (jsonArray.length() > 0) {
                CommonMethods.saveStringPreferences(this, "document_categories", jsonArray.toString());
            } else {
                CommonMethods.saveStringPreferences(this, "document_categories", "");
            }
            // Tells the activity that started this one that the records loaded.
            setResult(RESULT_OK);
            initViews(healthRecordModel);
        }
        findViewById(R.id.root_layout).setVisibility(View.VISIBLE);
        CommonMethods.printLog("i", "response :", "HealthRecordModel");
    }


    /**
     * Does the same as the permission branches in onActivityResult: 1010 reveals the panel, 2020
     * opens the attachment viewer when online, and 9090 calls viewDetails. A denied permission
     * does nothing.
     */
    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {
        if (permissionDataModel.isGranted()) {
            if (permissionDataModel.getRequestCode() == 1010) {
                uploadFileClicked(mView);
            } else if (permissionDataModel.getRequestCode() == 2020) {
                if (CommonMethods.isNetworkAvailable(this)) {
                    Intent i = new Intent(this, ViewAttachmentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("HealthRecordItem", new Gson().toJson(CommonEnviornment.mItem));
                    i.putExtras(bundle);
                    startActivity(i);
                } else {
                    CommonMethods.shortToast(this, getResources().getString(R.string.no_Internet_connection));
                }
            } else if (permissionDataModel.getRequestCode() == 9090) {
                viewDetails(CommonEnviornment.mItem);
            }
        }
    }

    /**
     * One pager page per sorted category group.
     */
    public class HealthVaultFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public final int pageCount;
        public final List customSortedHelthRecordses;

        public HealthVaultFragmentPagerAdapter(FragmentManager fm, List customSortedHelthRecordses) {
            super(fm);
            this.customSortedHelthRecordses = customSortedHelthRecordses;
            // The page count is taken once, from the list size at construction.
            pageCount = this.customSortedHelthRecordses.size();

        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new fragment for its group. Because this is a state pager adapter,
            // fragments for pages out of view can be destroyed and built again here.
            return HealthVaultDocumentTypeFragment.newInstance((HealthRecordModel.CustomSortedHelthRecords) customSortedHelthRecordses.get(position));
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the document title of the group's category.
            return ((HealthRecordModel.CustomSortedHelthRecords) customSortedHelthRecordses.get(position)).getCategory().getDocumentTitle();
        }
    }
}
