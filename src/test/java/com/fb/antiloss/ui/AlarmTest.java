/*
 * Drives tag alarms end to end through the AppTest host. connect() brings one advertised tag up on
 * a simulated GATT link and plants a GPS fix. Each test then feeds key notifications,
 * disconnections or signal strengths, and reads results from the list row, the sound pool, the
 * vibrator, the media recorder, toasts and the app's database. Several helpers read
 * SoundPoolManager and BleService internals by field name, so renaming those fields breaks these
 * tests. fresh() clears static state because statics persist across tests in one JVM.
 */
package com.fb.antiloss.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.antiloss.AppTest;
import com.fb.antiloss.ble.BleGattAttributes;
import com.fb.antiloss.constantValues.Constant;
import com.fb.antiloss.database.SQLiteDataController;
import com.fb.antiloss.sp.SettingSp;
import com.fb.antiloss.util.SoundPoolManager;
import com.zalralix.ble.fb.antiloss.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class AlarmTest extends AppTest {
	/**
	 * The only tag's Bluetooth address, which also keys the database rows the assertions read
	 * back.
	 */
	private static final String TAG = "AA:BB:CC:DD:EE:05";
	private BluetoothGatt gatt;

	@Before
	public void fresh() {
		// Clearing the static instance means the next getInstance call cannot hand back the object
		// built for an earlier test, so playback counts start from zero.
		ReflectionHelpers.setStaticField(SoundPoolManager.class, "instance", null);
		DeviceFragment.isMapWaring.clear();
		// Running AsyncTask work inline on the calling thread finishes background work before the
		// next assertion, so no extra waiting is needed.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** The tag advertised, its row's operation button pressed and the link up with services discovered. */
	private BluetoothDevice connect() {
		startApp();
		BluetoothDevice device = advertise(TAG, "Tag");
		// Advances the main looper clock by 4 s and runs every delayed task due in that window
		// before the row is read.
		idleFor(4000);
		// Pressing the row's operation button opens the GATT link that gatt(device) then picks up
		// as the newest one.
		row().findViewById(R.id.operation_btn).performClick();
		gatt = gatt(device);
		shadowOf(gatt).notifyConnection(TAG);
		idle();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.5);
		fix.setLongitude(114.1);
		fix.setTime(System.currentTimeMillis());
		// The fix is stamped with the current time and set as the GPS provider's last known
		// location. This gives recorded places the coordinates 22.5 and 114.1, which
		// singleClickRecordsThePlaceOnlyWithAnAddress checks.
		shadowOf(main.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// Places are recorded through Baidu's client: this phone's Geocoder finds no address, so Google's path records none
		SettingSp.getInstance(main).setMapSelect(1);
		return device;
	}

	private View row() {
		idle();
		// Only the first child is read, so every helper here assumes the tag is the single row.
		// Idling first lets pending list updates reach the views.
		return ((ListView) main.findViewById(R.id.listView)).getChildAt(0);
	}

	private String text(int id) {
		return ((TextView) row().findViewById(id)).getText().toString();
	}

	private BluetoothGattCharacteristic level() {
		return gatt.getService(BleGattAttributes.UUID_IMMEDIATE_ALERT_SERVICE)
				.getCharacteristic(BleGattAttributes.UUID_ALERT_LEVEL_CHARACTERISTIC);
	}

	private boolean flashing() {
		// Flashing is detected by an AnimationDrawable background; any other background counts as
		// not flashing.
		return row().findViewById(R.id.dev_item_left).getBackground() instanceof AnimationDrawable;
	}

	/** Key presses as the tag notifies 0xFFE1 (writeIncomingCharacteristic only reaches onCharacteristicWrite). */
	private void press(int times) {
		// Each press sets the value to 1 and calls onCharacteristicChanged directly, so times 2
		// gives two back-to-back notifications. The 600 ms idle afterwards runs whatever the app
		// scheduled in response before the caller asserts.
		BluetoothGattCharacteristic key = gatt.getService(BleGattAttributes.UUID_FINDME_SERVICE)
				.getCharacteristic(BleGattAttributes.UUID_FIND_ME_CHARACTERISTIC);
		for (int i = 0; i < times; i++) {
			key.setValue(new byte[] { 1 });
			shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, key);
		}
		idleFor(600);
	}

	private ShadowSoundPool pool() {
		// mSoundPool is read by field name, so a rename in SoundPoolManager breaks every pool()
		// assertion.
		return shadowOf((SoundPool) ReflectionHelpers.getField(SoundPoolManager.getInstance(main), "mSoundPool"));
	}

	private boolean sounding() {
		// Any non-zero mCurrentStreamId counts as a sound in progress, and every sounding()
		// assertion relies on that meaning.
		return (Integer) ReflectionHelpers.getField(SoundPoolManager.getInstance(main), "mCurrentStreamId") != 0;
	}

	private long vibration() {
		// ShadowVibrator reports the duration of the latest vibrate call. So 250 below is the
		// length the app asked for, and 0 after ShadowVibrator.reset() means nothing vibrated
		// since the reset.
		return shadowOf(main.getSystemService(android.os.Vibrator.class)).getMilliseconds();
	}

	@Test
	public void singleClickRecordsThePlaceOnlyWithAnAddress() {
		connect();
		// In map mode 0 no address is found here, so one click shows locate_fail and writes
		// nothing. Switching back to 1 must then record exactly one row.
		SettingSp.getInstance(main).setMapSelect(0);
		press(1);
		assertEquals(main.getString(R.string.locate_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(SQLiteDataController.getAllLocationRecord().isEmpty());
		SettingSp.getInstance(main).setMapSelect(1);
		press(1);
		assertEquals(main.getString(R.string.locate_succeed), ShadowToast.getTextOfLatestToast());
		List<com.fb.antiloss.entity.Location> records = SQLiteDataController.getAllLocationRecord();
		assertEquals(1, records.size());
		com.fb.antiloss.entity.Location r = records.get(0);
		// Name, address and latitude are joined into one string so a single assertion shows all
		// three on failure. The longitude only has to appear somewhere in the stored address text.
		assertEquals("Tag " + TAG + " 22.5", r.getName() + " " + r.getDeviceAddress() + " " + r.getLatitude());
		assertTrue(r.getAddress().contains("114.1"));
	}

	@Test
	public void singleClickStopsARunningFind() {
		connect();
		// On a connected row the operation button starts a find: the label becomes cancel_police
		// and the written alert level is 1.
		row().findViewById(R.id.operation_btn).performClick();
		assertEquals(main.getString(R.string.cancel_police), text(R.id.operation_btn));
		assertArrayEquals(new byte[] { 1 }, shadowOf(gatt).getLatestWrittenBytes());
		// One tag click while the find is running ends it, restoring the connected status and the
		// call_police label.
		press(1);
		assertEquals(main.getString(R.string.connected), text(R.id.device_status_tv));
		assertEquals(main.getString(R.string.call_police), text(R.id.operation_btn));
		// The level is set to 9 by hand. Reading 9 after 16 s shows nothing rewrote it, and no
		// place was recorded for the click that stopped the find.
		level().setValue(new byte[] { 9 });
		idleFor(16000);
		assertEquals(9, level().getValue()[0]);
		assertTrue(SQLiteDataController.getAllLocationRecord().isEmpty());
		// Only the next click, with no find running, records a place.
		press(1);
		assertEquals(1, SQLiteDataController.getAllLocationRecord().size());
	}

	@Test
	public void doubleClickRingsInModeZeroAndRecordsInModeOne() {
		connect();
		// With find ring 3 and volume 10 stored for the tag, the double click below must play
		// alarm_cat and raise the media stream to its maximum.
		SQLiteDataController.updateBleDeviceFindRing(TAG, 3);
		SQLiteDataController.updateBleDeviceFindLightAndVolume(TAG, false, 10);
		press(2);
		ShadowSoundPool.Playback ring = pool().getResourcePlaybacks(R.raw.alarm_cat).get(0);
		// A loop value of -1 is SoundPool's endless repeat, so the find ring keeps playing until
		// stopped.
		assertEquals(-1, ring.loop);
		assertEquals(1f, ring.leftVolume, 0f);
		AudioManager audio = main.getSystemService(AudioManager.class);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(250, vibration());
		assertTrue(flashing());

		// In double-click mode 1, the first double click starts a recorder writing an .amr file
		// under DIR_AUDIO_RECORDER. The second releases it and nulls the field. The alarm_cat
		// count stays at 1, so mode 1 plays no ring.
		SettingSp.getInstance(main).setDoubleClick(1);
		press(2);
		MediaRecorder recorder = ReflectionHelpers.getField(service, "mMediaRecorder");
		ShadowMediaRecorder rec = shadowOf(recorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, rec.getState());
		assertTrue(rec.getOutputPath().startsWith(Constant.DIR_AUDIO_RECORDER + "/"));
		assertTrue(rec.getOutputPath().endsWith(".amr"));
		assertEquals(main.getString(R.string.start_recording), ShadowToast.getTextOfLatestToast());
		press(2);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, rec.getState());
		assertNull(ReflectionHelpers.getField(service, "mMediaRecorder"));
		assertEquals(main.getString(R.string.end_recording), ShadowToast.getTextOfLatestToast());
		assertEquals(1, pool().getResourcePlaybacks(R.raw.alarm_cat).size());
		// the service stopped while recording releases the recorder and stops polling the signal
		press(2);
		// Fetched again because this third double click created a new recorder.
		rec = shadowOf((MediaRecorder) ReflectionHelpers.getField(service, "mMediaRecorder"));
		service.onDestroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, rec.getState());
		// hasMessages(1) checks only messages whose what is 1, the message this test expects
		// onDestroy to have removed.
		assertFalse(((Handler) ReflectionHelpers.getField(service, "mRssiHandler")).hasMessages(1));
	}

	@Test
	public void lostTagRingsFlashesAndRecordsUntilReconnectedOrTapped() {
		connect();
		NotificationManager notes = main.getSystemService(NotificationManager.class);
		// Two rounds because the alarm ends in two ways: round 0 by reconnection, round 1 by
		// tapping the row. The alarm playbacks and lost records each grow by one per round, so
		// round + 1 is the expected count.
		for (int round = 0; round < 2; round++) {
			shadowOf(gatt).notifyDisconnection(TAG);
			idleFor(300);
			assertTrue(flashing());
			assertTrue(sounding());
			assertEquals(250, vibration());
			assertEquals(round + 1, pool().getResourcePlaybacks(R.raw.alarm).size());
			assertEquals(round + 1, SQLiteDataController.getAllLostRecord().size());
			assertEquals("Tag", SQLiteDataController.getAllLostRecord().get(0).getName());
			// No notification here, unlike
			// doNotDisturbOnlyFlashesAndTheBackgroundGetsANotification, which empties the process
			// list first.
			assertEquals(0, shadowOf(notes).size());
			if (round == 0) {
				shadowOf(gatt).notifyConnection(TAG);
				assertEquals(main.getString(R.string.connected), text(R.id.device_status_tv));
			} else {
				ListView list = (ListView) main.findViewById(R.id.listView);
				list.performItemClick(row(), 0, 0);
			}
			// The vibrator is reset before the 3 s wait, so a zero afterwards proves no new
			// vibration started during it.
			ShadowVibrator.reset();
			idleFor(3000);
			assertFalse(flashing());
			assertFalse(sounding());
			assertEquals(0, vibration());
		}
	}

	@Test
	public void doNotDisturbOnlyFlashesAndTheBackgroundGetsANotification() {
		connect();
		SettingSp.getInstance(main).setNotDisturb(true);
		// An empty running-process list is the condition under which this test expects exactly one
		// notification.
		shadowOf(main.getSystemService(android.app.ActivityManager.class)).setProcesses(new ArrayList<>());
		shadowOf(gatt).notifyDisconnection(TAG);
		idleFor(3000);
		assertTrue(flashing());
		assertFalse(sounding());
		assertTrue(pool().getResourcePlaybacks(R.raw.alarm).isEmpty());
		assertEquals(0, vibration());
		assertEquals(1, shadowOf(main.getSystemService(NotificationManager.class)).size());
		assertEquals(1, SQLiteDataController.getAllLostRecord().size());
	}

	@Test
	public void weakSignalAlarmsAtNearButNotAtFar() {
		BluetoothDevice device = connect();
		// Listing the tag as a connected GATT server device and setting RSSI to -80 gives the
		// signal polling a reading to compare against the chosen distance.
		shadowOf(app.getSystemService(BluetoothManager.class)).addDevice(BluetoothProfile.GATT_SERVER,
				BluetoothProfile.STATE_CONNECTED, device);
		shadowOf(gatt).setRssi(-80);
		// Reaches AntilostActivity along the user's path. The row arrow starts DeviceInfoActivity
		// for a result, its antilost row starts AntilostActivity, and each screen is built from
		// the captured intent.
		row().findViewById(R.id.arrow_img).performClick();
		Activity info = Robolectric.buildActivity(DeviceInfoActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		info.findViewById(R.id.antilost_rl).performClick();
		Activity antilost = Robolectric.buildActivity(AntilostActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		// With the same -80 reading, far leaves the level unwritten and the status connected after
		// 5 s. Near writes level 1, shows device_police and plays the alarm.
		antilost.findViewById(R.id.dis_far).performClick();
		idleFor(5000);
		assertNull(level().getValue());
		assertEquals(main.getString(R.string.connected), text(R.id.device_status_tv));
		antilost.findViewById(R.id.dis_near).performClick();
		idleFor(5000);
		assertArrayEquals(new byte[] { 1 }, shadowOf(gatt).getLatestWrittenBytes());
		assertEquals(main.getString(R.string.device_police), text(R.id.device_status_tv));
		assertTrue(sounding());
		assertFalse(pool().getResourcePlaybacks(R.raw.alarm).isEmpty());
		// back in range, a click on the tag stops the phone's sound and vibration
		shadowOf(gatt).setRssi(-40);
		idleFor(5000);
		// The -40 reading and the 5 s wait put the tag back in range first. The click alone must
		// silence the sound, and the reset plus a 3 s wait show vibration does not resume.
		press(1);
		assertFalse(sounding());
		ShadowVibrator.reset();
		idleFor(3000);
		assertEquals(0, vibration());
	}

	@Test
	public void rebuiltScreenEndsTheOldScreensAlarmAndRaisesTheNext() {
		BluetoothDevice device = connect();
		shadowOf(app.getSystemService(BluetoothManager.class)).addDevice(BluetoothProfile.GATT_SERVER,
				BluetoothProfile.STATE_CONNECTED, device);
		// A reading of -90 with 5 s of polling raises the alarm. Setting -40 next restores the
		// signal before the activity is rebuilt.
		shadowOf(gatt).setRssi(-90);
		idleFor(5000);
		assertEquals(main.getString(R.string.device_police), text(R.id.device_status_tv));
		shadowOf(gatt).setRssi(-40);
		idleFor(5000);
		// recreate tears down the old MainActivity and builds a new one, so main must be
		// refetched. Exactly one BleReceiver registration means the old one was removed.
		controller.recreate();
		main = controller.get();
		assertEquals(1, mainReceiverFlags().size());
		advertise(TAG, "Tag");
		// The last written array is kept by identity. assertSame after 16 s proves no new write
		// happened, and assertNotSame after the next -90 proves one did.
		byte[] written = shadowOf(gatt).getLatestWrittenBytes();
		ShadowVibrator.reset();
		idleFor(16000);
		assertEquals(0, vibration());
		assertSame(written, shadowOf(gatt).getLatestWrittenBytes());
		shadowOf(gatt).setRssi(-90);
		idleFor(5000);
		assertEquals(main.getString(R.string.device_police), text(R.id.device_status_tv));
		assertNotSame(written, shadowOf(gatt).getLatestWrittenBytes());
		assertEquals(250, vibration());
	}
}
