/*
 * Plays one meditation audio track that is downloaded once into the app's folder, and logs the
 * listening time. Pressing play checks that the local file exists and is at least 10 MB. If not,
 * the user is offered a download, which runs through a storage permission request, a network call
 * that returns the file URL, and a background task that streams the bytes to disk. With the file
 * present, a MediaPlayer is rebuilt over it and a one-second handler loop shows elapsed time.
 * Stop, completion or a confirmed exit write the session through Utils.UpdateToDB, and a
 * phone-state receiver pauses playback while the phone rings.
 */
package com.galridex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.LightingColorFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.ProfileData;
import com.galridex.models.meditation.DownloadMeditationFileResponse;
import com.galridex.utils.CardCommon;
import com.galridex.utils.Utils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class MeditationActivity extends ToolbarActivityNew implements IPermissionCheck, ToolbarActivityNew.OnToolbarNavigation {
    /**
     * Request codes given to the permission helper; onActivityResult and isPermissionGranted both
     * map them the same way: 1010 rebuilds the player, 1020 rechecks the file, 1030 starts the
     * download.
     */
    private static final int STORAGE_READ_PERMISSION = 1010;
    private static final int STORAGE_WRITE_PERMISSION_GRANTED = 1020;
    private static final int STORAGE_NEW_PERMISSION = 1030;
    /**
     * Passed to CardCommon.setLogFlag each time a session is written.
     */
    private static final int LOGGER_MEDITATION = 32;

    private ImageView btn_play, btn_pause, btn_stop;
    private MediaPlayer mp;
    /**
     * Drives seekUpdation once a second for the whole life of the screen, until onDestroy removes
     * its callback.
     */
    Handler seekHandler = new Handler();
    private TextView txt_starttime;
    /**
     * Full path of the downloaded audio file, set in onCreate; the size check, the downloader and
     * PlayAudio all read it.
     */
    String imagePath;

    Context context;

    LinearLayout laypauseStop;
    Animation animationFadeIn;
    Animation animationFadeOut;
    private ProgressBar loadingBar;
    /**
     * Set on every start or resume of playback; a non-null value means the user has pressed play
     * at least once, and every database write requires it.
     */
    Date playDateTime;
    /**
     * Elapsed player position split into minutes and seconds by seekUpdation; eTimeMin is the
     * duration handed to UpdateToDB.
     */
    long eTimeMin = 0;
    /**
     * startTimeMilisec is the wall-clock time of a start from position 0; endTimeMilisec is
     * stamped on pause, stop, completion and back press.
     */
    long eTimeSec = 0, startTimeMilisec = 0, endTimeMilisec = 0;
    IncomingCallReceiver callReceiver;

    /**
     * Cached result of getFileLength; isFileExist refreshes it before every read.
     */
    boolean isFileExists = false;
    /**
     * True only when the receiver itself paused playback, so the idle state resumes only what a
     * ringing call interrupted.
     */
    boolean pausedByCall = false;
    /**
     * Kept in a field because PlayAudio creates a new MediaPlayer and has to attach the same
     * listener again.
     */
    private MediaPlayer.OnCompletionListener completionListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mediation);
        if (ProfileData.isADHDUser(this)) {
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.mindfulness));
            TextView mTvMeditationDescription = findViewById(R.id.textView20);
            mTvMeditationDescription.setText(R.string.get_this_simple_introduction_into_the_art_of_meditation_amp_discover_the_force_within_you_adhd);
        } else
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.label_log_meditation));
        setToolbarElevation(0);
        if (ProfileData.isAllianzUser(this))
            setToolbarCentred(true);
        setNavigationListener(this);
        // Resets the session state so a fresh screen starts with no play time and no start date.
        eTimeMin = 0;
        eTimeSec = 0;
        playDateTime = null;
        context = this;
        loadingBar = (ProgressBar) findViewById(R.id.loadingData);
        loadingBar.getIndeterminateDrawable().setColorFilter(
                new LightingColorFilter(0xFF000000, 0x8EFC));

        // The path exists before InitialViews runs, because InitialViews checks the file size
        // straight away.
        imagePath = CommonMethods.getFolderPath(context).toString() + "/downloadedfile.mp3";
        InitialViews();
        // Starts the one-second display loop; it keeps rescheduling itself even while nothing
        // plays.
        seekUpdation();
        callReceiver = new IncomingCallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // activity's life.
        this.registerReceiver(callReceiver, filter);
        // An analytics failure is only logged, so it cannot stop the screen from opening.
        try {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                    "Feed_Mediation","",
                    "Log"));
        } catch(Exception ignore) {
            CommonMethods.printStackTrace(ignore);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "Feed_Mediation", "Log");
    }
    private void InitialViews() {
        btn_play = (ImageView) findViewById(R.id.btn_play);

        laypauseStop = (LinearLayout) findViewById(R.id.lay_pauseStop);

        btn_pause = (ImageView) findViewById(R.id.btn_pause);
        btn_stop = (ImageView) findViewById(R.id.btn_stop);
        // A bare player with no data source; PlayAudio replaces it with one built over the file
        // once that is on disk.
        mp = new MediaPlayer();
        txt_starttime = (TextView) findViewById(R.id.txt_starttime);
        // The activity itself handles all three buttons in onClick.
        btn_play.setOnClickListener(this);
        btn_stop.setOnClickListener(this);
        btn_pause.setOnClickListener(this);

        // When the file is already downloaded, read permission is requested with code 1010, and
        // the grant leads to PlayAudio loading the file.
        if(isFileExist()){
            callAndroid13PermissionActivity(STORAGE_READ_PERMISSION, PermissionConstant.Companion.getSTORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION());
        }
        animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        completionListener = new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                try {
                    // Completion stamps the end time and logs the session without the one-minute
                    // minimum that stop and exit apply.
                    endTimeMilisec = System.currentTimeMillis();
                    if (playDateTime != null) {
                        Utils.UpdateToDB(MeditationActivity.this, eTimeMin, startTimeMilisec, endTimeMilisec);
                        CardCommon.setLogFlag(MeditationActivity.this, LOGGER_MEDITATION);
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        };
        mp.setOnCompletionListener(completionListener);
    }


    // The audio counts as downloaded only once the file is at least 10 MB
    public void getFileLength(){
        File file = new File(imagePath);
        if(!file.exists() && !file.isFile()){
            isFileExists = false;
        }else{

            // Integer division truncates: 10,485,759 bytes gives 10239 KB and then 9 MB, so it
            // counts as not downloaded; 10,485,760 bytes gives exactly 10.
            int file_size = (int) ((file.length()/1024)/1024);
            if(file_size >= 10)
                isFileExists = true;
            else {
                isFileExists = false;
            }
        }

    }
    /**
     * Reads the disk again on every call rather than trusting the last cached flag.
     */
    private boolean isFileExist(){
        getFileLength();
        return isFileExists;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results act; the request code chooses the follow-up, as in
        // isPermissionGranted.
        if (resultCode == RESULT_OK) {
            if(requestCode == STORAGE_WRITE_PERMISSION_GRANTED){
                getFileLength();
            } else if(requestCode == STORAGE_READ_PERMISSION){
                PlayAudio();
            } else if (requestCode == STORAGE_NEW_PERMISSION) {
                downloadAudio();
            }
        }
    }

    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {
        if (permissionDataModel.isGranted()) {
           if (permissionDataModel.getRequestCode() == STORAGE_WRITE_PERMISSION_GRANTED)
               getFileLength();
           else if (permissionDataModel.getRequestCode() == STORAGE_READ_PERMISSION)
               PlayAudio();
           else if (permissionDataModel.getRequestCode() == STORAGE_NEW_PERMISSION)
               downloadAudio();
       }
    }

    @Override
    public void onClick(View v) {
        // Checked once per click, but only the play branch uses it.
        boolean isfile = isFileExist();
        switch (v.getId()) {
            case R.id.btn_play:
                // With no usable file, play becomes an offer to download instead of starting
                // playback.
                if(!isfile){

                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Logs", ClevertapFirebaseAnalyticsUtils.getLogHashMap(
                            "Meditation", "Download", "",
                            CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")));
                    showCompletePopup();
                }else {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Logs", ClevertapFirebaseAnalyticsUtils.getLogHashMap(
                            "Meditation", "Play", "",
                            CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")));
                    startMediation();
                }
                break;

            case R.id.btn_pause:
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Logs", ClevertapFirebaseAnalyticsUtils.getLogHashMap(
                        "Meditation", "Pause", "",
                        CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")));
                pause();
                break;

            case R.id.btn_stop:
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Logs", ClevertapFirebaseAnalyticsUtils.getLogHashMap(
                        "Meditation", "Stop", "",
                        CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")));
                endTimeMilisec = System.currentTimeMillis();
                // After stop() a MediaPlayer cannot start again without preparing, so PlayAudio
                // releases it and builds a fresh one; its position is 0, which makes the next play
                // record a new start time.
                mp.stop();
                PlayAudio();
                btn_play.setVisibility(View.VISIBLE);
                laypauseStop.startAnimation(animationFadeOut);
                btn_play.startAnimation(animationFadeIn);
                laypauseStop.setVisibility(View.GONE);
                txt_starttime.setText("00:00");
                // Only sessions of at least a minute are saved: started at 10:00:00 and stopped at
                // 10:00:45 gives 45,000 ms, below 60,000, so nothing is written.
                if (endTimeMilisec - startTimeMilisec >= 60 * 1000) {
                    try {
                        if (playDateTime != null) {
                            Utils.UpdateToDB(MeditationActivity.this, eTimeMin, startTimeMilisec, endTimeMilisec);
                            CardCommon.setLogFlag(MeditationActivity.this, LOGGER_MEDITATION);
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
                break;
        }
    }

    private void pause() {
        // Stamps the end time at the pause moment, so a later exit has an end time even if
        // playback never resumes.
        endTimeMilisec = System.currentTimeMillis();
        laypauseStop.setVisibility(View.GONE);
        laypauseStop.startAnimation(animationFadeOut);
        btn_play.startAnimation(animationFadeIn);
        btn_play.setVisibility(View.VISIBLE);
        mp.pause();
    }

    private void startMediation() {
        // Position 0 means a fresh start; a resume after pause keeps the first start time, so the
        // logged span includes pauses.
        if (mp.getCurrentPosition() == 0)
            startTimeMilisec = System.currentTimeMillis();
        // Replaced on every start and resume, so showClosePopup measures from the latest press of
        // play.
        playDateTime = new Date();
        laypauseStop.startAnimation(animationFadeIn);
        btn_play.startAnimation(animationFadeOut);
        btn_play.setVisibility(View.GONE);
        laypauseStop.setVisibility(View.VISIBLE);
        mp.start();
    }



    public void downloadAudio() {
        // Asks the backend for the file location; the bytes themselves are fetched by
        // DownloadFileFromURL.
        NetworkManager.getInstance().request(this, REQUEST.DOWNLOAD_MEDITATION_FILE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                DownloadMeditationFileResponse downloadMeditationFileResponse = (DownloadMeditationFileResponse) response.body();
                // Only code 200 starts the transfer; any other code starts nothing.
                if (downloadMeditationFileResponse.getCode() == 200) {
                    new DownloadFileFromURL().execute(downloadMeditationFileResponse.getData().getMeditationFile());
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // On failure the user sees the popup and the play button is shown again.
                downloadFailedPopup();
                enablePlayButton();
            }
        });
    }

    /**
     * Streams a URL into imagePath on a background thread, reports percentages to the UI, and
     * returns the path on success or null on any exception.
     */
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Only the first argument is used.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // The content length serves only as the denominator for progress; the bytes come
                // from a second stream opened by url.openStream().
                int lenghtOfFile = connection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Opening the stream overwrites any partial or older file at the same path.
                OutputStream output = new FileOutputStream(imagePath);
                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Progress is a whole percent: 5,242,880 of 20,971,520 bytes gives 25, shown
                    // as "25%".
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                // Null tells onPostExecute that the download failed.
                return null;
            }
            return imagePath;
        }

        /**
         * Runs on the UI thread and shows the percentage in the time label while downloading.
         */
        protected void onProgressUpdate(String... progress) {
            txt_starttime.setText(progress[0] + "%");
            CommonMethods.printLog("e", "progress: ", (progress[0] + "%"));
        }

        @Override
        protected void onPostExecute(String imagePath) {
            // In the foreground the user gets a dialog; otherwise the player is loaded and a
            // notification is posted, with no dialog.
            if(CommonMethods.isAppRunning(MeditationActivity.this)) {
                if (imagePath != null)
                    readyPopup();
                else
                    downloadFailedPopup();
                enablePlayButton();
            } else {
                if (imagePath != null) {
                    PlayAudio();
                    showNotification();
                }
                txt_starttime.setText("00:00");
                btn_play.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Each run calls seekUpdation, which posts this runnable again, giving a loop of one second
     * per tick.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };

    private void seekUpdation() {

        if (mp != null && mp.isPlaying()) {

            // Worked example: position 754,000 ms gives 12 minutes and 754 - 720 = 34 seconds,
            // shown as "12:34"; 65,000 ms shows "01:05".
            eTimeMin = TimeUnit.MILLISECONDS.toMinutes((long) mp.getCurrentPosition());
            eTimeSec = TimeUnit.MILLISECONDS.toSeconds((long) mp.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) mp.getCurrentPosition()));

            // Pads each part below 10 with a leading zero; minutes of 100 or more print in full.
            if (eTimeSec < 10 && eTimeMin < 10) {
                txt_starttime.setText("0" + eTimeMin + ":0" + eTimeSec);
            } else if (eTimeMin < 10) {
                txt_starttime.setText("0" + eTimeMin + ":" + eTimeSec);
            } else if (eTimeSec < 10) {
                txt_starttime.setText(eTimeMin + ":0" + eTimeSec);
            } else {
                txt_starttime.setText(eTimeMin + ":" + eTimeSec);
            }

        }
        // Posted whether or not the player is playing, so the loop ends only when onDestroy
        // removes the callback.
        seekHandler.postDelayed(run, 1000);
    }

    /**
     * Clears the listeners so no click or completion event reaches the activity while it is torn
     * down.
     */
    private void destroyListeners() {
        btn_play.setOnClickListener(null);
        btn_stop.setOnClickListener(null);
        btn_pause.setOnClickListener(null);
        mp.setOnCompletionListener(null);
    }

    @Override
    protected void onDestroy() {

        // Only unregisters when the receiver exists, since unregistering a receiver that was never
        // registered throws.
        if (callReceiver != null)
            unregisterReceiver(callReceiver);
        destroyListeners();
        // The callback is removed before the player is released, so no tick can read a released
        // player.
        seekHandler.removeCallbacks(run);
        // Stop, reset and then release, in that order, free the player's native resources before
        // the field is cleared.
        mp.stop();
        mp.reset();
        mp.release();
        seekHandler = null;
        run = null;
        mp = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        endTimeMilisec = System.currentTimeMillis();
        // The confirmation dialog appears only when the file exists and playback has reached a
        // minute; at 59,999 ms the screen closes straight away with RESULT_CANCELED and nothing is
        // saved.
        if(isFileExist() && mp.getCurrentPosition()>=60*1000){
            showClosePopup();
        }else{
            if (mp.isPlaying() || mp.getCurrentPosition() > 0)
                mp.stop();
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }

    }

    /**
     * Releases the current player and builds a prepared one over the file; MediaPlayer.create
     * returns null when it fails, so the listener is attached only to a player that was created.
     */
    public void PlayAudio() {
        File file = new File(imagePath);
        Uri uri = Uri.parse(file.toString());
        try {
            if (mp != null)
                mp.release();
            mp = MediaPlayer.create(this, uri);
            if (mp != null)
                mp.setOnCompletionListener(completionListener);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    private void enablePlayButton() {
        txt_starttime.setText("00:00");
        btn_play.setVisibility(View.VISIBLE);
        btn_play.startAnimation(animationFadeIn);
        // Request code 100 matches none of the handled codes, so its permission result leads to no
        // action here.
        callAndroid13PermissionActivity(100, PermissionConstant.Companion.getSTORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION());
    }

    private void showNotification() {
        Intent intent = new Intent(context, HomeBaseTabActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from_where", "meditation");
        intent.putExtras(bundle);
        // PendingIntent.FLAG_IMMUTABLE is required when targeting Android 12 and later;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // The channel id comes from CommonMethods.getChannelId, which is passed the channel names
        // "General" and "Others".
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CommonMethods.getChannelId(context, "General", "Others"));
        builder.setContentTitle("Meditation Audio").setSmallIcon(R.drawable.ic_launcher);
        builder.setContentText("Download complete")
                .setProgress(0, 0, false)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // A fixed id of 1 makes each new download notice replace the previous one.
        manager.notify(1, builder.build());
    }

    // Pauses playback while the phone rings and resumes once the call is over
    public class IncomingCallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A ringing phone pauses playback only when audio is actually playing, and records
            // that the call caused it.
            if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                if (mp.isPlaying()) {
                    pausedByCall = true;
                    pause();
                }

            } else if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                // When the line goes idle, playback resumes only if this receiver paused it; if
                // the file has gone meanwhile, the download offer appears instead.
                if (pausedByCall) {
                    pausedByCall = false;
                    if(!isFileExist())
                        showCompletePopup();
                    else
                        startMediation();
                }
            }
        }
    }

    private void readyPopup() {
        // The player is built before the dialog, so play works as soon as the user dismisses it.
        PlayAudio();
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setCancelable(false);
            alert.setMessage(Html.fromHtml(getResources().getString(R.string.downloadComplete)));
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // dismiss The Dialog
                    dialog.dismiss();
                }
            });
            // Not shown while the activity is finishing, because showing a dialog on a finishing
            // activity can fail with a window token error.
            if(!((Activity) context).isFinishing())
                alert.show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    private void showCompletePopup() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(false);
        alert.setMessage(Html.fromHtml(getResources().getString(R.string.askfordownload)));
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Network is checked before the permission request; without it the user only gets
                // a toast and the play button stays as it was.
                if (CommonMethods.isNetworkAvailable(context)) {
                    btn_play.setVisibility(View.GONE);
                    btn_play.startAnimation(animationFadeOut);
                    txt_starttime.setText("Downloading");
                    // A grant for code 1030 leads to downloadAudio, through either permission
                    // callback.
                    callAndroid13PermissionActivity(STORAGE_NEW_PERMISSION, PermissionConstant.Companion.getSTORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION());
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(MeditationActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(
                            "Download", "Yes", "Meditation"));

                } else {
                    CommonMethods.shortToast(context, getResources().getString(R.string.no_Internet_connection));
                }
                // dismiss The Dialog
                dialog.dismiss();
            }
        });
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(MeditationActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(
                        "Download", "No", "Meditation"));
                btn_play.setVisibility(View.VISIBLE);
                btn_play.startAnimation(animationFadeIn);
                dialog.dismiss();
            }
        });
        alert.show();
    }

    private void downloadFailedPopup() {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setCancelable(false);
            // Any download failure, network or server, shows the no-internet message.
            alert.setMessage(Html.fromHtml(getResources().getString(R.string.no_Internet_connection)));
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // dismiss The Dialog
                    dialog.dismiss();
                }
            });
            alert.show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    private void showClosePopup() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(false);
        Date endTime = new Date();
        // Minutes since the latest press of play decide the message; when play was never pressed,
        // the whole epoch time is used instead.
        long timeDifference = (playDateTime != null) ? (endTime.getTime() - playDateTime.getTime()) : endTime.getTime();
        // Truncates to whole minutes: 90,000 ms gives 1 and shows the saved message, while 59,000
        // ms gives 0 and shows the close text.
        int timeDiffInMinutes = (int) TimeUnit.MINUTES.convert(timeDifference, TimeUnit.MILLISECONDS);
        if (timeDiffInMinutes > 0) {
            alert.setMessage(Html.fromHtml(getResources().getString(R.string.activitysaved)));
        } else {
            alert.setMessage(Html.fromHtml(getResources().getString(R.string.closebody)));
        }
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    if (playDateTime != null) {
                        // Saving uses the first start time and the one-minute rule, not the minute
                        // count used for the message above.
                        if (endTimeMilisec - startTimeMilisec >= 60 * 1000) {
                            Utils.UpdateToDB(MeditationActivity.this, eTimeMin, startTimeMilisec, endTimeMilisec);
                            CardCommon.setLogFlag(MeditationActivity.this, LOGGER_MEDITATION);
                        }
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                // Both buttons finish with RESULT_OK; only YES can write the session.
                setResult(RESULT_OK);
                MeditationActivity.this.finish();
                // dismiss The Dialog
                dialog.dismiss();

            }
        });
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(RESULT_OK);
                MeditationActivity.this.finish();
            }
        });

        alert.show();
    }

    public void callAndroid13PermissionActivity(int requestCode, int permissions) {
        // The activity is passed both as the host and as the IPermissionCheck that receives
        // isPermissionGranted.
        PermissionConstant.Companion.callPermissionActivityWithRequestCode(this, requestCode, permissions,this);
    }

    /**
     * Toolbar hooks this screen does not use; the menu hooks return false, so no menu is created
     * or handled.
     */
    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onUpNavigation() {
        // Toolbar up navigation goes through the same exit checks as the back button.
        onBackPressed();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }
}
