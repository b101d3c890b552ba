/*
 * Shows a welcome screen after login, with different text for a new user and for a returning one.
 * newInstance stores three values in the arguments, and onCreateView reads them back before
 * bindViews chooses the text. The host activity must implement WelcomeActionListener. The done
 * icon calls navigateHome with the email-login flag. When the view is created, the fragment
 * notifies a NewLoginActivity host through onWelcomeDisplayed and logs a page visit whose name
 * depends on whether the user is new.
 */
package com.galridex.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;

public class WelcomeUserFragment extends Fragment {
    /**
     * Starts as empty and is replaced from the arguments in onCreateView. Bundle.getString returns
     * the given default for a missing or null value, so the field never becomes null.
     */
    public String userFirstName = "";
    public boolean emailLogin;
    public boolean isNewUser;
    public WelcomeActionListener listener;

    public final void bindViews(View v) {
        TextView txtMessage = (TextView) v.findViewById(R.id.txtMessage);
        TextView txtTitle = (TextView) v.findViewById(R.id.title);
        TextView txtUserName = (TextView) v.findViewById(R.id.username);


        // New users get the generic "Welcome" line and no title. Returning users get a "Welcome
        // back" title with their first name below it.
        if (isNewUser) {
            txtMessage.setText("Thank you for joining GalriDex.\n" + "We will be with you every step of the way on your health journey.");
            txtTitle.setVisibility(View.GONE);
            txtUserName.setVisibility(View.VISIBLE);
            txtUserName.setText("Welcome");
        } else {
            txtMessage.setText("Thank you for restarting your journey with GalriDex. We will be with you every step of the way on your health journey.");
            txtTitle.setText("Welcome back");
            txtUserName.setVisibility(View.VISIBLE);
            txtUserName.setText(userFirstName);
        }

        v.findViewById(R.id.icDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes on the emailLogin flag read from the arguments, so the host can choose
                // where to go next.
                listener.navigateHome(emailLogin);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement WelcomeActionListener, or this cast throws ClassCastException
        // when the fragment is attached.
        listener = (WelcomeActionListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_welcome_user, container, false);
        // The arguments are read before bindViews because it uses all three values. Missing flags
        // default to false, which gives the returning-user text and a non-email login.
        emailLogin = getArguments().getBoolean("emailLogin", false);
        isNewUser = getArguments().getBoolean("isNewUser", false);
        userFirstName = getArguments().getString("userFirstName", "");

        bindViews(v);
        return v;
    }


    /**
     * The keys written here must match the ones onCreateView reads. isFreshSignup is stored under
     * "isNewUser".
     */
    public static WelcomeUserFragment newInstance(boolean isFreshSignup, boolean emailLogin, String userFirstName) {
        WelcomeUserFragment fragment = new WelcomeUserFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNewUser", isFreshSignup);
        bundle.putBoolean("emailLogin", emailLogin);
        bundle.putString("userFirstName", userFirstName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only a NewLoginActivity host is told that the welcome screen was shown. The navigateHome
        // callback still goes to whichever host implements the listener.
        if (getActivity() != null && getActivity() instanceof NewLoginActivity) {
            listener.onWelcomeDisplayed();
        }

        // Logs the screen visit as either the existing-user or the new-user welcome, with the same
        // source label in both cases.
        if (!isNewUser) {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_WelcomeScreen_Existing", "", "PreOnboarding"));
        } else {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_WelcomeScreen_New", "", "PreOnboarding"));
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public interface WelcomeActionListener {
        void onWelcomeDisplayed();
        void navigateHome(boolean isEmailLogin);
    }
}
