/*
 * Records finger strokes as a stack of path-and-paint pairs and redraws them all, oldest first, on
 * each draw, followed by the stroke in progress. The mode setters decide what paint a new stroke
 * gets, and that paint is built once at touch-down, so later colour, size or opacity changes leave
 * finished strokes as they were. Undo moves the top stroke to a redo stack, and starting any new
 * stroke empties that redo stack. A BrushViewChangeListener, when set, hears each stroke's start
 * and end and every undo and redo.
 */
package com.galridex.imageedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Stack;

/**
 * The drawing layer over the photo. While brush mode is on, a finger draws strokes in the brush
 * colour, size and opacity; in eraser mode a stroke clears what was drawn. Strokes can be undone
 * and redone.
 */
public class BrushDrawingView extends View {

    private static final float DEFAULT_BRUSH_SIZE = 25f;
    private static final float DEFAULT_ERASER_SIZE = 50f;

    /**
     * One finished stroke with the paint it was drawn with; eraser strokes carry a CLEAR paint and
     * are undone and redone like any other.
     */
    private static final class Stroke {
        final Path path;
        final Paint paint;

        Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    private final Stack<Stroke> strokes = new Stack<>();
    private final Stack<Stroke> redoStrokes = new Stack<>();
    private float brushSize = DEFAULT_BRUSH_SIZE;
    private float eraserSize = DEFAULT_ERASER_SIZE;
    private int brushColor = Color.BLACK;
    private int opacity = 255;
    private boolean brushDrawMode;
    private boolean eraserMode;
    private Path currentPath;
    private Paint currentPaint;
    private float lastX;
    private float lastY;
    private BrushViewChangeListener brushViewChangeListener;

    public BrushDrawingView(Context context) {
        this(context, null);
    }

    public BrushDrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrushDrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Drawing into its own hardware layer makes the CLEAR eraser paint wipe only this view's
        // strokes, leaving the photo under it untouched. The view starts hidden and is shown once
        // brush or eraser mode is turned on.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        setVisibility(GONE);
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (eraserMode) {
            paint.setStrokeWidth(eraserSize);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setStrokeWidth(brushSize);
            paint.setColor(brushColor);
            paint.setAlpha(opacity);
        }
        return paint;
    }

    void setBrushViewChangeListener(BrushViewChangeListener listener) {
        brushViewChangeListener = listener;
    }

    void setBrushDrawingMode(boolean brushDrawMode) {
        this.brushDrawMode = brushDrawMode;
        // Turning drawing off keeps the view visible, so strokes already made still show; it only
        // stops the view from taking touches.
        if (brushDrawMode) {
            eraserMode = false;
            setVisibility(VISIBLE);
        }
    }

    boolean getBrushDrawingMode() {
        return brushDrawMode;
    }

    void brushEraser() {
        brushDrawMode = true;
        eraserMode = true;
        setVisibility(VISIBLE);
    }

    /**
     * Each of the three brush setters drops eraser mode, so the next stroke is a brush stroke, but
     * none of them turns drawing on.
     */
    void setBrushSize(float size) {
        brushSize = size;
        eraserMode = false;
    }

    void setBrushColor(int color) {
        brushColor = color;
        eraserMode = false;
    }

    void setOpacity(int opacity) {
        // Maps percent to 0–255 with integer division and clamps: 50 gives 50*255/100 = 127, 100
        // gives 255, 120 gives 306 and is clamped to 255, and a negative value gives 0.
        this.opacity = Math.max(0, Math.min(255, opacity * 255 / 100));
        eraserMode = false;
    }

    boolean isEmpty() {
        return strokes.isEmpty();
    }

    void clearAll() {
        strokes.clear();
        redoStrokes.clear();
        invalidate();
    }

    boolean undo() {
        if (!strokes.isEmpty()) {
            redoStrokes.push(strokes.pop());
            invalidate();
            if (brushViewChangeListener != null) {
                brushViewChangeListener.onViewRemoved(this);
            }
        }
        // Returns whether strokes remain after the step, not whether one was undone.
        return !strokes.isEmpty();
    }

    boolean redo() {
        if (!redoStrokes.isEmpty()) {
            strokes.push(redoStrokes.pop());
            invalidate();
            if (brushViewChangeListener != null) {
                brushViewChangeListener.onViewAdd(this);
            }
        }
        return !redoStrokes.isEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        if (currentPath != null) {
            canvas.drawPath(currentPath, currentPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false outside drawing mode lets the touch go to the views beneath.
        if (!brushDrawMode) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                redoStrokes.clear();
                currentPath = new Path();
                currentPaint = newPaint();
                currentPath.moveTo(x, y);
                lastX = x;
                lastY = y;
                if (brushViewChangeListener != null) {
                    brushViewChangeListener.onStartDrawing();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The last touch point is the control point and the midpoint to the new point is
                // the end, which smooths the line: going from (10,10) to (20,30) adds
                // quadTo(10,10,15,20).
                currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is kept as a stroke just like a lifted finger; the line to
                // the final point closes the gap left by the midpoint curves.
                currentPath.lineTo(x, y);
                strokes.push(new Stroke(currentPath, currentPaint));
                currentPath = null;
                if (brushViewChangeListener != null) {
                    brushViewChangeListener.onStopDrawing();
                    brushViewChangeListener.onViewAdd(this);
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
