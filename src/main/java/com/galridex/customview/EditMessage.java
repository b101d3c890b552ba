package com.galridex.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.vanniktech.emoji.EmojiEditText;

/**
 * The message input of the comment and chat screens: an edit text that shows emoji, so the emoji
 * popup can type into it.
 */
public class EditMessage extends EmojiEditText {

    public EditMessage(Context context) {
        super(context);
    }

    public EditMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditMessage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
