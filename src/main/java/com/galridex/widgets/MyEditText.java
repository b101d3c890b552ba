/*
 * Forces the bundled regular font in every constructor. Because it runs after `super`, it replaces
 * any typeface set through XML attributes.
 */
package com.galridex.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.branoza.GalriDex.R;

public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.opensans_regular);
        // Applied with the `NORMAL` style, so no synthetic bold or italic is added.
        setTypeface(typeface, Typeface.NORMAL);
    }

}
