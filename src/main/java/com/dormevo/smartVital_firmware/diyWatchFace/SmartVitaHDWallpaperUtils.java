/*
 * Builds a custom watch face for the connected tracker and starts sending it over Bluetooth. One
 * shared instance reads layout coordinates and icon sizes from the device's DiyWatchFaceData and
 * draws the background, preview and status icons as PNG files in the cache "shot" folder. It then
 * fills a DiyFaceData with text positions, sizes and colours, turns it into bytes through
 * DiyFaceUtils and saves them as a .bin file whose path goes to
 * WallpaperUpdationBinFileUpdateForSVPlus. The calls must come in order: init, then
 * initDiyFaceData with the views, then a selection such as showSelected, then
 * startWallpaperUpdateForHDTrackers.
 */
package com.dormevo.smartVital_firmware.diyWatchFace;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branoza.GalriDex.R;
import com.branoza.Util.SingleDealData;
import com.branoza.Util.StatusListner;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.dormevo.smartVital_firmware.WallpaperUpdationBinFileUpdateForSVPlus;
import com.dormevo.smartVital_firmware.ZipUtils;
import com.dormevo.smartVital_firmware.diyWatchFace.devices.DiyWatchFaceImpl;
import com.dormevo.smartVital_firmware.diyWatchFace.devices.JstyleDevice;
import com.galridex.constants.CommonMethods;
import com.galridex.utils.ImagesUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SmartVitaHDWallpaperUtils {
    public final Context mContext;
    /**
     * Drawable id used as the background, or -1 when the picture at mFileStreamUri should be used
     * instead; createMainPage branches on this.
     */
    public int selectedResId = -1;
    /**
     * Source of a user picture, set by setBitmapFromUrl when a local file decodes; null means no
     * picture was chosen.
     */
    public Uri mFileStreamUri;
    /**
     * Only isCircleWatch assigns this field, and toGetDiyBytes and createMainPage read it, so
     * isCircleWatch must run before any watch-face bytes are built.
     */
    public DiyWatchFaceData diyWatchFaceData;
    /**
     * Grids copied from the device data in initDiyFaceData; getModeYAxis indexes this one by [mode
     * group][vertical index] and getModeXAxis indexes the horizontal ones by [horizontal
     * index][vertical index].
     */
    public int[][] verticalAxis;
    public int[][] dataHorizontalAxis;
    public int[][] timeAndDateHorizontalAxis;
    public int[][] timeHorizontalAxis;
    /**
     * One entry per display slot (three slots); -1 marks an empty slot, otherwise it holds the
     * layout mode that initFontData branches on.
     */
    public int[] verticalSelected;
    public DiyFaceData diyFaceData = new DiyFaceData();
    /**
     * The font arrays all hold 11 entries indexed by text element type, which runs from 0 to 10 in
     * initFontData.
     */
    public int[] fontColorRBox = new int[11];
    public String[] fontModeBox = new String[11];
    public int[] fontColorGBox = new int[11];
    public String[] fontBoldBox = new String[11];
    public int[] fontColorBBox = new int[11];
    public String[] fontNameBox = new String[11];
    /**
     * Six target sizes, one per main01 to main06 image in that order: 0 is the main page, 3 the
     * preview, 4 the Bluetooth icon and 5 the battery icon, while 1 and 2 are used only by
     * copyFileToPhone; isCircleWatch replaces this pair with the device's icon sizes.
     */
    public int[] deviceWidths = { 320, 20, 20, 190, 21, 30 };
    public int[] deviceHeights = { 360, 6, 6, 214, 26, 16 };
    /**
     * Used in place of deviceWidths and deviceHeights wherever CommonMethods.isSmartVital2MaxBand
     * is true; isCircleWatch never overwrites these.
     */
    public int[] deviceWidthsMax = { 348, 20, 20, 190, 21, 30 };
    public int[] deviceHeightsMax = { 442, 6, 6, 214, 26, 16 };
    public int[] fontPointXBox = new int[11];
    public int[] fontPointYBox = new int[11];
    public int[] fontPoint2XBox = new int[11];
    public int[] fontPoint2YBox = new int[11];
    public int[] fontSizeBox = new int[11];
    public DiyView mDiyView;
    public ImageView mIvDiyBg;
    public String binPath;
    /**
     * Volatile so the double-checked test in init sees a fully built object; getInstance returns
     * null until init runs or after resetInstance.
     */
    public static volatile SmartVitaHDWallpaperUtils instance;
    public WallpaperUpdateStatus wallpaperUpdateStatus;

    public static SmartVitaHDWallpaperUtils getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls keep the existing context and
     * callbacks until resetInstance clears the static field.
     */
    public static void init(Context context, WallpaperUpdateStatus wallpaperUpdateStatus, StatusListner statusListner) {
        if (instance == null) {
            synchronized (SmartVitaHDWallpaperUtils.class) {
                if (instance == null) {
                    instance = new SmartVitaHDWallpaperUtils(context, wallpaperUpdateStatus, statusListner);
                }
            }
        }
    }

    public SmartVitaHDWallpaperUtils(Context context, WallpaperUpdateStatus wallpaperUpdateStatus, StatusListner statusListner) {
        mContext = context;
        this.wallpaperUpdateStatus = wallpaperUpdateStatus;
        this.statusListner = statusListner;
    }

    /**
     * Returns null when the content resolver cannot open the URI; a stream that opens but does not
     * hold an image also gives null from BitmapFactory.
     */
    public static Bitmap decodeUriAsBitmap(final Uri uri, final Context context) {
        InputStream inputStream = null;
        try {
            final ContentResolver resolver = context.getContentResolver();
            inputStream = resolver.openInputStream(uri);
            return BitmapFactory.decodeStream(inputStream);
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Horizontal index per slot, filled together with verticalSelected by displayDiyData.
     */
    public int[] horizontalSelected = new int[3];
    public StatusListner statusListner;

    /**
     * Must run before any other instance method because it stores the two views and sets
     * verticalSelected to all -1. The local diyWatchFaceData below shadows the field, which only
     * isCircleWatch fills. copyFileToPhone runs before isCircleWatch replaces deviceWidths, so the
     * first PNGs use the default size table.
     */
    public void initDiyFaceData(DiyView mDiyView, ImageView mIvDiyBg) {
        this.mDiyView = mDiyView;
        this.mIvDiyBg = mIvDiyBg;
        String bleDeviceName = CommonMethods.updateDeviceNameText(mContext, null);
        JstyleDevice jstyleDevice = WallpaperUtils.getJstyleDevice(bleDeviceName);
        if (jstyleDevice instanceof DiyWatchFaceImpl) {
            DiyWatchFaceImpl diyWatchFace = (DiyWatchFaceImpl) jstyleDevice;
            DiyWatchFaceData diyWatchFaceData = diyWatchFace.getDiyWatchFaceData();

            // 竖坐标x
            verticalAxis = diyWatchFaceData.getVerticalAxis();
            // 第一个数据坐标
            dataHorizontalAxis = diyWatchFaceData.getDataHorizontalAxis();
            // 时间和日期坐标
            timeAndDateHorizontalAxis = diyWatchFaceData.getTimeAndDateHorizontalAxis();
            // 时间坐标
            timeHorizontalAxis = diyWatchFaceData.getTimeHorizontalAxis();
            // The view receives the same grids that getModeXAxis and getModeYAxis later read, so
            // the on-screen preview and the text positions in the bin come from one source.
            mDiyView.setData(verticalAxis, dataHorizontalAxis, timeAndDateHorizontalAxis, timeHorizontalAxis);
            Log.i("DiyFaceActivity", "initDiyFaceData: ");
        }

        createFile();
        copyFileToPhone();
        verticalSelected = new int[3];
        for (int i = 0; i < 3; i++) {
            verticalSelected[i] = -1;
        }
        // The boolean result is ignored; the call is needed for its side effects of loading the
        // diyWatchFaceData field, sizing the background view and replacing the icon size table.
        isCircleWatch();
        // Index 0 and the default drawable are only a starting point, because showSelected reloads
        // the saved wallpaper preference, which may switch to a user file.
        showSelected(0, R.drawable.diy_face_0);
    }

    /**
     * Makes sure Images/faceDiy.png exists as an empty file; a failed create is printed and does
     * not stop initDiyFaceData.
     */
    public final void createFile() {
        String path = CommonMethods.getCacheDir(mContext) + File.separator + "Images";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        String filePath = path + File.separator + "faceDiy.png";
        File file2 = new File(filePath);
        if (!file2.exists()) {
            try {
                file2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes main01 to main06 into the shot folder from drawables of the same name, so every path
     * that toGetDiyBytes lists exists even if createMainPage later returns early. For example, i =
     * 1 gives "main01", scaled to deviceWidths[0] x deviceHeights[0] = 320 x 360, or 348 x 442 on
     * the Max band.
     */
    public final void copyFileToPhone() {
        for (int i = 1; i < 7; i++) {
            String name = "main0" + i;
            // getIdentifier looks the drawable up by its built name; the index i - 1 below maps
            // "main0i" to the matching size entry.
            int id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());

            Bitmap bitmap = null;
            if (CommonMethods.isSmartVital2MaxBand(mContext)) {
                Bitmap bitmap1 = BitmapFactory.decodeResource(mContext.getResources(), id);
                bitmap = Bitmap.createScaledBitmap(bitmap1, deviceWidthsMax[i - 1],
                        deviceHeightsMax[i - 1], true);
            } else {
                Bitmap bitmap1 = BitmapFactory.decodeResource(mContext.getResources(), id);
                bitmap = Bitmap.createScaledBitmap(bitmap1, deviceWidths[i - 1],
                        deviceHeights[i - 1], true);
            }

            savePic(bitmap, name + ".png");
        }
    }


    /**
     * Any existing file of that name is deleted and recreated, so each call replaces the image
     * completely. Every exception, including one from a null bitmap, is caught and only logged, so
     * the caller never learns that a save failed.
     */
    public void savePic(Bitmap bitmap, String name) {
        try {
            String picDic = CommonMethods.getCacheDir(mContext) + "/shot/";
            File file = new File(picDic);
            if (!file.exists()) {
                file.mkdirs();// 定格图片路径
            }
            String picName = picDic + name;
            File f = new File(picName);
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            OutputStream fOut = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        } catch (Exception e) {
            Log.i("DiyFaceActivity", "saveShotPic: " + e.getMessage());
        }
    }

    /**
     * Despite its name, the main work here is loading the device layout: margins and icon
     * positions go to the DiyView, and the background view is sized from the device's dp width and
     * height. The returned flag is true when width equals height.
     */
    public boolean isCircleWatch() {
        JstyleDevice jstyleDevice = WallpaperUtils.getJstyleDevice(CommonMethods.updateDeviceNameText(mContext, null));
        DiyWatchFaceImpl diyWatchFace = (DiyWatchFaceImpl) jstyleDevice;
        diyWatchFaceData = diyWatchFace.getDiyWatchFaceData();

        int watchHeight = diyWatchFaceData.getWatchHeight();
        int watchWidth = diyWatchFaceData.getWatchWidth();
        int bottomMargin = diyWatchFaceData.getBottomMargin();
        int[] batteryAxis = diyWatchFaceData.getBatteryAxis();
        int[] blueToothAxis = diyWatchFaceData.getBlueToothAxis();
        // From here on deviceWidths and deviceHeights hold the device's icon sizes, which
        // createMainPage uses for non-Max bands.
        deviceWidths = diyWatchFaceData.getDeviceIconWidth();
        deviceHeights = diyWatchFaceData.getDeviceIconHeight();

        mDiyView.setBottomMargin(bottomMargin);
        mDiyView.setIconAxis(batteryAxis, blueToothAxis);

        ViewGroup.LayoutParams params = mIvDiyBg.getLayoutParams();
        params.width = CommonMethods.dpToPx(mContext, watchWidth);
        params.height = CommonMethods.dpToPx(mContext, watchHeight);
        mIvDiyBg.setLayoutParams(params);

        boolean isCircle = (watchHeight == watchWidth);
        ImagesUtils.getImage(mContext, mContext.getResources().getResourceName(R.drawable.white_button_rounded), mIvDiyBg);
        return isCircle;
    }


    /**
     * The index argument is not read; only resId is kept, and setBitmapFromUrl may set it back to
     * -1 if the saved wallpaper path decodes.
     */
    public final void showSelected(int index, int resId) {
        selectedResId = resId;
        // The stored "wallpaper_image" value is read as a String and may be null or empty, which
        // setBitmapFromUrl handles by keeping the default drawable.
        String url = (String) CommonMethods.getPreferences(mContext, "wallpaper_image", 2);
        setBitmapFromUrl(url);
    }

    /**
     * The third argument picks the slot (0 to 2), the first is stored as that slot's layout mode
     * and the second as its horizontal index.
     */
    public final void displayDiyData(int vSelectedIndex, int hSelectedIndex, int verticalSelectedIndex) {
        horizontalSelected[verticalSelectedIndex] = hSelectedIndex;
        verticalSelected[verticalSelectedIndex] = vSelectedIndex;
    }

    /**
     * Shows the picked picture at a fixed 240 x 240, without filtering, and sets selectedResId to
     * -1 so createMainPage will read the same URI. It does nothing when there is no URI or the
     * picture cannot be decoded.
     */
    public void showIconTemp() {

        Bitmap bitmap = findHeadBitmap(mContext, mFileStreamUri);
        if (bitmap == null) {
            return;
        }
        selectedResId = -1;
        Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, 240, 240, false);
        mDiyView.setBitmapBackground(bitmap2);
    }

    /**
     * Starts from the default drawable and only tries the value as a local file path when it is
     * non-empty and has no "http" in it. A path that decodes switches the face to that file by
     * setting selectedResId to -1 and storing its URI. A failed decode falls back to the default
     * again.
     */
    public void setBitmapFromUrl(String url) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.diy_face_0);
        if (!TextUtils.isEmpty(url) && !url.contains("http")) {
            bitmap = BitmapFactory.decodeFile(url);
            if (bitmap != null) {
                selectedResId = -1;
                mFileStreamUri = Uri.fromFile(new File(url));
            }
        }

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.diy_face_0);
        }

        mDiyView.setBitmapBackground(bitmap);
        // Fixed layout for all three slots: slot 0 gets mode 0, slot 1 mode 2 and slot 2 mode 3,
        // each with horizontal index 1; after this hasData returns true.
        displayDiyData(0, 1, 0);
        displayDiyData(2, 1, 1);
        displayDiyData(3, 1, 2);
    }

    /**
     * True as soon as one slot is not -1. It needs verticalSelected, which exists only after
     * initDiyFaceData.
     */
    public boolean hasData() {
        boolean hasData = false;
        for (int i = 0; i < 3; i++) {
            if (verticalSelected[i] != -1) {
                hasData = true;
            }
        }

        return hasData;
    }

    /**
     * Does nothing unless some slot has been filled. The bytes are built inside the Observable and
     * the transfer only starts in onComplete; if toGetDiyBytes throws, onError only prints the
     * trace and no progress message or transfer follows.
     */
    public void startWallpaperUpdateForHDTrackers() {
        if (!hasData()) {
            return;
        }

        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(@NonNull ObservableEmitter emitter) throws Exception {
                // Writes binPath as a side effect; nothing is emitted, so onNext never runs.
                toGetDiyBytes();
                emitter.onComplete();
            }
        }).compose(SchedulersTransformer.io2MainObservable())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Object o) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }

                    // Runs only after toGetDiyBytes has returned normally, so binPath holds the
                    // file just saved when it is handed to the transfer instance.
                    @Override
                    public void onComplete() {

                        wallpaperUpdateStatus.showProgress("Wallpaper Updating 0%");
                        // The application context is passed here instead of mContext, and the same
                        // statusListner given to init is passed on to the transfer object.
                        WallpaperUpdationBinFileUpdateForSVPlus.init(mContext.getApplicationContext(), "", statusListner);
                        WallpaperUpdationBinFileUpdateForSVPlus r = WallpaperUpdationBinFileUpdateForSVPlus.getInstance();
                        r.path = binPath;
                        wallpaperUpdateStatus.updateMessage("Updating Wallpaper on Tracker");
                        // Writing the device time over BLE is the last step here; the wallpaper
                        // file itself is not written in this method.
                        BleManager.getInstance().writeValue(SingleDealData.getDeviceTime());
                    }
                });
    }

    /**
     * Produces the watch-face bin. Only slot 0 is laid out: with the selection from
     * setBitmapFromUrl it calls initFontData(1, 0, 0), where the middle 0 comes from the first
     * VerticalDirection constant. The font arrays are reset first so elements from an earlier run
     * do not carry over.
     */
    public final void toGetDiyBytes() {
        createMainPage();
        initAllFontData();
        initFontData(horizontalSelected[0], DiyView.VerticalDirection.values()[0].ordinal(), verticalSelected[0]);
        // Every element is forced to white, and the colour boxes are not reset by initAllFontData.
        for (int i = 0; i < 11; i++) {
            fontColorRBox[i] = Color.red(Color.WHITE);
            fontColorGBox[i] = Color.green(Color.WHITE);
            fontColorBBox[i] = Color.blue(Color.WHITE);
        }

        // The device size is sent as twice the watch width and height from the device data.
        diyFaceData.setDeviceHeight(diyWatchFaceData.getWatchHeight() * 2);
        diyFaceData.setDeviceWidth(diyWatchFaceData.getWatchWidth() * 2);
        diyFaceData.setFontPointXBox(fontPointXBox);
        diyFaceData.setFontPointYBox(fontPointYBox);
        diyFaceData.setFontPoint2XBox(fontPoint2XBox);
        diyFaceData.setFontPoint2YBox(fontPoint2YBox);
        diyFaceData.setFontColorRBox(fontColorRBox);
        diyFaceData.setFontModeBox(fontModeBox);
        diyFaceData.setFontColorGBox(fontColorGBox);
        diyFaceData.setFontColorBBox(fontColorBBox);
        diyFaceData.setFontSizeBox(fontSizeBox);
        diyFaceData.setFontBoldBox(fontBoldBox);
        diyFaceData.setFontNameBox(fontNameBox);

        int[] blueToothAxis = diyWatchFaceData.getBlueToothAxis();
        int[] powerAxis = diyWatchFaceData.getBatteryAxis();
        diyFaceData.setTextBleX(blueToothAxis[0]);
        diyFaceData.setTextBleY(blueToothAxis[1]);
        diyFaceData.setTextPowerX(powerAxis[0]);
        // The battery text position is the battery icon axis, with its Y moved down by the
        // device's battery top margin.
        diyFaceData.setTextPowerY(powerAxis[1] + diyWatchFaceData.getBatteryTopMargin());

        // Lists the six fixed file names main01 to main06. If createMainPage returned early, these
        // still point at the files written by copyFileToPhone or by an earlier run.
        String[] picList = new String[6];
        String imagePath = CommonMethods.getCacheDir(mContext) + File.separator + "shot" + File.separator;
        for (int i = 0; i < 6; i++) {
            picList[i] = imagePath + "main0" + (i + 1) + ".png";
        }
        diyFaceData.setMainBgPath(picList);

        byte[] array = new DiyFaceUtils(mContext, diyFaceData).getDiyFaceByteArray();
        // The file name starts with the current time in milliseconds, so each build gets a new
        // file, and the path returned here is what onComplete hands to the transfer.
        binPath = ZipUtils.saveBTLog(mContext, System.currentTimeMillis() + "2025e.bin", array);
        Log.i("DiyFaceActivity", "toGetDiyBytes: " + binPath);
    }

    /**
     * Renders the chosen background into the main page (main01) and the preview (main04), then
     * makes the Bluetooth (main05) and battery (main06) icons. With selectedResId at -1 and no
     * readable URI it returns before writing anything or setting the power text size.
     */
    public final void createMainPage() {

        Bitmap bitmap = null;
        if (selectedResId == -1) {
            bitmap = findHeadBitmap(mContext, mFileStreamUri);
            if (bitmap == null) {
                return;
            }
        } else {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), selectedResId);
        }

        Bitmap bitmap2 = null;
        Bitmap bitmap3 = null;
        if (CommonMethods.isSmartVital2MaxBand(mContext)) {
            bitmap2 = getScaleBitmap(mDiyView.getPreviewBitmap(bitmap), deviceWidthsMax[3], deviceHeightsMax[3]);
            bitmap3 = getScaleBitmap(mDiyView.getMainPageBitmap(bitmap), deviceWidthsMax[0], deviceHeightsMax[0]);
        } else {
            bitmap2 = getScaleBitmap(mDiyView.getPreviewBitmap(bitmap), deviceWidths[3], deviceHeights[3]);
            bitmap3 = getScaleBitmap(mDiyView.getMainPageBitmap(bitmap), deviceWidths[0], deviceHeights[0]);
        }

        Bitmap bitmap4 = null;
        Bitmap bitmap5 = null;
        // When the device needs converted icons, the preview is drawn with both icons on it and
        // each icon is cut back out at its axis, so the saved icon also holds the background
        // behind it. Otherwise the icons are drawn as plain white outlines.
        if (diyWatchFaceData.needConvterBitmap()) {//获取背景整张图
            int[] blueToothSize = new int[2];
            Bitmap blueToothBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.diy_bluetooth);
            Bitmap powerBitmap = getBatteryBitmap(30, 16, 2);

            Bitmap bitmap1 = mDiyView.getPreviewBitmap(bitmap, blueToothBitmap, powerBitmap);
            //获取蓝牙图标
            blueToothSize[0] = blueToothBitmap.getWidth();
            blueToothSize[1] = blueToothBitmap.getHeight();
            //获取电量图标
            int[] powerSize = new int[2];
            powerSize[0] = powerBitmap.getWidth();
            powerSize[1] = powerBitmap.getHeight();

            // The crop size is the drawable's own pixel size, while the position comes from the
            // device axis converted in getBitmap.
            Bitmap blueToothIconBitmap = getBitmap(blueToothSize, diyWatchFaceData.getBlueToothAxis(), bitmap1);
            Bitmap powerIconBitmap = getBitmap(powerSize, diyWatchFaceData.getBatteryAxis(), bitmap1);

            if (CommonMethods.isSmartVital2MaxBand(mContext)) {
                bitmap4 = getScaleBitmap(blueToothIconBitmap, deviceWidthsMax[4], deviceHeightsMax[4]);
                bitmap5 = getScaleBitmap(powerIconBitmap, deviceWidthsMax[5], deviceHeightsMax[5]);
            } else {
                bitmap4 = getScaleBitmap(blueToothIconBitmap, deviceWidths[4], deviceHeights[4]);
                bitmap5 = getScaleBitmap(powerIconBitmap, deviceWidths[5], deviceHeights[5]);
            }

        } else {
            if (CommonMethods.isSmartVital2MaxBand(mContext)) {
                bitmap4 = getBleBitmap(deviceWidthsMax[4], deviceHeightsMax[4], 2);
            } else {
                bitmap4 = getBleBitmap(deviceWidths[4], deviceHeights[4], 2);
            }

            // In this branch the battery icon is always drawn at 30 x 16 with a 2 px stroke,
            // giving a 34 x 18 bitmap, and is not scaled to the size table.
            bitmap5 = getBatteryBitmap(30, 16, 2);
        }

        // Fixed power text size of 28 x 14, set only when this method gets past its early return.
        diyFaceData.setTextPowerH(14);
        diyFaceData.setTextPowerW(28);

        String name = "main01";
        savePic(bitmap3, name + ".png");

        name = "main04";
        savePic(bitmap2, name + ".png");

        name = "main05";
        savePic(bitmap4, name + ".png");

        name = "main06";
        savePic(bitmap5, name + ".png");

    }

    /**
     * Returns null for a null URI instead of asking the content resolver.
     */
    public Bitmap findHeadBitmap(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        return decodeUriAsBitmap(uri, context);
    }

    /**
     * The device axis appears to be in doubled units, so it is halved and turned from dp into
     * pixels before cropping. For example, axis {40, 20} crops at dp(20), dp(10). The crop must
     * lie inside previewBitmap, or Bitmap.createBitmap throws IllegalArgumentException.
     */
    public Bitmap getBitmap(int[] size, int[] axis, Bitmap previewBitmap) {
        int topX = CommonMethods.dpToPx(mContext, axis[0] / 2);
        int topY = CommonMethods.dpToPx(mContext, axis[1] / 2);
        return Bitmap.createBitmap(previewBitmap, topX, topY, size[0], size[1]);
    }

    /**
     * Scales through a Matrix, so the output size is the source size times the ratio and may
     * differ from the target by rounding. For example, 240 x 240 scaled to 190 x 214 uses factors
     * 0.79 and 0.89.
     */
    public final Bitmap getScaleBitmap(Bitmap bitmap, float dstWidth, float dstHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = dstWidth / w;
        float scaleHeight = dstHeight / h;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * Creates fresh arrays so each build starts with zeros and nulls, leaving the colour boxes
     * untouched; toGetDiyBytes passes these new arrays to DiyFaceData.
     */
    public void initAllFontData() {
        fontNameBox = new String[11];
        fontBoldBox = new String[11];
        fontSizeBox = new int[11];
        fontPointXBox = new int[11];
        fontPointYBox = new int[11];
        fontPoint2XBox = new int[11];
        fontPoint2YBox = new int[11];
        fontModeBox = new String[11];
    }

    /**
     * Mode picks the grid: 0 uses the time-and-date grid, 1 the time grid, and any other value the
     * data grid shifted right by 59. For example, mode 2 with h = 1 and v = 0 gives
     * dataHorizontalAxis[1][0] + 59.
     */
    public int getModeXAxis(int hSelectedIndex, int verticalSelectedIndex, int mode) {
        // 获取坐标点
        int XAxis = 0;
        if (mode == 0) {
            XAxis = timeAndDateHorizontalAxis[hSelectedIndex][verticalSelectedIndex];
        } else if (mode == 1) {
            XAxis = timeHorizontalAxis[hSelectedIndex][verticalSelectedIndex];
        } else {
            XAxis = dataHorizontalAxis[hSelectedIndex][verticalSelectedIndex] + 59;
        }

        return XAxis;
    }

    /**
     * The Y grid row comes from getModeIndex, so modes 0 and 1 use rows 0 and 1 and every other
     * mode uses row 2. Only modes of 2 or more get the extra 6; a negative mode reads row 2
     * without it.
     */
    public int getModeYAxis(int verticalSelectedIndex, int mode) {
        int modeIndex = getModeIndex(mode);
        int[] array = verticalAxis[modeIndex];
        int Y = 0;
        if (mode < 2) {
            Y = array[verticalSelectedIndex];
        } else {
            Y = array[verticalSelectedIndex] + 6;
        }
        return Y;
    }

    /**
     * The third argument is the layout mode, not a slot index. Modes 0 and 1 fill the time
     * elements 0 to 3, mode 0 also fills the two date elements, modes 2 to 6 each fill one data
     * element, and any other mode writes element 0 at size 32. Traced for (1, 0, 0): the base is
     * timeAndDateHorizontalAxis[1][0] and verticalAxis[0][0], and the second part of the first
     * time element goes to base X + 37.
     */
    public final void initFontData(int hSelectedIndex, int vSelectedIndex, int verticalSelectedIndex) {
        int pointX = getModeXAxis(hSelectedIndex, vSelectedIndex, verticalSelectedIndex);
        int pointY = getModeYAxis(vSelectedIndex, verticalSelectedIndex);
        int type = 0;
        if (verticalSelectedIndex == 0 || verticalSelectedIndex == 1) {
            // 时间
            fontPoint2XBox[type] = pointX + 37;
            fontPoint2YBox[type] = pointY;
            setFontData(type, pointX, pointY, "Brandon_bld.otf", "", 62, "left");
            type = 1;
            fontPoint2XBox[type] = pointX + 130;
            fontPoint2YBox[type] = pointY;
            setFontData(type, pointX + 95, pointY, "Brandon_bld.otf", "", 62, "left");

            // 冒号
            type = 2;
            setFontData(type, pointX + 79, pointY, "Brandon_bld.otf", "", 62, "left");

            // 上下午
            type = 3;
            setFontData(type, pointX + 168, pointY + 28, "Brandon_bld.otf", "", 20, "left");

            // The date line sits dp(5) + 47 pixels below the time baseline, and the second date
            // element starts dp(55) further right.
            if (verticalSelectedIndex == 0) {
                type = 4;//Monday
                setFontData(type, pointX + 10, pointY + CommonMethods.dpToPx(mContext, 5) + 42 + 5, "Brandon_bld.otf", "", 20, "left");
                type = 5;//Nov 25
                setFontData(type, pointX + 10 + CommonMethods.dpToPx(mContext, 55), pointY + CommonMethods.dpToPx(mContext, 5) + 42 + 5, "Brandon_bld.otf", "", 20, "left");
            }
        } else if (verticalSelectedIndex == 2) {
            type = 7;//步数
            setFontData(type, pointX, pointY, "Brandon_bld.otf", "", 32, "left");
        } else if (verticalSelectedIndex == 3) {
            type = 10;//路径
            setFontData(type, pointX, pointY, "Brandon_bld.otf", "", 32, "left");
        } else if (verticalSelectedIndex == 4) {
            type = 9;//卡路里
            setFontData(type, pointX, pointY, "Brandon_bld.otf", "", 32, "left");
        } else if (verticalSelectedIndex == 5) {
            type = 6;//心率
            setFontData(type, pointX, pointY, "Brandon_bld.otf", "", 32, "left");
        } else if (verticalSelectedIndex == 6) {
            type = 8;//血氧
            setFontData(type, pointX, pointY, "Brandon_bld.otf", "", 32, "left");
        } else {
            setFontData(type, pointX, pointY, "Brandon_bld.otf", "", 32, "left");
        }
    }


    /**
     * Writes one element's position, font name, bold flag, size and alignment at index type; the
     * second point is set separately by initFontData and only for elements 0 and 1.
     */
    public void setFontData(int type, int pointX, int pointY, String name, String value1, int size, String value2) {
        fontPointXBox[type] = pointX;
        fontPointYBox[type] = pointY;
        fontNameBox[type] = name;
        fontBoldBox[type] = value1;
        fontSizeBox[type] = size;
        fontModeBox[type] = value2;
    }


    /**
     * Maps mode 0 to row 0 and mode 1 to row 1; every other value, negative ones included, maps to
     * row 2.
     */
    public int getModeIndex(int mode) {
        int index = 2;
        if (mode == 0) {
            index = 0;
        } else if (mode == 1) {
            index = 1;
        }
        return index;
    }


    /**
     * Draws a battery outline with a small filled tip on its right. For (30, 16, 2) the bitmap is
     * 34 x 18, the outline runs from (1,1) to (31,17), and the tip fills x 32 to 34 and y 5 to 12,
     * ending at the right edge.
     */
    public final Bitmap getBatteryBitmap(int width, int height, int stroke) {
        Bitmap mBitmap = Bitmap.createBitmap(width + stroke + 2, height + stroke, Bitmap.Config.ARGB_8888);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);

        Rect drawRect = new Rect();
        // Starting the box at stroke - 1 gives room for half the stroke width on the top and left
        // sides.
        drawRect.left = stroke - 1;
        drawRect.top = stroke - 1;
        drawRect.right = drawRect.left + width;
        drawRect.bottom = drawRect.top + height;


        Canvas canvas = new Canvas(mBitmap);

        canvas.drawBitmap(mBitmap, 0, 0, null);
        canvas.drawRect(drawRect, mPaint);


        mPaint.setStyle(Paint.Style.FILL);
        Rect drawRect2 = new Rect();
        drawRect2.left = drawRect.right + 1;
        drawRect2.top = drawRect.top + height / 2 - 4;
        drawRect2.right = drawRect2.left + 2;
        drawRect2.bottom = drawRect2.top + 7;
        canvas.drawRect(drawRect2, mPaint);

        return mBitmap;
    }

    /**
     * The bitmap is the requested size plus the stroke, but the Bluetooth lines use fixed
     * coordinates up to x 20 and y 25, so they are not scaled to width or height. With the default
     * 21 x 26 the 23 x 28 bitmap holds them.
     */
    public final Bitmap getBleBitmap(int width, int height, int stroke) {
        Bitmap mBitmap = Bitmap.createBitmap(width + stroke, height + stroke, Bitmap.Config.ARGB_8888);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);

        Canvas canvas = new Canvas(mBitmap);

        canvas.drawBitmap(mBitmap, 0, 0, null);

        // Bluetooth rune drawn as line segments
        canvas.drawLine(10, 1, 10, 25, mPaint);
        canvas.drawLine(10, 1, 20, 8, mPaint);
        canvas.drawLine(20, 8, 1, 18, mPaint);
        canvas.drawLine(1, 7, 20, 17, mPaint);
        canvas.drawLine(20, 17, 10, 25, mPaint);
        return mBitmap;
    }

    /**
     * Clears the shared instance and its callbacks; the next init call builds a new object with
     * new arguments.
     */
    public void resetInstance() {
        instance = null;
        wallpaperUpdateStatus = null;
        statusListner = null;
    }
}
