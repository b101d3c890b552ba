/*
 * Wraps a span of text so it is drawn and measured with the opensans_regular font resource. It
 * also turns on subpixel text positioning, so glyph placement isn't snapped to whole pixels.
 */
package com.galridex.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.core.content.res.ResourcesCompat;

import com.branoza.GalriDex.R;

public class ActionBarTitleTypefaceSpan extends MetricAffectingSpan {

    public Typeface mTypeface;

    public ActionBarTitleTypefaceSpan(Context context) {
         if(mTypeface == null) {
             mTypeface=ResourcesCompat.getFont(context, R.font.opensans_regular);
         }
    }

    @Override public void updateDrawState(TextPaint paint) {
       paint.setTypeface(mTypeface);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    /**
     * Measuring uses the same typeface and flag as drawing, so the measured width matches the
     * drawn text.
     */
    @Override public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(mTypeface);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
