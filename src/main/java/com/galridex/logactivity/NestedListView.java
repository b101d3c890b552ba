/*
 * ListView that, when its height is not exact, measures itself as the total height of its first 99
 * rows plus dividers, capped by an AT_MOST limit, so it can sit inside a scrolling parent. It
 * registers itself as its own scroll and touch listener, and both nudge the list by one pixel when
 * there are over 99 rows and listViewTouchAction equals ACTION_MOVE.
 */
package com.galridex.logactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

public class NestedListView extends ListView implements View.OnTouchListener, AbsListView.OnScrollListener {

    /**
     * Final at -1, so it is compared against ACTION_MOVE but never set from a touch event.
     */
    public final int listViewTouchAction = -1;
    public LayoutParams layoutParams;

    public NestedListView(Context context, AttributeSet attrs) {

        super(context, attrs);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        setOnScrollListener(this);
        setOnTouchListener(this);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (getAdapter() != null) {
            int currentPosition = getAdapter().getCount();

            // The limit of 99 matches the number of rows onMeasure sums.
            if (currentPosition > 99
                    && listViewTouchAction == MotionEvent.ACTION_MOVE) {

                scrollBy(0, -1);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpec;

        // An exact height from the parent keeps the height that super.onMeasure computed.
        if (heightMode == MeasureSpec.EXACTLY) {
            heightSpec = getMeasuredHeight();
        } else {
            int totalHeight = 0;
            Adapter listAdapter = getAdapter();

            if (listAdapter != null && !listAdapter.isEmpty()) {
                View listItem;
                int i = 0;

                // Sum the heights of the first 99 rows so the list shows them all
                for (i = 0; i < listAdapter.getCount() && i < 99; i++) {
                    // Builds a fresh row with no convertView, and gives group rows WRAP_CONTENT
                    // params so that measure can size them.
                    listItem = listAdapter.getView(i, null, this);
                    if (listItem instanceof ViewGroup) {
                        listItem.setLayoutParams(layoutParams);
                    }
                    listItem.measure(widthMeasureSpec, heightMeasureSpec);
                    totalHeight += listItem.getMeasuredHeight();
                }


                // Adds one divider per measured row. For example, three 50px rows with 2px
                // dividers give 156px.
                totalHeight += getDividerHeight() * i;

            }


            // Under AT_MOST the sum is capped at the parent's size, so 156px with a 120px limit
            // gives 120px; UNSPECIFIED uses the full sum.
            if (heightMode == MeasureSpec.AT_MOST
                    && totalHeight > heightSize) {
                heightSpec = heightSize;
            } else {
                heightSpec = totalHeight;
            }
        }

        setMeasuredDimension(getMeasuredWidth(), heightSpec);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (getAdapter() != null) {

            int currentPosition = getAdapter().getCount();

            if (currentPosition > 99
                    && listViewTouchAction == MotionEvent.ACTION_MOVE) {

                scrollBy(0, 1);
            }
        }
        // Returning false lets the ListView still handle the touch itself.
        return false;
    }

}
