/*
 * Builds a vertical stack of three children in code: a label, a single-line input and an error
 * line. Most calls are forwarded to the inner input field. The label stays hidden until a label
 * text is set, and the error line is shown or hidden by setError, gated by the errorEnabled flag.
 * Listener methods wrap the project's own listener interfaces into the platform's click, focus and
 * touch callbacks. The drawable tap handler reports this layout's id, not the inner field's.
 */
package com.galridex.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.galridex.interfaces.GalriDexClickListener;
import com.galridex.interfaces.GalriDexDrawableClickListener;
import com.galridex.interfaces.GalriDexFocusChangeListener;

/**
 * Text field with a label above and an error line below. getText gives the entered text as a
 * String; setError shows the error line, and null or an empty text hides it.
 */
public class GalriDexEditText extends LinearLayout {

    private final TextView labelView;
    private final EditText editText;
    private final TextView errorView;
    /**
     * Read by setError: while false, every call hides the error line, whatever text it is given.
     */
    private boolean errorEnabled = true;

    public GalriDexEditText(Context context) {
        this(context, null);
    }

    public GalriDexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labelView = new TextView(context);
        labelView.setVisibility(GONE);
        editText = new AppCompatEditText(context);
        editText.setSingleLine(true);
        errorView = new TextView(context);
        errorView.setTextColor(Color.rgb(0xD3, 0x2F, 0x2F));
        errorView.setVisibility(GONE);
        // Children are added top to bottom in the order label, input, error, each as wide as this
        // layout.
        addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        // toString copies the editable buffer into a String, so later typing does not change a
        // value already returned.
        return editText.getText().toString();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setLabelText(int resId) {
        labelView.setText(resId);
        labelView.setVisibility(VISIBLE);
    }

    /** Only these characters can be typed, e.g. "0123456789". */
    public void setInputDigits(String digits) {
        // setKeyListener also takes its input type from the listener, so a later setInputType call
        // can change the keyboard again.
        editText.setKeyListener(DigitsKeyListener.getInstance(digits));
    }

    public void setMaxLength(int length) {
        // setFilters replaces the whole filter array, so this and allowCharactersOnly undo each
        // other, and whichever runs last is the only filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /** Letters and spaces only, e.g. for names. */
    public void allowCharactersOnly() {
        // An InputFilter returns null to accept an insertion unchanged, or else its replacement.
        // The empty string here drops the whole inserted chunk when any character fails, so
        // pasting "Ann2" inserts nothing, not "Ann".
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                char ch = source.charAt(i);
                // isSpaceChar accepts Unicode space, line and paragraph separators but not tabs or
                // newlines.
                if (!Character.isLetter(ch) && !Character.isSpaceChar(ch))
                    return "";
            }
            return null;
        }});
    }

    public void setError(CharSequence error) {
        // TextUtils.isEmpty treats null and "" alike, so both hide the line; a non-empty message
        // is also hidden while errorEnabled is false.
        if (TextUtils.isEmpty(error) || !errorEnabled) {
            errorView.setText("");
            errorView.setVisibility(GONE);
        } else {
            errorView.setText(error);
            errorView.setVisibility(VISIBLE);
        }
    }

    public void setError(int resId) {
        // The string resource is resolved first, so the same empty and disabled rules apply.
        setError(getContext().getString(resId));
    }

    /** false hides the error line and keeps it hidden until enabled again. */
    public void setErrorEnabled(boolean enabled) {
        // Enabling again does not bring back an earlier message; setError has to be called again.
        errorEnabled = enabled;
        if (!enabled)
            setError(null);
    }

    public void addErrorClickListener(final GalriDexClickListener listener) {
        // A view keeps only one click listener, so each call replaces the previous one despite the
        // "add" in the name; the same holds for the focus listener below.
        errorView.setOnClickListener(listener::onClick);
    }

    public void addFocusChangeListener(final GalriDexFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener::onFocusChange);
    }

    /** Takes the focus away from the field and closes the keyboard. */
    public void removeFocus() {
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** Drawables around the entered text, as resource ids (0 for none). */
    public void setDrawables(int left, int top, int right, int bottom) {
        editText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /** Puts the drawable at the end of the field, e.g. a show-password eye. */
    public void setCompoundDrawablesWithIntrinsicBounds(int right) {
        // The left, top and bottom drawables are cleared, so this overrides anything set through
        // setDrawables.
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0);
    }

    public void setGalridexTransformationMethod(TransformationMethod method) {
        editText.setTransformationMethod(method);
    }

    /**
     * A tap on the left or right drawable reaches the listener with this view's id and whether it
     * was the left one.
     */
    public void setDrawableOnTouchListener(final GalriDexDrawableClickListener listener) {
        // This takes the inner field's single touch listener slot, replacing any listener set
        // earlier through getEditText.
        editText.setOnTouchListener((View v, MotionEvent event) -> {
            // Only the finger lifting counts as a tap. Returning false for other events leaves the
            // field's own handling, such as cursor placement and focus, untouched.
            if (event.getAction() != MotionEvent.ACTION_UP)
                return false;
            Drawable[] drawables = editText.getCompoundDrawables();
            Drawable left = drawables[0], right = drawables[2];
            // The right hit area is the drawable's width measured in from the right padding. In a
            // 200 px field with 16 px right padding and a 48 px icon, taps at x ≥ 136 count. The
            // right side is tested first, so a tap where both areas overlap goes to the right
            // drawable.
            if (right != null && event.getX() >= editText.getWidth() - editText.getPaddingRight() - right.getBounds().width()) {
                listener.onClick(getId(), false);
                return true;
            }
            // The left area mirrors the right one: x up to the left padding plus the drawable's
            // width.
            if (left != null && event.getX() <= editText.getPaddingLeft() + left.getBounds().width()) {
                listener.onClick(getId(), true);
                return true;
            }
            // Taps elsewhere fall through so the field handles them as normal input.
            return false;
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A ViewGroup's enabled state does not pass to its children, so the inner field is
        // switched as well to stop it taking input.
        editText.setEnabled(enabled);
    }

    public void setLabelText(CharSequence text) {
        labelView.setText(text);
        labelView.setVisibility(VISIBLE);
    }

    /** The keyboard's action key, e.g. EditorInfo.IME_ACTION_DONE. */
    public void setImeOptionsForInput(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }
}
