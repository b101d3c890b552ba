/*
 * A RecyclerView that records its latest view visibility and window visibility and passes both to
 * an optional VisibilityListener each time either one changes. Both values start at -1 until the
 * framework first reports them. Each callback receives the value that just changed together with
 * the last known value of the other.
 */
package com.galridex.activities.shorts.viewModel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This is custom view of RecyclerView to override its visibility change events (gone, visible and invisible)
 */

public class MyCustomView extends RecyclerView {

    /**
     * -1 is outside View's VISIBLE, INVISIBLE and GONE values, so it marks "not reported yet".
     */
    public int visibilityValueAttr = -1;
    public int windowVisibilityValueAttr = -1;
    public VisibilityListener listener = null;

    public MyCustomView(Context context) {
        super(context);
    }

    public MyCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.e("VisibilityChange", " " + visibility);
        // The value is stored before notifying, so the listener sees the new value alongside the
        // last known window value.
        visibilityValueAttr = visibility;
        if (listener != null) {
            listener.visibilityChangeListener(visibilityValueAttr,windowVisibilityValueAttr);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Log.e("WindowVisibilityChange", " " + visibility);
        windowVisibilityValueAttr = visibility;
        if (listener != null) {
            listener.windowVisibilityChanged(visibilityValueAttr,windowVisibilityValueAttr);
        }
    }

    /**
     * Only one listener is held: a new call replaces the old one, and null stops notifications.
     */
    public void setListener(VisibilityListener _listener) {
        listener = _listener;
    }

}
