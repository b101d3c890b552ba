/*
 * Shows a form whose fields come from the server, collects the user's entries plus up to five
 * image or PDF attachments, and saves them as one JSON string. fetchCorporate turns the response
 * into Field objects in list_fieldOG, and showData and addDynamicViews inflate one row per field
 * and store each row back on its Field. Every edit, spinner choice or attachment change re-runs
 * checkMandatoryFieldsAreEntered, which rebuilds the JSON and enables Next only when every field
 * produced a key. Next either saves at once or runs the upload chain: sendImagesToServer, then a
 * local "UploadFiles" broadcast handled by HealthRecordsReciever, then getPresignedUrlsFromServer,
 * then UploadTask, then saveCorporateDataToServer. The uri, pdfPath and myFile lists hold the
 * attachment state that these steps share.
 */
package com.galridex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.CoporateChooseImageDialog;
import com.galridex.CorporateWebViewdialog;
import com.galridex.GalleryAlbumActivity;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.FilesPreSignedUrl;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.constants.PreSignedUrl;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.font.GalridexRegularEditText;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.BaseResponse;
import com.galridex.models.BaseResponseFetchCorporate;
import com.galridex.models.CorporateData;
import com.galridex.models.CorporateFileModel;
import com.galridex.models.CorporateSearchData;
import com.galridex.models.CorporateStringModel;
import com.galridex.models.CorporateUriModel;
import com.galridex.models.FetchCorporateField;
import com.galridex.models.Field;
import com.galridex.models.GeneratePreSignedUrlResponse;
import com.galridex.models.OnboardingSettingsModel;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.PathUtil;
import com.galridex.widgets.GalriDexTextView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Also receives the attachment adapter's callbacks: onCloseClick removes an attachment and
 * onItemClick opens one. Positions in those callbacks index the uri list, which is the list the
 * adapter is built from.
 */
public class CorporateWellnessActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, CorporateImageAdapter.ICorporateAdapterClick {
    /**
     * Kept so onDestroy can unregister the same instance that initBroadcastReceiver registered.
     */
    private HealthRecordsReciever broadcastReceiver;
    private AppCompatTextView btnNext;
    private TextView tv_mainTitle, tv_subTitle;
    private View btnRetry, ll_errorMessage;
    /**
     * These three views are reassigned each time getButtonView inflates an upload row, so they
     * refer to the most recent upload row. checkMandatoryFieldsAreEntered also reassigns
     * txtUploadRecord.
     */
    GalriDexTextView txtUploadRecord;
    ImageView iv_corporateLogo;
    RecyclerView rvCorporateImage;
    private LinearLayout ll_addingView;
    private ScrollView scrollView;
    /**
     * Read from the "disableBack" intent extra. When true, back finishes the screen at once
     * instead of asking for confirmation.
     */
    private boolean disableBack = false;
    /**
     * Content URI of the camera output file, set by dispatchTakePictureIntent and read back when
     * request 1213 returns.
     */
    private Uri imageUri;
    private String imageName = "";
    private final String TAG = getClass().getSimpleName();
    /**
     * Holds the internal file copies, wrapped as FilesPreSignedUrl, that sendImagesToServer
     * rebuilds on each save attempt.
     */
    private ArrayList urls = new ArrayList();
    /**
     * Filled from the fetch response. cs_logoURL is set only in fetchCorporate, and showData reads
     * it from there rather than from data.
     */
    private String cs_headerTitle = "", cs_logoURL = "", cs_mainTitle = "", cs_subTitle = "";
    private String corporate_flow = "", displayName = "";
    //field types
    private final String TYPE_TEXT = "text", TYPE_LIST = "list", TYPE_NUMERIC = "numeric",
            TYPE_BUTTON = "button", TYPE_PASSWORD = "password";
    /**
     * Request codes for startActivityForResult: 1010 for the list or search screen, 1212 for the
     * in-app image album, and 1214 for the system PDF picker. The camera uses the literal 1213 in
     * dispatchTakePictureIntent and onActivityResult.
     */
    private final int RC_CORPORATE_LIST = 1010;
    /**
     * The field types on the undeclared-number lines above are matched against Field.getFieldType
     * and mapped to tags 0 to 4 in addDynamicViews and checkMandatoryFieldsAreEntered. Both
     * switches are case-sensitive.
     */
    private int PDF_SELECTION_REQUEST_CODE = 1212, DOC_SELECTION_CODE = 1214;
    /**
     * Wait dialog for the initial fetch only. The save and upload chain uses pleaseDialog instead.
     */
    private PleaseWaitDialog pleaseWaitDialog;

    private CorporateData data = null;
    private CorporateSearchData newsearchdata = null;

    /**
     * Ordered field descriptors; a field's index is the position tag on its spinner or text input.
     * The dependent-list logic requires a parent's dependent field to sit at the next index. After
     * inflation each Field also carries its row view, and a spinner for list fields.
     */
    private List<Field> list_fieldOG = null;
    /**
     * Created by generatePresignedUrl. It is dismissed by the save callbacks, errorMessage,
     * pre-signed URL failures and a failed UploadTask, so those paths must run only after
     * generatePresignedUrl.
     */
    private PleaseWaitDialog pleaseDialog;
    /**
     * Rebuilt from pdfPath in GetPathTask.onPostExecute. generatePresignedUrl checks it together
     * with pdfPath to decide whether an upload is needed.
     */
    private ArrayList<CorporateFileModel> myFile = new ArrayList();
    /**
     * List of CorporateStringModel holding the attachment type and resolved file path, rebuilt on
     * a background thread by GetPathTask. It is also the value stored under an upload field's name
     * in the form JSON.
     */
    private ArrayList pdfPath = new ArrayList();
    /**
     * Attachments in pick order, capped at five by checks in the upload button and in
     * onActivityResult. Entry i is the item the adapter shows at position i.
     */
    List<CorporateUriModel> uri = new ArrayList<>();
    String imageFilePath = "";


    /**
     * Extras are read before the views are set up. initViews must run before initListeners and
     * initData, because both use the bound views. The receiver is registered before any save can
     * start so upload results are not missed. The analytics call is wrapped so that a failure
     * there only logs and the screen still opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporate_wellness);
        setToolbar(NAVTYPE.NONE, "");
        setToolbarElevation(0);
        setNavigationListener(this);
        Bundle mBundle = getIntent().getExtras();

        if (mBundle != null && mBundle.containsKey("disableBack")) {
            disableBack = getIntent().getBooleanExtra("disableBack", false);
        }
        if (mBundle != null && mBundle.containsKey("corporate_flow")) {
            corporate_flow = mBundle.getString("corporate_flow");
        }
        // A "corporate_flow" key present with a null value leaves the field null, so it is reset
        // to an empty string.
        if (corporate_flow == null) {
            corporate_flow = "";
        }

        initViews();
        initListeners();
        initData();
        initBroadcastReceiver();
        try {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_CorporateWellness", "", "Onboarding"));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Binds only the fixed layout views. The form rows are inflated later, after the fetch
     * succeeds.
     */
    private void initViews() {
        btnNext = findViewById(R.id.btn_next);
        tv_mainTitle = findViewById(R.id.tv_mainTitle);
        tv_subTitle = findViewById(R.id.tv_subTitle);
        ll_addingView = findViewById(R.id.ll_addingView);
        iv_corporateLogo = findViewById(R.id.iv_corporateLogo);

        scrollView = findViewById(R.id.scrollView);
        ll_errorMessage = findViewById(R.id.ll_errorMessage);
        btnRetry = findViewById(R.id.retry);
    }

    /**
     * The activity itself is the click listener, and onClick below dispatches by view id.
     */
    private void initListeners() {
        btnRetry.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }


    /**
     * The receiver is null if onCreate failed before initBroadcastReceiver. It is unregistered on
     * the same application-context manager it was registered with.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null)
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * LocalBroadcastManager delivers only in-process broadcasts, so this receiver sees
     * "UploadFiles" intents sent from within the app, each expected to carry a "publicUrl" file
     * list.
     */
    private void initBroadcastReceiver() {
        broadcastReceiver = new HealthRecordsReciever();
        IntentFilter filter = new IntentFilter();
        filter.addAction("UploadFiles");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(broadcastReceiver, filter);
    }

    /**
     * With no network only the error panel shows. Retry calls this method again, and it fetches
     * once the network is back.
     */
    private void initData() {
        if (CommonMethods.isNetworkAvailable(CorporateWellnessActivity.this)) {
            showInternetErrorMessage(false);
            fetchCorporate();
        } else {
            showInternetErrorMessage(true);
        }
    }

    /**
     * Next starts the save chain through generatePresignedUrl. Retry re-checks the network and
     * refetches.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            generatePresignedUrl();
        } else if (id == R.id.retry) {
            initData();
        }
    }


    /**
     * Passing true hides the whole form and shows the error panel; passing false does the reverse.
     */
    private void showInternetErrorMessage(boolean status) {
        if (status) {
            scrollView.setVisibility(View.GONE);
            ll_errorMessage.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            ll_errorMessage.setVisibility(View.GONE);
        }
    }


    /**
     * Does nothing until fetchCorporate has built data. Each header element is hidden when its
     * text is null or empty, so the layout collapses around missing parts.
     */
    private void showData() {
        if (data != null) {
            cs_headerTitle = data.getHeaderTitle();
            cs_mainTitle = data.getMainTitle();
            cs_subTitle = data.getSubTitle();
            // The toolbar gets an empty title; cs_headerTitle is stored but not shown here.
            setToolbar(NAVTYPE.NONE, "");

            if (cs_logoURL != null && cs_logoURL.length() > 0) {
                iv_corporateLogo.setVisibility(View.VISIBLE);
                loadLogo(cs_logoURL);
            } else {
                iv_corporateLogo.setVisibility(View.GONE);
            }

            if (cs_mainTitle != null && cs_mainTitle.length() > 0) {
                tv_mainTitle.setVisibility(View.VISIBLE);
                tv_mainTitle.setText(cs_mainTitle);
            } else {
                tv_mainTitle.setVisibility(View.GONE);
            }

            if (cs_subTitle != null && cs_subTitle.length() > 0) {
                tv_subTitle.setVisibility(View.VISIBLE);
                tv_subTitle.setText(cs_subTitle);
            } else {
                tv_subTitle.setVisibility(View.GONE);
            }
            //now adding views dynamically
            addDynamicViews();
        }
    }


    /**
     * Rewrites every "s_" and "m_" in the URL to "l_" before loading. For example, "logo_s_7.png"
     * becomes "logo_l_7.png".
     */
    private void loadLogo(String url) {
        if (url != null && url.length() > 0) {
            url = url.replace("s_", "l_");
            url = url.replace("s_", "l_");
            url = url.replace("m_", "l_");
            try {
                // A load error is only logged, and the logo view keeps whatever it showed before.
                ImagesUtils.getImage(getApplicationContext(), url, iv_corporateLogo);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * Inflates one row per field in list order. Spinner rows add themselves inside getSpinnerView,
     * while text and button rows are returned and added here. Each field has its own try, so one
     * bad field does not stop the rest. onActivityResult later finds a row with
     * getChildAt(position), which matches the field index only while every earlier field added
     * exactly one row.
     */
    private void addDynamicViews() {
        list_fieldOG = data.getFields();
        if (list_fieldOG != null && list_fieldOG.size() > 0) {
            for (int i = 0; i < list_fieldOG.size(); i++) {
                try {
                    String type = list_fieldOG.get(i).getFieldType();
                    // A null type is replaced because switching on a null String throws. The empty
                    // string then matches no case, so that field gets tag -1 and no row.
                    if (type == null) {
                        type = "";
                    }

                    int resourceTag = -1;
                    switch (type) {
                        case TYPE_LIST:
                            resourceTag = 0;
                            break;
                        case TYPE_NUMERIC:
                            resourceTag = 1;
                            break;
                        case TYPE_PASSWORD:
                            resourceTag = 2;
                            break;
                        case TYPE_TEXT:
                            resourceTag = 3;
                            break;
                        case TYPE_BUTTON:
                            resourceTag = 4;
                            break;
                    }


                    switch (resourceTag) {
                        case 0:
                            getSpinnerView(i);
                            break;
                        case 1:
                        case 2:
                        case 3:
                            View view = getTextInputLayoutView(i);
                            if (view != null) {
                                ll_addingView.addView(view);
                            }
                            break;
                        case 4:
                            View buttonView = getButtonView(i);
                            if (buttonView != null) {
                                ll_addingView.addView(buttonView);
                            }
                            break;
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
            // Forces the scroll view to measure again after the rows are added.
            scrollView.requestLayout();
        }
    }

    /**
     * Inflates an upload row with a label, a thumbnail list and a delete icon, and stores the row
     * on the Field. Both the label and the delete icon start hidden.
     * checkMandatoryFieldsAreEntered makes the label visible on its first pass. Any exception is
     * swallowed, so the result may be null or half set up, and the caller adds it only when
     * non-null.
     */
    private View getButtonView(final int position) {
        View view = null;
        try {

            Field mField = list_fieldOG.get(position);
            String fieldType = mField.getFieldType();
            String fieldName = mField.getFieldName();
            String label = mField.getLabel();

            view = getLayoutInflater().inflate(R.layout.row_corporate_btnview, null, false);
            txtUploadRecord = view.findViewById(R.id.btnUploadRecord);
            rvCorporateImage = view.findViewById(R.id.rvCorporateImage);
            ImageView btnDelete = view.findViewById(R.id.btnDelete);
            txtUploadRecord.setText(label);
            btnDelete.setVisibility(View.GONE);
            txtUploadRecord.setVisibility(View.GONE);
            mField.setView(view);
            list_fieldOG.set(position, mField);

            txtUploadRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for camera and media-image permissions on each tap. When they are
                    // granted, the source chooser opens only while fewer than five attachments
                    // exist; when they are denied, nothing happens.
                    PermissionConstant.Companion.callPermissionActivity(CorporateWellnessActivity.this, PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION(), new IPermissionCheck() {
                        @Override
                        public void isPermissionGranted(PermissionDataModel permissionDataModel) {
                            if (permissionDataModel.isGranted()) {
                                if (uri.size() < 5)
                                    pickPDFFile();
                                else
                                    CommonMethods.shortToast(CorporateWellnessActivity.this, "You can upload maximum 5 documents");
                            }
                        }
                    });
                }
            });

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the resolved paths only; the uri list and thumbnails are left as they
                    // are. Validation then re-runs without toasts.
                    pdfPath = new ArrayList<>();
                    checkMandatoryFieldsAreEntered(false);
                }
            });
        } catch (Exception e) {
        }
        return view;
    }

    /**
     * The three options map to three request codes. CAMERA goes through dispatchTakePictureIntent
     * with 1213, GALLERY opens the system content picker limited to PDFs with 1214, and IMAGE
     * opens the in-app album with multiple selection capped at five with 1212. onActivityResult
     * handles each result.
     */
    private void pickPDFFile() {

        CoporateChooseImageDialog dialog = new CoporateChooseImageDialog(this, new CoporateChooseImageDialog.CorporateImagePick() {
            @Override
            public void onOptionSelect(CoporateChooseImageDialog.IMAGEPICK pick) {

                switch (pick) {
                    case CAMERA:
                        dispatchTakePictureIntent();
                        break;
                    case GALLERY:
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, DOC_SELECTION_CODE);
                        break;
                    case IMAGE:
                        Intent intentImages = new Intent(CorporateWellnessActivity.this, GalleryAlbumActivity.class);
                        intentImages.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intentImages.putExtra("isLimitedCount", true);
                        intentImages.putExtra("maxLimitCount", 5);
                        startActivityForResult(intentImages, PDF_SELECTION_REQUEST_CODE);
                        break;
                }
            }
        });

        // The dialog is freshly built, so this guard only matters if its constructor shows it.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
    }

    /**
     * Builds a labelled input for numeric, password and text fields. The input is tagged with the
     * field's position and given the field's length limit, input type and IME action. Every text
     * change re-runs validation.
     */
    private View getTextInputLayoutView(int position) {
        View view = null;
        try {
            view = getLayoutInflater().inflate(R.layout.row_corporate_edittext, null, false);
            Field mField = list_fieldOG.get(position);
            String label = mField.getLabel();
            String fieldType = mField.getFieldType();
            int limit = mField.getLimit();
            GalridexRegularEditText et_input = view.findViewById(R.id.et_input);
            et_input.setTag(position);

            ((TextView) view.findViewById(R.id.tvTitleLabel)).setText(label + ":");
            // A limit of zero or less means no cap. fetchCorporate turns an empty limit string
            // into 0.
            if (limit > 0) {
                et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
            }

            // Text fields keep the layout's default input type. Matching here trims and ignores
            // case, unlike the switch in addDynamicViews.
            if (fieldType != null && fieldType.trim().equalsIgnoreCase(TYPE_NUMERIC)) {
                et_input.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (fieldType != null && fieldType.trim().equalsIgnoreCase(TYPE_PASSWORD)) {
                // A password needs both the text class and the password variation; the variation
                // flag alone names no input class.
                et_input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }

            // The last field, and any field followed by a list field, get the Done action; all
            // others keep the layout's IME option. Example: for fields [text, list, text],
            // position 0 gets Done because the next field is a list, and position 2 gets Done
            // because it is last.
            if (position <= list_fieldOG.size() - 1) {
                if (position == list_fieldOG.size() - 1) {//last item
                    et_input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
                } else if (position < list_fieldOG.size() - 1) {
                    int nextPosition = position + 1;
                    if (nextPosition <= list_fieldOG.size() - 1) {
                        if (list_fieldOG.get(nextPosition).getFieldType() != null && list_fieldOG.get(nextPosition).getFieldType().equalsIgnoreCase(TYPE_LIST)) {
                            et_input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
                        }
                    }
                }
            }

            // A null spinner marks this field as a text field.
            mField.setSpinner(null);
            mField.setView(view);
            list_fieldOG.set(position, mField);

            //adding text watchers
            et_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Rebuilds the JSON on every edit so the Next button follows the input live,
                    // without toasts.
                    checkMandatoryFieldsAreEntered(false);
                }
            });

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return view;
    }

    /**
     * Builds a list row, adds it to the form and stores its spinner and view on the Field. The
     * spinner and the arrow icon are both tagged with the field position, and tapping the arrow
     * opens that field's spinner. A dependent field starts hidden with no options until its parent
     * makes a choice.
     */
    private void getSpinnerView(int position) {
        try {
            Field mField = list_fieldOG.get(position);
            String fieldType = mField.getFieldType();
            String fieldName = mField.getFieldName();
            String label = mField.getLabel();

            View view = getLayoutInflater().inflate(R.layout.row_corporate_spinner, null, false);
            Spinner spinner = view.findViewById(R.id.spinner);
            GalriDexTextView tv_id_label = view.findViewById(R.id.et_input);
            ImageView iv_downArrow = view.findViewById(R.id.iv_downArrow);

            spinner.setTag(position);
            iv_downArrow.setTag(position);
            tv_id_label.setText(label + ":");

            mField.setSpinner(spinner);
            mField.setView(view);
            list_fieldOG.set(position, mField);

            iv_downArrow.setOnClickListener((v) -> {
                try {
                    int index = (int) v.getTag();
                    if (index > -1) {
                        ((Spinner) list_fieldOG.get(index).getView().findViewById(R.id.spinner)).performClick();
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            });

            // isDependent is set only in fetchCorporate, for list fields named as some earlier or
            // same field's dependantChild.
            if (fieldName != null && mField.isDependent()) {
                addDependentView(position);
                addAdapterToSpinner(view, spinner, mField, true, null);
                view.setVisibility(View.GONE);
            } else {
                addAdapterToSpinner(view, spinner, mField, false, null);
            }
            ll_addingView.addView(view);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Reads the field before position and stores that same object back at its index. Position 0 is
     * left alone.
     */
    private void addDependentView(int position) {
        if (position > 0) {
            Field field = list_fieldOG.get(position - 1);
            list_fieldOG.set(position - 1, field);
        }
    }

    /**
     * Fills a spinner with "Select" followed by the field's values and wires its listeners. For a
     * dependent field, the possible values are one-key JSONObjects that map a parent choice to an
     * array. Only the array whose key equals selectedParentItem is used, and the row is hidden
     * when none matches. Example: with [{"A":["a1","a2"]},{"B":["b1"]}] and parent "B", the
     * options become ["Select","b1"] and the row shows.
     */
    private void addAdapterToSpinner(View v, Spinner mSpinner, Field mField, boolean isDependent, String selectedParentItem) {
        int position = (int) mSpinner.getTag();
        boolean isSearchable = mField.getSearchable();
        boolean isMultiselectable = mField.getMultiSelectable();
        List<Object> possibleValues = mField.getPossibleValues();

        ArrayAdapter<String> possibleValuesAdapter = null;
        // Clears the old options first, so a dependent spinner whose parent has no match keeps no
        // stale options.
        mSpinner.setAdapter(null);
        Gson gson = new Gson();
        int setPositionSelection = 0;

        if (isDependent) {
            boolean valuesFound = false;
            if (selectedParentItem != null && selectedParentItem.length() > 0 && possibleValues != null && possibleValues.size() > 0) {
                //pick correct value based on selectedParentItem
                for (int i = 0; i < possibleValues.size(); i++) {
                    // The cast relies on fetchCorporate having stored dependent values as
                    // JSONObjects.
                    JSONObject jsonObject = (JSONObject) possibleValues.get(i);

                    if (jsonObject != null && jsonObject.has(selectedParentItem)) {
                        JSONArray jsonArray = jsonObject.optJSONArray(selectedParentItem);
                        possibleValues = new ArrayList<>();
                        if (jsonArray != null) {
                            for (int k = 0; k < jsonArray.length(); k++) {
                                try {
                                    possibleValues.add(jsonArray.get(k));
                                } catch (JSONException e) {
                                    CommonMethods.printStackTrace(e);
                                }
                            }
                        }
                        possibleValues = getPossibleValuesObject(possibleValues);
                        valuesFound = true;
                        break;
                    }
                }
            }
            if (!valuesFound) {
                possibleValues = null;
            }

            // A dependent row is visible only when a matching, non-empty array was found.
            if (possibleValues != null && possibleValues.size() > 0) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }

        //set adapter and listeners to Spinner
        if (possibleValues != null) {
            // Index 0 is the placeholder. onItemSelected treats position 0 as no choice and clears
            // the selection tag.
            possibleValues.add(0, "Select");
            // Preselects the entry equal to selectedParentItem, ignoring case and surrounding
            // spaces, and otherwise index 0. Entries must be Strings for the cast. Example: parent
            // "B" with child options ["Select","b1"] finds no equal entry, so "Select" stays
            // selected.
            for (int i = 0; i < possibleValues.size(); i++) {
                if (selectedParentItem != null && selectedParentItem.length() != 0 && ((String) possibleValues.get(i)).trim().toUpperCase().equalsIgnoreCase(selectedParentItem.trim().toUpperCase())) {
                    setPositionSelection = i;
                    break;
                }
            }
            possibleValuesAdapter = new SpinnerTypesAdapter(CorporateWellnessActivity.this, R.layout.spinner_dropdown_layout_corporate, possibleValues);
        }

        //open CorporateListActivity (list)
        if (isMultiselectable || isSearchable) {
            // A lambda can capture only effectively final locals, and possibleValues is reassigned
            // above.
            List<Object> finalPossibleValues = possibleValues;
            mSpinner.setOnTouchListener((v1, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(CorporateWellnessActivity.this, CorporateListActivity.class);
                    intent.putExtra("possibleValues", new ArrayList<Object>(finalPossibleValues));
                    intent.putExtra("selections", (ArrayList<String>) mSpinner.getTag(R.id.tag_corporate));
                    intent.putExtra("searchable", isSearchable);
                    intent.putExtra("multiSelectable", isMultiselectable);
                    intent.putExtra("position", position);
                    intent.putExtra("category", mField.getLabel());
                    intent.putExtra("searchUrl", mField.getSearchURL());
                    intent.putExtra("searchTextLimit", mField.getSearchTextLimit());
                    startActivityForResult(intent, RC_CORPORATE_LIST);
                    return true;
                }
                return false;
            });

        }
        // Plain spinners record their choice here as a one-item list in tag_corporate, or null for
        // "Select". Multi-select and searchable spinners keep the tag that onActivityResult set.
        // Either way, dependants are refreshed and validation re-runs.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                try {
                    Spinner spinnerSelected = (Spinner) parent;
                    if (!isMultiselectable && !isSearchable) {
                        if (spinnerSelected.getSelectedItemPosition() != 0) {
                            spinnerSelected.setTag(R.id.tag_corporate, new ArrayList(Collections.singletonList((String) spinnerSelected.getSelectedItem())));
                        } else {
                            spinnerSelected.setTag(R.id.tag_corporate, null);
                        }
                    }
                    onSpinnerItemSelected(spinnerSelected, position);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The adapter is set only when there are values. A Spinner reports its selection to the
        // listener after layout, so setting the position here also triggers the dependant refresh
        // and validation.
        if (possibleValuesAdapter != null) {
            try {
                mSpinner.setAdapter(possibleValuesAdapter);
                possibleValuesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout_corporate);
                mSpinner.setSelection(setPositionSelection);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * A field with hasDependant must have its dependent list at position + 1. The dependent's old
     * selection tag is cleared, and its options are rebuilt from the parent's current text.
     * Example: the parent at index 2 choosing "B" rebuilds index 3 from its "B" array. A parent
     * back on "Select" usually matches no key, which hides the child.
     */
    private void onSpinnerItemSelected(Spinner mSpinner, int position) {
        try {
            if (list_fieldOG.get(position).getHasDependant()) {
                Field field = list_fieldOG.get(position + 1);
                Spinner mSpinnerDependent = field.getView().findViewById(R.id.spinner);
                if (mSpinnerDependent != null) {
                    String selectedParent = mSpinner.getSelectedItem().toString().trim();
                    field.getSpinner().setTag(position + 1);
                    field.getSpinner().setTag(R.id.tag_corporate, null);
                    addAdapterToSpinner(field.getView(), field.getSpinner(), field, true, selectedParent);
                }
            }
            checkMandatoryFieldsAreEntered(false);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    //on pdf close
    @Override
    public void onCloseClick(int position) {
        // Removes the attachment at the adapter position, then re-resolves the paths in the
        // background. setUpImageAdapter is called here directly because GetPathTask refreshes the
        // list only when some path remains, so removing the last item would otherwise leave a
        // stale thumbnail.
        if (uri != null && !uri.isEmpty()) {
            uri.remove(position);
        }
        new GetPathTask().execute();
        setUpImageAdapter();
    }

    //on item clicked
    @Override
    public void onItemClick(String path, int position) {
        // The path argument is not used; the attachment is looked up by position in uri.
        CorporateUriModel corporateUriModel = uri.get(position);
        openImageNew(corporateUriModel, position);
    }

    /**
     * Returns a shallow copy of the list in order, and an empty list for null input.
     */
    private ArrayList getPossibleValuesObject(List<Object> selectionList) {
        ArrayList values = new ArrayList<>();
        if (selectionList != null) {
            for (int i = 0; i < selectionList.size(); i++) {
                try {
                    values.add(selectionList.get(i));
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        }
        return values;
    }

    /**
     * list holds the uploaded public URLs, or is empty when there are no attachments. The form
     * JSON is rebuilt with toasts enabled. When the list is non-empty it is added as
     * "uploadRecord", for example ["u1","u2"], and the whole object is sent if it has any keys.
     */
    private void saveCorporateDataToServer(ArrayList list) {
        if (CommonMethods.isNetworkAvailable(CorporateWellnessActivity.this)) {

            try {
                JSONObject jsonObj = checkMandatoryFieldsAreEntered(true);
                if (!list.isEmpty()) {
                    JSONArray jsonArray = new JSONArray(list);
                    jsonObj.put("uploadRecord", jsonArray);
                }

                if (jsonObj != null && jsonObj.length() > 0 && list != null) {

                    if (jsonObj.length() > 0 && CommonMethods.isNetworkAvailable(CorporateWellnessActivity.this)) {
                        // The complete form travels as one JSON string in the "data" parameter.
                        saveCorporateData(jsonObj.toString());
                    }
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        } else {
            CommonMethods.shortToast(CorporateWellnessActivity.this, getString(R.string.no_Internet_connection));
        }
    }


    /**
     * Walks the fields in order and builds {fieldName: value}. It returns null at the first
     * missing mandatory list or text value, toasting only when displayErrorMessage is true.
     * setSaveButtonUI enables Next only when the key count equals the field count. Example: three
     * fields with a mandatory upload field and no attachments give only two keys, so Next stays
     * disabled. Fields that share a fieldName collapse into one key, so the count can never match.
     */
    private JSONObject checkMandatoryFieldsAreEntered(boolean displayErrorMessage) {
        JSONObject jsonObject = null;
        try {
            if (list_fieldOG != null && list_fieldOG.size() > 0) {
                jsonObject = new JSONObject();
                String fieldName = "";
                boolean isMandatory = false;
                String selections = "";
                for (int i = 0; i < list_fieldOG.size(); i++) {
                    try {
                        Field mField = list_fieldOG.get(i);
                        String type = mField.getFieldType();
                        boolean isSearchable = mField.getSearchable();
                        boolean isMultiSelectable = mField.getMultiSelectable();

                        if (type == null) {
                            type = "";
                        }
                        fieldName = mField.getFieldName();
                        isMandatory = mField.getMandatory();
                        // Each field's view comes from the rows built by addDynamicViews. An
                        // exception inside one field's try skips that field's key, which keeps
                        // Next disabled.
                        View v = list_fieldOG.get(i).getView();
                        int resourceTag = -1;
                        switch (type) {
                            case TYPE_LIST:
                                resourceTag = 0;
                                break;
                            case TYPE_NUMERIC:
                                resourceTag = 1;
                                break;
                            case TYPE_PASSWORD:
                                resourceTag = 2;
                                break;
                            case TYPE_TEXT:
                                resourceTag = 3;
                                break;
                            case TYPE_BUTTON:
                                resourceTag = 4;
                                break;
                        }

                        switch (resourceTag) {
                            case 0:
                                Spinner mSpinner = v.findViewById(R.id.spinner);
                                // The tag holds an ArrayList<String> or null. It is set by
                                // onItemSelected, by onActivityResult, or cleared when a parent
                                // changes.
                                ArrayList<String> selectionsTagged = (ArrayList<String>) mSpinner.getTag(R.id.tag_corporate);
                                if (isMandatory) {
                                    if (selectionsTagged != null) {
                                        selectionsTagged = getSelectedValues(selectionsTagged);
                                        if (selectionsTagged.size() > 0) {
                                            // Multiple choices are joined with "~#~". For example,
                                            // ["x","y"] becomes "x~#~y".
                                            selections = getSeparatedSelections(selectionsTagged, "~#~");
                                        }
                                    } else {
                                        // The JSON is still partial here, so this call always
                                        // disables Next.
                                        setSaveButtonUI(jsonObject);
                                        if (displayErrorMessage) {
                                            CommonMethods.shortToast(CorporateWellnessActivity.this, "Please select " + mField.getLabel());
                                        }
                                        return null;
                                    }
                                } else {
                                    if (selectionsTagged != null) {
                                        selectionsTagged = getSelectedValues(selectionsTagged);
                                        if (selectionsTagged.size() > 0) {
                                            selections = getSeparatedSelections(selectionsTagged, "~#~");
                                        } else {
                                            selections = "";
                                        }
                                    } else {
                                        // An optional list with no choice still adds an
                                        // empty-string key, so it counts towards the key total.
                                        selections = "";
                                    }
                                }
                                setSaveButtonUI(jsonObject);
                                jsonObject.put(fieldName, selections);
                                break;
                            case 1:
                            case 2:
                            case 3:
                                // The text is trimmed first, so a whitespace-only entry counts as
                                // empty.
                                String editText = ((EditText) v.findViewById(R.id.et_input)).getText().toString().trim();
                                if (isMandatory && editText.length() == 0) {
                                    setSaveButtonUI(jsonObject);
                                    if (displayErrorMessage) {
                                        CommonMethods.shortToast(CorporateWellnessActivity.this, "Please enter " + mField.getLabel());
                                    }
                                    return null;
                                } else {
                                    setSaveButtonUI(jsonObject);
                                    jsonObject.put(fieldName, editText);
                                }
                                break;

                            case 4:
                                // Reveals the upload label hidden in getButtonView. A mandatory
                                // upload field with no attachments breaks without adding a key, so
                                // Next stays disabled. When attachments exist, the pdfPath list is
                                // stored under the field name; when none exist, the delete icon is
                                // hidden.
                                ImageView btnDelete = v.findViewById(R.id.btnDelete);
                                txtUploadRecord = v.findViewById(R.id.btnUploadRecord);
                                txtUploadRecord.setVisibility(View.VISIBLE);
                                setSaveButtonUI(jsonObject);
                                if (isMandatory) {
                                    if (uri.isEmpty()) {
                                        break;
                                    }
                                }
                                if (!uri.isEmpty()) {
                                    jsonObject.put(mField.getFieldName(), pdfPath);
                                } else {
                                    btnDelete.setVisibility(View.GONE);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // Runs after the full pass so the button reflects the final key count. It also runs when
        // the method returns null early, which keeps Next disabled.
        setSaveButtonUI(jsonObject);
        return jsonObject;
    }

    /**
     * Example: with four fields and a four-key JSON, Next is enabled with the bg_btn_parrot
     * drawable. A null JSON or any shorter one disables Next with warm_grey_oval.
     */
    private void setSaveButtonUI(JSONObject jsonObject) {
        if (jsonObject != null && list_fieldOG != null && jsonObject.length() == list_fieldOG.size()) {
            btnNext.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_btn_parrot));
            btnNext.setEnabled(true);
        } else {
            btnNext.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.warm_grey_oval));
            btnNext.setEnabled(false);
        }
        scrollView.requestLayout();
    }

    /**
     * Sends the coach id, then converts each FetchCorporateField into a Field with possible values
     * suited to its type and calls showData. Rows are built only for a 200 code. On failure the
     * dialog closes and the form stays empty, with no error panel shown.
     */
    private void fetchCorporate() {
        pleaseWaitDialog = new PleaseWaitDialog(this, "Please Wait...");
        pleaseWaitDialog.show();
        Map<String, Object> queryParams = NetworkManager.getInstance().getRequestQueryMap();
        String coach_id = CommonSharedPreferences.getCoachId(this);
        queryParams.put("galridexCoachId", coach_id);

        NetworkManager.getInstance().request(getApplicationContext(), queryParams, REQUEST.FETCH_CORPORATE_PAGE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestId, Response response) {
                BaseResponseFetchCorporate baseResponseFetchCorporate = (BaseResponseFetchCorporate) response.body();
                try {
                    // The dialog is closed before parsing, so a parse exception cannot leave it
                    // showing.
                    if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                        pleaseWaitDialog.dismiss();
                    }
                    if (baseResponseFetchCorporate != null) {
                        // data is replaced for any non-null body, but showData runs only for code
                        // 200.
                        data = new CorporateData();
                        try {
                            if (baseResponseFetchCorporate.getCode() == 200) {
                                cs_headerTitle = baseResponseFetchCorporate.getData().getHeaderTitle();
                                cs_logoURL = baseResponseFetchCorporate.getData().getLogoURL();
                                cs_mainTitle = baseResponseFetchCorporate.getData().getMainTitle();
                                cs_subTitle = baseResponseFetchCorporate.getData().getSubTitle();
                                List<FetchCorporateField> bean_dataFields = baseResponseFetchCorporate.getData().getFields();

                                data.setHeaderTitle(cs_headerTitle);
                                data.setLogoURL(cs_logoURL);
                                data.setMainTitle(cs_mainTitle);
                                data.setSubTitle(cs_subTitle);
                                Gson gson = new Gson();

                                ArrayList<Field> fields = new ArrayList<>();
                                if (bean_dataFields != null) {
                                    for (int i = 0; i < bean_dataFields.size(); i++) {
                                        boolean isMandatory = false, hasDependant = false;
                                        String label = "", fieldName = "", fieldType = "";
                                        int limit = 0;
                                        String limitStr = "", dependantChild = "";

                                        Field mField = new Field();
                                        FetchCorporateField bean_FetchCorporateField = bean_dataFields.get(i);
                                        if (bean_FetchCorporateField != null) {
                                            label = bean_FetchCorporateField.getLabel();
                                            fieldName = bean_FetchCorporateField.getFieldName();
                                            fieldType = bean_FetchCorporateField.getFieldType();
                                            isMandatory = bean_FetchCorporateField.getMandatory();
                                            limitStr = bean_FetchCorporateField.getLimit();

                                            // An empty limit becomes 0 and "25" becomes 25. A
                                            // non-numeric string throws NumberFormatException,
                                            // which the outer try catches, so no form is shown at
                                            // all.
                                            if (limitStr.equalsIgnoreCase("")) {
                                                limit = Integer.parseInt("0");
                                            } else {
                                                limit = Integer.parseInt(bean_FetchCorporateField.getLimit());
                                            }

                                            hasDependant = bean_FetchCorporateField.getHasDependant();
                                            dependantChild = bean_FetchCorporateField.getDependantChild();

                                            mField.setLabel(label);
                                            mField.setFieldName(fieldName);
                                            mField.setFieldType(fieldType);
                                            mField.setMandatory(isMandatory);
                                            mField.setLimit(limit);
                                            mField.setSearchURL(bean_FetchCorporateField.getSearchURL());
                                            mField.setSearchTextLimit(bean_FetchCorporateField.getSearchTextLimit());
                                            mField.setHasDependant(hasDependant);
                                            mField.setDependantChild(dependantChild);
                                            mField.setMultiSelectable(bean_FetchCorporateField.getMultiSelectable());
                                            mField.setSearchable(bean_FetchCorporateField.getSearchable());

                                            // For text types the possible values are serialized to
                                            // a JSON array and each element is read as a string.
                                            if (fieldType != null && (fieldType.equalsIgnoreCase(TYPE_TEXT) || fieldType.equalsIgnoreCase(TYPE_NUMERIC) || fieldType.equalsIgnoreCase(TYPE_PASSWORD))) {
                                                ArrayList<Object> possibleValues = new ArrayList<>();
                                                try {
                                                    String json = gson.toJson(bean_FetchCorporateField.getPossibleValues());
                                                    JSONArray jsonArray = new JSONArray(json);
                                                    for (int i2 = 0; i2 < jsonArray.length(); i2++) {
                                                        possibleValues.add(jsonArray.getString(i2));
                                                    }
                                                } catch (JSONException e) {
                                                    CommonMethods.printStackTrace(e);
                                                }

                                                possibleValues = getPossibleValuesObject(possibleValues);
                                                mField.setPossibleValues(possibleValues);

                                            } else if (fieldType != null && fieldType.equalsIgnoreCase(TYPE_LIST)) {
                                                // A list field is dependent when some field from
                                                // index 0 to i, itself included, has hasDependant
                                                // set and a dependantChild equal to this field's
                                                // name, ignoring case. The scan is skipped when i is
                                                // 0, so the first field is never dependent.
                                                boolean hasDependants = false;
                                                if (i > 0) {
                                                    for (int k = 0; k <= i; k++) {
                                                        FetchCorporateField bean_FetchCorporateField_tmp = bean_dataFields.get(k);
                                                        if (bean_FetchCorporateField_tmp.getHasDependant() && bean_FetchCorporateField_tmp.getDependantChild().equalsIgnoreCase(fieldName)) {
                                                            hasDependants = true;
                                                        }
                                                    }
                                                }

                                                if (fieldName != null && hasDependants) {
                                                    // A dependent field's values arrive as an object
                                                    // from each parent choice to an array. Each key
                                                    // becomes its own one-key JSONObject. For example,
                                                    // {"A":["a1"],"B":["b1","b2"]} becomes
                                                    // [{"A":["a1"]},{"B":["b1","b2"]}], in the
                                                    // JSONObject's key order.
                                                    JSONObject jsonSource = new JSONObject(gson.toJson(bean_FetchCorporateField.getPossibleValues()));
                                                    JSONArray jsonArray = null;
                                                    ArrayList<Object> possibleValues = new ArrayList<>();
                                                    Iterator<String> keysItr = jsonSource.keys();
                                                    JSONObject _jsonObj = null;
                                                    while (keysItr.hasNext()) {
                                                        String key = keysItr.next();
                                                        // optString returns the array's JSON text, which is
                                                        // parsed again into a JSONArray.
                                                        String value = jsonSource.optString(key);
                                                        jsonArray = new JSONArray(value);
                                                        _jsonObj = new JSONObject();
                                                        _jsonObj.put(key, jsonArray);
                                                        possibleValues.add(_jsonObj);
                                                    }

                                                    mField.setPossibleValues(possibleValues);
                                                    mField.setDependent(hasDependants);

                                                } else {

                                                    ArrayList<Object> possibleValues = new ArrayList<>();
                                                    try {
                                                        String json = gson.toJson(bean_FetchCorporateField.getPossibleValues());
                                                        JSONArray jsonArray = new JSONArray(json);
                                                        for (int i2 = 0; i2 < jsonArray.length(); i2++) {
                                                            possibleValues.add(jsonArray.getString(i2));
                                                        }
                                                    } catch (JSONException e) {
                                                        CommonMethods.printStackTrace(e);
                                                    }


                                                    // An empty list is not stored, so the field keeps
                                                    // the Field object's default possible values.
                                                    if (!possibleValues.isEmpty()) {
                                                        possibleValues = getPossibleValuesObject(possibleValues);
                                                        mField.setPossibleValues(possibleValues);
                                                    }
                                                }
                                            }
                                        }
                                        // A null entry from the server still adds an empty Field,
                                        // which keeps list indices aligned with the server's field
                                        // order.
                                        fields.add(mField);
                                    }
                                }

                                data.setFields(fields);
                                showData();
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(REQUEST requestId, Response response) {
                if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                    pleaseWaitDialog.dismiss();
                }
            }
        });
    }

    /**
     * YES hands the cancel result to OnBoardingNavigation; NO only closes the dialog.
     */
    private void exitConfirmAlert() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(CorporateWellnessActivity.this);
            alertDialog.setMessage("Do you want to exit?");
            alertDialog.setPositiveButton("YES", (dialog1, which) -> {
                dialog1.dismiss();
                OnBoardingNavigation.finishWithResultCancel(CorporateWellnessActivity.this);
            });
            alertDialog.setNegativeButton("NO", (dialog1, which) -> dialog1.dismiss());
            alertDialog.show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * On 200 it clears the "key_corporate_page_required" flag. Users marked active, or with the
     * home-screen flag set, go to the home tabs. Everyone else has corporatePageRequired set to
     * "Y" in the stored onboarding settings and continues the onboarding flow. Any other code
     * shows the server's message. The finally block closes pleaseDialog after a success.
     */
    private void saveCorporateData(String data) {
        Map<String, Object> queryParams = NetworkManager.getInstance().getRequestQueryMap();
        queryParams.put("data", data);

        NetworkManager.getInstance().request(getApplicationContext(), queryParams, REQUEST.SAVE_CORPORATE_DATA, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestId, Response response) {
                BaseResponse baseResponse = (BaseResponse) response.body();
                try {
                    if (baseResponse != null) {
                        try {
                            if (baseResponse.getCode() == 200) {
                                CommonMethods.saveBooleanPreferences(CorporateWellnessActivity.this, "key_corporate_page_required", false);
                                boolean userStatusActive = (boolean) CommonMethods.getPreferences(CorporateWellnessActivity.this, "userStatusActive", 0);
                                boolean home_screen = (boolean) CommonMethods.getPreferences(CorporateWellnessActivity.this, "key_home_screen", 0);
                                if (userStatusActive || home_screen) {
                                    Intent goToHomeScreen = new Intent(CorporateWellnessActivity.this, HomeBaseTabActivity.class);
                                    // CLEAR_TOP with SINGLE_TOP reuses an existing home activity
                                    // and removes the activities above it.
                                    goToHomeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(goToHomeScreen);
                                    finish();
                                } else {
                                    String onboarding_json = (String) CommonMethods.getPreferences(CorporateWellnessActivity.this, "key_onboarding_settings", 2);
                                    Gson gson1 = new Gson();
                                    OnboardingSettingsModel onboardingSettingsModel = gson1.fromJson(onboarding_json, OnboardingSettingsModel.class);
                                    // Gson returns null for missing or empty JSON, so a fresh
                                    // settings model is used then.
                                    if (onboardingSettingsModel == null) {
                                        onboardingSettingsModel = new OnboardingSettingsModel();
                                    }
                                    onboardingSettingsModel.setCorporatePageRequired("Y");
                                    CommonMethods.saveStringPreferences(CorporateWellnessActivity.this, "key_onboarding_settings", gson1.toJson(onboardingSettingsModel));
                                    CommonMethods.updateOnboardingJson(CorporateWellnessActivity.this, onboardingSettingsModel);
                                    OnBoardingNavigation.showOnBoardingNavigationFlow(CorporateWellnessActivity.this, new Bundle());
                                }
                            } else {
                                errorMessage(baseResponse.getData().getMessage());
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    }
                } finally {
                    pleaseDialog.dismiss();
                }

            }

            @Override
            public void onFailure(REQUEST requestId, Response response) {
                // A failed request closes the wait dialog and only logs; the user sees no message.
                pleaseDialog.dismiss();
                CommonMethods.printLog("e", TAG, "App Rating onFailure");
            }
        });
    }

    /**
     * The alert cannot be cancelled by tapping outside. The wait dialog is closed here too, and
     * the later close in the finally block does nothing further.
     */
    private void errorMessage(String Message) {
        AlertDialog.Builder saveAlert = new AlertDialog.Builder(this);
        saveAlert.setCancelable(false);
        saveAlert.setMessage(Message);
        saveAlert.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
        });
        saveAlert.show();
        pleaseDialog.dismiss();
    }

    // Returns selection list after removing any selection related to spacer
    private ArrayList getSelectedValues(ArrayList<String> selections) {
        // Null and empty strings are dropped. For example, ["a","","b"] becomes ["a","b"].
        ArrayList<String> values = new ArrayList<>();
        for (String selection : selections) {
            if (!TextUtils.isEmpty(selection)) {
                values.add(selection);
            }
        }
        return values;
    }

    // Returns the adapter index of the given selection, or -1 if it is not present
    private int getSelectedSpinnerIndex(Spinner spinner, String selection) {
        // Matching ignores case, and adapter items must be Strings. It is called only when exactly
        // one choice returns from the list screen.
        Adapter adapter = spinner.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            if (((String) adapter.getItem(i)).equalsIgnoreCase(selection)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Example: ["a","b","c"] with "," gives "a,b,c". An empty entry is skipped without its
     * separator, so ["a",""] gives "a~#~" with "~#~". Callers filter empty entries with
     * getSelectedValues first, which avoids that case.
     */
    private String getSeparatedSelections(ArrayList<String> selectionList, String separator) {
        String selections = "";
        String selection = "";
        for (int i = 0; i < selectionList.size(); i++) {
            selection = selectionList.get(i);
            if (!TextUtils.isEmpty(selection)) {
                if (i < selectionList.size() - 1) {//not last selection
                    selections += selection + separator;
                } else {
                    selections += selection;//append as-is when last item
                }
            }
        }
        return selections;
    }

    /**
     * Dispatches on the request code. The list screen's result updates one spinner row. The album,
     * system picker, PDF picker and camera results each turn their URIs into file URIs and append
     * them to uri while fewer than five exist. GetPathTask then re-resolves the paths, and the
     * thumbnails refresh when it finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == RC_CORPORATE_LIST && data != null) {
            ArrayList<String> selections = data.getStringArrayListExtra("selections");
            ArrayList<String> selectionList = getSelectedValues(selections);
            int position = data.getIntExtra("position", -1);
            // Finds the row by child index, which matches the field position only while the rows
            // were added one per field in order.
            View view = ll_addingView.getChildAt(position);
            if (view != null) {
                try {
                    GalriDexTextView tv_selections = view.findViewById(R.id.tv_selections);
                    GalriDexTextView tv_selections_extra = view.findViewById(R.id.tv_selections_extra);
                    Spinner spinner = view.findViewById(R.id.spinner);
                    // The unfiltered selections go into the tag; checkMandatoryFieldsAreEntered
                    // filters them later.
                    spinner.setTag(R.id.tag_corporate, selections);
                    int positionToBeselected = -1;
                    if (selectionList.size() == 1) {
                        positionToBeselected = getSelectedSpinnerIndex(spinner, selectionList.get(0));

                    }
                    // No choice resets the row to "Select". A single choice found in the adapter
                    // is shown in the spinner itself. Two or more choices, or one the adapter
                    // lacks, hide the spinner and show the choices joined with ",", for example
                    // "a,b".
                    if (selectionList.size() == 0) {
                        spinner.setTag(R.id.tag_corporate, null);
                        spinner.setSelection(0);
                        //show spinner
                        tv_selections.setVisibility(View.GONE);
                        tv_selections_extra.setVisibility(View.GONE);
                        spinner.setVisibility(View.VISIBLE);
                    } else if (selectionList.size() == 1 && positionToBeselected != -1) {
                        //show spinner
                        spinner.setSelection(positionToBeselected);
                        tv_selections.setVisibility(View.GONE);
                        tv_selections_extra.setVisibility(View.GONE);
                        spinner.setVisibility(View.VISIBLE);
                    } else {
                        //hide spinner
                        tv_selections.setVisibility(View.VISIBLE);
                        tv_selections_extra.setVisibility(View.VISIBLE);
                        spinner.setVisibility(View.INVISIBLE);
                        tv_selections.setText(getSeparatedSelections(selectionList, ","));
                        tv_selections.setOnClickListener(v -> {
                            int loc[] = new int[2];
                            spinner.getLocationOnScreen(loc);
                            // The touch listener checks only the action, so a synthetic ACTION_UP
                            // at the spinner's screen position reopens the list screen.
                            spinner.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, loc[0], loc[1], 0));
                        });
                    }
                    checkMandatoryFieldsAreEntered(false);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == PDF_SELECTION_REQUEST_CODE && data.hasExtra("GalleryList")) {
            // The album returns a "GalleryList" extra, but each URI is read from the clip data at
            // the same index. PathUtil's path is tried first and CommonMethods.getPath is the
            // fallback. Adding stops with a toast once five exist.
            final ArrayList<Parcelable> listcameraImages = data.getParcelableArrayListExtra("GalleryList");
            for (int i = 0; i < listcameraImages.size(); i++) {
                if (uri.size() < 5) {
                    Uri mUri = data.getClipData().getItemAt(i).getUri();
                    try {
                        mUri = Uri.fromFile(new File(PathUtil.getPath(CorporateWellnessActivity.this, mUri)));
                    } catch (Exception e) {
                        mUri = Uri.fromFile(new File(CommonMethods.getPath(this, mUri)));
                    }
                    final CorporateUriModel model = new CorporateUriModel();
                    model.setmUri(mUri);
                    model.setPath("IMAGE");
                    uri.add(model);
                } else {
                    CommonMethods.shortToast(CorporateWellnessActivity.this, "Maximum 5 files are Allowed.");
                    break;
                }
            }
            new GetPathTask().execute();

        } else if (resultCode == Activity.RESULT_OK && requestCode == PDF_SELECTION_REQUEST_CODE) {
            if (data != null) {
                int multiple = 0;
                if (uri.size() < 5) {
                    if (data.getClipData() != null) {
                        ClipData clipData = data.getClipData();
                        int count = clipData.getItemCount();
                        // Example: seven picked items with three already attached give multiple =
                        // 5. Two are added, then the third iteration toasts and stops.
                        if (count >= 5) {
                            multiple = 5;
                        } else {
                            multiple = count;
                        }
                        for (int i = 0; i < multiple; i++) {
                            if (uri.size() < 5) {
                                Uri mUri = data.getClipData().getItemAt(i).getUri();
                                try {
                                    mUri = Uri.fromFile(new File(PathUtil.getPath(CorporateWellnessActivity.this, mUri)));
                                } catch (Exception e) {
                                    mUri = Uri.fromFile(new File(CommonMethods.getPath(this, mUri)));
                                }
                                final CorporateUriModel model = new CorporateUriModel();
                                model.setmUri(mUri);
                                model.setPath("IMAGE");
                                uri.add(model);
                            } else {
                                CommonMethods.shortToast(CorporateWellnessActivity.this, "Maximum 5 files are Allowed.");
                                break;
                            }
                        }

                    } else if (data.getData() != null) {
                        if (uri.size() < 5) {
                            Uri mUri = data.getData();
                            try {
                                mUri = Uri.fromFile(new File(PathUtil.getPath(CorporateWellnessActivity.this, mUri)));
                            } catch (Exception e) {
                                mUri = Uri.fromFile(new File(CommonMethods.getPath(this, mUri)));
                            }
                            final CorporateUriModel model = new CorporateUriModel();
                            model.setmUri(mUri);
                            model.setPath("IMAGE");
                            uri.add(model);
                        } else {
                            CommonMethods.shortToast(CorporateWellnessActivity.this, "Maximum 5 files are Allowed.");
                        }
                    }
                    new GetPathTask().execute();
                } else {
                    CommonMethods.shortToast(CorporateWellnessActivity.this, "Maximum 5 files are Allowed.");
                }
            }
        } else if (requestCode == DOC_SELECTION_CODE && resultCode == RESULT_OK) {
            if (uri.size() < 5) {
                // Entries from the system document picker are marked "PDF", so openImageNew sends
                // them to the PDF viewer.
                Uri mUri = data.getData();
                try {
                    mUri = Uri.fromFile(new File(PathUtil.getPath(CorporateWellnessActivity.this, mUri)));
                } catch (Exception e) {
                    mUri = Uri.fromFile(new File(CommonMethods.getPath(this, mUri)));
                }
                final CorporateUriModel model = new CorporateUriModel();
                model.setmUri(mUri);
                model.setPath("PDF");
                uri.add(model);
                new GetPathTask().execute();
            } else {
                CommonMethods.shortToast(CorporateWellnessActivity.this, "Maximum 5 files are Allowed.");
            }
        } else if (requestCode == 1213 && resultCode == RESULT_OK) {
            if (uri.size() < 5) {
                final CorporateUriModel model = new CorporateUriModel();
                // The camera wrote its photo to imageUri, which is resolved to a file URI like the
                // other sources.
                Uri uri_img = imageUri;
                try {
                    uri_img = Uri.fromFile(new File(PathUtil.getPath(CorporateWellnessActivity.this, uri_img)));
                } catch (Exception e) {
                    uri_img = Uri.fromFile(new File(CommonMethods.getPath(this, uri_img)));
                }
                model.setmUri(uri_img);
                model.setPath("IMAGE");
                uri.add(model);
                new GetPathTask().execute();
            } else {
                CommonMethods.shortToast(CorporateWellnessActivity.this, "Maximum 5 files are Allowed.");
            }
        }
    }

    /**
     * Runs only when some app handles image capture. The photo goes into a new file shared through
     * the FileProvider, and EXTRA_OUTPUT makes the camera write the full image there. If no app
     * handles the intent or the file cannot be created, nothing happens.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                imageUri = FileProvider.getUriForFile(this, "com.branoza.GalriDex.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(takePictureIntent, 1213);
            }
        }
    }

    /**
     * Copies the values into a String array once. The superclass gets no item list, so getCount
     * and getItem come from the overrides. The copy throws ArrayStoreException if any value is not
     * a String.
     */
    public class SpinnerTypesAdapter extends ArrayAdapter<String> {
        private final int res;
        private final String[] arr_values;

        SpinnerTypesAdapter(Context context, int resource, List<Object> objects) {
            super(context, resource);
            res = resource;
            arr_values = objects.toArray(new String[0]);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = null;
            try {
                // Inflates a new view on every call without reusing convertView, and shows the
                // value at position in text1.
                view = getLayoutInflater().inflate(res, parent, false);
                ((TextView) view.findViewById(R.id.text1)).setText(arr_values[position]);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            return view;
        }

        @Override
        public String getItem(int position) {
            return arr_values[position];
        }

        @Override
        public int getCount() {
            return arr_values != null ? arr_values.length : 0;
        }
    }

    /**
     * There is no toolbar menu; this and the title, image and up-navigation callbacks below do
     * nothing.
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
     * With disableBack the screen just finishes, with no dialog and no cancel result; otherwise
     * the user confirms first.
     */
    @Override
    public void onBackPressed() {
        if (disableBack)
            this.finish();
        else
            exitConfirmAlert();
    }

    @Override
    public void onUpNavigation() {
    }

    /**
     * The name is "JPEG_" plus a timestamp to the second and "_". createTempFile appends random
     * digits and ".jpg", so two photos taken in the same second still get distinct files. When the
     * app's external pictures directory is unavailable, the null directory makes createTempFile
     * use the system temp directory.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg",
                storageDir);
        return image;
    }


    /**
     * Rebuilds the thumbnail adapter from uri. The label shows the count, for example "Record
     * Uploaded (3)", or "Upload Record" when empty. Validation re-runs because the upload field's
     * key depends on uri. txtUploadRecord must already be set by getButtonView.
     */
    private void setUpImageAdapter() {
        CorporateImageAdapter adapter = new CorporateImageAdapter(this, uri, this);
        if (rvCorporateImage != null)
            rvCorporateImage.setAdapter(adapter);
        if (uri.isEmpty()) {
            txtUploadRecord.setText("Upload Record");
        } else {
            int imgcount = uri.size();
            txtUploadRecord.setText("Record Uploaded " + "(" + imgcount + ")");
        }

        checkMandatoryFieldsAreEntered(false);
    }

    /**
     * Resolves every attachment URI to a file path off the main thread; onPostExecute then
     * rebuilds myFile and the thumbnails.
     */
    class GetPathTask extends AsyncTask<Void, Void, ArrayList> {
        /**
         * CommonMethods.getPath is tried first and PathUtil.getPath is the fallback. An attachment
         * with no resolvable path is dropped, so pdfPath can be shorter than uri.
         */
        @Override
        protected ArrayList doInBackground(Void... params) {
            pdfPath = new ArrayList<>();
            for (int i = 0; i < uri.size(); i++) {
                String path = "";
                try {
                    path = CommonMethods.getPath(CorporateWellnessActivity.this, uri.get(i).getmUri());
                } catch (Exception e) {

                }
                if (path == null || path.isEmpty()) {
                    try {
                        path = PathUtil.getPath(CorporateWellnessActivity.this, uri.get(i).getmUri());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (path != null && !path.isEmpty()) {
                    CorporateStringModel model = new CorporateStringModel();
                    model.setPath(uri.get(i).getPath());
                    model.setUrl(path);
                    pdfPath.add(model);
                }
            }
            return pdfPath;
        }

        /**
         * The thumbnails refresh only when some path resolved; onCloseClick refreshes them itself
         * for the empty case.
         */
        @Override
        protected void onPostExecute(ArrayList s) {
            myFile = new ArrayList<>();
            if (!s.isEmpty()) {
                for (int i = 0; i < s.size(); i++) {
                    File file1 = new File(((CorporateStringModel) s.get(i)).getUrl());
                    CorporateFileModel model = new CorporateFileModel();
                    model.setmFile(file1);
                    model.setType(((CorporateStringModel) s.get(i)).getPath());
                    myFile.add(model);
                }
                setUpImageAdapter();
            }
        }
    }

    /**
     * Expects "publicUrl" to hold a serializable list of FilesPreSignedUrl whose files are set. A
     * missing or mistyped extra throws, and the exception is only logged.
     */
    class HealthRecordsReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ArrayList<FilesPreSignedUrl> mFilesPreSignedUrl = (ArrayList<FilesPreSignedUrl>) intent.getSerializableExtra("publicUrl");
                getPresignedUrlsFromServer(mFilesPreSignedUrl);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * Shows "Saving..." before either branch, because every later step closes pleaseDialog. With
     * no attachments the form is saved with an empty list, which adds no "uploadRecord" key.
     */
    public void generatePresignedUrl() {
        pleaseDialog = new PleaseWaitDialog(CorporateWellnessActivity.this, "Saving...");
        pleaseDialog.show();
        if (myFile.isEmpty() && pdfPath.isEmpty()) {
            ArrayList<Object> list_selections = new ArrayList<>();
            saveCorporateDataToServer(list_selections);
        } else {
            sendImagesToServer();
        }

    }

    /**
     * Requests one URL for each file, passing its extension with the dot; for example, "/f/12.jpg"
     * gives ".jpg". A path with no dot makes substring throw, which the receiver's try catches.
     * Each response is appended in arrival order. Once the count matches the file count, files are
     * attached by index and UploadTask starts. If any request fails the count never matches, and
     * only the dialog closes.
     */
    public void getPresignedUrlsFromServer(final ArrayList<FilesPreSignedUrl> mFilesPreSignedUrl) {

        final ArrayList<FilesPreSignedUrl> permanantList = new ArrayList<>();
        for (int i = 0; i < mFilesPreSignedUrl.size(); i++) {
            String extension = mFilesPreSignedUrl.get(i).getFile().getAbsolutePath().substring(mFilesPreSignedUrl.get(i).getFile().getAbsolutePath().lastIndexOf("."));

            Map<String, Object> postParams = NetworkManager.getInstance().getRequestQueryMap();
            postParams.put("moduleType", "heathvault");
            postParams.put("quantity", 1);
            postParams.put("fileType", extension);
            NetworkManager.getInstance().request(getApplicationContext(), postParams, REQUEST.GENERATE_PRESIGNED_URL, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestId, Response response) {
                    if (requestId == REQUEST.GENERATE_PRESIGNED_URL) {
                        GeneratePreSignedUrlResponse mResponse = (GeneratePreSignedUrlResponse) response.body();
                        if (mResponse != null && mResponse.getCode() == 200) {
                            if (mResponse.getCode() == 200) {
                                String url = mResponse.getData().getUrl().get(0);
                                FilesPreSignedUrl urlFiles = new FilesPreSignedUrl();
                                urlFiles.setPreSignedUrl(url);
                                // The one returned URL serves as both the PUT target and the
                                // public URL saved with the form.
                                urlFiles.setPublicUrl(url);
                                permanantList.add(urlFiles);
                                if (permanantList.size() == mFilesPreSignedUrl.size()) {
                                    for (int j = 0; j < permanantList.size(); j++) {
                                        permanantList.get(j).setFile(mFilesPreSignedUrl.get(j).getFile());
                                    }
                                    new UploadTask(CorporateWellnessActivity.this, permanantList).execute();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST requestId, Response response) {
                    if (pleaseDialog != null)
                        pleaseDialog.dismiss();
                }
            });
        }
    }

    /**
     * Entries marked "PDF" open in an external viewer; all others open in CorporateWebViewdialog.
     * The parameter hides the uri field.
     */
    public void openImageNew(final CorporateUriModel uri, int position) {
        if (uri.getPath().equalsIgnoreCase("PDF")) {
            openPdfWithDefaultViewer(uri.getmUri());
        } else {
            CorporateWebViewdialog mWebViewdialog = new CorporateWebViewdialog(CorporateWellnessActivity.this, uri, new CorporateWebViewdialog.ICorporateDialog() {
            });
            mWebViewdialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Copies the content into "temp.pdf" in the cache directory, overwriting any earlier copy, and
     * shares it through the FileProvider. setFlags replaces every earlier flag, so the intent ends
     * with CLEAR_TOP and read-URI permission only. An IOException is only printed.
     */
    private void openPdfWithDefaultViewer(final Uri uri) {
        File file = new File(this.getCacheDir(), "temp.pdf");
        try {
            InputStream inputStream = this.getContentResolver().openInputStream(uri);

            OutputStream outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();

            Uri uri1 = FileProvider.getUriForFile(this, "com.branoza.GalriDex.fileprovider", file);
            Intent target = new Intent(Intent.ACTION_VIEW);
            target.setDataAndType(uri1, "application/pdf");
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(target);


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each attachment into private storage under a name made from the counter k, the
     * current milliseconds and an extension by type. For example, the second attachment, a jpg,
     * becomes "2" + millis + ".jpg". Images that are neither JPEG nor PNG get ".png", and PDFs get
     * ".pdf". A failed copy skips that file. The copies go to the pre-signed URL helper under the
     * health-records type.
     */
    public void sendImagesToServer() {
        final ArrayList<FilesPreSignedUrl> mUrls = new ArrayList<FilesPreSignedUrl>();
        urls = new ArrayList();
        int k = 0;

        for (CorporateUriModel modal : uri) {
            k++;
            try {
                // Showing a dialog that is already visible has no further effect.
                pleaseDialog.show();

                String fileName = modal.getmUri().getPath();
                File file = new File(fileName);
                File internalCopy = null;

                if (modal.getPath().equalsIgnoreCase("IMAGE")) {
                    if (file.getName().endsWith(".jpeg") || file.getName().endsWith(".jpg") || file.getName().endsWith(".JPEG") || file.getName().endsWith(".JPG")) {
                        internalCopy = new File(getFilesDir(), "" + k + Calendar.getInstance().getTimeInMillis() + ".jpg");
                        internalCopy.createNewFile();
                    } else if (file.getName().endsWith(".png") || file.getName().endsWith(".PNG")) {
                        internalCopy = new File(getFilesDir(), "" + k + Calendar.getInstance().getTimeInMillis() + ".png");
                        internalCopy.createNewFile();
                    } else {
                        internalCopy = new File(getFilesDir(), "" + k + Calendar.getInstance().getTimeInMillis() + ".png");
                        internalCopy.createNewFile();
                    }
                } else {
                    internalCopy = new File(getFilesDir(), "" + k + Calendar.getInstance().getTimeInMillis() + ".pdf");
                    internalCopy.createNewFile();

                }
                copyFile(file, internalCopy);

                FilesPreSignedUrl urlFiles = new FilesPreSignedUrl();
                urlFiles.setFile(internalCopy);
                urls.add(urlFiles);


            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
        try {
            if (urls.size() > 0)
                CommonMethods.genratePresignedUrl(CorporateWellnessActivity.this, urls, PreSignedUrl.HEALTH_RECORDS);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * A missing source returns early and leaves the empty destination that createNewFile made.
     * Otherwise transferFrom copies the whole source from offset 0.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        if (!sourceFile.exists()) {
            return;
        }
        FileChannel source = new FileInputStream(sourceFile).getChannel();
        FileChannel destination = new FileOutputStream(destFile).getChannel();
        if (destination != null && source != null) {
            destination.transferFrom(source, 0, source.size());
        }
        if (source != null) {
            source.close();
        }
        if (destination != null) {
            destination.close();
        }
    }

    /**
     * Uploads each file to its pre-signed URL, then passes the public URLs to
     * saveCorporateDataToServer. An empty result, from any failed PUT or exception, only closes
     * the wait dialog, so the form is not saved.
     */
    public class UploadTask extends AsyncTask<String, Void, ArrayList> {
        private Context context;
        String code = "0";
        okhttp3.Response response = null;
        JSONObject jsonObject;
        final ArrayList<FilesPreSignedUrl> mFilesPreSignedUrl;
        ArrayList multipleImageUrl = new ArrayList();


        public UploadTask(Context context, ArrayList<FilesPreSignedUrl> preSignedUrl) {
            this.mFilesPreSignedUrl = preSignedUrl;
            this.context = context;
        }

        @Override
        protected ArrayList doInBackground(String... strings) {
            try {

                // The client allows modern TLS or cleartext connections, with 60-second connect,
                // read and write timeouts.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS) // write timeout
                        .build();

                multipleImageUrl = new ArrayList();
                for (FilesPreSignedUrl mFile : mFilesPreSignedUrl) {
                    jsonObject = new JSONObject();
                    // The MIME type is taken from the copy's path. The file is sent as the body of
                    // an HTTP PUT to its pre-signed URL.
                    MediaType mediaType = MediaType.parse(CommonMethods.getMimeType(mFile.getFile().getAbsolutePath()));
                    Request request = new Request.Builder()
                            .url(mFile.getPreSignedUrl())
                            .put(RequestBody.create(mediaType, mFile.getFile()))
                            .build();
                    response = client.newCall(request).execute();
                    code = String.valueOf(response.code());
                    // The first response that is not 2xx aborts the whole batch, and files already
                    // sent are not reported.
                    if (!response.isSuccessful()) {
                        return new ArrayList();
                    }
                    jsonObject.put("type", "image");  // add the type
                    jsonObject.put("storyUrl", mFile.getPublicUrl());  // add the publicUrl
                    multipleImageUrl.add(mFile.getPublicUrl());
                }

                return multipleImageUrl;
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                code = "9999";
                Log.d("Food_Image", "9999");
            }
            return new ArrayList();
        }

        /**
         * A non-empty list saves the form with those URLs; otherwise only the dialog closes.
         */
        @Override
        protected void onPostExecute(ArrayList value) {
            if (!value.isEmpty()) {
                saveCorporateDataToServer(value);
            } else {
                if (pleaseDialog != null)
                    pleaseDialog.dismiss();
            }
        }
    }
}
