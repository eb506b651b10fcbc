/*
 * Checks the per-tag settings screens reached from a connected tag's row: DeviceInfoActivity for
 * name and icon, AntilostActivity and FindActivity for alarm options, and RingListViewActivity for
 * the ring choice. openInfo() connects one tag and builds DeviceInfoActivity from the intent
 * MainActivity started for a result. next() and request() build or check the screen that the
 * current one started, so each test walks the user's own path. Results are read from views,
 * toasts, broadcasts, BleService's threshold field and SQLiteDataController rows.
 */
package com.fb.antiloss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fb.antiloss.AppTest;
import com.fb.antiloss.constantValues.Constant;
import com.fb.antiloss.database.SQLiteDataController;
import com.fb.antiloss.sp.SettingSp;
import com.fb.antiloss.util.SoundPoolManager;
import com.zalralix.ble.fb.antiloss.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class DeviceInfoTest extends AppTest {
	private static final String TAG = "AA:BB:CC:DD:EE:01";
	/**
	 * Kept so the info screen's result can be delivered back to MainActivity against the same
	 * request intent.
	 */
	private Intent infoRequest;

	private View row() {
		idle();
		return ((ListView) main.findViewById(R.id.listView)).getChildAt(0);
	}

	/** A connected tag's row arrow opens its info screen, as on the device tab. */
	private Activity openInfo() {
		startApp();
		BluetoothDevice device = advertise(TAG, "Tag");
		idleFor(4000);
		row().findViewById(R.id.operation_btn).performClick();
		shadowOf(gatt(device)).notifyConnection(TAG);
		row().findViewById(R.id.arrow_img).performClick();
		// Robolectric only records the start request; the activity is built from the captured
		// intent so it sees the same extras.
		infoRequest = shadowOf(main).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(DeviceInfoActivity.class, infoRequest).setup().get();
	}

	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails at once if the screen started something other than the expected class.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static Intent request(Activity activity, String action) {
		ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(action, sent.intent.getAction());
		return sent.intent;
	}

	@Test
	public void renameIsSavedEverywhereAndShownOnTheDeviceTab() {
		Activity info = openInfo();
		// A location record and a lost record under the old name exist before the rename, so the
		// test can check that both get the new name.
		SQLiteDataController.recordLocation(1, 2, "Street", "Tag", TAG);
		SQLiteDataController.recordLost(3, 4, "Park", "Tag", TAG);
		TextView edit = (TextView) info.findViewById(R.id.name_edit);
		assertEquals("Tag", edit.getText().toString());
		// An empty name blocks leaving: the back button shows name_not_enpty and the screen stays
		// open.
		edit.setText("");
		info.findViewById(R.id.left_btn).performClick();
		assertEquals(info.getString(R.string.name_not_enpty), ShadowToast.getTextOfLatestToast());
		assertFalse(info.isFinishing());
		edit.setText("Keys");
		// The title must follow the edit box as soon as the text changes, before anything is
		// saved.
		assertEquals("Keys", ((TextView) info.findViewById(R.id.title_tv)).getText().toString());
		info.findViewById(R.id.left_btn).performClick();
		assertTrue(info.isFinishing());
		// Result code 2 is the one that, delivered to MainActivity, must refresh the row's name.
		assertEquals(2, shadowOf(info).getResultCode());
		assertEquals("Keys", SQLiteDataController.getBleDeviceName(TAG));
		assertEquals("Keys", SQLiteDataController.getAllLocationRecord().get(0).getName());
		assertEquals("Keys", SQLiteDataController.getAllLostRecord().get(0).getName());
		shadowOf(main).receiveResult(infoRequest, 2, shadowOf(info).getResultIntent());
		assertEquals("Keys", ((TextView) row().findViewById(R.id.device_name_tv)).getText().toString());
	}

	@Test
	public void iconComesFromCameraOrAlbumThroughTheCrop() throws Exception {
		// Registers the provider under the media authority, so calls to it return the fixed media
		// Uri from call().
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		Activity info = openInfo();
		info.findViewById(R.id.imageView).performClick();
		View pop = shadowOf(app).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.camera_tv).performClick();
		Intent capture = request(info, MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera result carries no data. The crop then targets a file under DIR_IMAGES, and
		// cancelling it must show select_photo_crop_failed.
		shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = request(info, "com.android.camera.action.CROP");
		assertTrue(crop.getData().getPath().startsWith(Constant.DIR_IMAGES));
		shadowOf(info).receiveResult(crop, Activity.RESULT_CANCELED, null);
		assertEquals(info.getString(R.string.select_photo_crop_failed), ShadowToast.getTextOfLatestToast());

		pop.findViewById(R.id.album_tv).performClick();
		Intent pick = request(info, Intent.ACTION_GET_CONTENT);
		File picked = new File(info.getCacheDir(), "picked.jpg");
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		crop = request(info, "com.android.camera.action.CROP");
		assertEquals(Uri.fromFile(picked), crop.getData());
		// The test creates the crop's output file itself. After RESULT_OK, leaving the screen must
		// store that file's absolute path as the tag's icon.
		File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertTrue(out.createNewFile());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		info.findViewById(R.id.left_btn).performClick();
		assertEquals(out.getAbsolutePath(), SQLiteDataController.getBleDevice(TAG).getIconPath());
	}

	@Test
	public void antilossSettingsAreSavedAndTheThresholdFollows() {
		Activity info = openInfo();
		info.findViewById(R.id.antilost_rl).performClick();
		ActivityController<AntilostActivity> c = next(info, AntilostActivity.class);
		AntilostActivity s = c.get();
		assertEquals(s.getString(R.string.antilost), ((TextView) s.findViewById(R.id.title_tv)).getText().toString());
		assertTrue(((CompoundButton) s.findViewById(R.id.select_antilost_state)).isChecked());
		assertFalse(((CompoundButton) s.findViewById(R.id.open_ligth_state)).isChecked());
		// A freshly connected tag must start with anti-loss on, light off, volume 5 and the centre
		// distance.
		assertEquals(5, ((SeekBar) s.findViewById(R.id.adjust_volume_seekBar)).getProgress());
		assertEquals(Constant.int_dis_centre, SettingSp.getInstance(s).getAlarmDis());
		((CompoundButton) s.findViewById(R.id.select_antilost_state)).setChecked(false);
		((CompoundButton) s.findViewById(R.id.open_ligth_state)).setChecked(true);
		((SeekBar) s.findViewById(R.id.adjust_volume_seekBar)).setProgress(8);
		// Each distance click saves the setting and sends the change broadcast. BleService then
		// holds -48 for near and -68 for far.
		s.findViewById(R.id.dis_near).performClick();
		idle();
		assertEquals(Constant.int_dis_near, SettingSp.getInstance(s).getAlarmDis());
		assertEquals("con.calm.ble.action_alarm_dis_change", shadowOf(app).getBroadcastIntents().get(
				shadowOf(app).getBroadcastIntents().size() - 1).getAction());
		assertEquals(-48, service.mRssiThreshold);
		s.findViewById(R.id.dis_far).performClick();
		idle();
		assertEquals(Constant.int_dis_far, SettingSp.getInstance(s).getAlarmDis());
		assertEquals(-68, service.mRssiThreshold);
		s.findViewById(R.id.select_ring).performClick();
		// ring_type 0 is expected from the anti-loss screen; findSettingsAreSavedOnLeaving expects
		// 1 from the find screen.
		assertEquals(0, next(s, RingListViewActivity.class).getIntent().getIntExtra("ring_type", -1));
		// The switches and volume are checked only after pause, the point at which they must be in
		// the database.
		c.pause();
		assertFalse(SQLiteDataController.getBleDeviceAntilost(TAG));
		assertTrue(SQLiteDataController.getBleDeviceAntilossLight(TAG));
		assertEquals(8, SQLiteDataController.getBleDeviceAntilossVolume(TAG));
		s.findViewById(R.id.left_btn).performClick();
		assertTrue(s.isFinishing());
	}

	@Test
	public void findSettingsAreSavedOnLeaving() {
		Activity info = openInfo();
		info.findViewById(R.id.find_rl).performClick();
		ActivityController<FindActivity> c = next(info, FindActivity.class);
		FindActivity s = c.get();
		assertEquals(s.getString(R.string.find_me), ((TextView) s.findViewById(R.id.title_tv)).getText().toString());
		assertFalse(((CompoundButton) s.findViewById(R.id.select_light_state)).isChecked());
		assertEquals(5, ((SeekBar) s.findViewById(R.id.adjust_volume_seekBar)).getProgress());
		((CompoundButton) s.findViewById(R.id.select_light_state)).setChecked(true);
		((SeekBar) s.findViewById(R.id.adjust_volume_seekBar)).setProgress(3);
		s.findViewById(R.id.select_ring).performClick();
		assertEquals(1, next(s, RingListViewActivity.class).getIntent().getIntExtra("ring_type", -1));
		c.pause();
		assertTrue(SQLiteDataController.getBleDeviceFindLight(TAG));
		assertEquals(3, SQLiteDataController.getBleDeviceFindVolume(TAG));
	}

	@Test
	public void ringTapSavesPlaysOnceAndMovesTheCheck() {
		Activity info = openInfo();
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(SoundPoolManager.getInstance(app), "mSoundPool"));
		// Clears playbacks from earlier in the launch, so the counts below cover only the ring
		// taps.
		pool.clearPlayed();
		info.findViewById(R.id.antilost_rl).performClick();
		Activity antilost = next(info, AntilostActivity.class).get();
		antilost.findViewById(R.id.select_ring).performClick();
		// Position 3 saves ring 3 for anti-loss only, leaving the find ring at 0, and plays
		// alarm_cat once with loop 0. Position 5 on the find list saves ring 5 and plays
		// alarm_dog.
		tap(next(antilost, RingListViewActivity.class).get(), 3);
		assertEquals(3, SQLiteDataController.getBleDeviceAntilossRing(TAG));
		assertEquals(0, SQLiteDataController.getBleDeviceFindRing(TAG));
		assertEquals(1, pool.getResourcePlaybacks(R.raw.alarm_cat).size());
		assertEquals(0, pool.getResourcePlaybacks(R.raw.alarm_cat).get(0).loop);
		info.findViewById(R.id.find_rl).performClick();
		Activity find = next(info, FindActivity.class).get();
		find.findViewById(R.id.select_ring).performClick();
		tap(next(find, RingListViewActivity.class).get(), 5);
		assertEquals(5, SQLiteDataController.getBleDeviceFindRing(TAG));
		assertEquals(1, pool.getResourcePlaybacks(R.raw.alarm_dog).size());
	}

	/** The platform's media scanner: Android hands the camera a media Uri for the app's file Uri. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Returns the same media Uri whatever the method and arguments.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}
		@Override public boolean onCreate() { return true; }
		/**
		 * The remaining operations return null or 0.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private static void tap(Activity ring, int position) {
		ListView list = (ListView) ring.findViewById(R.id.ring_listView);
		// The list must hold eleven rings. Idling lets it lay out its children, so
		// getChildAt(position) finds the row.
		assertEquals(11, list.getAdapter().getCount());
		idle();
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
		// Walks every laid-out row: only the tapped one may show select_icon, and every other row
		// shows no drawable or a different one.
		for (int i = 0; i < list.getChildCount(); i++) {
			Drawable check = ((ImageView) list.getChildAt(i).findViewById(R.id.imageView)).getDrawable();
			assertEquals(i == position, check != null && shadowOf(check).getCreatedFromResId() == R.drawable.select_icon);
		}
	}
}
