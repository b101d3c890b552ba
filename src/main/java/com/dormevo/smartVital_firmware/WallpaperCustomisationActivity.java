/*
 * Lets the user choose a wallpaper from a server-supplied list or crop a gallery image, previews
 * it on a watch mock-up, and pushes it to the connected tracker. CommonMethods tracker-type checks
 * pick the path. Bin-file wallpapers go to WallpaperUpdationBinFileUpdate or its SVPlus variant.
 * Image wallpapers are downloaded, scaled and handed to WallpaperUpdationFile or QcWatchManager,
 * and gallery images go to BleSdkWrapper or SmartVitaHDWallpaperUtils. Helpers report back through
 * the callback methods here, and device data arrives as local broadcasts that
 * WallPaperUpdateBroadcastReceiver forwards to whichever helper singleton is live.
 * genericWallpaper and galleryImageFile are exclusive selections, isBinFileUpdate steers
 * broadcasts, isUpdateStart blocks leaving mid-transfer, and a success stores the chosen source in
 * the "wallpaper_image" preference that initData shows next time.
 */
package com.dormevo.smartVital_firmware;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.Util.SingleDealData;
import com.branoza.Util.StatusListner;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.teldazo.BleSdkWrapper;
import com.teldazo.ble.HandlerBleDataResult;
import com.teldazo.ble.interfaces.BleCallback;
import com.dormevo.ImgUtil;
import com.dormevo.smartVital_firmware.diyWatchFace.DiyView;
import com.dormevo.smartVital_firmware.diyWatchFace.SmartVitaHDWallpaperUtils;
import com.dormevo.smartVital_firmware.diyWatchFace.WallpaperUpdateStatus;
import com.dormevo.smartVital_firmware.viewModel.WallpaperViewModel;
import com.dormevo.smartVital_firmware.viewModel.viewModelFactory.WallpaperViewModelFactory;
import com.galridex.ToolbarActivityNew;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.genericcomponents.HorizontalWallpapersListViewBuilder;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.wallpaper.GenericWallpaper;
import com.galridex.utils.FlushedInputStream;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexButton;
import com.network.REQUEST;
import com.branorel.sdk.ota.IFileFunction;
import com.branorel.sdk.ota.QcWatchManager;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class WallpaperCustomisationActivity extends ToolbarActivityNew implements IFileFunction, GenericFoodStoreCardAdapter.GenericFoodStoreListener, IPermissionCheck, HorizontalWallpapersListViewBuilder.onItemClickListener, StatusListner, ToolbarActivityNew.OnToolbarNavigation, BleCallback, WallpaperUpdateStatus {
    /**
     * Created by showConnectDialog and nulled by disMissDialog (only when showing and the activity
     * is alive) or by onBackPressed; updateMessage treats null as "no progress to show".
     */
    public PleaseWaitDialog progressDialog;
    public RecyclerView rvWallpaper;
    public ImageView ivFontPreview;
    public ImageView ivWatchFace;
    public ImageView ivCustomImage;
    public GenericWallpaper genericWallpaper;
    public GalriDexButton btnSetWallpaper;
    public GalriDexButton btnCustomise;
    /**
     * Static handle to the live screen, assigned at the end of onCreate; showConnectDialog and
     * updateMessage use it as the dialog's context.
     */
    public static  WallpaperCustomisationActivity activity;
    /**
     * Scaled image shared between the download thread in downLoadUpdatePath and the UI runnable it
     * posts, and also set from the crop result in onActivityResult.
     */
    public Bitmap bitmap;
    /**
     * True for bin-file and HD gallery updates, false for image downloads; the broadcast receiver
     * reads it to decide which helper gets the "check_gps_update" bytes.
     */
    public boolean isBinFileUpdate;
    public ImageView ivDiyBg;
    /**
     * Filesystem path of the cropped gallery image; only set while genericWallpaper is null,
     * because onItemClick clears it and the crop result clears genericWallpaper.
     */
    public String galleryImageFile;
  public   DiyView diyView;
    public ImageView ivWatchFaceForNewMCU;
    public RelativeLayout layPreviewHD;
    public RelativeLayout layWatchFace;

   public String[] permissions=new String[]{
           Manifest.permission.WRITE_EXTERNAL_STORAGE,
           Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initData, which loads images into and sizes the views bound
        // there.
        setContentView(R.layout.activity_wallpaper_customisation);
        setToolbar(NAVTYPE.BACK, "Wallpaper Update");
        setNavigationListener(this);
        initViews();
        initData();
        activity=this;
    }

    /**
     * Shows the last saved wallpaper, prepares the HD preview for new-MCU trackers, then
     * subscribes to the wallpaper list so each emission rebuilds the adapter through setData.
     */
    public final void initData() {
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("WatchWallpapers", "", "Tracker"));

        String wallpaper = (String) CommonMethods.getPreferences(this, "wallpaper_image",2);
        // New-MCU trackers preview in the HD layout's image view, all others in the legacy
        // watch-face overlay.
        if (CommonMethods.isNewMCUTrackers(this)){
            ImagesUtils.getImage(this, wallpaper, ivWatchFaceForNewMCU);
        }else {
            ImagesUtils.getImage(this, wallpaper, ivCustomImage);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvWallpaper.setLayoutManager(linearLayoutManager);
        if(CommonMethods.isNewMCUTrackers(this)){
            // The activity is registered in three roles here; getInstance() on the next line
            // relies on this init having run.
            SmartVitaHDWallpaperUtils.init(this,this,this);
            SmartVitaHDWallpaperUtils.getInstance().initDiyFaceData(diyView,ivDiyBg);
        }
        // Picks between the DiyView and the image preview based on the saved value; an empty
        // preference shows the DiyView on new-MCU trackers.
        watchPreviewUI(wallpaper);
        WallpaperViewModel mViewModel = new ViewModelProvider(this, new WallpaperViewModelFactory(getApplication())).get(WallpaperViewModel.class);
        // The observer is bound to this activity's lifecycle, so list updates stop after
        // destruction.
        mViewModel.getMutableLiveData().observe(this, wallpaperDtoArrayList -> setData((ArrayList) wallpaperDtoArrayList));
    }

    /**
     * Binds views, sizes the preview for the tracker family and hides the customise button except
     * on InxFit and new-MCU trackers.
     */
    public final void initViews() {
        rvWallpaper=findViewById(R.id.rvWallpaper);
        ivFontPreview=findViewById(R.id.ioc_picimg);
        ivWatchFace=findViewById(R.id.ivWatchFace);
        ivCustomImage=findViewById(R.id.iv_icon_custom);
        btnSetWallpaper=findViewById(R.id.btnSetWallpaper);
        btnCustomise=findViewById(R.id.btnCustomise);
        diyView=findViewById(R.id.DiyView);
        ivDiyBg=findViewById(R.id.iv_diyBg);
        ivWatchFaceForNewMCU=findViewById(R.id.ivWatchFaceForNewMCU);
        layPreviewHD=findViewById(R.id.layPreviewHD);
        layWatchFace=findViewById(R.id.layWatchFace);
        btnCustomise.setOnClickListener(this);
        btnSetWallpaper.setOnClickListener(this);
        // SmartVital-family trackers get a 70x85 dp inner preview; any other tracker falls to
        // setVital4Dimensions, which uses 50x85 dp plus a Vital4 frame drawable.
        if (CommonMethods.isSmartVital(this) || CommonMethods.isNewMCUTrackers(this)  || CommonMethods.isInxFitTracker(this) || CommonMethods.isSmartVitalJuniorBand(this) ) {
            setSmartVitalDimensions();
        }else {
            setVital4Dimensions();
        }
        if (CommonMethods.isInxFitTracker(this) || CommonMethods.isNewMCUTrackers(this) ){
            btnCustomise.setVisibility(View.VISIBLE);
        }else {
            btnCustomise.setVisibility(View.GONE);
        }
    }

    /**
     * Both preview images receive the same LayoutParams instance, so they share size, 35 dp top
     * margin and horizontal centring inside the 103x160 dp frame.
     */
    public final void setVital4Dimensions(){
        ivWatchFace.setImageResource(R.drawable.wallpaper_vital4);
        int width = CommonMethods.dpToPx(this, 103);
        int height = CommonMethods.dpToPx(this, 160);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        ivWatchFace.setLayoutParams(params);
        width = CommonMethods.dpToPx(this, 50);
        height = CommonMethods.dpToPx(this, 85);
        params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(0, CommonMethods.dpToPx(this, 35), 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivFontPreview.setLayoutParams(params);
        ivCustomImage.setLayoutParams(params);
    }
    /**
     * Same layout as setVital4Dimensions but with a 70 dp-wide inner preview and the frame
     * drawable left unchanged.
     */
    public final void setSmartVitalDimensions()
    {
        int width = CommonMethods.dpToPx(this, 103);
        int height = CommonMethods.dpToPx(this, 160);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        ivWatchFace.setLayoutParams(params);
        width = CommonMethods.dpToPx(this, 70);
        height = CommonMethods.dpToPx(this, 85);
        params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(0, CommonMethods.dpToPx(this, 35), 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivFontPreview.setLayoutParams(params);
        ivCustomImage.setLayoutParams(params);
    }

    public WallPaperUpdateBroadcastReceiver wallpaperUpdateBroadcastReceiver;

    /**
     * Each call unregisters any earlier receiver, then registers a new one in this field. Update paths call
     * it before starting a helper, because a LocalBroadcastManager broadcast sent before
     * registration is not delivered.
     */
    public final void initBroadcast() {
        if (wallpaperUpdateBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wallpaperUpdateBroadcastReceiver);
        }
        wallpaperUpdateBroadcastReceiver = new WallPaperUpdateBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("check_gps_update");
        intentFilter.addAction("bin_file_download_complete");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(wallpaperUpdateBroadcastReceiver, intentFilter);
    }

    /**
     * Analytics preferences are read first because the adapter constructor takes mScreen and
     * analyticsPrefix; the adapter gets this activity as its listener.
     */
    public final void setData(ArrayList<GenericWallpaper> wallpaperList) {
        setAnalyticsData();
        GenericFoodStoreCardAdapter genericFoodStoreCardAdapter = new GenericFoodStoreCardAdapter(this, wallpaperList, mScreen, this,null, REQUEST.CHAT_DATA, "opensans_regular", analyticsPrefix, Boolean.TRUE, "");
        rvWallpaper.setAdapter(genericFoodStoreCardAdapter);
    }

    /**
     * Filled by setAnalyticsData before each adapter build; empty until the first list arrives.
     */
    public String mScreen = "", analyticsPrefix = "";

    public final void setAnalyticsData() {
        mScreen = (String) CommonMethods.getPreferences(this, "analyticsScreenChatBookmark",2);
        analyticsPrefix = (String) CommonMethods.getPreferences(this, "analyticsPrefixChatBookmark",2);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.equals(btnCustomise)) {
            moveToCustomWallpaper();
        } else if (view.equals(btnSetWallpaper)) {
            boolean isConnected;
                // InxFit trackers are checked through BleSdkWrapper, whose exception is treated as
                // disconnected; every other tracker uses BleManager.
                if (CommonMethods.isInxFitTracker(this)) {
                    try {
                        isConnected = BleSdkWrapper.isConnected();
                    } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                    isConnected = false;
                }
            } else {
                isConnected = BleManager.getInstance().isConnected();
            }
            if (isConnected) {
                // A server wallpaper takes priority; the gallery branch only runs when no list
                // item is selected.
                if (genericWallpaper!=null) {
                   ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Tracker", "Wallpaper_Set", "" + genericWallpaper.getWallpaperId(), "", "Setting", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this,"Tracker"),"Tracker"));
                    if (genericWallpaper.isBinFile()) {
                        binFileUpdation();
                    }else {
                        // downLoadUpdatePath opens an HTTP connection, which Android rejects on
                        // the main thread, so it runs on a plain worker thread.
                        new Thread() {
                            public void run() {
                                downLoadUpdatePath(genericWallpaper.getWallpaperThumbnailImageUrl());
                            }
                        }.start();
                    }
                } else {
                    if (!TextUtils.isEmpty(galleryImageFile)) {
                        if (CommonMethods.isInxFitTracker(this)) {
                            try {
                                showConnectDialog("Customizing Wallpaper on Tracker...");
                                BleSdkWrapper.setDialPicture(galleryImageFile, (code, result) -> {
                                    // In this callback code 0 means done and code 2 carries a
                                    // HandlerBleDataResult whose data is the percent; success is
                                    // posted to the UI thread because it shows a toast and
                                    // dismisses the dialog.
                                    if (code == 0) {
                                        runOnUiThread(this::success);
                                    } else if (code == 2) {
                                        int data = (int) ((HandlerBleDataResult) result).data;
                                        CommonMethods.printLog("e", "Progress: ", "" + data);
                                        updating(data);
                                    }
                                });
                            } catch (Exception e) {
                                        // If setDialPicture throws, the dialog opened just before
                                        // it is closed so the screen is not left blocked.
                                        disMissDialog();
                                        CommonMethods.printStackTrace(e);
                                    }
                        }else if(CommonMethods.isNewMCUTrackers(this)) {
                            // The receiver is registered and the flag set before the transfer
                            // starts, so the first device reply is not lost and is routed down the
                            // new-MCU bin-file branch.
                            initBroadcast();
                            isBinFileUpdate = true;
                            SmartVitaHDWallpaperUtils.getInstance().startWallpaperUpdateForHDTrackers();
                        }
                                } else {
                                          CommonMethods.timeToast(this, "Select Wallpaper");
                                      }
                                  }
                        } else {
                              CommonMethods.timeToast(this, "Please Connect tracker");
                          }
                      }
    }

    /**
     * Sets the flag and registers the receiver before creating the helper, so broadcasts triggered
     * by the helper reach it; the helper class depends on the tracker type.
     */
    public final void binFileUpdation() {
        isBinFileUpdate = true;
        initBroadcast();
        if (CommonMethods.isNewMCUTrackers(this)) {
            WallpaperUpdationBinFileUpdateForSVPlus.init(getApplicationContext(), genericWallpaper.getBinUrl(), this);
        } else {
            WallpaperUpdationBinFileUpdate.init(getApplicationContext(), genericWallpaper.getBinUrl(), this);
        }
        // Posted to the UI thread so the method stays usable from a worker thread.
        runOnUiThread(() -> {
            showConnectDialog("Customizing Wallpaper on Tracker...");
        });
    }


    /**
     * SmartSpo2 and new-MCU trackers pick an image inside this screen after a media permission
     * check; InxFit and others open dedicated customisation screens.
     */
    public final void moveToCustomWallpaper() {
        if ((CommonMethods.isSmartSpo2Band(this) || CommonMethods.isNewMCUTrackers(this))){
                        CheckingPermissionIsEnabledOrNot();
        } else {
            if (CommonMethods.isInxFitTracker(this)) {
                startActivity(new Intent(this, WallpaperUpdateForLiteActivity.class));
            } else {
                startActivity(new Intent(this, WallpaperUpdateActivity.class));
            }
        }
    }

    public final void CheckingPermissionIsEnabledOrNot() {
        // When already granted the album opens straight away; otherwise the permission screen
        // answers later through isPermissionGranted.
        if (PermissionConstant.Companion.isPermissionGranted(PermissionConstant.Companion.getREAD_MEDIA_IMAGES_PERMISSION(),this)){
            openFileChooser();
        }else {
            PermissionConstant.Companion.callPermissionActivity(this, PermissionConstant.Companion.getREAD_MEDIA_IMAGES_PERMISSION(),this);
        }
    }


    //Open File Chooser
    public void openFileChooser() {
        // The pick and the UCrop step that follows both come back through onActivityResult, the
        // crop arriving as request 69.
        ImgUtil.openAlbum(this);
    }
    public final int FILE_REQ = 5004;

    @Override
    public void onItemClick(GenericWallpaper genericWallpaper) {
        // Clearing the gallery path makes onClick, success and statusCallback use the server
        // wallpaper instead.
        this.galleryImageFile=null;
        this.genericWallpaper=genericWallpaper;
        if (CommonMethods.isNewMCUTrackers(this)){
            ImagesUtils.getImage(this, genericWallpaper.getWallpaperThumbnailImageUrl(), ivWatchFaceForNewMCU);
            // The thumbnail URL contains "http", so watchPreviewUI shows the image view and hides
            // the DiyView.
            watchPreviewUI(genericWallpaper.getWallpaperThumbnailImageUrl());
        }else {
            ImagesUtils.getImage(this, genericWallpaper.getWallpaperThumbnailImageUrl(), ivCustomImage);
        }
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Tracker", "Wallpaper_Preview", "" + this.genericWallpaper.getWallpaperId(), "", "Setting", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this,"Tracker"),"WatchWallpapers"));
    }

    /**
     * Runs on a worker thread: registers the receiver for WallpaperUpdationFile, shows the dialog,
     * downloads and scales the image and hands it to the tracker helper; other trackers only send
     * the device time.
     */
    public final void downLoadUpdatePath(String imagePath) {
        if (CommonMethods.isNetworkAvailable(this)) {
            isBinFileUpdate = false;
            initBroadcast();
            WallpaperUpdationFile.init(getApplicationContext(),this);
            runOnUiThread(() -> {
                showConnectDialog("Customizing Wallpaper on Tracker...");
            });
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = 1;
            try {
                // Vital4 passes this outer check but not the inner one, so it is scaled to
                // 120x240; SmartVital, InxFit, new-MCU and Junior bands get 240x240.
                if (CommonMethods.isSmartVital(this) || CommonMethods.isNewMCUTrackers(this)  || CommonMethods.isInxFitTracker(this) || CommonMethods.isVital4Band(this) || CommonMethods.isSmartVitalJuniorBand(this)) {
                    InputStream inputStream = getHttpConnection(new URL(imagePath));
                    // getHttpConnection returns null for a non-200 reply or any error; raising
                    // IOException sends it to the catch that closes the dialog.
                    if (inputStream == null) {
                        throw new IOException("Wallpaper image not available");
                    }
                    // inSampleSize 1 decodes at full resolution before the fixed-size scale below.
                    bitmap = BitmapFactory.decodeStream(new FlushedInputStream(inputStream), null, opt);
                    if (CommonMethods.isSmartVital(this) || CommonMethods.isInxFitTracker(this) || CommonMethods.isNewMCUTrackers(this) || CommonMethods.isSmartVitalJuniorBand(this))
                        bitmap = Bitmap.createScaledBitmap(bitmap, 240, 240, true);
                    else
                        bitmap = Bitmap.createScaledBitmap(bitmap, 120, 240, true);
                    // The UI runnable reads the bitmap field; InxFit hands it to QcWatchManager
                    // with this activity as the IFileFunction callback, others to the
                    // WallpaperUpdationFile singleton created above.
                    runOnUiThread(() -> {
                        ivCustomImage.setImageBitmap(bitmap);
                        if (CommonMethods.isInxFitTracker(this)) {
                            QcWatchManager.getInstance().diyWatchFace(bitmap, 240, 240, this);
                        } else {
                            WallpaperUpdationFile.getInstance().setBitmap(bitmap);
                        }
                        updateMessage("Updating Wallpaper on Tracker");
                    });
                    // Decoding is already finished here, so closing the stream does not affect the
                    // posted runnable.
                    inputStream.close();
                } else {
                    // Trackers outside the listed families skip the download and only write the
                    // device-time command.
                    runOnUiThread(() -> {
                        updateMessage("Updating Wallpaper on Tracker");
                        BleManager.getInstance().writeValue(SingleDealData.getDeviceTime());
                    });
                }
            } catch (IOException e) {
                runOnUiThread(this::disMissDialog);
                e.printStackTrace();
            }
        } else {
            // Without a network the dialog is never opened and no helper or receiver is set up.
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Returns the response body only for HTTP 200; any exception, including a non-HTTP URL failing
     * the cast, is logged and yields null. The caller owns and must close the stream.
     */
    public static InputStream getHttpConnection(URL url) throws IOException {
        InputStream stream = null;
        URLConnection connection = url.openConnection();
        try {
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            httpConnection.setRequestMethod("GET");
            httpConnection.connect();
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                stream = httpConnection.getInputStream();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return stream;
    }

    public final void disMissDialog() {
        // The unguarded dismiss sits in a try so a null dialog only logs; the second, guarded
        // block also clears the field when the activity is still alive.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        if (!isDestroyed() && !isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Replaces any earlier dialog reference with a new non-cancelable one, so the user cannot
     * dismiss it by tapping or back during a transfer.
     */
    public final void showConnectDialog(String message) {
        // initializing the dialog
        progressDialog = new PleaseWaitDialog(activity, message);
        progressDialog.setMessage(activity, message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void updateMessage(String message) {
        // Messages sent while no dialog is showing are dropped, which covers progress that arrives
        // before or after the dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            CommonMethods.printLog("e", "WallpaperCustomisationActivity", " " + message);
            progressDialog.setMessage(activity, message);
        }
    }


    @Override
    public void statusCallback(int type, String message) {
        switch (type) {
            case 200:
                CommonMethods.timeToast(this, "Wallpaper Updated Successfully");
                // Either the server wallpaper URL or the cropped file path is saved, never both,
                // since only one selection is set.
                if (genericWallpaper != null) {
                    CommonMethods.saveStringPreferences(this, "wallpaper_image", genericWallpaper.getWallpaperThumbnailImageUrl());
                }else {
                    if (!TextUtils.isEmpty(galleryImageFile)) {
                        CommonMethods.saveStringPreferences(this, "wallpaper_image", galleryImageFile);
                    }
                }
                isUpdateStart = false;
                disMissDialog();
                showUpdateStatus();
                break;
            case 400:
                isUpdateStart = false;
                disMissDialog();
                break;
            case 500:
                CommonMethods.timeToast(this, message);
                disMissDialog();
                showUpdateStatus();
                break;
        }
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Tracker", "Wallpaper_Set_Status", message, "", "Setting", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this,"Tracker"),"Tracker"));

    }

    @Override
    public void progressCallback(int total, int current) {
        isUpdateStart = true;
        updateMessage("Updating Wallpaper on Tracker " + current + "%");
        if (current >= 100) {
            if (genericWallpaper != null) {
                CommonMethods.saveStringPreferences(this, "wallpaper_image", genericWallpaper.getWallpaperThumbnailImageUrl());
            }
            disMissDialog();
        }
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onImageClick() {
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }


    /**
     * The dial-plate write on InxFit reports here: 0 done, 1 progress with the percent in the
     * result's data, 2 failed; each goes on to the matching IFileFunction step (success and fail
     * on the UI thread, as for the gallery picture).
     */
    @Override
    public void complete(int code, Object result) {
        // Any code other than 0 or 1 goes to fail with that code.
        if (code == 0)
            runOnUiThread(this::success);
        else if (code == 1)
            updating((Integer) ((HandlerBleDataResult) result).data);
        else
            runOnUiThread(() -> fail(code));
    }

    @Override
    public void success() {
        if (TextUtils.isEmpty(galleryImageFile)) {
            CommonMethods.saveStringPreferences(this, "wallpaper_image", genericWallpaper.getWallpaperThumbnailImageUrl());
        }else {
            CommonMethods.saveStringPreferences(this, "wallpaper_image", galleryImageFile);
        }
        CommonMethods.timeToast(this, "Wallpaper Updated Successfully");
        isUpdateStart = false;
        disMissDialog();
        showUpdateStatus();
    }

    @Override
    public void fail(int i) {
        isUpdateStart = false;
        disMissDialog();
    }

    @Override
    public void updating(int i) {
        try {
            isUpdateStart = true;
            CommonMethods.printLog("e", "WallpaperCustomisationActivity", " " + i);
            updateMessage("Updating Wallpaper on Tracker " + i + "%");
            if (i >= 100) {
                // With no server wallpaper selected, as in the InxFit gallery path, this call
                // throws and the catch skips the remaining steps, leaving completion to success().
                CommonMethods.saveStringPreferences(this, "wallpaper_image", genericWallpaper.getWallpaperThumbnailImageUrl());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonMethods.timeToast(WallpaperCustomisationActivity.this, "Wallpaper Updated Successfully");
                    }
                });
                isUpdateStart = false;
                disMissDialog();
                showUpdateStatus();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Resets at most one helper, tested in the order File, BinFile, SVPlus, with the HD utils
     * singleton reset only in the SVPlus branch; then clears the flag so onBackPressed finishes
     * the screen.
     */
    public final void showUpdateStatus() {
        if (WallpaperUpdationFile.getInstance() != null) {
            WallpaperUpdationFile.getInstance().resetInstance();
        } else if (WallpaperUpdationBinFileUpdate.getInstance() != null) {
            WallpaperUpdationBinFileUpdate.getInstance().resetInstance();
        } else if (WallpaperUpdationBinFileUpdateForSVPlus.getInstance() != null) {
            WallpaperUpdationBinFileUpdateForSVPlus.getInstance().resetInstance();
            if (SmartVitaHDWallpaperUtils.getInstance() != null)
                SmartVitaHDWallpaperUtils.getInstance().resetInstance();
        }
        isUpdateStart = false;
        onBackPressed();
    }


    /**
     * Inner class so it can read the activity's flags and current selection while forwarding
     * device data.
     */
    public class WallPaperUpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            CommonMethods.printLog("e", "WallpaperCustomisationActivity", "BandSettingsBroadcastReceiver onReceive");

            // The raw bytes in "check_gps_update_data" go to the matching helper's resolveData;
            // when that helper's singleton is null the broadcast is ignored.
            if ("check_gps_update".equals(intent.getAction())) {
                if (isBinFileUpdate) {
                    if (CommonMethods.isNewMCUTrackers(WallpaperCustomisationActivity.this)) {
                        if (WallpaperUpdationBinFileUpdateForSVPlus.getInstance() != null)
                            WallpaperUpdationBinFileUpdateForSVPlus.getInstance().resolveData(intent.getByteArrayExtra("check_gps_update_data"));
                    } else {
                        if (WallpaperUpdationBinFileUpdate.getInstance() != null)
                            WallpaperUpdationBinFileUpdate.getInstance().resolveData(intent.getByteArrayExtra("check_gps_update_data"));
                    }
                } else {
                    if (WallpaperUpdationFile.getInstance() != null)
                        WallpaperUpdationFile.getInstance().resolveData(intent.getByteArrayExtra("check_gps_update_data"));
                }
            } else if ("bin_file_download_complete".equals(intent.getAction())) {
                // The downloaded bin path is written directly to InxFit trackers with this
                // activity as the complete() callback, or stored on the helper singleton for other
                // trackers.
                updateMessage("Updating Wallpaper on Tracker");
                if (CommonMethods.isInxFitTracker(WallpaperCustomisationActivity.this))
                    BleSdkWrapper.writeDialPlate(genericWallpaper.getWallpaperTitle(), intent.getExtras().getString("bin_file_path"), WallpaperCustomisationActivity.this);
                else if (CommonMethods.isNewMCUTrackers(WallpaperCustomisationActivity.this))
                    WallpaperUpdationBinFileUpdateForSVPlus.getInstance().path = intent.getExtras().getString("bin_file_path");
                else
                    WallpaperUpdationBinFileUpdate.getInstance().path = intent.getExtras().getString("bin_file_path");
                // Sent in every branch after the path is handed over.
                BleManager.getInstance().writeValue(SingleDealData.getDeviceTime());
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or crops, for any request code, are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Sets the crop target per tracker, e.g. a Vital4 band gets 120x240 and a SmartVital2
            // Max 348x442; anything unmatched is cropped to 240x240.
            case 2:
                try {
                    int predefineWidth  = 0;
                    int predefineHeight = 0;
                    if (CommonMethods.isSmartVitalLiteMaxBand(this)) {
                        predefineWidth  = 320;
                        predefineHeight = 360;
                    } else if (CommonMethods.isVital4Band(this)) {
                        predefineWidth  = 120;
                        predefineHeight = 240;
                    } else if (CommonMethods.isSmartVital2MaxBand(this)){
                        predefineWidth  = 348;
                        predefineHeight = 442;
                    }  else {
                        predefineWidth  = 240;
                        predefineHeight = 240;
                    }
                    if (data != null) {
                        ImgUtil.startUCrop(this, data.getData(), 1, predefineWidth, predefineHeight);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The crop result replaces any server selection, then is decoded and scaled without
            // filtering: 120x240 for Vital4, 320x360 for InxFit, 240x240 otherwise.
            case 69:
                Uri uri = UCrop.getOutput(data);
                genericWallpaper=null;
                galleryImageFile=CommonMethods.getPath(this,UCrop.getOutput(data));
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Tracker", "Wallpaper_Preview", "" + galleryImageFile, "", "Setting", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this,"Tracker"),"WatchWallpapers"));
                try {
                    if (CommonMethods.isVital4Band(this))
                        bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 120, 240, false);
                    else if (CommonMethods.isInxFitTracker(this))
                        bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 320, 360, false);
                    else
                        bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), 240, 240, false);
                    // The set button is enabled only after decoding succeeds; a missing file drops
                    // to the catch and leaves it as it was.
                    btnSetWallpaper.setEnabled(true);
                    if (CommonMethods.isNewMCUTrackers(this)){
                        genericWallpaper = null;
                        // New-MCU trackers receive the content URI for the HD preview; others show
                        // the file path in the legacy overlay.
                        SmartVitaHDWallpaperUtils.getInstance().mFileStreamUri = uri;
                        SmartVitaHDWallpaperUtils.getInstance().showIconTemp();
                    }else {
                        ImagesUtils.getImage(this, galleryImageFile, ivCustomImage);
                    }
                    // A local file path has no "http", so new-MCU trackers switch to the DiyView
                    // preview.
                    watchPreviewUI(galleryImageFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case FILE_REQ:
                Uri vid_uri = data.getData();
                String myfilepath = vid_uri.toString();
                File file = new File(myfilepath);
                CommonMethods.getPath(this, vid_uri);
                if (myfilepath.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(vid_uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    } finally {
                        cursor.close();
                    }
                } else if (myfilepath.startsWith("file://")) {
                    file.getName();
                }
                break;
            case 9090:
                openFileChooser();
                break;
        }
    }

    /*
      This method is used to manage watch preview UI
      **/
    public final void watchPreviewUI(String wallpaper){
        // Only new-MCU trackers use the HD layout; inside it a URL containing "http" shows the
        // image view, while an empty value or a local path shows the DiyView.
        if (CommonMethods.isNewMCUTrackers(this)){
            if (!TextUtils.isEmpty(wallpaper) && wallpaper.contains("http")){
                diyView.setVisibility(View.GONE);
                ivWatchFaceForNewMCU.setVisibility(View.VISIBLE);
            }else {
                diyView.setVisibility(View.VISIBLE);
                ivWatchFaceForNewMCU.setVisibility(View.GONE);
            }
            layPreviewHD.setVisibility(View.VISIBLE);
            layWatchFace.setVisibility(View.GONE);
        }else {
            layPreviewHD.setVisibility(View.GONE);
            layWatchFace.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Set while progress is reported and cleared by each completion or failure path; onBackPressed
     * refuses to finish while it is true.
     */
    public boolean isUpdateStart=false;
    @Override
    public void onBackPressed() {
        // While an update runs, back only shows a toast; otherwise the band-sync-stop preference
        // is reset before finishing.
        if (!isUpdateStart) {
            CommonMethods.saveBooleanPreferences(this, "is_band_syncing_stop", false);
            finish();
        }else { CommonMethods.timeToast(this, getString(R.string.wallpaper_updating));
        }
        // The dialog reference is dropped in both cases without dismissing it.
        if (progressDialog != null) {
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered only once an update path calls initBroadcast, hence the null
        // check.
        if (wallpaperUpdateBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wallpaperUpdateBroadcastReceiver);
        }
    }

    @Override
    public void showProgress(String message) {
        showConnectDialog(message);
    }

    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {
        // A denied permission leaves the screen unchanged; a grant opens the album as in
        // CheckingPermissionIsEnabledOrNot.
        if (permissionDataModel.isGranted()){
            openFileChooser();
        }
    }

}
