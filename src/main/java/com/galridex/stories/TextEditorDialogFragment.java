package com.galridex.stories;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Full-screen text entry over the photo: the text, a row of colours and Done. Done hands the text
 * and colour to the listener; an empty text is dropped.
 */
public class TextEditorDialogFragment extends DialogFragment {

    public static final String TAG = TextEditorDialogFragment.class.getSimpleName();
    public static final String EXTRA_INPUT_TEXT = "extra_input_text";
    public static final String EXTRA_COLOR_CODE = "extra_color_code";

    public interface TextEditor {
        void onDone(String inputText, int colorCode);
    }

    private EditText mAddTextEditText;
    private int mColorCode = Color.WHITE;
    private TextEditor mTextEditor;

    /**
     * Opens the editor to change a text already on the photo.
     */
    public static TextEditorDialogFragment show(@NonNull FragmentManager fragmentManager, @NonNull String inputText, int colorCode) {
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, inputText);
        args.putInt(EXTRA_COLOR_CODE, colorCode);
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.setArguments(args);
        fragment.show(fragmentManager, TAG);
        return fragment;
    }

    /**
     * Opens the editor for a new white text.
     */
    public static TextEditorDialogFragment show(@NonNull FragmentManager fragmentManager, Context context) {
        return show(fragmentManager, "", Color.WHITE);
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        mTextEditor = textEditor;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.parseColor("#B3000000")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * density);
        root.setPadding(padding, padding, padding, padding);

        TextView done = new TextView(context);
        done.setText("Done");
        done.setTextColor(Color.WHITE);
        done.setTextSize(18);
        root.addView(done);

        mAddTextEditText = new EditText(context);
        mAddTextEditText.setTextSize(24);
        mAddTextEditText.setBackground(null);
        root.addView(mAddTextEditText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout colors = new LinearLayout(context);
        colors.setOrientation(LinearLayout.HORIZONTAL);
        int swatch = (int) (32 * density);
        for (int color : PropertiesBSFragment.COLORS) {
            View view = new View(context);
            view.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(swatch, swatch);
            params.setMargins(padding / 4, 0, padding / 4, 0);
            view.setOnClickListener(v -> {
                mColorCode = color;
                mAddTextEditText.setTextColor(color);
            });
            colors.addView(view, params);
        }
        root.addView(colors);

        Bundle args = getArguments();
        if (args != null) {
            mAddTextEditText.setText(args.getString(EXTRA_INPUT_TEXT, ""));
            mColorCode = args.getInt(EXTRA_COLOR_CODE, Color.WHITE);
        }
        mAddTextEditText.setTextColor(mColorCode);

        done.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mAddTextEditText.getWindowToken(), 0);
            }
            dismiss();
            String inputText = mAddTextEditText.getText().toString();
            if (!TextUtils.isEmpty(inputText) && mTextEditor != null) {
                mTextEditor.onDone(inputText, mColorCode);
            }
        });
        return root;
    }
}
