/*
 * Draws a vertical wheel of items and turns drags, flings and taps into a scroll offset that snaps
 * to whole item heights. onSizeChanged takes the item height from the view's height and the number
 * of visible rows. onDraw places each row by its index and mScrollOffsetY, and styles the row
 * within half an item of the centre as selected. Touch input moves the offset directly while
 * dragging and hands the release to a Scroller. computeScroll steps the Scroller, and once it
 * finishes, onScrollSettled turns the offset into a position and tells the listener.
 */
package com.solrelin.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items. The selected item sits in the middle, halfVisibleItemCount items show
 * above and below it, and a drag or fling moves the wheel; when it settles, the item in the middle
 * becomes the current position and is reported to the OnWheelChangeListener. Items are shown with
 * the data format when one is set, else with toString().
 */
public class WheelPicker<T> extends View {

    /**
     * Called from onScrollSettled after a scroll comes to rest and from setCurrentPosition without
     * smooth scrolling, with the item and its index in the data list.
     */
    public interface OnWheelChangeListener<T> {
        void onWheelSelected(T item, int position);
    }

    private List<T> mDataList = new ArrayList<>();
    private Format mDataFormat;
    private OnWheelChangeListener<T> mOnWheelChangeListener;

    @ColorInt
    private int mTextColor;
    private int mTextSize;
    @ColorInt
    private int mSelectedItemTextColor;
    private int mSelectedItemTextSize;
    private String mIndicatorText;
    @ColorInt
    private int mIndicatorTextColor;
    private int mIndicatorTextSize;
    private String mItemMaximumWidthText;
    private int mHalfVisibleItemCount;
    private int mItemWidthSpace;
    private int mItemHeightSpace;
    private boolean mIsTextGradual;
    private boolean mIsZoomInSelectedItem;
    private boolean mIsCyclic;
    private boolean mIsShowCurtain;
    @ColorInt
    private int mCurtainColor;
    private boolean mIsShowCurtainBorder;
    @ColorInt
    private int mCurtainBorderColor;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint mSelectedItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Rect mDrawnRect = new Rect();
    private final Rect mSelectedItemRect = new Rect();

    private int mTextMaxWidth;
    private int mTextMaxHeight;
    private int mItemHeight;
    private int mCurrentPosition;
    // How far the wheel is scrolled, in pixels; item i is centred when this is -i * mItemHeight.
    private int mScrollOffsetY;
    /**
     * clampScroll and the fling keep the offset in this range: from minus (size - 1) item heights
     * up to 0, or the whole int range when the wheel is cyclic.
     */
    private int mMinScrollY;
    private int mMaxScrollY;
    /**
     * Y of the last touch point used; once dragging starts it moves on every move, so each move
     * adds only its own increment.
     */
    private int mLastDownY;
    /**
     * Becomes true once a move passes the touch slop, and is cleared on the next down or when the
     * scroll settles.
     */
    private boolean mIsDragging;

    private final Scroller mScroller;
    /**
     * Obtained on the first handled touch event and recycled on up or cancel.
     */
    private VelocityTracker mVelocityTracker;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final int mTouchSlop;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes must be read before computeTextSize, which uses the text sizes; while the
        // list is still empty it leaves both text extents at 0.
        initAttrs(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mTouchSlop = configuration.getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedItemPaint.setTextAlign(Paint.Align.CENTER);
        mIndicatorPaint.setTextAlign(Paint.Align.LEFT);
        computeTextSize();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelPicker);
        mTextSize = a.getDimensionPixelSize(R.styleable.WheelPicker_itemTextSize,
                getResources().getDimensionPixelSize(R.dimen.WheelItemTextSize));
        mTextColor = a.getColor(R.styleable.WheelPicker_itemTextColor,
                ContextCompat.getColor(context, R.color.com_solrelin_datepicker_textColor));
        mIsTextGradual = a.getBoolean(R.styleable.WheelPicker_textGradual, true);
        mIsCyclic = a.getBoolean(R.styleable.WheelPicker_wheelCyclic, false);
        mHalfVisibleItemCount = a.getInteger(R.styleable.WheelPicker_halfVisibleItemCount, 2);
        mItemMaximumWidthText = a.getString(R.styleable.WheelPicker_itemMaximumWidthText);
        mSelectedItemTextColor = a.getColor(R.styleable.WheelPicker_selectedTextColor,
                ContextCompat.getColor(context, R.color.com_solrelin_datepicker_selectedTextColor));
        mSelectedItemTextSize = a.getDimensionPixelSize(R.styleable.WheelPicker_selectedTextSize,
                getResources().getDimensionPixelSize(R.dimen.WheelSelectedItemTextSize));
        mCurrentPosition = a.getInteger(R.styleable.WheelPicker_currentItemPosition, 0);
        mItemWidthSpace = a.getDimensionPixelSize(R.styleable.WheelPicker_itemWidthSpace,
                getResources().getDimensionPixelSize(R.dimen.WheelItemWidthSpace));
        mItemHeightSpace = a.getDimensionPixelSize(R.styleable.WheelPicker_itemHeightSpace,
                getResources().getDimensionPixelSize(R.dimen.WheelItemHeightSpace));
        mIsZoomInSelectedItem = a.getBoolean(R.styleable.WheelPicker_zoomInSelectedItem, true);
        mIsShowCurtain = a.getBoolean(R.styleable.WheelPicker_wheelCurtain, true);
        mCurtainColor = a.getColor(R.styleable.WheelPicker_wheelCurtainColor, Color.parseColor("#303d3d3d"));
        mIsShowCurtainBorder = a.getBoolean(R.styleable.WheelPicker_wheelCurtainBorder, true);
        mCurtainBorderColor = a.getColor(R.styleable.WheelPicker_wheelCurtainBorderColor, Color.BLACK);
        mIndicatorText = a.getString(R.styleable.WheelPicker_indicatorText);
        // The indicator defaults reuse the selected colour and the item text size read above, so
        // these lines must stay after them.
        mIndicatorTextColor = a.getColor(R.styleable.WheelPicker_indicatorTextColor, mSelectedItemTextColor);
        mIndicatorTextSize = a.getDimensionPixelSize(R.styleable.WheelPicker_indicatorTextSize, mTextSize);
        a.recycle();
    }

    private String itemText(T item) {
        if (item == null) {
            return "";
        }
        // Null items show as empty text; otherwise the data format, when one is set, decides the
        // label.
        return mDataFormat == null ? item.toString() : mDataFormat.format(item);
    }

    /**
     * The widest item (or the maximum-width sample text) and the tallest line size the wheel.
     */
    private void computeTextSize() {
        mTextMaxWidth = 0;
        mTextMaxHeight = 0;
        if (mDataList.isEmpty()) {
            return;
        }
        // Measuring at the larger of the two sizes leaves room for a zoomed selected item; the
        // paint is set back to the item size at the end.
        mPaint.setTextSize(Math.max(mSelectedItemTextSize, mTextSize));
        if (!TextUtils.isEmpty(mItemMaximumWidthText)) {
            mTextMaxWidth = (int) mPaint.measureText(mItemMaximumWidthText);
        } else {
            for (T item : mDataList) {
                mTextMaxWidth = Math.max(mTextMaxWidth, (int) mPaint.measureText(itemText(item)));
            }
        }
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // The row height is the full font extent from top to bottom, not just ascent to descent.
        mTextMaxHeight = (int) (metrics.bottom - metrics.top);
        mPaint.setTextSize(mTextSize);
    }

    private void computeScrollBounds() {
        // For example, with 5 items 40 px tall the offsets run from -160, which centres the last
        // item, to 0, which centres the first. mItemHeight is 0 until onSizeChanged, so the bounds
        // are computed again there.
        mMinScrollY = mIsCyclic ? Integer.MIN_VALUE : -mItemHeight * (mDataList.size() - 1);
        mMaxScrollY = mIsCyclic ? Integer.MAX_VALUE : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mTextMaxWidth + mItemWidthSpace;
        // For example, a halfVisibleItemCount of 2 gives 5 rows, each as tall as the text plus the
        // height space.
        int height = (mTextMaxHeight + mItemHeightSpace) * (mHalfVisibleItemCount * 2 + 1);
        if (!TextUtils.isEmpty(mIndicatorText)) {
            mIndicatorPaint.setTextSize(mIndicatorTextSize);
            // The indicator width is added twice, so the items stay centred while the indicator is
            // drawn to their right.
            width += (int) mIndicatorPaint.measureText(mIndicatorText) * 2;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mDrawnRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // The real item height comes from the size actually given, for example 200 px over 5 rows
        // is 40 px, and it may differ from the measured text height.
        mItemHeight = mDrawnRect.height() / (mHalfVisibleItemCount * 2 + 1);
        mSelectedItemRect.set(mDrawnRect.left, mDrawnRect.centerY() - mItemHeight / 2,
                mDrawnRect.right, mDrawnRect.centerY() + mItemHeight / 2);
        computeScrollBounds();
        // The offset is worked out again from the position because the item height may have
        // changed.
        mScrollOffsetY = -mItemHeight * mCurrentPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero item height would divide by zero further down.
        if (mItemHeight == 0 || mDataList.isEmpty()) {
            return;
        }
        if (mIsShowCurtain) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mCurtainColor);
            canvas.drawRect(mSelectedItemRect, mPaint);
        }
        if (mIsShowCurtainBorder) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mCurtainBorderColor);
            canvas.drawRect(mSelectedItemRect, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
        int size = mDataList.size();
        // Integer division truncates toward zero, so an offset of -85 with 40 px items gives index
        // 2. The loop covers one extra row on each side so that rows sliding in at the edges are
        // drawn.
        int centerIndex = -mScrollOffsetY / mItemHeight;
        int centerX = mDrawnRect.centerX();
        float baseOffset = (mPaint.descent() + mPaint.ascent()) / 2;
        for (int i = centerIndex - mHalfVisibleItemCount - 1; i <= centerIndex + mHalfVisibleItemCount + 1; i++) {
            int index = i;
            if (mIsCyclic) {
                // Wraps negative and past-the-end indices into the list, for example i = -1 with 5
                // items gives 4.
                index = ((i % size) + size) % size;
            } else if (i < 0 || i >= size) {
                continue;
            }
            // For example, with the centre at 100, i = 2 and an offset of -85: 100 + 80 - 85 = 95.
            // That is 5 px from the centre, under half of 40, so the row is drawn as the selected
            // item.
            int itemCenterY = mDrawnRect.centerY() + i * mItemHeight + mScrollOffsetY;
            int distance = Math.abs(itemCenterY - mDrawnRect.centerY());
            String text = itemText(mDataList.get(index));
            if (distance < mItemHeight / 2) {
                mSelectedItemPaint.setColor(mSelectedItemTextColor);
                mSelectedItemPaint.setTextSize(mIsZoomInSelectedItem ? mSelectedItemTextSize : mTextSize);
                // Subtracting the average of descent and ascent (ascent is negative) centres the
                // glyphs vertically on itemCenterY.
                float offset = (mSelectedItemPaint.descent() + mSelectedItemPaint.ascent()) / 2;
                canvas.drawText(text, centerX, itemCenterY - offset, mSelectedItemPaint);
            } else {
                mPaint.setColor(mTextColor);
                mPaint.setTextSize(mTextSize);
                if (mIsTextGradual) {
                    // Items fade out towards the edges of the wheel.
                    float maxDistance = mItemHeight * (mHalfVisibleItemCount + 1);
                    // For example, with 40 px items and halfVisibleItemCount 2, maxDistance is
                    // 120. A row 60 px away is drawn at alpha 127, and alpha reaches 0 at 120 px.
                    int alpha = (int) (255 * Math.max(0f, 1f - distance / maxDistance));
                    mPaint.setAlpha(alpha);
                }
                canvas.drawText(text, centerX, itemCenterY - baseOffset, mPaint);
                // Restores full opacity so the next row does not take on this fade.
                mPaint.setAlpha(255);
            }
        }
        if (!TextUtils.isEmpty(mIndicatorText)) {
            mIndicatorPaint.setColor(mIndicatorTextColor);
            mIndicatorPaint.setTextSize(mIndicatorTextSize);
            float offset = (mIndicatorPaint.descent() + mIndicatorPaint.ascent()) / 2;
            // Left-aligned at half the widest item's width to the right of centre, so it starts
            // just past the widest item.
            canvas.drawText(mIndicatorText, centerX + mTextMaxWidth / 2f, mDrawnRect.centerY() - offset, mIndicatorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When there are no items or no size yet, the event goes to the default View handling.
        if (!isEnabled() || mItemHeight == 0 || mDataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running fling so the finger takes over from where the wheel is now.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mIsDragging = false;
                mLastDownY = (int) event.getY();
                if (getParent() != null) {
                    // Keeps parents such as scrolling containers from taking the gesture while the
                    // wheel is being touched.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) event.getY() - mLastDownY;
                // Moves under the touch slop are ignored until dragging starts, so a tap does not
                // become a tiny scroll.
                if (!mIsDragging && Math.abs(dy) < mTouchSlop) {
                    break;
                }
                mIsDragging = true;
                mLastDownY = (int) event.getY();
                mScrollOffsetY = clampScroll(mScrollOffsetY + dy);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    // Velocity is in pixels per second, capped at the system's maximum fling
                    // speed.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        mScroller.fling(0, mScrollOffsetY, 0, velocity, 0, 0, mMinScrollY, mMaxScrollY);
                        // The fling's end point is snapped to a whole item so that it stops with
                        // an item centred.
                        mScroller.setFinalY(snap(mScroller.getFinalY()));
                    } else {
                        // Too slow to fling, so the wheel glides to the nearest item boundary.
                        mScroller.startScroll(0, mScrollOffsetY, 0, snap(mScrollOffsetY) - mScrollOffsetY);
                    }
                } else {
                    // A tap on an item above or below the middle scrolls that item into place.
                    int steps = (int) Math.floor((event.getY() - mDrawnRect.centerY() + mItemHeight / 2f) / mItemHeight);
                    // Clamped so that, on a wheel that is not cyclic, a tap past the first or last
                    // item stops at that end.
                    int target = clampScroll(mScrollOffsetY - steps * mItemHeight);
                    mScroller.startScroll(0, mScrollOffsetY, 0, snap(target) - mScrollOffsetY);
                    // The tap is also reported as a click to any click listener.
                    performClick();
                }
                // Falls through so that up shares the tracker recycling and the parent release
                // with cancel.
                postInvalidateOnAnimation();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Claims every event so the rest of the gesture keeps coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int clampScroll(int offset) {
        return Math.max(mMinScrollY, Math.min(mMaxScrollY, offset));
    }

    private int snap(int offset) {
        // Rounds to the nearest multiple of the item height: -85 with 40 px items gives
        // round(-2.125) = -2, so -80.
        return Math.round(offset / (float) mItemHeight) * mItemHeight;
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; each step copies the Scroller's Y and asks for
        // another frame until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            mScrollOffsetY = mScroller.getCurrY();
            postInvalidateOnAnimation();
            if (mScroller.isFinished()) {
                // Only a finished scroll updates the current position; the frames before it only
                // move the drawing.
                onScrollSettled();
            }
        }
    }

    private void onScrollSettled() {
        if (mItemHeight == 0 || mDataList.isEmpty()) {
            return;
        }
        int size = mDataList.size();
        // Turns the offset into a list index and wraps it for cyclic wheels: an offset of 40 with
        // 5 items gives -1, which wraps to 4.
        int position = ((-mScrollOffsetY / mItemHeight) % size + size) % size;
        // After a drag the listener is told even when the wheel comes back to the same item; a
        // settle with no drag and no change is silent.
        if (position != mCurrentPosition || mIsDragging) {
            mIsDragging = false;
            mCurrentPosition = position;
            if (mOnWheelChangeListener != null) {
                mOnWheelChangeListener.onWheelSelected(mDataList.get(position), position);
            }
        }
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void setDataList(List<T> dataList) {
        // The list is kept as given, so getDataList returns this same list. The position is pulled
        // back inside it, and an empty list gives position 0.
        mDataList = dataList;
        if (mCurrentPosition >= dataList.size()) {
            mCurrentPosition = Math.max(0, dataList.size() - 1);
        }
        computeTextSize();
        computeScrollBounds();
        // Puts the wheel on the current position; before the first layout mItemHeight is 0, and
        // onSizeChanged sets the offset again.
        mScrollOffsetY = -mItemHeight * mCurrentPosition;
        requestLayout();
        invalidate();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        setCurrentPosition(currentPosition, true);
    }

    /**
     * Moves the wheel to the position and reports it to the listener; an index outside the list is
     * ignored.
     */
    public synchronized void setCurrentPosition(int currentPosition, boolean smoothScroll) {
        // Positions that are out of range or unchanged return without telling the listener.
        if (currentPosition < 0 || currentPosition >= mDataList.size() || currentPosition == mCurrentPosition) {
            return;
        }
        if (smoothScroll && mItemHeight != 0) {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            // The smooth path only starts the scroll; onScrollSettled updates mCurrentPosition and
            // tells the listener when it ends.
            mScroller.startScroll(0, mScrollOffsetY, 0, -mItemHeight * currentPosition - mScrollOffsetY);
            postInvalidateOnAnimation();
            return;
        }
        // Without smooth scrolling, or before layout, the wheel jumps and the listener is told at
        // once.
        mCurrentPosition = currentPosition;
        mScrollOffsetY = -mItemHeight * currentPosition;
        invalidate();
        if (mOnWheelChangeListener != null) {
            mOnWheelChangeListener.onWheelSelected(mDataList.get(currentPosition), currentPosition);
        }
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> onWheelChangeListener) {
        mOnWheelChangeListener = onWheelChangeListener;
    }

    public void setDataFormat(Format dataFormat) {
        mDataFormat = dataFormat;
        computeTextSize();
        requestLayout();
        invalidate();
    }

    public void setItemMaximumWidthText(String itemMaximumWidthText) {
        mItemMaximumWidthText = itemMaximumWidthText;
        computeTextSize();
        requestLayout();
        invalidate();
    }

    public void setTextColor(@ColorInt int textColor) {
        mTextColor = textColor;
        invalidate();
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
        // Text sizes change the measured size, so these setters measure the text again and request
        // layout; the colour setters only redraw.
        computeTextSize();
        requestLayout();
        invalidate();
    }

    public void setSelectedItemTextColor(@ColorInt int selectedItemTextColor) {
        mSelectedItemTextColor = selectedItemTextColor;
        invalidate();
    }

    public void setSelectedItemTextSize(int selectedItemTextSize) {
        mSelectedItemTextSize = selectedItemTextSize;
        computeTextSize();
        requestLayout();
        invalidate();
    }

    public void setIndicatorText(String indicatorText) {
        mIndicatorText = indicatorText;
        requestLayout();
        invalidate();
    }

    public void setIndicatorTextColor(@ColorInt int indicatorTextColor) {
        mIndicatorTextColor = indicatorTextColor;
        invalidate();
    }

    public void setIndicatorTextSize(int indicatorTextSize) {
        mIndicatorTextSize = indicatorTextSize;
        requestLayout();
        invalidate();
    }

    public void setHalfVisibleItemCount(int halfVisibleItemCount) {
        mHalfVisibleItemCount = halfVisibleItemCount;
        // mItemHeight is only worked out again in onSizeChanged.
        requestLayout();
    }

    public void setItemWidthSpace(int itemWidthSpace) {
        mItemWidthSpace = itemWidthSpace;
        requestLayout();
    }

    public void setItemHeightSpace(int itemHeightSpace) {
        mItemHeightSpace = itemHeightSpace;
        requestLayout();
    }

    public void setZoomInSelectedItem(boolean zoomInSelectedItem) {
        mIsZoomInSelectedItem = zoomInSelectedItem;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mIsCyclic = cyclic;
        // Recomputes the scroll range; the current offset is left as it is.
        computeScrollBounds();
        invalidate();
    }

    public void setTextGradual(boolean textGradual) {
        mIsTextGradual = textGradual;
        invalidate();
    }

    public void setShowCurtain(boolean showCurtain) {
        mIsShowCurtain = showCurtain;
        invalidate();
    }

    public void setCurtainColor(@ColorInt int curtainColor) {
        mCurtainColor = curtainColor;
        invalidate();
    }

    public void setShowCurtainBorder(boolean showCurtainBorder) {
        mIsShowCurtainBorder = showCurtainBorder;
        invalidate();
    }

    public void setCurtainBorderColor(@ColorInt int curtainBorderColor) {
        mCurtainBorderColor = curtainBorderColor;
        invalidate();
    }
}
