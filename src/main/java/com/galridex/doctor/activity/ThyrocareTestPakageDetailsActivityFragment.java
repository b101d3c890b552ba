/*
 * Shows the details of one lab test package, named by the host activity's "PACKAGE_NAME" intent
 * extra, and lets the user book it. onCreateView inflates the layout and binds the views through
 * initView, then either finishes the activity or calls fetchProductDetails. The success callback
 * fills in the title, description, included tests, price and info lines, reveals the bottom layout
 * and wires the book button. The failure callback finishes the activity. offerCode and the book
 * button's listener are set only inside that success callback, so booking is possible only after a
 * fetch succeeds.
 */
package com.galridex.doctor.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;
import com.galridex.models.thyrocare.Product;
import com.galridex.models.thyrocare.ProductJson;
import com.galridex.models.thyrocare.ThyrocareProductDetailsResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Response;

public class ThyrocareTestPakageDetailsActivityFragment extends Fragment {
    public TextView tvTestPackageTitle;
    public TextView tvTestPackageDescription;
    public TextView tvTestPackageBifercationTitle;
    public TextView tvTestPackageBifercationDetails;
    public ImageView ivShowHideDetails;
    public TextView tvTestPackagePriceTitle;
    public TextView tvTestPackagePriceRate;
    public TextView tvPaymentSummary1;
    public TextView tvPaymentSummary2;
    public LinearLayout buttonSubmitLayout;
    public TextView btnBookNow;

    public LinearLayout llBottomLayout;
    /**
     * Report code from the product JSON, replaced by "" when absent; it becomes the single entry
     * of the offers array or the OFFERCODE extra.
     */
    public String offerCode;

    public ProgressBar pbProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_thyrocare_test_pakage_details, container, false);
        // initView must run first, because the network callbacks write to the view fields it
        // assigns.
        initView(view);

        // The name comes from the host activity's intent, not from fragment arguments, so the
        // fragment relies on its activity being started with this extra.
        String productName = getActivity().getIntent().getStringExtra("PACKAGE_NAME");
        // A null or empty name is logged and closes the activity without any request; the inflated
        // view is still returned.
        if (productName == null || productName.length() <= 0) {
            CommonMethods.printLog("v", "Thyrocare Details", "No Such Package");
            getActivity().finish();
        } else {
            fetchProductDetails(productName);
        }
        return view;
    }

    public final void initView(View view) {
        tvTestPackageTitle = (TextView) view.findViewById(R.id.tvTestPackageTitle);
        tvTestPackageDescription = (TextView) view.findViewById(R.id.tvTestPackageDescription);
        tvTestPackageBifercationTitle = (TextView) view.findViewById(R.id.tvTestPackageBifercationTitle);
        tvTestPackageBifercationDetails = (TextView) view.findViewById(R.id.tvTestPackageBifercationDetails);

        ivShowHideDetails = (ImageView) view.findViewById(R.id.ivShowHideDetails);

        tvTestPackagePriceTitle = (TextView) view.findViewById(R.id.tvTestPackagePriceTitle);
        tvTestPackagePriceRate = (TextView) view.findViewById(R.id.tvTestPackagePriceRate);

        tvPaymentSummary1 = (TextView) view.findViewById(R.id.tvPaymentSummary1);
        tvPaymentSummary2 = (TextView) view.findViewById(R.id.tvPaymentSummary2);

        btnBookNow = (TextView) view.findViewById(R.id.btnBookNow);

        ((ImageView) view.findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        pbProgress = (ProgressBar) view.findViewById(R.id.pbProgress);
        buttonSubmitLayout = (LinearLayout) view.findViewById(R.id.buttonSubmitLayout);
        llBottomLayout = (LinearLayout) view.findViewById(R.id.llBottomLayout);
    }

    /**
     * Adds productName to the shared query map and requests FETCH_THYROCARE_PRODUCT_DETAILS with
     * the application context. productName is final so the book button's handler can reuse it.
     */
    public final void fetchProductDetails(final String productName) {
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("productName", productName);
        NetworkManager.getInstance().request(getActivity().getApplicationContext(), queryMap, REQUEST.FETCH_THYROCARE_PRODUCT_DETAILS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // The body is cast to the details response, and its data and product are used
                // without null checks.
                ThyrocareProductDetailsResponse thyrocareProductDetailsResponse = (ThyrocareProductDetailsResponse) response.body();
                Product product = thyrocareProductDetailsResponse.getData().getProduct();

                tvTestPackageTitle.setText(product.getProductName());
                // A null or whitespace-only description hides the description view instead of
                // showing an empty line.
                if (product.getProductDescription() != null && product.getProductDescription().trim().length() != 0) {
                    tvTestPackageDescription.setText(product.getProductDescription());
                } else {
                    tvTestPackageDescription.setVisibility(View.GONE);
                }
                final ProductJson productJson = product.getProductLongJson();

                // The count falls back to "1" when absent; for example, a count of 12 gives
                // "Profile Includes (12 Parameters)".
                tvTestPackageBifercationTitle.setText("Profile Includes (" + (productJson.getTestCount() != null ? productJson.getTestCount() : "1") + " Parameters)");
                offerCode = productJson.getReportCode();
                if (offerCode == null)
                    offerCode = "";
                List<ProductJson.ThyrocareTest> tests = productJson.getTests();
                List<ProductJson.ThyrocareTest> profiles = productJson.getProfiles();

                // Tests come first and profiles after them in one list; either source may be null
                // and is then skipped.
                ArrayList<ProductJson.ThyrocareTest> thyrocareTests = new ArrayList<>();
                if (tests != null) {
                    thyrocareTests.addAll(tests);
                }
                if (profiles != null) {
                    thyrocareTests.addAll(profiles);
                }
                if (thyrocareTests.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (ProductJson.ThyrocareTest test : thyrocareTests) {
                        // Each name becomes a bullet line; the trim below drops the newline after
                        // the last one.
                        builder.append("\u2022 ").append(test.getName()).append("\n");
                    }
                    tvTestPackageBifercationDetails.setText(builder.toString().trim());

                    // The list starts collapsed to 5 lines with an ellipsis; the arrow toggles
                    // between 5 and unlimited lines.
                    tvTestPackageBifercationDetails.setMaxLines(5);
                    tvTestPackageBifercationDetails.setEllipsize(TextUtils.TruncateAt.END);
                    ivShowHideDetails.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A max of 5 lines marks the collapsed state; expanding also rotates
                            // the arrow by 180 degrees, and collapsing resets it to 0.
                            if (tvTestPackageBifercationDetails.getMaxLines() == 5) {
                                tvTestPackageBifercationDetails.setMaxLines(Integer.MAX_VALUE);
                                ivShowHideDetails.setRotation(180);
                            } else {
                                tvTestPackageBifercationDetails.setMaxLines(5);
                                ivShowHideDetails.setRotation(0);
                            }
                        }
                    });
                    // With 5 or fewer entries the toggle arrow is hidden, so the list stays at 5
                    // lines.
                    if (thyrocareTests.size() <= 5) {
                        ivShowHideDetails.setVisibility(View.GONE);
                        tvTestPackageBifercationDetails.setMaxLines(5);
                    }
                } else {
                    // With no tests or profiles, both the list and its toggle are hidden.
                    tvTestPackageBifercationDetails.setVisibility(View.GONE);
                    ivShowHideDetails.setVisibility(View.GONE);
                }
                tvTestPackagePriceTitle.setText(product.getProductName());
                String cartCost = "";
                // An hc of 0 or none takes the price from rate, which must be an integer string.
                // Any other hc takes the price from tc.
                if (productJson.getHc() == null || productJson.getHc() == 0) {
                    cartCost = CommonMethods.getCurrrancyFormatedValue(Integer.parseInt(productJson.getRate()));
                } else {
                    cartCost = "" + CommonMethods.getCurrrancyFormatedValue(productJson.getTc());
                }
                // The shown price gets a leading space and a rupee sign; the unprefixed cartCost
                // is what booking receives.
                tvTestPackagePriceRate.setText(" \u20B9 " + cartCost);


                String infoLine1 = product.getInfoLine1();
                String infoLine2 = product.getInfoLine2();

                // Each info line is set and made visible only when it is non-blank; otherwise its
                // visibility stays as the layout defines it.
                if (infoLine1 != null && infoLine1.trim().length() > 0) {
                    tvPaymentSummary1.setText(infoLine1);
                    tvPaymentSummary1.setVisibility(View.VISIBLE);
                }
                if (infoLine2 != null && infoLine2.trim().length() > 0) {
                    tvPaymentSummary2.setText(infoLine2);
                    tvPaymentSummary2.setVisibility(View.VISIBLE);
                }
                // The progress bar is swapped for the action areas only after every field is
                // filled.
                pbProgress.setVisibility(View.GONE);
                buttonSubmitLayout.setVisibility(View.VISIBLE);
                llBottomLayout.setVisibility(View.VISIBLE);

                // cartCost is copied to a final local so the click listener below can capture it.
                final String finalCartCost = cartCost;
                btnBookNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String userAge = ProfileData.getUserAge(getActivity());
                        String adress = ProfileData.getUserAddress(getActivity());
                        String postalCode = ProfileData.getPostalCode(getActivity());
                        String mobile = CommonMethods.getPreferences(getActivity(), "mobile", 2).toString();
                        String gender = ProfileData.getUserGender(getActivity());
                        // The profile counts as complete only if the trimmed address is over 25
                        // characters, the postal code has at least 6 and the mobile number at
                        // least 10. A 20-character address, for example, goes to the else branch.
                        if (adress.trim().length() > 25 && postalCode.trim().length() >= 6 && mobile.trim().length() >= 10) {
                            if (CommonMethods.isNetworkAvailable(getActivity())) {
                                // The packages and offers arrays each hold exactly one entry: this
                                // product's name and its offer code, or "" for the offer code.
                                JSONArray packages = new JSONArray();
                                packages.put(productName);
                                JSONArray offers = new JSONArray();
                                offers.put(offerCode == null ? "" : offerCode);
                                // Booking uses the "self" profile type, the trimmed profile values
                                // and the hc value as a string, which is "" when hc is absent.
                                ThyrocareProfileDetailsActivityFragment.verifyAndBook(getActivity(), ProfileData.getFirstName(getActivity()), userAge.trim(), gender.trim(), "self", adress.trim(), postalCode.trim(), mobile.trim(), packages, offers, finalCartCost, "" + (productJson.getHc() != null ? productJson.getHc() : ""));
                            } else {
                                CommonMethods.showNoInternet(getActivity());
                            }
                        } else {
                            // An incomplete profile opens ThyrocareProfileDetailsActivity with the
                            // package, offer, cost and hc extras. It is started from the activity
                            // with request code 1001, so the result goes to the host activity's
                            // onActivityResult.
                            CommonMethods.longToast(getActivity(), "Please Complete required info");
                            Intent intent = new Intent(getActivity(), ThyrocareProfileDetailsActivity.class);
                            intent.putExtra("profile_type", "self");
                            intent.putExtra("PACKAGE_NAME", productName);
                            intent.putExtra("OFFERCODE", offerCode);
                            intent.putExtra("CART_COST", finalCartCost);
                            intent.putExtra("CART_HC", "" + (productJson.getHc() != null ? productJson.getHc() : ""));
                            getActivity().startActivityForResult(intent, 1001);
                        }
                    }
                });
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // On failure the progress bar is hidden and the activity is asked to finish before
                // the retry toast is shown.
                CommonMethods.printLog("e", "NetworkManager", "onFailure");
                pbProgress.setVisibility(View.GONE);
                getActivity().finish();
                CommonMethods.longToast(getActivity(), "Please try again");
            }
        });
    }
}
