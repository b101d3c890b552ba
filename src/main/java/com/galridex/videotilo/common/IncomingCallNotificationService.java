/*
 * Handles the buttons and cancel signal for an incoming video call, delivered to this started
 * service as intents whose action names the outcome. onStartCommand reads the extras and, for
 * accept, reject or cancel, stops the ringtone, removes or replaces the call notification and logs
 * a call analytics event. Accept launches RoomActivity, and reject only leaves the foreground
 * state. Cancel starts the inner AsyncTask, which reads the cached token response for the caller's
 * name and image, builds a circular icon off the main thread and posts a missed-call notification
 * in onPostExecute.
 */
package com.galridex.videotilo.common;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.models.GenerateTokenResponse;
import com.galridex.videotilo.InComingCallConstant;
import com.galridex.videotilo.RoomActivity;
import com.network.REQUEST;
import com.network.caching.CacheUtil;

import java.util.HashMap;

public class IncomingCallNotificationService extends Service {

    /**
     * Returning null means the service cannot be bound; it reacts only to start intents.
     */
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent makes getAction throw; the outer catch logs it and the method still
        // returns START_STICKY.
        try {

            String action = intent.getAction();
            // Built once but sent only on the reject and accept paths, carrying the received
            // action as call_status so listeners learn the outcome.
            Intent incomingCallIntent = new Intent();
            if (action!=null){
                incomingCallIntent.setAction("VIDEO_CALL_RECEIVED");
                incomingCallIntent.putExtra("call_status", action);
                // Defaults to 0 when the sender omitted the id, and that id is then what gets
                // cancelled.
                int notificationId = intent.getIntExtra("INCOMING_CALL_NOTIFICATION_ID", 0);
                boolean isVideoOff = intent.hasExtra("IS_VIDEO_OFF") && intent.getBooleanExtra("IS_VIDEO_OFF",false);
                String tokenName =  "";
                if (intent.hasExtra("tokenname")){
                    tokenName  = intent.getStringExtra("tokenname");
                }

                // Any other action string matches no case and does nothing.
                switch (action) {
                    case "ACTION_REJECT":
                        reject();
                        // A global broadcast, unlike the local one sent on the cancel path.
                        sendBroadcast(incomingCallIntent);
                        InComingCallConstant.stopRingtone(getApplicationContext());
                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.cancel(notificationId);
                        try {
                            // Integer.parseInt throws if TWILIO_ACCESS_ID is not numeric; the
                            // inner catch keeps an analytics failure from reaching the outer
                            // handler.
                            HashMap<String, Object> prop = ClevertapFirebaseAnalyticsUtils.getCallEventHashMap("VideoCall", Integer.parseInt(CommonEnviornment.TWILIO_ACCESS_ID), tokenName, "Reject", 0, "PushNotification");
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(IncomingCallNotificationService.this, 0, "Call", prop);
                        } catch (Exception ex) {
                            CommonMethods.printStackTrace(ex);
                        }

                        break;
                    case "ACTION_ACCEPT":
                        // Launches the call screen before the broadcast goes out and before the
                        // ringtone stops.
                        accept(notificationId, isVideoOff);
                        sendBroadcast(incomingCallIntent);
                        InComingCallConstant.stopRingtone(getApplicationContext());
                        notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.cancel(notificationId);
                        try {
                            HashMap<String, Object> prop = ClevertapFirebaseAnalyticsUtils.getCallEventHashMap("VideoCall", Integer.parseInt(CommonEnviornment.TWILIO_ACCESS_ID), tokenName, "Accept", 0, "PushNotification");
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(IncomingCallNotificationService.this, 0, "Call", prop);
                        } catch (Exception ex) {
                            CommonMethods.printStackTrace(ex);
                        }
                        break;
                    case "ACTION_CANCEL_CALL":
                        // This path neither cancels the notification by id nor sends the global
                        // broadcast; handleCancelledCall forwards the original intent locally
                        // instead.
                        handleCancelledCall(intent);
                        InComingCallConstant.stopRingtone(getApplicationContext());
                        try {
                            HashMap<String, Object> prop = ClevertapFirebaseAnalyticsUtils.getCallEventHashMap("VideoCall", Integer.parseInt(CommonEnviornment.TWILIO_ACCESS_ID), tokenName, "Cancel", 0, "PushNotification");
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(IncomingCallNotificationService.this, 0, "Call", prop);
                        } catch (Exception ex) {
                            CommonMethods.printStackTrace(ex);
                        }

                        break;
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return START_STICKY;
    }

    /**
     * Passes the notification id and video flag on to RoomActivity under the ACTION_ACCEPT action.
     * When a home context is stored, it launches from there with flags replaced by NEW_TASK alone.
     * Otherwise it launches from the service with SINGLE_TOP and NEW_TASK, since a service context
     * has no task of its own.
     */
    public final void accept(int notificationId, boolean isVideoOff) {
        endForeground();
        Intent activityIntent = new Intent(this, RoomActivity.class);
        activityIntent.putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId);
        activityIntent.putExtra("IS_VIDEO_OFF", isVideoOff);
        activityIntent.setAction("ACTION_ACCEPT");
        if (CommonEnviornment.homeContext!=null){
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonEnviornment.homeContext.startActivity(activityIntent);
        }else {
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(activityIntent);
        }

    }

    public final void reject() {
        endForeground();
    }

    /**
     * Starts the missed-call notification task, leaves the foreground state, then hands the
     * unchanged intent to in-process receivers through LocalBroadcastManager.
     */
    public final void handleCancelledCall(Intent intent) {
        new ShowNotification(getApplicationContext()).execute();
        endForeground();
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * Loads the image synchronously through Glide's blocking get(), so it must run off the main
     * thread, as it does from doInBackground. It returns null on any failure.
     */
    public final Bitmap getLargeIconCircular(String iconUrl) {
        try {
            Bitmap bitmap = Glide.with(getApplicationContext()).load(iconUrl).asBitmap().centerCrop().into(120, 120).get();
            bitmap = Bitmap.createBitmap(bitmap);
            int size = 120;
            Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            // The red only serves as a mask shape and never shows in the result.
            final int color = Color.RED;

            final Rect rect = new Rect(0, 0, size, size);
            final RectF rectF = new RectF(rect);
            final Paint paint = new Paint();

            paint.setAntiAlias(true);
            // Clears the output to fully transparent so the corners outside the oval stay
            // see-through.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawOval(rectF, paint);
            // SRC_IN keeps the photo's pixels only where the oval was drawn, which yields a round
            // 120x120 icon.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            bitmap.recycle();
            return output;
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return null;

    }

    public final void endForeground() {
        stopForeground(true);
    }

    /**
     * The constructor runs on the calling thread and reads the cache. doInBackground fetches the
     * icon, and onPostExecute builds and posts the notification on the main thread.
     */
    public class ShowNotification extends AsyncTask<Object, Void, String> {
        public Context context;
        public Bitmap iconBitmap = null;
        public GenerateTokenResponse generateTokenResponse;

        public ShowNotification(Context context) {
            this.context = context;

            //get the cached data
            String data = CacheUtil.retrieve(REQUEST.WELCOMECALL_GENERATE_JWT);
            // Starts from an empty response so the field is non-null even when nothing is cached.
            generateTokenResponse = new GenerateTokenResponse();

            //use the cached response when present
            if (!TextUtils.isEmpty(data)) {
                generateTokenResponse = CacheUtil.getGson().fromJson(data, GenerateTokenResponse.class);
            }

        }

        @Override
        public String doInBackground(Object... param) {
            // Skips the download when the image URL is null or empty, leaving iconBitmap null so
            // no large icon is set.
            if (generateTokenResponse.getData().getImage() != null && !generateTokenResponse.getData().getImage().equals(""))
            iconBitmap = getLargeIconCircular(generateTokenResponse.getData().getImage());
            return null;
        }

        @Override
        public void onPostExecute(String str){
            super.onPostExecute(str);
            String channelId = CommonMethods.getChannelId(context,"Call","Video");
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);

            mBuilder.setSmallIcon(R.drawable.video_icon)
                    .setContentTitle("Missed video Call")
                    .setContentText(generateTokenResponse.getData().getName())
                    .setAutoCancel(true);

            if (iconBitmap!=null){
                mBuilder.setLargeIcon(iconBitmap);
            }

            // Tapping the notification opens whatever screen AppNavigation returns for these
            // arguments.
            Intent intentt = AppNavigation.getAppNavigationScreen(getApplicationContext(), false, 16, 0, "", "", false, "");
            // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent gets
            // its extras replaced. FLAG_IMMUTABLE stops receivers from altering the intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentt, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setLights(Color.BLUE, 500, 500);

            NotificationManagerCompat managerCompat=NotificationManagerCompat.from(context);

            mBuilder.setCategory(NotificationCompat.CATEGORY_SOCIAL);
            // The fixed id means each new missed call replaces the previous missed-call
            // notification instead of adding another.
            managerCompat.notify(101010,mBuilder.build());
        }
    }
}
