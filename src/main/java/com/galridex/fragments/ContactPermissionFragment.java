/*
 * Screen that asks the user to grant contacts access, with a single action button whose tap is
 * reported to the host activity. The host must implement PermissionsListener because onAttach
 * casts the context to it. When the "update" argument is true, the same layout is relabelled for a
 * permission that can no longer be requested, and the button instead opens this app's system
 * settings page.
 */
package com.galridex.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;

public class ContactPermissionFragment extends Fragment {

    public static final String TAG = "ContactPermissionFragment";
    public PermissionsListener permissionsListener;
    public TextView permissionAction, headerPermission, subheaderPermission;
    /**
     * True only when the arguments carry update=true, and it decides whether onCreateView switches
     * to the settings variant.
     */
    public boolean isUpdate;

    /**
     * Arguments are attached only when they are non-null; without them isUpdate stays false and
     * the default prompt is shown.
     */
    public static Fragment newInstance(Bundle args){

        Fragment fragment = new ContactPermissionFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            isUpdate = getArguments().getBoolean("update");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement PermissionsListener.
        permissionsListener = (PermissionsListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.layout_contact_permission, container, false);

        initViews(rootView);

        // Order matters here: initViews must fill the TextView fields before initListeners and
        // updateFragmentUI use them. updateFragmentUI runs last, so its click listener replaces
        // the default one.
        initListeners();

        if(isUpdate) {
            updateFragmentUI();
        }

        return rootView;
    }

    public final void initListeners() {
        permissionAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionsListener.onOkayClicked();
            }
        });

    }

    public final void initViews(View rootView) {
        permissionAction = (TextView) rootView.findViewById(R.id.btn_permission_action);
        headerPermission = (TextView) rootView.findViewById(R.id.header_permission);
        subheaderPermission = (TextView) rootView.findViewById(R.id.subheader_permission);
    }

    /**
     * Implemented by the host activity to react to a tap on the default permission button.
     */
    public interface PermissionsListener {
        void onOkayClicked();
    }

    public void updateFragmentUI() {
        permissionAction.setText(getString(R.string.permission_dialog_never_ask_again_btn_positive_text));
        headerPermission.setText(getString(R.string.permission_never_again_title_contacts));
        subheaderPermission.setText(getString(R.string.permission_never_again_message_contacts));

        // Permission was denied permanently, so send the user to the app's system settings
        permissionAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getActivity().getPackageName(), null));
                // Because this is started through the activity, the result for request code 1223
                // is delivered to the activity's onActivityResult rather than to this fragment's.
                getActivity().startActivityForResult(intent, 1223);
            }
        });
    }
}
