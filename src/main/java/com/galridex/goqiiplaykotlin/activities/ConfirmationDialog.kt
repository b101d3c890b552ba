package com.galridex.goqiiplaykotlin.activities

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.branoza.GalriDex.R

/**
 * Shows OK/Cancel confirmation dialog about camera permission.
 */
class ConfirmationDialog : DialogFragment() {
    /**
     * Invoked once the confirmation dialog is dismissed by clicking the "OK" button.
     * Request camera permissions.
     */
    fun requestCameraPermission(dialog: DialogInterface?, which: Int) {
        // Request code 1 identifies the camera permission request
        parentFragment!!.requestPermissions(arrayOf(Manifest.permission.CAMERA), 1)
    }

    /**
     * Invoked once the confirmation dialog is dismissed by clicking the "CANCEL" button.
     * Finish the parents activity.
     */
    fun finishParentActivity(dialog: DialogInterface?, which: Int) {
        // Must be shown as a child fragment, or `parentFragment!!` throws. If the parent is no
        // longer attached to an activity, nothing is finished.
        val activity = parentFragment!!.activity
        activity?.finish()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The OK and Cancel lambdas only forward to the two methods above. Pressing either button
        // also dismisses the dialog.
        return AlertDialog.Builder(activity)
                .setMessage(R.string.tfe_pn_request_permission)
                .setPositiveButton(android.R.string.ok) { dialog, which -> requestCameraPermission(dialog, which) }
                .setNegativeButton(android.R.string.cancel) { dialog, which -> finishParentActivity(dialog, which) }
                .create()
    }
}
