/*
 * Builds, but does not show, a two-button AlertDialog for the caller to show. Each button
 * dismisses the dialog, then calls the matching method on the stored IDeleteDialogClick. The click
 * handlers read the iDeleteDialogClick field when clicked, so a later call on the same instance
 * also redirects clicks from dialogs built earlier.
 */
package com.galridex.foodlogrevamp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.galridex.foodlogrevamp.interfaces.IDeleteDialogClick;

public class FoodDialogShow {
    IDeleteDialogClick iDeleteDialogClick;

    public AlertDialog showTwoButtonAlertDialog(Context context, String title, String message, String negetiveButton, String positiveButton, IDeleteDialogClick clickListener) {

        iDeleteDialogClick = clickListener;
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        // An empty title leaves the dialog with no title bar text, showing only the message.
        if (!title.isEmpty())
            builder1.setTitle(title);
        builder1.setMessage(message);
        builder1.setPositiveButton(
                positiveButton,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        iDeleteDialogClick.onPositiveClick();
                    }
                });

        builder1.setNegativeButton(
                negetiveButton,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        iDeleteDialogClick.onNegativeClick();
                    }
                });

        AlertDialog alert11 = builder1.create();

        return alert11;
    }
}
