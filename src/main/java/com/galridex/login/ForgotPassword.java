/*
 * Lets a user ask for a password-reset email. The address field is prefilled from a saved
 * preference, and the submit button is enabled only while the field holds non-blank text.
 * Submitting posts the address; a 200 reply saves the trimmed email, shows a toast and leaves
 * through onBackPressed. onBackPressed sends a "Back" analytics event, so the success path sends
 * it too. Then, if the screen was opened from "emailLogin", it reopens GalridexLoginActivity with
 * the typed email; otherwise it just finishes.
 */
package com.galridex.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.interfaces.GalriDexTextWatcher;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.GalridexLoginActivity;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexEditText;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class ForgotPassword extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    private Context context;
    private GalriDexEditText edit_email;
    private GalriDexButton forgotPassword;
    private String tmpEmail;
    private boolean isFlowComplete = false;
    /**
     * Taken from the "from_screen" extra; the value "emailLogin" (any letter case) makes leaving
     * this screen return to the login activity.
     */
    private String fromScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.black));
        if (getIntent().getExtras()!=null) {
            fromScreen = getIntent().getExtras().getString("from_screen");
            // This value is replaced at the preference read below, so the saved preference decides
            // the prefill.
            tmpEmail = getIntent().getExtras().getString("email_id");
        }
        setContentView(R.layout.activity_forgot_pwd);
        setToolbar(NAVTYPE.BACK, getResources().getString(R.string.pass_recovery));
        setNavigationListener(this);
        // Eight hex digits with a leading 00 alpha, so the toolbar background is fully
        // transparent.
        setToolbarColor("#00000000");
        setToolbarTint("#6DA2F7");
        setToolbarCentred(true);
        setNavigationListener(this);
        context = this;

        tmpEmail = (String) CommonMethods.getPreferences(this, "emailid", 2);

        // Must run after setContentView, because it looks views up, and before the listeners
        // below, which use the fields it sets.
        inflateLayoutController();
        forgotPassword.setOnClickListener(view -> validateAndMove());


        edit_email.addTextChangedListener(new GalriDexTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Text that trims to nothing, such as "   ", keeps the button disabled.
                if (edit_email.getText().trim().equals("")) {
                    forgotPassword.setEnabled(false);
                } else {
                    forgotPassword.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_ForgotPassword", "", "Onboarding"));
    }
    @Override
    protected void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "OB_ForgotPassword", "Onboarding");
    }

    private void inflateLayoutController() {
        edit_email = findViewById(R.id.forgotPasswordEditText);
        forgotPassword = findViewById(R.id.forgotPasswordImageView);

        // The text watcher is attached only after this runs, so a prefilled address needs the
        // button enabled here by hand.
        if(!TextUtils.isEmpty(tmpEmail)) {
            edit_email.setText(tmpEmail);
            forgotPassword.setEnabled(true);
        }
    }

    private void validateAndMove() {
        try {
            CommonMethods.hideKeyboard(context, edit_email);
            // The blank check is repeated because the button can be enabled from the prefill
            // without the watcher having run.
            if (edit_email.getText().trim().equals("")) {
                Toast.makeText(context, getResources().getString(R.string.email_val), Toast.LENGTH_SHORT).show();
            } else if (CommonMethods.isNetworkAvailable(ForgotPassword.this)) {
                final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, getString(R.string.text_please_wait));
                pleaseWaitDialog.show();
                Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
                // The untrimmed text is sent, while the copy saved on success is trimmed.
                map.put("email", edit_email.getText());
                NetworkManager.getInstance().request(getApplicationContext(),
                        map, REQUEST.FORGOT_PASSWORD, new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, Response response) {
                                if (context != null) {
                                    pleaseWaitDialog.dismiss();
                                }
                                BaseResponse baseGsonModel = (BaseResponse) response.body();
                                if (baseGsonModel != null && baseGsonModel.getCode() == 200) {
                                    // Logs the button's label as the forward action.
                                    sendPreOnboarding(forgotPassword.getText().toString(),"");
                                    ProfileData.saveUserEmail(context,edit_email.getText().trim());
                                    CommonMethods.longToast(context, "Password reset email has been sent to your email. Please check your email");
                                    isFlowComplete = true;
                                    // Leaving through onBackPressed also sends the Back event and,
                                    // in emailLogin mode, returns to the login screen with the
                                    // address.
                                    onBackPressed();
                                } else if (baseGsonModel != null) {
                                    // A non-200 reply shows the server's message, which requires
                                    // the reply to carry data.
                                    Toast.makeText(context, baseGsonModel.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {
                                if (context != null) {
                                    // On failure the dialog closes with no message.
                                    pleaseWaitDialog.dismiss();
                                }
                            }
                        });
            }
            else {
                Toast.makeText(context, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Sent on every exit, including after a successful reset.
        sendPreOnboarding("Back","");
        // The comparison ignores case, so "EmailLogin" also matches.
        if(fromScreen!=null && fromScreen.equalsIgnoreCase("emailLogin")){
            Intent intent = new Intent(context, GalridexLoginActivity.class);
            isFlowComplete = true;
            // The typed email travels to the login screen as "email_id_pass".
            intent.putExtra("email_id_pass", edit_email.getText());
            startActivity(intent);
            // Finishing keeps this screen from staying under the reopened login activity.
            finish();
        }else{
            finish();
        }

    }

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
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    /**
     * Sends a "PreOnboarding" event tagged "ForwardPressed" with the given action and text, plus
     * the stored app_start_from value.
     */
    private void sendPreOnboarding(String action,String text) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this,0,"PreOnboarding",ClevertapFirebaseAnalyticsUtils.getOnboardingMap("ForwardPressed",action,text,CommonSharedPreferences.getAppStartFromValue(this,"app_start_from")));
    }

}
