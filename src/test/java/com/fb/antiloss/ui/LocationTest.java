/*
 * Robolectric tests for the location tab. They cover the choice between the Google and Baidu maps,
 * centring the map on a simulated GPS fix, and the history lists shown by MapResultActivity.
 * `records` seeds two database rows, Keys first and Bag second, either as location records or as
 * lost records. `open` taps a history button, builds the screen it started and keeps its intent in
 * `request`. `pin` then taps a row and passes that screen's result back to the main activity, so
 * `open` must run before each `pin`.
 */
package com.fb.antiloss.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fb.antiloss.AppTest;
import com.fb.antiloss.database.SQLiteDataController;
import com.fb.antiloss.sp.SettingSp;
import com.google.android.gms.maps.MapView;
import com.zalralix.ble.fb.antiloss.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class LocationTest extends AppTest {
	/**
	 * Intent of the history screen opened last; `pin` needs it to return that screen's result to
	 * the main activity.
	 */
	private Intent request;

	@Test
	public void googleMapCentresOnThePhoneListsLocationsNewestFirstAndPinsOne() {
		startApp();
		records(false);
		// The fix is given before the tab opens, so the map's first centre can be checked against
		// it.
		fix(22.5, 114.25);
		click(R.id.main_tab_location);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof MapGoogleFragment);
		MapView map = (MapView) main.findViewById(R.id.map);
		// The coordinates are compared exactly, with a delta of 0.
		assertArrayEquals(new double[] { 22.5, 114.25 }, map.getCameraTarget(), 0);
		fix(30, 60);
		click(R.id.current_location_btn);
		assertArrayEquals(new double[] { 30, 60 }, map.getCameraTarget(), 0);
		// The list is newest first, so position 1 is the older Keys record at 1.5, 2.5.
		pin(open(R.id.location_history_btn, 0, R.string.locate_list), 1);
		MapView.Marker pin = map.getMarkers().get(0);
		// The marker carries the entity name as its title and the address as its snippet.
		assertEquals("Keys Old St 1.5 2.5", pin.title + " " + pin.snippet + " " + pin.latitude + " " + pin.longitude);
	}

	@Test
	public void choosingBaiduMovesTheCheckAndTheTabOpensBaiduWithLostRecords() {
		startApp();
		records(true);
		fix(22.5, 114.25);
		click(R.id.main_tab_setting);
		click(R.id.layout3);
		MapSelectActivity select = Robolectric.buildActivity(MapSelectActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		View one = select.findViewById(R.id.setting_img1), two = select.findViewById(R.id.setting_img2);
		assertEquals(View.VISIBLE + " " + View.GONE, one.getVisibility() + " " + two.getVisibility());
		select.findViewById(R.id.layout2).performClick();
		assertEquals(View.GONE + " " + View.VISIBLE, one.getVisibility() + " " + two.getVisibility());
		// Picking the second row stores map choice 1, after which the location tab shows
		// LocationFragment with the Baidu map instead of the Google one.
		assertEquals(1, SettingSp.getInstance(app).getMapSelect());
		click(R.id.main_tab_location);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof LocationFragment);
		com.baidu.mapapi.map.MapView map = (com.baidu.mapapi.map.MapView) main.findViewById(R.id.bmapView);
		// The Baidu map works in microdegrees: 22.5 × 1,000,000 = 22500000.
		assertCentre(map, 22500000, 114250000);
		// The centre is first moved to (0, 0), so the button's move back to the fix can be seen.
		map.getController().animateTo(new GeoPoint(0, 0));
		click(R.id.current_location_btn);
		assertCentre(map, 22500000, 114250000);
		pin(open(R.id.lost_history_btn, 1, R.string.lost_history), 1);
		List<?> overlays = map.getOverlays();
		// The pin just placed is the last overlay on the map.
		OverlayItem item = ((ItemizedOverlay<?>) overlays.get(overlays.size() - 1)).getItem(0);
		assertEquals("Keys Old St 1500000 2500000", item.getTitle() + " " + item.getSnippet() + " "
				+ item.getPoint().getLatitudeE6() + " " + item.getPoint().getLongitudeE6());
		// with the newer record pinned too, tapping the older pin shows the older address
		pin(open(R.id.lost_history_btn, 1, R.string.lost_history), 0);
		((LocationFragment.OverlayTest) overlays.get(overlays.size() - 2)).onTap(0);
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		// The popup text view is a private field, so it is read by reflection.
		assertEquals("Old St", ((TextView) ReflectionHelpers.getField(shown, "popupText")).getText().toString());
	}

	@Test
	public void aRecordSwipedLeftIsDeletedByItsRightPart() {
		startApp();
		records(false);
		click(R.id.main_tab_location);
		ListView list = (ListView) open(R.id.location_history_btn, 0, R.string.locate_list)
				.findViewById(R.id.map_result_listview);
		View row = list.getChildAt(0), right = row.findViewById(R.id.item_right);
		// Vertical middle of the first row, used for every event of the swipe.
		int y = row.getTop() + row.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// A leftward drag from x 300 to 150, with each event 20 ms after the last, all sharing the
		// down time `t`.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 250 },
				{ MotionEvent.ACTION_MOVE, 150 }, { MotionEvent.ACTION_UP, 150 } };
		for (int i = 0; i < moves.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, moves[i][0], moves[i][1], y, 0));
		}
		assertTrue(right.getWidth() > 0);
		// The swipe leaves the row scrolled by exactly the width of its right part, so that part
		// is fully shown.
		assertEquals(right.getWidth(), row.getScrollX());
		right.performClick();
		idle();
		assertEquals(0, row.getScrollX());
		// The deleted row was the newest record, Bag, so only Keys remains, both in the list and
		// in the database.
		assertEquals(1, list.getCount());
		assertEquals("Keys", name(list, 0));
		List<com.fb.antiloss.entity.Location> left = SQLiteDataController.getAllLocationRecord();
		assertEquals("1 Keys", left.size() + " " + left.get(0).getName());
	}

	private void records(boolean lost) {
		if (lost) {
			SQLiteDataController.recordLost(1.5, 2.5, "Old St", "Keys", "AA:00");
			SQLiteDataController.recordLost(3.5, 4.5, "New St", "Bag", "BB:00");
		} else {
			SQLiteDataController.recordLocation(1.5, 2.5, "Old St", "Keys", "AA:00");
			SQLiteDataController.recordLocation(3.5, 4.5, "New St", "Bag", "BB:00");
		}
	}

	private void fix(double latitude, double longitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setTime(1);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	// Opens the history screen the tab started (request 1 for the fragment) and checks it lists both, newest first.
	private MapResultActivity open(int button, int state, int title) {
		click(button);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		request = started.intent;
		assertEquals(MapResultActivity.class.getName(), request.getComponent().getClassName());
		// A request started from a fragment carries the fragment's index in the upper 16 bits of
		// the request code, so only the lower 16 bits are compared with 1.
		assertEquals(state + " 1", request.getIntExtra("state", -1) + " " + (started.requestCode & 0xffff));
		MapResultActivity result = Robolectric.buildActivity(MapResultActivity.class, request).setup().get();
		idle();
		ListView list = (ListView) result.findViewById(R.id.map_result_listview);
		assertEquals(result.getString(title), ((TextView) result.findViewById(R.id.title_tv)).getText().toString());
		// Bag was recorded second, so it is listed first.
		assertEquals("Bag Keys", name(list, 0) + " " + name(list, 1));
		return result;
	}

	private void pin(MapResultActivity result, int position) {
		ListView list = (ListView) result.findViewById(R.id.map_result_listview);
		// The position is passed as the row id as well.
		list.performItemClick(list.getChildAt(position), position, position);
		assertTrue(result.isFinishing());
		shadowOf(main).receiveResult(request, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
		idle();
	}

	private static String name(ListView list, int i) {
		return ((TextView) list.getChildAt(i).findViewById(R.id.item_entity_name)).getText().toString();
	}

	private static void assertCentre(com.baidu.mapapi.map.MapView map, int latitudeE6, int longitudeE6) {
		GeoPoint c = map.getController().getCenter();
		// Both values are joined into one string, so a failure shows latitude and longitude
		// together.
		assertEquals(latitudeE6 + " " + longitudeE6, c.getLatitudeE6() + " " + c.getLongitudeE6());
	}
}
