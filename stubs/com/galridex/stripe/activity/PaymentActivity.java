package com.galridex.stripe.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/* Stands in for the Stripe card-payment screen (the Stripe SDK is not served): every payment answers
 * unpaid. It returns RESULT_CANCELED with a "message" extra, which the callers' request-1002
 * handlers show as a failed or cancelled transaction. */
public class PaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("message", "Payment not completed");
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
