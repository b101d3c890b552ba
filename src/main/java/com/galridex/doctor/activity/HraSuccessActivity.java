/*
 * Shows an end-of-flow screen whose header, description and button label come from a PageModel
 * passed in the launching intent under "end_page". The header and description views are filled and
 * made visible only when their text is non-empty, and the button closes the screen.
 */
package com.galridex.doctor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.PageModel;

public class HraSuccessActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hra_success);

        // Any failure while reading the model, such as an intent with no extras, is logged. The
        // layout then keeps its default texts and visibility.
        try {
            PageModel pageModel = (PageModel) getIntent().getExtras().getParcelable("end_page");


            if (pageModel != null) {
                if (!TextUtils.isEmpty(pageModel.getHeader())) {
                    ((TextView) findViewById(R.id.headerTxt)).setText(pageModel.getHeader());
                    findViewById(R.id.headerTxt).setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(pageModel.getDescription())) {
                    ((TextView) findViewById(R.id.description)).setText(pageModel.getDescription());
                    findViewById(R.id.description).setVisibility(View.VISIBLE);
                }
                // The button label is only replaced and never hidden, so an empty message keeps
                // the layout's default text.
                if (!TextUtils.isEmpty(pageModel.getButton_message())) {
                    ((TextView) findViewById(R.id.txt_start)).setText(pageModel.getButton_message());
                }

            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }


        // This is registered outside the try block, so the button still closes the screen when
        // reading the page model fails.
        findViewById(R.id.txt_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
