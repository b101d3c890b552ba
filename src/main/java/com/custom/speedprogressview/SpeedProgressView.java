/*
 * Wraps a ProgressSpeedometer and a set of labels inflated from speed_progressview, and sizes each
 * child as a fraction of the meter_size attribute. The view runs in one of three modes. Percent
 * mode shows a single percentage label, progress mode shows a count over a target, and download
 * mode hides everything but the download icon. Each mode sets the visibility of its pieces and
 * moves the meter, and grayOut desaturates the whole view when there is nothing to show.
 * Attributes must be read before initViews, since every size comes from meterSize.
 */
package com.custom.speedprogressview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.utils.UnitNumbers;

public class SpeedProgressView extends FrameLayout {

    public ProgressSpeedometer meter;
    public TextView tvProgress;
    public TextView tvTarget;
    public TextView tvPercent;
    public ImageView ivIcon;
    public ImageView ivDownload;

    public View layoutStats;
    public float meterSize;

    /**
     * This paint carries a saturation-zero filter that grayOut uses to render the view in greys.
     */
    public final Paint grayscalePaint = new Paint();



    public int progress, target;
    public int percent;


    public SpeedProgressView(Context context) {
        this(context, null);
    }

    public SpeedProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Children are attached to this view, so the lookups in initViews find them here.
        View sView = inflater.inflate(R.layout.speed_progressview, this, true);

        initDefaultAttrs();
        initAttrs(context, attrs);
        initViews(sView);


    }

    public final void initDefaultAttrs() {
        // Without a meter_size attribute the size stays 0, and every sized child gets zero width
        // and height.
        this.meterSize = 0;

        final ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        grayscalePaint.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public final void initAttrs(Context context, AttributeSet attrs) {

        if (attrs == null) {
            return;
        }

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SpeedProgressView, 0, 0);

        this.meterSize = a.getDimension(R.styleable.SpeedProgressView_meter_size, meterSize);

        a.recycle();
    }


    public final void initViews(View view) {

        this.meter = view.findViewById(R.id.meter);
        this.tvProgress = view.findViewById(R.id.tv_progress);
        this.tvTarget = view.findViewById(R.id.tv_target);
        this.tvPercent = view.findViewById(R.id.tv_percent);
        this.ivIcon = view.findViewById(R.id.iv_icon);
        this.ivDownload = view.findViewById(R.id.iv_download);

        this.layoutStats = view.findViewById(R.id.layout_stats);

        // Params are edited in place. For meterSize 200 the meter is 200 by 200, progress text 100
        // by 30, target 80 by 18, percent 130 by 120 and icon 20 by 20.
        ViewGroup.LayoutParams lp = this.meter.getLayoutParams();
        lp.width = (int) meterSize;
        lp.height = (int) meterSize;

        // Text is pushed down by 30% of the meter size. Example: meterSize 200 gives 60 pixels.
        layoutStats.setPadding(0, (int)(meterSize*0.3f), 0, 0);
        tvPercent.setPadding(0, (int)(meterSize*0.3f), 0, 0);

        ViewGroup.LayoutParams lpPryo = this.tvProgress.getLayoutParams();
        lpPryo.width = (int)(meterSize*0.5f);
        lpPryo.height = (int)(meterSize*0.15f);

        ViewGroup.LayoutParams lpTrgo = this.tvTarget.getLayoutParams();
        lpTrgo.width = (int)(meterSize*0.4f);
        lpTrgo.height = (int)(meterSize*0.09f);

        ViewGroup.LayoutParams lpPrco = this.tvPercent.getLayoutParams();
        lpPrco.width = (int)(meterSize*0.65f);
        lpPrco.height = (int)(meterSize*0.6f);

        ViewGroup.LayoutParams lpIcon = this.ivIcon.getLayoutParams();
        lpIcon.width = (int)(meterSize*0.1f);
        lpIcon.height = (int)(meterSize*0.1f);

        // Uniform auto-sizing lets the text scale to those fixed boxes.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(tvProgress, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(tvTarget, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(tvPercent, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

    }

    public final int dpToPx(float dp) {
        float density = this.getContext().getResources()
                .getDisplayMetrics()
                .density;
        // The product is truncated and then halved with integer division: 10 dp at density 3 gives
        // 30, then 15.
        return (int)(dp * density)/2;
    }

    //=========================================
    //              Public API
    //=========================================

    public void setPercent(int percent) {
        // Leaving download mode also clears any grey filter, so values from 1 to 99 end up in
        // colour.
        showDownload(false);

        this.percent = percent;
        this.meter.speedPercentTo(percent);
        this.tvPercent.setText(percent+"%");
        ivDownload.setVisibility(GONE);
        layoutStats.setVisibility(GONE);
        tvPercent.setVisibility(VISIBLE);
        meter.setVisibility(VISIBLE);
        // Below 1 the meter is forced to 0 and greyed. At 100 or more it is capped at 100, though
        // the label keeps the raw value, for example 150%.
        if(percent<1){
            meter.speedPercentTo(0);
            grayOut(true);
        }else if(percent>=100)
        {
            meter.speedPercentTo(100);
            grayOut(false);
        }

    }


    public void setProgress(int progress) {
        this.progress = progress;
        // Each setter stores its value and redraws progress mode through setProgress().
        setProgress();
    }

    public void setProgress(int progress, int target) {
        this.progress = progress;
        this.target = target;
        setProgress();
    }

    public void setTarget(int target) {
        this.target = target;
        setProgress();
    }

    public final void setProgress() {

        meter.setVisibility(VISIBLE);
        layoutStats.setVisibility(VISIBLE);
        ivDownload.setVisibility(GONE);
        tvPercent.setVisibility(GONE);

        // The count is passed as a string through UnitNumbers before display.
        tvProgress.setText(UnitNumbers.getDisplayNumbersForCountry(getContext(),progress+""));

        if (target > 0) {
            // This gives the share of target as a percentage: 30 of 120 gives 25, and the int cast
            // later truncates 33.9 to 33.
            float p = ((float) progress * 100f) / ((float) this.target);

            // Zero progress greys the view, and progress at or over the target caps the meter at
            // 100.
            if (p == 0) {
                meter.speedPercentTo(0);
                grayOut(true);
            } else if (p >= 100) {
                meter.speedPercentTo(100);
                grayOut(false);
            } else {
                meter.speedPercentTo((int)p);
                grayOut(false);
            }

            tvTarget.setText("/ "+UnitNumbers.getDisplayNumbersForCountry(getContext(),(CommonMethods.displaySteps(String.valueOf(target)))));
        } else {
            // A target of 0 or less skips the division and shows "/ 0" with the view greyed.
            meter.speedPercentTo(0);
            tvTarget.setText("/ 0");
            grayOut(true);
        }
    }

    public void showDownload(boolean show) {
        // Download mode hides the meter and labels and greys the view. Turning it off only hides
        // the icon and clears the filter, leaving other visibility to the caller.
        if (show) {
            ivDownload.setVisibility(VISIBLE);
            layoutStats.setVisibility(GONE);
            tvPercent.setVisibility(GONE);
            meter.setVisibility(GONE);
            grayOut(true);
        } else {
            ivDownload.setVisibility(GONE);
            grayOut(false);
        }
    }

    public void grayOut(boolean yes) {
        if (yes) {
            // A hardware layer composited with grayscalePaint applies its saturation-zero filter
            // to this view and its children, and dropping the layer restores colour.
            setLayerType(View.LAYER_TYPE_HARDWARE, grayscalePaint);
        } else {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
