/*
 * Bound Android service that owns one GATT connection to a BLE device and turns its callbacks into
 * app-wide events. A client binds, gets the instance through LocalBinder, calls
 * initBluetoothDevice to connect, then uses writeValue, setCharacteristicNotification and
 * getSupportedGattServices, all of which share the mgatt field. Callbacks are sent as Android
 * broadcasts, and connection, descriptor-write and notification events are also posted as BleData
 * on RxBus. mgatt is closed and set to null on destruction and task removal, and on disconnection
 * unless the "ota_on" preference is set; destruction, task removal and unbinding also clear
 * Tools.device.
 */
package com.dormevo;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.branoza.Util.BleData;
import com.dormevo.smartVital_firmware.RxBus;
import com.galridex.constants.CommonMethods;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public final class LightBLEService extends Service {
    public final String TAG = "LightBleService";
    /**
     * Standard Client Characteristic Configuration descriptor UUID (0x2902);
     * setCharacteristicNotification writes ENABLE_NOTIFICATION_VALUE to it so the device starts
     * sending notifications.
     */
    public static final UUID NOTIY = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Current connection handle. Null means the service is not connected or the handle is already
     * closed, and the write, notification and service methods check for that first.
     */
    public BluetoothGatt mgatt;
    /**
     * Set true only after a descriptor write succeeds, that is, once notifications are enabled
     * rather than when the link comes up. It is set false again on disconnection.
     */
    public boolean isConnected;
    public final IBinder kBinder = new LocalBinder();
    public final ArrayList arrayGatts = new ArrayList();
    /**
     * 重试次数
     */
    public int discoverCount;

    @Override
    public IBinder onBind(Intent intent) {
        CommonMethods.printLog("e", TAG, "onBind");
        return kBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        CommonMethods.printLog("e", TAG, "onUnbind");
        // Only the static device reference is cleared here; the GATT connection is untouched and
        // is closed only in onDestroy, onTaskRemoved or the disconnect callback.
        Tools.device = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        CommonMethods.printLog("e", TAG, "onDestroy");
        try {
            if (mgatt != null) {
                // disconnect drops the link and close releases the client. mgatt is then nulled so
                // later calls treat the service as unconnected, and any exception is only logged.
                mgatt.disconnect();
                if (mgatt != null) {
                    mgatt.close();
                }
            }
            mgatt = null;
        } catch (Exception ignored) {
            CommonMethods.printStackTrace(ignored);
        }
        bleGattCallback = null;
        Tools.device = null;
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        // Same teardown as onDestroy, run when the app's task is removed, except that the callback
        // object is kept.
        try {
            if (mgatt != null) {
                mgatt.disconnect();
                if (mgatt != null) {
                    mgatt.close();
                }
            }
            mgatt = null;
        } catch (Exception ignored) {
            CommonMethods.printStackTrace(ignored);
        }
        Tools.device = null;
        CommonMethods.printLog("e", TAG, "onTaskRemoved");
    }

    /**
     * Connects to the GATT server of the given device.
     */
    public void initBluetoothDevice(BluetoothDevice bluetoothDevice, Context context) {
        CommonMethods.printLog("e", TAG, "initBluetoothDevice");
        try {
            // autoConnect false asks for a direct connection, and the outcome arrives later in
            // bleGattCallback.onConnectionStateChange. If connectGatt throws, the exception is
            // logged and mgatt keeps its previous value.
            mgatt = bluetoothDevice.connectGatt(context, false, bleGattCallback);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Disconnects the current GATT connection.
     */
    public void disconnect() {
        if (mgatt == null) {
            return;
        }
        // This only disconnects. Closing and nulling mgatt happen later in onConnectionStateChange
        // when STATE_DISCONNECTED arrives, unless the "ota_on" preference reads true.
        mgatt.disconnect();
    }

    // ----------------------------Bluetooth
    // operation--------------------------------------------------------

    /**
     * Callback for GATT events of the connected device.
     */
    public BluetoothGattCallback bleGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt mgatt, int status, int newState) {
            // The parameter mgatt shadows the field, so code here that must change the service's
            // own handle uses LightBLEService.this.mgatt.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                CommonMethods.printLog("e", TAG, "onConnectionStateChange connected");
                // Discovery starts at once, and its result comes through onServicesDiscovered. The
                // connected broadcast and RxBus post go out only when the device address is
                // non-null, with the address in the "seraddress" extra.
                mgatt.discoverServices();
                Intent intent = new Intent("com.light.ble.service.ACTION_GATT_CONNECTED");
                String device_add = mgatt.getDevice().getAddress();
                if (device_add != null) {
                    intent.putExtra("seraddress", device_add);
                    sendBroadcast(intent);

                    rxBusUpdate("com.light.ble.service.ACTION_GATT_CONNECTED");
                }
                System.out.println("连接");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                CommonMethods.printLog("e", TAG, "onConnectionStateChange disconnected");
                isConnected = false;
                String address = mgatt.getDevice().getAddress();
                Intent intent = new Intent("com.light.ble.service.ACTION_GATT_DISCONNECTED");
                if (address != null) {
                    intent.putExtra("seraddress", address);
                    sendBroadcast(intent);

                    rxBusUpdate("com.light.ble.service.ACTION_GATT_DISCONNECTED");
                }

                // When "ota_on" reads true, the handle is left open and not nulled. Otherwise the
                // field's handle is disconnected, closed and cleared, so reconnecting needs a new
                // initBluetoothDevice call.
                if (!(Boolean) CommonMethods.getPreferences(getApplicationContext(), "ota_on", 0)) {
                    try {
                        if (LightBLEService.this.mgatt != null) {
                            LightBLEService.this.mgatt.disconnect();
                            if (LightBLEService.this.mgatt != null) {
                                LightBLEService.this.mgatt.close();
                            }
                        }
                        LightBLEService.this.mgatt = null;
                    } catch (Exception ignored) {
                        CommonMethods.printStackTrace(ignored);
                    }
                }

            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt mgatt, int status) {
            CommonMethods.printLog("e", TAG, " onServicesDiscovered received: " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate("com.light.ble.service.ACTION_GATT_SERVICES_DISCOVERED");
                discoverCount = 0;
            } else {
                // Post-increment means a retry happens for stored counts 0, 1 and 2. Three
                // failures in a row each trigger one more discovery, and a fourth gives up with
                // the count at 4. Only a successful discovery resets the count.
                if (discoverCount++ < 3) {
                    mgatt.discoverServices();
                }
                CommonMethods.printLog("w", "RFImagicManage.RFSTAR", "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt mgatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Successful reads are broadcast with value, UUID and address. Unlike
                // notifications, they are not posted on RxBus.
                broadcastUpdate("com.light.ble.service.ACTION_DATA_AVAILABLE", characteristic, mgatt.getDevice().getAddress());
                CommonMethods.printLog("e", TAG, "onCharacteristicRead received: " + status + Tools.byte2Hex(characteristic.getValue()));
            } else if (BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION == status
                    || BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION == status) {
                // On an authentication or encryption failure the read is not retried. Instead
                // mReceiver listens for bonding and unregisters itself once the device reaches
                // BOND_BONDED.
                IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                registerReceiver(mReceiver, filter);
            } else {
                CommonMethods.printLog("i", "RFImagicManage.RFSTAR", "onCharacteristicRead false " + status + characteristic.toString());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A successful descriptor write, such as the CCCD write from
                // setCharacteristicNotification, is what marks the service connected. The
                // broadcast action is the plain string "onDescriptorWrite", which differs from the
                // RxBus action.
                isConnected = true;
                broadcastUpdate("onDescriptorWrite");
                rxBusUpdate("com.light.ble.service.ACTION_DESCRIPTER");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt mgatt, BluetoothGattCharacteristic characteristic) {
            CommonMethods.printLog("i", "notiy", mgatt.getDevice().getAddress() + "  " + Tools.byte2Hex(characteristic.getValue()));
            // The broadcast carries the notified bytes, while the RxBus post carries only the
            // action string.
            broadcastUpdate("com.light.ble.service.ACTION_DATA_AVAILABLE", characteristic, mgatt.getDevice().getAddress());

            rxBusUpdate("com.light.ble.service.ACTION_DATA_AVAILABLE");
        }
    };

    /**
     * Wraps the action in a new BleData and posts it on the shared RxBus instance, with no payload
     * attached.
     */
    public final void rxBusUpdate(String action) {
        BleData bleData = new BleData();
        bleData.setAction(action);
        RxBus.getInstance().post(bleData);
    }

    public Queue queues = new LinkedList();
    public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a change to BOND_BONDED unregisters; other bond states such as BOND_BONDING or
            // BOND_NONE leave the receiver registered.
            if (intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                if (bondState == BluetoothDevice.BOND_BONDED) {
                    LightBLEService.this.unregisterReceiver(mReceiver);
                }
            }
        }
    };


    public final void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    /**
     * Extras are attached only when the value is non-null and non-empty; an empty value still
     * sends the intent, just without data, UUID or address. Example: a 3-byte notification gives
     * EXTRA_DATA of length 3, the UUID string, and the address under "BT-MAC".
     */
    public final void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic, String address) {
        final Intent intent = new Intent(action);
        byte[] value = characteristic.getValue();
        if (value != null && value.length > 0) {
            intent.putExtra("com.light.ble.service.EXTRA_DATA", characteristic.getValue());
            intent.putExtra("com.light.ble.service.characteristic", characteristic.getUuid().toString());
            intent.putExtra("BT-MAC", address);
        }
        sendBroadcast(intent);
    }

    public void writeValue(BluetoothDevice bluetoothDevice, BluetoothGattCharacteristic characteristic) {
        // With no handle, the call starts a connection and returns without writing, so the caller
        // must write again once connected.
        if (mgatt == null) {
            CommonMethods.printLog("e", TAG, "BluetoothGatt is null");
            initBluetoothDevice(bluetoothDevice, getApplicationContext());
            return;
        }
        // The value must already be set on the characteristic, because writeCharacteristic sends
        // whatever is stored there.
        if (characteristic.getValue() == null) {
            return;
        }
        mgatt.writeCharacteristic(characteristic);
        // After queuing a write to any characteristic whose UUID string contains "ffb1", the
        // calling thread blocks for 15 ms, which spaces out back-to-back writes.
        if (characteristic.getUuid().toString().contains("ffb1")) {
            try {
                Thread.sleep(15);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * gatt 使能指定的characteristic上的Notification
     *
     * @param characteristic
     * @param enable
     */
    public void setCharacteristicNotification(BluetoothDevice bluetoothDevice, BluetoothGattCharacteristic characteristic, boolean enable) {
        if (mgatt == null) {
            CommonMethods.printLog("e", TAG, "setCharacteristicNotification  BluetoothGatt=null，所以不能发送使能数据");
            return;
        }
        // This enables notification delivery in the local stack. The device sends them only after
        // the descriptor write below succeeds, which onDescriptorWrite then reports.
        mgatt.setCharacteristicNotification(characteristic, enable);
        try {
            // Pauses the calling thread 20 ms between the local enable and the descriptor write.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            CommonMethods.printStackTrace(e);
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(NOTIY);
        // A characteristic without the 0x2902 descriptor cannot be enabled remotely. The method
        // logs and returns, leaving the local enable already applied.
        if (descriptor == null) {
            CommonMethods.printLog("e", TAG, "setCharacteristicNotification  descriptor=null，所以不能发送使能数据");
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        mgatt.writeDescriptor(descriptor);
    }

    public List getSupportedGattServices(BluetoothDevice bluetoothDevice) {
        if (mgatt == null) {
            CommonMethods.printLog("e", TAG, "getServices, gatt is null ");
            // Returns null, not an empty list, when there is no handle, so callers must check. The
            // list holds services only after discovery has succeeded.
            return null;
        }
        return mgatt.getServices();
    }

    /**
     * Binder for in-process clients; getService returns this running instance so callers can
     * invoke its methods directly.
     */
    public class LocalBinder extends Binder {
        public LightBLEService getService() {
            return LightBLEService.this;
        }
    }
}
