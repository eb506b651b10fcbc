/*
 * Keeps Bluetooth LE links to several tags at once, scans for new ones, and reports every event as
 * an app-wide broadcast. Scan callbacks record found devices in the database. connect opens one
 * BluetoothGatt per address into mMapBleGatt, and GattCallback turns the link's events into
 * broadcasts. While a device is connected, a looping handler reads its signal strength, and each
 * Rssi window of 20 readings decides the out-of-range alarm. A receiver registered in onCreate
 * toggles microphone recording and reloads the alarm distance.
 */
package com.fb.antiloss.ble;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.constantValues.Constant;
import com.fb.antiloss.database.SQLiteDataController;
import com.fb.antiloss.sp.SettingSp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 蓝牙核心服务
 */
@SuppressLint("NewApi")
public class BleService extends Service {
	private final String TAG = "CALM";
	/**
	 * Actions of the broadcasts this service sends or receives; those tied to one tag carry its
	 * address in the "device_address" extra.
	 */
	public static final String ACTION_DEV_FOUND = "com.fb.ble.action.device_found";
	public static final String NORMAL_START = "com.fb.ble.action.normal_start";
	public static final String ACTION_TIMING_DEV_FOUND = "com.fb.ble.action.device_timing_found";
	public static final String ACTION_DEV_SINGLE_CLICK = "com.fb.ble.action.device_single_click";
	public static final String ACTION_DEV_AUDIO_RECORD = "com.fb.ble.action.audio_record";
	public static final String ACTION_DEV_AUDIO_RECORD_CHANGE = "com.fb.ble.action.audio_record_change";
	public static final String ACTION_DEV_ANTILOSS = "com.fb.ble.action.antiloss_waring";
	public static final String ACTION_DEV_FIND = "com.fb.ble.action.find_waring";
	public static final String ACTION_DEV_DISCONNECTED = "com.fb.ble.action.device_disconnected";
	public static final String ACTION_DEV_CONNECTED = "com.fb.ble.action.device_connected";
	public static final String ACTION_DEV_SCANNING = "com.fb.ble.action.device_scanning";
	public static final String ACTION_DEV_STOP_SCAN = "com.fb.ble.action.device_stop_scan";
	public static final String ACTION_DEV_GATT_SERVICE_DISCOVERED = "com.fb.ble.action.device_gatt_services_discovered";
	public static final String ACTION_DEV_WARING_STOP = "com.fb.ble.action.waring_stop";
	public static final String ACTION_DEV_LOST = "com.fb.ble.action.device_lost";
	public static final String ACTION_LOST_REMOVE = "com.fb.ble.action.action_lost_remove";
	public static final String ACTION_DEV_ADD_LOST = "com.calm.ble.action_dev_add_lost";
	public static final String ACTION_ALARM_DIS_CHANGE = "con.calm.ble.action_alarm_dis_change";
	public static final String ACTION_RESTART_BLE = "com.calm.ble.action_restart_ble";
	public static final String ACTION_RESTART_BLE1 = "com.calm.ble.action_restart_ble1";
	/**
	 * Handed to in-process clients by onBind, so they call the public methods directly on this
	 * instance.
	 */
	private final BleServiceBinder mBinder = new BleServiceBinder();
	
	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * One BluetoothGatt per device address; keys stay after disconnect so connAll can reconnect
	 * them, and only closeDevice or close removes them.
	 */
	private Map<String, BluetoothGatt> mMapBleGatt;
	
	/**
	 * Holds only the pending single-click runnable, so removing all its callbacks cancels exactly
	 * that click.
	 */
	private Handler mCommandHandler = new Handler();
	private Handler mHandler = new Handler();
	private MediaRecorder mMediaRecorder;
	private File mRecordFile;
	/**
	 * True during the 500 ms after a first button press; one flag is shared by all devices.
	 */
	private boolean isPreviousCommandHandling = false;
	private static final long SCAN_PERIOD = 4000;
	public float r;
	public int mRssiThresholdMeter;
	/**
	 * The initializer runs while mRssiThresholdMeter is still 0, giving (int)(-56.82) = -56; the
	 * Rssi constructor and ACTION_ALARM_DIS_CHANGE recompute it from the stored distance. Example:
	 * 5 m gives -20 - 48.82 - 8 = -76.82, truncated to -76.
	 */
	public int mRssiThreshold = (int) (-4.0 * (float) mRssiThresholdMeter - 48.82 - 8.0);

	/**
	 * mRecordFile being non-null is what marks a recording in progress; every stop or failure path
	 * resets both it and mMediaRecorder so the next toggle starts afresh.
	 */
	private BroadcastReceiver mAudioRecordBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_DEV_AUDIO_RECORD)) {
				// ACTION_DEV_AUDIO_RECORD toggles: with no recording it starts one, otherwise it
				// stops the current one.
				if (mRecordFile == null) {
					File mRecordDir = new File(Constant.DIR_AUDIO_RECORDER);
					if (!mRecordDir.exists()) {
						if (!mRecordDir.mkdirs()) {
							return;
						}
					}
					// A random UUID with its dashes removed makes each recording's name unique
					// within the audio directory.
					mRecordFile = new File(mRecordDir, UUID.randomUUID().toString().replace("-", "") + ".amr");
					mRecordFile.setLastModified(System.currentTimeMillis());
					mMediaRecorder = new MediaRecorder(); // 创建mediarecorder对象
					// 设置录音的声音来源
					mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					// 设置录制的声音的输出格式（必须在设置声音编码格式之前设置）
					mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
					// 设置声音编码的格式
					mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

					// 设置录音保存的文件
					mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
					// 开始录音
					try {
						mMediaRecorder.prepare();
						mMediaRecorder.start();
						Toast.makeText(BleService.this, getResources().getString(R.string.start_recording), Toast.LENGTH_LONG).show();
					} catch (IllegalStateException e) {
						// prepare or start failed, so the recorder is released and state cleared;
						// the next toggle then starts a new recording instead of trying to stop
						// this one.
						mMediaRecorder.release();
						mMediaRecorder = null;
						mRecordFile = null;
						e.printStackTrace();
					} catch (IOException e) {
						mMediaRecorder.release();
						mMediaRecorder = null;
						mRecordFile = null;
						e.printStackTrace();
					}
				} else {
					if (mMediaRecorder != null) {
						try {
							mMediaRecorder.stop();
						} catch (RuntimeException e) {
							// Nothing was recorded yet, so the file holds no audio.
							mRecordFile.delete();
						}
						mMediaRecorder.release();
						mMediaRecorder = null;
						mRecordFile = null;
						Toast.makeText(BleService.this, getResources().getString(R.string.end_recording), Toast.LENGTH_LONG).show();
					}
				}

			} else if (action.equals(ACTION_DEV_AUDIO_RECORD_CHANGE)) {
				// Unlike ACTION_DEV_AUDIO_RECORD this action only ever stops; with no recording in
				// progress it does nothing.
				if (mRecordFile != null) {
					if (mMediaRecorder != null) {
						try {
							mMediaRecorder.stop();
						} catch (RuntimeException e) {
							mRecordFile.delete();
						}
						mMediaRecorder.release();
						mMediaRecorder = null;
						mRecordFile = null;
						Toast.makeText(BleService.this,
								getResources().getString(R.string.end_recording), Toast.LENGTH_LONG).show();
					}
				}
			}else if(action.equals(ACTION_ALARM_DIS_CHANGE)){
				// Recomputes the threshold at once, so windows already being filled are judged
				// against the new distance.
				mRssiThresholdMeter = SettingSp.getInstance(BleService.this)
						.getAlarmDis();
				mRssiThreshold = (int) (-4.0 * (float) mRssiThresholdMeter - 48.82 - 8.0);
			}
		}
	};

	/**
	 * Each tick (what 1) walks mRssiMaps, asks updateRssi to schedule a signal read for each
	 * connected address, drops the addresses it found disconnected, and reschedules itself 100 ms
	 * later.
	 */
	public BleService() {
		mRssiHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 1){
					// Scratch list refilled by updateRssi during this tick only.
					mDisconnectGattAddress.clear();
					for(String key : mRssiMaps.keySet()){
						updateRssi(key);
					}
					// Removal happens after the walk, so each map entry is visited before any of
					// this tick's removals.
					for(String removeKey : mDisconnectGattAddress){
						mRssiMaps.remove(removeKey);
					}
					mRssiHandler.sendEmptyMessageDelayed(1, 100);
				}
			}
		};
		mDisconnectGattAddress = new ArrayList<String>();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mRssiThresholdMeter = SettingSp.getInstance(this).getAlarmDis();
		// Starts the signal-reading loop; it runs until onDestroy removes its messages.
		mRssiHandler.sendEmptyMessage(1);
		mMapBleGatt = new HashMap<String, BluetoothGatt>();
		IntentFilter audioRecordFilter = new IntentFilter(ACTION_DEV_AUDIO_RECORD);
		audioRecordFilter.addAction(ACTION_DEV_AUDIO_RECORD_CHANGE);
		audioRecordFilter.addAction(ACTION_ALARM_DIS_CHANGE);
		// On Android 13 and later the receiver is registered as not exported, so only broadcasts
		// from this app reach it, including ACTION_DEV_AUDIO_RECORD sent by this service on a
		// double click.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(mAudioRecordBroadcastReceiver, audioRecordFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(mAudioRecordBroadcastReceiver, audioRecordFilter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(mAudioRecordBroadcastReceiver);
		// Stops the signal-reading loop and also drops any readRemoteRssi runnables still queued
		// on this handler.
		mRssiHandler.removeCallbacksAndMessages(null);
		if (mMediaRecorder != null) {
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		close();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	public class BleServiceBinder extends Binder {
		public BleService getService() {
			return BleService.this;
		}
	}

	/**
	 * @return Return true if the initialization is successful.
	 */
	@SuppressLint("NewApi")
	public boolean initialize() {
		// For API level 18 and above, get a reference to BluetoothAdapter
		// through
		// BluetoothManager.
		if (mBluetoothManager == null) {
			// The manager is fetched once and kept; updateRssi also uses it, so initialize must
			// succeed before the signal loop meets a connected device.
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				return false;
			}
		}

		// Scanning methods use mBluetoothAdapter without a null check, so they need a prior
		// successful initialize.
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			return false;
		}

		return true;
	}

	/**
	 * After using a given BLE device, the app must call this method to ensure
	 * resources are released properly.
	 */
	public void close() {
		// Closes every stored connection and forgets all addresses; a later connAll then has
		// nothing to reconnect.
		Set<String> keySet = mMapBleGatt.keySet();
		for (String key : keySet) {
			BluetoothGatt bleGatt = mMapBleGatt.get(key);
			if (null != bleGatt) {
				bleGatt.close();
			}
		}
		mMapBleGatt.clear();
	}

	/**
	 * Unlike disconnect, this closes the connection and removes the address, so connAll and
	 * updateRssi no longer see it.
	 */
	public void closeDevice(String deviceAddress) {
		BluetoothGatt bleGatt = mMapBleGatt.get(deviceAddress);
		if (null != bleGatt) {
			bleGatt.close();
		}
		mMapBleGatt.remove(deviceAddress);
	}

	/**
	 * Broadcasts are sent without a target package, with the device address and name as optional
	 * extras.
	 */
	private void broadcastUpdate(final String action) {
		final Intent intent = new Intent(action);
		sendBroadcast(intent);
	}

	private void broadcastUpdate(final String action, final String address) {
		final Intent intent = new Intent(action);
		intent.putExtra("device_address", address);
		sendBroadcast(intent);
	}

	private void broadcastUpdate(final String action, final String address,
			final String name) {
		final Intent intent = new Intent(action);
		intent.putExtra("device_address", address);
		intent.putExtra("device_name", name);
		sendBroadcast(intent);
	}

	/**
	 * Scans for 2000 ms with the timing callback; unlike scanLeDevice it sends no start or stop
	 * broadcasts.
	 */
	public void scanTimingDevice(final boolean enable) {
		if (enable) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mBluetoothAdapter.stopLeScan(mTimingLeScanCallback);
				}
			}, 2000);
			mBluetoothAdapter.startLeScan(mTimingLeScanCallback);
		} else {
			mBluetoothAdapter.stopLeScan(mTimingLeScanCallback);
		}
	}

	/**
	 * Scans for SCAN_PERIOD (4000 ms), broadcasting ACTION_DEV_SCANNING at start and
	 * ACTION_DEV_STOP_SCAN when the timer fires or when called with false.
	 */
	public void scanLeDevice(final boolean enable) {
		if (enable) {
			// Stops scanning after a pre-defined scan period.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
					broadcastUpdate(ACTION_DEV_STOP_SCAN);
				}
			}, SCAN_PERIOD);
			mBluetoothAdapter.startLeScan(mLeScanCallback);
			broadcastUpdate(ACTION_DEV_SCANNING);
		} else {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			broadcastUpdate(ACTION_DEV_STOP_SCAN);
		}
	}
	
	/**
	 * connect replaces the value of an existing key, which is not a structural change to a
	 * HashMap, so iterating the key set here does not fail.
	 */
	public void connAll(){
		Set<String> keySet = mMapBleGatt.keySet();
		for (String key : keySet) {
			connect(key);
		}
	}

	/**
	 * Returns true once the connection attempt is issued, not when it succeeds; the result arrives
	 * later as ACTION_DEV_CONNECTED or ACTION_DEV_DISCONNECTED.
	 */
	public boolean connect(final String address) {
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}
		// The previous connection for this address is closed first, so only the new one produces
		// callbacks that pass the identity check in onConnectionStateChange.
		BluetoothGatt oldGatt  = mMapBleGatt.get(address);
		if(oldGatt != null){
			oldGatt.close();
		}
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			return false;
		}
		// autoConnect is false, so this is a direct attempt; each connection gets its own
		// GattCallback.
		BluetoothGatt connGatt = device.connectGatt(this, false, new GattCallback());
		mMapBleGatt.put(address, connGatt);
		return true;
	}
	
	/**
	 * Keeps the connection object in the map, so connAll or connect can reopen it later.
	 */
	public void disconnect(String address){
		if (mBluetoothAdapter == null || address == null) {
			return;
		}
		BluetoothGatt oldGatt  = mMapBleGatt.get(address);
		if(oldGatt != null){
			oldGatt.disconnect();
		}
	}

	/**
	 * 是否通知手机 防丢防系列 手机双击，失联报警 必须打开的特征值
	 */
	public void enablePeerDeviceNotifyMe(BluetoothGatt gatt, boolean enabled) {
		UUID serviceUuid = BleGattAttributes.UUID_FINDME_SERVICE;
		UUID characteristicUuid = BleGattAttributes.UUID_FIND_ME_CHARACTERISTIC;
		// Turns button notifications on or off only when the characteristic exists and supports
		// NOTIFY; otherwise it does nothing.
		BluetoothGattCharacteristic ch = getCharacteristic(gatt, serviceUuid, characteristicUuid);
		if (null != ch) {
			final int charaProp = ch.getProperties();
			if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
				this.setCharacteristicNotification(gatt, ch, enabled);
			}
		}
	}

	/**
	 * @param cmd 0:停止报警,1:轻度报警,2:中度报警
	 */
	public void findPeerDevice(byte cmd, String address) {
		// Any other value is ignored; the single byte is written only when the alert-level
		// characteristic allows a write with or without response.
		if (cmd == 0 || cmd == 1 || cmd == 2) {
			UUID serviceUuid = BleGattAttributes.UUID_IMMEDIATE_ALERT_SERVICE;
			UUID characteristicUuid = BleGattAttributes.UUID_ALERT_LEVEL_CHARACTERISTIC;
			BluetoothGattCharacteristic ch = getCharacteristic(address, serviceUuid, characteristicUuid);
			if (null != ch) {
				final int charaProp = ch.getProperties();
				if ((charaProp & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) > 0) {
					byte[] value = new byte[1];
					value[0] = cmd;
					ch.setValue(value);
					// The lookup above used this same map entry, so it is non-null whenever a
					// characteristic was found.
					mMapBleGatt.get(address).writeCharacteristic(ch);
				}
			}
		}
	}

	/**
	 * Enables notifications locally, and for the find-me characteristic also writes the client
	 * configuration descriptor so the tag starts or stops sending them; that characteristic must
	 * carry the descriptor.
	 */
	private void setCharacteristicNotification(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, boolean enabled) {
		gatt.setCharacteristicNotification(characteristic, enabled);
		if (BleGattAttributes.UUID_FIND_ME_CHARACTERISTIC.equals(characteristic.getUuid())) {
			BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(BleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			gatt.writeDescriptor(descriptor);
		}
	}
	
	/**
	 * Returns null when the address has no connection, or when the service or characteristic was
	 * not discovered on it.
	 */
	private BluetoothGattCharacteristic getCharacteristic(String address,UUID serviceUUID, UUID characteristicUUID) {
		BluetoothGatt gatt = mMapBleGatt.get(address);
		return getCharacteristic(gatt, serviceUUID, characteristicUUID);
	}

	private BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt,UUID serviceUUID, UUID characteristicUUID) {
		if (gatt == null) {
			return null;
		}
		BluetoothGattService bluetoothGattService = gatt.getService(serviceUUID);
		if (bluetoothGattService == null) {
			return null;
		}
		BluetoothGattCharacteristic characteristic = bluetoothGattService.getCharacteristic(characteristicUUID);
		if (characteristic == null) {
			return null;
		}
		return characteristic;
	}

	/**
	 * Runs on a Bluetooth binder thread, not the main thread; each connection gets its own
	 * instance.
	 */
	private class GattCallback extends BluetoothGattCallback {
		
		@Override
		public void onConnectionStateChange(final BluetoothGatt gatt, int status,int newState) {
			// An event from a connection no longer stored for its address (for example one
			// replaced by connect) only triggers ACTION_RESTART_BLE.
			if (mMapBleGatt.get(gatt.getDevice().getAddress()) != gatt) {
				broadcastUpdate(ACTION_RESTART_BLE);
			} else {
				if (newState == BluetoothProfile.STATE_CONNECTED) {
					broadcastUpdate(ACTION_DEV_CONNECTED,gatt.getDevice().getAddress());
					// Discovery leads to onServicesDiscovered, which enables the button
					// notifications.
					gatt.discoverServices();
					// A reconnect clears any half-filled window so old readings do not mix with
					// new ones; a first connect creates the entry that starts signal reading.
					Rssi rssiTmp = mRssiMaps.get(gatt.getDevice().getAddress());
					if (rssiTmp != null) {
						rssiTmp.reset();
					} else {
						mRssiMaps.put(gatt.getDevice().getAddress(), new Rssi());
					}
				} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					broadcastUpdate(ACTION_DEV_DISCONNECTED,gatt.getDevice().getAddress());
					// The entry in mRssiMaps is left here; the signal loop removes it once the
					// connection state is no longer connected.
					enablePeerDeviceNotifyMe(gatt, false);
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_DEV_GATT_SERVICE_DISCOVERED, gatt.getDevice().getAddress());
				// Button presses arrive in onCharacteristicChanged only after this notification
				// setup.
				enablePeerDeviceNotifyMe(gatt, true);
				UUID serviceUuid = BleGattAttributes.UUID_IMMEDIATE_ALERT_SERVICE;
				UUID characteristicUuid = BleGattAttributes.UUID_ALERT_LEVEL_CHARACTERISTIC;
				BluetoothGattCharacteristic ch = getCharacteristic(gatt.getDevice().getAddress(), serviceUuid, characteristicUuid);
				if (ch != null) {
					// The read result is not used; onCharacteristicRead is empty.
					gatt.readCharacteristic(ch);
				}
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic, int status) {
		}

		@Override
		public void onCharacteristicChanged(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			final byte[] remoteKeyValue = characteristic.getValue();
			// A first byte of 1 is a button press; a second press within 500 ms is a double click,
			// otherwise the delayed runnable reports a single click.
			if (remoteKeyValue[0] == 1) {
				if (isPreviousCommandHandling) {
					Log.i(TAG, "ACTION_DEV_DOUBLE_CLICK---------");
					// Cancels the pending single-click report so a double click yields only one
					// broadcast.
					mCommandHandler.removeCallbacksAndMessages(null);
					isPreviousCommandHandling = false;

					int doubleClick = SettingSp.getInstance(BleService.this).getDoubleClick();
					Log.i("SP", "ble-doubleclick----------");
					if (doubleClick == 0) {
						broadcastUpdate(ACTION_DEV_FIND, gatt.getDevice().getAddress());
					} else {
						broadcastUpdate(ACTION_DEV_AUDIO_RECORD);
					}
				} else {
					// Example: presses at 0 ms and 300 ms give one double-click broadcast; presses
					// at 0 ms and 700 ms give two single clicks.
					isPreviousCommandHandling = true;
					mCommandHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							isPreviousCommandHandling = false;
							broadcastUpdate(ACTION_DEV_SINGLE_CLICK, gatt.getDevice().getAddress(),gatt.getDevice().getName());
							Log.i(TAG, "ACTION_DEV_SINGLE_CLICK-------------------");
						}
					}, 500);
				}
			}
		}

		/**
		 * Fills the device's window one reading per callback; the callback that finds it full runs
		 * verification instead, which resets the window, and that callback's reading is dropped.
		 */
		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			Rssi rssiTmp = mRssiMaps.get(gatt.getDevice().getAddress());

			if (rssiTmp != null) {
				// Verification needs all 20 readings, so each alarm decision covers twenty reads.
				if (rssiTmp.needVerification()) {
					boolean isWaring = rssiTmp.verification();
					if (isWaring) {
						broadcastUpdate(ACTION_DEV_ANTILOSS,gatt.getDevice().getAddress());
					}
				} else {
					rssiTmp.add(rssi);
				}
			} else {
				// An address without an entry only gets a fresh window; this reading is not
				// stored.
				mRssiMaps.put(gatt.getDevice().getAddress(), new Rssi());
			}
		}

	}

	// Device scan callback.
	private BluetoothAdapter.LeScanCallback mTimingLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,byte[] scanRecord) {
			String address = device.getAddress();
			String name = device.getName();

			// Every advertisement, including repeats from the same device, is recorded and
			// broadcast.
			mScan(address,name);
		}

		// New addresses are stored with their advertised name; the broadcast carries the name from
		// the database, so a stored name wins over the advertised one.
		private void mScan(String address, String name) {
			boolean isExist = SQLiteDataController.isBleDeviceExist(address);
			if(!isExist){
				SQLiteDataController.addBleDevice(address, name);
			}
			Intent intent = new Intent(ACTION_TIMING_DEV_FOUND);
			intent.putExtra("device_name", SQLiteDataController.getBleDeviceName(address));
			intent.putExtra("device_address", address);
			sendBroadcast(intent);
		}
		
		
		// Accepts only devices whose advertised name matches either of two names, ignoring case,
		// and stores new ones under a fixed name; name must be non-null here.
		private void mScan_filter(String address, String name) {
			if (name.equalsIgnoreCase("Quintic PROXR") || name.equalsIgnoreCase("iTAG")) {
				boolean isExist = SQLiteDataController.isBleDeviceExist(address);
				if(!isExist){
					SQLiteDataController.addBleDevice(address, "WIM");
				}
				Intent intent = new Intent(ACTION_TIMING_DEV_FOUND);
				intent.putExtra("device_name", SQLiteDataController.getBleDeviceName(address));
				intent.putExtra("device_address", address);
				sendBroadcast(intent);
			}
		}
	};

	// Device scan callback.
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,byte[] scanRecord) {
			String address = device.getAddress();
			String name = device.getName();
			
			mLeScan(address, name);
		}

		// Same flow as the timing callback but broadcasts ACTION_DEV_FOUND for the user-driven
		// scan.
		private void mLeScan(String address, String name) {
			boolean isExist = SQLiteDataController.isBleDeviceExist(address);
			if(!isExist){
				SQLiteDataController.addBleDevice(address, name);
			}
			Intent intent = new Intent(ACTION_DEV_FOUND);
			intent.putExtra("device_name", SQLiteDataController.getBleDeviceName(address));
			intent.putExtra("device_address", address);
			sendBroadcast(intent);
		}
		
		
		// Like mScan_filter but broadcasting ACTION_DEV_FOUND; a null name throws here.
		private void mLeScan_filter(String address, String name) {
			if (name.equalsIgnoreCase("Quintic PROXR") || name.equalsIgnoreCase("iTAG")) {
				boolean isExist = SQLiteDataController.isBleDeviceExist(address);
				if(!isExist){
					SQLiteDataController.addBleDevice(address, "WIM");
				}
				Intent intent = new Intent(ACTION_DEV_FOUND);
				intent.putExtra("device_name", SQLiteDataController. getBleDeviceName(address));
				intent.putExtra("device_address", address);
				sendBroadcast(intent);
			}
		}

	};

	/**
	 * A fixed window of 20 signal readings for one device, filled by add and judged once full.
	 */
	private class Rssi {
		private static final int MAX_GRAND_TOTAL = 20;

		private int current_index = 0;
		private int[] rssi = new int[MAX_GRAND_TOTAL];

		/**
		 * Creating a window also refreshes the shared threshold from the current alarm distance.
		 */
		public Rssi() {
			mRssiThreshold = (int) (-4.0 * (float) mRssiThresholdMeter - 48.82 - 8.0);
		}

		public boolean needVerification() {
			return current_index >= MAX_GRAND_TOTAL;
		}

		/**
		 * Sorts ascending, sums the sorted entries at indices 3 through 13 (skipping the three
		 * weakest and six strongest), divides by 16, and alarms when the result is below the
		 * threshold.
		 */
		public boolean verification() {
			Arrays.sort(rssi);
			int rssiSum = 0;
			// Example: twenty readings of -80 give 11 × -80 = -880, and -880 / 16 = -55, which
			// against -76 raises no alarm.
			for (int i = 3; i < MAX_GRAND_TOTAL - 6; ++i) {
				rssiSum += rssi[i];
			}
			this.reset();
			Log.i(TAG, "rssiSum ----------------:" + rssiSum);
			// Integer division truncates toward zero, so -881 / 16 gives -55.
			int rssiReal = rssiSum / 16;
			Log.i(TAG, "r ----------------:" + r);
			Log.i(TAG, "rssiReal----------->:" + rssiReal);
			Log.i(TAG, "mRssiThreshold------------------>:"+ mRssiThreshold);
			return rssiReal < mRssiThreshold;
		}

		/**
		 * Readings arriving after the window is full are ignored until reset.
		 */
		public void add(int rssi) {
			if (current_index < MAX_GRAND_TOTAL) {
				this.rssi[current_index] = rssi;
				current_index++;
			}
		}

		public void reset() {
			current_index = 0;
			for (int i = 0; i < rssi.length; ++i) {
				rssi[i] = 0;
			}
		}

	}

	// Written from the GATT callbacks' thread while the main thread walks it every 100 ms.
	private Map<String, Rssi> mRssiMaps = new ConcurrentHashMap<String, Rssi>();
	/**
	 * Created in the constructor, so it is bound to the thread that built the service, the main
	 * thread for a service; its messages and posted reads run there.
	 */
	private Handler mRssiHandler;
	/**
	 * Addresses found disconnected during the current tick, removed from mRssiMaps after the walk.
	 */
	private List<String> mDisconnectGattAddress;

	/**
	 * Addresses with no stored connection are skipped and never removed here.
	 */
	private void updateRssi(final String deviceAddress) {
		final BluetoothGatt gatt = mMapBleGatt.get(deviceAddress);
		if(gatt != null){
			BluetoothDevice device = gatt.getDevice();
			// When connected, the read is queued 100 ms later on the same handler; otherwise the
			// address is marked for removal from mRssiMaps.
			if(mBluetoothManager.getConnectionState(device, BluetoothProfile.GATT_SERVER) == BluetoothProfile.STATE_CONNECTED){
				mRssiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						gatt.readRemoteRssi();
					}
				}, 100);
			}else{
				// After removal, readings stop for this device until the next connect creates a
				// new entry.
				mDisconnectGattAddress.add(deviceAddress);
			}
		}
	}
}
