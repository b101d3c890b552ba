/*
 * Lets the user pick a gallery image and crop it to the connected tracker's screen size. The user
 * also picks a time-text colour and one of three vertical positions, previews them over a
 * watch-face picture, and pushes the font settings and the image to the tracker over BLE. On start
 * it reads the tracker's current dial, asks for that dial's font colour and position, and shows
 * them in the preview and colour list. Picking runs through a permission check, the album picker
 * and the cropper, then back into onActivityResult, which stores the cropped file path and enables
 * the set button. Upload progress arrives through the IFileFunction callbacks, which drive a
 * progress dialog and the isUpdateStart flag that holds back navigation until the transfer ends.
 */
package com.dormevo.smartVital_firmware;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.teldazo.BleSdkWrapper;
import com.teldazo.bean.DialFontColor;
import com.teldazo.ble.HandlerBleDataResult;
import com.dormevo.ImgUtil;
import com.galridex.ToolbarActivityNew;
import com.galridex.adapters.WallpaperColorsAdapter;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.customview.ShapedImageView;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.interfaces.WallpaperColrClick;
import com.galridex.models.ColorBean;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexTextView;
import com.branorel.sdk.ota.IFileFunction;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;

/**
 * Acts as its own click listener for cards and buttons, toolbar navigation handler, permission
 * callback, colour-list click handler and file-transfer progress receiver, so most of the flow
 * runs through overridden callbacks rather than direct calls.
 */
public class WallpaperUpdateForLiteActivity extends ToolbarActivityNew implements IFileFunction,IPermissionCheck, ToolbarActivityNew.OnToolbarNavigation, WallpaperColrClick {
    public ShapedImageView ivCustomImage;
    public GalriDexButton btnSetWallpaper,btn_select_file;
    public final int FILE_REQ = 5004;
    public ImageView ivTimeUp,ivTimeCenter,ivTimeBottom;
    public RecyclerView rvColors;
    public GalriDexTextView tvTime,txtTimePosition;
    public final String[] values = {"Top", "Center", "Bottom"};
    public WallpaperColorsAdapter adapter;
    /**
     * Raw list of ColorBean entries rebuilt by getColorList and handed to the adapter as this same
     * reference.
     */
    public ArrayList colorList;
    public String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Set to true by updating() while progress reports arrive; while it is true, onBackPressed
     * shows a toast instead of finishing.
     */
    public boolean isUpdateStart = false;
    /**
     * Created lazily by showConnectDialog and set back to null by disMissDialog after a dismiss,
     * so the next upload builds a fresh dialog.
     */
    public ProgressDialog progressDialog;

    /**
     * Views must be bound in initViews before initData runs, because initData's image loading,
     * adapter setup and setPosition all use those fields.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_update_for_lite);
        setToolbar(NAVTYPE.BACK, getString(R.string.label_wallpaper_update));
        setNavigationListener(this);
        initViews();
        initData();
    }

    public final void initData() {
        // Reads the path saved by success or updating after a finished upload; the value is cast
        // to String, so the preference is expected to hold text.
        String wallpaperImage = (String)CommonMethods.getPreferences(this,"wallpaper_image", 2);
        // Only local paths are loaded into the preview; a value containing "http" is skipped and
        // the view keeps its layout default.
        if(!wallpaperImage.contains("http")){
            ImagesUtils.getImage(WallpaperUpdateForLiteActivity.this, wallpaperImage, ivCustomImage);
        }

        loadColorAdapter();
        // Draws the preview at the default Top position; a later tracker reply, if any, replaces
        // it.
        setPosition();
        getDialId();
    }

    /**
     * Starts the read-back chain: the dial position returned here becomes the dial id passed to
     * getDialFontColor. Nothing is requested when no tracker is connected, so the field defaults
     * below stay in effect.
     */
    public final void getDialId(){
        try {
            if (CommonMethods.isTrackerConnected(WallpaperUpdateForLiteActivity.this)) {
                BleSdkWrapper.getDialplate((code, result) -> {
                    int dialPosition = (Integer) ((HandlerBleDataResult) result).data;
                    getDialFontColor(dialPosition);
                });
            }
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * These defaults match the first, pre-selected entry of getColorList, so the preview and the
     * list agree before the tracker answers.
     */
    public String selectColor = "#ffffffff";
    public int selectColorRes = R.color.color_ffffff;
    /**
     * Index into values: 0 Top, 1 Center, 2 Bottom. setPosition reads values[textPosition], so the
     * value must stay within 0 to 2.
     */
    public int textPosition = 0;
    /**
     * Replaces the preview colour and position with what the tracker reports for the given dial;
     * nothing changes when the reply code is not 0.
     */
    public final void getDialFontColor(int dialId){
        BleSdkWrapper.getFontColorPosition(String.valueOf(dialId), (code, result) -> {
            if (code == 0) {
                DialFontColor data = (DialFontColor) ((HandlerBleDataResult) result).data;
                // Builds a hex string from the colour int, for example 0xff0a84ff gives
                // "#ff0a84ff". This is the same lowercase form used in getColorList, so the
                // adapter can find the matching entry.
                selectColor = "#" + Integer.toHexString(data.color);
                textPosition = data.position;


                // Runs before recolouring so the right one of the three time images is visible and
                // the position label is updated.
                setPosition();
                tvTime.setTextColor(Color.parseColor(selectColor));
                ivTimeUp.setColorFilter(Color.parseColor(selectColor), PorterDuff.Mode.MULTIPLY);
                ivTimeCenter.setColorFilter(Color.parseColor(selectColor), PorterDuff.Mode.MULTIPLY);
                ivTimeBottom.setColorFilter(Color.parseColor(selectColor), PorterDuff.Mode.MULTIPLY);
                // The adapter returns the index of the matching colour, which is then scrolled
                // into view in the horizontal list.
                int pos = adapter.updateSelectedColor(selectColor);
                rvColors.scrollToPosition(pos);
            }
        });

    }

    /**
     * Fills colorList first because the adapter is created with that list; the horizontal
     * LinearLayoutManager lays the swatches out in one scrolling row.
     */
    public final void loadColorAdapter(){

        getColorList();
        adapter = new WallpaperColorsAdapter(this, colorList, this);
        rvColors.setAdapter(adapter);
        rvColors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    }

    /**
     * Eleven fixed swatches, each pairing an ARGB string used for the preview with a colour
     * resource id that setFont sends to the tracker; only the first one starts selected.
     */
    public final void getColorList(){
        colorList = new ArrayList<>();
        colorList.add(new ColorBean("#ffffffff",R.color.color_ffffff, true));
        colorList.add(new ColorBean("#ff000000",R.color.color_000000, false));
        colorList.add(new ColorBean("#ff0a84ff",R.color.color_0a84ff, false));
        colorList.add(new ColorBean("#ff32d74b",R.color.color_32d74b, false));
        colorList.add(new ColorBean("#ff5e5ce6",R.color.color_5e5ce6, false));
        colorList.add(new ColorBean("#ff64d2ff",R.color.color_64d2ff, false));
        colorList.add(new ColorBean("#ffbf5af2",R.color.color_bf5af2, false));
        colorList.add(new ColorBean("#ffff375f",R.color.color_ff375f, false));
        colorList.add(new ColorBean("#ffff443a",R.color.color_ff443a, false));
        colorList.add(new ColorBean("#ffff9f0a",R.color.color_ff9f0a, false));
        colorList.add(new ColorBean("#ffffd60a",R.color.color_ffd60a, false));
    }

    /**
     * Opens the album picker at once if image-read permission is held; otherwise it starts the
     * permission screen, whose answer comes back through isPermissionGranted.
     */
    public final void CheckingPermissionIsEnabledOrNot() {
        if (PermissionConstant.Companion.isPermissionGranted(PermissionConstant.Companion.getREAD_MEDIA_IMAGES_PERMISSION(), this)) {
            openFileChooser();
        } else {
            PermissionConstant.Companion.callPermissionActivity(this, PermissionConstant.Companion.getREAD_MEDIA_IMAGES_PERMISSION(), this);
        }
    }

    /**
     * Sends the colour resource id and the position index to the tracker first. Only when that
     * succeeds and a cropped image path exists does it go on to setWallpaper; a non-zero code
     * shows a failure toast and skips the image.
     */
    public final void setFont() {
        BleSdkWrapper.setFontColorPosition(selectColorRes, textPosition, (code, result) -> {
            if (code == 0) {
                if(!TextUtils.isEmpty(galleryImageFile)){
                    setWallpaper();
                }
            } else {
                CommonMethods.shortToast(WallpaperUpdateForLiteActivity.this, "Wallpaper Update failed");
            }
        });
    }

    /**
     * Binds all views, hides the time text so only the position images show the preview time, sets
     * the watch-face backdrop and rounds the custom image using a 5 dp value.
     */
    public final void initViews() {
        CardView cardGallery = findViewById(R.id.cardGallery);
        CardView cardTimeFormatColor = findViewById(R.id.cardTimeFormatColor);
        CardView cardTimeFormat = findViewById(R.id.cardTimeFormat);
        ivCustomImage = findViewById(R.id.iv_icon_custom);
        ivTimeUp = findViewById(R.id.ivTimeUp);
        ivTimeCenter = findViewById(R.id.ivTimeCenter);
        ivTimeBottom = findViewById(R.id.ivTimeBottom);
        tvTime = findViewById(R.id.tvTime);
        txtTimePosition = findViewById(R.id.txtTimePosition);
        btnSetWallpaper = findViewById(R.id.btnSetWallpaper);
        btn_select_file = findViewById(R.id.btnCustomise);
        rvColors = findViewById(R.id.rvColors);
        ImageView ivWatchFace = findViewById(R.id.ivWatchFace);
        tvTime.setVisibility(View.GONE);
        ivWatchFace.setImageDrawable(getResources().getDrawable(R.drawable.wallpaper_lite_max));
        ivCustomImage.setShape(1, CommonMethods.dpToPx(this,5));

        cardGallery.setOnClickListener(this);
        cardTimeFormatColor.setOnClickListener(this);
        cardTimeFormat.setOnClickListener(this);
        btn_select_file.setOnClickListener(this);
        btnSetWallpaper.setOnClickListener(this);
        // Stays disabled until onActivityResult receives a cropped image, so this button cannot
        // reach setWallpaper before a file is chosen.
        btnSetWallpaper.setEnabled(false);
    }


    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    /**
     * The gallery card and the customise button share the permission-then-picker path; the set
     * button branches by tracker type.
     */
    @Override
    public void onClick(View view) {
        // Lets the base toolbar activity handle its own views before the ids here are checked.
        super.onClick(view);
        if (view.getId() == R.id.cardGallery) {
            CheckingPermissionIsEnabledOrNot();
        }  else if (view.getId() == R.id.cardTimeFormat) {
            showPosition();
        }  else if (view.getId() == R.id.btnSetWallpaper) {
            // On this band type the font step is skipped and the image upload starts directly;
            // other bands set font colour and position first.
            if (CommonMethods.isSmartSpo2Band(this)) {
                setWallpaper();
            } else {
                setFont();
            }
        }else if (view.getId() == R.id.btnCustomise) {
            CheckingPermissionIsEnabledOrNot();
        }
    }

    public final void openFileChooser() {
        ImgUtil.openAlbum(this);
    }

    /**
     * Builds a dialog holding a NumberPicker over values, starting at the current textPosition;
     * with three entries the range is 0 to 2. The chosen index is applied only on Ok, and Cancel
     * leaves the position unchanged.
     */
    public final void showPosition() {
        try {
            RelativeLayout rl = new RelativeLayout(this);
            NumberPicker np = new NumberPicker(this);
            np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); //It will not use the soft keyboard input
            np.setMaxValue(values.length - 1);
            np.setMinValue(0);
            np.setDisplayedValues(values);
            np.setValue(textPosition);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(50,50);

            RelativeLayout.LayoutParams numPicerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            numPicerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            rl.setLayoutParams(params);
            rl.addView(np, numPicerParams);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(rl);
            builder.setCancelable(true)
                    .setPositiveButton("Ok", (dialog, id) -> {
                        CommonMethods.printLog("e", "", "New Quantity Value : " + np.getValue());
                        // Saves the index before calling setPosition, which reads textPosition to
                        // place the text and pick the visible image.
                        textPosition = np.getValue();
                        txtTimePosition.setText(values[np.getValue()]);
                        setPosition();
                    })
                    .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
            builder.create().show();
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * Moves the time text to one of three preset offsets, all 30 dp from the left: Top is 90 dp
     * down, Center 130 dp and Bottom 180 dp. For example, textPosition 1 gives margins of (30 dp,
     * 130 dp).
     */
    public final void setPosition(){
        FrameLayout.LayoutParams fr = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        switch (textPosition){
            case 0:
                fr.setMargins(CommonMethods.dpToPx(this, 30), CommonMethods.dpToPx(this, 90), 0, 0);
                break;
            case 1:
                fr.setMargins(CommonMethods.dpToPx(this, 30), CommonMethods.dpToPx(this, 130), 0, 0);
                break;
            case 2:
                fr.setMargins(CommonMethods.dpToPx(this, 30), CommonMethods.dpToPx(this, 180), 0, 0);
                break;
        }

        setVisibleTimeImage(textPosition);

        tvTime.setLayoutParams(fr);
        txtTimePosition.setText(values[textPosition]);
    }

    /**
     * Shows exactly one of the three preview time images, matching the index used by setPosition;
     * values outside 0 to 2 leave visibility unchanged.
     */
    public final void setVisibleTimeImage(int positions){
        switch (positions){
            case 0:
                ivTimeUp.setVisibility(View.VISIBLE);
                ivTimeCenter.setVisibility(View.GONE);
                ivTimeBottom.setVisibility(View.GONE);
                break;
            case 1:
                ivTimeUp.setVisibility(View.GONE);
                ivTimeCenter.setVisibility(View.VISIBLE);
                ivTimeBottom.setVisibility(View.GONE);
                break;
            case 2:
                ivTimeUp.setVisibility(View.GONE);
                ivTimeCenter.setVisibility(View.GONE);
                ivTimeBottom.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Local path of the latest cropped image, empty until a crop result arrives. setFont checks
     * it, and success and updating save it as the "wallpaper_image" preference.
     */
    public String galleryImageFile = "";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The cropper's output URI is turned into a file path, which setDialPicture later
                // uploads.
                case UCrop.REQUEST_CROP:
                    Uri resultUri = UCrop.getOutput(data);
                    galleryImageFile = CommonMethods.getPath(this, resultUri);
                    try {
                        btnSetWallpaper.setEnabled(true);
                        CommonMethods.printLog("e", "ivCustomImage", " :  " + ivCustomImage.getVisibility());
                        CommonMethods.printLog("e", "ivCustomImage", " :  " + galleryImageFile);
                        ivCustomImage.setVisibility(View.VISIBLE);
                        ImagesUtils.getImage(WallpaperUpdateForLiteActivity.this, galleryImageFile, ivCustomImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // A picked image arrives with its URI in data and goes to the cropper with an
                // output size chosen by tracker type. For example, the Ultra tracker gets 368 by
                // 448 and an unmatched type gets 240 by 240; the cropped result comes back under
                // UCrop.REQUEST_CROP.
                case 2:
                    try {
                        // Crop size depends on the connected tracker's screen
                        int width;
                        int height;
                        if (CommonMethods.isSmartVitalLiteMaxBand(this)) {
                            width = 320;
                            height = 360;
                        } else if (CommonMethods.isUltraTracker(this)) {
                            width = 368;
                            height = 448;
                        } else if (CommonMethods.isVital4Band(this)) {
                            width = 120;
                            height = 240;
                        } else if (CommonMethods.isStreamTracker(this)) {
                            width = 240;
                            height = 280;
                        } else {
                            width = 240;
                            height = 240;
                        }
                        // Without data there is no URI to crop, so nothing happens and the user
                        // must pick again.
                        if (data != null) {
                            ImgUtil.startUCrop(WallpaperUpdateForLiteActivity.this, data.getData(), 1, width, height);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Reopens the album picker when this request returns OK.
                case 9090:
                    openFileChooser();
                    break;
            }
        }
    }

    /**
     * Uploads galleryImageFile only when the connected tracker passes the InxFit check; for other
     * types the call does nothing. The callback code selects the outcome: 0 is success, 2 carries
     * a progress percentage in the result data, and -1 is failure with a toast and the dialog
     * closed.
     */
    public final void setWallpaper() {
        if (CommonMethods.isInxFitTracker(this)) {

            showConnectDialog();
            BleSdkWrapper.setDialPicture(galleryImageFile, (code, result) -> {
                switch (code) {
                    case 0:
                        // Success shows a toast, writes preferences and closes the dialog, so it
                        // is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                success();
                            }
                        });
                        break;
                    case 2:
                        int progress = (Integer)((HandlerBleDataResult) result).data;
                        CommonMethods.printLog("e","Progress: ", ""+progress);
                        updating(progress);
                        break;
                    case -1:
                        CommonMethods.shortToast(WallpaperUpdateForLiteActivity.this, "Wallpaper update failed");
                        disMissDialog();
                        break;
                }

            });
        }
    }

    /**
     * Clears the busy flag before calling onBackPressed so that call takes the finish branch
     * rather than the toast.
     */
    public final void showUpdateStatus() {
        isUpdateStart = false;
        onBackPressed();
    }

    /**
     * Finishing also writes false to the "is_band_syncing_stop" preference; while an upload runs,
     * back only shows a reminder toast.
     */
    @Override
    public void onBackPressed() {
        if (!isUpdateStart) {
            CommonMethods.saveBooleanPreferences(this, "is_band_syncing_stop", false);
            finish();
        } else {
            CommonMethods.timeToast(this, getString(R.string.wallpaper_updating));
        }
    }

    /**
     * Every check must pass before the dialog is dismissed, and the field is set to null only
     * after an actual dismiss. A dialog that is not showing stays referenced and is reused by
     * showConnectDialog.
     */
    public final void disMissDialog() {
        if (!isDestroyed()) {
            if (!isFinishing()) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }
        }
    }

    /**
     * Reuses the existing dialog or creates one, and makes it non-cancellable so the user cannot
     * close it mid-transfer. It is shown only if the activity is still alive and the dialog is not
     * already up.
     */
    public final void showConnectDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("Customizing Wallpaper on Tracker...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        if (!isDestroyed()) {
            if (!isFinishing()) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
    }

    /**
     * Changes the text only of a dialog that exists and is showing; otherwise the message is
     * dropped.
     */
    public final void updateMessage(String message) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.setMessage(message);
            }
        }
    }


    /**
     * Saves the uploaded path so initData previews it next time, then clears the busy flag, closes
     * the dialog and leaves the screen through showUpdateStatus.
     */
    @Override
    public void success() {
        CommonMethods.timeToast(this, "Wallpaper Updated Successfully");
        CommonMethods.saveStringPreferences(this, "wallpaper_image", galleryImageFile);
        isUpdateStart = false;
        disMissDialog();
        showUpdateStatus();
    }

    /**
     * Only resets the busy flag and closes the dialog; no message is shown on this path.
     */
    @Override
    public void fail(int errorCode) {
        isUpdateStart = false;
        disMissDialog();
    }

    /**
     * Each progress report marks the upload busy and rewrites the dialog text, for example 42
     * gives "Updating Wallpaper on Tracker 42%". At 100 or more it runs the same save, dismiss and
     * exit steps as success, so either path can end the screen.
     */
    @Override
    public void updating(int progress) {
        try {
            isUpdateStart = true;
            CommonMethods.printLog("e","WallpaperUpdateActivity", " "+progress);
            updateMessage("Updating Wallpaper on Tracker " + progress + "%");
            if (progress >= 100) {
                CommonMethods.saveStringPreferences(this, "wallpaper_image", galleryImageFile);
                isUpdateStart = false;
                disMissDialog();
                showUpdateStatus();
            }
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Updates only the stored choice and the local preview; the tracker receives the colour later,
     * when setFont sends selectColorRes.
     */
    @Override
    public void colorClick(String color, int colorCode) {
        try {
            selectColor = color;
            selectColorRes = colorCode;
            tvTime.setTextColor(Color.parseColor(color));
            ivTimeUp.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
            ivTimeCenter.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
            ivTimeBottom.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);

        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * Receives the answer from the permission screen started in CheckingPermissionIsEnabledOrNot;
     * a denial does nothing.
     */
    @Override
    public void isPermissionGranted(PermissionDataModel data) {
        if (data.isGranted()) {
            openFileChooser();
        }
    }
}
