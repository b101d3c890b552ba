package com.galridex.widgets.swipestack;

/**
 * This is a listener invoked when a child view is clicked.
 */
public interface CardClickListener {

    /**
     * Override this method to make an action when the top view is clicked.
     *
     * @param position The position of the view in the adapter.
     */
    void onCardClick(int position);
}
