/*
 * Shows a referral screen with the user's refer code and a header image, and lets the user share
 * the code, copy it, invite contacts or move to the goodies tab. onCreateView inflates the layout,
 * binds the views and routes every click to onClick. onViewCreated then reads a serialized Refer
 * from the "DATA" argument and passes it to updateUI. updateUI fills the views and caches the
 * sharing messages and icon, once per inflated view. onClick dispatches on the tapped view's id.
 * The goodies action reaches a parent tab fragment only if one was injected through
 * setBaseFragmentReference.
 */
package com.galridex.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.activities.ReadContactsActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ReferAndEarnTabsResponse;
import com.galridex.utils.CardCommon;
import com.galridex.utils.GalriDexAppEvents;
import com.galridex.utils.ImagesUtils;

public class ReferAndEarnOtherNewFragment extends Fragment implements View.OnClickListener {
    /**
     * Starts empty and is replaced in updateUI by the server's generic message, which the more,
     * image, code and Twitter shares all send.
     */
    public String referCodeSharingMessage = "";
    public String whatsAppReferrerCodeSharingMsg;
    public String shareIcon;
    public ImageView ivReferImage;
    public TextView tvInviteContactsViaSms;
    public TextView tvCopyReferralCode;
    public TextView tvClaimYourGoodies;
    public TextView tvShareCode;
    public LinearLayout llWhatsApp;
    public LinearLayout llTwitter;
    public LinearLayout llFacebook;
    public LinearLayout llMore;
    public View rootView;
    public Context mContext;
    public ReferAndEarnTabsResponse.Refer referResponse;
    public ReferAndEarnBaseTabsFragment referAndEarnBaseTabsFragment;
    /**
     * True once updateUI has filled the current view hierarchy; guards against filling it twice.
     */
    public boolean isUISet = false;

    /**
     * The Bundle is expected to carry a ReferAndEarnTabsResponse.Refer under the key "DATA", which
     * onViewCreated reads.
     */
    public static Fragment newInstance(Bundle b) {
        Fragment fragment = new ReferAndEarnOtherNewFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_refer_and_earn_new_other, container, false);
        // A freshly inflated layout is empty, so the flag is cleared to let updateUI fill it even
        // if an earlier view of this fragment was already filled.
        isUISet = false;
        // initViews must run before initListeners, which calls methods on the fields it assigns.
        initViews();
        initListeners();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            try {
                // A missing or mismatched value is caught and logged, leaving referResponse as it
                // was (null on first creation).
                referResponse = (ReferAndEarnTabsResponse.Refer) b.getSerializable("DATA");
            } catch(Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
        // Runs even without arguments; with a null response updateUI only stores it and the views
        // stay empty.
        updateUI(referResponse);
    }

    public final void initViews() {
        ivReferImage = rootView.findViewById(R.id.ivReferImage);
        tvInviteContactsViaSms = rootView.findViewById(R.id.tvInviteContactsViaSms);
        tvCopyReferralCode = rootView.findViewById(R.id.tvCopyReferralCode);
        tvClaimYourGoodies = rootView.findViewById(R.id.tvClaimYourGoodies);
        tvShareCode = rootView.findViewById(R.id.tvShareCode);
        llWhatsApp = rootView.findViewById(R.id.llWhatsApp);
        llTwitter = rootView.findViewById(R.id.llTwitter);
        llFacebook = rootView.findViewById(R.id.llFacebook);
        llMore = rootView.findViewById(R.id.llMore);
    }

    public final void initListeners() {
        tvShareCode.setOnClickListener(this);
        llWhatsApp.setOnClickListener(this);
        llTwitter.setOnClickListener(this);
        llMore.setOnClickListener(this);
        ivReferImage.setOnClickListener(this);
        llFacebook.setOnClickListener(this);
        tvInviteContactsViaSms.setOnClickListener(this);
        tvCopyReferralCode.setOnClickListener(this);
        tvClaimYourGoodies.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgOverflowLeft) {
            getActivity().onBackPressed();
        } else if (id == R.id.llMore || id == R.id.ivReferImage || id == R.id.tvShareCode) {
            // These three views share one generic share; before updateUI has run, shareIcon is
            // null and the message is still empty.
            CommonMethods.shareReferralCode(getActivity(),shareIcon,referCodeSharingMessage);
        } else if (id == R.id.tvInviteContactsViaSms) {
            // The network check only gates opening the contacts screen; the analytics event below
            // is sent whether or not it opened.
            if (CommonMethods.isNetworkAvailable(mContext)) {
                Intent intent = new Intent(mContext, ReadContactsActivity.class);
                intent.putExtra("hide_description", true);
                startActivity(intent);
            } else {
                CommonMethods.showNoInternet(mContext);
            }
            GalriDexAppEvents.sendAppEvents(getActivity(),"referral","invite","friends","");
        } else if (id == R.id.llWhatsApp) {
            // WhatsApp gets its own message field, not the generic one used for Twitter and the
            // other shares.
            if(CommonMethods.isAppInstalled(mContext,"com.whatsapp")) {
                CardCommon.share(mContext, shareIcon, "", whatsAppReferrerCodeSharingMsg, "com.whatsapp");
            } else {
                CommonMethods.timeToast(mContext,"Please install "+getString(R.string.label_whatsapp)+" to continue");
            }
            GalriDexAppEvents.sendAppEvents(getActivity(),"referral","share","whatsapp","");
        } else if (id == R.id.llTwitter) {
            if(CommonMethods.isAppInstalled(mContext,"com.twitter.android")) {
                CardCommon.share(mContext, shareIcon, "", referCodeSharingMessage, "com.twitter.android");
            } else {
                CommonMethods.timeToast(mContext,"Please install "+getString(R.string.label_twitter)+" to continue");
            }
            GalriDexAppEvents.sendAppEvents(getActivity(),"referral","share","twitter","");
        } else if (id == R.id.tvCopyReferralCode) {
            // Copies only when a non-empty code exists; otherwise the tap does nothing visible.
            // The code serves as both the clip label and its text.
            if (referResponse != null && !TextUtils.isEmpty(referResponse.getRefererCode())) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(referResponse.getRefererCode(), referResponse.getRefererCode());
                clipboard.setPrimaryClip(clip);
                CommonMethods.timeToast(mContext, getString(R.string.label_referral_code_copied));
            }
        } else if (id == R.id.tvClaimYourGoodies) {
            moveToGoodiesFragment();
        }
    }

    public final void moveToGoodiesFragment() {
        // Stays null unless the host called setBaseFragmentReference, in which case the tap is
        // ignored.
        if(referAndEarnBaseTabsFragment!=null) {
            referAndEarnBaseTabsFragment.moveToGoodiesFragment();
        }
    }

    public void setBaseFragmentReference(ReferAndEarnBaseTabsFragment referAndEarnBaseTabsFragment) {
        this.referAndEarnBaseTabsFragment = referAndEarnBaseTabsFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Always stores the given response. It fills the views only on the first call with a non-null
     * response since the last inflate, so later calls change the fields used by onClick but not
     * the screen.
     */
    public final void updateUI(ReferAndEarnTabsResponse.Refer referResponse) {
        this.referResponse = referResponse;
        if (!isUISet && referResponse != null) {
            tvShareCode.setText(referResponse.getRefererCode());
            referCodeSharingMessage = referResponse.getReferrerCodeSharingMsg();
            whatsAppReferrerCodeSharingMsg = referResponse.getWhatsappReferrerCodeSharingMsg();
            shareIcon = referResponse.getShareIcon();

            boolean isRefererCodeGenerated = referResponse.getIsRefererCodegenerated();
            boolean isReferInviteSms = referResponse.getIsReferInviteSms();

            String refererOfferDetail = referResponse.getRefererOfferDetail();

            // Sizes the image to the full screen width, with a height of width times the ratio.
            // For example, 1080 px and a ratio of "0.5" give 540 px. A value that Float.parseFloat
            // rejects throws NumberFormatException here, which this method does not catch.
            if (referResponse.getHeightAspectRatio() !=null) {
                DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
                int dwidth = displayMetrics.widthPixels;
                int dhight = (int) (dwidth * Float.parseFloat(referResponse.getHeightAspectRatio()+""));
                ivReferImage.getLayoutParams().height = dhight;
                ivReferImage.getLayoutParams().width = dwidth;
                ivReferImage.requestLayout();
            }

            // With no URL, the image keeps whatever the layout defines.
            if (!TextUtils.isEmpty(referResponse.getImageUrl()))
                ImagesUtils.getImage(mContext.getApplicationContext(),referResponse.getImageUrl(),ivReferImage);
            // Set only inside the non-null branch, so a call with null still lets a later call
            // fill the views.
            isUISet=true;
        }
    }
}
