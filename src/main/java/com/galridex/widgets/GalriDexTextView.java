/*
 * Gives a text view one of several bundled fonts, selected by a string code. The code comes from
 * the `galridexFontType` XML attribute during construction, or from `setFont` at run time. Both
 * paths store the code in `fontType` and then call `setFontType`, which resolves it to a typeface.
 */
package com.galridex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

public class GalriDexTextView extends AppCompatTextView {

    /**
     * Font code read by `setFontType`. It stays null until the attribute or `setFont` supplies a
     * value.
     */
    public String fontType;

    /**
     * Without attrs, or with no galridexFontType set, fontType stays null and the inherited typeface
     * is kept.
     */
    public final void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GalriDexTextView);
            fontType = typedArray.getString(R.styleable.GalriDexTextView_galridexFontType);
            // Applied while the `TypedArray` is still open. The array is recycled right
            // afterwards, and the code itself is already a plain `String` copy.
            setFontType();
            typedArray.recycle();
        }
    }

    public GalriDexTextView(Context context) {
        super(context);
        // Passing null makes `init` a no-op, so a view built in code keeps the inherited typeface
        // until `setFont` runs.
        init(null);
    }

    public GalriDexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GalriDexTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * A null code leaves the typeface untouched, while any unlisted code, including "0", gives
     * regular. Codes "5", "6" and "7" also switch off font padding, and no branch switches it back
     * on.
     */
    public final void setFontType() {
        Context context = getContext();
        try {
            if (fontType != null) {
                Typeface typeface = null;
                switch (fontType) {
                    case "1":
                        typeface = ResourcesCompat.getFont(context, R.font.opensans_medium);
                        break;
                    case "2":
                        typeface = ResourcesCompat.getFont(context, R.font.opensans_light);
                        break;
                    case "3":
                        typeface = ResourcesCompat.getFont(context, R.font.opensans_bold);
                        break;
                    case "4":
                        typeface = ResourcesCompat.getFont(context, R.font.autobus_bold);
                        break;
                    case "5":
                        typeface = ResourcesCompat.getFont(context, R.font.bungee_regular);
                        setIncludeFontPadding(false);
                        break;
                    case "6":
                        typeface = ResourcesCompat.getFont(context, R.font.opensans_extra_bold);
                        setIncludeFontPadding(false);
                        break;
                    case "7":
                        typeface = ResourcesCompat.getFont(context, R.font.opensans_lightitalic);
                        setIncludeFontPadding(false);
                        break;
                    default:
                        typeface = ResourcesCompat.getFont(context, R.font.opensans_regular);
                }
                setTypeface(typeface);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * FONT here is this class's own enum, not GalriDexButton.FONT. No constant stores "7", so the
     * light italic font is reachable only through the XML attribute.
     */
    public void setFont(FONT fontType) {
        switch (fontType) {
            case MEDIUM:
                this.fontType = "1";
                break;
            case LIGHT:
                this.fontType = "2";
                break;
            case BOLD:
                this.fontType = "3";
                break;
            case AUTOBUS:
                this.fontType = "4";
                break;
            case BUNGEE_REGULAR:
                this.fontType = "5";
                break;
            case EXTRA_BOLD:
                this.fontType = "6";
                break;
            case REGULAR:
            default:
                this.fontType = "0";
                break;
        }
        setFontType();
    }

    public enum FONT {
        REGULAR,
        MEDIUM,
        LIGHT,
        BOLD,
        AUTOBUS,
        BUNGEE_REGULAR,
        EXTRA_BOLD
    }

}
