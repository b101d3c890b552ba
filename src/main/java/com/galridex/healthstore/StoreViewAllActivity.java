/*
 * Hosts a GenericFoodStoreFragmnet in the container, passing it the intent extras and a
 * callingFrom value that defaults to "subScreen". It also receives reminder clicks from product
 * cards and keeps the product so a reminder can be added once calendar permission is granted.
 */
package com.galridex.healthstore;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.HealthProduct;

public class StoreViewAllActivity extends AppCompatActivity implements CardOfTwoProductsViewBuilder.ReminderClickListener {
    /**
     * Product from the latest reminder click, kept for the permission result callback.
     */
    public HealthProduct healthProduct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_view_all);
        Bundle bundle = null;
        String callingFrom = "subScreen";
        if(getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
            callingFrom = bundle.getString("callingFrom", "subScreen");
        }
        GenericFoodStoreFragmnet fragmnet = GenericFoodStoreFragmnet.newInstance(callingFrom, bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container,fragmnet,"GenericFoodStoreFragmnet").commit();
    }

    @Override
    public void onGetReminderClicked(HealthProduct healthProduct) {
        this.healthProduct = healthProduct;
        // With calendar permission the reminder is added now; otherwise a popup asks for it and
        // onRequestPermissionsResult adds it later.
        if (CommonMethods.haveCalendarReadWritePermissions(this)) {
            CommonMethods.addReminder(this, healthProduct);
        } else {
            CommonMethods.showPermissionPopup(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            // Calendar permission request
            case 999: {
                // Only the first result is checked; a denial adds nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CommonMethods.addReminder(this, healthProduct);
                }
                break;
            }
        }
    }
}
