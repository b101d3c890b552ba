/*
 * Shows a DoctorAppointmentFragment in the container of the appointment layout, passing it the
 * launching intent's extras or, when there are none, an empty Bundle. No setToolbar call is made
 * here, the toolbar menu stays empty, and pressing back hands RESULT_OK to the caller before the
 * default back handling closes the screen.
 */
package com.galridex.doctor.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.doctor.fragment.DoctorAppointmentFragment;

public class DoctorAppointmentActivity extends ToolbarActivityNew
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_appointment);

        Bundle bundle = new Bundle();

        if (getIntent().getExtras() != null)
            bundle = getIntent().getExtras();


        getSupportFragmentManager().beginTransaction().replace(R.id.container, DoctorAppointmentFragment.newInstance(bundle), DoctorAppointmentFragment.TAG).commit();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
