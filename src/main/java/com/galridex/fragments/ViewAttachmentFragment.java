/*
 * Shows one health-record attachment either as a zoomable image or as a document page in a
 * WebView, and can save the file on the device. getInstance packs the arguments; onCreateView
 * unpacks them and inflates the layout, and onViewCreated then either shows a locally stored image
 * or asks the server for the attachment's link. The server reply drives the display and then a
 * media-permission request with code 1010, whose grant comes back through isPermissionGranted or
 * onActivityResult. Either route calls saveHealthRecordsData, which fills the shared cv field that
 * the Download task later writes to the database along with the saved file path.
 */
package com.galridex.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.widgets.TouchImageView;
import com.galridex.doctor.model.FetchFileModel;
import com.galridex.doctor.model.HealthRecordModel;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ViewAttachmentFragment extends Fragment implements NetworkManager.RequestCallback, IPermissionCheck {
    public TouchImageView mImvAttach;
    public ProgressBar mPgBar;
    /**
     * Deserialized from the JSON argument in onCreateView; it stays null when no arguments were
     * set, and then onViewCreated loads nothing.
     */
    public HealthRecordModel.Attachment attachmentModel;
    /**
     * Set by instantiateItem and read only by the image-ready log line; -1 means the view has not
     * been inflated yet.
     */
    public int mposition = -1;
    public View rootView;
    public String healthRecordId;
    public String documentFor;
    public String documentName;
    public String documentType;
    public String documentTypeRel;
    public boolean sharedWithGalridex;
    public String datetime;
    public Context mContext;
    /**
     * Server reply kept from onSuccess so a later permission grant can pass it to
     * saveHealthRecordsData; it is null until the general file-link request has succeeded.
     */
    public FetchFileModel fetchFileModel;
    /**
     * Row values built by saveHealthRecordsData and read by Download on its background thread, so
     * they must be filled before the task starts, as saveHealthRecordsData does.
     */
    public ContentValues cv;
    public WebView webView;

    /**
     * Packs the record fields and only the attachment at position, as JSON, into the arguments;
     * for example, position 2 of a three-item list stores just the third attachment. With a null
     * healthRecordItem no arguments are set, and arr_attachment must have an element at position.
     */
    public static Fragment getInstance(int position, List<HealthRecordModel.Attachment> arr_attachment, HealthRecordModel.HealthRecordItem healthRecordItem) {
        Fragment fragment = new ViewAttachmentFragment();
        Bundle bundle = new Bundle();
        if (healthRecordItem != null) {
            bundle.putInt("position", position);
            bundle.putString("healthRecordId", healthRecordItem.getHealthRecordId());
            bundle.putString("documentName", healthRecordItem.getDocumentName());
            bundle.putString("documentType", healthRecordItem.getDocumentType());
            bundle.putString("documentTypeRel", healthRecordItem.getDocumentTypeRel());
            bundle.putBoolean("sharedWithGalridex", healthRecordItem.isSharedWithGalridex());
            bundle.putString("datetime", healthRecordItem.getDatetime());
            Gson gson = new Gson();
            bundle.putString("arr_attachment", gson.toJson(arr_attachment.get(position)));
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Copies the argument fields into the instance so the later network and save steps can
        // read them; without arguments the layout is still inflated for position 0 but nothing is
        // loaded.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Gson gson = new Gson();
            attachmentModel = gson.fromJson(bundle.getString("arr_attachment"), HealthRecordModel.Attachment.class);
            healthRecordId = bundle.getString("healthRecordId");
            documentName = bundle.getString("documentName");
            documentFor = bundle.getString("documentFor");
            documentType = bundle.getString("documentType");
            documentTypeRel = bundle.getString("documentTypeRel");
            sharedWithGalridex = bundle.getBoolean("sharedWithGalridex", false);
            datetime = bundle.getString("datetime");
            return instantiateItem(bundle.getInt("position"));
        }
        return instantiateItem(0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until the view exists because getImageLinkServer looks up its widgets in
        // rootView.
        if (attachmentModel != null) {
            getImageLinkServer(attachmentModel.getAttachmentId(), rootView);
        }
    }

    /**
     * Inflates without a parent, so the fragment framework attaches the view once onCreateView
     * returns it; also records the position for logging.
     */
    public final View instantiateItem(final int position) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mposition = position;
        rootView = inflater.inflate(R.layout.view_attachment_layout, null, false);
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * Chooses between the stored copy and the server: a stored local path is shown directly only
     * for non-PDF links, while PDFs and attachments with nothing stored always go through
     * fetchHealthRecordFileLink.
     */
    public final void getImageLinkServer(String attachmentId, View view) {

        mImvAttach = (TouchImageView) view.findViewById(R.id.imvattach);
        mPgBar = (ProgressBar) view.findViewById(R.id.progressBar);
        webView = view.findViewById(R.id.wvPdf);
        DatabaseHandler db = DatabaseHandler.getInstance(getActivity());
        String localPath = db.getHealthLockerImage(attachmentId);
        if (!localPath.equalsIgnoreCase("")) {
            if (attachmentModel.getFileLink().endsWith(".pdf")) {
                fetchHealthRecordFileLink(attachmentId);
            } else {
                mImvAttach.setVisibility(View.VISIBLE);
                ImagesUtils.getImage(getActivity().getApplicationContext(), localPath, mImvAttach);
            }
        } else {
            fetchHealthRecordFileLink(attachmentId);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * Shows the progress bar, builds the query from the coach id and attachment id, and picks the
     * endpoint; the reply returns through onSuccess or onFailure on this fragment, and no request
     * is sent while the fragment is detached.
     */
    public final void fetchHealthRecordFileLink(String attachmentId) {
        showLoading(true);
        NetworkManager mgr = NetworkManager.getInstance();
        Map<String, Object> params = mgr.getRequestQueryMap();
        params.put("galridexCoachId", CommonSharedPreferences.getCoachId(getActivity()));
        params.put("attachmentId", attachmentId);
        if (getActivity() != null) {
            // A documentType of "6" whose name contains the report title uses the ECG endpoint;
            // every other attachment uses the general file-link endpoint.
            if (documentType != null && (documentType.equalsIgnoreCase("6") && documentName.contains("GalriDex ECG Report"))) {
                mgr.request(getActivity().getApplicationContext(), params, REQUEST.FETCH_ECG_ATTACHMENT_LINK, this);
            } else {
                mgr.request(getActivity().getApplicationContext(), params, REQUEST.FETCH_HEALTH_RECORD_FILE_LINK, this);
            }
        }
    }

    @Override
    public void onSuccess(REQUEST requestId, Response response) {
        switch (requestId) {

            case FETCH_HEALTH_RECORD_FILE_LINK: {

                // Kept in the field so the permission callbacks can later save this same reply.
                fetchFileModel = (FetchFileModel) response.body();

                if (attachmentModel.getFileLink() != null) {
                    // Non-PDF links are loaded with Glide into the zoomable image view, and the
                    // progress bar is hidden only once the drawable is ready.
                    if (!attachmentModel.getFileLink().endsWith(".pdf")) {
                        mImvAttach.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        try {
                            String url = fetchFileModel.getData().getFileLink();
                            Glide.with(getActivity()).load(url).into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(@NonNull GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                                    Log.i("ViewAttachment_page", "mposition" + mposition);
                                    mImvAttach.setImageDrawable(resource.getCurrent());
                                    showLoading(false);
                                }
                            });
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    } else {
                        // PDFs are shown by passing the shortened link to an embedded web document
                        // viewer inside the WebView.
                        String url = "http://docs.google.com/gview?embedded=true&url=" + fetchFileModel.getData().getShortenURL();
                        openAttacmentLink(url);
                    }
                }
                // Runs after either display branch, and even when the attachment link is null, so
                // every successful general fetch asks for the media-image permission that gates
                // the local save.
                callAndroid13PermissionActivity(1010, PermissionConstant.Companion.getREAD_MEDIA_IMAGES_PERMISSION());
            }
            break;
            case FETCH_ECG_ATTACHMENT_LINK: {

                // The ECG reply is only displayed: it asks for no permission and does not store
                // fetchFileModel, so nothing from it is saved.
                openAttacmentLink("http://docs.google.com/gview?embedded=true&url=" + ((FetchFileModel) response.body()).getData().getShortenURL());
            }
            break;
            default:
                break;
        }
    }

    /**
     * Hands the request to the permission helper with this fragment as the IPermissionCheck
     * listener and the given request code.
     */
    public void callAndroid13PermissionActivity(int requestCode, int READ_MEDIA_IMAGES_PERMISSION){
        PermissionConstant.Companion.callPermissionActivityWithRequestCode(getActivity(), requestCode, READ_MEDIA_IMAGES_PERMISSION ,this);
    }

    /**
     * Swaps the image view for the WebView and enables zoom, JavaScript and image loading before
     * loading the URL; the progress bar is hidden by the client callbacks below, not here.
     */
    public final void openAttacmentLink(String url) {

        mImvAttach.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.setInitialScale(100);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            // The platform calls this WebResourceRequest overload on newer API levels; it hides
            // the loader only while the activity is alive.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                if(getActivity()!=null&&!getActivity().isDestroyed())
                    showLoading(false);
            }

            // The int-code overload is the one older API levels call, so both are handled to hide
            // the loader on any error.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                if(getActivity()!=null&&!getActivity().isDestroyed())
                showLoading(false);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if(getActivity()!=null&&!getActivity().isDestroyed())
                {
                    // An empty page usually means the viewer did not render yet, so try again
                    if(view.getContentHeight()==0){

                        view.reload();
                    }else {
                        showLoading(false);
                    }

                }
            }
        });


    }


    @Override
    public void onFailure(REQUEST requestId, Response response) {
        // Only a failed ECG request hides the progress bar; a failed general file-link request
        // leaves it as it was.
        switch (requestId) {
            case FETCH_ECG_ATTACHMENT_LINK:
                showLoading(false);
                break;
            default:
                break;
        }
    }

    // Downloads the attachment to local storage and records its local path in the database
    public class Download extends AsyncTask<String, Void, String> {
        /**
         * Reads its arguments by index: [1] the download URL, [2] the file name whose extension
         * picks the branch, [3] the attachment id. It always returns null, so its only effects are
         * the saved file and the database row.
         */
        @Override
        public String doInBackground(String... sUrl) {
            String path = sUrl[1];
            String fileName = sUrl[2];
            String attachmentId = sUrl[3];
            String localPath = "";
            if (!TextUtils.isEmpty(path)) {
                // JPEG, JPG and PNG names are decoded into a Bitmap and re-encoded at quality 100
                // in the matching format; any other extension except .pdf saves nothing.
                if (fileName.endsWith(".jpeg") || fileName.endsWith(".jpg") || fileName.endsWith(".png")) {
                    Bitmap myBitmap = null;
                    try {
                        URL url = new URL(path);
                        CommonMethods.printLog("e", "health locker list", path);
                        // If the stream is not a decodable image the Bitmap is null, compress
                        // throws, and the catch below leaves localPath unset, so no row is
                        // written.
                        myBitmap = BitmapFactory.decodeStream(url.openStream());
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        File myDir = null;
                        if (fileName.endsWith(".jpeg") || fileName.endsWith(".jpg")) {
                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            // The files path and the folder name are joined with no separator, so
                            // a files dir of "/x/files" gives "/x/filesGalriDex/Health
                            // Locker/Images/<millis>.jpg". The millisecond timestamp gives each
                            // save a new file name.
                            myDir = new File(getActivity().getFilesDir().getPath() + "GalriDex/Health Locker/Images/" + Calendar.getInstance().getTimeInMillis() + ".jpg");
                        } else if (fileName.endsWith(".png")) {
                            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                            myDir = new File(getActivity().getFilesDir().getPath() + "GalriDex/Health Locker/Images/" + Calendar.getInstance().getTimeInMillis() + ".png");

                        }


                        // Creates the folders before the file, because createNewFile fails when
                        // the parent directory does not exist.
                        myDir.getParentFile().mkdirs();
                        myDir.createNewFile();
                        FileOutputStream fo = new FileOutputStream(myDir);
                        fo.write(bytes.toByteArray());
                        fo.close();
                        localPath = myDir.toString();
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                } else if (fileName.endsWith(".pdf")) {
                    try
                    {
                        String outFile_path = getActivity().getFilesDir().getPath();
                        // Unlike the image branch, this File constructor inserts a separator, so
                        // attachment id A1 is written to <files dir>/GalriDex/Health
                        // Locker/PDF/A1.pdf, and a later download for the same id overwrites it.
                        File dir = new File(outFile_path, "GalriDex/Health Locker/" + "PDF");
                        dir.mkdirs();
                        File outputFile = new File(dir, attachmentId + ".pdf");
                        outputFile.createNewFile();
                        URL u = new URL(path);
                        URLConnection c = (HttpURLConnection) u.openConnection();
                        c.connect();
                        InputStream in = c.getInputStream();
                        FileOutputStream fos = new FileOutputStream(outputFile);
                        // Copies the response in chunks of up to 1048576 bytes (1 MiB) until read
                        // reports no more data.
                        byte[] buffer1 = new byte[1048576];
                        int len1 = 0;
                        while ((len1 = in.read(buffer1)) > 0) {
                            fos.write(buffer1, 0, len1);
                        }
                        fos.close();
                        localPath = outputFile.toString();
                    }catch (Exception e){
                        CommonMethods.printStackTrace(e);
                    }

                }
            }
            // The database row is written only when a file was saved; it reuses the cv filled by
            // saveHealthRecordsData and adds the local path to it.
            if (!localPath.equalsIgnoreCase("")) {
                cv.put("localFileLink", localPath);
                DatabaseHandler.getInstance(mContext).addHealthRecords(cv, attachmentId);

            }
            return null;
        }
    }


    /**
     * Copies the server file details and this fragment's record fields into cv, then starts
     * Download with the shortened URL, link, file name and attachment id in that order, matching
     * the indices the task reads.
     */
    public void saveHealthRecordsData(FetchFileModel fetchFileModel) {
        String path = fetchFileModel.getData().getFileLink();

        String attachmentId = fetchFileModel.getData().getAttachmentId();
        String fileName = fetchFileModel.getData().getFileName();
        String shortenURL = fetchFileModel.getData().getShortenURL();

        cv = new ContentValues();
        cv.put("healthRecordId", healthRecordId);
        cv.put("attachmentId", attachmentId);
        cv.put("fileName", fileName);
        cv.put("fileLink", path);
        cv.put("documentName", documentName);
        cv.put("documentFor", documentFor);
        cv.put("documentType", documentType);
        cv.put("documentTypeRel", documentTypeRel);
        cv.put("sharedWithGalridex", sharedWithGalridex);
        cv.put("datetime", datetime);
        new Download().execute(shortenURL, path, fileName, attachmentId);
    }

    @Override
    public void isPermissionGranted(@NonNull PermissionDataModel permissionDataModel) {
        // Saves only for the 1010 request made in onSuccess; a denial or any other request code
        // does nothing.
        if(permissionDataModel.isGranted() && permissionDataModel.getRequestCode()==1010){
            saveHealthRecordsData(fetchFileModel);
        }
    }

    /**
     * Does nothing while the fragment is detached, so callbacks that arrive after it leaves its
     * activity skip the view update.
     */
    public final void showLoading(boolean loading) {
        if (getActivity() != null) {
            // When offline, showing is replaced by a toast; hiding the progress bar always works.
            if (!loading || CommonMethods.isNetworkAvailable(getActivity())) {
                mPgBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            } else {
                CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1010:
                if(resultCode == Activity.RESULT_OK){
                    saveHealthRecordsData(fetchFileModel);
                }
                break;
        }
    }
}
