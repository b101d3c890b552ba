/*
 * Shows the terms and privacy text in a dialog that only the accept button can close, with two
 * links that open their pages through a view intent. A tap on accept dismisses the dialog, sends a
 * popup analytics event, saves a true flag in preferences and then calls the listener with the
 * source given at construction. The context, source and listener come only from the three-argument
 * constructor; the toolbar and view click callbacks do nothing.
 */
package com.galridex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branoza.GalriDex.R;
import com.galridex.DialogToolbarFragment;
import com.galridex.widgets.GalriDexButton;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;

import java.util.Objects;

public class TermsAndConditionPopup extends DialogToolbarFragment implements View.OnClickListener, DialogToolbarFragment.OnToolbarNavigation {

    public Context context;
    public String source;
    public TermsAcceptListener listener;

    /**
     * Leaves context, source and listener null; only the other constructor sets them.
     */
    public TermsAndConditionPopup() {
    }

    public TermsAndConditionPopup(Context mContext, String source, TermsAcceptListener listener) {
        this.context = mContext;
        this.listener = listener;
        this.source = source;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turning off cancel also stops a touch outside the dialog from closing it.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back press is ignored so the dialog can only be closed by accepting the terms
        return new Dialog(Objects.requireNonNull(getActivity()), getTheme()) {
            @Override
            public void onBackPressed() {
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.terms_and_conditions, container, false);
        GalriDexButton acceptButton = view.findViewById(R.id.accept);
        view.findViewById(R.id.terms_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The page address is built by CommonMethods from the context passed to the
                // constructor.
                i.setData(Uri.parse(CommonMethods.getTermsConditionUrl(context)));
                startActivity(i);

            }
        });

        view.findViewById(R.id.policy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(CommonMethods.getPrivacyPolicyUrl(context)));
                startActivity(i);
            }
        });
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs first, so the dialog is gone even if a later step throws.
                try {
                    dismiss();
                    // The analytics call has its own catch, so a failed event still lets the flag
                    // be saved and the listener be called.
                    try {
                        // The event value is the accept button's visible text, trimmed.
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("OB_PrivacyPolicy", acceptButton.getText().toString().trim()));
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                    CommonMethods.saveBooleanPreferences(getActivity(), "key_is_terms_condition_accepted", true);
                    // The listener runs after the flag is saved, so it can already read
                    // key_is_terms_condition_accepted as true.
                    listener.onTermsAccepted(source);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        // Returning false reports that no menu item was handled.
        return false;
    }


    @Override
    public void onClick(View v) {
    }


    @Override
    public void onUpNavigation() {

    }

    @Override
    public void onTitleClick() {

    }

    /**
     * Receives back the source string passed to the constructor, so one listener can tell which
     * screen opened the popup.
     */
    public interface TermsAcceptListener {
        void onTermsAccepted(String source);
    }
}
