/*
 * Animates a dot count after a TextView's text. build captures the current text and posts a frame
 * on the main thread that reposts itself. stopJumping removes that frame and puts the captured
 * text back.
 */
package com.galridex.customview;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Animated "..." after a TextView's text, for waiting states: the dots grow from none to three
 * and start again. stopJumping puts the text back as it was.
 */
public class JumpingBeans {

    private static final long FRAME_MS = 300;

    private final TextView textView;
    private final CharSequence text;
    /**
     * This Handler is bound to the main looper, so every frame updates the view on the UI thread
     * whichever thread calls build.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int dots;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // The count cycles 0, 1, 2, 3, 0, so the first frame after build shows one dot.
            dots = (dots + 1) % 4;
            StringBuilder suffix = new StringBuilder();
            for (int i = 0; i < dots; i++) {
                suffix.append('.');
            }
            textView.setText(text + suffix.toString());
            // Each frame posts the next one FRAME_MS later, and only removeCallbacks in
            // stopJumping ends the loop.
            handler.postDelayed(this, FRAME_MS);
        }
    };

    private JumpingBeans(TextView textView) {
        this.textView = textView;
        // The text is read once here, so each frame and stopJumping overwrite any later change to
        // the view's text.
        this.text = textView.getText();
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public void stopJumping() {
        handler.removeCallbacks(frame);
        textView.setText(text);
    }

    public static class Builder {

        private final TextView textView;

        Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder appendJumpingDots() {
            return this;
        }

        public JumpingBeans build() {
            JumpingBeans beans = new JumpingBeans(textView);
            beans.handler.post(beans.frame);
            return beans;
        }
    }
}
