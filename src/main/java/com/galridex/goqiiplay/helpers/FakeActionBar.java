/*
 * A FrameLayout that inflates a layout holding a title TextView and a SymmetricProgressBar and
 * exposes both, with text getters and setters that forward to the TextView.
 */
package com.galridex.goqiiplay.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;

/**
 * Fake implementation of the {@link android.app.ActionBar} class that defines a properly sized
 * progress bar + efficient title text view replacement for the ActionBar
 */
public final class FakeActionBar extends FrameLayout {

    public final TextView textView;
    public final SymmetricProgressBar progressBar;

    public FakeActionBar(final Context context) {
        this(context, null);
    }

    public FakeActionBar(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Both shorter constructors end here, with a null attribute set or a defStyleAttr of 0.
     */
    public FakeActionBar(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the root's layout_ attributes, so addView gives it
        // FrameLayout's default match-parent size.
        final View layout = inflater.inflate(R.layout.fake_action_bar, null);
        addView(layout);
        textView = layout.findViewById(R.id.fake_action_bar_text_view);
        progressBar = layout.findViewById(R.id.fake_action_bar_progress_bar);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setText(final CharSequence charSequence) {
        textView.setText(charSequence);
    }

    /**
     * Takes a string resource id, not a number to display.
     */
    public void setText(final int resourceId) {
        textView.setText(resourceId);
    }
}
