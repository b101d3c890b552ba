/*
 * Lets the user pick a phone contact from the device and returns that contact's number and name to
 * the caller as the activity result. onCreate does nothing but show a toast when there is no
 * network. With a network it requests the user's plan, which supplies the offer text, and it loads
 * contacts either straight away or after ContactPermissionActivity reports success. The loader
 * rows are filtered into contactVOs, copied and sorted into contactVOList, and shown by
 * AllContactsAdapter. selectedContactList is shared with SelectedContactAdapter; the invite button
 * posts it as JSON, and search rebuilds the adapter from a filtered copy.
 */
package com.galridex.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.models.BaseResponse;
import com.galridex.models.ContactVO;
import com.galridex.models.GalriDexUserPlanResponse;
import com.galridex.utils.Utils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import retrofit2.Response;

public class ReadListActivity extends ToolbarActivityNew implements AllContactsAdapter.IsCurrentSelectedListener, SelectedContactAdapter.SelectedListener
        , AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>, ToolbarActivityNew.OnToolbarNavigation, ToolbarActivityNew.OnToolbarSearchListener {

    public ProgressBar view_loading;
    public AllContactsAdapter contactAdapter;
    public SelectedContactAdapter selectedContactAdapter;
    public Context mContext;
    public RecyclerView rvContacts,selectedContact;
    public String discountText;
    public TextView inviteText, inviteAll;
    /**
     * Sorted list behind the main adapter. onLoadFinished refills it from contactVOs, and the
     * selection callbacks look contacts up in it by id.
     */
    public final ArrayList<ContactVO> contactVOList = new ArrayList<>();
    /**
     * The same list object is handed to SelectedContactAdapter. Adding to it or removing from it
     * changes what that adapter shows once it is notified.
     */
    public final ArrayList<ContactVO> selectedContactList=new ArrayList<>();
    public boolean isHideDescription ;
    public Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    /**
     * Keeps only rows whose display name is not empty and whose IN_VISIBLE_GROUP is 1.
     * Utils.hasHoneycomb picks the primary display-name column.
     */
    public static final String SELECTION = (Utils.hasHoneycomb() ? ContactsContract.Contacts.DISPLAY_NAME_PRIMARY : ContactsContract.Contacts.DISPLAY_NAME) +
            "<>'' AND " + (Utils.hasHoneycomb() ? ContactsContract.Contacts.IN_VISIBLE_GROUP : ContactsContract.Contacts.IN_VISIBLE_GROUP) + "=1";
    public static final String SORT_ORDER = Utils.hasHoneycomb() ? ContactsContract.Contacts.SORT_KEY_PRIMARY : ContactsContract.Contacts.DISPLAY_NAME;
    /**
     * Request code for ContactPermissionActivity; onActivityResult matches on it.
     */
    public final int CONTACT_PERMISSION_ACTIVITY = 1223;
    /**
     * onLoadFinished reads these columns by name through getColumnIndex, so a column used there
     * must also appear here.
     */
    public final String[] PROJECTION = {ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI
    };
    /**
     * Loader id; onCreateLoader builds a loader only for this value.
     */
    public final int QUERY_ID = 1;
    /**
     * Accepted contacts from each load. This class does not clear it, so onLoadFinished checks
     * duplicates against everything stored so far.
     */
    public final ArrayList<ContactVO> contactVOs = new ArrayList<>();

    /**
     * The selected-contacts list is set up before anything that could add a selection. Both
     * contact loading and the invite button's listener depend on the network check, so offline the
     * screen stays empty and only a toast appears.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_list_contact);
        setToolbar(NAVTYPE.BACK, "Select Contact", "Click To Select");
        setNavigationListener(this);
        setToolbarSearchListener(this);
        mContext = this;
        inviteText = (TextView) findViewById(R.id.inviteText);
        inviteAll = (TextView) findViewById(R.id.inviteAll);
        rvContacts = (RecyclerView) findViewById(R.id.rvContacts);
        selectedContact = (RecyclerView) findViewById(R.id.selectedContact);
        view_loading = (ProgressBar) findViewById(R.id.view_loading);
        // A missing extra means false.
        isHideDescription = getIntent().getBooleanExtra("hide_description", false);
        setSelectedAdapter();
        if (CommonMethods.isNetworkAvailable(ReadListActivity.this)) {
            callSubscriptionApi();
            // A result other than 0 (PERMISSION_GRANTED) sends the user to the permission screen,
            // and loading waits for its result.
            if (ContextCompat.checkSelfPermission(ReadListActivity.this, Manifest.permission.READ_CONTACTS) != 0) {
                Intent intent = new Intent(this, ContactPermissionActivity.class);
                startActivityForResult(intent, CONTACT_PERMISSION_ACTIVITY);
            } else {
                getAllContacts();
            }
            inviteAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // A tap with nothing selected sends no request.
                   if(selectedContactList.size()>0)
                    inviteFriends(ReadListActivity.this);
                }
            });

        } else
            CommonMethods.timeToast(ReadListActivity.this, getResources().getString(R.string.no_Internet_connection));
    }


    /**
     * Runs asynchronously. discountText is set only when the body's code is 200, and failures are
     * ignored. inviteText reads this value only in onLoadFinished, so an offer that arrives after
     * loading finishes is not shown until the next load.
     */
    public final void callSubscriptionApi() {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String,Object>queryMap = networkManager.getRequestQueryMap();
        networkManager.request(getApplicationContext(), queryMap, REQUEST.GALRIDEX_USER_PLAN, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                GalriDexUserPlanResponse galridexUserPlanResponse = (GalriDexUserPlanResponse)response.body();
                if (galridexUserPlanResponse.getCode() == 200) {
                    discountText = galridexUserPlanResponse.getData().getRefererOffer();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }

    /**
     * If the permission screen returns RESULT_OK, contacts start loading; any other result closes
     * this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CONTACT_PERMISSION_ACTIVITY:
                    getAllContacts();
                    break;
            }
        } else {
            switch (requestCode) {
                case CONTACT_PERMISSION_ACTIVITY:
                    finish();
                    break;
            }
        }
    }

    /**
     * The whole selected list is sent as JSON under the "data" key of the shared query map. On
     * success the screen closes without reading the body; on failure nothing happens and the
     * screen stays open.
     */
    public final void inviteFriends(final Context context) {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object>queryMap = networkManager.getRequestQueryMap();
        queryMap.put("data", new Gson().toJson(selectedContactList));
        networkManager.request(getApplicationContext(), queryMap, REQUEST.INVITE_FRIENDS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                BaseResponse baseResponse = (BaseResponse) response.body();
                finish();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }


    /**
     * Only the close button is handled here.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_close:
                finish();
                break;
        }
    }

    /**
     * For QUERY_ID this builds a phone-data query with PROJECTION, SELECTION and SORT_ORDER. Any
     * other id gives null.
     */
    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        switch (i) {
            case QUERY_ID:
                return new CursorLoader(this, uri, PROJECTION, SELECTION, null, SORT_ORDER);
        }
        return null;
    }

    /**
     * Called when the contact query finishes. The loading spinner is hidden first, so it
     * disappears even when the cursor is empty.
     */
    @Override
    public void onLoadFinished(Loader cursorLoader, Cursor cursor) {
        if(mContext!=null){
            view_loading.setVisibility(View.GONE);
        }

        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();

            int nameIdx =
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int phoneIdx =
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

            int idIdx =
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);

            int hasPhone =
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);

            int photoIdx =
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI);

            for (int i = 0; i < cursor.getCount(); i++) {
                if (hasPhone > 0) {
                    ContactVO contactVO = new ContactVO();
                    contactVO.setName(cursor.getString(nameIdx));
                    contactVO.setId(cursor.getString(idIdx));
                    // Dashes and spaces are removed before the number is checked and stored, e.g.
                    // "555-123 4567" becomes "5551234567".
                    String number = cursor.getString(phoneIdx).replace("-", "").replace(" ", "");
                    contactVO.setNumber(number.trim());
                    // Decodes the photo for each row. When there is no photo URI or it cannot be
                    // read, the contact has no image.
                    Bitmap bitmap = retrieveContactPhoto(cursor.getString(photoIdx));
                    if (bitmap != null) {
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                        roundedBitmapDrawable.setCircular(true);
                        contactVO.setImage(roundedBitmapDrawable);
                    }
                    // On an empty list the first contact is added without the phone check. The
                    // loop below then finds its own name, so it is not added twice.
                    if (contactVOs.size() == 0)
                        contactVOs.add(contactVO);
                    // Skip contacts whose name is already in the list
                    boolean isValiedContact = true;
                    // The stored name is trimmed but the new one is not, and matching is
                    // case-sensitive. A new "Ann" matches a stored "Ann " and is skipped; a new
                    // "Ann " does not match a stored "Ann" and is added.
                    for (int j = 0; j < contactVOs.size(); j++) {
                        if(contactVOs.get(j).getName().trim().equals(contactVO.getName())){
                            isValiedContact=false;
                            break;
                        }
                    }
                    // Only contacts with a new name whose cleaned number matches Patterns.PHONE
                    // are kept.
                    if (isValiedContact&&isValidPhoneNumber(number))
                        contactVOs.add(contactVO);

                }
                cursor.moveToNext();
            }
        }



        // Shows whatever offer text callSubscriptionApi has stored by now, which may still be
        // null.
        inviteText.setText(discountText);
        if (isHideDescription)
            inviteText.setVisibility(View.GONE);
        else if (contactVOs.size() > 1)
            inviteText.setVisibility(View.GONE);
        else
            inviteText.setVisibility(View.GONE);

        // Clearing before copying keeps the display list equal to contactVOs instead of appending
        // on each load.
        contactVOList.clear();
        contactVOList.addAll(contactVOs);

        /* this will sort ArrayList contactVOList */
        Collections.sort(contactVOList, new Comparator<ContactVO>() {

            @Override
            public int compare(ContactVO o1, ContactVO o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });

        // A new adapter is built for each load with this activity as its selection listener.
        contactAdapter = new AllContactsAdapter(contactVOList, this, getApplicationContext());
        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        rvContacts.setAdapter(contactAdapter);

    }

    /**
     * Null or empty input is rejected. Otherwise the whole string must match Patterns.PHONE, not
     * just part of it.
     */
    public final boolean isValidPhoneNumber(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.PHONE.matcher(target).matches();
        }
    }

    /**
     * Returns null for a null URI or when opening or decoding fails. An IOException is logged, not
     * thrown. The stream is closed before its descriptor in every case.
     */
    public final Bitmap retrieveContactPhoto(String uri) {
        Bitmap photo = null;
        if (uri != null) {
            AssetFileDescriptor afd = null;
            FileInputStream input = null;
            try {
                Uri contactUri = Uri.parse(uri);
                afd = getContentResolver().openAssetFileDescriptor(contactUri, "r");
                input = afd.createInputStream();
                if (input != null)
                    photo = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                CommonMethods.printStackTrace(e);
            } finally {
                try {
                    if (input != null)
                        input.close();
                    if (afd != null)
                        afd.close();
                } catch (IOException e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        }
        return photo;
    }

    /**
     * initLoader reuses a loader that already has this id and delivers its existing result instead
     * of querying again; results go to this activity's callbacks.
     */
    public final void getAllContacts() {
        view_loading.setVisibility(View.VISIBLE);

        getSupportLoaderManager().initLoader(QUERY_ID, null, ReadListActivity.this);
    }

    /**
     * Callback from AllContactsAdapter; the id is matched case-insensitively. Selecting a contact
     * returns its number as "mobile" and its name as "name" with RESULT_OK and closes the screen.
     * Deselecting removes it from the selected list. Both adapters are refreshed 100 ms later
     * through a Handler on the current thread.
     */
    @Override
    public void isCurrentSelected(String id, boolean isSelected) {
        for (int i = 0; i < contactVOList.size(); i++) {
            if (contactVOList.get(i).getId().equalsIgnoreCase(id)) {
                ContactVO contactVO = contactVOList.get(i);
                contactVO.setSelected(isSelected);
                contactVOList.set(i, contactVO);
                if (isSelected) {
                    selectedContactList.add(contactVO);
                    Intent intent = new Intent();
                    intent.putExtra("mobile", contactVO.getNumber());
                    intent.putExtra("name", contactVO.getName());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    selectedContactList.remove(contactVO);
                    selectedContactAdapter.disAppear();
                }


            }
        }
        selectedContactAdapter.updateList(isSelected);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectedNotify();
                contactAdapter.notifyDataSetChanged();
            }
        }, 100);
    }


    /**
     * With a horizontal layout and reverse layout, the chips are laid out from the opposite end.
     */
    public final void setSelectedAdapter(){
        selectedContactAdapter =new SelectedContactAdapter(selectedContactList,this,getApplicationContext());

        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizontalLayoutManagaer.setReverseLayout(true);
        selectedContact.setLayoutManager(horizontalLayoutManagaer);
        selectedContact.setItemAnimator(new DefaultItemAnimator());
        selectedContact.setAdapter(selectedContactAdapter);
    }

    public final void setSelectedNotify(){
        selectedContactAdapter.notifyDataSetChanged();
    }

    /**
     * Callback from SelectedContactAdapter when a chip is removed. The matching contact is
     * deselected in the main list and dropped from the selected list. The adapters are refreshed
     * after the same 100 ms delay as isCurrentSelected.
     */
    @Override
    public void isSelected(String id, boolean isSelected, int position) {
        for (int i = 0; i < contactVOList.size(); i++) {
            if (contactVOList.get(i).getId().equalsIgnoreCase(id)) {
                ContactVO contactVO = contactVOList.get(i);
                contactVO.setSelected(isSelected);
                contactVOList.set(i, contactVO);
                selectedContactList.remove(contactVO);
            }
        }
        selectedContactAdapter.disAppear();
        selectedContactAdapter.updateList(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectedNotify();
                contactAdapter.notifyDataSetChanged();
            }
        }, 100);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onUpNavigation() {
        finish();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_read_contact_activity, menu);
        return true;
    }

    /**
     * The search item is consumed here. Other items are passed to onOptionsItemSelected.
     */
    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSearchBarOpen() {

    }

    @Override
    public void onSearchBarClose() {

    }

    @Override
    public void onSearchTextSubmit(String searchText) {
    }

    /**
     * Case-insensitive substring match on names, so empty text matches every contact.
     * contactVOList is left unchanged, so id lookups in the selection callbacks still see every
     * contact. A new adapter replaces the current one on each keystroke.
     */
    @Override
    public void onSearchTextChange(String searchText) {
        ArrayList<ContactVO> tempContactArray=new ArrayList<>();
        for (int j = 0; j < contactVOList.size(); j++) {
            if (contactVOList.get(j).getName().toLowerCase().contains(searchText.toLowerCase()) ){
                tempContactArray.add(contactVOList.get(j));
            }
        }

        contactAdapter = new AllContactsAdapter(tempContactArray, this, getApplicationContext());
        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        rvContacts.setAdapter(contactAdapter);

        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onImageClick() {

    }
}
