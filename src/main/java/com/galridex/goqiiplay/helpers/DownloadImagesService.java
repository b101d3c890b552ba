/*
 * Downloads a list of image entries from an intent into the quiz image folder, one file per entry,
 * on the IntentService worker thread. Each target path is built from the entry name plus an
 * extension taken from its URL. Any path that resolves outside the folder is dropped, and the rest
 * go to CommonMethods.imagesDownload together with the compulsoryDownload flag.
 */
package com.galridex.goqiiplay.helpers;

import android.app.IntentService;
import android.content.Intent;

import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.models.DynamicAppImages;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DownloadImagesService extends IntentService {

    public DownloadImagesService() {
        super("DownloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed while started.
        super.onStartCommand(intent, startId, startId);
        return START_STICKY;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            ArrayList<DynamicAppImages.Data.ImagesVideoModel> imgList = (ArrayList<DynamicAppImages.Data.ImagesVideoModel>) intent.getExtras().getSerializable("images");
            // getBoolean yields false when the extra is absent.
            boolean compulsoryDownload = intent.getExtras().getBoolean("compulsoryDownload");
            if (imgList == null)
                return;

            try {
                for (int i = 0; i < imgList.size(); i++) {
                    String url = imgList.get(i).getUrl();
                    String fullPath = CommonEnviornment.QUIZ_IMG_ROOT_PATH + File.separator + imgList.get(i).getName() + getExtenstion(url);
                    // Skips entries whose name, for example one holding '..', would place the file
                    // outside the folder.
                    if (!isInsideFolder(CommonEnviornment.QUIZ_IMG_ROOT_PATH, fullPath)) {
                        CommonMethods.printLog("e", "Image download Failed", "Image download Failed");
                        continue;
                    }
                    CommonMethods.imagesDownload(url, fullPath, compulsoryDownload);
                }
            } catch (Exception e) {
                // An exception here ends the loop, so entries after the failing one are not
                // attempted.
                CommonMethods.printStackTrace(e);
                CommonMethods.printLog("e", "Image download Failed", "Image download Failed");
            }
        }
    }

    public final String getExtenstion(String url) {
        String extension;
        try {
            // Takes everything from the last dot on, so a URL ending in pic.jpg gives .jpg. With
            // no dot, lastIndexOf returns -1, substring throws and .png is used; a null url also
            // falls back to .png.
            extension = url.substring(url.lastIndexOf("."));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            extension = ".png";
        }
        return extension;

    }

    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder + File.separator).getCanonicalPath();
            // The trailing separator stops a sibling such as imgs2 from matching a base of imgs by
            // prefix.
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}
