/*
 * Robolectric tests of how the app starts. With a full phone, the main screen opens on the device
 * tab, listens for broadcasts only from the app itself, and starts a BLE scan under a searching
 * dialog; both the scan and the dialog end within four seconds of idle time. A phone without BLE
 * gets a toast and the activity finishes. A cancelled request to turn Bluetooth on also finishes
 * the activity. Each test sets up the phone or starts the app through AppTest helpers before
 * checking.
 */
package com.fb.antiloss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

import com.fb.antiloss.AppTest;
import com.zalralix.ble.fb.antiloss.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class StartTest extends AppTest {
	@Test
	public void startsOnTheDeviceTabAndScans() {
		startApp();
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab_device)).isChecked());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof DeviceFragment);
		// the tags' news comes from the app itself: other apps cannot send it
		assertEquals(Arrays.asList(Context.RECEIVER_NOT_EXPORTED), mainReceiverFlags());
		assertFalse(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.searching), shadowOf(dialog).getMessage().toString());
		// After 4000 ms of idle time the scan callbacks must be gone and the dialog closed, so the
		// scan must stop within four seconds.
		idleFor(4000);
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void withoutBleItSaysSoAndFinishes() {
		phone(false, true);
		Activity activity = launch();
		assertEquals(activity.getString(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusingToTurnBluetoothOnFinishes() {
		phone(true, false);
		Activity activity = launch();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
		// The activity must not finish when it sends the enable request, only when the request
		// comes back cancelled.
		assertFalse(activity.isFinishing());
		shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
	}
}
