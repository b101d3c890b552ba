/*
 * Lets the user pick an album image, crop and scale it to the connected band's screen size, and
 * push it to the band as a custom watch face. Startup checks the media permission and opens the
 * album, and a successful crop fills bitmap and enables the set button. Pressing that button
 * registers a local receiver, shows a progress dialog, hands bitmap to WallpaperUpdationFile and
 * writes the start command over BLE. Band replies arrive as broadcasts forwarded to resolveData,
 * while progress and status callbacks drive the dialog and isUpdateStart, which blocks back
 * navigation mid-transfer.
 */
package com.dormevo.smartVital_firmware;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.Util.SingleDealData;
import com.branoza.Util.StatusListner;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.dormevo.ImgUtil;
import com.galridex.ToolbarActivityNew;
import com.galridex.adapters.WallpaperAdapter;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.interfaces.FontListner;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.widgets.GalriDexButton;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;

public class WallpaperUpdateActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, IPermissionCheck, StatusListner, FontListner {

    /**
     * Request code checked in onActivityResult for a picked file; that branch reads a display name
     * and path rather than decoding an image.
     */
    public final int FILE_REQ = 5004;
    /**
     * Path of the last picked file, stored by updateFileInfo even when the file name is not
     * accepted.
     */
    public String resFilePath;
    /**
     * Set from the crop output, or from resFilePath when a picked file name ends in "bin".
     */
    public Uri mFileStreamUri;
    public GalriDexButton btnSetWallpaper,btn_select_file;
    public RecyclerView rvWallpaperFonts;
    public WallPaperUpdateBroadcastReceiver wallpaperUpdateBroadcastReceiver;
    /**
     * True once progress reports arrive and cleared on success or failure; while true,
     * onBackPressed refuses to leave.
     */
    public boolean isUpdateStart = false;
    public String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    public ImageView ivFontPreview, ivCustomImage;
    /**
     * Face style code; 0x28 (40) equals the value getSelectedFont gives for font_0, and the other
     * fonts run up to 45.
     */
    public int selectedFont = 0x28;
    public ProgressDialog progressDialog;
    /**
     * Name-to-drawable map handed to the adapter; LinkedHashMap keeps insertion order, so
     * "Gallery" stays first.
     */
    public LinkedHashMap fontImages;
    /**
     * Scaled image handed to WallpaperUpdationFile on Set Wallpaper; null until a crop decodes
     * successfully.
     */
    public Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_update);
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.label_wallpaper_update));
        setNavigationListener(this);
        // Views must be bound before initData, because setAdapter uses rvWallpaperFonts.
        initViews();
        initData();
    }


    public final void initData() {
        // When the permission is already granted, this opens the album straight away on entry.
        CheckingPermissionIsEnabledOrNot();
        initMap();
        setAdapter();
    }

    public final void initMap() {
        fontImages = new LinkedHashMap();
        fontImages.put("Gallery", R.drawable.font_gallary);
        fontImages.put("Prime", R.drawable.font_0);
        fontImages.put("Classic", R.drawable.font_1);
        fontImages.put("Basic", R.drawable.font_2);
        fontImages.put("Prism", R.drawable.font_3);
        fontImages.put("Clime", R.drawable.font_4);
        fontImages.put("Digital", R.drawable.font_5);
    }

    public final void setAdapter() {
        WallpaperAdapter wallpaperAdapter = new WallpaperAdapter(fontImages, this, this);
        // Faces are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvWallpaperFonts.setLayoutManager(gridLayoutManager);
        rvWallpaperFonts.setAdapter(wallpaperAdapter);
    }


    public final void CheckingPermissionIsEnabledOrNot() {
        PermissionConstant.Companion companion = PermissionConstant.Companion;
        if (companion.isPermissionGranted(companion.getREAD_MEDIA_IMAGES_PERMISSION(), this)) {
            openFileChooser();
        } else {
            // The permission screen reports back through isPermissionGranted, which opens the
            // album only if access was granted.
            companion.callPermissionActivity(this, companion.getREAD_MEDIA_IMAGES_PERMISSION(), this);
        }
    }

    public final void initBroadcast() {
        // Repeated Set Wallpaper presses register a single receiver; onDestroy unregisters it.
        if (null != wallpaperUpdateBroadcastReceiver)
            return;
        wallpaperUpdateBroadcastReceiver = new WallPaperUpdateBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // This is the only action the receiver below handles.
        intentFilter.addAction("check_gps_update");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(wallpaperUpdateBroadcastReceiver, intentFilter);
    }


    public final void initViews() {
        ivFontPreview = findViewById(R.id.ioc_picimg);
        ivCustomImage = findViewById(R.id.iv_icon_custom);
        btnSetWallpaper = (GalriDexButton) findViewById(R.id.btnSetWallpaper);
        btn_select_file = (GalriDexButton) findViewById(R.id.btnCustomise);

        rvWallpaperFonts = findViewById(R.id.rvWallpaperFonts);
        btn_select_file.setOnClickListener(this);
        btnSetWallpaper.setOnClickListener(this);
        // Stays disabled until a crop yields a bitmap or a file is picked, so the transfer has a
        // source before it can start.
        btnSetWallpaper.setEnabled(false);
        btn_select_file.setText("Select File");
    }


    @Override
    public void statusCallback(int status, String message) {
        // Only 400 and 200 are acted on; any other status code is ignored.
        switch (status) {
            case 400: {
                //On Failure
                isUpdateStart = false;
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                disMissDialog();
            }
            break;
            case 200: {
                //On Success
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                isUpdateStart = false;
                disMissDialog();
                // showUpdateStatus calls onBackPressed, which leaves only because isUpdateStart
                // was cleared just above.
                showUpdateStatus();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void progressCallback(int type, int value) {
        // Any progress report marks the transfer as running and blocks the back button from then
        // on.
        isUpdateStart = true;
        updateMessage("Wallpaper Updating " + value + "%");
        CommonMethods.printLog("e", "WallpaperUpdateActivity", " " + value);

        // At 100 the dialog closes, but isUpdateStart stays true until statusCallback reports the
        // outcome.
        if (value >= 100) {
            disMissDialog();
        }
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onUpNavigation() {

    }

    @Override
    public void itemClick(int position) {
        // position is read as a drawable resource id. 0 opens the album; any other value is shown
        // as the preview and mapped to a style code.
        if (position == 0) {
            openFileChooser();
        } else {
            ivFontPreview.setImageResource(position);
            getSelectedFont(position);
        }
    }

    public final void getSelectedFont(int position) {
        // Example: font_3 gives 43. An id other than font_0 to font_5 leaves selectedFont
        // unchanged.
        if (position == R.drawable.font_0) {
            selectedFont = 40;
        } else if (position == R.drawable.font_1) {
            selectedFont = 41;
        } else if (position == R.drawable.font_2) {
            selectedFont = 42;
        } else if (position == R.drawable.font_3) {
            selectedFont = 43;
        } else if (position == R.drawable.font_4) {
            selectedFont = 44;
        } else if (position == R.drawable.font_5) {
            selectedFont = 45;
        }
    }

    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {
        // A denied permission closes nothing and opens no album; the user can still press the
        // customise button.
        if (permissionDataModel.isGranted()) {
            openFileChooser();
        }
    }

    @Override
    public void onClick(View viewClicked) {
        super.onClick(viewClicked);
        int id = viewClicked.getId();
        if (id == R.id.btnCustomise) {
            openFileChooser();
        } else if (id == R.id.btnSetWallpaper) {
            // The receiver and dialog are set up before the start command is written, so replies
            // that arrive afterwards find both in place.
            initBroadcast();
            showConnectDialog("Wallpaper Updating 0%");
            WallpaperUpdationFile.init(getApplicationContext(), this);
            // The bitmap is handed over before the BLE start command below goes out.
            WallpaperUpdationFile.getInstance().setBitmap(bitmap);
            BleManager.getInstance().writeValue(SingleDealData.setWatchFaceCustomStyle(1));
        }
    }

    public final void openFileChooser() {
        ImgUtil.openAlbum(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Image picked from the album: crop it to the band's screen size
            case 2: {
                try {
                    if (data != null) {
                        // Crop sizes: 320x360 when isSmartVitalLiteMaxBand holds, 120x240 when
                        // isVital4Band holds, otherwise 240x240. The cropped image returns under
                        // UCrop.REQUEST_CROP.
                        if (CommonMethods.isSmartVitalLiteMaxBand(this))
                            ImgUtil.startUCrop(this, data.getData(), 1, 320, 360);
                        else if (CommonMethods.isVital4Band(this))
                            ImgUtil.startUCrop(this, data.getData(), 1, 120, 240);
                        else
                            ImgUtil.startUCrop(this, data.getData(), 1, 240, 240);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case 9090: {
                // Request 9090 simply reopens the album.
                openFileChooser();
            }
            break;

            case FILE_REQ: {
                Uri fileUri = data.getData();
                String filePath = fileUri.toString();
                File fileOrDirectory = new File(filePath);
                // This local shadows the field; updateFileInfo copies it into the field.
                String resFilePath = CommonMethods.getPath(this, fileUri);
                // Content URIs carry the readable name in the resolver's DISPLAY_NAME column; file
                // URIs take it from the last path segment.
                if (filePath.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(fileUri, null, null, null, null);
                        // An empty cursor skips updateFileInfo, so the set button stays as it was.
                        if (cursor != null && cursor.moveToFirst()) {
                            String displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            updateFileInfo(resFilePath, displayName);
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    } finally {
                        // Closing in finally releases the cursor even when the query or column
                        // lookup throws.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (filePath.startsWith("file://")) {
                    updateFileInfo(resFilePath, fileOrDirectory.getName());
                }
            }
            break;

            case UCrop.REQUEST_CROP: {
                mFileStreamUri = UCrop.getOutput(data);
                try {
                    // The crop output is decoded and scaled to the same band-specific size as in
                    // the album branch. Bands matching isSmartVitalHDBand or
                    // isSmartVitalPlusSVBand, and any other band, all get 240x240.
                    if (CommonMethods.isSmartVitalLiteMaxBand(this))
                        bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(mFileStreamUri)), 320, 360, true);
                    else if (CommonMethods.isVital4Band(this))
                        bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(mFileStreamUri)), 120, 240, true);
                    else if (CommonMethods.isSmartVitalHDBand(this) || CommonMethods.isSmartVitalPlusSVBand(this))
                        bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(mFileStreamUri)), 240, 240, true);
                    else
                        bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(mFileStreamUri)), 240, 240, true);

                    // Reached only when the stream opened; a missing crop file lands in the catch
                    // and leaves the button and preview unchanged.
                    btnSetWallpaper.setEnabled(true);
                    ivCustomImage.setImageBitmap(bitmap);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            break;
        }


    }


    public final void showUpdateStatus() {
        // Resets the WallpaperUpdationFile singleton before the screen closes.
        WallpaperUpdationFile.getInstance().resetInstance();
        isUpdateStart = false;
        onBackPressed();
    }

    public final void updateFileInfo(String resFilePath, String displayName) {
        try {
            this.resFilePath = resFilePath;
            // Only a non-empty path whose name ends in "bin" becomes mFileStreamUri. For example,
            // "face.bin" is accepted and "face.png" is not, yet the button is enabled in both
            // cases.
            if (!TextUtils.isEmpty(this.resFilePath) && displayName.endsWith("bin")) {
                mFileStreamUri = Uri.fromFile(new File(this.resFilePath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnSetWallpaper.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        if (!isUpdateStart) {
            super.onBackPressed();
            // This preference is written as false whenever the screen closes.
            CommonMethods.saveBooleanPreferences(this, "is_band_syncing_stop", false);
            finish();
        } else {
            // While a transfer runs, back only shows a short notice.
            CommonMethods.timeToast(this, getString(R.string.wallpaper_updating));
        }
    }

    public final void disMissDialog() {
        // Nulling the field makes showConnectDialog build a new dialog next time.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    public final void showConnectDialog(String message) {
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // Showing a dialog on a destroyed or finishing activity fails, so it is skipped then; the
        // message and cancel settings are still applied.
        if (!this.isDestroyed() && !this.isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void updateMessage(String message) {
        // Progress that arrives after the dialog has been dismissed changes nothing.
        if (!(progressDialog == null) && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only if Set Wallpaper was pressed, hence the null check.
        if (null != wallpaperUpdateBroadcastReceiver)
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wallpaperUpdateBroadcastReceiver);
    }

    /**
     * Receives band data relayed by local broadcast while the activity is alive.
     */
    public class WallPaperUpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            CommonMethods.printLog("e", "WallpaperUpdateActivity", "BandSettingsBroadcastReceiver onReceive");
            String actionKey = intent.getAction();
            switch (actionKey) {
                case "check_gps_update":
                    // Bytes in the "check_gps_update_data" extra go to the uploader, guarded
                    // against a null instance.
                    if (null != WallpaperUpdationFile.getInstance()) {
                        WallpaperUpdationFile.getInstance().resolveData(intent.getByteArrayExtra("check_gps_update_data"));
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
