package com.galridex.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branoza.GalriDex.R;

/**
 * Class used to create dialog
 * Will Create dialog built on GalriDex custom alert dialog type
 *<br/>
 * Inputs : dialog_type, title_to_display, message_title, message_hint
 *<br/>
 * dialog type (int) - 0 for only label , 1 for simple alert with edit text, 2 for multiline edit text
 * title_to_display (String) - heading label on top, to hide pass null
 * message_title (String) - title text below the heading, to hide pass null
 * message_hint (String) - label text for type 0, edit text hint for types 1 and 2
 */

public class GalriDexDialogBuilder {
    public final Dialog dialog;
    public final View view;
    public final int type;

    /**
     * The context must be an Activity, since it is cast for its inflater; any other context throws
     * ClassCastException.
     */
    public GalriDexDialogBuilder(Context context,int type,String title_to_display,String messageTitle,String message_hint){
        this.type = type;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        @SuppressLint("InflateParams")
        View inflatedView = inflater.inflate(R.layout.comman_alert_dialog_view, null);
        view = inflatedView;
        builder.setView(inflatedView);
        builder.setCancelable(true);

        if(title_to_display!=null)
            ((TextView)inflatedView.findViewById(R.id.lblPopupTitle)).setText(title_to_display);
        else
            inflatedView.findViewById(R.id.lblPopupTitle).setVisibility(View.GONE);

        if(messageTitle!=null)
            ((TextView)inflatedView.findViewById(R.id.lblTitleText)).setText(messageTitle);
        else
            inflatedView.findViewById(R.id.lblTitleText).setVisibility(View.GONE);

        // With a null hint, types 0 to 2 hide the other message view. With a hint, only the type's
        // own view is made visible. Any other type leaves both views as in the layout.
        switch(type) {
            case 0:
                if(message_hint!=null) {
                    ((TextView) inflatedView.findViewById(R.id.lblMessage)).setText(message_hint);
                    inflatedView.findViewById(R.id.lblMessage).setVisibility(View.VISIBLE);
                }
                else
                    inflatedView.findViewById(R.id.txtMessage).setVisibility(View.GONE);
                break;
            case 1:
                if(message_hint!=null) {
                    ((TextView) inflatedView.findViewById(R.id.txtMessage)).setHint(message_hint);
                    inflatedView.findViewById(R.id.txtMessage).setVisibility(View.VISIBLE);
                }
                else
                    inflatedView.findViewById(R.id.lblMessage).setVisibility(View.GONE);
                break;
            case 2:
                if(message_hint!=null) {
                    ((EditText) inflatedView.findViewById(R.id.txtMessage)).setHint(message_hint);
                    ((EditText) inflatedView.findViewById(R.id.txtMessage)).setSingleLine(false);
                    inflatedView.findViewById(R.id.txtMessage).setVisibility(View.VISIBLE);
                }
                else
                    inflatedView.findViewById(R.id.lblMessage).setVisibility(View.GONE);
                break;
        }
        TextView lblMessage = (TextView)inflatedView.findViewById(R.id.lblMessage);
        // Links of every kind in lblMessage become clickable. This runs after the text is set, so
        // links inside a type-0 message are found.
        Linkify.addLinks(lblMessage,Linkify.ALL);

        // Create the AlertDialog
        dialog = builder.create();
        // Tapping outside the dialog also cancels it, in line with setCancelable(true).
        dialog.setCanceledOnTouchOutside(true);
    }

    public void show(){
        if(dialog!=null)
            dialog.show();
    }
}
