/*
 * EditText that applies the OpenSans regular font. Only the three-argument constructor sets it;
 * views built through the other two constructors keep their default typeface.
 */
package com.galridex.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.branoza.GalriDex.R;

public class GalridexMenuEditText extends AppCompatEditText {

    public GalridexMenuEditText(Context context) {
        super(context);
    }

    public GalridexMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalridexMenuEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Loaded from the app's font resources through ResourcesCompat so it also works on older
        // API levels.
        Typeface myTypeface = ResourcesCompat.getFont(context, R.font.opensans_regular);
        setTypeface(myTypeface);
    }

}
