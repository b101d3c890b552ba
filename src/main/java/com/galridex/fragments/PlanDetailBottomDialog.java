/*
 * Shows one subscription plan as a full-width dialog at the bottom of the screen. Once the view
 * exists it requests VIEW_PLAN_DETAILS for mPlanId, and renderGenericPage fills the header views
 * and the card list from the response. The card adapter can hand back new plan data through
 * genericFoodStoreListener, which renders again and replaces the cards. The subscribe button
 * either navigates in-app or opens the renewal screen, depending on the first pay option. Plan
 * data and a promo code are shared with GalriDexRenewalActivity through its static members.
 * Dismissing clears that promo code and closes a PlanDetailActivity host.
 */
package com.galridex.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.activities.GalriDexGenericComponentsActivity;
import com.galridex.activities.GalriDexRenewalActivity;
import com.galridex.activities.PlanDetailActivity;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.healthstore.FetchHealthStoreComponentsData;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.models.healthstore.OnTap;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexTextView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class PlanDetailBottomDialog extends DialogFragment {

    /**
     * Backs the card list. It is given to the adapter when the view is made; renderGenericPage
     * then changes it in place and calls notifyDataSetChanged.
     */
    public final ArrayList foodstoreItems = new ArrayList();
    public DialogOnClickListener listener;
    /**
     * Latest plan data from the network or from the adapter. The renewal path of the subscribe
     * button reads its plan id and name for analytics.
     */
    public FetchHealthStoreComponentsData mFetchHealthStoreComponentsData;
    public String analyticsPrefix;
    public String screen;
    /**
     * Set in renderGenericPage. Each caller first stores the same object in
     * mFetchHealthStoreComponentsData, and the subscribe button waits until this is set.
     */
    public FetchHealthStoreComponentsData mData;
    /**
     * Stays true until the first successful load sends the page-visit event, so later loads on
     * this instance do not send it again.
     */
    public boolean pagevisitedflag = true;
    public LinearLayoutManager layoutManager;
    public RecyclerView rvFoodStoreGeneric;
    public Activity mActivity;
    public ProgressBar progressBar;
    public GalriDexTextView planName;
    public GalriDexTextView planDescriptions;
    public GalriDexTextView discountedAmount;
    public GalriDexTextView originalAmount;
    public GalriDexTextView priceGst;
    public View viewLayout;
    public ImageView closeScreen;
    public ImageView planImage;
    public GalriDexTextView subscriptionButton;
    public GalriDexTextView durationTxt;
    public GenericFoodStoreCardAdapter genericFoodStoreCardAdapter;
    /**
     * Sent as planId with each VIEW_PLAN_DETAILS request.
     */
    public String mPlanId;

    /**
     * With this constructor, mActivity, listener and mPlanId stay null, so onCreate closes the
     * dialog (one the system recreates) before it loads anything.
     */
    public PlanDetailBottomDialog(){

    }
    /**
     * The activity, listener and plan id are kept only in fields, not in the fragment's arguments,
     * which is why they are lost when the system recreates the dialog.
     */
    public PlanDetailBottomDialog(Activity activity, DialogOnClickListener listener, String mplanId) {
        this.listener = listener;
        this.mActivity = activity;
        this.mPlanId = mplanId;
    }

    public static PlanDetailBottomDialog newInstance(Activity activity, DialogOnClickListener listener, String mPlanId) {
        return new PlanDetailBottomDialog(activity, listener, mPlanId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has neither its activity nor its plan, so it closes.
        if (mActivity == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plan_detail_fragment_temp, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the window gets its content, so the title is removed here
        // while the dialog is built, before its view is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can return null, for example when showsDialog is false, so the window is
        // adjusted only when a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {

            dialog.getWindow().setGravity(Gravity.BOTTOM);

            // Mendatory for making width of the dialog full. Place it in onStart to override default width
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // The transparent window background lets the layout's own background show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvFoodStoreGeneric = (RecyclerView) view.findViewById(R.id.rvFoodStoreGeneric);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        planName = (GalriDexTextView) view.findViewById(R.id.planName);
        viewLayout = view.findViewById(R.id.viewLayout);
        planDescriptions = (GalriDexTextView) view.findViewById(R.id.planDescriptions);
        discountedAmount = (GalriDexTextView) view.findViewById(R.id.discountedAmount);
        originalAmount = (GalriDexTextView) view.findViewById(R.id.originalAmount);
        subscriptionButton = (GalriDexTextView) view.findViewById(R.id.subscriptionButton);
        durationTxt = (GalriDexTextView) view.findViewById(R.id.durationTxt);
        priceGst = (GalriDexTextView) view.findViewById(R.id.priceGst);
        closeScreen = (ImageView) view.findViewById(R.id.closeScreen);
        planImage = (ImageView) view.findViewById(R.id.planImage);
        layoutManager = new LinearLayoutManager(getContext());
        rvFoodStoreGeneric.setLayoutManager(layoutManager);

        // The adapter works on foodstoreItems and reports new plan data through
        // genericFoodStoreListener. The first load passes an empty coupon, so only planId is added
        // to the query.
        genericFoodStoreCardAdapter = new GenericFoodStoreCardAdapter(getActivity(), foodstoreItems, "Generic_components", genericFoodStoreListener, getChildFragmentManager(), REQUEST.VIEW_PLAN_DETAILS, "opensans_regular", "Generic_components", Boolean.FALSE, "");
        rvFoodStoreGeneric.setAdapter(genericFoodStoreCardAdapter);
        getFoodStoreComponents("");
        closeScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        subscriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses only the first pay option. It needs mData, which is set by
                // renderGenericPage after the first response; until then a tap does nothing. FSN
                // "223" routes in-app, and FSN and FSSN must parse as integers.
                if (mData == null) return;
                if (mData.getPlanType().getPayOptions().get(0).getOnTap().getFSN().equalsIgnoreCase("223")) {
                    OnTap onTap = mData.getPlanType().getPayOptions().get(0).getOnTap();
                    AppNavigation.getAppNavigationScreen(CommonEnviornment.homeContext, true, Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()), "", "", false, new Gson().toJson(onTap.getFAI()));
                } else {
                    // Any other FSN opens the renewal screen, which reads the plan that
                    // renderGenericPage stored. The coupon flag is added only while a promo code
                    // is set, and the analytics event parses the stored plan id as an integer.
                    if (CommonMethods.isNetworkAvailable(mActivity)) {
                        Intent intent = new Intent(mActivity, GalriDexRenewalActivity.class);
                        if (!TextUtils.isEmpty(GalriDexRenewalActivity.Companion.getPromoCode()))
                            intent.putExtra("isFromCoupnCode", true);
                        mActivity.startActivity(intent);
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mActivity, 0, "UpgradePlanDetail", ClevertapFirebaseAnalyticsUtils.getUpgradePlanHashMap(Integer.parseInt(mFetchHealthStoreComponentsData.getPlanType().getPlanId()), mFetchHealthStoreComponentsData.getPlanType().getPlanName(), "Buy", mFetchHealthStoreComponentsData.getPlanType().getPlanName(), CommonSharedPreferences.getAppStartFromValue(mActivity, "app_start_from")));
                    } else {
                        CommonMethods.shortToast(mActivity, "No Internet Connection");
                    }
                }

            }
        });

    }

    /**
     * Closing the dialog also closes a PlanDetailActivity host, and the shared promo code is reset
     * so the next plan starts without it.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mActivity instanceof PlanDetailActivity) {
            mActivity.finish();
        }
        GalriDexRenewalActivity.Companion.setPromoCode("");
    }

    /**
     * Each toggle ignores a null bar and only switches between GONE and VISIBLE, so a bar set to
     * INVISIBLE is left unchanged by both.
     */
    public final void showProgressbar() {
        if (progressBar != null) {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void hideProgressbar() {
        if (progressBar != null) {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }


    /**
     * When the adapter hands back non-null plan data, it becomes the stored data and is rendered
     * with update true, which replaces the cards instead of appending them. The progress bar is
     * hidden either way.
     */
    public final GenericFoodStoreCardAdapter.GenericFoodStoreListener genericFoodStoreListener = new GenericFoodStoreCardAdapter.GenericFoodStoreListener() {
        @Override
        public void applyCode(FetchHealthStoreComponentsData mFetchHealthStoreComponentsData) {
            if (mFetchHealthStoreComponentsData != null) {
                PlanDetailBottomDialog.this.mFetchHealthStoreComponentsData = mFetchHealthStoreComponentsData;
                renderGenericPage(mFetchHealthStoreComponentsData, true);
            }
            hideProgressbar();
        }
    };

    /**
     * Returns without a request when there is no context or the activity is missing, finishing or
     * destroyed. Without a network it only shows a toast, so the dialog stays open without a plan.
     * A non-empty coupon is sent as couponCode; an empty one is left out.
     */
    public final void getFoodStoreComponents(String couponCode) {
        if (getContext() == null || mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }

        if (CommonMethods.isNetworkAvailable(mActivity)) {

            showProgressbar();
            Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
            requestQueryMap.put("planId", mPlanId);
            if (!TextUtils.isEmpty(couponCode))
                requestQueryMap.put("couponCode", couponCode);
            NetworkManager.getInstance().request(mActivity.getApplicationContext(), requestQueryMap, REQUEST.VIEW_PLAN_DETAILS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    // An answer that comes after the dialog has gone (its screen made again) is dropped.
                    if (getActivity() == null || !isAdded()) return;
                    FetchHealthStoreComponentsResponse body = (FetchHealthStoreComponentsResponse) response.body();
                    // This local mData hides the field of the same name; the field is set later,
                    // inside renderGenericPage.
                    FetchHealthStoreComponentsData mData = body.getData();
                    genericFoodStoreCardAdapter.setAnalyticsScreen(mData.getAnalyticsScreen(), mData.getAnalyticsPrefix());
                    // Only a GalriDexGenericComponentsActivity host receives the info for its menu
                    // navigation.
                    if (mData.getInfo() != null && getActivity() instanceof GalriDexGenericComponentsActivity) {
                        GalriDexGenericComponentsActivity galriDexGenericComponentsActivity = (GalriDexGenericComponentsActivity) getActivity();
                        galriDexGenericComponentsActivity.updateMenuNavigation(mData.getInfo());
                    }
                    mFetchHealthStoreComponentsData = mData;
                    renderGenericPage(mData, false);
                    hideProgressbar();
                    // The prefix and screen are stored before callPageVisited reads them.
                    analyticsPrefix = mData.getAnalyticsPrefix();
                    screen = mData.getAnalyticsScreen();
                    if (pagevisitedflag) {
                        callPageVisited();
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    if (getActivity() == null || !isAdded()) return;
                    hideProgressbar();
                    Toast.makeText(mActivity, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    // The failure can come after the app went to the background and its state was saved.
                    dismissAllowingStateLoss();
                }

            });
        } else {
            CommonMethods.timeToast(mActivity, getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Sends the page-visit event with the stored screen and prefix and then clears the flag, so
     * each dialog instance reports one visit.
     */
    public void callPageVisited() {
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(screen, "", analyticsPrefix));
        pagevisitedflag = false;
    }

    /**
     * Fills the header views from the plan type, then updates the cards if the activity can still
     * be used. With update true (data from the adapter) the list is cleared first; with update
     * false (a network load) the shared promo code is cleared and the cards are appended. Example:
     * a load with 3 cards gives 3 rows, and an update with 4 cards then gives 4, not 7.
     */
    public final void renderGenericPage(final FetchHealthStoreComponentsData mData, boolean update) {
        this.mData = mData;
        // The plan is stored in the static GalriDexRenewalActivity.subscriptionPlans field before the
        // renewal screen can be opened from the button.
        GalriDexRenewalActivity.subscriptionPlans = mData.getPlanType();
        // The image is loaded only when the plan has one; otherwise planImage keeps what it showed
        // before.
        if (mData.getPlanType().getPlanImage() != null) {
            ImagesUtils.getImageWithPlaceHolder(mActivity, mData.getPlanType().getPlanImage(), planImage, R.drawable.ic_blog_placeholder);
        }
        planName.setText(mData.getPlanType().getPlanName());
        durationTxt.setText(mData.getPlanType().getDurationTxt());
        planDescriptions.setText(mData.getPlanType().getPlanDescriptions());
        // Amounts and button text are decoded as URL-encoded UTF-8, so "1%2C499" shows as "1,499".
        // The catch shows the raw text, but it is not reached for UTF-8, which every Java platform
        // supports.
        try {
            discountedAmount.setText(URLDecoder.decode(mData.getPlanType().getDiscountedAmount(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            CommonMethods.printStackTrace(e);
            discountedAmount.setText(mData.getPlanType().getDiscountedAmount());
        }
        try {
            subscriptionButton.setText(URLDecoder.decode(mData.getPlanType().getSubscriptionButton().getText(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            CommonMethods.printStackTrace(e);
            subscriptionButton.setText(mData.getPlanType().getSubscriptionButton().getText());
        }
        priceGst.setText(mData.getPlanType().getPriceGst());

        try {
            originalAmount.setText(URLDecoder.decode(mData.getPlanType().getOriginalAmount(), "UTF-8"));
            // OR-ing in the flag strikes the original price through while keeping the view's other
            // paint flags.
            originalAmount.setPaintFlags(originalAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } catch (UnsupportedEncodingException e) {
            CommonMethods.printStackTrace(e);
            originalAmount.setText(mData.getPlanType().getOriginalAmount());
            originalAmount.setPaintFlags(originalAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The header fields are already set at this point; only the card list is skipped when the
        // activity is gone or finishing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mData.getCards() != null) {
            if (update)
                foodstoreItems.clear();
            else
                GalriDexRenewalActivity.Companion.setPromoCode("");
            foodstoreItems.addAll(mData.getCards());
            genericFoodStoreCardAdapter.notifyDataSetChanged();
        }

    }


    public interface DialogOnClickListener {
    }
}
