/*
 * Extracts a zip archive into a cache subfolder and hands the extracted JSON to
 * ParseOldDataDownload. The constructor picks and creates the target folder from the band-data
 * flag, and unzip must run after it: it checks each entry against that folder, writes it out, and
 * then passes the last file written to the band or non-band parser. The same flag should go to
 * both the constructor and unzip, because the folder comes from one and the parser choice from the
 * other.
 */
package com.galridex.constants;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.galridex.models.restoreData.RestoreBandDataData;
import com.galridex.models.restoreData.RestoreBandDataResponse;
import com.galridex.models.restoreData.RestoreDataData;
import com.galridex.models.restoreData.RestoreDataResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// this class is used to unzip the downloaded file
public class Decompress {
    /**
     * Read by unzip when _zipFileStream is null, and parsed directly when the archive yields no
     * file entries.
     */
    public File _zipFile;
    /**
     * unzip reads from this instead of _zipFile when it is non-null.
     */
    public InputStream _zipFileStream;
    public Context context;
    /**
     * The non-band parser passes this and mStartDate unchanged to parseOldData.
     */
    public String mType;
    public String mStartDate;
    /**
     * Static and overwritten by every constructor, so it holds the folder of the most recently
     * created instance; unzip uses the per-instance rootLocation.
     */
    public static String ROOT_LOCATION;
    /**
     * Set to restoreFolder/restoreBandfolder or restoreFolder/restoreOtherFolder under the cache
     * dir, depending on isBandData.
     */
    private final String rootLocation;

    public Decompress(Context context, File file, boolean isBandData, String mType,String mStartDate) {
        this._zipFile = file;
        this.context = context;
        this.mType = mType;
        this.mStartDate = mStartDate;
        rootLocation = CommonMethods.getCacheDir(context) + File.separator + "restoreFolder" + File.separator + (isBandData ? "restoreBandfolder" : "restoreOtherFolder");
        ROOT_LOCATION = rootLocation;
        File file1 = new File(rootLocation);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        _dirChecker("");
    }


    /**
     * Any exception is logged and swallowed, so a failure partway through the archive skips the
     * parse step and the caller gets no signal.
     */
    public void unzip(boolean isBandData) {

        try {
            Log.i("UNZIPUTIL", "Starting to unzip");
            InputStream fin = _zipFileStream;
            if (fin == null) {
                fin = new FileInputStream(_zipFile);
            }
            ZipInputStream zin = new ZipInputStream(fin);
            ZipEntry ze = null;
            File outFile = null;
            while ((ze = zin.getNextEntry()) != null) {
                Log.v("UNZIPUTIL", "Unzipping " + ze.getName());

                // Canonical resolution means an entry like "../x.json" lands outside rootLocation
                // and is skipped without being written.
                if (!isInsideRoot(new File(rootLocation, ze.getName()), rootLocation)) {
                    Log.w("UNZIPUTIL", "Skipping entry outside target folder: " + ze.getName());
                    zin.closeEntry();
                    continue;
                }

                // Directory entries only create folders, so outFile keeps pointing at the previous
                // file.
                if (ze.isDirectory()) {
                    _dirChecker(rootLocation +
                            "/" + ze.getName());
                } else {

                    outFile = new File(rootLocation, ze.getName());

                    // A file with the same name already in the folder is overwritten, because
                    // FileOutputStream truncates it.
                    FileOutputStream fout = new FileOutputStream(outFile);

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    byte[] dat = new byte[1024];
                    int lenOfData = 0;

                    // Each chunk of up to 1024 bytes goes through bos and is written at once, and
                    // the reset stops earlier chunks from being written again.
                    while ((lenOfData = zin.read(dat)) != -1) {
                        bos.write(dat, 0, lenOfData);

                        byte[] data = bos.toByteArray();
                        fout.write(data);
                        bos.reset();
                    }

                    fout.close();
                    zin.closeEntry();
                }

            }
            // Closing the ZipInputStream also closes fin, including a caller-supplied
            // _zipFileStream.
            zin.close();
            // the last extracted file is parsed; without entries the archive itself is used
            if (isBandData) {
                parsingJsonBandFile(this.context, outFile == null ? _zipFile : outFile);
            } else {
                parsingJsonFile(this.context, outFile == null ? _zipFile : outFile);
            }
            Log.i("UNZIPUTIL", "Finished unzip");
        } catch (Exception e) {
            Log.e("UNZIPUTIL", "Unzip Error", e);
        }

    }

    /**
     * Maps the whole file read-only, decodes it with the platform default charset and turns it
     * into RestoreDataResponse with Gson. Its data goes to parseOldData with the shared
     * restoreFolder path, which is the parent of both subfolders. Errors are printed and then
     * dropped.
     */
    public final void parsingJsonFile(Context context, File file) {
        try (FileInputStream stream = new FileInputStream(file)) {
            FileChannel fc = stream.getChannel();
            MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
            String jsonStr = Charset.defaultCharset().decode(bb).toString();
            RestoreDataResponse response = new Gson().fromJson(jsonStr, RestoreDataResponse.class);
            RestoreDataData data = response.getData();
            ParseOldDataDownload parseOldDataDownload = new ParseOldDataDownload();
            parseOldDataDownload.parseOldData(context, data, CommonMethods.getCacheDir(context) + File.separator + "restoreFolder",mType,mStartDate);

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception something) {
                something.printStackTrace();
            }
        }
    }

    /**
     * Reads the file the same way as parsingJsonFile, but into RestoreBandDataResponse, and passes
     * only the context and data on.
     */
    public final void parsingJsonBandFile(Context context, File file) {
        try (FileInputStream stream = new FileInputStream(file)) {
            FileChannel fc = stream.getChannel();
            MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
            String jsonStr = Charset.defaultCharset().decode(bb).toString();
            RestoreBandDataResponse response = new Gson().fromJson(jsonStr, RestoreBandDataResponse.class);
            RestoreBandDataData data = response.getData();
            ParseOldDataDownload parseOldDataDownload = new ParseOldDataDownload();
            parseOldDataDownload.parseBandOldData(context, data);

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception something) {
                something.printStackTrace();
            }
        }
    }

    /**
     * Canonical paths resolve ".." and links first. The separator suffix rejects a sibling such as
     * restoreBandfolder2/a.json, whose path starts with the base string but not with the base plus
     * a separator.
     */
    private static boolean isInsideRoot(File target, String root) throws IOException {
        String base = new File(root).getCanonicalPath();
        String path = target.getCanonicalPath();
        return path.equals(base) || path.startsWith(base + File.separator);
    }

    /**
     * Creates dir and any missing parents; the result of mkdirs is ignored, so a failure only
     * shows when a file is later written there.
     */
    public final void _dirChecker(String dir) {
        File f = new File(dir);

        Log.i("UNZIPUTIL", "creating dir " + dir);

        if (dir.length() >= 0 && !f.isDirectory()) {
            f.mkdirs();
        }
    }
}
