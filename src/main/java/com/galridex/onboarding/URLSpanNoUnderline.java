/*
 * Link span that keeps URLSpan's link styling but draws no underline.
 */
package com.galridex.onboarding;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanNoUnderline extends URLSpan {
    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // Runs after super, which turns the underline on, so this setting wins.
        textPaint.setUnderlineText(false);
    }

    protected URLSpanNoUnderline() {
        super((String) null);
    }
}
