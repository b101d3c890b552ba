/*
 * Shows a two-item list dialog and reports the tapped item to the listener as an Option. The
 * no-argument constructor leaves the listener null, so taps on such a dialog report nothing.
 */
package com.galridex;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks whether to attach a PDF document or an image, and hands the choice to the listener.
 */
public class DocOrImageChooserDialog extends DialogFragment {

    public enum Option {
        PDF, IMAGE
    }

    public interface onOptionChooseListener {
        void onOptionChoose(Option option);
    }

    private final onOptionChooseListener listener;

    public DocOrImageChooserDialog() {
        // The fragment framework recreates dialogs through this public no-argument constructor, so
        // a recreated dialog has no listener.
        this(null);
    }

    public DocOrImageChooserDialog(onOptionChooseListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setItems(new CharSequence[]{"PDF", "Image"}, (dialog, which) -> {
                    if (listener != null) {
                        // The index follows the order of the items array: 0 is "PDF", and any
                        // other index is IMAGE.
                        listener.onOptionChoose(which == 0 ? Option.PDF : Option.IMAGE);
                    }
                })
                .create();
    }
}
