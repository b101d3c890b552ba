/*
 * Lists offline videos in a RecyclerView, each row showing a thumbnail, title, download progress,
 * a pause/resume button and a delete button. Row data comes from offlineList, while download
 * status is read from the shared CommonMethods.offlineListtemp; both lists are indexed by the same
 * position and must stay aligned. Binding an unfinished row starts a background thread in
 * updateProgress that polls DownloadManager, updates the row on the UI thread and, on success,
 * resumes the next row's download. currentDownloadingposition and isRuning track the running
 * download, and resuming one row first pauses the row that was running.
 */
package com.galridex.goqiiplay.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.DownloadNotificationManager;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.goqiiplay.models.OfflineVideoDataModel;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.goqiiplaykotlin.activities.OfflineVideosActivity;
import com.galridex.goqiiplaykotlin.activities.PlayVideoActivityV2;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.AppNavigationModel;
import com.galridex.models.healthstore.CardData;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binding, click handling and progress polling all live in this adapter, and the holders carry the
 * per-row counters that let stale polling threads stop.
 */
public class OfflineVideoAdapter extends RecyclerView.Adapter<OfflineVideoAdapter.ViewHolder> {

    /**
     * Raw list whose items are cast to OfflineVideoDataModel everywhere; its order is the row
     * order, and delete removes the same index from offlineListtemp to keep the two lists aligned.
     */
    public ArrayList offlineList;
    public final Activity context;
    public String screen;
    public String analyticsPrefix;
    public CardData card;
    public String cardItemType;
    public int cardPosition;
    public DeleteListener listener;
    /**
     * Set true when a row binds as running, is resumed, or becomes next in line after a success;
     * set false on pause, on success, and when a running row is deleted.
     */
    public boolean isRuning = false;
    /**
     * Adapter position of the row last seen or set as running; -1 means none. Delete shifts it
     * down when an earlier row is removed, so it keeps pointing at the same video.
     */
    public int currentDownloadingposition = -1;
    public long dl_progress = 0;

    public OfflineVideoAdapter(Activity context, ArrayList offlineList, DeleteListener listener) {
        this.context = context;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
        this.cardItemType = cardItemType;
        this.cardPosition = cardPosition;
        this.listener = listener;
        this.offlineList = offlineList;
        // The status list is loaded from the database only while the static field is null, so
        // later adapters reuse the same list instead of reloading it.
        if (CommonMethods.offlineListtemp==null){
            CommonMethods.offlineListtemp  = DatabaseHandler.getInstance(context).getOfflineVideos();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // using the parent's layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.offline_video_card, parent, false);
        return new ViewHolder(v, context, screen, cardItemType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each bind increments the counter, so any polling thread started for this holder's
        // previous bind sees a mismatch in its loop condition and exits.
        holder.bindCount++;
        // Both lookups use getAdapterPosition, while the click handlers below capture the
        // bind-time position; the two lists must have the same size, or the get on offlineListtemp
        // throws.
        final OfflineVideoDataModel videoDataModel = (OfflineVideoDataModel) offlineList.get(holder.getAdapterPosition());
        // The row's status is taken from this shared entry, not from videoDataModel, so status
        // changes made by clicks and polling show on the next bind.
        final OfflineVideoDataModel offlineVideoDataModelTemp= (OfflineVideoDataModel) CommonMethods.offlineListtemp.get(holder.getAdapterPosition());
        holder.tv_title.setText(videoDataModel.getTitle());
        Glide.with(context)
                .load(videoDataModel.getThumbnail())
                .error(R.drawable.placeholder_video_preview)
                .placeholder(R.drawable.placeholder_video_preview)
                .into(holder.img_video_bg);
        // downloadStatus holds a DownloadManager status constant as a String; Integer.parseInt
        // throws NumberFormatException if it is not numeric.
        if(Integer.parseInt(offlineVideoDataModelTemp.getDownloadStatus())!=DownloadManager.STATUS_SUCCESSFUL){
            // Disabling the thumbnail keeps its click listener from starting playback of a video
            // that has not finished downloading.
            holder.img_video_bg.setEnabled(false);
            holder.mProgressBar.setVisibility(View.VISIBLE);
            holder.img_play_pause.setVisibility(View.VISIBLE);
            // Only a running row records itself as current and shows the pause icon; paused,
            // pending or failed rows show the download arrow.
            if(Integer.parseInt(offlineVideoDataModelTemp.getDownloadStatus())==DownloadManager.STATUS_RUNNING){
                currentDownloadingposition = position;
                holder.img_play_pause.setBackgroundResource(R.drawable.pause_download);
                isRuning=true;
            }else {
                holder.img_play_pause.setBackgroundResource(R.drawable.download_arrow);
            }
            // Polling starts for every unfinished row, paused ones included, so a paused row's
            // thread keeps querying until its status changes or the holder is rebound.
            updateProgress(videoDataModel.getDownloadId(),String.valueOf(videoDataModel.getVideoId()),holder.lastBytesDownloadedSoFar,holder.img_video_bg,holder.img_play_pause,position,holder);
        } else {
            holder.img_video_bg.setEnabled(true);
            holder.mProgressBar.setVisibility(View.GONE);
            holder.img_play_pause.setVisibility(View.GONE);
        }

        holder.img_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing sets the shared status to PAUSED before calling pauseDownload, so a
                // rebind of this row shows the arrow and a second tap takes the resume branch.
                if(Integer.parseInt(offlineVideoDataModelTemp.getDownloadStatus())==DownloadManager.STATUS_RUNNING){
                    offlineVideoDataModelTemp.setDownloadStatus(String.valueOf(DownloadManager.STATUS_PAUSED));
                    CommonMethods.pauseDownload(context,String.valueOf(videoDataModel.getTitle()),videoDataModel.getVideoId());
                    holder.img_play_pause.setBackgroundResource(R.drawable.download_arrow);
                    isRuning=false;
                    //clevertap
                    CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix,screen,videoDataModel.getProfileId(),"",videoDataModel.getTitle(),videoDataModel.getCategory(),videoDataModel.getStreamerName(),cardPosition,0,"",videoDataModel.getStatus(),"DownloadPaused",-1,videoDataModel.getAnalyticsItems(),null);
                }else {
                    // Before resuming this row, the previously running row is paused and marked
                    // PAUSED, then rebound with notifyItemChanged so it shows the arrow. Example:
                    // row 1 running, tap row 3, so row 1 is paused and rebound, row 3 resumes, and
                    // currentDownloadingposition becomes 3.
                    if(currentDownloadingposition>=0){
                        CommonMethods.pauseDownload(context,((OfflineVideoDataModel) offlineList.get(currentDownloadingposition)).getTitle(),((OfflineVideoDataModel) offlineList.get(currentDownloadingposition)).getVideoId());
                        ((OfflineVideoDataModel) CommonMethods.offlineListtemp.get(currentDownloadingposition)).setDownloadStatus(String.valueOf(DownloadManager.STATUS_PAUSED));
                        notifyItemChanged(currentDownloadingposition);
                    }
                    isRuning=true;
                    offlineVideoDataModelTemp.setDownloadStatus(String.valueOf(DownloadManager.STATUS_RUNNING));
                    CommonMethods.resumeDownload(context, String.valueOf(videoDataModel.getTitle()), videoDataModel.getVideoId());
                    holder.img_play_pause.setBackgroundResource(R.drawable.pause_download);
                    currentDownloadingposition = position;
                    //clevertap
                    CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix,screen,videoDataModel.getProfileId(),"",videoDataModel.getTitle(),videoDataModel.getCategory(),videoDataModel.getStreamerName(),cardPosition,0,"",videoDataModel.getStatus(),"DownloadRemove",-1,videoDataModel.getAnalyticsItems(),null);

                }
            }
        });

        holder.img_video_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //clevertap
                CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix,screen,videoDataModel.getProfileId(),"",videoDataModel.getTitle(),videoDataModel.getCategory(),videoDataModel.getStreamerName(),cardPosition,0,"",videoDataModel.getStatus(),"PlayVideo",-1,videoDataModel.getAnalyticsItems(),null);

                // When the check reports a blocker, a blocker screen is shown instead of the
                // player, with profileId and videoId from card.getData() passed as a JSON string
                // in the navigation model.
                boolean isBlockerAction = CommonMethods.checkIsBlockerAction(context, "12");
                if (isBlockerAction) {
                    JSONObject jsonObject = new JSONObject();
                    // If put throws, the exception is printed and the JSON sent to the blocker
                    // screen lacks that key.
                    try {
                        jsonObject.put("profileId", String.valueOf(  (((VideoDataModel) card.getData()).getProfileId())));
                        jsonObject.put("videoId", String.valueOf( (((VideoDataModel) card.getData()).getVideoId())));

                    } catch (JSONException e) {
                        CommonMethods.printStackTrace(e);
                    }
                    // The navigation model only carries settings for showUserBlockerScreen; this
                    // adapter sets its fields and does not read them back.
                    AppNavigationModel appNavigationModel = new AppNavigationModel();
                    appNavigationModel.setStartActivityNeeded(true);
                    appNavigationModel.setReqCode(0);
                    appNavigationModel.setPosition(123);
                    appNavigationModel.setSubPosition(0);
                    appNavigationModel.setUrl("");
                    appNavigationModel.setAdditionId("");
                    appNavigationModel.setShareButtonshow(false);
                    appNavigationModel.setRestartApp(false);
                    appNavigationModel.setFai(jsonObject.toString());
                    CommonMethods.showUserBlockerScreen(context, true, "10", appNavigationModel);
                } else {
                    PermissionConstant.Companion permissionConstant = PermissionConstant.Companion;
                    // The media read permission is always required; the camera permission is
                    // required as well only when the video type is landscapePoseDetection, matched
                    // without regard to case.
                    if (!permissionConstant.isPermissionGranted(permissionConstant.getREAD_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION(), context)
                            || (videoDataModel.getOnTap().getFAI().getVideoType() != null &&
                            videoDataModel.getOnTap().getFAI().getVideoType().equalsIgnoreCase("landscapePoseDetection") &&
                            !permissionConstant.isPermissionGranted(permissionConstant.getCAMERA_PERMISSION(), context))) {
                        // The permission callback is empty, so after the user grants permission
                        // nothing plays until the thumbnail is tapped again.
                        permissionConstant.callPermissionActivity(context, permissionConstant.getCAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION(), new IPermissionCheck() {
                            @Override
                            public void isPermissionGranted(PermissionDataModel permissionDataModel) {

                            }
                        });
                    } else {
                        Intent intent = new Intent(context, PlayVideoActivityV2.class);
                        String url = "";
                        if (videoDataModel.getStreamUrl().contains("file:///")) {
                            url = DatabaseHandler.getInstance(context).getDownloadedLocalVideo(videoDataModel.getVideoId() + "");
                            if (TextUtils.isEmpty(url)) {
                                url = "";
                            }
                            // Both branches send offline=Y together with the ids and the whole
                            // model serialized by Gson as videodata.
                            intent.putExtra("offline", "Y");
                            intent.putExtra("url", url);
                            intent.putExtra("videoId", String.valueOf(videoDataModel.getVideoId()));
                            intent.putExtra("profileId", String.valueOf(videoDataModel.getProfileId()));
                            intent.putExtra("videodata", new Gson().toJson(videoDataModel));
                        } else {
                            intent.putExtra("offline", "Y");
                            intent.putExtra("url", videoDataModel.getStreamUrl());
                            intent.putExtra("videoId", String.valueOf(videoDataModel.getVideoId()));
                            intent.putExtra("profileId", String.valueOf(videoDataModel.getProfileId()));
                            intent.putExtra("videodata", new Gson().toJson(videoDataModel));
                        }
                        context.startActivity(intent);
                    }
                }
            }
        });

        holder.img_delete_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                // Deletion happens only in the positive button handler; cancelling just dismisses
                // the dialog.
                alertDialogBuilder.setMessage("Are you sure you want to delete '" + videoDataModel.getTitle() +"' class");

                alertDialogBuilder.setPositiveButton("Delete",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // The local file is resolved from the path part of streamUrl; the
                                // boolean returned by delete is ignored, so a missing file does
                                // not stop the rest of the removal.
                                File file = new File(Uri.parse(videoDataModel.getStreamUrl()).getPath());
                                file.delete();
                                // The notification id is the video id cast to int, the same key
                                // the polling thread uses when it cancels a notification.
                                if (DownloadNotificationManager.mNotifyManager != null) {
                                    DownloadNotificationManager.mNotifyManager.cancel((int)videoDataModel.getVideoId());
                                }
                                // For a download that has not finished, a DeleteSingleVideo
                                // broadcast carrying the download id is sent; this status comes
                                // from videoDataModel, not from the shared status list.
                                if(Integer.parseInt(videoDataModel.getDownloadStatus())!=DownloadManager.STATUS_SUCCESSFUL){
                                    Intent intent = new Intent();
                                    intent.putExtra("downloadId",videoDataModel.getDownloadId());
                                    intent.setAction("DeleteSingleVideo");
                                    context.sendBroadcast(intent);
                                }
                                if(Integer.parseInt(offlineVideoDataModelTemp.getDownloadStatus())==DownloadManager.STATUS_RUNNING){
                                    isRuning=false;
                                }
                                // The database row is removed by download id before the in-memory
                                // lists are changed.
                                DatabaseHandler.getInstance(context).deleteSingleOfflineVideos(String.valueOf(videoDataModel.getDownloadId()));
                                // Both lists lose the same index, which keeps offlineList and
                                // offlineListtemp aligned for later binds.
                                offlineList.remove(position);
                                CommonMethods.offlineListtemp.remove(position);
                                // Example: running row at 3, row 1 deleted, so the running row
                                // moves to 2 and the index is decremented; deleting the running
                                // row itself clears it to -1.
                                if (currentDownloadingposition == position) {
                                    currentDownloadingposition = -1;
                                } else if (currentDownloadingposition > position) {
                                    currentDownloadingposition--;
                                }
                                notifyItemRemoved(position);
                                // Rebinding from the removed position onward refreshes the
                                // bind-time position that later rows' click handlers captured.
                                notifyItemRangeChanged(position, offlineList.size());
                                // The listener is called only when the list becomes empty, always
                                // with size 0.
                                if(offlineList.size() <= 0){
                                    listener.deleteListener(offlineList.size());
                                }
                                //clevertap
                                CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix,screen,videoDataModel.getProfileId(),"",videoDataModel.getTitle(),videoDataModel.getCategory(),videoDataModel.getStreamerName(),cardPosition,0,"",videoDataModel.getStatus(),"DownloadRemove",-1,videoDataModel.getAnalyticsItems(),null);
                            }
                        });

                alertDialogBuilder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                alertDialogBuilder.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count comes from offlineList alone; offlineListtemp is expected to be at least as
        // long.
        return offlineList.size();
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Incrementing on recycle stops any polling thread still tied to this holder before the
        // holder is reused for another row.
        holder.bindCount++;
        super.onViewRecycled(holder);
    }

    /**
     * Caches the row's views plus two per-row counters read by the polling thread.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public ImageView img_video_bg,img_play_pause,img_delete_video;
        public CardView parentContainer;
        public ProgressBar mProgressBar;
        public final View myView;
        public final Context mContext;
        public final String screen;
        /**
         * Byte count at the last progress update; the next update adds only the difference to the
         * progress bar.
         */
        public int lastBytesDownloadedSoFar = 0;
        /**
         * volatile so the polling thread sees increments made on the UI thread by bind and recycle
         * without extra locking.
         */
        public volatile int bindCount = 0;

        public ViewHolder(View v, Context context,String screen, String cardItemType) {
            super(v);
            myView        = v;
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            img_video_bg = (ImageView) v.findViewById(R.id.img_video_bg);
            parentContainer = (CardView) v.findViewById(R.id.parent_container);
            mProgressBar = (ProgressBar) v.findViewById(R.id.mProgressBar);
            img_play_pause = (ImageView) v.findViewById(R.id.img_play_pause);
            img_delete_video = (ImageView) v.findViewById(R.id.img_delete_video);
            mContext = context;
            this.screen = screen;
        }

    }

    // Polls the DownloadManager for this download and updates the row; starts the next item when it finishes
    public void updateProgress(final long downloadID, final String videoid, final int lastBytesDownloadedSoFar, final ImageView imageVideoBg, final ImageView imagePlayPause, final int position, final ViewHolder holder) {
        // The holder's bind counter is copied when polling starts; the loop runs only while the
        // live counter still equals this copy.
        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        final int bindCount = holder.bindCount;

        new Thread(new Runnable() {
            boolean downloading = true;
            int lastBytesDownloadedSoFarnew = lastBytesDownloadedSoFar;
            int current_id = 0;
            String status = "";
            String currentuRi = "";
            @Override
            public void run() {
                while (downloading && holder.bindCount == bindCount && !context.isDestroyed()) {
                    // While OfflineVideosActivity.isPaused is true, the loop keeps running without
                    // querying. The thread ends when this download succeeds, fails or is gone, when
                    // the holder is rebound or recycled, or when the activity is destroyed.
                    if(!OfflineVideosActivity.isPaused){
                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(downloadID);
                        // Querying by id returns at most the one row for this download; an empty
                        // cursor is handled in the else branch.
                        Cursor cursor = downloadManager.query(q);
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            final int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            final int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            final int doenloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            // current_id, status and currentuRi are stored in the thread's fields
                            // but not read anywhere else in this method.
                            current_id = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                            status = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            currentuRi = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

                            // On success the database status is updated through updateOfflineVideo
                            // and polling stops, then the next row's download is resumed on the UI
                            // thread.
                            if (doenloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                                isRuning=false;
                                downloading = false;
                                ContentValues values = new ContentValues();
                                values.put("downloadStatus",cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
                                DatabaseHandler.getInstance(context).updateOfflineVideo(values,videoid);
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The finished row is found again by download id, not by
                                        // the captured position, because deletes may have shifted
                                        // rows since polling started.
                                        int pos = -1;
                                        for (int i = 0; i < offlineList.size(); i++) {
                                            if (((OfflineVideoDataModel) offlineList.get(i)).getDownloadId() == downloadID) {
                                                pos = i;
                                                break;
                                            }
                                        }
                                        // Example: the row at pos 2 finishes in a five-row list,
                                        // so row 3 is resumed, marked RUNNING in offlineListtemp
                                        // and rebound, which starts its own polling. The last row,
                                        // or a row no longer found, resumes nothing.
                                        if(pos >= 0 && offlineList.size() > (pos+1)){
                                            CommonMethods.resumeDownload(context,((OfflineVideoDataModel) (offlineList.get(pos+1))).getTitle(),((OfflineVideoDataModel) (offlineList.get(pos+1))).getVideoId());
                                            ((OfflineVideoDataModel) CommonMethods.offlineListtemp.get(pos+1)).setDownloadStatus(String.valueOf(DownloadManager.STATUS_RUNNING));
                                            isRuning=true;
                                            notifyItemChanged(pos+1);
                                        }
                                    }
                                });
                            } else if (doenloadStatus == DownloadManager.STATUS_FAILED) {
                                downloading = false;
                            }
                            // Every poll posts a UI update: a running download advances the bar
                            // and a successful one re-enables the thumbnail and hides the progress
                            // views; other statuses leave the row unchanged.
                            context.runOnUiThread(new Runnable() {
                                public void run() {
                                    if(doenloadStatus==DownloadManager.STATUS_RUNNING){
                                        holder.mProgressBar.setVisibility(View.VISIBLE);
                                        holder.mProgressBar.setMax(bytes_total);
                                        // Progress grows by the bytes added since the last update.
                                        // Example: bar at 0, last 0, 500 bytes read gives 500; a
                                        // later poll at 800 adds 300, making 800.
                                        holder.mProgressBar.setProgress(holder.mProgressBar.getProgress() +(bytes_downloaded-holder.lastBytesDownloadedSoFar));
                                        holder.lastBytesDownloadedSoFar = bytes_downloaded;
                                    }else if(doenloadStatus==DownloadManager.STATUS_SUCCESSFUL){
                                        holder.img_video_bg.setEnabled(true);
                                        holder.mProgressBar.setVisibility(View.GONE);
                                        holder.img_play_pause.setVisibility(View.GONE);
                                    }

                                }
                            });
                        } else {
                            // An empty cursor means DownloadManager has no entry for this id, so
                            // the notification keyed by the video id is cancelled and polling stops.
                            // videoid must parse as an int, or parseInt throws.
                            if (DownloadNotificationManager.mNotifyManager != null) {
                                DownloadNotificationManager.mNotifyManager.cancel(Integer.parseInt(videoid));
                            }
                            downloading = false;
                        }
                        // The cursor is closed after every poll, so each loop pass opens and
                        // releases one cursor.
                        cursor.close();
                    }
                }
            }
        }).start();
    }

    /**
     * Lets the host react when deletes leave the list empty; the adapter passes the new size,
     * which is 0 at that point.
     */
    public interface DeleteListener{
        void deleteListener(int offlineListSize);
    }

}
