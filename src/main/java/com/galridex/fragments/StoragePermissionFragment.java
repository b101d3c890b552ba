/*
 * Shows a storage-permission explanation whose button calls back into the hosting activity through
 * PermissionListener. When the "update" argument is true, the texts switch to a never-ask-again
 * state. In that state the button instead opens this app's system settings page. The host must
 * implement PermissionListener, or onAttach fails with a ClassCastException.
 */
package com.galridex.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;

public class StoragePermissionFragment extends Fragment {
	public boolean isUpdate;
	public PermissionListener listener;
	public static final String TAG = StoragePermissionFragment.class.getSimpleName();
	public TextView actionButton, headerText, subheaderText;

	/**
	 * With a null bundle no arguments are set and isUpdate stays false.
	 */
	public static Fragment newInstance(Bundle data) {
		Fragment fragment = new StoragePermissionFragment();
		if (null != data) {
			fragment.setArguments(data);
		}
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Set in onAttach so the listener is available before any view exists.
		listener = (PermissionListener) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			isUpdate = getArguments().getBoolean("update");
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_storage_permission, container, false);
		bindViews(rootView);
		setupActionClick();

		// setupActionClick has already run, so this replaces its listener with the settings
		// intent.
		if (isUpdate) {
			showNeverAskAgainState();
		}

		return rootView;
	}

	public final void setupActionClick() {
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onOpenSettings();
			}
		});
	}

	public final void bindViews(View rootView) {
		actionButton = rootView.findViewById(R.id.btn_permission_action);
		headerText = rootView.findViewById(R.id.header_permission);
		subheaderText = rootView.findViewById(R.id.subheader_permission);
	}


	public void showNeverAskAgainState() {
		actionButton.setText(getString(R.string.permission_dialog_never_ask_again_btn_positive_text));
		headerText.setText(getString(R.string.permission_never_again_title_storage));
		subheaderText.setText(getString(R.string.permission_never_again_message_storage));
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getActivity().getPackageName(), null));
				// Started on the activity, so request code 1223 arrives in the activity's
				// onActivityResult, not this fragment's.
				getActivity().startActivityForResult(intent, 1223);
			}
		});
	}
	public interface PermissionListener{
		void onOpenSettings();
	}
}
