/*
 * Draws a seek bar whose track is split into colored segments sized by a list of percentage spans.
 * Each constructor and setSeekbarValues call initDataToSeekbar, which pairs each span with the
 * color of the same index into mProgressItemsList. onDraw then walks that list left to right,
 * placing each segment right after the previous one and rounding only the two outer ends through
 * RoundedRect. The default spans total 100, matching the full view width.
 */
package com.galridex.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;

import java.util.ArrayList;

public class CustomSeekBar extends AppCompatSeekBar {

    private ArrayList<ProgressItem> mProgressItemsList;
    /**
     * Segment widths in percent of the view width, in left-to-right order.
     */
    private float[] spanValues={15, 30, 40, 15};
    /**
     * Segment i takes color i, so the span array may hold at most four values.
     */
    private final int[] progressbarColors={R.color.seekbar_red,R.color.seekbar_yellow,R.color.seekbar_blue,R.color.seekbar_green};
    private final Paint mTextPaint = new TextPaint();
    private final Paint mCanvasPaint;
    private final Rect mCanvasRect;
    private BitmapFactory.Options options;

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.black));
        mTextPaint.setTextSize(20f);

        mCanvasPaint = new Paint();
        mCanvasPaint.setColor(Color.TRANSPARENT);
        mCanvasRect = new Rect();

        initDataToSeekbar();
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.black));
        mTextPaint.setTextSize(20f);

        mCanvasPaint = new Paint();
        mCanvasPaint.setColor(Color.TRANSPARENT);
        mCanvasRect = new Rect();
        options=new BitmapFactory.Options();
        initDataToSeekbar();
    }

    public CustomSeekBar(Context context) {
        super(context);
        mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.black));
        mTextPaint.setTextSize(50f);

        mCanvasPaint = new Paint();
        mCanvasRect = new Rect();

        options=new BitmapFactory.Options();
        options.inPreferredConfig= Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeResource(getResources(),R.drawable.hra_indicator,options);

        initDataToSeekbar();
    }

    /**
     * Keeps the caller's array, rebuilds the segment list from it and invalidates so onDraw
     * repaints with the new proportions.
     */
    public void setSeekbarValues(float[] values){
        spanValues=values;
        initDataToSeekbar();
        invalidate();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // The standard bar is drawn first, so the colored segments paint over it.
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        getThumbOffset();

        int lastProgressX = 0;
        for (int i = 0; i < mProgressItemsList.size(); i++) {
            ProgressItem progressItem = mProgressItemsList.get(i);
            Paint progressPaint = new Paint();
            progressPaint.setColor(ContextCompat.getColor(getContext(), progressItem.color));
            // Each right edge is the running left edge plus the truncated share of the width; with
            // width 400 and the default spans the right edges come out as 60, 180, 340 and 400.
            int progressItemRight = (int) (progressItem.progressItemPercentage * width / 100) + lastProgressX;
            Rect progressRect = new Rect();

            // the last segment always reaches the right edge
            if(i == mProgressItemsList.size()-1 && progressItemRight != width)
                progressItemRight = width;
            // Segments fill only the lower half of the view, starting 10 pixels below the vertical
            // center.
            progressRect.set(lastProgressX, height/2+10, progressItemRight, height);
            // With a single span this branch wins, so that one segment gets rounded left corners
            // only.
            if(i==0){
                canvas.drawPath(RoundedRect(progressRect.left, progressRect.top, progressRect.right, progressRect.bottom, 25, 25, true, false, false, true), progressPaint);
            }else if(i==mProgressItemsList.size()-1){
                canvas.drawPath(RoundedRect(progressRect.left, progressRect.top, progressRect.right, progressRect.bottom, 25, 25, false, true, true, false), progressPaint);
            }else{
                canvas.drawRect(progressRect, progressPaint);
            }
            lastProgressX = progressItemRight;
        }
        int progressThumbLeftX = getThumb().getBounds().left;
        getThumb().getBounds().exactCenterY();
        int progressCenterY = getHeight()/2;
    }

    /**
     * Builds a closed outline starting on the right edge and tracing the top, left, bottom and
     * right sides. Each corner is either a quadratic curve with the corner point as control or two
     * straight lines meeting at the corner, so a false flag keeps a square corner.
     */
    private android.graphics.Path RoundedRect(float mLeft, float mTop,
                                              float mRight, float mBot, float mRx, float mRy,
                                              boolean leftTopRound, boolean rightTopRound,
                                              boolean rightBottomRound, boolean leftBottomRound) {
        Path path = new Path();
        // Radii are clamped to between zero and half the box size; a 30-pixel-high segment with
        // radius 25 gets a vertical radius of 15.
        if (mRx < 0) mRx = 0;
        if (mRy < 0) mRy = 0;
        float width = mRight - mLeft;
        float height = mBot - mTop;
        if (mRx > width / 2) mRx = width / 2;
        if (mRy > height / 2) mRy = height / 2;
        // Lengths of the straight edges left between the two corners of each side.
        float widthMinusCorners = (width - (2 * mRx));
        float heightMinusCorners = (height - (2 * mRy));

        path.moveTo(mRight, mTop + mRy);
        if (rightTopRound)
            path.rQuadTo(0, -mRy, -mRx, -mRy);//top-right corner
        else {
            path.rLineTo(0, -mRy);
            path.rLineTo(-mRx, 0);
        }
        path.rLineTo(-widthMinusCorners, 0);
        if (leftTopRound)
            path.rQuadTo(-mRx, 0, -mRx, mRy); //top-left corner
        else {
            path.rLineTo(-mRx, 0);
            path.rLineTo(0, mRy);
        }
        path.rLineTo(0, heightMinusCorners);

        if (leftBottomRound)
            path.rQuadTo(0, mRy, mRx, mRy);//bottom-left corner
        else {
            path.rLineTo(0, mRy);
            path.rLineTo(mRx, 0);
        }

        path.rLineTo(widthMinusCorners, 0);
        if (rightBottomRound)
            path.rQuadTo(mRx, 0, mRx, -mRy); //bottom-right corner
        else {
            path.rLineTo(mRx, 0);
            path.rLineTo(0, -mRy);
        }

        path.rLineTo(0, -heightMinusCorners);

        path.close();

        return path;
    }

    /**
     * Rebuilds the list from scratch, so earlier segments never linger after spanValues changes.
     */
    private void initDataToSeekbar() {

        mProgressItemsList = new ArrayList<>();
        for (int i = 0; i < spanValues.length; i++) {
            ProgressItem  mProgressItem = new ProgressItem();
            // The stored percentage equals the span value itself, so spans must already be on a 0
            // to 100 scale.
            mProgressItem.progressItemPercentage = ((spanValues[i] / 100) * 100);
            mProgressItem.color = progressbarColors[i];
            mProgressItemsList.add(mProgressItem);
        }
    }
}
