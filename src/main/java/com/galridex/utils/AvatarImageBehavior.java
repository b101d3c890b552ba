/*
 * A CoordinatorLayout behavior that ties a circular avatar image to a sibling Toolbar. Each time
 * the toolbar moves, it shrinks the avatar and nudges it right and up in proportion to how far the
 * toolbar has scrolled. The start position, full size, minimum shrink and the toolbar's resting Y
 * are captured on the first change callback and then serve as fixed reference values.
 */
package com.galridex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.branoza.GalriDex.R;
import com.galridex.widgets.CircleImageView;

public class AvatarImageBehavior extends CoordinatorLayout.Behavior<CircleImageView> {

    public int mStartXPosition;
    public int mStartYPosition;
    public float mStartToolbarPosition;
    public float mCustomStartXPosition;
    public float mCustomStartYPosition;
    public int maxImageSize;
    public float minimumImageSize;

    public AvatarImageBehavior(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Reads optional XML offsets that are added to the measured start position; each
            // defaults to 0 when absent.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageBehavior);
            mCustomStartXPosition = a.getDimension(R.styleable.AvatarImageBehavior_startXPosition, 0);
            mCustomStartYPosition = a.getDimension(R.styleable.AvatarImageBehavior_startYPosition, 0);
            a.recycle();
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, CircleImageView child, View dependency) {
        // Only Toolbar siblings cause onDependentViewChanged to run for this avatar.
        return dependency instanceof Toolbar;
    }


    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, CircleImageView child, View dependency) {

        maybeInitProperties(child, dependency);

        // Shrinks and shifts the avatar as the toolbar moves up
        int maxScrollDistance = (int) (mStartToolbarPosition);
        // The ratio of current to resting toolbar Y is 1 when fully expanded and falls toward 0 as
        // the toolbar scrolls up.
        float expandedPercentageFactor = dependency.getY() / maxScrollDistance;
        // Both shifts are half the minimum shrink scaled by how far the toolbar has collapsed. For
        // example, with minimumImageSize 35 at factor 0.5, each is 8.75, giving an X shift of
        // about 1.3 px and a Y shift of about -2.9 px.
        float distanceYToSubtract = ((1f - expandedPercentageFactor) * (minimumImageSize *0.5f));
        float distanceXToSubtract = ((1f - expandedPercentageFactor) * minimumImageSize*0.5f);
        double v = 0.15f * distanceXToSubtract;
        child.setX(mStartXPosition + (float)v);
        child.setY(mStartYPosition + (0.f -  (distanceYToSubtract/3.0f)));

        // When fully collapsed, the avatar loses minimumImageSize pixels. With maxImageSize 100 at
        // factor 0.5, 17.5 is subtracted and width and height become (int)82.5 = 82.
        float heightToSubtract = ((1f - expandedPercentageFactor) * minimumImageSize) ;

        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        lp.width = (int) (maxImageSize - heightToSubtract);
        lp.height = (int) (maxImageSize - heightToSubtract);
        child.setLayoutParams(lp);

        return true;
    }


    public final void maybeInitProperties( CircleImageView child, View dependency) {
        // Each value is captured only while it is still 0, so a genuinely measured 0 (e.g. child
        // at x 0 with no custom offset) is re-read on later calls instead of staying fixed.
        if (mStartXPosition == 0)
            mStartXPosition = (int) (child.getX() + mCustomStartXPosition);

        if (mStartYPosition == 0)
            mStartYPosition = (int) (dependency.getY() + mCustomStartYPosition);

        if (maxImageSize == 0)
            maxImageSize = child.getHeight();

        if (minimumImageSize == 0)
            minimumImageSize = ( maxImageSize * 35) / 100;

        if (mStartToolbarPosition == 0)
            mStartToolbarPosition = dependency.getY();
    }
}
