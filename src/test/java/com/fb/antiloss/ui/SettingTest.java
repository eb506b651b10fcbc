/*
 * Robolectric tests for the settings tab and the screens it opens: do-not-disturb, double-click
 * mode, voice records and the introduction tab. `tab` starts the app and switches to a tab; `open`
 * taps a settings row and builds whatever activity that row started, resolved from the intent's
 * class name. The records tests write files into Constant.DIR_AUDIO_RECORDER on mounted external
 * storage before the screen lists them.
 */
package com.fb.antiloss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.fb.antiloss.AppTest;
import com.fb.antiloss.ble.BleService;
import com.fb.antiloss.constantValues.Constant;
import com.fb.antiloss.sp.SettingSp;
import com.zalralix.ble.fb.antiloss.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.text.SimpleDateFormat;

public class SettingTest extends AppTest {
	/**
	 * Starts the app itself, so `tab`, and `open` through it, serve as a test's first step in
	 * place of startApp.
	 */
	private View tab(int id) {
		startApp();
		main.findViewById(id).performClick();
		idle();
		return main.findViewById(R.id.fragment_content);
	}

	private Activity open(int row) throws Exception {
		tab(R.id.main_tab_setting).findViewById(row).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The class is looked up from the started intent, so one helper can build any screen a row
		// opens.
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static void assertShown(View shown, View hidden) {
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertEquals(View.GONE, hidden.getVisibility());
	}

	private static int background(View row) {
		// Identifies a drawable by the resource it was created from, since drawable objects cannot
		// be compared directly.
		return shadowOf(row.findViewById(R.id.state_btn).getBackground()).getCreatedFromResId();
	}

	@Test
	public void settingsTabSwitchVersionAndRows() {
		View v = tab(R.id.main_tab_setting);
		SettingSp sp = SettingSp.getInstance(app);
		assertEquals("1.0", ((TextView) v.findViewById(R.id.version_tv)).getText().toString());
		Switch dnd = (Switch) v.findViewById(R.id.switch_btn);
		// Switching on stores do-not-disturb at once and shows a dialog; its negative button
		// unchecks the switch and clears the setting again.
		dnd.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(sp.getNotDisturb());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dnd.isChecked());
		assertFalse(sp.getNotDisturb());
		int[] rows = {R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5};
		Class<?>[] screens = {AppPwdActivity.class, MapSelectActivity.class, DoubleClickSettingActivity.class,
				RecordViewActivity.class};
		// Each of the four rows, in order, must start the screen at the same index in `screens`.
		for (int i = 0; i < rows.length; i++) {
			v.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void doubleClickModeAndSwitchingToFindStopsRecording() throws Exception {
		Activity a = open(R.id.layout4);
		SettingSp sp = SettingSp.getInstance(app);
		View find = a.findViewById(R.id.setting_img1), voice = a.findViewById(R.id.setting_img2);
		assertShown(find, voice);
		// The second row selects voice mode: it stores 1 and moves the check to the second image.
		a.findViewById(R.id.layout2).performClick();
		assertEquals(1, sp.getDoubleClick());
		assertShown(voice, find);
		// In voice mode the record broadcast starts recording. Switching back to find mode stores
		// 0 and ends the recording, which shows as the end toast.
		app.sendBroadcast(new Intent(BleService.ACTION_DEV_AUDIO_RECORD));
		idle();
		assertEquals(app.getString(R.string.start_recording), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.layout1).performClick();
		idle();
		assertEquals(0, sp.getDoubleClick());
		assertShown(find, voice);
		assertEquals(app.getString(R.string.end_recording), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void voiceRecordsNewestFirstPlayPauseAndDelete() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Constant.DIR_AUDIO_RECORDER);
		dir.mkdirs();
		// Fixed times in epoch milliseconds. The three files are stamped one minute apart in the
		// order old, new, note.
		long t = 1600000000000L;
		String[] names = {"old.amr", "new.amr", "note.txt"};
		for (int i = 0; i < 3; i++) {
			File f = new File(dir, names[i]);
			f.createNewFile();
			f.setLastModified(t + i * 60000);
		}
		String path = new File(dir, "new.amr").getPath();
		// Only new.amr gets media info, with a duration of 1000 ms, so that row is the one played.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ListView list = (ListView) open(R.id.layout5).findViewById(R.id.list);
		idleFor(100);
		// Two rows, because the .txt file is not listed.
		assertEquals(2, list.getChildCount());
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (int i = 0; i < 2; i++) {
			// Row i shows t + (1 − i) × 60000, so row 0 is new.amr (t + 60000) and row 1 is
			// old.amr (t).
			assertEquals(f.format(t + (1 - i) * 60000),
					((TextView) list.getChildAt(i).findViewById(R.id.date_title)).getText().toString());
		}
		// play, played to its end, play again, pause
		int[] icons = {R.drawable.record_pause, R.drawable.record_play, R.drawable.record_pause, R.drawable.record_play};
		for (int i = 0; i < 4; i++) {
			if (i != 1) list.getChildAt(0).findViewById(R.id.state_btn).performClick();
			// In step 1 nothing is tapped; waiting 1500 ms runs past the 1000 ms track, and its
			// completion puts the play icon back.
			idleFor(i == 1 ? 1500 : 100);
			assertEquals(icons[i], background(list.getChildAt(0)));
		}
		// The right part of the row deletes the file behind it, the newest one, and leaves one
		// entry in the adapter.
		list.getChildAt(0).findViewById(R.id.item_right).performClick();
		idleFor(100);
		assertFalse(new File(path).exists());
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void recordsScreenOpensEmptyWhenItsFolderCannotBeListed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Constant.DIR_AUDIO_RECORDER);
		dir.getParentFile().mkdirs();
		// A plain file takes the folder's path, so the folder cannot be listed and the screen sets
		// no adapter.
		dir.createNewFile();
		ListView list = (ListView) open(R.id.layout5).findViewById(R.id.list);
		assertEquals(null, list.getAdapter());
	}

	@Test
	public void introductionTabShowsTheNamedImage() {
		View v = tab(R.id.main_tab_introduce);
		// The introduction image is checked by the resource it was created from.
		assertEquals(R.drawable.introduction_en,
				shadowOf(((ImageView) v.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
	}
}
