/*
 * Lets the user gather images or PDFs and upload them as one health record tied to a document type
 * and a related sub-type fetched from the server. onCreate fetches the types and asks for camera
 * and media permission, and a grant opens either the camera or a PDF/gallery chooser, depending on
 * upload_type. Each result passes through onActivityResult and uploadType into the shared uris
 * list, and each item gets a preview row. The upload button checks the form, copies every file
 * into app storage and requests presigned URLs. An "UploadFiles" local broadcast carrying those
 * URLs then triggers the record request, and on code 200 onSuccess stores one local row per
 * attachment and finishes with RESULT_OK.
 */
package com.galridex.doctor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.DocOrImageChooserDialog;
import com.galridex.GalleryAlbumActivity;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.FilesPreSignedUrl;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.constants.PreSignedUrl;
import com.galridex.cropping.CropActivity;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.doctor.model.AddHealthRecordFileModel;
import com.galridex.doctor.model.FetchDocumentTypesModel;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.utils.CardCommon;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.PathUtil;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Receives both server responses through onSuccess/onFailure, permission results through
 * isPermissionGranted, and toolbar up presses through onUpNavigation.
 */
public class HealthVaultUploadFileActivity extends ToolbarActivityNew implements NetworkManager.RequestCallback, IPermissionCheck, ToolbarActivityNew.OnToolbarNavigation {
    /**
     * Picked items in the order they were added, each matched by one preview row in
     * llUploadsItems; its size decides whether the upload button shows and whether a cancelled
     * pick closes the screen.
     */
    public final ArrayList<UploadItem> uris = new ArrayList<>();
    /**
     * From the "upload_type" extra: 1 captures with the camera, 2 opens the PDF/gallery chooser,
     * and any other value opens nothing in openChooserForType.
     */
    public int upload_type = 0;
    public Context context;
    public EditText txtDocumentName;
    public Spinner types_spinner, relatedto_spinner;
    public LinearLayout llUploadsItems;
    /**
     * Rebuilt on every sendImagesToServer call, with one entry per file copied successfully.
     */
    public ArrayList<FilesPreSignedUrl> urls = new ArrayList<>();
    /**
     * FileProvider URI of the latest camera target; getDataFromDevice returns it when a result
     * carries no data URI.
     */
    public Uri outputFileUri;
    public PleaseWaitDialog pleaseWaitDialog;
    public HealthRecordsReciever broadcastReceiver;
    public String userImageUrl;
    /**
     * Stays null while the placeholder at spinner position 0 is chosen; the upload listener
     * refuses to proceed until both selections are set.
     */
    public FetchDocumentTypesModel.DocumentTypes selectedDocumentTypes;
    public FetchDocumentTypesModel.DocumentRelated selectedDocumentRelated;
    /**
     * Replaced by each "UploadFiles" broadcast; onSuccess pairs its entry i with server attachment
     * i to record the local file path.
     */
    public ArrayList<FilesPreSignedUrl> attachemntlist = new ArrayList<>();
    public ImageView btnUploadAll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_vault_upload_file);
        // Temporary title; one of the two calls below always replaces it.
        setToolbar(NAVTYPE.BACK, getString(R.string.app_name));
        setNavigationListener(this);
        context = this;
        pleaseWaitDialog = new PleaseWaitDialog(context, getString(R.string.progressMessage));
        upload_type = getIntent().getIntExtra("upload_type", 0);
        if (upload_type != 1) {
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.upload_health_records));
        } else {
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.scan_health_records));
        }
        initViews();
        startFetchingDocumentTypes();
        // Default result, so the caller sees a cancel unless onSuccess later sets RESULT_OK.
        setResult(RESULT_CANCELED);
        // Requested at once so the chooser or camera opens as soon as permission is granted,
        // without a tap on addDocument.
        callAndroid13PermissionActivity(1010, PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION());
        initBroadcastReceiver();

/**
 * CleverTap
 **/
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("UploadHealthLockerRecord", "", "Records"));
    }

    /**
     * Registered on the application context through LocalBroadcastManager, so only broadcasts sent
     * inside this app reach it; onDestroy unregisters the same instance.
     */
    public final void initBroadcastReceiver() {
        broadcastReceiver = new HealthRecordsReciever();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UploadFiles");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null)
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(broadcastReceiver);
    }

    public final void initViews() {
        txtDocumentName = findViewById(R.id.txtDocumentName);
        types_spinner = findViewById(R.id.types_spinner);
        relatedto_spinner = findViewById(R.id.relatedto_spinner);
        TextView addDocument = findViewById(R.id.addDocument);
        llUploadsItems = findViewById(R.id.llUploadsItems);
        btnUploadAll = findViewById(R.id.btnUploadAll);
        // Each tap on addDocument reruns the permission request, which leads to openChooserForType
        // again.
        addDocument.setOnClickListener(addDocumentChooser);
        btnUploadAll.setOnClickListener(uploadListener);
    }


    /**
     * Turns the presigned URL list into the record request. The body is a one-element array, e.g.
     * [{"documentFor":"Self","documentName":"Blood
     * test","documentType":typeId,"documentTypeRel":relId,"documentAttachments":[{"fileName":"171.jpg","fileAttachmentUrl":url}]}].
     * The selected type and related type must be non-null here, which the upload listener ensures;
     * any exception is only logged and sends no request.
     */
    public class HealthRecordsReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Stored in the field rather than a local variable because onSuccess reads it
                // again by index.
                attachemntlist = (ArrayList<FilesPreSignedUrl>) intent.getSerializableExtra("publicUrl");
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObjectMain = new JSONObject();
                jsonObjectMain.put("documentFor", "Self");
                jsonObjectMain.put("documentName", ((EditText) findViewById(R.id.txtDocumentName)).getText().toString().trim());
                jsonObjectMain.put("documentType", selectedDocumentTypes.getDocumentId());
                jsonObjectMain.put("documentTypeRel", selectedDocumentRelated.getDocumentTypeRelId());
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray1 = new JSONArray();
                for (int i = 0; i < attachemntlist.size(); i++) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("fileName", attachemntlist.get(i).getFile().getName());
                    jsonObject1.put("fileAttachmentUrl", attachemntlist.get(i).getPreSignedUrl());
                    jsonArray1.put(jsonObject1);
                }
                jsonObjectMain.put("documentAttachments", jsonArray1);
                jsonArray.put(jsonObjectMain);
                // The coach id comes from shared preferences, and the whole array is sent as one
                // JSON string under "data".
                Map<String, Object> queryPath = NetworkManager.getInstance().getRequestQueryMap();
                queryPath.put("galridexCoachId", CommonSharedPreferences.getCoachId(HealthVaultUploadFileActivity.this));
                queryPath.put("data", jsonArray.toString());
                NetworkManager.getInstance().request(getApplicationContext(), queryPath, REQUEST.UPLOAD_HEALTH_RECORDS, HealthVaultUploadFileActivity.this);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * Checks run in order (network, non-blank trimmed name, type chosen, related type chosen), and
     * the first to fail shows a toast and stops the upload.
     */
    public final View.OnClickListener uploadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!CommonMethods.isNetworkAvailable(HealthVaultUploadFileActivity.this)) {
                CommonMethods.shortToast(HealthVaultUploadFileActivity.this, getResources().getString(R.string.no_Internet_connection));
                return;
            }

            if (txtDocumentName.getText().toString().trim().length() == 0) {
                Toast.makeText(HealthVaultUploadFileActivity.this, R.string.thyro_4, Toast.LENGTH_LONG).show();
                return;
            }

            if (selectedDocumentTypes == null) {
                Toast.makeText(HealthVaultUploadFileActivity.this, R.string.thro_3, Toast.LENGTH_LONG).show();
                return;
            }

            if (selectedDocumentRelated == null) {
                Toast.makeText(HealthVaultUploadFileActivity.this, R.string.thy_2, Toast.LENGTH_LONG).show();
                return;
            }

            // With an empty uris list this copies nothing and requests no URLs.
            sendImagesToServer();
            CardCommon.setLogFlag(HealthVaultUploadFileActivity.this, 32768);
        }
    };

    /**
     * Copies each picked file into the app files directory under a millisecond timestamp name,
     * e.g. "Scan.JPEG" becomes "<millis>.jpg" and "report.docx" becomes "<millis>.pdf". A failure
     * on one item is logged and skipped, and the rest continue. The copies, not the originals, are
     * what get presigned URLs.
     */
    public void sendImagesToServer() {
        ArrayList<File> files1 = new ArrayList<>();
        urls = new ArrayList<>();
        for (UploadItem uri : uris) {
            try {
                // Shown inside the loop, so the dialog appears only when at least one item exists;
                // onSuccess or onFailure dismisses it.
                pleaseWaitDialog.show();
                // Reads the path straight from the URI, which onActivityResult has already turned
                // into a file URI.
                String path = uri.uri.getPath();
                File file = new File(path);
                File internalCopy;
                // The suffix match ignores case. Any name not ending in .jpeg, .jpg or .png is
                // copied under a .pdf name.
                String lowerName = file.getName().toLowerCase(Locale.ROOT);
                if (lowerName.endsWith(".jpeg") || lowerName.endsWith(".jpg")) {
                    internalCopy = new File(context.getFilesDir(), Calendar.getInstance().getTimeInMillis() + ".jpg");
                    internalCopy.createNewFile();
                } else if (lowerName.endsWith(".png")) {
                    internalCopy = new File(context.getFilesDir(), Calendar.getInstance().getTimeInMillis() + ".png");
                    internalCopy.createNewFile();
                } else {
                    internalCopy = new File(context.getFilesDir(), Calendar.getInstance().getTimeInMillis() + ".pdf");
                    internalCopy.createNewFile();
                }
                // If the source file is missing, copyFile returns quietly and the empty copy made
                // above is still added to urls.
                copyFile(file, internalCopy);
                FilesPreSignedUrl filePreUrl = new FilesPreSignedUrl();
                filePreUrl.setFile(internalCopy);
                urls.add(filePreUrl);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
        try {
            // Skipped when every copy failed, so no URL request goes out.
            if (urls.size() > 0) {
                CommonMethods.genratePresignedUrl(context, urls, PreSignedUrl.HEALTH_RECORDS);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Only a grant for request code 1010 opens the chooser, and a denial does nothing.
     */
    @Override
    public void isPermissionGranted(PermissionDataModel data) {
        if (data.isGranted() && data.getRequestCode() == 1010) {
            openChooserForType();
        }
    }
    /**
     * Copies the whole source in a single channel transfer starting at position 0; opening the
     * output stream truncates dst first.
     */
    public final void copyFile(File src, File dst) throws IOException {
        if (!src.exists()) {
            return;
        }

        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();

        if (null != outChannel && null != inChannel) {
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        }

        if (null != inChannel) {
            inChannel.close();
        }
        if (null != outChannel) {
            outChannel.close();
        }
    }

    public void backArrowPressed(View view) {
        onBackPressed();
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    /**
     * Returns a file extension, not a MIME type. A content URI typed "application/pdf" gives
     * "pdf", and a file URI such as "/x/a b.png" gives "png" after Uri.fromFile escapes the space.
     * The result is null when the resolver knows no type for the URI.
     */
    public static String getMimeType(Context context, Uri uri) {
        String extension;
        //Check uri format to avoid null
        if (uri.getScheme() != null && uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) { //If scheme is a content
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(context.getContentResolver().getType(uri));
        } else { //If scheme is a File
            //This will replace white spaces with %20 and also other special characters. This will avoid returning null values on file name with spaces and special characters.
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());

        }
        return extension;
    }

    /**
     * Request codes: 1010 is the permission screen, 1001 covers the camera, PDF picker and
     * gallery, and 1 is the crop screen. A result other than OK for any code except 1010 closes
     * the screen, but only while no item has been added.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1010) {
            if (resultCode == RESULT_OK) {
                openChooserForType();
            }
        } else if (resultCode == RESULT_OK) {
            Uri uri1;

            if (requestCode == 1001) {
                // Multiple PDF picks arrive as ClipData. Each one becomes a file URI through
                // PathUtil, falling back to CommonMethods.getPath if that throws, and counts as a
                // PDF when the resolved URI contains ".pdf".
                if (data != null && data.getClipData() != null) {
                    int count = data.getClipData().getItemCount();
                    for (int i = 0; i < count; i++) {
                        Uri uri = data.getClipData().getItemAt(i).getUri();
                        try {
                            uri1 = Uri.fromFile(new File(PathUtil.getPath(this, uri)));
                        } catch (Exception e) {
                            uri1 = Uri.fromFile(new File(CommonMethods.getPath(this, uri)));
                        }
                        uploadType(uri1, null, uri1.toString().contains(".pdf"));
                        notifyUploadButton();
                    }
                } else if (data != null && data.hasExtra("GalleryList")) {
                    ArrayList<Uri> uris = data.getParcelableArrayListExtra("GalleryList");
                    for (int i = 0; i < uris.size(); i++) {
                        Uri uri = uris.get(i);
                        try {
                            uri1 = Uri.fromFile(new File(PathUtil.getPath(this, uri)));
                        } catch (Exception e) {
                            uri1 = Uri.fromFile(new File(CommonMethods.getPath(this, uri)));
                        }
                        boolean b = uri1.toString().contains(".pdf");
                        uploadType(uri1, null, false);
                        notifyUploadButton();
                    }
                } else {
                    // Single result from the camera or a single pick; getDataFromDevice supplies
                    // the camera's output URI when the intent has none.
                    Uri uri = getDataFromDevice(data);
                    try {
                        uri1 = Uri.fromFile(new File(PathUtil.getPath(this, uri)));
                    } catch (Exception e) {
                        uri1 = Uri.fromFile(new File(CommonMethods.getPath(this, uri)));
                    }
                    if (uri1.toString().contains(".pdf")) {
                        uploadType(uri1, null, true);
                        notifyUploadButton();
                    } else {
                        // Images go to CropActivity with the original URI, not the resolved file
                        // URI; the cropped result comes back under request code 1.
                        Intent intent = new Intent(this, CropActivity.class);
                        intent.putExtra("imageUri", uri.toString());
                        startActivityForResult(intent, 1);
                    }
                }
            } else if (requestCode == 1) {
                // The crop screen returns the cropped file's URI as a string under "URI"; the item
                // is added as an image.
                uri1 = Uri.parse(data.getExtras().getString("URI"));
                userImageUrl = uri1.getPath();
                Bitmap camImg = ImagesUtils.createFoodBitmap(BitmapFactory.decodeFile(uri1.getPath()));
                ImagesUtils.convertBitmapRGB_565(camImg, Bitmap.Config.RGB_565);
                uploadType(uri1, camImg, false);
                notifyUploadButton();
            }
        } else {
            if (uris.size() == 0) finish();
        }
    }

    /**
     * Cases: data null gives outputFileUri; data without a URI also gives outputFileUri; data with
     * a URI gives that URI unless its action is ACTION_IMAGE_CAPTURE, in which case it gives
     * outputFileUri.
     */
    public final Uri getDataFromDevice(Intent data) {
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? outputFileUri : data == null ? null : data.getData();
    }

    /**
     * For upload_type 2 the extension is checked first, so a PDF must report "pdf" and an image
     * must report jpeg, jpg or png (e.g. a "gif" is refused with a toast). For other types no
     * check runs. A null uri adds nothing.
     */
    public final void uploadType(Uri uri, Bitmap bitmap, boolean isPdf) {
        if (upload_type == 2) {
            if (isPdf) {
                String mimeType = getMimeType(this, uri);
                if (!mimeType.equalsIgnoreCase("pdf")) {
                    Toast.makeText(this, "Invalid file selected.", Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                String mimeType = getMimeType(this, uri);
                if (!mimeType.equalsIgnoreCase("jpeg") && !mimeType.equalsIgnoreCase("jpg") && !mimeType.equalsIgnoreCase("png")) {
                    Toast.makeText(this, "Invalid file selected.", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }

        if (uri != null) {
            UploadItem uploadItem = new UploadItem(isPdf, uri);

            // Added before the row is built, so the item counts even if inflating or adding the
            // row throws.
            uris.add(uploadItem);
            View view = getLayoutInflater().inflate(R.layout.upload_item_layout, null);
            int i1 = getResources().getDisplayMetrics().heightPixels;
            Bitmap bit = null;
            // The thumbnail is decoded from the file path; if that throws, decoding the URI string
            // is tried, and a null bitmap leaves the row's default image.
            try {
                if(isPdf){
                    bit = ImagesUtils.createFoodBitmap(BitmapFactory.decodeFile(uri.getPath()));
                    ImagesUtils.convertBitmapRGB_565(bit, Bitmap.Config.RGB_565);
                }else{
                    bit = ImagesUtils.createFoodBitmap(BitmapFactory.decodeFile(uri.getPath()));
                    ImagesUtils.convertBitmapRGB_565(bit, Bitmap.Config.RGB_565);
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                bit = BitmapFactory.decodeFile(uri.toString());
            }

            if (isPdf) view.findViewById(R.id.isPdf).setVisibility(View.VISIBLE);
            else view.findViewById(R.id.isPdf).setVisibility(View.GONE);
            try {
                if (bit != null) ((ImageView) view.findViewById(R.id.imageView7)).setImageBitmap(bit);
                // The listener captures this exact item and row, so deleting removes only its own
                // entry even when several items share a URI.
                view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uris.remove(uploadItem);
                        llUploadsItems.removeView(view);
                        notifyUploadButton();
                    }
                });
                llUploadsItems.addView(view);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * Shows the upload button only while at least one item is queued.
     */
    public final void notifyUploadButton() {
        if (uris.size() > 0) btnUploadAll.setVisibility(View.VISIBLE);
        else btnUploadAll.setVisibility(View.GONE);
    }

    /**
     * Check permissions
     */
    public void callAndroid13PermissionActivity(int reqCode,int permissionType){

        // Passes this activity as the callback; the outcome arrives either in isPermissionGranted
        // or in onActivityResult with the request code, and both lead to openChooserForType.
        PermissionConstant.Companion.callPermissionActivityWithRequestCode(this,reqCode,permissionType,this);
    }

    public final View.OnClickListener addDocumentChooser = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callAndroid13PermissionActivity(1010, PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION());
        }
    };

    /**
     * Only upload_type 2 and 1 do anything; both results come back under request code 1001.
     */
    public void openChooserForType() {
        if (upload_type == 2) {
            openDocImageChooser();
        } else if (upload_type == 1) {
            File photo;
            // Captures go to <cache dir>/GalriDex/HealthVault/<millis>.jpg. The directory is created
            // on first use.
            File file = new File(CommonMethods.getCacheDir(HealthVaultUploadFileActivity.this) + File.separator + "GalriDex" + "/HealthVault" + File.separator);
            if (!file.exists()) {
                file.mkdirs();
            }
            photo = new File(file, Calendar.getInstance().getTimeInMillis() + ".jpg");
            photo.getPath();
            // The authority is the package name plus ".fileprovider", so a FileProvider must be
            // declared with exactly that authority or getUriForFile throws.
            outputFileUri = FileProvider.getUriForFile(HealthVaultUploadFileActivity.this, getApplicationContext().getPackageName() + ".fileprovider", photo);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            // Grants the camera app read and write access to outputFileUri so it can write the
            // capture there.
            CommonMethods.grantUriReadWrirePermission(HealthVaultUploadFileActivity.this,takePictureIntent,outputFileUri);
            startActivityForResult(takePictureIntent, 1001);
        }
    }

    /**
     * The PDF option allows multiple selection, which returns ClipData; the gallery option asks
     * for one selection, and its result may come back as a "GalleryList" extra.
     */
    public void openDocImageChooser() {
        final DocOrImageChooserDialog dialog = new DocOrImageChooserDialog(new DocOrImageChooserDialog.onOptionChooseListener() {
            @Override
            public void onOptionChoose(DocOrImageChooserDialog.Option option) {
                if (option == DocOrImageChooserDialog.Option.PDF) {
                    String[] mimeTypes = {"application/pdf"};
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType(mimeTypes[0]);
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    startActivityForResult(intent, 1001);
                } else {
                    Intent intent = new Intent(HealthVaultUploadFileActivity.this, GalleryAlbumActivity.class);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                    startActivityForResult(intent, 1001);
                }
            }
        });

        if (!dialog.isAdded())
            dialog.show(getSupportFragmentManager(), "docImageChooserDialog");
    }

    /**
     * The wait dialog shown here is dismissed by onSuccess or onFailure for FETCH_DOCUMENT_TYPES.
     */
    public final void startFetchingDocumentTypes() {
        pleaseWaitDialog.show();
        NetworkManager.getInstance().request(HealthVaultUploadFileActivity.this, REQUEST.FETCH_DOCUMENT_TYPES, this);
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

    public static class UploadItem {
        public final boolean isPdf;
        public final Uri uri;

        public UploadItem(boolean isPdf, Uri uri) {
            this.isPdf = isPdf;
            this.uri = uri;
        }
    }

    /**
     * Fills the spinners for FETCH_DOCUMENT_TYPES and finishes the upload for
     * UPLOAD_HEALTH_RECORDS.
     */
    @Override
    public void onSuccess(REQUEST request, Response response) {
        switch (request) {
            case FETCH_DOCUMENT_TYPES:
                FetchDocumentTypesModel typesModel = (FetchDocumentTypesModel) response.body();
                List<FetchDocumentTypesModel.DocumentTypes> documentTypes = typesModel.getData().getDocument_types();
                // Inserted into the server list itself, so spinner position p maps to index p. For
                // example, [Lab, Scan] becomes [Select, Lab, Scan], position 0 clears the
                // selection and position 2 picks Scan.
                documentTypes.add(0, new FetchDocumentTypesModel.DocumentTypes("0", getString(R.string.select_HELAT)));
                ArrayAdapter<String> typeAdapter = new SpinnerTypesAdapter(HealthVaultUploadFileActivity.this, R.layout.spinner_dropdown_layout_healthvlut_upload, documentTypes);
                typeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout_healthvlut_upload);
                types_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            if (position != 0) {
                                selectedDocumentTypes = documentTypes.get(position);
                                // Changing the type clears the related choice, so a stale sub-type
                                // from the previous type can never be sent.
                                selectedDocumentRelated = null;

                                List<FetchDocumentTypesModel.DocumentRelated> documentRelateds = selectedDocumentTypes.getDocumentRels();
                                // Copied before the placeholder goes in, so the type's own list
                                // stays unchanged and picking the same type again does not stack
                                // placeholders.
                                final List<FetchDocumentTypesModel.DocumentRelated> documentRelateds1 = new ArrayList<>(documentRelateds);
                                documentRelateds1.add(0, new FetchDocumentTypesModel.DocumentRelated("0", getString(R.string.select_HELAT)));

                                ArrayAdapter<String> relatedAdapter = new SpinnerRelatedAdapter(HealthVaultUploadFileActivity.this, R.layout.spinner_dropdown_layout_healthvlut_upload, documentRelateds1);
                                relatedAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout_healthvlut_upload);
                                relatedto_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        if (position != 0) {
                                            selectedDocumentRelated = documentRelateds1.get(position);
                                        } else {
                                            selectedDocumentRelated = null;
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                                relatedto_spinner.setAdapter(relatedAdapter);

                                // Shown once a real type is picked; going back to position 0
                                // clears the selections but leaves the row visible.
                                findViewById(R.id.llDocRelatedTo).setVisibility(View.VISIBLE);
                            } else {
                                selectedDocumentTypes = null;
                                selectedDocumentRelated = null;
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                types_spinner.setAdapter(typeAdapter);

                // The context check only guards the dismiss; context is set in onCreate.
                if (context != null) pleaseWaitDialog.dismiss();
                CommonMethods.printLog("i", "response :", "FetchDocumentTypesModel");
                break;
            case UPLOAD_HEALTH_RECORDS:
                AddHealthRecordFileModel model = (AddHealthRecordFileModel) response.body();
                // Local rows are written only for code 200. Other codes dismiss, report the
                // failure and keep the screen open.
                if (model.getCode() == 200) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        // Formatted once, so every row from this upload shares the same timestamp.
                        @SuppressLint("SimpleDateFormat") String datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(calendar.getTime());
                        // Pairs server attachment i with attachemntlist entry i, so both lists
                        // must keep the same order, and the broadcast list must hold at least as
                        // many entries as the server returns.
                        for (int i = 0; i < model.getData().getAttachments().size(); i++) {
                            ContentValues values = new ContentValues();
                            values.put("localFileLink", attachemntlist.get(i).getFile().getPath());
                            values.put("healthRecordId", model.getData().getHealthRecordId());
                            values.put("documentFor", "Self");
                            values.put("documentName", ((EditText) findViewById(R.id.txtDocumentName)).getText().toString().trim());
                            values.put("documentType", selectedDocumentTypes.getDocumentId());
                            values.put("documentTypeRel", selectedDocumentRelated.getDocumentTypeRelId());
                            values.put("sharedWithGalridex", "true");
                            values.put("datetime", datetime);
                            values.put("attachmentId", model.getData().getAttachments().get(i).getId());
                            values.put("fileName", model.getData().getAttachments().get(i).getName());
                            values.put("fileLink", model.getData().getAttachments().get(i).getUrl());
                            // Each row is stored under the server's attachment id, together with
                            // the local copy's path and the form values.
                            DatabaseHandler.getInstance(this).addHealthRecords(values, model.getData().getAttachments().get(i).getId());
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }

                } else {
                    if (context != null) pleaseWaitDialog.dismiss();
                    Toast.makeText(this, "Oops, upload failed!", Toast.LENGTH_LONG).show();
                    CommonMethods.printLog("e", "onResponse", model.getCode() + "");
                    break;
                }
                if (context != null) pleaseWaitDialog.dismiss();
                // Reached only for code 200, so the caller sees RESULT_OK only after the server
                // accepted the upload.
                setResult(RESULT_OK);
                finish();
                CommonMethods.printLog("e", "onResponse", model.getCode() + "");
                break;
        }
    }

    /**
     * Dismisses the wait dialog for either request; only an upload failure tells the user.
     */
    @Override
    public void onFailure(REQUEST request, Response response) {
        switch (request) {
            case FETCH_DOCUMENT_TYPES:
                if (context != null) pleaseWaitDialog.dismiss();
                break;
            case UPLOAD_HEALTH_RECORDS:
                if (context != null) pleaseWaitDialog.dismiss();
                Toast.makeText(this, "Oops, upload failed!", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * The superclass gets no list, so getCount, getItem and getView read documentTypes instead;
     * ArrayAdapter's own drop-down rows take their text from getItem, which upper-cases the name
     * in the default locale.
     */
    public class SpinnerTypesAdapter extends ArrayAdapter {

        public final int res;
        public final List<FetchDocumentTypesModel.DocumentTypes> documentTypes;

        public SpinnerTypesAdapter(Context context,  @LayoutRes int textViewResourceId, List<FetchDocumentTypesModel.DocumentTypes> list) {
            super(context, textViewResourceId);
            this.res = textViewResourceId;
            this.documentTypes = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            try {
                view = getLayoutInflater().inflate(res, parent, false);
                TextView textView = view.findViewById(R.id.text1);
                // Position 0 shows the placeholder inserted in onSuccess.
                textView.setText(documentTypes.get(position).getDocumentName().toUpperCase());
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            return view;
        }

        @Override
        public String getItem(int position) {
            return documentTypes.get(position).getDocumentName().toUpperCase();
        }

        @Override
        public int getCount() {
            return documentTypes.size();
        }
    }

    /**
     * Same pattern as SpinnerTypesAdapter, over the copied list that starts with the placeholder.
     */
    public class SpinnerRelatedAdapter extends ArrayAdapter {

        public final int res;
        public final List<FetchDocumentTypesModel.DocumentRelated> documentRelateds;

        public SpinnerRelatedAdapter(Context context, @LayoutRes int resId, List<FetchDocumentTypesModel.DocumentRelated> list) {
            super(context, resId);
            this.res = resId;
            this.documentRelateds = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(res, parent, false);
            TextView textView = view.findViewById(R.id.text1);
            textView.setText(documentRelateds.get(position).getDocumentTypeRelName().toUpperCase());
            return view;
        }

        @Override
        public String getItem(int position) {
            return documentRelateds.get(position).getDocumentTypeRelName().toUpperCase();
        }

        @Override
        public int getCount() {
            return documentRelateds.size();
        }
    }

    /**
     * Uses the given view's window token, so any view attached to this window works.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard on any touch unless the focused view is an EditText and the touch lands
     * inside it; the event is always passed on afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();

        if (view instanceof EditText && isTouchInsideView(event, view)) {
        } else {
            if (getCurrentFocus() != null) {
                //hide the keyboard
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Uses strict comparisons on raw screen coordinates. For a view at (100, 200) of size 300x50,
     * a touch at (150, 220) is inside, while one at x = 100 or x = 400 is outside.
     */
    public final boolean isTouchInsideView(final MotionEvent ev, final View currentFocus) {
        //If you need to hide the keyboard when user touches outside the editText
        boolean touchInsideCurrentEditText = false;
        if (currentFocus != null) {
            final int[] topLeftLocationOnScreen = new int[2];
            currentFocus.getLocationOnScreen(topLeftLocationOnScreen);
            touchInsideCurrentEditText = (ev.getRawX() > topLeftLocationOnScreen[0])
                    && (ev.getRawY() > topLeftLocationOnScreen[1])
                    && (ev.getRawX() < (topLeftLocationOnScreen[0] + currentFocus.getWidth()))
                    && (ev.getRawY() < (topLeftLocationOnScreen[1] + currentFocus.getHeight()));
        }

        return touchInsideCurrentEditText;
    }

}
