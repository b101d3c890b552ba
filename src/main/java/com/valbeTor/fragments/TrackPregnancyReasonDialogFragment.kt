/*
 * The listener is kept only in a field. After the fragment is recreated it must be set again with
 * setDialogListener, or OK calls nothing.
 */
package com.valbeTor.fragments

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.branoza.GalriDex.R

/**
 * Asks why pregnancy tracking ends. Submit hands the reason to the listener, which deletes the
 * pregnancy information; cancel only closes the dialog.
 */
class TrackPregnancyReasonDialogFragment : DialogFragment() {

    interface DeletePregnancyDialogListener {
        fun deletePregnancy(reason: String)
    }

    /**
     * Stays null until setDialogListener runs, and the safe call on OK then does nothing.
     */
    private var dialogListener: DeletePregnancyDialogListener? = null

    companion object {
        /**
         * Puts nothing in the fragment's arguments, since the dialog needs no input.
         */
        fun newInstance(): TrackPregnancyReasonDialogFragment {
            return TrackPregnancyReasonDialogFragment()
        }
    }

    fun setDialogListener(listener: DeletePregnancyDialogListener) {
        dialogListener = listener
    }

    /**
     * The reason is read only when OK is pressed, so an empty field passes an empty string to the
     * listener.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val etReason = EditText(requireContext())
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.select_reason)
            .setView(etReason)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                dialogListener?.deletePregnancy(etReason.text.toString())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
