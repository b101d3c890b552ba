package com.wafflecopter.multicontactpicker.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/* Stands in for MultiContactPicker (com.github.broakenmedia:MultiContactPicker, not served): the picker screen picks no contacts. */
public class RoundLetterView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String titleText = "";

    public RoundLetterView(Context context) {
        super(context);
    }

    public RoundLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        invalidate();
    }

    /** Colours the circle behind the letter. */
    @Override
    public void setBackgroundColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, circlePaint);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(r);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(titleText, getWidth() / 2f, getHeight() / 2f + r / 3f, textPaint);
    }
}
