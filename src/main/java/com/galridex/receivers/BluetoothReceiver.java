/*
 * Keeps the fitness band and skipping-rope connections in step with the Bluetooth radio by
 * reacting to adapter state and bond state broadcasts. When the radio turns off, it resets the
 * band manager's connection state and disconnects a connected rope; if the band is linked, it also
 * stops the band module and its timers. When the radio turns on, it reports status, starts the
 * tracker service, reconnects the saved band after a short delay and reconnects a saved rope. A
 * bond that leaves the bonding state drives success or failure UI. Nothing is handled while a
 * phone sensor is connected.
 */
package com.galridex.receivers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.teldazo.BleSdkWrapper;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;
import com.service.TrackerService;

public class BluetoothReceiver extends BroadcastReceiver {

    public BluetoothReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // Returns early when the phone's own sensor is the active source or the intent carries
            // no action.
            if (CommonMethods.isPhoneSensorConnected(context) || action==null) {
                return;
            }
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra yields BluetoothAdapter.ERROR, which matches no case and falls
                // to default.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Without the band manager singleton every state change is ignored, including the
                // skipping-rope handling below.
                if (BleManager.getInstance() == null)
                    return;
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        // The connection state is reset on every power-off, but the teardown and
                        // status broadcast run only when the band status equals the "linked"
                        // string resource.
                        BleManager.getInstance().setConnectionState(0);
                        if (CommonEnviornment.bandStatus.equals(context.getResources().getString(R.string.linked))) {
                            BleManager.getInstance().stopBLEModule();
                            BleManager.getInstance().resetConnectionAttempts();
                            BleManager.getInstance().stopConnectTimer();
                            BleManager.getInstance().isDeviceSyncOn = false;
                            BLEUtil.sendBluetoothStatus(context, "bluetooth_status_off");
                        }

                        // This is the skipping-rope manager, a separate class with the same simple
                        // name, hence the fully qualified name.
                        if (com.galridex.skippingrope.ble.BleManager.getInstance()!=null
                                && com.galridex.skippingrope.ble.BleManager.getInstance().isConnected()) {
                            com.galridex.skippingrope.ble.BleManager.getInstance().disconnectDevice();
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        CommonMethods.printLog("d", "BluetoothReceiver", "Bluetooth Status: BluetoothAdapter.STATE_TURNING_OFF");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        CommonMethods.printLog("d", "BluetoothReceiver", "Bluetooth Status: BluetoothAdapter.STATE_ON");
                        // With a saved MAC ID two status messages go out (on, then on-connect);
                        // without one only the on-link message is sent.
                        if (CommonMethods.isMacIdAvailable(context)) {
                            if (!CommonMethods.isPhoneSensorConnected(context)) {
                                BLEUtil.sendBluetoothStatus(context.getApplicationContext(), "bluetooth_status_on");
                                BLEUtil.sendBluetoothStatus(context.getApplicationContext(), "galridex_bluetooth_status_on_connect");
                            }
                        } else if (!CommonMethods.isPhoneSensorConnected(context)) {
                            BLEUtil.sendBluetoothStatus(context, "galridex_bluetooth_status_on_link");
                        }
                        if (BleManager.isAvailable(context)) {
                            CommonMethods.startTrackerService(context);
                            BLEUtil.searchDevicesUI(context);
                            // The MAC ID is read now and captured by the delayed task, so the
                            // reconnect uses the value saved when the radio came on.
                            final String macId = ProfileData.getKeyMacId(context);
                            // Reconnect the saved band shortly after Bluetooth comes back on
                            new Handler().postDelayed(() -> {
                                TrackerService trackerService = BleManager.getInstance(context, null).getLeInstance();
                                // The reconnect is skipped when no MAC ID is saved or the tracker
                                // service instance is not yet available after the delay.
                                if (!TextUtils.isEmpty(macId) && trackerService != null) {
                                    if (CommonMethods.isInxFitTracker(context)) {
                                        BleSdkWrapper.connect(CommonMethods.createBleDeviceForLite(context, null));
                                    } else {
                                        BleManager.getInstance(context, null).getLeInstance().initBluetoothDevice(macId, context);
                                    }
                                    // Today's cumulative band steps from the database seed the
                                    // tracker notification after reconnecting.
                                    int cum_steps = DatabaseHandler.getInstance(context).getBandCummulativeSteps(CommonMethods.getCurrentDate());
                                    BleManager.getInstance().getLeInstance().updateTrackerNotification(context, cum_steps);
                                }
                            }, 100);
                        }
                        String skipping_mac =(String) CommonMethods.getPreferences(context,"skipping_mac",2);
                        if(!TextUtils.isEmpty(skipping_mac)) {
                            // The rope manager is created lazily with the application context so
                            // connectDevice has an instance to use.
                            if(com.galridex.skippingrope.ble.BleManager.getInstance()==null){
                                com.galridex.skippingrope.ble.BleManager.init(context.getApplicationContext(),null);
                            }
                            com.galridex.skippingrope.ble.BleManager.getInstance().connectDevice(skipping_mac);

                        }
                        break;
                    default:
                        break;
                }
            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                final int oldPairingMode = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                // Only transitions out of BONDING report a result: BONDING to BONDED shows
                // success, BONDING to NONE shows failure, and any other pair is ignored.
                if ( state == BluetoothDevice.BOND_BONDED && oldPairingMode == BluetoothDevice.BOND_BONDING ) {
                    BLEUtil.setSuccessUIForGardarex(context,true);
                } else if ( state == BluetoothDevice.BOND_NONE && oldPairingMode == BluetoothDevice.BOND_BONDING) {
                    BLEUtil.setSuccessUIForGardarex(context,false);
                }
            }
        } catch (Exception e) {
            // Any exception in handling is logged here rather than thrown out of onReceive.
            CommonMethods.printStackTrace(e);
        }
    }
}
