package com.custom.speedprogressview;

/**
 * Where the speed text sits inside the gauge, as fractions of its width and height.
 */
public enum Position {
    CENTER(0.5f, 0.5f);

    final float x;
    final float y;

    Position(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
