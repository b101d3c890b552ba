package com.galridex.utils;

import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view from one offset to another along a quadratic arc instead of a straight line; the
 * arc bends through the point (to X, from Y).
 */
public class ArcTranslateAnimation extends Animation {

    private final PointF start;
    private final PointF control;
    private final PointF end;

    public ArcTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        start = new PointF(fromXDelta, fromYDelta);
        control = new PointF(toXDelta, fromYDelta);
        end = new PointF(toXDelta, toYDelta);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float u = 1 - interpolatedTime;
        float dx = u * u * start.x + 2 * u * interpolatedTime * control.x + interpolatedTime * interpolatedTime * end.x;
        float dy = u * u * start.y + 2 * u * interpolatedTime * control.y + interpolatedTime * interpolatedTime * end.y;
        t.getMatrix().setTranslate(dx, dy);
    }
}
