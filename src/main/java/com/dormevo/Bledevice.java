/*
 * Each instance registers its own discovery receiver and then binds LightBLEService. When the
 * binding connects, it gives the service its device and context. bleService is shared between the
 * connection callbacks, which set and clear it, and the notify and write helpers. Those helpers do
 * nothing while it is null, so calls made before the binding connects or after it drops are
 * silently lost.
 */
package com.dormevo;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

/**
 * One lamp-protocol device. It binds LightBLEService, connects the device through it, and once
 * the service reports "com.light.ble.service.ACTION_GATT_SERVICES_DISCOVERED" hands over to
 * discoverCharacteristicsFromService(). Writes go through the service.
 */
@SuppressLint("MissingPermission")
public abstract class Bledevice {
	public Context context;
	public BluetoothDevice device;
	public LightBLEService bleService;
	public String deviceName;
	public String deviceMac;

	public final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast assumes the binder comes from LightBLEService in this process.
			bleService = ((LightBLEService.LocalBinder) service).getService();
			bleService.initBluetoothDevice(device, context);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared so the helpers below stop forwarding to a service that has gone away.
			bleService = null;
		}
	};

	public final BroadcastReceiver servicesDiscoveredReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent is not read, so every registered instance reacts to each broadcast of
			// this action, whatever device it concerns.
			discoverCharacteristicsFromService();
		}
	};

	public Bledevice(Context context, BluetoothDevice device) {
		this.context = context;
		this.device = device;
		deviceName = device.getName();
		deviceMac = device.getAddress();
		// Registered before binding, so the receiver is already in place when the service first
		// receives the device. RECEIVER_NOT_EXPORTED limits delivery to broadcasts from within the
		// app.
		ContextCompat.registerReceiver(context, servicesDiscoveredReceiver,
				new IntentFilter("com.light.ble.service.ACTION_GATT_SERVICES_DISCOVERED"), ContextCompat.RECEIVER_NOT_EXPORTED);
		context.bindService(new Intent(context, LightBLEService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public abstract void discoverCharacteristicsFromService();

	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
		// Ignored when the service is not yet bound or has disconnected.
		if (bleService != null)
			bleService.setCharacteristicNotification(device, characteristic, enable);
	}

	public void writeValue(BluetoothGattCharacteristic characteristic) {
		if (bleService != null)
			bleService.writeValue(device, characteristic);
	}
}
