/*
 * Turns a text view into a styled button driven by small string codes. `initAttrs` reads the codes
 * from XML into public fields, and `initViews` then applies them in order: padding, shape,
 * background with text color and ripple, typeface, and compound drawables. Each enum-based setter
 * converts its argument back into the same string code and reapplies only its own step. The fields
 * are the shared state between these steps. `setColor` reads `btnShape`, so the shape has to be
 * resolved before any color is applied.
 */
package com.galridex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

public class GalriDexButton extends AppCompatTextView {

    /**
     * Padding code: "0" gives small padding and any other non-null value gives big padding. Null
     * leaves the padding untouched.
     */
    public String size;
    /**
     * Shape code: only "1" means rounded edges. Any other value, including null, gives a
     * rectangle.
     */
    public String shape;
    /**
     * Color code: "0" picks the green styles, any other non-null value picks the grey styles, and
     * null falls back to green solid.
     */
    public String color_2;
    public Drawable drawableLeft, drawableRight, drawableTop, drawableBottom;
    /**
     * Resolved from `shape` by `setShape()`, or set directly by `setShape(SHAPE)`. `setColor`
     * branches on it.
     */
    public SHAPE btnShape;
    public boolean isSolid;
    /**
     * Font code: "1" medium, "2" light, "3" bold, "4" autobus, "7" medium. Anything else,
     * including null, gives bold.
     */
    public String fontType;

    public enum COLOR {
        GREEN,
        GREY
    }

    public enum DRAWABLE {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    public enum FONT {
        REGULAR,
        MEDIUM,
        LIGHT,
        BOLD,
        AUTOBUS
    }

    public enum SIZE {
        SMALL,
        BIG
    }

    public enum SHAPE {
        RECTANGLE,
        ROUNDED_EDGES
    }

    /**
     * With null attrs every field keeps its default (null strings, `isSolid` false, no drawables).
     * `initViews` then leaves the padding alone and applies a rectangle, green solid colors and
     * bold text.
     */
    public final void initAttrs(AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GalriDexButton);
        size = a.getString(R.styleable.GalriDexButton_buttonPadding);
        shape = a.getString(R.styleable.GalriDexButton_buttonShape);
        color_2 = a.getString(R.styleable.GalriDexButton_buttonColor);
        fontType = a.getString(R.styleable.GalriDexButton_buttonFont);
        isSolid = a.getBoolean(R.styleable.GalriDexButton_isSolid, false);
        drawableLeft = a.getDrawable(R.styleable.GalriDexButton_drawableLeft);
        drawableRight = a.getDrawable(R.styleable.GalriDexButton_drawableRight);
        drawableTop = a.getDrawable(R.styleable.GalriDexButton_drawableTop);
        drawableBottom = a.getDrawable(R.styleable.GalriDexButton_drawableBottom);
        // Recycled only after every value, drawables included, has been copied into fields.
        a.recycle();
    }

    public GalriDexButton(Context context) {
        this(context, null);
    }

    public GalriDexButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalriDexButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must come before `initViews`, because every apply step reads the fields filled here.
        initAttrs(attrs);
        initViews();
    }

    /**
     * `setShape` runs before `setColor` because `setColor` dereferences `btnShape`. A null
     * `btnShape` there would throw for any non-null color code.
     */
    public final void initViews() {
        setLayoutParams();
        setShape();
        setColor();
        setFontType();
        setDrawable();
        setClickable(true);
    }

    /**
     * Works only when a padding code exists and also centers the text. Example: with code "1" on a
     * 2x density screen, 20dp converts to roughly 40px on all four sides.
     */
    public final void setLayoutParams() {
        if (size != null) {
            Context context = getContext();
            int small = CommonMethods.dpToPx(context, 16), big = CommonMethods.dpToPx(context, 20);
            setGravity(Gravity.CENTER);
            if (size != null) {
                if (size.equalsIgnoreCase("0")) {
                    setPadding(small, small, small, small);
                } else {
                    setPadding(big, big, big, big);
                }
            } else {
                setPadding(small, small, small, small);
            }
        }
    }

    public void setSize(SIZE size) {
        // `SIZE.BIG` stores "1" and `SIZE.SMALL` stores "0". Because the code is then non-null,
        // the following call always applies padding.
        this.size = (size == SIZE.BIG) ? "1" : "0";
        setLayoutParams();
    }

    /**
     * Only stores the shape and does not repaint. The new shape shows after the next `setColor`
     * call.
     */
    public void setShape(SHAPE shape) {
        this.btnShape = shape;
    }

    public void setShape() {
        if ("1".equals(shape)) {
            btnShape = SHAPE.ROUNDED_EDGES;
        } else {
            btnShape = SHAPE.RECTANGLE;
        }
    }

    /**
     * Picks the background, text color and ripple foreground from three inputs: color code,
     * `isSolid` and `btnShape`. Example: code "0", solid, rounded gives the green solid rounded
     * background, white text and the rounded green ripple.
     */
    public final void setColor() {
        Context context = getContext();
        try {
            if (color_2 != null) {
                if (color_2.equalsIgnoreCase("0")) {
                    if (isSolid) {
                        if (btnShape.equals(SHAPE.ROUNDED_EDGES)) {
                            setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.onboarding_green_solid_rounded_background));
                            setTextColor(ContextCompat.getColor(context, R.color.white));
                            setForeground(ContextCompat.getDrawable(context, R.drawable.onboarding_green_solid_rounded_ripple));
                        } else {
                            setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rounded_corner_button_green_solid));
                            setForeground(ContextCompat.getDrawable(context, R.drawable.ripple_green_solid));
                            setTextColor(ContextCompat.getColor(context, R.color.white));
                        }
                    } else {
                        if (btnShape.equals(SHAPE.ROUNDED_EDGES)) {
                            setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.onboarding_green_outline_rounded_background));
                            setTextColor(ContextCompat.getColor(context, R.color.dark_green));
                            setForeground(ContextCompat.getDrawable(context, R.drawable.onboarding_green_outline_rounded_ripple));
                        } else {
                            setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rounded_corner_button_green_outline));
                            setForeground(ContextCompat.getDrawable(context, R.drawable.ripple_green_outline));
                            setTextColor(ContextCompat.getColor(context, R.color.allianz_green));
                        }
                    }
                } else {
                    // The grey solid branch sets no foreground, so any earlier foreground stays in
                    // place.
                    if (isSolid) {
                        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rounded_corner_button_grey_solid));
                        setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        if (btnShape.equals(SHAPE.ROUNDED_EDGES)) {
                            setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.onboarding_grey_outline_rounded_background));
                            setTextColor(ContextCompat.getColor(context, R.color.tornado));
                            setForeground(ContextCompat.getDrawable(context, R.drawable.onboarding_grey_outline_rounded_ripple));
                        } else {
                            setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rounded_corner_button_grey_outline));
                            setTextColor(ContextCompat.getColor(context, R.color.warm_grey));
                            setForeground(ContextCompat.getDrawable(context, R.drawable.onboarding_grey_outline_rectangle_ripple));
                        }
                    }
                }
            } else {
                // The null color code yields green solid whatever `isSolid` and `btnShape` hold.
                setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_corner_button_green_solid));
                setTextColor(ContextCompat.getColor(context, R.color.white));
                setForeground(ContextCompat.getDrawable(context, R.drawable.ripple_green_solid));
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * `GREY` stores "1` and `GREEN` stores "0". The colors are then recomputed with the current
     * `btnShape`, not a newly chosen one.
     */
    public void setColor(COLOR color, boolean isSolid) {
        this.isSolid = isSolid;
        color_2 = (color == COLOR.GREY) ? "1" : "0";
        setColor();
    }

    /**
     * Maps the font code to a bundled font. Example: `setFont(REGULAR)` stores "0", which reaches
     * the default branch and so yields bold.
     */
    public final void setFontType() {
        Context context = getContext();
        Typeface typeface;
        try {
            if (fontType != null) {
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
                    case "7":
                        typeface = ResourcesCompat.getFont(context, R.font.opensans_medium);
                        break;
                    default:
                        typeface = ResourcesCompat.getFont(context, R.font.opensans_bold);
                }
            } else {
                typeface = ResourcesCompat.getFont(context, R.font.opensans_bold);
            }
            // Runs only if the font lookup above did not throw. On failure the previous typeface
            // stays.
            setTypeface(typeface);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Enum values translate to the codes read by `setFontType`. `REGULAR` and any unlisted value
     * store "0".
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
            case REGULAR:
            default:
                this.fontType = "0";
                break;
        }
        setFontType();
    }

    /**
     * Arguments go in the order left, top, right, bottom. A null clears that side, and each
     * drawable is sized to its intrinsic bounds.
     */
    public void setDrawable() {
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    /**
     * Replaces one side and then reapplies all four, so the other three drawables are kept.
     */
    public void setDrawable(DRAWABLE drawable, Drawable d) {
        switch (drawable) {
            case LEFT:
                drawableLeft = d;
                break;
            case RIGHT:
                drawableRight = d;
                break;
            case TOP:
                drawableTop = d;
                break;
            case BOTTOM:
                drawableBottom = d;
                break;
        }
        setDrawable();
    }

    /**
     * Returns the raw code ("0", "1" or null), not a `COLOR` value.
     */
    public String getColor() {
        return color_2;
    }

}
