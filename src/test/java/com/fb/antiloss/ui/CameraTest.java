/*
 * Exercises the photo tab and PhotographFragment against a camera shadowed by JpegCamera, so
 * pictures carry real JPEG bytes that the app saves under the external storage finger folder.
 * Tests either open the tab through MainActivity and fire surfaceCreated themselves, or add a new
 * PhotographFragment directly. They then press buttons by id and check saved files, media scanner
 * broadcasts, camera parameters, toasts and started intents. JpegCamera's statics track the newest
 * camera and the total shots taken, and reset() clears them before each test.
 */
package com.fb.antiloss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.fb.antiloss.AppTest;
import com.zalralix.ble.fb.antiloss.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTest.JpegCamera.class)
public class CameraTest extends AppTest {
	/** A camera whose shots are real JPEG bytes (ShadowCamera hands empty arrays). */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		/**
		 * Set by the instance initializer, so it points at the camera shadowed most recently,
		 * which after a switch is the newly opened one.
		 */
		static JpegCamera last;
		static int shots;
		/**
		 * Injected by Robolectric with the Camera this shadow belongs to. It is passed to the
		 * picture callback, and tests read its parameters.
		 */
		@RealObject Camera real;
		{ last = this; }

		/**
		 * Only the jpeg callback is invoked, synchronously, before takePicture returns; the
		 * shutter and raw callbacks are ignored. A 4x4 bitmap at quality 90 gives a small,
		 * non-empty JPEG.
		 */
		@Implementation
		protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			shots++;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			jpeg.onPictureTaken(out.toByteArray(), real);
		}
	}

	private View root;

	@Before
	public void reset() {
		JpegCamera.last = null;
		JpegCamera.shots = 0;
	}

	private static void cameras(int n) {
		for (int i = 0; i < n; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			// facing takes the index, so camera 0 reports back-facing (CAMERA_FACING_BACK is 0)
			// and camera 1 front-facing (1).
			info.facing = i;
			ShadowCamera.addCameraInfo(i, info);
		}
	}

	private void photoTab() {
		startApp();
		main.findViewById(R.id.main_tab_photograph).performClick();
		idle();
		root = main.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView();
		// Robolectric never creates a real surface, so every registered surfaceCreated is called
		// by hand. The preview assertions in the tests come after these calls.
		SurfaceView preview = (SurfaceView) ((ViewGroup) v(R.id.preview)).getChildAt(0);
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(preview.getHolder());
		}
	}

	/**
	 * Cameras must be registered before startApp. The fragment is added straight into
	 * fragment_content rather than reached through the tab.
	 */
	private void photograph(int n) {
		cameras(n);
		startApp();
		PhotographFragment f = new PhotographFragment();
		main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, f).commit();
		idle();
		root = f.getView();
	}

	private View v(int id) {
		return root.findViewById(id);
	}

	private void click(int id) {
		v(id).performClick();
		idle();
	}

	private static File[] saved() {
		File[] files = new File(Environment.getExternalStorageDirectory(), "finger").listFiles();
		// listFiles returns null when the folder does not exist, so having no photos yet reads as
		// an empty array.
		return files == null ? new File[0] : files;
	}

	private List<Intent> scans() {
		List<Intent> scans = new ArrayList<Intent>();
		// The list is copied before iterating because the save thread may broadcast while it is
		// being read.
		for (Intent i : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
			if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())) scans.add(i);
		}
		return scans;
	}

	/** PhotographFragment saves on a thread of its own; wait for its scanner broadcasts. */
	private void awaitScans(int n) throws InterruptedException {
		// Polls up to 400 times at 25 ms, about 10 s, and returns quietly on timeout, leaving the
		// following assertions to report any shortfall.
		for (int i = 0; i < 400 && scans().size() < n; i++) Thread.sleep(25);
	}

	@Test
	public void photoTabPreviewsAndItsButtonSavesAJpeg() {
		cameras(1);
		photoTab();
		assertTrue(JpegCamera.last.isPreviewing());
		assertSame(((SurfaceView) ((ViewGroup) v(R.id.preview)).getChildAt(0)).getHolder(),
				JpegCamera.last.getPreviewDisplay());
		click(R.id.take_picture);
		File[] files = saved();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().endsWith(".jpg") && files[0].length() > 0);
		// The scan broadcast must carry the saved file's Uri, and pausing the activity must
		// release the camera.
		assertEquals(Uri.fromFile(files[0]), scans().get(0).getData());
		assertEquals(main.getString(R.string.take_photos_success), ShadowToast.getTextOfLatestToast());
		controller.pause();
		assertTrue(JpegCamera.last.isReleased());
	}

	@Test
	public void tagSingleClickOnThePhotoTabTakesAPhoto() {
		cameras(1);
		photoTab();
		// A tag single-click broadcast, whatever the address, must act as a shutter press while
		// the photo tab is shown.
		app.sendBroadcast(new Intent("com.fb.ble.action.device_single_click")
				.putExtra("device_address", "00:11:22:33:44:55"));
		idle();
		assertEquals(1, saved().length);
	}

	@Test
	public void burstOfThreeFromTheSettingsPanelSavesThreeAtItsInterval() {
		cameras(1);
		photoTab();
		click(R.id.setting_btn);
		assertEquals(View.VISIBLE, v(R.id.setting_view).getVisibility());
		((SeekBar) v(R.id.mount_seekBar)).setProgress(3);
		((SeekBar) v(R.id.time_seekBar)).setProgress(5);
		// With mount 3 and time 5, the preferences store "3" and "0.5". The first shot is saved at
		// once, the second after 500 ms and the third within the next 2 s.
		click(R.id.ok_textView);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
		assertEquals("3", sp.getString("preference_burst_mode", null));
		assertEquals("0.5", sp.getString("preference_burst_interval", null));
		click(R.id.take_picture);
		assertEquals(1, saved().length);
		idleFor(500);
		assertEquals(2, saved().length);
		idleFor(2000);
		assertEquals(3, saved().length);
	}

	@Test
	public void flashSwitchAndGalleryButtons() {
		cameras(2);
		Camera probe = Camera.open(1);
		// Camera 1's supported flash modes are narrowed to off before the tab opens the cameras.
		shadowOf(probe.getParameters()).setSupportedFlashModes("off");
		probe.release();
		photoTab();
		JpegCamera back = JpegCamera.last;
		// Each flash choice opens the menu with top_view and then picks an item: second_view gives
		// off, top_view gives auto and bottom_view gives on.
		click(R.id.top_view);
		click(R.id.second_view);
		assertEquals("off", back.real.getParameters().getFlashMode());
		click(R.id.top_view);
		click(R.id.top_view);
		assertEquals("auto", back.real.getParameters().getFlashMode());
		click(R.id.top_view);
		click(R.id.bottom_view);
		assertEquals("on", back.real.getParameters().getFlashMode());
		// Switching must release the back camera, open id 1 and start its preview with flash auto.
		// A second switch goes back to id 0.
		click(R.id.change_webcam);
		assertTrue(back.isReleased());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(JpegCamera.last.isPreviewing());
		assertEquals("auto", JpegCamera.last.real.getParameters().getFlashMode());
		click(R.id.change_webcam);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		click(R.id.photo_image_select);
		Intent gallery = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, gallery.getAction());
		assertEquals("image/*", gallery.getType());
	}

	@Test
	public void photographFragmentOpensAndSavesAShotWithShutterSound() throws Exception {
		photograph(1);
		assertTrue(v(R.id.photo_surfaceView) instanceof SurfaceView);
		assertEquals(View.GONE, v(R.id.parentView).getVisibility());
		assertTrue(JpegCamera.last.isPreviewing());
		click(R.id.take_picture);
		awaitScans(1);
		assertEquals(1, saved().length);
		assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
		assertEquals(main.getString(R.string.take_photos_success), ShadowToast.getTextOfLatestToast());
		assertTrue(JpegCamera.last.isPreviewing());
	}

	@Test
	public void photographFragmentFlashSwitchBurstAndGallery() throws Exception {
		photograph(2);
		click(R.id.top_view);
		click(R.id.bottom_view);
		click(R.id.change_webcam);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// The flash mode chosen before switching carries over: on is picked for camera 0 and
		// camera 1 then reports on.
		assertEquals("on", JpegCamera.last.real.getParameters().getFlashMode());
		click(R.id.top_view);
		click(R.id.second_view);
		click(R.id.setup_btn);
		((SeekBar) v(R.id.mount_seekBar)).setProgress(3);
		((SeekBar) v(R.id.time_seekBar)).setProgress(1);
		click(R.id.ok_textView);
		click(R.id.take_picture);
		// Only the first shot is taken during the click; the rest of the burst needs main-looper
		// time.
		assertEquals(1, JpegCamera.shots);
		// Real sleeps of over a second between idles put each burst shot in a different second, so
		// the three saved files get distinct names.
		for (int i = 0; i < 2; i++) {
			Thread.sleep(1100); // its files are named by the second
			idleFor(1000);
		}
		idleFor(5000);
		assertEquals(3, JpegCamera.shots);
		assertEquals(3, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
		assertEquals("off", JpegCamera.last.real.getParameters().getFlashMode());
		awaitScans(6);
		assertEquals(3, saved().length);
		click(R.id.photo_image_select);
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		Intent content = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
		assertEquals("image/*", content.getType());
		// Returning a content Uri from the picker must lead straight to a crop request.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		assertEquals("com.android.camera.action.CROP", shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void leavingDuringABurstDropsItsPendingShotsAndABurstRunsAgainOnReturn() {
		photograph(1);
		click(R.id.setup_btn);
		((SeekBar) v(R.id.mount_seekBar)).setProgress(3);
		((SeekBar) v(R.id.time_seekBar)).setProgress(1);
		click(R.id.ok_textView);
		click(R.id.take_picture);
		// Pausing mid-burst drops the two pending shots, so the count stays 1 after 5 s. After
		// resume a fresh click runs a full burst of 3, giving 4 in total.
		controller.pause();
		idleFor(5000);
		assertEquals(1, JpegCamera.shots);
		controller.resume();
		click(R.id.take_picture);
		idleFor(5000);
		assertEquals(4, JpegCamera.shots);
	}

	@Test
	public void aShotThatCannotBeWrittenLeavesTheAppRunning() throws Exception {
		List<Throwable> crashes = new ArrayList<Throwable>();
		// Any exception thrown on the save thread lands in this list. The handler is cleared
		// afterwards so later tests keep the default behaviour.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e)); // on Android these end the app
		photograph(1);
		// a file stands where the photo folder would be made
		assertTrue(new File(Environment.getExternalStorageDirectory(), "finger").createNewFile());
		click(R.id.take_picture);
		// A real one-second sleep gives the save thread time to run and fail.
		Thread.sleep(1000);
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals(0, crashes.size());
	}

	@Test
	public void aShotStillSavingWhenItsScreenIsRemovedIsScannedWithTheFolder() throws Exception {
		photograph(1);
		File folder = new File(Environment.getExternalStorageDirectory(), "finger");
		folder.mkdir();
		// earlier photos, so the folder is still being scanned when the screen goes
		for (int i = 0; i < 500; i++) new File(folder, i + ".jpg").createNewFile();
		click(R.id.take_picture);
		// The fragment is removed right after the click while the save is still underway, yet all
		// 501 files must get a scan broadcast.
		main.getSupportFragmentManager().beginTransaction()
				.remove(main.getSupportFragmentManager().findFragmentById(R.id.fragment_content)).commit();
		idle();
		awaitScans(501);
		assertEquals(501, scans().size());
	}
}
