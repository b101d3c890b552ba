/*
 * A touch-scrollable ruler: tick marks slide past a fixed marker, and the value under that marker
 * is shown as formatted text. One offset, mainPoint, ties it together. Tick k is drawn at
 * mainPoint + k × pxmm, so value v sits under the marker when mainPoint = markerPosition − v ×
 * scaleBase × pxmm, and handleTouch inverts that formula to read the value back. Touch moves shift
 * mainPoint, bound checks snap it back through onScaleUnitChanged, and getUnitDisplayString
 * refreshes scValStr and the exported strings. A quick swipe starts a Timer whose task posts
 * decaying simulated moves to the UI thread until they fade out or cancelTimer stops them.
 */
package com.galridex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class MyScaleView extends View {
    public Paint rulerPaint;
    public Paint rulerLargeLine;
    public Paint textPaint;
    public Paint goldenPaint;
    public Paint scaleValPaint;
    /**
     * Unit code that picks the branch used in the bound checks and in formatting; it starts as the
     * primary unit code.
     */
    public int scaleUnit;
    /**
     * Values 0, 1 and 2 choose the unit codes, bases, orientation and conversion rates in the
     * constructor; any other value leaves those fields at zero.
     */
    public int scaleType;

    public MyScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field initializers below (screenSize, SCREEN_DPI, pxmm and the default min and max)
        // have already run here, because Java runs them before the constructor body. The attribute
        // reads then override min, max and start, defaulting to 2, 7 and 5.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyScaleView);
        smoothScrollTimer = new Timer();
        scaleType = ta.getInt(R.styleable.MyScaleView_galridexScaleType, 0);
        setPrimary_unit_min_value(ta.getFloat(R.styleable.MyScaleView_minVal, 2.0f));
        setPrimary_unit_max_value(ta.getFloat(R.styleable.MyScaleView_maxVal, 7.0f));
        startingPoint = ta.getFloat(R.styleable.MyScaleView_initialPosition, 5f);
        displayUnits = ta.getBoolean(R.styleable.MyScaleView_displayUnits, false);
        unitNamePrimary = ta.getString(R.styleable.MyScaleView_unitNamePrimary);
        unitNameSecondary = ta.getString(R.styleable.MyScaleView_unitNameSecondary);
        int imageId = ta.getResourceId(R.styleable.MyScaleView_pointerResourceId, 0);
        displayCurrentValue = ta.getBoolean(R.styleable.MyScaleView_displayCurrentValue, true);

        // Type 1 is vertical with 12 sub-ticks per labelled step in its primary unit; types 0 and
        // 2 are horizontal with 10. Type 2 sets no secondary unit or rates, so
        // scale_unit_secondary stays 0 and only primary branches match while scaleUnit is 4.
        if (scaleType == 1) {
            scale_unit_primary = 0;
            scale_unit_secondary = 1;
            scale_base_primary = 12;
            scale_base_secondary = 10;
            orientation = 1;
            conversion_rate_primary_to_secondary = 30.48f;
            conversion_rate_secondary_to_primary = 0.0328084f;
        } else if (scaleType == 0) {
            scale_unit_primary = 2;
            scale_unit_secondary = 3;
            scale_base_primary = 10;
            scale_base_secondary = 10;
            orientation = 0;
            conversion_rate_primary_to_secondary = 2.2046225f;
            conversion_rate_secondary_to_primary = 0.45359236f;
        } else if (scaleType == 2) {
            scale_unit_primary = 4;
            scale_base_primary = 10;
            orientation = 0;
            // Only type 2 loads a pointer bitmap; an id of 0 leaves it null, and onDraw then draws
            // a marker line instead.
            setPointerImage(imageId);
        }

        scaleUnit = scale_unit_primary;
        scaleBase = scale_base_primary;
        // markerPosition is still 0 here and pxmm uses the default 600-pixel size, so the
        // mainPoint computed next is provisional. The isSizeChanged flag set by setStartingPoint
        // lets onSizeChanged recompute it once real dimensions exist.
        setStartingPoint(startingPoint);
        mainPoint = markerPosition - userStartingPoint * scaleBase * pxmm;
        // Formatting also fills requiredScaleValue and valueConvertedInPrimary; requiredScaleValue
        // is then overwritten with the raw attribute value.
        scValStr = getUnitDisplayString(startingPoint);
        selectedUnit = unitNamePrimary;
        requiredScaleValue = startingPoint + "";
        // Paints and fonts are created only outside the layout editor preview.
        if (!isInEditMode()) {
            init(context);
        }
        ta.recycle();
    }

    /**
     * Builds the paints onDraw uses: thin black ticks, a bold paint for long ticks, right-aligned
     * label text, a thick rounded marker line coloured by scaleType, and the value text paint. It
     * also reads both tick lengths in pixels.
     */
    public final void init(Context context) {
        int scaleLineThickness = (int) getResources().getDimension(R.dimen.yellow_line_stroke_width);
        rulerPaint = new Paint();
        rulerPaint.setStyle(Paint.Style.STROKE);
        // A stroke width of 0 draws one-pixel hairlines regardless of canvas scaling.
        rulerPaint.setStrokeWidth(0);
        rulerPaint.setAntiAlias(false);
        rulerPaint.setColor(Color.BLACK);

        textPaint = new TextPaint();
        Typeface typeface = ResourcesCompat.getFont(context, R.font.opensans_regular);
        textPaint.setTypeface(typeface);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(0);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimension(R.dimen.txt_size));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.RIGHT);

        typeface = ResourcesCompat.getFont(context, R.font.opensans_bold);
        rulerLargeLine = new Paint();
        rulerLargeLine.setTypeface(typeface);
        rulerLargeLine.setStyle(Paint.Style.FILL_AND_STROKE);
        rulerLargeLine.setStrokeWidth(0);
        rulerLargeLine.setAntiAlias(false);
        rulerLargeLine.setColor(Color.BLACK);

        goldenPaint = new Paint();
        goldenPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (scaleType == 1)
            goldenPaint.setColor(ContextCompat.getColor(context, R.color.color1));
        else
            goldenPaint.setColor(ContextCompat.getColor(context, R.color.red));
        goldenPaint.setStrokeWidth(scaleLineThickness);
        goldenPaint.setStrokeJoin(Paint.Join.ROUND);
        goldenPaint.setStrokeCap(Paint.Cap.ROUND);
        goldenPaint.setPathEffect(new CornerPathEffect(scaleBase));
        goldenPaint.setAntiAlias(true);

        scaleValPaint = new Paint();
        textPaint.setTypeface(typeface);
        scaleValPaint.setStyle(Paint.Style.STROKE);
        scaleValPaint.setStrokeWidth(0);
        scaleValPaint.setAntiAlias(true);
        scaleValPaint.setTextSize(getResources().getDimension(R.dimen.txt_size));
        scaleValPaint.setColor(ContextCompat.getColor(context, R.color.title_fontColor_two));
        scaleValPaint.setTextAlign(Paint.Align.LEFT);

        scaleLineSmall = (int) getResources().getDimension(R.dimen.scale_line_small);
        scaleLineLarge = (int) getResources().getDimension(R.dimen.scale_line_large);
    }


    /**
     * Vertical scales put the marker a third of the way down and run the ticks along the height;
     * horizontal ones centre the marker and use the width. pxmm splits the axis into SCREEN_DPI
     * steps, e.g. a 1080-pixel width gives 1080 / 67 ≈ 16.1 pixels per tick.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        if (orientation == 1) {
            markerPosition = h / 3;
            screenSize = h;
            scalePosition = w / 2;
        } else {
            markerPosition = w / 2;
            scalePosition = h / 2;
            screenSize = w;
        }
        pxmm = screenSize / SCREEN_DPI;
        // Only the first size change after setStartingPoint repositions the scale. Later resizes
        // keep mainPoint, so the value under the marker shifts if pxmm or markerPosition changes.
        if (isSizeChanged) {
            isSizeChanged = false;
            mainPoint = markerPosition - userStartingPoint * scaleBase * pxmm;
        }
    }

    /**
     * Puts the given value exactly under the marker and records it as the current, last and
     * starting value before redrawing. Example: marker 540, scaleBase 10, pxmm 16.1 and value 5
     * give mainPoint = 540 − 805 = −265. It does not change scaleUnit, and handleTouch uses it to
     * snap to a bound.
     */
    public void onScaleUnitChanged(float userStartingPoint) {
        this.userStartingPoint = userStartingPoint;
        this.mainPoint = markerPosition - scaleBase * userStartingPoint * pxmm;
        lastResultOf = scaleUnit;
        scaleValue = userStartingPoint;
        lastScaleValue = userStartingPoint;
        scValStr = getUnitDisplayString(userStartingPoint);

        invalidate();
    }

    /**
     * Axis coordinate where the current drag direction began; the threshold for moves toward
     * larger coordinates is measured from it.
     */
    public float downpoint = 0;
    /**
     * Axis coordinate already applied to mainPoint; each move shifts mainPoint by the distance
     * from here and then advances it.
     */
    public float downPointClone = 0;
    /**
     * Cleared once mainPoint is clamped at markerPosition, which blocks further moves toward
     * larger coordinates until the next ACTION_DOWN.
     */
    public boolean isMove;
    /**
     * Set while the pointer moves toward smaller coordinates, with isUpward set while it moves
     * toward larger ones; a flip between them re-anchors downpoint and downPointClone.
     */
    public boolean isDown = false;
    public boolean isUpward = false;
    public boolean isSizeChanged = false;
    /**
     * Value last forced under the marker by setStartingPoint or onScaleUnitChanged; drags do not
     * update it, and setdensity repositions back to it.
     */
    public float userStartingPoint = 0;
    /**
     * Holds the initial-position attribute during construction, but onDraw reuses it as its
     * drawing cursor, so afterwards it holds the last tick coordinate.
     */
    public float startingPoint;
    public float primary_unit_min_value = 5;
    public float primary_unit_max_value = 15;
    /**
     * Pixel coordinate of the fixed marker along the scale axis.
     */
    public int markerPosition;
    /**
     * Pixel coordinate of the scale's centre line across the axis.
     */
    public float scalePosition;
    public int scaleLineSmall;
    public int scaleLineLarge;
    public int width;
    /**
     * Axis length in pixels; 600 only until onSizeChanged runs.
     */
    public int screenSize = 600;
    /**
     * The number of tick spacings that fit in screenSize, since pxmm is screenSize divided by it.
     */
    public float SCREEN_DPI = 67;
    // pixels between two adjacent scale lines
    public float pxmm = screenSize / SCREEN_DPI;
    public int orientation = 1;
    /**
     * When set, drawn centred on the marker in horizontal mode in place of the marker line.
     */
    public Bitmap pointerImageBitmap = null;
    public final boolean displayUnits;
    /**
     * True after any handled event except a down event, which resets it.
     */
    public boolean isScaleDrag = false;
    public float lastScaleValue = 0;
    public int lastResultOf;
    /**
     * Filled by getUnitDisplayString; what it holds depends on scale type and unit.
     */
    public String valueConvertedInPrimary = "";
    public float conversion_rate_primary_to_secondary;
    public float conversion_rate_secondary_to_primary;
    /**
     * Pixel coordinate of value 0 along the axis; value v lies v × scaleBase × pxmm beyond it.
     */
    public float mainPoint;
    public float scaleValue = 0;
    public int scaleBase;
    public int scale_unit_primary;
    public int scale_unit_secondary;
    public int scale_base_primary;
    public int scale_base_secondary;
    public String scValStr;
    public final boolean displayCurrentValue;
    public final String unitNamePrimary;
    public final String unitNameSecondary;
    public String selectedUnit;
    /**
     * Plain value string, e.g. "5.6" when a type 1 fraction converts to 6 sub-units.
     */
    public String requiredScaleValue;
    /**
     * Last move position, kept in fields distinct from the locals in onTouchEvent; simulated fling
     * moves start from them and advance them.
     */
    public float x;
    public float y;
    public Timer smoothScrollTimer;
    /**
     * Set only at ACTION_DOWN, so ACTION_UP measures the whole gesture's duration.
     */
    public long oldTimestamp = 0;
    /**
     * Position at ACTION_DOWN; the fling step comes from the displacement since then.
     */
    public float prevX = 0;
    public float prevY = 0;
    /**
     * Fling step in pixels, scaled by 0.7 on every timer tick.
     */
    public float scaleMoveMultiplier = 0.0f;

    /**
     * Tick i sits at mainPoint + i × pxmm. Every scaleBase-th tick is long and, with displayUnits,
     * is labelled i / scaleBase in integer arithmetic, so with base 12 the ticks 12, 24 and 36
     * read 1, 2 and 3.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int i = 1;
        startingPoint = mainPoint;
        if (orientation == 1) {
            // The cursor advances before drawing, so the first tick is i = 1 and the last may fall
            // up to one pxmm past screenSize; ticks before the view's start are drawn too.
            while (startingPoint <= screenSize) {
                startingPoint = startingPoint + pxmm;
                if (i % scaleBase == 0) {
                    int slantScaleLineY = scaleLineLarge / 2;
                    canvas.drawLine(scalePosition - slantScaleLineY, startingPoint, scalePosition - slantScaleLineY + scaleLineLarge, startingPoint,
                            rulerLargeLine);
                } else {
                    int slantScaleLineY = scaleLineSmall / 2;
                    canvas.drawLine(scalePosition - slantScaleLineY, startingPoint, scalePosition - slantScaleLineY + scaleLineSmall, startingPoint,
                            rulerPaint);
                }
                if (displayUnits) {
                    if (i % scaleBase == 0) {
                        // textPaint is right-aligned, so the label ends at the long tick's left
                        // end, 8 pixels below it.
                        canvas.drawText(i / scaleBase + "", scalePosition - scaleLineLarge / 2, startingPoint + 8, textPaint);
                    }

                }
                i++;
            }

            // The marker starts at the long tick's left end and extends 1.4 tick lengths past the
            // centre line.
            canvas.drawLine(scalePosition - (scaleLineLarge / 2), markerPosition, scalePosition + (scaleLineLarge * 1.4f), markerPosition, goldenPaint);

            Rect bounds = new Rect();
            scaleValPaint.getTextBounds(scValStr, 0, scValStr.length(), bounds);
            scaleValPaint.setTextAlign(Paint.Align.RIGHT);
            // Right-aligned 5 pixels from the right edge and lowered by half the text height to
            // centre it on the marker.
            canvas.drawText(scValStr, width - 5, markerPosition + bounds.height() / 2, scaleValPaint);
        } else {
            while (startingPoint <= screenSize) {
                startingPoint = startingPoint + pxmm;
                if (i % scaleBase == 0) {
                    int slantScaleLineY = scaleLineLarge / 2;
                    canvas.drawLine(startingPoint, scalePosition - slantScaleLineY, startingPoint, scalePosition - slantScaleLineY + scaleLineLarge,
                            rulerLargeLine);

                } else {
                    int slantScaleLineY = scaleLineSmall / 2;
                    canvas.drawLine(startingPoint, scalePosition - slantScaleLineY, startingPoint, scalePosition - slantScaleLineY + scaleLineSmall,
                            rulerPaint);
                }
                if (displayUnits) {
                    if (i % scaleBase == 0) {
                        // Right-aligned, so the label ends 8 pixels after its tick.
                        canvas.drawText(i / scaleBase + "", startingPoint + 8, scalePosition + scaleLineLarge / 2, textPaint);
                    }

                }
                i++;
            }

            if (pointerImageBitmap != null) {
                canvas.drawBitmap(pointerImageBitmap, markerPosition - pointerImageBitmap.getWidth() / 2, scalePosition - pointerImageBitmap.getHeight() / 2, rulerPaint);
            } else {
                canvas.drawLine(markerPosition, scalePosition - scaleLineLarge, markerPosition, scalePosition + scaleLineLarge / 2, goldenPaint);
            }

            if (displayCurrentValue) {
                Rect bounds = new Rect();
                scaleValPaint.setTextAlign(Paint.Align.LEFT);
                String temp;
                // align the decimal point of the value with the marker
                temp = scValStr.substring(0, (scValStr.indexOf(".") + 1));
                // Without a dot, indexOf returns −1, the prefix is empty and the text starts at
                // the marker.
                scaleValPaint.getTextBounds(temp, 0, temp.length(), bounds);
                // The baseline sits one long-tick length plus 8 pixels above the scale line.
                canvas.drawText(scValStr, markerPosition - bounds.width(), scalePosition - scaleLineLarge - 8, scaleValPaint);
                System.out.println("scValStr: " + scValStr);
            }
        }

    }

    /**
     * Passes every real event to handleTouch and always consumes it, so this view receives the
     * rest of each gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        handleTouch(action, x, y, false);
        return true;
    }

    /**
     * Shared by real touches and the moves SmoothScrollTask simulates, which take the same path.
     * It reads and clamps the value under the marker and refreshes the text before applying the
     * event.
     */
    public final void handleTouch(int action, float inX, float inY, boolean simulated) {
        // Keeps a scrolling parent from taking over the gesture while the scale is dragged.
        if (action == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        // Both branches give −mainPoint, so scaleValue = (markerPosition − mainPoint) / (pxmm ×
        // scaleBase), which inverts the mainPoint formula: (540 + 265) / (16.1 × 10) = 5. It
        // reflects mainPoint before this event's movement.
        float actualMainPoint = (mainPoint < 0) ? Math.abs(mainPoint) : mainPoint * -1f;
        scaleValue = ((markerPosition + actualMainPoint) / (pxmm * (float) (scaleBase)));
        // The bounds are inclusive and belong to the active unit.
        if (isReachingMax()) {
            scaleValue = getMaxScaleValue();
        } else if (isReachingMin()) {
            scaleValue = getMinScaleValue();
        }
        lastScaleValue = scaleValue;
        lastResultOf = scaleUnit;
        isScaleDrag = true;
        scValStr = getUnitDisplayString(lastScaleValue);
        System.out.println("click point" + scaleValue);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch stops any running fling.
                cancelTimer();

                oldTimestamp = System.currentTimeMillis();
                prevX = inX;
                prevY = inY;
                if (orientation == 1) {
                    downpoint = inY;
                    downPointClone = inY;
                } else {
                    downpoint = inX;
                    downPointClone = inX;
                }
                isMove = true;
                isDown = false;
                isUpward = false;
                isScaleDrag = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                System.out.println("up");
                long ttDiff = System.currentTimeMillis() - oldTimestamp;
                // a quick swipe keeps the scale scrolling for a while
                if (ttDiff < 500) {
                    float xDiff = inX - prevX;
                    float yDiff = inY - prevY;
                    if (orientation == 1)
                        scaleMoveMultiplier = yDiff * 2.0f;
                    else
                        scaleMoveMultiplier = xDiff * 2.0f;

                    CommonMethods.printLog("d", "Scale: Action Up", "oldTimestamp: " + oldTimestamp + " currentTimeMillis: " + System.currentTimeMillis() + " ttDiff: " + ttDiff + " xDiff: " + xDiff + " yDiff: " + yDiff);
                    // cancelTimer installs a fresh Timer because a cancelled java.util.Timer
                    // cannot schedule again; the task runs at once and then every 80 ms.
                    cancelTimer();
                    smoothScrollTimer.schedule(new SmoothScrollTask(), 0L, 80L);
                }
                break;
            }
            // Moving toward smaller coordinates pulls mainPoint back and raises the value; moving
            // toward larger ones pushes it forward and lowers the value. Moves of 1 pixel or less
            // change nothing.
            case MotionEvent.ACTION_MOVE: {
                x = inX;
                y = inY;
                System.out.println("action move");
                if (orientation == 1) {
                    if (downPointClone > inY) {
                        if (isUpward) {
                            downpoint = inY;
                            downPointClone = downpoint;
                        }

                        isDown = true;
                        isUpward = false;

                        // The bound test uses the value read at the top of this call, so one move
                        // can carry the value past the maximum; the next move then snaps it to the
                        // bound.
                        if ((downPointClone - inY) > 1) {
                            if (isReachingMax()) {
                                onScaleUnitChanged(getMaxScaleValue());
                            } else {
                                mainPoint += -(downPointClone - inY);
                                downPointClone = inY;
                                invalidate();
                                System.out.println("scroll upward mScaleValue: " + scaleValue);
                            }
                        }
                    } else {
                        // Ignored once mainPoint has been clamped during this gesture.
                        if (isMove) {
                            if (isDown) {
                                downpoint = inY;
                                downPointClone = downpoint;
                            }
                            isDown = false;
                            isUpward = true;

                            // The threshold is measured from where this direction started, while
                            // the shift below uses the last applied position.
                            if ((inY - downpoint) > 1) {
                                if (isReachingMin()) {
                                    onScaleUnitChanged(getMinScaleValue());
                                } else {

                                    System.out.println("scroll downward");
                                    mainPoint += (inY - downPointClone);
                                    downPointClone = inY;
                                    // A mainPoint beyond markerPosition would put negative values
                                    // under the marker, so it is held at value 0 and further moves
                                    // this way are blocked.
                                    if (mainPoint > markerPosition) {
                                        mainPoint = markerPosition;
                                        isMove = false;
                                        if (isReachingMin()) {
                                            onScaleUnitChanged(getMinScaleValue());
                                        }
                                    }
                                    invalidate();
                                }
                            }
                        }
                    }
                } else {
                    // The horizontal scale runs the same logic on the x coordinate.
                    if (downPointClone > inX) {
                        if (isUpward) {
                            downpoint = inX;
                            downPointClone = downpoint;
                        }

                        isDown = true;
                        isUpward = false;

                        if ((downPointClone - inX) > 1) {
                            if (isReachingMax()) {
                                onScaleUnitChanged(getMaxScaleValue());
                            } else {
                                mainPoint += -(downPointClone - inX);
                                downPointClone = inX;
                                invalidate();
                                System.out.println("scroll upward mScaleValue: " + scaleValue);
                            }
                        }
                    } else {
                        if (isMove) {
                            if (isDown) {
                                downpoint = inX;
                                downPointClone = downpoint;
                            }
                            isDown = false;
                            isUpward = true;

                            if ((inX - downpoint) > 1) {
                                if (isReachingMin()) {
                                    onScaleUnitChanged(getMinScaleValue());
                                } else {

                                    System.out.println("scroll downward");
                                    mainPoint += (inX - downPointClone);
                                    downPointClone = inX;
                                    if (mainPoint > markerPosition) {
                                        mainPoint = markerPosition;
                                        isMove = false;
                                        if (isReachingMin()) {
                                            onScaleUnitChanged(getMinScaleValue());
                                        }
                                    }

                                    invalidate();

                                }
                            }
                        }
                    }
                }
            }
            break;
        }

    }

    /**
     * Any exception is passed to CommonMethods.printStackTrace rather than thrown.
     */
    public final void cancelTimer() {
        try {
            smoothScrollTimer.cancel();
            smoothScrollTimer = new Timer();

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Primary minimum as is for the primary unit, otherwise multiplied by
     * conversion_rate_primary_to_secondary; with type 0's rate of 2.2046225, a minimum of 2
     * becomes about 4.41.
     */
    private float getMinScaleValue() {
        return (scaleUnit == scale_unit_primary) ? getPrimary_unit_min_value() : getPrimary_unit_min_value() * conversion_rate_primary_to_secondary;
    }

    /**
     * Converted only for the secondary unit and raw otherwise, so type 0's maximum of 7 becomes
     * about 15.43 in its secondary unit.
     */
    private float getMaxScaleValue() {
        return (scaleUnit == scale_unit_secondary) ? getPrimary_unit_max_value() * conversion_rate_primary_to_secondary : getPrimary_unit_max_value();
    }

    /**
     * False when scaleUnit matches neither unit code, so no clamping happens then.
     */
    public final boolean isReachingMin() {
        return (scaleUnit == scale_unit_primary && scaleValue <= getPrimary_unit_min_value()) || (scaleUnit == scale_unit_secondary && scaleValue <= (getPrimary_unit_min_value() * conversion_rate_primary_to_secondary));
    }

    public final boolean isReachingMax() {
        return (scaleUnit == scale_unit_primary && scaleValue >= getPrimary_unit_max_value()) || (scaleUnit == scale_unit_secondary && scaleValue >= (getPrimary_unit_max_value() * conversion_rate_primary_to_secondary));
    }

    /**
     * Also defers the final mainPoint to the first onSizeChanged.
     */
    private void setStartingPoint(float startingPoint) {
        this.userStartingPoint = startingPoint;
        lastScaleValue = startingPoint;
        isSizeChanged = true;
    }

    /**
     * Rounds to two decimals through an English-locale string, so the separator is a dot before
     * parsing; 5.678 becomes 5.68.
     */
    public final float trimDecimalPoints(float v) {
        String tempFormat = String.format(Locale.ENGLISH, "%.2f", v);
        tempFormat = tempFormat.replaceAll(",", "");
        return Float.parseFloat(tempFormat);
    }

    /**
     * Rounds the same way to one decimal, so 5.66 becomes 5.7.
     */
    public final float uptoOneDecimalPoint(float v) {
        String tempFormat = String.format(Locale.ENGLISH, "%.1f", v);
        tempFormat = tempFormat.replaceAll(",", "");
        return Float.parseFloat(tempFormat);
    }

    /**
     * Builds the marker text and, as side effects, requiredScaleValue and valueConvertedInPrimary.
     * A type or unit with no matching branch returns an empty string and leaves both fields
     * unchanged.
     */
    public final String getUnitDisplayString(float scaleValue) {
        String retStr = "";
        if (scaleType == 1) {
            if (scaleUnit == scale_unit_primary) {
                // Type 1 primary: 5.5 gives "5.5", its fraction "5" is padded to 50 and 50 × 12 /
                // 100 = 6, so the text reads 5'6" and requiredScaleValue is "5.6". A zero
                // fraction, as in 5.0, omits the second part.
                String localString = "" + trimDecimalPoints(scaleValue);
                String[] splitRes = localString.split(Pattern.quote("."));
                int rightFoot;
                // fractional part of a foot converted to inches
                rightFoot = Integer.parseInt((splitRes[1].length() == 1) ? splitRes[1] + "0" : splitRes[1]);
                // Integer division truncates: 0.99 gives 99 × 12 / 100 = 11.
                rightFoot = (rightFoot) * (scale_base_primary) / 100;
                String rhs = "" + rightFoot;
                // Longer results are cut to their first two characters.
                if (rhs.length() > 1) {
                    rhs = rhs.substring(0, 2);
                }

                retStr = splitRes[0] + "'" + (rhs.equals("0") ? "" : (rhs + "\"")) + " " + unitNamePrimary;
                requiredScaleValue = splitRes[0] + "." + rhs;
                // Reads the lastScaleValue field rather than the argument; handleTouch,
                // onScaleUnitChanged and the constructor all set it first, and 5.5 × 30.48 rounds
                // to 168.
                valueConvertedInPrimary = "" + Math.round(lastScaleValue * conversion_rate_primary_to_secondary);
            } else if (scaleUnit == scale_unit_secondary) {
                // The secondary unit shows whole numbers only, and both exported strings hold the
                // rounded value.
                retStr = "" + (Math.round(scaleValue)) + " " + unitNameSecondary;
                requiredScaleValue = "" + Math.round(scaleValue);
                valueConvertedInPrimary = requiredScaleValue;
            }
        } else if (scaleType == 0 || scaleType == 2) {
            System.out.println("value : " + scaleValue);
            // Types 0 and 2 show one decimal; the secondary unit also converts back, so 11.0 ×
            // 0.45359236 = 4.99 is stored as 5.0.
            String value = "" + uptoOneDecimalPoint(scaleValue);
            if (scaleUnit == scale_unit_primary) {
                retStr = value + " " + unitNamePrimary;
                valueConvertedInPrimary = value;
            } else {
                retStr = value + " " + unitNameSecondary;
                valueConvertedInPrimary = String.valueOf(uptoOneDecimalPoint(Float.parseFloat(value) * conversion_rate_secondary_to_primary));
            }
            requiredScaleValue = value;
        }
        return retStr;
    }

    public int getScaleUnit() {
        return scaleUnit;
    }

    private void setScaleUnit(int scale_unit) {
        this.scaleUnit = scale_unit;
    }

    public int getScaleBase() {
        return scaleBase;
    }

    /**
     * Updates the primary base too but leaves mainPoint alone, so the value read under the marker
     * changes until the scale is repositioned, e.g. through onScaleUnitChanged.
     */
    public void setScaleBase(int scaleBase) {
        this.scaleBase = scaleBase;
        scale_base_primary = scaleBase;
    }

    public int getScaleType() {
        return scaleType;
    }

    /**
     * Only stores the type; the constructor's unit codes, bases, orientation and rates stay as
     * they were, while later calls to getUnitDisplayString read the new type.
     */
    public void setScaleType(int scale_type) {
        this.scaleType = scale_type;
    }

    private String getSelectedScaleValue() {
        return requiredScaleValue;
    }

    public String getSelectedScaleUnit() {
        return selectedUnit;
    }

    public String getUnitInPrimary() {
        return valueConvertedInPrimary;
    }

    private float getPrimary_unit_min_value() {
        return primary_unit_min_value;
    }

    public void setPrimary_unit_min_value(float primary_unit_min_value) {
        this.primary_unit_min_value = primary_unit_min_value;
    }

    private float getPrimary_unit_max_value() {
        return primary_unit_max_value;
    }

    public void setPrimary_unit_max_value(float primary_unit_max_value) {
        this.primary_unit_max_value = primary_unit_max_value;
    }

    /** Listens for the scale's value changes. */
    public interface onViewUpdateListener {
    }

    public void setUpdateListener(onViewUpdateListener listener) {

    }

    /**
     * Decodes the resource and scales it to a 40 × 40 dp square; an id of 0 keeps the current
     * bitmap.
     */
    public void setPointerImage(int imageId) {
        if (imageId != 0) {
            pointerImageBitmap = BitmapFactory.decodeResource(getResources(), imageId);
            pointerImageBitmap = Bitmap.createScaledBitmap(pointerImageBitmap, dpToPx(40), dpToPx(40), false);
        }
    }

    /**
     * Keeps the bitmap at its decoded size.
     */
    public void setPointerImage(int imageId, int a) {
        if (imageId != 0) {
            pointerImageBitmap = BitmapFactory.decodeResource(getResources(), imageId);
        }
    }

    /**
     * Uses the horizontal physical dpi, not the display density, so 40 dp at an xdpi of 320 gives
     * 80 pixels.
     */
    public final int dpToPx(int dp) {
        float px = dp * (getContext().getResources().getDisplayMetrics().xdpi / 160.0f);
        return Math.round(px);
    }

    /**
     * Changes how many tick spacings fit in screenSize, recomputes pxmm and puts userStartingPoint
     * back under the marker, dropping any position reached only by dragging. Before onSizeChanged
     * runs, screenSize is still 600.
     */
    public void setdensity(float density) {
        SCREEN_DPI = density;
        pxmm = screenSize / SCREEN_DPI;
        this.mainPoint = markerPosition - userStartingPoint * scaleBase * pxmm;
    }

    /**
     * Stops the fling so no further task posts to a detached view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        cancelTimer();
    }

    // Simulates decaying move events after a quick swipe
    public class SmoothScrollTask extends TimerTask {
        @Override
        public void run() {
            // Timer runs tasks on a background thread; post moves the work to the view's UI
            // thread, where view state and invalidate must be handled.
            post(new Runnable() {
                @Override
                public void run() {
                    // The step decays before the check, so a −300 step moves 17 times and stops on
                    // the 18th tick, about 1.4 s after release.
                    scaleMoveMultiplier = (float) (scaleMoveMultiplier * 0.7);
                    if (Math.abs(scaleMoveMultiplier) > 0.5) {

                        CommonMethods.printLog("d", "Scale: Moving", "scaleMoveMultiplier: " + scaleMoveMultiplier + " x: " + x + " y: " + y);
                        // Shifts the last position by the step on both axes, though only the
                        // scale's own axis is read; handleTouch stores the result in x and y, so
                        // steps accumulate.
                        handleTouch(MotionEvent.ACTION_MOVE, x + scaleMoveMultiplier, y + scaleMoveMultiplier, true);
                    } else {
                        cancelTimer();
                    }
                }
            });
        }
    }
}
