/*
 * Lets the user add or change the account email, set a new password, turn an app lock tied to the
 * device screen lock on or off, and open account deletion. Email and password changes go out as
 * NetworkManager requests; the password is sent as the MD5 hash of the typed text. Typing in
 * either password field sets isUpdated, which onBackPressed uses to decide between leaving and
 * offering to save. A change of the app-lock toggle is only stored after the device credential
 * screen returns RESULT_OK in onActivityResult. For users where ProfileData.isNhsUser is true, the
 * title changes and the deletion and app-lock sections are hidden.
 */
package com.galridex.userprofile;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.BaseResponse2;
import com.galridex.models.BaseResponseData;
import com.galridex.models.ProfileData;
import com.galridex.utils.CardCommon;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class PasswordSettings extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    public String userEmail;
    public RelativeLayout layChangeEmail, layConfirmEmail;
    public Context mContext;
    public EditText etxtConfirmPwd, etxtNewPwd, etxtEmail;
    /**
     * Set by any edit in either password field; cleared after a successful change or when the user
     * declines to save. While true, back navigation validates the fields and may prompt.
     */
    public boolean isUpdated;
    /**
     * Request code for the device credential screen, matched in onActivityResult.
     */
    public final int PASSWORD_ACTIVITY = 1000;
    public ToggleButton toggleSecurity;
    /**
     * Latest toggle state, held as pending until the credential screen confirms it; only then is
     * it written to CommonSharedPreferences.
     */
    public boolean isSecurityEnabled = false;
    /**
     * Set by a touch on the toggle, so onCheckedChanged starts the credential check only for
     * user-driven changes. setChecked calls made by the code while this is false leave it idle.
     */
    public boolean isToggleTouch = false;
    public TextView tvAppLockHint;
    public final String TAG = getClass().getSimpleName();
    public KeyguardManager km;

    /**
     * Builds the screen, wires the email, password and delete controls, then restores the saved
     * app-lock state last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
            setContentView(R.layout.password_settings_layout);
            mContext = this;
            if (ProfileData.isNhsUser(this)) {
                setToolbar(NAVTYPE.BACK, "Change Email");
            } else {
                setToolbar(NAVTYPE.BACK, getString(R.string.label_security));
            }
            setNavigationListener(this);
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(PasswordSettings.this,0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("SettingsEmailPassword","","Settings"));
            userEmail = ProfileData.getUserEmail(this);
            boolean emailVerificaiton = (boolean) CommonMethods.getPreferences(this,"emailVerificaiton",0);
            layChangeEmail = (RelativeLayout) findViewById(R.id.passwordSetting_layChangeEmail);
            layConfirmEmail = (RelativeLayout) findViewById(R.id.passwordSetting_layConfirmEmail);
            TextView txtDeleteAccount = (TextView) findViewById(R.id.deleteAccount);

            TextView headerAccountDelete = (TextView) findViewById(R.id.headerAccountDelete);

            // Deletion opens its own screen, and only when a network is available.
            txtDeleteAccount.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (CommonMethods.isNetworkAvailable(PasswordSettings.this)) {
                                                            PasswordSettings.this.startActivity(new Intent(PasswordSettings.this,DeleteAccountActivity.class));
                                                        } else {
                                                            CommonMethods.timeToast(PasswordSettings.this, getResources().getString(R.string.no_Internet_connection));
                                                        }
                                                    }
                                                });
            if(ProfileData.isNhsUser(this)){
                headerAccountDelete.setVisibility(View.GONE);
                txtDeleteAccount.setVisibility(View.GONE);
            }
            TextView passwordSetting_txtEmail = (TextView) findViewById(R.id.passwordSetting_txtEmail);
            TextView passwordSetting_txtChangeEmail = (TextView) findViewById(R.id.passwordSetting_txtChangeEmail);
            TextView passwordSetting_txtCancelEmail = (TextView) findViewById(R.id.passwordSetting_txtCancelEmail);
            TextView passwordSetting_txtDoneEmail = (TextView) findViewById(R.id.passwordSetting_txtDoneEmail);
            TextView passwordSetting_txtChangePassword = (TextView) findViewById(R.id.passwordSetting_txtChangePassword);
             toggleSecurity=(ToggleButton)findViewById(R.id.toggleSecurity);
            tvAppLockHint=(TextView)findViewById(R.id.tvAppLockHint);

            // These views use the activity itself as click listener, and onClick dispatches on
            // their ids.
            passwordSetting_txtChangeEmail.setOnClickListener(this);
            passwordSetting_txtCancelEmail.setOnClickListener(this);
            passwordSetting_txtDoneEmail.setOnClickListener(this);
            passwordSetting_txtChangePassword.setOnClickListener(this);

            etxtEmail = (EditText) findViewById(R.id.passwordSetting_etxtEmail);
            etxtEmail.setText(userEmail);
            passwordSetting_txtEmail.setText(userEmail);

            if (TextUtils.isEmpty(userEmail)) {
                passwordSetting_txtChangeEmail.setText("ADD");
            }
            etxtNewPwd = (EditText) findViewById(R.id.etxtNewPwd);
            etxtNewPwd.setTransformationMethod(new PasswordTransformationMethod());
            // Starts in display mode: the email edit row stays hidden until changeEmail shows it.
            cancelEmail();

            etxtNewPwd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    isUpdated = true;
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            etxtConfirmPwd = (EditText) findViewById(R.id.etxtConfirmPwd);
            etxtConfirmPwd.setTransformationMethod(new PasswordTransformationMethod());
            etxtConfirmPwd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    isUpdated = true;
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            tvAppLockHint.requestFocus();
            toggleSecurity.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    isToggleTouch = true;
                    return false;
                }
            });
            LinearLayout layAppLock = (LinearLayout) findViewById(R.id.layoutAppLock);
            TextView txtHeaderAppLock = (TextView) findViewById(R.id.headerAppLock);

            if(ProfileData.isNhsUser(this)){
                layAppLock.setVisibility(View.GONE);
                tvAppLockHint.setVisibility(View.GONE);
                txtHeaderAppLock.setVisibility(View.GONE);
            }
            km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

            toggleSecurity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isSecurityEnabled = isChecked;
                    // A user-driven change opens the system confirm-credential screen; with no
                    // KeyguardManager nothing is launched and the new state is never saved.
                    if (isToggleTouch && km != null) {
                        Intent intent = km.createConfirmDeviceCredentialIntent("Confirm your screen lock Pin/ Pattern/ Password", "");
                        if (intent == null && isToggleTouch) {
                            if (isSecurityEnabled) {
                                toggleSecurity.setChecked(false);
                            } else {
                                toggleSecurity.setChecked(true);
                            }
                            isToggleTouch = false;
                            return;
                        }
                        // The outcome arrives in onActivityResult under PASSWORD_ACTIVITY.
                        startActivityForResult(intent, PASSWORD_ACTIVITY);
                    }
                }
            });
            // Without a secure device lock, the hint tells the user that app lock needs one.
            if (!km.isKeyguardSecure() && !ProfileData.isNhsUser(this)) {
                tvAppLockHint.setText(R.string.label_app_lock_supported_and_not_enabled);
            }
            // Restores the stored state; isToggleTouch is still false here, so this setChecked
            // does not open the credential screen.
            isSecurityEnabled = CommonSharedPreferences.getKeyAppSecurityEnabled(this);
            toggleSecurity.setChecked(isSecurityEnabled);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Prompt shown from onBackPressed when the password fields hold a valid, unsaved change.
     */
    public final void askForUpdate() {
        try {
            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setMessage(R.string.ask_for_update)
                    .setPositiveButton(R.string.save,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (CommonMethods.isNetworkAvailable(PasswordSettings.this)) {
                                        dialog.dismiss();
                                        updatePassword();
                                    } else {
                                        CommonMethods.timeToast(PasswordSettings.this, getResources().getString(R.string.no_Internet_connection));
                                    }

                                }

                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                // isUpdated is cleared before onBackPressed so that call goes straight to goBack
                // instead of showing this dialog again.
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isUpdated = false;
                    onBackPressed();
                }
            }).show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Sends the hash of the new password text and reports the server's answer; the caller must
     * have validated the fields first.
     */
    public final void updatePassword() {
       final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(mContext, "Updating password.. Please wait...");
        pleaseWaitDialog.show();
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("password", CommonMethods.GetMD5HashData(etxtNewPwd.getText().toString()));
        NetworkManager.getInstance().request(getApplicationContext(), queryMap,REQUEST.CHANGE_USER_PASSWORD, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                if(mContext!=null){
                    pleaseWaitDialog.dismiss();
                }
                try {
                    BaseResponse2 baseResponse = (BaseResponse2) response.body();
                    if(baseResponse!=null) {
                        BaseResponseData baseResponseData = baseResponse.getData();
                        // The code arrives as a string and is parsed here; a non-numeric code
                        // throws and is caught below, as is a null data object on the error
                        // branch.
                        if (Integer.valueOf(baseResponse.getCode()) == 200) {
                            Toast.makeText(PasswordSettings.this, "Password changed successfully.", Toast.LENGTH_SHORT).show();
                            // Clearing isUpdated first makes the onBackPressed below finish the
                            // activity rather than prompt to save.
                            isUpdated = false;
                            CardCommon.setLogFlag(mContext, 1073741824);

                            onBackPressed();
                        }else{
                            Toast.makeText(PasswordSettings.this, baseResponseData.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        // A response with no body is reported as a connection problem.
                        Toast.makeText(PasswordSettings.this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    CommonMethods.printStackTrace(e);
                }

            }

            // A failed request only closes the wait dialog; no message is shown and the typed
            // passwords stay in place.
            @Override
            public void onFailure(REQUEST request, Response response) {
                if(mContext!=null){
                    pleaseWaitDialog.dismiss();
                }
            }
        });
    }

    /**
     * Untouched fields finish at once. Edited fields that pass validateAndMove open the save
     * prompt. Edited fields that fail it finish anyway, after validateAndMove has set an error on
     * the first bad field.
     */
    @Override
    public void onBackPressed() {
        if (!isUpdated) {
            goBack();
        } else{
            if (validateAndMove()) {
                askForUpdate();
            } else {
                goBack();
            }
        }
    }

    public final void goBack() {

        finish();
    }

    /**
     * Checks in order: new password present, new password accepted by
     * CommonMethods.isValidPassword, confirmation present, confirmation matching. It stops at the
     * first failure, sets that field's error, and returns true only when all four pass. Both
     * values are trimmed before checking.
     */
    public final boolean validateAndMove() {

        etxtNewPwd.requestFocus();
        if (etxtNewPwd.getText().toString().trim().equals("")) {
            etxtNewPwd.setError("Please enter your new password");
        } else if (!CommonMethods.isValidPassword(etxtNewPwd.getText().toString().trim())) {
            etxtNewPwd.setError(getString(R.string.validpassworderror));
        } else if (etxtConfirmPwd.getText().toString().trim().equals("")) {
            etxtConfirmPwd.setError("Please confirm your password.");
        } else if (!etxtConfirmPwd.getText().toString().trim().equalsIgnoreCase(etxtNewPwd.getText().toString().trim()))
            etxtConfirmPwd.setError("Your password does not match with the confirm password. Please check and try again");
        else {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // The done image and the change-password text run the same validate-then-update path; both
        // need a network first.
        if (id == R.id.imgDone) {

                if (CommonMethods.isNetworkAvailable(this)) {
                    if (validateAndMove()) {
                        updatePassword();
                    }
                } else {
                    CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
                }

        } else if (id == R.id.passwordSetting_txtChangeEmail) {
                if (CommonMethods.isNetworkAvailable(this))
                {
                    changeEmail();
                    etxtEmail.requestFocus(); // the first requestFocus is used to navigate to the widget (edittext)
                    if(!etxtEmail.getText().toString().trim().equalsIgnoreCase(""))
                    etxtEmail.setSelection(etxtEmail.getText().toString().trim().length()); // the setter is used to set cursor to last of the edittext
                } else {
                    CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
                }

        } else if (id == R.id.passwordSetting_txtDoneEmail) {
                if (CommonMethods.isNetworkAvailable(this)) {
                    doneEmail();
                } else {
                    CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
                }

        } else if (id == R.id.passwordSetting_txtCancelEmail) {
                // Even returning to display mode is blocked without a network.
                if (CommonMethods.isNetworkAvailable(this))
                    cancelEmail();
                else {
                    CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
                }

        } else if (id == R.id.passwordSetting_txtChangePassword) {
                if (CommonMethods.isNetworkAvailable(this)) {
                    if (validateAndMove()) {
                        updatePassword();
                    }
                } else {
                    CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
                }
        }
    }

    public final void cancelEmail() {
        layConfirmEmail.setVisibility(View.GONE);
        layChangeEmail.setVisibility(View.VISIBLE);

    }

    /**
     * Requires a non-blank new email, then sends the stored address as oldEmail alongside the new
     * one.
     */
    public final void doneEmail() {
        if (etxtEmail.getText().toString().trim().equals("")) {
            CommonMethods.timeToast(this, "Please enter your new Email Id");
            return;
        }
        if (CommonMethods.isNetworkAvailable(this)) {
            final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(this, "Changing Email.. Please wait...");
            pleaseWaitDialog.show();
            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("oldEmail", userEmail);
            queryMap.put("newEmail", etxtEmail.getText().toString());
            NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.CHANGE_USER_EMAIL, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestType, Response responseBody) {
                    if (PasswordSettings.this != null) {
                        pleaseWaitDialog.dismiss();
                    }
                    BaseResponse2 baseResponse = (BaseResponse2) responseBody.body();
                    if (baseResponse == null) {
                        CommonMethods.timeToast(PasswordSettings.this, getResources().getString(R.string.no_Internet_connection));
                        return;
                    }
                    BaseResponseData baseResponseData = baseResponse.getData();
                    // On success the new address is saved locally and onBackPressed runs. That
                    // call still honours isUpdated, so edited password fields bring up the save
                    // prompt instead of closing.
                    if (Integer.parseInt(baseResponse.getCode()) == 200) {
                        CommonMethods.timeToast(PasswordSettings.this, baseResponseData.getMessage());
                        ProfileData.saveUserEmail(PasswordSettings.this, etxtEmail.getText().toString().trim());
                        onBackPressed();
                    } else {
                        CommonMethods.timeToast(PasswordSettings.this, baseResponseData.getMessage());
                    }
                }

                @Override
                public void onFailure(REQUEST requestType, Response responseBody) {
                    if (PasswordSettings.this != null) {
                        pleaseWaitDialog.dismiss();
                    }
                }
            });

        } else {
            Toast.makeText(PasswordSettings.this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    public final void changeEmail() {
        layConfirmEmail.setVisibility(View.VISIBLE);
        layChangeEmail.setVisibility(View.GONE);

    }

    /**
     * Handles the credential screen started from the toggle listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Cleared before any setChecked below, so reverting the toggle does not open the
        // credential screen again.
        isToggleTouch = false;
        if(requestCode == PASSWORD_ACTIVITY){
            if(resultCode == RESULT_OK){
                // Only a confirmed result stores the pending state; the toggle already shows it.
                CommonSharedPreferences.setKeyAppSecurityEnabled(this,isSecurityEnabled);

            }else{
                // Confirmation was cancelled, so revert the toggle
                if (isSecurityEnabled) {
                    toggleSecurity.setChecked(false);
                } else {
                    toggleSecurity.setChecked(true);
                }

            }
            // The hint is refreshed because the device lock may have been set or removed during
            // the credential flow.
            if (!ProfileData.isNhsUser(this)) {
                if (km.isKeyguardSecure()) {
                    tvAppLockHint.setText(R.string.label_app_lock_password_set);
                } else {
                    tvAppLockHint.setText(R.string.label_app_lock_supported_and_not_enabled);
                }
            }
        }
    }
    /**
     * The toolbar arrow goes through onBackPressed, so unsaved password edits get the same save
     * prompt as the system back key.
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

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }
}
