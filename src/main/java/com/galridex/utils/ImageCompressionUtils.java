/*
 * Shrinks an image file in place and reports image proportions, reading only the header bounds
 * where it can. compressImage reads the bounds and picks a target size with the longer side at
 * most 1280 px. It asks calculateInSampleSize for a decode step, draws the decoded bitmap
 * stretched onto an RGB_565 canvas of that size, and turns it by the EXIF orientation. It then
 * writes the result back over the same path as JPEG at quality 80. getAspectRatio returns height
 * divided by width without decoding pixels.
 */
package com.galridex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import com.galridex.constants.CommonMethods;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class ImageCompressionUtils
{

    /**
     * Returns the BitmapFactory subsampling factor for the bounds already in options. It starts
     * from the smaller rounded ratio of actual to requested size, then raises it one step at a
     * time until the subsampled pixel count is at most twice the requested area. Example:
     * 4000x3000 with a 1280x960 request gives round(3.125)=3 on both sides; 12,000,000/9 =
     * 1,333,333 is under the 2,457,600 cap, so 3 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Images no larger than the request keep a factor of 1 here, but the pixel-cap loop below
        // can still raise it.
        if (height > reqHeight || width > reqWidth)
        {
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = (halfHeight < halfWidth) ? halfHeight : halfWidth;
        }

        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        // The factor grows linearly rather than in powers of two, so any integer can result.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap)
        {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Expects a readable image path; only the header bounds are read. On an exception it returns
     * the initial value of 1.
     */
    public static float getAspectRatio(String path)
    {
        float fScreenHeight = 1;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(path, options);
            int intScreenHeight = options.outHeight;

            int intScreenWidth = options.outWidth;

            fScreenHeight = ((float) intScreenHeight / intScreenWidth);
        }
        catch (Exception ignored)
        {
            CommonMethods.printStackTrace(ignored);
        }
        return fScreenHeight;
    }
    /**
     * Overwrites the file at path with the resized, rotated JPEG and returns the same path. It
     * returns null only if a step before writing throws; a failed write still returns the path.
     */
    public static String compressImage(String path){
        Bitmap rotaedBitmap = null;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // With inJustDecodeBounds set, this call only fills outWidth and outHeight, so bm
            // stays null until the full decode below.
            Bitmap bm = BitmapFactory.decodeFile(path, options);
            int intScreenHeight = options.outHeight;
            int intScreenWidth = options.outWidth;

            int SCREEN_WIDTH = intScreenWidth;
            int SCREEN_HEIGHT = intScreenHeight;
            // Despite its name this is width over height: below 1 means portrait, above 1
            // landscape. Example: 2000 wide by 3000 high gives 0.667, so the target becomes
            // 853x1280.
            float fScreenHeight = ((float) intScreenWidth / (float) intScreenHeight);

            // Limit the longer side to 1280 px while keeping the aspect ratio
            if (intScreenHeight > 1280 || intScreenWidth > 1280)
            {
                if (fScreenHeight < 1)
                {
                    SCREEN_WIDTH = (int) (((float) 1280 / (float) intScreenHeight) * intScreenWidth);
                    SCREEN_HEIGHT = 1280;
                }
                else if (fScreenHeight > 1)
                {
                    SCREEN_HEIGHT = (int) (((float) 1280 / (float) intScreenWidth) * intScreenHeight);
                    SCREEN_WIDTH = 1280;
                }
                else
                {
                    SCREEN_WIDTH = 1280;
                    SCREEN_HEIGHT = 1280;
                }
            }

            // options still carries the original bounds at this point, which calculateInSampleSize
            // compares against the target size.
            options.inSampleSize = calculateInSampleSize(options, SCREEN_WIDTH, SCREEN_HEIGHT);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];
            try
            {
                bm = BitmapFactory.decodeFile(path, options);
            }
            catch (Exception exception)
            {
                CommonMethods.printStackTrace(exception);
            }

            Bitmap bgImage = null;
            try
            {
                bgImage = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.RGB_565);
            }
            catch (Exception exception)
            {
                CommonMethods.printStackTrace(exception);
            }

            // After the full decode, options reports the decoded size, so these ratios stretch the
            // subsampled bitmap to fill the target exactly, possibly in a different ratio on each
            // axis.
            float ratioX = SCREEN_WIDTH / (float) options.outWidth;
            float ratioY = SCREEN_HEIGHT / (float) options.outHeight;
            float middleX = SCREEN_WIDTH / 2f;
            float middleY = SCREEN_HEIGHT / 2f;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(bgImage);
            canvas.setMatrix(scaleMatrix);
            // The bitmap is placed centred on the canvas, and the matrix scales it about that same
            // centre so it covers the whole target.
            canvas.drawBitmap(bm, middleX - bm.getWidth() / 2, middleY - bm.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
            // Only bgImage is needed from here on, so the decoded pixels are released at once.
            bm.recycle();
            bm = null;
            // Falls back to the unrotated image if the EXIF data cannot be read
            rotaedBitmap = bgImage;
            try
            {
                ExifInterface exif = new ExifInterface(path);

                // Values 6, 3 and 8 are the EXIF orientations that need a 90, 180 or 270 degree
                // turn. A missing tag gives 0, and any other value keeps the identity matrix.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                Matrix matrix = new Matrix();
                if (orientation == 6)
                {
                    matrix.postRotate(90);
                }
                else if (orientation == 3)
                {
                    matrix.postRotate(180);
                }
                else if (orientation == 8)
                {
                    matrix.postRotate(270);
                }
                rotaedBitmap = Bitmap.createBitmap(bgImage, 0, 0, bgImage.getWidth(), bgImage.getHeight(), matrix, true);
            }
            catch (IOException e)
            {
                CommonMethods.printStackTrace(e);
            }
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
            return null;
        }
        try
        {
            // Writes to the source path itself, replacing the original file.
            FileOutputStream out = new FileOutputStream(path);
            rotaedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        }
        catch (FileNotFoundException e)
        {
            CommonMethods.printStackTrace(e);
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
        return path;
    }

}
