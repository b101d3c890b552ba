/*
 * Measures the soft keyboard height with an invisible popup window and reports it to a
 * KeyboardHeightObserver. The popup is zero pixels wide, full height and resized by the input
 * method. On each layout pass of its view, the bottom of the visible frame is compared with the
 * screen height to get the keyboard height. start() shows the popup once the content view has a
 * window token, setKeyboardHeightObserver picks the receiver, and close() drops the observer
 * before dismissing.
 */
package com.galridex.goqiiplay.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.branoza.GalriDex.R;

import java.util.List;

public class KeyboardHeightProvider extends PopupWindow {
    public final Activity activity;
    public final View popupView;
    public final View parentView;
    public KeyboardHeightObserver observer;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        );
        this.popupView = inflater.inflate(R.layout.popupwindow, null, false);
        setContentView(popupView);
        setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        );
        // INPUT_METHOD_NEEDED lets the keyboard resize this popup, which is what makes its visible
        // frame shrink.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        parentView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering the content, while its full height follows the
        // resize.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (popupView != null) {
                            handleOnGlobalLayout();
                        }
                    }
                }
        );
    }

    public void start() {
        // Does nothing when already showing or before the content view has a window token, since
        // showAtLocation needs an attached parent.
        if (!isShowing() && parentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void close() {
        // Clearing the observer first means a layout pass during dismissal reports to nobody.
        this.observer = null;
        dismiss();
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public final int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    public final void handleOnGlobalLayout() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        int orientation = getScreenOrientation();

        int topCutoutHeight = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            topCutoutHeight = getTopCutoutHeight();
        }

        // The cutout height is added only when the visible frame stops short of the screen bottom.
        // With screen height 2000, frame bottom 1200 and a cutout of 80, the offset is 2080 and
        // the keyboard height 880; with frame bottom 2000 the result is 0.
        int offset = screenSize.y + (screenSize.y == rect.bottom ? 0 : topCutoutHeight);

        int keyboardHeight = offset - rect.bottom;

        if (keyboardHeight == 0) {
            notifyKeyboardHeightChanged(0, orientation);
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                notifyKeyboardHeightChanged(keyboardHeight, orientation);
            } else {
                notifyKeyboardHeightChanged(keyboardHeight, orientation);
            }
        }


    }

    public final int getTopCutoutHeight() {

        int topCutoutHeight = 0;
        View decorView = activity.getWindow().getDecorView();
        if (decorView == null) return topCutoutHeight;

        int currentSDKVersion = Build.VERSION.SDK_INT;
        WindowInsets windowInsets = decorView.getRootWindowInsets();

        if (currentSDKVersion >= Build.VERSION_CODES.P) {

            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            if (displayCutout != null) {

                List<Rect> topCutoutList = displayCutout.getBoundingRects();
                // Adds the height of each cutout rectangle touching the top edge: one rectangle
                // from 0 to 80 gives 80, and a side or bottom cutout adds nothing.
                for (Rect rect : topCutoutList) {
                    int top = rect.top, bottom = rect.bottom;
                    if (top == 0) {
                        topCutoutHeight += bottom - top;
                    }
                }
            }
        }

        return topCutoutHeight;
    }

    public final void notifyKeyboardHeightChanged(int height, int orientation) {
        // Reports are dropped while no observer is set, including after close().
        if (observer != null) {
            observer.onKeyboardHeightChanged(height, orientation);
        }
    }

}
