/*
 * Final screen of a firmware update. Pressing Done with a network available links the band's
 * stored MAC id to the account and reports the stored firmware version to the server. The screen
 * then closes, whether or not the network was up.
 */
package com.galridex.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonMethods;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.models.ProfileData;

public class HurrayScreen extends BaseActivityNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hurray_screen);
        Toolbar toolbar = findViewById(R.id.toolbar);
        initView();
        super.CustomTitleBarInit(toolbar, "Firmware Update");
    }

    public final void initView()
    {
        TextView btnDone=findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               updateBandFWToServer();
            }
        });
    }


    public final void updateBandFWToServer() {
        if (CommonMethods.isNetworkAvailable(this)) {
            String macId = ProfileData.getKeyMacId(this);
            //sending updated version of current band to server
            BleManager.getInstance().connectBandToAccount(macId);
            // The stored preference is cast to String, so the value under this key must have been
            // stored as a String or the cast throws ClassCastException.
            Object firmwareVersion = CommonMethods.getPreferences(this, "firmwareVersion", 2);
            CommonApiCalls.updateVersion(this, (String) firmwareVersion,null);
        }
        // Sits outside the network check, so Done always closes the screen, even offline, and the
        // report is not retried.
        finish();
    }
}
