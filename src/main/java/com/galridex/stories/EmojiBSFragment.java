/*
 * Shows a bottom sheet whose grid lists fixed Unicode code points as large text. setupDialog
 * builds the whole view in code, with no layout file. Each tap sends the emoji string to the
 * listener, if one is set, and then dismisses the sheet, so each opening picks at most one emoji.
 */
package com.galridex.stories;

import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet of emoji; a tap hands the emoji to the listener and closes the sheet.
 */
public class EmojiBSFragment extends BottomSheetDialogFragment {

    public interface EmojiListener {
        void onEmojiClick(String emojiUnicode);
    }

    /**
     * Forty code points at five per row fill eight rows, and the array order is the grid order.
     * Any value added must be a valid code point, or Character.toChars throws while binding.
     */
    private static final int[] EMOJI_CODE_POINTS = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F60E, 0x1F618, 0x1F61C, 0x1F620, 0x1F622, 0x1F62D, 0x1F631, 0x1F633, 0x1F642,
            0x1F44D, 0x1F44F, 0x1F64F, 0x1F4AA, 0x1F525, 0x1F389, 0x1F3C3, 0x1F6B4, 0x1F3CB, 0x1F9D8,
            0x1F34E, 0x1F34C, 0x1F957, 0x1F4A7, 0x2764, 0x1F49A, 0x2B50, 0x1F31E, 0x1F3C6, 0x1F947
    };

    /**
     * May stay null; a tap then only closes the sheet.
     */
    private EmojiListener mEmojiListener;

    public void setEmojiListener(EmojiListener emojiListener) {
        mEmojiListener = emojiListener;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        RecyclerView recyclerView = new RecyclerView(dialog.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(dialog.getContext(), 5));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView textView = new TextView(parent.getContext());
                textView.setTextSize(32);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(textView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Code points above 0xFFFF become a two-char surrogate pair and the rest a single
                // char, so the string passed on is one or two chars long.
                String emoji = new String(Character.toChars(EMOJI_CODE_POINTS[position]));
                TextView textView = (TextView) holder.itemView;
                textView.setText(emoji);
                // The click listener is set again on every bind because a recycled view would
                // otherwise keep the previous emoji's handler.
                textView.setOnClickListener(v -> {
                    if (mEmojiListener != null) {
                        mEmojiListener.onEmojiClick(emoji);
                    }
                    dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return EMOJI_CODE_POINTS.length;
            }
        });
        dialog.setContentView(recyclerView);
    }
}
