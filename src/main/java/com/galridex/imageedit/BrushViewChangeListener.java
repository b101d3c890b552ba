/*
 * Receives notices when a brush drawing view is added or removed, and when drawing starts or
 * stops.
 */
package com.galridex.imageedit;

public interface BrushViewChangeListener {

    void onViewAdd(BrushDrawingView brushDrawingView);
    void onViewRemoved(BrushDrawingView brushDrawingView);
    void onStartDrawing();
    void onStopDrawing();
}
