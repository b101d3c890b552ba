/*
 * Combines a litre wheel and a millilitre wheel, both inflated from one layout, into a single
 * volume picker. The constructor inflates the layout, then initChild looks up both children and
 * registers this view as their listener, then initAttrs applies the XML attributes. That order
 * matters because every styling setter here writes straight to both children. A selection on
 * either wheel is reported as one litre and millilitre pair to the OnVolumeSelectListener.
 */
package com.solrelin.picker.volume.liquid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.solrelin.picker.R;

public class LtrMlPicker extends LinearLayout implements LtrPicker.OnValueSelectListener, MlPicker.OnValueSelectListener {
    public LtrPicker mLtrPicker;
    public MlPicker mMlPicker;

    public OnVolumeSelectListener mListener;

    public LtrMlPicker(Context context) {
        this(context, null);
    }

    public LtrMlPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * initChild must run before initAttrs, because the setters called from initAttrs would
     * otherwise hit null children.
     */
    public LtrMlPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_liquid, this);
        initChild();
        initAttrs(context, attrs);

        // Copies whatever background the layout ended up with onto both wheels, so they match
        // their container.
        mLtrPicker.setBackgroundDrawable(getBackground());
        mMlPicker.setBackgroundDrawable(getBackground());
    }

    /**
     * When there is no attribute set, this returns early and both wheels keep their own defaults.
     * Otherwise it reads the LtrMlPicker attributes, falling back to library resources for sizes
     * and colours. It recycles the TypedArray before pushing each value to both children through
     * the fan-out setters below.
     */
    public final void initAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LtrMlPicker);
        // The fallbacks are: non-cyclic, gradual text, enlarged selected item, no curtain but a
        // curtain border if a curtain is shown, and one visible item on each side of the
        // selection.
        boolean cyclic = typedArray.getBoolean(R.styleable.LtrMlPicker_wheelCyclic, false);
        boolean textGradual = typedArray.getBoolean(R.styleable.LtrMlPicker_textGradual, true);
        boolean zoomInSelectedItem = typedArray.getBoolean(R.styleable.LtrMlPicker_zoomInSelectedItem, true);
        boolean showCurtain = typedArray.getBoolean(R.styleable.LtrMlPicker_wheelCurtain, false);
        boolean showCurtainBorder = typedArray.getBoolean(R.styleable.LtrMlPicker_wheelCurtainBorder, true);
        int halfVisibleItemCount = typedArray.getInteger(R.styleable.LtrMlPicker_halfVisibleItemCount, 1);
        int itemTextSize = typedArray.getDimensionPixelSize(R.styleable.LtrMlPicker_itemTextSize, getResources().getDimensionPixelSize(R.dimen.WheelItemTextSize));
        int selectedItemTextSize = typedArray.getDimensionPixelSize(R.styleable.LtrMlPicker_selectedTextSize, getResources().getDimensionPixelSize(R.dimen.WheelSelectedItemTextSize));
        int itemWidthSpace = typedArray.getDimensionPixelSize(R.styleable.LtrMlPicker_itemWidthSpace, getResources().getDimensionPixelOffset(R.dimen.WheelItemWidthSpace));
        int itemHeightSpace = typedArray.getDimensionPixelSize(R.styleable.LtrMlPicker_itemHeightSpace, getResources().getDimensionPixelOffset(R.dimen.WheelItemHeightSpace));
        int itemTextColor = typedArray.getColor(R.styleable.LtrMlPicker_itemTextColor, ContextCompat.getColor(getContext(), R.color.com_solrelin_datepicker_textColor));
        int selectedItemTextColor = typedArray.getColor(R.styleable.LtrMlPicker_selectedTextColor, getResources().getColor(R.color.com_solrelin_datepicker_selectedTextColor));
        int curtainColor = typedArray.getColor(R.styleable.LtrMlPicker_wheelCurtainColor, Color.TRANSPARENT);
        int curtainBorderColor = typedArray.getColor(R.styleable.LtrMlPicker_wheelCurtainBorderColor, ContextCompat.getColor(getContext(), R.color.com_solrelin_datepicker_divider));

        typedArray.recycle();

        setTextSize(itemTextSize);
        setTextColor(itemTextColor);
        setTextGradual(textGradual);
        setCyclic(cyclic);
        setHalfVisibleItemCount(halfVisibleItemCount);
        setSelectedItemTextColor(selectedItemTextColor);
        setSelectedItemTextSize(selectedItemTextSize);
        setItemWidthSpace(itemWidthSpace);
        setItemHeightSpace(itemHeightSpace);
        setZoomInSelectedItem(zoomInSelectedItem);
        setShowCurtain(showCurtain);
        setCurtainColor(curtainColor);
        setShowCurtainBorder(showCurtainBorder);
        setCurtainBorderColor(curtainBorderColor);
    }

    /**
     * The casts assume that the two inflated ids are an LtrPicker and an MlPicker. Registering
     * this view on both is what routes every wheel selection into onVolumeSelected.
     */
    public final void initChild() {
        mLtrPicker = (LtrPicker) findViewById(R.id.picker_lts);
        mLtrPicker.setOnValueSelectListener(this);

        mMlPicker = (MlPicker) findViewById(R.id.picker_mls);
        mMlPicker.setOnValueSelectListener(this);
    }

    public LtrPicker getLtrPicker() {
        return mLtrPicker;
    }

    public MlPicker getMlPicker() {
        return mMlPicker;
    }

    /**
     * Both values are read from the wheels' current positions, not from the callback argument. The
     * report therefore pairs the value just chosen with whatever the other wheel currently shows.
     */
    public final void onVolumeSelected() {
        if (mListener != null) {
            mListener.onVolumeSelected(getLitres(), getMillis());
        }
    }

    public void setVolume(int litres, int millis) {
        setVolume(litres, millis, true);
    }

    /**
     * Passes the raw litre and millilitre values on. Each child converts its value to a wheel
     * index with its own minimum and step.
     */
    public void setVolume(int litres, int millis, boolean smoothScroll) {
        mLtrPicker.setSelectedValue(litres, smoothScroll);
        mMlPicker.setSelectedValue(millis, smoothScroll);
    }

    /**
     * Looks up the value at the current index in the wheel's data list.
     */
    public int getLitres() {
        return mLtrPicker.getDataList().get(mLtrPicker.getCurrentPosition());
    }

    public int getMillis() {
        return mMlPicker.getDataList().get(mMlPicker.getCurrentPosition());
    }

    /**
     * The null checks are needed because the superclass constructor can call these background
     * setters before initChild has assigned the children.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (mLtrPicker != null) {
            mLtrPicker.setBackgroundColor(color);
        }

        if (mMlPicker != null) {
            mMlPicker.setBackgroundColor(color);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        if (mLtrPicker != null) {
            mLtrPicker.setBackgroundResource(resid);
        }

        if (mMlPicker != null) {
            mMlPicker.setBackgroundResource(resid);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);

        if (mLtrPicker != null) {
            mLtrPicker.setBackgroundDrawable(background);
        }

        if (mMlPicker != null) {
            mMlPicker.setBackgroundDrawable(background);
        }
    }
    
    public void setTextColor(@ColorInt int color) {
        mLtrPicker.setTextColor(color);
        mMlPicker.setTextColor(color);
    }

    public void setTextSize(int textSize) {
        mLtrPicker.setTextSize(textSize);
        mMlPicker.setTextSize(textSize);
    }

    public void setSelectedItemTextColor(@ColorInt int color) {
        mLtrPicker.setSelectedItemTextColor(color);
        mMlPicker.setSelectedItemTextColor(color);
    }

    public void setSelectedItemTextSize(int textSize) {
        mLtrPicker.setSelectedItemTextSize(textSize);
        mMlPicker.setSelectedItemTextSize(textSize);
    }

    public void setHalfVisibleItemCount(int halfVisibleItemCount) {
        mLtrPicker.setHalfVisibleItemCount(halfVisibleItemCount);
        mMlPicker.setHalfVisibleItemCount(halfVisibleItemCount);
    }

    public void setItemWidthSpace(int itemWidthSpace) {
        mLtrPicker.setItemWidthSpace(itemWidthSpace);
        mMlPicker.setItemWidthSpace(itemWidthSpace);
    }

    public void setItemHeightSpace(int itemHeightSpace) {
        mLtrPicker.setItemHeightSpace(itemHeightSpace);
        mMlPicker.setItemHeightSpace(itemHeightSpace);
    }

    public void setZoomInSelectedItem(boolean zoomInSelectedItem) {
        mLtrPicker.setZoomInSelectedItem(zoomInSelectedItem);
        mMlPicker.setZoomInSelectedItem(zoomInSelectedItem);
    }

    public void setCyclic(boolean isCyclic) {
        mLtrPicker.setCyclic(isCyclic);
        mMlPicker.setCyclic(isCyclic);
    }

    public void setTextGradual(boolean textGradual) {
        mLtrPicker.setTextGradual(textGradual);
        mMlPicker.setTextGradual(textGradual);
    }

    public void setShowCurtain(boolean isShowCurtain) {
        mLtrPicker.setShowCurtain(isShowCurtain);
        mMlPicker.setShowCurtain(isShowCurtain);
    }

    public void setCurtainColor(int curtainColor) {
        mLtrPicker.setCurtainColor(curtainColor);
        mMlPicker.setCurtainColor(curtainColor);
    }

    public void setShowCurtainBorder(boolean isShowCurtainBorder) {
        mLtrPicker.setShowCurtainBorder(isShowCurtainBorder);
        mMlPicker.setShowCurtainBorder(isShowCurtainBorder);
    }

    public void setCurtainBorderColor(int curtainBorderColor) {
        mLtrPicker.setCurtainBorderColor(curtainBorderColor);
        mMlPicker.setCurtainBorderColor(curtainBorderColor);
    }

    /**
     * The first text goes to the litre wheel and the second to the millilitre wheel, unlike the
     * other setters, which send the same value to both.
     */
    public void setIndicatorText(String indicatorText1, String indicatorText2) {
        mLtrPicker.setIndicatorText(indicatorText1);
        mMlPicker.setIndicatorText(indicatorText2);
    }

    public void setIndicatorTextColor(int indicatorTextColor) {
        mLtrPicker.setIndicatorTextColor(indicatorTextColor);
        mMlPicker.setIndicatorTextColor(indicatorTextColor);
    }

    public void setIndicatorTextSize(int indicatorTextSize) {
        mLtrPicker.setIndicatorTextSize(indicatorTextSize);
        mMlPicker.setIndicatorTextSize(indicatorTextSize);
    }

    public void setOnVolumeSelectListener(OnVolumeSelectListener listener) {
        mListener = listener;
    }

    /**
     * The callback argument is ignored. Both wheel callbacks end in the same combined report.
     */
    @Override
    public void onMillisSelected(int millis) {
        onVolumeSelected();
    }

    @Override
    public void onLitresSelected(int litres) {
        onVolumeSelected();
    }

    /**
     * Receives the litre and millilitre values read from both wheels after either one changes.
     */
    public interface OnVolumeSelectListener {
        void onVolumeSelected(int litres, int millis);
    }
}
