/*
 * Collects a 12-digit Aadhar number and an optional photo of a document, then passes the number on
 * to a KYC web page. Picking a document opens CameraAndGalleryActivity; the picked image is
 * decoded, resized, rotated from its EXIF data and saved as a JPEG in app storage. Upload takes
 * two steps: generatePreSigned_url asks the server for an upload URL, and UploadTask PUTs the file
 * to it and stores the public URL in serverImage. A wait dialog held in mPleaseWaitDialog spans
 * that chain and is dismissed on success, on error or when processing fails. Submit checks the
 * number, appends it to kycUrl, navigates through AppNavigation and closes this screen.
 */
package com.galridex.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.FilesPreSignedUrl;
import com.galridex.constants.PreSignedUrl;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.font.GalridexLightEditText;
import com.galridex.models.PublicGeneratePreSignedUrlResponse;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.OnTap;
import com.galridex.onboarding.CameraAndGalleryActivity;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexTextView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Response;

public class GalriDexKYCActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    public Context mContext;
    public RelativeLayout documnetType;
    public GalridexLightEditText documnetTypeTextHint;
    public GalriDexButton setSubmit;
    public PleaseWaitDialog mPleaseWaitDialog;
    public GalriDexTextView upload;
    /**
     * Request code that ties the CameraAndGalleryActivity result back to onActivityResult.
     */
    public final int OPEN_CAMERA_OR_GALLARY_INTENT = 255;
    public String documnetTypes="aadhar";
    public ImageView indianCheckBox,nonIndianCheckBox;
    public GalriDexTextView delete,documnetTypeText,uploadLabel;
    /**
     * serverImage holds the public URL of the last upload and is cleared by delete; kycUrl is the
     * page address from the "kycUrl" extra that submit extends.
     */
    public String serverImage,kycUrl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galridex_kyc);
        // Logs the page visit for analytics as soon as the layout is set.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("UHTKYC","","UHT"));
        mContext=GalriDexKYCActivity.this;
        kycUrl=getIntent().getStringExtra("kycUrl");
        documnetType=(RelativeLayout)findViewById(R.id.documnetType);
        documnetTypeTextHint=(GalridexLightEditText)findViewById(R.id.documnetTypeTextHint);
        setSubmit=(GalriDexButton)findViewById(R.id.setSubmit);
        upload=(GalriDexTextView)findViewById(R.id.upload);
        indianCheckBox=(ImageView)findViewById(R.id.indianCheckBox);
        nonIndianCheckBox=(ImageView)findViewById(R.id.nonIndianCheckBox);
        delete=(GalriDexTextView)findViewById(R.id.delete);
        documnetTypeText=(GalriDexTextView)findViewById(R.id.documnetTypeText);
        uploadLabel=(GalriDexTextView)findViewById(R.id.uploadLabel);
        // The toolbar title comes from the "title" extra.
        setToolbar(NAVTYPE.BACK, getIntent().getStringExtra("title"));
        setNavigationListener(this);

        documnetTypeTextHint.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed, after hiding the keyboard; other actions
                // return false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    CommonMethods.hideKeyboard(GalriDexKYCActivity.this,documnetTypeTextHint);
                    return true;
                }
                return false;
            }
        });
        documnetTypeTextHint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean name;
                boolean ekyc;
                // name checks the trimmed text, while ekyc also measures the untrimmed length.
                // "12345" fails the length check and disables submit. Twelve spaces meet the
                // length but are empty once trimmed, so submit stays disabled.
                name = !(documnetTypeTextHint.getText().toString().trim().isEmpty());
                ekyc = !(documnetTypeTextHint.getText().toString().trim().isEmpty() || documnetTypeTextHint.getText().length() < 12);
                setSubmit.setEnabled(name && ekyc);
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GalriDexKYCActivity.this, CameraAndGalleryActivity.class);
                // The picker returns its choice as an "imageUrl" extra, which onActivityResult
                // reads.
                startActivityForResult(intent, OPEN_CAMERA_OR_GALLARY_INTENT);
            }
        });
        setSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is sent on every tap, before the number is checked.
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(),0,"Store",ClevertapFirebaseAnalyticsUtils.getTutorialUht(AnalyticsConstants.Submit,"UHT","UHT","UHTKYC"));
                // Repeats the text watcher's rule; a number shorter than 12 characters shows a
                // toast and leaves the screen open.
                if (documnetTypeTextHint.getText().toString().equalsIgnoreCase("") || documnetTypeTextHint.getText().length() < 12) {
                    CommonMethods.timeToast(GalriDexKYCActivity.this, "Please enter 12 digit Aadhar Number");
                    return;

                }
                else {
                    OnTap onTap = new OnTap();
                    // FSN "61" and FSSN "0" are parsed to int when navigating below, so they must
                    // stay numeric strings.
                    onTap.setNavigationType("3");
                    onTap.setFSN("61");
                    onTap.setFSSN("0");
                    FAI fai = new FAI();
                    fai.setTitle("Complete your KYC");
                    // The entered number is appended as "&id=" plus the digits; for example,
                    // 123456789012 adds "&id=123456789012" to kycUrl.
                    fai.setUrl(kycUrl + "&id=" + documnetTypeTextHint.getText().toString());
                    onTap.setFAI(fai);
                    // The FAI is serialised to JSON and passed twice; finish then removes this
                    // screen, so back does not return to the form.
                    AppNavigation.getAppNavigationScreen(GalriDexKYCActivity.this, true, Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()), "", new Gson().toJson(onTap.getFAI()), false, new Gson().toJson(onTap.getFAI()));
                    finish();

                }
            }

        });
        // Restores the label text and colour, clears serverImage and swaps the buttons, returning
        // the form to its state before a document was chosen.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadLabel.setText("Upload document");
                uploadLabel.setTextColor(getResources().getColor(R.color.coal));
                serverImage="";
                delete.setVisibility(View.GONE);
                upload.setVisibility(View.VISIBLE);
            }
        });

        documnetType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, and cancelled picks, are ignored.
        if (resultCode == RESULT_OK && requestCode == OPEN_CAMERA_OR_GALLARY_INTENT) {
            try {
                // The dialog is dismissed later by UploadTask.onPostExecute, by
                // errorMessagePostStories, or by the catch below if this block fails.
                showProgressBar();
                Uri fileUri;
                Bitmap photo = null;
                // A missing intent or a missing "imageUrl" extra throws here and ends in the outer
                // catch, which dismisses the dialog.
                fileUri = Uri.parse(data.getStringExtra("imageUrl"));
                try {
                    // On a decode failure photo becomes null; the compress call below then throws
                    // into the outer catch, so nothing is saved or uploaded.
                    photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), fileUri);
                    photo = ImagesUtils.createFoodBitmap(photo);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                    photo = null;
                }
                try {
                    // Rotation is best-effort: if the path or EXIF data cannot be read, the
                    // resized image is kept as it is.
                    ExifInterface ei = new ExifInterface(CommonMethods.getPath(this, fileUri));
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    photo = CommonMethods.rotateBitmap(photo, orientation);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                ImagesUtils.convertBitmapRGB_565(photo, Bitmap.Config.RGB_565);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Encodes as JPEG at quality 100 into memory; the bytes are then written to a
                // file.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                Calendar inCal = Calendar.getInstance();
                // The file is named after the current time in milliseconds inside the app's
                // private files directory, so each pick creates a new file.
                File profileImageFile = new File(this.getFilesDir(), inCal.getTimeInMillis() + ".jpg");
                // A write failure is only logged; the upload still goes ahead with whatever the
                // file holds.
                try {
                    profileImageFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(profileImageFile);
                    fos.write(baos.toByteArray());
                    fos.close();
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);

                }

                // The list holds one file, so generatePreSigned_url requests a quantity of 1.
                ArrayList<FilesPreSignedUrl> fileServer = new ArrayList<>();
                FilesPreSignedUrl fileGenratePreSigned_url = new FilesPreSignedUrl();
                fileGenratePreSigned_url.setFile(profileImageFile);
                fileServer.add(fileGenratePreSigned_url);
                String model = PreSignedUrl.UHT_DOCUMENTS;

                if (fileServer.size() > 0 && model != null) {
                    generatePreSigned_url(this, fileServer, model);
                }
                // The UI shows the document as selected right away, without waiting for the upload
                // to finish.
                delete.setVisibility(View.VISIBLE);
                upload.setVisibility(View.GONE);
                uploadLabel.setText("Document Selected");
                uploadLabel.setTextColor(getResources().getColor(R.color.parrot));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                dismissProgressBar();

            }
        }
    }
    /**
     * Can be called when no dialog exists or when it was already dismissed; errors while
     * dismissing are logged and swallowed.
     */
    public final void dismissProgressBar() {
        try {
            if (mContext != null) {
                if (mPleaseWaitDialog != null && mPleaseWaitDialog.isShowing()) {
                    mPleaseWaitDialog.dismiss();
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }
    public final void showProgressBar() {
        // Each call creates a new dialog and replaces the reference, so dismissProgressBar only
        // closes the latest one.
        mPleaseWaitDialog = new PleaseWaitDialog(this, getString(R.string.progressMessage));
        mPleaseWaitDialog.show();
    }

    public void generatePreSigned_url(final Context context, final ArrayList<FilesPreSignedUrl> filesPreSignedUrl, String mModuleType) {
        NetworkManager nm = NetworkManager.getInstance();
        // Asks for one upload URL per file, all with a .jpg extension, under the given module
        // type.
        Map<String, Object> reqBody = nm.getRequestQueryMap();
        reqBody.put("moduleType", mModuleType);
        reqBody.put("quantity", filesPreSignedUrl.size());
        reqBody.put("fileType", ".jpg");
        nm.request(context.getApplicationContext(), reqBody, REQUEST.GENERATE_PUBLIC_PRESIGNED_URL, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // Only the presigned URL request is handled; other request types reach neither
                // branch.
                if (request == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                    PublicGeneratePreSignedUrlResponse mNormalResponse = (PublicGeneratePreSignedUrlResponse) response.body();
                    if (mNormalResponse != null) {
                        if (mNormalResponse.getCode() == 200) {
                            ArrayList<FilesPreSignedUrl> filesPreSignedUrls = new ArrayList<>();
                            // URLs are matched to local files by position, so the server's list
                            // must not be longer than the list passed in.
                            for (int i = 0; i < mNormalResponse.getData().getUrl().size(); i++) {
                                String mUploadURL = mNormalResponse.getData().getUrl().get(i).getPresignedUrl();
                                String mThumbnalImageURL = mNormalResponse.getData().getUrl().get(i).getPublicUrl();
                                FilesPreSignedUrl fileGenratePreSigned_url = new FilesPreSignedUrl();
                                fileGenratePreSigned_url.setFile(filesPreSignedUrl.get(i).getFile());
                                fileGenratePreSigned_url.setPreSignedUrl(mUploadURL);
                                fileGenratePreSigned_url.setPublicUrl(mThumbnalImageURL);
                                filesPreSignedUrls.add(fileGenratePreSigned_url);
                            }
                            if (filesPreSignedUrls.size() > 0) {
                                // The upload runs off the main thread, and the dialog stays open
                                // until UploadTask finishes.
                                new UploadTask(context, filesPreSignedUrls, ".jpg").execute();
                            }
                        } else {
                            // A non-200 code, a null body and a failed request all end in
                            // errorMessagePostStories, which closes the screen.
                            errorMessagePostStories();
                        }
                    } else {
                      errorMessagePostStories();
                    }
                } }
            @Override
            public void onFailure(REQUEST request, Response response) {
                if (request == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                    errorMessagePostStories();
                }
            }
        });
    }

    /**
     * As an inner class it writes the activity's serverImage and calls its dismissProgressBar;
     * only the first entry of the list is uploaded.
     */
    public class UploadTask extends AsyncTask<String, Void, String> {
        public final ArrayList mFilesPreSignedUrl;
        public Context mContext;
        public String mFileType;
        /**
         * HTTP status of the upload as text, or "9999" when the call throws.
         */
        public String code = "0";

        public UploadTask(Context context, ArrayList filesPreSignedUrl, String fileType) {
            this.mContext = context;
            this.mFilesPreSignedUrl = filesPreSignedUrl;
            this.mFileType = fileType;
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // Allows modern TLS and cleartext connections, with 120-second connect, read and
                // write timeouts.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                        .connectTimeout(120, TimeUnit.SECONDS)
                        .readTimeout(120, TimeUnit.SECONDS)
                        .writeTimeout(120, TimeUnit.SECONDS).build();
                // Sends a PUT of the raw file body to the presigned URL, with the MIME type taken
                // from the file path.
                Request requestImage = new Request.Builder()
                        .url(((FilesPreSignedUrl) mFilesPreSignedUrl.get(0)).getPreSignedUrl())
                        .put(RequestBody.create(MediaType.parse(CommonMethods.getMimeType((((FilesPreSignedUrl) mFilesPreSignedUrl.get(0)).getFile().getAbsolutePath()))), ((FilesPreSignedUrl) mFilesPreSignedUrl.get(0)).getFile()))
                        .build();
                okhttp3.Response response = client.newCall(requestImage).execute();
                code = String.valueOf(response.code());
                // serverImage is set once any response arrives, whatever its status; a thrown
                // exception leaves it unchanged.
                serverImage =  ((FilesPreSignedUrl) mFilesPreSignedUrl.get(0)).getPublicUrl();;
                return code;
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                code = "9999";
                return code;
            }
        }
        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The status code in result is not examined; the dialog closes and serverImage is
            // logged.
            dismissProgressBar();
            CommonMethods.printLog("e","serverImage",serverImage);
        }
    }
    public final void errorMessagePostStories() {
        // Shows a failure toast, closes the dialog and finishes the activity, so the user has to
        // open the screen again to retry.
        Toast.makeText(this, R.string.failed_log_acti, Toast.LENGTH_SHORT).show();
        dismissProgressBar();
        finish();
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

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onUpNavigation() {
        // Toolbar up navigation behaves like the back key.
        onBackPressed();

    }
}
