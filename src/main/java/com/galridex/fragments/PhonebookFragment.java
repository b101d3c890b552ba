/*
 * Shows the contacts chosen for a tracker in a list and sends them to it. Tapping the add card
 * checks READ_CONTACTS and then asks the view model for contacts. A picker result with request
 * code 1000 becomes phoneContacts and is passed to the view model's readContacts. Each value the
 * view model's selected-contacts LiveData emits goes to setData, which rebuilds the adapter over
 * that list. The sync button turns phoneContacts into slots through the view model and, when a
 * tracker is connected, saves and sends them; tapping a row's option removes the matching contact.
 */
package com.galridex.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.ble.CommandsForLiteTracker;
import com.dormevo.smartVital_firmware.viewModel.PhoneContactsViewModel;
import com.dormevo.smartVital_firmware.viewModel.viewModelFactory.PhoneContactsViewModelFactory;
import com.galridex.adapters.PhoneContactsAdapter;
import com.galridex.constants.CommonMethods;
import com.galridex.utils.ReadContactPermission;
import com.galridex.widgets.GalriDexButton;
import com.wafflecopter.multicontactpicker.ContactResult;
import com.wafflecopter.multicontactpicker.MultiContactPicker;

import java.util.ArrayList;
import java.util.List;

public class PhonebookFragment extends BaseBandSettingFragment implements View.OnClickListener, PhoneContactsAdapter.Listener {

    public RecyclerView rvContacts;
    public CardView cardAddContact;
    public GalriDexButton btnSync;
    /**
     * Raw list of ContactResult entries that sync and removal work on. Each non-null list from the
     * view model and each picker result replaces it; nothing is merged.
     */
    public ArrayList phoneContacts = new ArrayList();
    public PhoneContactsAdapter phoneContactsAdapter;
    public PhoneContactsViewModel phoneContactsViewModel;

    public static PhonebookFragment newInstance() {
        return new PhonebookFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewInflate = inflater.inflate(R.layout.fragment_phonebook, container, false);
        initViews(viewInflate);
        initData();
        return viewInflate;
    }


    /**
     * Runs from onCreateView after initViews, so rvContacts already exists when the first value
     * reaches setData. The view model is scoped to this fragment, not its activity, and its
     * factory is built from the application.
     */
    public final void initData() {
        phoneContactsViewModel = new ViewModelProvider(this, new PhoneContactsViewModelFactory(getActivity().getApplication())).get(PhoneContactsViewModel.class);
        // The observer is tied to the fragment's view lifecycle. setData still checks for a null
        // activity and view.
        phoneContactsViewModel.getSelectedContacts().observe(getViewLifecycleOwner(), f -> {
            setData((ArrayList) f);
        });
    }

    /**
     * Builds a new adapter over the given list each time the LiveData emits, and does nothing
     * while the activity or list view is missing. A null list leaves phoneContacts as it was but
     * is still handed to the new adapter.
     */
    public final void setData(ArrayList f) {
        if (getActivity() != null && rvContacts != null) {
            rvContacts.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
            if (f != null) {
                phoneContacts = f;
            }
            phoneContactsAdapter = new PhoneContactsAdapter(getActivity(), f, this);
            rvContacts.setAdapter(phoneContactsAdapter);
        }
    }

    public final void initViews(View v) {
        rvContacts = (RecyclerView) v.findViewById(R.id.rvContacts);
        cardAddContact = (CardView) v.findViewById(R.id.cardAddContact);
        btnSync = (GalriDexButton) v.findViewById(R.id.btnSync);

        btnSync.setOnClickListener(this);
        cardAddContact.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvContacts.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cardAddContact) {
            checkPermissions();
        } else if (id == R.id.btnSync) {
            syncContacts();
        }
    }

    /**
     * Needs a non-empty slot list from the view model. If syncContacts throws, the empty list made
     * above stays, so the user sees the select-a-contact message instead of a crash. With slots
     * and a connected tracker, the contacts are saved under the key "phone_contacts" before they
     * are sent, and the success message follows the send call.
     */
    public void syncContacts() {
        List contactsSlot = new ArrayList<>();
        try {
            contactsSlot = phoneContactsViewModel.syncContacts(phoneContacts);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        if (!contactsSlot.isEmpty()) {
            if (CommonMethods.isTrackerConnected(getActivity())) {
                CommonMethods.serializePhoneContacts(getActivity(), "phone_contacts", phoneContacts);
                CommandsForLiteTracker.syncContacts(contactsSlot, this);
                CommonMethods.shortToast(getActivity(), "Contact synced successfully");
            } else {
                CommonMethods.shortToast(getActivity(), "Please connect tracker");
            }
        } else
            CommonMethods.shortToast(getActivity(), "Select atleast one contact");
    }

    /**
     * Request code 1 must match the check in onRequestPermissionsResult. If the permission is
     * already held, contacts are requested at once with the current list.
     */
    public void checkPermissions() {
        String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
        if (!ReadContactPermission.hasPermissions(getActivity(), permissions)) {
            requestPermissions(permissions, 1);
        } else {
            phoneContactsViewModel.getContacts(this, phoneContacts);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Make sure it's our original READ_CONTACTS request
        if (requestCode == 1) {
            // An empty result array, as when the request is interrupted, counts as a denial. On a
            // denial the host activity is finished, closing this screen with it.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                phoneContactsViewModel.getContacts(this, phoneContacts);
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1000 is handled. A cancel only logs; on OK the picker's list replaces
        // phoneContacts and is passed to readContacts.
        if (requestCode == 1000) {

            if (resultCode == Activity.RESULT_OK) {

                ArrayList<ContactResult> results = MultiContactPicker.obtainResult(intent);
                phoneContacts = results;
                phoneContactsViewModel.readContacts(results);

            } else if (resultCode == Activity.RESULT_CANCELED) {
                System.out.println("User closed the picker without selecting items.");
            }
        }
    }

    /**
     * Contacts match on their first phone number only, compared ignoring case, and entries where
     * either side has no numbers are skipped. Only the first match is removed and the loop then
     * stops, so the shifted indices after the removal are never read. Example: with [A 555, B 777]
     * and a tap on 777, index 1 is removed and [A] remains.
     */
    @Override
    public void onOptionClick(ContactResult contactResult) {
        for (int i = 0; i < phoneContacts.size(); i++) {
            ContactResult stored = (ContactResult) phoneContacts.get(i);
            if (contactResult.getPhoneNumbers() != null && contactResult.getPhoneNumbers().size() > 0
                    && stored.getPhoneNumbers() != null && stored.getPhoneNumbers().size() > 0) {
                if (contactResult.getPhoneNumbers().get(0).getNumber().equalsIgnoreCase(stored.getPhoneNumbers().get(0).getNumber())) {
                    phoneContacts.remove(i);
                    phoneContactsAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
