/*
 * Binds a list of skin diary records to a RecyclerView, using either a list or a grid row layout
 * chosen by the layoutType string given to the constructor. Each bound row shows the record's date
 * and a preview of its first attachment. Tapping a row opens that file through openFile, or opens
 * a three-column thumbnail dialog when the record has several attachments. In grid layout a long
 * press asks for confirmation and then hands the record to the DeleteListener. In list layout a
 * share button downloads the first attachment on a background thread and then starts a send
 * chooser on the main thread.
 */
package com.cyrotor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.cyrotor.models.SkinDiaryAttachment;
import com.cyrotor.models.SkinDiaryRecord;
import com.galridex.social.ImageDetailActivity;
import com.galridex.utils.DateTimeUtils;
import com.galridex.utils.FileDownloader;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.PdfViewer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SkinDiaryRecordsAdapter extends RecyclerView.Adapter {

    /**
     * Backing list read directly by getItemCount and onBindViewHolder; the adapter keeps the
     * caller's reference, so callers that change the list must notify the adapter.
     */
    public final ArrayList<SkinDiaryRecord> skinDiaryRecords;
    public final Activity mActivity;
    /**
     * Compared case-insensitively: "list" selects the list row and share button, and "grid"
     * enables the time text and long-press delete. Any other value inflates the grid row but
     * enables neither grid-only branch.
     */
    public String layoutType;
    public String analyticsPrefix= "";
    public String analyticsScreen= "";
    public final LayoutInflater mInflater;
    /**
     * Debounce flag for the share button, set on a tap and cleared 2000 ms later; because it is a
     * single adapter field, it blocks sharing from every row during that window, not just from the
     * tapped one.
     */
    public boolean shareClick = false;
    /**
     * May be null, in which case a grid long press is still consumed but shows no dialog.
     */
    public DeleteListener deleteListener;

    public SkinDiaryRecordsAdapter(Activity mActivity, ArrayList<SkinDiaryRecord> skinDiaryRecords ,String layoutType, DeleteListener deleteListener) {
        this.mActivity = mActivity;
        this.layoutType = layoutType;
        this.skinDiaryRecords = skinDiaryRecords;
        mInflater = LayoutInflater.from(mActivity);
        this.deleteListener = deleteListener;
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Matches the binding branches: any layoutType other than "list" gets the grid row.
        if("list".equalsIgnoreCase(layoutType)){
            view = mInflater.inflate(R.layout.skin_diary_record_item, parent, false);
        }else{
            view = mInflater.inflate(R.layout.skin_diary_record_item_grid, parent, false);
        }
        return new SkinDiaryRecordViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        position = holder.getAdapterPosition();
        SkinDiaryRecord record = skinDiaryRecords.get(position);

        SkinDiaryRecordViewHolder recordViewHolder = (SkinDiaryRecordViewHolder) holder;
        recordViewHolder.tvDate.setText(record.getLogDate());
        if("grid".equalsIgnoreCase(layoutType)) {
            String time = DateTimeUtils.convertToSpecificFormat(record.getLogDateTime(), "hh:mm a", "yyyy-MM-dd HH:mm:ss");
            recordViewHolder.tvTime.setText(time);
        }
        // Rows are recycled, so the preview and every listener are cleared first; without this, a
        // record with no attachments would keep the image and actions of the record that last used
        // this row.
        recordViewHolder.previewImage.setImageDrawable(null);
        recordViewHolder.itemView.setOnClickListener(null);
        recordViewHolder.itemView.setOnLongClickListener(null);
        if (recordViewHolder.imgShare != null) recordViewHolder.imgShare.setOnClickListener(null);
        // A null or empty attachment list, or a null first attachment, leaves the cleared row with
        // no preview and no click, long-press or share action.
        if (record.getAttachments() != null && !record.getAttachments().isEmpty()) {
            if (record.getAttachments().get(0) != null) {
                // A URL counts as a PDF when it contains ".pdf" or ".PDF" anywhere in it; the same
                // test is repeated in openFile and downloadAndShareFile.
                if(record.getAttachments().get(0).getUrl() != null && (record.getAttachments().get(0).getUrl().contains(".pdf")||record.getAttachments().get(0).getUrl().contains(".PDF"))) {
                    recordViewHolder.previewImage.setImageResource(R.drawable.pdf);
                }else {
                    ImagesUtils.getImage(mActivity, record.getAttachments().get(0).getUrl(), recordViewHolder.previewImage);
                }

                // The attachment count is read when the row is tapped, not when it is bound: more
                // than one attachment opens the thumbnail dialog with the full list, and exactly
                // one opens that file directly.
                recordViewHolder.itemView.setOnClickListener(v -> {
                    if (record.getAttachments().size() > 1) {
                        showThumbnailDialog(record.getAttachments(), record.getTitle());
                    } else {
                        openFile(record.getAttachments().get(0), record.getTitle());
                    }
                });

                if("grid".equalsIgnoreCase(layoutType)) {
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    recordViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                        if (deleteListener != null) {
                            showDeleteConfirmation(record);
                        }
                        return true; // Return true to indicate that the long click was handled
                        }
                    });
                }

                if("list".equalsIgnoreCase(layoutType)) {
                    // An empty or null title leaves tvTitle with whatever text it already had.
                    if (!TextUtils.isEmpty(record.getTitle()))
                        recordViewHolder.tvTitle.setText(record.getTitle());

                    recordViewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The first tap starts a download and blocks further taps; the
                            // no-argument Handler is bound to the looper of the click's thread,
                            // the main thread, which later resets the flag.
                            if (!shareClick) {
                                // Only the first attachment is shared, even when the record has
                                // several.
                                downloadAndShareFile(record.getAttachments().get(0).getUrl(), record.getTitle());
                                shareClick = true;
                                Handler handler = new Handler();
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        shareClick = false;
                                    }
                                };
                                handler.postDelayed(runnable, 2000);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Picks the viewer with the same PDF substring test: PDFs go to PdfViewer with title and url
     * extras, and everything else goes to ImageDetailActivity with only a picURL extra. The
     * attachment must be non-null because getUrl is called on it unconditionally.
     */
    public final void openFile(SkinDiaryAttachment url, String title) {
        if(url.getUrl() != null && (url.getUrl().contains(".pdf")||url.getUrl().contains(".PDF"))) {
            Intent intent = new Intent(mActivity, PdfViewer.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url.getUrl());
            mActivity.startActivity(intent);
        }else{
            Intent intent = new Intent(mActivity, ImageDetailActivity.class);
            intent.putExtra("picURL", url.getUrl());
            mActivity.startActivity(intent);
        }
    }

    /**
     * Shows a cancelable dialog whose grid has three columns; the ThumbnailAdapter receives the
     * same attachment list and title.
     */
    public final void showThumbnailDialog(ArrayList<SkinDiaryAttachment> attachments, String title) {
        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_thumbnail);
        dialog.setCancelable(true);

        RecyclerView recyclerView = dialog.findViewById(R.id.thumbnailRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3)); // 3 columns

        // Setup adapter
        ThumbnailAdapter adapter = new ThumbnailAdapter(mActivity, attachments, title);
        recyclerView.setAdapter(adapter);

        dialog.show();
    }

    /**
     * This method does not check deleteListener itself, so its caller checks for null before
     * showing the dialog. Only the Delete button passes the record to the listener.
     */
    public final void showDeleteConfirmation(SkinDiaryRecord record) {
        new AlertDialog.Builder(mActivity)
                .setMessage("Are you sure you want to delete?")
                .setPositiveButton("Delete", (dialog, which) -> {
                    deleteListener.onDeleteClick(record);
                    dialog.dismiss();
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }


    /**
     * Downloads fileUrl into a subdirectory of the app's private files directory on a new
     * single-thread executor. It then posts to a main-looper Handler, which wraps the file in a
     * FileProvider content URI and starts a send chooser. Any exception, including a rejected
     * title, is only printed, and no chooser appears.
     */
    public final void downloadAndShareFile(String fileUrl , String titile){
        Executor executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            // Run the download operation on a background thread
            try {
                String base_dir = mActivity.getFilesDir().getPath() + File.separator + "GalriDex";
                File directory = new File(base_dir);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                // The saved name is the title plus an extension taken from the URL. For example,
                // title "rash" with a ".png" URL gives files/GalriDex/rash.png.
                String FILE_NAME_AVATAR = directory.getPath() + File.separator + titile;

                if (fileUrl.contains(".pdf") || fileUrl.contains(".PDF")) {
                    FILE_NAME_AVATAR += ".pdf";
                } else {
                    // A URL that matches neither the PDF test nor the PNG test, including one with
                    // no extension at all, is saved with a .jpg name.
                    if (fileUrl.contains(".png") || fileUrl.contains(".PNG")) {
                        FILE_NAME_AVATAR += ".png";
                    } else {
                        FILE_NAME_AVATAR += ".jpg";
                    }
                }

                File destinationFile = new File(FILE_NAME_AVATAR);
                // Rejects titles that resolve outside the GalriDex directory, such as ones containing
                // "../". The trailing separator keeps a sibling like "GalriDex2" from passing the
                // prefix test.
                if (!destinationFile.getCanonicalPath().startsWith(directory.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + titile);
                }
                // The share step is posted only if this call returns without throwing.
                FileDownloader.downloadFile(fileUrl, destinationFile);
                handler.post(() -> {
                    Uri uri =  FileProvider.getUriForFile(mActivity, "com.branoza.GalriDex.fileprovider", destinationFile);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // setFlags replaces any existing flags; the read grant lets the receiving app
                    // open the content URI.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("application/pdf");
                    mActivity.startActivity(Intent.createChooser(intent, "share.."));
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        return skinDiaryRecords.size();
    }

    /**
     * findViewById returns null for any id missing from the inflated layout, which is why imgShare
     * is null-checked before its listener is cleared.
     */
    public static class SkinDiaryRecordViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvDate, tvTitle, tvTime;
        public final ImageView previewImage;

        public final View imgShare;

        public SkinDiaryRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            previewImage = itemView.findViewById(R.id.previewImage);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            imgShare = itemView.findViewById(R.id.imgShare);
            tvTime = itemView.findViewById(R.id.tvTime);

        }
    }

    /**
     * Called only after the user confirms deletion; the adapter never removes the record from its
     * own list.
     */
    public interface DeleteListener {
        void onDeleteClick(SkinDiaryRecord record);
    }

}
