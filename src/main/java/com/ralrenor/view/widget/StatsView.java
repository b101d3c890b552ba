/*
 * A compound view that shows a stat value above a label. It is inflated from a layout and styled
 * by XML attributes at creation or by the setters afterwards. The constructor inflates first and
 * reads the attributes second, because initAttrs writes into the two text views that initViews
 * looks up. In the layout editor the attributes are skipped.
 */
package com.ralrenor.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

public class StatsView extends FrameLayout {

    public AppCompatTextView mTvStat;
    public AppCompatTextView mTvLabel;

    public StatsView(@NonNull Context context) {
        this(context, null);
    }

    public StatsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            initViews(layoutInflater.inflate(R.layout.view_stats, this, true));
            if (!isInEditMode()) {
                initAttrs(context, attrs);
            }
        }
    }

    public final void initViews(@NonNull View view) {
        mTvStat = (AppCompatTextView) view.findViewById(R.id.tv_stat);
        mTvLabel = (AppCompatTextView) view.findViewById(R.id.tv_label);
    }

    public final void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.StatsView,
                0, 0);
            if (typedArray != null) {
                // A missing stat or label attribute gives null, which leaves that text view empty.
                mTvStat.setText(typedArray.getString(R.styleable.StatsView_stat));
                mTvLabel.setText(typedArray.getString(R.styleable.StatsView_label));
                // getDimension returns pixels, so the size is applied in pixel units to avoid
                // scaling it twice; the fallback 14 means 14 pixels, not sp.
                mTvStat.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    typedArray.getDimension(R.styleable.StatsView_statSize, 14));
                mTvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    typedArray.getDimension(R.styleable.StatsView_labelSize, 14));
                // Each colour falls back to the textDark resource when its attribute is absent.
                mTvStat.setTextColor(typedArray.getColor(R.styleable.StatsView_statColor,
                    ContextCompat.getColor(context, R.color.textDark)));
                mTvLabel.setTextColor(typedArray.getColor(R.styleable.StatsView_labelColor,
                    ContextCompat.getColor(context, R.color.textDark)));
            }
        } catch (Exception e) {
            // A failure is logged and stops the remaining attribute reads, keeping the values
            // already applied.
            CommonMethods.printStackTrace(e);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    public void setStat(@NonNull String stat) {
        mTvStat.setText(stat);
    }

    public void setLabel(@NonNull String label) {
        mTvLabel.setText(label);
    }

    /**
     * This size is in pixels as well, matching the attribute path.
     */
    public void setStatSize(float statSize) {
        mTvStat.setTextSize(TypedValue.COMPLEX_UNIT_PX, statSize);
    }

    public void setLabelSize(float labelSize) {
        mTvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
    }

    /**
     * Takes a resolved colour integer, not a resource id.
     */
    public void setStatColor(@ColorInt int statColor) {
        mTvStat.setTextColor(statColor);
    }

    public void setLabelColor(@ColorInt int labelColor) {
        mTvLabel.setTextColor(labelColor);
    }
}
