/*
 * Shows one page of a subscription purchase screen and runs checkout for the plan the user picks.
 * onCreateView reads the page type and plan data from the arguments and adds sub-layouts in the
 * order given by the first plan's detail items. It fills the banner and lists the plans in a
 * horizontal list whose taps call updateAmount, which copies the chosen plan's id, currency, URL
 * and texts into fields. The pay button sends an analytics event and calls startPayment. For INR,
 * startPayment picks a pay option, directly or through a bottom sheet, then requests an order and
 * opens Razorpay Checkout. For USD it requests an order and launches PaymentActivity with request
 * code 1002, whose result onActivityResult confirms with the server or answers with a cancellation
 * dialog.
 */
package com.galridex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.activities.PaymentCongratulationActivity;
import com.galridex.activities.PaymentGenericPageAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.GalridexRenewalsData;
import com.galridex.models.GalridexRenewalsResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.UserType;
import com.galridex.models.thyrocare.GalridexPaymentThankYouResponse;
import com.galridex.onboarding.model.FetchGalridexPlansData;
import com.galridex.onboarding.model.PageType;
import com.galridex.onboarding.model.PlanBanner;
import com.galridex.onboarding.model.PlansList;
import com.galridex.stripe.activity.PaymentActivity;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.razorpay.Checkout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements PlanListAdapter.Listener so the plan adapter can report a selection through
 * updateAmount. The payment methods read only fields that updateAmount wrote, so a plan must be
 * selected before any order request; onCreateView does this by selecting index 0 when the list is
 * not empty.
 */
public class PaymentPlanFragment extends Fragment implements PlanListAdapter.Listener {
    public LinearLayout root_layout;
    public TextView perDayCost, bottomText;
    public TextView originalAmount, savings, finalAmount, titleText;
    /**
     * Span given to every benefit row in the one-column grid built by renderUI, so each row fills
     * the whole width.
     */
    public final int mSpanSize = 1;
    /**
     * Static, so one value is shared by every instance of this fragment: selectedPosition is
     * overwritten on each updateAmount, and mPageIndex is overwritten from the arguments on each
     * onCreateView.
     */
    public static int selectedPosition, mPageIndex;
    /**
     * promoCode comes from the arguments; planId and CFAUrl come from the selected plan; all three
     * feed the order request, with CFAUrl as the endpoint.
     */
    public String promoCode, planId, CFAUrl;
    /**
     * Untyped lists: payOptions holds UserType items and planArrayList holds PlansList items, as
     * the casts elsewhere in the class require.
     */
    public ArrayList payOptions, planArrayList;
    public SubscriptionBottomDialogFragment storiesSeenBottomDialogFragment;
    /**
     * currency starts as "INR", so startPayment takes the INR route until updateAmount copies the
     * selected plan's currency in; dialogText decides whether an auto-renewal confirmation is
     * shown.
     */
    public String durationText, itemname = "", currency = "INR", planName = "", dialogText = "";
    /**
     * Static and shared across instances; openRozarPay stores the Razorpay order id here.
     */
    public static String orderId;
    public UserType mUserType;
    public Activity mContext;
    /**
     * Static, false until openRozarPay first runs in the process; getOrderIdForUS reads whatever
     * value it last received.
     */
    public static boolean autoRenewalEnabled;
    public PlansList plansList;
    public RecyclerView mRvViews;
    public RelativeLayout bannerLayout;
    /**
     * Payload of the last renewals response, written by both order requests before their code
     * check, then read by openRozarPay and by onActivityResult.
     */
    public GalridexRenewalsData data;

    public PaymentPlanFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View viewRoot = inflater.inflate(R.layout.fragment_payment_plan, container, false);
        mContext = getActivity();
        PageType pageType = null;
        // Expects the keys "pageTypeData", "pageIndex" and "fetchGalridexPlansData"; the plan list
        // shown comes from the page type, while the promo code and pay options come from the
        // fetched plans data.
        if (getArguments() != null) {
            pageType = getArguments().getParcelable("pageTypeData");
            mPageIndex = getArguments().getInt("pageIndex");
            FetchGalridexPlansData fetchGalridexPlansData = getArguments().getParcelable("fetchGalridexPlansData");
            promoCode = fetchGalridexPlansData.getPromoCode();
            payOptions = fetchGalridexPlansData.getPayOptions();
            planArrayList = pageType.getPlansList();
        }
        root_layout = (LinearLayout) viewRoot.findViewById(R.id.root_layout);

        // Each section is inflated once, with no parent, and can be added only once: if one item
        // type appeared twice in the detail list, addView would get a view that already has a
        // parent and Android would throw IllegalStateException.
        View bannerlayout = getLayoutInflater().inflate(R.layout.banner_layout, null);
        View benefitslayout = getLayoutInflater().inflate(R.layout.benefits_layout, null);
        View bulletinfolayout = getLayoutInflater().inflate(R.layout.bulletinfo, null);
        View planlayout = getLayoutInflater().inflate(R.layout.plan_layout, null);


        // Section order follows only the first plan's detail list, matched case-insensitively. For
        // example, details [banner, planSelection, buttonInfo] add the banner, the plan list and
        // the button, with no benefits section, and unknown types add nothing.
        if (pageType != null && pageType.getPlansList() != null && pageType.getPlansList().size() > 0 && pageType.getPlansList().get(0).getPlanDetails() != null) {
            for (int i = 0; i < pageType.getPlansList().get(0).getPlanDetails().size(); i++) {
                if (pageType.getPlansList().get(0).getPlanDetails().get(i).getItemType().equalsIgnoreCase("banner")) {
                    root_layout.addView(bannerlayout);
                }

                if (pageType.getPlansList().get(0).getPlanDetails().get(i).getItemType().equalsIgnoreCase("benefits")) {
                    root_layout.addView(benefitslayout);
                }
                if (pageType.getPlansList().get(0).getPlanDetails().get(i).getItemType().equalsIgnoreCase("planSelection")) {
                    root_layout.addView(planlayout);
                }
                if (pageType.getPlansList().get(0).getPlanDetails().get(i).getItemType().equalsIgnoreCase("buttonInfo")) {
                    root_layout.addView(bulletinfolayout);
                }
            }
        }
        // The page header becomes the item name sent with the Buy analytics event.
        itemname = pageType.getPlanBanner().getPageHeader();

        // These lookups find views inside the sections added above because those sections are now
        // children of root_layout within viewRoot; a view in a section that was not added comes
        // back as null.
        originalAmount = (TextView) viewRoot.findViewById(R.id.originalAmount);
        savings = (TextView) viewRoot.findViewById(R.id.savings);
        finalAmount = (TextView) viewRoot.findViewById(R.id.finalAmount);

        titleText = (TextView) viewRoot.findViewById(R.id.titleText);
        bottomText = (TextView) viewRoot.findViewById(R.id.bottomText);
        perDayCost = (TextView) viewRoot.findViewById(R.id.perDayCost);
        LinearLayout pay_button = (LinearLayout) viewRoot.findViewById(R.id.submitButton);
        TextView description = (TextView) viewRoot.findViewById(R.id.description);
        description.setText(pageType.getDescription());

        RecyclerView planRecyclerView = (RecyclerView) viewRoot.findViewById(R.id.planRecyclerView);
        mRvViews = (RecyclerView) viewRoot.findViewById(R.id.rv_views);
        // Assigned before setBannerData runs, because setBannerData attaches its click listener to
        // this view.
        bannerLayout = (RelativeLayout) viewRoot.findViewById(R.id.bannerLayout);


        setBannerData(viewRoot, pageType.getPlanBanner());


        // The adapter gets this fragment as its listener, so a tap on a plan calls updateAmount.
        PlanListAdapter planAdapter = new PlanListAdapter(mContext, planArrayList, this);
        planRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        planRecyclerView.setAdapter(planAdapter);

        // Selects the first plan silently: the fields and price texts get filled but no Tap event
        // is sent, so the pay button has a plan even if the user never taps one.
        if (planArrayList.size() > 0) {
            updateAmount(0, true);
        }
        pay_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays 0 when planId is null or not numeric, since parseInt then throws and the
                // error is only logged; "12" gives 12, "abc" gives 0.
                int planId1 = 0;
                try {
                    planId1 = Integer.parseInt(planId);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }


                // The Buy event is sent on every tap, before startPayment and whatever it decides.
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "UpgradePlan", ClevertapFirebaseAnalyticsUtils.getUpgradePlanHashMap(planId1, itemname, "Buy", planName, CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));
                startPayment();
            }
        });
        // Requests a redraw of the container after its children were added.
        root_layout.invalidate();

        return viewRoot;
    }

    /**
     * Shows dialogText with a single OK button that goes on to request the order. The builder's
     * default leaves the dialog cancelable, so Back closes it without any request.
     */
    public final void showAutoRenewalConfirmation() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setMessage(dialogText);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getOrderId();
            }
        });
        alertDialog.show();
    }

    /**
     * INR order request: posts the plan id, promo code and a cash value of "0" to the selected
     * plan's CFAUrl. Code 200 opens Razorpay through openRozarPay, which needs both data and
     * mUserType to be set; any other code shows the server message. The progress dialog closes in
     * both callbacks.
     */
    public final void getOrderId() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(CommonEnviornment.PROCESSING_TEXT);
            progressDialog.show();

            NetworkManager networkManager = NetworkManager.getInstance();
            Map<String, Object> queryMap = networkManager.getRequestQueryMap();
            queryMap.put("galridexCashApplied", "0");
            queryMap.put("galridexPlan", planId);
            queryMap.put("promoCode", promoCode);

            networkManager.request(mContext, CFAUrl, queryMap, REQUEST.GALRIDEX_RENEWALS, new NetworkManager.RequestCallback() {
                public void onSuccess(REQUEST request, Response response) {
                    CommonMethods.printLog("PaymentPlanFragment", "response===>>> ", response.toString());
                    // A null body makes getCode throw inside the try below, so the error is logged
                    // and the progress dialog still closes.
                    GalridexRenewalsResponse galridexRenewalsResponse = (GalridexRenewalsResponse) response.body();

                    try {
                        int code = galridexRenewalsResponse.getCode();
                        // Stored before the code check because openRozarPay reads the field
                        // instead of a parameter.
                        data = galridexRenewalsResponse.getData();

                        if (code != 200) {
                            String message = data.getMessage();
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                            alertDialogBuilder.setTitle("Unable to process");
                            alertDialogBuilder.setMessage(message);
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.create().show();
                        } else {
                            openRozarPay();
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                    // Placed after the try/catch so the dialog closes even when parsing or showing
                    // the checkout throws.
                    progressDialog.dismiss();
                }

                public void onFailure(REQUEST request, Response response) {
                    CommonMethods.printLog("PaymentPlanFragment", "response===>>> ", request.toString());
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * USD variant of the order request: the same query goes to the same URL, but code 200 launches
     * PaymentActivity for a result rather than Razorpay.
     */
    public final void getOrderIdForUS() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(CommonEnviornment.PROCESSING_TEXT);
            progressDialog.show();

            NetworkManager networkManager = NetworkManager.getInstance();
            Map<String, Object> queryMap = networkManager.getRequestQueryMap();
            queryMap.put("galridexCashApplied", "0");
            queryMap.put("galridexPlan", planId);
            queryMap.put("promoCode", promoCode);

            networkManager.request(mContext, CFAUrl, queryMap, REQUEST.GALRIDEX_RENEWALS, new NetworkManager.RequestCallback() {
                public void onSuccess(REQUEST request, Response response) {
                    CommonMethods.printLog("PaymentPlanFragment", "response===>>> ", response.toString());
                    GalridexRenewalsResponse galridexRenewalsResponse = (GalridexRenewalsResponse) response.body();
                    try {
                        int code = galridexRenewalsResponse.getCode();
                        data = galridexRenewalsResponse.getData();

                        if (code != 200) {
                            String message = data.getMessage();
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                            alertDialogBuilder.setTitle("Unable to process");
                            alertDialogBuilder.setMessage(message);
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.create().show();
                        } else {
                            Intent sendIntent = new Intent(mContext, PaymentActivity.class);
                            sendIntent.putExtra("plan_id", planId);
                            // The amount passed on is the response's si_amount, under the key the
                            // receiving activity reads.
                            sendIntent.putExtra("ammount", data.getSi_amount());
                            // Sends "Y" or "N" from the static flag, which only openRozarPay sets,
                            // so on this route it keeps its last value from the process.
                            if (autoRenewalEnabled) {
                                sendIntent.putExtra("is_autorenewal", "Y");
                            } else {
                                sendIntent.putExtra("is_autorenewal", "N");
                            }
                            String orderId = null;
                            try {
                                // Concatenating with "" gives a string even when getOrderId
                                // returns null ("null"); orderId stays null only if the call
                                // throws, and then "Null" is sent. An id of 4521 becomes "4521".
                                orderId = data.getOrderId() + "";
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                            sendIntent.putExtra("orderId", orderId == null ? "Null" : orderId);
                            // Request code 1002 must match the check at the top of
                            // onActivityResult, or the result is ignored.
                            startActivityForResult(sendIntent, 1002);
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }

                    progressDialog.dismiss();
                }

                public void onFailure(REQUEST request, Response response) {
                    CommonMethods.printLog("PaymentPlanFragment", "response===>>> ", request.toString());
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Callbacks of the pay-option bottom sheet. After a selection the sheet closes, the option is
     * kept in mUserType, and a confirmation dialog appears only when dialogText is not empty and
     * the option's showAutoRenewal is "1"; otherwise the order is requested at once. For example,
     * an empty dialogText goes straight to getOrderId for any option.
     */
    public final SubscriptionBottomDialogFragment.DialogOnClickListener dialogOnClickListener = new SubscriptionBottomDialogFragment.DialogOnClickListener() {
        public void onDismiss() {
            // storiesSeenBottomDialogFragment is assigned in startPayment before the sheet is
            // shown, so it is set whenever the sheet calls back.
            storiesSeenBottomDialogFragment.dismiss();
        }

        @Override
        public void onTypeSelection(UserType userType) {

            onDismiss();
            mUserType = userType;
            if (TextUtils.isEmpty(dialogText)) {
                getOrderId();
            } else {
                if (mUserType.getShowAutoRenewal().equalsIgnoreCase("1")) {
                    showAutoRenewalConfirmation();
                } else {
                    getOrderId();
                }
            }
        }
    };

    /**
     * Opens Razorpay Checkout on the host activity with the data of the last successful renewals
     * response. The chosen option's showAutoRenewal "1" selects subscription mode, which passes
     * only subscription_id; any other value passes currency, amount and order_id for a one-time
     * payment. Any exception, such as a null part of data or a JSON error, shows a toast with its
     * message and logs it.
     */
    public final void openRozarPay() {
        //check if autorenewal selected
        if (mUserType.getShowAutoRenewal().equalsIgnoreCase("1")) {
            autoRenewalEnabled = true;
        } else {
            autoRenewalEnabled = false;
        }
        final FragmentActivity activity = getActivity();
        final Checkout checkout = new Checkout();
        // The key is fetched for each checkout from CommonMethods using the activity.
        checkout.setKeyID(CommonMethods.getRozarPayKey(getActivity()));
        try {
            JSONObject options = new JSONObject();
            options.put("name", data.getRozarPay().getName());
            options.put("description", data.getRozarPay().getDescription());
            options.put("image", data.getRozarPay().getImage());

            if (autoRenewalEnabled) {
                options.put("subscription_id", data.getRozarPay().getSubscription_id());
            } else {
                options.put("currency", data.getRozarPay().getCurrency());
                options.put("amount", data.getRozarPay().getAmount());
                options.put("order_id", data.getRozarPay().getOrder_id());
            }
            // Kept in the static orderId field on both routes, even in subscription mode where
            // order_id is not sent to the checkout.
            orderId = data.getRozarPay().getOrder_id();

            JSONObject preFill = new JSONObject();
            // Prefills the contact number in the checkout form from the response.
            preFill.put("contact", data.getRozarPay().getContact());

            options.put("prefill", preFill);
            checkout.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Routes the payment by the selected plan's currency. For INR with exactly one pay option
     * whose showAutoRenewal is "0", that option is used without a sheet; with several options, or
     * one that offers renewal, the bottom sheet lets the user choose; with no options a retry
     * toast is shown. USD goes to getOrderIdForUS, and any other currency does nothing.
     */
    public void startPayment() {

        if (currency.equalsIgnoreCase("INR")) {
            if (payOptions != null && payOptions.size() > 0) {
                if (payOptions.size() == 1 && ((UserType) payOptions.get(0)).getShowAutoRenewal().equals("0")) {
                    mUserType = (UserType) payOptions.get(0);
                    getOrderId();
                } else {
                    storiesSeenBottomDialogFragment = SubscriptionBottomDialogFragment.newInstance(getActivity(), dialogOnClickListener, payOptions, durationText);
                    storiesSeenBottomDialogFragment.show(getChildFragmentManager(), "SubscriptionBottomDialogFragment");
                }
            } else {
                CommonMethods.timeToast(mContext, mContext.getString(R.string.label_please_try_again));
            }
        } else if (currency.equalsIgnoreCase("USD")) {
            getOrderIdForUS();
        }

    }

    /**
     * Replaces the benefits list with a new adapter each time it runs, in a one-column grid.
     * Nested scrolling is turned off so the page scrolls as one surface; failures are only logged.
     */
    public final void renderUI(final ArrayList planBean) {
        try {
            PaymentGenericPageAdapter mAdapter = new PaymentGenericPageAdapter(getActivity(), planBean);
            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            mRvViews.setLayoutManager(layoutManager);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mSpanSize;
                }
            });
            mRvViews.setAdapter(mAdapter);
            mRvViews.setNestedScrollingEnabled(false);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Fills the banner texts and loads its image with the application context. The click target is
     * bannerLayout, which must already be assigned; FSN and FSSN must hold integer strings, since
     * they are parsed on every click outside any try.
     */
    public final void setBannerData(View viewRoot, PlanBanner planBanner) {
        TextView planName = (TextView) viewRoot.findViewById(R.id.planName);
        planName.setText(planBanner.getPlanName());
        TextView subName = (TextView) viewRoot.findViewById(R.id.subName);
        subName.setText(planBanner.getSubName());


        ImageView planImage = (ImageView) viewRoot.findViewById(R.id.planImage);
        ImagesUtils.getImage(mContext.getApplicationContext(), planBanner.getPlanImage(), planImage);
        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppNavigation.getAppNavigationScreen(getContext(), true, Integer.parseInt(planBanner.getFSN()), Integer.parseInt(planBanner.getFSSN()), "", planBanner.getFUI(), false, planBanner.getFAI());
            }
        });
    }

    /**
     * Called with (0, true) from onCreateView and by the plan adapter when a plan is tapped.
     * Returns early on a null or empty list; otherwise it copies the plan's fields, sends the Tap
     * event unless silent, and refreshes the per-day cost, benefits, button text, savings and
     * struck-through original price. The index is used as given, so it must be inside the list.
     */
    @Override
    public void updateAmount(int selectedPosition, boolean silent) {
        if (planArrayList == null || planArrayList.size() == 0)
            return;
        // Written to the static field through the class name, since the parameter has the same
        // name.
        PaymentPlanFragment.selectedPosition = selectedPosition;
        durationText = ((PlansList) planArrayList.get(selectedPosition)).getDurationTxt();
        planId = ((PlansList) planArrayList.get(selectedPosition)).getPlanId();
        this.plansList = ((PlansList) planArrayList.get(selectedPosition));
        currency = ((PlansList) planArrayList.get(selectedPosition)).getCurrency();
        CFAUrl = ((PlansList) planArrayList.get(selectedPosition)).getCFAUrl();
        // planName gets the duration text too, so the analytics events report the duration as the
        // plan name.
        planName = ((PlansList) planArrayList.get(selectedPosition)).getDurationTxt();
        dialogText = ((PlansList) planArrayList.get(selectedPosition)).getDialogText();

        // Local int copy for analytics only; it shadows the field, which is why the parse reads
        // this.planId; a value that fails to parse gives 0.
        int planId = 0;
        try {
            planId = Integer.parseInt(this.planId);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        if (!silent) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "UpgradePlan", ClevertapFirebaseAnalyticsUtils.getUpgradePlanHashMap(planId, ((PlansList) planArrayList.get(selectedPosition)).getMonthValue(), "Tap", planName, CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));
        }
        // URL-decoded before display, so "12+per+day" shows as "12 per day"; if decoding throws
        // UnsupportedEncodingException the raw text is shown instead.
        if (!TextUtils.isEmpty(((PlansList) planArrayList.get(selectedPosition)).getPerDayCost())) {
            perDayCost.setVisibility(View.VISIBLE);
            try {
                perDayCost.setText(URLDecoder.decode(((PlansList) planArrayList.get(selectedPosition)).getPerDayCost(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);
                perDayCost.setText(((PlansList) planArrayList.get(selectedPosition)).getPerDayCost());
            }
        } else {
            perDayCost.setVisibility(View.GONE);
        }

        // Walks the selected plan's details: benefits render the grid and buttonInfo sets the
        // button price, while banner and planSelection items need no per-plan update here. If two
        // benefits items appear, the last one wins, because renderUI replaces the adapter.
        for (int i = 0; i < ((PlansList) planArrayList.get(selectedPosition)).getPlanDetails().size(); i++) {
            if (((PlansList) planArrayList.get(selectedPosition)).getPlanDetails().get(i).getItemType().equalsIgnoreCase("banner")) {

            } else if (((PlansList) planArrayList.get(selectedPosition)).getPlanDetails().get(i).getItemType().equalsIgnoreCase("benefits")) {
                renderUI(((PlansList) planArrayList.get(selectedPosition)).getPlanDetails().get(i).getBenefits());
            } else if (((PlansList) planArrayList.get(selectedPosition)).getPlanDetails().get(i).getItemType().equalsIgnoreCase("planSelection")) {
            } else if (((PlansList) planArrayList.get(selectedPosition)).getPlanDetails().get(i).getItemType().equalsIgnoreCase("buttonInfo")) {
                try {
                    finalAmount.setText(URLDecoder.decode(((PlansList) planArrayList.get(selectedPosition)).getPlanDetails().get(i).getButtonText(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    CommonMethods.printStackTrace(e);
                    finalAmount.setText(((PlansList) planArrayList.get(selectedPosition)).getPlanDetails().get(i).getButtonText());
                }
            }
        }


        // Savings are shown only when the text is neither null nor empty; otherwise the view is
        // hidden so no blank line is left.
        if (((PlansList) planArrayList.get(selectedPosition)).getSavings() != null && !((PlansList) planArrayList.get(selectedPosition)).getSavings().equalsIgnoreCase("")) {
            savings.setText(((PlansList) planArrayList.get(selectedPosition)).getSavings());
            savings.setVisibility(View.VISIBLE);
        } else {
            savings.setVisibility(View.GONE);
        }

        // The original price is struck through by ORing the flag into the existing paint flags, so
        // later selections keep the other flags and do not apply it twice.
        if (((PlansList) planArrayList.get(selectedPosition)).getOriginalAmount() != null && !((PlansList) planArrayList.get(selectedPosition)).getOriginalAmount().equalsIgnoreCase("")) {
            originalAmount.setVisibility(View.VISIBLE);

            try {

                originalAmount.setText(URLDecoder.decode(((PlansList) planArrayList.get(selectedPosition)).getOriginalAmount(), "UTF-8"));
                originalAmount.setPaintFlags(originalAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);
                originalAmount.setText(((PlansList) planArrayList.get(selectedPosition)).getOriginalAmount());
                originalAmount.setPaintFlags(originalAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }


        } else {
            originalAmount.setVisibility(View.GONE);
        }


    }

    /**
     * Handles only request code 1002 from PaymentActivity. RESULT_OK confirms the order with the
     * thank-you endpoint, RESULT_CANCELED shows the cancelled dialog, and any other result code
     * does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1002) {
            return;
        }

        switch (resultCode) {
            case Activity.RESULT_OK:
                String orderId = null;
                try {
                    // The order id comes from the data field of the last renewals response, since
                    // the result intent is not read here; it stays null only if that call throws.
                    orderId = this.data.getOrderId() + "";
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                // The activity's result is set to OK before the confirmation request, so its
                // caller sees OK even if confirmation then fails.
                mContext.setResult(Activity.RESULT_OK);
                final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(mContext, getResources().getString(R.string.MSG_PLEASE_WAIT));
                pleaseWaitDialog.show();
                Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
                // A missing id is sent as the string "null".
                queryMap.put("orderId", orderId == null ? "null" : orderId);

                boolean isUserActive = ProfileData.isUserActive(mContext);
                boolean isHomeVisited = ProfileData.isHomeVisited(mContext);
                // Users who are neither active nor have visited home are tagged "onBoarding"; for
                // example a new user paying during signup gets callFrom=onBoarding.
                if (!isHomeVisited && !isUserActive) queryMap.put("callFrom", "onBoarding");
                NetworkManager.getInstance().request(mContext, queryMap, REQUEST.GALRIDEX_PAYMENT_THANKYOU, new NetworkManager.RequestCallback() {
                    public void onSuccess(REQUEST request, Response response) {
                        pleaseWaitDialog.dismiss();
                        GalridexPaymentThankYouResponse paymentThankYouResponse = (GalridexPaymentThankYouResponse) response.body();

                        // Only code 200 leads on: it refreshes the profile, opens the
                        // congratulation screen, broadcasts UPDATE_SUBSCRIPTION and finishes the
                        // host activity. Any other code only closes the wait dialog.
                        if (paymentThankYouResponse.getCode() == 200) {
                            CommonMethods.fetchProfile(mContext, null);
                            Intent intent = new Intent(mContext, PaymentCongratulationActivity.class);
                            intent.putExtra("paymentResponse", paymentThankYouResponse.getData());
                            intent.putExtra("in_onboarding_flow", false);
                            startActivity(intent);
                            final Intent intent1 = new Intent("UPDATE_SUBSCRIPTION");
                            mContext.sendBroadcast(intent1);
                            mContext.finish();
                        }
                    }

                    // A failed confirmation closes the wait dialog without any message.
                    public void onFailure(REQUEST request, Response response) {
                        pleaseWaitDialog.dismiss();
                    }
                });
                break;
            case Activity.RESULT_CANCELED:
                showMessageDialog(3, data);
                break;
        }
    }

    /**
     * Builds a non-cancelable message dialog by type: 1 reports completion and finishes the host
     * activity on OK, and 3 reports cancellation and only closes. In both, a "message" extra in
     * the intent replaces the default text.
     */
    public final void showMessageDialog(int dialogType, Intent intent) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setCancelable(false);
        switch (dialogType) {

            case 1:
                alertDialogBuilder.setTitle("Transaction Completed");
                // A null intent and a missing "message" extra both fall back to the same default
                // text.
                if (intent != null) {
                    if (intent.getStringExtra("message") != null) {
                        alertDialogBuilder.setMessage(intent.getStringExtra("message"));
                    } else {

                        alertDialogBuilder.setMessage("Transaction Completed");
                    }
                } else {

                    alertDialogBuilder.setMessage("Transaction Completed");
                }
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Finishing the activity on OK makes a completed transaction leave the
                        // purchase screen.
                        mContext.finish();
                    }
                });

                break;
            case 2:
                break;
            case 3:
                alertDialogBuilder.setTitle("Transaction Cancelled");
                // The cancelled result intent can be null, so it is checked before its message
                // extra is read.
                if (intent != null) {
                    if (intent.getStringExtra("message") != null) {
                        alertDialogBuilder.setMessage(intent.getStringExtra("message"));
                    } else {

                        alertDialogBuilder.setMessage("Transaction Cancelled");
                    }
                } else {

                    alertDialogBuilder.setMessage("Transaction Cancelled");
                }
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

                break;
        }

        // Built and shown after the switch, so every type shows one dialog.
        alertDialogBuilder.create().show();
    }

}
