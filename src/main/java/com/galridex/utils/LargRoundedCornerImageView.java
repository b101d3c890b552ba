/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view before the
 * normal image drawing runs.
 */
package com.galridex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.branoza.GalriDex.R;

public class LargRoundedCornerImageView extends AppCompatImageView{


    /**
     * Static, so one value is shared by every instance. Each view inflated with attributes
     * overwrites it for all views drawn afterwards.
     */
    public static  float radius=15.0f;


    public LargRoundedCornerImageView(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads the radius attribute, falling back to 15 when it is absent.
     */
    public LargRoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerImageView);
        radius = typedArray.getDimension(R.styleable.RoundedCornerImageView_radius, 15.0f);
    }

    public LargRoundedCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path pathForBorderRadius = new Path();

        pathForBorderRadius.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);

        // Clipping before super.onDraw keeps the image inside the rounded corners.
        canvas.clipPath(pathForBorderRadius);

        super.onDraw(canvas);
    }

}
