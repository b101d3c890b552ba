/*
 * Static helpers for firmware packages: unpacking a zip archive into a folder while refusing
 * entries that resolve outside it, picking a firmware or resource file name from an archive or an
 * unpacked folder, copying a content URI into app-private storage, reading files as bytes or UTF-8
 * text, turning hex strings into bytes, and saving byte logs under a free name. upZipFile uses
 * isInsideDir for its containment check and getRealFileName to build parent folders. saveBTLog
 * goes through createOrRenameFile, which picks an unused name and fills it through copy. No state
 * is kept between calls.
 */
package com.dormevo.smartVital_firmware;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import com.galridex.constants.CommonMethods;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import lombok.SneakyThrows;

@SuppressWarnings("rawtypes")
public abstract class ZipUtils {
    /**
     * Returns true only after every entry is written and the archive is closed. Any failure to
     * open, read, write or close, or any entry that escapes descDir, returns false at once and
     * leaves the entries already written in place. Directory entries are joined to descDir by
     * plain string concatenation, so descDir should end with a separator. File entries are joined
     * with File, and their parent folders are created by getRealFileName.
     */
    public static boolean upZipFile(String zipPath, String descDir) {

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
        } catch (IOException e) {
            CommonMethods.printStackTrace(e);
            return false;
        }
        Enumeration zipList = zipFile.entries();
        // One buffer is reused for every entry, and each read fills at most 1024 bytes of it.
        byte buffer[] = new byte[1024];
        File fileDescDir = new File(descDir);
        if (!fileDescDir.exists()) {
            fileDescDir.mkdirs();
        }
        while (zipList.hasMoreElements()) {
            ZipEntry zipEntry = (ZipEntry) zipList.nextElement();
            if (zipEntry.isDirectory()) {
                String dirstr = descDir + zipEntry.getName();
                Log.i("ZipUtils", "dirstr=" + dirstr);
                dirstr.trim();
                File dir = new File(dirstr);
                // Containment is checked before mkdir, so an entry such as "../x/" returns false
                // before any folder is made outside descDir.
                if (!isInsideDir(fileDescDir, dir)) {
                    Log.e("ZipUtils", "Entry outside target directory: " + zipEntry.getName());
                    return false;
                }
                dir.mkdir();
                continue;
            }
            // Backslashes become slashes first, so this check sees the same path getRealFileName
            // will build. For example, "..\\a.bin" becomes "../a.bin", which resolves above
            // descDir and fails.
            if (!isInsideDir(fileDescDir, new File(descDir, zipEntry.getName().replace("\\", "/")))) {
                Log.e("ZipUtils", "Entry outside target directory: " + zipEntry.getName());
                return false;
            }
            File f = getRealFileName(descDir, zipEntry.getName());
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                Log.e("ZipUtils", e.getMessage());
                return false;
            }
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
            } catch (IOException e) {
                Log.e("ZipUtils", e.getMessage());
                return false;
            }
            try {
                int len;
                while ((len = bis.read(buffer, 0, 1024)) != -1)
                    bos.write(buffer, 0, len);

            } catch (IOException e) {
                Log.e("ZipUtils", e.getMessage());
                return false;
            }
            try {
                bis.close();
                bos.close();
            } catch (IOException e) {
                Log.e("ZipUtils", e.getMessage());
                return false;
            }
        }
        try {
            zipFile.close();
        } catch (IOException e) {
            Log.e("ZipUtils", e.getMessage());
            return false;
        }
        return true;

    }

    /**
     * Canonical paths resolve ".." and symbolic links. The base gets a trailing separator before
     * the prefix test, so "/data/out2/a" is not accepted under "/data/out". If canonicalizing
     * fails, the target is treated as outside.
     */
    private static boolean isInsideDir(File baseDir, File target) {
        try {
            String base = baseDir.getCanonicalPath();
            String path = target.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Splits the entry name on slashes and creates the intermediate folders. For example, baseDir
     * "/d" with "fw/img/a.bin" gives dirs ["fw","img","a.bin"], creates /d/fw/img and returns
     * /d/fw/img/a.bin. A name with one segment returns baseDir/name and creates nothing.
     */
    public static File getRealFileName(String baseDir, String absFileName) {
        Log.i("ZipUtils", "baseDir=" + baseDir + "------absFileName=" + absFileName);
        String fileName;
        absFileName = absFileName.replace("\\", "/");
        Log.i("ZipUtils", "absFileName=" + absFileName);
        String[] dirs = absFileName.split("/");
        Log.i("ZipUtils", "dirs=" + dirs);
        File ret = new File(baseDir);
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                ret = new File(ret, dirs[i]);
            }
            if (!ret.exists())
                ret.mkdirs();
            fileName = dirs[dirs.length - 1];
            ret = new File(ret, fileName);
            return ret;
        }
        ret = new File(ret, absFileName);
        return ret;
    }

    /**
     * Reads the whole file in 1024-byte chunks. Returns null when the path is not a regular file
     * or when an IOException occurs.
     */
    public static byte[] readFile(File file) {
        if (file.isFile()) {
            try {
                FileInputStream input = new FileInputStream(file);
                byte[] temp = new byte[1024];
                ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
                int length = 0;
                while ((length = input.read(temp)) != -1) {
                    byteArray.write(temp, 0, length);
                }
                return byteArray.toByteArray();
            } catch (IOException e) {
                CommonMethods.printStackTrace(e);
            }
        } else {
            System.out.println("文件不存在！");
        }
        return null;
    }

    /**
     * Returns null when the path does not exist or when any exception is thrown. Otherwise returns
     * the bytes decoded as UTF-8, read into an array sized from the file length cast to int.
     */
    public static String loadFromSDFile(String filePath) {
        String content = null;
        try {
            File zipRootPath = null;
            zipRootPath = new File(filePath);
            if (!zipRootPath.exists())
                return null;
            byte[] bytes = new byte[(int) zipRootPath.length()];
            //获得文件输入流
            FileInputStream inStream = new FileInputStream(zipRootPath);
            //读取流
            inStream.read(bytes);
            //关闭输入流
            inStream.close();
            content = new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return content;
    }


    /**
     * Parses two hex characters per byte. For example, "0aFF" gives {0x0a, -1}. Because the length
     * is halved with integer division, an odd trailing character is ignored. A non-hex pair throws
     * NumberFormatException from getByte.
     */
    public static byte[] getMd5Byte(String strMd5) {
        int lenString = strMd5.length() / 2;
        byte[] btMD5 = new byte[lenString];
        for (int i = 0; i < lenString; i++) {
            String strM = strMd5.substring(i * 2, i * 2 + 2);
            btMD5[i] = ZipUtils.getByte(strM);
        }
        return btMD5;
    }

    /**
     * A null or empty string gives 0. Otherwise the text is parsed as base 16 and narrowed to a
     * byte, so "ff" gives -1.
     */
    public static byte getByte(String strNum) {
        if (TextUtils.isEmpty(strNum)) {
            return 0;
        }
        return (byte) Integer.parseInt(strNum, 16);
    }


    /**
     * Returns "" when values or fileName is null. Otherwise the bytes go into a "log" folder under
     * the cache directory, in a file whose name is chosen by createOrRenameFile. The absolute path
     * is returned even if writing threw.
     */
    public static String saveBTLog(Context appContext, String fileName, byte[] values) {
        String strLogPath = CommonMethods.getCacheDir(appContext);
        if (null == values || fileName == null) {
            return "";
        }
        File fileLog = new File(strLogPath, "log");
        if (!fileLog.exists()) {
            fileLog.mkdirs();
        }
        File fileLogTxt = createOrRenameFile(new File(fileLog, fileName));
        try {
            FileOutputStream bw = new FileOutputStream(fileLogTxt, false);
            bw.write(values);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileLogTxt.getAbsolutePath();
    }

    /**
     * create or rename dest file
     */
    public static File createOrRenameFile(File src) {
        // The split comes from getFileInfo, so "bt.log" gives name "bt" and ext ".log".
        String[] info = getFileInfo(src);
        String name = info[0];
        String ext = info[1];

        return createOrRenameFile(src, name, ext);
    }

    /**
     * Splits at the last dot, and the extension keeps the dot. For example, "fw.tar.gz" gives
     * {"fw.tar", ".gz"}. A name with no dot gives an empty extension.
     */
    public static String[] getFileInfo(File file) {
        String name = file.getName();
        String ext = "";
        int idx = name.lastIndexOf(".");
        if (idx == -1) {
            ext = "";
        } else {
            ext = name.substring(idx);
            name = name.substring(0, idx);
        }
        return new String[]{name, ext};
    }

    /**
     * create or rename dest file
     */
    public static File createOrRenameFile(File src, String name, String ext) {
        // Only the direct parent is created, with mkdir rather than mkdirs.
        File dstParent = src.getParentFile();
        if (!dstParent.exists()) {
            if (dstParent.mkdir()) {
                Log.v("ZipUtils", "Created directory " + dstParent.getAbsolutePath());
            }
        }
        // Tries name+ext first, then name(1)ext, name(2)ext and so on, keeping the first that does
        // not exist. For example, if "bt.log" and "bt(1).log" both exist, dst becomes "bt(2).log".
        File dst = new File(dstParent, name + ext);
        int count = 1;
        while (dst.exists() && count < Integer.MAX_VALUE) {
            dst = new File(dstParent, name + "(" + (count++) + ")" + ext);
        }
        Log.w("ZipUtils", "Couldn't rename file to " + dst.getAbsolutePath());
        try {
            // The content of src is copied into the chosen name. A copy failure is only printed,
            // and dst is still returned.
            copy(src, dst);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dst;
    }


    /**
     * Maps the whole of src read-only and hands the mapping to one channel write into dst,
     * starting at position 0.
     */
    public static void copy(File src, File dst) throws IOException {
        dst.createNewFile();

        RandomAccessFile resultFile = new RandomAccessFile(src, "r");
        RandomAccessFile outputFile = new RandomAccessFile(dst, "rw");

        FileChannel outputChannel = outputFile.getChannel();
        outputChannel.write(resultFile.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, src.length()));
        resultFile.close();
        outputFile.close();
    }

    /**
     * Copies the content behind the URI into getFilesDir, using the provider's display name, and
     * returns the new file's path. A file with the same name is overwritten. Any exception, such
     * as a missing row or column, returns null.
     */
    public static String getFilePathForN(Context context, Uri uri) {
        try {
            Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null);
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            returnCursor.moveToFirst();
            // File.getName keeps only the last path component of the display name, so a name
            // containing slashes still lands directly in getFilesDir.
            String name = new File(returnCursor.getString(nameIndex)).getName();

            File file = new File(context.getFilesDir(), name);
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            FileOutputStream outputStream = new FileOutputStream(file);
            int read;
            // The buffer is sized from available() and capped at 1 MiB, so a large stream never
            // allocates more than that at once.
            int maxBufferSize = 1024 * 1024;
            int minBufferSize = inputStream.available();
            int bufferSize = Math.min(minBufferSize, maxBufferSize);
            // available() may report 0; an empty buffer would never reach end of stream
            if (bufferSize <= 0) {
                bufferSize = 1024;
            }
            byte[] buffers = new byte[bufferSize];

            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }
            returnCursor.close();
            inputStream.close();
            outputStream.close();
            return file.getPath();

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            return null;
        }

    }

    /**
     * Because of SneakyThrows, IO errors propagate unchecked instead of being declared. Entries
     * are scanned in archive order, and the last matching file name wins. For the one package name
     * tested here, the kept name is the last one containing "app_MP_sdk". For any other package,
     * it is the last file not named "resource", ignoring case. Returns "" when nothing matches.
     */
    @SneakyThrows
    public static String getFirmwareName(String filePath, String packageName) {
        String zipName;
        File zipRootPath = new File(filePath);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(zipRootPath));

        ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);
        ZipEntry zipEntry = null;
        zipName = "";
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            // Directory entries are only logged, and they never become the result.
            if (zipEntry.isDirectory()) {
                //需要解压
                String dirName = zipEntry.getName();
                Log.i("ZipUtils", "needUnZip: " + dirName);
            } else {
                String fileName = zipEntry.getName();
                if (packageName.equalsIgnoreCase("galridex")) {
                    if (fileName.contains("app_MP_sdk"))
                        zipName = fileName;
                } else {
                    if (fileName.equalsIgnoreCase("resource"))
                        continue;
                    else {
                        zipName = fileName;
                    }
                }


            }

        }
        zipInputStream.closeEntry();
        return zipName;
    }

    /**
     * Searches dirPath and its direct subfolders, one level deep. When fType is "resource", any
     * name containing "resource" in lower case qualifies; for any other fType, only names without
     * it qualify. Inside subfolders, directories can match as well. The last match in listFiles
     * order wins, and "" is returned when nothing matches.
     */
    public static String getSVLiteResourceName(String dirPath, String fType) {
        String fileName = "";
        File f = new File(dirPath);
        File[] files = f.listFiles();

        // listFiles returns null when dirPath is not a readable directory, and then this line
        // throws.
        Log.d("Files", "Size: " + files.length);
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                File[] f1 = files[i].listFiles();
                for (int j = 0; j < f1.length; j++) {
                    if (fType.equalsIgnoreCase("resource")) {
                        if (f1[j].getName().toLowerCase().contains("resource"))
                            fileName = f1[j].getAbsolutePath();

                    } else {
                        if (!f1[j].getName().toLowerCase().contains("resource"))
                            fileName = f1[j].getAbsolutePath();
                    }

                }

            } else {
                if (fType.equalsIgnoreCase("resource")) {
                    if (files[i].getName().toLowerCase().contains("resource"))
                        fileName = files[i].getAbsolutePath();

                } else {
                    if (!files[i].getName().toLowerCase().contains("resource"))
                        fileName = files[i].getAbsolutePath();

                }
            }


        }
        return fileName;
    }

    public static String getPath(Context context, Uri uri) {
        // copies the content behind the URI into a local file and returns its path
        return ZipUtils.getFilePathForN(context, uri);
    }

}
