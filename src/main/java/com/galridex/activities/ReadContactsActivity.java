/*
 * Shows the device's phone contacts so the user can pick friends to invite, and posts the picked
 * list to the server. On create it fetches the user's plan, which may open the Subscription screen
 * and supplies the offer text. Contacts then load through a cursor loader, either at once or after
 * the permission screen returns OK. The loaded rows are deduplicated by name, sorted and shown in
 * rvContacts. Selections made there or removed from the horizontal selected strip update the
 * shared contactVOList and selectedContactList, and the toolbar, strip and list are refreshed 100
 * ms later.
 */
package com.galridex.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import androidx.annotation.NonNull;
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

public class ReadContactsActivity extends ToolbarActivityNew implements AllContactsAdapter.IsCurrentSelectedListener, SelectedContactAdapter.SelectedListener, AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>,
        ToolbarActivityNew.OnToolbarNavigation, ToolbarActivityNew.OnToolbarSearchListener {
    public ProgressBar view_loading;
    /**
     * Keeps only rows with a non-empty display name that are in a visible group; the newer primary
     * name column is used when Utils.hasHoneycomb() is true.
     */
    @SuppressLint("InlinedApi")
    public static final String SELECTION = (Utils.hasHoneycomb() ? ContactsContract.Contacts.DISPLAY_NAME_PRIMARY
            : ContactsContract.Contacts.DISPLAY_NAME) + "<>'' AND " +
            ContactsContract.Contacts.IN_VISIBLE_GROUP + "=1";

    /**
     * Orders rows by the primary sort key when hasHoneycomb() is true, else by display name.
     */
    public static final String SORT_ORDER = Utils.hasHoneycomb() ? ContactsContract.Contacts.SORT_KEY_PRIMARY
            : ContactsContract.Contacts.DISPLAY_NAME;

    public RecyclerView rvContacts, selectedContact;
    /**
     * Deduplicated and sorted contacts behind rvContacts; selection flags are set on these same
     * objects.
     */
    public final ArrayList<ContactVO> contactVOList = new ArrayList<>();
    /**
     * Contacts currently picked, shared with the selected strip's adapter and sent as JSON when
     * inviting.
     */
    public final ArrayList<ContactVO> selectedContactList = new ArrayList<>();
    /**
     * Request code that ties the permission screen's result back to onActivityResult.
     */
    public final int CONTACT_PERMISSION_ACTIVITY = 1223;
    public Context mContext;
    public boolean isHideDescription;
    public TextView inviteAll, inviteText;
    public String discountText;
    /**
     * Raw deduplicated contacts collected by onLoadFinished before they are copied into
     * contactVOList.
     */
    @SuppressWarnings("FieldCanBeLocal")
    public final ArrayList<ContactVO> contactVOs = new ArrayList<>();
    public AllContactsAdapter contactAdapter;
    public SelectedContactAdapter selectedContactAdapter;

    /**
     * These columns are read from the phone-number table, which returns a row per number, so one
     * person can give several rows.
     */
    @SuppressLint("InlinedApi")
    public final String[] PROJECTION =
            {
                    ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER,
                    ContactsContract.Contacts.PHOTO_URI,
            };

    public final int QUERY_ID = 1;
    public Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_read_contact);
        setToolbar(NAVTYPE.BACK, getString(R.string.label_invite_your_friends), getString(R.string.label_tap_on_contacts_to_select));
        setNavigationListener(this);
        setToolbarSearchListener(this);
        mContext = this;
        inviteText = findViewById(R.id.inviteText);
        inviteAll = findViewById(R.id.inviteAll);
        rvContacts = findViewById(R.id.rvContacts);
        selectedContact = findViewById(R.id.selectedContact);
        view_loading = findViewById(R.id.view_loading);
        isHideDescription = getIntent().getBooleanExtra("hide_description", false);
        setSelectedAdapter();
        // Without a network nothing loads: no plan call, no contacts and no invite button handler,
        // only a toast.
        if (CommonMethods.isNetworkAvailable(this)) {
            callSubscriptionApi();
            // When READ_CONTACTS is missing, the permission screen runs first and contacts load
            // only if it returns RESULT_OK.
            int hasReadContactsPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CONTACTS);
            if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, ContactPermissionActivity.class);
                startActivityForResult(intent, CONTACT_PERMISSION_ACTIVITY);
            } else {
                getAllContacts();
            }
            inviteAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping Invite with nothing selected does nothing.
                    if (selectedContactList.size() > 0) {
                        inviteFriends(ReadContactsActivity.this);
                    }
                }
            });
        } else {
            CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Fetches the user's plan; on code 200 it stores the referral offer in discountText, which is
     * read only when contacts finish loading.
     */
    public final void callSubscriptionApi() {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> getMap = networkManager.getRequestQueryMap();

        networkManager.request(getApplicationContext(), getMap, REQUEST.GALRIDEX_USER_PLAN, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response responseObj) {
                GalriDexUserPlanResponse response = (GalriDexUserPlanResponse) responseObj.body();
                if (response.getCode() == 200) {
                    discountText = response.getData().getRefererOffer();
                    // The days left to the plan's end are what the Subscription screen shows; it opens
                    // on the first popup day and on every day from the continuous popup day on.
                    com.galridex.models.GalriDexUserPlanData plan = response.getData();
                    if (!TextUtils.isEmpty(plan.getSubscriptionEndDate())) {
                        long daysLeft = CommonMethods.getFeedbackDaysDiff(plan.getSubscriptionEndDate());
                        CommonMethods.saveStringPreferences(getApplicationContext(), "SubscriptionDate", String.valueOf(daysLeft));
                        // Example: with a first popup day of 7 and a continuous popup day of 3,
                        // the screen opens at 7 days left and at 3, 2, 1 and below, but not at 6
                        // down to 4.
                        if (daysLeft == plan.getSubscriptionFirstPopupDay() || daysLeft <= plan.getSubscriptionContinuousPopupDay()) {
                            startActivity(new Intent(ReadContactsActivity.this, Subscription.class).putExtra("diff", String.valueOf(daysLeft))
                                    .putExtra("subMonthextension", plan.getMonthextension()).putExtra("discount", plan.getDiscount())
                                    .putExtra("refererCode", plan.getRefererCode()).putExtra("refererOfferDetail", plan.getRefererOfferDetail())
                                    .putExtra("ReferrerCodeSharingMsg", plan.getReferrerCodeSharingMsg()));
                        }
                    }
                }

            }

            @Override
            public void onFailure(REQUEST request, Response responseObj) {
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result from the permission screen closes this activity, since contacts cannot
        // be read.
        if (resultCode == RESULT_OK) {
            if (requestCode == CONTACT_PERMISSION_ACTIVITY) {
                getAllContacts();
            }
        } else {
            if (requestCode == CONTACT_PERMISSION_ACTIVITY) {
                finish();
            }
        }
    }

    /**
     * Sends the selected contacts as one JSON array under the "data" key and closes the activity
     * once the server answers with success.
     */
    public final void inviteFriends(final Context context) {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> postMap = networkManager.getRequestQueryMap();
        postMap.put("data", new Gson().toJson(this.selectedContactList));
        NetworkManager.getInstance().request(getApplicationContext(), postMap,
                REQUEST.INVITE_FRIENDS, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response responseObj) {
                        final BaseResponse baseResponse = (BaseResponse) responseObj.body();
                        finish();
                    }

                    @Override
                    public void onFailure(REQUEST request, Response responseObj) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close button is handled here; other views fall through.
        if (id == R.id.btn_close) {
            finish();
        }
    }

    /**
     * Builds the contacts query for QUERY_ID only; any other id yields null.
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == QUERY_ID) {
            return new CursorLoader(this, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, SELECTION, null, SORT_ORDER);
        }
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // The spinner shown by getAllContacts is hidden as soon as results arrive, even when the
        // cursor is empty.
        if (mContext != null)
            view_loading.setVisibility(View.GONE);

        // A null or empty cursor skips parsing but still sets up an empty list and adapter below.
        if (data != null && data.getCount() > 0) {
            // The cursor is moved forward by hand once per row, so the loop count equals the row
            // count.
            data.moveToFirst();

            int colIdEmail = data
                    .getColumnIndex(ContactsContract.Contacts._ID);
            int colIdName = data
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int colIdNumber = data
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int idHasNumber = data
                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
            int idPic = data
                    .getColumnIndex(ContactsContract.Contacts.PHOTO_URI);
            for (int numberCount = 0; numberCount < data.getCount(); numberCount++) {

                if (idHasNumber > 0) {
                    /* contact exists so add contact info */
                    ContactVO contactVO = new ContactVO();
                    contactVO.setName(data.getString(colIdName));
                    contactVO.setId(data.getString(colIdEmail));
                    // Hyphens and spaces are removed, so "+1 555-0100" becomes "+15550100" before
                    // validation.
                    String number = data.getString(colIdNumber).replace("-", "").replace(" ", "");
                    contactVO.setNumber(number.trim());

                    String getImageUri = data.getString(idPic);
                    // Reads the photo from the row's PHOTO_URI; a null bitmap leaves the contact
                    // without an image.
                    Bitmap bitmap = retrieveContactPhoto(getImageUri);
                    if (bitmap != null) {
                        RoundedBitmapDrawable roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                        roundedBitmapDrawable.setCircular(true);
                        contactVO.setImage(roundedBitmapDrawable);
                    }

                    // Name check: check ends at 1 only when no stored contact's trimmed name
                    // equals this one, so repeat rows for the same person are skipped.
                    int check = 0;
                    // The very first contact is added before the loop, so the loop then matches it
                    // with itself and it is not added a second time.
                    if (contactVOs.size() == 0) {
                        contactVOs.add(contactVO);
                    }
                    for (int i = 0; i < contactVOs.size(); i++) {
                        if (contactVOs.get(i).getName().trim().equals(contactVO.getName())) {
                            check = 0;
                            break;
                        } else {
                            check = 1;
                        }
                    }

                    // Later contacts need both a new name and a number that matches
                    // Patterns.PHONE.
                    if (check == 1 && isValidPhoneNumber(number)) {
                        contactVOs.add(contactVO);
                    }
                }
                data.moveToNext();
            }
        }
        inviteText.setText(discountText);
        // The offer text is shown only when the description is not hidden and more than one
        // contact was found.
        if (!isHideDescription && contactVOs.size() > 1)
            inviteText.setVisibility(View.VISIBLE);
        else
            inviteText.setVisibility(View.GONE);
        // contactVOList is refilled in place because the selection callbacks and the search filter
        // read this same list.
        contactVOList.clear();
        contactVOList.addAll(contactVOs);

        // Case-insensitive sort, so "bob" comes before "Carol".
        Collections.sort(contactVOList, new Comparator<ContactVO>() {
            @Override
            public int compare(ContactVO o1, ContactVO o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        contactAdapter = new AllContactsAdapter(contactVOList, this, getApplicationContext());
        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        rvContacts.setAdapter(contactAdapter);
    }

    /**
     * Empty or null input is rejected before the phone pattern is tried.
     */
    public final boolean isValidPhoneNumber(CharSequence target) {
        return (!TextUtils.isEmpty(target) && Patterns.PHONE.matcher(target).matches());
    }

    /**
     * Decodes a contact photo from its content URI; a null URI, an IOException or an undecodable
     * stream all give null. Both the stream and the descriptor are closed in finally blocks,
     * stream first.
     */
    public final Bitmap retrieveContactPhoto(String contactUri) {
        Bitmap photo = null;
        try {
            if (contactUri != null) {
                AssetFileDescriptor afd = getContentResolver().openAssetFileDescriptor(Uri.parse(contactUri), "r");
                try {
                    FileInputStream fis = afd.createInputStream();
                    if (fis != null) {
                        try {
                            photo = BitmapFactory.decodeStream(fis);
                        } finally {
                            fis.close();
                        }
                    }
                } finally {
                    afd.close();
                }
            }
        } catch (IOException e) {
            CommonMethods.printStackTrace(e);
        }

        return photo;
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Shows the spinner and starts the query; initLoader reuses a loader that already exists for
     * QUERY_ID and delivers its current data.
     */
    public final void getAllContacts() {
        view_loading.setVisibility(View.VISIBLE);
        getSupportLoaderManager().initLoader(QUERY_ID, null, this);
    }

    /**
     * Called from the contacts list: marks every contact with a matching id (ignoring case) and
     * adds it to or removes it from selectedContactList, then updates the strip's adapter.
     */
    @Override
    public void isCurrentSelected(String currentId, boolean isSelected) {
        for (int counter = 0; counter < contactVOList.size(); counter++) {
            if (contactVOList.get(counter).getId().equalsIgnoreCase(currentId)) {
                ContactVO contactVO = contactVOList.get(counter);
                contactVO.setSelected(isSelected);
                contactVOList.set(counter, contactVO);
                // Each selected call appends the contact object; deselecting removes that object
                // and tells the strip adapter to run its removal step.
                if (isSelected) {
                    selectedContactList.add(contactVO);
                } else {
                    selectedContactList.remove(contactVO);
                    selectedContactAdapter.disAppear();
                }
            }
        }
        selectedContactAdapter.updateList(isSelected);
        // The strip, toolbar count and contacts list are refreshed 100 ms later on this thread's
        // looper, after the adapter calls above.
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
                setSelectedNotify();
                setSelectedCount();
                contactAdapter.notifyDataSetChanged();
            }
        }, 100);
    }

    /**
     * Sets up the selected strip as a horizontal list laid out in reverse over
     * selectedContactList, then sets the toolbar to the no-selection state.
     */
    public final void setSelectedAdapter() {
        selectedContactAdapter = new SelectedContactAdapter(selectedContactList, this, getApplicationContext());
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        manager.setReverseLayout(true);
        selectedContact.setLayoutManager(manager);
        selectedContact.setItemAnimator(new DefaultItemAnimator());
        selectedContact.setAdapter(selectedContactAdapter);
        setSelectedCount();
    }

    public final void setSelectedNotify() {
        selectedContactAdapter.notifyDataSetChanged();
    }

    /**
     * Example: with three picked contacts the subtitle reads "3 Selected" and the Invite button
     * turns green; with none it shows the tap hint and a grey button.
     */
    public final void setSelectedCount() {
        if (selectedContactList.size() > 0) {
            setToolbar(NAVTYPE.BACK, getString(R.string.label_invite_your_friends), selectedContactList.size() + " Selected");
            inviteAll.setBackgroundResource(R.drawable.green_food_select_rounded);
        } else {
            setToolbar(NAVTYPE.BACK, getString(R.string.label_invite_your_friends), getString(R.string.label_tap_on_contacts_to_select));
            inviteAll.setBackgroundResource(R.drawable.grey_select_rounded);
        }
    }

    /**
     * Called from the selected strip: each contact with a matching id gets flag b and is removed
     * from selectedContactList, then both lists are refreshed 100 ms later.
     */
    @Override
    public void isSelected(String selectedId, boolean b, int position) {
        for (int counterAll = 0; counterAll < contactVOList.size(); counterAll++) {
            if (contactVOList.get(counterAll).getId().equalsIgnoreCase(selectedId)) {
                ContactVO contactVO = contactVOList.get(counterAll);
                contactVO.setSelected(b);
                contactVOList.set(counterAll, contactVO);
                selectedContactList.remove(contactVO);
            }
        }
        selectedContactAdapter.disAppear();
        selectedContactAdapter.updateList(false);
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
                setSelectedNotify();
                setSelectedCount();
                contactAdapter.notifyDataSetChanged();
            }
        }, 100);
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public void onImageClick() {
    }

    @Override
    public void onUpNavigation() {
        finish();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_read_contact_activity, menu);
        return true;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return true;
        }

        // Other items go to the default options handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSearchBarOpen() {
    }

    @Override
    public void onSearchBarClose() {

    }

    /**
     * Filters contactVOList by substring on each text change and swaps in a new adapter over the
     * matches; an empty query matches every contact. The full list is left unchanged, so clearing
     * the text brings all contacts back.
     */
    @Override
    public void onSearchTextChange(String s) {
        ArrayList<ContactVO> filterName = new ArrayList();
        // Names are lowercased, so the query is too for a case-insensitive match
        String query = s.toLowerCase();
        for (int i = 0; i < contactVOList.size(); i++) {
            if (contactVOList.get(i).getName().toLowerCase().contains(query)) {
                filterName.add(contactVOList.get(i));
            }
        }
        // The filtered adapter works on the same ContactVO objects, so selections made while
        // searching still show up in contactVOList.
        contactAdapter = new AllContactsAdapter(filterName, this, getApplicationContext());
        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        rvContacts.setAdapter(contactAdapter);
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchTextSubmit(String s) {
        // If Enter button pressed on SearchBar
    }
}
