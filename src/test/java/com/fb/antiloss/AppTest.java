package com.fb.antiloss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.fb.antiloss.ble.BleGattAttributes;
import com.fb.antiloss.ble.BleService;
import com.fb.antiloss.ui.MainActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The host's part, as Android plays it: a phone with BLE and Bluetooth on, BleService bound to MainActivity, tags. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application app;
	protected BluetoothAdapter adapter;
	protected BleService service;
	protected ActivityController<MainActivity> controller;
	protected MainActivity main;

	/** Starts the app as the launcher does. A finishing MainActivity's onDestroy exits the VM, so tests only rebuild it. */
	protected MainActivity startApp() {
		phone(true, true);
		return launch();
	}

	/** The phone before the launch: its BLE feature, Bluetooth on or off, and BleService ready to bind. */
	protected void phone(boolean ble, boolean bluetoothOn) {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, ble);
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(bluetoothOn);
		service = Robolectric.buildService(BleService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BleService.class), service.onBind(null));
	}

	protected MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		idle();
		return main;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The flags of each receiver MainActivity has registered now. */
	protected List<Integer> mainReceiverFlags() {
		List<Integer> flags = new ArrayList<Integer>();
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			if (w.broadcastReceiver instanceof MainActivity.BleReceiver) flags.add(w.flags);
		}
		return flags;
	}

	/** A tag that advertises to every running LE scan. */
	protected BluetoothDevice advertise(String address, String name) {
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
			callback.onLeScan(device, -50, new byte[0]);
		}
		idle();
		return device;
	}

	/** The last GATT link the app opened to the tag, with the tag's two services ready to discover. */
	protected BluetoothGatt gatt(BluetoothDevice device) {
		List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
		BluetoothGatt gatt = gatts.get(gatts.size() - 1);
		BluetoothGattService alert = new BluetoothGattService(BleGattAttributes.UUID_IMMEDIATE_ALERT_SERVICE,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		alert.addCharacteristic(new BluetoothGattCharacteristic(BleGattAttributes.UUID_ALERT_LEVEL_CHARACTERISTIC,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ,
				BluetoothGattCharacteristic.PERMISSION_WRITE));
		BluetoothGattService key = new BluetoothGattService(BleGattAttributes.UUID_FINDME_SERVICE,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic press = new BluetoothGattCharacteristic(BleGattAttributes.UUID_FIND_ME_CHARACTERISTIC,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		press.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG),
				BluetoothGattDescriptor.PERMISSION_WRITE));
		key.addCharacteristic(press);
		shadowOf(gatt).addDiscoverableService(alert);
		shadowOf(gatt).addDiscoverableService(key);
		return gatt;
	}
}
