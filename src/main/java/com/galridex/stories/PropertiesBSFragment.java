package com.galridex.stories;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet of brush settings: a row of colours, the opacity (0 to 100) and the brush size.
 */
public class PropertiesBSFragment extends BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener {

    public interface Properties {
        void onColorChanged(int colorCode);

        void onOpacityChanged(int opacity);

        void onBrushSizeChanged(int brushSize);
    }

    static final int[] COLORS = {
            Color.BLACK, Color.WHITE, Color.RED, Color.parseColor("#FF9800"), Color.YELLOW,
            Color.GREEN, Color.parseColor("#00BCD4"), Color.BLUE, Color.parseColor("#9C27B0")
    };

    private Properties mProperties;
    private SeekBar sbOpacity;
    private SeekBar sbBrushSize;

    public void setPropertiesChangeListener(Properties properties) {
        mProperties = properties;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        float density = dialog.getContext().getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(dialog.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * density);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout colors = new LinearLayout(dialog.getContext());
        colors.setOrientation(LinearLayout.HORIZONTAL);
        int swatch = (int) (32 * density);
        for (int color : COLORS) {
            View view = new View(dialog.getContext());
            view.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(swatch, swatch);
            params.setMargins(padding / 4, 0, padding / 4, 0);
            view.setOnClickListener(v -> {
                if (mProperties != null) {
                    mProperties.onColorChanged(color);
                }
                dismiss();
            });
            colors.addView(view, params);
        }
        root.addView(colors);

        TextView opacityLabel = new TextView(dialog.getContext());
        opacityLabel.setText("Opacity");
        root.addView(opacityLabel);
        sbOpacity = new SeekBar(dialog.getContext());
        sbOpacity.setMax(100);
        sbOpacity.setProgress(100);
        sbOpacity.setOnSeekBarChangeListener(this);
        root.addView(sbOpacity, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView sizeLabel = new TextView(dialog.getContext());
        sizeLabel.setText("Brush size");
        root.addView(sizeLabel);
        sbBrushSize = new SeekBar(dialog.getContext());
        sbBrushSize.setMax(100);
        sbBrushSize.setProgress(25);
        sbBrushSize.setOnSeekBarChangeListener(this);
        root.addView(sbBrushSize, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mProperties == null) {
            return;
        }
        if (seekBar == sbOpacity) {
            mProperties.onOpacityChanged(progress);
        } else if (seekBar == sbBrushSize) {
            mProperties.onBrushSizeChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
