package com.branoza.bluetoothplugin;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.branoza.Util.DataListener;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.models.DeviceBean;
import com.branoza.models.SendCmdState;
import com.galridex.ToolbarActivityNew;
import com.galridex.models.FetchProfileDataResponse;

import java.util.Map;

/**
 * Toolbar screen that talks to the band: it hands itself to BleManager as the listener for band
 * replies, like BLEBaseActivity. Subclasses supply the menu through the N methods.
 */
public class BLEBaseActivityNew extends ToolbarActivityNew implements DataListener {

    private static final String TAG = BLEBaseActivityNew.class.getSimpleName();

    protected BLEBaseActivityNew activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        BleManager.init(getApplicationContext(), this);

        // Some phones report BLE without really having it, so the feature is checked here too;
        // such devices close this screen right after creation.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            finish();
        }
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return onCreateToolbarMenuN(menu);
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return onToolbarMenuActionN(item);
    }

    /** No menu unless a subclass adds one. */
    public boolean onCreateToolbarMenuN(Menu menu) {
        return false;
    }

    public boolean onToolbarMenuActionN(MenuItem item) {
        return false;
    }

    /**
     * The data callbacks do nothing here; subclasses override the ones they need.
     */
    @Override
    public void dataCallback(Map<String, Object> data, SendCmdState state) {

    }

    @Override
    public void dataCallback(DeviceBean data, SendCmdState state) {

    }

    /** The profile is already saved when this is called; subclasses refresh what they show. */
    @Override
    public void fetchProfileCallback(FetchProfileDataResponse response) {

    }
}
