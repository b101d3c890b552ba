/*
 * Shows a fixed percentage on a horizontal bar, with a shoe marker placed along it and a star or
 * tick icon. setData picks the icons from per, sets the bar, then waits for the first layout pass
 * to learn the bar's width and place the marker.
 */
package com.galridex.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;

public class BkcProgressBarActivity extends AppCompatActivity {

public  ProgressBar displayProgress;
    public  ImageView imageViewShoes;
    public  ImageView imageViewTick;
    /**
     * Percentage shown, on the 0 to 100 scale that both the bar and the marker position use.
     */
    public float per=30;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bkc_progress_layout);
        displayProgress = (ProgressBar) findViewById(R.id.displayProgress);
        imageViewShoes = (ImageView) findViewById(R.id.imageViewShoes);
        imageViewTick = (ImageView) findViewById(R.id.imageViewTick);
        setData();
    }

    public final void setData() {
        // Only a value that truncates to exactly 100 shows the tick and hides the shoes.
        if ((int) per == 100){
            imageViewTick.setImageResource(R.drawable.bkc_tick);
            imageViewShoes.setVisibility(View.INVISIBLE);
        }
        else{
            imageViewTick.setImageResource(R.drawable.bkc_star);
            imageViewShoes.setVisibility(View.VISIBLE);
        }


        displayProgress.setProgress((int) per);
        displayProgress.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself, so the marker is placed once, as soon as the width
                // is known.
                displayProgress.getViewTreeObserver().removeOnPreDrawListener(this);

                float progressWidth=displayProgress.getWidth();
                // Marker offset: per 30 on a 600 px bar gives 180, and subtracting 50 sets the
                // start margin to 130 px.
                float value=(per/100)*progressWidth;

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMarginStart((int) (value-50));
                imageViewShoes.setLayoutParams(layoutParams);
                imageViewShoes.invalidate();

                return true;
            }
        });
    }

}
