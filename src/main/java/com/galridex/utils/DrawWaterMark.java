package com.galridex.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.view.View;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

import java.io.File;
import java.io.FileInputStream;

/**
 * Runs one of two jobs (watermark an image file off the main thread, or capture a view on the
 * main thread before the background step) and
 * reports the result to watermarkNotify on the main thread.
 */
public class DrawWaterMark extends AsyncTask<File, Bitmap, Bitmap> {
    public Context mContext;
    public ProgressDialog pd;
    public WatermarkNotify watermarkNotify;
    /**
     * If true, params[0] is decoded and watermarked. If false, the view is captured, and mContext
     * must then be an Activity.
     */
    public boolean doWhat;
    public View view;
    private Bitmap captured;

    public DrawWaterMark(Context mContext, String title, WatermarkNotify watermarkNotify, boolean doWhat, View view) {
        this.mContext = mContext;
        this.watermarkNotify = watermarkNotify;
        this.doWhat = doWhat;
        this.view = view;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The dialog is shown before the background work starts, so mContext must be able to show
        // a dialog.
        pd = new ProgressDialog(mContext);
        pd.setMessage("Please wait...");
        pd.show();
        if (!doWhat) {
            try {
                captured = takeScreenShot((Activity) mContext, view);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    @Override
    public Bitmap doInBackground(File... params) {
        try {
            Bitmap x;
            if (doWhat) {
                File file = params[0];
                Bitmap bmp = BitmapFactory.decodeStream(new FileInputStream(file));
                x = addWatermark(bmp, bmp, 0.2f);
            } else
                x = captured;
            return x;
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return null;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (pd != null && pd.isShowing())
            pd.dismiss();
        if (bitmap != null)
            watermarkNotify.Success(bitmap);
        else
            watermarkNotify.Failure();
    }

    /**
     * @param src   - Source Bitmap in which logo will be added
     * @param watch - unused; the logo is loaded from the drawable resources
     * @param scale - Scale of logo defines how much logo will suit to original
     * @return Bitmap returns the Bitmap with logo
     */
    public final Bitmap addWatermark(Bitmap src, Bitmap watch, float scale) {

        Bitmap newBitmap;
        Bitmap watermark;

        // Get the dimensions of the source bitmap
        int w = src.getWidth();
        int h = src.getHeight();

        // Get original watermark
        watermark = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo);

        // Create the new bitmap
        newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Create canvas object for drawing on
        Canvas canvas = new Canvas(newBitmap);

        // Paint is used to draw the bitmap with anti alias, filtering and dithering
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        // Drawing source bitmap in canvas
        canvas.drawBitmap(src, 0, 0, paint);

        // Scales the logo so its height is scale times the source height. Example: h=1000,
        // scale=0.2 and a 100px tall logo give s=2, so the logo is drawn 200px tall.
        float s = ((scale * (float) h) / (float) (watermark.getHeight()));

        // Create an matrix and set the scale of the bitmap with scale
        Matrix mat = new Matrix();
        mat.postScale(s, s);

        // Draw the logo into the bitmap
        RectF rx = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
        // mapRect gives the scaled logo size before any translation, so the translate below puts
        // the logo's bottom-right corner at (w, h).
        mat.mapRect(rx);
        mat.postTranslate(w - rx.width(), h - rx.height());
        canvas.drawBitmap(watermark, mat, paint);

        // Text Paint
        Paint textPainter = new Paint();
        textPainter.setColor(Color.RED);
        textPainter.setAlpha(150);
        textPainter.setTextSize(15);
        textPainter.setTextAlign(Paint.Align.LEFT);
        textPainter.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Get the height of text to cover it
        Rect bounds = new Rect();
        String text = "GalriDex Be the Force";
        textPainter.getTextBounds(text, 0, text.length(), bounds);
        int height = bounds.height();

        // The text baseline sits 10px from the left edge, above the logo by the text height plus a
        // 10px gap. Example: h=1000, logo 200 tall, text 11 tall gives y=779.
        canvas.drawText(text, 10, h - rx.height() - height - 10, textPainter);

        return newBitmap;
    }

    public final Bitmap takeScreenShot(Activity activity, View view) {

        // Get the root view.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        // Get the Window Rect.
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int statusBarHeight = 0;

        // Crop the bitmap and save it.
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.destroyDrawingCache();
        return b;
    }
}
