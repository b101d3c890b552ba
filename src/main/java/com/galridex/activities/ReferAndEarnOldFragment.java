/*
 * Shows a referral screen whose content comes from one network request. onCreateView styles the
 * status bar and toolbar, binds views, wires click listeners and starts fetchData, whose success
 * callback fills the offer text and share code and stores the sharing message, flags and offer
 * detail in fields. Those fields are read later by the share handlers and the learn-more dialog.
 * Until the response arrives, the sharing message is empty and the detail is null. Each share or
 * invite tap also logs an app event.
 */
package com.galridex.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarFragment;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ReferAndEarnResponse;
import com.galridex.utils.GalriDexAppEvents;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class ReferAndEarnOldFragment extends ToolbarFragment implements View.OnClickListener, ToolbarFragment.OnToolbarNavigation {
    public static final String TAG = "ReferAndEarnOldFragment";
    public Context mContext;
    public Toolbar toolbar;
    public LinearLayout mainView;
    public TextView tvReferrerOffer, tvShareCode;
    public LinearLayout llInviteContactsViaSms, llWhatsApp, llTwitter, llMore;
    /**
     * Starts empty so shareViaSpecitficApp does nothing before the response sets it.
     * TextUtils.isEmpty also treats a null value from the response as empty. shareVia has no such
     * check.
     */
    public String referCodeSharingMessage = "";
    public boolean isRefererCodegenerated;
    /**
     * Set from the response; only when true does fetchData make the SMS invite row visible.
     */
    public boolean isReferInviteSms;
    public ProgressBar progressBar;
    /**
     * Stays null until a successful response. onToolbarMenuAction swaps null for "" before the
     * dialog builds a SpannableString from it.
     */
    public String refererOfferDetail;

    public static Fragment newInstance() {
        return new ReferAndEarnOldFragment();
    }

    public ReferAndEarnOldFragment() {
        //Required empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taken here rather than in a constructor because the activity is only reachable once the
        // fragment is attached; the network callbacks test it for null.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_refer_and_earn_old, container, false);

        // Colours the status bar with the same colour as the toolbar so the two read as one bar.
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.dodger_blue));
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dodger_blue));


        // Order matters: initViews assigns the fields that initListeners and the fetchData
        // callbacks use, so it must run first.
        initViews(view);
        initListeners();
        initData();

        // Runs on every view creation, so the screen event is sent again if the view is recreated.
        GalriDexAppEvents.sendAppEvents(getActivity(), "referral", "screen", "0", "");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the base toolbar setup exists. Registering this fragment as the
        // navigation listener routes the close tap to onUpNavigation.
        setToolbar(NAVTYPE.CLOSE, getString(R.string.label_refer_and_earn));
        setNavigationListener(this);
        // null is passed here; the overflow icon is tinted later in onCreateToolbarMenu, once the
        // menu is inflated.
        updateToolbarViewsColorToWhite(null);
    }

    /**
     * Used to initialize views
     */
    public final void initViews(View view) {
        mainView = view.findViewById(R.id.mainView);
        tvReferrerOffer = view.findViewById(R.id.tvReferrerOffer);
        TextView tvInviteContactsViaSms = view.findViewById(R.id.tvInviteContactsViaSms);
        tvShareCode = view.findViewById(R.id.tvShareCode);
        llWhatsApp = view.findViewById(R.id.llWhatsApp);
        llTwitter = view.findViewById(R.id.llTwitter);
        llMore = view.findViewById(R.id.llMore);
        llInviteContactsViaSms = view.findViewById(R.id.llInviteContactsViaSms);
        progressBar = view.findViewById(R.id.progressBar);
    }

    /**
     * used to initalize listeners
     */
    public final void initListeners() {
        tvReferrerOffer.setOnClickListener(this);
        llInviteContactsViaSms.setOnClickListener(this);
        tvShareCode.setOnClickListener(this);
        llWhatsApp.setOnClickListener(this);
        llTwitter.setOnClickListener(this);
        llMore.setOnClickListener(this);
    }

    /**
     * used to intialize data
     */
    public final void initData() {
        fetchData();
    }

    /**
     * Share intent.
     */
    public final void shareVia() {

        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // Sends whatever the field holds, which is an empty string if the response has not
            // arrived yet.
            String shareBody = referCodeSharingMessage;
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "I'm getting healthy with GalriDex, get your GalriDex today");
            // A chooser lets the user pick any app that accepts text/plain. Failures are caught
            // and logged instead of crashing.
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    public final void fetchData() {

        // When offline, no request is made and the progress bar is never shown.
        if (CommonMethods.isNetworkAvailable(mContext)) {
            Map<String, Object> mapRequest = NetworkManager.getInstance().getRequestQueryMap();
            NetworkManager.getInstance().request(mContext.getApplicationContext(), mapRequest, REQUEST.REFER_AND_EARN, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    try {
                        // If the context is gone or the activity's static resumed flag is false,
                        // the UI is left untouched. The progress bar is still hidden at the end of
                        // the method.
                        if (mContext != null && ReferAndEarnActivity.isActivityResumed) {
                            ReferAndEarnResponse referAndEARNResponse = (ReferAndEarnResponse) response.body();
                            // Read before the code check so a non-200 body can still supply a
                            // server message from the same data object.
                            ReferAndEarnResponse.Data errorData = referAndEARNResponse.getData();
                            // Checks the code field inside the response body, not the HTTP status.
                            if (referAndEARNResponse.getCode() == 200) {
                                ReferAndEarnResponse.Data data = referAndEARNResponse.getData();
                                if (data != null) {
                                    tvReferrerOffer.setText(data.getRefererOffer());
                                    // Applied after setText so URLs, emails and phone numbers in
                                    // the offer become tappable links.
                                    Linkify.addLinks(tvReferrerOffer, Linkify.ALL);
                                    tvShareCode.setText(data.getRefererCode());
                                    referCodeSharingMessage = data.getReferrerCodeSharingMsg();
                                    isRefererCodegenerated = data.getIsRefererCodegenerated();
                                    isReferInviteSms = data.getIsReferInviteSms();
                                    refererOfferDetail = data.getRefererOfferDetail();
                                    if (isReferInviteSms) {
                                        llInviteContactsViaSms.setVisibility(View.VISIBLE);
                                    }
                                    // The main content is revealed only after a 200 response with
                                    // data, so a failed or empty response leaves it at its layout
                                    // visibility.
                                    mainView.setVisibility(View.VISIBLE);
                                }
                            } else if (errorData != null) {
                                // A non-200 response with null data shows no message at all.
                                CommonMethods.errorMessage(mContext, errorData.getMessage(), true);
                            }
                        }
                    } catch (Exception ex) {
                        // Covers bad bodies, for example a null body, which throws on getData and
                        // is logged here.
                        CommonMethods.printStackTrace(ex);
                    }
                    // Outside the try block, so it runs whether the data step finished, threw, or
                    // was skipped by the resume check.
                    hideProgressBar();
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    if (mContext != null && ReferAndEarnActivity.isActivityResumed) {
                        // Unlike onSuccess, the bar is hidden only when the context and resume
                        // check pass.
                        hideProgressBar();
                        CommonMethods.handleRetrofitFailureResponse(mContext, response, true);
                    }
                }
            });
            // Shown right after the request is queued; either callback hides it again.
            showProgressBar();
        } else {
            CommonMethods.showNoInternet(mContext);
        }
    }

    /**
     * used to show prgoress bar on screen
     */
    public final void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * used to hide progress bar on screen
     */
    public final void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }


    public final void shareViaSpecitficApp(String packageName, String shareContent) {
        if (CommonMethods.isNetworkAvailable(mContext)) {

            // Tests the field rather than shareContent; both callers pass that same field, so
            // nothing is shared before the response arrives.
            if (!TextUtils.isEmpty(referCodeSharingMessage)) {
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // setPackage limits delivery to one app. If that app is missing, startActivity
                    // throws and the catch logs it, although onClick checks installation first.
                    sharingIntent.setPackage(packageName);
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareContent);

                    startActivity(sharingIntent);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        } else
            CommonMethods.showNoInternet(mContext);
    }

    /**
     * used to show dialog with learn more information on screen
     */
    public final void showLearnMoreDialog() {

        final SpannableString s =
                new SpannableString(refererOfferDetail);
        // Linkify marks URLs, emails and phone numbers as spans in the message text.
        Linkify.addLinks(s, Linkify.ALL);

        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.label_learn_more)
                .setPositiveButton(R.string.label_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setMessage(s)
                .create();
        dialog.show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Tapping the share code and tapping More both open the generic chooser. The event is
        // logged even when offline.
        if (id == R.id.llMore || id == R.id.tvShareCode) {
            if (CommonMethods.isNetworkAvailable(mContext))
                shareVia();
            else
                CommonMethods.showNoInternet(mContext);
            GalriDexAppEvents.sendAppEvents(getActivity(), "referral", "share", "more", "");
        } else if (id == R.id.llInviteContactsViaSms) {
            if (CommonMethods.isNetworkAvailable(mContext)) {
                // Contact invites go through a separate activity, started only when the network is
                // available.
                Intent inviteContactViaSms = new Intent(mContext, ReadContactsActivity.class);
                inviteContactViaSms.putExtra("hide_description", true);
                startActivity(inviteContactViaSms);
            } else
                CommonMethods.showNoInternet(mContext);
            GalriDexAppEvents.sendAppEvents(getActivity(), "referral", "invite", "friends", "");
        } else if (id == R.id.llWhatsApp) {
            // The install check comes before the targeted share; if the app is missing, a toast
            // names it instead.
            if (CommonMethods.isAppInstalled(mContext, "com.whatsapp")) {
                shareViaSpecitficApp("com.whatsapp", referCodeSharingMessage);
            } else {
                CommonMethods.timeToast(mContext, "Please install " + getString(R.string.label_whatsapp) + " to continue");
            }
            GalriDexAppEvents.sendAppEvents(getActivity(), "referral", "share", "whatsapp", "");
        } else if (id == R.id.llTwitter) {
            // Same pattern as WhatsApp, using the Twitter package name for both the check and the
            // intent.
            if (CommonMethods.isAppInstalled(mContext, "com.twitter.android")) {
                shareViaSpecitficApp("com.twitter.android", referCodeSharingMessage);
            } else {
                CommonMethods.timeToast(mContext, "Please install " + getString(R.string.label_twitter) + " to continue");
            }
            GalriDexAppEvents.sendAppEvents(getActivity(), "referral", "share", "twitter", "");
        }
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onUpNavigation() {
        // Closing the screen simply delegates to the host activity's back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refer_and_earn_old_fragment, menu);
        // Tinted after inflating, when the toolbar's overflow icon exists.
        updateToolbarViewsColorToWhite(toolbar.getOverflowIcon());
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {

        int menuItemId = item.getItemId();
        if (menuItemId == R.id.menu_item_learn_more) {
            // The dialog needs non-null text, so a missing detail becomes an empty message.
            if (refererOfferDetail == null) {
                refererOfferDetail = "";
            }
            showLearnMoreDialog();
            return true;
        } else {
            // Other menu items fall back to the Fragment default, which returns false unless
            // overridden.
            return super.onOptionsItemSelected(item);
        }
    }
}
