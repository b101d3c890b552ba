/*
 * Shows an incoming video-call screen, or handles a reject or accept response straight away,
 * depending on the launch intent's action. The "reject" and "accept" actions report the call
 * status, stop the ringtone, cancel the call notification and broadcast RELOAD_CALL_STATUS; accept
 * also opens RoomActivity. Any other action shows the layout over the lock screen and requests
 * call details through getApiCall. On success those details are cached and setData binds them,
 * starts the ringtone and arms a 30-second missed-call check. killAllProcess and the stored
 * IS_CALL_ENDED flag it writes end the call for this and later launches, and ShowNotification
 * posts the missed-call notice from cached or stored coach data.
 */
package com.galridex.videotilo;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.galridex.activities.DummyActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.GenerateTokenData;
import com.galridex.models.GenerateTokenResponse;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.util.Map;

import retrofit2.Response;

public class IncomingCallActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView reject_call, receive_call, pause_video;
    public TextView title, name, qualification;
    public ImageView image, logo;
    public static final long[] VIBRATE_PATTERN = new long[]{500, 500};
    /**
     * Starts true and is sent to RoomActivity as IS_VIDEO_OFF. The pause button flips it, and the
     * button icon shows the mute drawable while it is true.
     */
    public boolean isVideoOff = true;
    public View mLoadingView;
    public LinearLayout drawerNavigation;
    /**
     * Assigned from a successful token response just before setData runs. The accept and reject
     * branches in onCreate run before any response, so there the analytics name falls back to "".
     */
    public GenerateTokenData generateTokenData;
    public BandInfoBroadcastReceiver broadcastReceiver;
    /**
     * Set at the start of one onClick run and cleared at its end.
     */
    public boolean isOnclick = false;
    /**
     * Set only on the branch that shows the screen and cleared in onDestroy. The delayed
     * missed-call check uses null here to tell that the screen is already gone.
     */
    public Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.printLog("e", "InComingCallConstant", "IncomingCallActivity");
        // Cleared again in onDestroy, so it is true only while an instance of this screen exists.
        CommonEnviornment.isIncomingScreenVisible = true;
        // killAllProcess stores IS_CALL_ENDED as true. Once it is set, any relaunch clears the
        // task and opens the home tabs instead of showing the call.
        if ((boolean) CommonMethods.getPreferences(IncomingCallActivity.this, "IS_CALL_ENDED", 0)) {
            startActivity(new Intent(IncomingCallActivity.this, HomeBaseTabActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        } else {
            // The reject path does no UI work: it reports "rejected", silences and cancels the
            // call notification, closes through killAllProcess, then tells local listeners the
            // call is not live.
            if (getIntent().getAction().equalsIgnoreCase("reject")) {
                CommonMethods.userCallStatus(IncomingCallActivity.this, "rejected", null);
                InComingCallConstant.stopRingtone(getApplicationContext());
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(CommonEnviornment.VIDEO_CALLING_NOTIFICATION_ID);
                killAllProcess();
                Intent intent = new Intent("RELOAD_CALL_STATUS");
                intent.putExtra("isLive", false);
                LocalBroadcastManager.getInstance(IncomingCallActivity.this).sendBroadcast(intent);
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Call", ClevertapFirebaseAnalyticsUtils.getCallEventHashMap("VideoCall", Integer.parseInt(CommonEnviornment.TWILIO_ACCESS_ID), generateTokenData != null ? generateTokenData.getName() : "", "Reject"));
            } else {
                // The accept path reports "accepted", stops the ringtone and hands off to
                // RoomActivity with the current video-off state, which is still its initial true
                // here.
                if (getIntent().getAction().equalsIgnoreCase("accept")) {
                    CommonMethods.userCallStatus(IncomingCallActivity.this, "accepted", null);
                    InComingCallConstant.stopRingtone(getApplicationContext());
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.cancel(CommonEnviornment.VIDEO_CALLING_NOTIFICATION_ID);
                    Intent intent = new Intent(IncomingCallActivity.this, RoomActivity.class);
                    intent.putExtra("INCOMING_CALL_NOTIFICATION_ID", CommonEnviornment.VIDEO_CALLING_NOTIFICATION_ID);
                    intent.putExtra("IS_VIDEO_OFF", isVideoOff);
                    intent.setAction("ACTION_ACCEPT");

                    // With a stored home context, RoomActivity is started from it, and setFlags
                    // replaces any other flags with NEW_TASK. Otherwise it is started from this
                    // activity with SINGLE_TOP and NEW_TASK.
                    if (CommonEnviornment.homeContext != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CommonEnviornment.homeContext.startActivity(intent);
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    Intent intentBr = new Intent("RELOAD_CALL_STATUS");
                    intentBr.putExtra("isLive", true);
                    LocalBroadcastManager.getInstance(IncomingCallActivity.this).sendBroadcast(intentBr);
                    // finish() only schedules teardown, so the analytics call after it still runs.
                    finish();
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Call", ClevertapFirebaseAnalyticsUtils.getCallEventHashMap("VideoCall", Integer.parseInt(CommonEnviornment.TWILIO_ACCESS_ID), generateTokenData != null ? generateTokenData.getName() : "", "Accept"));

                } else {
                    // Any other action shows the ringing screen, so these flags let it turn the
                    // display on and appear over the keyguard before the layout is inflated.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                    setContentView(R.layout.activity_incoming_call);
                    mContext = this;
                    ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("VideoCallIncomingScreen", "", "Call"));
                    mLoadingView = findViewById(R.id.view_loading);
                    drawerNavigation = findViewById(R.id.drawerNavigation);
                    // The loader stays up until the token request answers, and the navigation
                    // container is revealed only on success.
                    mLoadingView.setVisibility(View.VISIBLE);

                    getApiCall();
                }
            }
        }
    }

    /**
     * Requests the call's details with the current call id as "callId". Both callbacks close the
     * screen unless a 200 response arrives.
     */
    public final void getApiCall() {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> paramMap = networkManager.getRequestQueryMap();
        paramMap.put("callId", CommonEnviornment.TWILIO_ACCESS_ID);
        networkManager.request(this, paramMap, REQUEST.WELCOMECALL_GENERATE_JWT, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // The callback is matched on the request type, so other requests sharing it are
                // ignored.
                if (request == REQUEST.WELCOMECALL_GENERATE_JWT) {
                    mLoadingView.setVisibility(View.GONE);
                    drawerNavigation.setVisibility(View.VISIBLE);

                    GenerateTokenResponse generateTokenResponse = (GenerateTokenResponse) response.body();
                    // Only a non-null body with code 200 counts. It is cached as DYNAMIC so
                    // ShowNotification can later rebuild the caller's name and image from
                    // CacheUtil.
                    if (generateTokenResponse != null && generateTokenResponse.getCode() == 200) {
                        CacheAPI cacheAPI = new CacheAPI(request, CacheUtil.TYPE.DYNAMIC, generateTokenResponse);
                        CacheUtil.cache(cacheAPI);

                        // The field must be set before setData, because setIncomingCallData and
                        // the timeout read the field, not the parameter.
                        generateTokenData = generateTokenResponse.getData();
                        setData(generateTokenResponse.getData());

                    } else {
                        // On any other code the server's message is shown if there is one, else a
                        // generic error, and the screen closes.
                        if (generateTokenResponse != null && generateTokenResponse.getData() != null
                                && !TextUtils.isEmpty(generateTokenResponse.getData().getMessage())) {
                            CommonMethods.timeToast(IncomingCallActivity.this, generateTokenResponse.getData().getMessage());
                        } else {
                            CommonMethods.shortToast(IncomingCallActivity.this, getString(R.string.something_went_wrong));
                        }
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // On failure the loader is hidden and the screen closes. setData() never runs, so no ringtone,
                // receiver or timeout is started.
                if (request == REQUEST.WELCOMECALL_GENERATE_JWT) {
                    mLoadingView.setVisibility(View.GONE);
                    CommonMethods.shortToast(IncomingCallActivity.this, getString(R.string.something_went_wrong));
                    finish();
                }
            }
        });
    }

    /**
     * Order matters: initLayout must run before setIncomingCallData, setCallAnimations and
     * setListeners, which all use the views it looks up. An exception at any step is logged and
     * the later steps, including ringtone and timeout, are skipped.
     */
    public final void setData(GenerateTokenData generateTokenData) {
        try {
            broadcastReceiver = new BandInfoBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("VIDEO_CALL_RECEIVED");

            // On API 33 and above the receiver must be registered as not exported, so only this
            // app's own broadcasts reach it. Older versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(broadcastReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(broadcastReceiver, intentFilter);
            }
            initLayout();
            setIncomingCallData();
            setCallAnimations();
            setListeners();
            InComingCallConstant.PlayRingtone(getApplicationContext());
            // The pause-video button is shown only when the call is a video call.
            if (CommonEnviornment.IS_VIDEO_CALL) {
                pause_video.setVisibility(View.VISIBLE);
            } else {
                pause_video.setVisibility(View.GONE);
            }
            CommonMethods.userCallStatus(IncomingCallActivity.this, "received", null);
            // Sets the initial icon to match isVideoOff, using the same mapping that onClick
            // toggles.
            if (isVideoOff) {
                pause_video.setImageResource(R.drawable.video_video_mute);
            } else {
                pause_video.setImageResource(R.drawable.video_call_option);
            }
            // Treat the call as missed if nobody joined within 30 seconds
            new Handler().postDelayed(() -> {
                // An empty stored join date means no join was recorded. A null mContext means the
                // screen was destroyed, so nothing happens. Example: answering at 10 s finishes
                // the screen, onDestroy nulls mContext, and the check at 30 s does nothing.
                String connectStatus = (String) CommonMethods.getPreferences(getApplicationContext(), "coach_call_joined_date", 2);
                if (mContext != null && TextUtils.isEmpty(connectStatus)) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Call", ClevertapFirebaseAnalyticsUtils.getCallEventHashMap("VideoCall", Integer.parseInt(CommonEnviornment.TWILIO_ACCESS_ID), generateTokenData.getName(), "NotAnswer"));
                    CommonMethods.userCallStatus(IncomingCallActivity.this, "not_received", null);
                    // Built from the cached token response (usePref false), so the notification
                    // shows the caller from the last successful request.
                    new ShowNotification(getApplicationContext(), false).execute();
                    // Marks the call ended and closes this screen, then removes the incoming-call
                    // notification.
                    killAllProcess();
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.cancel(CommonEnviornment.VIDEO_CALLING_NOTIFICATION_ID);
                }
            }, 30000);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * The Glide get() call blocks while it loads, so this is run from
     * ShowNotification.doInBackground. The image is center-cropped to 120×120, and a filled oval
     * is drawn on a transparent 120×120 canvas. Drawing the image with SRC_IN keeps its pixels
     * only where the oval is opaque, which gives a circular avatar; the red fill itself never
     * shows. Any failure is logged and null is returned.
     */
    public static Bitmap getLargeIconCircular(String imageUrl, Context context) {
        try {
            Bitmap image = Bitmap.createBitmap(Glide.with(context)
                    .load(imageUrl)
                    .asBitmap()
                    .centerCrop()
                    .into(120, 120).get());

            Bitmap output = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = Color.RED;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, 120, 120);
            final RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawOval(rectF, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(image, rect, rect, paint);
            // Only the masked copy is returned, so the loaded source bitmap is recycled to free
            // its pixels.
            image.recycle();
            return output;
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return null;
    }

    /**
     * Looks up every view the later setup steps use. It must run after setContentView.
     */
    public final void initLayout() {
        reject_call = findViewById(R.id.reject_call);
        receive_call = findViewById(R.id.receive_call);
        pause_video = findViewById(R.id.pause_video);
        title = findViewById(R.id.title);
        name = findViewById(R.id.name);
        qualification = findViewById(R.id.qualification);
        image = findViewById(R.id.image);
        logo = findViewById(R.id.logo);
    }

    /**
     * Listeners are attached only from setData, so the buttons do nothing while the request is
     * loading or after it fails.
     */
    public final void setListeners() {
        reject_call.setOnClickListener(this);
        pause_video.setOnClickListener(this);
        receive_call.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!isOnclick) {
            isOnclick = true;
            int id = v.getId();
            // Reject reports "rejected", stops the ringtone, cancels the call notification and
            // closes through killAllProcess. Unlike the "reject" action branch in onCreate, it
            // sends no RELOAD_CALL_STATUS broadcast.
            if (id == R.id.reject_call) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Call", ClevertapFirebaseAnalyticsUtils.getCallEventHashMap("VideoCall", Integer.parseInt(CommonEnviornment.TWILIO_ACCESS_ID), generateTokenData.getName(), "Reject"));
                reject_call.clearAnimation();
                reject_call.startAnimation(AnimationUtils.loadAnimation(this, R.anim.image_click));
                CommonMethods.userCallStatus(IncomingCallActivity.this, "rejected", null);
                InComingCallConstant.stopRingtone(getApplicationContext());
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(CommonEnviornment.VIDEO_CALLING_NOTIFICATION_ID);
                killAllProcess();
            } else if (id == R.id.pause_video) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Call", ClevertapFirebaseAnalyticsUtils.getCallEventHashMap("VideoCall", Integer.parseInt(CommonEnviornment.TWILIO_ACCESS_ID), generateTokenData.getName(), "VideoOff"));
                // The icon is chosen from the old value before it flips. For example, false
                // becomes true and shows the mute icon.
                if (!isVideoOff) {
                    pause_video.setImageResource(R.drawable.video_video_mute);
                } else {
                    pause_video.setImageResource(R.drawable.video_call_option);
                }
                isVideoOff = !isVideoOff;
            } else if (id == R.id.receive_call) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Call", ClevertapFirebaseAnalyticsUtils.getCallEventHashMap("VideoCall", Integer.parseInt(CommonEnviornment.TWILIO_ACCESS_ID), generateTokenData.getName(), "Accept"));
                receive_call.clearAnimation();
                receive_call.startAnimation(AnimationUtils.loadAnimation(this, R.anim.image_click));
                CommonMethods.userCallStatus(IncomingCallActivity.this, "accepted", null);
                InComingCallConstant.stopRingtone(getApplicationContext());
                NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                nm.cancel(CommonEnviornment.VIDEO_CALLING_NOTIFICATION_ID);
                Intent in_act = new Intent(IncomingCallActivity.this, RoomActivity.class);
                in_act.putExtra("INCOMING_CALL_NOTIFICATION_ID", CommonEnviornment.VIDEO_CALLING_NOTIFICATION_ID);
                in_act.putExtra("IS_VIDEO_OFF", isVideoOff);
                in_act.setAction("ACTION_ACCEPT");

                if (CommonEnviornment.homeContext != null) {
                    in_act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CommonEnviornment.homeContext.startActivity(in_act);
                } else {
                    in_act.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    in_act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in_act);
                }
                finish();
            }
            isOnclick = false;
        }
    }

    /**
     * Each button gets its own loaded Animation instance. onClick clears the shake before it plays
     * the click animation.
     */
    public final void setCallAnimations() {
        Animation shake;
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        receive_call.startAnimation(shake); // starts animation
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        reject_call.startAnimation(shake); // starts animation
    }

    /**
     * Reads the field rather than a parameter, so generateTokenData must already be assigned. The
     * caller image is loaded as a circle and the logo as-is.
     */
    public final void setIncomingCallData() {
        title.setText(generateTokenData.getTitle());
        name.setText(generateTokenData.getName());
        qualification.setText(generateTokenData.getQualification());
        ImagesUtils.getCircularImage(getApplicationContext(), generateTokenData.getImage(), image);
        ImagesUtils.getImage(getApplicationContext(), generateTokenData.getLogo(), logo);
    }

    /**
     * Nulling mContext disarms the pending missed-call check. The receiver exists only if setData
     * ran, hence the null check before unregistering.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext = null;
        CommonEnviornment.isIncomingScreenVisible = false;
        InComingCallConstant.stopRingtone(getApplicationContext());
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Left empty so Back cannot dismiss the call: it ends only by a button, a broadcast, the
     * timeout or a failed request.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Posts a missed-call notification. With usePref true the name and image come from shared
     * preferences; otherwise they come from the cached token response, which is parsed in the
     * constructor on the caller's thread. The icon is downloaded in doInBackground and the
     * notification is built in onPostExecute.
     */
    public static class ShowNotification extends AsyncTask<String, Void, String> {
        public boolean usePref;
        public Context context;
        public Bitmap iconBitmap = null;
        public GenerateTokenResponse generateTokenResponse;

        public ShowNotification(Context context, boolean usePref) {
            this.usePref = usePref;
            this.context = context;
            if (!usePref) {
                String data = CacheUtil.retrieve(REQUEST.WELCOMECALL_GENERATE_JWT);
                // If nothing is cached, a default-constructed response stays in place of the
                // parsed one.
                generateTokenResponse = new GenerateTokenResponse();
                if (!TextUtils.isEmpty(data)) {
                    generateTokenResponse = CacheUtil.getGson().fromJson(data, GenerateTokenResponse.class);
                }
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            if (!usePref) {
                // The large icon is downloaded only when the cached image URL is non-empty.
                // Otherwise the notification goes out without one.
                if (generateTokenResponse.getData().getImage() != null && !generateTokenResponse.getData().getImage().equals("")) {
                    iconBitmap = getLargeIconCircular(generateTokenResponse.getData().getImage(), context.getApplicationContext());
                }
            } else {
                iconBitmap = getLargeIconCircular(CommonSharedPreferences.getCoachImage(context), context.getApplicationContext());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, CommonMethods.getChannelId(context, "Call", "Video"))
                            .setSmallIcon(R.drawable.video_icon)
                            .setContentTitle("Missed video Call")
                            .setContentText(usePref ? CommonSharedPreferences.getCoachName(context) : generateTokenResponse.getData().getName())
                            .setAutoCancel(true);
            if (iconBitmap != null) {
                mBuilder.setLargeIcon(iconBitmap);
            }
            // Request code 0 with FLAG_UPDATE_CURRENT means each new notification updates the
            // extras of the same PendingIntent instead of adding a new one.
            Intent intent = AppNavigation.getAppNavigationScreen(context, false, 16, 0, "", "", false, "");
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setLights(Color.BLUE, 500, 500);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            mBuilder.setCategory(NotificationCompat.CATEGORY_SOCIAL);
            // A fixed id means a new missed-call notice replaces the previous one instead of
            // stacking.
            notificationManager.notify(101010, mBuilder.build());
        }
    }

    /**
     * Declared as an inner class so it can call killAllProcess on this activity. A
     * VIDEO_CALL_RECEIVED broadcast whose call_status is ACTION_REJECT or ACTION_ACCEPT closes the
     * screen, and other statuses are ignored.
     */
    public class BandInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction() != null) {
                    if ("VIDEO_CALL_RECEIVED".equals(intent.getAction())) {
                        String action = intent.getStringExtra("call_status");
                        // Switching on a missing call_status throws, and that exception is logged
                        // by the catch below.
                        switch (action) {
                            case "ACTION_REJECT":
                            case "ACTION_ACCEPT":
                                killAllProcess();
                        }
                    }
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * Stores IS_CALL_ENDED as true, which makes any later onCreate of this screen jump home. It
     * then brings up DummyActivity with SINGLE_TOP and NEW_TASK and finishes this activity.
     */
    public final void killAllProcess() {
        CommonMethods.saveBooleanPreferences(IncomingCallActivity.this, "IS_CALL_ENDED", true);
        Intent intent = new Intent(this, DummyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
