/*
 * Shows an onboarding screen with a feature announcement. When the view is created, the fragment
 * sets a default centred toolbar title, sends a WHATS_NEW request through NetworkManager and shows
 * a loading view. onSuccess then fills the image, the action text and the toolbar title from the
 * response. onFailure only hides the loader. Tapping the action text or using up navigation
 * finishes the onboarding step with a result of OK. onCreateView must bind the views through
 * initViews before onViewCreated starts the request, because showLoading and the callbacks use
 * those fields.
 */
package com.galridex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarFragment;
import com.galridex.constants.CommonMethods;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.social.models.WhatsNewResponse;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexTextView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class GalriDexNewFeatureFragment extends ToolbarFragment implements NetworkManager.RequestCallback, ToolbarFragment.OnToolbarNavigation {

    public static final String TAG = "GalriDexNewFeatureFragment";
    public Context mContext;
    public View mLoadingView;
    public ImageView image;
    public GalriDexTextView actionText;


    /**
     * to show loading on the screen
     *
     * @param shouldShow flag to indicate is loading should shown or hide
     */
    public final void showLoading(boolean shouldShow) {
        // Skips all work once the activity is gone or going. When offline, the loading view is not
        // shown and a toast is shown instead; hiding it always works.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
            return;
        if (!shouldShow || CommonMethods.isNetworkAvailable(getActivity()))
            mLoadingView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        else
            CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
    }

    /**
     * Returns a new fragment and does not read the bundle, so the screen depends only on the
     * network response.
     */
    public static Fragment newInstance(Bundle extras) {
        return new GalriDexNewFeatureFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflate the layout for this fragment

        View view =inflater.inflate(R.layout.fragment_new_feature, container, false);
        // Binding happens here, before onViewCreated issues the request, so mLoadingView and
        // actionText are set by the time showLoading or onSuccess touch them.
        initViews(view);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fixed title is shown only until a successful WHATS_NEW response replaces it in
        // onSuccess.
        setToolbar(NAVTYPE.NONE, "Your GalriDex Health Journey");
        setToolbarCentred(true);
        setNavigationListener(this);
        getFriendsSuggestions();
    }



    public final void initViews(View view) {
        image  = view.findViewById(R.id.image);
        actionText = view.findViewById(R.id.actionText);
        mLoadingView = view.findViewById(R.id.view_loading);
        initListeners();
    }
    public final void initListeners() {
        // A tap on the action text closes onboarding the same way as onCloseClick, through
        // OnBoardingNavigation.finishWithResultOk.
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBoardingNavigation.finishWithResultOk(getActivity());
            }
        });
    }


    public final void getFriendsSuggestions() {
        // Takes the shared query map from NetworkManager, tags it with callingFrom=home, and sends
        // it with the application context. The request is sent only while an activity is attached,
        // and the loader is shown only after the request is issued.
        Map<String, Object> modetMap = NetworkManager.getInstance().getRequestQueryMap();
        modetMap.put("callingFrom", "home");
        if (getActivity() != null) {
            NetworkManager.getInstance().request(getActivity().getApplicationContext(), modetMap, REQUEST.WHATS_NEW, this);
            showLoading(true);
        }
    }



    @Override
    public void onSuccess(REQUEST request, Response response) {
        // WHATS_NEW is the only request this fragment handles; other request types fall through
        // and leave the loader as it is.
        switch (request) {

            case WHATS_NEW:
                showLoading(false);
                WhatsNewResponse whatsNewResponse = (WhatsNewResponse) response.body();
                // When the body is null, the loader is hidden but the default image, text and
                // title stay. A non-null body is expected to carry data, because getData() is used
                // without a check.
                if (whatsNewResponse != null) {
                    ImagesUtils.getImage(getActivity(),whatsNewResponse.getData().getImage(),image);
                    actionText.setText(whatsNewResponse.getData().getActionText());
                    setToolbar(NAVTYPE.NONE, whatsNewResponse.getData().getTitle());
                    // Centring is applied again after each setToolbar call, in the same order as
                    // in onViewCreated.
                    setToolbarCentred(true);
                }

                break;
        }
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        // Skips the UI work when the fragment is no longer attached, because showLoading needs
        // getString and the activity.
        if (!isAdded()||isDetached() || getActivity() == null) {
            return;
        }
        switch (request) {
            // Every failed request, whatever its type, hides the loader; no message is shown here.
            default:
                showLoading(false);
                break;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onUpNavigation() {
        // Up navigation ends the screen the same way as the action text.
        onCloseClick();
    }

    public final void onCloseClick() {
        OnBoardingNavigation.finishWithResultOk(getActivity());

    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {

    }


    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }


}
