/*
 * Robolectric tests that drive the main screen's device list through searching, connecting,
 * finding, losing and removing Bluetooth tags, using the harness inherited from AppTest. Small
 * helpers read one list row's views by child index and tap them. `connect` taps a row's operation
 * button and then reports a GATT connection for that device. Each test starts the app, advertises
 * the tags A and/or B, and checks row text, GATT writes, broadcasts and the adapter state. Timed
 * behaviour is reached with idleFor spans in milliseconds, such as 4 s for a scan, 15 s between
 * alert writes and 3 s between reconnects.
 */
package com.fb.antiloss.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.antiloss.AppTest;
import com.fb.antiloss.ble.BleGattAttributes;
import com.fb.antiloss.database.SQLiteDataController;
import com.zalralix.ble.fb.antiloss.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

public class DeviceTest extends AppTest {
	/**
	 * Two tag addresses that differ only in their last byte, so each test can tell the two rows
	 * apart.
	 */
	private static final String A = "00:11:22:33:44:55", B = "00:11:22:33:44:66";

	private ListView list() {
		// Lets 20 ms of pending work run first, so rows added by a scan callback or a status
		// change are laid out before they are read.
		idleFor(20);
		return (ListView) main.findViewById(R.id.listView);
	}

	private View view(int row, int id) {
		// `row` is a child index of the ListView, so only rows that are on screen can be reached.
		return list().getChildAt(row).findViewById(id);
	}

	private String text(int row, int id) {
		return ((TextView) view(row, id)).getText().toString();
	}

	private void click(int row, int id) {
		view(row, id).performClick();
		idle();
	}

	private void status(int row, int string) {
		assertEquals(main.getString(string), text(row, R.id.device_status_tv));
	}

	/**
	 * The tap has to come first, because gatt(device) reads the GATT that the app opened in
	 * response to it; the connection is reported only after that.
	 */
	private BluetoothGatt connect(BluetoothDevice device, int row) {
		click(row, R.id.operation_btn);
		BluetoothGatt gatt = gatt(device);
		shadowOf(gatt).notifyConnection(device.getAddress());
		idle();
		return gatt;
	}

	private boolean sent(String action) {
		// Checks every broadcast the app has sent so far, not just the latest one, so an earlier
		// device_lost broadcast would still be found.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) return true;
		}
		return false;
	}

	@Test
	public void searchListsEachTagOnceWithNameAndStatus() {
		startApp();
		idleFor(4000);
		// Four seconds after start-up no LE scan callback is registered, so any scan seen later
		// was started by the search button.
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		main.findViewById(R.id.left_btn).performClick();
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		advertise(A, "Tag A");
		// Advertising A a second time under another name must neither add a row nor rename it: the
		// list keeps one row per address, with the name that was seen first.
		advertise(A, "Other");
		advertise(B, "Tag B");
		assertEquals(2, list().getChildCount());
		assertEquals("Tag A", text(0, R.id.device_name_tv));
		assertEquals("Tag B", text(1, R.id.device_name_tv));
		status(0, R.string.disconnects);
		assertEquals(main.getString(R.string.connect), text(0, R.id.operation_btn));
		// Each discovered tag is also written to the database, with the name it was first seen
		// under.
		assertEquals("Tag A", SQLiteDataController.getBleDeviceName(A));
		assertTrue(SQLiteDataController.isBleDeviceExist(B));
		// After another 4 s the scan has stopped and its progress dialog has closed.
		idleFor(4000);
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void connectsAndDisconnectsFromInfoScreenWithoutAlarm() {
		startApp();
		BluetoothDevice device = advertise(A, "Tag A");
		click(0, R.id.operation_btn);
		status(0, R.string.connecting);
		shadowOf(gatt(device)).notifyConnection(A);
		idle();
		status(0, R.string.connected);
		click(0, R.id.arrow_img);
		// The info screen is opened for a result. The test builds it from that intent and then
		// hands its result back with receiveResult, which is how the disconnect request reaches
		// the main screen.
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, open).setup().get();
		info.findViewById(R.id.disconnected_rl).performClick();
		assertTrue(info.isFinishing());
		shadowOf(main).receiveResult(open, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		idleFor(1000);
		status(0, R.string.disconnects);
		// A disconnect asked for by the user raises no alarm: the row background is not animated,
		// the vibrator has not run and no device_lost broadcast was sent.
		assertFalse(view(0, R.id.dev_item_left).getBackground() instanceof AnimationDrawable);
		assertEquals(0, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertFalse(sent("com.fb.ble.action.device_lost"));
	}

	@Test
	public void connectFailingFallsBackToDisconnectedAfterOneSecond() {
		startApp();
		BluetoothDevice device = advertise(A, "Tag A");
		// Android hands the binding again while Bluetooth is gone: the service cannot initialize
		ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
		// Bluetooth is reported as unsupported before the rebind, so the fresh binder from
		// service.onBind belongs to a service that could not initialise.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		connection.onServiceConnected(null, service.onBind(null));
		click(0, R.id.operation_btn);
		status(0, R.string.connecting);
		idleFor(1000);
		status(0, R.string.disconnects);
		// No GATT was ever opened, yet after 1000 ms the row drops from connecting back to
		// disconnected.
		assertTrue(shadowOf(device).getBluetoothGatts().isEmpty());
	}

	@Test
	public void findWritesAlertLevelEvery15sUntilStopped() {
		startApp();
		BluetoothGatt gatt = connect(advertise(A, "Tag A"), 0);
		click(0, R.id.operation_btn);
		// The first tap on a connected row writes the alert level 1 and turns the button into
		// cancel.
		byte[] written = shadowOf(gatt).getLatestWrittenBytes();
		assertArrayEquals(new byte[] {1}, written);
		assertEquals(main.getString(R.string.cancel_police), text(0, R.id.operation_btn));
		for (int i = 0; i < 2; i++) {
			idleFor(15000);
			// assertNotSame shows that a new array was written every 15 s even though its content
			// stays the same; the assignment moves `written` on to the next comparison.
			assertNotSame(written, written = shadowOf(gatt).getLatestWrittenBytes());
			assertArrayEquals(new byte[] {1}, written);
		}
		click(0, R.id.operation_btn);
		written = shadowOf(gatt).getLatestWrittenBytes();
		assertArrayEquals(new byte[] {0}, written);
		idleFor(15000);
		// Once the alert is cancelled (level 0), the same array is still the latest after 15 s, so
		// the periodic rewrite has stopped.
		assertSame(written, shadowOf(gatt).getLatestWrittenBytes());
		// With the tag's find-light and volume settings changed to (true, 5), the next find writes
		// 2 instead of 1.
		SQLiteDataController.updateBleDeviceFindLightAndVolume(A, true, 5);
		click(0, R.id.operation_btn);
		assertArrayEquals(new byte[] {2}, shadowOf(gatt).getLatestWrittenBytes());
	}

	@Test
	public void lostTagSeenAgainIsReconnected() {
		startApp();
		BluetoothDevice device = advertise(A, "Tag A");
		BluetoothGatt gatt = connect(device, 0);
		BluetoothGatt other = connect(advertise(B, "Tag B"), 1);
		shadowOf(gatt).notifyDisconnection(A);
		shadowOf(other).notifyDisconnection(B);
		idle();
		// An unexpected disconnect starts the lost alarm, which shows as an animated background on
		// the row.
		assertTrue(view(0, R.id.dev_item_left).getBackground() instanceof AnimationDrawable);
		// B, lost and never seen again, is removed: A stays lost and is not reconnected
		click(1, R.id.dev_item_right);
		// Removing B leaves A lost. Sixty seconds without an advertisement from A open no new
		// GATT, so a reconnect happens only after the tag is seen again.
		idleFor(60000);
		assertEquals(1, shadowOf(device).getBluetoothGatts().size());
		advertise(A, "Tag A");
		idleFor(30000);
		// Once A is advertised again, a second GATT is opened within 30 s, and the row goes on
		// showing the out-of-range status.
		assertEquals(2, shadowOf(device).getBluetoothGatts().size());
		status(0, R.string.is_beyond_the_scope);
	}

	@Test
	public void lostTagsSeenTogetherAreReconnectedThreeSecondsApart() {
		startApp();
		BluetoothDevice a = advertise(A, "Tag A"), b = advertise(B, "Tag B");
		shadowOf(connect(a, 0)).notifyDisconnection(A);
		shadowOf(connect(b, 1)).notifyDisconnection(B);
		idleFor(30000);
		advertise(A, "Tag A");
		advertise(B, "Tag B");
		idleFor(30000);
		// A was advertised first and is reconnected first: after 30 s A has its second GATT while
		// B still has one, and B's reconnect follows 3 s later.
		assertEquals("2 1", shadowOf(a).getBluetoothGatts().size() + " " + shadowOf(b).getBluetoothGatts().size());
		idleFor(3000);
		assertEquals(2, shadowOf(b).getBluetoothGatts().size());
	}

	@Test
	public void tagWithoutAnAlertServiceConnects() {
		startApp();
		BluetoothDevice device = advertise(A, "Tag A");
		click(0, R.id.operation_btn);
		BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
		// The only service offered for discovery is the find-me service, yet the row still reaches
		// connected.
		shadowOf(gatt).addDiscoverableService(new BluetoothGattService(BleGattAttributes.UUID_FINDME_SERVICE,
				BluetoothGattService.SERVICE_TYPE_PRIMARY));
		shadowOf(gatt).notifyConnection(A);
		idle();
		status(0, R.string.connected);
	}

	@Test
	public void removingTagsClosesThemAndTheLastRestartsBluetooth() {
		startApp();
		BluetoothGatt gatt = connect(advertise(A, "Tag A"), 0);
		advertise(B, "Tag B");
		click(0, R.id.dev_item_right);
		// Removing a connected tag closes its GATT, and the other row moves up to index 0.
		assertTrue(shadowOf(gatt).isClosed());
		assertEquals(1, list().getChildCount());
		assertEquals("Tag B", text(0, R.id.device_name_tv));
		assertTrue(adapter.isEnabled());
		click(0, R.id.dev_item_right);
		assertEquals(0, list().getChildCount());
		// Removing the last tag turns Bluetooth off, and 3 s later it is back on.
		assertFalse(adapter.isEnabled());
		idleFor(3000);
		assertTrue(adapter.isEnabled());
	}
}
