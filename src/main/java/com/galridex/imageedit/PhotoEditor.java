package com.galridex.imageedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits the photo in a PhotoEditorView: adds texts, emoji and stickers that can be dragged around,
 * draws with the brush or erases, lays a colour filter over the photo, undoes and redoes, and
 * saves the result as an image file.
 */
public class PhotoEditor implements BrushViewChangeListener {

    /**
     * Told where the saved image went, or why saving failed.
     */
    public interface OnSaveListener {
        void onSuccess(@NonNull String imagePath);

        void onFailure(@NonNull Exception exception);
    }

    protected final Context context;
    protected final PhotoEditorView parentView;
    protected final ImageView imageView;
    protected final BrushDrawingView brushDrawingView;
    private final boolean isTextPinchZoomable;
    private final List<View> addedViews = new ArrayList<>();
    private final List<View> redoViews = new ArrayList<>();
    private OnPhotoEditorListener mOnPhotoEditorListener;

    protected PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
        imageView = parentView.getSource();
        brushDrawingView = parentView.getBrushDrawingView();
        isTextPinchZoomable = builder.isTextPinchZoomable;
        brushDrawingView.setBrushViewChangeListener(this);
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener onPhotoEditorListener) {
        mOnPhotoEditorListener = onPhotoEditorListener;
    }

    public void addText(String text, TextStyleBuilder styleBuilder) {
        brushDrawingView.setBrushDrawingMode(false);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        if (styleBuilder != null) {
            styleBuilder.applyStyle(textView);
        }
        textView.setOnClickListener(v -> {
            if (mOnPhotoEditorListener != null) {
                mOnPhotoEditorListener.onEditTextChangeListener(textView, textView.getText().toString(), textView.getCurrentTextColor());
            }
        });
        addViewToParent(textView, ViewType.TEXT);
    }

    /**
     * Replaces the text and style of a text added before.
     */
    public void editText(@NonNull View view, String inputText, TextStyleBuilder styleBuilder) {
        if (view instanceof TextView && addedViews.contains(view)) {
            TextView textView = (TextView) view;
            textView.setText(inputText);
            if (styleBuilder != null) {
                styleBuilder.applyStyle(textView);
            }
            parentView.updateViewLayout(view, view.getLayoutParams());
        }
    }

    public void addEmoji(String emojiName) {
        brushDrawingView.setBrushDrawingMode(false);
        TextView emojiView = new TextView(context);
        emojiView.setText(emojiName);
        emojiView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 56);
        emojiView.setGravity(Gravity.CENTER);
        addViewToParent(emojiView, ViewType.EMOJI);
    }

    public void addImage(Bitmap desiredImage) {
        brushDrawingView.setBrushDrawingMode(false);
        ImageView image = new ImageView(context);
        image.setImageBitmap(desiredImage);
        addViewToParent(image, ViewType.IMAGE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addViewToParent(View view, ViewType viewType) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        view.setOnTouchListener(new DragTouchListener(view, viewType));
        parentView.addView(view, params);
        addedViews.add(view);
        redoViews.clear();
        if (mOnPhotoEditorListener != null) {
            mOnPhotoEditorListener.onAddViewListener(viewType, addedViews.size());
        }
    }

    /**
     * Drags an added view with one finger; a tap with no movement is passed on as a click.
     */
    private final class DragTouchListener implements View.OnTouchListener {
        private final View view;
        private final ViewType viewType;
        private float downRawX;
        private float downRawY;
        private float startX;
        private float startY;
        private boolean moved;

        DragTouchListener(View view, ViewType viewType) {
            this.view = view;
            this.viewType = viewType;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    startX = view.getTranslationX();
                    startY = view.getTranslationY();
                    moved = false;
                    if (mOnPhotoEditorListener != null) {
                        mOnPhotoEditorListener.onStartViewChangeListener(viewType);
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    if (Math.abs(dx) > 8 || Math.abs(dy) > 8) {
                        moved = true;
                    }
                    view.setTranslationX(startX + dx);
                    view.setTranslationY(startY + dy);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        view.performClick();
                    }
                    // fall through
                case MotionEvent.ACTION_CANCEL:
                    if (mOnPhotoEditorListener != null) {
                        mOnPhotoEditorListener.onStopViewChangeListener(viewType);
                    }
                    return true;
            }
            return false;
        }
    }

    public void setBrushDrawingMode(boolean brushDrawingMode) {
        brushDrawingView.setBrushDrawingMode(brushDrawingMode);
    }

    public void setBrushSize(float size) {
        brushDrawingView.setBrushSize(size);
    }

    /**
     * Opacity in percent, 0 to 100.
     */
    public void setOpacity(int opacity) {
        brushDrawingView.setOpacity(opacity);
    }

    public void setBrushColor(int color) {
        brushDrawingView.setBrushColor(color);
    }

    public void brushEraser() {
        brushDrawingView.brushEraser();
    }

    public void setFilterEffect(PhotoFilter filter) {
        if (filter == null || filter == PhotoFilter.NONE) {
            imageView.clearColorFilter();
        } else {
            imageView.setColorFilter(new ColorMatrixColorFilter(filter.getColorMatrix()));
        }
    }

    /**
     * Takes back the last added view, or else the last brush stroke.
     */
    public boolean undo() {
        if (!addedViews.isEmpty()) {
            View removed = addedViews.remove(addedViews.size() - 1);
            parentView.removeView(removed);
            redoViews.add(removed);
            if (mOnPhotoEditorListener != null) {
                mOnPhotoEditorListener.onRemoveViewListener(viewTypeOf(removed), addedViews.size());
            }
        } else {
            brushDrawingView.undo();
        }
        return !addedViews.isEmpty() || !brushDrawingView.isEmpty();
    }

    public boolean redo() {
        if (!redoViews.isEmpty()) {
            View view = redoViews.remove(redoViews.size() - 1);
            parentView.addView(view);
            addedViews.add(view);
            if (mOnPhotoEditorListener != null) {
                mOnPhotoEditorListener.onAddViewListener(viewTypeOf(view), addedViews.size());
            }
        } else {
            brushDrawingView.redo();
        }
        return !redoViews.isEmpty();
    }

    private ViewType viewTypeOf(View view) {
        if (view instanceof ImageView) {
            return ViewType.IMAGE;
        }
        return ViewType.TEXT;
    }

    /**
     * True when nothing was added, drawn or filtered.
     */
    public boolean isCacheEmpty() {
        return addedViews.isEmpty() && brushDrawingView.isEmpty() && imageView.getColorFilter() == null;
    }

    public void clearAllViews() {
        for (View view : addedViews) {
            parentView.removeView(view);
        }
        addedViews.clear();
        redoViews.clear();
        brushDrawingView.clearAll();
    }

    /**
     * Nothing of the editor's own chrome is drawn over the views, so there is nothing to hide.
     */
    public void clearHelperBox() {
    }

    /**
     * Draws the editing surface into a bitmap and writes it to the path, as PNG when transparency
     * is kept and as JPEG otherwise. The listener is told on the main thread.
     */
    public void saveAsFile(@NonNull Context context, @NonNull final String imagePath, @NonNull final SaveSettings saveSettings,
                           @NonNull final OnSaveListener onSaveListener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        brushDrawingView.setBrushDrawingMode(false);
        try {
            Bitmap bitmap = Bitmap.createBitmap(parentView.getWidth(), parentView.getHeight(),
                    saveSettings.isTransparencyEnabled() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            if (!saveSettings.isTransparencyEnabled()) {
                canvas.drawColor(Color.WHITE);
            }
            parentView.draw(canvas);
            File file = new File(imagePath);
            try (FileOutputStream out = new FileOutputStream(file, false)) {
                bitmap.compress(saveSettings.isTransparencyEnabled() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }
            if (saveSettings.isClearViewsEnabled()) {
                clearAllViews();
            }
            mainHandler.post(() -> onSaveListener.onSuccess(imagePath));
        } catch (final Exception e) {
            mainHandler.post(() -> onSaveListener.onFailure(e));
        }
    }

    @Override
    public void onViewAdd(BrushDrawingView brushDrawingView) {
        if (mOnPhotoEditorListener != null) {
            mOnPhotoEditorListener.onAddViewListener(ViewType.BRUSH_DRAWING, addedViews.size());
        }
    }

    @Override
    public void onViewRemoved(BrushDrawingView brushDrawingView) {
        if (mOnPhotoEditorListener != null) {
            mOnPhotoEditorListener.onRemoveViewListener(ViewType.BRUSH_DRAWING, addedViews.size());
        }
    }

    @Override
    public void onStartDrawing() {
        if (mOnPhotoEditorListener != null) {
            mOnPhotoEditorListener.onStartViewChangeListener(ViewType.BRUSH_DRAWING);
        }
    }

    @Override
    public void onStopDrawing() {
        if (mOnPhotoEditorListener != null) {
            mOnPhotoEditorListener.onStopViewChangeListener(ViewType.BRUSH_DRAWING);
        }
    }

    public static class Builder {
        protected final Context context;
        protected final PhotoEditorView parentView;
        protected boolean isTextPinchZoomable = true;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.parentView = photoEditorView;
        }

        public Builder setPinchTextScalable(boolean textPinchZoomable) {
            isTextPinchZoomable = textPinchZoomable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
