/*
 * Collects a delivery address for store orders, either adding a new one or editing one passed in,
 * and returns it to the calling screen. onCreate reads the launch extras, then initViews binds the
 * fields and applies the country rules, and initData prefills the fields either from the passed
 * Address or from saved preferences and profile data. The per-field validators run as the user
 * types and again, in a fixed order, when the confirm button is tapped. The state dialog and the
 * location picker both write into the state and city fields, and the shared `state` field carries
 * the chosen state between prefill, the picker result and setHealthData. A confirmed address is
 * either written to local preferences (redeem flow) or sent to the server, and the activity then
 * finishes with RESULT_OK.
 */
package com.galridex.healthstore;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.android.material.textfield.TextInputLayout;
import com.galridex.ToolbarActivityNew;
import com.galridex.adapters.StateAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.Address;
import com.galridex.models.healthstore.FetchDeliveryAddressResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

/**
 * Views register this activity as their click listener, so onClick routes every tap by view id;
 * the toolbar callbacks come from the OnToolbarNavigation interface.
 */
public class ChangeHealthStoreAddressActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    /**
     * Request code that matches the location picker's result to its launch in onActivityResult.
     */
    private static final int REQUEST_SELECT_LOCATION = 11;

    private EditText edName, edAddress, edCity, edState, edPin, edEmail, edMobileNo, edLandmark;
    /**
     * Last prefilled or picked state. It is written by initData and onActivityResult and read by
     * setHealthData.
     */
    private String state="";
    /**
     * Analytics screen name chosen in initViews and reused in the Save event sent from onClick.
     */
    private String page = "";
    /**
     * Kept as a field so the adapter's selection callback can dismiss the dialog that contains it.
     */
    private AlertDialog alertDialog1;
    /**
     * Loaded at the end of onCreate, after initViews and initData, but it is only read when the
     * state dialog opens on a tap, so it is always loaded before use.
     */
    private String[] mStateList;
    private TextInputLayout inputLayoutName, inputLayoutAddress, inputLayoutCity, inputLayoutState, inputLayoutEmail,
            inputLayoutMobile, inputLayoutPincode;
    private CheckBox checkDefault;
    /**
     * "edit" (in any letter case) selects edit mode. Any other value, including the empty default,
     * means add mode.
     */
    private String mode = "";
    /**
     * Set only when the intent carries an "address" extra; edit mode reads it in initData and
     * addEditAddress.
     */
    private Address address;
    private PleaseWaitDialog pleaseWaitDialog;

    //defaultChecked = false default unchecked, true = check
    private boolean defaultChecked;
    /**
     * When true and not in edit mode, initData prefills the form from stored preferences and
     * profile data.
     */
    private boolean autoFillAddress = false;
    /**
     * Redeem flow saves the address to local preferences instead of the server and hides the
     * set-as-default option.
     */
    private boolean isRedeemFlow = false;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_change_health_store_address );
        setToolbar( NAVTYPE.BACK, getString( R.string.delivery_address ) );
        setNavigationListener( this );
        pleaseWaitDialog = new PleaseWaitDialog( this, "Please Wait.." );
        // If the bundle has no "mode" key, mode becomes null; "edit".equalsIgnoreCase(null) is
        // false, so the screen falls back to add mode.
        if ( getIntent().getExtras() != null )
            mode = getIntent().getExtras().getString( "mode" );

        if ( getIntent().hasExtra( "address" ) )
            address = getIntent().getParcelableExtra( "address" );
        autoFillAddress = getIntent().getBooleanExtra( "autoFillAddress",false );
        isRedeemFlow = getIntent().getBooleanExtra( "isRedeemFlow",false );
        defaultChecked = getIntent().getBooleanExtra( "defaultChecked",false );
        // initViews must run before initData, because initData writes into the EditTexts that
        // initViews binds.
        initViews();
        initData();
        mStateList = getResources().getStringArray( R.array.state_list );
    }

    private void initViews() {


        inputLayoutEmail = findViewById( R.id.input_layout_email );
        inputLayoutMobile = findViewById( R.id.input_layout_mobile );
        inputLayoutAddress = findViewById( R.id.input_layout_address );
        inputLayoutCity = findViewById( R.id.input_layout_city );
        inputLayoutState = findViewById( R.id.input_layout_state );
        inputLayoutPincode = findViewById( R.id.input_layout_pincode );
        inputLayoutName = findViewById( R.id.input_layout_name );
        checkDefault = findViewById( R.id.checkDefault );


        edEmail = findViewById( R.id.edEmail );
        edMobileNo = findViewById( R.id.edMobileNo );
        edAddress = findViewById( R.id.edAddress );
        edCity = findViewById( R.id.edCity );
        edState = findViewById( R.id.edState );
        edPin = findViewById( R.id.edPin );
        edName = findViewById( R.id.edName );
        edLandmark = findViewById( R.id.edLandmark );
        TextView tvCountryCode = findViewById( R.id.tvCountryCode );
        tvCountryCode.setText( ProfileData.getCountryCode( this ) );

        // Outside India the state field is hidden and no length caps are set. For India, the pin
        // is capped at 6 characters and the mobile at 10, and the validators enforce matching
        // minimums.
        if(!"india".equalsIgnoreCase( ProfileData.getUserCountry( this ) )){
            inputLayoutState.setVisibility( View.GONE );
        }else {
            InputFilter[] FilterPin = new InputFilter[] {
                    new InputFilter.LengthFilter(6)
            };
            edPin.setFilters( FilterPin );
            InputFilter[] FilterMobile = new InputFilter[] {
                    new InputFilter.LengthFilter(10)
            };
            edMobileNo.setFilters( FilterMobile );

        }


        TextView btnConfirm = findViewById( R.id.btnConfirm );

        // Only these five fields are re-validated on each edit. City and state are filled by the
        // picker and the dialog, so they are checked on confirm or in setHealthData.
        edEmail.addTextChangedListener( new MyTextWatcher( edEmail ) );
        edMobileNo.addTextChangedListener( new MyTextWatcher( edMobileNo ) );
        edAddress.addTextChangedListener( new MyTextWatcher( edAddress ) );
        edPin.addTextChangedListener( new MyTextWatcher( edPin ) );
        edName.addTextChangedListener( new MyTextWatcher( edName ) );

        // The mobile and address taps reach onClick but their branches do nothing.
        btnConfirm.setOnClickListener( this );
        edMobileNo.setOnClickListener( this );
        edAddress.setOnClickListener( this );
        edState.setOnClickListener( this );
        edCity.setOnClickListener( this );
        // Sets the checkbox from the launch extra. In redeem flow its container is hidden below,
        // and in edit mode initData also hides it when the address is already the default.
        checkDefault.setChecked( defaultChecked );

        if ( isRedeemFlow ) {
            //set This address as default hidden for redeem flow
            findViewById(R.id.lytSetAsDefault).setVisibility( View.GONE );

        }

        TextView subTitle = findViewById( R.id.tvSubTitle );

        // Resets the toolbar title set in onCreate and records which screen was shown, for
        // analytics and for the page name used in the Save event.
        if ( "edit".equalsIgnoreCase( mode ) ) {
            setToolbar( NAVTYPE.BACK, getString( R.string.label_edit_address ) );
            subTitle.setText( "EDIT DELIVERY ADDRESS" );
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited( this,0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Address_EditScreen","","Store"));
            page="Address_EditScreen";
        } else {
            setToolbar( NAVTYPE.BACK, getString( R.string.label_add_a_new_address ) );

            subTitle.setText( "ADD A DELIVERY ADDRESS" );
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited( this,0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Address_AddScreen","","Store"));
            page="Address_AddScreen";
        }
    }

    private void initData() {

        // Prefill happens only in edit or autofill mode. When both apply, the edit branch wins and
        // autofill is skipped.
        if ( "edit".equalsIgnoreCase( mode ) || autoFillAddress) {

            String email = "";
            String mobile = "";
            String name = "";
            String address1 = "";
            String city1 = "";
            String landmark1 = "";
            String pinCode = "";

            if ( "edit".equalsIgnoreCase( mode ) ) {
                email = address.getEmail();
                mobile = address.getMobile();
                name = address.getName();
                city1 = address.getCity();
                address1 = address.getAddress();
                pinCode = address.getPinCode();
                state = address.getState();
                landmark1 = address.getLandmark();
                // An address that is already the default needs no checkbox. addEditAddress still
                // sends isDefault "Y" for it.
                if ("Y".equalsIgnoreCase( address.getIsDefault() )) {
                    findViewById(R.id.lytSetAsDefault).setVisibility( View.GONE );
                }
            } else if ( autoFillAddress ) {
                email = ProfileData.getUserEmail( this );
                mobile = (String) CommonMethods.getPreferences(this, "mobile", 2);
                // Joins first and last name with one space.
                name = ProfileData.getFirstName( this ) + " " + ProfileData.getLastName( this );
                city1 = (String) CommonMethods.getPreferences(this, "store_city", 2);
                landmark1 = (String) CommonMethods.getPreferences(this, "key_galridex_health_store_landmark", 2);

                String defaultAddressHealth = (String) CommonMethods.getPreferences(this, "key_galridex_health_store_address", 2);
                String defaultPinCode = ProfileData.getDefaultPinCode( this );
                state = (String) CommonMethods.getPreferences(this, "store_state", 2);
                // The pin code comes from the saved default pin, or from the profile postal code
                // when that is empty.
                defaultPinCode = defaultPinCode.equals("") ? ProfileData.getPostalCode( this ) : defaultPinCode;
                address1 = defaultAddressHealth.equals("") ? ProfileData.getUserAddress( this ) : defaultAddressHealth;
                city1 = city1.equals("") ? ProfileData.getUserCity(this) : city1;
                state = state.equals("") ? ProfileData.getUserState( this ) : state;
                mobile = mobile.equals("") ? ProfileData.getUserMobile(this) : mobile;
                pinCode = defaultPinCode;

            }

            // A mobile number that is empty or shorter than 5 characters is blanked. For example,
            // "1234" becomes "", so the user must enter a new one.
            mobile = (TextUtils.isEmpty( mobile ) || mobile.length() < 5) ? "" : mobile;
            // setText on a watched field fires its TextWatcher, so these prefills run
            // validateEmail, validateMobile and the other watched validators right away.
            edLandmark.setText( landmark1 );
            edEmail.setText( email );
            edMobileNo.setText( mobile );
            edAddress.setText( address1 );
            edPin.setText( pinCode );
            edCity.setText( city1 );
            edName.setText( name );
            edState.setText( state );
            // For India the prefilled state is kept only if CommonMethods.isStateValid accepts it.
            // Otherwise the field is cleared, so confirming fails in validateState until a state
            // is picked from the dialog.
            if( "india".equalsIgnoreCase( ProfileData.getUserCountry(this) )) {
                boolean isStateValid = CommonMethods.isStateValid( this, state );
                if ( isStateValid ) {
                    edState.setText( state );
                }else {
                    edState.setText( "" );
                }
            }

        }


    }

    @Override
    public void onClick( View v ) {

        int id = v.getId();

        if ( id == R.id.btnConfirm ) {
            // The validators short-circuit in a fixed order: name, email, mobile, address, city,
            // state, pin. Only the first failing field shows its error and takes focus.
            if ( !validateName() || !validateEmail() || !validateMobile() || !validateAddress() || !validateCity() || !validateState() || !validatePostalCode() ) {
                return;
            }
            // The Save analytics event is sent only after every field has passed.
            CommonMethods.sendStoreClevertapEvent( this,"Store",page,0,"","Save","","",-1,0,"","","Tap",-1,null,null );


            CommonMethods.hideKeyboard(ChangeHealthStoreAddressActivity.this,v);
            addEditAddress();
        } else if ( id == R.id.edState ) {
            CommonMethods.hideKeyboard(ChangeHealthStoreAddressActivity.this,v);
            // The state is chosen from a fixed list in a dialog rather than typed.
            CreateAlertDialogWithRadioButtonGroup();
        } else if ( id == R.id.edMobileNo ) {

        } else if ( id == R.id.edAddress ) {

        } else if ( id == R.id.edCity ) {
            CommonMethods.hideKeyboard(ChangeHealthStoreAddressActivity.this,v);
            // The city comes from the location picker; its result arrives in onActivityResult.
            moveToCity();
        }
    }

    /**
     * Input is trimmed, so a name made only of spaces fails. Focus goes to the layout rather than
     * the EditText.
     */
    private boolean validateName() {
        if ( TextUtils.isEmpty( edName.getText().toString().trim() ) ) {
            inputLayoutName.setError( "Enter Name" );
            requestFocus( inputLayoutName );
            return false;
        } else {
            inputLayoutName.setErrorEnabled( false );
        }

        return true;
    }

    // shows a dialog listing the states to pick from
    private void CreateAlertDialogWithRadioButtonGroup() {
        AlertDialog.Builder builder = new AlertDialog.Builder( ChangeHealthStoreAddressActivity.this );

        View view = getLayoutInflater().inflate( R.layout.state_dialog, null );
        builder.setView( view );

        RecyclerView recyclerView = view.findViewById( R.id.list_state );

        StateAdapter stateAdapter = new StateAdapter(mStateList,  new StateAdapter.StateSelectedListener() {
            @Override
            public void selectedState( String state ) {
                if(!state.equalsIgnoreCase( edState.getText().toString())){
                    String storeState = (String) CommonMethods.getPreferences(ChangeHealthStoreAddressActivity.this, "store_state", 2);
                    if(!storeState.equalsIgnoreCase( "" )){
                        edCity.setText( "" );
                    }
                    edState.setText( state );
                }
                alertDialog1.dismiss();
            }
        });
        recyclerView.setHasFixedSize( true );
        recyclerView.setLayoutManager( new LinearLayoutManager( ChangeHealthStoreAddressActivity.this ) );
        recyclerView.setAdapter( stateAdapter );
        // Set the title of the dialog
        builder.setTitle( "Select State" );

        // Create the Alert dialog
        alertDialog1 = builder.create();
        // Show the Alert Dialog box
        alertDialog1.show();
    }


    private void moveToCity() {
        Intent intent = new Intent( this, SelectLocationActivity.class );
        startActivityForResult( intent, REQUEST_SELECT_LOCATION );
    }

    /**
     * Routes each text change to the validator for the field it was attached to, by comparing view
     * ids.
     */
    private class MyTextWatcher implements TextWatcher {

        private final View view;

        private MyTextWatcher( View view ) {
            this.view = view;
        }

        public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
        }

        public void onTextChanged( CharSequence s, int start, int before, int count ) {
        }

        public void afterTextChanged( Editable editable ) {
            int id = view.getId();
            if ( id == R.id.edEmail ) {
                validateEmail();
            } else if ( id == R.id.edMobileNo ) {
                validateMobile();
            } else if ( id == R.id.edAddress ) {
                validateAddress();
            } else if ( id == R.id.edPin ) {
                validatePostalCode();
            } else if ( id == R.id.edName ) {
                validateName();
            }
        }
    }

    /**
     * Fails on empty input or when CommonMethods.isValidEmail rejects the trimmed text.
     */
    private boolean validateEmail() {
        String email = edEmail.getText().toString().trim();

        if ( TextUtils.isEmpty( email ) || !CommonMethods.isValidEmail( email ) ) {
            inputLayoutEmail.setError( getString( R.string.err_msg_email ) );
            requestFocus( edEmail );
            return false;
        } else {
            inputLayoutEmail.setErrorEnabled( false );
        }

        return true;
    }

    /**
     * A number is required in every country. The 10-character minimum applies only for India:
     * "98765" fails there but passes elsewhere. Together with the 10-character cap, Indian numbers
     * must be exactly 10 characters.
     */
    private boolean validateMobile() {
        String mobile = edMobileNo.getText().toString().trim();

        if (  TextUtils.isEmpty( mobile ) || ( mobile.length() < 10 && "india".equalsIgnoreCase( ProfileData.getUserCountry( this ) )  )) {
            inputLayoutMobile.setError( getString( R.string.err_msg_mobile ) );
            requestFocus( edMobileNo );
            return false;
        } else {
            inputLayoutMobile.setErrorEnabled( false );
        }

        return true;
    }

    /**
     * Applies in every country: the trimmed address needs at least 20 characters, so a
     * 19-character entry fails.
     */
    private boolean validateAddress() {
        String address = edAddress.getText().toString().trim();

        if ( TextUtils.isEmpty( address ) || address.length() < 20 ) {
            inputLayoutAddress.setError( getString( R.string.err_msg_address ) );
            requestFocus( edAddress );
            return false;
        } else {
            inputLayoutAddress.setErrorEnabled( false );
        }

        return true;
    }

    /**
     * The keyboard is hidden after focusing, because the city is chosen through the picker rather
     * than typed.
     */
    private boolean validateCity() {
        if ( TextUtils.isEmpty( edCity.getText().toString().trim() ) ) {
            inputLayoutCity.setError( getString( R.string.err_msg_city ) );
            requestFocus( edCity );
            CommonMethods.hideKeyboard( ChangeHealthStoreAddressActivity.this, edCity );
            return false;
        } else {
            inputLayoutCity.setErrorEnabled( false );
        }

        return true;
    }

    private boolean validateState() {
        if ( TextUtils.isEmpty( edState.getText().toString().trim() ) ) {
            inputLayoutState.setError( getString( R.string.err_msg_state ) );
            requestFocus( edState);
            return false;
        } else {
            inputLayoutState.setErrorEnabled( false );
        }

        return true;
    }

    /**
     * For India the pin must be exactly 6 characters. Elsewhere any non-empty value passes.
     */
    private boolean validatePostalCode() {
        String pin = edPin.getText().toString().trim();
        if ( TextUtils.isEmpty( pin ) || ( pin.length() != 6 && "india".equalsIgnoreCase( ProfileData.getUserCountry( this ) ) ) ) {
            inputLayoutPincode.setError( getString( R.string.err_msg_postal ) );
            requestFocus( edPin );
            return false;
        } else {
            inputLayoutPincode.setErrorEnabled( false );
        }

        return true;
    }

    /**
     * The soft keyboard mode is changed only when the view actually accepted focus.
     */
    private void requestFocus( View view ) {
        if ( view.requestFocus() ) {
            getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );
        }
    }

    /**
     * Only a RESULT_OK from the location picker is handled. The place name is shown as the city,
     * and the returned "state" extra overwrites the shared state field.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        switch ( requestCode ) {
            case REQUEST_SELECT_LOCATION:
                if ( resultCode == RESULT_OK ) {
                    String city, lat, longi, location;
                    city = data.getStringExtra( "placeid" );
                    lat = data.getStringExtra( "lat" );
                    longi = data.getStringExtra( "lng" );
                    location = data.getStringExtra( "placeName" );
                    state = data.getStringExtra( "state" );

                    setHealthData( location );
                    // Marks in preferences that the user changed their location through the
                    // picker.
                    CommonMethods.saveBooleanPreferences(this,"key_location_changed",true );
                }
                break;
        }
    }

    /**
     * An empty place name is replaced with placeholder text. Both fields are then re-validated, so
     * errors from an earlier failed confirm are cleared or refreshed.
     */
    private void setHealthData( String data ) {

        data = data.isEmpty() ? "Select Location" : data;

       edCity.setText( data );
       edState.setText( state );

        validateCity();
        validateState();
    }

    private void addEditAddress() {


        // Redeem flow writes the form into the same preference keys that initData's autofill
        // branch reads, so the next autofill shows these values. It returns RESULT_OK with no
        // data.
        if(isRedeemFlow){

            CommonMethods.saveStringPreferences(ChangeHealthStoreAddressActivity.this, "mobile", edMobileNo.getText().toString().trim());
            CommonMethods.saveStringPreferences(ChangeHealthStoreAddressActivity.this, "key_galridex_health_store_address", edAddress.getText().toString());
            ProfileData.saveDefaultPinCode( this, edPin.getText().toString().trim() );
            CommonMethods.saveStringPreferences(ChangeHealthStoreAddressActivity.this, "store_city", edCity.getText().toString().trim());
            CommonMethods.saveStringPreferences(ChangeHealthStoreAddressActivity.this, "store_state", edState.getText().toString().trim());
            CommonMethods.saveStringPreferences(ChangeHealthStoreAddressActivity.this, "key_galridex_health_store_name", edName.getText().toString().trim());
            CommonMethods.saveStringPreferences(ChangeHealthStoreAddressActivity.this, "key_galridex_health_store_landmark", edLandmark.getText().toString());


            setResult(RESULT_OK);
            finish();

        }else {

            // Without a network connection, only a toast is shown and the activity stays open.
            if(CommonMethods.isNetworkAvailable(this)){
                showPleaseWaitDialog( "Please Wait.." );
                // The request map comes from NetworkManager and is filled with the form values.
                // Every value except state is sent untrimmed.
                Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
                map.put( "email", edEmail.getText().toString() );
                map.put( "name", edName.getText().toString() );
                map.put( "city", edCity.getText().toString() );
                map.put( "address", edAddress.getText().toString() );
                map.put( "pinCode", edPin.getText().toString() );
                map.put( "mobile", edMobileNo.getText().toString() );
                map.put( "landmark", edLandmark.getText().toString() );
                map.put( "state", edState.getText().toString().trim() );
                // isDefault is "Y" if the checkbox is ticked, or if the address being edited is
                // already the default. For example, editing a default address with its checkbox
                // hidden and unticked still sends "Y".
                String isDefault = "N";
                if ( checkDefault != null && checkDefault.isChecked() ) {
                    isDefault = "Y";
                } else if ( address != null && "Y".equalsIgnoreCase( address.getIsDefault() ) ) {
                    isDefault = "Y";
                }
                map.put( "isDefault", isDefault );

                REQUEST request;
                // Edit mode sends the existing addressId and uses the edit request. Add mode sends
                // no id.
                if ( "edit".equalsIgnoreCase( mode ) ) {
                    map.put( "addressId", address.getAddressId() );
                    request = REQUEST.STORE_EDIT_ADDRESS;
                } else {
                    request = REQUEST.STORE_ADD_ADDRESS;
                }

                // On code 200, the caller receives the server's address list and, when present,
                // the address limit, and the activity finishes. Any other code only shows the
                // server message, if there is one, and leaves the form open.
                NetworkManager.getInstance().request( getApplicationContext(), map, request, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess( REQUEST request, Response responseData ) {
                        dismissPleasewaitDialog();
                        FetchDeliveryAddressResponse response = (FetchDeliveryAddressResponse) responseData.body();

                        if ( response.getCode()==200 ) {
                            if ( "edit".equalsIgnoreCase( mode ) ) {
                                CommonMethods.shortToast( ChangeHealthStoreAddressActivity.this, "address updated successfully" );
                            } else {
                                CommonMethods.shortToast( ChangeHealthStoreAddressActivity.this, "address saved successfully" );
                            }


                            Intent resultIntent = new Intent();
                            resultIntent.putParcelableArrayListExtra("addresses", response.getData().getAddresses());
                            if(response.getData().getAddressLimitCount() != null){
                                resultIntent.putExtra("addressLimit", response.getData().getAddressLimitCount());
                            }
                            setResult(RESULT_OK, resultIntent);
                            finish();

                        } else if (response.getData()!=null && !TextUtils.isEmpty(response.getData().getMessage())){
                            CommonMethods.shortToast( ChangeHealthStoreAddressActivity.this, response.getData().getMessage() );
                        }
                    }

                    // On failure the wait dialog is closed and the form stays open with no
                    // message.
                    @Override
                    public void onFailure( REQUEST request, Response response ) {
                        dismissPleasewaitDialog();

                    }
                });
            }else{
                CommonMethods.shortToast( this,getString( R.string.no_Internet_connection) );
            }

        }
    }

    /**
     * Updates the title and shows the dialog only if it is not already visible, so repeated calls
     * do not stack dialogs.
     */
    private void showPleaseWaitDialog( String msg ) {
        if ( pleaseWaitDialog != null ) {
            pleaseWaitDialog.setTitle( msg );
            if ( !pleaseWaitDialog.isShowing() ) {
                pleaseWaitDialog.show();
            }
        }
    }

    /**
     * Closing the dialog only when it is showing lets both network callbacks call this without
     * checks.
     */
    private void dismissPleasewaitDialog() {
        if ( pleaseWaitDialog != null && pleaseWaitDialog.isShowing() ) {
            pleaseWaitDialog.dismiss();
        }
    }

    /**
     * The toolbar back arrow acts like the system back button, finishing without setting a result.
     */
    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    /**
     * Image and title taps on the toolbar have no effect on this screen.
     */
    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }
}
