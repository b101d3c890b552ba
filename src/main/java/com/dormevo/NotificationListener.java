/*
 * Forwards phone notifications and media playback changes to a paired fitness tracker over
 * Bluetooth LE. When a notification arrives, onNotificationPosted checks the pairing, Bluetooth,
 * channel and preference gates. It then either starts a reconnect or passes the notification to
 * typeOfNotification, which drops quick repeats and picks one of two send paths by tracker family.
 * The RemoteController callbacks track play/pause state and the track title, and send changes to
 * the tracker through BleSdkWrapper on the main thread. Notification fields and the dedupe state
 * live in instance fields shared across calls, so each notification overwrites what the previous
 * one left.
 */
package com.dormevo;

import android.app.Notification;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.branoza.Util.SingleDealData;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.bluetoothplugin.ble.CommandResponseReadingForLite;
import com.branoza.bluetoothplugin.ble.CommandsForLiteTracker;
import com.branoza.models.Notifier;
import com.branoza.models.SendCmdState;
import com.teldazo.BleSdkWrapper;
import com.teldazo.Constant;
import com.teldazo.MusicControl;
import com.teldazo.ble.HandlerBleDataResult;
import com.teldazo.ble.interfaces.BleCallback;
import com.teldazo.log.LogUtil;
import com.galridex.bandsettings.AppModel;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.ProfileData;
import com.galridex.utils.BroadcastReceiverHelper;
import com.galridex.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class NotificationListener extends NotificationListenerService implements BleCallback, RemoteController.OnClientUpdateListener {

    public final String TAG = "NotificationListener";

    /**
     * Filled in by onNotificationPosted and read by typeOfNotification,
     * notificationHandlingForLite and smsNotifier. Because these fields persist between calls, a
     * notification with no title keeps the previous notification's title.
     */
    public String packageName;
    public String title;
    public String text;
    public String appName;
    public boolean isGroup;
    public BluetoothManager mBluetoothManager;
    /**
     * Holds AppModel entries loaded from storage by getAppList. It is reassigned on every
     * notification, so it can become null if deserialization returns null.
     */
    public ArrayList enableAppList = new ArrayList();
    public RemoteController remoteController;
    /**
     * Static, so every instance of the service shares it. It starts empty and is compared against
     * each new media title to detect a track change.
     */
    public static String lastMusicTitle = "";

    /**
     * Timestamp and combined title+text of the last notification that passed the duplicate check
     * in typeOfNotification.
     */
    public long lastMessageTime;
    public String lastMessageContent = "";
    /**
     * Created in onCreate and bound to the main looper. The media callbacks use it to run
     * BleSdkWrapper calls on the main thread.
     */
    public Handler mainHandler;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommonMethods.printLog("e", TAG, "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed, so notification
        // forwarding resumes without the app reopening.
        return START_STICKY;
    }

    @Override
    public void onListenerConnected() {

        super.onListenerConnected();
        CommonMethods.printLog("e", TAG, "onListenerConnected");

        // Tells the rest of the app that notification access is active. onDestroy sends the
        // matching false.
        BroadcastReceiverHelper.notifcationSettingsChange(getApplicationContext(), true);
    }

    @Override
    public void onListenerDisconnected() {

        super.onListenerDisconnected();

        CommonMethods.printLog("e", TAG, "onListenerDisconnected");

    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {

        // Two gates come first: a tracker MAC must be stored and Bluetooth must be on. Otherwise
        // the notification is ignored entirely.
        if (CommonMethods.isMacIdAvailable(this)) {
            if (CommonMethods.checkBluetoothEnable(this)) {
                packageName = statusBarNotification.getPackageName().trim();

                appName = CommonMethods.getAppName(getApplicationContext(), packageName);
                CommonMethods.printLog("e", "AppName:", appName + "\n" + "ID:" + statusBarNotification.getId());


                // Notification channels exist only from API 26. Posts on the channels "Step
                // Tracker" or "Phone Sensor" are skipped, so ongoing sensor notifications are
                // never forwarded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    String channelId = statusBarNotification.getNotification().getChannelId();

                    if (channelId != null) {
                        if (channelId.equalsIgnoreCase("Step Tracker") || channelId.equalsIgnoreCase("Phone Sensor")) {

                            return;
                        }
                    }
                }

                if (statusBarNotification.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE) != null) {
                    title = statusBarNotification.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString();
                }

                if (statusBarNotification.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT) != null) {
                    text = statusBarNotification.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
                } else {
                    // With no body text the title is reused as text. For example, a notification
                    // titled "Alarm" with no text sends "Alarm" in both fields.
                    text = title;
                }

                isGroup = statusBarNotification.getNotification().extras.getBoolean(Notification.EXTRA_IS_GROUP_CONVERSATION,true);

                // Reloads the per-app enable list on each notification, so changes to the app
                // settings take effect without restarting the service.
                getAppList();

                // BleManager is initialized lazily here because the service can run before the
                // app's UI has set it up.
                if (BleManager.getInstance() == null)
                    BleManager.init(getApplicationContext(), null);

                boolean isNotificationStatus = (boolean) CommonMethods.getPreferences(getApplicationContext(), "apps_notification", 0);
                boolean isOTAOn = (boolean) CommonMethods.getPreferences(getApplicationContext(), "ota_on", 0);

                // When the tracker is not connected, this notification is not sent at all. The
                // branch only starts a reconnect, and it is skipped while an OTA update is flagged
                // as running.
                if (!CommonMethods.isTrackerConnected(getApplicationContext())) {

                    initializeAdapter();
                    if (CommonMethods.isMacIdAvailable(getApplicationContext()) && !isOTAOn) {

                        if (CommonMethods.isInxFitTracker(getApplicationContext())) {

                            // Lite trackers connect through BleSdkWrapper; every other tracker
                            // connects through BleManager using the stored MAC.
                            BleSdkWrapper.connect(CommonMethods.createBleDeviceForLite(this, null));
                        } else {
                            BleManager.getInstance().connectDevice(ProfileData.getKeyMacId(this));

                        }
                    }

                } else {


                    if (getApplicationContext() != null) {

                        // Only clearable notifications are forwarded, which leaves out ongoing
                        // ones such as media or foreground-service notifications.
                        if (statusBarNotification.isClearable()) {

                            CommonMethods.printLog("e", "Notification Content:", statusBarNotification.getNotification().extras.toString() + "\n" + "ID:" + statusBarNotification.getNotification().toString());
                            // Three preference gates must all be true before sending: notification
                            // mode, the global apps toggle and the per-app enable flag for this
                            // app name.
                            if ((Boolean) CommonMethods.getPreferences(getApplicationContext(), "notificationmode", 0)) {

                                if (isNotificationStatus && isSpecificAppNotificatioStatus(appName)) {

                                    typeOfNotification(statusBarNotification);
                                }
                            }
                        }
                    }
                }
            }

        } else {
            CommonMethods.printLog("e", TAG, "onNotificationPosted BT NOT enabled");
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    /**
     * Returns the enable flag of the first list entry whose name matches appName, ignoring case.
     * It returns false when appName is null, when the list is null, or when no entry matches.
     */
    public final boolean isSpecificAppNotificatioStatus(String appName) {
        boolean isappNotificationStatus = false;
        if (appName == null)
            return false;
        if (enableAppList != null) {

            for (int i = 0; i < enableAppList.size(); i++) {

                if (((AppModel) enableAppList.get(i)).getName() != null) {
                    if (((AppModel) enableAppList.get(i)).getName().equalsIgnoreCase(appName)) {
                        isappNotificationStatus = ((AppModel) enableAppList.get(i)).isEnable();
                        break;
                    }
                }
            }
        } else {
            isappNotificationStatus = false;
        }
        return isappNotificationStatus;
    }

    /**
     * Reads the serialized list stored under the key "enable_app_list" and replaces the current
     * field value.
     */
    public final void getAppList() {
        enableAppList = (ArrayList) CommonMethods.deserialize(getApplicationContext(), "enable_app_list", "Apps");

    }

    public final void typeOfNotification(StatusBarNotification statusBarNotification) {
        // The stored firmware string is parsed later, but only for SpO2 or Vital4 bands.
        String firmwareVersion = (String) CommonMethods.getPreferences(getApplicationContext(), "firmwareVersion", 2);
        CommonMethods.printLog("e", "NotificationCondition:", "Before" + DateTimeUtils.getDateFromMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd HH:mm:ss") + ":" + title + text);

        // Duplicate filter: a notification is dropped if it arrives within 1000 ms of the last
        // accepted one with the same title+text, ignoring case. For example, identical posts at
        // t=0 and t=600 ms send once. A third at t=1200 ms is sent, because the stored time is
        // still 0.
        if (((Calendar.getInstance().getTimeInMillis() - lastMessageTime) < 1000) && lastMessageContent.equalsIgnoreCase(title + text)) {
                CommonMethods.printLog("e", "NotificationCondition:", "if" + DateTimeUtils.getDateFromMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd HH:mm:ss") + ":" + title + text);

            return;
        }
        // The dedupe state is updated before the type-specific checks. A notification that a later
        // branch drops, such as a summary post, still counts as the last message.
        lastMessageContent = title+text;
        CommonMethods.printLog("e", "NotificationCondition:", "else" + DateTimeUtils.getDateFromMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd HH:mm:ss") + ":" + lastMessageContent);
        lastMessageTime = Calendar.getInstance().getTimeInMillis();

        Notifier notifier = new Notifier();
        // Lite trackers take a separate command path and never reach the Notifier write at the end
        // of this method.
        if (CommonMethods.isInxFitTracker(getApplicationContext())) {

            notificationHandlingForLite(statusBarNotification);

            CommonMethods.printLog("e", "callNotificationsCommand : ", " Notification Listeners : ");
        } else {

            // These band types or firmware "16.0.2" get per-app type codes and richer text. All
            // other trackers fall to the simple branch that sends only the app name.
            if (CommonMethods.isGPSBand(getApplicationContext()) ||
                    CommonSharedPreferences.getFirmware(getApplicationContext()).equalsIgnoreCase("16.0.2") ||
                    CommonMethods.isVital2Band(getApplicationContext()) || CommonMethods.isECGBand(getApplicationContext()) || CommonMethods.isTemperatureFeatureAvailable(getApplicationContext())) {

                // Text sent to the tracker; the notification's own title field stays unchanged
                String title = this.title;
                if (CommonMethods.isSpO2FeatureAvailable(getApplicationContext()) || CommonMethods.isVital4Band(getApplicationContext())) {
                    // The local title shadows the field. It starts as "App:Title:Text" for SpO2
                    // and Vital4 bands, while the field itself keeps the raw title for
                    // smsNotifier.
                    title = appName + ":" + this.title + ":" + text;
                    int majorVersion;
                    try {
                        // Dots are stripped before parsing, so "26.0.5" becomes 2605. A
                        // non-numeric version, or a null string, aborts sending this notification.
                        majorVersion = Integer.parseInt(firmwareVersion.replace(".", ""));
                    } catch (NumberFormatException e) {
                        CommonMethods.printStackTrace(e);
                        return;
                    }


                    if (majorVersion>=2602 && majorVersion<2700 && CommonMethods.isIconsAvailableInTracker(packageName)  ) {

                        title =  this.title + "\n" + text;
                    }
                    // When the tracker has an icon for this package, the app name is dropped from
                    // the text, giving "Title:Text", since the icon already identifies the app.
                    if(CommonMethods.isIconsAvailableInTracker(packageName)){

                        title = this.title + ":" + text;

                    }


                }

                // Each known package maps to a fixed Notifier type code, and Info carries the
                // composed text. Unlisted packages fall to the default branch below.
                switch (packageName) {

                    case "com.twitter.android":
                        notifier.setType(5);
                        notifier.setInfo(title);
                        break;

                    case "com.facebook.katana":
                    case "com.facebook.lite":
                    case "com.facebook.mlite":
                    case "com.facebook.orca":
                        notifier.setType(3);

                        notifier.setInfo(title);

                        break;


                    case "com.google.android.talk":
                        notifier.setType(6);
                        notifier.setInfo(title);
                        break;
                    case "com.branoza.GalriDex":
                        CommonMethods.printLog("e", "NotificationListener", "Galridex Notifications");
                        notifier.setType(2);
                        notifier.setInfo(title);
                        break;
                    case "com.whatsapp":


                        // Notifications carrying "android.summaryText" are group summaries. They
                        // are skipped so a conversation is not forwarded twice.
                        if (statusBarNotification.getNotification().extras.containsKey("android.summaryText"))
                            return;
                        notifier.setType(4);
                        CommonMethods.printLog("e", "Notification Package Name is:", title);

                        notifier.setInfo(title);
                        break;

                    default:
                        // For the SMS package, smsNotifier sets type 1 and a contact name instead
                        // of the composed title.
                        if (packageName.equalsIgnoreCase("com.android.mms")) {
                            smsNotifier(notifier);
                        } else if (CommonMethods.isVital4Band(getApplicationContext())) {
                            // Vital4 bands use one code table. The SpO2 branch below maps the same
                            // packages to different codes, for example 10 here versus 7 there, so
                            // each table must match its band's firmware.
                            switch (packageName) {

                                case "com.google.android.youtube":
                                    notifier.setType(10);
                                    notifier.setInfo(title);
                                    break;
                                case "com.instagram.android":
                                case "com.instagram.lite":
                                    notifier.setType(7);
                                    notifier.setInfo(title);
                                    break;
                                case "com.google.android.gm":
                                    notifier.setType(8);
                                    notifier.setInfo(title);
                                    break;
                                case "com.linkedin.android":
                                    notifier.setType(9);
                                    notifier.setInfo(title);
                                    break;


                                default:
                                    notifier.setInfo(title);
                                    notifier.setType(11);
                                    break;

                            }

                        } else if (CommonMethods.isSpO2FeatureAvailable(getApplicationContext()) || CommonMethods.isVital4Band(getApplicationContext())) {
                            switch (packageName) {

                                case "com.google.android.youtube":
                                    notifier.setType(7);
                                    notifier.setInfo(title);
                                    break;
                                case "com.instagram.android":
                                case "com.instagram.lite":
                                    notifier.setType(8);
                                    notifier.setInfo(title);
                                    break;
                                case "com.google.android.gm":
                                    notifier.setType(10);
                                    notifier.setInfo(title);
                                    break;
                                case "com.linkedin.android":
                                    notifier.setType(9);
                                    notifier.setInfo(title);
                                    break;


                                default:
                                    notifier.setInfo(title);
                                    notifier.setType(11);
                                    break;

                            }
                        } else {

                            // Bands outside the Vital4 and SpO2 groups get only the app name,
                            // under type 7, for any package not listed above.
                            notifier.setInfo(appName);
                            notifier.setType(7);
                        }
                }

            } else {
                // Trackers outside the feature list send only the app name, with type 2 for the
                // app's own package and type 1 for everything else.
                if (packageName.equals("com.branoza.GalriDex")) {
                    CommonMethods.printLog("e", "NotificationListener", "Galridex Notifications");
                    notifier.setType(2);
                    notifier.setInfo(appName);
                } else if (packageName.equalsIgnoreCase("com.android.mms")) {
                    smsNotifier(notifier);
                } else {
                    notifier.setInfo(appName);
                    notifier.setType(1);
                }
            }

            // The Notifier is encoded by SingleDealData and written over BleManager. If
            // smsNotifier saw an empty title, it is written with no type or info set.
            BleManager.getInstance().writeValue(SingleDealData.sendData(getApplicationContext(), SendCmdState.SET_NOTIFIER, notifier));
        }
    }

    /**
     * Lite trackers get title and text as separate arguments plus a numeric type per package. This
     * service is passed as the BleCallback, so replies return through complete().
     */
    public final void notificationHandlingForLite(StatusBarNotification statusBarNotification) {

        switch (packageName) {

            case "com.facebook.katana":
            case "com.facebook.orca":
            case "com.facebook.lite":
            case "com.facebook.mlite":
                CommandsForLiteTracker.callNotificationsCommand(9, title, text, this);
                break;
            case "com.whatsapp":

                // Summary notifications are skipped here too, for the same reason as on the
                // non-lite path.
                if (statusBarNotification.getNotification().extras.containsKey("android.summaryText"))
                    return;
                CommandsForLiteTracker.callNotificationsCommand(4, title, text, this);
                break;

            case "com.twitter.android":
                CommandsForLiteTracker.callNotificationsCommand(6, title, text, this);
                break;

            case "com.instagram.android":
            case "com.instagram.lite":
                CommandsForLiteTracker.callNotificationsCommand(8, title, text, this);
                break;
            case "com.linkedin.android":
                CommandsForLiteTracker.callNotificationsCommand(7,title, text, this);
                break;
            case "com.branoza.GalriDex":
                CommandsForLiteTracker.callNotificationsCommand(32,title, text, this);
                break;
            case "com.google.android.gm":
                CommandsForLiteTracker.callNotificationsCommand(23,title, text, this);
                break;

            case "com.google.android.youtube":
                CommandsForLiteTracker.callNotificationsCommand(20,title, text, this);
                break;
            default:
                // Code 24 is the catch-all for packages without a dedicated code.
                CommandsForLiteTracker.callNotificationsCommand(24, title, text, this);
                break;
        }

    }


    /**
     * Works on the title field, which holds the sender number or name. It strips a fixed
     * international prefix and resolves the rest to a contact name; nothing is set when the title
     * is empty.
     */
    public final void smsNotifier(Notifier notifier) {
        if (!TextUtils.isEmpty(title)) {
            // Prefix lengths match each string checked. "+86" removes 3 characters, so "+8612345"
            // becomes "12345". "+0049" and "+0044" remove 5, and "+001" removes 4.
            if (title.startsWith("+86")) {

                title = title.substring(3);
                CommonMethods.printLog("i", "APP", "filtrate the number of +86" + "	" + title);
            } else {
                if (title.startsWith("+0049") || title.startsWith("+0044")) {
                    title = title.substring(5);
                } else {
                    if (title.startsWith("+001")) {
                        title = title.substring(4);

                    }
                }
            }
            CommonMethods.printLog("e", "APP", "Message number ==" + title);
            String name = CommonMethods.getContactName(getApplicationContext(), title);
            CommonMethods.printLog("e", "APP", "get the content after the number=====" + name);

            // The contact name replaces the number as the sent text. This assumes getContactName
            // returns something usable when no contact matches.
            notifier.setType(1);
            notifier.setInfo(name);
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        CommonMethods.printLog("e", TAG, "onLowMemory");
    }

    /**
     * Unregisters the media controller before teardown and tells the app that notification access
     * has stopped.
     */
    @Override
    public void onDestroy() {
        ((AudioManager) getSystemService(AUDIO_SERVICE)).unregisterRemoteController(remoteController);
        super.onDestroy();
        CommonMethods.printLog("e", TAG, "onDestroy");
        BroadcastReceiverHelper.notifcationSettingsChange(getApplicationContext(), false);

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        CommonMethods.printLog("e", TAG, "onTaskRemoved");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        CommonMethods.printLog("e", TAG, "onCreate");
        // The controller is registered before mainHandler is created, so any callback that arrives
        // before the next line finishes would find mainHandler still null.
        registerRemoteController();
        mainHandler = new Handler(Looper.getMainLooper());

    }

    /**
     * Fetches the system BluetoothManager only once and keeps it. Any exception is logged and the
     * field stays null.
     */
    public final void initializeAdapter() {
        CommonMethods.printLog("e", TAG, "initializeAdapter");
        try {
            if (mBluetoothManager == null)
                mBluetoothManager = (BluetoothManager) getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        CommonMethods.printLog("e", TAG, "onStartCommand");
        // Returning super.onBind is required. The system binds to NotificationListenerService
        // through that binder, and without it no notifications would be delivered.
        return super.onBind(intent);
    }

    @Override
    public void complete(int cmdId, Object b) {


        // Replies to commands sent with this service as callback arrive here. A null result is
        // ignored, and anything else is passed to CommandResponseReadingForLite for decoding.
        HandlerBleDataResult handlerResult = (HandlerBleDataResult) b;
        if (handlerResult != null) {
            CommandResponseReadingForLite.readResponse(getApplicationContext(), handlerResult.data, handlerResult, this);
        }
    }

    /**
     * Registers this service as the RemoteController client listener so playback state and
     * metadata updates from the active media player reach the callbacks below.
     */
    public void registerRemoteController() {
        //注册远程控制器
        remoteController = new RemoteController(this, this);

        // registered stays false if registration throws, which skips the configuration step.
        boolean registered = false;
        try {
            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            registered = am.registerRemoteController(remoteController);
        } catch (SecurityException e) {
            LogUtil.dAndSave("注册音乐控制失败 ：" + e.getMessage(), Constant.LOG_PATH);
        } catch (NullPointerException npe) {
            LogUtil.dAndSave("注册音乐控制失败 ：" + npe.getMessage(), Constant.LOG_PATH);
        }

        // Artwork is requested at 100x100 pixels, and position sync is set to check mode. Both
        // calls need a registered controller.
        if (registered) {
            try {
                remoteController.setArtworkConfiguration(100, 100);
                remoteController.setSynchronizationMode(RemoteController.POSITION_SYNCHRONIZATION_CHECK);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClientChange(boolean clearing) {

    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        LogUtil.dAndSave("state:" + state, Constant.LOG_PATH);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        LogUtil.dAndSave("state:" + state, Constant.LOG_PATH);
        // Updates are forwarded only when music control is enabled and the music service flag is
        // set in BleSdkWrapper.
        if (BleSdkWrapper.enableMusic && BleSdkWrapper.isMusicService) {
            MusicControl.getInstance().setMusicTitle(lastMusicTitle);
            // Playing, fast-forwarding and rewinding all count as play. Every other state counts
            // as pause.
            if (RemoteControlClient.PLAYSTATE_PLAYING == state
                    || RemoteControlClient.PLAYSTATE_FAST_FORWARDING == state
                    || RemoteControlClient.PLAYSTATE_REWINDING == state) {

                // 1 = play state
                if (MusicControl.getInstance().getState() == 1) {
                    LogUtil.dAndSave(" alreay STATE_PLAY", Constant.LOG_PATH);
                    return;
                }
                // MusicControl keeps the last sent state, so repeated updates with the same state
                // send nothing. Only a change from pause to play, or back, sends a new
                // title-and-state command.
                MusicControl.getInstance().setState(1);
                // The BLE call is posted to the main thread rather than made on the callback
                // thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BleSdkWrapper.setMusicTitle(lastMusicTitle, MusicControl.getInstance().getVol(),1,null);
                    }
                });
            } else {
                // 2 = pause state
                if (MusicControl.getInstance().getState() == 2) {
                    LogUtil.dAndSave(" alreay STATE_PAUSE", Constant.LOG_PATH);
                    return;
                }
                MusicControl.getInstance().setState(2);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BleSdkWrapper.setMusicTitle(lastMusicTitle, MusicControl.getInstance().getVol(),2,null);
                    }
                });
            }
        }
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {

        // Missing metadata keys return an empty string, so title is never null.
        String title = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "");

        String sb = "title:" + title + "," + "artist:" + metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "") + "," + "author:" + metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_AUTHOR, "") + "," + "albumartist:" + metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "");
        LogUtil.dAndSave(sb, Constant.LOG_PATH);

        // MusicControl receives the previous title here. The new title is sent to the tracker,
        // with the current volume and play state, only when it differs from lastMusicTitle.
        if (BleSdkWrapper.enableMusic && BleSdkWrapper.isMusicService) {
            MusicControl.getInstance().setMusicTitle(lastMusicTitle);
            LogUtil.d("lastMusicTitle:" + lastMusicTitle + ",currentThread:" + Thread.currentThread().getName()+","+NotificationListener.this);
            if (!lastMusicTitle.equals(title)) {
                lastMusicTitle = title;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BleSdkWrapper.setMusicTitle(lastMusicTitle, MusicControl.getInstance().getVol(),MusicControl.getInstance().getState(),null);
                    }
                });
            }
        }
    }
}
