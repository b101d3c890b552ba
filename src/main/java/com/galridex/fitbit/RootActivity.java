/*
 * Activity that starts a login through AuthenticationManager and finishes itself once the user is
 * logged in. onResume hides the progress view and closes the screen at once if a login already
 * exists. onLoginClick shows the progress view and starts the login with the stored user id,
 * nonce, api key, signature, access token, a language word and the app version code. Activity
 * results are passed on to AuthenticationManager, and onAuthFinished receives the outcome: success
 * finishes the activity, and any other status shows a dialog.
 */
package com.galridex.fitbit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;
import com.beltafen.authentication.AuthenticationHandler;
import com.beltafen.authentication.AuthenticationManager;
import com.beltafen.authentication.AuthenticationResult;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.ProfileData;

public class RootActivity extends AppCompatActivity implements AuthenticationHandler {

    public View progressLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        // Must be set here before onResume runs, since onResume and onLoggedIn use it without a
        // null check.
        progressLayout=findViewById(R.id.progress_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides a spinner left visible by an earlier login attempt when the screen comes back to
        // the front.
        progressLayout.setVisibility(View.GONE);
        if (AuthenticationManager.isLoggedIn()) {
            onLoggedIn();
        }
    }

    public final void onLoggedIn() {
        progressLayout.setVisibility(View.GONE);
        finish();
    }

    public void onLoginClick(View view) {
        progressLayout.setVisibility(View.VISIBLE);
        String apiBaseUrl = CommonMethods.getBaseUrl(this);
        String selectedLang= (String)CommonMethods.getPreferences(this, "USER_PREFERED_LANGUAGE",2);
        int versionCode= CommonMethods.getVersionCode(this);
        // Only "zh" maps to "chinese"; every other value, including null, becomes "english".
        if(selectedLang !=null && selectedLang.equals("zh")){
            selectedLang= "chinese";
        }else{
            selectedLang= "english";
        }
        // The version code is sent as a string built by concatenation, so 42 becomes "42".
        AuthenticationManager.login(this,
                ProfileData.getUserId(this),
                apiBaseUrl, CommonSharedPreferences.getNonce(this),
                CommonSharedPreferences.getApiKey(this),
                CommonSharedPreferences.getSignature(this),
                ProfileData.getAccessToken(this),
                selectedLang,
                ""+versionCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded with no request-code check, so AuthenticationManager decides
        // whether the result belongs to its login flow.
        AuthenticationManager.onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onAuthFinished(final AuthenticationResult authenticationResult) {
        if (authenticationResult.isSuccessful()) {
            onLoggedIn();
        } else {
            displayAuthError(authenticationResult);
        }
    }

    public final void displayAuthError(final AuthenticationResult authenticationResult) {
        // Stays empty for any status outside the three cases below, so the dialog then shows a
        // title with no text.
        String message = "";
        switch (authenticationResult.getStatus()) {
            case missing_required_scopes:
                // For missing scopes "a" and "b" the message becomes the localized prefix followed
                // by "a, b".
                final String scopes = TextUtils.join(", ", authenticationResult.getMissingScopes());
                message = getString(R.string.missing_scopes_error) + scopes;
                break;
            case error:
                message = authenticationResult.getErrorMessage();
                break;
            case dismissed:
                message = getString(R.string.login_dismissed);
                break;
        }
        // Not cancelable, so the positive button is the only way to close it; its empty listener
        // just closes the dialog and leaves the activity open for another attempt.
        new AlertDialog.Builder(this)
                .setTitle(R.string.login_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

}
