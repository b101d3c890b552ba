/*
 * Collects a full name and an email and sends them with ADD_GALRIDEX_REWARD_SHOWN_INTEREST. The
 * activity is its own network callback. Submitting checks, in order, that the name is present, the
 * email is present, the email is valid and a network is available, and it reports only the first
 * failure. A response code of 200 saves a boolean preference and replaces the form with a
 * thank-you header.
 */
package com.galridex.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.AxisIntrestResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class AxisIntrestActivity extends AppCompatActivity implements NetworkManager.RequestCallback {

   /**
    * Set to this in initViews. It is used to read the offline message string.
    */
   public AxisIntrestActivity context;

    public LinearLayout layEdEmail, layEdName;
    public EditText edName, edEmail;
    public TextView btnSubmit, tvHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_axis_intrest);
        initViews();
    }

    public final void initViews() {
        context = this;
        layEdEmail = (LinearLayout) findViewById(R.id.layedEmail);
        layEdName = (LinearLayout) findViewById(R.id.layedName);
        tvHeader = (TextView) findViewById(R.id.tvHeader);
        edName = (EditText) findViewById(R.id.edName);
        edEmail = (EditText) findViewById(R.id.edEmail);
        ImageView imgClose = (ImageView) findViewById(R.id.imgClose);
        btnSubmit = (TextView) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch stops at the first problem, so only one field shows an error at a
                // time. Nothing is sent unless all four checks pass.
                if (edName.getText().toString().trim().length() == 0) {
                    edName.setError("Full Name required");
                } else if (edEmail.getText().toString().trim().length() == 0) {
                    edEmail.setError("Email required");
                } else if (!CommonMethods.isValidEmail(edEmail.getText().toString().trim())) {
                    edEmail.setError("Please enter valid Email");
                } else if (CommonMethods.isNetworkAvailable(AxisIntrestActivity.this)) {
                    sendAxisIntrest(edName.getText().toString().trim(), edEmail.getText().toString());
                } else {
                    Toast.makeText(AxisIntrestActivity.this, context.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                }

            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Adds both fields to the shared request query map and passes this activity as the callback,
     * so the result arrives in onSuccess or onFailure.
     */
    public final void sendAxisIntrest(String name, String email) {
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("fullName", name);
        queryMap.put("email", email);
        NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.ADD_GALRIDEX_REWARD_SHOWN_INTEREST, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Hides both inputs and the submit button, so the form cannot be sent again from this screen
     * after success.
     */
    public final void showOnSubmit() {
        layEdEmail.setVisibility(View.GONE);
        layEdName.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        tvHeader.setText("Thanks for your interest.");
    }

    @Override
    public void onSuccess(REQUEST request, Response result) {
        AxisIntrestResponse response = (AxisIntrestResponse) result.body();
        // Any code other than 200 leaves the form visible and the preference unset, so the user
        // can submit again.
        if (response.getCode() == 200) {
            CommonMethods.saveBooleanPreferences(this, "key_non_axis_active_intrest_submit", true);
            showOnSubmit();
        }
    }

    /**
     * A failed request changes nothing on screen and keeps the form available for another try.
     */
    @Override
    public void onFailure(REQUEST request, Response result) {

    }
}
