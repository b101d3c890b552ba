/*
 * Shows the order summary for a chosen plan, fetches its prices from the server, and on submit
 * hands the total back to the launching screen. onCreate reads the shipping option (as JSON), the
 * order id and an isINR flag from the intent, sets up the shipping section, then calls
 * getshippingOptionsFromServer. The success callback fills in the duration, price, shipping and
 * delivery texts, and only then wires the submit button and reveals the main layout. Submitting
 * finishes with RESULT_OK and a total_amount extra. Back navigation finishes with RESULT_CANCELED.
 */
package com.galridex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.OrderSummaryModel;
import com.galridex.models.ShippingModel;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public class OrderSummaryActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {


    /**
     * Created anew for each summary request and dismissed in both the success and failure
     * callbacks.
     */
    public PleaseWaitDialog pleaseWaitDialog;
    public String orderid;
    /**
     * Has no click listener until a summary response arrives, so tapping it earlier does nothing.
     */
    public ImageView OrderSubmit;
    /**
     * Stays null when the "shippingOption" extra is absent, because Gson returns null for a null
     * JSON string; every later use checks for that.
     */
    public ShippingModel.ShippingOption shippingOption;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_summery_layout);
        setToolbar(NAVTYPE.BACK, getString(R.string.order_summery));
        setNavigationListener(OrderSummaryActivity.this);
        OrderSubmit = (ImageView) findViewById(R.id.OrderSubmit);
        final TextView orderMonth = (TextView) findViewById(R.id.orderMonth);
        final TextView lblDuration = (TextView) findViewById(R.id.lblDuration);
        final TextView orderMonthPrice = (TextView) findViewById(R.id.orderMonthPrice);
        final RelativeLayout layoutShippingDetails = (RelativeLayout) findViewById(R.id.LayoutShipingDetails);
        shippingOption = new Gson().fromJson(getIntent().getStringExtra("shippingOption"), ShippingModel.ShippingOption.class);
        orderid = getIntent().getStringExtra("orderid");
        // For INR the shipping row always shows FREE and the carrier and delivery labels are
        // hidden. Otherwise the section is shown only when a shipping option was passed in.
        boolean isINR = getIntent().getExtras().getBoolean("isINR");
        if (isINR) {
            layoutShippingDetails.setVisibility(View.VISIBLE);
            findViewById(R.id.orderBy).setVisibility(View.INVISIBLE);
            findViewById(R.id.shippingName).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.orderByPrice)).setText("FREE");

        } else
            layoutShippingDetails.setVisibility(shippingOption == null ? View.GONE : View.VISIBLE);
        getshippingOptionsFromServer();
    }

    public final void getshippingOptionsFromServer() {
        pleaseWaitDialog = new PleaseWaitDialog(this, "Processing .....");
        pleaseWaitDialog.show();
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        // Each shipping field falls back to the literal string "null" when no option was chosen,
        // so the server gets every key. The + "" concatenation turns each value into a string.
        map.put("shipwireCarrierCode", shippingOption != null ? shippingOption.getShipwireCarrierCode() : "null");
        map.put("amount", shippingOption != null ? shippingOption.getAmount() + "" : "null");
        map.put("expectedShipDate", shippingOption != null ? shippingOption.getExpectedShipDate() + "" : "null");
        map.put("expectedDeliveryMinDate", shippingOption != null ? shippingOption.getExpectedDeliveryMinDate() + "" : "null");
        map.put("expectedDeliveryMaxDate", shippingOption != null ? shippingOption.getExpectedDeliveryMaxDate() + "" : "null");
        // Sent as read from the intent, without a fallback.
        map.put("orderId", orderid);
        map.put("shipwireDescription", shippingOption != null ? shippingOption.getDescription() + "" : "null");
        NetworkManager.getInstance().request(
                getApplicationContext(), map, REQUEST.GET_ORDER_SUMMARY, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {

                        // The body is cast to OrderSummaryModel; its data holds every value shown
                        // below.
                        final OrderSummaryModel.OrderOption orderOption = ((OrderSummaryModel) response.body()).getData();
                        String planDuration = orderOption.getPlanDuration();
                        // A duration of "1" reads "PAY / PER MONTH". Other single digits are
                        // zero-padded, e.g. "6" gives "06 MONTHS", while "12" stays "12 MONTHS".
                        if (planDuration.equalsIgnoreCase("1")) {
                            ((TextView) findViewById(R.id.orderMonth)).setText("PAY");
                            ((TextView) findViewById(R.id.lblDuration)).setText("PER MONTH");
                        } else {
                            ((TextView) findViewById(R.id.orderMonth)).setText(planDuration.length() == 1 ? "0" + planDuration : planDuration);
                            ((TextView) findViewById(R.id.lblDuration)).setText("MONTHS");
                        }
                        String monthPrice;
                        // INR and USD become a symbol plus a space; any other currency code is
                        // shown as-is. With the extra " " added below, USD and 499 render as "$
                        // 499 /-" and EUR as "EUR 499 /-".
                        if (orderOption.getCurrency().equalsIgnoreCase("INR"))/*₹*/{
                            monthPrice = "\u20B9 ";
                        } else if (orderOption.getCurrency().equalsIgnoreCase("USD"))
                            monthPrice = "$ ";
                        else
                            monthPrice = orderOption.getCurrency();
                        ((TextView) findViewById(R.id.orderMonthPrice)).setText(monthPrice + " " + orderOption.getPrice() + " /-");
                        ((TextView) findViewById(R.id.orderTotalPrice)).setText(monthPrice + " " + orderOption.getTotalPrice() + " /-");
                        // Captures this response's orderOption, so the returned total is always
                        // the one currently on screen.
                        OrderSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reuses the launching intent, so the caller gets its own extras
                                // back along with total_amount.
                                Intent resultDataIntent = getIntent();
                                resultDataIntent.putExtra("total_amount", orderOption.getTotalPrice());
                                setResult(RESULT_OK, resultDataIntent);
                                finish();
                            }
                        });

                        // A shipping type of "Null" (any case) means there is no shipping. In that
                        // case the carrier, shipping price and delivery date keep their layout or
                        // INR defaults.
                        if (!orderOption.getShippingType().equalsIgnoreCase("Null")) {
                            ((TextView) findViewById(R.id.orderBy)).setText(orderOption.getShipwireDescription());
                            ((TextView) findViewById(R.id.orderByPrice)).setText(monthPrice + orderOption.getShippingPrice() + " /-");
                            // Input is day, short month name, year and 12-hour time with AM/PM in
                            // English. The output keeps only the day, the full month name and the
                            // year, in upper case.
                            SimpleDateFormat inputFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH);
                            try {
                                Date date = inputFormat.parse(orderOption.getExpectedDeliveryMaxDate());
                                SimpleDateFormat inputFormat1 = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
                                ((TextView) findViewById(R.id.shippingName)).setText("EXPECTED BY " + inputFormat1.format(date).toUpperCase());
                            } catch (ParseException e) {
                                // On a parse failure the delivery label keeps its previous text;
                                // only the stack trace is printed.
                                CommonMethods.printStackTrace(e);
                            }
                        }
                        // The content stays in its layout visibility until data has arrived, so a
                        // partly filled summary is never shown.
                        findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
                        pleaseWaitDialog.dismiss();
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        // A failure only removes the dialog; the submit button stays without a
                        // listener.
                        pleaseWaitDialog.dismiss();
                    }
                }
        );
    }

    @Override
    public void onUpNavigation() {
        // Tells the caller no order was confirmed, so no total_amount comes back.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onImageClick() {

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

}
