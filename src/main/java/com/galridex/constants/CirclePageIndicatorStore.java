/*
 * Draws a row of page markers under a ViewPager and keeps the filled marker on the selected page.
 * setViewPager registers this view as the pager's page-change listener and reads the current item.
 * onPageSelected then stores each new index and redraws. The marker count is read from the pager's
 * adapter on every measure and draw. Pages listed through setPlayButtonPosition get a
 * right-pointing triangle instead of a circle.
 */
package com.galridex.constants;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The page dots under the store's product pictures: one dot per page, the current one filled,
 * and a small play triangle in place of the dot for the pages that are videos.
 */
public class CirclePageIndicatorStore extends View implements ViewPager.OnPageChangeListener {

    /**
     * Used for the selected page's marker. strokePaint outlines every other marker, so the two
     * differ only in style and colour.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path shared by every triangle. onDraw resets and rebuilds it for each video page, so
     * nothing is allocated while drawing.
     */
    private final Path playPath = new Path();
    /**
     * Holds only the Integer entries of the last list given. onDraw tests it with contains, so a
     * repeated position does no harm.
     */
    private final List<Integer> playPositions = new ArrayList<>();
    private ViewPager viewPager;
    private int currentPage;
    private float radius;

    public CirclePageIndicatorStore(Context context) {
        this(context, null);
    }

    public CirclePageIndicatorStore(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3.5 dp in pixels: at density 3 it is 10.5 px. The stroke is a third of it
        // (3.5 px), and both the spacing and the measured size are multiples of it.
        radius = 3.5f * getResources().getDisplayMetrics().density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.DKGRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 3f);
        strokePaint.setColor(Color.GRAY);
    }

    /** The pages (Integer positions) that hold a video. */
    public void setPlayButtonPosition(List positions) {
        // The raw List may hold any objects. Entries that are not Integers are dropped, and a null
        // list just clears every triangle.
        playPositions.clear();
        if (positions != null) {
            for (Object position : positions) {
                if (position instanceof Integer) {
                    playPositions.add((Integer) position);
                }
            }
        }
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the previous pager stops it from still moving this indicator once a new
        // pager is set.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // The pager passed in must not be null, because it is used at once.
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    private int getCount() {
        // Gives 0 with no pager or no adapter, and onDraw then returns before drawing anything.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // The width is count diameters plus one diameter of gap between each pair, plus padding
        // and one pixel of rounding slack. For 4 pages at radius 10.5: 84 + 63 + 1 = 148 px plus
        // padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius * 2 + 1);
        // Adds the stroke width so that an outlined marker is not clipped at the top or bottom
        // edge.
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + strokePaint.getStrokeWidth() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Centres are four radii apart, which matches the two diameters per page that onMeasure
        // reserves.
        float step = radius * 4;
        float total = (count - 1) * step;
        // Puts the middle of the row at the centre of the padded area. For 3 pages at radius 10
        // the span is 80, so the outer centres sit 40 px either side of the middle.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f - total / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float x = startX + i * step;
            // The selected page is filled, and a video page that is selected gets a filled
            // triangle.
            Paint paint = i == currentPage ? fillPaint : strokePaint;
            if (playPositions.contains(i)) {
                playPath.reset();
                // The flat side of the triangle sits 0.8 radius left of the centre and its tip one
                // radius right, and it spans the circle's full height.
                playPath.moveTo(x - radius * 0.8f, y - radius);
                playPath.lineTo(x + radius, y);
                playPath.lineTo(x - radius * 0.8f, y + radius);
                playPath.close();
                canvas.drawPath(playPath, paint);
            } else {
                canvas.drawCircle(x, y, radius, paint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a page selection moves the marker. The scroll callbacks are empty, so the marker
        // jumps to the new page rather than sliding.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
