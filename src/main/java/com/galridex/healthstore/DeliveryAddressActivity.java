/*
 * Shows the user's saved delivery addresses, lets them add, edit and delete addresses, and in the
 * selection flow lets them pick one, which is returned to the caller as the "address" result
 * extra. onCreate reads the flow, the preselected address and the addNewAddress flag from the
 * intent, builds the adapter over the shared addresses list, and then loads the list from the
 * network. The adapter reports row taps back through deleteClicked, editClicked and
 * addressSelected. Every later refresh (fetch, delete, or a result from
 * ChangeHealthStoreAddressActivity) clears and refills that same list in place and then notifies
 * the adapter. addressLinitReached compares the list size with the server's limit (10 when none is
 * sent) and gates the add button.
 */
package com.galridex.healthstore;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.Address;
import com.galridex.models.healthstore.FetchDeliveryAddressResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class DeliveryAddressActivity extends ToolbarActivityNew implements DeliveryAddressAdapter.AddressListener, ToolbarActivityNew.OnToolbarNavigation {

    /**
     * Passed to the adapter by reference, so after the adapter is built this list is only cleared
     * and refilled, never reassigned; reassigning it would leave the adapter drawing a stale list.
     */
    public ArrayList addresses = new ArrayList();
    public DeliveryAddressAdapter adapter;
    public PleaseWaitDialog pleaseWaitDialog;
    public View lytParent;
    /**
     * The currently chosen address: seeded from the intent, replaced by adapter taps, re-pointed
     * to the refreshed object after an edit, and returned as the result on back or Deliver Here.
     */
    public Address selectedAddress;
    /**
     * When true, the add-address screen opens straight away, and a successful return finishes this
     * screen with the first returned address.
     */
    public boolean addNewAddress = false;
    /**
     * True once the list size reaches the server limit; while true, the add button only shows a
     * toast.
     */
    public boolean addressLinitReached = false;
    public static String FLOW_VIEW = "view";
    public static String FLOW_SELECTION = "selection";
    /**
     * The view flow hides the Deliver Here button and the radio icons; any other value behaves as
     * selection.
     */
    public String flow = DeliveryAddressActivity.FLOW_SELECTION;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address);
        setToolbar(NAVTYPE.BACK, getString(R.string.delivery_address));
        setNavigationListener(this);

        // With no connection the screen closes here, so no views are bound and no fetch is sent.
        if (!CommonMethods.isNetworkAvailable(this)) {
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
            finish();
            return;
        }

        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Store", "", "Address_Screen"));

        addresses = new ArrayList();
        RecyclerView rvAddresses = findViewById(R.id.rvAddresses);
        TextView tvDeliverHere = findViewById(R.id.tvDeliverHere);
        lytParent = findViewById(R.id.lytParent);

        View lytAddAddress = findViewById(R.id.lytAddAddress);

        pleaseWaitDialog = new PleaseWaitDialog(this, "Please wait...");

        rvAddresses.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));


        // The extras must be read before the adapter is built, because the adapter keeps its own
        // copy of the selected id and of the flow.
        if (getIntent().getExtras() != null) {
            flow = getIntent().getExtras().getString("flow", DeliveryAddressActivity.FLOW_SELECTION);
            selectedAddress = getIntent().getExtras().getParcelable("address");
            addNewAddress = getIntent().getBooleanExtra("addNewAddress", false);
        }


        adapter = new DeliveryAddressAdapter(this, addresses, this, selectedAddress != null ? selectedAddress.getAddressId() : "", flow);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.smoke_horizontal_divider));
        rvAddresses.addItemDecoration(dividerItemDecoration);
        rvAddresses.setAdapter(adapter);


        if (DeliveryAddressActivity.FLOW_VIEW.equalsIgnoreCase(flow)) {
            tvDeliverHere.setVisibility(View.GONE);
            findViewById(R.id.tvAddress).setVisibility(View.GONE);
        }


        findViewById(R.id.tvAddNewAddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonMethods.sendStoreClevertapEvent(DeliveryAddressActivity.this, "Store", "Address_Screen", 0, "", "AddAddress", "", "", -1, 0, "", "", "Tap",
                        -1, null, null);

                // For example, with a limit of 10 and 10 saved addresses, the flag is true and the
                // add screen is not opened.
                if (!addressLinitReached) {
                    Intent intent = new Intent(DeliveryAddressActivity.this, ChangeHealthStoreAddressActivity.class);
                    intent.putExtra("mode", "addNew");
                    intent.putExtra("autoFillAddress", false);
                    // Request code 1 is shared with edit; onActivityResult handles codes 1 and 2
                    // the same way, and the only difference comes from addNewAddress.
                    startActivityForResult(intent, 1);
                } else {
                    CommonMethods.shortToast(DeliveryAddressActivity.this, "Maximum limit reached");
                }
            }
        });



        findViewById(R.id.tvDeliverHere).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deliver Here does nothing until an address has been preselected or tapped.
                if (selectedAddress != null) {
                    saveAddress();
                }
            }
        });



        // The fetch is asynchronous; lytParent is made visible only when it succeeds with code
        // 200.
        fetchAddressed();

        // The automatic add flow pre-fills the form and passes the caller's defaultChecked flag
        // through, using request code 2.
        if (addNewAddress) {
            Intent intent = new Intent(this, ChangeHealthStoreAddressActivity.class);
            intent.putExtra("mode", "addNew");
            intent.putExtra("autoFillAddress", true);
            intent.putExtra("defaultChecked", getIntent().getBooleanExtra("defaultChecked", false));
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onBackPressed() {
        // Without a selection the screen closes without calling setResult, so the caller receives
        // the default cancelled result.
        if (selectedAddress != null) {
            Intent intent = new Intent();
            intent.putExtra("address", selectedAddress);
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    /**
     * Reuses the single dialog: the title is updated on every call, but show() runs only when the
     * dialog is hidden, so repeated calls never stack dialogs.
     */
    public final void showPleaseWaitDialog(String message) {
        if (pleaseWaitDialog != null) {
            pleaseWaitDialog.setTitle(message);
            if (!pleaseWaitDialog.isShowing()) {
                pleaseWaitDialog.show();
            }
        }
    }

    public final void dismissPleasewaitDialog() {
        if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
            pleaseWaitDialog.dismiss();
        }
    }

    /**
     * Only a body code of 200 changes anything: the list is replaced, the default pin code is
     * stored, and the limit flag is updated. Any other code, or a failure, leaves the screen as it
     * is. This path can only set the flag to true, never back to false.
     */
    public final void fetchAddressed() {
        NetworkManager.getInstance().request(this, REQUEST.STORE_FETCH_ADDRESSES, new NetworkManager.RequestCallback() {

            @Override
            public void onSuccess(REQUEST tag, Response response) {
                FetchDeliveryAddressResponse fetchDeliveryAddressResponse = (FetchDeliveryAddressResponse) response.body();
                if (fetchDeliveryAddressResponse.getCode() == 200) {
                    addresses.clear();
                    addresses.addAll(fetchDeliveryAddressResponse.getData().getAddresses());
                    adapter.notifyDataSetChanged();

                    // Store the pin code of the default address
                    saveDefaultAddressPinCode();

                    // A null limit count falls back to 10; for example, 10 addresses against that
                    // fallback set the flag, and 9 leave it unchanged.
                    if (addresses.size() >= (fetchDeliveryAddressResponse.getData().getAddressLimitCount() != null ? fetchDeliveryAddressResponse.getData().getAddressLimitCount() : 10)) {
                        addressLinitReached = true;
                    }
                    lytParent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(REQUEST tag, Response response) {
            }
        });
    }

    /**
     * Stores the pin code of the first address whose isDefault is "Y", ignoring case, and stops at
     * that match; if no address is marked default, nothing is stored.
     */
    public final void saveDefaultAddressPinCode() {
        //save default address pincode

        if (addresses != null) {
            for (Object item : addresses) {
                Address currentAddress = (Address) item;
                if ("Y".equalsIgnoreCase(currentAddress.getIsDefault())) {
                    //save this as default address pincode
                    ProfileData.saveDefaultPinCode(this, currentAddress.getPinCode());
                    break;
                }
            }
        }

    }

    /**
     * Used by Deliver Here; it returns the same extra as onBackPressed but always sets RESULT_OK.
     */
    public final void saveAddress() {
        Intent intent = new Intent();
        intent.putExtra("address", selectedAddress);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void deleteClicked(Address address) {
        // Deletion always goes through a confirmation dialog first.
        showDeleteItemDialog(address);
    }

    @Override
    public void editClicked(Address address) {

        CommonMethods.sendStoreClevertapEvent(DeliveryAddressActivity.this, "Store", "Address_Screen", 0, "", "EditAddress", "", "", -1, 0, "", "", "Tap",
                -1, null, null);

        // The address to edit is passed as a parcel; the result comes back under request code 1.
        Intent intent = new Intent(this, ChangeHealthStoreAddressActivity.class);
        intent.putExtra("mode", "edit");
        intent.putExtra("address", address);
        startActivityForResult(intent, 1);
    }

    @Override
    public void addressSelected(Address address) {
        // The adapter has already updated its own selected id before calling this, so only the
        // activity's copy changes here.
        this.selectedAddress = address;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only OK results for codes 1 and 2 are handled; if there is no "addresses" extra, the
        // list stays as it was.
        if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) {
            if (data.getParcelableArrayListExtra("addresses") != null) {
                addresses.clear();
                ArrayList newAddresses = data.getParcelableArrayListExtra("addresses");
                addresses.addAll(newAddresses);
                // Unlike the fetch path, this can also reset the flag; for example, 7 addresses
                // against a limit of 10 give false.
                int limit = data.getIntExtra("addressLimit", 10);
                addressLinitReached = this.addresses == null || this.addresses.size() < limit ? false : true;
                adapter.notifyDataSetChanged();

                // Runs after the refill so that an edited selection points to the new object, with
                // the new fields.
                updateSelectedAddress();
                if (newAddresses != null && newAddresses.size() > 0) {
                    //save default address pincode
                    saveDefaultAddressPinCode();

                    // When this screen was opened only to add an address, it closes right away and
                    // returns the first address of the returned list instead of showing the list.
                    if(addNewAddress) {
                        Intent intent = new Intent();
                        intent.putExtra("address", (Parcelable) newAddresses.get(0));
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }


                }

            }
        }
    }

    /**
     * Matches by id, ignoring case, and stops at the first match; if the id is no longer in the
     * list, selectedAddress keeps its old object. The adapter's own selected id is not touched
     * here.
     */
    public final void updateSelectedAddress() {
        if (this.selectedAddress != null && addresses != null) {
            for (Object item : addresses) {
                Address address = (Address) item;
                if (address.getAddressId().equalsIgnoreCase(this.selectedAddress.getAddressId())) {
                    this.selectedAddress = address;
                    break;
                }
            }
        }
    }

    public final void showDeleteItemDialog(Address address) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Remove Address?");

        alert.setMessage("Are you sure you want to delete this address?");
        alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            // Only the Delete button starts the network removal; Cancel just closes the dialog.
            public void onClick(DialogInterface dialog, int whichButton) {
                deleteAddress(address);
                dialog.dismiss();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });


        AlertDialog dialog = alert.create();
        dialog.show();
        // The buttons are recoloured after show(), because getButton returns the buttons only once
        // the dialog has been created.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#34a853"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#34a853"));
    }

    /**
     * Sends the id as the "addressId" query value. The wait dialog is dismissed on both success
     * and failure, but the list changes only when the code is 200 and both data and its address
     * list are non-null.
     */
    public final void deleteAddress(final Address address) {
        showPleaseWaitDialog("Deleting address.");

        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("addressId", address.getAddressId());
        // The application context is passed here, while the toast in the success branch uses the
        // activity.
        NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.STORE_REMOVE_ADDRESS, new NetworkManager.RequestCallback() {

            @Override
            public void onSuccess(REQUEST tag, Response response) {
                dismissPleasewaitDialog();
                FetchDeliveryAddressResponse fetchDeliveryAddressResponse = (FetchDeliveryAddressResponse) response.body();
                if (fetchDeliveryAddressResponse.getCode() == 200 && fetchDeliveryAddressResponse.getData() != null && fetchDeliveryAddressResponse.getData().getAddresses() != null) {
                    addresses.clear();
                    addresses.addAll(fetchDeliveryAddressResponse.getData().getAddresses());
                    adapter.notifyDataSetChanged();
                    // Unlike fetchAddressed, this recomputes the flag both ways; for example, a
                    // limit of 5 with 4 addresses left re-enables adding.
                    addressLinitReached = addresses.size() >= (fetchDeliveryAddressResponse.getData().getAddressLimitCount() != null ? fetchDeliveryAddressResponse.getData().getAddressLimitCount() : 10);
                    CommonMethods.shortToast(DeliveryAddressActivity.this, "address deleted successfully");
                }
            }

            @Override
            public void onFailure(REQUEST tag, Response response) {
                dismissPleasewaitDialog();
            }
        });
    }

    @Override
    public void onUpNavigation() {
        // Toolbar up follows the same path as back, so it also returns the selection.
        onBackPressed();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // No toolbar menu is created on this screen.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }
}
