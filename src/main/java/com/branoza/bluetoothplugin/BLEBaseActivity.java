/*
 * Base activity for Bluetooth LE screens: on creation it registers itself with BleManager as the
 * data callback, then closes if the device lacks the BLE system feature. The dataCallback
 * overloads are empty, or only log a fixed message, so subclasses override the ones they need.
 */
package com.branoza.bluetoothplugin;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.callbacks.DataCallback;
import com.branoza.models.DeviceBean;
import com.branoza.models.SendCmdState;
import com.galridex.constants.AppUtils;

import java.util.Map;

import org.json.JSONArray;

@SuppressWarnings("unused")
public class BLEBaseActivity extends AppCompatActivity implements DataCallback {

    private static final String TAG = BLEBaseActivity.class.getSimpleName();

    /**
     * Set to this in onCreate so subclasses can refer to the activity from inner classes.
     */
    protected BLEBaseActivity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Registration runs before the feature check, so it happens even on devices that are about
        // to be finished.
        BleManager.register(this, this);

        //防止有些手机虽支持 BLE 但为系统添加此属性，此处作为确认手机是否为 Ble 手机
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            finish();
        }
    }

    @Override
    public void dataCallback(DeviceBean data, SendCmdState state) {

    }


    @Override
    public void dataCallback(Map<String, String> data, SendCmdState state) {
        AppUtils.logMessage("e", "BLEBAseActivity", "Here it is");
    }

    public void dataCallback(JSONArray array, SendCmdState state) {

    }

}
