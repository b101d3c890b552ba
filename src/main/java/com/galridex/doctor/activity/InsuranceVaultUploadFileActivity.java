/*
 * Adds an insurance record, or sends one again, from an insurer name, two dates and picked PDF or
 * image files. Upload copies each pick into internal storage and calls
 * CommonMethods.genratePresignedUrl. A local "UploadInsuranceFiles" broadcast then returns the
 * file list, and sendRecord posts the record JSON through NetworkManager. onSuccess stores one
 * database row per attachment and finishes with RESULT_OK. The receiver is registered in onCreate
 * and unregistered in onDestroy. The wait dialog shown before the presign call is dismissed on a
 * reply, a failure or a JSON error.
 */
package com.galridex.doctor.activity;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.FilesPreSignedUrl;
import com.galridex.constants.PreSignedUrl;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.doctor.model.AddHealthRecordFileModel;
import com.galridex.doctor.model.InsuranceRecordModel;
import com.network.NetworkManager;
import com.network.REQUEST;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * Adds a policy to the insurance locker: insurer, start and end date and its PDFs or images. The
 * files are copied into internal storage, uploaded through presigned URLs, and the record is then
 * posted with ADD_INSURANCE_RECORDS. The "type" extra is "health" or "life"; with "isEditing" the
 * record serialized in "data" is shown and sent again under its insuranceDocId.
 */
public class InsuranceVaultUploadFileActivity extends ToolbarActivityNew implements NetworkManager.RequestCallback, ToolbarActivityNew.OnToolbarNavigation {

    /**
     * onActivityResult ignores any result that carries another request code.
     */
    private static final int REQUEST_PICK_FILE = 1001;

    /**
     * Holds the picked files in pick order. Delete buttons remove entries, and the upload button
     * is visible only while this list is non-empty.
     */
    private final ArrayList<Uri> uris = new ArrayList<>();
    /**
     * The broadcast replaces this list, and onSuccess pairs the server's attachments with it by
     * index.
     */
    private ArrayList<FilesPreSignedUrl> attachmentList = new ArrayList<>();
    private String insuranceType = "health";
    private InsuranceRecordModel.InsuranceRecordItem editItem;
    private EditText txtInsurerBrand;
    private TextView txtStartDate, txtEndDate;
    private LinearLayout llUploadsItems;
    private ImageView btnUploadAll;
    private PleaseWaitDialog pleaseWaitDialog;
    /**
     * Dates are shown and sent as year-month-day with an English locale, so the digits don't
     * follow the device language.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    private final BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The received list replaces attachmentList as a whole before sendRecord builds the
            // attachments array from it.
            attachmentList = (ArrayList<FilesPreSignedUrl>) intent.getSerializableExtra("publicUrl");
            sendRecord();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_vault_upload_file);
        setToolbar(NAVTYPE.BACK, getString(R.string.label_add_insurance_records));
        setNavigationListener(this);
        pleaseWaitDialog = new PleaseWaitDialog(this, getString(R.string.progressMessage));
        txtInsurerBrand = findViewById(R.id.txtInsurerBrand);
        txtStartDate = findViewById(R.id.txtStartDate);
        txtEndDate = findViewById(R.id.txtEndDate);
        llUploadsItems = findViewById(R.id.llUploadsItems);
        btnUploadAll = findViewById(R.id.btnUploadAll);
        txtStartDate.setOnClickListener(v -> pickDate(txtStartDate));
        txtEndDate.setOnClickListener(v -> pickDate(txtEndDate));
        findViewById(R.id.addDocument).setOnClickListener(v -> openFileChooser());
        btnUploadAll.setOnClickListener(v -> upload());

        if (getIntent().hasExtra("type")) {
            // The type extra is taken as given; edit data below replaces it with the record's own
            // type.
            insuranceType = getIntent().getStringExtra("type");
        }
        if (getIntent().getBooleanExtra("isEditing", false)) {
            // The record arrives as Java-serialized bytes. If reading fails, the error is only
            // logged and editItem stays null, so the record is sent as new.
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(getIntent().getByteArrayExtra("data")))) {
                editItem = (InsuranceRecordModel.InsuranceRecordItem) in.readObject();
                insuranceType = editItem.getInsuranceType();
                txtInsurerBrand.setText(editItem.getInsurerBrand());
                txtStartDate.setText(editItem.getStartDate());
                txtEndDate.setText(editItem.getEndDate());
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
        // The upload button starts hidden because uris is empty.
        notifyUploadButton();
        // The caller sees RESULT_CANCELED unless onSuccess replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(uploadReceiver, new IntentFilter("UploadInsuranceFiles"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(uploadReceiver);
    }

    private void pickDate(TextView target) {
        Calendar calendar = Calendar.getInstance();
        // The picker's month is zero-based, the same as Calendar.set, so it needs no adjustment.
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, dayOfMonth);
            target.setText(dateFormat.format(picked.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf", "image/jpeg", "image/png"});
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_FILE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Several picks arrive in ClipData, while a single pick may come only through getData, so
        // both paths are read.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                addItem(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            addItem(data.getData());
        }
        notifyUploadButton();
    }

    private void addItem(Uri uri) {
        uris.add(uri);
        View view = getLayoutInflater().inflate(R.layout.upload_item_layout, null);
        // A file counts as a PDF if the resolver reports that MIME type or the URI ends in .pdf.
        // Any other file gets an image preview.
        boolean isPdf = "application/pdf".equals(getContentResolver().getType(uri)) || uri.toString().endsWith(".pdf");
        view.findViewById(R.id.isPdf).setVisibility(isPdf ? View.VISIBLE : View.GONE);
        if (!isPdf) {
            ((ImageView) view.findViewById(R.id.imageView7)).setImageURI(uri);
        }
        // The lambda captures this uri and this row, so delete removes the first equal URI from
        // the list and this exact view.
        view.findViewById(R.id.delete).setOnClickListener(v -> {
            uris.remove(uri);
            llUploadsItems.removeView(view);
            notifyUploadButton();
        });
        llUploadsItems.addView(view);
    }

    private void notifyUploadButton() {
        btnUploadAll.setVisibility(uris.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void upload() {
        if (!CommonMethods.isNetworkAvailable(this)) {
            CommonMethods.shortToast(this, getResources().getString(R.string.no_Internet_connection));
            return;
        }
        // The insurer name is required, but the dates are not checked.
        if (TextUtils.isEmpty(txtInsurerBrand.getText().toString().trim())) {
            Toast.makeText(this, R.string.thyro_4, Toast.LENGTH_LONG).show();
            return;
        }
        ArrayList<FilesPreSignedUrl> files = new ArrayList<>();
        for (Uri uri : uris) {
            try {
                boolean isPdf = "application/pdf".equals(getContentResolver().getType(uri)) || uri.toString().endsWith(".pdf");
                String type = getContentResolver().getType(uri);
                // The extension comes from the type: .pdf for a PDF, .png for image/png, and .jpg
                // for anything else.
                String extension = isPdf ? ".pdf" : "image/png".equals(type) ? ".png" : ".jpg";
                // The file name is the current millis plus the number of copies made so far, so
                // two copies from one pass differ even within one millisecond.
                File copy = new File(getFilesDir(), Calendar.getInstance().getTimeInMillis() + "_" + files.size() + extension);
                copyFile(uri, copy);
                FilesPreSignedUrl file = new FilesPreSignedUrl();
                file.setFile(copy);
                files.add(file);
            } catch (Exception e) {
                // A file that fails to copy is logged and left out, and the other files still go.
                CommonMethods.printStackTrace(e);
            }
        }
        // If no copy succeeded, nothing is sent and no dialog appears.
        if (files.size() > 0) {
            pleaseWaitDialog.show();
            CommonMethods.genratePresignedUrl(this, files, PreSignedUrl.INSURANCE_RECORDS);
        }
    }

    private void copyFile(Uri uri, File destination) throws Exception {
        InputStream in;
        // file: URIs are opened by path, and all others go through the content resolver.
        if ("file".equals(uri.getScheme())) {
            in = new FileInputStream(uri.getPath());
        } else {
            in = getContentResolver().openInputStream(uri);
        }
        // try-with-resources closes both streams even if a read or write throws, and the exception
        // then reaches the catch in upload.
        try (InputStream input = in; OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((read = input.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    private void sendRecord() {
        try {
            JSONObject record = new JSONObject();
            // Only an edit adds insuranceDocId, and a new record leaves it out.
            if (editItem != null) {
                record.put("insuranceDocId", editItem.getInsuranceDocId());
            }
            record.put("insuranceType", insuranceType);
            record.put("insurerBrand", txtInsurerBrand.getText().toString().trim());
            record.put("startDate", txtStartDate.getText().toString());
            record.put("endDate", txtEndDate.getText().toString());
            JSONArray attachments = new JSONArray();
            for (FilesPreSignedUrl file : attachmentList) {
                JSONObject attachment = new JSONObject();
                // Each attachment carries the local copy's file name and the URL held in its
                // FilesPreSignedUrl.
                attachment.put("fileName", file.getFile().getName());
                attachment.put("fileAttachmentUrl", file.getPreSignedUrl());
                attachments.put(attachment);
            }
            record.put("attachments", attachments);
            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            // The whole record goes as one JSON string under the "data" query key.
            queryMap.put("data", record.toString());
            NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.ADD_INSURANCE_RECORDS, this);
        } catch (Exception e) {
            // A JSON error ends the flow here: the dialog closes and no request is sent.
            CommonMethods.printStackTrace(e);
            pleaseWaitDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(REQUEST request, Response response) {
        pleaseWaitDialog.dismiss();
        AddHealthRecordFileModel model = (AddHealthRecordFileModel) response.body();
        // Rows are saved only for a reply with code 200 that carries attachments.
        if (model != null && model.getCode() == 200 && model.getData() != null && model.getData().getAttachments() != null) {
            // Row i pairs the local copy at index i with the server's attachment at index i.
            for (int i = 0; i < model.getData().getAttachments().size() && i < attachmentList.size(); i++) {
                // The loop stops at the shorter of the two lists, so items without a partner get
                // no row.
                ContentValues values = new ContentValues();
                values.put("attachmentId", model.getData().getAttachments().get(i).getId());
                // The reply's healthRecordId is stored as the row's insuranceDocId.
                values.put("insuranceDocId", model.getData().getHealthRecordId());
                values.put("companyName", txtInsurerBrand.getText().toString().trim());
                values.put("localFileLink", attachmentList.get(i).getFile().getPath());
                DatabaseHandler.getInstance(this).addInsuranceRecords(values, model.getData().getAttachments().get(i).getId());
            }
        } else if (model == null || model.getCode() != 200 || model.getData() == null) {
            Toast.makeText(this, "Oops, upload failed!", Toast.LENGTH_LONG).show();
            return;
        }
        // This is reached after rows are saved, and also for a 200 reply with data but no
        // attachments. The error branch above returns and keeps the screen open.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        pleaseWaitDialog.dismiss();
        // The screen stays open with its inputs and picked files.
        Toast.makeText(this, "Oops, upload failed!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUpNavigation() {
        // The toolbar back arrow does the same as the system back key.
        onBackPressed();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // This screen has no toolbar menu, so both menu callbacks return false.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    /**
     * Taps on the toolbar image and title do nothing on this screen.
     */
    @Override
    public void onImageClick() {
    }

    @Override
    public void onTitleClick() {
    }
}
