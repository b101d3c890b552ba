/*
 * Shows one insurance record, passed in as JSON, with its insurer name, optional validity dates
 * and a list of attachment thumbnails. Tapping a thumbnail opens the file from a local copy listed
 * in the database, or first fetches a download link, saves the file into app storage in the
 * background and records it. Either path goes through a permission request. The shared fields
 * mFileUrl, isPdf and mAttachment carry the chosen file across that round trip until
 * isPermissionGranted or onActivityResult replays it. When there are no attachments, an edit
 * button opens the editor instead, and a successful edit closes this screen with RESULT_OK.
 */
package com.galridex.doctor.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.GalridexWebview;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.doctor.model.FetchFileModel;
import com.galridex.doctor.model.InsuranceRecordModel;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.utils.DateTimeUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ShowInsuranceAttachmentsActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, IPermissionCheck {
    /**
     * Raw list whose elements are InsuranceRecordModel.Attachment objects; the adapter casts each
     * one when binding.
     */
    List attachments;
    Context mContext;
    private RecyclerView recyclerView;
    private InsuranceRecordModel.InsuranceRecordItem insuranceRecordItem;
    private TextView recordName, startAndExpiryDate;
    /**
     * Pending open request: set just before a permission request with CAMERA_REQUEST and read
     * again by showFile once permission comes back.
     */
    private String mFileUrl;
    private boolean isPdf;
    private PleaseWaitDialog pleaseWaitDialog;
    /**
     * Pending download request: set before a permission request with code 9090 and passed to
     * getDownloadUrl once permission is granted.
     */
    private InsuranceRecordModel.Attachment mAttachment;

    /**
     * Request code for the "open a file already on disk" path. 9090 marks the download path and
     * 1001 the edit screen.
     */
    private static final int CAMERA_REQUEST = 1010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = ShowInsuranceAttachmentsActivity.this;
        setContentView(R.layout.activity_show_insurance_attachments);

        Gson gson = new Gson();
        // The launching intent must carry the record as a JSON string under "InsuranceRecordItem";
        // its attachment list is reused by the adapter.
        insuranceRecordItem = gson.fromJson(getIntent().getExtras().getString("InsuranceRecordItem"), InsuranceRecordModel.InsuranceRecordItem.class);
        attachments = insuranceRecordItem.getAttachments();

        recyclerView = findViewById(R.id.listAttachments);
        recordName = findViewById(R.id.recordName);
        pleaseWaitDialog = new PleaseWaitDialog(mContext, getResources().getString(R.string.msg_please_wait));
        startAndExpiryDate = findViewById(R.id.txtDate);

        showData();
    }

    private void showData() {
        String docType = insuranceRecordItem.getInsuranceType();
        recordName.setText(insuranceRecordItem.getInsurerBrand());
        // Title is the camel-cased insurance type followed by " Insurance".
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, CommonMethods.getCamelCaseTitle(docType) + " Insurance");
        setNavigationListener(this);
        // Dates appear only for personal health insurance where both dates are non-empty and
        // neither is the all-zero placeholder. In every other case the date label and value are
        // hidden.
        if (docType.equalsIgnoreCase("health") && insuranceRecordItem.getInsuranceFrom().equalsIgnoreCase("personal") && !TextUtils.isEmpty(insuranceRecordItem.getStartDate()) && !TextUtils.isEmpty(insuranceRecordItem.getEndDate()) && !insuranceRecordItem.getStartDate().equals("0000-00-00") && !insuranceRecordItem.getEndDate().equals("0000-00-00")) {
            // Each stored yyyy-MM-dd value is parsed to milliseconds and reformatted as day, short
            // month name and year, so the text reads "<start> to <end>".
            startAndExpiryDate.setText(String.format("%s to %s", DateTimeUtils.millisToDateFormat(DateTimeUtils.dateFormatToMillis(insuranceRecordItem.getStartDate(), "yyyy-MM-dd"), "dd MMM yyyy"), DateTimeUtils.millisToDateFormat(DateTimeUtils.dateFormatToMillis(insuranceRecordItem.getEndDate(), "yyyy-MM-dd"), "dd MMM yyyy")));
        } else {
            findViewById(R.id.titleDate).setVisibility(View.GONE);
            startAndExpiryDate.setVisibility(View.GONE);
        }
        FilesAdapter mAdapter = new FilesAdapter(this, attachments);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // With no attachments the list is hidden and the edit panel is shown in its place.
        if (attachments == null || attachments.size() == 0) {
            findViewById(R.id.docIcon).setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.lytEditRecord).setVisibility(View.VISIBLE);

            findViewById(R.id.buttonEditRecord).setOnClickListener(view -> {
                Intent i = new Intent(ShowInsuranceAttachmentsActivity.this, InsuranceVaultUploadFileActivity.class);
                i.putExtra("isEditing", true);
                i.putExtra("data", CommonMethods.getByteArray(insuranceRecordItem));
                // Request code 1001 is matched in onActivityResult, where a RESULT_OK from the
                // editor is passed up to this screen's caller.
                startActivityForResult(i, 1001);
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CAMERA_REQUEST and 9090 are the same codes given to callAndroid13PermissionActivity. On
        // RESULT_OK the pending open or download stored in the fields is replayed; any other
        // result drops it.
        if (requestCode == CAMERA_REQUEST) {
            if (resultCode == RESULT_OK) {
                showFile(mFileUrl, isPdf);
            }
        } else if (requestCode == 9090) {
            if (resultCode == RESULT_OK) getDownloadUrl(mAttachment);
        } else {
            // Only a successful edit finishes this screen; a cancelled edit leaves it open with
            // the empty-state panel.
            if (resultCode == RESULT_OK && requestCode == 1001) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onUpNavigation() {
        finish();
    }

    @Override
    public void isPermissionGranted(PermissionDataModel model) {
        if (model.isGranted()) {
            if (model.getRequestCode() == CAMERA_REQUEST) {
                showFile(mFileUrl, isPdf);
            } else if (model.getRequestCode() == 9090)
                getDownloadUrl(mAttachment);
        }
    }

    /**
     * Passes this activity as the listener, so the outcome reaches isPermissionGranted with the
     * same request code.
     */
    private void callAndroid13PermissionActivity(int requestCode, int permissionType) {
        PermissionConstant.Companion.callPermissionActivityWithRequestCode(this, requestCode, permissionType, this);
    }

    /**
     * Shows a generic image placeholder first, then asks the server for the attachment's link and
     * loads it as a non-PDF image. A failed request or an empty link leaves the placeholder in
     * place.
     */
    private void fetchThumbnail(ImageView imageView, String attachmentId) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.ic_image);
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("galridexCoachId", CommonSharedPreferences.getCoachId(mContext));
        queryMap.put("attachmentId", attachmentId);
        NetworkManager.getInstance().request(mContext.getApplicationContext(), queryMap, REQUEST.GET_INSURANCE_FILE_LINK, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestId, Response response) {
                FetchFileModel fetchFileModel = (FetchFileModel) response.body();

                // The link is used only when the body parsed and the link is non-empty.
                if (fetchFileModel != null && !TextUtils.isEmpty(fetchFileModel.getData().getFileLink())) {
                    setThumbnail(fetchFileModel.getData().getFileLink(), false, imageView);
                }
            }

            @Override
            public void onFailure(REQUEST requestId, Response response) {

            }
        });
    }

    /**
     * Binds attachments to thumbnails and decides, per item, whether to show a cached file, a
     * server image or a static icon.
     */
    private class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.ViewHolder> {
        private final List attachments;
        Activity activity;

        class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView attachment_thumbnail;

            public ViewHolder(View itemView) {
                super(itemView);
                attachment_thumbnail = itemView.findViewById(R.id.attachment_thumbnail);
            }
        }

        public FilesAdapter(Activity activity, List attachments) {
            this.attachments = attachments;
            this.activity = activity;
        }

        @Override
        public FilesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.insurance_attachment_list_item, parent, false);
            return new FilesAdapter.ViewHolder(layoutView);
        }

        @Override
        public void onBindViewHolder(FilesAdapter.ViewHolder holder, final int position) {
            // Items are stored untyped, so each is cast here.
            InsuranceRecordModel.Attachment item = (InsuranceRecordModel.Attachment) attachments.get(position);

            // A cached copy counts only if the database has a path and the file still exists on
            // disk. PDF status comes from the server link's ".pdf" suffix, so a link ending in
            // "scan.pdf" gets the PDF icon.
            String imagePath = DatabaseHandler.getInstance(activity.getApplicationContext()).getInsuranceLockerImage(item.getAttachmentId());
            if (imagePath != null && new File(imagePath).exists()) {
                setThumbnail(imagePath, item.getFileLink().endsWith(".pdf"), holder.attachment_thumbnail);
            } else {
                // Remote thumbnails are fetched only for non-PDF files while online. Offline
                // items, and PDFs without a local copy, get a static icon.
                if (CommonMethods.isNetworkAvailable(activity) && !item.getFileLink().endsWith(".pdf")) {
                    holder.attachment_thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    fetchThumbnail(holder.attachment_thumbnail, item.getAttachmentId());
                } else {
                    holder.attachment_thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    if (item.getFileLink().endsWith(".pdf"))
                        holder.attachment_thumbnail.setImageResource(R.drawable.pdf_text);
                    else
                        holder.attachment_thumbnail.setImageResource(android.R.drawable.ic_menu_report_image);
                }
            }

            // The lookup is repeated at tap time because a download finished after binding may
            // have cached the file since.
            holder.attachment_thumbnail.setOnClickListener(view -> {
                String imagePath1 = DatabaseHandler.getInstance(activity.getApplicationContext()).getInsuranceLockerImage(item.getAttachmentId());
                if (imagePath1 != null && new File(imagePath1).exists()) {
                    mFileUrl = imagePath1;
                    // Here PDF status comes from the server link. The Download path instead
                    // decides it from the attachment's file name.
                    isPdf = item.getFileLink().endsWith(".pdf");
                    callAndroid13PermissionActivity(CAMERA_REQUEST, PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION());
                } else {
                    mAttachment = item;
                    // No local copy: remember the item so the download can start after permission
                    // is granted.
                    callAndroid13PermissionActivity(9090, PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION());
                }
            });
        }

        @Override
        public int getItemCount() {
            return attachments.size();
        }
    }

    /**
     * Non-PDF files go to ShowImageActivity as a URL or path. Remote PDFs open in the in-app web
     * view. Local PDFs are handed to any app that can view application/pdf through a FileProvider
     * URI.
     */
    public void showFile(String fileUrl, boolean isPdf) {

        if (!isPdf) {
            Intent intent = new Intent(ShowInsuranceAttachmentsActivity.this,
                    ShowImageActivity.class);
            intent.putExtra("url", fileUrl);
            startActivity(intent);
        } else {
            if (fileUrl.startsWith("http")) {
                // remote PDF is shown through the Google Docs viewer
                Intent intent = new Intent(ShowInsuranceAttachmentsActivity.this,
                        GalridexWebview.class);
                intent.putExtra("url", "http://docs.google.com/gview?embedded=true&url=" + fileUrl);
                intent.putExtra("title", "View Pdf");
                startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A content: URI is resolved to a file path by CommonMethods.getFileNameByUri, and
                // plain paths are used as is. The authority must match the FileProvider declared
                // for the app, or getUriForFile throws.
                Uri apkURI = FileProvider.getUriForFile(ShowInsuranceAttachmentsActivity.this, "com.branoza.GalriDex.fileprovider", new File(fileUrl.startsWith("content") ? CommonMethods.getFileNameByUri(ShowInsuranceAttachmentsActivity.this, Uri.parse(fileUrl)) : fileUrl));
                intent.setDataAndType(apkURI, "application/pdf");
                // Without this grant the receiving viewer cannot read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        }
    }

    /**
     * Images load at their original size, and the scale type switches to CENTER_CROP only once the
     * bitmap arrives. A failed load keeps whatever the view already shows. PDFs always get the
     * static PDF icon.
     */
    private void setThumbnail(String fileUrl, boolean isFilePdf, ImageView imageView) {
        if (!isFilePdf) {
            Glide.with(getApplicationContext()).load(fileUrl).asBitmap().placeholder(R.drawable.ic_image).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation animation) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                }
            });
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.pdf_text);
        }
    }

    /**
     * Shows the wait dialog and requests a fresh link for the attachment. The dialog is dismissed
     * here on failure or an empty link; otherwise Download dismisses it when it finishes.
     */
    public void getDownloadUrl(InsuranceRecordModel.Attachment attachment) {
        pleaseWaitDialog.show();
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("galridexCoachId", CommonSharedPreferences.getCoachId(mContext));
        queryMap.put("attachmentId", attachment.getAttachmentId());
        NetworkManager.getInstance().request(mContext.getApplicationContext(), queryMap, REQUEST.GET_INSURANCE_FILE_LINK, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestId, Response response) {
                FetchFileModel fetchFileModel = (FetchFileModel) response.body();

                if (fetchFileModel != null && !TextUtils.isEmpty(fetchFileModel.getData().getFileLink())) {
                    // Argument order is link, file name, attachment id, and doInBackground reads
                    // them by these indexes.
                    new Download().execute(fetchFileModel.getData().getFileLink(), attachment.getFileName(), attachment.getAttachmentId());
                } else pleaseWaitDialog.dismiss();
            }

            @Override
            public void onFailure(REQUEST requestId, Response response) {
                pleaseWaitDialog.dismiss();
            }
        });
    }

    /**
     * Saves a remote attachment into app-private storage off the main thread, records it in the
     * database, then continues to the open flow on the main thread.
     */
    class Download extends AsyncTask<String, String, String> {
        /**
         * Set in the background step and read again in onPostExecute to decide whether the result
         * is a PDF.
         */
        String fileName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String url = params[0];
            fileName = params[1];
            String attachmentId = params[2];

            // An empty string means nothing was saved. It controls both the database write and
            // whether onPostExecute opens anything.
            String fileUrl = "";
            if (!TextUtils.isEmpty(url)) {

                // Images are decoded and re-encoded at quality 100 rather than copied byte for
                // byte. The new file is named after the current time in milliseconds, so each
                // download makes a separate file.
                if (fileName.endsWith(".jpeg") || fileName.endsWith(".jpg") || fileName.endsWith(".png")) {

                    try {
                        URL healthURL = new URL(url);
                        CommonMethods.printLog("e", "health locker list", url);

                        Bitmap bmp = BitmapFactory.decodeStream(healthURL.openStream());
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                        File file = null;
                        // Both ".jpeg" and ".jpg" are saved as JPEG with a ".jpg" extension;
                        // ".png" stays PNG.
                        if (fileName.endsWith(".jpeg") || fileName.endsWith(".jpg")) {
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            file = new File(getFilesDir(), Calendar.getInstance().getTimeInMillis() + ".jpg");
                        } else if (fileName.endsWith(".png")) {
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                            file = new File(getFilesDir(), Calendar.getInstance().getTimeInMillis() + ".png");
                        }

                        file.createNewFile();
                        //write the bytes in file
                        FileOutputStream fo = new FileOutputStream(file);
                        fo.write(bytes.toByteArray());
                        fo.close();

                        fileUrl = file.toString();
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                } else if (fileName.endsWith(".pdf")) {
                    try {

                        String extStorageDirectory = getFilesDir().toString();
                        File folder = new File(extStorageDirectory);
                        File pdfFile = new File(folder, attachmentId + ".pdf");

                        //Create New File if not present
                        pdfFile.createNewFile();
                        URL u = new URL(url);
                        HttpURLConnection c = (HttpURLConnection) u.openConnection();
                        c.connect();

                        InputStream in = c.getInputStream();
                        FileOutputStream fos = new FileOutputStream(pdfFile);
                        // 1 MiB read buffer; read returns -1 at end of stream, which ends the
                        // loop.
                        byte[] buf = new byte[1024 * 1024];

                        while (true) {
                            int len1 = in.read(buf);
                            if (len1 > 0)
                                fos.write(buf, 0, len1);
                            else break;
                        }
                        fos.close();

                        fileUrl = pdfFile.toString();
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
            }

            // A database row is written only when a file was saved. It is keyed by attachmentId
            // and stores the server link, the local path and the record's fields, so later binds
            // and taps can find the local copy.
            if (!fileUrl.equalsIgnoreCase("")) {
                ContentValues values = new ContentValues();
                values.put("insuranceRecordId", insuranceRecordItem.getInsuranceDocId());
                values.put("attachmentId", attachmentId);
                values.put("fileName", fileName);
                values.put("fileLink", url);
                values.put("documentName", insuranceRecordItem.getInsurerBrand());
                values.put("insuranceType", insuranceRecordItem.getInsuranceType());
                values.put("insurerBrand", insuranceRecordItem.getInsurerBrand());
                values.put("datetime", insuranceRecordItem.getDatetime());
                values.put("startDate", insuranceRecordItem.getStartDate());
                values.put("endDate", insuranceRecordItem.getEndDate());
                values.put("reminder", insuranceRecordItem.getReminder());
                values.put("localFileLink", fileUrl);

                DatabaseHandler.getInstance(getApplicationContext()).addInsuranceRecords(values, attachmentId);
            }

            return fileUrl;
        }

        @Override
        protected void onPostExecute(String fileUrl) {
            super.onPostExecute(fileUrl);
            // The dialog closes whether or not the download succeeded.
            pleaseWaitDialog.dismiss();
            // On success the file still goes through the permission request with CAMERA_REQUEST,
            // which ends in showFile.
            if (!TextUtils.isEmpty(fileUrl)) {
                mFileUrl = fileUrl;
                // Here PDF status comes from the attachment's file name, not from the server link.
                isPdf = fileName.endsWith(".pdf");
                callAndroid13PermissionActivity(CAMERA_REQUEST, PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION());
            }
        }
    }

    /**
     * No toolbar menu is inflated for this screen.
     */
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    /**
     * Toolbar image and title taps have no effect on this screen.
     */
    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }
}
