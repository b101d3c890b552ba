/*
 * Runs as a WorkManager task. It reads the URL, target folder, restore type, start date and band
 * flag from its input data, then streams the response body into a zip file in that folder and
 * publishes percent progress through LiveDataHelper. The finished file goes to Decompress to be
 * extracted and parsed. Any exception during the download returns failure; otherwise the task
 * returns success.
 */
package com.galridex.constants;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galridex.models.LiveDataHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

//Background worker that downloads the restore archive, reports the progress and unzips it
public class DownloadWorker extends Worker {

    public LiveDataHelper liveDataHelper = LiveDataHelper.getInstance();

    public DownloadWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);

    }

    @Override
    public ListenableWorker.Result doWork() {  ///This method is update a Download percentage on worker


        Data data = getInputData();
        String path = data.getString("path");
        String url = data.getString("fileUrl");
        String type = data.getString("type");
        boolean isBandData = data.getBoolean("isBandData", false);
        String startDate = data.getString("startDate");
        File file;
        // download the file
        try {

            // The file name depends on isBandData, so band and non-band downloads do not overwrite
            // each other.
            file = new File(path + File.separator + (isBandData ? "restoreBandfile.zip" : "restorefile.zip"));
            URL url1 = new URL(url);
            URLConnection conection = url1.openConnection();
            conection.connect();

            // this will be useful so that you can show a typical 0-100% progress bar
            int fileLength = conection.getContentLength();

            FileOutputStream output = new FileOutputStream(file);
            InputStream input = conection.getInputStream();

            byte data1[] = new byte[1024];
            long total = 0;
            int count = 0;
            while ((count = input.read(data1)) > 0) {
                total += count;
                // publishing the progress....
                int per = (int) (total * 100 / fileLength);
                liveDataHelper.updateDownloadPer(per);
                output.write(data1, 0, count);
            }
            output.close();
            input.close();


        } catch (Exception e) {

            e.printStackTrace();
            return ListenableWorker.Result.failure();
        }

        CommonMethods.printLog("e", "Download", "file download completed");
        Decompress decompress = new Decompress(getApplicationContext(), file, isBandData, type, startDate);
        // unzip catches its own exceptions, so success is returned even when extraction or parsing
        // fails.
        decompress.unzip(isBandData);

        CommonMethods.printLog("e", "Download", "file unzip completed");
        return ListenableWorker.Result.success();
    }

}
