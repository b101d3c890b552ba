/*
 * Email and password sign-in screen. It checks that the email is non-empty and valid and the
 * password non-empty, then hands both strings to the host through EmailLoginListener when the
 * login button is tapped. The host activity must implement EmailLoginListener, or onAttach throws.
 * Views are bound in initViews before initListeners attaches handlers to them, and both run in
 * onCreateView. Other controls toggle password visibility and open ForgotPassword, and analytics
 * are sent when the fragment becomes visible to the user.
 */
package com.galridex.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;

public class EmailLoginFragment extends Fragment {
    public EmailLoginListener mListener;
    public EditText loginEmailIdEditText;
    public EditText loginPasswordEditText;
    public ImageView chkPassword;
    /**
     * True while the password is shown as plain text; it starts false to match the masked field
     * set up in initViews.
     */
    public boolean passwordFlag = false;
    public TextView loginForgotPasswordTextView;
    /**
     * Although named like an image, it is a TextView acting as the login button.
     */
    public TextView loginImageView;

    public EmailLoginFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_email_login, container, false);
        initViews(v);
        // Must follow initViews, since the listeners are attached to fields that initViews
        // assigns.
        initListeners();
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Screen analytics fire only when the fragment is shown to the user with an activity
        // attached; failures are logged rather than thrown.
        if (isVisibleToUser && getActivity() != null) {
            try {
                ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(),"OnBoardingVerifyEmail","PreOnboarding");
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0,
                        ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OnBoardingVerifyEmail", "", "PreOnboarding"));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    public final void initListeners() {
        loginImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invalid input shows a toast and never reaches the host. On success, the keyboard
                // is hidden after the callback.
                if (isValidForm()) {
                    // Passes the untrimmed text, even though validation checks the trimmed text,
                    // so leading or trailing spaces reach the host.
                    mListener.onEmailLogin(loginEmailIdEditText.getText().toString(), loginPasswordEditText.getText().toString());
                    CommonMethods.hideKeyboard(getContext(), loginPasswordEditText);
                }
                else
                    CommonMethods.shortToast(getActivity(), "Invalid Credentials");
            }
        });
        chkPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPassword();
            }
        });
        loginEmailIdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isValidForm();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loginPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isValidForm();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loginForgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ForgotPassword.class);
                startActivity(intent);
            }
        });

    }


    public final void initViews(View v) {
        loginEmailIdEditText = v.findViewById(R.id.loginEmailIdEditText);
        loginPasswordEditText = v.findViewById(R.id.loginPasswordEditText);
        chkPassword = v.findViewById(R.id.chkPassword);
        loginForgotPasswordTextView = v.findViewById(R.id.loginForgotPasswordTextView);
        loginImageView = v.findViewById(R.id.loginImageView);
        loginPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * Trims before each check, so a field holding only spaces fails. A valid email with a password
     * of three spaces returns false. Email format is judged by CommonMethods.isValidEmail.
     */
    public final boolean isValidForm() {
        if (!loginEmailIdEditText.getText().toString().trim().equals("") &&
                CommonMethods.isValidEmail(loginEmailIdEditText.getText().toString().trim()) &&
                (!loginPasswordEditText.getText().toString().trim().equals("")))
            return true;
        return false;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws if the host does not implement EmailLoginListener, so a wrong host fails as soon
        // as the fragment is attached.
        if (context instanceof EmailLoginListener) {
            mListener = (EmailLoginListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to a detached activity.
        mListener = null;
    }

    /**
     * A null bundle leaves the arguments unset; nothing in this class reads them.
     */
    public static EmailLoginFragment newInstance(Bundle args) {
        EmailLoginFragment fragment = new EmailLoginFragment();
        if(args != null)
            fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each call flips the state: the first shows plain text with a checked box, and the next masks
     * the field again with an unchecked box. Setting the transformation method to null is what
     * makes the characters visible.
     */
    public final void showPassword() {
        if (!passwordFlag) {
            passwordFlag = true;
            chkPassword.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.checkedbox));
            loginPasswordEditText.setTransformationMethod(null);
        } else {
            passwordFlag = false;
            chkPassword.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.uncheck));
            loginPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
        }

    }


    /**
     * Implemented by the host activity, which receives the raw email and password text.
     */
    public interface EmailLoginListener {
        void onEmailLogin(String emailString, String passwordString);
    }

}
