/*
 * Connects a multi-contact picker and a stored selection to the UI through one LiveData of
 * ContactResult lists. getSelectedContacts loads a previously serialized list, and getContacts
 * opens the picker with the current selection already checked. readContacts and syncContacts turn
 * picker results into the app's own contact models, and readContacts also republishes the raw
 * list.
 */
package com.dormevo.smartVital_firmware.viewModel;

import android.app.Application;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.branoza.GalriDex.R;
import com.teldazo.bean.PhoneContact;
import com.galridex.constants.CommonMethods;
import com.galridex.models.colorBand.MobilePhoneContact;
import com.wafflecopter.multicontactpicker.ContactResult;
import com.wafflecopter.multicontactpicker.LimitColumn;
import com.wafflecopter.multicontactpicker.MultiContactPicker;
import com.wafflecopter.multicontactpicker.RxContacts.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactsViewModel extends AndroidViewModel {

    public MutableLiveData mutableLiveData = new MutableLiveData<>();

    public PhoneContactsViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData getSelectedContacts() {
        try {
            // Reads the object "Contacts" from "phone_contacts". Any exception is logged and
            // leaves the LiveData without a new value, so observers see only what it held before.
            ArrayList<ContactResult> mContactList = (ArrayList<ContactResult>) CommonMethods.deserialize(getApplication().getApplicationContext(), "phone_contacts", "Contacts");
            mutableLiveData.postValue(mContactList);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return mutableLiveData;
    }


    public void getContacts(Fragment context, ArrayList<ContactResult> listContact) {
        // Opens the picker with request code 1000, at most 20 selections, asynchronous loading and
        // the phone column limit. listContact sets which entries start checked.
        new MultiContactPicker.Builder(context)
                .theme(R.style.CustomTheme)
                .hideScrollbar(false)
                .showTrack(true)
                .searchIconColor(Color.BLACK)
                .setChoiceMode(MultiContactPicker.CHOICE_MODE_MULTIPLE)
                .handleColor(ContextCompat.getColor(getApplication(), R.color.colorPrimary))
                .bubbleColor(ContextCompat.getColor(getApplication(), R.color.colorPrimary))
                .bubbleTextColor(Color.WHITE)
                .setTitleText("Select Contacts")
                .setSelectedContacts(listContact) // pre-selects the given contacts
                .setLoadingType(MultiContactPicker.LOAD_ASYNC)
                .setSelectionLimit(20)
                .limitToColumn(LimitColumn.PHONE)
                .setActivityAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out,
                        android.R.anim.fade_in,
                        android.R.anim.fade_out)
                .showPickerForResult(1000);
    }

    /**
     * Keeps only contacts with at least one phone number and takes the first number. For example,
     * three picked contacts where one has no numbers yield two MobilePhoneContact entries. The
     * thumbnail is copied only when it is non-null.
     */
    public ArrayList readContacts(ArrayList<ContactResult> mContactList) {
        ArrayList<MobilePhoneContact> contacts = new ArrayList<>();
        for (int i = 0; i < mContactList.size(); i++) {

            if (mContactList.get(i).getPhoneNumbers() != null && !mContactList.get(i).getPhoneNumbers().isEmpty()) {
                List<PhoneNumber> numbers = mContactList.get(i).getPhoneNumbers();
                MobilePhoneContact mobilePhoneContact = new MobilePhoneContact();
                String temp = numbers.get(0).getNumber();
                mobilePhoneContact.setContactNumber(temp);
                mobilePhoneContact.setContactName(mContactList.get(i).getDisplayName());
                mobilePhoneContact.setContactId(mContactList.get(i).getContactID());
                String profileUri = mContactList.get(i).getThumbnail();
                if (profileUri != null)
                    mobilePhoneContact.setProfileUri(profileUri);
                contacts.add(mobilePhoneContact);
            }
        }

        // Posts the unfiltered input list, not the converted one, so observers keep the full
        // picker selection.
        mutableLiveData.postValue(mContactList);
        return contacts;
    }


    /**
     * Unlike readContacts, every contact is kept. The same three contacts yield three PhoneContact
     * entries, and the one without numbers has only its name set. Nothing is posted to the
     * LiveData.
     */
    public ArrayList syncContacts(ArrayList<ContactResult> mContactList) {
        ArrayList<PhoneContact> contacts = new ArrayList<>();
        for (int i = 0; i < mContactList.size(); i++) {
            PhoneContact mobilePhoneContact = new PhoneContact();
            if (mContactList.get(i).getPhoneNumbers() != null && !mContactList.get(i).getPhoneNumbers().isEmpty()) {
                String temp = mContactList.get(i).getPhoneNumbers().get(0).getNumber();
                mobilePhoneContact.setContactNumber(temp);
            }
            mobilePhoneContact.setContactName(mContactList.get(i).getDisplayName());
            contacts.add(mobilePhoneContact);

        }
        return contacts;
    }
}
